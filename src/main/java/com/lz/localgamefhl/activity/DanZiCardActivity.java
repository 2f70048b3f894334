/*
 * Shows a swipeable deck of fill-in-the-blank cards for the single word passed in the "word"
 * extra, with each card's puzzle text drawn as rows of character cells and the matching source
 * text revealed on demand. initView picks a random theme, gives CardView an adapter over the
 * shared mListData list, and restores the last viewed card number from SharedPreferences.
 * getCardData then fetches a page of cards around that number and either appends or prepends them,
 * skipping duplicates. When the server marks the following page as locked, it also appends an ad
 * or VIP lock card. CardView's page callbacks, the unlock buttons and the card picker all reload
 * through getCardData, and mBooleanIsGetCardData lets only one such request run at a time.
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
 * 单字卡片页
 */
public class DanZiCardActivity extends BaseActivity {

    /**
     * Taken from the "word" intent extra. It is sent with every request, shown on lock cards and
     * used to build the cache key and the ad report tag.
     */
    private String mStringWord;                     //词语
    /**
     * Filled only by a successful getAllTitleData response and null before that. The card picker
     * opens only when this list is non-empty and its size equals mIntTotalCnt.
     */
    private List<LevelTitlesBean.ItemsBean> mListLevelTitles;
    private ImageView mImageLast;                   //上一个按钮
    private ImageView mImageNext;                   //下一个按钮
    /**
     * Both counts are overwritten from each successful page response, with an empty value read as
     * 0. The picker needs both of them to be above 0.
     */
    private int mIntTotalCnt;                       //总数
    private int mIntUnlockCnt;                      //已解锁数量
    /**
     * Built as the prefix plus the word, so each word keeps its own last-viewed card number.
     */
    private String mStringCardXhKey;                //缓存cardxh的key
    private CardView mCardView;                     //卡片
    /**
     * The same list instance is handed to the CardView adapter, and network callbacks mutate it in
     * place before calling notifyDataSetChanged. Real cards carry a numeric cardxh, while lock
     * cards are added at the end without one.
     */
    private List<CardBean> mListData;               //卡片集合数据
    /**
     * True while a page request is in flight. getCardData returns at once while it is set, so
     * overlapping loads are dropped, not queued.
     */
    private boolean mBooleanIsGetCardData;          //是否获取卡片集合中数据
    /**
     * Chosen once per activity. It selects both the top banner and every card background; any
     * value other than 0 or 1 takes the third branch.
     */
    private int mIntTheme;                          //背景主题选择 0  1  2
    private FrameLayout mFrameFloat;                //浮层界面容器
    /**
     * The last position reported by onItemPositionChanged. After a previous page is prepended,
     * this index plus the number of added cards keeps the same card on screen.
     */
    private int mIntRecycCurrentIndex;              //记录卡片页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up all of its views with
        // findViewById.
        setContentView(R.layout.activity_danzi_card);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        // Drawn once here, so every card bound later by setCardData uses the same theme.
        mIntTheme = RandomUtils.getRandom(0, 2);
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
        mStringWord = getIntent().getStringExtra("word");
        // An empty word ends the activity, because every request and the cache key depend on it.
        if (TextUtils.isEmpty(mStringWord)) finish();
        //设置背景图主题
        ImageView ivTopPic1 = findViewById(R.id.iv_top_theme_pic1);
        ImageView ivTopPic2_1 = findViewById(R.id.iv_top_theme_pic2_1);
        ImageView ivTopPic2_2 = findViewById(R.id.iv_top_theme_pic2_2);
        ImageView ivTopPic2_3 = findViewById(R.id.iv_top_theme_pic2_3);
        // All three theme pictures are hidden first, and then exactly one is shown to match
        // mIntTheme.
        ivTopPic2_1.setVisibility(View.GONE);
        ivTopPic2_2.setVisibility(View.GONE);
        ivTopPic2_3.setVisibility(View.GONE);
        if (mIntTheme == 0) {
            ivTopPic1.setImageResource(R.mipmap.card_topbg_1);
            ivTopPic2_1.setVisibility(View.VISIBLE);
        } else if (mIntTheme == 1) {
            ivTopPic1.setImageResource(R.mipmap.card_topbg_2);
            ivTopPic2_2.setVisibility(View.VISIBLE);
        } else {
            ivTopPic1.setImageResource(R.mipmap.card_topbg_3);
            ivTopPic2_3.setVisibility(View.VISIBLE);
        }
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(mClickListener);
        mFrameFloat = findViewById(R.id.fl_float);
        LinearLayout llShowCardxhList = findViewById(R.id.ll_show_cardxh_list);
        llShowCardxhList.setOnClickListener(mClickListener);
        mImageLast = findViewById(R.id.iv_last_card);
        mImageNext = findViewById(R.id.iv_next_card);
        mImageLast.setOnClickListener(mClickListener);
        mImageNext.setOnClickListener(mClickListener);
        // The key must exist before the adapter callbacks and the initial load read or write the
        // saved card number.
        mStringCardXhKey = "key_cardxh_dz_" + mStringWord;
        //初始化卡片
        mCardView = (CardView) findViewById(R.id.card_view);
        mListData = new ArrayList<>();
        // Each CardBean's resLayout holds one of these ids, and onCardItemConvert dispatches on it
        // to pick the matching bind method.
        int[] layoutIds = new int[]{
                R.layout.item_card_dz_tm,//普通模板
                R.layout.item_card_dz_ad,//广告解锁
                R.layout.item_card_dz_vip,//vip解锁
        };
        mCardView.setAdapter(layoutIds, mListData, new OnItemStatusChange() {
            @Override
            protected void onCardItemConvert(ViewHolder holder, CardBean item, int position) {
                // A card whose layout matches none of the three ids is left unbound.
                int resLayout = item.getResLayout();
                if (resLayout == R.layout.item_card_dz_tm) {
                    setCardData(holder, (CardInfoBean) item, position);
                } else if (resLayout == R.layout.item_card_dz_ad) {
                    setAdCardData(holder, (CardInfoBean) item, position);
                } else if (resLayout == R.layout.item_card_dz_vip) {
                    setVipCardData(holder, (CardInfoBean) item, position);
                }
            }

            @Override
            public void onItemPositionChanged(int position, boolean isLockView) {
                super.onItemPositionChanged(position, isLockView);
                // The index is stored before the isLockView check, because loading a previous page
                // shifts the current card from this index, and that must work on unlock pages too.
                mIntRecycCurrentIndex = position;
                if (!isLockView && mListData != null && mListData.size() > position) {
                    // Only real cards carry a numeric cardxh. Unlock pages are excluded by the
                    // isLockView guard.
                    int intCardxh = Integer.parseInt(mListData.get(position).getCardxh());
                    //存储当前卡片的循环页
                    SharedPreferencesUtil.getInstance(DanZiCardActivity.this).setCardXh(mStringCardXhKey, intCardxh);
                    //设置当前页是否收藏状态
                    try {
                        RecyclerView.ViewHolder llHolder = mCardView.getmRecyclerView().findViewHolderForAdapterPosition(position);
                        if (null != llHolder) {
                            //获取当前行的根View
                            View itemView = llHolder.itemView;
                            setCollectStatus((CardInfoBean) mListData.get(position), itemView);
                        }
                    } catch (Exception e) {
                        //截获防止未知崩溃
                    }
                }

                // The arrows are dimmed to 0.35 alpha at the ends of the list. For example, with 5
                // items, position 0 dims the previous arrow and position 4 dims the next arrow.
                if (position == 0) {
                    mImageLast.setAlpha(0.35f);
                } else {
                    mImageLast.setAlpha(1f);
                }
                if (mListData != null && mListData.size() > 0 && position == mListData.size() - 1) {
                    mImageNext.setAlpha(0.35f);
                } else {
                    mImageNext.setAlpha(1f);
                }
            }

            @Override
            public void onLoadLastPage(int loadPage) {
                super.onLoadLastPage(loadPage);
                // A previous-page load passes false, so getCardData prepends the results and then
                // scrolls to keep the current card in view.
                getCardData(loadPage, false, null);
            }

            @Override
            public void onLoadNextPage(int loadPage) {
                super.onLoadNextPage(loadPage);
                // A next-page load passes true, so the results are appended after the trailing
                // lock card has been removed.
                getCardData(loadPage, true, null);
            }
        });

