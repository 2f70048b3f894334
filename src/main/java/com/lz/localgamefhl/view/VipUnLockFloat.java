/*
 * Full-size overlay that offers a VIP top-up. It inflates its layout into itself, and tapping the
 * close view or the root background hides it through FloatShowManager. Tapping the top-up area
 * opens the purchase page through CzVipManager. Only a reported payment success closes the overlay
 * and then calls the listener set with setOnBtnClick.
 */
package com.lz.localgamefhl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.interfac.IOnBtnClick;
import com.lz.localgamefhl.interfac.IOnPaySuccess;
import com.lz.localgamefhl.utils.CzVipManager;
import com.lz.localgamefhl.utils.FloatShowManager;

/***
 * FloatShowManager
 * 充值弹窗
 */
public class VipUnLockFloat extends FitSizeFrameLayout {

    /**
     * Optional callback fired after a successful payment; when null, a success only closes the
     * overlay.
     */
    private IOnBtnClick onBtnClick;


    public void setOnBtnClick(IOnBtnClick onBtnClick) {
        this.onBtnClick = onBtnClick;
    }

    public VipUnLockFloat(Context context) {

        this(context, null);
    }

    public VipUnLockFloat(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public VipUnLockFloat(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        // Lets child views draw outside this layout's bounds.
        setClipChildren(false);
        View contentView = View.inflate(context, R.layout.view_vip_unlocl_float, null);
        // -1 is MATCH_PARENT for both width and height, so the inflated content fills the overlay.
        addView(contentView, -1, -1);
        View viewClose = contentView.findViewById(R.id.view_close);
        viewClose.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                FloatShowManager.getInstance().HideFC(VipUnLockFloat.this);
            }
        });
        contentView.findViewById(R.id.fl_root).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Reuses the close handler so a background tap and the close button hide the
                // overlay the same way.
                viewClose.performClick();
            }
        });

        contentView.findViewById(R.id.fl_czvip).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                CzVipManager.getInstance().openCzVipPage(new IOnPaySuccess() {

                    @Override
                    public void onSuccess() {

                        // The overlay is asked to hide before the listener runs; if payment never
                        // succeeds, neither happens.
                        viewClose.performClick();
                        if (onBtnClick != null) {
                            onBtnClick.onClick();
                        }
                    }
                });
            }
        });

    }

}
