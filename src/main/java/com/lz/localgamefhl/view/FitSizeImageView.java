/*
 * An AppCompatImageView that passes padding, layout sizes and margins through
 * ScreenUtils.getFitScreenSizePx2Px, and can draw a stroked, rounded GradientDrawable background.
 * The constructor reads the bg_params and fit_params attribute groups and builds the drawable only
 * when a stroke or radius is positive; the radii stay local and are not used for clipping. When
 * keep_width_height_rate is set, onMeasure adjusts one dimension from the bitmap's aspect ratio
 * after the normal measure. The setters create the shared drawable on first use and then change it
 * in place.
 */
package com.lz.localgamefhl.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.utils.ScreenUtils;

/**
 * 可自适应的ImageView
 * 可设置：
 * 1.keep_width_height_rate    保持原图的长宽比例
 * 2.background_stroke_width    背景描边的粗细
 * 3.background_stroke_color    背景描边的颜色
 * 4.background_color           背景色
 * 5.corner_radius              圆角
 * 6.corner_radius_left_top     左上圆角
 * 7.corner_radius_right_top   右上圆角
 * 8.corner_radius_left_bottom 左下圆角
 * 9.corner_radius_right_bottom 右下圆角
 */
public class FitSizeImageView extends AppCompatImageView {

    /**
     * Read from fit_params; when true, onMeasure derives the wrap_content dimension from the
     * image's width-to-height ratio.
     */
    private boolean keep_width_height_rate;
    /**
     * Null until a stroke, radius or color is first set. It is set as the background when created,
     * so the setters later change it in place without calling setBackground again.
     */
    protected GradientDrawable drawable;

    public FitSizeImageView(Context context) {
        this(context, null);
    }

