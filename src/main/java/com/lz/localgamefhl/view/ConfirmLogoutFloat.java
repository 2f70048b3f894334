/*
 * Shows a logout confirmation float inflated from view_confirm_logout_float. Tapping the close
 * view, the root backdrop or the cancel button all route through view_close, which hides this
 * float through FloatShowManager. The logout button hides it the same way and then calls the
 * IOnLogout callback.
 */
package com.lz.localgamefhl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.utils.FloatShowManager;

public class ConfirmLogoutFloat extends FitSizeFrameLayout {
    public ConfirmLogoutFloat(Context context, IOnLogout iOnLogout) {
        this(context, null, iOnLogout);
    }

    public ConfirmLogoutFloat(Context context, AttributeSet attrs, IOnLogout iOnLogout) {
        this(context, attrs, 0, iOnLogout);
    }

    public ConfirmLogoutFloat(Context context, AttributeSet attrs, int defStyleAttr, IOnLogout iOnLogout) {
        super(context, attrs, defStyleAttr);
        this.iOnLogout = iOnLogout;
        initView(context);
    }

    private IOnLogout iOnLogout;

    private void initView(Context context) {
        // Lets the inflated content draw beyond this layout's bounds.
        setClipChildren(false);
        View view = View.inflate(context, R.layout.view_confirm_logout_float, null);
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        View view_close = view.findViewById(R.id.view_close);
        view_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatShowManager.getInstance().HideFC(ConfirmLogoutFloat.this);
            }
        });
        view.findViewById(R.id.fl_root).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                view_close.performClick();
            }
        });
        view.findViewById(R.id.fl_cancle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                view_close.performClick();
            }
        });

        view.findViewById(R.id.fl_logout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The float is hidden before the callback runs; with a null callback the button
                // just dismisses.
                view_close.performClick();
                if (iOnLogout != null) {
                    iOnLogout.onLogout();
                }
            }
        });
    }

    public interface IOnLogout {
        public void onLogout();
    }
}
