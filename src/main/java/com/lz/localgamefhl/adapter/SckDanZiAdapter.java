/*
 * Binds single-word list rows with a count and a lock overlay, and on tap opens GsListActivity
 * with the word as its only token word. The word is URL-decoded once during binding. That same
 * decoded text feeds the label, the lock key and the intent extras.
 */
package com.lz.localgamefhl.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.activity.GsListActivity;
import com.lz.localgamefhl.activity.IndexActivity;
import com.lz.localgamefhl.bean.LockPointBean;
import com.lz.localgamefhl.bean.SckDanZiBean;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.utils.LockUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class SckDanZiAdapter extends CommonAdapter<SckDanZiBean.ItemsBean> {
    private IndexActivity mIndexActivity;

    public SckDanZiAdapter(IndexActivity context, int layoutId, List<SckDanZiBean.ItemsBean> datas) {
        super(context, layoutId, datas);
        this.mIndexActivity=context;
    }

    @Override
    protected void convert(ViewHolder holder, SckDanZiBean.ItemsBean itemsBean, int position) {
        TextView tv_word=holder.getView(R.id.tv_word);
        // Empty by default, so a missing word shows a blank label and is sent on as an empty
        // string.
        String word="";
        if (!TextUtils.isEmpty(itemsBean.getWord())){
            word= URLDecoder.decode(itemsBean.getWord());
        }
        tv_word.setText(word);

        TextView tv_gs_cnt=holder.getView(R.id.tv_gs_cnt);
        final String gs_cnt=!TextUtils.isEmpty(itemsBean.getGscnt())?URLDecoder.decode(itemsBean.getGscnt()):"";
        tv_gs_cnt.setText(gs_cnt);


        // The lock key uses the decoded word, so two rows with the same word share one lock state.
        final String imgname="sck_danzi_"+word;
        String lockType=itemsBean.getLocktype();

        // Lock type "1" is checked as "2"; other values pass through unchanged.
        if ("1".equals(lockType)){
            lockType="2";
        }
        LockPointBean lockPointBean=LockUtil.checkUnLockStatus(mContext,imgname,lockType);
        View view_lock_zhezhao=holder.getView(R.id.view_lock_zhezhao);
        ImageView iv_lock_icon=holder.getView(R.id.iv_lock_icon);
        // Both lock views are set on every bind, so recycled rows don't keep a stale lock display.
        if (!lockPointBean.isUnlock()){
            view_lock_zhezhao.setVisibility(View.VISIBLE);
            iv_lock_icon.setVisibility(View.VISIBLE);
        }else {
            view_lock_zhezhao.setVisibility(View.GONE);
            iv_lock_icon.setVisibility(View.GONE);
        }

        final String word1=word;
        holder.setOnClickListener(R.id.fl_item, new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                Intent intent=new Intent(mContext,GsListActivity.class);
                intent.putExtra("mtype","danzi");
                intent.putExtra("word",word1);
                intent.putExtra("total_cnt",gs_cnt);
                // The token list always holds exactly one entry, the word itself, even when that
                // word is empty.
                List<String> ls_lings=new ArrayList<>();
                ls_lings.add(word1);
                intent .putStringArrayListExtra("lingpai_words", (ArrayList<String>) ls_lings);
                mContext.startActivity(intent);
            }
        });
    }
}