    public FitSizeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitSizeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int stroke_color;
        float stroke_width;
        int background_color;
        float corner_radius;
        float corner_radius_left_top;
        float corner_radius_right_top;
        float corner_radius_left_bottom;
        float corner_radius_right_bottom;

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.bg_params);
        stroke_color = ta.getColor(R.styleable.bg_params_background_stroke_color, getResources().getColor(android.R.color.transparent));
        stroke_width = ta.getDimension(R.styleable.bg_params_background_stroke_width, 0);
        corner_radius = ta.getDimension(R.styleable.bg_params_corner_radius, 0);//4个角相同
        // Each corner falls back to corner_radius, so a lone corner_radius applies to all four
        // corners.
        corner_radius_left_top = ta.getDimension(R.styleable.bg_params_corner_radius_left_top, corner_radius);
        corner_radius_right_top = ta.getDimension(R.styleable.bg_params_corner_radius_right_top, corner_radius);
        corner_radius_left_bottom = ta.getDimension(R.styleable.bg_params_corner_radius_left_bottom, corner_radius);
        corner_radius_right_bottom = ta.getDimension(R.styleable.bg_params_corner_radius_right_bottom, corner_radius);
        background_color = ta.getColor(R.styleable.bg_params_background_color, getResources().getColor(android.R.color.transparent));
        ta.recycle();

        ta = getContext().obtainStyledAttributes(attrs, R.styleable.fit_params);
        keep_width_height_rate = ta.getBoolean(R.styleable.fit_params_keep_width_height_rate, false);//保持原图的长宽比例
        ta.recycle();

        // A background_color alone does not create the drawable; it needs a stroke or some
        // positive radius.
        if ((stroke_width + corner_radius + corner_radius_left_top + corner_radius_right_top + corner_radius_left_bottom + corner_radius_right_bottom) > 0) {
            drawable = new GradientDrawable();
            drawable.setColor(background_color);
            if (stroke_width > 0) {
                drawable.setStroke(ScreenUtils.getFitScreenSizePx2Px(context, stroke_width), stroke_color);
            }
            float mLeftTopRadius = ScreenUtils.getFitScreenSizePx2Px(context, corner_radius_left_top);
            float mRightTopRadius = ScreenUtils.getFitScreenSizePx2Px(context, corner_radius_right_top);
            float mLeftBottomRadius = ScreenUtils.getFitScreenSizePx2Px(context, corner_radius_left_bottom);
            float mRightBottomRadius = ScreenUtils.getFitScreenSizePx2Px(context, corner_radius_right_bottom);
            // The radii go in as x/y pairs in clockwise order from top-left, which is
            // GradientDrawable's corner order.
            drawable.setCornerRadii(new float[]{mLeftTopRadius, mLeftTopRadius, mRightTopRadius, mRightTopRadius, mRightBottomRadius, mRightBottomRadius, mLeftBottomRadius, mLeftBottomRadius});
            setBackground(drawable);
        }

        // Sends the inflated padding through the overridden setPadding so it is scaled like the
        // other sizes.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    /**
     * Every call scales its arguments, so callers pass unscaled values.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(
                ScreenUtils.getFitScreenSizePx2Px(getContext(), left),
                ScreenUtils.getFitScreenSizePx2Px(getContext(), top),
                ScreenUtils.getFitScreenSizePx2Px(getContext(), right),
                ScreenUtils.getFitScreenSizePx2Px(getContext(), bottom)
        );
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs the normal measure first; the ratio step only overrides its result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (keep_width_height_rate) {//设置原图的长宽比例
            Drawable drawable = getDrawable();
            if (drawable != null) {
                // The drawable is treated as a BitmapDrawable, and its bitmap supplies the ratio.
                Bitmap mBitmap = ((BitmapDrawable) drawable).getBitmap();//bitmap
                // Example: a 400x200 bitmap gives a rate of 2.0.
                float rate = 1.0f * mBitmap.getWidth() / mBitmap.getHeight();
                ViewGroup.LayoutParams lp = getLayoutParams();
                // With the width fixed and the height wrap_content, height = width / rate, so a
                // measured width of 300 gives 150. Both dimensions fixed, or both wrap_content,
                // leave the measurement unchanged.
                if (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT && lp.width != ViewGroup.LayoutParams.WRAP_CONTENT) {//宽固定，高自适应
                    int width = getMeasuredWidth();
                    setMeasuredDimension(width, (int) (1.0f * width / rate));//高随比例缩放
                } else if (lp.width == ViewGroup.LayoutParams.WRAP_CONTENT && lp.height != ViewGroup.LayoutParams.WRAP_CONTENT) {//高固定，宽自适应
                    int height = getMeasuredHeight();
                    setMeasuredDimension((int) (1.0f * height * rate), height);//宽随比例缩放
                }
            }
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // A nonzero LinearLayout weight skips width and height scaling because the parent sizes by
        // weight; the margins are still scaled, and the params object is changed in place.
        boolean isFitSize = true;
        if (params instanceof LinearLayout.LayoutParams) {
            isFitSize = ((LinearLayout.LayoutParams) params).weight == 0;
        }
        if (isFitSize) {
            // MATCH_PARENT and WRAP_CONTENT are flags, not sizes, so they are left unscaled.
            if (params.width != ViewGroup.LayoutParams.MATCH_PARENT && params.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                params.width = ScreenUtils.getFitScreenSizePx2Px(getContext(), params.width);
            }
            if (params.height != ViewGroup.LayoutParams.MATCH_PARENT && params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                params.height = ScreenUtils.getFitScreenSizePx2Px(getContext(), params.height);
            }
        }
        // Only these three margin-bearing types get scaled margins; any other params type passes
        // through unchanged.
        if (params instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams _params = (LinearLayout.LayoutParams) params;
            _params.leftMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), _params.leftMargin);
            _params.topMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), _params.topMargin);
            _params.rightMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), _params.rightMargin);
            _params.bottomMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), _params.bottomMargin);
            super.setLayoutParams(_params);
        } else if (params instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams _params = (FrameLayout.LayoutParams) params;
            _params.leftMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), _params.leftMargin);
            _params.topMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), _params.topMargin);
            _params.rightMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), _params.rightMargin);
            _params.bottomMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), _params.bottomMargin);
            super.setLayoutParams(_params);
        } else if (params instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams _params = (RelativeLayout.LayoutParams) params;
            _params.leftMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), _params.leftMargin);
            _params.topMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), _params.topMargin);
            _params.rightMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), _params.rightMargin);
            _params.bottomMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), _params.bottomMargin);
            super.setLayoutParams(_params);
        } else {
            super.setLayoutParams(params);
        }
    }

    /**
     * The width is scaled and the color is used as given. An existing drawable was set as the
     * background when it was created, so here it is only changed in place.
     */
    public void setStroke(int width, int color) {
        if (drawable == null) {
            drawable = new GradientDrawable();
            drawable.setStroke(ScreenUtils.getFitScreenSizePx2Px(getContext(), width), color);
            setBackground(drawable);
        } else {
            drawable.setStroke(ScreenUtils.getFitScreenSizePx2Px(getContext(), width), color);
        }
    }

    /**
     * Overrides the framework method so the color goes into the shared drawable, keeping its
     * stroke and radii.
     */
    @Override
    public void setBackgroundColor(int color) {
        if (drawable == null) {
            drawable = new GradientDrawable();
            drawable.setColor(color);
            setBackground(drawable);
        } else {
            drawable.setColor(color);
        }
    }

    /**
     * The radius is used as given, without the scaling applied to stroke width, and is the same
     * for all four corners.
     */
    public void setCornerRadius(int radius) {
        if (drawable == null) {
            drawable = new GradientDrawable();
            drawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
            setBackground(drawable);
        } else {
            drawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        }
    }
}
