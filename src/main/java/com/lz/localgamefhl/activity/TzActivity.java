/*
 * Runs a timed challenge round of a verse-completion game for one theme. It fetches verse items
 * from a server, keeps those not yet seen in a queue, and renders the head of that queue as a
 * question row with blanks plus a shuffled grid of characters to pick from. The level adapter
 * reports each right or wrong answer back through the IOplayGameStatus callbacks, which move the
 * head item into the shown and finished lists and schedule the next page. A three-minute countdown
 * on a main-thread Handler ends the round, and so does running out of new items. The results page
 * then offers a restart when stamina remains, or else a rewarded ad or a VIP purchase.
 */
package com.lz.localgamefhl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lz.localgamefhl.R;
import com.lz.localgamefhl.adapter.TzFinishItemAdapter;
import com.lz.localgamefhl.adapter.game.AnswerFhlQuestionAdapter;
import com.lz.localgamefhl.adapter.game.FhlAnswerShowAdapter;
import com.lz.localgamefhl.adapter.game.FhlQuestionShowAdapter;
import com.lz.localgamefhl.bean.ClickBean;
import com.lz.localgamefhl.bean.GsBean;
import com.lz.localgamefhl.bean.MyResultBean;
import com.lz.localgamefhl.bean.TzBean;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.interfac.IOplayGameStatus;
import com.lz.localgamefhl.utils.ClickUtil;
import com.lz.localgamefhl.utils.FloatShowUtil;
import com.lz.localgamefhl.utils.HTTPUtils.GameActionUpLoadUtil;
import com.lz.localgamefhl.utils.HTTPUtils.HttpUtil;
import com.lz.localgamefhl.utils.LitteGameUtils.SoundPoolUtil;
import com.lz.localgamefhl.utils.RequestFailStausUtil;
import com.lz.localgamefhl.utils.ScreenUtils;
import com.lz.localgamefhl.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamefhl.utils.ThreadPoolUtils;
import com.lz.localgamefhl.utils.TiLiUtil;
import com.lz.localgamefhl.utils.TimeFormatUtil;
import com.lz.localgamefhl.utils.ToastUtils;
import com.lz.localgamefhl.utils.UserAccountUtil;
import com.lz.localgamefhl.utils.db.DbService;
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

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.Request;

/**
 * Registers itself as the level's status listener in setGamePageData, so onGameSuccess and
 * onGameFailed are the only paths that advance the queue.
 */
public class TzActivity extends BaseActivity implements IOplayGameStatus {

