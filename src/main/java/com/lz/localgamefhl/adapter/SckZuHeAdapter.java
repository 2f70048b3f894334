/*
 * Binds combination rows: the decoded combination is shown one character per line with a count and
 * a lock overlay. A tap opens GsListActivity in "zuhe" mode with the combination as its only token
 * word. The same decoded text is used for the label, the lock key and every extra.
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
import com.lz.localgamefhl.bean.SckZuHeBean;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.utils.LockUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class SckZuHeAdapter extends CommonAdapter<SckZuHeBean.ItemsBean> {
    private IndexActivity mIndexActivity;

    public SckZuHeAdapter(IndexActivity context, int layoutId, List<SckZuHeBean.ItemsBean> datas) {
        super(context, layoutId, datas);
        this.mIndexActivity=context;
    }

    @Override
    protected void convert(ViewHolder holder, SckZuHeBean.ItemsBean itemsBean, int position) {
        TextView tv_word=holder.getView(R.id.tv_word);
        // The empty default keeps a missing field from producing a null label or extra.
        String word="";
        if (!TextUtils.isEmpty(itemsBean.getZuhe())){
            word= URLDecoder.decode(itemsBean.getZuhe());
        }

        //竖着显示字
        if (!TextUtils.isEmpty(word)){
            // Builds the vertical text by putting a newline before every character except the
            // first; for example "ab" becomes "a\nb".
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

        // The lock key comes from the decoded text, so equal combinations share one lock state.
        final String imgname="sck_zuhe_"+word;
        String lockType=itemsBean.getLocktype();

        // Lock type "1" is checked as "2"; other values are passed through as they are.
        if ("1".equals(lockType)){
            lockType="2";
        }
        LockPointBean lockPointBean=LockUtil.checkUnLockStatus(mContext,imgname,lockType);
        View view_lock_zhezhao=holder.getView(R.id.view_lock_zhezhao);
        ImageView iv_lock_icon=holder.getView(R.id.iv_lock_icon);
        // The overlay and icon are set on every bind, so recycled views always reflect this row's
        // lock state.
        if (!lockPointBean.isUnlock()){
            view_lock_zhezhao.setVisibility(View.VISIBLE);
            iv_lock_icon.setVisibility(View.VISIBLE);
        }else {
            view_lock_zhezhao.setVisibility(View.GONE);
            iv_lock_icon.setVisibility(View.GONE);
        }

        final String zuhe=word;
        holder.setOnClickListener(R.id.fl_item, new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                Intent intent=new Intent(mContext,GsListActivity.class);
                intent.putExtra("mtype","zuhe");
                intent.putExtra("word",zuhe);
                intent.putExtra("total_cnt",gs_cnt);
                // The token list holds the whole combination as a single entry, not its separate
                // characters.
                List<String> ls_lings=new ArrayList<>();
                ls_lings.add(zuhe);
                intent .putStringArrayListExtra("lingpai_words", (ArrayList<String>) ls_lings);
                mContext.startActivity(intent);
            }
        });
    }
}
