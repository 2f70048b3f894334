/*
 * Shows one text record fetched by id: the id, the words to color and other options arrive in the
 * launching Intent, and the activity finishes at once when the id is missing. initView wires the
 * views, starts a background check of the stored collection state and calls getGsData, whose
 * callback parses the JSON reply into a GsBean and fills the title, byline, body rows, notes and
 * description. The collection toggle, the initial database check and finish share
 * mBooleanHasCollection, and the mBooleanCanClickSc gate keeps toggles from overlapping. A failed
 * add leaves a retry in mRunnableAfterBuyVip for onActivityResult, and the fl_tz_btn click chains
 * an unlock check, a TiLiUtil check and the launch of FhPkActivity.
 */
package com.lz.localgamefhl.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.bean.GsBean;
import com.lz.localgamefhl.bean.LockPointBean;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.interfac.ISuccess;
import com.lz.localgamefhl.utils.CollectionUtils;
import com.lz.localgamefhl.utils.FloatShowManager;
import com.lz.localgamefhl.utils.HTTPUtils.HttpUtil;
import com.lz.localgamefhl.utils.LockUtil;
import com.lz.localgamefhl.utils.RequestFailStausUtil;
import com.lz.localgamefhl.utils.ScreenUtils;
import com.lz.localgamefhl.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamefhl.utils.TextFormatUtil;
import com.lz.localgamefhl.utils.ThreadPoolUtils;
import com.lz.localgamefhl.utils.TiLiUtil;
import com.lz.localgamefhl.utils.db.DbService;
import com.lz.localgamefhl.view.FitSizeTextView;
import com.lz.localgamefhl.view.NoTiLiFloat;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.Request;

