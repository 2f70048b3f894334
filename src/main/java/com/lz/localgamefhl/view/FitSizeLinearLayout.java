package com.lz.localgamefhl.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.utils.ScreenUtils;

/**
 * 自动适配屏幕大小的LinearLayout（与FitSizeFrameLayout相同的属性）
 * 可设置：
 * 1.phone_width_rate  手机宽占屏幕的比例
 * 2.pad_width_rate    平板宽占屏幕的比例
 * 3.max_height        最大高度
 * 4.min_height        最小高度
 * 5.background_stroke_width    背景描边的粗细
 * 6.background_stroke_color    背景描边的颜色
 * 7.background_color           背景色
 * 8.corner_radius              圆角
 * 9.corner_radius_left_top     左上圆角
 * 10.corner_radius_right_top   右上圆角
 * 11.corner_radius_left_bottom 左下圆角
 * 12.corner_radius_right_bottom 右下圆角
 */
public class FitSizeLinearLayout extends LinearLayout {

    private Context mContext;
    private float phone_width_rate;
    private float pad_width_rate;
    /**
     * Heights are in design pixels and only converted with getFitScreenSizePx2Px in onMeasure. 0
     * or less disables the limit.
     */
    private float maxHeight;
    private float minHeight;
    protected GradientDrawable drawable;
    private float corner_radius;
    private float corner_radius_left_top;
    private float corner_radius_right_top;
    private float corner_radius_left_bottom;
    private float corner_radius_right_bottom;

    public FitSizeLinearLayout(Context context) {
        this(context, null);
    }

