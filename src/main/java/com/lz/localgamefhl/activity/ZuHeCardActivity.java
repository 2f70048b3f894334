/*
 * Runs one card-based puzzle screen for a single word passed in as the "zuhe" extra. Each puzzle
 * card shows a passage with one line blanked out, and a full-text second page appears after the
 * answer is revealed. Cards are fetched in pages from a form endpoint by card number and kept in
 * mListData, which CardView renders and pages through. Paging callbacks from CardView call
 * getCardData to prepend or append pages, and a trailing ad or VIP card stands in for locked
 * content until an unlock reloads from the card after the last real one. The last viewed card
 * number is saved per word so reopening the screen resumes there, and collection state is read
 * from and toggled in the local database off the main thread.
 */
package com.lz.localgamefhl.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.daimajia.androidanimations.library.YoYo;
import com.lz.localgamefhl.R;
import com.lz.localgamefhl.bean.LevelTitlesBean;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.interfac.IOnBtnClick;
import com.lz.localgamefhl.interfac.IOnPaySuccess;
import com.lz.localgamefhl.interfac.ISuccess;
import com.lz.localgamefhl.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamefhl.utils.CollectionUtils;
import com.lz.localgamefhl.utils.CzVipManager;
import com.lz.localgamefhl.utils.FloatShowManager;
import com.lz.localgamefhl.utils.HTTPUtils.GameActionUpLoadUtil;
import com.lz.localgamefhl.utils.HTTPUtils.HttpUtil;
import com.lz.localgamefhl.utils.JsonUtil;
import com.lz.localgamefhl.utils.RandomUtils;
import com.lz.localgamefhl.utils.RequestFailStausUtil;
import com.lz.localgamefhl.utils.ScreenUtils;
import com.lz.localgamefhl.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamefhl.utils.TextFormatUtil;
import com.lz.localgamefhl.utils.ThreadPoolUtils;
import com.lz.localgamefhl.utils.ToastUtils;
import com.lz.localgamefhl.utils.db.DbService;
import com.lz.localgamefhl.view.FitSizeTextView;
import com.lz.localgamefhl.view.SelectLevelViewFloat;
import com.lz.localgamefhl.view.cardview.CardBean;
import com.lz.localgamefhl.view.cardview.CardInfoBean;
import com.lz.localgamefhl.view.cardview.CardInfoListBean;
import com.lz.localgamefhl.view.cardview.CardUtil;
import com.lz.localgamefhl.view.cardview.CardView;
import com.lz.localgamefhl.view.cardview.OnItemStatusChange;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 组合 | 凑字闯关 卡片
 */
public class ZuHeCardActivity extends BaseActivity {

