/*
 * Binds theme ('zhuti') entries into a list. The decoded theme name is stacked one character per
 * line, the count appears with 首, and a lock indicator reflects LockUtil's state for fhk_zhuti_
 * plus the theme. The entry's separate words field is decoded only to be forwarded. On tap,
 * LockUtil.unLockScene gates the launch of LingPaiDetailActivity, which receives the theme, type
 * mtype_zt and those words. Each bind resets all text, colours and the listener on the recycled
 * holder.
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
import com.lz.localgamefhl.bean.FhkZhuTiBean;
import com.lz.localgamefhl.bean.LockPointBean;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.interfac.ISuccess;
import com.lz.localgamefhl.utils.LockUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLDecoder;
import java.util.List;

public class FhkZhuTiAdapter extends CommonAdapter<FhkZhuTiBean.ItemsBean> {
    private Activity mActivity;

    public FhkZhuTiAdapter(Activity activity, int layoutId, List<FhkZhuTiBean.ItemsBean> datas) {
        super(activity, layoutId, datas);
        this.mActivity = activity;
    }

    @Override
    protected void convert(ViewHolder holder, FhkZhuTiBean.ItemsBean itemsBean, int position) {
        TextView tvWord = (TextView) holder.getView(R.id.tv_word);
        String zhuti = itemsBean.getZhuti();
        if (TextUtils.isEmpty(zhuti)) {
            zhuti = "";
        } else {
            zhuti = URLDecoder.decode(zhuti);
        }
        // A one-character theme is set directly. Longer themes get a line break after every
        // character but the last, so a two-character theme becomes two lines. An empty theme skips
        // the loop and sets empty text.
        if (zhuti.length() == 1) {
            tvWord.setText(zhuti);
        } else {
            String strWord = "";
            for (int i = 0; i < zhuti.length(); i++) {
                strWord += zhuti.charAt(i);
                if (i != zhuti.length() - 1) {
                    strWord += "\n";
                }
            }
            tvWord.setText(strWord);
        }
        TextView tvTotalLevel = (TextView) holder.getView(R.id.tv_total_level);
        String maxlv = itemsBean.getMaxlv();
        // A missing maximum shows as 0首; otherwise the decoded value is displayed as text only.
        if (TextUtils.isEmpty(maxlv)) {
            maxlv = "0";
        } else {
            maxlv = URLDecoder.decode(maxlv);
        }
        tvTotalLevel.setText(maxlv + "首");

        // The decoded theme serves as both the lock key suffix and the lingpai extra, so both
        // match what is displayed.
        final String finalZhuti = zhuti;
        String key = "fhk_zhuti_" + finalZhuti;
        String locktype = itemsBean.getLocktype();

        final LockPointBean lockPointBean = LockUtil.checkUnLockStatus(mContext, key, locktype);
        ImageView ivLockIcon = (ImageView) holder.getView(R.id.iv_lock_icon);
        // Both branches fully reset the colours and the icon, which keeps recycled rows from
        // showing a previous entry's lock style.
        if (!lockPointBean.isUnlock()) {
            ivLockIcon.setVisibility(View.VISIBLE);
            tvWord.setTextColor(Color.parseColor("#c9a695"));
            tvTotalLevel.setTextColor(Color.parseColor("#c9a695"));
        } else {
            ivLockIcon.setVisibility(View.GONE);
            tvWord.setTextColor(Color.parseColor("#191716"));
            tvTotalLevel.setTextColor(Color.parseColor("#a51804"));
        }

        // This field is not displayed in the row. It is decoded here only so the detail screen
        // receives readable text in the words extra.
        String words = itemsBean.getWords();
        if (TextUtils.isEmpty(words)) {
            words = "";
        } else {
            words = URLDecoder.decode(words);
        }

        final String finalWords = words;
        holder.getView(R.id.fl_item).setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {

                // Held in a Runnable and run only from the unlock success callback below.
                final Runnable intoRunnable = new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(mContext, LingPaiDetailActivity.class);
                        intent.putExtra("lingpai", finalZhuti);
                        intent.putExtra("mtype", "mtype_zt");
                        intent.putExtra("words", finalWords);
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
