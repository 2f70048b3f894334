/*
 * RecyclerView that clips its own drawing to a rounded rectangle whose corner radii callers set
 * through setRoundRadius.
 */
package com.lz.localgamefhl.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 圆角 RecyclerView
 */
public class RoundRecyclerView extends RecyclerView {

    private Path mPath;
    private RectF mRectF;
    /**
     * Eight values as x/y radius pairs for top-left, top-right, bottom-right and bottom-left, the
     * layout Path.addRoundRect expects.
     */
    private float[] mRadiusArray;

    public RoundRecyclerView(Context context) {
        this(context, null);
    }

    public RoundRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPath = new Path();
        mRectF = new RectF();
        mRadiusArray = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
    }


    public void setRoundRadius(float radius) {
        // A negative radius is clamped to 0 and used for all four corners, e.g. 12 gives every
        // corner 12 on both axes.
        radius = radius > 0 ? radius : 0;
        setRoundRadius(radius, radius, radius, radius);
    }

    public void setRoundRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {

        mRadiusArray[0] = topLeft > 0 ? topLeft : 0;
        mRadiusArray[1] = topLeft > 0 ? topLeft : 0;

        mRadiusArray[2] = topRight > 0 ? topRight : 0;
        mRadiusArray[3] = topRight > 0 ? topRight : 0;

        mRadiusArray[4] = bottomRight > 0 ? bottomRight : 0;
        mRadiusArray[5] = bottomRight > 0 ? bottomRight : 0;

        mRadiusArray[6] = bottomLeft > 0 ? bottomLeft : 0;
        mRadiusArray[7] = bottomLeft > 0 ? bottomLeft : 0;

        // Redraws so the new radii take effect on the next onDraw.
        invalidate();
    }


    @Override
    public void onDraw(Canvas canvas) {
        int scrollX = getScrollX();
        int scrollY = getScrollY();
        mPath.reset();
        // The path is rebuilt on every draw, with top and bottom offset by scrollY.
        mRectF.set(0, scrollY, scrollX + getWidth(), scrollY + getHeight());
        mPath.addRoundRect(mRectF, mRadiusArray, Path.Direction.CW);
        // Clipping happens before super.onDraw, so content drawn after it is limited to the
        // rounded shape.
        canvas.clipPath(mPath);

        super.onDraw(canvas);
    }
}
