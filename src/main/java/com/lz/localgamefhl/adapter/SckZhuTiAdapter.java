/*
 * Binds theme rows: the decoded theme is shown one character per line with a count and a lock
 * overlay, and a tap opens GsListActivity in "zhuti" mode. Token words come from the item's own
 * words field. That field stays encoded until the tap, when it is decoded and split on spaces.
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
import com.lz.localgamefhl.bean.SckZhuTiBean;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.utils.LockUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SckZhuTiAdapter extends CommonAdapter<SckZhuTiBean.ItemsBean> {

    private IndexActivity mIndexActivity;

    public SckZhuTiAdapter(IndexActivity context, int layoutId, List<SckZhuTiBean.ItemsBean> datas) {
        super(context, layoutId, datas);
        this.mIndexActivity=context;
    }

    @Override
    protected void convert(ViewHolder holder, SckZhuTiBean.ItemsBean itemsBean, int position) {
        TextView tv_word=holder.getView(R.id.tv_word);
        String word="";
        if (!TextUtils.isEmpty(itemsBean.getZhuti())){
            word= URLDecoder.decode(itemsBean.getZhuti());
        }

        //竖着显示字
        if (!TextUtils.isEmpty(word)){
            // Joins characters with newlines so the theme reads vertically; for example "abc"
            // becomes "a\nb\nc", with no break before the first character.
            String sz="";
            for (int i=0;i<word.length();i++){
                char c=word.charAt(i);
                if (i==0){
                    sz=sz+c;
                }else {
                    sz=sz+"\n"+c;
                }
            }
            tv_word.setText(sz);
        }else {
            tv_word.setText("");
        }

        TextView tv_gs_cnt=holder.getView(R.id.tv_gs_cnt);
        final String gs_cnt=!TextUtils.isEmpty(itemsBean.getGscnt())?URLDecoder.decode(itemsBean.getGscnt()):"";
        tv_gs_cnt.setText(gs_cnt);


        // The lock key uses the decoded theme text, so identical themes share one lock state.
        final String imgname="sck_zhuti_"+word;
        String lockType=itemsBean.getLocktype();

        // Lock type "1" is checked as "2"; any other value is passed through unchanged.
        if ("1".equals(lockType)){
            lockType="2";
        }
        LockPointBean lockPointBean=LockUtil.checkUnLockStatus(mContext,imgname,lockType);
        View view_lock_zhezhao=holder.getView(R.id.view_lock_zhezhao);
        ImageView iv_lock_icon=holder.getView(R.id.iv_lock_icon);
        // Both lock views are set on every bind, so a recycled row never shows the previous item's
        // lock.
        if (!lockPointBean.isUnlock()){
            view_lock_zhezhao.setVisibility(View.VISIBLE);
            iv_lock_icon.setVisibility(View.VISIBLE);
        }else {
            view_lock_zhezhao.setVisibility(View.GONE);
            iv_lock_icon.setVisibility(View.GONE);
        }

        final String zhuti=word;
        // The words field is captured still encoded; decoding is deferred to the click.
        final String words=itemsBean.getWords();
        holder.setOnClickListener(R.id.fl_item, new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                Intent intent=new Intent(mContext,GsListActivity.class);
                intent.putExtra("mtype","zhuti");
                intent.putExtra("word",zhuti);
                intent.putExtra("total_cnt",gs_cnt);
                // When the words field is empty, the lingpai_words extra is left out entirely
                // rather than sent as an empty list.
                if (!TextUtils.isEmpty(words)){
                    // Splits on single spaces, so "x y" gives ["x", "y"], while two spaces in a
                    // row leave an empty entry between them.
                    String[] ls_words= URLDecoder.decode(words).split(" ");
                    intent .putStringArrayListExtra("lingpai_words",new ArrayList<>(Arrays.asList(ls_words)));
                }
                mContext.startActivity(intent);
            }
        });
    }
}
