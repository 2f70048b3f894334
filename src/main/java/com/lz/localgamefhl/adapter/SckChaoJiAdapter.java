/*
 * Binds list rows that pair two words, each shown one character per line, with a count and a lock
 * overlay. Tapping a row opens GsListActivity with both words and a list of token words. The token
 * words come from the theme list passed in through setZhuti_words. The click handler reads that
 * list at tap time, so it may be set after binding as long as it is set before the tap. The lock
 * state of each row is looked up from the item's id and lock type.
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
import com.lz.localgamefhl.bean.SckChaoJiBean;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.utils.LockUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class SckChaoJiAdapter extends CommonAdapter<SckChaoJiBean.ItemsBean> {
    private IndexActivity mIndexActivity;
    /**
     * Theme entries matched by exact text against multi-character words; while this is null, such
     * words contribute no token words.
     */
    private List<SckChaoJiBean.ZhutiWordsBean> zhuti_words;
    public void setZhuti_words(List<SckChaoJiBean.ZhutiWordsBean> zhuti_words) {
        this.zhuti_words = zhuti_words;
    }

    public SckChaoJiAdapter(IndexActivity context, int layoutId, List<SckChaoJiBean.ItemsBean> datas) {
        super(context, layoutId, datas);
        this.mIndexActivity=context;
    }

    @Override
    protected void convert(ViewHolder holder, SckChaoJiBean.ItemsBean itemsBean, int position) {
        TextView tv_words1=holder.getView(R.id.tv_words1);
        TextView tv_words2=holder.getView(R.id.tv_words2);

        // Both words start empty, so a missing field gives an empty label and empty extras rather
        // than null.
        String word1="";
        String word2="";
        if (!TextUtils.isEmpty(itemsBean.getWords1())){
            word1= URLDecoder.decode(itemsBean.getWords1());
        }

        if (!TextUtils.isEmpty(itemsBean.getWords2())){
            word2= URLDecoder.decode(itemsBean.getWords2());
        }

        //竖着显示字
        if (!TextUtils.isEmpty(word1)){
            // Puts a newline between characters so the text reads top to bottom; for example "abc"
            // becomes "a\nb\nc", with no leading or trailing break.
            String sz="";
            for (int i=0;i<word1.length();i++){
                char c=word1.charAt(i);
                if (i==0){
                    sz=sz+c;
                }else {
                    sz=sz+"\n"+c;
                }
            }
            tv_words1.setText(sz);
        }else {
            tv_words1.setText("");
        }

        if (!TextUtils.isEmpty(word2)){
            String sz="";
            for (int i=0;i<word2.length();i++){
                char c=word2.charAt(i);
                if (i==0){
                    sz=sz+c;
                }else {
                    sz=sz+"\n"+c;
                }
            }
            tv_words2.setText(sz);
        }else {
            tv_words2.setText("");
        }



        TextView tv_gs_cnt=holder.getView(R.id.tv_gs_cnt);
       // The count is kept as decoded text and passed on unchanged as the total_cnt extra.
       final String gs_cnt=!TextUtils.isEmpty(itemsBean.getGscnt())?URLDecoder.decode(itemsBean.getGscnt()):"";
        tv_gs_cnt.setText(gs_cnt);


        final String id=itemsBean.getCjid();
        // The lock key is built from the item's id, so rows sharing an id share one lock state.
        final String imgname="sck_chaoji_"+id;
        String lockType=itemsBean.getLocktype();

        // Lock type "1" is checked as "2"; any other value, including null, is passed through
        // unchanged.
        if ("1".equals(lockType)){
            lockType="2";
        }
        LockPointBean lockPointBean=LockUtil.checkUnLockStatus(mContext,imgname,lockType);
        View view_lock_zhezhao=holder.getView(R.id.view_lock_zhezhao);
        ImageView iv_lock_icon=holder.getView(R.id.iv_lock_icon);
        // The overlay and icon are set on every bind, so a recycled view never keeps the previous
        // row's lock display.
        if (!lockPointBean.isUnlock()){
            view_lock_zhezhao.setVisibility(View.VISIBLE);
            iv_lock_icon.setVisibility(View.VISIBLE);
        }else {
            view_lock_zhezhao.setVisibility(View.GONE);
            iv_lock_icon.setVisibility(View.GONE);
        }

        // Final copies of the decoded words let the click handler capture them.
        final String words1=word1;
        final String words2=word2;
        holder.setOnClickListener(R.id.fl_item, new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                Intent intent=new Intent(mContext,GsListActivity.class);
                intent.putExtra("mtype","chaoji");
                intent.putExtra("word1",words1);
                intent.putExtra("word2",words2);
                intent.putExtra("chaoji_id",id);
                intent.putExtra("total_cnt",gs_cnt);
                List<String> ls_words=new ArrayList<>();
                //取第一个词的令牌词
                if (words1.length()==1){
                    ls_words.add(words1);
                }else if (words1.length()>=2){
                    // A longer word adds the words of every theme entry whose text equals it, so
                    // duplicate entries add their words more than once.
                    if (zhuti_words!=null){
                        for (SckChaoJiBean.ZhutiWordsBean itemBean : zhuti_words) {
                            if (words1.equals(itemBean.getZhuti())){
                                List<String> lwords=itemBean.getWords();
                                if (lwords!=null&&lwords.size()>0){
                                    ls_words.addAll(lwords);
                                }
                            }
                        }
                    }
                }

                //取第二个词的令牌词
                if (words2.length()==1){
                    ls_words.add(words2);
                }else if (words2.length()>=2){
                    if (zhuti_words!=null){
                        for (SckChaoJiBean.ZhutiWordsBean itemBean : zhuti_words) {
                            if (words2.equals(itemBean.getZhuti())){
                                List<String> lwords=itemBean.getWords();
                                if (lwords!=null&&lwords.size()>0){
                                    ls_words.addAll(lwords);
                                }
                            }
                        }
                    }
                }

                // The cast holds because ls_words was created as an ArrayList; the first word's
                // tokens come before the second's.
                intent .putStringArrayListExtra("lingpai_words", (ArrayList<String>) ls_words);
                mContext.startActivity(intent);
            }
        });
    }
}
