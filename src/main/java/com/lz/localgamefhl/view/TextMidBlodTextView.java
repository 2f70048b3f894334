/*
 * Draws text a little heavier than the normal weight by stroking each glyph's outline on top of
 * its fill.
 */
package com.lz.localgamefhl.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 中粗的TextView：比普通字重粗、比setFakeBoldText细
 * The glyphs are drawn filled and stroked with a thin stroke.
 */
public class TextMidBlodTextView extends AppCompatTextView {

    private static final float STROKE_WIDTH = 0.8f;

    public TextMidBlodTextView(Context context) {
        this(context, null);
    }

    public TextMidBlodTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TextMidBlodTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke settings go onto the view's own paint before every draw, so they are in place
        // when the superclass renders the text. The 0.8 width is in pixels, so the added weight
        // looks smaller on denser screens.
        Paint paint = getPaint();
        paint.setStrokeWidth(STROKE_WIDTH);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        super.onDraw(canvas);
    }
}
