/*
 * Shows a swipeable deck of poem cards for the theme passed in the "zhuti" intent extra. On each
 * text card, the last poem line that contains the card's word is shown as blank cells, and a
 * button fills them in and reveals the source poem. Card pages come from the server through
 * getCardData, which merges them into mListData (the list the CardView adapter reads) at the front
 * or the back and drops cards it already holds. When the server reports that the next page is
 * locked, an ad or VIP lock card is appended. The number of the card being viewed is saved per
 * theme, so the deck resumes there and the level picker can mark it. Collection state is read from
 * the local database on a pool thread and applied on the UI thread.
 */
package com.lz.localgamefhl.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
 * mGson and mAntiShake, used below, come from BaseActivity. Without a non-empty "zhuti" extra the
 * activity finishes during initView, before any view is wired.
 */
public class ZhuTiCardActivity extends BaseActivity {

    /**
     * Paging card container that owns the RecyclerView. It reports position changes and requests
     * for the previous or next page through the OnItemStatusChange callback set up in initView.
     */
    private CardView mCardView;

    /**
     * The same list instance is handed to mCardView's adapter, so every add, remove or clear here
     * must be followed by mCardView.notifyDataSetChanged(). Entries are cast to CardInfoBean
     * everywhere. Text cards are kept in card-number order, and lock cards are added only at the
     * end.
     */
    private List<CardBean> mListData;
    //当前recycle页面index
    private int mIntRecycCurrentIndex;
    /**
     * Theme text from the intent. It is sent as a request parameter, forms part of the preference
     * key, and is split one character per line for the vertical tv_lingpai label on every card
     * type.
     */
    private String mStringZhuTi;

    private FrameLayout mFrameFloat;// 浮动视图容器

    /**
     * Picked once in initView, so every text card in this session shares one background. In
     * setCardData, 0 selects card_bg_8, 1 selects card_bg_6, and any other value selects
     * card_bg_7.
     */
    private int mIntTheme;//主题

    /**
     * Previous and next arrows. onItemPositionChanged dims them to 0.35 alpha at the first and
     * last list positions.
     */
    private ImageView mImageLast;
    private ImageView mImageNext;

