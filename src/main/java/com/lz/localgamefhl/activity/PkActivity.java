/*
 * Runs a 飞花令 poem-line game against the computer. On the start page the user picks a mode and a
 * tile; the round then loads poem bodies and the tile's sentence list, and robot and user rows
 * alternate in a RecyclerView. A round ends when no robot sentence is left or the 60-second answer
 * timer reaches zero. Tile lists come from one server request, while poems and sentences come from
 * a local file or the server, and a server reply is cached under a versioned file name.
 * mBooleanCanGameClick is a busy flag shared by the click handlers, and mListHasShowInPageJuZi
 * records every used clause so neither side can repeat one.
 */
package com.lz.localgamefhl.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lz.localgamefhl.R;
import com.lz.localgamefhl.adapter.PkAdapterEnd;
import com.lz.localgamefhl.adapter.PkAdapterRobot;
import com.lz.localgamefhl.adapter.PkAdapterUser;
import com.lz.localgamefhl.bean.ClickBean;
import com.lz.localgamefhl.bean.GuShiItemsBean;
import com.lz.localgamefhl.bean.GuShiVersionBean;
import com.lz.localgamefhl.bean.PkAllFhlBean;
import com.lz.localgamefhl.bean.PkFhlWrodsBean;
import com.lz.localgamefhl.bean.PkListItemBean;
import com.lz.localgamefhl.bean.WordItemsBean;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.interfac.FileActionStatus;
import com.lz.localgamefhl.interfac.IOnGuShiCheckNewVersion;
import com.lz.localgamefhl.interfac.IOnSoftinputShow;
import com.lz.localgamefhl.utils.AppManager;
import com.lz.localgamefhl.utils.CacheUtis.FileInputAndOutputUtil;
import com.lz.localgamefhl.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamefhl.utils.ClickUtil;
import com.lz.localgamefhl.utils.FloatShowUtil;
import com.lz.localgamefhl.utils.HTTPUtils.HttpUtil;
import com.lz.localgamefhl.utils.JsonUtil;
import com.lz.localgamefhl.utils.LayoutParamsUtil;
import com.lz.localgamefhl.utils.LockUtil;
import com.lz.localgamefhl.utils.RequestFailStausUtil;
import com.lz.localgamefhl.utils.ScreenUtils;
import com.lz.localgamefhl.utils.SoftHideKeyBoardUtil;
import com.lz.localgamefhl.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamefhl.utils.ThreadPoolUtils;
import com.lz.localgamefhl.utils.TiLiUtil;
import com.lz.localgamefhl.utils.ToastUtils;
import com.lz.localgamefhl.utils.db.DbService;
import com.lz.localgamefhl.view.FitSizeTextView;
import com.lz.localgamefhl.view.SelectModePop;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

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
 * Holds the whole game in one activity. mGson and mAntiShake are used below but not declared here,
 * so they are inherited from BaseActivity.
 */
public class PkActivity extends BaseActivity {

    // 响应点击对象
    private CustClickListener mClickListener = new CustClickListener() {
        // Every view registered with mClickListener is routed to onPageViewClick, which picks its
        // action by view id.
        @Override
        protected void onViewClick(View view) {
            onPageViewClick(view);
        }
    };

    // 界面列表数据
    public static final int Item_Type_Robot = 0;
    /**
     * Row types stored in PkListItemBean: Item_Type_Robot (0) for computer rows from addRobotJuzi,
     * Item_Type_My (1) for accepted user rows, and Item_Type_End (2) for the single closing row
     * added by addEndItem. showEndPage counts only Item_Type_My rows to get its round and correct
     * totals.
     */
    public static final int Item_Type_My = 1;
    public static final int Item_Type_End = 2;

    /**
     * Chat-style list of the round; it is bound to mAdapter in initView, and addListData scrolls
     * it as rows are appended.
     */
    private RecyclerView mRecycler = null;
    /**
     * Multi-type adapter; each delegate registered in initView handles one row type, and all of
     * them read from mListPkData.
     */
    private MultiItemTypeAdapter<PkListItemBean> mAdapter = null;

    /**
     * Backing list of mAdapter. It is cleared whenever a round restarts or the start page is shown
     * again, and only addListData appends to it.
     */
    private List<PkListItemBean> mListPkData = null;

    // 点击这些控件时不隐藏软键盘
    private List<View> mListClickNoHideSoftInput = new ArrayList<>();

    // 自定义顶部标题
    private FrameLayout mFrameFloat = null;
    private ImageView mImageBack = null;
    private TextView mTextTitle = null;
    // 主题对战赏析
    private ImageView mImageZhuTiAbout = null;

    /**
     * Screen width in pixels, read once in initView and used to scale text sizes against a
     * 375-unit design width.
     */
    private int mIntScreenWidth = 0;

    /**
     * Start page with the mode selector and tile grids; it is shown again by the back button and
     * by the end page's new-round button.
     */
    private LinearLayout mLinearStartPage = null;
    /**
     * Panel shown when a round may start. checkLockStatus and the back handling choose between
     * this panel and mLinearStartPageNoTili.
     */
    private LinearLayout mLinearStartPageHasTili = null;
    private LinearLayout mLinearStartPageNoTili = null;

    /**
     * Prompt under the mode selector; its text changes with mIntModeType.
     */
    private TextView mTextRjdzAbout = null;

    // 所有飞花令关键字  需要 主题  需要 组合   需要 超级
    private List<String> mListAllFhlWords = new ArrayList<>();
    /**
     * The 16 single-character tiles built in initView. Tile i of this list shows entry (start + i)
     * of mListAllFhlWords, wrapping at the end, for the current page.
     */
    private List<View> mListAllFhlViews = new ArrayList<>();

    /**
     * Shuffled, URL-decoded themes from the server; each element is the text of one tile in
     * mListAllZhuTiViews.
     */
    private List<String> mListAllFhlZhuTis = new ArrayList<>();
    /**
     * The 8 theme tiles, laid out as a 2 by 4 grid.
     */
    private List<View> mListAllZhuTiViews = new ArrayList<>();

    /**
     * Shuffled, URL-decoded combination strings shown on the 12 tiles of mListAllZuHeViews.
     */
    private List<String> mListAllFhlZuHes = new ArrayList<>();
    /**
     * The 12 combination tiles, laid out as a 3 by 4 grid.
     */
    private List<View> mListAllZuHeViews = new ArrayList<>();

    /**
     * Super items kept as whole beans because a tile shows words1 and words2 but the round needs
     * the cjid. Items without a cjid, or with both words empty, are dropped on load.
     */
    private List<PkFhlWrodsBean.ChaoJiItemsBean> mListAllFhlChaoJis = new ArrayList<>();
    /**
     * The 8 super tiles, in the same 2 by 4 layout as the theme tiles.
     */
    private List<View> mListAllChaoJiViews = new ArrayList<>();

    /**
     * Only one of these four grids is visible at a time; each getGrop...AndShowInContainer method
     * shows its own grid and hides the other three.
     */
    private FrameLayout mFrameDanZiContainer = null;
    private FrameLayout mFrameZhuTiContainer = null;
    private FrameLayout mFrameZuHeContainer = null;
    private FrameLayout mFrameChaoJiContainer = null;

    /**
     * Opens SelectModePop; its arrow icon flips up while the popup is open and back down when the
     * popup reports -1.
     */
    private FrameLayout mFrameSelectMode = null;
    private TextView mTextSelectMode = null;
    private ImageView mImageSelectMode = null;

    /**
     * The selected tile, or null. Only one tile at a time shows its view_bg_select background, and
     * the start button reads the keyword from this view's tv_fhl_word text.
     */
    private View mViewCurrentSelectFhlWord = null;

    /**
     * Game page with the chat list, the timer bar and the input row; it is shown instead of the
     * start page while a round runs.
     */
    private LinearLayout mLinearGamePage = null;

    /**
     * Timer bar driven by mValueAnimatorCutDown from 10000 down to 0.
     */
    private ProgressBar mPbCutDown = null;
    /**
     * Created lazily on the first call to startTimeCutDown and reused for every turn; finish
     * cancels it and sets it to null.
     */
    private ValueAnimator mValueAnimatorCutDown = null;
    /**
     * Answer input. Its filter admits only CJK ideographs and listed punctuation, and it is
     * disabled between user turns.
     */
    private EditText mEditTextJuzi = null;
    /**
     * Send button; the keyboard's send action triggers it through performClick.
     */
    private FitSizeTextView mTextSendBtn = null;
    // 已经出现过的句子，防止句子重复出现
    private List<String> mListHasShowInPageJuZi = new ArrayList<>();

    // 提示按钮
    private FrameLayout mFrameTiShiBtn = null;
    /**
     * Hint panel showing mTextTishiContent; setTishiStatus shows either this panel or
     * mFrameTiShiBtn, never both.
     */
    private FrameLayout mFrameTishiFloat = null;
    /**
     * Hint text. addRobotJuzi and addRobotJuzi_chaoji refill it after each robot turn with a
     * sentence that has not been used yet.
     */
    private TextView mTextTishiContent = null;

    /**
     * End dialog shown by showEndPage with the title, the number of rounds and the number of
     * correct answers.
     */
    private FrameLayout mFrameEndPage = null;
    private LinearLayout mLinearEndContent = null;
    private TextView mTextEndTitle = null;
    private TextView mTextEndHuiHe = null;
    private TextView mTextEndRight = null;

    // 所有飞花令句子数据
    private List<PkAllFhlBean.JuZiItemsBean> mListAllFhlJuZi = new ArrayList<>();
    // 所有飞花令句子所对应的古诗
    private List<GuShiItemsBean> mListAllFhlGuShi = new ArrayList<>();

    /**
     * Main-thread handler. addEndItem uses it to delay the end dialog, and finish removes all its
     * pending callbacks.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private boolean mBooleanIsShowNotiliPageAd = false;
    /**
     * Shown when the replay button finds no tili; its czvip button restarts the round after a
     * payment.
     */
    private FrameLayout mFrameNoTiliPage = null;
    private LinearLayout mLinearNoTiliContent = null;

    // 是否可以用户点击  true：可以点击事件   false:按钮重复点击
    private boolean mBooleanCanGameClick = false;
    // 超级飞花令第一部分相关字词
    private List<WordItemsBean> mListAllChaoJiAbout1 = null;
    // 超级飞花令第二部分相关字词
    private List<WordItemsBean> mListAllChaoJiAbout2 = null;
    // 主题相关字词
    private List<WordItemsBean> mListAllZhuTiAbout = null;

    /**
     * Tili scene key passed to TiLiUtil: "tl_pk" for a normal game and "tl_pk_lp" when the
     * activity was started with a lingpai.
     */
    private String mStringTiLiScene = "";

    /**
     * Offered when the hint button finds no "ts_pk" tili. The answer timer stays paused while it
     * is visible.
     */
    private FrameLayout mFrameSeleTiShiFloat = null;
    private LinearLayout mLinearSeleTiShiContet = null;
    private ImageView mImageSelectTiShiClose = null;
    private LinearLayout mLinearSelectTiShiCzvipBtn = null;

    // 充值会员成功后执行
    private Runnable mRunnableAfterBuyVip = null;

    /**
     * When the intent carries a non-empty lingpai, the start page is skipped and the round uses
     * this string as its keyword. Back then closes the activity, and no attempt or score is
     * written to DbService.
     */
    private String mStringLingPai = "";

    /**
     * Guards tv_end_again against re-entry; it is set at the start of that handler and cleared at
     * its end.
     */
    private boolean mBooleanIsTzAgainBtnClick = false;

    // 服务器返回空古诗列表后已尝试读取本地文件
    private boolean mBooleanIsGuShiServerEmpty = false;

    /**
     * Page counters for the four grids. Each "change" press shows the next page and bumps the
     * counter, but only when the mode has more entries than tiles.
     */
    private int mIntShowFhlWordsGroupIndex = 0;
    private int mIntShowFhlZhuTisGroupIndex = 0;
    private int mIntShowFhlZuHesGroupIndex = 0;
    private int mIntShowFhlChaoJisGroupIndex = 0;

    /**
     * cjid of the selected super tile. It is sent with the sentence request in mode 3 and reset to
     * "" when a selection is cleared.
     */
    private String mStringSelectCjId = null;

    /**
     * Created on the first mode-selector click and reused afterwards.
     */
    private SelectModePop mSelectModePop = null;

    // 0 单字飞花令   1 主题飞花令   2 组合飞花令  3 超级飞花令
    private int mIntModeType = 0;

    /**
     * Head image URL from the intent, handed to PkAdapterUser for the user's rows.
     */
    private String mStringHeadUrl = "";

    /**
     * Lays out the page, then hands all setup to initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pk);
        initView();
    }

    /**
     * Builds every view, then either fetches the tile lists (normal start) or starts a lingpai
     * round at once. The click flag stays false until the tile lists arrive or the round data has
     * loaded.
     */
    private void initView() {
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);

        // When the soft keyboard appears, the list is scrolled to its end after layout so the
        // newest row stays visible above the keyboard.
        SoftHideKeyBoardUtil.assistActivity(this, new IOnSoftinputShow() {
            @Override
            public void onShow() {
                if (mRecycler != null && mListPkData != null && mListPkData.size() > 0) {
                    mRecycler.post(new Runnable() {
                        @Override
                        public void run() {
                            mRecycler.smoothScrollToPosition(mListPkData.size());
                        }
                    });
                }
            }
        });

        // All sizes below scale from these values so the grids fit any screen width.
        mIntScreenWidth = ScreenUtils.getScreenWidth(this);
        int statusHeight = StatusBarUtils.getStatusBarHeight(this);
        mStringHeadUrl = getIntent().getStringExtra("head_url");
        // Mode defaults to 0 (single character) when the intent has no "type" extra.
        mIntModeType = getIntent().getIntExtra("type", 0);
        mStringLingPai = getIntent().getStringExtra("lingpai");
        // The scene key depends on the lingpai, so it must be set before checkLockStatus and any
        // TiLiUtil call below.
        if (TextUtils.isEmpty(mStringLingPai)) {
            mStringTiLiScene = "tl_pk";
        } else {
            mStringTiLiScene = "tl_pk_lp";
        }

        mFrameFloat = findViewById(R.id.fl_float);

        mImageBack = findViewById(R.id.iv_back);
        mImageBack.setOnClickListener(mClickListener);
        mTextTitle = findViewById(R.id.tv_title);
        // Html.fromHtml colours only the middle word; the same default title is restored whenever
        // the start page returns.
        mTextTitle.setText(Html.fromHtml("飞花令<font color=#d16c55>人机</font>对战"));
        mImageZhuTiAbout = findViewById(R.id.iv_zhuti_about);
        mImageZhuTiAbout.setVisibility(View.GONE);
        mImageZhuTiAbout.setOnClickListener(mClickListener);

        mLinearStartPage = findViewById(R.id.ll_start_page);
        // Top padding of the status bar height keeps the start page below the translucent status
        // bar set above.
        mLinearStartPage.setPadding(0, statusHeight, 0, 0);
        mLinearStartPage.setVisibility(View.VISIBLE);

