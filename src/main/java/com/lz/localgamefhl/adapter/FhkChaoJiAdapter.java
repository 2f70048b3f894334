/*
 * Binds 'chaoji' entries into a list, each showing two words stacked vertically, a count followed
 * by 首, and a lock state that LockUtil reports under the key fhk_chaoji_ plus the entry id.
 * Tapping an item hands the lock state to LockUtil.unLockScene. Only that call's success callback
 * opens LingPaiDetailActivity, passing the id, the fixed type mtype_cj and both decoded words.
 * Because convert runs on every bind, it resets the text, colours, lock icon and listener each
 * time a recycled holder is reused.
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
import com.lz.localgamefhl.bean.FhkChaoJiBean;
import com.lz.localgamefhl.bean.LockPointBean;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.interfac.ISuccess;
import com.lz.localgamefhl.utils.LockUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLDecoder;
import java.util.List;

public class FhkChaoJiAdapter extends CommonAdapter<FhkChaoJiBean.ItemsBean> {
    /**
     * Passed to LockUtil.unLockScene on taps; everything else uses mContext from the base adapter.
     */
    private Activity mActivity;

    public FhkChaoJiAdapter(Activity activity, int layoutId, List<FhkChaoJiBean.ItemsBean> datas) {
        super(activity, layoutId, datas);
        this.mActivity = activity;
    }

    @Override
    protected void convert(ViewHolder holder, FhkChaoJiBean.ItemsBean itemsBean, int position) {
        TextView tvWords1 = (TextView) holder.getView(R.id.tv_words1);
        TextView tvWords2 = (TextView) holder.getView(R.id.tv_words2);
        // Both words are URL-decoded once and then reused for the display and for the extras sent
        // on tap, so the detail screen receives decoded text.
        String words1 = itemsBean.getWords1();
        if (TextUtils.isEmpty(words1)) {
            words1 = "";
        } else {
            words1 = URLDecoder.decode(words1);
        }
        String words2 = itemsBean.getWords2();
        if (TextUtils.isEmpty(words2)) {
            words2 = "";
        } else {
            words2 = URLDecoder.decode(words2);
        }
        // Builds vertical text by putting a line break before every character except the first, so
        // a two-character word becomes two lines. An empty word clears the view so a recycled row
        // does not keep its old text.
        if (!TextUtils.isEmpty(words1)) {
            String strWords1 = "";
            for (int i = 0; i < words1.length(); i++) {
                char item = words1.charAt(i);
                if (i == 0) {
                    strWords1 += item;
                } else {
                    strWords1 = strWords1 + "\n" + item;
                }
            }
            tvWords1.setText(strWords1);
        } else {
            tvWords1.setText("");
        }
        if (!TextUtils.isEmpty(words2)) {
            String strWords2 = "";
            for (int i = 0; i < words2.length(); i++) {
                char item = words2.charAt(i);
                if (i == 0) {
                    strWords2 += item;
                } else {
                    strWords2 = strWords2 + "\n" + item;
                }
            }
            tvWords2.setText(strWords2);
        } else {
            tvWords2.setText("");
        }

        TextView tvTotalLevel = (TextView) holder.getView(R.id.tv_total_level);
        // A missing count shows as 0首. Otherwise the decoded text is shown as-is before 首, with no
        // numeric parsing.
        String tmCnt = itemsBean.getTm_cnt();
        if (TextUtils.isEmpty(tmCnt)) {
            tmCnt = "0";
        } else {
            tmCnt = URLDecoder.decode(tmCnt);
        }
        tvTotalLevel.setText(tmCnt + "首");

        String cjid = itemsBean.getCjid();
        // The key pairs the fhk_chaoji_ prefix with the raw, undecoded id, which keeps these keys
        // apart from the fhk_danzi_, fhk_zhuti_ and fhk_zuhe_ keys built by the sibling adapters.
        String key = "fhk_chaoji_" + cjid;
        String locktype = itemsBean.getLocktype();

        // Computed at bind time and captured by the click listener, so a tap acts on the state
        // seen when the row was last bound.
        final LockPointBean lockPointBean = LockUtil.checkUnLockStatus(mContext, key, locktype);
        ImageView ivLockIcon = (ImageView) holder.getView(R.id.iv_lock_icon);
        // Both branches set the icon visibility and all three colours, because holders are
        // recycled between locked and unlocked entries.
        if (!lockPointBean.isUnlock()) {
            ivLockIcon.setVisibility(View.VISIBLE);
            tvWords1.setTextColor(Color.parseColor("#bbb8b2"));
            tvWords2.setTextColor(Color.parseColor("#bbb8b2"));
            tvTotalLevel.setTextColor(Color.parseColor("#c9a695"));
        } else {
            ivLockIcon.setVisibility(View.GONE);
            tvWords1.setTextColor(Color.parseColor("#191716"));
            tvWords2.setTextColor(Color.parseColor("#191716"));
            tvTotalLevel.setTextColor(Color.parseColor("#a51804"));
        }
        // Final copies let the anonymous listener capture the decoded words.
        final String finalWords1 = words1;
        final String finalWords2 = words2;
        holder.getView(R.id.fl_item).setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {

                // The navigation is wrapped in a Runnable so it can run from the unlock callback
                // instead of at tap time.
                final Runnable intoRunnable = new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(mContext, LingPaiDetailActivity.class);
                        intent.putExtra("lingpai", cjid);
                        intent.putExtra("mtype", "mtype_cj");
                        intent.putExtra("word1", finalWords1);
                        intent.putExtra("word2", finalWords2);
                        mContext.startActivity(intent);
                    }
                };
                // The detail screen starts only when unLockScene calls success; if it never does,
                // the tap has no further effect here.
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
