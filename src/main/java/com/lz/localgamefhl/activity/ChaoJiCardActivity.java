/*
 * Shows a swipeable deck of puzzle cards for one cjid: each card splits a line into character
 * cells at punctuation, blanks the row or rows holding the card's keywords, and lets the user
 * reveal the answer, open a detail page or toggle a collection mark. Cards arrive a page at a time
 * from a form POST keyed by cjid and card number. getCardData merges each page into mListData,
 * prepending or appending and skipping numbers already held, and appends an ad or VIP unlock card
 * when the response marks the next page locked. The CardView callback binds each item by its
 * layout id and saves the current card number so a later visit resumes there. One in-flight flag
 * serialises page requests, and collection state is read and written on a thread pool with UI
 * updates posted back to the main thread.
 */
package com.lz.localgamefhl.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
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
import com.lz.localgamefhl.view.SelectLevelViewFloat;
import com.lz.localgamefhl.view.TextMidBlodTextView;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 超级卡片页面
 */
public class ChaoJiCardActivity extends BaseActivity {

    private CardView mCardView;
    /**
     * Content cards in the order the server pages gave them, with ad or VIP unlock cards appended
     * after them whenever a response reports the next page as locked; the adapter renders this
     * same list instance.
     */
    private List<CardBean> mListData;
    private ImageView mImageLast, mImageNext;
    private FrameLayout mFrameFloat;
    /**
     * The card-number key is built per cjid in initView, so each cjid keeps its own saved position
     * in shared preferences.
     */
    private String mStringCardXhKey, mStringCjId;//存储数据的key
    private String mStringWords1, mStringWords2;//关键字
    /**
     * Single-flight guard for getCardData: set before the POST and cleared in both callbacks, so a
     * second page request made while one is pending is silently dropped.
     */
    private boolean mBooleanIsGetCardData;
    /**
     * Set only by the card picker and read-and-reset at the start of getCardData, so it affects
     * only the next request that gets past the in-flight guard.
     */
    private boolean mBooleanClearOnLoad;//下一次加载成功时先清空列表
    /**
     * Both are refreshed from every successful page response; the card picker refuses to open
     * unless both are above zero.
     */
    private int mIntTotalCnt, mIntUnlockCnt;//总卡片数量
    /**
     * Filled by getAllTitleData; the picker opens only when this list has exactly mIntTotalCnt
     * entries.
     */
    private List<LevelTitlesBean.ItemsBean> mListLevelTitles;//所有标题数据
    /**
     * Picked once per activity; initView uses it for the top images and setCardData for each
     * card's background, so all cards share one look.
     */
    private int mIntTheme;//顶部主题id

