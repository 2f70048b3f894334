/*
 * A floating panel, inflated from view_go_wxkf_float, that offers one action and closes itself
 * through FloatShowManager. All three click targets route closing through view_close, so hiding
 * happens in one place.
 */
package com.lz.localgamefhl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.bean.ClickBean;
import com.lz.localgamefhl.utils.ApkFile;
import com.lz.localgamefhl.utils.ClickUtil;
import com.lz.localgamefhl.utils.FloatShowManager;
import com.lz.localgamefhl.utils.ToastUtils;

public class GoWxkfFloat extends FitSizeFrameLayout {


    public GoWxkfFloat(Context context) {
        this(context, null);
    }

    public GoWxkfFloat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoWxkfFloat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(final Context context) {
        setClipChildren(false);
        View inflate = View.inflate(context, R.layout.view_go_wxkf_float, null);
        addView(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        final View viewClose = inflate.findViewById(R.id.view_close);
        viewClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes this panel through FloatShowManager. The root and action clicks reuse
                // this by calling performClick.
                FloatShowManager.getInstance().HideFC(GoWxkfFloat.this);
            }
        });

        inflate.findViewById(R.id.fl_root).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击根背景，触发关闭
                viewClose.performClick();
            }
        });

        // 去微信客服
        inflate.findViewById(R.id.fl_turn_wx).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel closes before the install check, so it goes away even when the action
                // cannot run.
                viewClose.performClick();
                // When the package checked here is not installed, only a short toast appears and
                // no ClickBean is sent.
                if (!ApkFile.isAPKinstall(context,"com.tencent.mm")) {
                    ToastUtils.showShortToast("您的设备未安装微信客户端");
                    return;
                }
                // The action itself is delegated: a ClickBean whose method is "OpenWxfk" is passed
                // to ClickUtil.click with this context.
                ClickBean clickBean = new ClickBean();
                clickBean.setMethod("OpenWxfk");
                ClickUtil.click(context, clickBean);
            }
        });

    }
}
