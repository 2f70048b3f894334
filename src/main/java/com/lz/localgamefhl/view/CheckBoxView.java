/*
 * Image checkbox: when checked it shows a colored, optionally rounded background with the image
 * from its XML source, and when unchecked the inherited drawable background with no image. A click
 * toggles the state and reports the new value to the listener. After the first layout the parent
 * gets a TouchDelegate that widens the tappable area.
 */
package com.lz.localgamefhl.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewTreeObserver;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.utils.ScreenUtils;

public class CheckBoxView extends FitSizeImageView {
	
	private boolean checked;
	private int background_color_checked;
	private GradientDrawable drawableChecked;
	private BitmapDrawable bitmap;
	private IOnCheckBoxChanged mOnCheckBoxChanged;
	public void setmOnCheckBoxChanged(IOnCheckBoxChanged mOnCheckBoxChanged){
		this.mOnCheckBoxChanged=mOnCheckBoxChanged;
	}
	public CheckBoxView(Context context) {
		this(context,null);
	}
	public CheckBoxView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	public CheckBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs,defStyleAttr);
		
		TypedArray typedArray=getContext().obtainStyledAttributes(attrs,R.styleable.bg_params);
		float corner_radius=typedArray.getDimension(R.styleable.bg_params_corner_radius,0);
		typedArray.recycle();
		
		typedArray=getContext().obtainStyledAttributes(attrs,R.styleable.CheckBoxView);
		// With no background_color_checked attribute the checked background is transparent.
		background_color_checked=typedArray.getColor(R.styleable.CheckBoxView_background_color_checked, getResources().getColor(android.R.color.transparent));
		typedArray.recycle();
		
		drawableChecked=new GradientDrawable();
		drawableChecked.setColor(background_color_checked);
		// The radius is scaled for the screen only when positive; the eight values give each of
		// the four corners the same x and y radius.
		if(corner_radius>0){
			corner_radius=ScreenUtils.getFitScreenSizePx2Px(context, corner_radius);
			drawableChecked.setCornerRadii(new float[]{corner_radius,corner_radius,corner_radius,corner_radius,corner_radius,corner_radius,corner_radius,corner_radius});
		}
		// The XML image is kept here before setChecked(false) clears it; a source that is not a
		// BitmapDrawable makes this cast throw.
		bitmap=(BitmapDrawable) getDrawable();
		setChecked(false);
		//扩大点击区域
		//注册当前View布局完成事件
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removed at once so the touch area is set up only after the first layout.
				getViewTreeObserver().removeOnGlobalLayoutListener(this);
				final View parent = (View) getParent();
				if (parent != null) {
					// Posting to the parent lets the hit rect be read after the layout pass has
					// placed this view.
					parent.post(new Runnable() {
						@Override
						public void run() {
							Rect rect = new Rect();
							getHitRect(rect);
							// The rect grows by 100 raw, unscaled pixels on every side; a parent
							// holds one TouchDelegate, so this replaces any earlier one.
							rect.top -= 100;
							rect.bottom += 100;
							rect.left -= 100;
							rect.right += 100;
							TouchDelegate delegate = new TouchDelegate(rect,
									CheckBoxView.this);
							parent.setTouchDelegate(delegate);
						}
					});
				}
			}
		});
		setOnClickListener(new CustClickListener() {
			@Override
			protected void onViewClick(View v) {
				setChecked(!checked);
				if(mOnCheckBoxChanged!=null)
					mOnCheckBoxChanged.onChanged(checked);
			}
		});
	}

	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked=checked;
		if(checked){
			setBackground(drawableChecked);
			setImageDrawable(bitmap);
		}else{
			setBackground(drawable);
			setImageDrawable(null);
		}
	}
	public interface IOnCheckBoxChanged{
		public void onChanged(boolean isChecked);
	}

}
