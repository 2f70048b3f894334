/*
 * A ScrollView whose height is capped at a maxHeight read from XML and scaled through ScreenUtils.
 * onMeasure applies the cap by replacing the parent's height spec.
 */
package com.lz.localgamefhl.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.utils.ScreenUtils;

public class MaxHeightScrollView extends ScrollView {

    /**
     * Cap in pixels; 0 or less means no cap. The one-argument constructor leaves it at 0 until
     * setmMaxHeight is called.
     */
    private int mMaxHeight;


    /**
     * Stores the value as given, without scaling, and does not request a layout. It takes effect
     * from the next measure pass.
     */
    public void setmMaxHeight(int mMaxHeight) {
        this.mMaxHeight = mMaxHeight;
    }

    public int getmMaxHeight() {
        return mMaxHeight;
    }

    public MaxHeightScrollView(Context context) {
        super(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);

    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);

    }

    private void initialize(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.MaxHeightScrollView);
        // getLayoutDimension also accepts match_parent and wrap_content, which read as negative
        // values.
        mMaxHeight = attributes.getLayoutDimension(R.styleable.MaxHeightScrollView_maxHeight, mMaxHeight);
        mMaxHeight =  ScreenUtils.getFitScreenSizePx2Px(context, mMaxHeight);

        attributes.recycle();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a cap, the spec becomes AT_MOST mMaxHeight whatever the parent offered. For
        // example, with a cap of 400 the view measures at most 400 even when the parent gave
        // exactly 600.
        heightMeasureSpec = (mMaxHeight > 0) ?
                MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST) :
                heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

}
