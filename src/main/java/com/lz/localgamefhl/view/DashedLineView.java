/*
 * Draws a dashed line through the middle of the view along its longer side, with the stroke as
 * thick as the shorter side. Color and the two interval lengths come from XML attributes.
 */
package com.lz.localgamefhl.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.lz.localgamefhl.R;

public class DashedLineView extends FitSizeView {
    private Paint paint;
    private Path path;
    private DashPathEffect effect;

    public DashedLineView(Context context) {
        this(context, null);
    }

    public DashedLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DashedLineView);
        int color = typedArray.getColor(R.styleable.DashedLineView_dashed_line_color, getResources().getColor(android.R.color.black));
        float width = typedArray.getDimension(R.styleable.DashedLineView_dashed_line_width, 1);
        float gap = typedArray.getDimension(R.styleable.DashedLineView_dashed_line_gap, 1);
        typedArray.recycle();
        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        path = new Path();
        // DashPathEffect draws even entries and skips odd ones, so the dashed_line_gap value is
        // the drawn segment and dashed_line_width the blank; both default to 1 px.
        float[] intervals = new float[]{gap, width};
        effect = new DashPathEffect(intervals, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.reset();
        // A square view counts as horizontal. Example: a 200x4 view gets a 4 px stroke along y=2
        // from x=0 to x=200, and because the stroke is centered on the path it fills the height.
        if (getWidth() >= getHeight()) {
            paint.setStrokeWidth(getHeight());
            path.moveTo(0, getHeight() / 2f);
            path.lineTo(getWidth(), getHeight() / 2f);
        } else {
            paint.setStrokeWidth(getWidth());
            path.moveTo(getWidth() / 2f, 0);
            path.lineTo(getWidth() / 2f, getHeight());
        }
        paint.setPathEffect(effect);
        canvas.drawPath(path, paint);
    }
}
