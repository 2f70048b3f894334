/*
 * Runs one round of a keyword poem game for the word passed in the "word" intent extra.
 * getLevelData clears the previous level and posts a request for the next one. setLevelData
 * decodes the URL-encoded GsBean fields and builds the poem text, the tip text, the question row
 * and the shuffled answer tiles through three adapters, then turns clicks on.
 * AnswerFhlQuestionAdapter reports results back through IOplayGameStatus. onGameSuccess uploads
 * the passed level and shows the favourite and next controls. The next button waits for that
 * upload, checks TiLiUtil, and then loads another level or shows the finished page.
 * mRunnableAfterBuyVip holds one action that onActivityResult replays after a VIP purchase
 * succeeds.
 */
package com.lz.localgamefhl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lz.localgamefhl.R;
import com.lz.localgamefhl.adapter.game.AnswerFhlQuestionAdapter;
import com.lz.localgamefhl.adapter.game.FhlAnswerShowAdapter;
import com.lz.localgamefhl.adapter.game.FhlQuestionShowAdapter;
import com.lz.localgamefhl.bean.ClickBean;
import com.lz.localgamefhl.bean.GsBean;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.interfac.IOnBtnClick;
import com.lz.localgamefhl.interfac.IOplayGameStatus;
import com.lz.localgamefhl.interfac.ISuccess;
import com.lz.localgamefhl.utils.ClickUtil;
import com.lz.localgamefhl.utils.CollectionUtils;
import com.lz.localgamefhl.utils.FloatShowUtil;
import com.lz.localgamefhl.utils.HTTPUtils.GameActionUpLoadUtil;
import com.lz.localgamefhl.utils.HTTPUtils.HttpUtil;
import com.lz.localgamefhl.utils.JsonUtil;
import com.lz.localgamefhl.utils.LayoutParamsUtil;
import com.lz.localgamefhl.utils.LitteGameUtils.SoundPoolUtil;
import com.lz.localgamefhl.utils.RequestFailStausUtil;
import com.lz.localgamefhl.utils.ScreenUtils;
import com.lz.localgamefhl.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamefhl.utils.ThreadPoolUtils;
import com.lz.localgamefhl.utils.TiLiUtil;
import com.lz.localgamefhl.utils.ToastUtils;
import com.lz.localgamefhl.utils.UserAccountUtil;
import com.lz.localgamefhl.utils.db.DbService;
import com.lz.localgamefhl.view.ExpandLinearLayout;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Implements IOplayGameStatus so the answer adapter can report each result; the activity passes
 * itself as the listener when it wires up a level in setLevelData.
 */
public class FhlActivity extends BaseActivity implements IOplayGameStatus {

    private LinearLayout mLinearQuestionContainer, mLinearGsYuanWen, mLinearSeleTiShiContet, mLinearSelectTiShiCzvipBtn, mLinearAnswerDes;

    /**
     * mFrameFloat hosts the TiLi float shown by the next button, and mFramePassLevelPage is the
     * finished page that passLevel reveals.
     */
    private FrameLayout mFrameFloat,mFrameRootPage,mFramePassLevelPage,  mFrameBottoomGridContainer,mFrameTishiFloat,mFrameTiShiBtn,mFrameSeleTiShiFloat,mFrameSelectTiShiSeeAdBtn;

    private FrameLayout mFrameNextLevel;

    /**
     * 题目对应的答案反应，正确或者错误
     */
    private ImageView  mImageRightOrWrongIcon,mImageSC,mImageSelectTiShiClose,mImageTishiIcon;

    /**
     * 收藏按钮的动画
     */
    private YoYo.YoYoString mImageScAnimation;

    /**
     * Kept so a new right or wrong result can stop the running fade before starting its own.
     */
    private YoYo.YoYoString mRightOrWrongAnimation;

    /**
     * 当前游戏关卡
     */
    private TextView mTextLevel, mTextGsAuthor, mTextGsContet, mTextGsTitle, mTextTishiContent, mTextNextLevel;

    private FhlAnswerShowAdapter mAnswerShowAdapter;

    private FhlQuestionShowAdapter mQuestionShowAdapter;

    /**
     * mBooleanCanGameClick is a re-entry guard for the tip controls and mirrors the adapter's
     * click switch. mBooleanHasUploadLevelSuccess records that the current level's pass was
     * stored. mBooleaIsUploadLevel marks an upload in flight. mBooleanIsClickNextBtn blocks
     * repeated next taps while one is being handled.
     */
    private boolean mBooleanCanGameClick, mBooleanIsShowTishi, mBooleanHasUploadLevelSuccess, mBooleaIsUploadLevel, mBooleanIsClickNextBtn;
    //上传通关关卡过程中，等待上传成功之后执行的回调
    private ISuccess mISuccessPendingUpload;

    /** 服务器返回的关卡数据 */
    private GsBean mGsBean;

    /**
     * 正确答题之后的展开控件
     */
    private ExpandLinearLayout mExpandLinearLayout;

    //飞花令关键字
    private String mStringFhlWord;

    /**
     * 答案适配器
     */
    private AnswerFhlQuestionAdapter mAnswerQuestionAdapter;

    /** 答案块行数 */
    private int mIntBottomGridLineNum;

    /** 答案块尺寸 */
    private int mIntBottomGridSize;

    /** 答案块间距 */
    private int mIntBottomGridJianju;

    private YoYo.YoYoString mFrameNextLevelAnimation;

    /**
     * Bound to the main looper; finish drops any queued callbacks on it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * mIntScreenWidth is the base for every scaled size in initView. Most sizes are written
     * against a width of 375 and some against 750.
     */
    private int mVideoRecoverTili, mIntScreenWidth;

