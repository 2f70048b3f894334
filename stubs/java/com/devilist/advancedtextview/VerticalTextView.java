// Stand-in for com.devilist.advancedtextview.VerticalTextView of AdvancedTextView (devilist), which
// no registry serves. A TextView that writes its text top to bottom, one character per row, in
// columns from right to left; a line break or the bottom edge starts the next column.
package com.devilist.advancedtextview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class VerticalTextView extends TextView {

    public VerticalTextView(Context context) {
        super(context);
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int maxRows = Integer.MAX_VALUE;
        if (heightMode != MeasureSpec.UNSPECIFIED) {
            int available = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
            maxRows = Math.max(1, (int) (available / getRowHeight()));
        }
        List<String> columns = getColumns(maxRows);
        int rows = 0;
        for (String column : columns) {
            rows = Math.max(rows, column.length());
        }
        int width = (int) Math.ceil(columns.size() * getColumnWidth()) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(rows * getRowHeight()) + getPaddingTop() + getPaddingBottom();
        width = Math.max(width, getSuggestedMinimumWidth());
        height = Math.max(height, getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        paint.setTextAlign(Paint.Align.CENTER);

        float rowHeight = getRowHeight();
        float columnWidth = getColumnWidth();
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        List<String> columns = getColumns(Math.max(1, (int) (contentHeight / rowHeight)));
        int rows = 0;
        for (String column : columns) {
            rows = Math.max(rows, column.length());
        }
        float blockWidth = columns.size() * columnWidth;
        float blockHeight = rows * rowHeight;

        // The block of columns is placed by the view's gravity, like a TextView places its lines.
        int gravity = getGravity();
        float right;
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (horizontal == Gravity.CENTER_HORIZONTAL) {
            right = getPaddingLeft() + (contentWidth + blockWidth) / 2f;
        } else if (horizontal == Gravity.RIGHT) {
            right = getWidth() - getPaddingRight();
        } else {
            right = getPaddingLeft() + blockWidth;
        }
        float top;
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        if (vertical == Gravity.CENTER_VERTICAL) {
            top = getPaddingTop() + (contentHeight - blockHeight) / 2f;
        } else if (vertical == Gravity.BOTTOM) {
            top = getHeight() - getPaddingBottom() - blockHeight;
        } else {
            top = getPaddingTop();
        }

        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < columns.size(); i++) {
            String column = columns.get(i);
            float x = right - columnWidth * i - columnWidth / 2f;
            for (int j = 0; j < column.length(); j++) {
                float baseline = top + rowHeight * j - fm.ascent;
                canvas.drawText(column, j, j + 1, x, baseline, paint);
            }
        }
    }

    private float getRowHeight() {
        Paint.FontMetrics fm = getPaint().getFontMetrics();
        return fm.descent - fm.ascent;
    }

    private float getColumnWidth() {
        TextPaint paint = getPaint();
        float width = paint.getTextSize();
        CharSequence text = getText();
        for (int i = 0; i < text.length(); i++) {
            width = Math.max(width, paint.measureText(text, i, i + 1));
        }
        return width;
    }

    /**
     * Splits the text into columns of at most maxRows characters; a line break ends a column.
     */
    private List<String> getColumns(int maxRows) {
        List<String> columns = new ArrayList<String>();
        String text = getText().toString();
        if (text.length() == 0) {
            return columns;
        }
        for (String line : text.split("\n", -1)) {
            if (line.length() == 0) {
                columns.add(line);
                continue;
            }
            int start = 0;
            while (start < line.length()) {
                int end = line.length() - start > maxRows ? start + maxRows : line.length();
                columns.add(line.substring(start, end));
                start = end;
            }
        }
        return columns;
    }
}
