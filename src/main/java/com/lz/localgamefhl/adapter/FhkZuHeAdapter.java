/*
 * Binds combination ('zuhe') entries into a list. It stacks the decoded combination vertically,
 * shows the count with 首, and marks locked entries according to LockUtil under fhk_zuhe_ plus the
 * combination. A tap passes the bound lock state to LockUtil.unLockScene, whose success callback
 * opens LingPaiDetailActivity with the combination and type mtype_zh. Every bind resets the text,
 * colours, icon and listener, because holders are reused.
 */
package com.lz.localgamefhl.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.activity.LingPaiDetailActivity;
import com.lz.localgamefhl.bean.FhkZuHeBean;
import com.lz.localgamefhl.bean.LockPointBean;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.interfac.ISuccess;
import com.lz.localgamefhl.utils.LockUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLDecoder;
import java.util.List;

public class FhkZuHeAdapter extends CommonAdapter<FhkZuHeBean.ItemsBean> {
    private Activity mActivity;

    public FhkZuHeAdapter(Activity activity, int layoutId, List<FhkZuHeBean.ItemsBean> datas) {
        super(activity, layoutId, datas);
        this.mActivity = activity;
    }

    @Override
    protected void convert(ViewHolder holder, FhkZuHeBean.ItemsBean itemsBean, int position) {
        TextView tvWord = (TextView) holder.getView(R.id.tv_word);
        String zuhe = itemsBean.getZuhe();
        if (TextUtils.isEmpty(zuhe)) {
            zuhe = "";
        } else {
            zuhe = URLDecoder.decode(zuhe);
        }
        // Single characters are shown unchanged. Longer text gets a line break between characters
        // but none after the last, so three characters become three lines. Empty input falls
        // through to the loop, which sets empty text.
        if (zuhe.length() == 1) {
            tvWord.setText(zuhe);
        } else {
            String strWord = "";
            for (int i = 0; i < zuhe.length(); i++) {
                strWord += zuhe.charAt(i);
                if (i != zuhe.length() - 1) {
                    strWord += "\n";
                }
            }
            tvWord.setText(strWord);
        }
        TextView tvTotalLevel = (TextView) holder.getView(R.id.tv_total_level);
        String maxlv = itemsBean.getMaxlv();
        // A missing count becomes 0. No integer parsing happens, so any decoded text is shown
        // before 首.
        if (TextUtils.isEmpty(maxlv)) {
            maxlv = "0";
        } else {
            maxlv = URLDecoder.decode(maxlv);
        }
        tvTotalLevel.setText(maxlv + "首");

        // Uses the decoded combination, matching both the display and the extra sent on tap.
        String key = "fhk_zuhe_" + zuhe;
        String locktype = itemsBean.getLocktype();

        // Captured by the listener, so a tap uses the state from this bind rather than rechecking.
        final LockPointBean lockPointBean = LockUtil.checkUnLockStatus(mContext, key, locktype);
        ImageView ivLockIcon = (ImageView) holder.getView(R.id.iv_lock_icon);
        // Both branches set the icon and both colours, so reused holders never mix lock styles.
        if (!lockPointBean.isUnlock()) {
            ivLockIcon.setVisibility(View.VISIBLE);
            tvWord.setTextColor(Color.parseColor("#c9a695"));
            tvTotalLevel.setTextColor(Color.parseColor("#c9a695"));
        } else {
            ivLockIcon.setVisibility(View.GONE);
            tvWord.setTextColor(Color.parseColor("#191716"));
            tvTotalLevel.setTextColor(Color.parseColor("#a51804"));
        }
        final String finalZuhe = zuhe;
        holder.getView(R.id.fl_item).setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {

                // Navigation is deferred and runs only from the unlock success callback.
                final Runnable intoRunnable = new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(mContext, LingPaiDetailActivity.class);
                        intent.putExtra("lingpai", finalZuhe);
                        intent.putExtra("mtype", "mtype_zh");
                        mContext.startActivity(intent);
                    }
                };
                LockUtil.unLockScene(mActivity, lockPointBean, new ISuccess() {
                    @Override
                    public void success() {
                        intoRunnable.run();
                    }
                });
            }
        });
    }
}