        //获取数据
        int cardXh = SharedPreferencesUtil.getInstance(this).getCardXh(mStringCardXhKey);
        // The saved number is used as the starting page. Once the page arrives, the callback looks
        // for the card whose cardxh string equals that number. For example, if the saved number is
        // 7 and the cards held are 5 to 9, index 2 is found and shown; if there is no match, the
        // view stays at the start.
        getCardData(cardXh, true, new ISuccess() {
            @Override
            public void success() {
                int intScroll = -1;
                for (int i = 0; i < mListData.size(); i++) {
                    CardBean cardBean = mListData.get(i);
                    String cardxh = cardBean.getCardxh();
                    if (("" + cardXh).equals(cardxh)) {
                        intScroll = i;
                        break;
                    }
                }
                if (intScroll >= 0) mCardView.scrollToPosition(intScroll);
            }
        });
        //进入卡片立即获取一次所有标题
        getAllTitleData();
    }

    /**
     * 获取所有卡片的标题
     */
    private void getAllTitleData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "queryDanziCardTitles");
        params.put("word", mStringWord);
        HttpUtil.getInstance().postFormRequest(this, "https://app.host.example//miniapp/fhl/fhl.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // A status of 0 replaces the whole title list. Any other status goes to the shared
                // error handler and leaves the previous list in place.
                LevelTitlesBean levelTitlesBean = mGson.fromJson(result, LevelTitlesBean.class);
                if (levelTitlesBean.getStatus() == 0) {
                    mListLevelTitles = levelTitlesBean.getItems();
                } else {
                    //错误统一处理
                    RequestFailStausUtil.handlerRequestErrorStatus(DanZiCardActivity.this, result);
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On a network failure mListLevelTitles stays null or unchanged, so the picker
                // will not open.
                ToastUtils.showShortToast("请检查当前网络");
            }
        });
    }

    /**
     * 设置卡片数据
     */
    private void setCardData(ViewHolder holder, CardInfoBean item, int pos) {
        //引牌
        String word = TextUtils.isEmpty(item.getWord()) ? "" : URLDecoder.decode(item.getWord());
        ((TextView) holder.getView(R.id.tv_lingpai)).setText(word);
        //设置卡片序号，包含网络数据为空的默认值
        TextView tvCardxh = holder.getView(R.id.tv_cardxh);
        // setCardData binds a normal card. It splits the puzzle text into rows, blanks out the
        // last row that contains the word, fills an inner list with the source text, and wires up
        // the reveal, learn and collect actions. Row and cell views are reused by index across
        // bindings, so everything is reset here. The card number and total come from the item, and
        // an empty value shows as blank.
        String cardxh = item.getCardxh();
        tvCardxh.setText(TextUtils.isEmpty(cardxh) ? "" : URLDecoder.decode(cardxh));
        //卡片总数，包含网络数据为空的默认值
        TextView tvTotalCnt = holder.getView(R.id.tv_total_cnt);
        String totalCnt = item.getTotal_cnt();
        // The total follows a slash next to the card number, for example "7" and "/120".
        tvTotalCnt.setText("/" + (TextUtils.isEmpty(totalCnt) ? "" : URLDecoder.decode(totalCnt)));
        //处理题面部分
        LinearLayout llTiMainContainer = holder.getView(R.id.ll_timain_container);
        // Every existing row is hidden first, and rows used by this card are shown again below.
        // This way a recycled holder keeps no rows left over from a longer earlier card.
        int childCount = llTiMainContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            llTiMainContainer.getChildAt(i).setVisibility(View.GONE);
        }
        String timain = TextUtils.isEmpty(item.getTimian()) ? "" : URLDecoder.decode(item.getTimian());
        List<String> listTiMianPart = new ArrayList<>();
        //标点符号分句
        char[] chars = timain.toCharArray();
        String sb = "";
        // Each Unicode punctuation character closes a segment and is not kept. For example,
        // "ab,cd." gives ["ab","cd"]. Two punctuation marks in a row add an empty segment.
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (Pattern.matches("\\p{P}", "" + c)) {
                listTiMianPart.add(sb);
                sb = "";
            } else {
                sb = sb + c;
            }
        }
        // Text after the last punctuation mark would otherwise be lost. For example, "ab,cd" gives
        // ["ab","cd"].
        if (!TextUtils.isEmpty(sb)) listTiMianPart.add(sb);
        //找出所有包含引牌的那一行，并把其余部分显示出来
        String lingPaiInWord = "";
        LinearLayout llLingPai = null;
        List<LinearLayout> gridItems = new ArrayList<>();
        //按分句数量准备并显示每一行的格子
        for (int i = 0; i < listTiMianPart.size(); i++) {
            LinearLayout llTiMianPart;
            if (i < childCount) {
                llTiMianPart = (LinearLayout) llTiMainContainer.getChildAt(i);
            } else {
                llTiMianPart = new LinearLayout(DanZiCardActivity.this);
                llTiMianPart.setOrientation(LinearLayout.HORIZONTAL);
                llTiMianPart.setGravity(Gravity.CENTER);
                llTiMainContainer.addView(llTiMianPart, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            llTiMianPart.setVisibility(View.VISIBLE);
            //调整略微间距让其正常展示
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llTiMianPart.getLayoutParams();
            layoutParams.bottomMargin = ScreenUtils.getFitScreenSizeDp2Px(this, 4);
            layoutParams.topMargin = ScreenUtils.getFitScreenSizeDp2Px(this, 5);
            llTiMianPart.setLayoutParams(layoutParams);
            //将当前行加到集合中以供后期处理
            gridItems.add(llTiMianPart);
            // The cells in a reused row are hidden first; then the first N cells are shown for a
            // segment of N characters.
            int childCount1 = llTiMianPart.getChildCount();
            for (int j = 0; j < childCount1; j++) {
                llTiMianPart.getChildAt(j).setVisibility(View.GONE);
            }
            String sentenceTextId = listTiMianPart.get(i);
            char[] charArray = sentenceTextId.toCharArray();

            // Cells are created only when the row has too few. Each one is a vertical layout
            // holding a 43dp FitSizeTextView with id grid_text and a 22x2 underline view with id
            // grid_line. These ids are how later code finds the two views inside any cell.
            for (int j = 0; j < charArray.length; j++) {
                LinearLayout llGridItem;
                if (j < childCount1) {
                    llGridItem = (LinearLayout) llTiMianPart.getChildAt(j);
                } else {
                    llGridItem = new LinearLayout(DanZiCardActivity.this);
                    llGridItem.setOrientation(LinearLayout.VERTICAL);
                    llGridItem.setGravity(Gravity.CENTER);

                    LinearLayout.LayoutParams layoutParamsItem = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dp2px(this, 43));
                    FitSizeTextView textView = new FitSizeTextView(this);
                    textView.setGravity(Gravity.CENTER);
                    textView.setId(R.id.grid_text);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dp2px(this, 28));
                    llGridItem.addView(textView, layoutParamsItem);

                    View views = new View(this);
                    views.setId(R.id.grid_line);
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ScreenUtils.getFitScreenSizeDp2Px(this, 22), ScreenUtils.getFitScreenSizeDp2Px(this, 2));
                    views.setBackgroundColor(Color.parseColor("#d3b8a0"));
                    llGridItem.addView(views, layoutParams2);

                    llTiMianPart.addView(llGridItem, new LinearLayout.LayoutParams(ScreenUtils.getFitScreenSizeDp2Px(this, 32), ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                llGridItem.setVisibility(View.VISIBLE);
            }
        }
        //筛选出带引牌的那一行
        for (int i = gridItems.size() - 1; i >= 0; i--) {
            String strItem = listTiMianPart.get(i);
            LinearLayout llItem = gridItems.get(i);
            boolean boolGoon = TextUtils.isEmpty(lingPaiInWord) && strItem.contains(word);
            if (boolGoon) {
                lingPaiInWord = strItem;    //包含引牌的部分，可能是句子
                llLingPai = llItem;
            }
            //设置所有数据给他们，然后回来再单独处理包含引牌的部分
            for (int j = 0; j < llItem.getChildCount(); j++) {
                LinearLayout llItemChild = (LinearLayout) llItem.getChildAt(j);
                if (llItemChild.getVisibility() == View.VISIBLE) {
                    TextView tvText = llItemChild.findViewById(R.id.grid_text);
                    View viewLine = llItemChild.findViewById(R.id.grid_line);
                    // The blank row shows empty cells with underlines. Other rows show their
                    // characters, and their underline is set to INVISIBLE rather than GONE so
                    // every cell keeps the same height.
                    if (boolGoon) {
                        tvText.setText("");
                        viewLine.setVisibility(View.VISIBLE);
                    } else {
                        char c = strItem.charAt(j);
                        tvText.setText("" + c);
                        tvText.setTextColor(Color.parseColor("#1a1817"));
                        viewLine.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
        //需要对该Item判断是否收藏了，单独处理收藏的状态
        setCollectStatus(item, holder.getConvertView());

        //出处页面与题面处理
        LinearLayout llChuChuPage = holder.getView(R.id.ll_chuchu);
        // The source panel stays hidden until the answer is revealed, and the reveal click fades
        // it in.
        llChuChuPage.setVisibility(View.GONE);
        String title = TextUtils.isEmpty(item.getTitle()) ? "" : URLDecoder.decode(item.getTitle());
        TextView tvTitle = holder.getView(R.id.tv_title);
        //调整标题文字大小
        TextViewCompat.setAutoSizeTextTypeWithDefaults(tvTitle, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvTitle, ScreenUtils.getFitScreenSizeDp2Px(this, 5), ScreenUtils.getFitScreenSizeDp2Px(this, 18), 1, TypedValue.COMPLEX_UNIT_PX);
        tvTitle.setText(title);

        TextView tvAuthor = holder.getView(R.id.tv_author);
        String chaodai = item.getChaodai();
        // The author line is built as "[dynasty] author". For example, "X" and "Y" give "[X] Y".
        // An empty dynasty drops the bracket part, and an empty author leaves only the bracket
        // part.
        String chaoDaiFull = !TextUtils.isEmpty(chaodai) ? "[" + URLDecoder.decode(chaodai) + "] " : "";
        String author = item.getAuthor();
        if (!TextUtils.isEmpty(author)) {
            String authorFull = URLDecoder.decode(author);
            chaoDaiFull = chaoDaiFull + authorFull;
        }
        tvAuthor.setText(chaoDaiFull);
        //正文信息
        List<String> listZhengWen = new ArrayList<>();
        String strZhengwen = TextUtils.isEmpty(item.getZhengwen()) ? "" : URLDecoder.decode(item.getZhengwen());
        //取出正文回车符
        strZhengwen = strZhengwen.replaceAll("[\r\n]", "");
        chars = strZhengwen.toCharArray();
        int intTmpBiaodian = 0;
        String sbTemp = "";
        // The body text is cut after every second punctuation mark, and the marks are kept. For
        // example, "a,b.c,d." gives ["a,b.","c,d."], and a leftover tail like "e" becomes its own
        // line.
        for (char c : chars) {
            sbTemp = sbTemp + c;
            if (Pattern.matches("\\p{P}", "" + c)) {
                //标点符号断句
                intTmpBiaodian++;
                //正文，每两个标点符号断开
                if (intTmpBiaodian == 2) {
                    listZhengWen.add(sbTemp);
                    sbTemp = "";
                    intTmpBiaodian = 0;
                }
            }
        }
        if (!TextUtils.isEmpty(sbTemp)) listZhengWen.add(sbTemp);
        // The puzzle text with punctuation replaced is built here and is passed only to the detail
        // page.
        String formatTiMain = TextFormatUtil.replaceAllBiaoDian(timain);
        // Effectively final copies are made so the reveal listener can use the blank row and its
        // text.
        String finalLingPaiInWord = lingPaiInWord;
        LinearLayout finalKongBaiLinear = llLingPai;
        //用RecyclerView展示正文句子
        RecyclerView recyclerView = holder.getView(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new CommonAdapter<String>(this, R.layout.item_card_danzi_zhengwen_juzi, listZhengWen) {
            @Override
            protected void convert(ViewHolder holder1, String strJuzi, int pos2) {
                //句子中的引牌标红
                TextView juziView = holder1.getView(R.id.tv_juzi);
                SpannableStringBuilder ssb = new SpannableStringBuilder(strJuzi);
                // Only the first occurrence of the word in each line gets the color span, because
                // indexOf returns the first match.
                if (strJuzi.contains(word)) {
                    int color = Color.parseColor("#a93d2c");
                    ssb.setSpan(new ForegroundColorSpan(color), strJuzi.indexOf(word), strJuzi.indexOf(word) + word.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                juziView.setText(ssb);
            }
        });
        //找出最后一个包含空白线那一行的句子，滚动到它的上一行
        int intMaxPos = 0;  //最后一个包含该行的句子
        if (!TextUtils.isEmpty(lingPaiInWord)) {
            for (int i = 0; i < listZhengWen.size(); i++) {
                String s = listZhengWen.get(i);
                if (s.contains(lingPaiInWord)) {
                    intMaxPos = i;
                }
            }
        }
        int intScrollPos = intMaxPos - 1;
        if (intScrollPos < 0) intScrollPos = 0;
        recyclerView.scrollToPosition(intScrollPos);
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        //前往学习的点击事件
        String gsid = item.getGsid();
        TextView tvLearn = holder.getView(R.id.tv_learn);
        tvLearn.setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                Intent intent = new Intent(DanZiCardActivity.this, GSDetailActivity.class);
                intent.putExtra("gsid", gsid);
                ArrayList<String> lingPaiWords = new ArrayList<>();
                lingPaiWords.add(word);
                intent.putStringArrayListExtra("lingpai_words", lingPaiWords);
                intent.putExtra("timian", formatTiMain);
                intent.putExtra("title", title);
                intent.putExtra("isCollection", item.isCollection());
                intent.putExtra("needBackCollectionResult", true);
                startActivity(intent);
            }
        });
        //事件拦截层
        View viewGrab = holder.getView(R.id.view_top_grap);
        // The intercept layer is shown again on every bind and hidden only by the reveal click.
        viewGrab.setVisibility(View.VISIBLE);
        //背景图片
        ImageView ivImgBg = holder.getView(R.id.iv_img_bg);
        // The reveal animation moves this image down, so its offset is reset here. Otherwise a
        // recycled holder would keep the shifted position.
        ivImgBg.setTranslationY(0);
        if (mIntTheme == 0) {
            ivImgBg.setImageResource(R.mipmap.card_bg_9);
        } else if (mIntTheme == 1) {
            ivImgBg.setImageResource(R.mipmap.card_bg_2);
        } else {
            ivImgBg.setImageResource(R.mipmap.card_bg_1);
        }

        //显示遮盖答案层，点击该层将展示出处层
        FrameLayout flSeeAnswerPage = holder.getView(R.id.fl_see_answer_page);
        // The answer cover is shown on every bind. For an answered card it is removed again by the
        // performClick at the end of this method.
        flSeeAnswerPage.setVisibility(View.VISIBLE);
        TextView tvSeeAnswer = holder.getView(R.id.tv_see_answer);
        tvSeeAnswer.setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                // If no row contains the word, the click does nothing and the cover stays up.
                if (null == finalKongBaiLinear || TextUtils.isEmpty(finalLingPaiInWord))
                    return;
                // The blank row's visible cells are filled from the stored segment by index. A
                // cell gets the highlight color only when its single character equals the whole
                // word, so a word of several characters never matches.
                for (int j = 0; j < finalKongBaiLinear.getChildCount(); j++) {
                    LinearLayout llGridItem = (LinearLayout) finalKongBaiLinear.getChildAt(j);
                    if (llGridItem.getVisibility() == View.VISIBLE) {
                        TextView tvGrid = llGridItem.findViewById(R.id.grid_text);
                        char c = finalLingPaiInWord.charAt(j);
                        tvGrid.setText("" + c);
                        if (("" + c).equals(word)) {
                            //是引牌
                            tvGrid.setTextColor(Color.parseColor("#a93d2c"));
                        } else {
                            //不是引牌
                            tvGrid.setTextColor(Color.parseColor("#1a1817"));
                        }
                    }
                }
                //记录已显示答案
                item.setShowAnswer(true);
                // The answered state is kept on the item itself, so a later bind of the same card
                // can reveal it again.
                flSeeAnswerPage.setVisibility(View.GONE);
                //隐藏事件拦截层
                viewGrab.setVisibility(View.GONE);
                //显示出处布局
                llChuChuPage.setVisibility(View.VISIBLE);
                // The source panel fades in and slides up from 50 scaled px over 300 ms.
                YoYo.with(new BaseViewAnimator() {
                    @Override
                    public void prepare(View target) {
                        int fitScreenSizeDp2Px = ScreenUtils.getFitScreenSizeDp2Px(DanZiCardActivity.this, 50);
                        getAnimatorAgent().playTogether(
                                ObjectAnimator.ofFloat(target, "alpha", 0, 1),
                                ObjectAnimator.ofFloat(target, "translationY", fitScreenSizeDp2Px, 0));
                    }
                }).duration(300).playOn(llChuChuPage);
                //底部图片动画
                YoYo.with(new BaseViewAnimator() {
                    @Override
                    public void prepare(View target) {
                        // The background image slides down to a 162 scaled px offset over 300 ms.
                        // It is reset to 0 on the next bind.
                        int fitScreenSizeDp2Px = ScreenUtils.getFitScreenSizeDp2Px(DanZiCardActivity.this, 162);
                        getAnimatorAgent().play(ObjectAnimator.ofFloat(target, "translationY", fitScreenSizeDp2Px));
                    }
                }).duration(300).playOn(ivImgBg);
            }
        });
        //检查是否还处于显示状态
        if (item.isShowAnswer()) {
            // A card already answered is revealed again when it is re-bound. This replays the same
            // click handler, including both animations.
            tvSeeAnswer.performClick();
        }
    }

    /**
     * 设置当前卡片的收藏状态
     */
    private void setCollectStatus(CardInfoBean item, View itemView) {
        // The method does nothing if the item or view is missing, as can happen when a holder is
        // not laid out.
        if (item == null || itemView == null) return;
        final String gsid = item.getGsid();
        FrameLayout flsc = itemView.findViewById(R.id.fl_sc);
        TextView tvSc = itemView.findViewById(R.id.tv_sc);
        ImageView ivScIcon = itemView.findViewById(R.id.iv_sc_icon);
        //收藏状态
        ThreadPoolUtils.execute(new Runnable() {
            // This flag lives on the outer Runnable, and the click listener created inside it
            // reads and flips it. Each call to setCollectStatus therefore makes a fresh flag and a
            // fresh listener for that view.
            private boolean gsHasCollection;

            @Override
            public void run() {
                // The database lookup runs on a pool thread; only the view updates go back to the
                // UI thread.
                gsHasCollection = DbService.getInstance().hasCollectGS(DanZiCardActivity.this, gsid);
                //设置给数据源
                item.setCollection(gsHasCollection);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //设置Text颜色和图标
                        ivScIcon.setImageResource(gsHasCollection ? R.mipmap.card_top_sced : R.mipmap.card_top_sc);
                        tvSc.setText(gsHasCollection ? "已\n收\n藏" : "收\n藏");
                        tvSc.setTextColor(Color.parseColor(gsHasCollection ? "#80c79263" : "#b38a66"));
                        flsc.setOnClickListener(new CustClickListener() {
                            @Override
                            protected void onViewClick(View v) {
                                //点击收藏/取消收藏
                                ThreadPoolUtils.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Tapping toggles the state from the current flag. The
                                        // flag and the item change only when the remove or add
                                        // call returns true, and the icon and text are updated on
                                        // the UI thread afterwards.
                                        if (gsHasCollection) {
                                            //去除收藏
                                            boolean removeCollect = CollectionUtils.getInstance().removeCollect(DanZiCardActivity.this, gsid);
                                            //回调主线程之前先改变当前状态
                                            if (removeCollect) {
                                                gsHasCollection = false;
                                                item.setCollection(false);
                                            }
                                            if (removeCollect && null != ivScIcon) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ivScIcon.setImageResource(R.mipmap.card_top_sc);
                                                        tvSc.setText("收\n藏");
                                                        tvSc.setTextColor(Color.parseColor("#b38a66"));
                                                    }
                                                });
                                            }
                                        } else {
                                            //添加收藏
                                            boolean addCollect = CollectionUtils.getInstance().addCollect(DanZiCardActivity.this, CardUtil.chageCardToGsBean(item));
                                            if (addCollect) {
                                                gsHasCollection = true;
                                                item.setCollection(true);
                                            }
                                            if (addCollect && null != ivScIcon) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ivScIcon.setImageResource(R.mipmap.card_top_sced);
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

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the detail page can change the collect state, so the current card's icon
        // is read again. The position must be 0 or more, and any failure while looking up the
        // holder is ignored.
        if (mListData != null && mCardView != null && mListData.size() > 0 && mCardView.getmIntCurrentPositon() >= 0) {
            //刷新卡片的收藏状态
            try {
                int getmIntCurrentPositon = mCardView.getmIntCurrentPositon();
                RecyclerView.ViewHolder llHolder = mCardView.getmRecyclerView().findViewHolderForAdapterPosition(getmIntCurrentPositon);
                // A null holder means the current card is not laid out, so there is nothing to
                // refresh.
                if (null == llHolder) return;
                //获取当前行的根View
                View itemView = llHolder.itemView;
                setCollectStatus((CardInfoBean) mListData.get(getmIntCurrentPositon), itemView);
            } catch (Exception e) {
                //截获防止未知崩溃
            }
        }
    }

    /**
     * 设置广告解锁卡片
     */
    private void setAdCardData(ViewHolder holder, CardInfoBean bean, int position) {
        //引牌
        String word = TextUtils.isEmpty(bean.getWord()) ? "" : URLDecoder.decode(bean.getWord());
        ((TextView) holder.getView(R.id.tv_lingpai)).setText(word);
        // setAdCardData binds the ad lock card. Both count labels show the server's ad unlock
        // count, falling back to "0" when it is empty.
        TextView tvAddCnt1 = holder.getView(R.id.tv_ad_add_cnt1);
        TextView tvAddCnt2 = holder.getView(R.id.tv_ad_add_cnt2);
        String ad_unlock_cnt = bean.getAd_unlock_cnt();
        tvAddCnt1.setText(TextUtils.isEmpty(ad_unlock_cnt) ? "0" : ad_unlock_cnt);
        tvAddCnt2.setText(!TextUtils.isEmpty(ad_unlock_cnt) ? ad_unlock_cnt : "0");
        holder.getView(R.id.fl_see_ad).setOnClickListener(new CustClickListener() {
            // This is set on the first tap and cleared when the ad fails or the unlock request
            // finishes, so repeat taps cannot start a second ad.
            private boolean isShowAd;

            @Override
            protected void onViewClick(View v) {
                if (isShowAd) return;
                isShowAd = true;
                // A reward ad is played. Only playSuccess moves on to unlocking, and playShow is
                // ignored.
                AdPlayUtil.getInstance(DanZiCardActivity.this).playJlAd(DanZiCardActivity.this, new AdPlayUtil.AdPlayStatus() {
                    @Override
                    public void playShow(AdShowBean adShowBean) {

                    }

                    @Override
                    public void playSuccess(AdSuccessBean adSuccessBean) {
                        //增加解锁次数后加载下一页
                        HashMap<String, String> params = new HashMap<>();
                        // After the ad, the server is asked to add the unlock count. On status 0
                        // the next cards are loaded.
                        params.put("action", "addUnlockCardCnt");
                        params.put("word", mStringWord);
                        params.put("unlock_cnt", ad_unlock_cnt);
                        HttpUtil.getInstance().postFormRequest(DanZiCardActivity.this, "https://app.host.example//miniapp/fhl/fhl.ashx", params, "", new HttpUtil.DataCallBack() {
                            @Override
                            public void requestSuccess(String result) throws Exception {
                                JSONObject jsonObject = new JSONObject(result);
                                int intRequestStatus = JsonUtil.getIntInJson(jsonObject, "status", -1);
                                if (intRequestStatus == 0) {
                                    if (null != mListData) {
                                        // The loop scans back to the last real card and requests
                                        // from the number after it. For example, if the last real
                                        // card is 10, card 11 is requested. The lock card itself
                                        // is removed when that next-page load succeeds.
                                        for (int i = mListData.size() - 1; i >= 0; i--) {
                                            CardBean cardBean = mListData.get(i);
                                            boolean isUnlockCard = CardUtil.isUnlockCard(cardBean.getResLayout());
                                            if (!isUnlockCard) {
                                                String cardxh = cardBean.getCardxh();
                                                if (!TextUtils.isEmpty(cardxh)) {
                                                    //最后一个有序号的CardXh
                                                    int intLastCardXh = Integer.parseInt(cardxh) + 1;
                                                    getCardData(intLastCardXh, true, null);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    //错误统一处理
                                    RequestFailStausUtil.handlerRequestErrorStatus(DanZiCardActivity.this, result);
                                }
                                // The flag is cleared after both the success and error-status
                                // branches, so the button works again.
                                isShowAd = false;
                            }

                            @Override
                            public void requestFailure(Request request, IOException e) {
                                isShowAd = false;
                                ToastUtils.showShortToast("请检查当前网络");
                            }
                        });
                        //上报广告信息
                        if (adSuccessBean != null) {
                            String codeid = adSuccessBean.getCodeid();
                            String type = adSuccessBean.getType();
                            int clickCnt = adSuccessBean.getClickCnt();
                            GameActionUpLoadUtil.submitAdAction(DanZiCardActivity.this, "jiesuo_dz_card_" + mStringWord, type, codeid, clickCnt);
                        }
                    }

                    @Override
                    public void playFailed(AdErrorBean adErrorBean) {
                        isShowAd = false;
                        if (adErrorBean != null) {
                            int errorCode = adErrorBean.getErrorCode();
                            // An error code of -1 fails silently; any other code shows a
                            // load-failure toast. A null error bean also stays silent.
                            if (errorCode == -1) {//-1是没有命中广告

                            } else {
                                ToastUtils.showShortToast("广告加载失败");
                            }
                        }
                    }
                });
            }
        });
        // After a successful VIP payment, loading resumes after the last real card, using the same
        // scan as the ad path.
        holder.getView(R.id.fl_czvip).setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                CzVipManager.getInstance().openCzVipPage(new IOnPaySuccess() {
                    @Override
                    public void onSuccess() {
                        //支付成功后加载最后一张已有卡片之后的数据
                        if (null != mListData) {
                            for (int i = mListData.size() - 1; i >= 0; i--) {
                                CardBean cardBean = mListData.get(i);
                                boolean isUnlockCard = CardUtil.isUnlockCard(cardBean.getResLayout());
                                if (!isUnlockCard) {
                                    String cardxh = cardBean.getCardxh();
                                    if (!TextUtils.isEmpty(cardxh)) {
                                        //最后一个有序号的CardXh
                                        int intLastCardXh = Integer.parseInt(cardxh) + 1;
                                        getCardData(intLastCardXh, true, null);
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
     * setVipCardData binds the VIP lock card. It shows the word and opens the VIP page; a
     * successful payment resumes loading after the last real card.
     */
    private void setVipCardData(ViewHolder holder, CardInfoBean bean, int position) {
        //引牌
        String word = TextUtils.isEmpty(bean.getWord()) ? "" : URLDecoder.decode(bean.getWord());
        ((TextView) holder.getView(R.id.tv_lingpai)).setText(word);
        //开通VIP
        holder.getView(R.id.tv_czvip).setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                CzVipManager.getInstance().openCzVipPage(new IOnPaySuccess() {
                    @Override
                    public void onSuccess() {
                        //支付成功后加载最后一张已有卡片之后的数据
                        if (null != mListData) {
                            for (int i = mListData.size() - 1; i >= 0; i--) {
                                CardBean cardBean = mListData.get(i);
                                boolean isUnlockCard = CardUtil.isUnlockCard(cardBean.getResLayout());
                                if (!isUnlockCard) {
                                    String cardxh = cardBean.getCardxh();
                                    if (!TextUtils.isEmpty(cardxh)) {
                                        //最后一个有序号的CardXh
                                        int intLastCardXh = Integer.parseInt(cardxh) + 1;
                                        getCardData(intLastCardXh, true, null);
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
     * 从网络获取CARD集合
     */
    private void getCardData(int cardxh, boolean boolIsNextPage, ISuccess iSuccess) {
        // Any request made while another is running is dropped, not queued. The callbacks'
        // ISuccess runs only on a status-0 response.
        if (mBooleanIsGetCardData || TextUtils.isEmpty(mStringWord)) return;
        mBooleanIsGetCardData = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "queryDanziCardPage");
        params.put("word", mStringWord);
        params.put("cardxh", "" + cardxh);
        HttpUtil.getInstance().postFormRequest(this, "https://app.host.example//miniapp/fhl/fhl.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The flag is cleared before parsing, so a response that throws while being parsed
                // does not block later page loads.
                mBooleanIsGetCardData = false;
                CardInfoListBean cardInfoListBean = mGson.fromJson(result, CardInfoListBean.class);
                if (cardInfoListBean.getStatus() == 0) {
                    // Total and unlock counts are refreshed from every page. An empty value
                    // becomes 0.
                    mIntTotalCnt = TextUtils.isEmpty(cardInfoListBean.getTotal_cnt()) ? 0 : Integer.parseInt(cardInfoListBean.getTotal_cnt());
                    mIntUnlockCnt = TextUtils.isEmpty(cardInfoListBean.getUnlock_cnt()) ? 0 : Integer.parseInt(cardInfoListBean.getUnlock_cnt());
                    //成功后将最后一个广告解锁页删除
                    if (boolIsNextPage && mListData.size() > 0) {
                        CardBean adCard = mListData.get(mListData.size() - 1);
                        boolean unlockCard = CardUtil.isUnlockCard(adCard.getResLayout());
                        if (unlockCard) {
                            mListData.remove(adCard);
                        }
                    }
                    List<CardInfoBean> listData = cardInfoListBean.getItems();
                    int intScrollTo = -1;
                    int intFirstCardXh = -1;
                    int intLastCardXh = -1;
                    // This records the card numbers of the first item and the last real item. An
                    // empty list, or a parse failure that is caught, leaves -1 and -1, so no
                    // incoming card is treated as already loaded.
                    try {
                        if (mListData.size() > 0) {
                            CardBean firstDanziCard = mListData.get(0);
                            CardBean endDanziCard = null;
                            for (int i = mListData.size() - 1; i >= 0; i--) {
                                CardBean cardBean = mListData.get(i);
                                boolean isUnlockCard = CardUtil.isUnlockCard(cardBean.getResLayout());
                                if (!isUnlockCard) {
                                    endDanziCard = cardBean;
                                    break;
                                }
                            }
                            intFirstCardXh = Integer.parseInt(firstDanziCard.getCardxh());
                            if (null != endDanziCard) {
                                intLastCardXh = Integer.parseInt(endDanziCard.getCardxh());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //已存在的卡片不再添加
                    if (listData != null) {
                        List<CardInfoBean> tmpListData = new ArrayList<>();
                        for (CardInfoBean cardInfoBean : listData) {
                            int size = Integer.parseInt(cardInfoBean.getCardxh());
                            // Incoming cards whose number falls inside the loaded range are
                            // skipped. For example, with 5 to 9 loaded and a response of 8 to 12,
                            // cards 8 and 9 are dropped and 10 to 12 are kept.
                            boolean boolIsExist = size >= intFirstCardXh && size <= intLastCardXh;
                            if (!boolIsExist) {
                                //把不存在的添加进去，重复的无视掉。
                                cardInfoBean.setResLayout(R.layout.item_card_dz_tm);
                                cardInfoBean.setTotal_cnt(cardInfoListBean.getTotal_cnt());
                                cardInfoBean.setAd_unlock_cnt(cardInfoListBean.getAd_unlock_cnt());
                                tmpListData.add(cardInfoBean);
                            }
                        }
                        if (boolIsNextPage) {
                            mListData.addAll(tmpListData);
                        } else {
                            // Prepending shifts every index up. For example, with the current
                            // index at 0 and 5 cards added, the view scrolls to 5 so the same card
                            // stays visible.
                            mListData.addAll(0, tmpListData);
                            //加载了上一页，adapter中的index均会递增，需要让CardView滚动到正确的页
                            int addSize = tmpListData.size();
                            intScrollTo = mIntRecycCurrentIndex + addSize;
                        }
                    }
                    //nextpage_locktype为1或2时需要加入解锁页
                    String widgetLockType = cardInfoListBean.getNextpage_locktype();
                    // A lock type of "1" adds an ad lock card and "2" adds a VIP lock card; any
                    // other value adds nothing. The lock card has no card number, which is how the
                    // number scans elsewhere skip it.
                    if ("1".equals(widgetLockType) || "2".equals(widgetLockType)) {
                        //加入到展示页
                        CardInfoBean cardInfoAdBean = new CardInfoBean();
                        cardInfoAdBean.setResLayout("1".equals(widgetLockType) ? R.layout.item_card_dz_ad : R.layout.item_card_dz_vip);
                        cardInfoAdBean.setTotal_cnt(cardInfoListBean.getTotal_cnt());
                        cardInfoAdBean.setAd_unlock_cnt(cardInfoListBean.getAd_unlock_cnt());
                        cardInfoAdBean.setWord(mStringWord);
                        mListData.add(cardInfoAdBean);
                    }
                    // The adapter is refreshed before the scroll and before the callback, so both
                    // see the updated list.
                    mCardView.notifyDataSetChanged();
                    if (intScrollTo >= 0) mCardView.scrollToPosition(intScrollTo);
                    if (iSuccess != null) {
                        iSuccess.success();
                    }
                } else {
                    //错误统一处理
                    RequestFailStausUtil.handlerRequestErrorStatus(DanZiCardActivity.this, result);
                }
                mBooleanIsGetCardData = false;
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A failure clears the flag and leaves the list unchanged, so the same page can be
                // requested again.
                mBooleanIsGetCardData = false;
                ToastUtils.showShortToast("请检查当前网络");
            }
        });
    }

    /**
     * 页面点击
     *
     * @param view view
     */
    private void onPageViewClick(View view) {
        // mAntiShake drops a repeat tap on the same view.
        if (mAntiShake.check(view)) return;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_show_cardxh_list:
                //展示卡片列表(必须已经有过至少一次解锁)
                if (mIntTotalCnt > 0 && mIntUnlockCnt > 0
                        && !TextUtils.isEmpty(mStringCardXhKey)
                        && mListLevelTitles != null
                        && mListLevelTitles.size() > 0) {
                    if (mListLevelTitles.size() != mIntTotalCnt) {
                        //标题数与卡片总数不一致
                        return;
                    }
                    // The saved card number is passed so the picker can mark the current card.
                    int cardXh = SharedPreferencesUtil.getInstance(this).getCardXh(mStringCardXhKey);
                    SelectLevelViewFloat selectLevelViewFloat = new SelectLevelViewFloat(this);
                    selectLevelViewFloat.setData(mIntUnlockCnt, cardXh, mIntTotalCnt, mListLevelTitles, "选卡", new IOnBtnClick() {
                        @Override
                        public void onClick(Object... obj) {
                            if (null != obj && obj.length > 0) {
                                // The first argument is the chosen card number; an empty argument
                                // list just closes the picker.
                                int selectCardxh = (int) obj[0];
                                if (null == mListData) {
                                    FloatShowManager.getInstance().HideFC(selectLevelViewFloat);
                                    return;
                                }
                                //检查本地，判断是否已存在这个数据，存在则直接滚动
                                int intScrollPos = -1;
                                // If the chosen card is already loaded, the view only scrolls to
                                // it. Otherwise the list is cleared and reloaded from that card,
                                // and the picker closes once the page arrives.
                                for (int i = 0; i < mListData.size(); i++) {
                                    CardBean cardBean = mListData.get(i);
                                    String cardxh = cardBean.getCardxh();
                                    boolean boolIsUnlockCard = CardUtil.isUnlockCard(cardBean.getResLayout());
                                    if (!boolIsUnlockCard && ("" + selectCardxh).equals(cardxh)) {
                                        intScrollPos = i;
                                        break;
                                    }
                                }
                                if (intScrollPos >= 0) {
                                    mCardView.scrollToPosition(intScrollPos);
                                    FloatShowManager.getInstance().HideFC(selectLevelViewFloat);
                                } else {
                                    // While another page is loading the choice is ignored, and the
                                    // picker stays open.
                                    if (mBooleanIsGetCardData) return;
                                    mListData.clear();
                                    mCardView.notifyDataSetChanged();
                                    getCardData(selectCardxh, true, new ISuccess() {
                                        @Override
                                        public void success() {
                                            int position = -1;
                                            for (int i = 0; i < mListData.size(); i++) {
                                                CardBean cardBean = mListData.get(i);
                                                String cardxh = cardBean.getCardxh();
                                                if (("" + selectCardxh).equals(cardxh)) {
                                                    position = i;
                                                    break;
                                                }
                                            }
                                            if (position >= 0) mCardView.scrollToPosition(position);
                                            FloatShowManager.getInstance().HideFC(selectLevelViewFloat);
                                        }
                                    });
                                }

                            } else {
                                FloatShowManager.getInstance().HideFC(selectLevelViewFloat);
                            }
                        }
                    });
                    FloatShowManager.getInstance().ShowFC(this, selectLevelViewFloat);
                }
                break;
            case R.id.iv_last_card:  //上一张卡片
                if (null == mCardView) return;
                // The arrows only ask CardView to page. CardView reports the new position, and
                // page loads, through the adapter callbacks.
                mCardView.lastPage();
                break;
            case R.id.iv_next_card:  //下一张卡片
                if (null == mCardView) return;
                mCardView.nextPage();
                break;
        }
    }

    /**
     * 页面内点击的回调(包含页面内其他view)
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View view) {
            // Back, the card-list button and both arrows share this listener, so all of them pass
            // through the tap check in onPageViewClick.
            onPageViewClick(view);
        }
    };
}
