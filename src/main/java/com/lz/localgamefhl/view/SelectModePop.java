/*
 * Drop-down popup under an anchor view that offers four mode choices, reported to the listener as
 * positions 0 to 3. Every dismissal, whether after a choice or from an outside tap, also reports
 * -1 and sets the Activity window alpha back to 1.
 */
package com.lz.localgamefhl.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.utils.ScreenUtils;

public class SelectModePop extends PopupWindow {

    private Context mContext;
    private PopWindowOnClickListener mOnClickListener;
    private View outerView;
    private View anchor;

    public SelectModePop(Context context, View anchor, PopWindowOnClickListener listener) {
        this.mContext = context;
        this.anchor = anchor;
        this.mOnClickListener = listener;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, so a tap outside closes the popup and fires the dismiss
        // listener.
        setFocusable(true);
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(-1);
                }
                changeWindowAlpha(1f, mContext);
            }
        });
        outerView = LayoutInflater.from(context).inflate(R.layout.pop_select_mode, null);
        initViews();
        setContentView(outerView);

    }

    private void initViews() {

        TextView tv_danzi = outerView.findViewById(R.id.tv_danzi);
        TextView tv_zhuti = outerView.findViewById(R.id.tv_zhuti);
        TextView tv_zuhe = outerView.findViewById(R.id.tv_zuhe);
        TextView tv_chaoji = outerView.findViewById(R.id.tv_chaoji);
        tv_danzi.setOnClickListener(v -> {
            // dismiss() runs before the choice is reported, so the listener gets -1 from the
            // dismiss callback and then the chosen index.
            dismiss();
            if (mOnClickListener != null) {
                mOnClickListener.onClick(0);
            }
        });

        tv_zhuti.setOnClickListener(v -> {
            dismiss();
            if (mOnClickListener != null) {
                mOnClickListener.onClick(1);
            }
        });

        tv_zuhe.setOnClickListener(v -> {
            dismiss();
            if (mOnClickListener != null) {
                mOnClickListener.onClick(2);
            }
        });

        tv_chaoji.setOnClickListener(v -> {
            dismiss();
            if (mOnClickListener != null) {
                mOnClickListener.onClick(3);
            }
        });
    }


    public interface PopWindowOnClickListener {
        void onClick(int position);
    }


    public void showPop() {
        // Shows the popup under the anchor, shifted down by 6 dp.
        showAsDropDown(anchor, 0, ScreenUtils.dp2px(mContext, 6));
    }

    /**
     * The context must be an Activity; alpha applies to that Activity's whole window.
     */
    private void changeWindowAlpha(float f, Context context) {
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = f;
        activity.getWindow().setAttributes(lp);
    }


}