    private String mStringZhuTi;
    private String mStringWords;
    /**
     * Zero selects the "rm" mode and any other value selects "jj". The same choice feeds both the
     * server's tzmode parameter and the local database model key, so the two stay in step.
     */
    private int mIntIndex;
    private int mIntScreenWidth;
    private FrameLayout mFrameFloat;
    private TextView mTextWordFhl;
    private TextView mTextBestRecord;
    private TextView mTextTopJiShi;
    private FrameLayout mFrameTiShiBtn;
    private LinearLayout mLinearAnswerDes;
    private FrameLayout mFrameTishiFloat;
    private TextView mTextTishiContent;
    private LinearLayout mLinearQuestionContainer;
    private FrameLayout mFrameBottoomGridContainer;
    private AnswerFhlQuestionAdapter mAnswerQuestionAdapter;
    private FhlQuestionShowAdapter mQuestionShowAdapter;
    private FhlAnswerShowAdapter mAnswerShowAdapter;
    private ImageView mImageRightOrWrongIcon;
    private int mIntBottomGridJianju;
    private int mIntBottomGridSize;
    private int mIntBottomGridLineNum;
    private YoYo.YoYoString mRightOrWrongAnimation;
    private FrameLayout mFrameSeleTiShiFloat;
    private LinearLayout mLinearSeleTiShiContet;
    private ImageView mImageSelectTiShiClose;
    private LinearLayout mLinearSelectTiShiCzvipBtn;
    /**
     * Pending action run once after a successful payment result in onActivityResult, then cleared;
     * each purchase button overwrites it with its own follow-up.
     */
    private Runnable mRunnableAfterBuyVip;
    private FrameLayout mFrameFinishPage;
    private TextView mTextFinishRightCnt;
    private TextView mTextFinishMaxRecord;
    private TextView mTextFinishStartAgain;
    private FrameLayout mFrameFinishGetMoreChance;
    private LinearLayout mLinearFinishCzvip;
    private LinearLayout mLinearFinishNoTiLiArea;
    private RecyclerView mRecyclerViewFinish;
    private TextView mTextRightCnt;
    private int mIntRightCnt;
    private int mIntErrorCnt;
    private boolean mBooleanIsShowTishi;
    /**
     * Gates the click handlers and is cleared while a transition is in flight, so a second tap
     * cannot start a restart, ad or hint twice; setGamePageData and onGameEnd set it back to true.
     */
    private boolean mBooleanCanGameClick;
    /**
     * Loaded from the database on a worker thread at startup and raised live in onGameSuccess
     * whenever the current right count passes it.
     */
    private int mIntBestRecord;
    /**
     * Set while a level request is in flight so that getData drops overlapping calls; both network
     * callbacks clear it.
     */
    private boolean mBooleanIsGetData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tz);
        initView();
    }

    private void initView() {
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
        // The theme extra is required. Without it the activity finishes before any view is looked
        // up; the overridden finish() still runs, and it only touches mHandler, which the field
        // initializer has already created, and the adapter, which it null-checks.
        mStringZhuTi = getIntent().getStringExtra("zhuti");
        mStringWords = getIntent().getStringExtra("words");
        mIntIndex = getIntent().getIntExtra("index", 0);
        if (TextUtils.isEmpty(mStringZhuTi)) {
            finish();
            return;
        }
        mIntScreenWidth = ScreenUtils.getScreenWidth(this);
        mFrameFloat = (FrameLayout) findViewById(R.id.fl_float);
        TextView textView = (TextView) findViewById(R.id.tv_title_zhuti);
        textView.setText(mStringZhuTi + "飞花");
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(mClickListener);
        ImageView ivXiangFan = (ImageView) findViewById(R.id.iv_about_zhuti);
        ivXiangFan.setOnClickListener(mClickListener);
        mTextWordFhl = (TextView) findViewById(R.id.tv_fhl_word);
        mTextRightCnt = (TextView) findViewById(R.id.tv_right_cnt);
        mTextBestRecord = (TextView) findViewById(R.id.tv_best_record);
        mTextTopJiShi = (TextView) findViewById(R.id.tv_djs);
        mFrameTiShiBtn = (FrameLayout) findViewById(R.id.fl_tishi_btn);
        mFrameTiShiBtn.setOnClickListener(mClickListener);
        mFrameTiShiBtn.setVisibility(View.GONE);
        mLinearAnswerDes = (LinearLayout) findViewById(R.id.ll_answer_des);
        mFrameTishiFloat = (FrameLayout) findViewById(R.id.fl_tishi_float);
        ImageView ivCloseTiShi = (ImageView) findViewById(R.id.iv_close_tishi);
        ivCloseTiShi.setOnClickListener(mClickListener);
        mTextTishiContent = (TextView) findViewById(R.id.tv_tishi_content);
        mLinearQuestionContainer = (LinearLayout) findViewById(R.id.ll_question_container);
        mFrameBottoomGridContainer = (FrameLayout) findViewById(R.id.fl_bottom_grid_container);
        // Five answer cells per row, each 56dp wide with 8dp gaps, all scaled to the screen by
        // ScreenUtils before being passed to the answer grid.
        mIntBottomGridLineNum = 5;
        mIntBottomGridJianju = ScreenUtils.getFitScreenSizeDp2Px(this, 8);
        mIntBottomGridSize = ScreenUtils.getFitScreenSizeDp2Px(this, 56);
        mImageRightOrWrongIcon = (ImageView) findViewById(R.id.iv_right_or_wrong_icon);
        mImageRightOrWrongIcon.setVisibility(View.GONE);
        mFrameSeleTiShiFloat = (FrameLayout) findViewById(R.id.fl_select_tishi_float);
        mFrameSeleTiShiFloat.setOnClickListener(mClickListener);
        mLinearSeleTiShiContet = (LinearLayout) findViewById(R.id.ll_select_tishi_content);
        mImageSelectTiShiClose = (ImageView) findViewById(R.id.iv_select_tishi_close);
        mImageSelectTiShiClose.setOnClickListener(mClickListener);
        mLinearSelectTiShiCzvipBtn = (LinearLayout) findViewById(R.id.ll_select_tishi_czvip);
        mLinearSelectTiShiCzvipBtn.setOnClickListener(mClickListener);
        mAnswerQuestionAdapter = new AnswerFhlQuestionAdapter();
        mQuestionShowAdapter = new FhlQuestionShowAdapter();
        mAnswerShowAdapter = new FhlAnswerShowAdapter();
        mFrameFinishPage = (FrameLayout) findViewById(R.id.fl_finish_page);
        mTextFinishRightCnt = (TextView) findViewById(R.id.tv_finish_right_cnt);
        mTextFinishMaxRecord = (TextView) findViewById(R.id.tv_max_record);
        mTextFinishStartAgain = (TextView) findViewById(R.id.tv_finish_start_again);
        mTextFinishStartAgain.setOnClickListener(mClickListener);
        mLinearFinishNoTiLiArea = (LinearLayout) findViewById(R.id.ll_finish_notili_area);
        mFrameFinishGetMoreChance = (FrameLayout) findViewById(R.id.fl_finish_get_more_chance);
        mFrameFinishGetMoreChance.setOnClickListener(mClickListener);
        mLinearFinishCzvip = (LinearLayout) findViewById(R.id.ll_finish_czvip);
        mLinearFinishCzvip.setOnClickListener(mClickListener);
        mTextFinishListCntDes = (TextView) findViewById(R.id.tv_end_list_cnt_des);
        mListAllFinishFhl = new ArrayList<>();
        mRecyclerViewFinish = (RecyclerView) findViewById(R.id.recyclerview_finish);
        mRecyclerViewFinish.setLayoutManager(new LinearLayoutManager(this));
        mTzFinishItemAdapter = new TzFinishItemAdapter(this, R.layout.item_tz_finishi_right_item, mListAllFinishFhl);
        mRecyclerViewFinish.setAdapter(mTzFinishItemAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(mRecyclerViewFinish, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        // Stamina is deducted for the first round here, and again on each restart; onGameEnd later
        // checks hasTili to decide whether a restart is offered.
        TiLiUtil.cutTili(this, "tl_tz");
        // Passing true means the first response either builds the first page or, if it brings
        // nothing new, goes straight to the results page.
        getData(true);
        // The elapsed counter starts at zero and the label shows the full total; the first tick
        // arrives one second after startJiShi.
        mLongJiShiSeconds = 0;
        mTextTopJiShi.setText(TimeFormatUtil.second2TimeSecond(mLongJiShiTotalSeconds));
        startJiShi();
        // Database work runs off the main thread. It adds one play for this theme and mode, then
        // reads the stored best record and posts the label update back to the UI thread.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String model = mIntIndex == 0 ? "mtype_rm" : "mtype_jj";
                DbService.getInstance().addTzTimes(TzActivity.this, "game_tz", model, mStringZhuTi);
                MyResultBean bean = DbService.getInstance().queryMyResultBestRecord(TzActivity.this, "game_tz", model, mStringZhuTi);
                if (null != bean) {
                    mIntBestRecord = bean.getBestRecord();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTextBestRecord.setText("" + mIntBestRecord);
                    }
                });
            }
        });
    }

    /**
     * Posts a form request for this theme and mode and appends any unseen items to the queue. With
     * booleanIsSetGameData true the response also drives the screen: it renders a page if
     * something was added, or ends the game if nothing was. With false it is only a prefetch. A
     * non-zero status is handed to RequestFailStausUtil, and a network failure shows a toast.
     */
    private void getData(boolean booleanIsSetGameData) {
        if (mBooleanIsGetData) {
            return;
        }
        mBooleanIsGetData = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "queryFhlTzLevels");
        if (mIntIndex == 0) {
            params.put("tzmode", "rm");
        } else {
            params.put("tzmode", "jj");
        }
        params.put("zhuti", mStringZhuTi);
        HttpUtil.getInstance().postFormRequest(this, "https://app.poemgame.example//miniapp/fhl/fhl.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                TzBean bean = mGson.fromJson(result, TzBean.class);
                if (bean.getStatus() == 0) {
                    List<GsBean> items = bean.getItems();
                    boolean booleanIsAddNewData = setGameListData(items);
                    if (booleanIsSetGameData) {
                        if (booleanIsAddNewData) {
                            setGamePageData();
                        } else {
                            onGameEnd();
                        }
                    }
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(TzActivity.this, result);
                }
                mBooleanIsGetData = false;
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsGetData = false;
                ToastUtils.showShortToast("网络异常，请检查当前网络");
            }
        });
    }

    /**
     * Keeps only items whose URL-decoded text is non-empty and is not already in the shown list or
     * the pending queue, then appends them to the queue. Example: with A pending and B shown, a
     * response of [A, B, C, empty] appends only C and returns true. It returns false for a null or
     * empty list, or when every item is a duplicate.
     */
    private boolean setGameListData(List<GsBean> items) {
        if (null != items && items.size() > 0) {
            List<GsBean> newDatas = new ArrayList<>();
            for (GsBean itemBean : items) {
                String timian = itemBean.getTimian();
                if (TextUtils.isEmpty(timian)) {
                    continue;
                }
                String decode = URLDecoder.decode(timian);
                //判断是否已经展示过了
                boolean booleanHasShow = false;
                for (GsBean hasShowBean : mListAllFhlHasShow) {
                    String showTimian = hasShowBean.getTimian();
                    if (TextUtils.isEmpty(showTimian)) {
                        continue;
                    }
                    String showDecode = URLDecoder.decode(showTimian);
                    if (showDecode.equals(decode)) {
                        //已经展示过了
                        booleanHasShow = true;
                        break;
                    }
                }
                boolean booleanHasGetted = false;
                for (GsBean itemNotShow : mListAllFhlNotShow) {
                    String notShowTimian = itemNotShow.getTimian();
                    if (TextUtils.isEmpty(notShowTimian)) {
                        continue;
                    }
                    String itemNotShowDecode = URLDecoder.decode(notShowTimian);
                    if (itemNotShowDecode.equals(decode)) {
                        booleanHasGetted = true;
                        break;
                    }
                }
                // An item counts as already held if it is either pending or already shown; only
                // items that are neither go into newDatas.
                booleanHasGetted = booleanHasGetted || booleanHasShow;
                if (!booleanHasGetted) {
                    newDatas.add(itemBean);
                }
            }
            if (newDatas.size() > 0) {
                mListAllFhlNotShow.addAll(newDatas);
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Dispatches every tap by view id. The anti-shake check comes first, and when it returns true
     * the tap is dropped.
     */
    private void onPageViewClick(View v) {
        if (mAntiShake.check(v)) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.iv_back) {
            finish();
        } else if (viewId == R.id.iv_about_zhuti) {
            //显示相关主题的内容
            if (!TextUtils.isEmpty(mStringZhuTi) && !TextUtils.isEmpty(mStringWords)) {
                FloatShowUtil.showAboutZhuTiTzFloat(this, mFrameFloat, "飞花令·" + mStringZhuTi, mStringWords);
            }
        } else if (viewId == R.id.iv_select_tishi_close || viewId == R.id.fl_select_tishi_float) {
            if (!mBooleanCanGameClick) {
                return;
            }
            mBooleanCanGameClick = false;
            mFrameSeleTiShiFloat.setVisibility(View.GONE);
            startJiShi();
            mBooleanCanGameClick = true;
        } else if (viewId == R.id.ll_select_tishi_czvip) {
            setmRunnableAfterBuyVip(new Runnable() {
                @Override
                public void run() {
                    mFrameSeleTiShiFloat.setVisibility(View.GONE);
                    startJiShi();
                    mBooleanIsShowTishi = true;
                    mFrameTishiFloat.setVisibility(View.VISIBLE);
                    mFrameTiShiBtn.setVisibility(View.GONE);
                    mBooleanIsShowTishi = false;
                }
            });
            ClickBean czVipBean = new ClickBean();
            czVipBean.setMethod("czVip");
            ClickUtil.click(this, czVipBean);
        } else if (viewId == R.id.fl_tishi_btn) {
            if (mBooleanIsShowTishi) {
                return;
            }
            if (!mBooleanCanGameClick) {
                return;
            }
            mBooleanCanGameClick = false;
            if (UserAccountUtil.canUseVip(this)) {
                mBooleanIsShowTishi = true;
                mFrameTishiFloat.setVisibility(View.VISIBLE);
                mFrameTiShiBtn.setVisibility(View.GONE);
                mBooleanIsShowTishi = false;
                mBooleanCanGameClick = true;
            } else {
                //提示充值开通会员
                mFrameSeleTiShiFloat.setVisibility(View.VISIBLE);
                cancleJiShi();
                mBooleanCanGameClick = true;
            }
        } else if (viewId == R.id.iv_close_tishi) {
            mFrameTishiFloat.setVisibility(View.GONE);
            mFrameTiShiBtn.setVisibility(View.VISIBLE);
        } else if (viewId == R.id.tv_finish_start_again) {
            if (!mBooleanCanGameClick) {
                return;
            }
            mBooleanCanGameClick = false;
            mFrameFinishPage.setVisibility(View.GONE);
            mIntRightCnt = 0;
            mIntErrorCnt = 0;
            mListAllFinishFhl.clear();
            mListAllFhlHasShow.clear();
            mTextRightCnt.setText("0");
            TiLiUtil.cutTili(this, "tl_tz");
            setGamePageData();
            mLongJiShiSeconds = 0;
            mTextTopJiShi.setText(TimeFormatUtil.second2TimeSecond(mLongJiShiTotalSeconds));
            startJiShi();
            //增加游戏次数
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    String model = mIntIndex == 0 ? "mtype_rm" : "mtype_jj";
                    DbService.getInstance().addTzTimes(TzActivity.this, "game_tz", model, mStringZhuTi);
                }
            });
        } else if (viewId == R.id.fl_finish_get_more_chance) {
            if (!mBooleanCanGameClick) {
                return;
            }
            mBooleanCanGameClick = false;
            AdPlayUtil.AdPlayStatus playStatus = new AdPlayUtil.AdPlayStatus() {
                @Override
                public void playShow(AdShowBean showBean) {

                }

                @Override
                public void playSuccess(AdSuccessBean successBean) {
                    TiLiUtil.ResetTili(TzActivity.this, "tl_tz");
                    mTextFinishStartAgain.setVisibility(View.VISIBLE);
                    mLinearFinishNoTiLiArea.setVisibility(View.GONE);
                    mBooleanCanGameClick = true;
                    if (null != successBean) {
                        String codeId = successBean.getCodeid();
                        String type = successBean.getType();
                        int clickCnt = successBean.getClickCnt();
                        GameActionUpLoadUtil.submitAdAction(TzActivity.this, "get_tl", type, codeId, clickCnt);
                    }
                }

                @Override
                public void playFailed(AdErrorBean errorBean) {
                    mBooleanCanGameClick = true;
                    if (errorBean != null && errorBean.getErrorCode() != -1) {
                        ToastUtils.showShortToast("广告加载失败");
                    }
                }
            };
            AdPlayUtil.getInstance(this).playJlAd(this, playStatus);
        } else if (viewId == R.id.ll_finish_czvip) {
            setmRunnableAfterBuyVip(new Runnable() {
                @Override
                public void run() {
                    mTextFinishStartAgain.setVisibility(View.VISIBLE);
                    mLinearFinishNoTiLiArea.setVisibility(View.GONE);
                }
            });
            ClickBean bean = new ClickBean();
            bean.setMethod("czVip");
            ClickUtil.click(this, bean);
        }
    }

    /**
     * Covers a return from the purchase flow where VIP became active: if the results page is open,
     * the restart button replaces the no-stamina area even when no stamina is left.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (UserAccountUtil.canUseVip(this)) {
            if (null != mFrameFinishPage && mFrameFinishPage.getVisibility() == View.VISIBLE) {
                mTextFinishStartAgain.setVisibility(View.VISIBLE);
                mLinearFinishNoTiLiArea.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Seconds elapsed in the current round; it is not reset by pausing, so startJiShi resumes from
     * where the count stopped.
     */
    private long mLongJiShiSeconds;
    /**
     * The round lasts 180 seconds in total.
     */
    private long mLongJiShiTotalSeconds = 60 * 3;
    /**
     * Bound to the main looper so the countdown and delayed next-page runnables can update views
     * directly.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Each tick adds one second and reschedules itself while time remains. Example: the 179th tick
     * leaves 1 second, updates the label and posts again; the 180th tick leaves 0, shows zero,
     * calls onGameEnd and does not repost.
     */
    private Runnable mRunnableTime = new Runnable() {
        @Override
        public void run() {
            if (mHandler == null) {
                return;
            }
            mLongJiShiSeconds++;
            long leftSeconds = mLongJiShiTotalSeconds - mLongJiShiSeconds;
            if (leftSeconds > 0) {
                mTextTopJiShi.setText(TimeFormatUtil.second2TimeSecond(leftSeconds));
                mHandler.postDelayed(this, 1000);
            } else {
                mTextTopJiShi.setText(TimeFormatUtil.second2TimeSecond(0));
                onGameEnd();
            }
        }
    };

    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View view) {
            onPageViewClick(view);
        }
    };
    private TzFinishItemAdapter mTzFinishItemAdapter;
    /**
     * Items already played this round; setGameListData uses this list to skip duplicates in later
     * responses.
     */
    private List<GsBean> mListAllFhlHasShow = new ArrayList<>();
    /**
     * Queue of items not yet played. Its head, index 0, is always the item on screen, and the
     * success and failure callbacks remove that head.
     */
    private List<GsBean> mListAllFhlNotShow = new ArrayList<>();
    /**
     * Items finished this round, right or wrong, shown in the results list; failed entries carry
     * their error string.
     */
    private List<GsBean> mListAllFinishFhl;
    private TextView mTextFinishListCntDes;

    /**
     * Clears the previous level and renders the queue head. When exactly two items remain, it
     * first starts a background fetch so the queue refills before it runs dry. An empty queue
     * triggers a full fetch that renders or ends the game. A head item with empty text ends the
     * round.
     */
    private void setGamePageData() {
        levelClear();
        if (mListAllFhlNotShow.size() > 0) {
            if (mListAllFhlNotShow.size() == 2) {
                //去获取数据
                getData(false);
            }
            GsBean bean = mListAllFhlNotShow.get(0);
            String timian = bean.getTimian();
            if (TextUtils.isEmpty(timian)) {
                onGameEnd();
                return;
            }
            mFrameTiShiBtn.setVisibility(View.VISIBLE);
            mLinearAnswerDes.setVisibility(View.VISIBLE);
            List<Integer> fills = bean.getFills();
            //拼接答案的窗口
            String[] linetexts;
            List<String> lineTextL = new ArrayList<>();
            List<String> fuhaoList = new ArrayList<>();
            ArrayList<Integer> quesList = new ArrayList<>();
            int quesIndex = 0;
            String tishiText = "";
            String answerString = "";
            String decode = URLDecoder.decode(timian);
            String wordFhl = "";
            // The highlighted word is the first space-separated entry of the word list that
            // appears in the decoded verse; if none matches, the label stays blank.
            if (!TextUtils.isEmpty(mStringWords)) {
                String[] words = mStringWords.split(" ");
                if (null != words) {
                    for (String word : words) {
                        if (!TextUtils.isEmpty(word) && decode.contains(word)) {
                            wordFhl = word;
                            break;
                        }
                    }
                }
            }
            mTextWordFhl.setText(wordFhl);
            char[] destTexts = decode.toCharArray();
            String lineText = "";
            int rowIndex = 0;
            // Splits the verse at punctuation into lines and separators. fills holds positions in
            // the full string, punctuation included, while quesList receives a running index that
            // counts only non-punctuation characters. Example: for "春风，花落" with fills [1,3],
            // quesList becomes [1,2] and the answer characters are 春 and 落.
            for (int i = 0; i < destTexts.length; i++) {
                char destText = destTexts[i];
                tishiText = tishiText + destText;
                String da = "" + destText;
                boolean matches = Pattern.matches("\\p{P}", da);
                if (matches) {
                    rowIndex++;
                    // Only the first punctuation mark is followed by a line break in the hint
                    // text, so the hint shows at most two visual lines however many clauses the
                    // verse has.
                    if (rowIndex == 1) {
                        tishiText += "\n";
                    }
                    fuhaoList.add("" + destText);
                    lineTextL.add(lineText);
                    lineText = "";
                } else {
                    lineText += destText;
                    if (null != fills && (fills.contains(i))) {
                        quesList.add(quesIndex);
                    } else {
                        //只有不是问题中的文字块，才能算作答案
                        answerString += destText;
                    }
                    quesIndex++;
                }
            }
            mTextTishiContent.setText(tishiText);
            // Text after the last punctuation mark becomes a final line, so there may be one more
            // line than separator.
            if (!TextUtils.isEmpty(lineText)) {
                lineTextL.add(lineText);
            }
            linetexts = lineTextL.toArray(new String[lineTextL.size()]);
            String[] fuhaos = fuhaoList.toArray(new String[fuhaoList.size()]);
            int panelHeight = ScreenUtils.getFitScreenSizeDp2Px(this, 33);
            List<FhlQuestionShowAdapter.QuestionGrid> questionGrids = mQuestionShowAdapter.showQuestion(this, mLinearQuestionContainer, panelHeight, linetexts, fuhaos, quesList, 1);
            // Extra characters from grx are decoded and appended to the answer pool before it is
            // shuffled. They add characters to the grid that do not come from this verse's own
            // text.
            List<String> grx = bean.getGrx();
            if (null != grx && grx.size() > 0) {
                for (String s : grx) {
                    answerString += URLDecoder.decode(s);
                }
            }
            char[] answerChars = answerString.toCharArray();
            List<String> answers = new ArrayList<>();
            if (null != answerChars) {
                for (int i = 0; i < answerChars.length; i++) {
                    char answerChar = answerChars[i];
                    answers.add("" + answerChar);
                }
            }
            Collections.shuffle(answers);
            List<FhlAnswerShowAdapter.AnswerGrids> answerGrids = mAnswerShowAdapter.showAnsers(this, mFrameBottoomGridContainer, answers, mIntScreenWidth, mIntBottomGridLineNum, mIntBottomGridSize, mIntBottomGridJianju, "#191716");
            // Passes this activity as the status listener, so the adapter's verdict comes back
            // through onGameSuccess or onGameFailed; clicks are enabled only after the level is
            // wired.
            mAnswerQuestionAdapter.setAnswerQuestionLevel(this, questionGrids, answerGrids, this, 100, 1);
            mAnswerQuestionAdapter.setResumeLevelWhenWrong(false);
            mBooleanCanGameClick = true;
            mAnswerQuestionAdapter.setCanGameClick(true);
        } else {
            //获取游戏数据
            getData(true);
        }
    }

    /**
     * Moves the head item into the shown and finished lists, counts it as right and raises the
     * best record when it is passed. It fades in the right icon over 800ms and builds the next
     * page after 1500ms. The new score is saved on a worker thread.
     */
    @Override
    public void onGameSuccess() {
        mBooleanCanGameClick = false;
        if (mListAllFhlNotShow.size() >= 0) {
            GsBean bean = mListAllFhlNotShow.get(0);
            mListAllFhlNotShow.remove(bean);
            mListAllFhlHasShow.add(bean);
            mListAllFinishFhl.add(bean);
        }
        mIntRightCnt++;
        mTextRightCnt.setText("" + mIntRightCnt);
        if (mIntRightCnt > mIntBestRecord) {
            mIntBestRecord = mIntRightCnt;
            mTextBestRecord.setText("" + mIntBestRecord);
        }
        if (null != mRightOrWrongAnimation && mRightOrWrongAnimation.isRunning()) {
            mRightOrWrongAnimation.stop();
        }
        mImageRightOrWrongIcon.setAlpha(0f);
        mImageRightOrWrongIcon.setVisibility(View.VISIBLE);
        mImageRightOrWrongIcon.setImageResource(R.mipmap.play_icon_right);
        mRightOrWrongAnimation = YoYo.with(Techniques.FadeIn).interpolate(new AccelerateInterpolator())
                .duration(800).playOn(mImageRightOrWrongIcon);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setGamePageData();
            }
        }, 1500);
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String model = mIntIndex == 0 ? "mtype_rm" : "mtype_jj";
                DbService.getInstance().updateTzScore(TzActivity.this, "game_tz", model, mStringZhuTi, mIntRightCnt);
            }
        });
    }

    /**
     * Same queue move as onGameSuccess, but the failed place is stored on the item so the results
     * list can show it. The wrong icon starts fully visible and fades out over 2000ms, and the
     * next page is built after 1000ms. The right count and best record are left unchanged.
     */
    @Override
    public void onGameFailed(String place) {
        mBooleanCanGameClick = false;
        if (mListAllFhlNotShow.size() >= 0) {
            GsBean bean = mListAllFhlNotShow.get(0);
            mListAllFhlNotShow.remove(bean);
            mListAllFhlHasShow.add(bean);
            bean.setErrorString(place);
            mListAllFinishFhl.add(bean);
        }
        mIntErrorCnt++;
        if (null != mRightOrWrongAnimation && mRightOrWrongAnimation.isRunning()) {
            mRightOrWrongAnimation.stop();
        }
        mImageRightOrWrongIcon.setAlpha(1f);
        mImageRightOrWrongIcon.setVisibility(View.VISIBLE);
        mImageRightOrWrongIcon.setImageResource(R.mipmap.play_icon_wrong);
        mRightOrWrongAnimation = YoYo.with(Techniques.FadeOut).interpolate(new AccelerateInterpolator(10))
                .duration(2000).playOn(mImageRightOrWrongIcon);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setGamePageData();
            }
        }, 1000);
    }

    /**
     * Grid taps need no handling at the activity level.
     */
    @Override
    public void onGridClick() {

    }

    /**
     * Removing every pending callback stops both the countdown and any delayed next-page post from
     * touching views after the activity closes. The level adapter and the shared sound pool are
     * then released.
     */
    @Override
    public void finish() {
        super.finish();
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (null != mAnswerQuestionAdapter) {
            mAnswerQuestionAdapter.release();
        }
        SoundPoolUtil.getInstance().release();
    }

    /**
     * Resets both adapters, empties the question and answer containers, hides the right/wrong icon
     * and closes the hint panel. Clicks stay disabled until setGamePageData enables them for the
     * new level.
     */
    private void levelClear() {
        if (null != mLinearQuestionContainer) {
            mLinearQuestionContainer.removeAllViews();
        }
        if (null != mRightOrWrongAnimation && mRightOrWrongAnimation.isRunning()) {
            mRightOrWrongAnimation.stop();
        }
        if (null != mImageRightOrWrongIcon) {
            mImageRightOrWrongIcon.setVisibility(View.GONE);
        }
        if (null != mFrameBottoomGridContainer) {
            mFrameBottoomGridContainer.removeAllViews();
        }
        mBooleanCanGameClick = false;
        if (null != mAnswerQuestionAdapter) {
            mAnswerQuestionAdapter.clearLevel();
            mAnswerQuestionAdapter.setCanGameClick(false);
        }
        if (null != mQuestionShowAdapter) {
            mQuestionShowAdapter.clearLevel();
        }
        if (null != mAnswerShowAdapter) {
            mAnswerShowAdapter.clearLevel();
        }
        if (null != mTextWordFhl) {
            mTextWordFhl.setText("");
        }
        if (null != mTextTishiContent) {
            mTextTishiContent.setText("");
        }
        if (null != mFrameTiShiBtn) {
            mFrameTiShiBtn.setVisibility(View.VISIBLE);
        }
        if (null != mFrameTishiFloat) {
            mFrameTishiFloat.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the tick before posting it again, so repeated calls never leave two tick chains
     * running; the next tick fires one second after each call.
     */
    private void startJiShi() {
        if (null != mHandler && null != mRunnableTime) {
            mHandler.removeCallbacks(mRunnableTime);
            mHandler.postDelayed(mRunnableTime, 1000);
        }
    }

    private void cancleJiShi() {
        if (null != mHandler && null != mRunnableTime) {
            mHandler.removeCallbacks(mRunnableTime);
        }
    }

    /**
     * Stops the countdown and also any scheduled next-page build, then fills the results page with
     * the right count, best record and number of finished items. The restart button is shown only
     * when stamina remains; otherwise the ad and VIP options appear.
     */
    private void onGameEnd() {
        mBooleanCanGameClick = false;
        cancleJiShi();
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mFrameSeleTiShiFloat.setVisibility(View.GONE);
        mFrameFinishPage.setVisibility(View.VISIBLE);
        mTextFinishRightCnt.setText("" + mIntRightCnt);
        mTextFinishMaxRecord.setText("" + mIntBestRecord);
        mTextFinishListCntDes.setText("本轮诗句(" + mListAllFinishFhl.size() + ")");
        if (TiLiUtil.hasTili(this, "tl_tz")) {
            mLinearFinishNoTiLiArea.setVisibility(View.GONE);
            mTextFinishStartAgain.setVisibility(View.VISIBLE);
        } else {
            mLinearFinishNoTiLiArea.setVisibility(View.VISIBLE);
            mTextFinishStartAgain.setVisibility(View.GONE);
        }
        mRecyclerViewFinish.scrollToPosition(0);
        mTzFinishItemAdapter.notifyDataSetChanged();
        mBooleanCanGameClick = true;
    }

    /**
     * Replaced by each purchase button before it triggers czVip, so only the most recent follow-up
     * runs.
     */
    public void setmRunnableAfterBuyVip(Runnable runnableAfterBuyVip) {
        mRunnableAfterBuyVip = runnableAfterBuyVip;
    }

    /**
     * A result for request code 1 with RESULT_OK and a true paysuccess extra runs the pending
     * follow-up once and then clears it, so later results cannot repeat it. A null intent is
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null == data) {
            return;
        }
        if (1 == requestCode && RESULT_OK == resultCode) {
            boolean booleanPaySuccess = data.getBooleanExtra("paysuccess", false);
            if (booleanPaySuccess) {
                if (mRunnableAfterBuyVip != null) {
                    mRunnableAfterBuyVip.run();
                    mRunnableAfterBuyVip = null;
                }
            }
        }
    }

}