    /**
     * Routes every top-level click (back, previous, next, card list) through onPageViewClick,
     * which applies the anti-shake check first.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View view) {
            onPageViewClick(view);
        }
    };

    private CardView mCardView;
    /**
     * The word this screen is built around; it is sent with every request, shown vertically on
     * each card, blanked in puzzle lines and highlighted in passages; initView finishes the
     * activity when it is empty.
     */
    private String mStringZuhe;
    private ImageView mImageLast;
    private ImageView mImageNext;
    /**
     * Preference key holding the last viewed card number for this word, so each word remembers its
     * own position.
     */
    private String mStringCardXhKey;
    /**
     * Shared with CardView's adapter through setAdapter, so every add, remove or clear here must
     * be followed by mCardView.notifyDataSetChanged(); it holds puzzle cards in card-number order
     * plus at most one unlock card, which getCardData keeps at the end.
     */
    private List<CardBean> mListData;
    /**
     * Background choice for puzzle cards: 0 and 1 pick specific images and any other value picks
     * the third.
     */
    private int mIntTheme;
    /**
     * True while a card page request is in flight; getCardData returns at once while it is set, so
     * paging triggers that arrive during a load are dropped rather than queued.
     */
    private boolean mBooleanIsGetCardData;
    /**
     * Total and unlocked card counts from the latest successful page response; both must be
     * positive before the card list float can open.
     */
    private int mIntTotalCnt;
    private int mIntUnlockCnt;
    private FrameLayout mFrameFloat;
    /**
     * Titles for the card list float, one per card; the float is only shown when this list's size
     * equals mIntTotalCnt.
     */
    private List<LevelTitlesBean.ItemsBean> mListLevelTitles;
    /**
     * Adapter position last reported by CardView, used to keep the same card on screen after a
     * page is prepended.
     */
    private int mIntRecycCurrentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zuhe_card);
        initView();
    }

    /**
     * 初始化页面信息
     */
    private void initView() {
        // Picked once per screen, so every puzzle card in this session shares the same background.
        mIntTheme = RandomUtils.getRandom(0, 2);
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
        mStringZuhe = getIntent().getStringExtra("zuhe");
        if (TextUtils.isEmpty(mStringZuhe)) {
            finish();
            return;
        }
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        mFrameFloat = (FrameLayout) findViewById(R.id.fl_float);

        findViewById(R.id.ll_show_cardxh_list).setOnClickListener(mClickListener);
        mImageLast = (ImageView) findViewById(R.id.iv_last_card);
        mImageNext = (ImageView) findViewById(R.id.iv_next_card);
        mImageLast.setOnClickListener(mClickListener);
        mImageNext.setOnClickListener(mClickListener);
        // Example: for word "AB" the key is "key_cardxh_zuhe_AB".
        mStringCardXhKey = "key_cardxh_zuhe_" + mStringZuhe;
        mCardView = (CardView) findViewById(R.id.card_view);
        mListData = new ArrayList<>();
        // Three view types: puzzle card, ad-unlock card and VIP-unlock card; onCardItemConvert
        // dispatches on each bean's resLayout, which getCardData sets before adding it.
        int[] cardViewItemViewIds = new int[]{R.layout.item_card_zuhe_tm, R.layout.item_card_zuhe_ad, R.layout.item_card_zuhe_vip};
        mCardView.setAdapter(cardViewItemViewIds, mListData, new OnItemStatusChange() {
            @Override
            protected void onCardItemConvert(ViewHolder holder, CardBean data, int position) {
                int resLayout = data.getResLayout();
                if (resLayout == R.layout.item_card_zuhe_tm) {
                    setCardData(holder, (CardInfoBean) data, position);
                } else if (resLayout == R.layout.item_card_zuhe_ad) {
                    setAdCardData(holder, (CardInfoBean) data, position);
                } else if (resLayout == R.layout.item_card_zuhe_vip) {
                    setVipCardData(holder, (CardInfoBean) data, position);
                }
            }

            @Override
            public void onItemPositionChanged(int itemCurrentPosition, boolean isLockView) {
                // Only real puzzle cards (not lock views) update the saved card number and refresh
                // their collect button, because unlock cards have no card number or collection
                // entry.
                super.onItemPositionChanged(itemCurrentPosition, isLockView);
                mIntRecycCurrentIndex = itemCurrentPosition;
                if (!isLockView && (mListData != null && mListData.size() > itemCurrentPosition)) {
                    SharedPreferencesUtil.getInstance(ZuHeCardActivity.this).setCardXh(mStringCardXhKey, Integer.parseInt(mListData.get(itemCurrentPosition).getCardxh()));

                    try {
                        // The view holder may not be laid out yet for the new position, so a null
                        // holder simply skips the refresh; exceptions are swallowed so a missing
                        // view never breaks paging.
                        RecyclerView.ViewHolder viewHolder = mCardView.getmRecyclerView().findViewHolderForAdapterPosition(itemCurrentPosition);
                        if (viewHolder != null) {
                            View itemView = viewHolder.itemView;
                            setCollectStatus((CardInfoBean) mListData.get(itemCurrentPosition), itemView);
                        }
                    } catch (Exception e) {
                    }
                }
                // Dims the previous arrow on the first card and the next arrow on the last item
                // (which may be an unlock card), to 35% alpha.
                if (itemCurrentPosition == 0) {
                    mImageLast.setAlpha(0.35f);
                } else {
                    mImageLast.setAlpha(1f);
                }
                if (mListData != null && mListData.size() > 0) {
                    if (itemCurrentPosition == mListData.size() - 1) {
                        mImageNext.setAlpha(0.35f);
                    } else {
                        mImageNext.setAlpha(1f);
                    }
                } else {
                    mImageNext.setAlpha(1f);
                }
            }

            // CardView asks for earlier or later pages with a card number; false prepends the page
            // and true appends it, and both are ignored while another load is running.
            @Override
            public void onLoadLastPage(int loadPage) {
                super.onLoadLastPage(loadPage);
                getCardData(loadPage, false, null);
            }

            @Override
            public void onLoadNextPage(int loadPage) {
                super.onLoadNextPage(loadPage);
                getCardData(loadPage, true, null);
            }
        });
        // Resumes from the saved card number; once the page arrives the success callback scrolls
        // to the card whose number matches it, and if none matches CardView stays where it is.
        int cardXh = SharedPreferencesUtil.getInstance(this).getCardXh(mStringCardXhKey);
        getCardData(cardXh, true, new ISuccess() {
            @Override
            public void success() {
                int index = -1;
                for (int i = 0; i < mListData.size(); i++) {
                    String itemCardxh = mListData.get(i).getCardxh();
                    if ((cardXh + "").equals(itemCardxh)) {
                        index = i;
                        break;
                    }
                }
                if (index >= 0) {
                    mCardView.scrollToPosition(index);
                }
            }
        });
        // Titles load independently of the cards; until they arrive the card list button does
        // nothing.
        getAllTitleData();
    }

    /**
     * 获取数据：标题列表数据
     */
    private void getAllTitleData() {
        HashMap<String, String> payload = new HashMap<>();
        payload.put("action", "queryZuheCardTitles");
        payload.put("zuhe", mStringZuhe);
        HttpUtil.getInstance().postFormRequest(this, "https://app.fhl-game.example//miniapp/fhl/fhl.ashx", payload, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // On status 0 the titles replace mListLevelTitles; any other status is handed to
                // the shared error handler and the old list is kept.
                LevelTitlesBean levelTitlesBean = mGson.fromJson(result, LevelTitlesBean.class);
                if (levelTitlesBean.getStatus() == 0) {
                    mListLevelTitles = levelTitlesBean.getItems();
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(ZuHeCardActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                ToastUtils.showShortToast("请检查当前网络");
            }
        });
    }

    /**
     * 设置题目数据
     */
    private void setCardData(ViewHolder holder, CardInfoBean data, int position) {
        // Builds the vertical word label by putting a newline between characters, e.g. "AB"
        // becomes "A\nB"; the same loop appears in the ad and VIP binders.
        TextView tvLingpai = holder.getView(R.id.tv_lingpai);
        String lingpaiTemp = "";
        for (int i = 0; i < mStringZuhe.length(); i++) {
            char c = mStringZuhe.charAt(i);
            if (i == mStringZuhe.length() - 1) {
                lingpaiTemp += c;
            } else {
                lingpaiTemp += (c + "\n");
            }
        }
        tvLingpai.setText(lingpaiTemp);
        TextView tvCardxh = (TextView) holder.getView(R.id.tv_cardxh);
        String cardxh_s = data.getCardxh();
        tvCardxh.setText(TextUtils.isEmpty(cardxh_s) ? "" : URLDecoder.decode(cardxh_s));
        TextView tvTotalCnt = (TextView) holder.getView(R.id.tv_total_cnt);
        String total_cnt = data.getTotal_cnt();
        tvTotalCnt.setText("/" + (TextUtils.isEmpty(total_cnt) ? "" : URLDecoder.decode(total_cnt)));
        LinearLayout llTimianContainer = (LinearLayout) holder.getView(R.id.ll_timain_container);
        // Rows and cells are reused across binds of recycled views: everything is hidden first,
        // then only as many rows and cells as the new text needs are shown, and extra ones are
        // created only when the existing ones run out.
        int childCount = llTimianContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childLine = llTimianContainer.getChildAt(i);
            childLine.setVisibility(View.GONE);
        }
        String timian = TextUtils.isEmpty(data.getTimian()) ? "" : URLDecoder.decode(data.getTimian());
        List<String> timainPages = new ArrayList<>();
        char[] timianCharArray = timian.toCharArray();
        // Splits the puzzle text at every punctuation character, dropping the punctuation, e.g.
        // "AB，CD。" gives ["AB", "CD"]; two punctuation marks in a row add an empty line.
        String juziTemp = "";
        for (int i = 0; i < timianCharArray.length; i++) {
            char c = timianCharArray[i];
            String s = "" + c;
            if (Pattern.matches("\\p{P}", s)) {
                timainPages.add(juziTemp);
                juziTemp = "";
            } else {
                juziTemp += c;
            }
        }
        // Keeps text after the last punctuation mark, so a passage without a closing mark still
        // gets its final line.
        if (!TextUtils.isEmpty(juziTemp)) {
            timainPages.add(juziTemp);
        }
        List<LinearLayout> linearLines = new ArrayList<>();
        for (int i = 0; i < timainPages.size(); i++) {
            LinearLayout childLine;
            if (i < childCount) {
                childLine = (LinearLayout) llTimianContainer.getChildAt(i);
            } else {
                childLine = new LinearLayout(this);
                childLine.setOrientation(LinearLayout.HORIZONTAL);
                childLine.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams layoutParamsTiMianItem = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                llTimianContainer.addView(childLine, layoutParamsTiMianItem);
            }
            childLine.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParamsChildLine = (LinearLayout.LayoutParams) childLine.getLayoutParams();
            layoutParamsChildLine.bottomMargin = ScreenUtils.getFitScreenSizeDp2Px(this, 4);
            layoutParamsChildLine.topMargin = ScreenUtils.getFitScreenSizeDp2Px(this, 5);
            childLine.setLayoutParams(layoutParamsChildLine);
            linearLines.add(childLine);
            int zCount = childLine.getChildCount();
            for (int j = 0; j < zCount; j++) {
                View childItem = childLine.getChildAt(j);
                childItem.setVisibility(View.GONE);
            }
            char[] itemLineCharArray = timainPages.get(i).toCharArray();
            for (int j = 0; j < itemLineCharArray.length; j++) {
                LinearLayout childItem;
                if (j < zCount) {
                    childItem = (LinearLayout) childLine.getChildAt(j);
                } else {
                    childItem = new LinearLayout(this);
                    childItem.setOrientation(LinearLayout.VERTICAL);
                    childItem.setGravity(Gravity.CENTER);
                    // A new cell is a vertical pair: a character box 43dp tall with text sized
                    // 28dp, then a 22 by 2 dp underline that is shown only when the cell is blank.
                    LinearLayout.LayoutParams layoutParamsItem = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ScreenUtils.dp2px(this, 43));
                    FitSizeTextView tvChar = new FitSizeTextView(this);
                    tvChar.setGravity(Gravity.CENTER);
                    tvChar.setId(R.id.grid_text);
                    tvChar.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dp2px(this, 28));
                    childItem.addView(tvChar, layoutParamsItem);
                    View viewLine = new View(this);
                    viewLine.setId(R.id.grid_line);
                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ScreenUtils.getFitScreenSizeDp2Px(this, 22), ScreenUtils.getFitScreenSizeDp2Px(this, 2));
                    viewLine.setBackgroundColor(Color.parseColor("#d3b8a0"));
                    childItem.addView(viewLine, layoutParams1);
                    LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(ScreenUtils.getFitScreenSizeDp2Px(this, 32), LinearLayout.LayoutParams.WRAP_CONTENT);
                    childLine.addView(childItem, lineLayoutParams);
                }
                childItem.setVisibility(View.VISIBLE);
            }
        }
        // Walks lines from last to first and blanks the last line that contains the word; once
        // kongbaiLineString is set no earlier line can be chosen, so at most one line is blanked.
        LinearLayout kongBaiLinear = null;
        String kongbaiLineString = "";
        for (int i = linearLines.size() - 1; i >= 0; i--) {
            String testTimian = timainPages.get(i);
            LinearLayout curLineContainer = linearLines.get(i);
            boolean hasZuhe = false;
            if (TextUtils.isEmpty(kongbaiLineString) && testTimian.contains(mStringZuhe)) {
                hasZuhe = true;
                kongBaiLinear = curLineContainer;
                kongbaiLineString = testTimian;
            }
            for (int j = 0; j < curLineContainer.getChildCount(); j++) {
                LinearLayout curLineChild = (LinearLayout) curLineContainer.getChildAt(j);
                if (curLineChild.getVisibility() == View.VISIBLE) {
                    TextView gridTextChild = (TextView) curLineChild.findViewById(R.id.grid_text);
                    View viewLine = curLineChild.findViewById(R.id.grid_line);
                    // The whole chosen line is blanked, not just the word; other lines show their
                    // characters with the underline kept INVISIBLE so cell width stays the same.
                    if (hasZuhe) {
                        gridTextChild.setText("");
                        viewLine.setVisibility(View.VISIBLE);
                    } else {
                        // Cell index j matches the character index because visible cells are
                        // exactly the first length characters of this line.
                        gridTextChild.setText(testTimian.charAt(j) + "");
                        gridTextChild.setTextColor(Color.parseColor("#1a1817"));
                        viewLine.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        /*第二页*/
        setCollectStatus(data, holder.getConvertView());
        // The second page starts hidden on every bind and is only shown by the see-answer handler,
        // which rebinding replays when the answer was already revealed.
        LinearLayout llChuChuPage = (LinearLayout) holder.getView(R.id.ll_chuchu);
        llChuChuPage.setVisibility(View.GONE);
        TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
        // Title text shrinks uniformly between 5 and 18 scaled dp in 1px steps to fit its box.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(tvTitle, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvTitle, ScreenUtils.getFitScreenSizeDp2Px(this, 5), ScreenUtils.getFitScreenSizeDp2Px(this, 18), 1, TypedValue.COMPLEX_UNIT_PX);
        String title = TextUtils.isEmpty(data.getTitle()) ? "" : URLDecoder.decode(data.getTitle());
        tvTitle.setText(title);
        TextView tvAuthor = (TextView) holder.getView(R.id.tv_author);
        String chaodai_s = data.getChaodai();
        String chaodaiAndAuthor = "";
        if (!TextUtils.isEmpty(chaodai_s)) {
            chaodaiAndAuthor += ("[" + URLDecoder.decode(chaodai_s) + "] ");
        }
        String author_s = data.getAuthor();
        if (!TextUtils.isEmpty(author_s)) {
            chaodaiAndAuthor += URLDecoder.decode(author_s);
        }
        tvAuthor.setText(chaodaiAndAuthor);
        // Local list of passage chunks; it shadows the activity's card list inside this method
        // only.
        List<String> mListData = new ArrayList<>();
        String zhengwen_s = data.getZhengwen();
        String source = TextUtils.isEmpty(zhengwen_s) ? "" : URLDecoder.decode(zhengwen_s);
        char[] sourceToCharArray = source.toCharArray();
        String juziTemp1 = "";
        // Cuts the full passage after every second punctuation mark, keeping the punctuation, e.g.
        // "A，B。C，D。" gives ["A，B。", "C，D。"]; leftover text is added as a last chunk.
        int biaodianCount = 0;
        for (int i = 0; i < sourceToCharArray.length; i++) {
            char c = sourceToCharArray[i];
            juziTemp1 += c;
            String s = "" + c;
            if (Pattern.matches("\\p{P}", s)) {
                biaodianCount++;
                if (biaodianCount == 2) {
                    biaodianCount = 0;
                    mListData.add(juziTemp1);
                    juziTemp1 = "";
                }
            }
        }
        if (!TextUtils.isEmpty(juziTemp1)) {
            mListData.add(juziTemp1);
        }
        // Finds the last chunk containing the blanked line; if no line was blanked or none
        // matches, the list starts at 0.
        int toPosition = 0;
        if (!TextUtils.isEmpty(kongbaiLineString)) {
            for (int o = 0; o < mListData.size(); o++) {
                String s = mListData.get(o);
                if (s.contains(kongbaiLineString)) {
                    toPosition = o;
                }
            }
        }
        // Computed from the raw puzzle text and passed to the detail screen with the word, passage
        // id and title.
        String formatTiMain = TextFormatUtil.replaceAllBiaoDian(timian);
        RecyclerView recyclerview = holder.getView(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        CommonAdapter commonAdapter = new CommonAdapter<String>(this, R.layout.item_card_danzi_zhengwen_juzi, mListData) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {
                TextView tvJuzi = (TextView) holder.getView(R.id.tv_juzi);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(s);
                // Highlights only the first occurrence of the word in each chunk.
                if (s.contains(mStringZuhe)) {
                    int color = Color.parseColor("#a93d2c");
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(color), s.indexOf(mStringZuhe), s.indexOf(mStringZuhe) + mStringZuhe.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tvJuzi.setText(spannableStringBuilder);
            }
        };
        recyclerview.setAdapter(commonAdapter);
        // Scrolls to one chunk before the match so the preceding line gives context; a match at 0
        // stays at 0.
        int scrollPosition = toPosition - 1;
        recyclerview.scrollToPosition(scrollPosition < 0 ? 0 : scrollPosition);
        OverScrollDecoratorHelper.setUpOverScroll(recyclerview, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        final String _gsid = data.getGsid();
        final String _title = title;
        TextView tvLearn = holder.getView(R.id.tv_learn);
        tvLearn.setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View view) {
                //数据：format之后的题面、词语、古诗id、title信息
                //跳转详情页面
                Intent intentDetail = new Intent(ZuHeCardActivity.this, GSDetailActivity.class);
                intentDetail.putExtra("gsid", _gsid);
                intentDetail.putExtra("title", _title);
                ArrayList<String> lingPaiList = new ArrayList<>();
                lingPaiList.add(mStringZuhe);
                intentDetail.putStringArrayListExtra("lingpai_words", lingPaiList);
                intentDetail.putExtra("timian", formatTiMain);
                // Sends the current collection flag, which setCollectStatus keeps updated on the
                // bean, and asks the detail screen to return a collection result.
                intentDetail.putExtra("isCollection", data.isCollection());
                intentDetail.putExtra("needBackCollectionResult", true);
                startActivity(intentDetail);
            }
        });
        View viewTopGrap = holder.getView(R.id.view_top_grap);
        viewTopGrap.setVisibility(View.VISIBLE);
        ImageView ivImgBg = (ImageView) holder.getView(R.id.iv_img_bg);
        // Resets the background offset because a recycled view may still carry the downward shift
        // from a previous card's reveal animation.
        ivImgBg.setTranslationY(0);
        if (mIntTheme == 0) {
            ivImgBg.setImageResource(R.mipmap.card_bg_8);
        } else if (mIntTheme == 1) {
            ivImgBg.setImageResource(R.mipmap.card_bg_6);
        } else {
            ivImgBg.setImageResource(R.mipmap.card_bg_7);
        }
        FrameLayout flSeeAnswerPage = (FrameLayout) holder.getView(R.id.fl_see_answer_page);
        flSeeAnswerPage.setVisibility(View.VISIBLE);
        TextView tvSeeAnswer = (TextView) holder.getView(R.id.tv_see_answer);
        // Captures the chosen line for the reveal click; with no chosen line the click does
        // nothing.
        final LinearLayout finalKongBaiLinear = kongBaiLinear;
        final String finalKongbaiLineString = kongbaiLineString;
        tvSeeAnswer.setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View view) {
                if (finalKongBaiLinear == null || TextUtils.isEmpty(finalKongbaiLineString)) {
                    return;
                }
                // The word's first index in the line marks which revealed cells are coloured, e.g.
                // line "XABY" with word "AB" gives startIndex 1, so cells 1 and 2 are red and 0
                // and 3 dark.
                int startIndex = finalKongbaiLineString.indexOf(mStringZuhe);
                for (int j = 0; j < finalKongBaiLinear.getChildCount(); j++) {
                    LinearLayout curLineChild = (LinearLayout) finalKongBaiLinear.getChildAt(j);
                    if (curLineChild.getVisibility() == View.VISIBLE) {
                        TextView gridTextChild = (TextView) curLineChild.findViewById(R.id.grid_text);
                        gridTextChild.setText(finalKongbaiLineString.charAt(j) + "");
                        if (j >= startIndex && j < (startIndex + mStringZuhe.length())) {
                            gridTextChild.setTextColor(Color.parseColor("#a93d2c"));
                        } else {
                            gridTextChild.setTextColor(Color.parseColor("#1a1817"));
                        }
                    }
                }

                // Remembers the reveal on the bean so a later bind of this card restores the
                // revealed state through performClick.
                data.setShowAnswer(true);
                flSeeAnswerPage.setVisibility(View.GONE);
                viewTopGrap.setVisibility(View.GONE);
                llChuChuPage.setVisibility(View.VISIBLE);
                // The second page fades in while rising from 50 scaled dp below, and at the same
                // time the background image slides down 162 scaled dp, both over 300 ms.
                YoYo.with(new BaseViewAnimator() {
                    @Override
                    public void prepare(View target) {
                        int maxTransY = ScreenUtils.getFitScreenSizeDp2Px(ZuHeCardActivity.this, 50);
                        getAnimatorAgent().playTogether(
                                ObjectAnimator.ofFloat(target, "alpha", 0, 1),
                                ObjectAnimator.ofFloat(target, "translationY", maxTransY, 0)
                        );
                    }
                }).duration(300).playOn(llChuChuPage);
                YoYo.with(new BaseViewAnimator() {
                    @Override
                    public void prepare(View target) {
                        int maxTransY = ScreenUtils.getFitScreenSizeDp2Px(ZuHeCardActivity.this, 162);
                        getAnimatorAgent().play(
                                ObjectAnimator.ofFloat(target, "translationY", maxTransY)
                        );
                    }
                }).duration(300).playOn(ivImgBg);
            }
        });
        boolean isShowAnswer = data.isShowAnswer();
        if (isShowAnswer) {
            tvSeeAnswer.performClick();
        }
    }

    /**
     * Re-reads the current card's collection state on every return to the screen, so changes made
     * on another screen, such as the detail page, show on the card.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mListData != null && (mCardView != null && mListData.size() > 0) && mCardView.getmIntCurrentPositon() >= 0) {
            try {
                int mIntCurrentPositon = mCardView.getmIntCurrentPositon();
                RecyclerView.ViewHolder viewHolder = mCardView.getmRecyclerView().findViewHolderForAdapterPosition(mIntCurrentPositon);
                if (viewHolder != null) {
                    View itemView = viewHolder.itemView;
                    setCollectStatus((CardInfoBean) mListData.get(mIntCurrentPositon), itemView);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * 设置收藏状态
     */
    private void setCollectStatus(final CardInfoBean cardBean, final View convertView) {
        if (cardBean == null || convertView == null) {
            return;
        }
        // The database lookup runs on the thread pool and the views are only touched back on the
        // UI thread.
        final String gsid = cardBean.getGsid();
        final FrameLayout flSc = (FrameLayout) convertView.findViewById(R.id.fl_sc);
        final TextView tvSc = (TextView) convertView.findViewById(R.id.tv_sc);
        final ImageView ivSc = (ImageView) convertView.findViewById(R.id.iv_sc_icon);
        ThreadPoolUtils.execute(new Runnable() {
            // Shared by the lookup and the toggle handler below: each successful add or remove
            // flips it, so the next tap does the opposite action.
            private boolean gsHasCollection;

            @Override
            public void run() {
                // The bean's flag is updated here too, so later reads of the bean reflect the
                // stored state.
                gsHasCollection = DbService.getInstance().hasCollectGS(ZuHeCardActivity.this, gsid);
                cardBean.setCollection(gsHasCollection);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivSc.setImageResource(gsHasCollection ? R.mipmap.card_top_sced : R.mipmap.card_top_sc);
                        tvSc.setText(gsHasCollection ? "已\n收\n藏" : "收\n藏");
                        tvSc.setTextColor(Color.parseColor(gsHasCollection ? "#80c79263" : "#b38a66"));
                        // The toggle listener is only attached after the first lookup finishes, so
                        // a tap cannot act on an unknown state.
                        flSc.setOnClickListener(new CustClickListener() {
                            @Override
                            protected void onViewClick(View v) {
                                //取消收藏、收藏
                                ThreadPoolUtils.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // State and views change only when the database add or
                                        // remove reports success; a failed call leaves the button
                                        // as it was.
                                        if (gsHasCollection) {
                                            boolean isRemoved = CollectionUtils.getInstance().removeCollect(ZuHeCardActivity.this, gsid);
                                            if (isRemoved) {
                                                gsHasCollection = false;
                                                cardBean.setCollection(false);
                                            }
                                            if (isRemoved && ivSc != null) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ivSc.setImageResource(R.mipmap.card_top_sc);
                                                        tvSc.setText("收\n藏");
                                                        tvSc.setTextColor(Color.parseColor("#b38a66"));
                                                    }
                                                });
                                            }
                                        } else {
                                            // Converts the card into the collection bean type
                                            // before storing it.
                                            boolean isAdded = CollectionUtils.getInstance().addCollect(ZuHeCardActivity.this, CardUtil.chageCardToGsBean(cardBean));
                                            if (isAdded) {
                                                gsHasCollection = true;
                                                cardBean.setCollection(true);
                                            }
                                            if (isAdded && ivSc != null) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ivSc.setImageResource(R.mipmap.card_top_sced);
                                                        tvSc.setText("已\n收\n藏");
                                                        tvSc.setTextColor(Color.parseColor("#80c79263"));
                                                    }
                                                });
                                            }
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 设置广告解锁卡片信息
     */
    private void setAdCardData(ViewHolder holder, final CardInfoBean data, int position) {
        TextView tvLingpai = holder.getView(R.id.tv_lingpai);
        String lingpaiTemp = "";
        for (int i = 0; i < mStringZuhe.length(); i++) {
            char c = mStringZuhe.charAt(i);
            if (i == mStringZuhe.length() - 1) {
                lingpaiTemp += c;
            } else {
                lingpaiTemp += (c + "\n");
            }
        }
        tvLingpai.setText(lingpaiTemp);
        TextView tvAddCnt1 = holder.getView(R.id.tv_ad_add_cnt1);
        TextView tvAddCnt2 = holder.getView(R.id.tv_ad_add_cnt2);
        // Both labels show the number of cards an ad unlocks, or "0" when the server sent nothing.
        final String ad_unlock_cnt = data.getAd_unlock_cnt();
        tvAddCnt1.setText(TextUtils.isEmpty(ad_unlock_cnt) ? "0" : ad_unlock_cnt);
        tvAddCnt2.setText(TextUtils.isEmpty(ad_unlock_cnt) ? "0" : ad_unlock_cnt);

        final View flSeeAd = holder.getView(R.id.fl_see_ad);
        flSeeAd.setOnClickListener(new CustClickListener() {
            // Per-listener guard so repeated taps cannot start a second ad while one is playing or
            // its unlock request is pending; it is cleared on ad failure and on every unlock
            // response or network failure.
            private boolean isShowAd;

            @Override
            protected void onViewClick(View v) {
                if (isShowAd) {
                    return;
                }
                isShowAd = true;
                //开启广告
                AdPlayUtil.getInstance(ZuHeCardActivity.this).playJlAd(ZuHeCardActivity.this, new AdPlayUtil.AdPlayStatus() {
                    @Override
                    public void playSuccess(AdSuccessBean bean) {
                        //广告播放成功
                        HashMap<String, String> payload = new HashMap<>();
                        // After a rewarded ad completes, tells the server to unlock this many more
                        // cards for the word.
                        payload.put("action", "addUnlockCardCnt");
                        payload.put("word", mStringZuhe);
                        payload.put("unlock_cnt", ad_unlock_cnt);
                        HttpUtil.getInstance().postFormRequest(ZuHeCardActivity.this, "https://app.fhl-game.example//miniapp/fhl/fhl.ashx", payload, "", new HttpUtil.DataCallBack() {
                            @Override
                            public void requestSuccess(String result) throws Exception {
                                JSONObject jsonObject = new JSONObject(result);
                                int status = JsonUtil.getIntInJson(jsonObject, "status", -1);
                                if (status == 0) {
                                    //解锁成功
                                    //找到最后一张非解锁卡片，加载其后的卡片
                                    if (mListData != null) {
                                        // Finds the last real puzzle card and loads from the
                                        // number after it, e.g. last card 20 loads from 21; the
                                        // page is appended, which also removes the old unlock
                                        // card.
                                        for (int i = mListData.size() - 1; i >= 0; i--) {
                                            CardBean cardBean = mListData.get(i);
                                            int resLayout = cardBean.getResLayout();
                                            if (!CardUtil.isUnlockCard(resLayout)) {
                                                String cardxh = cardBean.getCardxh();
                                                if (!TextUtils.isEmpty(cardxh)) {
                                                    getCardData(Integer.parseInt(cardxh) + 1, true, null);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    RequestFailStausUtil.handlerRequestErrorStatus(ZuHeCardActivity.this, result);
                                }
                                // Clearing the guard after either status lets the user try again.
                                isShowAd = false;
                            }

                            @Override
                            public void requestFailure(Request request, IOException e) {
                                isShowAd = false;
                                ToastUtils.showShortToast("请检查当前网络");
                            }
                        });

                        // The ad action report is sent right after the unlock request is posted,
                        // without waiting for its result.
                        if (bean != null) {
                            String codeid = bean.getCodeid();
                            String type = bean.getType();
                            int clickCnt = bean.getClickCnt();
                            //广告播放成功，上传数据
                            GameActionUpLoadUtil.submitAdAction(ZuHeCardActivity.this, "jiesuo_zuhe_card_" + mStringZuhe, type, codeid, clickCnt);
                        }
                    }

                    @Override
                    public void playFailed(AdErrorBean bean) {
                        //广告播放失败
                        isShowAd = false;
                        // An error code of -1 shows no toast.
                        if (bean != null && bean.getErrorCode() != -1) {
                            ToastUtils.showShortToast("广告加载失败");
                        }
                    }

                    @Override
                    public void playShow(AdShowBean bean) {
                    }
                });
            }
        });

        // After a successful VIP purchase, reloads from the card after the last real one, the same
        // way an ad unlock does.
        final View flCzVip = holder.getView(R.id.fl_czvip);
        flCzVip.setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                CzVipManager.getInstance().openCzVipPage(new IOnPaySuccess() {
                    @Override
                    public void onSuccess() {
                        //开通vip成功之后回调该方法
                        if (mListData != null) {
                            for (int i = mListData.size() - 1; i >= 0; i--) {
                                CardBean cardBean = mListData.get(i);
                                int resLayout = cardBean.getResLayout();
                                if (!CardUtil.isUnlockCard(resLayout)) {
                                    String cardxh = cardBean.getCardxh();
                                    if (!TextUtils.isEmpty(cardxh)) {
                                        getCardData(Integer.parseInt(cardxh) + 1, true, null);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 设置vip页面信息
     */
    private void setVipCardData(ViewHolder holder, CardInfoBean data, int position) {
        TextView tvLingpai = holder.getView(R.id.tv_lingpai);
        String lingpaiTemp = "";
        for (int i = 0; i < mStringZuhe.length(); i++) {
            char c = mStringZuhe.charAt(i);
            if (i == mStringZuhe.length() - 1) {
                lingpaiTemp += c;
            } else {
                lingpaiTemp += (c + "\n");
            }
        }
        tvLingpai.setText(lingpaiTemp);

        // The VIP card reloads after purchase just like the ad card's VIP button; the new page
        // replaces the trailing VIP card.
        final View tvCzVip = holder.getView(R.id.tv_czvip);
        tvCzVip.setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                CzVipManager.getInstance().openCzVipPage(new IOnPaySuccess() {
                    @Override
                    public void onSuccess() {
                        //开通vip成功之后回调该方法
                        if (mListData != null) {
                            for (int i = mListData.size() - 1; i >= 0; i--) {
                                CardBean cardBean = mListData.get(i);
                                int resLayout = cardBean.getResLayout();
                                if (!CardUtil.isUnlockCard(resLayout)) {
                                    String cardxh = cardBean.getCardxh();
                                    if (!TextUtils.isEmpty(cardxh)) {
                                        getCardData(Integer.parseInt(cardxh) + 1, true, null);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取数据：卡片页面
     */
    private void getCardData(final int cardxh, final boolean isNextPage, final ISuccess iSuccess) {
        // Drops the call when a load is already running or the word is empty; callers get no
        // callback in either case, including iSuccess.
        if (mBooleanIsGetCardData) {
            return;
        }
        if (TextUtils.isEmpty(mStringZuhe)) {
            return;
        }
        // Set before the request and cleared on success, error status and network failure, so the
        // next load can start after any response.
        mBooleanIsGetCardData = true;
        HashMap<String, String> payload = new HashMap<>();
        payload.put("action", "queryZuheCardPage");
        payload.put("zuhe", mStringZuhe);
        payload.put("cardxh", cardxh + "");
        HttpUtil.getInstance().postFormRequest(ZuHeCardActivity.this, "https://app.fhl-game.example//miniapp/fhl/fhl.ashx", payload, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mBooleanIsGetCardData = false;
                CardInfoListBean cardInfoListBean = mGson.fromJson(result, CardInfoListBean.class);
                if (cardInfoListBean.getStatus() == 0) {
                    String total_cnt = cardInfoListBean.getTotal_cnt();
                    mIntTotalCnt = TextUtils.isEmpty(total_cnt) ? 0 : Integer.parseInt(total_cnt);
                    String unlock_cnt = cardInfoListBean.getUnlock_cnt();
                    mIntUnlockCnt = TextUtils.isEmpty(unlock_cnt) ? 0 : Integer.parseInt(unlock_cnt);
                    // When appending, removes a trailing unlock card first; the response's lock
                    // type then decides whether a new one is added at the end.
                    if (isNextPage && mListData.size() > 0) {
                        CardBean cardBean = mListData.get(mListData.size() - 1);
                        int resLayout = cardBean.getResLayout();
                        if (CardUtil.isUnlockCard(resLayout)) {
                            mListData.remove(cardBean);
                        }
                    }

                    List<CardInfoBean> items = cardInfoListBean.getItems();
                    // Records the number range of real cards already loaded, from the first item
                    // to the last non-unlock item; a parse failure leaves the bounds at -1.
                    int smoothPageIndexNotUnLockCard = -1;
                    int curPageStartCardxh = -1;
                    int curPageLastCardxh = -1;
                    try {
                        if (mListData.size() > 0) {
                            CardBean cardBeanCurPageStart = mListData.get(0);
                            CardBean cardBeanCurPageLastNotLoackCard = null;
                            for (int i = mListData.size() - 1; i >= 0; i--) {
                                CardBean cardBean = mListData.get(i);
                                int resLayout = cardBean.getResLayout();
                                if (!CardUtil.isUnlockCard(resLayout)) {
                                    cardBeanCurPageLastNotLoackCard = cardBean;
                                    break;
                                }
                            }
                            curPageStartCardxh = Integer.parseInt(cardBeanCurPageStart.getCardxh());
                            if (cardBeanCurPageLastNotLoackCard != null) {
                                curPageLastCardxh = Integer.parseInt(cardBeanCurPageLastNotLoackCard.getCardxh());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (items != null) {
                        List<CardInfoBean> filterItems = new ArrayList<>();
                        for (CardInfoBean item : items) {
                            int curCardxh = Integer.parseInt(item.getCardxh());
                            // Skips cards whose number is already in that range; with an empty
                            // list both bounds are -1, so every card numbered 0 or above is kept.
                            if (curCardxh >= curPageStartCardxh && curCardxh <= curPageLastCardxh) {
                                //已在列表中的卡片跳过
                            } else {
                                // Each new card is marked as a puzzle card and given the page's
                                // total and ad-unlock counts, which the card binders display.
                                item.setResLayout(R.layout.item_card_zuhe_tm);
                                item.setTotal_cnt(cardInfoListBean.getTotal_cnt());
                                item.setAd_unlock_cnt(cardInfoListBean.getAd_unlock_cnt());
                                filterItems.add(item);
                            }
                        }
                        if (isNextPage) {
                            mListData.addAll(filterItems);
                        } else {
                            // When prepending, the current card moves down by the number of added
                            // cards, so the view scrolls by that amount to stay on it, e.g. index
                            // 0 with 10 new cards scrolls to 10.
                            mListData.addAll(0, filterItems);
                            smoothPageIndexNotUnLockCard = mIntRecycCurrentIndex + filterItems.size();
                        }
                    }
                    // "1" appends an ad-unlock card and "2" a VIP-unlock card; any other value
                    // adds no lock card.
                    String nextpage_locktype = cardInfoListBean.getNextpage_locktype();
                    if ("1".equals(nextpage_locktype) || "2".equals(nextpage_locktype)) {
                        CardInfoBean unlockCard = new CardInfoBean();
                        unlockCard.setResLayout("1".equals(nextpage_locktype) ? R.layout.item_card_zuhe_ad : R.layout.item_card_zuhe_vip);
                        unlockCard.setTotal_cnt(cardInfoListBean.getTotal_cnt());
                        unlockCard.setAd_unlock_cnt(cardInfoListBean.getAd_unlock_cnt());
                        unlockCard.setWord(mStringZuhe);
                        mListData.add(unlockCard);
                    }
                    mCardView.notifyDataSetChanged();
                    if (smoothPageIndexNotUnLockCard >= 0) {
                        mCardView.scrollToPosition(smoothPageIndexNotUnLockCard);
                    }
                    // The caller's callback runs only on status 0 and after the list is refreshed,
                    // so its position search sees the new items.
                    if (iSuccess != null) {
                        iSuccess.success();
                    }
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(ZuHeCardActivity.this, result);
                }
                mBooleanIsGetCardData = false;
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsGetCardData = false;
                ToastUtils.showShortToast("请检查当前网络");
            }
        });
    }

    /**
     * 卡片中的页面点击事件
     */
    private void onPageViewClick(View view) {
        // Ignores clicks the anti-shake check rejects before dispatching on view id.
        if (mAntiShake.check(view)) {
            return;
        }
        int resid = view.getId();
        if (resid == R.id.iv_back) {
            finish();
        } else if (resid == R.id.iv_last_card) {
            if (mCardView == null) {
                return;
            }
            mCardView.lastPage();
        } else if (resid == R.id.iv_next_card) {
            if (mCardView == null) {
                return;
            }
            mCardView.nextPage();
        } else if (resid == R.id.ll_show_cardxh_list) {
            // The card list opens only when counts are known, titles are loaded and there is
            // exactly one title per card.
            if (mIntTotalCnt <= 0 || mIntUnlockCnt <= 0 || TextUtils.isEmpty(mStringCardXhKey)) {
                return;
            }
            if (mListLevelTitles == null || mListLevelTitles.size() <= 0) {
                return;
            }
            if (mListLevelTitles.size() != mIntTotalCnt) {
                return;
            }
            // The float shows unlocked, current and total counts, with the saved card number as
            // the current selection.
            final int cardXh = SharedPreferencesUtil.getInstance(this).getCardXh(mStringCardXhKey);
            final SelectLevelViewFloat selectLevelViewFloat = new SelectLevelViewFloat(this);
            selectLevelViewFloat.setData(mIntUnlockCnt, cardXh, mIntTotalCnt, mListLevelTitles, "选卡", new IOnBtnClick() {
                @Override
                public void onClick(Object... paramsOfClick) {
                    // A click with no arguments just closes the float; otherwise the first
                    // argument is the selected card number.
                    if (paramsOfClick == null || paramsOfClick.length <= 0) {
                        FloatShowManager.getInstance().HideFC(selectLevelViewFloat);
                        return;
                    }
                    final int selectCardxh = (int) paramsOfClick[0];
                    if (mListData == null) {
                        FloatShowManager.getInstance().HideFC(selectLevelViewFloat);
                        return;
                    }
                    // If the chosen card is already loaded it scrolls there and closes the float
                    // without a request.
                    for (int i = 0; i < mListData.size(); i++) {
                        CardBean cardBean = mListData.get(i);
                        int resLayout = cardBean.getResLayout();
                        if (!CardUtil.isUnlockCard(resLayout)) {
                            if ((selectCardxh + "").equals(cardBean.getCardxh())) {
                                mCardView.scrollToPosition(i);
                                FloatShowManager.getInstance().HideFC(selectLevelViewFloat);
                                return;
                            }
                        }
                    }
                    // While a load is running the selection is ignored and the float stays open.
                    if (mBooleanIsGetCardData) {
                        return;
                    }
                    // Otherwise the list is cleared and reloaded starting at the chosen card, then
                    // it scrolls to that card and closes the float.
                    mListData.clear();
                    mCardView.notifyDataSetChanged();
                    getCardData(selectCardxh, true, new ISuccess() {
                        @Override
                        public void success() {
                            int index = -1;
                            for (int i = 0; i < mListData.size(); i++) {
                                String itemCardxh = mListData.get(i).getCardxh();
                                if ((selectCardxh + "").equals(itemCardxh)) {
                                    index = i;
                                    break;
                                }
                            }
                            if (index >= 0) {
                                mCardView.scrollToPosition(index);
                            }
                            FloatShowManager.getInstance().HideFC(selectLevelViewFloat);
                        }
                    });
                }
            });
            FloatShowManager.getInstance().ShowFC(this, selectLevelViewFloat);
        }
    }
}
