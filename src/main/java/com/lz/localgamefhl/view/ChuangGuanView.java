/*
 * Shows one level of a poem-filling game as an Android FrameLayout. setLevelData picks the header
 * and background for the current mode and shows a shortened poem preview. It then splits the
 * question at punctuation into rows, builds a shuffled grid of candidate characters, hands both
 * grids to AnswerFhlQuestionAdapter and enables play. Results arrive through the IOplayGameStatus
 * callbacks, which play right or wrong animations, reveal the poem and the next-level panel, and
 * forward each event to an IOnChuangGuanViewStatus listener. Clicks pass through one
 * CustClickListener guarded by AntiShake. Tips cost stamina through TiLiUtil and are capped by a
 * counter stored in AccountManager, so setmStringMtype must run before setLevelData because the
 * mode string drives both the layout and the tip scene.
 */
package com.lz.localgamefhl.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.TextViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lz.localgamefhl.R;
import com.lz.localgamefhl.activity.GSDetailActivity;
import com.lz.localgamefhl.adapter.game.AnswerFhlQuestionAdapter;
import com.lz.localgamefhl.adapter.game.FhlAnswerShowAdapter;
import com.lz.localgamefhl.adapter.game.FhlQuestionShowAdapter;
import com.lz.localgamefhl.bean.GsBean;
import com.lz.localgamefhl.bean.TiliBean;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.interfac.IOnChuangGuanViewStatus;
import com.lz.localgamefhl.interfac.IOplayGameStatus;
import com.lz.localgamefhl.interfac.ISuccess;
import com.lz.localgamefhl.utils.AccountManager;
import com.lz.localgamefhl.utils.CollectionUtils;
import com.lz.localgamefhl.utils.FloatShowManager;
import com.lz.localgamefhl.utils.ScreenUtils;
import com.lz.localgamefhl.utils.ShakeUtils.AntiShake;
import com.lz.localgamefhl.utils.ThreadPoolUtils;
import com.lz.localgamefhl.utils.TiLiUtil;
import com.lz.localgamefhl.utils.ToastUtils;
import com.lz.localgamefhl.utils.UserAccountUtil;
import com.lz.localgamefhl.utils.db.DbService;
import com.lz.lzadutis.utils.CalendarUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * Description: 闯关 页面
 */
public class ChuangGuanView extends FrameLayout implements IOplayGameStatus {

    /**
     * Mode string compared against the literal keys in the isXxxType helpers; while it is null
     * every one of those checks is false.
     */
    private String mStringMtype;
    /**
     * Stamina scene used for tips, derived from mStringMtype in setmStringMtype; when empty,
     * canTsTiLiEnable returns false, so tips are refused.
     */
    private String mStringTsTiLiScene;//提示伴随的体力使用场景

    /**
     * True only after setLevelData has built both grids, and reset to false by levelClear; it
     * gates the tip button and is mirrored into the answer adapter.
     */
    private boolean mBooleanCanGameClick;

    private FrameLayout mFrameBottoomGridContainer;//底部选择多宫格的容器布局
    private FrameLayout mFrameTishiFloat;//提示 浮层
    private ImageView mImageSC;//收藏
    private LinearLayout mLinearQuestionContainer;
    private LinearLayout mLinearAnswerDes;//提示和答案的说明
    private FrameLayout mFrameNextLevelContent;//闯关成功之 下一关
    private FrameLayout mFrameNextLevelBtn;//闯关成功之 下一关
    private LinearLayout mLinearGsContent;
    private LinearLayout mLinearGsYuanWen;

    /**
     * Layout values passed to showAnsers: 5 columns, with the gap and cell size converted from 8
     * dp and 56 dp by ScreenUtils in initView.
     */
    private int mIntBottomGridLineNum;//底部宫格 每行放几个
    private int mIntBottomGridSize;//底部宫格  的大小 px单位
    private int mIntBottomGridJianju;//底部宫格  宫格间距大小 px单位
    private int mIntScreenWidth;//屏幕的宽度，px

    private AntiShake mAntiShake;

    private AnswerFhlQuestionAdapter mAnswerQuestionAdapter;
    private FhlQuestionShowAdapter mQuestionShowAdapter;
    private FhlAnswerShowAdapter mAnswerShowAdapter;

    private TextView mTextTishiContent;
    private TextView mTextGsTitle;//古诗标题
    private TextView mTextGsContet;//古诗 内容
    private TextView mTextGsAuthor;//古诗朝代和作者

    private ImageView mImageBgNoLingPai;//无领牌
    private ImageView mImageBgDanZi;//单字
    private ImageView mImageBgZhuTi;//主题
    private ImageView mImageBgChaoJi;//超级闯关提示词
    private ImageView mImageBgZuHe;//组合
    private ImageView mImageTopNoLingPai;//无领牌-最顶部 提示文字
    private FitSizeTextView mTextLingPai;//领牌

    private FrameLayout mFrameTop_dz_zh_zt;//单字 组合 主题 布局
    private FrameLayout mFrameTop_cj;//超级闯关
    private TextView mTextCjWrods1,mTextCjWrods2;

