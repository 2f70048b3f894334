/*
 * Binds each saved poem on the collection screen and lets the user open it or toggle its saved
 * state. Title, dynasty, author and text are decoded and split into sentences as in the poem list,
 * without word colouring. Tapping the row starts GSDetailActivity for a result with request code
 * 3. Tapping the icon runs a CollectionUtils add or remove through ThreadPoolUtils and changes the
 * bean's hasCollection flag only on success. It then, on the UI thread, swaps the icon and reports
 * 1 for added or 0 for removed through iOnBtnClick.
 */
package com.lz.localgamefhl.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.activity.GSDetailActivity;
import com.lz.localgamefhl.activity.MyCollectionActivity;
import com.lz.localgamefhl.bean.GsBean;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.interfac.IOnBtnClick;
import com.lz.localgamefhl.utils.CollectionUtils;
import com.lz.localgamefhl.utils.ScreenUtils;
import com.lz.localgamefhl.utils.ThreadPoolUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLDecoder;
import java.util.List;
import java.util.regex.Pattern;

public class MyCollectionAdapter extends CommonAdapter<GsBean> {
    private int mIntTopMargin;
    /**
     * Typed as MyCollectionActivity rather than a plain Context because the clicks need
     * startActivityForResult, runOnUiThread and setmRunnableAfterBuyVip.
     */
    private MyCollectionActivity mActivity;

    /**
     * Optional listener told of each successful toggle; when it is null the report is skipped.
     */
    private IOnBtnClick iOnBtnClick;

    public void setiOnBtnClick(IOnBtnClick iOnBtnClick) {
        this.iOnBtnClick = iOnBtnClick;
    }

    public MyCollectionAdapter(MyCollectionActivity context,int layoutId, List<GsBean> datas) {
        super(context, layoutId, datas);
        mIntTopMargin= ScreenUtils.dp2px(context,11);
        mActivity=context;
    }

