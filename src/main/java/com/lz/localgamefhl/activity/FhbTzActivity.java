/*
 * Runs a timed poem-line challenge. It first fills a poem list (full texts with title and author)
 * from a local file or the server. It then loads a shuffled pool of lines for either a single word
 * (mode "0") or a theme. The robot and the user then take turns in a RecyclerView: the robot posts
 * an unused line, and the user must type a line from the same pool's poems. Each line used by
 * either side is recorded so it cannot repeat. The round ends when no usable robot line is left or
 * the 180-second countdown runs out; the count of accepted answers is then uploaded and an end
 * panel offers retry, an ad for more stamina, or a VIP purchase. The send path is gated by
 * mBooleanCanGameClick, and the input is only reopened through the public openUserAnswerStatus.
 */
package com.lz.localgamefhl.activity;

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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lz.localgamefhl.R;
import com.lz.localgamefhl.adapter.FhbAdapterEnd;
import com.lz.localgamefhl.adapter.FhbAdapterRobot;
import com.lz.localgamefhl.adapter.FhbAdapterUser;
import com.lz.localgamefhl.bean.ClickBean;
import com.lz.localgamefhl.bean.GuShiItemsBean;
import com.lz.localgamefhl.bean.GuShiVersionBean;
import com.lz.localgamefhl.bean.PkAllFhlBean;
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
import com.lz.localgamefhl.utils.HTTPUtils.GameActionUpLoadUtil;
import com.lz.localgamefhl.utils.HTTPUtils.HttpUtil;
import com.lz.localgamefhl.utils.JsonUtil;
import com.lz.localgamefhl.utils.RequestFailStausUtil;
import com.lz.localgamefhl.utils.ScreenUtils;
import com.lz.localgamefhl.utils.SoftHideKeyBoardUtil;
import com.lz.localgamefhl.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamefhl.utils.TiLiUtil;
import com.lz.localgamefhl.utils.TimeFormatUtil;
import com.lz.localgamefhl.utils.ToastUtils;
import com.lz.localgamefhl.view.FitSizeTextView;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Screen for one challenge round; the shared state between loading, turns and the timer lives in
 * the fields below, several of which are declared next to the methods that use them.
 */
public class FhbTzActivity extends BaseActivity {
    /**
     * Item type tags stored on each PkListItemBean; robot and user items are also counted by these
     * tags to number rounds and score the user.
     */
    public final static int Item_Type_Robot = 0;
    public final static int Item_Type_My = 1;
    public final static int Item_Type_End = 2;
    private TextView mTextTitle;
    private TextView mTextTopJiShi;
    private EditText mEditTextJuzi;
    private FitSizeTextView mTextSendBtn;
    private RecyclerView mRecycler;
    private MultiItemTypeAdapter<PkListItemBean> mAdapter;
    private FrameLayout mFrameEndPage;
    private LinearLayout mLinearEndContent;
    private TextView mTextEndLun;
    private TextView mTextEndFhbRank;
    private LinearLayout mLinearEndNoTiLiArea;
    private FrameLayout mFrameEndGetMoreChance;
    private LinearLayout mLinearEndCzvip;
    private LinearLayout mLinearEndHasTiLiArea;
    private TextView mTextEndStartTzAgain;
    private TextView mTextEndBackIndex;
    private int mIntScreenWidth;

    /**
     * The word or theme from the intent extras; with mode "0" it is a single character that
     * answers must contain, otherwise it names a theme.
     */
    private String mStringPkWords;
    /**
     * "0" selects word mode; "1" also shows the theme-about icon; any other non-empty value is
     * treated as theme mode by the loading code.
     */
    private String mStringPkMode;
    private String mStringHeadUrl;
    private FrameLayout mFrameFloat;

    /**
     * True only while the user may submit; cleared on submit and at round end, and restored on a
     * rejected answer or by openUserAnswerStatus.
     */
    private boolean mBooleanCanGameClick;
    /**
     * Re-entry guard for the retry button; the ad and VIP success paths reset it before calling
     * performClick so their retry is not dropped.
     */
    private boolean mBooleanIsTzAgainBtnClick;
    /**
     * Keeps a second tap from requesting another rewarded ad while one is pending; both ad
     * callbacks clear it.
     */
    private boolean mBooleanIsShowNotiliPageAd;