    public FitSizeLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The constructor reads bg_params first, then fit_params. Each TypedArray is recycled before
     * the next one is obtained.
     */
    public FitSizeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        int stroke_color;
        float stroke_width;
        int background_color;

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.bg_params);
        stroke_color = ta.getColor(R.styleable.bg_params_background_stroke_color, getResources().getColor(android.R.color.transparent));
        stroke_width = ta.getDimension(R.styleable.bg_params_background_stroke_width, 0);
        corner_radius = ta.getDimension(R.styleable.bg_params_corner_radius, 0);//4个角相同
        // A per-corner attribute overrides corner_radius. An unset corner takes corner_radius,
        // which itself defaults to 0.
        corner_radius_left_top = ta.getDimension(R.styleable.bg_params_corner_radius_left_top, corner_radius);
        corner_radius_right_top = ta.getDimension(R.styleable.bg_params_corner_radius_right_top, corner_radius);
        corner_radius_left_bottom = ta.getDimension(R.styleable.bg_params_corner_radius_left_bottom, corner_radius);
        corner_radius_right_bottom = ta.getDimension(R.styleable.bg_params_corner_radius_right_bottom, corner_radius);
        // The fallback is the field's own initial value of 0, so an absent attribute leaves the
        // limit off.
        maxHeight = ta.getDimension(R.styleable.bg_params_max_height, maxHeight);
        minHeight = ta.getDimension(R.styleable.bg_params_min_height, minHeight);
        background_color = ta.getColor(R.styleable.bg_params_background_color, getResources().getColor(android.R.color.transparent));
        ta.recycle();

        ta = getContext().obtainStyledAttributes(attrs, R.styleable.fit_params);
        phone_width_rate = ta.getFloat(R.styleable.fit_params_phone_width_rate, 0);
        pad_width_rate = ta.getFloat(R.styleable.fit_params_pad_width_rate, 0);
        ta.recycle();

        // The background drawable is built only if the stroke or any radius is positive. A
        // background_color given without them does not go through this drawable.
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
            // GradientDrawable takes x/y pairs clockwise from the top left: left-top, right-top,
            // right-bottom, left-bottom.
            drawable.setCornerRadii(new float[]{mLeftTopRadius, mLeftTopRadius, mRightTopRadius, mRightTopRadius, mRightBottomRadius, mRightBottomRadius, mLeftBottomRadius, mLeftBottomRadius});
            setBackground(drawable);
            // The scaled radii replace the raw ones so the clip in onDraw matches the drawn
            // background. corner_radius itself stays unscaled and is only used by onDraw's
            // positivity test.
            corner_radius_left_top = mLeftTopRadius;
            corner_radius_right_top = mRightTopRadius;
            corner_radius_right_bottom = mRightBottomRadius;
            corner_radius_left_bottom = mLeftBottomRadius;
        }

        // This re-applies the XML padding through the overriding setPadding so it gets scaled.
        // Every later setPadding call scales too, so passing getPadding*() back in scales twice.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An EXACTLY spec is also turned into AT_MOST, so a fixed height becomes an upper bound.
        // For example, a parent giving 800 with a scaled maxHeight of 600 yields AT_MOST 600.
        if (maxHeight > 0) {
            int mMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int heightSpec;
            if (mMode == MeasureSpec.UNSPECIFIED) {//父布局不限制高度
                // With no limit from the parent, the scaled maxHeight is the only bound.
                heightSpec = ScreenUtils.getFitScreenSizePx2Px(mContext, maxHeight);//设置为最大值maxHeight
            } else {
                heightSpec = Math.min(heightSize, ScreenUtils.getFitScreenSizePx2Px(mContext, maxHeight));//设置为min(自身高,最大值maxHeight)
            }
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightSpec, MeasureSpec.AT_MOST));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        // The minimum is applied after measuring and may exceed what the parent offered. The
        // children were measured against the smaller height.
        int height = getMeasuredHeight();
        if (minHeight > 0 && height < ScreenUtils.getFitScreenSizePx2Px(mContext, minHeight)) {
            setMeasuredDimension(getMeasuredWidth(), ScreenUtils.getFitScreenSizePx2Px(mContext, minHeight));
        }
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
     * Sizes and margins are scaled on every call. Passing getLayoutParams() back in scales them a
     * second time.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // A weighted LinearLayout child keeps its width and height unscaled and gets no width
        // rate. Its margins are still scaled below.
        boolean isFitSize = true;
        if (params instanceof LinearLayout.LayoutParams) {
            isFitSize = ((LinearLayout.LayoutParams) params).weight == 0;
        }
        if (isFitSize) {
            if (params.width != LayoutParams.MATCH_PARENT && params.width != LayoutParams.WRAP_CONTENT) {
                params.width = ScreenUtils.getFitScreenSizePx2Px(getContext(), params.width);
            }
            if (params.height != LayoutParams.MATCH_PARENT && params.height != LayoutParams.WRAP_CONTENT) {
                params.height = ScreenUtils.getFitScreenSizePx2Px(getContext(), params.height);
            }
            //设置宽占屏幕宽的某个比例
            int screenWidth = ScreenUtils.getScreenWidth(getContext());
            // The rate counts only within (0, 1] and overrides any fixed width. For example, a
            // 1080 px screen with rate 0.8 gives 864 px.
            if (ScreenUtils.isPad(getContext())) {
                if (pad_width_rate > 0 && pad_width_rate <= 1) {
                    params.width = (int) (screenWidth * pad_width_rate);
                }
            } else if (phone_width_rate > 0 && phone_width_rate <= 1) {
                params.width = (int) (screenWidth * phone_width_rate);
            }
        }
        // LinearLayout.LayoutParams is tested first. Other MarginLayoutParams types outside these
        // three keep their margins unscaled.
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
     * View.draw runs onDraw and then dispatchDraw on the same canvas without restoring it in
     * between. So this clip also rounds the children, while the background, drawn earlier, is not
     * clipped.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 当该view允许子view修剪成圆角或者为圆，且圆角大于0时，修剪canvas为圆角或圆形
        if (getClipChildren() && (corner_radius + corner_radius_left_top + corner_radius_right_top + corner_radius_left_bottom + corner_radius_right_bottom) > 0) {
            Path path = new Path();
            path.reset();
            // The clip covers the full view bounds, ignoring padding, with the current size so it
            // follows every layout pass.
            RectF rectF = new RectF(0, 0, getWidth(), getHeight());
            float radiusLeftTop = corner_radius_left_top;
            float radiusRightTop = corner_radius_right_top;
            float radiusLeftBottom = corner_radius_left_bottom;
            float radiusRightBottom = corner_radius_right_bottom;
            path.addRoundRect(rectF, new float[]{radiusLeftTop, radiusLeftTop, radiusRightTop, radiusRightTop, radiusRightBottom, radiusRightBottom, radiusLeftBottom, radiusLeftBottom}, Path.Direction.CW);
            canvas.clipPath(path);
        }
    }

}