        mTextRjdzAbout = findViewById(R.id.tv_rjdz_about);
        // Scales a 15-unit design size to the screen; for example 15 * 1080 / 375 = 43 px on a
        // 1080-pixel-wide screen, with integer division dropping the fraction.
        mTextRjdzAbout.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15 * mIntScreenWidth / 375);

        mFrameDanZiContainer = findViewById(R.id.fl_fhl_words_container);
        // Grid math: four tiles of perWidth and three gaps of margin form one row, and
        // fitLeftMargin centres that row. For example, a 1080 px screen with perWidth 220 and
        // margin 23 gives (1080 - 880 - 69) / 2 = 65 px.
        int perWidth = ScreenUtils.getFitScreenSizeDp2Px(this, 76);
        int margin = ScreenUtils.getFitScreenSizeDp2Px(this, 8);
        int fitLeftMargin = (mIntScreenWidth - perWidth * 4 - 3 * margin) / 2;
        // Corner radius scales as 3 units per 76 of tile width, so perWidth 228 gives 9 px.
        int conerR = 3 * perWidth / 76;
        // Builds a 4 by 4 grid: tile i goes to row i / 4 and column i % 4, so tile 6 lands in row
        // 1, column 2.
        for (int i = 0; i < 16; i++) {

            View view = View.inflate(this, R.layout.view_pk_fhl_wrod, null);
            int hIndex = i / 4;
            int wIndex = i % 4;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(perWidth, perWidth);
            lp.leftMargin = fitLeftMargin + wIndex * (perWidth + margin);
            lp.topMargin = hIndex * (perWidth + margin);
            mFrameDanZiContainer.addView(view, lp);

            mListAllFhlViews.add(view);

            View viewNormal = view.findViewById(R.id.view_bg_normal);
            View viewSelect = view.findViewById(R.id.view_bg_select);
            viewNormal.setVisibility(View.VISIBLE);
            viewSelect.setVisibility(View.GONE);
            // Applies the rounded corners to the normal background only; the select background is
            // hidden until a tile is chosen.
            LayoutParamsUtil.setFrameLayoutParams(viewNormal, LayoutParamsUtil.ORIGINNAL_SIZE, LayoutParamsUtil.ORIGINNAL_SIZE, new int[]{conerR, conerR, conerR, conerR});

            TextView textView = view.findViewById(R.id.tv_fhl_word);
            // Keeps the 22 to 76 ratio between text size and tile width used on all grids.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22 * perWidth / 76);

            // Selecting a tile clears the previous tile's highlight and highlights this one. It
            // does nothing on the tile already selected or while another action holds the click
            // flag.
            view.setOnClickListener(new CustClickListener() {
                @Override
                public void onViewClick(View view) {

                    // This listener's view parameter shadows the loop's view, so the comparison
                    // uses the tile that was actually clicked.
                    if (mViewCurrentSelectFhlWord == view) {
                        // 避免重复点击相同按钮
                        return;
                    }

                    // The click flag is also false before the tile lists arrive, so tiles cannot
                    // be chosen before they have text.
                    if (!mBooleanCanGameClick) {
                        // 当前不可点击，直接返回，避免重复点击
                        return;
                    }

                    // 点击前立马禁用点击功能，避免重复点击卡顿
                    mBooleanCanGameClick = false;

                    // Switching tiles resets the super-mode cjid; the super grid's own listener
                    // sets it again for the new tile.
                    if (mViewCurrentSelectFhlWord != null) {

                        View vBgSelect = mViewCurrentSelectFhlWord.findViewById(R.id.view_bg_select);
                        View vBgNormal = mViewCurrentSelectFhlWord.findViewById(R.id.view_bg_normal);
                        vBgSelect.setVisibility(View.GONE);
                        vBgNormal.setVisibility(View.VISIBLE);
                        mViewCurrentSelectFhlWord = null;

                        mStringSelectCjId = "";
                    }

                    mViewCurrentSelectFhlWord = view;

                    View vBgSelect = mViewCurrentSelectFhlWord.findViewById(R.id.view_bg_select);
                    View vBgNormal = mViewCurrentSelectFhlWord.findViewById(R.id.view_bg_normal);
                    vBgSelect.setVisibility(View.VISIBLE);
                    vBgNormal.setVisibility(View.GONE);

                    // Reopens the flag taken above so the start button and other tiles react
                    // again.
                    mBooleanCanGameClick = true;
                }
            });
        }

        mFrameZhuTiContainer = findViewById(R.id.fl_fhl_zhuti_container);
        // A theme tile spans two tile widths plus one gap, so two tiles and one gap fill the same
        // row width as four single tiles.
        int zhuTiWidth = perWidth * 2 + margin;
        // Builds a 2 by 4 grid: tile i goes to row i / 2 and column i % 2.
        for (int i = 0; i < 8; i++) {

            View view = View.inflate(this, R.layout.view_pk_fhl_wrod, null);
            int hIndex = i / 2;
            int wIndex = i % 2;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(zhuTiWidth, perWidth);
            lp.leftMargin = fitLeftMargin + wIndex * (zhuTiWidth + margin);
            lp.topMargin = hIndex * (perWidth + margin);
            mFrameZhuTiContainer.addView(view, lp);

            mListAllZhuTiViews.add(view);

            View viewNormal = view.findViewById(R.id.view_bg_normal);
            View viewSelect = view.findViewById(R.id.view_bg_select);
            viewNormal.setVisibility(View.VISIBLE);
            viewSelect.setVisibility(View.GONE);
            LayoutParamsUtil.setFrameLayoutParams(viewNormal, LayoutParamsUtil.ORIGINNAL_SIZE, LayoutParamsUtil.ORIGINNAL_SIZE, new int[]{conerR, conerR, conerR, conerR});

            TextView textView = view.findViewById(R.id.tv_fhl_word);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22 * perWidth / 76);

            view.setOnClickListener(new CustClickListener() {
                @Override
                public void onViewClick(View view) {

                    if (mViewCurrentSelectFhlWord == view) {
                        // 避免重复点击相同按钮
                        return;
                    }

                    if (!mBooleanCanGameClick) {
                        // 当前不可点击，直接返回，避免重复点击
                        return;
                    }

                    // 点击前立马禁用点击功能，避免重复点击卡顿
                    mBooleanCanGameClick = false;

                    if (mViewCurrentSelectFhlWord != null) {

                        View vBgSelect = mViewCurrentSelectFhlWord.findViewById(R.id.view_bg_select);
                        View vBgNormal = mViewCurrentSelectFhlWord.findViewById(R.id.view_bg_normal);
                        vBgSelect.setVisibility(View.GONE);
                        vBgNormal.setVisibility(View.VISIBLE);
                        mViewCurrentSelectFhlWord = null;

                        mStringSelectCjId = "";

                    }

                    mViewCurrentSelectFhlWord = view;

                    View vBgSelect = mViewCurrentSelectFhlWord.findViewById(R.id.view_bg_select);
                    View vBgNormal = mViewCurrentSelectFhlWord.findViewById(R.id.view_bg_normal);
                    vBgSelect.setVisibility(View.VISIBLE);
                    vBgNormal.setVisibility(View.GONE);

                    mBooleanCanGameClick = true;
                }
            });
        }

        mFrameZuHeContainer = findViewById(R.id.fl_fhl_zuhe_container);
        // Three tiles and two gaps must equal four tiles and three gaps, so each tile is (4 *
        // perWidth + margin) / 3 wide; for example (880 + 23) / 3 = 301 px.
        int zuHeWidth = (int) ((perWidth * 4 + margin) / 3f);
        // Builds a 3 by 4 grid: tile i goes to row i / 3 and column i % 3.
        for (int i = 0; i < 12; i++) {

            View view = View.inflate(this, R.layout.view_pk_fhl_wrod, null);
            int hIndex = i / 3;
            int wIndex = i % 3;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(zuHeWidth, perWidth);
            lp.leftMargin = fitLeftMargin + wIndex * (zuHeWidth + margin);
            lp.topMargin = hIndex * (perWidth + margin);
            mFrameZuHeContainer.addView(view, lp);

            mListAllZuHeViews.add(view);

            View viewNormal = view.findViewById(R.id.view_bg_normal);
            View viewSelect = view.findViewById(R.id.view_bg_select);
            viewNormal.setVisibility(View.VISIBLE);
            viewSelect.setVisibility(View.GONE);
            LayoutParamsUtil.setFrameLayoutParams(viewNormal, LayoutParamsUtil.ORIGINNAL_SIZE, LayoutParamsUtil.ORIGINNAL_SIZE, new int[]{conerR, conerR, conerR, conerR});

            TextView textView = view.findViewById(R.id.tv_fhl_word);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22 * perWidth / 76);

            view.setOnClickListener(new CustClickListener() {
                @Override
                public void onViewClick(View view) {

                    if (mViewCurrentSelectFhlWord == view) {
                        // 避免重复点击相同按钮
                        return;
                    }

                    if (!mBooleanCanGameClick) {
                        // 当前不可点击，直接返回，避免重复点击
                        return;
                    }

                    // 点击前立马禁用点击功能，避免重复点击卡顿
                    mBooleanCanGameClick = false;

                    if (mViewCurrentSelectFhlWord != null) {

                        View vBgSelect = mViewCurrentSelectFhlWord.findViewById(R.id.view_bg_select);
                        View vBgNormal = mViewCurrentSelectFhlWord.findViewById(R.id.view_bg_normal);
                        vBgSelect.setVisibility(View.GONE);
                        vBgNormal.setVisibility(View.VISIBLE);
                        mViewCurrentSelectFhlWord = null;

                        mStringSelectCjId = "";

                    }

                    mViewCurrentSelectFhlWord = view;

                    View vBgSelect = mViewCurrentSelectFhlWord.findViewById(R.id.view_bg_select);
                    View vBgNormal = mViewCurrentSelectFhlWord.findViewById(R.id.view_bg_normal);
                    vBgSelect.setVisibility(View.VISIBLE);
                    vBgNormal.setVisibility(View.GONE);

                    mBooleanCanGameClick = true;
                }
            });
        }

        mFrameChaoJiContainer = findViewById(R.id.fl_fhl_chaoji_container);
        // The super grid reuses the theme tile width and the same 2 by 4 layout.
        for (int i = 0; i < 8; i++) {

            View view = View.inflate(this, R.layout.view_pk_fhl_wrod, null);
            int hIndex = i / 2;
            int wIndex = i % 2;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(zhuTiWidth, perWidth);
            lp.leftMargin = fitLeftMargin + wIndex * (zhuTiWidth + margin);
            lp.topMargin = hIndex * (perWidth + margin);
            mFrameChaoJiContainer.addView(view, lp);

            mListAllChaoJiViews.add(view);

            View viewNormal = view.findViewById(R.id.view_bg_normal);
            View viewSelect = view.findViewById(R.id.view_bg_select);
            viewNormal.setVisibility(View.VISIBLE);
            viewSelect.setVisibility(View.GONE);
            LayoutParamsUtil.setFrameLayoutParams(viewNormal, LayoutParamsUtil.ORIGINNAL_SIZE, LayoutParamsUtil.ORIGINNAL_SIZE, new int[]{conerR, conerR, conerR, conerR});

            TextView textView = view.findViewById(R.id.tv_fhl_word);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22 * perWidth / 76);

            view.setOnClickListener(new CustClickListener() {
                @Override
                public void onViewClick(View view) {

                    if (mViewCurrentSelectFhlWord == view) {
                        // 避免重复点击相同按钮
                        return;
                    }

                    if (!mBooleanCanGameClick) {
                        // 当前不可点击，直接返回，避免重复点击
                        return;
                    }

                    // 点击前立马禁用点击功能，避免重复点击卡顿
                    mBooleanCanGameClick = false;

                    if (mViewCurrentSelectFhlWord != null) {

                        View vBgSelect = mViewCurrentSelectFhlWord.findViewById(R.id.view_bg_select);
                        View vBgNormal = mViewCurrentSelectFhlWord.findViewById(R.id.view_bg_normal);
                        vBgSelect.setVisibility(View.GONE);
                        vBgNormal.setVisibility(View.VISIBLE);
                        mViewCurrentSelectFhlWord = null;

                        mStringSelectCjId = "";

                    }

                    mViewCurrentSelectFhlWord = view;

                    View vBgSelect = mViewCurrentSelectFhlWord.findViewById(R.id.view_bg_select);
                    View vBgNormal = mViewCurrentSelectFhlWord.findViewById(R.id.view_bg_normal);
                    // The tile text is needed to find the bean behind this tile.
                    TextView tvContent = mViewCurrentSelectFhlWord.findViewById(R.id.tv_fhl_word);
                    vBgSelect.setVisibility(View.VISIBLE);
                    vBgNormal.setVisibility(View.GONE);

                    // Rebuilds each bean's label the same way the grid showed it and compares it
                    // with the tile text. Html.fromHtml keeps the "+" as text, so words1 "春" and
                    // words2 "花" give "春+花" on both sides. The first matching bean supplies
                    // mStringSelectCjId.
                    for (PkFhlWrodsBean.ChaoJiItemsBean bean : mListAllFhlChaoJis) {

                        String str1 = TextUtils.isEmpty(bean.getWords1()) ? "" : URLDecoder.decode(bean.getWords1());
                        String str2 = TextUtils.isEmpty(bean.getWords2()) ? "" : URLDecoder.decode(bean.getWords2());
                        if (!TextUtils.isEmpty(str2)) {
                            str1 += "+" + str2;
                        }

                        if (str1.equals(tvContent.getText().toString())) {
                            mStringSelectCjId = bean.getCjid();
                            break;
                        }
                    }

                    mBooleanCanGameClick = true;
                }
            });
        }

        mFrameSelectMode = findViewById(R.id.fl_select_mode);
        mTextSelectMode = findViewById(R.id.tv_select_mode);
        mImageSelectMode = findViewById(R.id.iv_select_mode);
        mFrameSelectMode.setOnClickListener(mClickListener);
        // Labels follow the mode numbering 0 single character, 1 theme, 2 combination, 3 super;
        // any other value leaves the layout's own text.
        if (mIntModeType == 0) {
            mTextSelectMode.setText("单字飞花令");
            mTextRjdzAbout.setText("请选择对战关键字");
        } else if (mIntModeType == 1) {
            mTextSelectMode.setText("主题飞花令");
            mTextRjdzAbout.setText("请选择对战主题");
        } else if (mIntModeType == 2) {
            mTextSelectMode.setText("组合飞花令");
            mTextRjdzAbout.setText("请选择对战组合");
        } else if (mIntModeType == 3) {
            mTextSelectMode.setText("超级飞花令");
            mTextRjdzAbout.setText("请选择对战超级");
        }

        mLinearStartPageHasTili = findViewById(R.id.ll_startpage_hastili);
        mLinearStartPageNoTili = findViewById(R.id.ll_startpage_notili);

        TextView textChange = findViewById(R.id.tv_change_fhl_words);
        textChange.setOnClickListener(mClickListener);

        LinearLayout llStartPageCzvip = findViewById(R.id.ll_startpage_czvip);
        llStartPageCzvip.setOnClickListener(mClickListener);

        FrameLayout flTz = findViewById(R.id.fl_start_tz);
        flTz.setOnClickListener(mClickListener);

        // Chooses the start panel for the intent's mode before any tile data exists.
        checkLockStatus(mIntModeType);

        mLinearGamePage = findViewById(R.id.ll_game_page);
        mLinearGamePage.setVisibility(View.GONE);

        mPbCutDown = findViewById(R.id.pb_cutdown);
        mEditTextJuzi = findViewById(R.id.et_juzi);

        // Rejects a whole inserted chunk if any character in it is neither a CJK ideograph nor a
        // listed punctuation mark. Returning "" drops the chunk, and returning null keeps it
        // unchanged, so a paste of "春眠abc" is refused entirely.
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (!isChinese(source.charAt(i)) && !isBiaoDian(source.charAt(i) + "")) {
                        return "";
                    }
                }
                return null;
            }

            private boolean isChinese(char x) {
                // Range 0x4E00 to 0x9FA5 covers the common CJK Unified Ideographs block;
                // characters outside it, such as Latin letters or digits, fail this check.
                return (x >= 0x4E00 && x <= 0x9FA5);
            }
        };

        mEditTextJuzi.setFilters(new InputFilter[]{inputFilter});
        // The keyboard's send key goes through the same send-button click path and returns true to
        // consume the action; other actions fall through to the default handling.
        mEditTextJuzi.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {

                    if (mTextSendBtn != null) {
                        mTextSendBtn.performClick();
                    }

                    return true;
                }
                return false;
            }
        });

        mTextSendBtn = findViewById(R.id.tv_send_btn);
        mTextSendBtn.setOnClickListener(mClickListener);
        // Touches on these views do not close the keyboard, so the user can press send or hint
        // while typing; dispatchTouchEvent reads this list.
        mListClickNoHideSoftInput.add(mTextSendBtn);

        mRecycler = findViewById(R.id.recyclerview);
        // Zero durations and no change animations make appended rows appear at once, so scrolling
        // after an insert lands on the real end of the list.
        mRecycler.getItemAnimator().setAddDuration(0);
        mRecycler.getItemAnimator().setChangeDuration(0);
        mRecycler.getItemAnimator().setMoveDuration(0);
        mRecycler.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) mRecycler.getItemAnimator()).setSupportsChangeAnimations(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecycler.setLayoutManager(linearLayoutManager);

        mListPkData = new ArrayList<>();
        // The adapter holds this same list instance, so later clears and adds on mListPkData,
        // followed by notify calls, update the view.
        mAdapter = new MultiItemTypeAdapter<>(this, mListPkData);

        // Each delegate handles one row type. The robot delegate receives mHandler and the user
        // delegate receives the head image URL.
        PkAdapterRobot adapterRobot = new PkAdapterRobot(this, mHandler);
        mAdapter.addItemViewDelegate(adapterRobot);

        PkAdapterUser adapterUser = new PkAdapterUser(this, mStringHeadUrl);
        mAdapter.addItemViewDelegate(adapterUser);

        PkAdapterEnd adapterEnd = new PkAdapterEnd();
        mAdapter.addItemViewDelegate(adapterEnd);

        mRecycler.setAdapter(mAdapter);

        mFrameTishiFloat = findViewById(R.id.fl_tishi_float);
        mTextTishiContent = findViewById(R.id.tv_tishi_content);
        mFrameTiShiBtn = findViewById(R.id.fl_tishi_btn);
        mListClickNoHideSoftInput.add(mFrameTiShiBtn);
        mFrameTiShiBtn.setOnClickListener(mClickListener);
        ImageView imageTishiClose = findViewById(R.id.iv_close_tishi);
        imageTishiClose.setOnClickListener(mClickListener);
        mListClickNoHideSoftInput.add(imageTishiClose);
        // The hint starts collapsed, with only the hint button showing.
        setTishiStatus(false);

        mFrameSeleTiShiFloat = findViewById(R.id.fl_select_tishi_float);
        mFrameSeleTiShiFloat.setOnClickListener(mClickListener);
        mFrameSeleTiShiFloat.setVisibility(View.GONE);

        mLinearSeleTiShiContet = findViewById(R.id.ll_select_tishi_content);

        mImageSelectTiShiClose = findViewById(R.id.iv_select_tishi_close);
        mImageSelectTiShiClose.setOnClickListener(mClickListener);

        mLinearSelectTiShiCzvipBtn = findViewById(R.id.ll_select_tishi_czvip);
        mLinearSelectTiShiCzvipBtn.setOnClickListener(mClickListener);

        mFrameEndPage = findViewById(R.id.fl_end_float);
        mFrameEndPage.setOnClickListener(mClickListener);
        mFrameEndPage.setVisibility(View.GONE);
        mLinearEndContent = findViewById(R.id.ll_end_content);
        mTextEndTitle = findViewById(R.id.tv_end_title);
        mTextEndHuiHe = findViewById(R.id.tv_end_huihe);
        mTextEndRight = findViewById(R.id.tv_end_right);
        TextView textEndAgain = findViewById(R.id.tv_end_again);

        TextView textBackIndex = findViewById(R.id.tv_end_back_index);
        TextView textNewPk = findViewById(R.id.tv_end_new_pk);
        // In a lingpai game the new-round button is hidden and the back-to-home button only says
        // "返回", because the back handler closes the activity in that case.
        if (!TextUtils.isEmpty(mStringLingPai)) {
            textNewPk.setVisibility(View.GONE);
            textBackIndex.setText("返回");
        } else {
            textNewPk.setVisibility(View.VISIBLE);
            textBackIndex.setText("回首页");
        }

        textEndAgain.setOnClickListener(mClickListener);
        textNewPk.setOnClickListener(mClickListener);
        textBackIndex.setOnClickListener(mClickListener);

        mFrameNoTiliPage = findViewById(R.id.fl_notilipage_float);
        mFrameNoTiliPage.setOnClickListener(mClickListener);
        mFrameNoTiliPage.setVisibility(View.GONE);

        mLinearNoTiliContent = findViewById(R.id.ll_notilipage_content);
        LinearLayout llNoTiliCzvip = findViewById(R.id.ll_notilipage_czvip);
        llNoTiliCzvip.setOnClickListener(mClickListener);

        // A normal start waits for the tile lists. A lingpai start spends tili at once and goes
        // straight to the game page with the lingpai as the keyword and an empty cjid.
        if (TextUtils.isEmpty(mStringLingPai)) {
            getFhlWordsAndZhuTi();
        } else {

            TiLiUtil.cutTili(this, mStringTiLiScene);

            mTextTitle.setText(Html.fromHtml("飞花令<font color=#d16c55>·" + mStringLingPai + "</font>"));
            mEditTextJuzi.setHint("请输入带“" + mStringLingPai + "”字诗词");
            mPbCutDown.setProgress(0);
            // Input stays disabled until the robot's first row; the user's turn is opened through
            // openUserAnswerStatus.
            forbiddenInputAndSendBtn();
            if (mLinearGamePage.getVisibility() != View.VISIBLE) {
                mLinearStartPage.setVisibility(View.GONE);
                mLinearGamePage.setVisibility(View.VISIBLE);
            }
            mImageZhuTiAbout.setVisibility(View.GONE);

            // If IndexActivity is alive and the stored flag asks for a poem check, the load waits
            // for IndexActivity's version callback: success reads the local file and failure asks
            // the server. Without that flag the local file is read at once, and without
            // IndexActivity the server is asked directly.
            Activity activity = AppManager.getInstance().getActivity(IndexActivity.class);
            if (activity != null) {
                IndexActivity indexPage = (IndexActivity) activity;
                if (SharedPreferencesUtil.getInstance(PkActivity.this).getIsCheckNewGuShi()) {

                    indexPage.setOnGuShiCheckNewVersion(new IOnGuShiCheckNewVersion() {
                        @Override
                        public void newVerisonSuccess() {
                            queryLocalGuShi(mStringLingPai, "");
                        }

                        @Override
                        public void newVerisonFailed() {
                            queryServerGuShi(mStringLingPai, "");
                        }
                    });

                } else {
                    queryLocalGuShi(mStringLingPai, "");
                }

            } else {
                queryServerGuShi(mStringLingPai, "");
            }
        }
    }

    /**
     * Sends the hardware back key through the top-left back button so both follow the same rules.
     */
    @Override
    public void onBackPressed() {
        if (mImageBack != null) {
            mImageBack.performClick();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Maps mode 0 to 3 to the unlock keys "pk_dz", "pk_zt", "pk_zh" and "pk_cj"; any other value
     * maps to "pk_cj".
     */
    private void checkLockStatus(int selectModePosition) {
        String type = "pk_dz";
        // 0 单字飞花令   1 主题飞花令   2 组合飞花令  3 超级飞花令
        if (selectModePosition == 0) {
            type = "pk_dz";
        } else if (selectModePosition == 1) {
            type = "pk_zt";
        } else if (selectModePosition == 2) {
            type = "pk_zh";
        } else {
            type = "pk_cj";
        }

        // For an unlocked mode, the start panel depends on whether tili remains for the current
        // scene.
        if (LockUtil.checkUnLockStatus(type).isUnlock()) {

            boolean hasTili = TiLiUtil.hasTili(this, mStringTiLiScene);
            if (hasTili) {
                mLinearStartPageHasTili.setVisibility(View.VISIBLE);
                mLinearStartPageNoTili.setVisibility(View.GONE);
            } else {
                mLinearStartPageHasTili.setVisibility(View.GONE);
                mLinearStartPageNoTili.setVisibility(View.VISIBLE);
            }
        } else {
            // A locked mode always shows the has-tili panel.
            mLinearStartPageHasTili.setVisibility(View.VISIBLE);
            mLinearStartPageNoTili.setVisibility(View.GONE);
        }
    }

    // -------------------------------------------------------------------------------------------

    private void getFhlWordsAndZhuTi() {

        // Fetches all four tile lists in one form POST. Each list replaces its field only when the
        // reply holds at least one item, so an empty list keeps the previous data. Strings are
        // URL-decoded, empty entries skipped and the result shuffled, so tile order differs on
        // each load.
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "queryFhlRjZhutiWords");

        HttpUtil.getInstance().postFormRequest(this, "https://app.server.example//miniapp/fhl/fhl.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    return;
                }

                PkFhlWrodsBean pkFhlWrodsBean = mGson.fromJson(result, PkFhlWrodsBean.class);
                // Status 0 is handled as success; any other status goes to RequestFailStausUtil.
                if (pkFhlWrodsBean.getStatus() == 0) {

                    List<WordItemsBean> wordItemsBeanList = pkFhlWrodsBean.getWord_items();
                    List<PkFhlWrodsBean.ZhuTiItemsBean> zhuTiItemsBeanList = pkFhlWrodsBean.getZhuti_items();
                    List<PkFhlWrodsBean.ZuHeItemsBean> zuHeItemsBeanList = pkFhlWrodsBean.getZuhe_items();
                    List<PkFhlWrodsBean.ChaoJiItemsBean> chaoJiItemsBeanList = pkFhlWrodsBean.getChaoji_items();

                    if (wordItemsBeanList != null && wordItemsBeanList.size() > 0) {

                        mListAllFhlWords.clear();
                        for (WordItemsBean bean : wordItemsBeanList) {
                            String word = bean.getWord();
                            if (TextUtils.isEmpty(word)) {
                                continue;
                            }

                            mListAllFhlWords.add(URLDecoder.decode(word));
                        }

                        Collections.shuffle(mListAllFhlWords);
                    }

                    if (zhuTiItemsBeanList != null && zhuTiItemsBeanList.size() > 0) {

                        mListAllFhlZhuTis.clear();
                        for (PkFhlWrodsBean.ZhuTiItemsBean bean : zhuTiItemsBeanList) {
                            String zhuti = bean.getZhuti();
                            if (TextUtils.isEmpty(zhuti)) {
                                continue;
                            }

                            mListAllFhlZhuTis.add(URLDecoder.decode(zhuti));
                        }

                        Collections.shuffle(mListAllFhlZhuTis);
                    }

                    if (zuHeItemsBeanList != null && zuHeItemsBeanList.size() > 0) {

                        mListAllFhlZuHes.clear();
                        for (PkFhlWrodsBean.ZuHeItemsBean bean : zuHeItemsBeanList) {
                            String zuhe = bean.getZuhe();
                            if (TextUtils.isEmpty(zuhe)) {
                                continue;
                            }

                            mListAllFhlZuHes.add(URLDecoder.decode(zuhe));
                        }

                        Collections.shuffle(mListAllFhlZuHes);
                    }

                    if (chaoJiItemsBeanList != null && chaoJiItemsBeanList.size() > 0) {

                        mListAllFhlChaoJis.clear();
                        for (PkFhlWrodsBean.ChaoJiItemsBean bean : chaoJiItemsBeanList) {
                            String cjid = bean.getCjid();
                            String words1 = bean.getWords1();
                            String words2 = bean.getWords2();
                            if (TextUtils.isEmpty(cjid)) {
                                continue;
                            }

                            if (TextUtils.isEmpty(words1) && TextUtils.isEmpty(words2)) {
                                continue;
                            }

                            // Super items stay URL-encoded here; the grid and the tile listener
                            // decode words1 and words2 when they need them.
                            mListAllFhlChaoJis.add(bean);
                        }

                        Collections.shuffle(mListAllFhlChaoJis);
                    }

                    // Only the grid for the current mode is filled now; the others are filled when
                    // the mode selector switches to them.
                    if (mIntModeType == 0) {
                        getGropWordAndShowInContainer();
                    } else if (mIntModeType == 1) {
                        getGropZhuTiAndShowInContainer();
                    } else if (mIntModeType == 2) {
                        getGropZuHeAndShowInContainer();
                    } else if (mIntModeType == 3) {
                        getGropChaoJiAndShowInContainer();
                    }

                    // 词语数据获取成功，可以点击功能
                    mBooleanCanGameClick = true;

                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(PkActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                ToastUtils.showShortToast("请检查当前网络");
            }
        });
    }

    // 加载单字飞花令
    private void getGropWordAndShowInContainer() {

        // Shows one page of single-character tiles and advances the page counter. With 40 words
        // and 16 tiles, page 0 shows words 0 to 15, page 1 shows 16 to 31, page 2 shows 32 to 39
        // then wraps to 0 to 7, and page 3 starts at 48 % 40 = 8.
        if (mListAllFhlWords == null || mListAllFhlWords.size() <= 0) {
            return;
        }

        if (mListAllFhlViews == null || mListAllFhlViews.size() <= 0) {
            return;
        }

        // Only the single-character grid stays visible.
        mFrameDanZiContainer.setVisibility(View.VISIBLE);
        mFrameZhuTiContainer.setVisibility(View.GONE);
        mFrameZuHeContainer.setVisibility(View.GONE);
        mFrameChaoJiContainer.setVisibility(View.GONE);

        // A new page invalidates the old selection, so its highlight, the selected view and the
        // cjid are cleared together.
        if (mViewCurrentSelectFhlWord != null) {

            View vBgSelect = mViewCurrentSelectFhlWord.findViewById(R.id.view_bg_select);
            View vBgNormal = mViewCurrentSelectFhlWord.findViewById(R.id.view_bg_normal);
            vBgSelect.setVisibility(View.GONE);
            vBgNormal.setVisibility(View.VISIBLE);
            mViewCurrentSelectFhlWord = null;

            mStringSelectCjId = "";
        }

        // The start index is taken modulo the word count so it always lands inside the list.
        int startIndex = mListAllFhlViews.size() * mIntShowFhlWordsGroupIndex % mListAllFhlWords.size();
        for (int i = 0; i < mListAllFhlViews.size(); i++) {
            View view = mListAllFhlViews.get(i);
            View vBgSelect = view.findViewById(R.id.view_bg_select);
            View vBgNormal = view.findViewById(R.id.view_bg_normal);
            vBgSelect.setVisibility(View.GONE);
            vBgNormal.setVisibility(View.VISIBLE);

            TextView textView = view.findViewById(R.id.tv_fhl_word);
            // Text is cleared first, so tiles left without a word show blank.
            textView.setText("");

            // When there are no more words than tiles, every word is shown in list order and the
            // extra tiles stay empty; for example 10 words fill tiles 0 to 9 and leave tiles 10 to
            // 15 blank.
            if (mListAllFhlViews.size() >= mListAllFhlWords.size()) {
                if (i < mListAllFhlWords.size()) {
                    String wordData = mListAllFhlWords.get(i);

                    textView.setText(wordData);
                }

            } else {
                String wordData = mListAllFhlWords.get(startIndex);
                textView.setText(wordData);

                startIndex++;
                if (startIndex >= mListAllFhlWords.size()) {
                    startIndex = 0;
                }
            }
        }

        // The counter only moves when paging can show something new.
        if (mListAllFhlViews.size() < mListAllFhlWords.size()) {
            mIntShowFhlWordsGroupIndex++;
        }
    }

    // 加载主题飞花令
    private void getGropZhuTiAndShowInContainer() {

        // Same paging as the single-character grid, over the 8 theme tiles; for example 20 themes
        // show 0 to 7, then 8 to 15, then 16 to 19 followed by 0 to 3.
        if (mListAllFhlZhuTis == null || mListAllFhlZhuTis.size() <= 0) {
            return;
        }

        if (mListAllZhuTiViews == null || mListAllZhuTiViews.size() <= 0) {
            return;
        }

        mFrameDanZiContainer.setVisibility(View.GONE);
        mFrameZuHeContainer.setVisibility(View.GONE);
        mFrameZhuTiContainer.setVisibility(View.VISIBLE);
        mFrameChaoJiContainer.setVisibility(View.GONE);

        if (mViewCurrentSelectFhlWord != null) {

            View vBgSelect = mViewCurrentSelectFhlWord.findViewById(R.id.view_bg_select);
            View vBgNormal = mViewCurrentSelectFhlWord.findViewById(R.id.view_bg_normal);
            vBgSelect.setVisibility(View.GONE);
            vBgNormal.setVisibility(View.VISIBLE);
            mViewCurrentSelectFhlWord = null;

            mStringSelectCjId = "";
        }

        int startIndex = mListAllZhuTiViews.size() * mIntShowFhlZhuTisGroupIndex % mListAllFhlZhuTis.size();
        for (int i = 0; i < mListAllZhuTiViews.size(); i++) {
            View view = mListAllZhuTiViews.get(i);
            View vBgSelect = view.findViewById(R.id.view_bg_select);
            View vBgNormal = view.findViewById(R.id.view_bg_normal);
            vBgSelect.setVisibility(View.GONE);
            vBgNormal.setVisibility(View.VISIBLE);

            TextView textView = view.findViewById(R.id.tv_fhl_word);
            textView.setText("");

            if (mListAllZhuTiViews.size() >= mListAllFhlZhuTis.size()) {
                if (i < mListAllFhlZhuTis.size()) {
                    String wordData = mListAllFhlZhuTis.get(i);

                    textView.setText(wordData);
                }

            } else {
                String wordData = mListAllFhlZhuTis.get(startIndex);
                textView.setText(wordData);

                startIndex++;
                if (startIndex >= mListAllFhlZhuTis.size()) {
                    startIndex = 0;
                }
            }
        }

        if (mListAllZhuTiViews.size() < mListAllFhlZhuTis.size()) {
            mIntShowFhlZhuTisGroupIndex++;
        }
    }

    // 加载组合飞花令
    private void getGropZuHeAndShowInContainer() {

        // Same paging over the 12 combination tiles; for example 30 entries show 0 to 11, then 12
        // to 23, then 24 to 29 followed by 0 to 5.
        if (mListAllFhlZuHes == null || mListAllFhlZuHes.size() <= 0) {
            return;
        }

        if (mListAllZuHeViews == null || mListAllZuHeViews.size() <= 0) {
            return;
        }

        mFrameDanZiContainer.setVisibility(View.GONE);
        mFrameZhuTiContainer.setVisibility(View.GONE);
        mFrameZuHeContainer.setVisibility(View.VISIBLE);
        mFrameChaoJiContainer.setVisibility(View.GONE);

        if (mViewCurrentSelectFhlWord != null) {

            View vBgSelect = mViewCurrentSelectFhlWord.findViewById(R.id.view_bg_select);
            View vBgNormal = mViewCurrentSelectFhlWord.findViewById(R.id.view_bg_normal);
            vBgSelect.setVisibility(View.GONE);
            vBgNormal.setVisibility(View.VISIBLE);
            mViewCurrentSelectFhlWord = null;

            mStringSelectCjId = "";
        }

        int startIndex = mListAllZuHeViews.size() * mIntShowFhlZuHesGroupIndex % mListAllFhlZuHes.size();
        for (int i = 0; i < mListAllZuHeViews.size(); i++) {
            View view = mListAllZuHeViews.get(i);
            View vBgSelect = view.findViewById(R.id.view_bg_select);
            View vBgNormal = view.findViewById(R.id.view_bg_normal);
            vBgSelect.setVisibility(View.GONE);
            vBgNormal.setVisibility(View.VISIBLE);

            TextView textView = view.findViewById(R.id.tv_fhl_word);
            textView.setText("");

            if (mListAllZuHeViews.size() >= mListAllFhlZuHes.size()) {
                if (i < mListAllFhlZuHes.size()) {
                    String wordData = mListAllFhlZuHes.get(i);

                    textView.setText(wordData);
                }

            } else {
                String wordData = mListAllFhlZuHes.get(startIndex);
                textView.setText(wordData);

                startIndex++;
                if (startIndex >= mListAllFhlZuHes.size()) {
                    startIndex = 0;
                }
            }
        }

        if (mListAllZuHeViews.size() < mListAllFhlZuHes.size()) {
            mIntShowFhlZuHesGroupIndex++;
        }
    }

    // 加载超级飞花令
    private void getGropChaoJiAndShowInContainer() {

        // Same paging over the 8 super tiles. Each label is words1 alone, or words1 and words2
        // joined by a bold coloured "+" when words2 is present.
        if (mListAllFhlChaoJis == null || mListAllFhlChaoJis.size() <= 0) {
            return;
        }

        List<PkFhlWrodsBean.ChaoJiItemsBean> data = mListAllFhlChaoJis;
        if (data == null || data.size() <= 0) {
            return;
        }

        mFrameDanZiContainer.setVisibility(View.GONE);
        mFrameZhuTiContainer.setVisibility(View.GONE);
        mFrameZuHeContainer.setVisibility(View.GONE);
        mFrameChaoJiContainer.setVisibility(View.VISIBLE);

        if (mViewCurrentSelectFhlWord != null) {

            View vBgSelect = mViewCurrentSelectFhlWord.findViewById(R.id.view_bg_select);
            View vBgNormal = mViewCurrentSelectFhlWord.findViewById(R.id.view_bg_normal);
            vBgSelect.setVisibility(View.GONE);
            vBgNormal.setVisibility(View.VISIBLE);
            mViewCurrentSelectFhlWord = null;

            mStringSelectCjId = "";
        }

        int startIndex = mListAllChaoJiViews.size() * mIntShowFhlChaoJisGroupIndex % mListAllFhlChaoJis.size();
        for (int i = 0; i < mListAllChaoJiViews.size(); i++) {
            View view = mListAllChaoJiViews.get(i);
            View vBgSelect = view.findViewById(R.id.view_bg_select);
            View vBgNormal = view.findViewById(R.id.view_bg_normal);
            vBgSelect.setVisibility(View.GONE);
            vBgNormal.setVisibility(View.VISIBLE);

            TextView textView = view.findViewById(R.id.tv_fhl_word);
            textView.setText("");

            if (mListAllChaoJiViews.size() >= mListAllFhlChaoJis.size()) {

                if (i < mListAllFhlChaoJis.size()) {
                    PkFhlWrodsBean.ChaoJiItemsBean bean = mListAllFhlChaoJis.get(i);

                    String str1 = TextUtils.isEmpty(bean.getWords1()) ? "" : URLDecoder.decode(bean.getWords1());
                    String str2 = TextUtils.isEmpty(bean.getWords2()) ? "" : URLDecoder.decode(bean.getWords2());

                    if (TextUtils.isEmpty(str2)) {
                        textView.setText(str1);
                    } else {
                        // Html.fromHtml keeps the "+" in the text, which the tile listener
                        // compares against and the start button uses to build the title.
                        textView.setText(Html.fromHtml(str1 + "<b><font color=#d88977>+</font></b>" + str2));
                    }
                }

            } else {
                PkFhlWrodsBean.ChaoJiItemsBean bean = mListAllFhlChaoJis.get(startIndex);

                String str1 = TextUtils.isEmpty(bean.getWords1()) ? "" : URLDecoder.decode(bean.getWords1());
                String str2 = TextUtils.isEmpty(bean.getWords2()) ? "" : URLDecoder.decode(bean.getWords2());

                if (TextUtils.isEmpty(str2)) {
                    textView.setText(str1);
                } else {
                    textView.setText(Html.fromHtml(str1 + "<b><font color=#d88977>+</font></b>" + str2));
                }

                startIndex++;
                if (startIndex >= mListAllFhlChaoJis.size()) {
                    startIndex = 0;
                }
            }
        }

        if (mListAllChaoJiViews.size() < mListAllFhlChaoJis.size()) {
            mIntShowFhlChaoJisGroupIndex++;
        }
    }


    // ----------------------------------------------------------------------------------------------------------------------------------

    // 点击事件
    private void onPageViewClick(View view) {

        // Repeated taps are filtered by mAntiShake before any branch runs.
        if (mAntiShake.check(view)) {
            return;
        }

        int id = view.getId();
        // Back closes a lingpai game outright. During a normal round it returns to the start page
        // instead; otherwise it closes the activity.
        if (id == R.id.iv_back) {

            if (!TextUtils.isEmpty(mStringLingPai)) {
                finish();
                return;
            }

            if (mLinearGamePage != null && mLinearGamePage.getVisibility() == View.VISIBLE) {

                mLinearStartPage.setVisibility(View.VISIBLE);
                // The timer is paused rather than cancelled; starting the next round runs
                // startTimeCutDown again, which cancels and restarts it.
                pauseTimeCutDown();

                boolean hasTili = TiLiUtil.hasTili(this, mStringTiLiScene);
                if (hasTili) {
                    mLinearStartPageHasTili.setVisibility(View.VISIBLE);
                    mLinearStartPageNoTili.setVisibility(View.GONE);
                } else {
                    mLinearStartPageHasTili.setVisibility(View.GONE);
                    mLinearStartPageNoTili.setVisibility(View.VISIBLE);
                }

                mLinearGamePage.setVisibility(View.GONE);
                mTextTitle.setText(Html.fromHtml("飞花令<font color=#d16c55>人机</font>对战"));

                mImageZhuTiAbout.setVisibility(View.GONE);

                // Clearing the rows here means the next round starts from an empty list.
                mListPkData.clear();
                mAdapter.notifyDataSetChanged();
                setTishiStatus(false);

                Animation animation = AnimationUtils.loadAnimation(PkActivity.this, R.anim.page_in);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The flag is reopened only after the start page has animated in, so tiles
                        // cannot be pressed mid-animation.
                        mBooleanCanGameClick = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                mLinearStartPage.startAnimation(animation);

            } else {
                finish();
            }
        } else if (id == R.id.iv_zhuti_about) {

            // The about float opens only after the round has shown sentences. Mode 3 needs both
            // part word lists; the other modes need the word list that startTz stored.
            if (mListHasShowInPageJuZi != null && mListHasShowInPageJuZi.size() > 0) {

                if (mIntModeType == 3) {

                    if (mListAllChaoJiAbout1 == null || mListAllChaoJiAbout1.size() <= 0) {
                        return;
                    }

                    if (mListAllChaoJiAbout2 == null || mListAllChaoJiAbout2.size() <= 0) {
                        return;
                    }

                    if (mFrameFloat != null && mTextTitle != null) {

                        FloatShowUtil.showAboutChaoJiPKFloat(PkActivity.this, mFrameFloat, mTextTitle.getText().toString(), mListAllChaoJiAbout1, mListAllChaoJiAbout2);
                    }

                } else {

                    if (mListAllZhuTiAbout == null || mListAllZhuTiAbout.size() <= 0) {
                        return;
                    }

                    if (mFrameFloat != null && mTextTitle != null) {

                        FloatShowUtil.showAboutZhuTiPKFloat(PkActivity.this, mFrameFloat, mTextTitle.getText().toString(), mListAllZhuTiAbout);
                    }
                }
            }

        } else if (id == R.id.fl_select_mode) {

            // The flag stays false while the popup is open and is reopened only from the popup's
            // callback.
            if (!mBooleanCanGameClick) {
                return;
            }
            mBooleanCanGameClick = false;

            if (mSelectModePop == null) {
                mSelectModePop = new SelectModePop(PkActivity.this, mFrameSelectMode, new SelectModePop.PopWindowOnClickListener() {
                    @Override
                    public void onClick(int position) {

                        // -1 means the popup closed without a choice, so only the arrow icon is
                        // reset.
                        if (position == -1) {

                            mImageSelectMode.setImageResource(R.mipmap.rjdz_btn_down);

                            mBooleanCanGameClick = true;

                        } else {

                            // Picking the current mode again changes nothing and simply reopens
                            // clicks.
                            if (mIntModeType == position) {
                                mBooleanCanGameClick = true;
                                return;
                            }

                            mIntModeType = position;
                            if (mIntModeType == 0) {
                                mTextSelectMode.setText("单字飞花令");
                                mTextRjdzAbout.setText("请选择对战关键字");

                                // Switching mode shows that mode's next page and clears the tile
                                // selection.
                                getGropWordAndShowInContainer();

                            } else if (mIntModeType == 1) {
                                mTextSelectMode.setText("主题飞花令");
                                mTextRjdzAbout.setText("请选择对战主题");

                                getGropZhuTiAndShowInContainer();

                            } else if (mIntModeType == 2) {
                                mTextSelectMode.setText("组合飞花令");
                                mTextRjdzAbout.setText("请选择对战组合");

                                getGropZuHeAndShowInContainer();

                            } else if (mIntModeType == 3) {
                                mTextSelectMode.setText("超级飞花令");
                                mTextRjdzAbout.setText("请选择对战超级");

                                getGropChaoJiAndShowInContainer();

                            }

                            // The start panel depends on the new mode's lock state.
                            checkLockStatus(mIntModeType);

                            mBooleanCanGameClick = true;
                        }
                    }
                });
            }

            mSelectModePop.showPop();
            mImageSelectMode.setImageResource(R.mipmap.rjdz_btn_up);

        } else if (id == R.id.tv_change_fhl_words) {

            // Shows the next page of the current mode; the flag brackets the call so quick double
            // taps are ignored.
            if (!mBooleanCanGameClick) {
                return;
            }
            mBooleanCanGameClick = false;

            if (mIntModeType == 0) {
                getGropWordAndShowInContainer();
            } else if (mIntModeType == 1) {
                getGropZhuTiAndShowInContainer();
            } else if (mIntModeType == 2) {
                getGropZuHeAndShowInContainer();
            } else if (mIntModeType == 3) {
                getGropChaoJiAndShowInContainer();
            }

            mBooleanCanGameClick = true;

        } else if (id == R.id.ll_startpage_czvip) {
            // The runnable runs from onActivityResult only after a successful payment result, then
            // shows the has-tili panel.
            setmRunnableAfterBuyVip(new Runnable() {
                @Override
                public void run() {
                    mLinearStartPageHasTili.setVisibility(View.VISIBLE);
                    mLinearStartPageNoTili.setVisibility(View.GONE);
                }
            });

            ClickBean clickBean = new ClickBean();
            clickBean.setMethod("czVip");

            // ClickUtil handles the "czVip" method; the payment result comes back through
            // onActivityResult.
            ClickUtil.click(this, clickBean);

        } else if (id == R.id.fl_start_tz) {

            // A round needs a selected tile with non-empty text; a blank tile from a short page is
            // refused with a toast.
            if (mViewCurrentSelectFhlWord == null) {
                ToastUtils.showShortToast("请选择一个关键字或主题！");
                return;
            }

            TextView textView = mViewCurrentSelectFhlWord.findViewById(R.id.tv_fhl_word);
            String selectWord = textView.getText().toString().trim();
            if (TextUtils.isEmpty(selectWord)) {
                ToastUtils.showShortToast("关键字或主题为空，请选择有效关键字或主题！");
                return;
            }

            String type = "pk_dz";
            // 0 单字飞花令   1 主题飞花令   2 组合飞花令  3 超级飞花令
            if (mIntModeType == 0) {
                type = "pk_dz";
            } else if (mIntModeType == 1) {
                type = "pk_zt";
            } else if (mIntModeType == 2) {
                type = "pk_zh";
            } else {
                type = "pk_cj";
            }

            LockUtil.checkUnLockStatus(type);
            // Runs at once below, inside the click. It starts a round: clears the previous about
            // lists, spends tili, sets the title and hint, shows the game page and then loads poem
            // data.
            Runnable runnable = new Runnable() {

                @Override
                public void run() {

                    // The flag taken here is reopened by a data-load failure path or by
                    // openUserAnswerStatus.
                    if (!mBooleanCanGameClick) {
                        return;
                    }

                    mBooleanCanGameClick = false;

                    // Cleared so the about icon does not show the previous round's lists before
                    // the new ones arrive.
                    if (mListAllChaoJiAbout1 != null) {
                        mListAllChaoJiAbout1.clear();
                    }
                    if (mListAllChaoJiAbout2 != null) {
                        mListAllChaoJiAbout2.clear();
                    }
                    if (mListAllZhuTiAbout != null) {
                        mListAllZhuTiAbout.clear();
                    }
                    TiLiUtil.cutTili(PkActivity.this, mStringTiLiScene);

                    // For a combination like "春+花", each "+" closes the coloured span, inserts a
                    // differently coloured "+" and reopens the span, giving 飞花令·春+花 with both
                    // words in the title colour.
                    if (selectWord.contains("+")) {
                        String titleHtml = selectWord.replace("+", "</font>" + "<font color=#405683>+</font>" + "<font color=#d16c55>");
                        titleHtml = "飞花令<font color=#d16c55>·" + titleHtml + "</font>";
                        mTextTitle.setText(Html.fromHtml(titleHtml));
                    } else {
                        mTextTitle.setText(Html.fromHtml("飞花令<font color=#d16c55>·" + selectWord + "</font>"));
                    }

                    // The hint text names the keyword in the wording of each mode.
                    if (mIntModeType == 0) {
                        mEditTextJuzi.setHint("请输入带“" + selectWord + "”字诗词");
                    } else if (mIntModeType == 1) {
                        mEditTextJuzi.setHint("请输入“" + selectWord + "”主题诗词");
                    } else if (mIntModeType == 2) {
                        mEditTextJuzi.setHint("请输入带“" + selectWord + "”组合诗词");
                    } else if (mIntModeType == 3) {
                        mEditTextJuzi.setHint("请输入“" + selectWord + "”超级诗词");
                    }

                    mPbCutDown.setProgress(0);
                    // Input stays disabled until the robot has played its first row.
                    forbiddenInputAndSendBtn();
                    if (mLinearGamePage.getVisibility() != View.VISIBLE) {
                        mLinearStartPage.setVisibility(View.GONE);
                        mLinearGamePage.setVisibility(View.VISIBLE);

                        Animation animation = AnimationUtils.loadAnimation(PkActivity.this, R.anim.page_in);
                        mLinearGamePage.startAnimation(animation);
                    }

                    // Modes 0 and 2 have no about data, so the about icon is shown only for modes
                    // 1 and 3.
                    if (mIntModeType == 0 || mIntModeType == 2) {
                        mImageZhuTiAbout.setVisibility(View.GONE);
                    } else {
                        mImageZhuTiAbout.setVisibility(View.VISIBLE);
                    }

                    // Poem loading follows the same IndexActivity and flag rules as the lingpai
                    // start in initView.
                    Activity activity = AppManager.getInstance().getActivity(IndexActivity.class);
                    if (activity != null) {
                        IndexActivity indexPage = (IndexActivity) activity;
                        if (SharedPreferencesUtil.getInstance(PkActivity.this).getIsCheckNewGuShi()) {

                            indexPage.setOnGuShiCheckNewVersion(new IOnGuShiCheckNewVersion() {
                                @Override
                                public void newVerisonSuccess() {
                                    queryLocalGuShi(selectWord, mStringSelectCjId);
                                }

                                @Override
                                public void newVerisonFailed() {
                                    queryServerGuShi(selectWord, mStringSelectCjId);
                                }
                            });

                        } else {
                            queryLocalGuShi(selectWord, mStringSelectCjId);
                        }

                    } else {
                        queryServerGuShi(selectWord, mStringSelectCjId);
                    }
                }
            };


            runnable.run();

        } else if (id == R.id.tv_send_btn) {

            // Length counts characters after trimming, punctuation included, so "春眠不觉晓" (5
            // characters) passes and "春眠" (2) is refused. The length check runs before the busy
            // flag, so a short entry warns even while another action runs.
            String sentece = mEditTextJuzi.getText().toString().trim();
            if (TextUtils.isEmpty(sentece) || sentece.length() < 4 || sentece.length() > 20) {
                ToastUtils.showShortToast("请输入4-20字诗句!");
                return;
            }

            if (!mBooleanCanGameClick) {
                return;
            }

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && mEditTextJuzi != null) {
                imm.hideSoftInputFromWindow(mEditTextJuzi.getWindowToken(), 0);
            }
            // The flag stays false through matching; addUserPkItem reopens it on a reject, and the
            // next robot turn or the end page decides it after a match.
            mBooleanCanGameClick = false;
            addUserPkItem(sentece);
        } else if (id == R.id.fl_tishi_btn) {

            if (!mBooleanCanGameClick) {
                return;
            }
            mBooleanCanGameClick = false;

            // The timer stays paused while the hint or the payment float is open; closing either
            // one resumes it.
            pauseTimeCutDown();

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && mEditTextJuzi != null) {
                imm.hideSoftInputFromWindow(mEditTextJuzi.getWindowToken(), 0);
            }

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    mFrameTiShiBtn.setVisibility(View.GONE);
                    mFrameTishiFloat.setVisibility(View.VISIBLE);
                }
            };

            // One "ts_pk" tili buys the hint immediately; without tili the payment float opens
            // instead.
            boolean hasTili = TiLiUtil.hasTili(PkActivity.this, "ts_pk");
            if (hasTili) {
                TiLiUtil.cutTili(PkActivity.this, "ts_pk");
                runnable.run();
            } else {
                mFrameSeleTiShiFloat.setVisibility(View.VISIBLE);
            }

            mBooleanCanGameClick = true;

        } else if (id == R.id.iv_select_tishi_close || id == R.id.fl_select_tishi_float) {

            // Tapping the close icon or the dim area dismisses the payment float and resumes the
            // paused timer.
            if (!mBooleanCanGameClick) {
                return;
            }
            mBooleanCanGameClick = false;

            resumeTimeCutDown();

            mFrameSeleTiShiFloat.setVisibility(View.GONE);
            mBooleanCanGameClick = true;

        } else if (id == R.id.ll_select_tishi_czvip) {

            if (!mBooleanCanGameClick) {
                return;
            }

            // After a successful payment the float is hidden and the hint shown, without spending
            // tili.
            setmRunnableAfterBuyVip(new Runnable() {
                @Override
                public void run() {
                    mFrameSeleTiShiFloat.setVisibility(View.GONE);
                    setTishiStatus(true);
                }
            });

            ClickBean clickBean = new ClickBean();
            clickBean.setMethod("czVip");

            ClickUtil.click(this, clickBean);

        } else if (id == R.id.iv_close_tishi) {

            if (!mBooleanCanGameClick) {
                return;
            }
            mBooleanCanGameClick = false;

            // Closing the hint resumes the timer paused when the hint was opened.
            setTishiStatus(false);
            resumeTimeCutDown();

            mBooleanCanGameClick = true;
        } else if (id == R.id.tv_end_back_index) {

            finish();

        } else if (id == R.id.tv_end_new_pk) {

            // Ignored when the start page is already showing, so repeated taps do not restart the
            // animation.
            if (mLinearStartPage.getVisibility() == View.VISIBLE) {
                return;
            }

            mLinearStartPage.setVisibility(View.VISIBLE);
            boolean hasTili = TiLiUtil.hasTili(PkActivity.this, mStringTiLiScene);
            if (hasTili) {
                mLinearStartPageHasTili.setVisibility(View.VISIBLE);
                mLinearStartPageNoTili.setVisibility(View.GONE);
            } else {
                mLinearStartPageHasTili.setVisibility(View.GONE);
                mLinearStartPageNoTili.setVisibility(View.VISIBLE);
            }

            mLinearGamePage.setVisibility(View.GONE);
            mFrameEndPage.setVisibility(View.GONE);
            mTextTitle.setText(Html.fromHtml("飞花令<font color=#d16c55>人机</font>对战"));

            mImageZhuTiAbout.setVisibility(View.GONE);

            mListPkData.clear();
            mAdapter.notifyDataSetChanged();
            setTishiStatus(false);

            Animation animation = AnimationUtils.loadAnimation(PkActivity.this, R.anim.page_in);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mBooleanCanGameClick = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            mLinearStartPage.startAnimation(animation);

        } else if (id == R.id.tv_end_again) {

            // Replays the same keyword: with tili the round restarts here with a reshuffled
            // sentence list; without it the end dialog gives way to the no-tili dialog.
            if (mBooleanIsTzAgainBtnClick) {
                return;
            }
            mBooleanIsTzAgainBtnClick = true;

            boolean hasTili = TiLiUtil.hasTili(PkActivity.this, mStringTiLiScene);
            if (hasTili) {

                if (mListAllChaoJiAbout1 != null) {
                    mListAllChaoJiAbout1.clear();
                }
                if (mListAllChaoJiAbout2 != null) {
                    mListAllChaoJiAbout2.clear();
                }
                if (mListAllZhuTiAbout != null) {
                    mListAllZhuTiAbout.clear();
                }

                // The used-clause list must be cleared, or the robot and the user would still be
                // blocked by the previous round.
                mListHasShowInPageJuZi.clear();
                mListPkData.clear();
                mAdapter.notifyDataSetChanged();

                // Reshuffling the stored sentences changes which one the robot plays first; no
                // data is fetched again.
                Collections.shuffle(mListAllFhlJuZi);

                TiLiUtil.cutTili(PkActivity.this, mStringTiLiScene);

                mFrameEndPage.setVisibility(View.GONE);
                mPbCutDown.setProgress(0);
                forbiddenInputAndSendBtn();
                addRobotJuzi();

                if (TextUtils.isEmpty(mStringLingPai)) {

                    // Logs the attempt on a worker thread for non-lingpai games, keyed by the
                    // selected tile's text and the mode key "mtype_dz", "mtype_zt", "mtype_zh" or
                    // "mtype_cj".
                    ThreadPoolUtils.execute(new Runnable() {
                        @Override
                        public void run() {

                            if (mViewCurrentSelectFhlWord == null) {
                                return;
                            }

                            TextView textView = mViewCurrentSelectFhlWord.findViewById(R.id.tv_fhl_word);
                            String selectWord = textView.getText().toString().trim();
                            if (TextUtils.isEmpty(selectWord)) {
                                return;
                            }

                            String modeType = "mtype_dz";
                            if (mIntModeType == 0) {
                                modeType = "mtype_dz";
                            } else if (mIntModeType == 1) {
                                modeType = "mtype_zt";
                            } else if (mIntModeType == 2) {
                                modeType = "mtype_zh";
                            } else {
                                modeType = "mtype_cj";
                            }

                            DbService.getInstance().addTzTimes(PkActivity.this, "game_pk", modeType, selectWord);
                        }
                    });
                }

            } else {
                mFrameEndPage.setVisibility(View.GONE);
                mFrameNoTiliPage.setVisibility(View.VISIBLE);
            }

            mBooleanIsTzAgainBtnClick = false;

        } else if (id == R.id.fl_end_float) {

            mFrameEndPage.setVisibility(View.GONE);

        } else if (id == R.id.ll_notilipage_czvip) {

            // After a successful payment, the round restarts the same way as the replay button but
            // without spending tili.
            setmRunnableAfterBuyVip(new Runnable() {
                @Override
                public void run() {
                    mListHasShowInPageJuZi.clear();
                    mListPkData.clear();
                    mAdapter.notifyDataSetChanged();
                    Collections.shuffle(mListAllFhlJuZi);

                    mFrameNoTiliPage.setVisibility(View.GONE);
                    mPbCutDown.setProgress(0);
                    forbiddenInputAndSendBtn();
                    addRobotJuzi();

                    if (TextUtils.isEmpty(mStringLingPai)) {

                        ThreadPoolUtils.execute(new Runnable() {
                            @Override
                            public void run() {

                                if (mViewCurrentSelectFhlWord == null) {
                                    return;
                                }

                                TextView textView = mViewCurrentSelectFhlWord.findViewById(R.id.tv_fhl_word);
                                String selectWord = textView.getText().toString().trim();
                                if (TextUtils.isEmpty(selectWord)) {
                                    return;
                                }

                                String modeType = "mtype_dz";
                                if (mIntModeType == 0) {
                                    modeType = "mtype_dz";
                                } else if (mIntModeType == 1) {
                                    modeType = "mtype_zt";
                                } else if (mIntModeType == 2) {
                                    modeType = "mtype_zh";
                                } else {
                                    modeType = "mtype_cj";
                                }

                                DbService.getInstance().addTzTimes(PkActivity.this, "game_pk", modeType, selectWord);
                            }
                        });
                    }
                }
            });

            ClickBean clickBean = new ClickBean();
            clickBean.setMethod("czVip");

            ClickUtil.click(this, clickBean);

        } else if (id == R.id.fl_notilipage_float) {
            mFrameNoTiliPage.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the cached poem file and falls back to the server when the file is absent, unreadable,
     * empty or parses to no items. A file with poems resets mBooleanIsGuShiServerEmpty, which ends
     * the loop with queryServerGuShi.
     */
    private void queryLocalGuShi(String word, String cjid) {

        FileInputAndOutputUtil.getInstance().readFile(this, "gushi_file", new FileActionStatus() {
            @Override
            public void isAction() {
                queryServerGuShi(word, cjid);
            }

            @Override
            public void onError() {
                queryServerGuShi(word, cjid);
            }

            @Override
            public void onSuccess(String result) {

                if (TextUtils.isEmpty(result)) {
                    queryServerGuShi(word, cjid);
                    return;
                }

                List<GuShiItemsBean> guShiItemsBeanList = mGson.fromJson(result, new TypeToken<List<GuShiItemsBean>>() {
                }.getType());

                if (guShiItemsBeanList != null && guShiItemsBeanList.size() > 0) {

                    // Reaching poems from the file clears the empty-reply marker, so a later empty
                    // server reply may try the file once more.
                    mBooleanIsGuShiServerEmpty = false;
                    mListAllFhlGuShi.clear();

                    for (GuShiItemsBean bean : guShiItemsBeanList) {
                        String zhengwen = bean.getZhengwen();
                        if (TextUtils.isEmpty(zhengwen)) {
                            continue;
                        }
                        // Bodies are URL-decoded and have spaces removed, so matching in
                        // addUserPkItem compares bare characters.
                        zhengwen = URLDecoder.decode(zhengwen);
                        zhengwen = zhengwen.replaceAll(" ", "");
                        bean.setZhengwen(zhengwen);

                        mListAllFhlGuShi.add(bean);
                    }

                    // Poems are ready, so the sentence list for the keyword is requested next.
                    queryJuZiStartTz(word, cjid);

                } else {

                    queryServerGuShi(word, cjid);
                }
            }
        });
    }

    /**
     * Asks the server for the poem list, sending the stored version of "gushi_file" as "lver". A
     * non-empty list replaces the poems, starts the sentence request and is saved back to the
     * file.
     */
    private void queryServerGuShi(String word, String cjid) {

        HashMap<String, String> map = new HashMap<>();
        map.put("action", "queryFhlRjAllGs");

        String versionFileName = "gushi_file";
        String loacalFileVersion = SharedPreferencesUtil.getInstance(PkActivity.this).getLoacalFileVersion(versionFileName);
        map.put("lver", loacalFileVersion);

        HttpUtil.getInstance().postFormRequest(this, "https://app.server.example//miniapp/fhl/fhl.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                if (TextUtils.isEmpty(result)) {
                    // An empty body reopens clicks so the user can try to start again.
                    mBooleanCanGameClick = true;
                    return;
                }

                GuShiVersionBean guShiVersionBean = mGson.fromJson(result, GuShiVersionBean.class);
                if (guShiVersionBean.getStatus() == 0) {

                    List<GuShiItemsBean> guShiItemsBeanList = guShiVersionBean.getItems();
                    if (guShiItemsBeanList != null && guShiItemsBeanList.size() > 0) {

                        mListAllFhlGuShi.clear();
                        for (GuShiItemsBean bean : guShiItemsBeanList) {
                            String zhengwen = bean.getZhengwen();
                            if (TextUtils.isEmpty(zhengwen)) {
                                continue;
                            }
                            zhengwen = URLDecoder.decode(zhengwen);
                            zhengwen = zhengwen.replaceAll(" ", "");
                            bean.setZhengwen(zhengwen);

                            mListAllFhlGuShi.add(bean);
                        }

                        queryJuZiStartTz(word, cjid);

                        // The file is saved after the sentence request has been sent; the stored
                        // version of "gushi_file" is not updated here.
                        FileInputAndOutputUtil.getInstance().saveAsFile(PkActivity.this, versionFileName, mGson.toJson(guShiItemsBeanList), null);

                    } else if (mBooleanIsGuShiServerEmpty) {
                        // The cached file was already tried after an empty item list, so the
                        // request stops here.
                        mBooleanIsGuShiServerEmpty = false;
                        mBooleanCanGameClick = true;
                        ToastUtils.showShortToast("请检查当前网络！");
                    } else {
                        // The first empty list marks the server as empty and tries the file. If
                        // the file also fails, this method runs again and takes the branch above,
                        // so the exchange stops after one round trip.
                        mBooleanIsGuShiServerEmpty = true;
                        queryLocalGuShi(word, cjid);
                    }

                } else {

                    // A non-zero status or a network failure clears both the busy flag and the
                    // empty marker.
                    mBooleanCanGameClick = true;
                    mBooleanIsGuShiServerEmpty = false;

                    RequestFailStausUtil.handlerRequestErrorStatus(PkActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanCanGameClick = true;
                mBooleanIsGuShiServerEmpty = false;
                ToastUtils.showShortToast("请检查当前网络！");
            }
        });
    }

    /**
     * Requests the sentence list for the keyword and starts the round. Mode 0, or any lingpai
     * game, queries by word; mode 1 by theme; mode 2 by combination; mode 3 by cjid. The cache
     * file name is the query kind plus the key, for example "word_花" or "chaoji_" followed by the
     * cjid.
     */
    private void queryJuZiStartTz(String word, String cjid) {

        HashMap<String, String> map = new HashMap<>();

        String fileName = "";
        if (mIntModeType == 0 || !TextUtils.isEmpty(mStringLingPai)) {
            // 0 单字飞花令   1 主题飞花令   2 组合飞花令  3 超级飞花令

            map.put("action", "queryFhlRjByWord");
            map.put("word", word);

            fileName = "word_" + word;
        } else if (mIntModeType == 1) {
            map.put("action", "queryFhlRjByZhuti");
            map.put("zhuti", word);

            fileName = "zhuti_" + word;
        } else if (mIntModeType == 2) {
            map.put("action", "queryFhlRjByZuhe");
            map.put("zuhe", word);

            fileName = "zuhe_" + word;
        } else if (mIntModeType == 3) {
            map.put("action", "queryFhlRjByChaoji");
            map.put("cjid", cjid);

            fileName = "chaoji_" + cjid;
        }

        // The stored version of this file name is sent as "lver"; a reply with no sentences is
        // answered from the cached file instead.
        String loacalFileVersion = SharedPreferencesUtil.getInstance(PkActivity.this).getLoacalFileVersion(fileName);
        map.put("lver", loacalFileVersion);

        String finalFileName = fileName;
        HttpUtil.getInstance().postFormRequest(this, "https://app.server.example//miniapp/fhl/fhl.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                if (TextUtils.isEmpty(result)) {
                    mBooleanCanGameClick = true;
                    return;
                }

                PkAllFhlBean pkAllFhlBean = mGson.fromJson(result, PkAllFhlBean.class);
                if (pkAllFhlBean.getStatus() == 0) {

                    List<PkAllFhlBean.JuZiItemsBean> juZiItemsBeanList = pkAllFhlBean.getJuzi_items();
                    if (juZiItemsBeanList != null && juZiItemsBeanList.size() > 0) {

                        // The round starts before caching, so the user does not wait for the file
                        // write.
                        startTz(pkAllFhlBean, word);

                        // Each list is stored as a JSON string inside one object. Gson writes a
                        // null list as "null", which the read path below skips.
                        JSONObject jsObjAll = new JSONObject();
                        jsObjAll.put("juzi_items", mGson.toJson(juZiItemsBeanList));
                        jsObjAll.put("word_items", mGson.toJson(pkAllFhlBean.getWord_items()));
                        jsObjAll.put("part1_word_items", mGson.toJson(pkAllFhlBean.getPart1_word_items()));
                        jsObjAll.put("part2_word_items", mGson.toJson(pkAllFhlBean.getPart2_word_items()));

                        FileInputAndOutputUtil.getInstance().saveAsFile(PkActivity.this, finalFileName, jsObjAll.toString(), new FileActionStatus() {

                            @Override
                            public void isAction() {

                            }

                            @Override
                            public void onError() {

                            }

                            @Override
                            public void onSuccess(String result) {
                                // The version from the reply is stored only after the file write
                                // succeeds, so a failed write does not mark the cache as current.
                                SharedPreferencesUtil.getInstance(PkActivity.this).setLoacalFileVersion(finalFileName, pkAllFhlBean.getSver());
                            }
                        });

                    } else {

                        // Fills the reply bean from the cached file for this key, keeping the
                        // bean's own value for any list that is missing from the file or stored as
                        // "null".
                        FileInputAndOutputUtil.getInstance().readFile(PkActivity.this, finalFileName, new FileActionStatus() {

                            @Override
                            public void isAction() {

                            }

                            @Override
                            public void onError() {
                                mBooleanCanGameClick = true;
                            }

                            @Override
                            public void onSuccess(String result) {

                                if (TextUtils.isEmpty(result)) {
                                    mBooleanCanGameClick = true;
                                    return;
                                }

                                try {

                                    JSONObject jsObjAll = new JSONObject(result);
                                    String juzi_items = JsonUtil.getStringInJson(jsObjAll, "juzi_items", "");
                                    if (!TextUtils.isEmpty(juzi_items)) {
                                        List<PkAllFhlBean.JuZiItemsBean> itemsLocal = mGson.fromJson(juzi_items, new TypeToken<List<PkAllFhlBean.JuZiItemsBean>>() {
                                        }.getType());
                                        pkAllFhlBean.setJuzi_items(itemsLocal);
                                    }

                                    String word_items = JsonUtil.getStringInJson(jsObjAll, "word_items", "");
                                    if (!TextUtils.isEmpty(word_items) && !"null".equals(word_items)) {
                                        List<WordItemsBean> word_itemsBeanList = mGson.fromJson(word_items, new TypeToken<List<WordItemsBean>>() {
                                        }.getType());
                                        pkAllFhlBean.setWord_items(word_itemsBeanList);
                                    }

                                    String part1_word_items = JsonUtil.getStringInJson(jsObjAll, "part1_word_items", "");
                                    if (!TextUtils.isEmpty(part1_word_items) && !"null".equals(part1_word_items)) {
                                        List<WordItemsBean> part1_word_itemsBeanList = mGson.fromJson(part1_word_items, new TypeToken<List<WordItemsBean>>() {
                                        }.getType());
                                        pkAllFhlBean.setPart1_word_items(part1_word_itemsBeanList);
                                    }

                                    String part2_word_items = JsonUtil.getStringInJson(jsObjAll, "part2_word_items", "");
                                    if (!TextUtils.isEmpty(part2_word_items) && !"null".equals(part2_word_items)) {
                                        List<WordItemsBean> part2_word_itemsBeanList = mGson.fromJson(part2_word_items, new TypeToken<List<WordItemsBean>>() {
                                        }.getType());
                                        pkAllFhlBean.setPart2_word_items(part2_word_itemsBeanList);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    mBooleanCanGameClick = true;
                                    return;
                                }

                                // startTz touches views, so it is run through runOnUiThread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        startTz(pkAllFhlBean, word);
                                    }
                                });
                            }
                        });
                    }

                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(PkActivity.this, result);
                    mBooleanCanGameClick = true;
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure reopens clicks; the start button can be pressed again.
                mBooleanCanGameClick = true;
                ToastUtils.showShortToast("请检查当前网络！");
            }
        });
    }

    // 开始挑战
    private void startTz(PkAllFhlBean bean, String word) {

        // Stores the about lists, rebuilds the sentence pool from the reply and plays the robot's
        // first row. Sentences are URL-decoded and stripped of spaces so they compare directly
        // with poem bodies and user input; empty ones are dropped.
        mListAllZhuTiAbout = bean.getWord_items();
        mListAllChaoJiAbout1 = bean.getPart1_word_items();
        mListAllChaoJiAbout2 = bean.getPart2_word_items();

        // A new round starts with no used clauses.
        mListHasShowInPageJuZi.clear();
        mListAllFhlJuZi.clear();

        List<PkAllFhlBean.JuZiItemsBean> allJuZis = bean.getJuzi_items();
        if (allJuZis != null) {
            for (PkAllFhlBean.JuZiItemsBean li : allJuZis) {
                String juzi = li.getJuzi();
                if (TextUtils.isEmpty(juzi)) {
                    continue;
                }

                juzi = URLDecoder.decode(juzi);
                juzi = juzi.replaceAll(" ", "");
                li.setJuzi(juzi);

                mListAllFhlJuZi.add(li);
            }
        }

        // Shuffling decides the robot's first sentence, because addRobotJuzi takes the first
        // usable entry in list order.
        Collections.shuffle(mListAllFhlJuZi);
        addRobotJuzi();

        // Non-lingpai rounds log one attempt for the keyword on a worker thread.
        if (TextUtils.isEmpty(mStringLingPai)) {
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {

                    String modeType = "mtype_dz";
                    if (mIntModeType == 0) {
                        modeType = "mtype_dz";
                    } else if (mIntModeType == 1) {
                        modeType = "mtype_zt";
                    } else if (mIntModeType == 2) {
                        modeType = "mtype_zh";
                    } else {
                        modeType = "mtype_cj";
                    }

                    DbService.getInstance().addTzTimes(PkActivity.this, "game_pk", modeType, word);
                }
            });
        }
    }


    /**
     * Shows the end dialog once; an empty title or a dialog already on screen returns without
     * change. Rounds is the count of user rows, and correct is how many of them are marked right.
     */
    private void showEndPage(String title) {
        if (TextUtils.isEmpty(title) || mFrameEndPage.getVisibility() == View.VISIBLE) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && mEditTextJuzi != null) {
            imm.hideSoftInputFromWindow(mEditTextJuzi.getWindowToken(), 0);
        }

        mTextEndTitle.setText(title);
        mFrameEndPage.setVisibility(View.VISIBLE);

        int huihe = 0;
        int right = 0;
        for (PkListItemBean item : mListPkData) {
            if (item.getItemType() == Item_Type_My) {

                huihe++;
                if (item.isRight()) {
                    right++;
                }
            }
        }

        mTextEndHuiHe.setText(huihe + "");
        mTextEndRight.setText(right + "");
    }

    /**
     * Hint shown means its button is hidden, and the reverse; it does nothing before both views
     * exist.
     */
    private void setTishiStatus(boolean isShow) {

        if (mFrameTishiFloat == null || mFrameTiShiBtn == null) {
            return;
        }

        if (!isShow) {
            mFrameTishiFloat.setVisibility(View.GONE);
            mFrameTiShiBtn.setVisibility(View.VISIBLE);
        } else {
            mFrameTishiFloat.setVisibility(View.VISIBLE);
            mFrameTiShiBtn.setVisibility(View.GONE);
        }
    }

    // ---------------------------------------------------------------------------------------------------------------------------------
    // 人机对战

    // 开放用户作答
    public void openUserAnswerStatus() {
        // Gives the turn to the user: enables input, restarts the 60-second timer from full,
        // reopens clicks and scrolls to the last row after layout. It is public and has no caller
        // in this class.
        openInputAndSendBtn();

        startTimeCutDown();

        mBooleanCanGameClick = true;

        mRecycler.post(new Runnable() {
            @Override
            public void run() {
                mRecycler.scrollToPosition(mListPkData.size() - 1);
            }
        });
    }

    // 超级飞花令：校验用户提交的句子
    private void addUserPkItem_chaoji(String customContent) {

        // Checks a mode-3 answer. Punctuation is stripped from the input, candidate sentences are
        // collected (one per poem id), reuse is rejected, and the answer is accepted only if a
        // candidate's poem contains it and it starts and ends on whole clauses of that poem. A
        // rejected answer reopens clicks with a toast.
        PkListItemBean itemBean = new PkListItemBean();

        String cusJuZi = replaceAllBiaoDian(customContent);
        boolean canMatch = false;
        boolean isHasShow = false;

        List<PkAllFhlBean.JuZiItemsBean> juZiItemsBeanList = new ArrayList<>();
        for (PkAllFhlBean.JuZiItemsBean biaoZhun : mListAllFhlJuZi) {

            String bzJuzi = biaoZhun.getJuzi();
            String bzGsid = biaoZhun.getGsid();

            // A candidate matches when the stripped input contains the stripped sentence; for
            // example "白日依山尽黄河入海流" contains "白日依山尽".
            if (cusJuZi.contains(replaceAllBiaoDian(bzJuzi))) {

                // Only the first sentence per poem id is kept, because the later check works per
                // poem.
                boolean isHasAdd = false;
                for (PkAllFhlBean.JuZiItemsBean zhunBei : juZiItemsBeanList) {
                    if (zhunBei.getGsid().equals(bzGsid)) {
                        isHasAdd = true;
                        break;
                    }
                }

                if (!isHasAdd) {
                    juZiItemsBeanList.add(biaoZhun);
                }

            } else {
                // Otherwise the input may equal one clause of the sentence, but then it must also
                // contain a word from each part word list.
                boolean isCanAdd = false;

                // 按标点拆分句子
                ArrayList<String> biaoZhunJuZiList = new ArrayList<>();
                String tmpBzJuZi = "";
                char[] totalChars = bzJuzi.toCharArray();
                for (char ch : totalChars) {
                    // A punctuation character ends the current piece only when that piece is
                    // non-empty, so "甲乙，丙丁。" gives ["甲乙", "丙丁"].
                    if (Pattern.matches("\\p{P}", ch + "") && !TextUtils.isEmpty(tmpBzJuZi)) {
                        biaoZhunJuZiList.add(tmpBzJuZi);
                        tmpBzJuZi = "";
                    } else {
                        tmpBzJuZi += ch;
                    }
                }
                if (!TextUtils.isEmpty(tmpBzJuZi)) {
                    biaoZhunJuZiList.add(tmpBzJuZi);
                }

                if (biaoZhunJuZiList == null || biaoZhunJuZiList.size() <= 0) {
                    continue;
                }

                for (String li : biaoZhunJuZiList) {
                    if (cusJuZi.equals(li)) {

                        boolean isCanAdd1 = false;
                        boolean hasMatchJuZi = false;
                        boolean hasMatchWords = false;

                        // An empty or missing part list counts as satisfied, so with only part 1
                        // loaded the input needs just one part-1 word.
                        if (mListAllChaoJiAbout1 != null && mListAllChaoJiAbout1.size() > 0) {
                            for (WordItemsBean bean : mListAllChaoJiAbout1) {
                                String word = bean.getWord();
                                if (TextUtils.isEmpty(word)) {
                                    continue;
                                }

                                word = URLDecoder.decode(word);
                                if (cusJuZi.contains(word)) {
                                    hasMatchJuZi = true;
                                    break;
                                }
                            }
                        } else {
                            hasMatchJuZi = true;
                        }

                        if (mListAllChaoJiAbout2 != null && mListAllChaoJiAbout2.size() > 0) {
                            for (WordItemsBean bean : mListAllChaoJiAbout2) {
                                String word = bean.getWord();
                                if (TextUtils.isEmpty(word)) {
                                    continue;
                                }

                                word = URLDecoder.decode(word);
                                if (cusJuZi.contains(word)) {
                                    hasMatchWords = true;
                                    break;
                                }
                            }
                        } else {
                            hasMatchWords = true;
                        }

                        if (hasMatchJuZi && hasMatchWords) {
                            isCanAdd1 = true;
                        } else {
                            isCanAdd1 = false;
                        }

                        if (isCanAdd1) {
                            isCanAdd = true;
                        } else {
                            isCanAdd = false;
                        }

                        // Only the first clause equal to the input is checked.
                        break;
                    }
                }

                if (isCanAdd) {

                    boolean isHasAdd = false;
                    for (PkAllFhlBean.JuZiItemsBean zhunBei : juZiItemsBeanList) {
                        if (zhunBei.getGsid().equals(bzGsid)) {
                            isHasAdd = true;
                            break;
                        }
                    }

                    if (!isHasAdd) {
                        juZiItemsBeanList.add(biaoZhun);
                    }
                }
            }
        }

        if (juZiItemsBeanList != null && juZiItemsBeanList.size() > 0) {

            for (PkAllFhlBean.JuZiItemsBean juzi1 : juZiItemsBeanList) {
                // The answer is a repeat if a candidate is already used exactly, or if it contains
                // any used clause as a substring.
                if (mListHasShowInPageJuZi.contains(juzi1.getJuzi())) {
                    isHasShow = true;
                    break;
                }

                for (String juzi2 : mListHasShowInPageJuZi) {
                    if (juzi1.getJuzi().contains(juzi2)) {
                        isHasShow = true;
                        break;
                    }
                }
            }

            if (!isHasShow) {

                for (PkAllFhlBean.JuZiItemsBean cur : juZiItemsBeanList) {
                    String curGsid = cur.getGsid();
                    GuShiItemsBean jsbBiaoZhun = null;
                    for (GuShiItemsBean guShiItemsBean : mListAllFhlGuShi) {
                        if (curGsid.equals(guShiItemsBean.getGsid())) {
                            jsbBiaoZhun = guShiItemsBean;
                            break;
                        }
                    }

                    if (jsbBiaoZhun == null) {
                        continue;
                    }

                    String zhengwen = jsbBiaoZhun.getZhengwen();
                    // The stripped poem body must contain the whole input, and the input must
                    // begin with some clause and end with some clause. For "床前明月光，疑是地上霜。",
                    // "床前明月光疑是地上霜" passes, but "明月光疑是地上" fails because no clause starts it.
                    if (replaceAllBiaoDian(zhengwen).contains(cusJuZi)) {

                        List<String> juziList = formatBiaoDian(zhengwen);
                        boolean hasBefore = false;
                        boolean hasBehind = false;
                        for (String str : juziList) {

                            if (cusJuZi.startsWith(str)) {
                                hasBefore = true;
                            }
                            if (cusJuZi.endsWith(str)) {
                                hasBehind = true;
                            }

                            if (hasBefore && hasBehind) {
                                break;
                            }
                        }

                        if (hasBefore && hasBehind) {
                            itemBean.setAuthor(jsbBiaoZhun.getAuthor());
                            itemBean.setTitle(jsbBiaoZhun.getTitle());
                            canMatch = true;

                            // Every clause inside the answer, and the whole stripped answer, are
                            // marked used, so the robot avoids them and substring checks catch
                            // reuse.
                            for (String str : juziList) {
                                if (cusJuZi.contains(str)) {
                                    mListHasShowInPageJuZi.add(str);
                                }
                            }

                            if (!mListHasShowInPageJuZi.contains(cusJuZi)) {
                                mListHasShowInPageJuZi.add(cusJuZi);
                            }
                            break;
                        }

                    }
                }
            }
        }

        if (isHasShow) {
            ToastUtils.showShortToast("诗句重复!");
            mBooleanCanGameClick = true;
            return;
        }

        if (!canMatch) {
            ToastUtils.showShortToast("未匹配到相关诗词");
            mBooleanCanGameClick = true;
            return;
        }

        // Accepted: the input is disabled and cleared, then the user row is added with the poem's
        // author and title.
        forbiddenInputAndSendBtn();

        mEditTextJuzi.setText("");

        itemBean.setItemType(Item_Type_My);
        itemBean.setRight(true);
        itemBean.setJuzi(customContent);
        addListData(itemBean);

        // With one sentence or fewer in the pool, or no usable sentence left unused, the user wins
        // and the round ends.
        if (mListAllFhlJuZi.size() <= 1) {
            addEndItem("恭喜获胜！");
            return;
        }

        PkAllFhlBean.JuZiItemsBean jzItem = null;
        for (PkAllFhlBean.JuZiItemsBean juZiItemBean : mListAllFhlJuZi) {
            if (juZiItemBean.canUseAsRobot() && !mListHasShowInPageJuZi.contains(juZiItemBean.getJuzi())) {
                jzItem = juZiItemBean;
                break;
            }
        }

        if (jzItem == null) {
            addEndItem("恭喜获胜！");
            return;
        }

        // The robot answers at once, and its flow hands the turn back to the user.
        addRobotJuzi();

        if (TextUtils.isEmpty(mStringLingPai)) {
            // The stored score equals the number of correct user rows at this moment, written on a
            // worker thread for non-lingpai games.
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {

                    if (mViewCurrentSelectFhlWord == null) {
                        return;
                    }

                    TextView textView = mViewCurrentSelectFhlWord.findViewById(R.id.tv_fhl_word);
                    String selectWord = textView.getText().toString().trim();
                    if (TextUtils.isEmpty(selectWord)) {
                        return;
                    }

                    String modeType = "mtype_dz";
                    if (mIntModeType == 0) {
                        modeType = "mtype_dz";
                    } else if (mIntModeType == 1) {
                        modeType = "mtype_zt";
                    } else if (mIntModeType == 2) {
                        modeType = "mtype_zh";
                    } else {
                        modeType = "mtype_cj";
                    }

                    int score = 0;
                    for (PkListItemBean resultBean : mListPkData) {
                        if (resultBean.getItemType() == Item_Type_My && resultBean.isRight()) {
                            score++;
                        }
                    }

                    DbService.getInstance().updateTzScore(PkActivity.this, "game_pk", modeType, selectWord, score);
                }
            });
        }
    }

    // 超级飞花令：添加系统句子入队
    private void addRobotJuzi_chaoji() {
        // Plays a mode-3 robot turn: picks the first usable sentence whose stripped text is unused
        // and contains no used clause, adds it as a robot row, marks its clauses used and refills
        // the hint.
        forbiddenInputAndSendBtn();

        if (mListAllFhlJuZi.size() <= 1) {
            addEndItem("恭喜获胜！");
            return;
        }

        PkAllFhlBean.JuZiItemsBean jzItem = null;
        for (PkAllFhlBean.JuZiItemsBean juZiItemBean : mListAllFhlJuZi) {

            String juZi = juZiItemBean.getJuzi();
            juZi = replaceAllBiaoDian(juZi);
            boolean isHasEat = false;

            // A sentence counts as used if it equals a used entry or contains one; for example
            // with "明月" used, "举头望明月" is skipped.
            if (mListHasShowInPageJuZi.contains(juZi)) {
                isHasEat = true;
            } else {
                for (String everJiuZi : mListHasShowInPageJuZi) {
                    if (juZi.contains(everJiuZi)) {
                        isHasEat = true;
                    }
                }
            }

            if (juZiItemBean.canUseAsRobot() && !isHasEat) {
                jzItem = juZiItemBean;
                break;
            }
        }

        if (jzItem == null) {
            addEndItem("恭喜获胜！");
            return;
        }

        PkListItemBean itemBean = new PkListItemBean();
        itemBean.setItemType(Item_Type_Robot);
        String juzi = jzItem.getJuzi();

        // A sentence whose jzlen is "5" is shown as given; otherwise its clauses are joined with
        // line breaks and the punctuation dropped.
        if ("5".equals(jzItem.getJzlen())) {
            itemBean.setJuzi(juzi);
        } else {
            List<String> juzis = formatBiaoDian(juzi);
            String content = "";
            for (int i = 0; i < juzis.size(); i++) {

                String str = juzis.get(i);
                if (i == juzis.size() - 1) {
                    content += str;
                } else {
                    content += str + "\n";
                }
            }

            itemBean.setJuzi(content);
        }

        // Both each clause and the whole stripped sentence are recorded, so the user cannot answer
        // with the same clause or the same sentence.
        List<String> juzis = formatBiaoDian(juzi);
        for (String str : juzis) {
            if (!mListHasShowInPageJuZi.contains(str)) {
                mListHasShowInPageJuZi.add(str);
            }
        }

        juzi = replaceAllBiaoDian(juzi);
        if (!mListHasShowInPageJuZi.contains(juzi)) {
            mListHasShowInPageJuZi.add(juzi);
        }

        // The row is added as not yet finished thinking.
        itemBean.setHasThinkFinish(false);
        addListData(itemBean);

        // The hint is picked from the sentences still unused after this turn, in shuffled order.
        List<PkAllFhlBean.JuZiItemsBean> juZiItemsBeanList = new ArrayList<>();
        for (PkAllFhlBean.JuZiItemsBean juZiItemBean : mListAllFhlJuZi) {

            String juZi = juZiItemBean.getJuzi();
            juZi = replaceAllBiaoDian(juZi);
            boolean isHasEat = false;

            if (mListHasShowInPageJuZi.contains(juZi)) {
                isHasEat = true;
            } else {
                for (String everJiuZi : mListHasShowInPageJuZi) {
                    if (juZi.contains(everJiuZi)) {
                        isHasEat = true;
                    }
                }
            }

            if (!isHasEat) {
                juZiItemsBeanList.add(juZiItemBean);
            }
        }
        Collections.shuffle(juZiItemsBeanList);

        boolean isHasSet = false;
        for (PkAllFhlBean.JuZiItemsBean bean : juZiItemsBeanList) {
            if (bean.canUseAsRobot()) {
                mTextTishiContent.setText(bean.getJuzi());
                isHasSet = true;
                break;
            }
        }

        // If no usable sentence remains, the first with jzlen of at least 4 is shown instead;
        // entries without jzlen are skipped.
        if (!isHasSet) {
            for (PkAllFhlBean.JuZiItemsBean bean : juZiItemsBeanList) {
                String jzlen = bean.getJzlen();
                if (TextUtils.isEmpty(jzlen)) {
                    continue;
                }

                if (Integer.parseInt(jzlen) >= 4) {
                    mTextTishiContent.setText(bean.getJuzi());
                    break;
                }
            }
        }

        // The refreshed hint starts collapsed behind its button.
        setTishiStatus(false);
    }

    // 添加用户提交入队
    private void addUserPkItem(String customContent) {

        // Mode 3 has its own, looser matching rules.
        if (mIntModeType == 3) {
            addUserPkItem_chaoji(customContent);
            return;
        }

        PkListItemBean itemBean = new PkListItemBean();

        String cusJuZi = replaceAllBiaoDian(customContent);
        boolean canMatch = false;
        boolean isHasShow = false;

        List<PkAllFhlBean.JuZiItemsBean> juZiItemsBeanList = new ArrayList<>();
        for (PkAllFhlBean.JuZiItemsBean biaoZhun : mListAllFhlJuZi) {

            String bzJuzi = biaoZhun.getJuzi();
            String bzGsid = biaoZhun.getGsid();

            // Unlike mode 3, the sentence is compared unstripped, which works for sentences that
            // contain no punctuation.
            if (cusJuZi.contains(bzJuzi)) {

                // Only the first sentence per poem id is kept, because the check below works per
                // poem.
                boolean isHasAdd = false;
                for (PkAllFhlBean.JuZiItemsBean zhunBei : juZiItemsBeanList) {
                    if (zhunBei.getGsid().equals(bzGsid)) {
                        isHasAdd = true;
                        break;
                    }
                }

                if (!isHasAdd) {
                    juZiItemsBeanList.add(biaoZhun);
                }
            }
        }

        if (juZiItemsBeanList != null && juZiItemsBeanList.size() > 0) {

            for (PkAllFhlBean.JuZiItemsBean juzi1 : juZiItemsBeanList) {
                // Here only exact reuse of a candidate sentence counts as a repeat.
                if (mListHasShowInPageJuZi.contains(juzi1.getJuzi())) {
                    isHasShow = true;
                    break;
                }
            }

            if (!isHasShow) {

                for (PkAllFhlBean.JuZiItemsBean cur : juZiItemsBeanList) {
                    String curGsid = cur.getGsid();
                    GuShiItemsBean jsbBiaoZhun = null;
                    for (GuShiItemsBean guShiItemsBean : mListAllFhlGuShi) {
                        if (curGsid.equals(guShiItemsBean.getGsid())) {
                            jsbBiaoZhun = guShiItemsBean;
                            break;
                        }
                    }

                    if (jsbBiaoZhun == null) {
                        continue;
                    }

                    String zhengwen = jsbBiaoZhun.getZhengwen();
                    // The stripped body must contain the whole stripped input, and the input must
                    // start and end on whole clauses. For "举头望明月，低头思故乡。", "举头望明月低头思故乡" passes, but
                    // "头望明月低头" fails because no clause starts it.
                    if (replaceAllBiaoDian(zhengwen).contains(cusJuZi)) {

                        List<String> juziList = formatBiaoDian(zhengwen);
                        boolean hasBefore = false;
                        boolean hasBehind = false;
                        for (String str : juziList) {

                            if (cusJuZi.startsWith(str)) {
                                hasBefore = true;
                            }
                            if (cusJuZi.endsWith(str)) {
                                hasBehind = true;
                            }

                            if (hasBefore && hasBehind) {
                                break;
                            }
                        }

                        if (hasBefore && hasBehind) {
                            itemBean.setAuthor(jsbBiaoZhun.getAuthor());
                            itemBean.setTitle(jsbBiaoZhun.getTitle());
                            canMatch = true;

                            // Every clause inside the answer is marked used, so the robot will not
                            // play it.
                            for (String str : juziList) {
                                if (cusJuZi.contains(str)) {
                                    mListHasShowInPageJuZi.add(str);
                                }
                            }
                            break;
                        }

                    }
                }
            }
        }

        if (isHasShow) {
            ToastUtils.showShortToast("诗句重复!");
            mBooleanCanGameClick = true;
            return;
        }

        if (!canMatch) {
            ToastUtils.showShortToast("未匹配到相关诗词");
            mBooleanCanGameClick = true;
            return;
        }

        forbiddenInputAndSendBtn();

        mEditTextJuzi.setText("");

        itemBean.setItemType(Item_Type_My);
        itemBean.setRight(true);
        itemBean.setJuzi(customContent);
        addListData(itemBean);

        // The pool check mirrors addRobotJuzi: the user wins when the pool has one sentence or
        // fewer, or every usable sentence is already used.
        if (mListAllFhlJuZi.size() <= 1) {
            addEndItem("恭喜获胜！");
            return;
        }

        PkAllFhlBean.JuZiItemsBean jzItem = null;
        for (PkAllFhlBean.JuZiItemsBean juZiItemBean : mListAllFhlJuZi) {
            if (juZiItemBean.canUseAsRobot() && !mListHasShowInPageJuZi.contains(juZiItemBean.getJuzi())) {
                jzItem = juZiItemBean;
                break;
            }
        }

        if (jzItem == null) {
            addEndItem("恭喜获胜！");
            return;
        }

        // addRobotJuzi disables input again and adds the robot row.
        addRobotJuzi();

        if (TextUtils.isEmpty(mStringLingPai)) {
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {

                    if (mViewCurrentSelectFhlWord == null) {
                        return;
                    }

                    TextView textView = mViewCurrentSelectFhlWord.findViewById(R.id.tv_fhl_word);
                    String selectWord = textView.getText().toString().trim();
                    if (TextUtils.isEmpty(selectWord)) {
                        return;
                    }

                    String modeType = "mtype_dz";
                    if (mIntModeType == 0) {
                        modeType = "mtype_dz";
                    } else if (mIntModeType == 1) {
                        modeType = "mtype_zt";
                    } else if (mIntModeType == 2) {
                        modeType = "mtype_zh";
                    } else {
                        modeType = "mtype_cj";
                    }

                    int score = 0;
                    for (PkListItemBean resultBean : mListPkData) {
                        if (resultBean.getItemType() == Item_Type_My && resultBean.isRight()) {
                            score++;
                        }
                    }

                    DbService.getInstance().updateTzScore(PkActivity.this, "game_pk", modeType, selectWord, score);
                }
            });
        }
    }

    // 添加系统句子入队
    private void addRobotJuzi() {

        // Plays a robot turn for modes 0 to 2. It picks the first usable unused sentence, expands
        // it to its couplet from the poem body when it can, marks the clauses used and refills the
        // hint.
        if (mIntModeType == 3) {
            addRobotJuzi_chaoji();
            return;
        }

        forbiddenInputAndSendBtn();

        if (mListAllFhlJuZi.size() <= 1) {
            addEndItem("恭喜获胜！");
            return;
        }

        PkAllFhlBean.JuZiItemsBean jzItem = null;
        for (PkAllFhlBean.JuZiItemsBean juZiItemBean : mListAllFhlJuZi) {
            if (juZiItemBean.canUseAsRobot() && !mListHasShowInPageJuZi.contains(juZiItemBean.getJuzi())) {
                jzItem = juZiItemBean;
                break;
            }
        }

        if (jzItem == null) {
            addEndItem("恭喜获胜！");
            return;
        }

        PkListItemBean itemBean = new PkListItemBean();
        itemBean.setItemType(Item_Type_Robot);

        String juzi = jzItem.getJuzi();
        String gsid = jzItem.getGsid();
        GuShiItemsBean guShiItemsBeanCur = null;
        // Finds the poem by gsid; the loop does not stop at the first hit, so if several poems
        // share the id the last one is used.
        for (GuShiItemsBean guShiItemsBean : mListAllFhlGuShi) {
            if (!TextUtils.isEmpty(gsid) && gsid.equals(guShiItemsBean.getGsid())) {
                guShiItemsBeanCur = guShiItemsBean;
            }
        }

        // Without a poem body, only the sentence itself is shown and recorded.
        if (guShiItemsBeanCur == null || TextUtils.isEmpty(guShiItemsBeanCur.getZhengwen())) {
            itemBean.setJuzi(juzi);
            mListHasShowInPageJuZi.add(juzi);

        } else {

            // The body is split into clauses, and the sentence is paired with its partner clause
            // when it is one of them and the body has more than one.
            List<String> juziList = formatBiaoDian(guShiItemsBeanCur.getZhengwen());
            if (juziList != null && juziList.contains(juzi) && juziList.size() > 1) {

                String preJuze = "";
                String nextJuze = "";
                int indexJuze = juziList.indexOf(juzi);

                String interval1 = "";
                String interval2 = "";

                // An even clause index is read as the first half of a couplet and an odd one as
                // the second. For "床前明月光，疑是地上霜。举头望明月，低头思故乡。", "举头望明月" is index 2, so it pairs with
                // "低头思故乡" and takes "，" and "。" as the marks after each.
                if (indexJuze % 2 == 0) {
                    // 上一句
                    preJuze = juzi;
                    if ((indexJuze + 1) < juziList.size()) {
                        nextJuze = juziList.get(indexJuze + 1);

                        int preIndex = guShiItemsBeanCur.getZhengwen().indexOf(preJuze);
                        // The character right after each clause in the body is kept as its
                        // punctuation; indexOf finds the first occurrence of the clause.
                        interval1 = guShiItemsBeanCur.getZhengwen().substring(preIndex + preJuze.length(), preIndex + preJuze.length() + 1);

                        int nextIndex = guShiItemsBeanCur.getZhengwen().indexOf(nextJuze);
                        if ((nextIndex + nextJuze.length() + 1) <= guShiItemsBeanCur.getZhengwen().length()) {
                            interval2 = guShiItemsBeanCur.getZhengwen().substring(nextIndex + nextJuze.length(), nextIndex + nextJuze.length() + 1);
                        }
                    }

                } else {
                    nextJuze = juzi;
                    if ((indexJuze - 1) >= 0) {
                        preJuze = juziList.get(indexJuze - 1);

                        int preIndex = guShiItemsBeanCur.getZhengwen().indexOf(preJuze);
                        interval1 = guShiItemsBeanCur.getZhengwen().substring(preIndex + preJuze.length(), preIndex + preJuze.length() + 1);

                        int nextIndex = guShiItemsBeanCur.getZhengwen().indexOf(nextJuze);
                        if ((nextIndex + nextJuze.length() + 1) <= guShiItemsBeanCur.getZhengwen().length()) {
                            interval2 = guShiItemsBeanCur.getZhengwen().substring(nextIndex + nextJuze.length(), nextIndex + nextJuze.length() + 1);
                        }
                    }
                }

                // jzlen "5" keeps the couplet on one line; other values break it after the first
                // clause.
                if ("5".equals(jzItem.getJzlen())) {
                    itemBean.setJuzi(preJuze + interval1 + nextJuze + interval2);
                } else {
                    itemBean.setJuzi(preJuze + interval1 + "\n" + nextJuze + interval2);
                }

                // Both clauses of the couplet are marked used.
                if (!TextUtils.isEmpty(preJuze)) {
                    mListHasShowInPageJuZi.add(preJuze);
                }

                if (!TextUtils.isEmpty(nextJuze)) {
                    mListHasShowInPageJuZi.add(nextJuze);
                }

            } else {
                itemBean.setJuzi(juzi);
                mListHasShowInPageJuZi.add(juzi);
            }
        }

        itemBean.setHasThinkFinish(false);
        addListData(itemBean);

        // The hint comes from sentences not yet used, shuffled so it varies between turns.
        List<PkAllFhlBean.JuZiItemsBean> juZiItemsBeanList = new ArrayList<>();
        for (PkAllFhlBean.JuZiItemsBean juZiItemBean : mListAllFhlJuZi) {
            String jzCur = juZiItemBean.getJuzi();

            if (!mListHasShowInPageJuZi.contains(jzCur)) {
                juZiItemsBeanList.add(juZiItemBean);
            }
        }
        Collections.shuffle(juZiItemsBeanList);

        boolean isHasSet = false;
        for (PkAllFhlBean.JuZiItemsBean bean : juZiItemsBeanList) {
            if (bean.canUseAsRobot()) {
                mTextTishiContent.setText(bean.getJuzi());
                isHasSet = true;
                break;
            }
        }

        // If no usable sentence remains, the first with jzlen of at least 4 is shown; entries
        // without jzlen are skipped.
        if (!isHasSet) {
            for (PkAllFhlBean.JuZiItemsBean bean : juZiItemsBeanList) {
                String jzlen = bean.getJzlen();
                if (TextUtils.isEmpty(jzlen)) {
                    continue;
                }

                if (Integer.parseInt(jzlen) >= 4) {
                    mTextTishiContent.setText(bean.getJuzi());
                    break;
                }
            }
        }
        setTishiStatus(false);
    }

    // 添加结束item入队
    private void addEndItem(String title) {
        // Ends the round: locks clicks and input, stops the timer, appends the end row and shows
        // the end dialog 1.5 s later. finish clears the handler, so the delayed dialog does not
        // run once the activity is closing.
        mBooleanCanGameClick = false;

        mEditTextJuzi.setText("");
        forbiddenInputAndSendBtn();
        pauseTimeCutDown();
        mPbCutDown.setProgress(0);

        PkListItemBean itemBean = new PkListItemBean();
        itemBean.setItemType(Item_Type_End);
        addListData(itemBean);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showEndPage(title);
            }
        }, 1500);
    }

    // 添加每行数据
    private void addListData(PkListItemBean itemBean) {

        // Scrolls to the current end before appending, then notifies the insert at the new last
        // position.
        if (mListPkData.size() > 0) {
            mRecycler.scrollToPosition(mListPkData.size());
        }

        int itemStartIndex = mListPkData.size();
        mListPkData.add(itemStartIndex, itemBean);
        mAdapter.notifyItemInserted(itemStartIndex);
        if (itemStartIndex != (mListPkData.size() - 1)) {
            mAdapter.notifyItemRangeChanged(itemStartIndex, mListPkData.size() - itemStartIndex);
        }
    }

    // 禁止输入以及点击
    private void forbiddenInputAndSendBtn() {
        // Dims and disables the input and greys out the send button. The field loses focus, so
        // typing cannot continue between turns.
        mEditTextJuzi.setAlpha(0.4f);
        mEditTextJuzi.clearFocus();
        mEditTextJuzi.setEnabled(false);

        mTextSendBtn.setClickable(false);
        mTextSendBtn.setBackgroundColor(Color.parseColor("#bfcddc"));
    }

    // 开启输入以及点击
    private void openInputAndSendBtn() {

        // Reverses forbiddenInputAndSendBtn and puts the focus back in the input.
        mTextSendBtn.setClickable(true);
        mTextSendBtn.setBackgroundColor(Color.parseColor("#6083a7"));

        mEditTextJuzi.setEnabled(true);
        mEditTextJuzi.setAlpha(1f);
        mEditTextJuzi.requestFocus();
    }

    // 开始一分钟答题倒计时
    private void startTimeCutDown() {

        // One animator counts from 10000 to 0 over 60 s in a straight line, so the bar drops about
        // 167 units per second. At 0 the round ends with "时间到！对战结束".
        if (mValueAnimatorCutDown == null) {
            mValueAnimatorCutDown = ValueAnimator.ofInt(10000, 0);
            mValueAnimatorCutDown.setInterpolator(new LinearInterpolator());
            mValueAnimatorCutDown.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int currentValue = (int) animation.getAnimatedValue();
                    if (mPbCutDown != null) {
                        mPbCutDown.setProgress(currentValue);
                    }
                    if (currentValue == 0) {
                        addEndItem("时间到！对战结束");
                    }
                }
            });
        }

        // The bar is set full first, and cancel before start makes each call restart from 10000
        // instead of continuing.
        mPbCutDown.setProgress(10000);
        mValueAnimatorCutDown.setDuration(60 * 1000);
        mValueAnimatorCutDown.cancel();
        mValueAnimatorCutDown.start();
    }

    // 暂停进度时间
    private void pauseTimeCutDown() {

        // Pausing keeps the current value, so resumeTimeCutDown continues from the same point;
        // both do nothing before the animator exists.
        if (mValueAnimatorCutDown != null) {
            mValueAnimatorCutDown.pause();
        }
    }

    // 继续进度时间
    private void resumeTimeCutDown() {

        if (mValueAnimatorCutDown != null) {
            mValueAnimatorCutDown.resume();
        }
    }

    /**
     * Stops pending delayed work and the timer when the activity closes, so no end dialog or
     * timeout fires on a finished page.
     */
    @Override
    public void finish() {
        super.finish();

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        if (mValueAnimatorCutDown != null) {
            mValueAnimatorCutDown.cancel();
            mValueAnimatorCutDown = null;
        }
    }

    /**
     * Stores the action to run after a successful payment; a later call replaces an earlier one
     * that has not run.
     */
    public void setmRunnableAfterBuyVip(Runnable mRunnableAfterBuyVip) {
        this.mRunnableAfterBuyVip = mRunnableAfterBuyVip;
    }

    // ------------------------------------------------------------------------------------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK and a true "paysuccess" extra runs the stored action,
        // once; the action is then cleared so a second result does nothing.
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) {
            return;
        }

        if (1 == requestCode && Activity.RESULT_OK == resultCode) {

            boolean isSuccess = data.getBooleanExtra("paysuccess", false);
            if (isSuccess) {
                if (mRunnableAfterBuyVip != null) {
                    mRunnableAfterBuyVip.run();
                    mRunnableAfterBuyVip = null;
                }
            }
        }
    }

    // --------------------------------------------------------------------------------------------------------------------------

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is checked for keyboard dismissal before normal dispatch, which still runs.
        hideInputWhenTouchOtherView(this, ev, mListClickNoHideSoftInput);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * On a finger down, the keyboard closes when the focused view is an EditText and the touch
     * lies outside it, unless the touch lands on one of the excepted views.
     */
    private final void hideInputWhenTouchOtherView(Activity activity, MotionEvent ev, List<View> exceptViews) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            if (exceptViews != null && !exceptViews.isEmpty()) {

                for (int i = 0; i < exceptViews.size(); i++) {
                    if (isTouchView(exceptViews.get(i), ev)) {
                        return;
                    }
                }
            }

            View v = activity.getCurrentFocus();

            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
    }

    // 判断触摸点是否在指定的View之中
    private final boolean isTouchView(View view, MotionEvent event) {

        // Compares the raw touch point with the view's window position and size; points exactly on
        // an edge count as outside.
        if (view == null || event == null) {
            return false;
        }

        int[] leftTop = {0, 0};
        view.getLocationInWindow(leftTop);
        int left = leftTop[0];
        int top = leftTop[1];
        int bottom = top + view.getHeight();
        int right = left + view.getWidth();

        if (event.getRawX() > left && event.getRawX() < right
                && event.getRawY() > top && event.getRawY() < bottom) {
            return true;
        } else {
            return false;
        }
    }

    // 判断事件发生的view是否在editText中
    private final boolean isShouldHideInput(View v, MotionEvent event) {

        // Only a focused EditText can close the keyboard here; any other focus, or none, returns
        // false.
        if (v != null && (v instanceof EditText)) {

            return !isTouchView(v, event);
        }

        return false;
    }

    /**
     * Splits text into clauses: every listed punctuation mark, space or line break becomes ";",
     * and empty pieces are dropped. For example "白日依山尽，黄河入海流。" gives ["白日依山尽", "黄河入海流"].
     */
    private List<String> formatBiaoDian(String juzi) {
        List<String> list = new ArrayList<>();
        String replaceStr = juzi.replaceAll("[\r\n `~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&;*（）——+|{}【】‘；：”“’。，、？|-]", ";");
        String[] strs = replaceStr.split(";");
        if (strs != null) {
            for (String str : strs) {
                if (!TextUtils.isEmpty(str)) {
                    list.add(str);
                }
            }
        }
        return list;
    }

    /**
     * Removes the same set of characters, so "白日依山尽，黄河入海流。" becomes "白日依山尽黄河入海流"; matching
     * compares these bare strings.
     */
    private String replaceAllBiaoDian(String str) {
        return str.replaceAll("[\r\n `~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&;*（）——+|{}【】‘；：”“’。，、？|-]", "");
    }

    /**
     * Tests one character against the text of the same bracket list; the input filter uses it to
     * admit punctuation.
     */
    private boolean isBiaoDian(String str) {
        return "[\r\n `~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&;*（）——+|{}【】‘；：”“’。，、？|-]".contains(str);
    }
}
