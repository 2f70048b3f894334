/*
 * Vertical LinearLayout whose measured height slides between the first child's height and the
 * height of all children, driven by animPercent. It starts collapsed at 1. expandView animates to
 * 0 to reveal all children, and colseView animates back to 1 and then reports through ISuccess.
 * Each animation frame requests a layout, so onMeasure applies the new fraction.
 */
package com.lz.localgamefhl.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lz.localgamefhl.interfac.ISuccess;

public class ExpandLinearLayout extends LinearLayout {
	private boolean isOpen;
	
	private int firstChildHeight;
	private int allChildHeight;

	private ValueAnimator animator;
	private float animPercent;
	public ExpandLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		isOpen=false;
		firstChildHeight=0;
		allChildHeight=0;
		animPercent=0f;
		initView();
	}

	public ExpandLinearLayout(Context context) {
		this(context,null);
	}

	public ExpandLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	private void initView(){
		setOrientation(LinearLayout.VERTICAL);
		// Overrides the 0 set in the constructor, so the view first measures collapsed to its
		// first child.
		animPercent=1f;
	}
	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Both heights include top and bottom padding once; with no children the height from
		// super.onMeasure is kept.
		allChildHeight=0;
		firstChildHeight=0;
		if(getChildCount()>0){
			for(int i=0;i<getChildCount();i++){
				LayoutParams params= (LayoutParams) getChildAt(i).getLayoutParams();
				if(i==0)
					firstChildHeight=getChildAt(i).getMeasuredHeight()+params.topMargin+params.bottomMargin+getPaddingTop()+getPaddingBottom();
				allChildHeight+=getChildAt(i).getMeasuredHeight()+params.topMargin+params.bottomMargin;

				if(i==getChildCount()-1){
					allChildHeight+=getPaddingTop()+getPaddingBottom();
				}
			}

			// isOpen is only ever set to false, so the second formula applies: with first 100, all
			// 300 and animPercent 0.5 the height is 300 - 200 * 0.5 = 200.
			if(isOpen){
				setMeasuredDimension(widthMeasureSpec, (int) (firstChildHeight+(allChildHeight-firstChildHeight)*animPercent));
			}else{
				setMeasuredDimension(widthMeasureSpec, (int) (allChildHeight-(allChildHeight-firstChildHeight)*animPercent));
			}
		}

	}


	public void expandView(){

		// Cancelling the running animator lets the new one start from the current animPercent, so
		// a reversal midway has no jump; cancelling a running collapse also fires its
		// onAnimationEnd, so its ISuccess callback still runs.
		if(animator!=null)
			animator.cancel();

		animator=ValueAnimator.ofFloat(animPercent,0);
		animator.setDuration(500);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float percent=(float) animation.getAnimatedValue();
				animPercent=percent;
				requestLayout();
			}
		});

		animator.start();
	}


	public void colseView(final ISuccess iSuccess){
		if(animator!=null)
			animator.cancel();
		animator=ValueAnimator.ofFloat(animPercent,1);
		animator.setDuration(300);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float percent=(float) animation.getAnimatedValue();
				animPercent=percent;
				requestLayout();
			}
		});

		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				if(iSuccess!=null)
					iSuccess.success();
			}
		});
		animator.start();
	}

}