public class GSDetailActivity extends BaseActivity {
    private TextView mTvLingPai;
    private ImageView mIvXz;
    private FrameLayout mFlFloat;
    private LinearLayout mLlGsJuziContainer;
    private TextView mTvGsTitle;
    private TextView mTvGsChaodaiAndAuthor;
    private ExpandableTextView mExpandTextView;
    private FrameLayout mFlZhushi;
    private TextView mTvAthorDes;
    private ImageView mIvBtnExpand;
    private LinearLayout mLlBtnExpand;
    private FrameLayout mFlAuthorDes;
    private ImageView mIvCollection;
    /**
     * URL-decoded from the "lingpai" extra, or an empty string when that extra is missing or
     * empty; when empty, the fl_tz_btn row stays hidden and no mIvXz marker is placed.
     */
    private String mStringLingPai;
    /**
     * Compared with each body row after punctuation is stripped; when null or empty, every listed
     * word is colored in every row instead.
     */
    private String mStringFormatTiMian;
    /**
     * Words to color in the body; when null, no coloring is applied at all.
     */
    private List<String> mListAllLingPai;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gs_detail);
        initView();
    }

    /**
     * Reads every extra before the gsid check, so a missing id still finishes cleanly; the
     * overridden finish sets no result then because mBoolenNeedBackCollectionRestult is still
     * false.
     */
    private void initView() {
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);

        mListAllLingPai = getIntent().getStringArrayListExtra("lingpai_words");
        ImageView imageBack = findViewById(R.id.iv_back);
        imageBack.setOnClickListener(mClickListener);
        mFlFloat = findViewById(R.id.fl_float);

        mStringGsid = getIntent().getStringExtra("gsid");
        mStringLingPai = getIntent().getStringExtra("lingpai");
        mStringFormatTiMian = getIntent().getStringExtra("timian");
        mStringHeadUrl = getIntent().getStringExtra("headurl");
        mStringLockType = getIntent().getStringExtra("locktype");
        // URLDecoder.decode(String) uses the platform default charset; a missing word is
        // normalised to "" so later isEmpty and contains checks never see null.
        if (TextUtils.isEmpty(mStringLingPai)) {
            mStringLingPai = "";
        } else {
            mStringLingPai = URLDecoder.decode(mStringLingPai);
        }
        if (TextUtils.isEmpty(mStringGsid)) {
            finish();
            return;
        }
        mBoolenNeedBackCollectionRestult = getIntent().getBooleanExtra("needBackCollectionResult", false);
        // Defaults to true when absent; finish only reports a result when the state at exit
        // differs from this value.
        mBooleanHasCollectionOrgin = getIntent().getBooleanExtra("isCollection", true);

        mFlTzBtn = findViewById(R.id.fl_tz_btn);
        mTvLingPai = findViewById(R.id.tv_lingpai);
        if (TextUtils.isEmpty(mStringLingPai)) {
            mFlTzBtn.setVisibility(View.GONE);
        } else {
            mFlTzBtn.setVisibility(View.VISIBLE);
            mFlTzBtn.setOnClickListener(mClickListener);
            mTvLingPai.setText(mStringLingPai);
        }
        mIvXz = findViewById(R.id.iv_xz);
        // Hidden until the global layout listener in getGsData has sized and placed it over the
        // matching row.
        mIvXz.setVisibility(View.GONE);
        mLlGsJuziContainer = findViewById(R.id.ll_gs_juzi_container);
        mTvGsTitle = findViewById(R.id.tv_gs_title);
        mTvGsChaodaiAndAuthor = findViewById(R.id.tv_gs_chaodai_author);
        View viewZSContainer = findViewById(R.id.expand_text_view);
        // View.findViewById matches the view itself first, so this returns the same
        // ExpandableTextView as the outer lookup.
        mExpandTextView = viewZSContainer.findViewById(R.id.expand_text_view);
        TextView tvExpand = findViewById(R.id.tv_expand);
        // Only swaps the label of tv_expand between its two texts; the expanding itself is done by
        // the library view.
        mExpandTextView.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                if (isExpanded) {
                    tvExpand.setText("收起全文");
                } else {
                    tvExpand.setText("展开全文");
                }
            }
        });
        mFlZhushi = findViewById(R.id.fl_zhushi);
        mIvBtnExpand = findViewById(R.id.expand_collapse);
        mLlBtnExpand = findViewById(R.id.ll_show_all_zhushi);
        mLlBtnExpand.setOnClickListener(mClickListener);
        mFlAuthorDes = findViewById(R.id.fl_author_des);
        mTvAthorDes = findViewById(R.id.tv_author_des);
        LinearLayout llCollection = findViewById(R.id.ll_collection);
        // Both fields refer to the same ImageView; the click handler uses mImageCollection while
        // the initial check uses mIvCollection.
        mImageCollection = mIvCollection = findViewById(R.id.iv_collection);
        llCollection.setOnClickListener(mClickListener);
        //判断是否已经收藏该诗
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                mBooleanHasCollection = DbService.getInstance().hasCollectGS(GSDetailActivity.this, mStringGsid);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int resId = R.mipmap.play_icon_sc;
                        if (mBooleanHasCollection) {
                            resId = R.mipmap.play_icon_sced;
                        }
                        mIvCollection.setImageResource(resId);
                        mBooleanCanClickSc = true;
                    }
                });
            }
        });

        ScrollView scrollView = findViewById(R.id.scrollview);
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
        // The request is not ordered against the database check; either may finish first.
        getGsData();
    }

    /**
     * Posts a form with action queryGsInfo and the gsid; an empty reply returns silently and
     * requestFailure does nothing, so on either the page keeps its empty views.
     */
    private void getGsData() {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("action", "queryGsInfo");
        mapParams.put("gsid", mStringGsid);
        HttpUtil.getInstance().postFormRequest(this, "https://app.game.example//miniapp/fhl/fhl.ashx", mapParams, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                // Assigned before the status check, so mGsBean is non-null even for an error
                // reply.
                mGsBean = mGson.fromJson(result, GsBean.class);
                if (mGsBean.getStatus() == 0) {
                    //title
                    String title = mGsBean.getTitle();
                    if (!TextUtils.isEmpty(title)) {
                        title = URLDecoder.decode(title);
                        mTvGsTitle.setText(title);
                    }
                    //chaodai author
                    String chaodai = mGsBean.getChaodai();
                    if (!TextUtils.isEmpty(chaodai)) {
                        // With chaodai "A" and author "B" the byline reads "[A] B"; with only an
                        // author it is just "B"; with neither it is empty.
                        chaodai = "[" + URLDecoder.decode(chaodai) + "] ";
                    } else {
                        chaodai = "";
                    }
                    String zuozhe = mGsBean.getAuthor();
                    if (!TextUtils.isEmpty(zuozhe)) {
                        zuozhe = URLDecoder.decode(zuozhe);
                        chaodai += zuozhe;
                    }
                    mTvGsChaodaiAndAuthor.setText(chaodai);

                    //正文
                    String zhengwen = mGsBean.getZhengwen();
                    if (!TextUtils.isEmpty(zhengwen)) {
                        zhengwen = URLDecoder.decode(zhengwen);
                        // Line breaks are dropped so that only punctuation splits the text. Each
                        // segment ends at and includes a character matching \p{P}. Text after the
                        // last punctuation mark forms a final segment.
                        zhengwen = zhengwen.replaceAll("[\r\n]", "");
                        // Example: "ab,cd.ef" gives the segments "ab,", "cd." and "ef".
                        char[] chars = zhengwen.toCharArray();
                        List<String> linesTmp = new ArrayList<>();
                        String strLineTmp = "";
                        for (char c : chars) {
                            strLineTmp += c;
                            String valueCTmp = c + "";
                            if (Pattern.matches("\\p{P}", valueCTmp)) {
                                linesTmp.add(strLineTmp);
                                strLineTmp = "";
                            }
                        }
                        if (!strLineTmp.isEmpty()) {
                            linesTmp.add(strLineTmp);
                        }
                        // Up to 6 segments get one row each; more are paired two per row. Example:
                        // 9 segments give lineCount 2 and layoutCount ceil(9 / 2) = 5, and the
                        // fifth row holds segment 8 alone.
                        int lineCount = 1;
                        if (linesTmp.size() > 6) {
                            lineCount = 2;
                        }
                        int colorNomal = Color.parseColor("#191716");
                        int layoutMargin = ScreenUtils.dp2px(GSDetailActivity.this, 10);
                        int layoutCount = (int) Math.ceil(linesTmp.size() * 1.0 / lineCount);

                        boolean needLingPaiDz = false;
                        FitSizeTextView viewTvLingPai = null;
                        for (int j = 0; j < layoutCount; j++) {
                            FitSizeTextView tvGsZhengwen = new FitSizeTextView(GSDetailActivity.this);
                            // Paired rows are longer, so they get the narrower letter spacing.
                            if (lineCount == 1) {
                                tvGsZhengwen.setLetterSpacing(0.31f);
                            } else {
                                tvGsZhengwen.setLetterSpacing(0.15f);
                            }

                            String zhengwenLineTmp = "";
                            // For single-segment rows layoutCount equals the segment count, so j
                            // is always a valid index here.
                            if (lineCount == 1 && j < linesTmp.size()) {
                                zhengwenLineTmp = linesTmp.get(j);
                            } else if (lineCount == 2) {
                                // Row j takes segments 2j and 2j+1; the second is skipped when it
                                // runs past the list end.
                                int firstIndex = j * 2;
                                if (firstIndex < linesTmp.size()) {
                                    zhengwenLineTmp = linesTmp.get(firstIndex);
                                }
                                if (firstIndex + 1 < linesTmp.size()) {
                                    zhengwenLineTmp += linesTmp.get(firstIndex + 1);
                                }
                            }
                            // Spans are set on the row text with punctuation kept, while the
                            // tiMian match below uses the stripped copy; only the span positions
                            // come from the unstripped text.
                            SpannableStringBuilder lingPaiStyle = new SpannableStringBuilder(zhengwenLineTmp);
                            //处理重点字颜色
                            String zhengwenLineTmpReplaceBd = TextFormatUtil.replaceAllBiaoDian(zhengwenLineTmp);
                            // Two modes: with a non-empty tiMian, only rows that match it are
                            // colored; otherwise every row is colored.
                            if (mListAllLingPai != null) {
                                if (!TextUtils.isEmpty(mStringFormatTiMian)) {//需要考虑题面为空的情况
                                    //判断当前句子与题面是否互相包含
                                    boolean matchTiMian = false;
                                    // Containment either way counts: a stripped row "abc" matches
                                    // tiMian "abcdef", and a row "xabcdefy" matches too.
                                    if (zhengwenLineTmpReplaceBd.contains(mStringFormatTiMian) || mStringFormatTiMian.contains(zhengwenLineTmpReplaceBd)) {
                                        matchTiMian = true;
                                    }
                                    if (matchTiMian) {
                                        // Each entry is "start_end" for the first occurrence of a
                                        // word, found by indexOf. An entry goes to the front only
                                        // when it starts before every match seen so far, so entry
                                        // 0 is always the earliest; the rest keep discovery order.
                                        // Example: starts 5, 7, 2 give [2, 5, 7], but 5, 7, 6 give
                                        // [5, 7, 6].
                                        List<String> allLingPaiPos = new ArrayList<>();
                                        int startIndexLast = -1;
                                        for (int i = 0; i < mListAllLingPai.size(); i++) {
                                            String strLingPai = mListAllLingPai.get(i);
                                            if (zhengwenLineTmp.indexOf(strLingPai) >= 0) {
                                                int startIndex = zhengwenLineTmp.indexOf(strLingPai);
                                                String lingPaiPosStr = startIndex + "_" + (startIndex + strLingPai.length());
                                                if (startIndexLast < 0 || (startIndexLast >= 0 && startIndexLast > startIndex)) {
                                                    allLingPaiPos.add(0, lingPaiPosStr);
                                                    startIndexLast = startIndex;
                                                } else {
                                                    allLingPaiPos.add(lingPaiPosStr);
                                                }
                                            }
                                        }
                                        if (allLingPaiPos.size() > 0) {
                                            for (int i = 0; i < allLingPaiPos.size(); i++) {
                                                int color = Color.parseColor("#a41210");
                                                // In the first matching row, when more than one word
                                                // is listed, the earliest match keeps the normal
                                                // color and the others get the highlight color; in
                                                // later matching rows needLingPaiDz makes every
                                                // match highlighted.
                                                if (mListAllLingPai.size() > 1) {
                                                    if (i == 0) {
                                                        color = colorNomal;
                                                    }
                                                }
                                                if (needLingPaiDz) {
                                                    color = Color.parseColor("#a41210");
                                                }
                                                ForegroundColorSpan numberSpan = new ForegroundColorSpan(color);
                                                String[] poss = allLingPaiPos.get(i).split("_");
                                                lingPaiStyle.setSpan(numberSpan, Integer.parseInt(poss[0]), Integer.parseInt(poss[1]),
                                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            }
                                            // Set after the first row that had matches, which
                                            // switches later rows to coloring every match.
                                            needLingPaiDz = true;
                                        }
                                    }
                                } else {
                                    // Without a tiMian, the first occurrence of each listed word
                                    // in the row is highlighted.
                                    for (int i = 0; i < mListAllLingPai.size(); i++) {
                                        String strLingPai = mListAllLingPai.get(i);
                                        if (zhengwenLineTmp.indexOf(strLingPai) >= 0) {
                                            int startIndex = zhengwenLineTmp.indexOf(strLingPai);
                                            int endIndex = startIndex + strLingPai.length();
                                            ForegroundColorSpan numberSpan = new ForegroundColorSpan(Color.parseColor("#a41210"));
                                            lingPaiStyle.setSpan(numberSpan, startIndex, endIndex,
                                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        }
                                    }
                                }
                            }
                            tvGsZhengwen.setText(lingPaiStyle);

                            //记录第一匹配的灵牌
                            if (!TextUtils.isEmpty(mStringLingPai) && viewTvLingPai == null && zhengwenLineTmp.contains(mStringLingPai)) {
                                viewTvLingPai = tvGsZhengwen;
                            }

                            // The base text color is set after the spans were applied; the spans
                            // still override it within their ranges.
                            tvGsZhengwen.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                            tvGsZhengwen.setTextColor(colorNomal);
                            LinearLayout.LayoutParams lpTvZhengwen = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            lpTvZhengwen.bottomMargin = layoutMargin;
                            mLlGsJuziContainer.addView(tvGsZhengwen, lpTvZhengwen);
                        }

                        final FitSizeTextView finalTvLingPai = viewTvLingPai;
                        if (finalTvLingPai != null) {
                            // The listener removes itself on its first call, so the marker is
                            // placed once, after the rows have been laid out and have real
                            // positions.
                            mLlGsJuziContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    mLlGsJuziContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    int top = finalTvLingPai.getTop();
                                    FrameLayout.LayoutParams lpIv = (FrameLayout.LayoutParams) mIvXz.getLayoutParams();
                                    String zhenwenLine = finalTvLingPai.getText().toString();
                                    // The marker's left edge comes from the measured width of the
                                    // text before the word in that row.
                                    String posStrTmp = zhenwenLine.substring(0, zhenwenLine.indexOf(mStringLingPai));
                                    float widthStr = finalTvLingPai.getPaint().measureText(posStrTmp);
                                    float widthLine = finalTvLingPai.getPaint().measureText(mStringLingPai);
                                    // The marker is a square 1.3 times the word width, centred on
                                    // the word. Example: a word 40 px wide gives w = 52 and offset
                                    // 6, so the marker's top is the row top minus 6 and its left
                                    // is the prefix width minus 6.
                                    int w = (int) (widthLine * 1.3f);
                                    lpIv.width = w;
                                    lpIv.height = w;
                                    float offset = (w - widthLine) * 0.5f;
                                    lpIv.topMargin = (int) (top - offset);
                                    lpIv.leftMargin = (int) (widthStr - offset);
                                    mIvXz.setLayoutParams(lpIv);
                                    mIvXz.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }
                    //注释
                    String zhushi = mGsBean.getZhushi();
                    if (!TextUtils.isEmpty(zhushi)) {
                        mFlZhushi.setVisibility(View.VISIBLE);
                        zhushi = URLDecoder.decode(zhushi);
                        mExpandTextView.setText(zhushi);
                        // Posted so the check runs after the view has handled the new text; the
                        // "show all" row is visible only when the library's expand button is.
                        mExpandTextView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mIvBtnExpand.getVisibility() != View.VISIBLE) {
                                    mLlBtnExpand.setVisibility(View.GONE);
                                } else {
                                    mLlBtnExpand.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    } else {
                        mFlZhushi.setVisibility(View.GONE);
                    }
                    //简介
                    String intro = mGsBean.getIntro();
                    if (!TextUtils.isEmpty(intro)) {
                        mFlAuthorDes.setVisibility(View.VISIBLE);
                        intro = URLDecoder.decode(intro);
                        mTvAthorDes.setText(intro);
                    } else {
                        mFlAuthorDes.setVisibility(View.GONE);
                    }
                } else {
                    // Any non-zero status hands the raw reply to RequestFailStausUtil; the views
                    // stay unfilled.
                    RequestFailStausUtil.handlerRequestErrorStatus(GSDetailActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    @Override
    public void finish() {
        if (mBoolenNeedBackCollectionRestult) {
            //返回收藏状态
            if (mBooleanHasCollectionOrgin != mBooleanHasCollection) {
                Intent intent = getIntent();
                intent.putExtra("gsid", mStringGsid);
                intent.putExtra("isCollection", mBooleanHasCollection);
                setResult(RESULT_OK, intent);
            }
        }
        super.finish();
    }

    /**
     * Every click on this page goes through CustClickListener to onPageViewClick.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View view) {
            onPageViewClick(view);
        }
    };
    private GsBean mGsBean;
    private ImageView mImageCollection;//收藏
    private String mStringGsid;
    private boolean mBooleanHasCollection;
    /**
     * False until the initial database check finishes and while a toggle is running, so only one
     * collection change is in progress at a time.
     */
    private boolean mBooleanCanClickSc;
    private boolean mBoolenNeedBackCollectionRestult;
    private boolean mBooleanHasCollectionOrgin;
    private FrameLayout mFlTzBtn;
    private String mStringHeadUrl;
    private String mStringLockType;
    /**
     * Holds the retry left by a failed add; onActivityResult runs it at most once and then clears
     * it.
     */
    private Runnable mRunnableAfterBuyVip;

    private void onPageViewClick(View view) {
        // Clicks rejected by mAntiShake.check are dropped before any handling.
        if(mAntiShake.check(view)){
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_show_all_zhushi:
                // The whole row forwards to the library's expand button so a tap anywhere on it
                // toggles the notes.
                mIvBtnExpand.performClick();
                break;
            case R.id.ll_collection:
                // Ignored until the record has been parsed and while a previous toggle is still
                // running.
                if (mGsBean == null || !mBooleanCanClickSc) {
                    return;
                }
                // Cleared before the background work; each branch below sets it back to true
                // whether or not the change succeeded.
                mBooleanCanClickSc = false;
                ThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        boolean bResult = false;
                        // Removing: on success the icon switches to the uncollected image on the
                        // UI thread; on failure the state and icon stay as they were.
                        if (mBooleanHasCollection) {//取消
                            bResult = CollectionUtils.getInstance().removeCollect(GSDetailActivity.this, mGsBean.getGsid());
                            if (bResult) {
                                mBooleanHasCollection = false;
                            }
                            if (bResult && mImageCollection != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mImageCollection.setImageResource(R.mipmap.play_icon_sc);
                                        mBooleanCanClickSc = true;
                                    }
                                });
                            } else {
                                mBooleanCanClickSc = true;
                            }
                        } else {//添加
                            // Adding: a failed add changes nothing visible here and stores a retry
                            // that onActivityResult runs after a reported payment.
                            bResult = CollectionUtils.getInstance().addCollect(GSDetailActivity.this, mGsBean);
                            if (bResult) {
                                mBooleanHasCollection = true;
                            } else {
                                setmRunnableAfterBuyVip(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mGsBean != null) {
                                            if (CollectionUtils.getInstance().addCollect(GSDetailActivity.this, mGsBean)) {
                                                mBooleanHasCollection = true;
                                                if (mImageCollection != null) {
                                                    mImageCollection.setImageResource(R.mipmap.play_icon_sced);
                                                }
                                            }
                                        }
                                    }
                                });
                            }

                            if (bResult && mImageCollection != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mImageCollection.setImageResource(R.mipmap.play_icon_sced);
                                        mBooleanCanClickSc = true;
                                    }
                                });
                            } else {
                                mBooleanCanClickSc = true;
                            }
                        }
                    }
                });
                break;
            case R.id.fl_tz_btn:
                // Order of gates: LockUtil.unLockScene must succeed first, then TiLiUtil.hasTili
                // or the NoTiLiFloat success callback, and only then FhPkActivity is started with
                // the current word.
                Runnable runnableGoDaZi = new Runnable() {
                    @Override
                    public void run() {
                        Runnable runnableIntoFhPkActivity = new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(GSDetailActivity.this, FhPkActivity.class);
                                intent.putExtra("mtype", "mtype_dz");
                                intent.putExtra("lingpai", mStringLingPai);
                                startActivity(intent);
                            }
                        };
                        // The scene key is derived from the type "mtype_dz" and 0; the same key is
                        // passed to both the check and the float view.
                        String tizhongmo = TiLiUtil.getTzTiLiScene("mtype_dz", 0);
                        if (TiLiUtil.hasTili(GSDetailActivity.this, tizhongmo)) {
                            runnableIntoFhPkActivity.run();
                        } else {
                            // When the check fails, the float view is shown through
                            // FloatShowManager and its success callback performs the same launch.
                            NoTiLiFloat noTiliFloatView = new NoTiLiFloat(GSDetailActivity.this, tizhongmo, new ISuccess() {
                                @Override
                                public void success() {
                                    runnableIntoFhPkActivity.run();
                                }
                            });
                            FloatShowManager.getInstance().ShowFC(GSDetailActivity.this, noTiliFloatView);
                        }
                    }
                };
                String gameType = "fhk_danzi";
                // Example: for the word "X" the key is "fhk_danzi_X", so the unlock state is
                // tracked per word.
                String key = gameType + "_" + mStringLingPai;
                LockPointBean status = LockUtil.checkUnLockStatus(GSDetailActivity.this, key, mStringLockType);
                LockUtil.unLockScene(GSDetailActivity.this, status, new ISuccess() {
                    @Override
                    public void success() {
                        runnableGoDaZi.run();
                    }
                });
                break;
        }
    }

    public void setmRunnableAfterBuyVip(Runnable runnableAfterBuyVip) {
        this.mRunnableAfterBuyVip = runnableAfterBuyVip;
    }

    /**
     * Only request code 1 with RESULT_OK and a true "paysuccess" extra runs the stored retry; a
     * null data Intent is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (1 == requestCode &&
                Activity.RESULT_OK == resultCode) {
            boolean paySuccess = data.getBooleanExtra("paysuccess", false);
            if (paySuccess) {
                if (mRunnableAfterBuyVip != null) {
                    // Cleared after running so a later result cannot repeat the add.
                    mRunnableAfterBuyVip.run();
                    mRunnableAfterBuyVip = null;
                }
            }

        }
    }
}
