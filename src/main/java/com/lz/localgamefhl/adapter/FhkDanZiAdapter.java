/*
 * Binds single-character ('danzi') entries into a list, showing the character, a count followed by
 * 首, and a lock indicator whose state LockUtil looks up under fhk_danzi_ plus the decoded
 * character. Tapping an item goes through LockUtil.unLockScene, and its success callback opens
 * LingPaiDetailActivity with the character and type mtype_dz. Each bind resets the text, colours,
 * icon and listener of the recycled holder.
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
import com.lz.localgamefhl.bean.FhkDanZiBean;
import com.lz.localgamefhl.bean.LockPointBean;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.interfac.ISuccess;
import com.lz.localgamefhl.utils.LockUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLDecoder;
import java.util.List;

public class FhkDanZiAdapter extends CommonAdapter<FhkDanZiBean.ItemsBean> {
    private Activity mActivity;

    public FhkDanZiAdapter(Activity activity, int layoutId, List<FhkDanZiBean.ItemsBean> datas) {
        super(activity, layoutId, datas);
        this.mActivity = activity;
    }

    @Override
    protected void convert(ViewHolder holder, FhkDanZiBean.ItemsBean itemsBean, int position) {
        TextView tvWord = (TextView) holder.getView(R.id.tv_word);
        String word = itemsBean.getWord();
        if (TextUtils.isEmpty(word)) {
            word = "";
        } else {
            // Decoded once; the same decoded text feeds the display, the lock key and the intent
            // extra.
            word = URLDecoder.decode(word);
        }
        tvWord.setText(word);

        TextView tvTotalLevel = (TextView) holder.getView(R.id.tv_total_level);
        String maxlv = itemsBean.getMaxlv();
        // A missing maximum shows as 0首. Otherwise the decoded value is displayed without parsing.
        if (TextUtils.isEmpty(maxlv)) {
            maxlv = "0";
        } else {
            maxlv = URLDecoder.decode(maxlv);
        }
        tvTotalLevel.setText(maxlv + "首");

        // Unlike the chaoji adapter, this key uses the decoded word rather than an id.
        String key = "fhk_danzi_" + word;
        String locktype = itemsBean.getLocktype();

        final LockPointBean lockPointBean = LockUtil.checkUnLockStatus(mContext, key, locktype);
        ImageView ivLockIcon = (ImageView) holder.getView(R.id.iv_lock_icon);
        // Locked rows show the icon and muted colours for both texts. Unlocked rows hide the icon
        // and restore the dark word colour and the red count colour. Both branches stay complete
        // so recycled holders are fully reset.
        if (!lockPointBean.isUnlock()) {
            ivLockIcon.setVisibility(View.VISIBLE);
            tvWord.setTextColor(Color.parseColor("#c9a695"));
            tvTotalLevel.setTextColor(Color.parseColor("#c9a695"));
        } else {
            ivLockIcon.setVisibility(View.GONE);
            tvWord.setTextColor(Color.parseColor("#191716"));
            tvTotalLevel.setTextColor(Color.parseColor("#a51804"));
        }
        final String finalWord = word;

        holder.getView(R.id.fl_item).setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {

                // Deferred into a Runnable so navigation happens only from the unlock success
                // callback.
                final Runnable intoRunnable = new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(mContext, LingPaiDetailActivity.class);
                        intent.putExtra("lingpai", finalWord);
                        intent.putExtra("mtype", "mtype_dz");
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
