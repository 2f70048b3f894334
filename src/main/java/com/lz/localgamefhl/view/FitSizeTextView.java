package com.lz.localgamefhl.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.utils.ScreenUtils;

/**
 * 可自适应的TextView（字号不缩放，调用方自己按px设置）
 * 可设置：
 * 1.background_stroke_width    背景描边的粗细
 * 2.background_stroke_color    背景描边的颜色
 * 3.background_color           背景色
 * 4.corner_radius              圆角
 * 5.corner_radius_left_top     左上圆角
 * 6.corner_radius_right_top   右上圆角
 * 7.corner_radius_left_bottom 左下圆角
 * 8.corner_radius_right_bottom 右下圆角
 * Layout params are taken as given: the code builds these cells with params already in px
 * (dp2px), exactly like the TextMidBlodTextView cells of ChaoJiCardActivity.
 */
public class FitSizeTextView extends AppCompatTextView {

    protected GradientDrawable drawable;

    public FitSizeTextView(Context context) {
        this(context, null);
    }

    public FitSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    /**
     * Radii stay local here and nothing clips the content. Only the background drawable gets the
     * corners.
     */
    public FitSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        corner_radius_left_top = ta.getDimension(R.styleable.bg_params_corner_radius_left_top, corner_radius);
        corner_radius_right_top = ta.getDimension(R.styleable.bg_params_corner_radius_right_top, corner_radius);
        corner_radius_left_bottom = ta.getDimension(R.styleable.bg_params_corner_radius_left_bottom, corner_radius);
        corner_radius_right_bottom = ta.getDimension(R.styleable.bg_params_corner_radius_right_bottom, corner_radius);
        background_color = ta.getColor(R.styleable.bg_params_background_color, getResources().getColor(android.R.color.transparent));
        ta.recycle();

        // As in FitSizeFrameLayout, the drawable is built only for a positive stroke or radius. A
        // background_color alone does not go through it.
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
            // The array holds clockwise x/y pairs starting at the top left.
            drawable.setCornerRadii(new float[]{mLeftTopRadius, mLeftTopRadius, mRightTopRadius, mRightTopRadius, mRightBottomRadius, mRightBottomRadius, mLeftBottomRadius, mLeftBottomRadius});
            setBackground(drawable);
        }

        // The XML padding goes through the scaling setPadding. Any later setPadding arguments are
        // taken as design pixels and scaled again.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(
                ScreenUtils.getFitScreenSizePx2Px(getContext(), left),
                ScreenUtils.getFitScreenSizePx2Px(getContext(), top),
                ScreenUtils.getFitScreenSizePx2Px(getContext(), right),
                ScreenUtils.getFitScreenSizePx2Px(getContext(), bottom)
        );
    }

    /**
     * The first call replaces any other background with a GradientDrawable. Later calls recolor
     * that drawable without calling setBackground again.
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
}
