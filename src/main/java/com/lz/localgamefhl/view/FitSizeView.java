/*
 * Builds a rounded, stroked or gradient background from the bg_params XML attributes and scales
 * sizes through ScreenUtils.getFitScreenSizePx2Px. The constructor reads every attribute and
 * creates a GradientDrawable only when a shape or gradient setting is present. It then pushes the
 * XML padding back through the overridden setPadding, so that padding is scaled as well.
 * setPadding and setLayoutParams convert the values they receive on every call, so width, height,
 * margins and padding given to this view are expected as unscaled design sizes.
 */
package com.lz.localgamefhl.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.utils.ScreenUtils;

public class FitSizeView extends View {
    /**
     * Background built in the constructor. It stays null when no radius, stroke or orientation
     * attribute asks for one, and then any background set in XML is left untouched.
     */
    protected GradientDrawable drawable;
    public FitSizeView(Context context) {
        this(context, null);
    }

    public FitSizeView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public FitSizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Colors default to transparent, stroke width and corner_radius default to 0, and the four
        // per-corner radii fall back to corner_radius, so setting only corner_radius rounds every
        // corner alike.
        TypedArray ta = getContext().obtainStyledAttributes(attrs,
                R.styleable.bg_params);
        int defaultBgStrokeColor = getResources().getColor(
                android.R.color.transparent);
        int bgStrokeColor = ta.getColor(
                R.styleable.bg_params_background_stroke_color,
                defaultBgStrokeColor);

        float bgStrokeWidth = ta.getDimension(
                R.styleable.bg_params_background_stroke_width, 0);

        float bgCornerRadius = ta.getDimension(
                R.styleable.bg_params_corner_radius, 0);
        float bgTopLeftCornerRadius = ta.getDimension(R.styleable.bg_params_corner_radius_left_top, bgCornerRadius);
        float bgTopRightCornerRadius = ta.getDimension(R.styleable.bg_params_corner_radius_right_top, bgCornerRadius);
        float bgBottomLeftCornerRadius = ta.getDimension(R.styleable.bg_params_corner_radius_left_bottom, bgCornerRadius);
        float bgBottomRightCornerRadius = ta.getDimension(R.styleable.bg_params_corner_radius_right_bottom, bgCornerRadius);

        int defaultBgColor = getResources().getColor(
                android.R.color.transparent);
        int bgColor = ta.getColor(R.styleable.bg_params_background_color,
                defaultBgColor);

        // -1 means no gradient. 0 gives left to right, 1 gives top to bottom, and any other value
        // above -1 gives bottom to top.
        Integer bgColorOrientation = ta.getInteger(
                R.styleable.bg_params_background_color_orientation, -1);

        // Optional comma-separated list of color strings. When present it replaces the start/end
        // pair and may hold any number of colors.
        String bgGradientColors = ta.getString(R.styleable.bg_params_background_gradient_colors);
        int defaultBgStartColor = getResources().getColor(
                android.R.color.transparent);

        int bgStartColor = ta.getColor(
                R.styleable.bg_params_background_start_color,
                defaultBgStartColor);

        int defaultBgEndColor = getResources().getColor(
                android.R.color.transparent);
        int bgEndColor = ta.getColor(
                R.styleable.bg_params_background_end_color, defaultBgEndColor);

        // Every value has been copied into locals above, so the TypedArray can be recycled before
        // the drawable is built.
        ta.recycle();