    private GsBean mGsBean;

    private IOnChuangGuanViewStatus iOnChuangGuanViewStatus;
    private FrameLayout mFrameTiShiBtn;//闯关界面 提示按钮
    /**
     * Set once a tip has been paid for in this level, so later taps reopen the tip panel without
     * charging again; cleared by levelClear.
     */
    private boolean mBooleanHasShowTs;//标记是否展示过提示

    private ExpandLinearLayout mExpandLinearLayout;
    private ImageView mImageRightOrWrongIcon;

    /**
     * Handles kept so a running fade can be stopped before a new one starts on the same view.
     */
    private YoYo.YoYoString mRightOrWrongAnimation,mGsywAnimation,mFrameNextLevelAnimation;

    private FrameLayout mFrameFloat;

    private Context mContext;
    public ChuangGuanView(Context context) {
        this(context,null);
    }

    public ChuangGuanView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ChuangGuanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mAntiShake = new AntiShake();
        initView(context);
    }

    public void setmFrameFloat(FrameLayout mFrameFloat) {
        this.mFrameFloat = mFrameFloat;
    }

    /**
     * Also resolves the tip stamina scene, so this must be called before the tip button can work.
     */
    public void setmStringMtype(String mStringMtype) {
        this.mStringMtype = mStringMtype;
        mStringTsTiLiScene = TiLiUtil.getCgTsTiLiScene(mStringMtype);
    }

    public void setiOnChuangGuanViewStatus(IOnChuangGuanViewStatus iOnChuangGuanViewStatus) {
        this.iOnChuangGuanViewStatus = iOnChuangGuanViewStatus;
    }

    /**
     * 初始化view
     */
    private void initView(Context context) {

        mContext = context;

        // The whole layout is inflated as a single child, so every later lookup and listener is
        // wired on that child before it is added.
        setClipChildren(false);//必须设置 允许子view 超出父view显示

        View view = View.inflate(getContext(), R.layout.view_chuangguan, null);

        mImageBgNoLingPai = view.findViewById(R.id.iv_bg_no_lingpai);
        mImageBgDanZi = view.findViewById(R.id.iv_bg_danzi);
        mImageBgZuHe = view.findViewById(R.id.iv_bg_zuhe);
        mImageBgZhuTi = view.findViewById(R.id.iv_bg_zhuti);
        mImageBgChaoJi = view.findViewById(R.id.iv_bg_chaoji);
        mTextLingPai = view.findViewById(R.id.tv_fhl_word);
        mImageTopNoLingPai = view.findViewById(R.id.iv_top_no_lingpai);
        mFrameTop_dz_zh_zt = view.findViewById(R.id.fl_top_dz_zh_zt);
        mFrameTop_cj = view.findViewById(R.id.fl_top_cj);
        mTextCjWrods1 = view.findViewById(R.id.tv_cj_words1);
        mTextCjWrods2 = view.findViewById(R.id.tv_cj_words2);

        mLinearQuestionContainer = view.findViewById(R.id.ll_question_container);
        mExpandLinearLayout = view.findViewById(R.id.expandlinearlayout);

        mImageRightOrWrongIcon = view.findViewById(R.id.iv_right_or_wrong_icon);
        // The right/wrong icon starts hidden and is shown only by onGameFailed or onGameSuccess.
        mImageRightOrWrongIcon.setVisibility(GONE);

        mLinearGsYuanWen = view.findViewById(R.id.ll_gsyw);
        mLinearGsContent = view.findViewById(R.id.ll_gs_content);
        mTextGsTitle =view.findViewById(R.id.tv_sc_title);
        mTextGsAuthor = view.findViewById(R.id.tv_sc_author);
        mTextGsContet = view.findViewById(R.id.tv_sc_content);
        View llLearn = view.findViewById(R.id.ll_learn);
        llLearn.setOnClickListener(mClickListener);
        mImageSC = view.findViewById(R.id.iv_sc);
        mImageSC.setVisibility(View.GONE);
        mImageSC.setOnClickListener(mClickListener);

        mFrameTiShiBtn = view.findViewById(R.id.fl_tishi_btn);
        mFrameTiShiBtn.setOnClickListener(mClickListener);
        // The collect icon stays hidden until onGameSuccess shows it, and levelClear hides it
        // again.
        mFrameTiShiBtn.setVisibility(GONE);//默认隐藏，有题面信息后 再展示

        mFrameTishiFloat = view.findViewById(R.id.fl_tishi_float);
        ImageView close_tishi = view.findViewById(R.id.iv_close_tishi);
        close_tishi.setOnClickListener(mClickListener);

        mTextTishiContent = view.findViewById(R.id.tv_tishi_content);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(mTextTishiContent, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        // The tip text shrinks uniformly between 8 and 18 fit-scaled dp, in 1 px steps, so long
        // tips still fit the panel.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mTextTishiContent, ScreenUtils.getFitScreenSizeDp2Px(context,8), ScreenUtils.getFitScreenSizeDp2Px(context,18), 1, TypedValue.COMPLEX_UNIT_PX);

        mLinearAnswerDes = view.findViewById(R.id.ll_answer_des);

        mFrameNextLevelContent = view.findViewById(R.id.fl_next_level_content);
        LinearLayout llBackIndex = view.findViewById(R.id.ll_back_index);
        mFrameNextLevelBtn = view.findViewById(R.id.fl_next_level_btn);
        llBackIndex.setOnClickListener(mClickListener);
        mFrameNextLevelBtn.setOnClickListener(mClickListener);

        mFrameBottoomGridContainer = view.findViewById(R.id.fl_bottom_grid_container);
        mIntScreenWidth = ScreenUtils.getScreenWidth(getContext());
        mIntBottomGridLineNum = 5;//默认五列
        mIntBottomGridJianju = ScreenUtils.getFitScreenSizeDp2Px(getContext(), 8);//默认宫格间距为8，dp，后续转为px
        mIntBottomGridSize = ScreenUtils.getFitScreenSizeDp2Px(getContext(), 56);//默认宫格大小为56dp,后续转为px

        mAnswerQuestionAdapter = new AnswerFhlQuestionAdapter();
        mQuestionShowAdapter = new FhlQuestionShowAdapter();
        mAnswerShowAdapter = new FhlAnswerShowAdapter();

        addView(view);

        MaxHeightScrollView scrollView = view.findViewById(R.id.scrollview);
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
        // Runs once after the first layout: the listener removes itself, then caps the scroll view
        // at this view's height minus 140 fit-scaled dp, a value known only after measuring.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int thisHeight = getHeight();
                scrollView.setmMaxHeight(thisHeight - ScreenUtils.getFitScreenSizeDp2Px(context,140));
            }
        });
    }

    /**
     * 设置关卡信息
     */
    public void setLevelData(GsBean gsBean,String lingPai,String note,String cjWords1,String cjWords2) {

        // A null bean leaves the current level and visuals untouched.
        if(gsBean == null)
            return;

        mImageBgNoLingPai.setVisibility(GONE);
        mImageBgDanZi.setVisibility(GONE);
        mImageBgZuHe.setVisibility(GONE);
        mImageBgZhuTi.setVisibility(GONE);
        mImageBgChaoJi.setVisibility(GONE);

        // Without a lingPai, or in the zonghe mode, only the no-lingPai header and background are
        // shown; otherwise the mtype_cj mode uses its own header and every other mode shares
        // fl_top_dz_zh_zt.
        if(TextUtils.isEmpty(lingPai) || isZongHeType()){
            //无领牌 或 综合类型
            mImageTopNoLingPai.setVisibility(VISIBLE);
            mFrameTop_cj.setVisibility(GONE);
            mFrameTop_dz_zh_zt.setVisibility(GONE);
            mImageBgNoLingPai.setVisibility(VISIBLE);
        }else{
            mImageTopNoLingPai.setVisibility(GONE);
            if(isChaoJiType()){
                mFrameTop_cj.setVisibility(VISIBLE);
                mFrameTop_dz_zh_zt.setVisibility(GONE);
            }else{
                mFrameTop_cj.setVisibility(GONE);
                mFrameTop_dz_zh_zt.setVisibility(VISIBLE);
            }

            // Backgrounds are chosen in order dz, zt, cj; any other mode, including a null one,
            // falls through to the zh background.
            if(isDanziType()){
                mImageBgDanZi.setVisibility(VISIBLE);
            }else if(isZhutiType()){
                mImageBgZhuTi.setVisibility(VISIBLE);
            }else if(isChaoJiType()){
                mImageBgChaoJi.setVisibility(VISIBLE);
            }else{
                mImageBgZuHe.setVisibility(VISIBLE);
            }
        }

        // Wrapped in a Runnable so that, when a level is already shown, it runs only after the
        // expand layout has finished collapsing; for the first level it runs at once.
        Runnable setLevelRunnable = new Runnable() {
            @Override
            public void run() {
                // Must run first: it sets mGsBean to null and disables clicks, and the bean is
                // assigned again below.
                levelClear();//首先清除之前的关卡信息

                if(isChaoJiType()){

                    if(!TextUtils.isEmpty(cjWords1)){
                        String tempText="";
                        // Joins the characters with line breaks so they read vertically; for
                        // example "ab" becomes "a\nb". An empty value clears the text.
                        for(int i = 0;i < cjWords1.length();i++){
                            char temp_word = cjWords1.charAt(i);
                            if(i == 0){
                                tempText = "" + temp_word;
                            }else{
                                tempText = tempText + "\n" +temp_word;
                            }
                        }
                        mTextCjWrods1.setText(tempText);
                    }else{
                        mTextCjWrods1.setText("");
                    }

                    if(!TextUtils.isEmpty(cjWords2)){
                        String tempText="";
                        for(int i = 0;i < cjWords2.length();i++){
                            char temp_word = cjWords2.charAt(i);
                            if(i == 0){
                                tempText = "" + temp_word;
                            }else{
                                tempText = tempText + "\n" +temp_word;
                            }
                        }
                        mTextCjWrods2.setText(tempText);
                    }else{
                        mTextCjWrods2.setText("");
                    }
                }else{
                    //垂直显示领牌
                    if(!TextUtils.isEmpty(lingPai) && lingPai.length() > 1){
                        String tempText="";
                        for(int i = 0;i < lingPai.length();i++){
                            char temp_word = lingPai.charAt(i);
                            if(i == 0){
                                tempText = tempText + temp_word;
                            }else{
                                tempText = tempText + "\n" +temp_word;
                            }
                        }
                        mTextLingPai.setText(tempText);
                        mTextLingPai.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);//设置 领牌字的大小
                    }else{
                        mTextLingPai.setText(lingPai);
                        mTextLingPai.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);//设置 领牌字的大小
                    }
                }

                mGsBean = gsBean;

                String timian = mGsBean.getTimian();

                String title = mGsBean.getTitle();
                if(!TextUtils.isEmpty(title)){
                    mTextGsTitle.setText(URLDecoder.decode(title));
                }

                // The author line reads "[dynasty]  author". Either part may be missing: with no
                // author only the bracketed dynasty remains, and with no dynasty it starts with
                // two spaces.
                String dinastystr = "";
                String chaodai = mGsBean.getChaodai();
                if(!TextUtils.isEmpty(chaodai)){
                    dinastystr = "[" + URLDecoder.decode(chaodai) + "]";
                }

                String author = mGsBean.getAuthor();
                String dinastyInfo = "";
                if(!TextUtils.isEmpty(author)){
                    dinastyInfo =  dinastystr + "  " +URLDecoder.decode(author);
                }else{
                    dinastyInfo =  dinastystr;
                }

                mTextGsAuthor.setText(dinastyInfo);

                String zhengWen = mGsBean.getZhengwen();
                if(!TextUtils.isEmpty(zhengWen)){
                    zhengWen = URLDecoder.decode(zhengWen);

                    // Builds a preview that breaks the line after every second punctuation mark,
                    // except at the last character, and stops after three breaks. For example,
                    // "a,b.c,d.e,f.g,h." becomes "a,b.\nc,d.\ne,f.\n......".
                    char[] zhengwen_charts = zhengWen.toCharArray();
                    int index = 0;
                    int show_zhengwen_count =0;
                    String zhengwen_show_temp="";
                    for(int i = 0;i < zhengwen_charts.length;i++){

                        // The limit is checked at the start of the next character, so "......" is
                        // added only when text remains after the third break.
                        if(show_zhengwen_count >= 3){
                            //截取了古诗内容的长度
                            zhengwen_show_temp = zhengwen_show_temp + "......";
                            break;
                        }else{
                            char single_temp = zhengwen_charts[i];
                            zhengwen_show_temp = zhengwen_show_temp + single_temp;
                            if(Pattern.matches("\\p{P}", "" + single_temp)){
                                //匹配到标点符号了
                                index++;
                                if(index%2 == 0 && i != (zhengwen_charts.length -1)){
                                    //每两个标点换一行，最后一个字符除外
                                    zhengwen_show_temp = zhengwen_show_temp + "\n";
                                    show_zhengwen_count++;
                                }
                            }
                        }
                    }
                    mTextGsContet.setText(zhengwen_show_temp);
                }

                // With no timian the level shows only the poem preview: the tip button stays
                // hidden, the grids stay empty, and clicks stay disabled by levelClear.
                if(TextUtils.isEmpty(timian)){
                    //题面为空，不再继续展示题目和选字宫格
                    return;
                }

                mFrameTiShiBtn.setVisibility(VISIBLE);

                mLinearAnswerDes.setVisibility(View.VISIBLE);

                // The database lookup runs on a worker thread, and the icon and bean flag are set
                // back on the UI thread. This needs the context to be an Activity.
                ThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        if(mGsBean != null){
                            final String gsid = mGsBean.getGsid();
                            final boolean hasCollectGs = DbService.getInstance().hasCollectGS(getContext(),gsid);
                            ((Activity)getContext()).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    int image_id = R.mipmap.play_icon_sc;
                                    if(hasCollectGs){
                                        mGsBean.setHasCollection(true);
                                        image_id = R.mipmap.play_icon_sced;
                                    }else{
                                        mGsBean.setHasCollection(false);
                                    }

                                    if(mImageSC != null){
                                        mImageSC.setImageResource(image_id);
                                    }

                                }
                            });
                        }
                    }
                });

                List<Integer> mGsFills = mGsBean.getFills();
                List<String> questionAll = new ArrayList<>();
                List<String> questionPunctuationAll = new ArrayList<>();
                List<Integer> anwersPositionAll = new ArrayList<>();
                String beforePunctuation = "";

                String question_text_show = "";
                String questionAnser_all = "";

                int answerPositionIndex = 0;
                // Indices in fills count every character of the decoded timian, punctuation
                // included, while answerPositionIndex counts only non-punctuation characters. For
                // example, "ab,cd." with fills [1,3] gives positions [1,2], pool "ad", rows
                // ["ab","cd"] and marks [",","."].
                char[] mTishi = URLDecoder.decode(timian).toCharArray();

                for(int i = 0;i < mTishi.length;i++){
                    char single = mTishi[i];

                    question_text_show  = question_text_show + single;

                    // A punctuation mark closes the current row and is stored separately; the
                    // display text breaks after it unless it is the last character.
                    if(Pattern.matches("\\p{P}", "" + single)){
                        //匹配到前面 为标点符号了
                        if(i != (mTishi.length -1)){
                            question_text_show = question_text_show + "\n";
                        }

                        questionPunctuationAll.add("" + single);
                        questionAll.add(beforePunctuation);
                        beforePunctuation = "";//重新刷新
                    }else{
                        beforePunctuation = beforePunctuation + single;

                        if(mGsFills != null  && mGsFills.contains(i)){
                            anwersPositionAll.add(answerPositionIndex);
                        }else{
                            questionAnser_all = questionAnser_all + single;
                        }
                        answerPositionIndex++;
                    }
                }

                mTextTishiContent.setText(question_text_show);

                // Text after the final punctuation mark becomes a last row, so there are as many
                // rows as marks, or one more.
                if(!TextUtils.isEmpty(beforePunctuation)){
                    //不为空也添加进去
                    questionAll.add(beforePunctuation);
                }

                String [] question = questionAll.toArray(new String[questionAll.size()]);
                String [] question_punctuation= questionPunctuationAll.toArray(new String[questionPunctuationAll.size()]);
                // Rows, their marks and the positions collected above are laid out with a 33
                // fit-scaled dp cell size, and the returned grids are then linked to the answer
                // grids.
                final List<FhlQuestionShowAdapter.QuestionGrid> questionGridList = mQuestionShowAdapter.showQuestion(getContext(),
                        mLinearQuestionContainer, ScreenUtils.getFitScreenSizeDp2Px(getContext(),33),question,question_punctuation,anwersPositionAll);

                //将 grx 中的字拼接进备选文字
                List<String> anwerList = mGsBean.getGrx();
                // Each decoded grx string adds its characters to the candidate pool after the
                // characters taken from timian.
                if(anwerList!=null && anwerList.size()> 0){

                    for (String anwer:anwerList) {
                        questionAnser_all = questionAnser_all + URLDecoder.decode(anwer);
                    }
                }

                char[] questionAnsers = questionAnser_all.toCharArray();
                List<String> ansers = new ArrayList<>();
                if(questionAnsers != null){
                    for (int i = 0; i < questionAnsers.length; i++) {
                        ansers.add(""+questionAnsers[i]);
                    }
                }

                //将所有的选择文字顺序打乱
                Collections.shuffle(ansers);//乱序
                final List<FhlAnswerShowAdapter.AnswerGrids> answerGridsList =  mAnswerShowAdapter.showAnsers(getContext(), mFrameBottoomGridContainer,
                        ansers,mIntScreenWidth,mIntBottomGridLineNum,mIntBottomGridSize,mIntBottomGridJianju);//展示所有答案

                // Links the question and answer grids and hands this view over as the
                // IOplayGameStatus receiver whose callbacks are defined below.
                mAnswerQuestionAdapter.setAnswerQuestionLevel(getContext(),questionGridList,answerGridsList,ChuangGuanView.this);

                checkTiShiIcon();//检查提示按钮图标，是否可用

                // Clicking is enabled only as the last step, after every grid exists.
                mBooleanCanGameClick = true;
                mAnswerQuestionAdapter.setCanGameClick(mBooleanCanGameClick);
            }
        };

        // mGsBean is non-null only while a previous level is loaded, which decides whether to
        // collapse first.
        if(mGsBean != null){
            mExpandLinearLayout.colseView(new ISuccess() {
                @Override
                public void success() {
                    setLevelRunnable.run();
                }
            });
        }else{
            setLevelRunnable.run();
        }
    }

    private boolean isDanziType(){
        // The literal is the receiver of equals, so a null mode returns false instead of throwing;
        // the four helpers below behave the same way.
        return "mtype_dz".equals(mStringMtype);
    }

    private boolean isZhutiType(){
        return "mtype_zt".equals(mStringMtype);
    }

    private boolean isChaoJiType(){
        return "mtype_cj".equals(mStringMtype);
    }

    private boolean isZuHeType(){
        return "mtype_zh".equals(mStringMtype);
    }

    private boolean isZongHeType(){
        return "mtype_zonghe".equals(mStringMtype);
    }

    /**
     * 清楚上一个关卡的东西
     */
    private void levelClear() {

        mFrameNextLevelContent.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the poem block's space in the layout while it is
        // hidden.
        mLinearGsYuanWen.setVisibility(View.INVISIBLE);

        mBooleanHasShowTs = false;

        mGsBean = null;

        if (mLinearQuestionContainer != null) {
            mLinearQuestionContainer.removeAllViews();
        }

        if(this.mRightOrWrongAnimation != null && this.mRightOrWrongAnimation.isRunning()){
            this.mRightOrWrongAnimation.stop();
        }

        if(this.mImageRightOrWrongIcon != null){
            this.mImageRightOrWrongIcon.setVisibility(GONE);
        }

        if(mGsywAnimation != null && mGsywAnimation.isRunning()){
            mGsywAnimation.stop();
        }

        if(this.mImageSC != null){
            this.mImageSC.setVisibility(View.GONE);
        }
        if (mFrameBottoomGridContainer != null) {
            mFrameBottoomGridContainer.removeAllViews();
        }

        mBooleanCanGameClick = false;//重置游戏点击为不可点击

        if (mAnswerQuestionAdapter != null) {
            mAnswerQuestionAdapter.clearLevel();
            mAnswerQuestionAdapter.setCanGameClick(mBooleanCanGameClick);
        }

        if (mQuestionShowAdapter != null) {
            mQuestionShowAdapter.clearLevel();
        }

        if (mAnswerShowAdapter != null) {
            mAnswerShowAdapter.clearLevel();
        }
        if (mTextGsTitle != null) {
            mTextGsTitle.setText("");
        }
        if (mTextGsAuthor != null) {
            mTextGsAuthor.setText("");
        }
        if (mTextGsContet != null) {
            mTextGsContet.setText("");
        }

        if (mTextTishiContent != null) {
            mTextTishiContent.setText("");
        }

        if (mFrameTiShiBtn != null) {
            // The tip button stays hidden here until the next level's timian is known.
            mFrameTiShiBtn.setVisibility(View.GONE);
        }

        if (mFrameTishiFloat != null) {
            mFrameTishiFloat.setVisibility(View.GONE);
        }
    }

    /**
     * Every clickable child shares this listener, which sends the click to onPageViewClick by view
     * id.
     */
    private CustClickListener mClickListener = new CustClickListener() {

        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    private void onPageViewClick(final View v) {

        // AntiShake filters out repeated taps before any branch runs.
        if (mAntiShake.check(v)) {
            return;
        }

        int id = v.getId();
        if (id == R.id.ll_back_index) {
            // The back button finishes the host only when the context is an Activity.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        } else if (id == R.id.iv_sc) {
            // 收藏
            final GsBean gsBean = mGsBean;
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    if(gsBean == null){
                        return;
                    }
                    boolean isSuccess = false;
                    if(gsBean.isHasCollection()){
                        isSuccess = CollectionUtils.getInstance().removeCollect(getContext(), gsBean.getGsid());

                        if(isSuccess){
                            gsBean.setHasCollection(false);
                        }

                        if(isSuccess && mImageSC != null){
                            ((Activity) getContext()).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mImageSC.setImageResource(R.mipmap.play_icon_sc);
                                }
                            });
                        }

                    }else{
                        isSuccess = CollectionUtils.getInstance().addCollect(getContext(), gsBean);

                        if(isSuccess ){
                            gsBean.setHasCollection(true);
                        }

                        if(isSuccess && mImageSC != null){
                            ((Activity) getContext()).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mImageSC.setImageResource(R.mipmap.play_icon_sced);
                                }
                            });
                        }
                    }
                }
            });

        }else if(id == R.id.ll_learn){
            //跳转学习
            if(mGsBean != null && mContext != null){
                Intent intent = new Intent(mContext,GSDetailActivity.class);
                intent.putExtra("gsid", mGsBean.getGsid());
                mContext.startActivity(intent);
            }
            return;
        }else if(id == R.id.fl_tishi_btn){

        // Tips are ignored until the level is fully built.
        if(!mBooleanCanGameClick){//还未开始游戏
            return;
        }

        if(mBooleanHasShowTs){
            //已经在游戏过程中ts过了 直接显示上次ts的内容      不用真实体力
            mFrameTishiFloat.setVisibility(View.VISIBLE);
            mFrameTiShiBtn.setVisibility(View.GONE);
            return;
        }

        // The daily cap is checked before stamina, so once the cap is reached nothing is charged
        // and no stamina panel appears.
        if(!canTsTiLiEnable(mStringTsTiLiScene)){
            ToastUtils.showShortToast("今日提示次数已用完，善用每一次提示，让挑战更有乐趣！");
            return;
        }

            //扣除体力并展示提示
            final Runnable runnableShowTiShi = new Runnable() {
                @Override
                public void run() {
                    TiLiUtil.cutTili(getContext(),mStringTsTiLiScene);
                    mFrameTishiFloat.setVisibility(View.VISIBLE);
                    mFrameTiShiBtn.setVisibility(View.GONE);
                    mBooleanHasShowTs = true;

                    checkTiShiIcon();//检查提示图标
                    addTsTiliEnableCnt(mStringTsTiLiScene);
                }
            };

                // With enough stamina the tip shows at once; otherwise NoTiShiTiLiFloat is shown
                // and the tip appears only if that panel reports success.
                if(TiLiUtil.hasTili(getContext(),mStringTsTiLiScene)){
                    //有体力，直接展示提示
                    runnableShowTiShi.run();
                }else{

                    ///用户没有体力 展示获取体力或者 解锁体力的浮层
                    FloatShowManager.getInstance().ShowFC((Activity)mContext,
                            new NoTiShiTiLiFloat(mContext, mStringTsTiLiScene, new ISuccess() {
                        @Override
                        public void success() {
                            runnableShowTiShi.run();
                        }
                        }));

                    return;
                }

        }else if(id == R.id.iv_close_tishi){
        // Closing the tip brings back the button, and a later tap takes the free reopen branch
        // because mBooleanHasShowTs is set.
        mFrameTishiFloat.setVisibility(View.GONE);
        mFrameTiShiBtn.setVisibility(View.VISIBLE);

        }else if(id == R.id.fl_next_level_btn){
            // The next level is left to the listener, which presumably calls setLevelData again;
            // nothing happens without a listener.
            if(iOnChuangGuanViewStatus != null){
                iOnChuangGuanViewStatus.onNextLevel();
            }
        }
    }

    /*************************提示 体力处理***********************/
    private void addTsTiliEnableCnt(String tsScene) {

        if(TextUtils.isEmpty(tsScene)){
            return;
        }

        String realScene;

        if (UserAccountUtil.canUseVip(mContext)) {
            if (tsScene.contains("zonghe")) {
                realScene = "vip_cg_ts_zonghe_max";
            }else{
                realScene = "vip_cg_ts_max";
            }
        } else {
            if (tsScene.contains("zonghe")) {
                realScene = "default_cg_ts_zonghe_max";
            }else{
                realScene = "default_cg_ts_max";
            }
        }

        addTsTiliEnableCntByRealScene(realScene);
    }

    /**
     * Counts one tip use against the cap. The scene is first resolved through its parent chain,
     * recursing until a scene has no parent, so the root scene's reset period applies.
     */
    private void addTsTiliEnableCntByRealScene(String tsRealScene) {

        if(TextUtils.isEmpty(tsRealScene)){
            return;
        }

        TiliBean parentScene = TiLiUtil.getParentScene(tsRealScene);

        if(parentScene != null && !TextUtils.isEmpty(parentScene.getScene())){
            addTsTiliEnableCntByRealScene(parentScene.getScene());
            return;
        }

        // The reset period defaults to 1 day. A non-numeric tl_reset_day makes Integer.parseInt
        // throw NumberFormatException.
        int tl_reset_day = 1;

        TiliBean tiliBean = TiLiUtil.getCurrentScene(tsRealScene);
        if (tiliBean != null && !TextUtils.isEmpty(tiliBean.getTl_reset_day())) {
            tl_reset_day = Integer.parseInt(tiliBean.getTl_reset_day());
        }

        // Every scene shares the same two keys, so VIP, default and zonghe tips all add to one
        // counter.
        long last_use_tili_time = AccountManager.getInstance(mContext).getLong("key_use_tili_time_cg", 0);
        long now_time = System.currentTimeMillis();

        //计算时间差，如果时间差小于重置天数 则只需要给 使用次数+1
        if (last_use_tili_time != 0 && CalendarUtil.getDayDiffer(last_use_tili_time, now_time) < tl_reset_day) {
            //查询之前的use_tili_cnt_cg的值 再+1
            int last_use_tili_cnt = AccountManager.getInstance(mContext).getInt("key_use_tili_cnt_cg", 0);
            AccountManager.getInstance(mContext).putInt("key_use_tili_cnt_cg", last_use_tili_cnt + 1);
        } else {
            //直接覆盖
            AccountManager.getInstance(mContext).putInt("key_use_tili_cnt_cg", 1);
        }

        // The stamp is rewritten on every use, so the day difference is always measured from the
        // most recent tip.
        AccountManager.getInstance(mContext).putLong("key_use_tili_time_cg", now_time);
    }

    /**
     * Uses the same four-way scene mapping as addTsTiliEnableCnt, so the check and the count read
     * the same config; an empty scene refuses the tip.
     */
    private boolean canTsTiLiEnable(String tsScene){

        if(TextUtils.isEmpty(tsScene)){
            return false;
        }

        String realScene;

        if (UserAccountUtil.canUseVip(mContext)) {
            if (tsScene.contains("zonghe")) {
                realScene = "vip_cg_ts_zonghe_max";
            }else{
                realScene = "vip_cg_ts_max";
            }
        } else {
            if (tsScene.contains("zonghe")) {
                realScene = "default_cg_ts_zonghe_max";
            }else{
                realScene = "default_cg_ts_max";
            }
        }

        return canTsTiLiEnableByRealScene(realScene);
    }

    /**
     * Resolves the parent chain the same way, then compares the stored counter with the limit.
     * Defaults are 1 day and 3 uses, replaced only when both tl_reset_day and tl_num are present.
     */
    private boolean canTsTiLiEnableByRealScene(String tsRealScene) {

        if (TextUtils.isEmpty(tsRealScene))
            return false;

        TiliBean parentScene = TiLiUtil.getParentScene(tsRealScene);
        if(parentScene != null && !TextUtils.isEmpty(parentScene.getScene())){
            return canTsTiLiEnableByRealScene(parentScene.getScene());
        }

        int tl_reset_day = 1;
        int tl_num = 3;

        TiliBean tiliBean = TiLiUtil.getCurrentScene(tsRealScene);
        if (tiliBean != null && !TextUtils.isEmpty(tiliBean.getTl_reset_day())
                && !TextUtils.isEmpty(tiliBean.getTl_num())) {
            tl_reset_day = Integer.parseInt(tiliBean.getTl_reset_day());
            tl_num = Integer.parseInt(tiliBean.getTl_num());
        }

        int use_tili_cnt = 0;//已使用的提示次数
        long last_use_tili_time = AccountManager.getInstance(mContext).getLong("key_use_tili_time_cg", 0);
        long now_time = System.currentTimeMillis();

        // Once the period has passed, or when no use was ever recorded, the stored counter is
        // reset to 0 and the tip is allowed. For example, with the defaults and 3 uses today, 3 <
        // 3 is false and the tip is refused.
        if (last_use_tili_time != 0 && CalendarUtil.getDayDiffer(last_use_tili_time, now_time) < tl_reset_day) {
            use_tili_cnt = AccountManager.getInstance(mContext).getInt("key_use_tili_cnt_cg", 0);
        } else {
            AccountManager.getInstance(mContext).putInt("key_use_tili_cnt_cg", 0);//清空 使用次数
        }

        return use_tili_cnt < tl_num;
    }


    /**
     * 检测提示图标
     */
    public void checkTiShiIcon(){
        TiLiUtil.hasTili(getContext(),mStringTsTiLiScene);
    }


    /********************** 接口回调 **********************/
    @Override
    public void onGridClick(){

        if(iOnChuangGuanViewStatus != null){
            iOnChuangGuanViewStatus.onGridClick();
        }
    }

    @Override
    public void onGameFailed(String answer){
        // Stopping the previous fade first prevents two animations from driving the same icon at
        // once.
        if(this.mRightOrWrongAnimation != null && this.mRightOrWrongAnimation.isRunning()){
            this.mRightOrWrongAnimation.stop();
        }

        mImageRightOrWrongIcon.setAlpha(1.0f);
        mImageRightOrWrongIcon.setVisibility(View.VISIBLE);
        mImageRightOrWrongIcon.setImageResource(R.mipmap.play_img_wrong);

        this.mRightOrWrongAnimation = YoYo.with(Techniques.FadeOut)
                .interpolate(new AccelerateInterpolator(10))
                .duration(2000)
                .playOn(mImageRightOrWrongIcon);

        if(iOnChuangGuanViewStatus != null)
            iOnChuangGuanViewStatus.onGameFailed(answer);
    }

    @Override
    public void onGameSuccess(){
        // Success reuses the same icon and animation handle as failure, so a running wrong-answer
        // fade is stopped before the right icon fades in from alpha 0.
        if(this.mRightOrWrongAnimation != null && this.mRightOrWrongAnimation.isRunning()){
            this.mRightOrWrongAnimation.stop();
        }

        mImageRightOrWrongIcon.setAlpha(0f);
        mImageRightOrWrongIcon.setVisibility(View.VISIBLE);
        mImageRightOrWrongIcon.setImageResource(R.mipmap.play_img_right);

        this.mRightOrWrongAnimation = YoYo.with(Techniques.FadeIn)
                .interpolate(new AccelerateInterpolator())
                .duration(800)
                .playOn(mImageRightOrWrongIcon);

        if(mGsywAnimation != null && mGsywAnimation.isRunning()){
            mGsywAnimation.stop();
        }
        // The collect icon appears only once the level is solved.
        mImageSC.setVisibility(View.VISIBLE);

        mGsywAnimation = YoYo.with(Techniques.FadeInUp)
                .interpolate(new AccelerateInterpolator())
                .duration(400).playOn(mLinearGsContent);

        if(mFrameNextLevelAnimation != null && mFrameNextLevelAnimation.isRunning()){
            mFrameNextLevelAnimation.stop();
        }
        // Alpha is set to 0 before the view becomes visible, so the panel does not flash at full
        // opacity before the fade begins.
        mFrameNextLevelContent.setAlpha(0f);
        mFrameNextLevelContent.setVisibility(View.VISIBLE);
        mFrameNextLevelAnimation = YoYo.with(Techniques.FadeIn)
                .interpolate(new AccelerateInterpolator())
                .duration(800)
                .playOn(mFrameNextLevelContent);


        // Expanding here pairs with the colseView call in setLevelData, which collapses the layout
        // again before the next level is drawn.
        mExpandLinearLayout.expandView();
        mLinearGsYuanWen.setVisibility(VISIBLE);

        if(mFrameTishiFloat != null){
            mFrameTishiFloat.setVisibility(GONE);
        }

        mFrameTiShiBtn.setVisibility(GONE);
        mLinearAnswerDes.setVisibility(View.GONE);//隐藏提示 和答案字样

        // The candidate grid is removed so no more answers can be tapped after success.
        if(mFrameBottoomGridContainer != null)
            mFrameBottoomGridContainer.removeAllViews();

        if(iOnChuangGuanViewStatus != null)
            iOnChuangGuanViewStatus.onGameSuccess();
    }


    /**
     * Only the answer adapter holds resources to release; the host should call this when the view
     * is discarded.
     */
    public void release() {

        if(mAnswerQuestionAdapter != null){
            mAnswerQuestionAdapter.release();
        }
    }
}