    /**
     * Updated on every position change; getCardData adds the prepended count to it to keep the
     * user on the same card after an earlier page is inserted in front.
     */
    private int mIntRecycCurrentIndex;//当前页面的索引

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chaoji_card);

        initView();
    }

    /**
     * Reads the intent extras, wires the buttons and the card adapter, then starts two requests:
     * the page around the saved card number and the title list.
     */
    private void initView() {
        // The branches below handle 0, 1 and any other value, so the visible theme depends only on
        // whether the random value is 0, 1 or something else.
        mIntTheme = RandomUtils.getRandom(0, 2);

        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);

        // The extra keys are used exactly as spelled here; they must match the keys the launching
        // screen writes.
        mStringWords1 = getIntent().getStringExtra("wrods1");
        mStringWords2 = getIntent().getStringExtra("wrods2");
        mStringCjId = getIntent().getStringExtra("cjid");

        // Without a cjid, no request or preference key can be built, so the activity closes before
        // any view is wired.
        if (TextUtils.isEmpty(mStringCjId)) {
            finish();
            return;
        }

        ImageView imageView1 = findViewById(R.id.iv_top_theme_pic1);
        ImageView imageView2 = findViewById(R.id.iv_top_theme_pic2);

        // Hidden by default; only theme 0 shows the second top image.
        imageView2.setVisibility(View.GONE);

        if (mIntTheme == 0) {
            imageView1.setImageResource(R.mipmap.card_topbg_1);
            imageView2.setVisibility(View.VISIBLE);
        } else if (mIntTheme == 1) {
            imageView1.setImageResource(R.mipmap.card_topbg_3);
            imageView2.setVisibility(View.GONE);
        } else {
            imageView1.setImageResource(R.mipmap.card_topbg_3);
            imageView2.setVisibility(View.GONE);
        }

        //返回按钮的点击事件
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);

        mFrameFloat = findViewById(R.id.fl_float);

        findViewById(R.id.ll_show_cardxh_list).setOnClickListener(mClickListener);

        mImageLast = findViewById(R.id.iv_last_card);
        mImageNext = findViewById(R.id.iv_next_card);

        mImageLast.setOnClickListener(mClickListener);
        mImageNext.setOnClickListener(mClickListener);

        // Example: cjid "7" gives the key "key_cardxh_cj_7", used both to save and to restore the
        // current card number.
        mStringCardXhKey = "key_cardxh_cj_" + mStringCjId;
        mCardView = findViewById(R.id.card_view);
        mListData = new ArrayList<>();

        // Order matters only as the set of layouts the CardView may inflate; each CardBean carries
        // one of these ids and onCardItemConvert dispatches on it.
        int[] layoutIds = new int[]{R.layout.item_card_chaoji_tm, R.layout.item_card_chaoji_ad, R.layout.item_card_chaoji_vip};
        // The anonymous OnItemStatusChange binds items, tracks the visible position and turns edge
        // scrolling into page loads via getCardData.
        mCardView.setAdapter(layoutIds, mListData, new OnItemStatusChange() {
            @Override
            protected void onCardItemConvert(ViewHolder holder, CardBean cardBean, int position) {
                // Unlock cards are created in getCardData with only a layout id and counts, so
                // only the question layout reads the card's content fields.
                int resLayout = cardBean.getResLayout();

                if (resLayout == R.layout.item_card_chaoji_tm) {
                    //试卷数据
                    setCardData(holder, (CardInfoBean) cardBean, position);
                } else if(resLayout==R.layout.item_card_chaoji_ad){
                    //看广告解锁
                    setAdCardData(holder,(CardInfoBean) cardBean,position);
                }else if(resLayout==R.layout.item_card_chaoji_vip){
                    //VIP解锁
                    setVipCardData(holder,(CardInfoBean) cardBean,position);
                }
            }

            @Override
            public void onItemPositionChanged(int pos, boolean isLockView) {
                super.onItemPositionChanged(pos, isLockView);

                // Stored before anything else so that a previous-page load started from here can
                // offset from the card the user was actually on.
                mIntRecycCurrentIndex = pos;

                // The card number is saved for every card but an ad or VIP unlock card, which has
                // none. The holder may not be laid out yet, which is why it can be null.
                if (!isLockView && mListData != null && mListData.size() > pos) {
                    // Persisting here is what lets initView reopen on this card next time; the
                    // parse relies on content cards always having a numeric card number.
                    SharedPreferencesUtil.getInstance(ChaoJiCardActivity.this)
                            .setCardXh(mStringCardXhKey, Integer.parseInt(mListData.get(pos).getCardxh()));

                    try {
                        //有可能会会返回null
                        RecyclerView.ViewHolder holderF = mCardView.getmRecyclerView().findViewHolderForAdapterPosition(pos);
                        if (holderF != null){
                            View itemView = holderF.itemView;
                            setCollectStatus((CardInfoBean) mListData.get(pos), itemView);
                        }
                    } catch (Exception e){}
                }

                // Arrows dim to 0.35 alpha at the ends: position 0 dims the back arrow, and with 5
                // items position 4 dims the forward arrow.
                if(pos==0){
                    mImageLast.setAlpha(0.35f);
                } else {
                    mImageLast.setAlpha(1.0f);
                }

                if(mListData!=null&&mListData.size()>0&&pos==mListData.size()-1){
                    mImageNext.setAlpha(0.35f);
                } else {
                    mImageNext.setAlpha(1.0f);
                }
            }

            // Scrolling past the start asks for an earlier page; getCardData prepends the result
            // and scrolls to keep the current card in view.
            @Override
            public void onLoadLastPage(int loadPage) {
                super.onLoadLastPage(loadPage);

                //上一页
                getCardData(loadPage, false, null);
            }

            // Scrolling past the end asks for a later page, which getCardData appends after
            // removing a trailing unlock card.
            @Override
            public void onLoadNextPage(int loadPage) {
                super.onLoadNextPage(loadPage);

                //下一页
                getCardData(loadPage, true, null);
            }
        });


        // The saved card number seeds the first request, so the first page the server returns is
        // the one around where the user left off.
        final int cardXh = SharedPreferencesUtil.getInstance(this).getCardXh(mStringCardXhKey);
        // The callback runs only after a successful load; if the saved number is not in the
        // returned page, pos stays -1 and the deck stays at its start.
        getCardData(cardXh, true, new ISuccess() {
            @Override
            public void success() {
                //获取到目标是哪一条数据
                int pos = -1;

                for (int i = 0; i < mListData.size(); i++) {
                    String cardxh = mListData.get(i).getCardxh();

                    // Card numbers are held as strings, so the int is turned into a string for the
                    // comparison, e.g. 12 matches "12".
                    if (("" + cardXh).equals(cardxh)) {
                        pos = i;
                        break;
                    }
                }

                if (pos >= 0) {
                    //跳转到对应的地方
                    mCardView.scrollToPosition(pos);
                }
            }
        });
        // Runs alongside the page request; the picker checks this list before opening, so until it
        // arrives the card list button does nothing.
        getAllTitleData();//获得所有标题数据
    }

    /**
     * 获取所有的关卡标题
     */
    private void getAllTitleData() {
        // Fetches the title list for this cjid. On status 0 the items replace mListLevelTitles;
        // other statuses go to RequestFailStausUtil, and a network failure only shows a toast.
        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("action", "queryChaojiCardTitles");
        bodyParams.put("cjid", mStringCjId);

        HttpUtil.getInstance().postFormRequest(this, "https://app.example//miniapp/fhl/fhl.ashx", bodyParams, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                LevelTitlesBean levelTitlesBean = mGson.fromJson(result, LevelTitlesBean.class);
                // Status 0 is taken as success here, as in every other response handler in this
                // class.
                if(levelTitlesBean.getStatus()==0){
                    mListLevelTitles = levelTitlesBean.getItems();
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(ChaoJiCardActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                ToastUtils.showShortToast("请检查当前网络");
            }
        });
    }

    /**
     * 设置数据吧
     *
     * @param holder
     * @param cardBean
     * @param pos
     */
    @SuppressLint("SetTextI18n")
    private void setCardData(final ViewHolder holder, final CardInfoBean cardBean, final int pos) {
        //关键字
        TextView tv_words1 = holder.getView(R.id.tv_cj_words1);
        // Binds a question card: stacked keyword labels, number and total, the puzzle line split
        // into cell rows with keyword rows blanked, title, author, the sentence list, and the
        // learn, reveal and collect buttons.
        TextView tv_words2 = holder.getView(R.id.tv_cj_words2);
        String word1 = "";
        String word2 = "";
        // Each keyword is stacked one character per line, e.g. "ab" becomes "a\nb"; an empty
        // keyword clears the label so a recycled holder shows no old text.
        if (!TextUtils.isEmpty(mStringWords1)) {
            for (int i = 0; i < mStringWords1.length(); i++) {
                char c = mStringWords1.charAt(i);
                word1 = (i == 0) ? c + "" : word1 + "\n" + c;
            }

            tv_words1.setText(word1);
        } else {
            tv_words1.setText("");
        }

        if (!TextUtils.isEmpty(mStringWords2)) {
            for (int i = 0; i < mStringWords2.length(); i++) {
                char c = mStringWords2.charAt(i);
                word2 = (i == 0) ? c + "" : word2 + "\n" + c;
            }

            tv_words2.setText(word2);
        } else {
            tv_words2.setText("");
        }

        //编号名字
        TextView tv_cardxh = holder.getView(R.id.tv_cardxh);
        String card_xh_str = cardBean.getCardxh();
        // Server fields arrive URL-encoded; empty or null values become "" instead of being
        // decoded.
        tv_cardxh.setText(TextUtils.isEmpty(card_xh_str) ? "" : URLDecoder.decode(card_xh_str));

        //总数量
        TextView tv_total_cnt = holder.getView(R.id.tv_total_cnt);
        String total_cnt_str = cardBean.getTotal_cnt();
        // Shown as a suffix after the card number, e.g. a total of "30" renders as "/30".
        tv_total_cnt.setText("/" + (TextUtils.isEmpty(total_cnt_str) ? "" : URLDecoder.decode(total_cnt_str)));


        LinearLayout ll_timain_container = holder.getView(R.id.ll_timain_container);
        // Rows left from an earlier binding of this recycled holder are hidden first; the loop
        // below makes visible only as many as this card needs.
        int childCount = ll_timain_container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ll_timain_container.getChildAt(i).setVisibility(View.GONE);
        }

        String timian = TextUtils.isEmpty(cardBean.getTimian()) ? "" : URLDecoder.decode(cardBean.getTimian());
        List<String> segments = new ArrayList<>();
        //按标点拆分题面
        String str = "";
        // Splits at each Unicode punctuation character and drops it, e.g. "ab,cd." gives
        // ["ab","cd"]; two punctuation marks in a row add an empty segment.
        char[] chars = timian.toCharArray();
        for(int i=0;i<chars.length;i++){
            char c = chars[i];
            if(Pattern.matches("\\p{P}", c + "")){
                segments.add(str);
                str = "";
            } else {
                str = str + c;
            }
        }
        // Keeps the tail when the text does not end in punctuation, e.g. "ab,cd" still yields
        // "cd".
        if(!TextUtils.isEmpty(str)){
            segments.add(str);
        }

        List<LinearLayout> segmentsLinear = new ArrayList<>();
        for (int i=0;i<segments.size();i++){
            LinearLayout linearLayout;
            // Existing rows are reused by index and only missing ones are created, so rebinding
            // the same holder does not keep adding views.
            if(i<childCount){
                linearLayout = (LinearLayout) ll_timain_container.getChildAt(i);
            } else {
                linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ll_timain_container.addView(linearLayout, layoutParams);
            }

            linearLayout.setVisibility(View.VISIBLE);
            // The cast holds because every row is a child of a LinearLayout, created here or
            // inflated into ll_timain_container.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
            lp.bottomMargin = ScreenUtils.getFitScreenSizeDp2Px(this, 4);
            lp.topMargin = ScreenUtils.getFitScreenSizeDp2Px(this, 5);
            linearLayout.setLayoutParams(lp);
            segmentsLinear.add(linearLayout);

            // Cells from a longer earlier segment are hidden, so after the next loop exactly the
            // first length-of-segment cells are visible.
            int childCount1 = linearLayout.getChildCount();
            for(int j=0;j<childCount1;j++){
                linearLayout.getChildAt(j).setVisibility(View.GONE);
            }

            char[] chars1 = segments.get(i).toCharArray();
            // One cell per character; a new cell is a vertical LinearLayout holding a text view
            // over a short underline.
            for(int k=0;k<chars1.length;k++){
                LinearLayout linearLayout1;
                if(k<childCount1){
                    linearLayout1 = (LinearLayout) linearLayout.getChildAt(k);
                } else {
                    linearLayout1 = new LinearLayout(this);
                    linearLayout1.setOrientation(LinearLayout.VERTICAL);
                    linearLayout1.setGravity(Gravity.CENTER);

                    LinearLayout.LayoutParams layoutParams_lin = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dp2px(this, 43));
                    TextMidBlodTextView textView = new TextMidBlodTextView(this);
                    textView.setGravity(Gravity.CENTER);
                    // These fixed ids are how the blanking and reveal code below finds the text
                    // and the underline inside any cell.
                    textView.setId(R.id.grid_text);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dp2px(this, 28));
                    linearLayout1.addView(textView, layoutParams_lin);

                    View viewLine = new View(this);
                    viewLine.setId(R.id.grid_line);

                    LinearLayout.LayoutParams layoutParams_view = new LinearLayout.LayoutParams(ScreenUtils.getFitScreenSizeDp2Px(this, 22), ScreenUtils.getFitScreenSizeDp2Px(this, 2));
                    viewLine.setBackgroundColor(Color.parseColor("#d3b8a0"));
                    linearLayout1.addView(viewLine, layoutParams_view);

                    linearLayout.addView(linearLayout1, new LinearLayout.LayoutParams(ScreenUtils.getFitScreenSizeDp2Px(this, 32), ViewGroup.LayoutParams.WRAP_CONTENT));
                }

                linearLayout1.setVisibility(View.VISIBLE);
            }
        }

        //设置灵牌数据
        String lingpai_words1 = cardBean.getWord1();
        String lingpai_words1_str = TextUtils.isEmpty(lingpai_words1) ? "" : URLDecoder.decode(lingpai_words1);

        String lingpai_words2 = cardBean.getWord2();
        String lingpai_words2_str = TextUtils.isEmpty(lingpai_words2) ? "" : URLDecoder.decode(lingpai_words2);

        // Holds zero, one or two decoded keywords; every blanking, colouring and highlighting step
        // below searches for these strings.
        final List<String> listAllLingPai = new ArrayList<>();//所有的关键字
        if (!TextUtils.isEmpty(lingpai_words1_str)) {
            listAllLingPai.add(lingpai_words1_str);
        }

        if (!TextUtils.isEmpty(lingpai_words2_str)) {
            listAllLingPai.add(lingpai_words2_str);
        }

        // Filled while walking rows from last to first, so index 0 is the lowest matching row and
        // index 1 the one above it.
        final List<LinearLayout> listKongBaiLinear = new ArrayList<>();
        final List<String> kongbaiSegment = new ArrayList<>();
        LinearLayout kongBaiLinear = null;
        int bianseColor1 = Color.parseColor("#a93d2c");
        int bianseColor2 = Color.parseColor("#a93d2c");
        String kongbaiLineString = "";
        //默认只有一行，挖出两行来的
        for(int i=segmentsLinear.size()-1;i>=0;i--){
            String segmentStr = segments.get(i);
            LinearLayout segLinear = segmentsLinear.get(i);
            boolean contain = false;
            for(String s:listAllLingPai){
                if(segmentStr.contains(s)){
                    contain = true;
                    break;
                }
            }
            if(contain){
                //包含灵牌关键字，需要挖空
                listKongBaiLinear.add(segLinear);
                kongbaiSegment.add(segmentStr);
                kongBaiLinear = segLinear;
                kongbaiLineString = segmentStr;
            }

            // Only visible cells are touched, and cell k pairs with character k, which relies on
            // the first cells matching the segment length as set up above.
            for(int k=0;k<segLinear.getChildCount();k++){
                LinearLayout linearLayout = (LinearLayout) segLinear.getChildAt(k);
                if(linearLayout.getVisibility()==View.VISIBLE){
                    TextView textView = linearLayout.findViewById(R.id.grid_text);
                    View grid_line = linearLayout.findViewById(R.id.grid_line);
                    if(contain) {
                        textView.setText("");
                        grid_line.setVisibility(View.VISIBLE);
                    } else {
                        textView.setText(segmentStr.charAt(k)+"");
                        textView.setTextColor(Color.parseColor("#1a1817"));
                        grid_line.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        // With two or more keyword rows, only one stays blank and the others are shown with their
        // keyword characters coloured as hints.
        if(listKongBaiLinear.size()>1){
            String gsid = cardBean.getGsid();
            int selColum = 0;

            // gsid parity picks which row stays blank: gsid "8" gives 0 (the lowest matching row),
            // gsid "7" gives 1 (the row above it). With no gsid, 0 is used.
            if(!TextUtils.isEmpty(gsid)){
                int index = Integer.parseInt(gsid);
                selColum = index%2==0?0:1;
            }

            for(int i=listKongBaiLinear.size()-1;i>=0;i--){
                String kongbaiStr = kongbaiSegment.get(i);
                // contain now means this row stays blank; any row at index 2 or above is never the
                // one chosen, so it is always revealed.
                boolean contain = selColum==i;

                LinearLayout linearLayout = listKongBaiLinear.get(i);
                List<Integer> listIntKongbai = new ArrayList<>();
                if(!contain){
                    //不包含，针对不同的时间进行遍历
                    for(String s:listAllLingPai){
                        if(!kongbaiStr.contains(s)){
                            continue;
                        }

                        // Only the first occurrence of each keyword is marked, e.g. row "abcde"
                        // with keywords "bc" and "e" gives indices [1,2,4].
                        int indexOf = kongbaiStr.indexOf(s);
                        for(int k=indexOf;k<indexOf+s.length();k++){
                            if(!listIntKongbai.contains(k)){
                                listIntKongbai.add(k);
                            }
                        }
                    }
                }

                for(int k=0;k<linearLayout.getChildCount();k++){
                    LinearLayout linearLayout2 = (LinearLayout) linearLayout.getChildAt(k);
                    if(linearLayout2.getVisibility()==View.VISIBLE){
                        TextView textView = linearLayout2.findViewById(R.id.grid_text);
                        View grid_line = linearLayout2.findViewById(R.id.grid_line);
                        if(contain) {
                            textView.setText("");
                            grid_line.setVisibility(View.VISIBLE);
                            // The blank row chosen here replaces the topmost one picked earlier,
                            // so the reveal button and the sentence scroll target this row.
                            kongBaiLinear = linearLayout;
                            kongbaiLineString = kongbaiStr;
                        } else {
                            textView.setText(kongbaiStr.charAt(k)+"");
                            // Characters at keyword indices take the highlight colour; all others
                            // are reset to the body colour because the cell may carry a colour
                            // from an earlier binding.
                            if(listIntKongbai.contains(k)){
                                //说明这里应该使用不同的颜色
                                if(i==0){
                                    textView.setTextColor(bianseColor2);
                                } else {
                                    textView.setTextColor(bianseColor1);
                                }
                            } else {
                                textView.setTextColor(Color.parseColor("#1a1817"));
                            }

                            grid_line.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        }

        // Captured as final for the reveal listener, after the multi-row pass may have changed
        // which row is blank.
        final String finalKongbaiLineString = kongbaiLineString;

        //收藏按钮点击事件
        setCollectStatus(cardBean, holder.getConvertView());

        //初出茅庐puji
        LinearLayout ll_chuchu = holder.getView(R.id.ll_chuchu);
        // Hidden on every bind and shown only by the reveal click, so a recycled holder starts in
        // the unanswered state.
        ll_chuchu.setVisibility(View.GONE);

        //标题
        TextView tv_title = holder.getView(R.id.tv_title);
        // Uniform auto-size lets long titles shrink between 5 and 18 screen-fitted dp, stepping by
        // 1 px, instead of wrapping.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(tv_title, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_title,
                ScreenUtils.getFitScreenSizeDp2Px(this, 5), ScreenUtils.getFitScreenSizeDp2Px(this, 18), 1, TypedValue.COMPLEX_UNIT_PX);
        String title = TextUtils.isEmpty(cardBean.getTitle()) ? "" : URLDecoder.decode(cardBean.getTitle());
        tv_title.setText(title);

        //作者
        TextView tv_author = holder.getView(R.id.tv_author);
        String chaodai = cardBean.getChaodai();
        // Builds "[dynasty] author", e.g. both fields present give "[X] Y"; with one missing only
        // the other part shows, and with both missing the label is empty.
        String chaostr = TextUtils.isEmpty(chaodai) ? "" : "[" + URLDecoder.decode(chaodai) + "] ";

        String author = cardBean.getAuthor();
        chaostr = TextUtils.isEmpty(author) ? chaostr : chaostr + URLDecoder.decode(author);
        tv_author.setText(chaostr);

        //加载正文列表的数据
        List<String> listJuZi = new ArrayList<>();
        String zhengwen_str = TextUtils.isEmpty(cardBean.getZhengwen()) ? "" : URLDecoder.decode(cardBean.getZhengwen());
        String juzi = "";
        int juziindex = 0;
        // Groups the body into items of two punctuation marks each, keeping the marks, e.g.
        // "ab,cd.ef" gives ["ab,cd.", "ef"].
        for (char c : zhengwen_str.toCharArray()) {
            juzi = juzi + c;
            if(Pattern.matches("\\p{P}", c + "")){
                ++juziindex;
                if (juziindex == 2) {
                    //已经两个句号了
                    listJuZi.add(juzi);
                    juzi = "";
                    juziindex = 0;
                }
            }
        }

        if (!TextUtils.isEmpty(juzi)) {
            listJuZi.add(juzi);
        }

        // A punctuation-normalised copy of the puzzle line, handed to the detail page opened by
        // the learn button.
        final String formatTiMain = TextFormatUtil.replaceAllBiaoDian(timian);

        RecyclerView recyclerView = holder.getView(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(ChaoJiCardActivity.this));
        //设置正文列表
        CommonAdapter<String> zhengwenAdapter = new CommonAdapter<String>(ChaoJiCardActivity.this, R.layout.item_card_zhuti_zhengwen_juzi, listJuZi) {
            @Override
            protected void convert(ViewHolder viewHolder, String juzi, int pos) {
                TextView tv = viewHolder.getView(R.id.tv_juzi);

                SpannableStringBuilder style = new SpannableStringBuilder(juzi);

                List<String> listColor = new ArrayList<>();
                int lastspos = -1;
                // Orders ranges by start for two keywords: the first match always goes to the
                // front; a second is appended if it starts at or after the first, otherwise
                // inserted in front.
                for (int i = 0; i < listAllLingPai.size(); i++) {
                    String str = listAllLingPai.get(i);
                    int spos = -1;
                    if ((spos = juzi.indexOf(str)) >= 0) {
                        //包含
                        int len = str.length();
                        int epos = spos + len;
                        String star_end_str = "" + spos + "_" + epos;

                        // Example: keyword A found at 5 gives ["5_10"]; keyword B found at 2 then
                        // goes to the front, giving ["2_4","5_10"], so index 0 is the earlier
                        // range.
                        if(lastspos>=0&&(lastspos<0||lastspos<=spos)) {
                            listColor.add(star_end_str);
                        } else {
                            listColor.add(0, star_end_str);
                            lastspos = spos;
                        }
                    }
                }

                if (listColor.size() > 0) {
                    for(int i=0;i<listColor.size();i++){
                        // The first range gets bianseColor1 and later ones bianseColor2; ranges
                        // are stored as "start_end" strings and split back into span bounds.
                        int color = i==0?bianseColor1:bianseColor2;

                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                        String[] s = listColor.get(i).split("_");
                        style.setSpan(colorSpan, Integer.parseInt(s[0]), Integer.parseInt(s[1]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                tv.setText(style);
            }
        };
        recyclerView.setAdapter(zhengwenAdapter);

        // Points at the last sentence containing the blank row, so the list opens near the context
        // of the hidden line.
        int scroll_pos = 0;
        if (!TextUtils.isEmpty(kongbaiLineString)) {
            //包含空白的字符串
            for (int i = 0; i < listJuZi.size(); i++) {
                String s = listJuZi.get(i);

                if (s.contains(kongbaiLineString)) {
                    scroll_pos = i;
                }
            }
        }

        // Scrolls one item above the match, clamped at 0: a match at item 3 scrolls to 2, a match
        // at 0 stays at 0.
        recyclerView.scrollToPosition((scroll_pos - 1) < 0 ? 0 : (scroll_pos - 1));
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);


        final String gsid = cardBean.getGsid();
        TextView tv_btn = holder.getView(R.id.tv_learn);
        // Opens the detail page with the keywords, formatted puzzle line, title and current
        // collection flag; needBackCollectionResult is set to true on every launch.
        tv_btn.setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                Intent intent = new Intent(ChaoJiCardActivity.this, GSDetailActivity.class);
                intent.putExtra("gsid", gsid);//gsid
                intent.putStringArrayListExtra("lingpai_words", (ArrayList<String>) listAllLingPai);//需要连接的关键字
                intent.putExtra("timian", formatTiMain);
                intent.putExtra("title",title);
                intent.putExtra("isCollection",cardBean.isCollection());
                intent.putExtra("needBackCollectionResult", true);//这个标记，说明处理返回数据

                startActivity(intent);
            }
        });


        // Everything the reveal click hides or moves is reset here, so a recycled holder shows the
        // unanswered layout until the card's own flag says otherwise.
        View view_top_grap = holder.getView(R.id.view_top_grap);
        view_top_grap.setVisibility(View.VISIBLE);

        //将所有的View恢复原样
        ImageView iv_img_bg = holder.getView(R.id.iv_img_bg);
        // The reveal animation moves this image down; without the reset a recycled holder would
        // keep the shifted position.
        iv_img_bg.setTranslationY(0);

        if(this.mIntTheme==0){
            iv_img_bg.setImageResource(R.mipmap.card_bg_4);
        } else if(this.mIntTheme==1){
            iv_img_bg.setImageResource(R.mipmap.card_bg_5);
        } else {
            iv_img_bg.setImageResource(R.mipmap.card_bg_3);
        }

        FrameLayout fl_see_answer_page = holder.getView(R.id.fl_see_answer_page);
        fl_see_answer_page.setVisibility(View.VISIBLE);

        // Final copies let the reveal listener reach views and state from this binding; the
        // listener is replaced each time the holder is bound.
        final View viewTo = view_top_grap;
        final ImageView imageView2 = iv_img_bg;
        final FrameLayout finalFl_see_answer_page = fl_see_answer_page;
        final LinearLayout finalChuChuLinear = ll_chuchu;//需要动画的页面
        final LinearLayout finalKongBaiLinear = kongBaiLinear;
        final int finalBianseColor1 = bianseColor1;
        final int finalBianseColor2 = bianseColor2;
        final List<LinearLayout> listLinear = segmentsLinear;
        TextView tv_see_answer = holder.getView(R.id.tv_see_answer);
        tv_see_answer.setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                // Does nothing when no row was blanked, e.g. when no keyword occurs in the puzzle
                // line.
                if(finalKongBaiLinear==null||TextUtils.isEmpty(finalKongbaiLineString)){
                    return;
                }

                //是否包含灵牌关键字
                List<Integer> listIntKongbai = new ArrayList<>();
                // Collects the indices covered by each keyword's first occurrence in the blank
                // row, without duplicates.
                for (String s : listAllLingPai) {
                    int index = finalKongbaiLineString.indexOf(s);
                    if (index >= 0) {
                        for (int i = index; i < (index + s.length()); i++) {
                            if(!listIntKongbai.contains(i)){
                                listIntKongbai.add(i);
                            }
                        }
                    }
                }

                // Sorting makes indexOf(k) == 0 mean the earliest keyword character in the row,
                // which alone gets the first colour below.
                Collections.sort(listIntKongbai);

                for(int k=0;k<finalKongBaiLinear.getChildCount();k++){
                    LinearLayout linearLayout = (LinearLayout) finalKongBaiLinear.getChildAt(k);
                    if(linearLayout.getVisibility()==View.VISIBLE) {
                        TextView tv = linearLayout.findViewById(R.id.grid_text);
                        tv.setText("" + finalKongbaiLineString.charAt(k));
                        if (listIntKongbai.contains(k)) {
                            //包含灵牌,需要变色
                            if(listKongBaiLinear.size()>1&&finalKongBaiLinear!=listLinear.get(0)){
                                //两行的时候，只有第一行可以进行修改
                                tv.setTextColor(finalBianseColor2);
                            } else {
                                // Single blank row, or the blank row is the first puzzle row: the
                                // earliest keyword character gets bianseColor1 and the rest
                                // bianseColor2; otherwise every keyword character takes
                                // bianseColor2.
                                if (listIntKongbai.indexOf(k) == 0) {
                                    tv.setTextColor(finalBianseColor1);
                                } else {
                                    tv.setTextColor(finalBianseColor2);
                                }
                            }
                        } else {
                            tv.setTextColor(Color.parseColor("#1a1817"));
                        }
                    }
                }

                // Kept on the card object so that rebinding the card replays the reveal through
                // performClick at the end of setCardData.
                cardBean.setShowAnswer(true);//已经查看答案
                finalFl_see_answer_page.setVisibility(View.GONE);
                viewTo.setVisibility(View.GONE);

                finalChuChuLinear.setVisibility(View.VISIBLE);
                // Fades the hidden panel in while it slides up from 50 screen-fitted dp below its
                // place, over 300 ms.
                YoYo.with(new BaseViewAnimator() {
                    @Override
                    public void prepare(View target) {
                        int offy = ScreenUtils.getFitScreenSizeDp2Px(ChaoJiCardActivity.this, 50);
                        getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "alpha", 0, 1), ObjectAnimator.ofFloat(target, "translationY", offy, 0));
                    }
                }).duration(300).playOn(finalChuChuLinear);

                // Pushes the background image 162 screen-fitted dp down over 300 ms; setCardData
                // resets this translation on the next bind.
                YoYo.with(new BaseViewAnimator() {
                    @Override
                    public void prepare(View target) {
                        int offy = ScreenUtils.getFitScreenSizeDp2Px(ChaoJiCardActivity.this, 162);
                        getAnimatorAgent().play(ObjectAnimator.ofFloat(target, "translationY", offy));
                    }
                }).duration(300).playOn(imageView2);
            }
        });

        //判断是否需要直接点击查看答案
        if(cardBean.isShowAnswer()){
            // Rebinding a card that was already answered reveals it again at once, because the
            // bind above always starts from the hidden layout.
            tv_see_answer.performClick();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Nothing to refresh before the first page has loaded or while CardView reports no current
        // position.
        if(mListData==null||mCardView==null||mListData.size()<=0||mCardView.getmIntCurrentPositon()<0){
            return;
        }

        try {
            //有可能句柄是拿不到的
            int currentPos = mCardView.getmIntCurrentPositon();
            // The holder can be null when the current item is not laid out; then the badge is
            // refreshed on the next position change or bind.
            RecyclerView.ViewHolder holder = mCardView.getmRecyclerView().findViewHolderForAdapterPosition(currentPos);
            if(holder!=null){
                View convertView = holder.itemView;
                setCollectStatus((CardInfoBean) mListData.get(currentPos), convertView);
            }
        } catch (Exception e){}
    }

    /**
     * 设置是否收藏
     *
     * @param cardBean
     * @param convertView
     */
    private void setCollectStatus(final CardInfoBean cardBean, final View convertView) {
        // Loads the collection state off the main thread, draws the badge, then installs a toggle;
        // the Runnable's gsHasCollection field is the state both the badge and the toggle read.
        if (cardBean == null || convertView == null) {
            return;
        }

        String gsid = cardBean.getGsid();

        final FrameLayout fl_sc = convertView.findViewById(R.id.fl_sc);
        final TextView tv_sc = convertView.findViewById(R.id.tv_sc);
        final ImageView iv_sc_icon = convertView.findViewById(R.id.iv_sc_icon);

        // The lookup result is also written into the card so later reads such as the learn button
        // intent see it.
        ThreadPoolUtils.execute(new Runnable() {
            private boolean gsHasCollection;

            @Override
            public void run() {
                gsHasCollection = DbService.getInstance().hasCollectGS(ChaoJiCardActivity.this, gsid);
                cardBean.setCollection(gsHasCollection);

                // View updates are posted to the main thread; the click listener is installed only
                // after the first lookup finishes, so early taps do nothing.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        iv_sc_icon.setImageResource(gsHasCollection ? R.mipmap.card_top_sced : R.mipmap.card_top_sc);
                        tv_sc.setText(gsHasCollection ? "已\n收\n藏" : "收\n藏");
                        tv_sc.setTextColor(Color.parseColor(gsHasCollection ? "#80c79263" : "#b38a66"));

                        fl_sc.setOnClickListener(new CustClickListener() {
                            @Override
                            protected void onViewClick(View v) {
                                //点击添加收藏
                                ThreadPoolUtils.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Toggles from the last known state; the field and the
                                        // card change only when the CollectionUtils call reports
                                        // success, so a failure leaves the badge as it was.
                                        if (gsHasCollection) {
                                            //取消收藏
                                            boolean success = CollectionUtils.getInstance().removeCollect(ChaoJiCardActivity.this, gsid);
                                            if (success) {
                                                gsHasCollection = false;
                                                cardBean.setCollection(gsHasCollection);
                                            }

                                            if (success && iv_sc_icon != null) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        iv_sc_icon.setImageResource(R.mipmap.card_top_sc);
                                                        tv_sc.setText("收\n藏");
                                                        tv_sc.setTextColor(Color.parseColor("#b38a66"));
                                                    }
                                                });
                                            }
                                        } else {
                                            //添加收藏,需要另外的处理
                                            boolean success = CollectionUtils.getInstance().addCollect(ChaoJiCardActivity.this, CardUtil.chageCardToGsBean(cardBean));
                                            // The card is converted by CardUtil before storing; on
                                            // success the badge switches to the collected image
                                            // and text.
                                            if (success) {
                                                gsHasCollection = true;
                                                cardBean.setCollection(gsHasCollection);
                                            }

                                            if (success && iv_sc_icon != null) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        iv_sc_icon.setImageResource(R.mipmap.card_top_sced);
                                                        tv_sc.setText("已\n收\n藏");
                                                        tv_sc.setTextColor(Color.parseColor("#80c79263"));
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
     * 设置权限解锁的背景
     * @param holder
     * @param cardBean
     * @param pos
     */
    @SuppressLint("SetTextI18n")
    private void setVipCardData(final ViewHolder holder, final CardInfoBean cardBean, final int pos){
        //关键字
        TextView tv_words1 = holder.getView(R.id.tv_cj_words1);
        // Binds a VIP unlock card: stacked keyword labels and a button that opens the VIP page,
        // then loads the page after the last content card once payment succeeds.
        TextView tv_words2 = holder.getView(R.id.tv_cj_words2);
        String word1 = "";
        String word2 = "";
        if (!TextUtils.isEmpty(mStringWords1)) {
            for (int i = 0; i < mStringWords1.length(); i++) {
                char c = mStringWords1.charAt(i);
                word1 = (i == 0) ? c + "" : word1 + "\n" + c;
            }

            tv_words1.setText(word1);
        } else {
            tv_words1.setText("");
        }

        if (!TextUtils.isEmpty(mStringWords2)) {
            for (int i = 0; i < mStringWords2.length(); i++) {
                char c = mStringWords2.charAt(i);
                word2 = (i == 0) ? c + "" : word2 + "\n" + c;
            }

            tv_words2.setText(word2);
        } else {
            tv_words2.setText("");
        }

        holder.getView(R.id.tv_czvip).setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                CzVipManager.getInstance().openCzVipPage(new IOnPaySuccess() {
                    @Override
                    public void onSuccess() {
                        //需要进行下一条数据的解锁操作
                        if(mListData!=null){
                            // Walks back past unlock cards to the last content card; its number
                            // plus one is the first card of the page to load.
                            for(int pos=mListData.size()-1;pos>=0;pos--){
                                CardBean cardBean = mListData.get(pos);

                                if(CardUtil.isUnlockCard(cardBean.getResLayout())){
                                    continue;
                                }

                                String lockCardXh = cardBean.getCardxh();

                                if(!TextUtils.isEmpty(lockCardXh)){
                                    // Example: last content card "12" requests card 13 as a next
                                    // page, which also removes the trailing unlock card before
                                    // appending.
                                    getCardData(Integer.parseInt(lockCardXh)+1, true, null);
                                    break;
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 给不同的内容设置广告数据
     * @param holder
     * @param cardBean
     * @param pos
     */
    @SuppressLint("SetTextI18n")
    private void setAdCardData(final ViewHolder holder, final CardInfoBean cardBean, final int pos){
        //关键字
        TextView tv_words1 = holder.getView(R.id.tv_cj_words1);
        // Binds an ad unlock card: stacked keyword labels, the unlock count shown twice, a
        // rewarded-ad button that unlocks on the server, and a VIP button with the same follow-up
        // load as the VIP card.
        TextView tv_words2 = holder.getView(R.id.tv_cj_words2);
        String word1 = "";
        String word2 = "";
        if (!TextUtils.isEmpty(mStringWords1)) {
            for (int i = 0; i < mStringWords1.length(); i++) {
                char c = mStringWords1.charAt(i);
                word1 = (i == 0) ? c + "" : word1 + "\n" + c;
            }

            tv_words1.setText(word1);
        } else {
            tv_words1.setText("");
        }

        if (!TextUtils.isEmpty(mStringWords2)) {
            for (int i = 0; i < mStringWords2.length(); i++) {
                char c = mStringWords2.charAt(i);
                word2 = (i == 0) ? c + "" : word2 + "\n" + c;
            }

            tv_words2.setText(word2);
        } else {
            tv_words2.setText("");
        }

        //需要解锁几个题目
        TextView tv_add_cnt1 = holder.getView(R.id.tv_ad_add_cnt1);
        TextView tv_add_cnt2 = holder.getView(R.id.tv_ad_add_cnt2);

        // An empty count is shown as "0" but is sent to the server as is.
        final String ad_unlock_cnt= cardBean.getAd_unlock_cnt();//需要解锁的数量
        tv_add_cnt1.setText(TextUtils.isEmpty(ad_unlock_cnt)?"0":ad_unlock_cnt);
        tv_add_cnt2.setText(TextUtils.isEmpty(ad_unlock_cnt)?"0":ad_unlock_cnt);

        holder.getView(R.id.fl_see_ad).setOnClickListener(new CustClickListener() {
            // Per-listener flag that ignores repeated taps while an ad or its unlock request is
            // pending; it is cleared on ad failure and after the unlock response or network
            // failure.
            private boolean isShowAd;
            @Override
            protected void onViewClick(View v) {
                if(isShowAd){
                    //已经显示了广告了
                    return;
                }

                isShowAd = true;

                AdPlayUtil.getInstance(ChaoJiCardActivity.this).playJlAd(ChaoJiCardActivity.this, new AdPlayUtil.AdPlayStatus() {
                    @Override
                    public void playSuccess(AdSuccessBean adSuccessBean) {
                        //播放成功,需要进行解锁
                        Map<String, String> params = new HashMap<>();
                        // The unlock request names this cjid as "cj_" plus the id and asks for the
                        // card's ad unlock count.
                        params.put("action", "addUnlockCardCnt");
                        params.put("word", "cj_"+mStringCjId);
                        params.put("unlock_cnt", ad_unlock_cnt);

                        HttpUtil.getInstance().postFormRequest(ChaoJiCardActivity.this, "https://app.example//miniapp/fhl/fhl.ashx", params, "", new HttpUtil.DataCallBack() {
                            @Override
                            public void requestSuccess(String result) throws Exception {
                                JSONObject object = new JSONObject(result);
                                int status = JsonUtil.getIntInJson(object, "status", -1);
                                // Only status 0 triggers the next-page load, which starts one
                                // after the last content card as in the VIP flow.
                                if(status==0){
                                    //需要进行下一条数据的解锁操作
                                    if(mListData!=null){
                                        for(int pos=mListData.size()-1;pos>=0;pos--){
                                            CardBean cardBean = mListData.get(pos);

                                            if(CardUtil.isUnlockCard(cardBean.getResLayout())){
                                                continue;
                                            }

                                            String lockCardXh = cardBean.getCardxh();

                                            if(!TextUtils.isEmpty(lockCardXh)){
                                                getCardData(Integer.parseInt(lockCardXh)+1, true, null);
                                                break;
                                            }
                                        }
                                    }
                                } else {
                                    RequestFailStausUtil.handlerRequestErrorStatus(ChaoJiCardActivity.this, result);
                                }

                                // Cleared after any server response; an exception thrown before
                                // this line by the JSON parse or the loop skips it.
                                isShowAd = false;
                            }

                            @Override
                            public void requestFailure(Request request, IOException e) {
                                isShowAd = false;

                                ToastUtils.showShortToast("请检查当前网络");
                            }
                        });

                        // The ad event is reported right after playback succeeds, alongside the
                        // unlock request.
                        if(adSuccessBean!=null){
                            String codeid = adSuccessBean.getCodeid();
                            String adtype = adSuccessBean.getType();
                            int clickCnt = adSuccessBean.getClickCnt();
                            GameActionUpLoadUtil.submitAdAction(ChaoJiCardActivity.this, "jiesuo_chaoji_card_" + mStringCjId, adtype, codeid, clickCnt);
                        }
                    }

                    @Override
                    public void playFailed(AdErrorBean adErrorBean) {
                        isShowAd = false;

                        // Error code -1 shows no toast; any other error shows the load-failed
                        // message.
                        if(adErrorBean!=null&&adErrorBean.getErrorCode()!=-1){
                            ToastUtils.showShortToast("广告加载失败");
                        }
                    }

                    @Override
                    public void playShow(AdShowBean adShowBean) {
                    }
                });
            }
        });

        holder.getView(R.id.fl_czvip).setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                CzVipManager.getInstance().openCzVipPage(new IOnPaySuccess() {
                    @Override
                    public void onSuccess() {
                        //需要进行下一条数据的解锁操作
                        if(mListData!=null){
                            for(int pos=mListData.size()-1;pos>=0;pos--){
                                CardBean cardBean = mListData.get(pos);

                                if(CardUtil.isUnlockCard(cardBean.getResLayout())){
                                    continue;
                                }

                                String lockCardXh = cardBean.getCardxh();

                                if(!TextUtils.isEmpty(lockCardXh)){
                                    getCardData(Integer.parseInt(lockCardXh)+1, true, null);
                                    break;
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取指定编号
     *
     * @param cardxh
     * @param isNextPage
     * @param iSuccess
     */
    private void getCardData(int cardxh, final boolean isNextPage, final ISuccess iSuccess) {
        // Loads the page around cardxh and merges it into mListData: appended when isNextPage,
        // otherwise prepended with the view shifted to stay on the current card; iSuccess runs
        // only after a status-0 merge.
        if (mBooleanIsGetCardData || TextUtils.isEmpty(mStringCjId)) {
            return;
        }

        mBooleanIsGetCardData = true;
        // The clear flag is consumed only once a request actually starts, so a call dropped by the
        // guard above leaves it set for the next one.
        final boolean clearList = mBooleanClearOnLoad;
        mBooleanClearOnLoad = false;

        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("action", "queryChaojiCardPage");
        bodyParams.put("cjid", mStringCjId);
        bodyParams.put("cardxh", cardxh + "");

        HttpUtil.getInstance().postFormRequest(ChaoJiCardActivity.this, "https://app.example//miniapp/fhl/fhl.ashx", bodyParams, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mBooleanIsGetCardData = false;
                CardInfoListBean cardInfoListBean = mGson.fromJson(result, CardInfoListBean.class);
                if(cardInfoListBean.getStatus()==0){
                    List<CardInfoBean> list_cardinfos = cardInfoListBean.getItems();
                    mIntTotalCnt = TextUtils.isEmpty(cardInfoListBean.getTotal_cnt())?0:Integer.parseInt(cardInfoListBean.getTotal_cnt());
                    mIntUnlockCnt = TextUtils.isEmpty(cardInfoListBean.getUnlock_cnt())?0:Integer.parseInt(cardInfoListBean.getUnlock_cnt());
                    // Clearing happens before the range check below, so after a picker jump
                    // nothing is skipped as a duplicate and the list holds only the new page.
                    if(clearList){
                        mListData.clear();
                    }

                    // The old unlock card is dropped before appending so the new page's cards
                    // follow the content directly; the response adds a fresh one if still needed.
                    if(isNextPage&&mListData.size()>0){
                        //先判断最后一个卡片是否是解锁卡片
                        CardBean vipCard = mListData.get(mListData.size()-1);//倒数第一个
                        if(CardUtil.isUnlockCard(vipCard.getResLayout())){
                            mListData.remove(vipCard);
                        }
                    }

                    // Both stay -1 when the list is empty or a number fails to parse, which leaves
                    // the skip range -1 to -1.
                    int lastFirstCardxh = -1;
                    int lastLastCardxh = -1;
                    int position = -1;
                    try {
                        if(mListData.size()>0){
                            CardBean firstPage = mListData.get(0);
                            CardBean lastPage = null;
                            // The last number is taken from the last content card, skipping unlock
                            // cards, since they carry no card number.
                            for(int j=mListData.size()-1;j>=0;j--){
                                CardBean cardBean = mListData.get(j);
                                if(CardUtil.isUnlockCard(cardBean.getResLayout())){
                                    continue;
                                }
                                lastPage = cardBean;
                                break;
                            }

                            lastFirstCardxh = Integer.parseInt(firstPage.getCardxh());
                            if(lastPage!=null){
                                lastLastCardxh = Integer.parseInt(lastPage.getCardxh());
                            }
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                    if(list_cardinfos!=null){
                        List<CardInfoBean> listNew = new ArrayList<>();

                        for(int i=0;i<list_cardinfos.size();i++){
                            CardInfoBean card = list_cardinfos.get(i);
                            int cardxhCur = Integer.parseInt(card.getCardxh());
                            // Cards already held are skipped: with cards 10 to 19 loaded, a page
                            // of 15 to 24 adds only 20 to 24.
                            if(cardxhCur>=lastFirstCardxh&&cardxhCur<=lastLastCardxh){
                                continue;
                            }

                            // Server cards become question cards and carry the page's total and ad
                            // unlock count, which setCardData and setAdCardData read.
                            card.setResLayout(R.layout.item_card_chaoji_tm);

                            //总数量
                            card.setTotal_cnt(cardInfoListBean.getTotal_cnt());
                            card.setAd_unlock_cnt(cardInfoListBean.getAd_unlock_cnt());

                            listNew.add(card);
                        }

                        if(isNextPage){
                            mListData.addAll(listNew);
                        } else {
                            mListData.addAll(0, listNew);

                            // Prepending shifts every old index: on index 2 with 5 new cards in
                            // front, the deck scrolls to 7 to stay on the same card.
                            position = mIntRecycCurrentIndex + listNew.size();
                        }
                    }

                    //判断是否返回权限解锁页面和广告解锁页面
                    String nextpage_locktype = cardInfoListBean.getNextpage_locktype();

                    // Type "1" appends an ad unlock card and "2" a VIP unlock card; any other
                    // value adds none.
                    if("1".equals(nextpage_locktype)||"2".equals(nextpage_locktype)){
                        //下一页需要解锁
                        CardInfoBean card = new CardInfoBean();
                        card.setResLayout("1".equals(nextpage_locktype)?R.layout.item_card_chaoji_ad:
                                R.layout.item_card_chaoji_vip);
                        card.setTotal_cnt(cardInfoListBean.getTotal_cnt());
                        card.setAd_unlock_cnt(cardInfoListBean.getAd_unlock_cnt());
                        mListData.add(card);
                    }

                    // The whole list is rebound after each merge, then the optional scroll and
                    // callback run against the new indices.
                    mCardView.notifyDataSetChanged();
                    if(position>=0) {
                        mCardView.scrollToPosition(position);
                    }

                    if (iSuccess != null) {
                        iSuccess.success();
                    }
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(ChaoJiCardActivity.this, result);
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
     * View的点击事件
     *
     * @param v
     */
    private void onPageViewClick(View v) {
        // Clicks for which mAntiShake.check returns true are dropped before any handling.
        if (mAntiShake.check(v)) {
            return;
        }

        int id = v.getId();

        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_last_card) {
            if (mCardView == null) {
                return;
            }

            // The arrows delegate to CardView, which may in turn call onLoadLastPage or
            // onLoadNextPage at the ends.
            mCardView.lastPage();
        } else if (id == R.id.iv_next_card) {
            if (mCardView == null) {
                return;
            }

            mCardView.nextPage();
        } else if (id == R.id.ll_show_cardxh_list) {
            //点击查看所有卡片数据
            if (mIntTotalCnt <= 0 || mIntUnlockCnt <= 0 || TextUtils.isEmpty(mStringCardXhKey)) {
                return;
            }

            // The picker needs titles for every card: they must have loaded and their count must
            // match the total from the last page response.
            if(mListLevelTitles==null||mListLevelTitles.size()<=0||mListLevelTitles.size()!=mIntTotalCnt){
                //没有获取到标题
                return;
            }

            // The saved number, not the visible index, is passed to the picker as the current
            // card.
            int cardXh = SharedPreferencesUtil.getInstance(this).getCardXh(mStringCardXhKey);

            final SelectLevelViewFloat selectLevelViewFloat = new SelectLevelViewFloat(this);
            selectLevelViewFloat.setData(mIntUnlockCnt, cardXh, mIntTotalCnt, mListLevelTitles,"选卡", new IOnBtnClick() {
                @Override
                public void onClick(Object... obj) {
                    if(obj!=null&&obj.length>0){
                        // The picker returns the chosen card number as obj[0]; an empty result
                        // just closes the picker.
                        final int selectCardxh = (int) obj[0];

                        //点击事件
                        if(mListData==null){
                            FloatShowManager.getInstance().HideFC(selectLevelViewFloat);
                            return;
                        }

                        int pos = -1;
                        boolean hasInList = false;

                        for (int i = 0; i < mListData.size(); i++) {
                            CardBean cardBean = mListData.get(i);

                            // Unlock cards carry no number and are skipped while searching for the
                            // chosen card.
                            if(CardUtil.isUnlockCard(cardBean.getResLayout())){
                                //广告，vip解锁页面
                                continue;
                            }

                            String cardxh = cardBean.getCardxh();

                            if(("" + selectCardxh).equals(cardxh)){
                                //说明已经在列表中了
                                pos = i;
                                hasInList = true;
                                break;
                            }
                        }

                        // A card already in the list only needs a scroll; otherwise the list is
                        // replaced by the page around it.
                        if(hasInList){
                            //只需要跳转
                            mCardView.scrollToPosition(pos);
                            FloatShowManager.getInstance().HideFC(selectLevelViewFloat);
                        } else {
                            //处于不在列表中的情况
                            if(mBooleanIsGetCardData){
                                return;
                            }
                            // Set only after the in-flight check passes; if a load is already
                            // pending, the picker stays open and the tap is ignored.
                            mBooleanClearOnLoad = true;
                            getCardData(selectCardxh, true, new ISuccess() {
                                @Override
                                public void success() {
                                    //获取到目标是哪一条数据
                                    int pos = -1;

                                    for (int i = 0; i < mListData.size(); i++) {
                                        String cardxh = mListData.get(i).getCardxh();

                                        if (("" + selectCardxh).equals(cardxh)) {
                                            pos = i;
                                            break;
                                        }
                                    }

                                    if (pos >= 0) {
                                        //跳转到对应的地方
                                        mCardView.scrollToPosition(pos);
                                    }

                                    FloatShowManager.getInstance().HideFC(selectLevelViewFloat);
                                }
                            });
                        }
                    } else {
                        FloatShowManager.getInstance().HideFC(selectLevelViewFloat);
                    }
                }
            });
            // The picker is shown here and hidden by the callback on every path except a tap while
            // a load is in flight.
            FloatShowManager.getInstance().ShowFC(ChaoJiCardActivity.this, selectLevelViewFloat);
        }
    }


    //点击事件处理
    private CustClickListener mClickListener = new CustClickListener() {
        // Every button wired in initView goes through this single listener into onPageViewClick,
        // which dispatches by view id.
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };
}