    @Override
    protected void convert(ViewHolder holder, final GsBean gsBean, final int position) {
        //加粗诗名字
        TextView tvTitle=holder.getView(R.id.tv_title);
        tvTitle.getPaint().setFakeBoldText(true);
        String title=gsBean.getTitle();
        // The decoded title is kept because the row click sends it as the "title" extra.
        title=TextUtils.isEmpty(title)? "":URLDecoder.decode(title);
        tvTitle.setText(title);

        //诗朝代，作者
        TextView tvAuthor=holder.getView(R.id.tv_author);
        String chaodai=gsBean.getChaodai();
        if(!TextUtils.isEmpty(chaodai)){
            // Same format as the poem list: "[dynasty]" alone, or "[dynasty] author".
            chaodai="["+URLDecoder.decode(chaodai)+"]";
        }else {
            chaodai="";
        }
        String author=gsBean.getAuthor();
        if(!TextUtils.isEmpty(author)){
            author=URLDecoder.decode(author);
        }
        tvAuthor.setText(TextUtils.isEmpty(author)?chaodai:chaodai+" "+author);

        TextView tvContent=holder.getView(R.id.tv_gs_content);
        String zhengwen=gsBean.getZhengwen();
        if(!TextUtils.isEmpty(zhengwen)){
            zhengwen=URLDecoder.decode(zhengwen);
            String currentWord="";
            String sentence1="";
            String sentence2="";
            String sentence3="";
            String sentence4="";
            int localBiaoDianCnt=0;//当前标点
            char[] arr=zhengwen.toCharArray();
            for(char ch:arr){
                currentWord=currentWord+ch;
                String str=ch+"";
                // \p{P} matches Unicode punctuation, so full-width marks end sentences, and each
                // sentence keeps its mark.
                boolean b1= Pattern.matches("\\p{P}", str);
                //b1为true表示是标点符号
                if(b1){//遇到标点换行输出
                    localBiaoDianCnt++;
                    if(localBiaoDianCnt==1){
                        sentence1=currentWord;
                        currentWord="";
                    }

                    if(localBiaoDianCnt==2){
                        sentence2=currentWord;
                        currentWord="";
                    }
                    if(localBiaoDianCnt==3){
                        sentence3=currentWord;
                        currentWord="";
                    }
                    if(localBiaoDianCnt==4){
                        sentence4=currentWord;
                        break;
                    }
                }
            }

            //未遇到第4个标点时，只有已有3句才取剩余部分作为第4句
            if(TextUtils.isEmpty(sentence4)){
                // With exactly three marks the tail is the fourth sentence; with fewer than three
                // the tail is dropped.
                sentence4=localBiaoDianCnt==3?currentWord:"";
            }
            //每句都不超过10个字则每行放两句  否则每句一行
            String strAll;
            // Lengths count the trailing mark, so five- and seven-character lines (6 and 8) sit
            // two per line. Anything longer than 10 gives four lines.
            if(sentence1.length()<=10&&sentence2.length()<=10&&sentence3.length()<=10&&sentence4.length()<=10){
                strAll=sentence1+sentence2+"\n"+sentence3+sentence4;
            }else {
                strAll=sentence1+"\n"+sentence2+"\n"+sentence3+"\n"+sentence4;
            }
            // Plain text, with no word colouring in this list.
            tvContent.setText(strAll);
        }else {
            tvContent.setText("");
        }

        LinearLayout llItem=holder.getView(R.id.ll_item);
        final String gsid=gsBean.getGsid();
        final String finalTitle = title;
        llItem.setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View view) {
                Intent intent=new Intent(mActivity,GSDetailActivity.class);
                intent.putExtra("gsid",gsid);
                intent.putExtra("title", finalTitle);
                // The extras carry the saved state at click time and a needBackCollectionResult
                // flag. The result returns to mActivity's onActivityResult with request code 3.
                intent.putExtra("isCollection",gsBean.isHasCollection());
                intent.putExtra("needBackCollectionResult",true);
                mActivity.startActivityForResult(intent,3);
            }
        });

        final ImageView ivSc=holder.getView(R.id.iv_sc);
        // The icon follows the bean flag on every bind, so a toggle that changed the flag shows
        // correctly after rebinding.
        if(gsBean.isHasCollection()){
            ivSc.setImageResource(R.mipmap.play_icon_sced);
        }else {
            ivSc.setImageResource(R.mipmap.play_icon_sc);
        }

        ivSc.setOnClickListener(new CustClickListener() {

            @Override
            public void onViewClick(View view) {
                // The collection change runs through ThreadPoolUtils.execute, so every view change
                // below is posted back with runOnUiThread.
                ThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        if(gsBean==null){
                            return;
                        }

                        if(gsBean.isHasCollection()){//已收藏  移除收藏
                           // Removal is by gsid. The flag is cleared only when it returns true, so
                           // a failed removal leaves both the flag and the icon unchanged.
                           boolean result=CollectionUtils.getInstance().removeCollect(mActivity,gsBean.getGsid());
                           if(result){
                               gsBean.setHasCollection(false);
                           }

                            if(result&& ivSc!=null){
                                if(mActivity instanceof Activity){
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(iOnBtnClick!=null){
                                                iOnBtnClick.onClick(0);//表示减少
                                            }
                                            ivSc.setImageResource(R.mipmap.play_icon_sc);
                                        }
                                    });
                                }
                           }
                        }else {//未收藏   添加收藏
                            // Adding takes the whole bean. On false, the flag stays unset and no
                            // UI change or callback happens.
                            boolean result=CollectionUtils.getInstance().addCollect(mActivity,gsBean);
                            if(result){
                                gsBean.setHasCollection(true);
                            }else {
                                //购买会员后重新触发收藏
                                mActivity.setmRunnableAfterBuyVip(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(ivSc!=null){
                                            // performClick replays this listener, which reads the
                                            // flag again and retries the add.
                                            ivSc.performClick();
                                        }
                                    }
                                });
                            }

                            if(result&& ivSc!=null){
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(iOnBtnClick!=null){
                                            iOnBtnClick.onClick(1);//表示增加
                                        }
                                        ivSc.setImageResource(R.mipmap.play_icon_sced);
                                    }
                                });
                            }
                        }
                    }
                });
            }
        });
    }
}
