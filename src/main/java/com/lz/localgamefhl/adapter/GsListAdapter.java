/*
 * Binds each poem row in a RecyclerView list. It decodes the URL-encoded title, dynasty, author
 * and text, cuts the text into its first four punctuation-ended sentences, lays them out on two or
 * four lines and colours matching words. When there is no shared word list, or the mode string is
 * "chaoji", each item's own two words are coloured; otherwise every word in the shared list is
 * coloured. A click opens GSDetailActivity with the poem id and, depending on mode, a word list
 * and timian.
 */
package com.lz.localgamefhl.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.activity.GSDetailActivity;
import com.lz.localgamefhl.bean.GsBean;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.utils.TextFormatUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class GsListAdapter extends CommonAdapter<GsBean> {

    /**
     * When null, rows fall back to colouring each item's own words. Outside "chaoji" mode it is
     * also sent unchanged to the detail screen on click.
     */
    private List<String> mListAllLingPai;//需要在古诗中高亮显示的令牌词
    /**
     * Only the value "chaoji" is checked. It selects per-item colouring and makes a click send the
     * item's own words plus timian.
     */
    private String mStringMtype;

    public GsListAdapter(Context context, int layoutId, List<GsBean> datas,List<String> listAllLingPai,String mtype) {
        super(context, layoutId, datas);
        mListAllLingPai=listAllLingPai;
        mStringMtype=mtype;
    }

    @Override
    protected void convert(ViewHolder holder,  GsBean item, int position) {
        //加粗诗名字
        TextView tvTitle=holder.getView(R.id.tv_title);
        tvTitle.getPaint().setFakeBoldText(true);
        String title=item.getTitle();
        tvTitle.setText(TextUtils.isEmpty(title)?"":URLDecoder.decode(title));


        //诗朝代，作者
        TextView tvAuthor=holder.getView(R.id.tv_author);
        String chaodai=item.getChaodai();
        if(!TextUtils.isEmpty(chaodai)){
            // Dynasty is wrapped in square brackets, so the row reads "[dynasty]" alone or
            // "[dynasty] author".
            chaodai="["+URLDecoder.decode(chaodai)+"]";
        }else {
            chaodai="";
        }
        String author=item.getAuthor();
        if(!TextUtils.isEmpty(author)){
            author=URLDecoder.decode(author);
        }
        tvAuthor.setText(TextUtils.isEmpty(author)?chaodai:chaodai+" "+author);


        //题面去标点
        final String timian=TextUtils.isEmpty(item.getTimian())?"":TextFormatUtil.replaceAllBiaoDian(URLDecoder.decode(item.getTimian()));

        String word1=TextUtils.isEmpty(item.getWord1())?"":URLDecoder.decode(item.getWord1());

        String word2=TextUtils.isEmpty(item.getWord2())?"":URLDecoder.decode(item.getWord2());

        // Holds the item's own one or two words. Empty words are left out so indexOf never runs on
        // "", which would match at 0.
        final List<String> allLingPai=new ArrayList<>();
        if(!TextUtils.isEmpty(word1)){
            allLingPai.add(word1);
        }
        if(!TextUtils.isEmpty(word2)){
            allLingPai.add(word2);
        }

        TextView tvContent=holder.getView(R.id.tv_gs_content);
        String zhengwen=item.getZhengwen();
        if(!TextUtils.isEmpty(zhengwen)){
            zhengwen=URLDecoder.decode(zhengwen);
            String currentWord="";
            String sentence1="";
            String sentence2="";
            String sentence3="";
            String sentence4="";
            int localBiaoDianCnt=0;//当前标点
            char[] arr=zhengwen.toCharArray();
            // Each character, its mark included, is appended before the test, so every sentence
            // keeps its trailing mark, e.g. "白日依山尽，".
            for(char ch:arr){
                currentWord=currentWord+ch;
                String str=ch+"";
                // \p{P} is the Unicode punctuation category, so full-width marks such as "，" and
                // "。" count.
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
                        // The scan stops at the fourth mark, and the rest of the poem is never
                        // shown.
                        break;
                    }
                }
            }

            //未遇到第4个标点时，只有已有3句才取剩余部分作为第4句
            if(TextUtils.isEmpty(sentence4)){
                // With exactly three marks, the unfinished tail becomes the fourth sentence. With
                // fewer marks the tail is dropped, e.g. "A，B。C" gives only "A，" and "B。".
                sentence4=localBiaoDianCnt==3?currentWord:"";
            }
            //每句都不超过10个字则每行放两句  否则每句一行
            String strAll;
            // Lengths include the mark, so a five-character line is 6 and a seven-character line
            // is 8, both within 10. That gives "白日依山尽，黄河入海流。\n欲穷千里目，更上一层楼。"; any sentence over 10
            // puts each sentence on its own line.
            if(sentence1.length()<=10&&sentence2.length()<=10&&sentence3.length()<=10&&sentence4.length()<=10){
                strAll=sentence1+sentence2+"\n"+sentence3+sentence4;
            }else {
                strAll=sentence1+"\n"+sentence2+"\n"+sentence3+"\n"+sentence4;
            }

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(strAll);
            //给哪个段文字上色  就对这个段设置上颜色  段开始结束段落
            if(mListAllLingPai==null||"chaoji".equals(mStringMtype)){//超级令牌模式
                String strNoBiaoDian=TextFormatUtil.replaceAllBiaoDian(strAll);
                // Words are coloured only if the shown text and timian contain one another once
                // both lose punctuation. An empty timian always passes.
                if(strNoBiaoDian.contains(timian)||timian.contains(strNoBiaoDian)){
                    List<String> listFind=new ArrayList<>();
                    int oneIndex=-1;//第一个找到的的位置
                    for(int i=0;i<allLingPai.size();i++){
                        String lppri=allLingPai.get(i);
                        // indexOf finds only the first occurrence, so a repeated word is coloured
                        // once.
                        if(strAll.indexOf(lppri)>=0){
                            int start=strAll.indexOf(lppri);
                            // Positions are stored as "start_end" and parsed back below. The end
                            // is exclusive, as setSpan expects.
                            String posiStr=start+"_"+(start+lppri.length());
                            // Keeps the earliest match at index 0: a match before every earlier
                            // one goes to the front, and later ones are appended. E.g. word1 at 8
                            // and word2 at 2 gives ["2_4","8_10"].
                            if(oneIndex<0||(oneIndex>=0&&oneIndex>start)){//自己是第一个或者在某次之前
                                listFind.add(0,posiStr);
                                oneIndex=start;
                            }else {
                                listFind.add(posiStr);
                            }
                        }
                    }

                    if(listFind.size()>0){
                        for(int p=0;p<listFind.size();p++){
                            // The earliest word gets the first colour, and any later word gets the
                            // second.
                            int fcolor= p==0?Color.parseColor("#7a8db9"):Color.parseColor("#d88977");
                            ForegroundColorSpan colorSpan=new ForegroundColorSpan(fcolor);
                            String posiarr=listFind.get(p);
                            String[] posi=posiarr.split("_");
                            spannableStringBuilder.setSpan(colorSpan,Integer.parseInt(posi[0]), Integer.parseInt(posi[1]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }else {//非超级令牌模式
                if(!TextUtils.isEmpty(strAll)){
                    // Each shared word found is coloured at its first occurrence with one colour;
                    // words absent from the text are skipped.
                    for(String lingpai:mListAllLingPai){
                        if(strAll.indexOf(lingpai)>=0){
                            int fcolor=Color.parseColor("#d88977");
                            ForegroundColorSpan colorSpan=new ForegroundColorSpan(fcolor);
                            spannableStringBuilder.setSpan(colorSpan, strAll.indexOf(lingpai), strAll.indexOf(lingpai)+lingpai.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
            tvContent.setText(spannableStringBuilder);
        }else {
            tvContent.setText("");
        }

        final String gsid=item.getGsid();
        holder.setOnClickListener(R.id.fl_item, new CustClickListener() {

            @Override
            protected void onViewClick(View view) {
                Intent intent=new Intent(mContext,GSDetailActivity.class);
                intent.putExtra("gsid",gsid);
                // Outside chaoji mode the shared list is sent only when present, so a null list
                // leaves the extra out.
                if(!"chaoji".equals(mStringMtype)){
                    if(mListAllLingPai!=null){
                        intent.putStringArrayListExtra("lingpai_words",(ArrayList<String>) mListAllLingPai);
                    }
                }else {
                    // In chaoji mode the item's own words and its punctuation-free timian are sent
                    // instead.
                    intent.putStringArrayListExtra("lingpai_words",(ArrayList<String>) allLingPai);
                    intent.putExtra("timian",timian);
                }
                mContext.startActivity(intent);

             }
        });
    }
}