    /**
     * Preference key, "key_cardxh_zt_" followed by the theme, so each theme keeps its own
     * last-viewed card number.
     */
    private String mStringCardXhKey;
    /**
     * Both counts are parsed from the latest successful page response and fall back to 0 when
     * blank. The card picker opens only when both are positive.
     */
    private int mIntTotalCnt;//当前层总数
    private int mIntUnlockCnt;//当前层已解锁数
    /**
     * True while a card page request is in flight. getCardData returns at once while it is set, so
     * only one page request runs at a time. Both response callbacks clear it.
     */
    private boolean mBooleanIsGetCardData;
    /**
     * Titles for the card picker. The picker is shown only when this list is non-empty and its
     * size equals mIntTotalCnt.
     */
    private List<LevelTitlesBean.ItemsBean> mListLevelTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_zhuti_card);

        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the refresh when nothing is loaded yet or the card view has no current position,
        // for example before the first page arrives.
        if (mListData != null && mCardView != null && mListData.size() > 0 && mCardView.getmIntCurrentPositon() >= 0) {
            // The CardInfoBean cast and the holder lookup sit inside the try, so any exception
            // simply leaves the badge as it was.
            try {
                int currentPosition = mCardView.getmIntCurrentPositon();
                // This returns null when the position is not laid out at the moment, and in that
                // case nothing is refreshed.
                RecyclerView.ViewHolder viewHolderForAdapterPosition = mCardView.getmRecyclerView().findViewHolderForAdapterPosition(currentPosition);
                if (viewHolderForAdapterPosition != null) {
                    View itemView = viewHolderForAdapterPosition.itemView;
                    setCollectStatus((CardInfoBean) mListData.get(currentPosition), itemView);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Order matters here: the theme must be read and checked before anything keyed on it. The
     * adapter and its callbacks must exist before the first getCardData call, because the response
     * fills mListData and notifies mCardView.
     */
    private void initView() {

        // Chosen before any card binds, because setCardData reads it for every text card.
        mIntTheme = RandomUtils.getRandom(0, 2);

        //隐藏状态栏
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);

        Intent intent = getIntent();
        mStringZhuTi = intent.getStringExtra("zhuti");

        // finish() does not end this method, so the return is needed to stop the view setup and
        // requests that depend on the theme.
        if (TextUtils.isEmpty(mStringZhuTi)) {
            finish();
            return;
        }

        ImageView imgWordBack = findViewById(R.id.iv_back);
        imgWordBack.setOnClickListener(mClickListener);

        mFrameFloat = findViewById(R.id.fl_float);

        LinearLayout llShowCardxhList = findViewById(R.id.ll_show_cardxh_list);
        llShowCardxhList.setOnClickListener(mClickListener);

        mImageLast = findViewById(R.id.iv_last_card);
        mImageNext = findViewById(R.id.iv_next_card);

        mImageLast.setOnClickListener(mClickListener);
        mImageNext.setOnClickListener(mClickListener);

        // Built only after the theme has been checked as non-empty. onItemPositionChanged, the
        // startup load and the picker all read and write this same key.
        mStringCardXhKey = "key_cardxh_zt_" + mStringZhuTi;

        mCardView = findViewById(R.id.card_view);

        // Created empty here and filled only by getCardData. The adapter receives this exact
        // instance in the next call.
        mListData = new ArrayList<>();

        // The three layout ids are the card view types. onCardItemConvert chooses the binder by
        // each bean's resLayout, and getCardData sets that value on every bean it adds.
        mCardView.setAdapter(new int[]{
                                R.layout.item_card_zhuti_tm,
                                R.layout.item_card_zhuti_ad,
                                R.layout.item_card_zhuti_vip},
                mListData,
                new OnItemStatusChange() {
                    @Override
                    protected void onCardItemConvert(ViewHolder holder, CardBean bean, int position) {
                        // The text layout goes to setCardData, the ad lock layout to setAdCardData
                        // and the VIP lock layout to setVipCardData. A bean with any other layout
                        // is left unbound.
                        int resLayout = bean.getResLayout();
                        if (resLayout == R.layout.item_card_zhuti_tm) {
                            setCardData(holder, (CardInfoBean) bean, position);
                        } else if (resLayout == R.layout.item_card_zhuti_ad) {
                            setAdCardData(holder, (CardInfoBean) bean, position);
                        } else if (resLayout == R.layout.item_card_zhuti_vip) {
                            setVipCardData(holder, (CardInfoBean) bean, position);
                        }
                    }

                    @Override
                    public void onItemPositionChanged(int position, boolean isLockView) {
                        super.onItemPositionChanged(position, isLockView);
                        // Recorded before the lock-view check, so a lock card's index is tracked
                        // as well.
                        mIntRecycCurrentIndex = position;
                        // The size check guards against a position that no longer exists, for
                        // example right after the picker has cleared the list.
                        if (!isLockView && mListData != null && mListData.size() > position) {
                            SharedPreferencesUtil cardXhSharedPrf = SharedPreferencesUtil.getInstance(ZhuTiCardActivity.this);
                            // The card number of the card being viewed is saved per theme, so
                            // reopening the theme resumes there. An ad or VIP unlock card has no
                            // card number and saves none.
                            cardXhSharedPrf.setCardXh(mStringCardXhKey, Integer.parseInt(mListData.get(position).getCardxh()));
                            try {
                                RecyclerView.ViewHolder viewHolderForAdapterPosition = mCardView.getmRecyclerView().findViewHolderForAdapterPosition(position);
                                if (viewHolderForAdapterPosition != null) {
                                    View itemView = viewHolderForAdapterPosition.itemView;
                                    setCollectStatus((CardInfoBean) mListData.get(position), itemView);
                                }
                            } catch (Exception e) {
                            }
                        }

                        // Dims the previous arrow on the first card. The next check dims the next
                        // arrow on the last entry, which can be a lock card. For example, with 5
                        // entries, position 4 dims the next arrow and position 0 dims the previous
                        // one.
                        if (position == 0) {
                            mImageLast.setAlpha(0.35f);
                        } else {
                            mImageLast.setAlpha(1);
                        }

                        if (mListData != null && mListData.size() > 0 && position == mListData.size() - 1) {
                            mImageNext.setAlpha(0.35f);
                        } else {
                            mImageNext.setAlpha(1);
                        }
                    }

                    @Override
                    public void onLoadLastPage(int loadPage) {
                        super.onLoadLastPage(loadPage);
                        getCardData(loadPage, false, null);
                    }

                    @Override
                    public void onLoadNextPage(int loadPage) {
                        // Loads forward from loadPage. getCardData first removes a trailing lock
                        // card and then appends the new cards.
                        super.onLoadNextPage(loadPage);
                        getCardData(loadPage, true, null);
                    }
                });

        // The last card number saved for this theme. The first page request starts from it, so
        // reopening the theme resumes near that card.
        SharedPreferencesUtil cardXhSharedPrf = SharedPreferencesUtil.getInstance(this);
        int cardXhSha = cardXhSharedPrf.getCardXh(mStringCardXhKey);

        // Once the first page lands, the success callback looks for the card whose number matches
        // the saved one as a string (a saved 12 matches "12") and scrolls to it. Nothing scrolls
        // when no card matches.
        getCardData(cardXhSha, true, new ISuccess() {
            @Override
            public void success() {
                int scrollPos = -1;
                for (int i = 0; i < mListData.size(); i++) {
                    CardBean bean = mListData.get(i);
                    String cardxh = bean.getCardxh();
                    if (("" + cardXhSha).equals(cardxh)) {
                        scrollPos = i;
                        break;
                    }
                }

                if (scrollPos >= 0) {
                    mCardView.scrollToPosition(scrollPos);
                }
            }
        });

        // Requested separately from the card pages. The picker stays unavailable until this
        // response stores the titles.
        getAllTitleData();

    }

    /**
     * Posts queryZhutiCardTitles for the current theme. On status 0 the response items become
     * mListLevelTitles. Any other status goes to the shared error handler, and a transport failure
     * only shows a network toast, leaving the titles null.
     */
    private void getAllTitleData() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("action", "queryZhutiCardTitles");
        paramMap.put("zhuti", mStringZhuTi);

        HttpUtil.getInstance().postFormRequest(ZhuTiCardActivity.this, "https://app.sample.example//miniapp/fhl/fhl.ashx", paramMap, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                LevelTitlesBean levelTitlesBean = mGson.fromJson(result, LevelTitlesBean.class);
                int status = levelTitlesBean.getStatus();
                if (status == 0) {
                    mListLevelTitles = levelTitlesBean.getItems();
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(ZhuTiCardActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                ToastUtils.showShortToast("请检查当前网络");
            }
        });
    }

    /**
     * Binds a text card. In order, it builds the vertical theme label, the card number and total,
     * and the blanked poem grid. It then sets the collect badge, the source panel with the full
     * poem split into sentences, the detail button, the background and the answer overlay. Finally
     * it replays the reveal if this card was already revealed, so a recycled holder is fully reset
     * on every bind.
     */
    private void setCardData(final ViewHolder holder, final CardInfoBean cardBean, final int pos) {

        // Card fields arrive URL-encoded. URLDecoder.decode turns %XX escapes and '+' back into
        // text. Blank fields become "" so the string work below never sees null.
        String word;
        if (TextUtils.isEmpty(cardBean.getWord())) {
            word = "";
        } else {
            word = URLDecoder.decode(cardBean.getWord());
        }

        TextView tvLingpai = holder.getView(R.id.tv_lingpai);
        // Puts each theme character on its own line with no trailing newline. For example, a
        // two-character theme "AB" becomes "A\nB".
        char[] charLingpais = mStringZhuTi.toCharArray();
        String strLingPaiCombine = "";
        for (int i = 0; i < charLingpais.length; i++) {
            char c = charLingpais[i];
            if (i == charLingpais.length - 1) {
                strLingPaiCombine += c;
            } else {
                strLingPaiCombine += c + "\n";
            }
        }

        tvLingpai.setText(strLingPaiCombine);

        //设置关卡卡片序号
        TextView tvCardLevel = holder.getView(R.id.tv_cardxh);
        String cardxh = cardBean.getCardxh();
        if (TextUtils.isEmpty(cardxh)) {
            cardxh = "";
        } else {
            cardxh = URLDecoder.decode(cardxh);
        }
        tvCardLevel.setText(cardxh);

        //设置总关卡数
        TextView tvTotalCnt = holder.getView(R.id.tv_total_cnt);
        String total_cnt = cardBean.getTotal_cnt();
        if (TextUtils.isEmpty(total_cnt)) {
            total_cnt = "";
        } else {
            total_cnt = URLDecoder.decode(total_cnt);
        }
        tvTotalCnt.setText("/" + total_cnt);

        //设置诗词内容
        LinearLayout llTimainContainer = (LinearLayout) holder.getView(R.id.ll_timain_container);
        // The holder may be recycled from another card, so every existing row is hidden first. The
        // loop below shows again only the rows this card needs.
        int llTimainContainerChildCount = llTimainContainer.getChildCount();
        for (int i = 0; i < llTimainContainerChildCount; i++) {
            View childView = llTimainContainer.getChildAt(i);
            childView.setVisibility(View.GONE);
        }

        String timian = cardBean.getTimian();
        if (TextUtils.isEmpty(timian)) {
            timian = "";
        } else {
            timian = URLDecoder.decode(timian);
        }

        // Splits the puzzle text into segments at every Unicode punctuation character (\p{P}) and
        // drops the punctuation. For example, "ABC,DE." becomes ["ABC","DE"]. Two punctuation
        // marks in a row produce an empty segment.
        List<String> juzis = new ArrayList<>();
        char[] tms = timian.toCharArray();
        String tempJuzi = "";
        for (int i = 0; i < tms.length; i++) {
            char tm = tms[i];
            boolean isBiaodian = Pattern.matches("\\p{P}", tm + "");
            if (isBiaodian) {
                juzis.add(tempJuzi);
                tempJuzi = "";
            } else {
                tempJuzi += tm;
            }
        }

        // Keeps a final segment that has no closing punctuation. For "ABC,DE", "DE" is added here.
        if (!TextUtils.isEmpty(tempJuzi)) {
            juzis.add(tempJuzi);
        }

        // Runs parallel to juzis: index i in both lists refers to the same poem line.
        List<LinearLayout> juLayouts = new ArrayList<>();

        //设置汉字
        for (int i = 0; i < juzis.size(); i++) {
            LinearLayout juLayout;
            if (i < llTimainContainerChildCount) {
                juLayout = (LinearLayout) llTimainContainer.getChildAt(i);
            } else {
                juLayout = new LinearLayout(this);
                juLayout.setOrientation(LinearLayout.HORIZONTAL);
                juLayout.setGravity(Gravity.CENTER);
                //宽高随字体大小决定
                LinearLayout.LayoutParams layoutParamsJl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                llTimainContainer.addView(juLayout, layoutParamsJl);
            }

            juLayout.setVisibility(View.VISIBLE);
            // The cast holds because the parent is a LinearLayout. Margins are re-applied on every
            // bind because reused rows may have come from the layout file with other values.
            LinearLayout.LayoutParams layoutParamsJl = (LinearLayout.LayoutParams) juLayout.getLayoutParams();
            layoutParamsJl.bottomMargin = ScreenUtils.getFitScreenSizeDp2Px(ZhuTiCardActivity.this, 4);
            layoutParamsJl.topMargin = ScreenUtils.getFitScreenSizeDp2Px(ZhuTiCardActivity.this, 5);
            juLayout.setLayoutParams(layoutParamsJl);
            juLayouts.add(juLayout);

            // Hides every cell of a reused row. The loop below shows only the first jus.length
            // cells, so for a 5-character segment in a row that had 7 cells, cells 5 and 6 stay
            // gone.
            int juLayoutChildCount = juLayout.getChildCount();
            for (int j = 0; j < juLayoutChildCount; j++) {
                juLayout.getChildAt(j).setVisibility(View.GONE);
            }

            String ju = juzis.get(i);
            char[] jus = ju.toCharArray();
            for (int j = 0; j < jus.length; j++) {
                LinearLayout zxLinear;
                if (j < juLayoutChildCount) {
                    zxLinear = (LinearLayout) juLayout.getChildAt(j);
                } else {
                    zxLinear = new LinearLayout(this);
                    zxLinear.setOrientation(LinearLayout.VERTICAL);
                    zxLinear.setGravity(Gravity.CENTER);

                    //上下两部分相切
                    LinearLayout.LayoutParams layoutParamsTop = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ScreenUtils.dp2px(ZhuTiCardActivity.this, 43));

                    FitSizeTextView ziLabel = new FitSizeTextView(this);
                    ziLabel.setGravity(Gravity.CENTER);
                    ziLabel.setId(R.id.grid_text);
                    ziLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dp2px(ZhuTiCardActivity.this, 28));

                    zxLinear.addView(ziLabel, layoutParamsTop);

                    LinearLayout.LayoutParams layoutParamsLine = new LinearLayout.LayoutParams(
                            ScreenUtils.getFitScreenSizeDp2Px(ZhuTiCardActivity.this, 22),
                            ScreenUtils.getFitScreenSizeDp2Px(ZhuTiCardActivity.this, 2));

                    View lineView = new View(ZhuTiCardActivity.this);
                    lineView.setId(R.id.grid_line);
                    lineView.setBackgroundColor(Color.parseColor("#d3b8a0"));

                    zxLinear.addView(lineView, layoutParamsLine);

                    LinearLayout.LayoutParams layoutParamsZx = new LinearLayout.LayoutParams(
                            ScreenUtils.getFitScreenSizeDp2Px(ZhuTiCardActivity.this, 32),
                            ViewGroup.LayoutParams.WRAP_CONTENT);

                    juLayout.addView(zxLinear, layoutParamsZx);

                }
                zxLinear.setVisibility(View.VISIBLE);
            }
        }

        // Will hold the row and text of the one line that is shown as blanks, if any line contains
        // the word.
        LinearLayout kongBaiLinear = null;
        String kongbaiLineString = "";

        //隐藏儿单个字
        for (int i = juLayouts.size() - 1; i >= 0; i--) {
            String juzi = juzis.get(i);
            LinearLayout juLayout = juLayouts.get(i);
            boolean isKongbai = false;
            if (TextUtils.isEmpty(kongbaiLineString) && juzi.contains(word)) {
                kongbaiLineString = juzi;
                kongBaiLinear = juLayout;
                isKongbai = true;
            }
            for (int j = 0; j < juLayout.getChildCount(); j++) {
                LinearLayout childAt = (LinearLayout) juLayout.getChildAt(j);
                // Only visible cells are filled. These are exactly the first juzi.length() cells,
                // so charAt(j) below stays in range.
                if (childAt.getVisibility() == View.VISIBLE) {
                    TextView ziLabel = childAt.findViewById(R.id.grid_text);
                    View lineView = childAt.findViewById(R.id.grid_line);
                    if (isKongbai) {
                        ziLabel.setText("");
                        lineView.setVisibility(View.VISIBLE);
                    } else {
                        String ziString = juzi.charAt(j) + "";
                        ziLabel.setText(ziString);
                        ziLabel.setTextColor(Color.parseColor("#1a1817"));
                        lineView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        //////设置收藏
        View convertView = holder.getConvertView();
        // Uses the whole item view, because setCollectStatus looks its views up by id.
        setCollectStatus(cardBean, convertView);

        /////初始化显示出处页面
        final LinearLayout llChuChuPage = holder.getView(R.id.ll_chuchu);
        // The source panel starts hidden on every bind. Only the reveal handler below shows it.
        llChuChuPage.setVisibility(View.GONE);

        TextView tvTitle = holder.getView(R.id.tv_title);
        // Lets the title shrink uniformly from 18dp down to 5dp, in 1px steps, to fit its view.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(tvTitle, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvTitle,
                ScreenUtils.getFitScreenSizeDp2Px(ZhuTiCardActivity.this, 5), ScreenUtils.getFitScreenSizeDp2Px(ZhuTiCardActivity.this, 18), 1,
                TypedValue.COMPLEX_UNIT_PX);

        String title = cardBean.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = "";
        } else {
            title = URLDecoder.decode(title);
        }
        tvTitle.setText(title);

        TextView tvAuthor = holder.getView(R.id.tv_author);

        // Builds "[dynasty] author", skipping whichever part is blank. For example, dynasty X and
        // author Y give "[X] Y", and author Y alone gives "Y".
        String authorString = "";
        String chaodai = cardBean.getChaodai();
        if (!TextUtils.isEmpty(chaodai)) {
            chaodai = URLDecoder.decode(chaodai);
            authorString += "[" + chaodai + "] ";
        }

        String author = cardBean.getAuthor();
        if (!TextUtils.isEmpty(author)) {
            author = URLDecoder.decode(author);
            authorString += author;
        }

        tvAuthor.setText(authorString);

        String zhengwen = cardBean.getZhengwen();
        if (TextUtils.isEmpty(zhengwen)) {
            zhengwen = "";
        } else {
            zhengwen = URLDecoder.decode(zhengwen);
        }

        // Splits the full poem into sentences that each end after a second punctuation mark,
        // keeping the punctuation. For example, "A,B.C,D.E" becomes ["A,B.","C,D.","E"], where the
        // trailing "E" is added by the check below.
        List<String> juziList = new ArrayList<>();
        char[] charZhengwens = zhengwen.toCharArray();

        String strTemp = "";
        int biaodianCnt = 0;
        for (char tm : charZhengwens) {
            strTemp += tm;
            boolean isBiaodian = Pattern.matches("\\p{P}", tm + "");
            if (isBiaodian) {
                biaodianCnt++;
                if (biaodianCnt == 2) {
                    //每遇到两个标点，记录一个句子
                    juziList.add(strTemp);
                    strTemp = "";
                    biaodianCnt = 0;
                }
            }
        }

        if (!TextUtils.isEmpty(strTemp)) {
            juziList.add(strTemp);
        }

        // Punctuation-processed puzzle text passed to the detail page.
        final String formatTiMain = TextFormatUtil.replaceAllBiaoDian(timian);

        //设置正文
        RecyclerView recyclerView = holder.getView(R.id.recyclerview);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // One row per sentence. The first occurrence of the word in a sentence is colored with the
        // answer color used when revealing the grid.
        recyclerView.setAdapter(new CommonAdapter<String>(
                this, R.layout.item_card_zhuti_zhengwen_juzi, juziList) {
            @Override
            protected void convert(ViewHolder holder, String juzi, int position) {
                TextView tvJuzi = holder.getView(R.id.tv_juzi);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(juzi);
                //ForegroundColorSpan(int color)，其中参数color为颜色值。
                boolean contains = juzi.contains(word);

                if (contains) {
                    int color = Color.parseColor("#a93d2c");
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(color), juzi.indexOf(word), juzi.indexOf(word) + word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 字体颜色
                }
                tvJuzi.setText(spannableStringBuilder);
            }
        });

        // Finds the last sentence that contains the blank line, since the loop has no break. It
        // then steps back one so a sentence of context shows above it, never going below 0. For
        // example, a match at index 3 scrolls to 2, and a match at 0, or no blank line at all,
        // scrolls to 0.
        int currentScrollPos = 0;
        if (!TextUtils.isEmpty(kongbaiLineString)) {
            currentScrollPos = 0;
            for (int i = 0; i < juziList.size(); i++) {
                String temp = juziList.get(i);
                if (temp.contains(kongbaiLineString)) {
                    currentScrollPos = i;
                }
            }
        }

        currentScrollPos = currentScrollPos - 1;

        if (currentScrollPos < 0) {
            currentScrollPos = 0;
        }

        //见下一句跳转到对应的位置
        recyclerView.scrollToPosition(currentScrollPos);

        // Adds a vertical over-scroll bounce to the sentence list.
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);

        final String gsid = cardBean.getGsid();

        final String finalTitle = title;
        TextView tvLearn = holder.getView(R.id.tv_learn);
        // Opens GSDetailActivity with the poem id, the word as a one-item list, the puzzle text,
        // the title and the cached collection flag. That flag was set by setCollectStatus and may
        // still be its default if the database read has not finished.
        tvLearn.setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                Intent intent = new Intent(ZhuTiCardActivity.this, GSDetailActivity.class);
                intent.putExtra("gsid", gsid);
                ArrayList<String> lingPais = new ArrayList<>();
                lingPais.add(word);
                intent.putStringArrayListExtra("lingpai_words", lingPais);
                intent.putExtra("timian", formatTiMain);
                intent.putExtra("title", finalTitle);
                intent.putExtra("isCollection", cardBean.isCollection());
                intent.putExtra("needBackCollectionResult", true);
                startActivity(intent);
            }
        });

        //显示顶部遮盖区域
        View viewTopGrap = holder.getView(R.id.view_top_grap);
        // Shown on every bind because the reveal hides it, and a recycled holder could otherwise
        // keep it hidden.
        viewTopGrap.setVisibility(View.VISIBLE);

        //设置背景
        ImageView ivImgBg = holder.getView(R.id.iv_img_bg);
        // The reveal animation moves the background down by 162dp. Resetting translationY here
        // keeps a recycled holder from starting out shifted.
        ivImgBg.setTranslationY(0);

        if (mIntTheme == 0) {
            ivImgBg.setImageResource(R.mipmap.card_bg_8);
        } else if (mIntTheme == 1) {
            ivImgBg.setImageResource(R.mipmap.card_bg_6);
        } else {
            ivImgBg.setImageResource(R.mipmap.card_bg_7);
        }

        final FrameLayout flSeeAnswerPage = holder.getView(R.id.fl_see_answer_page);
        // The answer overlay is visible on every bind until the player taps it or the cached
        // reveal below is replayed.
        flSeeAnswerPage.setVisibility(View.VISIBLE);
        TextView tvSeeAnswer = holder.getView(R.id.tv_see_answer);
        // Final copies so the click listener can capture the chosen row and line.
        final LinearLayout finalKongBaiLinear = kongBaiLinear;
        final String finalKongbaiLineString = kongbaiLineString;
        tvSeeAnswer.setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                // Nothing happens when no line contains the word. Otherwise the blank row is
                // filled in character by character, and the characters of the word's first
                // occurrence get the answer color. For example, with line "ABCDE" and word "CD",
                // kongbaiStart is 2, cells 2 and 3 are highlighted, and the rest use the normal
                // color.
                if (finalKongBaiLinear != null && !TextUtils.isEmpty(finalKongbaiLineString)) {
                    int kongbaiStart = finalKongbaiLineString.indexOf(word);
                    for (int j = 0; j < finalKongBaiLinear.getChildCount(); j++) {
                        LinearLayout childAt = (LinearLayout) finalKongBaiLinear.getChildAt(j);
                        if (childAt.getVisibility() == View.VISIBLE) {
                            TextView ziLabel = childAt.findViewById(R.id.grid_text);
                            String ziString = finalKongbaiLineString.charAt(j) + "";
                            ziLabel.setText(ziString);
                            if (j >= kongbaiStart && j < kongbaiStart + word.length()) {
                                //标记答案
                                ziLabel.setTextColor(Color.parseColor("#a93d2c"));
                            } else {
                                //普通字
                                ziLabel.setTextColor(Color.parseColor("#1a1817"));
                            }
                        }
                    }
                    // The reveal is stored on the bean, so the next bind of this card replays it
                    // through performClick at the end of setCardData.
                    cardBean.setShowAnswer(true);
                    flSeeAnswerPage.setVisibility(View.GONE);
                    viewTopGrap.setVisibility(View.GONE);
                    llChuChuPage.setVisibility(View.VISIBLE);

                    // The source panel fades in while sliding up from 50dp below its place. At the
                    // same time, the background slides down to 162dp. Both animations run for
                    // 300ms.
                    YoYo.with(new BaseViewAnimator() {
                        @Override
                        public void prepare(View target) {
                            int dpPx = ScreenUtils.getFitScreenSizeDp2Px(ZhuTiCardActivity.this, 50);
                            getAnimatorAgent()
                                    .playTogether(ObjectAnimator.ofFloat(target, "alpha", 0, 1),
                                            ObjectAnimator.ofFloat(target, "translationY", dpPx, 0));
                        }
                    }).duration(300).playOn(llChuChuPage);

                    YoYo.with(new BaseViewAnimator() {
                        @Override
                        public void prepare(View target) {
                            int dpPx = ScreenUtils.getFitScreenSizeDp2Px(ZhuTiCardActivity.this, 162);
                            getAnimatorAgent()
                                    .play(ObjectAnimator.ofFloat(target, "translationY", dpPx));
                        }
                    }).duration(300).playOn(ivImgBg);

                }
            }
        });

        //显示出处,缓存上次的操作
        if (cardBean.isShowAnswer()) {
            // Replays the reveal, including its animations, for a card the player already
            // revealed, because the bind above has put the hidden state back.
            tvSeeAnswer.performClick();
        }

    }

    /**
     * Reads the collection state on a pool thread and caches it on the bean. It then applies the
     * icon, the vertical label and its color on the UI thread and installs a toggle on fl_sc. Each
     * call installs a new listener that replaces the previous one, so the state from the latest
     * read drives later taps.
     */
    private void setCollectStatus(final CardInfoBean cardBean, View convertView) {
        // Either argument can be null from onResume or onItemPositionChanged, and then nothing is
        // done.
        if (cardBean == null || convertView == null) return;
        //设置收藏状态
        final String gsid = cardBean.getGsid();
        final FrameLayout flSc = (FrameLayout) convertView.findViewById(R.id.fl_sc);
        final TextView tvSc = (TextView) convertView.findViewById(R.id.tv_sc);
        final ImageView ivSc = (ImageView) convertView.findViewById(R.id.iv_sc_icon);

        ThreadPoolUtils.execute(new Runnable() {

            // Shared by the read below and the click handler installed later, so each successful
            // toggle flips the value the next tap checks.
            private boolean gsHasCollection;

            @Override
            public void run() {
                // The database query runs off the main thread. Every view update is posted back
                // with runOnUiThread.
                gsHasCollection = DbService.getInstance().hasCollectGS(ZhuTiCardActivity.this, gsid);
                //设置下收藏状态缓存
                cardBean.setCollection(gsHasCollection);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //这里处理下ui展示
                        ivSc.setImageResource(gsHasCollection ? R.mipmap.card_top_sced : R.mipmap.card_top_sc);
                        // The newlines stack the label vertically, one character per line.
                        tvSc.setText(gsHasCollection ? "已\n收\n藏" : "收\n藏");
                        tvSc.setTextColor(Color.parseColor(gsHasCollection ? "#80c79263" : "#b38a66"));
                        //相应用户点击
                        flSc.setOnClickListener(new CustClickListener() {
                            @Override
                            protected void onViewClick(View v) {
                                ThreadPoolUtils.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A collected poem is removed, and any other poem is added
                                        // after conversion with CardUtil.chageCardToGsBean. The
                                        // flag, the bean and the badge change only when the call
                                        // reports success, so a failed toggle leaves everything as
                                        // it was.
                                        if (gsHasCollection) {
                                            boolean succ = CollectionUtils.getInstance().removeCollect(ZhuTiCardActivity.this, gsid);
                                            if (succ) {
                                                gsHasCollection = false;
                                                cardBean.setCollection(false);
                                            }
                                            if (succ && ivSc != null) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        //这里处理下ui展示
                                                        ivSc.setImageResource(R.mipmap.card_top_sc);
                                                        tvSc.setText("收\n藏");
                                                        tvSc.setTextColor(Color.parseColor("#b38a66"));
                                                    }
                                                });
                                            }

                                        } else {
                                            boolean succ = CollectionUtils.getInstance().addCollect(ZhuTiCardActivity.this, CardUtil.chageCardToGsBean(cardBean));
                                            if (succ) {
                                                gsHasCollection = true;
                                                cardBean.setCollection(true);
                                            }
                                            if (succ && ivSc != null) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        //这里处理下ui展示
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
     * Binds the ad lock card. It shows the theme label and the number of cards an ad unlocks ("0"
     * when blank). The ad button plays a rewarded ad and then asks the server to unlock cards, and
     * the VIP button opens the purchase page. Either path then reloads forward from the last text
     * card.
     */
    private void setAdCardData(final ViewHolder holder, CardInfoBean cardBean, int position) {
        TextView tvLingpai = holder.getView(R.id.tv_lingpai);
        char[] charLingpais = mStringZhuTi.toCharArray();
        String strLingPaiCombine = "";
        for (int i = 0; i < charLingpais.length; i++) {
            char c = charLingpais[i];
            if (i == charLingpais.length - 1) {
                strLingPaiCombine += c;
            } else {
                strLingPaiCombine += c + "\n";
            }
        }
        tvLingpai.setText(strLingPaiCombine);
        TextView tvAddCnt1 = holder.getView(R.id.tv_ad_add_cnt1);
        TextView tvAddCnt2 = holder.getView(R.id.tv_ad_add_cnt2);
        final String ad_unlock_cnt = cardBean.getAd_unlock_cnt();
        tvAddCnt1.setText(TextUtils.isEmpty(ad_unlock_cnt) ? "0" : ad_unlock_cnt);
        tvAddCnt2.setText(!TextUtils.isEmpty(ad_unlock_cnt) ? ad_unlock_cnt : "0");

        FrameLayout flSeeAd = holder.getView(R.id.fl_see_ad);
        flSeeAd.setOnClickListener(new CustClickListener() {

            // Blocks a second tap while an ad is playing or its unlock request is pending. It is
            // cleared on ad failure and in both request callbacks. Each bind creates a new
            // listener, so a rebound card starts unblocked.
            private boolean isShowAd;

            @Override
            protected void onViewClick(View v) {
                if (isShowAd) {
                    return;
                }
                isShowAd = true;
                AdPlayUtil.getInstance(ZhuTiCardActivity.this).playJlAd
                        (ZhuTiCardActivity.this, new AdPlayUtil.AdPlayStatus() {
                            @Override
                            public void playShow(AdShowBean adShowBean) {
                            }

                            @Override
                            public void playFailed(AdErrorBean adErrorBean) {
                                isShowAd = false;
                                if (adErrorBean != null) {
                                    int errorCode = adErrorBean.getErrorCode();
                                    // An error code of -1 is passed over without a toast, and any
                                    // other code shows a load-failure toast. In both cases the
                                    // flag is already cleared, so the player can tap again.
                                    if (errorCode == -1) {

                                    } else {
                                        ToastUtils.showShortToast("广告加载失败");
                                    }
                                }
                            }

                            @Override
                            public void playSuccess(AdSuccessBean adSuccessBean) {
                                //看完广告，请求服务端指定解锁卡片
                                HashMap<String, String> paramMap = new HashMap<>();
                                paramMap.put("action", "addUnlockCardCnt");
                                paramMap.put("word", mStringZhuTi);
                                paramMap.put("unlock_cnt", ad_unlock_cnt);
                                HttpUtil.getInstance().postFormRequest(ZhuTiCardActivity.this, "https://app.sample.example//miniapp/fhl/fhl.ashx", paramMap, "", new HttpUtil.DataCallBack() {
                                    @Override
                                    public void requestSuccess(String result) throws Exception {
                                        JSONObject jsonObject = new JSONObject(result);
                                        int status = JsonUtil.getIntInJson(jsonObject, "status", -1);
                                        if (status == 0) {
                                            //加载完毕自动请求下
                                            if (mListData != null) {
                                                for (int i = mListData.size() - 1; i >= 0; i--) {
                                                    CardBean bean = mListData.get(i);
                                                    if (!CardUtil.isUnlockCard(bean.getResLayout())) {
                                                        String unlockcardxh = bean.getCardxh();
                                                        if (!TextUtils.isEmpty(unlockcardxh)) {
                                                            int startCardXh = Integer.parseInt(unlockcardxh);
                                                            //曾经正常加载出卡片数据
                                                            startCardXh++;
                                                            getCardData(startCardXh, true, null);
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            RequestFailStausUtil.handlerRequestErrorStatus(ZhuTiCardActivity.this, result);
                                        }
                                        isShowAd = false;
                                    }

                                    @Override
                                    public void requestFailure(Request request, IOException e) {
                                        isShowAd = false;
                                        ToastUtils.showShortToast("请检查当前网络");
                                    }
                                });

                                // The ad action is reported right after the unlock request is
                                // started, whatever that request's outcome, under a label built
                                // from the theme.
                                if (adSuccessBean != null) {
                                    String codeid = adSuccessBean.getCodeid();
                                    String type = adSuccessBean.getType();
                                    int clickCnt = adSuccessBean.getClickCnt();
                                    GameActionUpLoadUtil.submitAdAction(ZhuTiCardActivity.this, "jiesuo_zhuti_card_" + mStringZhuTi, type, codeid, clickCnt);
                                }
                            }
                        });
            }
        });
        FrameLayout frameVip = holder.getView(R.id.fl_czvip);
        frameVip.setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                // After a successful purchase, the code reloads forward from the number after the
                // last text card, in the same way as the ad path.
                CzVipManager.getInstance().openCzVipPage(new IOnPaySuccess() {
                    @Override
                    public void onSuccess() {
                        //成功购买会员后自动解锁
                        //加载完毕自动请求下
                        if (mListData != null) {
                            for (int i = mListData.size() - 1; i >= 0; i--) {
                                CardBean bean = mListData.get(i);
                                if (!CardUtil.isUnlockCard(bean.getResLayout())) {
                                    String unlockcardxh = bean.getCardxh();
                                    if (!TextUtils.isEmpty(unlockcardxh)) {
                                        int startCardXh = Integer.parseInt(unlockcardxh);
                                        //曾经正常加载出卡片数据
                                        startCardXh++;
                                        getCardData(startCardXh, true, null);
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
     * Binds the VIP-only lock card. Its single button opens the purchase page, and after a
     * successful payment the code loads forward from the card after the last text card.
     */
    private void setVipCardData(final ViewHolder holder, CardInfoBean cardBean, int position) {
        TextView tvLingpai = holder.getView(R.id.tv_lingpai);
        char[] charLingpais = mStringZhuTi.toCharArray();
        String strLingPaiCombine = "";
        for (int i = 0; i < charLingpais.length; i++) {
            char c = charLingpais[i];
            if (i == charLingpais.length - 1) {
                strLingPaiCombine += c;
            } else {
                strLingPaiCombine += c + "\n";
            }
        }
        tvLingpai.setText(strLingPaiCombine);

        TextView tvCzVip = holder.getView(R.id.tv_czvip);
        tvCzVip.setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                CzVipManager.getInstance().openCzVipPage(new IOnPaySuccess() {
                    @Override
                    public void onSuccess() {
                        //成功购买会员后自动解锁
                        //加载完毕自动请求下
                        if (mListData != null) {
                            for (int i = mListData.size() - 1; i >= 0; i--) {
                                CardBean bean = mListData.get(i);
                                if (!CardUtil.isUnlockCard(bean.getResLayout())) {
                                    String unlockcardxh = bean.getCardxh();
                                    if (!TextUtils.isEmpty(unlockcardxh)) {
                                        int startCardXh = Integer.parseInt(unlockcardxh);
                                        //曾经正常加载出卡片数据
                                        startCardXh++;
                                        getCardData(startCardXh, true, null);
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
     * Fetches the page of cards that starts at startCardXh and merges it into mListData, appending
     * when isNext is true and prepending otherwise. It updates the totals, adds a lock card when
     * the server says the next page is locked, and notifies the card view. iSuccess runs only
     * after a status-0 response has been merged. A call made while another request is running
     * returns without doing anything, and its callback never runs.
     */
    private void getCardData(int startCardXh, boolean isNext, final ISuccess iSuccess) {

        if (mBooleanIsGetCardData) return;
        if (TextUtils.isEmpty(mStringZhuTi)) return;

        // Set before the request and cleared in both response callbacks.
        mBooleanIsGetCardData = true;
        //加载数据
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("action", "queryZhutiCardPage");
        paramMap.put("zhuti", mStringZhuTi);
        paramMap.put("cardxh", startCardXh + "");
        HttpUtil.getInstance().postFormRequest(ZhuTiCardActivity.this, "https://app.sample.example//miniapp/fhl/fhl.ashx", paramMap, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // Cleared before parsing, because requestSuccess may throw. An exception below
                // then cannot leave later loads blocked.
                mBooleanIsGetCardData = false;
                CardInfoListBean cardInfoBean = mGson.fromJson(result, CardInfoListBean.class);
                int status = cardInfoBean.getStatus();
                if (status == 0) {
                    mIntTotalCnt = TextUtils.isEmpty(cardInfoBean.getTotal_cnt()) ? 0 : Integer.parseInt(cardInfoBean.getTotal_cnt());
                    mIntUnlockCnt = TextUtils.isEmpty(cardInfoBean.getUnlock_cnt()) ? 0 : Integer.parseInt(cardInfoBean.getUnlock_cnt());

                    //加载下一页时，移除末尾的解锁卡片
                    if (isNext && mListData.size() > 0) {
                        CardBean bean = mListData.get(mListData.size() - 1);
                        if (CardUtil.isUnlockCard(bean.getResLayout())) {
                            mListData.remove(bean);
                        }
                    }

                    //处理卡片数据重复
                    List<CardInfoBean> items = cardInfoBean.getItems();
                    // The range of card numbers already loaded: from the first entry to the last
                    // non-lock entry. Incoming cards inside it are skipped. For example, if the
                    // list holds 11..20 and the response has 16..25, only 21..25 are added. With
                    // an empty list both bounds stay -1, so no card with a non-negative number is
                    // skipped. If parsing throws, the bounds keep whatever values were set before
                    // the failure.
                    int minCardXh = -1;
                    int maxCardXh = -1;
                    try {
                        if(mListData.size() > 0){
                            CardBean cardBean1 = mListData.get(0);
                            CardBean cardBean2 = null;
                            for (int i = mListData.size() - 1; i >= 0 ; i--) {
                                CardBean bean = mListData.get(i);
                                if(!CardUtil.isUnlockCard(bean.getResLayout())){
                                    //非解锁卡片
                                    cardBean2 = bean;
                                    break;
                                }
                            }

                            minCardXh = Integer.parseInt(cardBean1.getCardxh());
                            if(cardBean2 != null){
                                maxCardXh = Integer.parseInt(cardBean2.getCardxh());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    int scrollPos = -1;

                    if (items != null) {
                        List<CardInfoBean> repeatBeans = new ArrayList<>();
                        for (CardInfoBean cardBean : items) {
                            int cardxh = Integer.parseInt(cardBean.getCardxh());
                            if(cardxh >= minCardXh && cardxh <= maxCardXh){
                                //说明重复，跳过
                                continue;
                            }

                            // Each new card is marked with the text layout so onCardItemConvert
                            // routes it to setCardData. It also gets a copy of the page's totals,
                            // because setCardData reads total_cnt from the card itself.
                            cardBean.setResLayout(R.layout.item_card_zhuti_tm);
                            cardBean.setTotal_cnt(cardInfoBean.getTotal_cnt());
                            cardBean.setAd_unlock_cnt(cardInfoBean.getAd_unlock_cnt());
                            repeatBeans.add(cardBean);
                        }

                        // Prepending shifts every existing index, so the scroll target becomes the
                        // current index plus the number of cards added. For example, viewing index
                        // 3 with 10 cards prepended scrolls to 13, which keeps the same card in
                        // view.
                        if (isNext) {
                            mListData.addAll(repeatBeans);
                        } else {
                            mListData.addAll(0, repeatBeans);
                            scrollPos = mIntRecycCurrentIndex + repeatBeans.size();
                        }
                    }

                    // "1" adds an ad lock card and "2" adds a VIP lock card, and any other value
                    // adds none. The lock card gets the theme as its word and no card number.
                    String nextpage_locktype = cardInfoBean.getNextpage_locktype();
                    if ("1".equals(nextpage_locktype) || "2".equals(nextpage_locktype)) {
                        //锁
                        CardInfoBean lockCardInfoBean = new CardInfoBean();
                        lockCardInfoBean.setResLayout("1".equals(nextpage_locktype) ? R.layout.item_card_zhuti_ad : R.layout.item_card_zhuti_vip);
                        lockCardInfoBean.setTotal_cnt(cardInfoBean.getTotal_cnt());
                        lockCardInfoBean.setAd_unlock_cnt(cardInfoBean.getAd_unlock_cnt());
                        lockCardInfoBean.setWord(mStringZhuTi);
                        mListData.add(lockCardInfoBean);
                    }

                    mCardView.notifyDataSetChanged();

                    if (scrollPos >= 0) {
                        mCardView.scrollToPosition(scrollPos);
                    }

                    // Runs after the merge and the notify, so the callback can search mListData
                    // and scroll.
                    if (iSuccess != null) {
                        iSuccess.success();
                    }

                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(ZhuTiCardActivity.this, result);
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
     * One listener shared by the back button, both arrows and the card-number bar. All of them go
     * through onPageViewClick.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    private void onPageViewClick(View v) {
        // When mAntiShake.check reports the view, the click is dropped.
        if (mAntiShake.check(v)) {
            return;
        }
        int i = v.getId();
        if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.iv_last_card) {
            if (mCardView == null) return;
            mCardView.lastPage();

        } else if (i == R.id.iv_next_card) {
            if (mCardView == null) return;
            mCardView.nextPage();

        } else if (i == R.id.ll_show_cardxh_list) {
            // The picker needs positive totals, the preference key, and a titles list whose size
            // equals the total card count. Otherwise the tap does nothing.
            if (mIntTotalCnt <= 0 || mIntUnlockCnt <= 0) {
                return;
            }
            if (TextUtils.isEmpty(mStringCardXhKey)) return;

            if (mListLevelTitles != null && mListLevelTitles.size() > 0) {

                if (mListLevelTitles.size() != mIntTotalCnt) return;

                SharedPreferencesUtil cardXhSharedPrf = SharedPreferencesUtil.getInstance(this);
                // The saved card number is passed to the picker as its current selection.
                int cardXhSha = cardXhSharedPrf.getCardXh(mStringCardXhKey);

                final SelectLevelViewFloat selectLevelViewFloat = new SelectLevelViewFloat(ZhuTiCardActivity.this);
                selectLevelViewFloat.setData(mIntUnlockCnt, cardXhSha, mIntTotalCnt, mListLevelTitles, "选卡", new IOnBtnClick() {
                    @Override
                    public void onClick(final Object... os) {
                        if (os != null && os.length > 0) {
                            // os[0] is the chosen card number. If that card is already loaded, the
                            // code scrolls to it and closes the picker. Otherwise it clears the
                            // list and loads a page starting at that number, then scrolls to the
                            // card and closes the picker.
                            final int selectCardxh = (int) os[0];
                            if (mListData == null) {
                                FloatShowManager.getInstance().HideFC(selectLevelViewFloat);
                                return;
                            }
                            for (int i = 0; i < mListData.size(); i++) {
                                CardBean bean = mListData.get(i);
                                if (!CardUtil.isUnlockCard(bean.getResLayout())) {
                                    String cardxh = bean.getCardxh();
                                    if (("" + selectCardxh).equals(cardxh)) {
                                        //说明在当前队列中，无需重新加载数据
                                        mCardView.scrollToPosition(i);
                                        FloatShowManager.getInstance().HideFC(selectLevelViewFloat);
                                        return;
                                    }
                                }
                            }

                            //清空列表重新加载
                            if (mBooleanIsGetCardData) return;
                            // With the list cleared, getCardData's duplicate bounds stay -1, so
                            // the whole new page is kept. It is appended because isNext is true.
                            mListData.clear();
                            mCardView.notifyDataSetChanged();
                            getCardData(selectCardxh, true, new ISuccess() {
                                @Override
                                public void success() {
                                    int scrollPos = -1;
                                    for (int i = 0; i < mListData.size(); i++) {
                                        CardBean bean = mListData.get(i);
                                        String cardxh = bean.getCardxh();
                                        if (("" + selectCardxh).equals(cardxh)) {
                                            scrollPos = i;
                                            break;
                                        }
                                    }

                                    if (scrollPos >= 0) {
                                        mCardView.scrollToPosition(scrollPos);
                                    }
                                    FloatShowManager.getInstance().HideFC(selectLevelViewFloat);
                                }
                            });
                        } else {
                            FloatShowManager.getInstance().HideFC(selectLevelViewFloat);
                        }
                    }
                });
                // Shows the picker through FloatShowManager. Every branch of the click handler
                // above hides it again through the same manager, except the one that ignores the
                // tap while a page request is running.
                FloatShowManager.getInstance().ShowFC(ZhuTiCardActivity.this, selectLevelViewFloat);
            }

        }
    }
}
