/*
 * An EditText that keeps the caret at the end of its text. The constructor places it there, and
 * onSelectionChanged moves a caret at the start to the end and collapses any range to its end
 * point.
 */
package com.lz.localgamefhl.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class LastInputEditText extends AppCompatEditText {

    public LastInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //光标的位置在文本的最后
        setSelection(getText().length());
    }

    public LastInputEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public LastInputEditText(Context paramContext) {
        this(paramContext, null);
    }

    /**
     * 监听光标的位置变化
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        //光标移到开头或无焦点时，移回文本的最后
        if (isEnabled() && hasFocus() && hasFocusable()) {
            // While enabled and focused, a selection starting at 0, such as a tap before the first
            // character of hello, is moved to 5. Any other range, such as 1..3, becomes a caret at
            // 3.
            if (selStart == 0) {
                setSelection(getText().length());

            } else {
                setSelection(selEnd);
            }
        } else {
            // When disabled or unfocused, the caret is always put at the end.
            setSelection(getText().length());
        }
    }


}