    /**
     * 购买VIP之后，想要执行的逻辑
     */
    private Runnable mRunnableAfterBuyVip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up every view with
        // findViewById.
        setContentView(R.layout.activity_fhl);
        initView();
    }

    /**
     * Binds and sizes the views, attaches the one shared click listener and builds the adapters.
     * It ends by calling TiLiUtil.cutTili and loading the first level.
     */
    private void initView() {
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
        // Used both as the label text and as the "word" parameter of every server request, so it
        // is read once here and kept.
        mStringFhlWord = getIntent().getStringExtra("word");
        mIntScreenWidth = ScreenUtils.getScreenWidth(this);
        //*********************************************游戏背景**********************************************************************************
        mFrameRootPage = findViewById(R.id.fl_root_page);
        mFrameFloat = findViewById(R.id.fl_float);
        LinearLayout linearLayout = findViewById(R.id.ll_game_page);
        linearLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);

        mTextLevel = findViewById(R.id.tv_current_level);
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        TextView tvFhlWord = findViewById(R.id.tv_fhl_word);
        // On a 750 px wide screen the keyword label is 276 px wide and 276*128/276 = 128 px tall.
        // Its text size is 750*24/375 = 48 px. The height keeps a 276:128 ratio.
        int tvFhlWordWidth = mIntScreenWidth * 276 / 750;
        tvFhlWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, mIntScreenWidth * 24 / 375);
        int tvFhlWordHeight = tvFhlWordWidth * 128 / 276;

        //设置一下tvFhlWord的位置
        int[] padding = {0, StatusBarUtils.getStatusBarHeight(this) + ScreenUtils.dp2px(this, 51), 0, 0};
        LayoutParamsUtil.setFrameLayoutParams(tvFhlWord, tvFhlWordWidth, tvFhlWordHeight, padding);
        tvFhlWord.setText(mStringFhlWord);

        //调整一下title_bg的大小
        ImageView ivTitleBg = findViewById(R.id.iv_title_bg);
        // On a 750 px screen the title background is 228 x 194 px, so the width-to-height ratio
        // stays 228:194.
        int titleContentWidth = mIntScreenWidth * 228 / 750;
        int titleContentHeight = titleContentWidth * 194 / 228;
        LayoutParamsUtil.setFrameLayoutParams(ivTitleBg, titleContentWidth, titleContentHeight, null);
        //*********************************************通关背景**********************************************************************************
        mFramePassLevelPage = findViewById(R.id.fl_passlevel_page);
        LinearLayout linearPassLevelLayout = findViewById(R.id.ll_passlevel_game_page);
        linearPassLevelLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);

        //设置一下tvPassLevelFhlWord的大小
        TextView tvPassLevelFhlWord = findViewById(R.id.tv_passlevel_word);
        tvPassLevelFhlWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, mIntScreenWidth * 24 / 375);

        //设置一下tvPassLevelFhlWord的位置
        int[] passLevelPadding = {0, StatusBarUtils.getStatusBarHeight(this) + ScreenUtils.dp2px(this, 51), 0, 0};
        // The finished page reuses the game page's label size and offset so both headers line up.
        LayoutParamsUtil.setFrameLayoutParams(tvPassLevelFhlWord, tvFhlWordWidth, tvFhlWordHeight, passLevelPadding);

        //调整一下title_bg的大小
        ImageView ivPassLevelTitleBg = findViewById(R.id.iv_passlevel_title_bg);
        LayoutParamsUtil.setFrameLayoutParams(ivPassLevelTitleBg, titleContentWidth, titleContentHeight, null);

        TextView tvPassLevelFinish = findViewById(R.id.tv_passlevel_finish);
        tvPassLevelFinish.setOnClickListener(mClickListener);

        //*********************************************题目**********************************************************************************
        //答题成功后展开移动的控件
        mExpandLinearLayout = findViewById(R.id.expandlinearlayout);

        FrameLayout questionContent = findViewById(R.id.fl_question_content);
        // The question area height follows the screen width, for example 750*196/375 = 392 px on a
        // 750 px screen.
        int questionContentHeight = mIntScreenWidth * 196 / 375;
        LayoutParamsUtil.setLinearLayoutParams(questionContent, LayoutParamsUtil.ORIGINNAL_SIZE, questionContentHeight, null);

        //正确答案或者错误答案的界面
        mImageRightOrWrongIcon = findViewById(R.id.iv_right_or_wrong_icon);
        // On a 750 px screen the right or wrong icon is 104 px square, with a 32 px top margin and
        // an 8 px right margin.
        int answerSize = mIntScreenWidth * 52 / 375;
        int marginTop = mIntScreenWidth * 16 / 375;
        int marginRight = mIntScreenWidth * 4 / 375;
        int[] padding2 = {0, marginTop, marginRight, 0};
        LayoutParamsUtil.setFrameLayoutParams(mImageRightOrWrongIcon, answerSize, answerSize, padding2);
        mImageRightOrWrongIcon.setVisibility(View.GONE);

        //收藏按钮
        mLinearQuestionContainer = findViewById(R.id.ll_question_container);
        mLinearGsYuanWen = findViewById(R.id.ll_gsyw);
        mTextGsTitle = findViewById(R.id.tv_sc_title);
        mTextGsAuthor = findViewById(R.id.tv_sc_author);
        mTextGsContet = findViewById(R.id.tv_sc_content);

        mImageSC = findViewById(R.id.iv_sc);
        // Stays hidden until onGameSuccess fades it in, so a level can only be favourited after it
        // is solved.
        mImageSC.setVisibility(View.GONE);
        mImageSC.setOnClickListener(mClickListener);

        //提示按钮
        mFrameTiShiBtn = findViewById(R.id.fl_tishi_btn);
        mFrameTiShiBtn.setOnClickListener(mClickListener);
        // Hidden until setLevelData finds a non-empty timian.
        mFrameTiShiBtn.setVisibility(View.GONE);

        //提示按钮的广告icon
        mImageTishiIcon = findViewById(R.id.iv_tishi_icon);


        //选择提示前往观看视频提示页
        mFrameSeleTiShiFloat = findViewById(R.id.fl_select_tishi_float);
        mFrameSeleTiShiFloat.setOnClickListener(mClickListener);

        mLinearSeleTiShiContet = findViewById(R.id.ll_select_tishi_content);
        mImageSelectTiShiClose = findViewById(R.id.iv_select_tishi_close);
        mImageSelectTiShiClose.setOnClickListener(mClickListener);
        mFrameSelectTiShiSeeAdBtn = findViewById(R.id.fl_select_tishi_see_ad_btn);
        mFrameSelectTiShiSeeAdBtn.setOnClickListener(mClickListener);
        mLinearSelectTiShiCzvipBtn = findViewById(R.id.ll_select_tishi_czvip);
        mLinearSelectTiShiCzvipBtn.setOnClickListener(mClickListener);

        //提示内容
        mFrameTishiFloat = findViewById(R.id.fl_tishi_float);
        ImageView closeTishi = findViewById(R.id.iv_close_tishi);
        closeTishi.setOnClickListener(mClickListener);
        mTextTishiContent = findViewById(R.id.tv_tishi_content);

        //答案解析和下一关按钮
        mLinearAnswerDes = findViewById(R.id.ll_answer_des);
        mFrameNextLevel = findViewById(R.id.fl_next_level);
        LinearLayout linearBackIndex = findViewById(R.id.ll_back_index);
        mTextNextLevel = findViewById(R.id.tv_next_level);
        linearBackIndex.setOnClickListener(mClickListener);
        mTextNextLevel.setOnClickListener(mClickListener);

        //***************************获取答案块容器的一些数据********************************************
        mFrameBottoomGridContainer = findViewById(R.id.fl_bottom_grid_container);
        // Five tiles per row. On a 750 px screen: the gap is 750*8/375 = 16, the side margins
        // total 750*2*33/375 = 132, and 750-132-4*16 = 554. That gives 554/5 = 110 px per tile,
        // with integer division dropping the remainder.
        mIntBottomGridLineNum = 5;
        mIntBottomGridJianju = mIntScreenWidth * 8 / 375;
        int mIntBottomGridContainerHengxiangMargin = mIntScreenWidth * 2 * 33 / 375;//左右边距
        int mBottomGridSize = mIntScreenWidth;//减去左右边距，和答案块间距之后，剩下的宽度，就是答案块的宽度和高度；
        mBottomGridSize -= mIntBottomGridContainerHengxiangMargin;
        mBottomGridSize -= (mIntBottomGridLineNum - 1) * mIntBottomGridJianju;//减去答案块之间的间距；
        mIntBottomGridSize = mBottomGridSize / mIntBottomGridLineNum;//答案块的宽度和高度
        // The adapters are created once and reused for every level; levelClear empties them
        // between levels.
        mAnswerQuestionAdapter = new AnswerFhlQuestionAdapter();
        mQuestionShowAdapter = new FhlQuestionShowAdapter();
        mAnswerShowAdapter = new FhlAnswerShowAdapter();

        //如果是VIP用户
        if (UserAccountUtil.canUseVip(this)) {
            mImageTishiIcon.setVisibility(View.GONE);
        } else {
            mImageTishiIcon.setVisibility(View.VISIBLE);
        }
        // One TiLi unit is taken for the first level here. Later levels take theirs in the next
        // button handler, after TiLiUtil.hasTili has been checked.
        TiLiUtil.cutTili(this, "tl_jd");
        getLevelData();
    }

    /**
     * levelClear runs first, so the old level's views and mGsBean are gone while the request is
     * pending. An empty or failed response leaves the screen cleared and clicks off.
     */
    private void getLevelData() {
        levelClear();//先清一下当前关卡
        HashMap<String, String> mParams = new HashMap<>();
        mParams.put("action", "queryNextLevel");
        mParams.put("word", mStringFhlWord);

        HttpUtil.getInstance().postFormRequest(this, "https://app.fhlservice.example//miniapp/fhl/fhl.ashx", mParams, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // An empty body is ignored silently, with no toast and no retry.
                if (TextUtils.isEmpty(result)) {
                    return;
                }

                // mGsBean is replaced only here. A status of 0 is the one value that builds the
                // level; any other status goes to RequestFailStausUtil.
                mGsBean = mGson.fromJson(result, GsBean.class);
                int status = mGsBean.getStatus();
                if (status == 0) {
                    setLevelData();
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(FhlActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // The network error toast is the only feedback, and the level stays empty until
                // the user leaves.
                ToastUtils.showShortToast("网络异常，请检查当前网络");

            }
        });
    }

    /**
     * Fills every level view from mGsBean. Text fields arrive URL-encoded and are decoded before
     * use. An empty timian stops the method after the poem text is set, which leaves clicks
     * disabled.
     */
    private void setLevelData() {
        if (mGsBean == null) {
            return;
        }

        String lv = mGsBean.getLv();
        if (TextUtils.isEmpty(lv)) {
            lv = "";
        } else {
            // The one-argument URLDecoder.decode uses the platform default charset.
            lv = URLDecoder.decode(lv);
        }
        String timian = mGsBean.getTimian();
        mTextLevel.setText(lv);

        String title = mGsBean.getTitle();
        if (!TextUtils.isEmpty(title)) {
            mTextGsTitle.setText(URLDecoder.decode(title));
        }

        // With chaodai "X" and author "Y" the author line reads "[X]  Y". Without chaodai it reads
        // "  Y", keeping the two leading spaces.
        String chaodai = mGsBean.getChaodai();
        if (!TextUtils.isEmpty(chaodai)) {
            chaodai = "[" + URLDecoder.decode(chaodai) + "]";
        } else {
            chaodai = "";
        }

        String author = mGsBean.getAuthor();
        if (!TextUtils.isEmpty(author)) {
            chaodai = chaodai + "  " + URLDecoder.decode(author);
        }
        mTextGsAuthor.setText(chaodai);

        String zhengwen = mGsBean.getZhengwen();
        if (!TextUtils.isEmpty(zhengwen)) {
            // Adds a line break after every second punctuation mark except the last character. For
            // example "ab,cd.ef,gh." becomes "ab,cd.\nef,gh.". \p{P} is the Unicode punctuation
            // class, so full-width marks count too.
            char[] yuanwen = URLDecoder.decode(zhengwen).toCharArray();
            //每两个标点换一次行
            String yuanwenShow = "";
            int yaowang = 0;
            for (int i = 0; i < yuanwen.length; i++) {
                char yw = yuanwen[i];
                yuanwenShow += yw;

                if (Pattern.matches("\\p{P}", yw + "")) {
                    yaowang += 1;
                    if (yaowang % 2 == 0) {
                        if (i != yuanwen.length - 1) {
                            yuanwenShow += "\n";
                        }
                    }
                }

            }
            mTextGsContet.setText(yuanwenShow);
        }


        if (TextUtils.isEmpty(timian)) {
            return;
        }
        // The tip button and the answer description appear only once a playable timian is known.
        mFrameTiShiBtn.setVisibility(View.VISIBLE);
        mLinearAnswerDes.setVisibility(View.VISIBLE);
        //设置收藏按钮
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (mGsBean != null) {

                    String gsid = mGsBean.getGsid();
                    boolean hasCollectGs = DbService.getInstance().hasCollectGS(FhlActivity.this,gsid);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int showResId;
                            if (hasCollectGs) {
                                mGsBean.setHasCollection(true);
                                showResId = R.mipmap.play_btn_sced;
                            } else {
                                mGsBean.setHasCollection(false);
                                showResId = R.mipmap.play_btn_sc;
                            }
                            if (mImageSC != null) {
                                mImageSC.setImageResource(showResId);
                            }
                        }
                    });
                }
            }
        });


        // fills holds indexes into the decoded timian, punctuation included. kongkuaiAllPos holds
        // the matching positions counted over non-punctuation characters only.
        List<Integer> fills = mGsBean.getFills();
        List<String> kongKuai = new ArrayList<>();
        List<String> kongKuaiPunct = new ArrayList<>();
        ArrayList<Integer> kongkuaiAllPos = new ArrayList<Integer>();//所有空块的位置

        //拆分题面：提示文本、按标点分段、空块位置和待选字
        String yuanwenShow = "";
        String yuanwenShow2 = "";
        String yuanwenShow3 = "";
        int yaowang = 0;
        // Example with "ab,cd." and fills [1,3]. The tip text becomes "ab,\ncd.", the segments are
        // ["ab","cd"] and the punctuation list is [",","."]. kongkuaiAllPos is [1,2], because
        // index 3 is the second letter after the comma. yuanwenShow3 collects the characters whose
        // index is not in fills, here "ad".
        char[] timainArray = URLDecoder.decode(timian).toCharArray();
        int shuzi=0;
        for (int i = 0; i < timainArray.length; i++) {
            char yw = timainArray[i];
            yuanwenShow += yw;

            if (Pattern.matches("\\p{P}", yw + "")) {
                yaowang += 1;
                // Only the first punctuation mark is followed by a line break in the tip text.
                if (yaowang == 1) {
                    yuanwenShow += "\n";
                }
                kongKuaiPunct.add(yw + "");
                kongKuai.add(yuanwenShow2);
                yuanwenShow2 = "";
            } else {
                yuanwenShow2 += yw;
                if (fills != null && fills.contains(i)) {
                    kongkuaiAllPos.add(shuzi);
                } else {
                    yuanwenShow3 += yw;
                }
                shuzi++;
            }


        }

        mTextTishiContent.setText(yuanwenShow);

        // Text after the last punctuation mark becomes one more segment. In that case itemsarray
        // is one longer than punctuationarray.
        if (!TextUtils.isEmpty(yuanwenShow2)) {
            kongKuai.add(yuanwenShow2);
        }

        //1.先插入题目
        String[] itemsarray = new String[kongKuai.size()];
        kongKuai.toArray(itemsarray);

        String[] punctuationarray = new String[kongKuaiPunct.size()];
        kongKuaiPunct.toArray(punctuationarray);

        // Question tiles use a fixed 33 dp size, unlike the answer tiles, which scale with the
        // screen width.
        int questionSize = ScreenUtils.dp2px(this, 33);
        //题目块
        List<FhlQuestionShowAdapter.QuestionGrid> questionGrids = mQuestionShowAdapter.showQuestion(this,mLinearQuestionContainer, questionSize, itemsarray, punctuationarray, kongkuaiAllPos);

        //2.插入答案

        List<String> guoRenXuan = mGsBean.getGrx();

        // Each grx entry is decoded and its characters are added to the answer pool after the
        // characters gathered from the timian.
        if (guoRenXuan != null && guoRenXuan.size() > 0) {
            for (String grx : guoRenXuan) {
                yuanwenShow3 += URLDecoder.decode(grx);
            }

        }
        char[] yuanwenArray3 = yuanwenShow3.toCharArray();

        List<String> answerList = new ArrayList<>();

        if (yuanwenArray3 != null) {
            for (int i = 0; i < yuanwenArray3.length; i++) {
                answerList.add(yuanwenArray3[i] + "");
            }
        }

        //打乱集合
        Collections.shuffle(answerList);
        List<FhlAnswerShowAdapter.AnswerGrids> answerGrids = mAnswerShowAdapter.showAnsers(this,mFrameBottoomGridContainer, answerList, mIntScreenWidth, mIntBottomGridLineNum, mIntBottomGridSize, mIntBottomGridJianju);
        //可以点击了
        mAnswerQuestionAdapter.setAnswerQuestionLevel(this,questionGrids, answerGrids, FhlActivity.this);
        mBooleanCanGameClick = true;
        mAnswerQuestionAdapter.setCanGameClick(true);
    }

    /**
     * One listener instance serves every button; onPageViewClick dispatches on the view id.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View view) {
            onPageViewClick(view);
        }
    };

    /**
     * Shows the finished page over the game. Its finish button closes the activity.
     */
    private void passLevel() {
        mFramePassLevelPage.setVisibility(View.VISIBLE);
    }


    /**
     * This resets the per-level state and views. It leaves the upload-in-flight flag and the
     * next-button guard as they are, and hides the tip button until the next level's timian is
     * known.
     */
    private void levelClear() {
        // With mGsBean null, the upload, favourite and success paths skip their work until the
        // next response arrives.
        mGsBean = null;

        // Reset so the next button uploads the pass of the new level rather than trusting the
        // previous one.
        mBooleanHasUploadLevelSuccess = false;

        if (mLinearQuestionContainer != null) {
            mLinearQuestionContainer.removeAllViews();
        }

        if (mRightOrWrongAnimation != null && mRightOrWrongAnimation.isRunning()) {
            mRightOrWrongAnimation.stop();
        }

        if (mImageRightOrWrongIcon != null) {
            mImageRightOrWrongIcon.setVisibility(View.GONE);
        }

        if (mImageScAnimation != null && mImageScAnimation.isRunning()) {
            mImageScAnimation.stop();
        }

        if (mImageSC != null) {
            mImageSC.setVisibility(View.GONE);
        }

        if (mFrameBottoomGridContainer != null) {
            mFrameBottoomGridContainer.removeAllViews();
        }

        mBooleanCanGameClick = false;

        if (mAnswerQuestionAdapter != null) {
            mAnswerQuestionAdapter.clearLevel();
            mAnswerQuestionAdapter.setCanGameClick(false);
        }

        if (mQuestionShowAdapter != null) {
            mQuestionShowAdapter.clearLevel();
        }

        if (mAnswerShowAdapter != null){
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
            mFrameTiShiBtn.setVisibility(View.GONE);
        }

        if (mFrameTishiFloat != null) {
            mFrameTishiFloat.setVisibility(View.GONE);
        }
    }


    /**
     * Tile taps need no screen-level reaction here; results arrive through onGameFailed and
     * onGameSuccess.
     */
    @Override
    public void onGridClick() {

    }

    /**
     * Shows the wrong icon fully opaque and fades it out over 2000 ms. The strongly accelerating
     * interpolator keeps the icon visible for most of that time. The level stays active, so the
     * player can try again.
     */
    @Override
    public void onGameFailed(String gsid) {
        if (mRightOrWrongAnimation != null && mRightOrWrongAnimation.isRunning()) {
            mRightOrWrongAnimation.stop();
        }

        mImageRightOrWrongIcon.setAlpha(1.0f);
        mImageRightOrWrongIcon.setVisibility(View.VISIBLE);
        mImageRightOrWrongIcon.setImageResource(R.mipmap.play_icon_wrong);
        mRightOrWrongAnimation = YoYo.with(Techniques.FadeOut).interpolate(new AccelerateInterpolator(10f)).duration(2000).playOn(mImageRightOrWrongIcon);

    }


    /**
     * Labels the next button, starts the pass upload, then reveals the right icon, the favourite
     * button, the next button and the full poem. It removes the answer tiles so no further taps
     * reach the solved level.
     */
    @Override
    public void onGameSuccess() {
        boolean mIsLastLevel = false;
        if (mGsBean != null) {
            String lv = mGsBean.getLv();
            if (TextUtils.isEmpty(lv)) {
                lv = "";
            } else {
                lv = URLDecoder.decode(lv);
            }

            String totalLv = mGsBean.getTotal_lv();
            if (TextUtils.isEmpty(totalLv)) {
                totalLv = "";
            } else {
                totalLv = URLDecoder.decode(totalLv);
            }

            // "3" of "10" is not the last level, while "10" of "10" is. An empty total counts as
            // 0, so any level then counts as last. A non-numeric value makes Integer.parseInt
            // throw NumberFormatException.
            int currentLv = TextUtils.isEmpty(lv) ? 0 : Integer.parseInt(lv);
            int total = TextUtils.isEmpty(totalLv) ? 0 : Integer.parseInt(totalLv);

            if (currentLv >= total) {
                mIsLastLevel = true;
            }

        }

        if (mIsLastLevel) {
            mTextNextLevel.setText("完成");
        } else {
            mTextNextLevel.setText("下一题");
        }

        // Started with no callback. The next button either sees mBooleanHasUploadLevelSuccess or
        // queues its own callback behind this upload.
        uploadPassLevel(null);

        if (mRightOrWrongAnimation != null && mRightOrWrongAnimation.isRunning()) {
            mRightOrWrongAnimation.stop();
        }

        // Alpha starts at 0 so the fade-in begins from invisible even if the previous fade-out was
        // stopped part way.
        mImageRightOrWrongIcon.setAlpha(0f);
        mImageRightOrWrongIcon.setVisibility(View.VISIBLE);
        mImageRightOrWrongIcon.setImageResource(R.mipmap.play_icon_right);
        mRightOrWrongAnimation = YoYo.with(Techniques.FadeIn).interpolate(new AccelerateInterpolator()).duration(800).playOn(mImageRightOrWrongIcon);

        //答案正确，收藏按钮也要显示
        if (mImageScAnimation != null && mImageScAnimation.isRunning()) {
            mImageScAnimation.stop();
        }

        mImageSC.setAlpha(0f);
        mImageSC.setVisibility(View.VISIBLE);
        mImageScAnimation = YoYo.with(Techniques.FadeIn).interpolate(new AccelerateInterpolator()).duration(800).playOn(mImageSC);

        //显示下一关按钮
        if (mFrameNextLevelAnimation != null && mFrameNextLevelAnimation.isRunning()) {
            mFrameNextLevelAnimation.stop();
        }

        mFrameNextLevel.setAlpha(0f);
        mFrameNextLevel.setVisibility(View.VISIBLE);
        mFrameNextLevelAnimation = YoYo.with(Techniques.FadeIn).interpolate(new AccelerateInterpolator()).duration(800).playOn(mFrameNextLevel);

        //上方展开控件
        mExpandLinearLayout.expandView();
        //显示古诗原文
        mLinearGsYuanWen.setVisibility(View.VISIBLE);

        //隐藏提醒的floatLayout
        if (mFrameTishiFloat != null) {
            mFrameTishiFloat.setVisibility(View.GONE);
        }

        //隐藏提示按钮
        mFrameTiShiBtn.setVisibility(View.GONE);

        mLinearAnswerDes.setVisibility(View.GONE);
        //将下方的答案块都隐藏
        if (mFrameBottoomGridContainer != null) {
            // Removing the tiles here is what stops input on a solved level. The grid is rebuilt
            // only by setLevelData.
            mFrameBottoomGridContainer.removeAllViews();
        }

    }


    /**
     * Handles every button click. Taps for which mAntiShake.check returns true are dropped before
     * any id is examined.
     */
    private void onPageViewClick(View v) {
        if (mAntiShake.check(v)) return;

        int vId = v.getId();
        // Back, back-to-index and the finish button on the finished page all just close the
        // activity.
        if (vId == R.id.iv_back || vId == R.id.ll_back_index || vId == R.id.tv_passlevel_finish) {
            finish();
        } else if (vId == R.id.iv_sc) {
            // The level is captured before going to the pool thread. If levelClear nulls mGsBean
            // meanwhile, the task still works on the level that was shown.
            final GsBean gsBean = mGsBean;
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    //收藏
                    if (gsBean == null) {
                        return;
                    }
                    // The flag and the icon change only when removeCollect reports success, so a
                    // failed removal leaves the favourite state as it was.
                    if (gsBean.isHasCollection()) {
                        //取消收藏
                        boolean b = CollectionUtils.getInstance().removeCollect(FhlActivity.this,gsBean.getGsid());
                        if (b) {
                            gsBean.setHasCollection(false);
                        }
                        if (b && mImageSC != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mImageSC.setImageResource(R.mipmap.play_btn_sc);
                                }
                            });
                        }
                    } else {//添加收藏
                        // If addCollect fails, a retry is stored in mRunnableAfterBuyVip.
                        // onActivityResult runs it after a VIP purchase, and it then adds whatever
                        // level is current at that time.
                        boolean b = CollectionUtils.getInstance().addCollect(FhlActivity.this,gsBean);
                        if (b) {
                            gsBean.setHasCollection(true);
                        } else {
                            setmRunnableAfterBuyVip(new Runnable() {
                                @Override
                                public void run() {
                                    if (mGsBean != null && CollectionUtils.getInstance().addCollect(FhlActivity.this, mGsBean)) {
                                        mGsBean.setHasCollection(true);
                                        if (mImageSC != null) {
                                            mImageSC.setImageResource(R.mipmap.play_btn_sced);
                                        }
                                    }

                                }
                            });
                        }
                        if (b && mImageSC != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mImageSC.setImageResource(R.mipmap.play_btn_sced);
                                }
                            });
                        }
                    }
                }
            });
        } else if (vId == R.id.iv_select_tishi_close || vId == R.id.fl_select_tishi_float) {//关闭选择看提示
            // The guard is taken and released around hiding the popup, so a tap while another
            // guarded action holds it is ignored.
            if (!mBooleanCanGameClick) {
                return;
            } else {
                mBooleanCanGameClick = false;
            }

            mFrameSeleTiShiFloat.setVisibility(View.GONE);

            mBooleanCanGameClick = true;
        } else if (vId == R.id.fl_select_tishi_see_ad_btn) {//选择看广告
            //正在显示提示，直接返回
            if (mBooleanIsShowTishi) {
                return;
            }
            if (!mBooleanCanGameClick) {
                return;
            } else {
                mBooleanCanGameClick = false;
            }

            // Each callback releases mBooleanCanGameClick, so one failed or finished ad does not
            // lock the tip controls.
            AdPlayUtil.AdPlayStatus adPlayStatus = new AdPlayUtil.AdPlayStatus() {
                @Override
                public void playSuccess(AdSuccessBean bean) {
                    // A finished ad shows the tip float and hides the tip button. The tip then
                    // stays open until its close button is tapped.
                    mFrameSeleTiShiFloat.setVisibility(View.GONE);
                    //正在显示提示
                    mBooleanIsShowTishi = true;
                    mFrameTishiFloat.setVisibility(View.VISIBLE);
                    mFrameTiShiBtn.setVisibility(View.GONE);
                    //提示显示完成
                    mBooleanIsShowTishi = false;
                    mBooleanCanGameClick = true;

                    if (bean != null) {
                        String codeid = bean.getCodeid();
                        String type = bean.getType();
                        int clickCnt = bean.getClickCnt();
                        // Each completed ad is reported with the action "ts" plus the type, code
                        // id and click count from the ad result.
                        GameActionUpLoadUtil.submitAdAction(FhlActivity.this, "ts", type, codeid, clickCnt);
                    }
                }

                @Override
                public void playFailed(AdErrorBean bean) {
                    //可以点击
                    mBooleanCanGameClick = true;
                    if (bean != null) {
                        int errorCode = bean.getErrorCode();
                        // An error code of -1 fails silently; any other code shows a toast.
                        if (errorCode != -1) {
                            //看不了广告就给个吐司显示一下
                            ToastUtils.showShortToast("广告加载失败");
                        }
                    }
                }

                @Override
                public void playShow(AdShowBean bean) {

                }
            };

            AdPlayUtil.getInstance(this).playJlAd(this, adPlayStatus);
        } else if (vId == R.id.ll_select_tishi_czvip) {//充值VIP按钮
            //购买VIP成功后显示提示
            setmRunnableAfterBuyVip(new Runnable() {
                @Override
                public void run() {
                    mFrameSeleTiShiFloat.setVisibility(View.GONE);
                    //正在显示提示
                    mBooleanIsShowTishi = true;
                    mFrameTishiFloat.setVisibility(View.VISIBLE);
                    mFrameTiShiBtn.setVisibility(View.GONE);
                    //提示显示完成
                    mBooleanIsShowTishi = false;
                }
            });
            ClickBean clickBean = new ClickBean();
            clickBean.setMethod("czVip");
            ClickUtil.click(this, clickBean);

        } else if (vId == R.id.fl_tishi_btn) {//显示提示按钮
            if (mBooleanIsShowTishi) {
                return;
            }
            if (!mBooleanCanGameClick) {
                return;
            } else {
                mBooleanCanGameClick = false;
            }

            //如果用户可以直接观看提示，就不显示VIP开通提示框
            if (UserAccountUtil.canUseVip(this)) {
                //正在显示提示
                mBooleanIsShowTishi = true;
                mFrameTishiFloat.setVisibility(View.VISIBLE);
                mFrameTiShiBtn.setVisibility(View.GONE);
                //提示显示完成
                mBooleanIsShowTishi = false;
                //可以点击
                mBooleanCanGameClick = true;
                return;
            }
            //弹窗
            mFrameSeleTiShiFloat.setVisibility(View.VISIBLE);
            // The guard is released as soon as the popup is visible; the popup's own buttons take
            // it again.
            mBooleanCanGameClick = true;
        } else if (vId == R.id.iv_close_tishi) {//关闭提示按钮
            //隐藏提醒的floatLayout
            mFrameTishiFloat.setVisibility(View.GONE);
            // Closing the tip brings the tip button back, so the tip can be reopened without
            // another ad.
            mFrameTiShiBtn.setVisibility(View.VISIBLE);
        } else if (vId == R.id.tv_next_level) {//下一题
            // Set before anything else so a second tap during the upload or the collapse animation
            // is ignored. Each branch below clears it again when it finishes or gives up.
            if (mBooleanIsClickNextBtn) {
                return;
            }
            //防止出现，未上传成功就进入下一题的bug
            mBooleanIsClickNextBtn = true;

            // Wrapped in a Runnable so it can run either at once or from the upload callback.
            Runnable nextLevelRun = new Runnable() {
                @Override
                public void run() {
                    String text = mTextNextLevel.getText().toString();
                    // The label set in onGameSuccess decides the branch: "完成" means the last level
                    // was solved and leads to the finished page.
                    if ("完成".equals(text)) {
                        //移除当前题块容器
                        mLinearQuestionContainer.removeAllViews();

                        //隐藏收藏按钮
                        mImageSC.setVisibility(View.GONE);
                        mImageRightOrWrongIcon.setVisibility(View.GONE);
                        mFrameNextLevel.setVisibility(View.GONE);
                        //隐藏古诗原文
                        mLinearGsYuanWen.setVisibility(View.INVISIBLE);
                        //收起展开的控件
                        mExpandLinearLayout.colseView(new ISuccess() {
                            @Override
                            public void success() {
                                passLevel();
                                mBooleanIsClickNextBtn = false;
                            }
                        });
                    } else {
                        //判断一下，如果缺少体力，就弹出提示
                        boolean hasTili = TiLiUtil.hasTili(FhlActivity.this, "tl_jd");
                        if (hasTili) {
                            TiLiUtil.cutTili(FhlActivity.this, "tl_jd");
                        } else {
                            //弹出提示，让其购买VIP
                            FloatShowUtil.showNoTiLiFloat(FhlActivity.this,mFrameFloat, new IOnBtnClick() {
                                @Override
                                public void onClick(Object... args) {
                                    if (args == null || args.length <= 0) {
                                        return;
                                    }
                                    int typePosition = (int) args[0];
                                    // Position 1 is the VIP button. After a purchase the stored
                                    // action clears the guard and taps the next button again,
                                    // which repeats the TiLi check.
                                    if (typePosition == 1) {//如果点击的是去充值VIP按钮
                                        //去充值VIP
                                        setmRunnableAfterBuyVip(new Runnable() {
                                            @Override
                                            public void run() {
                                                mBooleanIsClickNextBtn = false;
                                                mTextNextLevel.performClick();
                                            }
                                        });
                                        ClickBean clickBean = new ClickBean();
                                        clickBean.setMethod("czVip");
                                        ClickUtil.click(FhlActivity.this, clickBean);

                                        return;
                                    }
                                    mBooleanIsClickNextBtn = false;
                                }
                            });
                            // Cleared right after showing the float, so the button stays usable
                            // whether or not the float's callback ever fires.
                            mBooleanIsClickNextBtn = false;
                            return;
                        }

                        //移除当前题块容器
                        mLinearQuestionContainer.removeAllViews();

                        //隐藏收藏按钮
                        mImageSC.setVisibility(View.GONE);
                        mImageRightOrWrongIcon.setVisibility(View.GONE);
                        mFrameNextLevel.setVisibility(View.GONE);

                        //隐藏古诗原文
                        mLinearGsYuanWen.setVisibility(View.INVISIBLE);
                        //收起展开的控件
                        mExpandLinearLayout.colseView(new ISuccess() {
                            @Override
                            public void success() {
                                //下一关数据
                                getLevelData();

                                mBooleanIsClickNextBtn = false;
                            }
                        });

                    }
                }
            };
            //作用是防止还没有上传成功就点击了下一关
            if (!mBooleanHasUploadLevelSuccess) {
                //上传完记录之后，直接进入下一题
                uploadPassLevel(new ISuccess() {
                    @Override
                    public void success() {
                        // The guard is set again because it was cleared right after the upload
                        // call below.
                        mBooleanIsClickNextBtn = true;
                        nextLevelRun.run();
                    }
                });
                mBooleanIsClickNextBtn = false;
            } else {
                nextLevelRun.run();
            }


        }
    }

    //过关之后，上传关卡记录
    private void uploadPassLevel(ISuccess iSuccess) {
        // With no level loaded there is nothing to report, and the callback is never run.
        if (mGsBean == null) {
            return;
        }
        // Only one upload runs at a time. A call made while another is in flight keeps its
        // ISuccess, which runs when that upload succeeds. The flag is cleared in both the success
        // and the failure callback.
        if (mBooleaIsUploadLevel) {
            if (iSuccess != null) {
                mISuccessPendingUpload = iSuccess;
            }
            return;
        }
        mBooleaIsUploadLevel = true;

        // The raw lv value is sent as it arrived, without the URL decoding used for display.
        String currengLv = mGsBean.getLv();
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "updateUserLevel");
        params.put("level", currengLv);
        params.put("word", mStringFhlWord);
        HttpUtil.getInstance().postFormRequest(this, "https://app.fhlservice.example//miniapp/fhl/fhl.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The in-flight flag is cleared before the body is parsed, so a parse exception
                // cannot leave it set. The pending callback is taken and cleared here so it runs
                // at most once.
                mBooleaIsUploadLevel = false;
                ISuccess pendingUpload = mISuccessPendingUpload;
                mISuccessPendingUpload = null;

                JSONObject jsonObject = new JSONObject(result);
                int status = JsonUtil.getIntInJson(jsonObject, "status", -1);
                // A status of 0 marks the level as uploaded. The direct callback runs first, then
                // any callback queued during the flight. On any other status both are dropped.
                if (status == 0) {
                    mBooleanHasUploadLevelSuccess = true;
                    if (iSuccess != null) {
                        iSuccess.success();
                    }
                    if (pendingUpload != null) {
                        pendingUpload.success();
                    }

                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(FhlActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A failed request drops the queued callback too, so a waiting next tap does
                // nothing until the button is tapped again.
                mBooleaIsUploadLevel = false;
                mISuccessPendingUpload = null;
                ToastUtils.showShortToast("请检查当前网络！");
            }
        });
    }


    /**
     * Cleanup runs when the activity finishes, not in onDestroy, so any path that closes this
     * screen through finish releases the sound pool and the answer adapter.
     */
    @Override
    public void finish() {
        super.finish();

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        if (mAnswerQuestionAdapter != null) {
            mAnswerQuestionAdapter.release();
        }

        //释放资源
        SoundPoolUtil.getInstance().release();
    }

    /**
     * A single slot: each call replaces the action stored before it.
     */
    public void setmRunnableAfterBuyVip(Runnable mRunnableAfterBuyVip) {
        this.mRunnableAfterBuyVip = mRunnableAfterBuyVip;
    }

    /**
     * Only request code 1 with RESULT_OK and a true "paysuccess" extra counts as a purchase. A
     * null intent or any other result leaves the stored action in place for a later success.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (1 == requestCode) {//购买VIP的requestCode
            if (Activity.RESULT_OK == resultCode) {
                boolean booleanExtra = data.getBooleanExtra("paysuccess", false);
                if (booleanExtra) {//购买VIP成功
                    // A paid user no longer needs the ad marker on the tip button.
                    mImageTishiIcon.setVisibility(View.GONE);
                    //执行购买VIP成功之后的回调
                    if (mRunnableAfterBuyVip != null) {
                        mRunnableAfterBuyVip.run();
                        // Cleared after running so the action fires once per purchase.
                        mRunnableAfterBuyVip = null;
                    }
                }
            }
        }
    }
}
