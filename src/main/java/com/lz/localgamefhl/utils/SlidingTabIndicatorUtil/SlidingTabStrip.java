/*
 * Draws the tab strip's decorations: a coloured indicator under the selected tab, a full-width
 * border along the bottom, and vertical dividers between neighbouring tabs. The tab views
 * themselves are the children of this LinearLayout. onViewPagerPageChanged stores the page
 * position and swipe offset and requests a redraw. onDraw then slides the indicator and blends its
 * colour between the selected tab and the next one. Colours come from a custom TabColorizer when
 * one is set, otherwise from the built-in SimpleTabColorizer, and each colour setter clears the
 * custom one.
 */
package com.lz.localgamefhl.utils.SlidingTabIndicatorUtil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 自定义tablayout指示器
 */
public class SlidingTabStrip extends LinearLayout {

	private static final int DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS	= 2;
	/**
	 * Both alpha constants are positive bytes, so widening them to int in Color.argb keeps their
	 * value.
	 */
	private static final byte DEFAULT_BOTTOM_BORDER_COLOR_ALPHA		= 0x26;
	private static final int SELECTED_INDICATOR_THICKNESS_DIPS		= 8;
	private static final int DEFAULT_SELECTED_INDICATOR_COLOR 		= 0xFF33B5E5;

	private static final float DEFAULT_DIVIDER_HEIGHT				= 0.5f;
	private static final int DEFAULT_DIVIDER_THICKNESS_DIPS			= 1;
	private static final byte DEFAULT_DIVIDER_COLOR_ALPHA			= 0x20;

	private int mSelectedIndicatorThickness 	= -1; //底部游标粗细
	private final Paint mSelectedIndicatorPaint; //游标画笔对象

	private final Paint mBottomBorderPaint; //底部矩形画笔对象
	private int mDefaultBottomBorderColor; //底部矩形颜色
	private int mBottomBorderThickness 	= -1; //底部矩形粗细

	private final Paint mDividerPaint; //tab分隔线画笔对象
	/**
	 * A fraction of the strip height; onDraw clamps it into 0..1 before use.
	 */
	private float mDividerHeight 		= -1; //tab分隔线高度占tab高度的比例
	private int mDividerWidth 			= -1; //tab分隔线宽度

	/**
	 * Child index of the tab the indicator is attached to; onDraw reads the child at this index
	 * whenever there is at least one tab.
	 */
	private int mSelectedPosition;
	/**
	 * Swipe progress from the selected tab toward the next one, 0 meaning fully on the selected
	 * tab.
	 */
	private float mSelectionOffset;

	private SlidingTabLayout.TabColorizer mCustomTabColorizer;
	private final SimpleTabColorizer mDefaultTabColorizer;

	SlidingTabStrip(Context context) {
		this(context, null);
	}

	SlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// ViewGroups skip onDraw by default, so without this the indicator, border and dividers
		// would never be painted.
		setWillNotDraw(false);

		final float density = getResources().getDisplayMetrics().density;

		TypedValue outValue = new TypedValue();
		// outValue.data holds the theme foreground colour, which is used below only with its alpha
		// replaced.
		context.getTheme().resolveAttribute(android.R.attr.colorForeground,
											outValue, true);
		final int themeForegroundColor = outValue.data;

		// tab文本颜色和背景的色差
		mDefaultBottomBorderColor = setColorAlpha(themeForegroundColor,
				DEFAULT_BOTTOM_BORDER_COLOR_ALPHA);

		mDefaultTabColorizer = new SimpleTabColorizer();
		mDefaultTabColorizer.setIndicatorColors(DEFAULT_SELECTED_INDICATOR_COLOR);
		mDefaultTabColorizer.setDividerColors(setColorAlpha(themeForegroundColor,
															DEFAULT_DIVIDER_COLOR_ALPHA));

		// The fields still hold their -1 initial values here, so the density-scaled defaults are
		// always applied, e.g. 2dp at density 3 gives a 6px border.
		if (this.mBottomBorderThickness < 0) {
			this.mBottomBorderThickness = (int) (DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS * density);
		}
		mBottomBorderPaint = new Paint();
		mBottomBorderPaint.setColor(this.mDefaultBottomBorderColor);