    /**
     * Backing list of the adapter; addListData only appends, and retry clears it.
     */
    private List<PkListItemBean> mListPkData;
    /**
     * Theme notes taken from the loaded word_items; the about float opens only when this is
     * non-empty.
     */
    private List<WordItemsBean> mListAllZhuTiAbout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fhb_tz);
        initView();
    }

    private void initView() {
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
        // When the soft keyboard appears, the scroll is posted so it runs after the resized
        // layout, keeping the newest item visible.
        SoftHideKeyBoardUtil.assistActivity(this, new IOnSoftinputShow() {
            @Override
            public void onShow() {
                if (mRecycler!=null && mListPkData!=null && mListPkData.size()>0){
                    mRecycler.post(new Runnable() {
                        @Override
                        public void run() {
                            mRecycler.smoothScrollToPosition(mListPkData.size());
                        }
                    });
                }
            }
        });

        mIntScreenWidth = ScreenUtils.getScreenWidth(this);
        StatusBarUtils.getStatusBarHeight(this);

        // The avatar URL is handed to the user-item delegate; only mode and word are required.
        mStringHeadUrl = getIntent().getStringExtra("head_url");
        mStringPkMode = getIntent().getStringExtra("pkmode");
        mStringPkWords = getIntent().getStringExtra("pkword");
        // Without a mode or word there is nothing to load, so the screen closes before any view is
        // bound or stamina is spent.
        if (TextUtils.isEmpty(mStringPkMode) || TextUtils.isEmpty(mStringPkWords)) {
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(mClickListener);
        mFrameFloat = (FrameLayout) findViewById(R.id.fl_float);
        mTextTitle = (TextView) findViewById(R.id.tv_title);
        // The HTML font tag colours only the separator dot and the word, not the leading
        // characters.
        mTextTitle.setText(Html.fromHtml("飞花<font color=" + "#ce7a67" + ">·" + mStringPkWords + "</font>"));
        ImageView ivZhuTiAbout = (ImageView) findViewById(R.id.iv_zhuti_about);
        // The theme-about icon shows only for mode "1".
        if ("1".equals(mStringPkMode)) {
            ivZhuTiAbout.setVisibility(View.VISIBLE);
        } else {
            ivZhuTiAbout.setVisibility(View.GONE);
        }
        ivZhuTiAbout.setOnClickListener(mClickListener);
        mTextTopJiShi = (TextView) findViewById(R.id.tv_djs);
        mEditTextJuzi = (EditText) findViewById(R.id.et_juzi);
        // only Chinese characters and punctuation may be typed
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // A single failing character rejects the whole inserted chunk by returning the
                // empty string; returning null keeps the input as typed. Pasting "月a" therefore
                // inserts nothing.
                for (int i = start; i < end; i++) {
                    // isBiaoDian tests the character against the literal text of the punctuation
                    // pattern, so any character in that text, including the brackets and
                    // backslash, also passes.
                    if (!isChinese(source.charAt(i)) && !isBiaoDian(source.charAt(i)+"")) {
                        return "";
                    }
                }
                return null;
            }

            private boolean isChinese(char a) {
                int v = (int) a;
                // 19968 to 40869 is the code point range U+4E00 to U+9FA5, the basic CJK unified
                // ideographs block.
                return (v >= 19968 && v <= 40869);
            }
        };
        mEditTextJuzi.setFilters(new InputFilter[]{filter});
        // The hint changes with the mode: a line containing the word, or a line on the theme.
        if ("0".equals(mStringPkMode)) {
            mEditTextJuzi.setHint("请输入带“" + mStringPkWords + "”字诗词");
        } else {
            mEditTextJuzi.setHint("请输入“" + mStringPkWords + "”主题字诗词");
        }
        mEditTextJuzi.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's send action goes through the send button's click, so it gets the
                // same length check, anti-shake and game gate.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (mTextSendBtn != null) {
                        mTextSendBtn.performClick();
                    }
                    return true;
                }
                return false;

            }
        });
        mTextSendBtn = (FitSizeTextView) findViewById(R.id.tv_send_btn);
        mTextSendBtn.setOnClickListener(mClickListener);
        // Taps on the send button are kept from closing the keyboard in dispatchTouchEvent; the
        // click handler hides it itself after validation.
        mListClickNoHideSoftInput.add(mTextSendBtn);

        mRecycler = (RecyclerView) findViewById(R.id.recyclerview);
        // Every item animation is zeroed and change animations are disabled, so appended chat
        // items appear at once with no fade.
        mRecycler.getItemAnimator().setAddDuration(0);
        mRecycler.getItemAnimator().setChangeDuration(0);
        mRecycler.getItemAnimator().setMoveDuration(0);
        mRecycler.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) mRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecycler.setLayoutManager(linearLayoutManager);
        mListPkData = new ArrayList<>();
        mAdapter = new MultiItemTypeAdapter<>(this, mListPkData);
        // The robot delegate gets this screen's main-thread handler; round-end callbacks share
        // that handler, and finish clears it.
        mAdapter.addItemViewDelegate(new FhbAdapterRobot(this,mHandler));
        mAdapter.addItemViewDelegate(new FhbAdapterUser(this, mStringHeadUrl));
        mAdapter.addItemViewDelegate(new FhbAdapterEnd());
        mRecycler.setAdapter(mAdapter);

        mFrameEndPage = (FrameLayout) findViewById(R.id.fl_end_float);
        mFrameEndPage.setOnClickListener(mClickListener);
        // The end panel stays hidden until showEndPage runs after a round ends.
        mFrameEndPage.setVisibility(View.GONE);
        mLinearEndContent = (LinearLayout) findViewById(R.id.ll_end_content);
        mTextEndLun = (TextView) findViewById(R.id.tv_end_lun_cnt);
        mTextEndFhbRank = (TextView) findViewById(R.id.tv_end_fhb_rank);
        mLinearEndNoTiLiArea = (LinearLayout) findViewById(R.id.ll_end_no_tili_area);
        mFrameEndGetMoreChance = (FrameLayout) findViewById(R.id.fl_end_get_more_chance);
        mLinearEndCzvip = (LinearLayout) findViewById(R.id.ll_end_czvip);
        mLinearEndHasTiLiArea = (LinearLayout) findViewById(R.id.ll_end_has_tili_area);
        mTextEndStartTzAgain = (TextView) findViewById(R.id.tv_end_again);
        mTextEndBackIndex = (TextView) findViewById(R.id.tv_end_back_index);

        mFrameEndGetMoreChance.setOnClickListener(mClickListener);
        mLinearEndCzvip.setOnClickListener(mClickListener);
        mTextEndStartTzAgain.setOnClickListener(mClickListener);
        mTextEndBackIndex.setOnClickListener(mClickListener);


        // Input stays locked until a robot line is posted and openUserAnswerStatus reopens it; the
        // timer shows the full 180 seconds before it starts.
        forbiddenInputAndSendBtn();
        mLongJiShiSeconds = 0;
        mTextTopJiShi.setText(TimeFormatUtil.second2TimeSecond(mLongJiShiTotalSeconds));
        // One unit of stamina under key "tl_fhb" is spent on entry, and retry spends another.
        TiLiUtil.cutTili(this, "tl_fhb");
        SharedPreferencesUtil.getInstance(this).setFhbTzTime(System.currentTimeMillis());
        // Poem loading: if the index screen is alive and flags a pending check, this waits for its
        // version callback, loading locally on success and from the server on failure. With no
        // pending check it reads locally, and with no index screen it goes to the server.
        Activity activity = AppManager.getInstance().getActivity(IndexActivity.class);
        if (activity != null) {
            IndexActivity indexActivity = (IndexActivity) activity;
            if (SharedPreferencesUtil.getInstance(this).getIsCheckNewGuShi()) {
                indexActivity.setOnGuShiCheckNewVersion(new IOnGuShiCheckNewVersion() {
                    @Override
                    public void newVerisonSuccess() {
                        queryLocalGuShi();
                    }

                    @Override
                    public void newVerisonFailed() {
                        queryServerGuShi();
                    }
                });
            } else {
                queryLocalGuShi();
            }
        } else {
            queryServerGuShi();
        }
    }

    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    private void onPageViewClick(View v) {
        // Clicks that mAntiShake.check reports are dropped before any branch runs.
        if (mAntiShake.check(v)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if(id==R.id.iv_zhuti_about){
            // The theme float needs loaded theme notes and the title text, so a tap before loading
            // finishes does nothing.
            if(mListAllZhuTiAbout!=null&&mListAllZhuTiAbout.size()>0&&mFrameFloat!=null&&mTextTitle!=null){
                FloatShowUtil.showAboutZhuTiFhbFloat(this,mFrameFloat,mTextTitle.getText().toString(),mListAllZhuTiAbout);
            }

        } else if (id == R.id.tv_send_btn) {
            final String userJuzi = mEditTextJuzi.getText().toString().trim();
            // Length is checked on the trimmed text before punctuation is stripped, so punctuation
            // counts: "床前明月光，" is 6 characters and passes, while "明月光" with 3 characters is
            // refused.
            if (TextUtils.isEmpty(userJuzi) || userJuzi.length() < 4 || userJuzi.length() > 20) {
                ToastUtils.showShortToast("请输入4-20字诗句!");
                return;
            }
            // The length toast is still shown during the robot's turn, but the send itself is
            // ignored while the gate is closed.
            if (!mBooleanCanGameClick) {
                return;
            }
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && mEditTextJuzi != null) {
                imm.hideSoftInputFromWindow(mEditTextJuzi.getWindowToken(), 0); //强制隐藏键盘
            }
            // The gate closes before matching; addUserPkItem reopens it on a repeated or unmatched
            // line, and an accepted line leaves it closed until the robot's next turn.
            mBooleanCanGameClick = false;
            addUserPkItem(userJuzi);
        } else if (id == R.id.tv_end_back_index) {
            finish();
        } else if (id == R.id.tv_end_again) {//再来一次
            if (mBooleanIsTzAgainBtnClick) {
                return;
            }
            // Retry reuses the already loaded pool and poems without a new request; only the order
            // is reshuffled.
            mBooleanIsTzAgainBtnClick = true;
            mListHasShowInPageJuZi.clear();
            mListPkData.clear();
            mAdapter.notifyDataSetChanged();
            Collections.shuffle(mListAllFhlJuZi);
            TiLiUtil.cutTili(this, "tl_fhb");
            SharedPreferencesUtil.getInstance(this).setFhbTzTime(System.currentTimeMillis());
            mFrameEndPage.setVisibility(View.GONE);
            forbiddenInputAndSendBtn();
            mLongJiShiSeconds = 0;
            mTextTopJiShi.setText(TimeFormatUtil.second2TimeSecond(mLongJiShiTotalSeconds));
            addRobotJuzi();
            // addRobotJuzi may end the round at once when the pool is too small; addEndItem then
            // sets the seconds to the total, so this check keeps the timer from restarting.
            if (mLongJiShiSeconds < mLongJiShiTotalSeconds) {
                startJiShi();
            }
            mBooleanIsTzAgainBtnClick = false;
        } else if (id == R.id.fl_end_float) {
            // Tapping the panel's backdrop only hides it; the round stays over and input stays
            // locked.
            mFrameEndPage.setVisibility(View.GONE);
        } else if (id == R.id.fl_end_get_more_chance) {
            if (mBooleanIsShowNotiliPageAd) {
                return;
            }
            mBooleanIsShowNotiliPageAd = true;

            AdPlayUtil.getInstance(this).playJlAd(this, new AdPlayUtil.AdPlayStatus() {

                @Override
                public void playShow(AdShowBean bean) {

                }

                @Override
                public void playSuccess(AdSuccessBean bean) {
                    mBooleanIsShowNotiliPageAd = false;
                    // A watched ad restores stamina and then restarts through the retry click; the
                    // retry guard is cleared first so that click runs.
                    TiLiUtil.ResetTili(FhbTzActivity.this, "tl_fhb");
                    mBooleanIsTzAgainBtnClick = false;
                    mTextEndStartTzAgain.performClick();
                    if (bean!=null){
                        String codeid = bean.getCodeid();
                        String type = bean.getType();
                        int clickCnt = bean.getClickCnt();
                        GameActionUpLoadUtil.submitAdAction(FhbTzActivity.this,"get_tl",type,codeid,clickCnt);
                    }

                }

                @Override
                public void playFailed(AdErrorBean bean) {
                    mBooleanIsShowNotiliPageAd = false;
                    // An error code of -1 gets no toast; any other failure tells the user the ad
                    // did not load.
                    if (bean!=null && bean.getErrorCode()!=-1){
                        ToastUtils.showShortToast("广告加载失败");
                    }
                }
            });

        } else if (id == R.id.ll_end_czvip) {
            // The retry runnable is stored first and run by onActivityResult only when a payment
            // result reports success.
            setmRunnableAfterBuyVip(new Runnable() {
                @Override
                public void run() {
                    mBooleanIsTzAgainBtnClick = false;
                    mTextEndStartTzAgain.performClick();
                }
            });
            ClickBean clickBean = new ClickBean();
            clickBean.setMethod("czVip");
            ClickUtil.click(this, clickBean);
        }
    }

    private void queryLocalGuShi() {
        // The flag is set before reading so that queryServerGuShi does not come back here when the
        // server returns no items, which stops a local/server loop.
        mBooleanHasQueryLocalGuShi = true;
        FileInputAndOutputUtil.getInstance().readFile(this, "gushi_file", new FileActionStatus() {
            @Override
            public void isAction() {
                queryServerGuShi();
            }

            @Override
            public void onSuccess(String content) {
                if (TextUtils.isEmpty(content)) {
                    queryServerGuShi();
                } else {
                    // A malformed file is not caught here; only an empty string or an empty list
                    // triggers the server fallback.
                    List<GuShiItemsBean> tempList = mGson.fromJson(content, new TypeToken<List<GuShiItemsBean>>() {
                    }.getType());
                    if (tempList != null && tempList.size() > 0) {
                        mListAllFhlGuShi.clear();
                        for (GuShiItemsBean guShiItemsBean : tempList) {
                            String zhengwen = guShiItemsBean.getZhengwen();
                            if (TextUtils.isEmpty(zhengwen)) {
                                continue;
                            }
                            // Each text is URL-decoded and then stripped of spaces, so a '+' in
                            // the stored text becomes a space and is removed; texts left empty are
                            // skipped.
                            guShiItemsBean.setZhengwen(URLDecoder.decode(zhengwen).replaceAll(" ", ""));
                            mListAllFhlGuShi.add(guShiItemsBean);
                        }
                        // The line pool is requested only after the poem list is filled, because
                        // robot and user lines are matched to poems by gsid.
                        getAllFhbData();
                    } else {
                        queryServerGuShi();
                    }
                }
            }

            @Override
            public void onError() {
                queryServerGuShi();
            }
        });
    }

    /**
     * Loads all poem texts; lver reports the local gushi_file version. Status 0 with an empty
     * items list falls back to the local file unless it was already read, and any other status
     * goes to the shared error handler.
     */
    private void queryServerGuShi() {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "queryFhlRjAllGs");
        map.put("lver", SharedPreferencesUtil.getInstance(this).getLoacalFileVersion("gushi_file"));
        HttpUtil.getInstance().postFormRequest(this, "https://api.poemgame.example//miniapp/fhl/fhl.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String responseData) throws Exception {
                // An empty response ends loading here, so neither a poem list nor a line request
                // follows.
                if (TextUtils.isEmpty(responseData)) {
                    return;
                }
                GuShiVersionBean datas = mGson.fromJson(responseData, GuShiVersionBean.class);
                // Status 0 is the only success; the list is replaced only when the server sends
                // items.
                if (datas.getStatus() == 0) {
                    List<GuShiItemsBean> tempList = datas.getItems();
                    if (tempList != null && tempList.size() > 0) {
                        mListAllFhlGuShi.clear();
                        for (GuShiItemsBean guShiItemsBean : tempList) {
                            String zhengwen = guShiItemsBean.getZhengwen();
                            if (TextUtils.isEmpty(zhengwen)) {
                                continue;
                            }
                            guShiItemsBean.setZhengwen(URLDecoder.decode(zhengwen).replaceAll(" ", ""));
                            mListAllFhlGuShi.add(guShiItemsBean);
                        }
                        getAllFhbData();
                        // The file is written after the loop from the same bean objects the loop
                        // just rewrote.
                        FileInputAndOutputUtil.getInstance().saveAsFile(FhbTzActivity.this, "gushi_file", mGson.toJson(tempList), null);
                    } else if (!mBooleanHasQueryLocalGuShi) {
                        queryLocalGuShi();
                    }
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(FhbTzActivity.this, responseData);
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                ToastUtils.showShortToast("请检查当前网络！");
            }
        });
    }

    private List<GuShiItemsBean> mListAllFhlGuShi = new ArrayList<>();
    private boolean mBooleanHasQueryLocalGuShi;

    private void getAllFhbData() {
        HashMap<String, String> map = new HashMap<>();
        String fileName;
        // The mode picks both the request and the cache file; word "月" in mode "0" gives action
        // queryFhlRjByWord and file "word_月", and a theme gives "zhuti_" plus the theme.
        if ("0".equals(mStringPkMode)) {
            map.put("action", "queryFhlRjByWord");
            map.put("word", mStringPkWords);
            fileName = "word_" + mStringPkWords;
        } else {
            map.put("action", "queryFhlRjByZhuti");
            map.put("zhuti", mStringPkWords);
            fileName = "zhuti_" + mStringPkWords;
        }

        // The stored version for that exact file is sent, so each word or theme keeps its own
        // version.
        map.put("lver", SharedPreferencesUtil.getInstance(FhbTzActivity.this).getLoacalFileVersion(fileName));
        final String finalFileName = fileName;
        HttpUtil.getInstance().postFormRequest(this, "https://api.poemgame.example//miniapp/fhl/fhl.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String responseData) throws Exception {
                if (TextUtils.isEmpty(responseData)) {
                    // An empty response reopens the click gate even though no robot line is
                    // posted.
                    mBooleanCanGameClick = true;
                    return;
                }
                final PkAllFhlBean pkAllFhlBean = mGson.fromJson(responseData, PkAllFhlBean.class);
                // A non-empty juzi_items starts the round from server data; an empty one means the
                // cached file is used.
                if (pkAllFhlBean.getStatus() == 0) {
                    List<PkAllFhlBean.JuZiItemsBean> tempList = pkAllFhlBean.getJuzi_items();
                    if (tempList != null && tempList.size() > 0) {
                        // The round starts before the cache write, so a slow or failing write does
                        // not delay play.
                        startTz(pkAllFhlBean);
                        JSONObject jsonObject = new JSONObject();
                        // Both lists are stored as JSON strings nested inside the object, which is
                        // why the read path fetches them with getStringInJson and parses them a
                        // second time.
                        jsonObject.put("juzi_items", mGson.toJson(tempList));
                        jsonObject.put("word_items", mGson.toJson(pkAllFhlBean.getWord_items()));
                        FileInputAndOutputUtil.getInstance().saveAsFile(FhbTzActivity.this, finalFileName, jsonObject.toString(), new FileActionStatus() {
                            @Override
                            public void isAction() {

                            }

                            @Override
                            public void onSuccess(String content) {
                                // The server version is recorded only after the file is saved, so
                                // a failed write keeps the old version and the next request asks
                                // again.
                                SharedPreferencesUtil.getInstance(FhbTzActivity.this).setLoacalFileVersion(finalFileName, pkAllFhlBean.getSver());
                            }

                            @Override
                            public void onError() {

                            }
                        });
                    } else {
                        // no new data on the server, use the cached file
                        FileInputAndOutputUtil.getInstance().readFile(FhbTzActivity.this, finalFileName, new FileActionStatus() {
                            @Override
                            public void isAction() {

                            }

                            @Override
                            public void onSuccess(String content) {
                                // An empty cache file leaves the round unstarted.
                                if (TextUtils.isEmpty(content)) {
                                    return;
                                }
                                try {
                                    JSONObject localJo = new JSONObject(content);
                                    String juzi_items = JsonUtil.getStringInJson(localJo, "juzi_items", "");
                                    if (!TextUtils.isEmpty(juzi_items)) {
                                        List<PkAllFhlBean.JuZiItemsBean> localJuZiList = mGson.fromJson(juzi_items, new TypeToken<List<PkAllFhlBean.JuZiItemsBean>>() {
                                        }.getType());
                                        // Cached lists replace the server's empty ones. If parsing
                                        // fails, the round is left unstarted, as with an empty
                                        // cache.
                                        pkAllFhlBean.setJuzi_items(localJuZiList);
                                    }
                                    // word_items are restored the same way, so theme notes come
                                    // from the cache as well.
                                    String word_items = JsonUtil.getStringInJson(localJo, "word_items", "");
                                    if (!TextUtils.isEmpty(word_items)) {
                                        List<WordItemsBean> localWordItems = mGson.fromJson(word_items, new TypeToken<List<WordItemsBean>>() {
                                        }.getType());
                                        pkAllFhlBean.setWord_items(localWordItems);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                                // startTz touches views, so it is posted to the UI thread from the
                                // file callback.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        startTz(pkAllFhlBean);
                                    }
                                });
                            }

                            @Override
                            public void onError() {

                            }
                        });
                    }
                } else {
                    // On a non-zero status the shared handler deals with the response and the gate
                    // reopens.
                    RequestFailStausUtil.handlerRequestErrorStatus(FhbTzActivity.this, responseData);
                    mBooleanCanGameClick = true;
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                ToastUtils.showShortToast("请检查当前网络！");
            }
        });
    }

    private List<PkAllFhlBean.JuZiItemsBean> mListAllFhlJuZi = new ArrayList<>();

    private void startTz(PkAllFhlBean pkAllFhlBean) {
        // Theme notes come from this response and are kept for the about float.
        mListAllZhuTiAbout = pkAllFhlBean.getWord_items();
        mListHasShowInPageJuZi.clear();
        // Both the shown list and the pool are reset, so a reload starts a clean round.
        mListAllFhlJuZi.clear();
        List<PkAllFhlBean.JuZiItemsBean> serverList = pkAllFhlBean.getJuzi_items();
        if (serverList != null) {
            for (PkAllFhlBean.JuZiItemsBean items : serverList) {
                String juzi = items.getJuzi();
                if (TextUtils.isEmpty(juzi)) {
                    continue;
                }
                // Lines are decoded and stripped of spaces like poem texts, so they can be
                // compared with the punctuation-split clauses of a poem.
                items.setJuzi(URLDecoder.decode(juzi).replaceAll(" ", ""));
                mListAllFhlJuZi.add(items);
            }
        }
        // The shuffle decides which robot line comes first, because addRobotJuzi takes the first
        // unused usable line.
        Collections.shuffle(mListAllFhlJuZi);
        mLongJiShiSeconds = 0;
        mTextTopJiShi.setText(TimeFormatUtil.second2TimeSecond(mLongJiShiTotalSeconds));
        addRobotJuzi();
        // Skipped when addRobotJuzi has already ended the round and set the seconds to the total.
        if (mLongJiShiSeconds < mLongJiShiTotalSeconds) {
            startJiShi();
        }
    }

    /**
     * Every line used in this round by either side; a robot pick or a user answer that hits an
     * entry is refused.
     */
    private List<String> mListHasShowInPageJuZi = new ArrayList<>();

    private void addRobotJuzi() {
        // Input is locked before a robot item is added and stays locked until
        // openUserAnswerStatus.
        forbiddenInputAndSendBtn();
        // A pool of zero or one line ends the round at once, so a one-line pool never shows a
        // robot line.
        if (mListAllFhlJuZi.size() <= 1) {
            addEndItem();
            return;
        }
        PkAllFhlBean.JuZiItemsBean jziItem = null;
        // The first line in shuffled order that canUseAsRobot allows and that has not been shown
        // is picked; if none is found the round ends.
        for (PkAllFhlBean.JuZiItemsBean item : mListAllFhlJuZi) {
            if (item.canUseAsRobot() && !mListHasShowInPageJuZi.contains(item.getJuzi())) {
                jziItem = item;
                break;
            }
        }
        if (jziItem == null) {
            addEndItem();
        } else {
            PkListItemBean pkListItemBean = new PkListItemBean();
            pkListItemBean.setItemType(Item_Type_Robot);
            String robotJuzi = jziItem.getJuzi();
            String gsid = jziItem.getGsid();
            GuShiItemsBean matchGuSHiItem = null;
            // This loop does not break, so if several poems share the gsid the last one wins.
            for (GuShiItemsBean tmpGuShi : mListAllFhlGuShi) {
                if (!TextUtils.isEmpty(gsid) && gsid.equals(tmpGuShi.getGsid())) {
                    matchGuSHiItem = tmpGuShi;
                }
            }
            if (matchGuSHiItem != null && !TextUtils.isEmpty(matchGuSHiItem.getZhengwen())) {
                // The poem text is split into clauses at punctuation; a robot line that is one of
                // them is shown with its partner clause.
                List<String> zhengwenSplitZiList = formatBiaoDian(matchGuSHiItem.getZhengwen());
                if (zhengwenSplitZiList != null && zhengwenSplitZiList.contains(robotJuzi) && zhengwenSplitZiList.size() > 1) {
                    // show the whole couplet: first line, punctuation, second line, punctuation
                    int position = zhengwenSplitZiList.indexOf(robotJuzi);
                    // Example: text "床前明月光，疑是地上霜。" gives clauses [床前明月光, 疑是地上霜]. For robot line
                    // "疑是地上霜" at odd index 1, juZiAdd becomes "床前明月光", middle "，" and juZiNext
                    // "。"; with jzlen "5" the item reads "床前明月光，疑是地上霜。" on one line.
                    String juZiBefore;
                    String middle;
                    String juZiAdd;
                    String juZiNext;
                    // An even index is the first half of a pair and its partner is the next
                    // clause; an odd index is the second half and its partner is the one before.
                    // juZiAdd is always the first half and juZiBefore the second.
                    if (position % 2 == 0) {
                        if (position + 1 < zhengwenSplitZiList.size()) {
                            juZiAdd = robotJuzi;
                            juZiBefore = zhengwenSplitZiList.get(position + 1);
                            int indexAdd = matchGuSHiItem.getZhengwen().indexOf(juZiAdd);
                            // The punctuation after each half is the single character that follows
                            // that half's first occurrence in the text.
                            middle = matchGuSHiItem.getZhengwen().substring(indexAdd + juZiAdd.length(), indexAdd + juZiAdd.length() + 1);
                            int indexBefore = matchGuSHiItem.getZhengwen().indexOf(juZiBefore);
                            juZiNext = "";
                            if ((indexBefore + juZiBefore.length() + 1) <= matchGuSHiItem.getZhengwen().length()) {
                                juZiNext = matchGuSHiItem.getZhengwen().substring(indexBefore + juZiBefore.length(), indexBefore + juZiBefore.length() + 1);
                            }
                        } else {
                            // An even clause with no following clause is shown alone, with no
                            // punctuation.
                            juZiAdd = robotJuzi;
                            juZiBefore = "";
                            middle = "";
                            juZiNext = "";
                        }
                    } else {
                        if (position - 1 >= 0) {
                            juZiAdd = zhengwenSplitZiList.get(position - 1);
                            juZiBefore = robotJuzi;


                            int indexBefore = matchGuSHiItem.getZhengwen().indexOf(juZiAdd);
                            middle = matchGuSHiItem.getZhengwen().substring(indexBefore + juZiAdd.length(), indexBefore + juZiAdd.length() + 1);

                            int indexAdd = matchGuSHiItem.getZhengwen().indexOf(juZiBefore);
                            juZiNext = "";
                            if ((indexAdd + juZiBefore.length() + 1) <= matchGuSHiItem.getZhengwen().length()) {
                                juZiNext = matchGuSHiItem.getZhengwen().substring(indexAdd + juZiBefore.length(), indexAdd + juZiBefore.length() + 1);
                            }
                        } else {
                            juZiBefore = robotJuzi;
                            juZiAdd = "";
                            middle = "";
                            juZiNext = "";
                        }
                    }
                    // Lines with jzlen "5" fit on one row; any other length puts the second half
                    // on a new line.
                    if ("5".equals(jziItem.getJzlen())) {
                        pkListItemBean.setJuzi(juZiAdd + middle + juZiBefore + juZiNext);
                    } else {
                        pkListItemBean.setJuzi(juZiAdd + middle + "\n" + juZiBefore + juZiNext);
                    }
                    // Both halves are marked as used, so the user cannot answer with either one.
                    if (!TextUtils.isEmpty(juZiAdd)) {
                        mListHasShowInPageJuZi.add(juZiAdd);
                    }
                    if (!TextUtils.isEmpty(juZiBefore)) {
                        mListHasShowInPageJuZi.add(juZiBefore);
                    }
                } else {
                    pkListItemBean.setJuzi(robotJuzi);
                    mListHasShowInPageJuZi.add(robotJuzi);
                }
                pkListItemBean.setTitle(matchGuSHiItem.getTitle());
                pkListItemBean.setAuthor(matchGuSHiItem.getAuthor());
            } else {
                pkListItemBean.setJuzi(robotJuzi);
                mListHasShowInPageJuZi.add(robotJuzi);
            }
            pkListItemBean.setHasThinkFinish(false);
            // The round number is one more than the robot items already shown: with two robot
            // items, the new one is round 3.
            int haschuxiaCnt = 1;
            for (PkListItemBean tmp : mListPkData) {
                if (tmp.getItemType() == Item_Type_Robot) {
                    haschuxiaCnt = haschuxiaCnt + 1;
                }
            }
            pkListItemBean.setLun(haschuxiaCnt);

            addListData(pkListItemBean);
        }
    }

    private void addUserPkItem(String userJuzi) {
        PkListItemBean pkListItemBean = new PkListItemBean();

        String inputJuzi = userJuzi;
        // Matching uses the stripped text, while the original input with its punctuation is what
        // gets shown.
        userJuzi = replaceAllBiaoDian(userJuzi);

        boolean isJuziChongFu = false;
        boolean isAllHasMatch = false;
        // Candidate lines are pool lines found inside the input, at most one per poem (first by
        // gsid), so each poem is checked once.
        List<PkAllFhlBean.JuZiItemsBean> mListHasMatchJuzi = new ArrayList<>();
        for (PkAllFhlBean.JuZiItemsBean tmp : mListAllFhlJuZi) {
            String juzi = tmp.getJuzi();
            String gsid = tmp.getGsid();
            if (userJuzi.contains(juzi)) {//存在
                boolean hasInHasMatchList = false;
                for (PkAllFhlBean.JuZiItemsBean matchTmp : mListHasMatchJuzi) {
                    if (matchTmp.getGsid().equals(gsid)) {
                        hasInHasMatchList = true;
                        break;
                    }
                }
                if (!hasInHasMatchList) {
                    mListHasMatchJuzi.add(tmp);
                }
            }
        }
        if (mListHasMatchJuzi.size() > 0) {
            // If any candidate was already used, the whole input is refused as a repeat before any
            // poem check.
            boolean isHasShow = false;
            for (PkAllFhlBean.JuZiItemsBean tmp : mListHasMatchJuzi) {
                if (mListHasShowInPageJuZi.contains(tmp.getJuzi())) {
                    isHasShow = true;
                    break;
                }
            }
            if (!isHasShow) {//不存在
                for (PkAllFhlBean.JuZiItemsBean tmp : mListHasMatchJuzi) {
                    String gsid = tmp.getGsid();
                    GuShiItemsBean matchGuShi = null;
                    for (GuShiItemsBean guShiItem : mListAllFhlGuShi) {
                        if (gsid.equals(guShiItem.getGsid())) {
                            matchGuShi = guShiItem;
                            break;
                        }
                    }
                    if (matchGuShi == null) {
                        continue;
                    }
                    String zhengwen = matchGuShi.getZhengwen();
                    String replace = replaceAllBiaoDian(zhengwen);
                    // The stripped poem must contain the stripped input, so the answer has to be a
                    // continuous stretch of one poem.
                    if (replace.contains(userJuzi)) {
                        // the input has to start and end on whole lines of the poem
                        List<String> zhengwenZiList = formatBiaoDian(zhengwen);
                        // The input must also begin and end on whole clauses. "床前明月光，疑是地上霜" strips
                        // to "床前明月光疑是地上霜", starts with clause one and ends with clause two, so it
                        // is accepted; "明月光疑是地上" fails the start test.
                        boolean isHasStartFit = false;
                        boolean isHasEndFit = false;
                        for (String substr : zhengwenZiList) {
                            if (userJuzi.startsWith(substr)) {
                                isHasStartFit = true;
                            }
                            if (userJuzi.endsWith(substr)) {
                                isHasEndFit = true;
                            }
                            if (isHasEndFit && isHasStartFit) {
                                break;
                            }
                        }
                        // The first poem that passes supplies the title and author, and the search
                        // stops there.
                        if (isHasEndFit && isHasStartFit) {
                            pkListItemBean.setAuthor(matchGuShi.getAuthor());
                            pkListItemBean.setTitle(matchGuShi.getTitle());
                            isAllHasMatch = true;
                            // Every clause inside the accepted input is marked used, not only the
                            // pool line that matched.
                            for (String substr : zhengwenZiList) {
                                if (userJuzi.contains(substr)) {
                                    mListHasShowInPageJuZi.add(substr);
                                }
                            }
                            break;
                        }

                    }
                }
            } else {
                isJuziChongFu = true;
            }
        }
        if (isJuziChongFu) {
            ToastUtils.showShortToast("诗句重复!");
            mBooleanCanGameClick = true;
            return;
        }
        if (!isAllHasMatch) {
            ToastUtils.showShortToast("未匹配到相关诗词");
            mBooleanCanGameClick = true;
            return;
        }
        // The entry is locked and cleared before the user's item is appended; the next robot line
        // keeps it locked.
        forbiddenInputAndSendBtn();
        mEditTextJuzi.setText("");
        pkListItemBean.setItemType(Item_Type_My);
        pkListItemBean.setRight(true);
        // The item shows what was typed; setRight(true) is only reached for accepted lines.
        pkListItemBean.setJuzi(inputJuzi);
        addListData(pkListItemBean);

        // The same end test as the robot turn runs here, so an accepted answer that uses up the
        // last usable line ends the round without a robot reply.
        if (mListAllFhlJuZi.size() <= 1) {
            addEndItem();
            return;
        }
        PkAllFhlBean.JuZiItemsBean jziItem = null;
        for (PkAllFhlBean.JuZiItemsBean item : mListAllFhlJuZi) {
            if (item.canUseAsRobot() && !mListHasShowInPageJuZi.contains(item.getJuzi())) {
                jziItem = item;
                break;
            }
        }
        // addRobotJuzi repeats this search itself; the check here only decides between ending and
        // a robot turn.
        if (jziItem == null) {
            addEndItem();
        } else {
            addRobotJuzi();
        }

    }


    private void addEndItem() {
        // Setting the seconds to the total keeps the start checks from restarting the timer;
        // display and gate are forced to their end state.
        mLongJiShiSeconds = mLongJiShiTotalSeconds;
        mTextTopJiShi.setText(TimeFormatUtil.second2TimeSecond(0));
        // The timer is cancelled so a pending tick cannot call addEndItem a second time.
        cancleJiShi();
        mBooleanCanGameClick = false;
        mEditTextJuzi.setText("");
        forbiddenInputAndSendBtn();

        PkListItemBean pkListItemBean = new PkListItemBean();
        pkListItemBean.setItemType(Item_Type_End);
        addListData(pkListItemBean);


        // The score is the number of user items, and only accepted answers are added as user
        // items.
        int rightCnt = 0;
        for (PkListItemBean item : mListPkData) {
            if (item.getItemType() == Item_Type_My) {
                rightCnt = rightCnt + 1;
            }
        }
        upLoadGameData(rightCnt);
        final int finalRightCnt = rightCnt;
        // The panel appears 1500 ms after the end item; the runnable is on mHandler, so finish
        // removes it if the screen closes first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showEndPage(finalRightCnt);
            }
        }, 1500);

    }

    private void upLoadGameData(int rightCnt) {
        // The rank reads "--" until the server returns a non-empty user_rank; network failures
        // leave it at "--".
        mTextEndFhbRank.setText("--");
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "updateMrfhSuccess");
        map.put("rightcnt", rightCnt + "");
        HttpUtil.getInstance().postFormRequest(FhbTzActivity.this, "https://api.poemgame.example//miniapp/fhl/fhl.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String responseData) throws Exception {
                if (TextUtils.isEmpty(responseData)) {
                    return;
                }
                JSONObject object = new JSONObject(responseData);
                int status = JsonUtil.getIntInJson(object, "status", -1);
                if (status == 0) {
                    String user_rank = JsonUtil.getStringInJson(object, "user_rank", "");
                    if (!TextUtils.isEmpty(user_rank)) {
                        mTextEndFhbRank.setText(user_rank);
                    }
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(FhbTzActivity.this, responseData);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    private void addListData(PkListItemBean pkListItemBean) {
        // Scrolling to the current size before inserting keeps the view at the bottom as the new
        // item lands.
        if (mListPkData.size() > 0) {
            mRecycler.scrollToPosition(mListPkData.size());
        }
        // Items are appended at the end, so the inserted position equals the list size before the
        // add.
        int pos = mListPkData.size();
        mListPkData.add(pos, pkListItemBean);
        mAdapter.notifyItemInserted(pos);//插入数据
        if (pos != mListPkData.size() - 1) {
            mAdapter.notifyItemRangeChanged(pos, mListPkData.size() - pos);
        }
    }

    private void showEndPage(int rightCnt) {
        // A second end call cannot re-run the panel setup while it is shown.
        if (mFrameEndPage.getVisibility() == View.VISIBLE) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && mEditTextJuzi != null) {
            imm.hideSoftInputFromWindow(mEditTextJuzi.getWindowToken(), 0); //强制隐藏键盘
        }
        mFrameEndPage.setVisibility(View.VISIBLE);
        mTextEndLun.setText(rightCnt + "");
        // Remaining stamina picks the panel's actions: retry and back when some is left, ad and
        // VIP options when none is left.
        if (TiLiUtil.hasTili(this, "tl_fhb")) {
            mLinearEndHasTiLiArea.setVisibility(View.VISIBLE);
            mLinearEndNoTiLiArea.setVisibility(View.GONE);
        } else {
            mLinearEndHasTiLiArea.setVisibility(View.GONE);
            mLinearEndNoTiLiArea.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The only place in this screen that re-enables typing and sending after a robot turn.
     */
    public void openUserAnswerStatus() {
        openInputAndSendBtn();
        mBooleanCanGameClick = true;
        // The scroll is posted so it runs after the current layout pass and lands on the last
        // item.
        mRecycler.post(new Runnable() {
            @Override
            public void run() {
                mRecycler.scrollToPosition(mListPkData.size() - 1);
            }
        });

    }

    private void forbiddenInputAndSendBtn() {
        // The dimmed, disabled entry and unclickable button show that it is not the user's turn;
        // mBooleanCanGameClick separately gates the click handler.
        mEditTextJuzi.setAlpha(0.4f);
        mEditTextJuzi.clearFocus();
        mEditTextJuzi.setEnabled(false);
        mTextSendBtn.setClickable(false);
        mTextSendBtn.setBackgroundColor(Color.parseColor("#e7dacf"));
    }

    private void openInputAndSendBtn() {
        mTextSendBtn.setClickable(true);
        mTextSendBtn.setBackgroundColor(Color.parseColor("#c2a388"));
        mEditTextJuzi.setEnabled(true);
        mEditTextJuzi.setAlpha(1.0f);
        mEditTextJuzi.requestFocus();
    }


    private Handler mHandler = new Handler(Looper.getMainLooper());
    private long mLongJiShiSeconds;
    /**
     * Round length in seconds; a remaining time of zero or less ends the round.
     */
    private long mLongJiShiTotalSeconds = 180;
    private Runnable mRunnableTime = new Runnable() {
        @Override
        public void run() {
            if (mHandler == null) {
                return;
            }
            // Each tick adds one second: after 179 ticks 1 second is left, and tick 180 leaves 0,
            // so the round ends.
            mLongJiShiSeconds++;
            long surplusTime = mLongJiShiTotalSeconds - mLongJiShiSeconds;
            // The runnable re-posts itself only while time is left, so it stops by itself at zero.
            if (surplusTime > 0) {
                mTextTopJiShi.setText(TimeFormatUtil.second2TimeSecond(surplusTime));
                mHandler.postDelayed(this, 1000);
            } else {
                mTextTopJiShi.setText(TimeFormatUtil.second2TimeSecond(0));
                addEndItem();
            }
        }
    };

    private void startJiShi() {
        if (mHandler != null && mRunnableTime != null) {
            // Pending ticks are removed before the next is posted, so repeated starts never run
            // two timer chains.
            mHandler.removeCallbacks(mRunnableTime);
            mHandler.postDelayed(mRunnableTime, 1000);
        }
    }

    private void cancleJiShi() {
        if (mHandler != null && mRunnableTime != null) {
            mHandler.removeCallbacks(mRunnableTime);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Clearing all handler callbacks stops the timer and the delayed end panel after the
        // screen closes.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Set just before a VIP purchase is started, and run at most once after a successful payment
     * result.
     */
    private Runnable mRunnableAfterBuyVip;

    public void setmRunnableAfterBuyVip(Runnable mRunnableAfterBuyVip) {
        this.mRunnableAfterBuyVip = mRunnableAfterBuyVip;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Only request code 1 with RESULT_OK (-1) and a true "paysuccess" extra runs the stored
        // runnable, which is then dropped.
        if (1 == requestCode && -1 == resultCode) {
            boolean mPaySuccess = data.getBooleanExtra("paysuccess", false);
            if (mPaySuccess) {
                if (mRunnableAfterBuyVip != null) {
                    mRunnableAfterBuyVip.run();
                    mRunnableAfterBuyVip = null;
                }
            }
        }


    }

    /**
     * 不被隐藏键盘的View集合
     */
    private List<View> mListClickNoHideSoftInput = new ArrayList<>();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The keyboard check runs on each event, and the event is then passed on unchanged, so
        // views still get their touches.
        hideInputWhenTouchOtherView(this, ev, mListClickNoHideSoftInput);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 点击edittext之外的地方时隐藏键盘
     */
    private final void hideInputWhenTouchOtherView(Activity activity, MotionEvent ev, List<View> exceptViews) {
        // Only ACTION_DOWN is checked; a touch inside any exception view keeps the keyboard open.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (exceptViews != null && !exceptViews.isEmpty()) {
                for (int i = 0; i < exceptViews.size(); i++) {
                    if (isTouchView(exceptViews.get(i), ev)) {
                        return;
                    }
                }
            }
            // The keyboard is hidden only when the focused view is an EditText and the touch falls
            // outside it.
            final View v = activity.getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
    }

    /**
     * Compares the view's window position with the touch's raw coordinates; the tests are strict,
     * so a touch exactly on an edge counts as outside.
     */
    private final boolean isTouchView(View view, MotionEvent event) {
        if (view != null && event != null) {
            int[] leftTop = new int[]{0, 0};
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            return event.getRawX() > (float) left && event.getRawX() < (float) right && event.getRawY() > (float) top && event.getRawY() < (float) bottom;
        } else {
            return false;
        }
    }

    private final boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            return !isTouchView(v, event);
        } else {
            return false;
        }
    }

    /**
     * Splits a text into its clauses: each punctuation or whitespace character becomes ";" and
     * empty pieces are dropped. "床前明月光，疑是地上霜。" becomes [床前明月光, 疑是地上霜].
     */
    private List<String> formatBiaoDian(String zhengwen) {
        List<String> tempList = new ArrayList<>();
        // A regex character class, so "……" and "——" stand for single characters; ";" is in the
        // class too, so stray semicolons split as well.
        String re = "[\r\n " +
                "`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&;*（）——+|{}【】‘；：”“’。，、？|-]";
        String[] split = zhengwen.replaceAll(re, ";").split(";");
        if (split != null) {
            for (String child : split) {
                if (!TextUtils.isEmpty(child)) {
                    tempList.add(child);
                }
            }
        }
        return tempList;
    }

    /**
     * Removes every character of the same class, so clauses run together for containment checks.
     */
    private String replaceAllBiaoDian(String str) {
        String re = "[\r\n " +
                "`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&;*（）——+|{}【】‘；：”“’。，、？|-]";
        return str.replaceAll(re, "");
    }

    private boolean isBiaoDian(String zifu) {
        String biaodian = "[\r\n " +
                "`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&;*（）——+|{}【】‘；：”“’。，、？|-]";
        // A plain substring test on the pattern text rather than a regex match.
        if (biaodian.contains(zifu)) {
            return true;
        }
        return false;
    }
}