        // A drawable is made only when some radius or stroke width is positive or an orientation
        // is set, so a background_color on its own changes nothing. A value below -1, such as -2,
        // passes this test but falls to the solid-color branch below.
        if (bgTopLeftCornerRadius + bgBottomLeftCornerRadius + bgTopRightCornerRadius
                + bgBottomRightCornerRadius + bgCornerRadius + bgStrokeWidth > 0
                || bgColorOrientation != -1) {

            if (bgColorOrientation > -1) {
                int [] gradientColors = {bgStartColor, bgEndColor};
                if (!TextUtils.isEmpty(bgGradientColors)) {
                    // Each entry goes through Color.parseColor, which throws
                    // IllegalArgumentException for text it cannot read, so items must be plain
                    // color strings with no spaces around the commas.
                    String[] gradientColorToStrings = bgGradientColors.split(",");
                    gradientColors = new int[gradientColorToStrings.length];
                    for (int i = 0; i < gradientColorToStrings.length; i++) {
                        int bgGradientColor = Color.parseColor(gradientColorToStrings[i]);
                        gradientColors[i] = bgGradientColor;
                    }
                }
                if (bgColorOrientation == 0) {
                    drawable = new GradientDrawable(
                            GradientDrawable.Orientation.LEFT_RIGHT, gradientColors);
                } else if (bgColorOrientation == 1) {
                    drawable = new GradientDrawable(
                            GradientDrawable.Orientation.TOP_BOTTOM, gradientColors);
                } else {
                    drawable = new GradientDrawable(
                            GradientDrawable.Orientation.BOTTOM_TOP, gradientColors);
                }
            } else {
                // Solid fill for the non-gradient case. The stroke and corners set below apply to
                // either kind of drawable.
                drawable = new GradientDrawable();
                drawable.setColor(bgColor);
            }

            // The stroke width is scaled the same way as the radii. With width 0 no stroke is set
            // and bgStrokeColor goes unused.
            if (bgStrokeWidth > 0) {
                drawable.setStroke(ScreenUtils.getFitScreenSizePx2Px(context, bgStrokeWidth), bgStrokeColor);
            }
            float tl = ScreenUtils.getFitScreenSizePx2Px(context, bgTopLeftCornerRadius);
            float tr = ScreenUtils.getFitScreenSizePx2Px(context, bgTopRightCornerRadius);
            float bl = ScreenUtils.getFitScreenSizePx2Px(context, bgBottomLeftCornerRadius);
            float br = ScreenUtils.getFitScreenSizePx2Px(context, bgBottomRightCornerRadius);
            // setCornerRadii takes x/y pairs clockwise from the top-left: top-left, top-right,
            // bottom-right, then bottom-left, which is why bl comes last.
            drawable.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});

            setBackground(drawable);
        }

        // Feeding the current padding back through the overridden setPadding scales the padding
        // read from XML; for example, an XML padding of 20 is replaced by ScreenUtils' scaled
        // value for 20.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    /**
     * Every call scales its arguments, so callers pass unscaled sizes. Values read back with
     * getPaddingLeft and the like are already scaled.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(ScreenUtils.getFitScreenSizePx2Px(getContext(), left),
                ScreenUtils.getFitScreenSizePx2Px(getContext(), top),
                ScreenUtils.getFitScreenSizePx2Px(getContext(), right),
                ScreenUtils.getFitScreenSizePx2Px(getContext(), bottom));
    }

    /**
     * Scales the sizes in params in place before handing them to View. A LinearLayout child with a
     * non-zero weight keeps its width and height as given. For example, width 0 with weight 1
     * stays 0, while width 200 with weight 0 becomes the scaled value of 200.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        boolean isLinearLayout = false;
        boolean isNoWeight = true;
        if (params instanceof LinearLayout.LayoutParams) {
            isLinearLayout = true;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) params;
            if (layoutParams.weight != 0) {
                isNoWeight = false;
            }
        }
        if (isNoWeight) {
            // MATCH_PARENT and WRAP_CONTENT are negative flag values, not sizes, so they pass
            // through unscaled.
            if (params.width != ViewGroup.LayoutParams.MATCH_PARENT && params.width != ViewGroup.LayoutParams.WRAP_CONTENT)
                params.width = ScreenUtils.getFitScreenSizePx2Px(getContext(), params.width);
            if (params.height != ViewGroup.LayoutParams.MATCH_PARENT && params.height != ViewGroup.LayoutParams.WRAP_CONTENT)
                params.height = ScreenUtils.getFitScreenSizePx2Px(getContext(), params.height);
        }

        // Margins are scaled only for LinearLayout, FrameLayout and RelativeLayout params. Any
        // other params type keeps its margins and reaches super.setLayoutParams at the end with
        // only width and height scaled.
        if (isLinearLayout) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) params;
            layoutParams.leftMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), layoutParams.leftMargin);
            layoutParams.topMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), layoutParams.topMargin);
            layoutParams.rightMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), layoutParams.rightMargin);
            layoutParams.bottomMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), layoutParams.bottomMargin);
            // Each branch hands over the same, now modified, object. A params object reused for a
            // second call is therefore scaled a second time.
            super.setLayoutParams(layoutParams);
            return;
        }

        if (params instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) params;
            layoutParams.leftMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), layoutParams.leftMargin);
            layoutParams.topMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), layoutParams.topMargin);
            layoutParams.rightMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), layoutParams.rightMargin);
            layoutParams.bottomMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), layoutParams.bottomMargin);
            super.setLayoutParams(layoutParams);
            return;
        }

        if (params instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
            layoutParams.leftMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), layoutParams.leftMargin);
            layoutParams.topMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), layoutParams.topMargin);
            layoutParams.rightMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), layoutParams.rightMargin);
            layoutParams.bottomMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), layoutParams.bottomMargin);
            super.setLayoutParams(layoutParams);
            return;
        }
        super.setLayoutParams(params);
    }

}