		if (this.mSelectedIndicatorThickness < 0) {
			this.mSelectedIndicatorThickness = (int) (SELECTED_INDICATOR_THICKNESS_DIPS * density);
		}
		mSelectedIndicatorPaint = new Paint();

		if (this.mDividerHeight < 0) {
			this.mDividerHeight = DEFAULT_DIVIDER_HEIGHT;
		}
		mDividerPaint = new Paint();

	}

	/**
	 * 设置tab指示器的高度
	 * @param indictorHeightPx
	 */
	void setSelectedIndicatorHeight(int indictorHeightPx) {
		mSelectedIndicatorThickness = indictorHeightPx;
		invalidate();
	}

	/**
	 * 设置底部矩形颜色和粗细
	 * @param bottomBorderColor
	 */
	void setBottomBorder(int bottomBorderColor , int borderThicknessPx) {
		mDefaultBottomBorderColor = bottomBorderColor;
		mBottomBorderPaint.setColor(mDefaultBottomBorderColor);
		mBottomBorderThickness =  borderThicknessPx;
		invalidate();
	}

	/**
	 * 设置tab分隔符的高度和宽度
	 * @param dividerScale
	 * @param dividerWidthPx
	 */
	void setDividerHeightScale(float dividerScale , int dividerWidthPx) {
		mDividerHeight = dividerScale;
		mDividerWidth = dividerWidthPx;
		invalidate();
	}

	/**
	 * mCustomTabColorizer 自定义接口对象，操作tablayout显示的颜色
	 * @param tabColorizer
	 */
	void setCustomTabColorizer(SlidingTabLayout.TabColorizer tabColorizer) {
		mCustomTabColorizer = tabColorizer;
		invalidate();
	}

	/**
	 * 设置显示的tab颜色
	 * @param colors
	 */
	void setSelectedIndicatorColors(int... colors) {
		mCustomTabColorizer = null;
		mDefaultTabColorizer.setIndicatorColors(colors);
		invalidate();
	}

	void setDividerColors(int... colors) {
		mCustomTabColorizer = null;
		mDefaultTabColorizer.setDividerColors(colors);
		invalidate();
	}

	/**
	 * viewpager 滑动事件
	 * 拿到当前位置和页面滑动偏移量
	 * @param position
	 * @param positionOffset
	 */
	void onViewPagerPageChanged(int position, float positionOffset) {
		mSelectedPosition = position;
		mSelectionOffset = positionOffset;
		invalidate(); //重绘当前View
	}

	/**
	 * tab底下指示器矩形绘制
	 * @param canvas
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		final int height = getHeight(); //tablayout的高
		final int childCount = getChildCount(); //tab总个数
		// Example: scale 0.5 on a 48px strip gives a 24px divider, and separatorTop below becomes
		// 12 so the line is centred.
		final float dividerHeightPx = Math.min(Math.max(0f, mDividerHeight), 1f); //分隔线高度比例，限制在0到1之间
		final float heightTop = height * dividerHeightPx;
		final int dividerHeight = (int) heightTop;

		final SlidingTabLayout.TabColorizer tabColorizer = mCustomTabColorizer != null ?
				mCustomTabColorizer : mDefaultTabColorizer;

		//未设置分隔线宽度时默认1dp
		if (mDividerWidth < 0) {
			// The 1dp default is resolved on the first draw and stored, so later draws keep it
			// unless setDividerHeightScale changes it.
			mDividerWidth =  (int) (1 * getResources().getDisplayMetrics().density);
		}
		mDividerPaint.setStrokeWidth(mDividerWidth);

		//绘制tabindicator
		if (childCount > 0) {
			final View selectedTab = getChildAt(mSelectedPosition); //拿到当前位置的tab view
			int left = selectedTab.getLeft(); //左偏移量
			int right = selectedTab.getRight(); //右偏移量
			int color = tabColorizer.getIndicatorColor(mSelectedPosition); //当前指定位置指示器颜色
			// For a TextView tab the indicator spans only the first line of text: a 100px tab with
			// 60px of text moves left in by 20 and right in by 20.
			if (TextView.class.isInstance(selectedTab)) { //tab是TextView时指示器与文字等宽
				float textLineWidth = (((TextView) selectedTab).getLayout()).getLineWidth(0);
				left = (int) (left + (((selectedTab.getWidth() - textLineWidth) / 2)));
				right = (int) (right - (((selectedTab.getWidth() - textLineWidth) / 2)));
			}

			// Interpolation runs only mid-swipe and only when a next tab exists, so the last tab
			// never reaches past the end of the children.
			if (mSelectionOffset > 0f && mSelectedPosition < (getChildCount() - 1)) { //offset大于0并且当前位置在last页之前
				int nextColor = tabColorizer.getIndicatorColor(mSelectedPosition + 1); //当前位置下一个tab的颜色
				if (color != nextColor) {
					// The offset weights the next tab's colour: at 0.25 the result is 25% next
					// colour and 75% current colour.
					color = blendColors(nextColor, color, mSelectionOffset); //颜色获取
				}
				//右滑时，给指示器加的offset,让它随viewpager滑动
				View tab = getChildAt(mSelectedPosition + 1);
				if (TextView.class.isInstance(tab)) {
					TextView tx = (TextView) tab;
					float TextLineWidth = ((tx).getLayout()).getLineWidth(0);
					int wh = tx.getWidth();
					// Each edge is a linear mix of the current edge and the next tab's
					// text-trimmed edge: current left 20, next left 120, offset 0.5 gives 70.
					left = (int) (mSelectionOffset * (tab.getLeft() + ((wh - TextLineWidth) / 2))
							+ (1.0f - mSelectionOffset) * left );
					right = (int) (mSelectionOffset *  (tab.getRight() - ((wh - TextLineWidth) / 2))
							+ (1.0f - mSelectionOffset) * right);
				}else {
					left = (int) (mSelectionOffset * tab.getLeft()  + (1.0f - mSelectionOffset) * left);
					//加offset
					right = (int) (mSelectionOffset * tab.getRight()  + (1.0f - mSelectionOffset) * right);
				}

			}

			mSelectedIndicatorPaint.setColor(color);
			//绘制指示器：左，上，右，下
			canvas.drawRect(left, height - mSelectedIndicatorThickness, right,
					height, mSelectedIndicatorPaint);
		}

		//底部矩形绘制
		canvas.drawRect(0, height - mBottomBorderThickness, getWidth(), height,
						mBottomBorderPaint);

		// 绘制分隔线
		int separatorTop = (height - dividerHeight) / 2;
		// There is one divider fewer than there are tabs, each on the right edge of a tab, so
		// nothing is drawn after the last tab.
		for (int i = 0; i < childCount - 1; i++) {
			View child = getChildAt(i);
			mDividerPaint.setColor(tabColorizer.getDividerColor(i));
			//开始x，开始y，结束x，结束y
			canvas.drawLine(child.getRight(), separatorTop, child.getRight(),
					separatorTop + dividerHeight, mDividerPaint);
		}
	}

	/**
	 * 颜色透明度
	 * @param color
	 * @param alpha
	 * @return
	 */
	private static int setColorAlpha(int color, byte alpha) {
		// Keeps the red, green and blue of the colour and replaces only its alpha.
		return Color.argb(alpha, Color.red(color), Color.green(color),
				Color.blue(color));
	}

	/**
	 * 颜色混合
	 * @param color1
	 * @param color2
	 * @param ratio
	 * @return
	 */
	private static int blendColors(int color1, int color2, float ratio) {
		// Channels are mixed linearly and the result is opaque: red 200 and red 100 at ratio 0.25
		// give 125.
		final float inverseRatio = 1f - ratio;
		float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
		float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
		float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
		return Color.rgb((int) r, (int) g, (int) b);
	}

	/**
	 *tab颜色的model
	 */
	private static class SimpleTabColorizer implements SlidingTabLayout.TabColorizer {
		/**
		 * Colours repeat by index modulo the array length: with 2 colours, tab 2 uses colour 0; an
		 * empty array makes the modulo throw ArithmeticException.
		 */
		private int[] mIndicatorColors;
		private int[] mDividerColors;

		@Override
		public final int getIndicatorColor(int position) {
			return mIndicatorColors[position % mIndicatorColors.length];
		}

		@Override
		public final int getDividerColor(int position) {
			return mDividerColors[position % mDividerColors.length];
		}

		/**
		 * Stores the passed array itself, so the colours are whatever the varargs array holds.
		 */
		void setIndicatorColors(int... colors) {
			mIndicatorColors = colors;
		}

		void setDividerColors(int... colors) {
			mDividerColors = colors;
		}
	}
}
