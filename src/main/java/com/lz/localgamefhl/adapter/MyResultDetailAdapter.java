/*
 * Binds one row of per-word results: the word shown vertically, its count and its best record. A
 * word containing "+" is a pair, shown in two columns inside fl_chaoji_lingpai. Any other word is
 * shown in tv_lingpai. Each word is written one character per line, so the TextView stacks it
 * vertically.
 */
package com.lz.localgamefhl.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.bean.MyResultBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class MyResultDetailAdapter extends CommonAdapter<MyResultBean> {

    public MyResultDetailAdapter(Context context, int layoutId, List<MyResultBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, MyResultBean item, int position) {
        TextView tv_lingpai=holder.getView(R.id.tv_lingpai);
        FrameLayout fl_chaoji_lingpai=holder.getView(R.id.fl_chaoji_lingpai);
        TextView tv_words1=holder.getView(R.id.tv_cj_words1);
        TextView tv_words2=holder.getView(R.id.tv_cj_words2);

        String lingpaiWord=item.getWord();
        if(!TextUtils.isEmpty(lingpaiWord)){
            // A "+" marks a pair. split uses "\\+" because it takes a regex, and a bare "+" is a
            // quantifier.
            boolean isChaoji=lingpaiWord.contains("+");
            if(isChaoji){
                tv_lingpai.setVisibility(View.GONE);
                fl_chaoji_lingpai.setVisibility(View.VISIBLE);
                String[] words=lingpaiWord.split("\\+");
                String word1=words[0];
                String word2=words[1];
                if(!TextUtils.isEmpty(word1)){
                    String strWord1="";
                    // A newline goes before every character but the first, e.g. "春风" becomes
                    // "春\n风".
                    for(int i=0;i<word1.length();i++){
                        char word=word1.charAt(i);
                        if(i==0){
                            strWord1=strWord1+word;
                        }else {
                            strWord1=strWord1+"\n"+word;
                        }
                    }
                    tv_words1.setText(strWord1);
                }else {
                    tv_words1.setText("");
                }

                if(!TextUtils.isEmpty(word2)){
                    String strWord2="";
                    for(int i=0;i<word2.length();i++){
                        char word=word2.charAt(i);
                        if(i==0){
                            strWord2=strWord2+word;
                        }else {
                            strWord2=strWord2+"\n"+word;
                        }
                    }
                    tv_words2.setText(strWord2);
                }else {
                    tv_words2.setText("");
                }
            }else {
                tv_lingpai.setVisibility(View.VISIBLE);
                fl_chaoji_lingpai.setVisibility(View.GONE);

                String strdata="";
                // The same layout built the other way, with a newline after every character but
                // the last: "春风" becomes "春\n风".
                for(int i=0;i<lingpaiWord.length();i++){
                    char word=lingpaiWord.charAt(i);
                    if(i== lingpaiWord.length()-1){
                        strdata=strdata+word;
                    }else {
                        strdata=strdata+word+"\n";
                    }
                }
                tv_lingpai.setText(strdata);

                // Multi-character words use 20dp, and a single character uses 23dp.
                if(lingpaiWord.length()>1){
                    tv_lingpai.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
                }else {
                    tv_lingpai.setTextSize(TypedValue.COMPLEX_UNIT_DIP,23);
                }
            }
        }else {
            // A null or empty word hides both the single and the pair views.
            tv_lingpai.setText("");
            tv_lingpai.setVisibility(View.GONE);
            fl_chaoji_lingpai.setVisibility(View.GONE);
        }

        TextView tv_cnt=holder.getView(R.id.tv_tz_cnt);
        // Concatenating with "" turns the value into text, so a number is never passed to
        // setText(int), which takes a resource id.
        tv_cnt.setText(""+item.getTzcnt());

        TextView tx_max=holder.getView(R.id.tv_max_record);
        tx_max.setText(""+item.getBestRecord());
    }
}
