/*
 * Shows a detail page for one lingpai card, chosen by the mtype, lingpai, words, word1 and word2
 * intent extras. initView picks one of three header layouts from mtype, wires the click handlers
 * and drives the title-bar fade from the scroll position. Each onResume posts a summary request
 * for that card. Its callback refreshes the counters every time, but fills the verse rows and the
 * five related-card slots only while they are still empty. A related slot opens through an unlock
 * check that replaces this page with a new instance. The action buttons open the card, challenge,
 * practice and pk screens behind a stamina check.
 */
package com.lz.localgamefhl.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.bean.LingPaiDetailBean;
import com.lz.localgamefhl.bean.LockPointBean;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.interfac.ISuccess;
import com.lz.localgamefhl.utils.FloatShowManager;
import com.lz.localgamefhl.utils.HTTPUtils.HttpUtil;
import com.lz.localgamefhl.utils.LockUtil;
import com.lz.localgamefhl.utils.PageUtils;
import com.lz.localgamefhl.utils.RequestFailStausUtil;
import com.lz.localgamefhl.utils.ScreenUtils;
import com.lz.localgamefhl.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamefhl.utils.TiLiUtil;
import com.lz.localgamefhl.utils.ToastUtils;
import com.lz.localgamefhl.view.ItemDetailLingPai;
import com.lz.localgamefhl.view.MyScrollViewWithListener;
import com.lz.localgamefhl.view.NoTiLiFloat;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.Request;

/**
 * 灵牌详细页
 */
public class LingPaiDetailActivity extends BaseActivity {
    /**
     * 灵牌词语
     */
    private String mStringLingPai;
    /**
     * 灵牌类型：单字、组合、主题或超级
     */
    private String mStringMtype;

    /**
     * 词语
     */
    private String mStringWords;
    /**
     * 超级灵牌第一部分词语
     */
    private String mStringWord1;
    /**
     * 超级灵牌第二部分词语
     */
    private String mStringWord2;
    /**
     * 灵牌详情页自定义标题
     */
    private TextView mTextCardTotalCnt;
    /**
     * 获得的成果：闯关模式获得的成果
     */
    private TextView mTextSccgUserLevel;
    /**
     * 成果总量：闯关模式成果总量
     */
    private TextView mTextSccgTotalLevel;
    /**
     * 获得的成果：Scxc模式获得的成果
     */
    private TextView mTextScxcUserLevel;
    /**
     * 成果总量：Scxc模式成果总量
     */
    private TextView mTextScxcTotalLevel;
    /**
     * 灵牌详情页自定义标题
     */
    private TextView mTextTitle;
    /**
     * 诗句鉴赏容器
     */
    private LinearLayout mLinearJdmjContainer;
    /**
     * 更多灵牌ItemList
     */
    private List<ItemDetailLingPai> mListLingPaiItems;
    /**
     * Every static control registered in initView shares this one listener, so all of them pass
     * through onPageViewClick and its repeat-click check before the view id is dispatched.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    /**
     * onCreate only inflates and builds the views. Loading data is left to onResume, so it runs
     * again whenever the page comes back to the foreground.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lingpai_detail);
        initView();
    }

    /**
     * The intent extras are read first because the header branch, the title and every later
     * request depend on mStringMtype and mStringLingPai. All three header containers are hidden,
     * then at most one is shown. A missing or unknown mtype leaves all three hidden and the title
     * unset.
     */
    private void initView() {
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
        mStringMtype = getIntent().getStringExtra("mtype");
        mStringLingPai = getIntent().getStringExtra("lingpai");
        mStringWords = getIntent().getStringExtra("words");
        mStringWord1 = getIntent().getStringExtra("word1");
        mStringWord2 = getIntent().getStringExtra("word2");
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        mTextTitle = findViewById(R.id.tv_title);

        RelativeLayout rlTopDanZiContent = findViewById(R.id.rl_top_danzi_content);
        LinearLayout llTopZuHeZhuTiContent = findViewById(R.id.ll_top_zuhe_zhuti_content);
        LinearLayout llTopChaoJiContent = findViewById(R.id.ll_top_chaoji_content);
        // Hiding all three containers before the branch ensures only the matching header is
        // visible, whatever the layout's default visibility is.
        rlTopDanZiContent.setVisibility(View.GONE);
        llTopZuHeZhuTiContent.setVisibility(View.GONE);
        llTopChaoJiContent.setVisibility(View.GONE);
        ImageView linpaiMaskImage = findViewById(R.id.iv_lingpai_mask);
        if ("mtype_dz".equals(mStringMtype)) {
            rlTopDanZiContent.setVisibility(View.VISIBLE);
            TextView tvLingPaiDanZi = findViewById(R.id.tv_lingpai_danzi);
            tvLingPaiDanZi.setText(mStringLingPai);
            mTextTitle.setText(mStringLingPai);
            linpaiMaskImage.setImageResource(R.mipmap.linpai_img_dzmask);
        } else if ("mtype_zh".equals(mStringMtype) || "mtype_zt".equals(mStringMtype)) {
            llTopZuHeZhuTiContent.setVisibility(View.VISIBLE);
            TextView tvLingPaiZuHeZhuTi1 = findViewById(R.id.tv_lingpai_zuhe_zhuti1);
            TextView tvLingPaiZuHeZhuTi2 = findViewById(R.id.tv_lingpai_zuhe_zhuti2);
            // lingpai must hold at least one character here, or charAt throws. For a two-character
            // value, each character goes into its own TextView, and characters after the second
            // are not shown.
            tvLingPaiZuHeZhuTi1.setText("" + mStringLingPai.charAt(0));
            // With a one-character lingpai, the second TextView keeps whatever text the layout
            // gave it.
            if (mStringLingPai.length() > 1) {
                tvLingPaiZuHeZhuTi2.setText("" + mStringLingPai.charAt(1));
            }
            mTextTitle.setText(mStringLingPai);
            linpaiMaskImage.setImageResource(R.mipmap.linpai_img_supermask);
        } else if ("mtype_cj".equals(mStringMtype)) {
            llTopChaoJiContent.setVisibility(View.VISIBLE);
            TextView tvLingPaiChaoJi1 = findViewById(R.id.tv_lingpai_chaoji1);
            TextView tvLingPaiChaoJi2 = findViewById(R.id.tv_lingpai_chaoji2);
            if (!TextUtils.isEmpty(mStringWord1)) {
                //第一个字字号大一些
                SpannableStringBuilder spans1 = new SpannableStringBuilder(mStringWord1);
                // The sizes are already converted to pixels by getFitScreenSizeDp2Px, so the
                // span's dip flag is false. For a three-character word1, index 0 gets the 50 size
                // and indices 1 up to the length (exclusive) get 40.
                AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(ScreenUtils.getFitScreenSizeDp2Px(this, 50), false);
                spans1.setSpan(sizeSpan1, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (mStringWord1.length() > 1) {
                    AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(ScreenUtils.getFitScreenSizeDp2Px(this, 40), false);
                    spans1.setSpan(sizeSpan2, 1, spans1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tvLingPaiChaoJi1.setText(spans1);
            }
            if (!TextUtils.isEmpty(mStringWord2)) {
                //第一个字加号变红
                SpannableStringBuilder spans2 = new SpannableStringBuilder("+" + mStringWord2);
                // Because of the prepended plus, index 0 is the plus and index 1 is the first
                // character of word2. For a two-character word2 the text has length 3: range 0..1
                // is colored, 0..2 gets size 40 and 2..3 gets size 43.
                ForegroundColorSpan foreSpan2 = new ForegroundColorSpan(Color.parseColor("#983b31"));
                spans2.setSpan(foreSpan2, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                //加号和第一个字字号一样，第二个及后面字号大一些
                AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(ScreenUtils.getFitScreenSizeDp2Px(this, 40), false);
                spans2.setSpan(sizeSpan1, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // With a one-character word2 the text length is 2 and the 40 span already covers
                // it, so the guard avoids adding an empty 2..2 span.
                if (mStringWord2.length() > 1) {
                    AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(ScreenUtils.getFitScreenSizeDp2Px(this, 43), false);
                    spans2.setSpan(sizeSpan2, 2, spans2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tvLingPaiChaoJi2.setText(spans2);
            }
            // The title joins both parts with a plus, matching the two header lines. The title's
            // visibility is still controlled by the scroll fade below.
            mTextTitle.setText(mStringWord1 + "+" + mStringWord2);
            linpaiMaskImage.setImageResource(R.mipmap.linpai_img_supermask);
        }

        mTextCardTotalCnt = findViewById(R.id.tv_card_total_cnt);
        mTextSccgUserLevel = findViewById(R.id.tv_sccg_user_level);
        mTextSccgTotalLevel = findViewById(R.id.tv_sccg_total_level);
        mTextScxcUserLevel = findViewById(R.id.tv_scxc_user_level);
        mTextScxcTotalLevel = findViewById(R.id.tv_scxc_total_level);

        findViewById(R.id.fl_sck).setOnClickListener(mClickListener);
        findViewById(R.id.fl_sccg).setOnClickListener(mClickListener);
        findViewById(R.id.fl_scxc).setOnClickListener(mClickListener);
        findViewById(R.id.tv_pk_xs).setOnClickListener(mClickListener);
        findViewById(R.id.tv_pk_gs).setOnClickListener(mClickListener);
        mLinearJdmjContainer = findViewById(R.id.ll_jdmj_container);
        findViewById(R.id.ll_more_lingpai).setOnClickListener(mClickListener);
        // The five related-card slots are fixed in the layout. Their order in this list decides
        // which server item fills which slot, and the list size caps how many items can show.
        mListLingPaiItems = new ArrayList<>();
        mListLingPaiItems.add((ItemDetailLingPai) findViewById(R.id.item_lingpai1));
        mListLingPaiItems.add((ItemDetailLingPai) findViewById(R.id.item_lingpai2));
        mListLingPaiItems.add((ItemDetailLingPai) findViewById(R.id.item_lingpai3));
        mListLingPaiItems.add((ItemDetailLingPai) findViewById(R.id.item_lingpai4));
        mListLingPaiItems.add((ItemDetailLingPai) findViewById(R.id.item_lingpai5));
        // INVISIBLE keeps the slots' space while data loads, and setLpItemsData later turns unused
        // slots GONE. getPageData checks whether any slot is VISIBLE to decide whether the slots
        // were already filled.
        for (ItemDetailLingPai itemDetailLingPai : mListLingPaiItems) {
            itemDetailLingPai.setVisibility(View.INVISIBLE);
        }
        MyScrollViewWithListener scrollview = findViewById(R.id.scrollview);
        final LinearLayout llTitle = findViewById(R.id.ll_title);
        // This is the fade distance: once the content has scrolled 50 screen-fitted dp, the title
        // bar is fully opaque and the title fully shown.
        final int maxH = ScreenUtils.getFitScreenSizeDp2Px(this, 50);
        scrollview.setOnScrollListener(new MyScrollViewWithListener.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Worked example with maxH of 150 px. A scrollY of 75 gives rate 0.5 and alpha
                // (int)(75*255/150)=127. A scrollY of 0 or less gives 0 for both, so the bar is
                // transparent and the title hidden. At 150 or more, alpha is 255 and rate keeps
                // its initial value of 1.
                float rate = 1;
                int alphaValue;
                if (scrollY <= 0) {
                    alphaValue = 0;
                    rate = 0;
                } else if (scrollY >= maxH) {
                    alphaValue = 255;
                } else {
                    rate = scrollY * 1.0f / maxH;
                    alphaValue = (int) (scrollY * 255 * 1.0f / maxH);
                }
                // Only the alpha changes. The RGB stays one fixed tone, so the bar fades in rather
                // than changing color.
                int color = Color.argb(alphaValue, 249, 244, 240);
                llTitle.setBackgroundColor(color);
                mTextTitle.setAlpha(rate);
            }
        });
        // The library's over-scroll decoration is applied to the same scroll view whose listener
        // drives the title fade.
        OverScrollDecoratorHelper.setUpOverScroll(scrollview);
    }

    /**
     * Data is requested on every resume, so the counters are refreshed each time the page returns.
     * The verse list and the slots are filled only once, as guarded in the callback.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getPageData();
    }

    /**
     * 获取灵牌详情页所需数据
     *
     * action
     * queryDanziSummary
     * word：灵牌汉字
     *
     * action
     * queryZuheSummary
     * zuhe：灵牌组合词语
     *
     * action
     * queryZhutiSummary
     * zhuti：灵牌主题
     *
     * action
     * queryChaojiSummary
     * cjid：灵牌超级词汇
     */
    private void getPageData() {
        // If mtype matches none of the four values, the map is posted empty, with no action
        // parameter.
        Map<String, String> params = new HashMap<>();
        if ("mtype_dz".equals(mStringMtype)) {
            //单字
            params.put("action", "queryDanziSummary");
            params.put("word", mStringLingPai);
        } else if ("mtype_zh".equals(mStringMtype)) {
            //组合词
            params.put("action", "queryZuheSummary");
            params.put("zuhe", mStringLingPai);
        } else if ("mtype_zt".equals(mStringMtype)) {
            //主题
            params.put("action", "queryZhutiSummary");
            params.put("zhuti", mStringLingPai);
        } else if ("mtype_cj".equals(mStringMtype)) {
            //超级词汇
            params.put("action", "queryChaojiSummary");
            params.put("cjid", mStringLingPai);
        }
        // The form is posted through the shared HttpUtil. A parsed status of 0 fills the page, any
        // other status is passed to RequestFailStausUtil with the raw response, and a transport
        // failure only shows a network toast.
        HttpUtil.getInstance().postFormRequest(this, "https://app.game-host.example//miniapp/fhl/fhl.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                LingPaiDetailBean homeBean = mGson.fromJson(result, LingPaiDetailBean.class);
                if (homeBean.getStatus() == 0) {
                    mTextCardTotalCnt.setText(homeBean.getCard_total_cnt());
                    // The trailing space and leading slash make the user and total views read as a
                    // pair. For example, 3 and 10 display as "3 " and "/10".
                    mTextSccgUserLevel.setText(homeBean.getSccg_user_level() + " ");
                    mTextSccgTotalLevel.setText("/" + homeBean.getSccg_total_level());
                    mTextScxcUserLevel.setText(homeBean.getScxc_user_level() + " ");
                    mTextScxcTotalLevel.setText("/" + homeBean.getScxc_total_level());
                    List<LingPaiDetailBean.MjItemsBean> mj_items = homeBean.getMj_items();
                    // Verse rows are built only while the container has no children. Later resumes
                    // update the counters but keep the first verse list shown.
                    boolean jdmjEmpty = mLinearJdmjContainer.getChildCount() <= 0;
                    if (jdmjEmpty) {
                        setJdmjData(mj_items);
                    }
                    List<LingPaiDetailBean.LpItemsBean> lp_items = homeBean.getLp_items();
                    // The slots count as filled if any one of them is VISIBLE. Because initView
                    // set them all INVISIBLE, the first successful response fills them and later
                    // responses skip them. The exception is a response with no items:
                    // setLpItemsData then leaves every slot GONE, so the next resume tries again.
                    boolean lingpaiEmpty = true;
                    for (ItemDetailLingPai itemDetailLingPai : mListLingPaiItems) {
                        if (itemDetailLingPai.getVisibility() == View.VISIBLE) {
                            lingpaiEmpty = false;
                        }
                    }
                    if (lingpaiEmpty) {
                        setLpItemsData(lp_items);
                    }
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(LingPaiDetailActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                ToastUtils.showShortToast("请检查当前网络");
            }
        });
    }

    /**
     * Every slot is hidden with GONE, then one slot per item is shown and bound in order, and
     * items beyond the slot count are ignored. With seven items, the items at index 5 and 6 are
     * dropped. With two items, the last three slots stay hidden.
     */
    private void setLpItemsData(List<LingPaiDetailBean.LpItemsBean> lp_items) {
        for (ItemDetailLingPai itemDetailLingPai : mListLingPaiItems) {
            itemDetailLingPai.setVisibility(View.GONE);
        }
        if (lp_items != null && lp_items.size() > 0) {
            for (int i = 0; i < lp_items.size(); i++) {
                if (i < mListLingPaiItems.size()) {
                    ItemDetailLingPai itemDetailLingPai = mListLingPaiItems.get(i);
                    itemDetailLingPai.setVisibility(View.VISIBLE);
                    LingPaiDetailBean.LpItemsBean lpItemsBean = lp_items.get(i);
                    // setData receives this page's own mtype, so a related item is bound and later
                    // opened as the same card type as the current page.
                    itemDetailLingPai.setData(mStringMtype, lpItemsBean);
                    //做个备份
                    String cjid = lpItemsBean.getCjid();
                    String word = lpItemsBean.getWord();
                    String zhuti = lpItemsBean.getZhuti();
                    String zuhe = lpItemsBean.getZuhe();
                    String words = lpItemsBean.getWords();
                    String words1 = lpItemsBean.getWords1();
                    String words2 = lpItemsBean.getWords2();
                    itemDetailLingPai.setOnClickListener(new CustClickListener() {
                        @Override
                        protected void onViewClick(View v) {
                            // Each branch builds an unlock key from a type prefix and the item's
                            // matching id field, then checks it against the item's locktype.
                            // LockUtil.unLockScene calls intoRunnable through ISuccess once the
                            // card may be opened. The branch is chosen by this page's mtype.
                            if ("mtype_cj".equals(mStringMtype)) {
                                //超级
                                final String unLockPoint = "fhk_chaoji_" + cjid;
                                LockPointBean lockPointBean = LockUtil.checkUnLockStatus(LingPaiDetailActivity.this, unLockPoint, lpItemsBean.getLocktype());
                                LockUtil.unLockScene(LingPaiDetailActivity.this, lockPointBean, new ISuccess() {
                                    @Override
                                    public void success() {
                                        intoRunnable.run();
                                    }
                                });
                            } else if ("mtype_zh".equals(mStringMtype)) {
                                //组合
                                final String unLockPoint = "fhk_zuhe_" + zuhe;
                                LockPointBean lockPointBean = LockUtil.checkUnLockStatus(LingPaiDetailActivity.this, unLockPoint, lpItemsBean.getLocktype());
                                LockUtil.unLockScene(LingPaiDetailActivity.this, lockPointBean, new ISuccess() {
                                    @Override
                                    public void success() {
                                        intoRunnable.run();
                                    }
                                });
                            } else if ("mtype_zt".equals(mStringMtype)) {
                                //主题
                                final String unLockPoint = "fhk_zhuti_" + zhuti;
                                LockPointBean lockPointBean = LockUtil.checkUnLockStatus(LingPaiDetailActivity.this, unLockPoint, lpItemsBean.getLocktype());
                                LockUtil.unLockScene(LingPaiDetailActivity.this, lockPointBean, new ISuccess() {
                                    @Override
                                    public void success() {
                                        intoRunnable.run();
                                    }
                                });
                            } else {
                                // Any mtype other than the three above, mtype_dz included, falls
                                // back to the word-based key.
                                final String unLockPoint = "fhk_danzi_" + word;
                                LockPointBean lockPointBean = LockUtil.checkUnLockStatus(LingPaiDetailActivity.this, unLockPoint, lpItemsBean.getLocktype());
                                LockUtil.unLockScene(LingPaiDetailActivity.this, lockPointBean, new ISuccess() {
                                    @Override
                                    public void success() {
                                        intoRunnable.run();
                                    }
                                });
                            }

                        }

                        // intoRunnable is a field of the anonymous listener, so all four unlock
                        // callbacks share one navigation path. It picks the id field that matches
                        // mtype, the same way the unlock key did. Each non-empty value is
                        // URL-decoded and empty strings are sent otherwise. It then starts a new
                        // detail page and finishes this one, replacing the current page instead of
                        // stacking another on top.
                        private Runnable intoRunnable = new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(LingPaiDetailActivity.this, LingPaiDetailActivity.class);
                                String lingpai;
                                if ("mtype_cj".equals(mStringMtype)) {
                                    lingpai = cjid;
                                } else if ("mtype_zh".equals(mStringMtype)) {
                                    lingpai = zuhe;
                                } else if ("mtype_zt".equals(mStringMtype)) {
                                    lingpai = zhuti;
                                } else {
                                    lingpai = word;
                                }
                                // The new page reads these values under the same keys that
                                // initView uses: lingpai, mtype, word1, word2 and words.
                                intent.putExtra("lingpai", TextUtils.isEmpty(lingpai) ? "" : URLDecoder.decode(lingpai));
                                intent.putExtra("mtype", mStringMtype);
                                intent.putExtra("word1", TextUtils.isEmpty(words1) ? "" : URLDecoder.decode(words1));
                                intent.putExtra("word2", TextUtils.isEmpty(words2) ? "" : URLDecoder.decode(words2));
                                intent.putExtra("words", TextUtils.isEmpty(words) ? "" : URLDecoder.decode(words));
                                startActivity(intent);
                                finish();
                            }
                        };
                    });
                }
            }
        }
    }

    /**
     * Existing rows are reused before new ones are inflated. All current rows are hidden, then the
     * first rows up to the item count are shown and rebound, and missing rows are inflated and
     * appended. With three rows and five items, rows 0-2 are reused and two are added. With five
     * rows and two items, rows 2-4 stay GONE.
     */
    private void setJdmjData(List<LingPaiDetailBean.MjItemsBean> mj_items) {
        int jdmjChildCount = mLinearJdmjContainer.getChildCount();
        for (int i = 0; i < jdmjChildCount; i++) {
            mLinearJdmjContainer.getChildAt(i).setVisibility(View.GONE);
        }
        if (mj_items != null && mj_items.size() > 0) {
            for (int i = 0; i < mj_items.size(); i++) {
                View itemView;
                if (i < jdmjChildCount) {
                    itemView = mLinearJdmjContainer.getChildAt(i);
                } else {
                    itemView = View.inflate(this, R.layout.item_jdmj, null);
                    mLinearJdmjContainer.addView(itemView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                }
                itemView.setVisibility(View.VISIBLE);
                final LingPaiDetailBean.MjItemsBean mjItemsBean = mj_items.get(i);
                TextView tvMjContent = itemView.findViewById(R.id.tv_mj_content);
                // The verse text, the author and the title are each URL-decoded before display.
                tvMjContent.setText(URLDecoder.decode(mjItemsBean.getTimian()));
                TextView tvMjTitle = itemView.findViewById(R.id.tv_mj_title);
                // The attribution starts with a dash, then appends the author and the title in
                // book-title marks, each only if it is non-empty. If both are empty, the row shows
                // only the dash.
                String mjTitle = "—— ";
                if (!TextUtils.isEmpty(mjItemsBean.getAuthor())) {
                    mjTitle += URLDecoder.decode(mjItemsBean.getAuthor());
                }
                if (!TextUtils.isEmpty(mjItemsBean.getTitle())) {
                    mjTitle += "《" + URLDecoder.decode(mjItemsBean.getTitle()) + "》";
                }
                tvMjTitle.setText(mjTitle);
                View viewBottomLine = itemView.findViewById(R.id.view_bottom_line);
                if (i == mj_items.size() - 1) {
                    //最后一个要隐藏底部线
                    viewBottomLine.setVisibility(View.GONE);
                } else {
                    // Showing the line explicitly matters because a reused row may have hidden its
                    // line as the last entry of an earlier list.
                    viewBottomLine.setVisibility(View.VISIBLE);
                }
                // mjItemsBean is final and captured per row, so each row opens GSDetailActivity
                // with its own gsid.
                itemView.setOnClickListener(new CustClickListener() {
                    @Override
                    protected void onViewClick(View v) {
                        Intent intent = new Intent(LingPaiDetailActivity.this, GSDetailActivity.class);
                        intent.putExtra("gsid", mjItemsBean.getGsid());
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * 页面点击事件
     *
     * @param v 被点击的控件
     */
    private void onPageViewClick(View v) {
        // mAntiShake is an inherited field. A true result means the click counts as a repeat and
        // is dropped before any dispatch.
        if (mAntiShake.check(v)) {
            //连续点击处理
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.fl_sck) {//卡片
            // Each mtype opens its own card screen and passes lingpai under a type-specific key.
            // An unmatched mtype does nothing.
            if ("mtype_dz".equals(mStringMtype)) {
                Intent intent = new Intent(this, DanZiCardActivity.class);
                intent.putExtra("word", mStringLingPai);
                startActivity(intent);
            } else if ("mtype_zh".equals(mStringMtype)) {
                Intent intent = new Intent(this, ZuHeCardActivity.class);
                intent.putExtra("zuhe", mStringLingPai);
                startActivity(intent);
            } else if ("mtype_zt".equals(mStringMtype)) {
                Intent intent = new Intent(this, ZhuTiCardActivity.class);
                intent.putExtra("zhuti", mStringLingPai);
                startActivity(intent);
            } else if ("mtype_cj".equals(mStringMtype)) {
                Intent intent = new Intent(this, ChaoJiCardActivity.class);
                intent.putExtra("cjid", mStringLingPai);
                intent.putExtra("wrods1", mStringWord1);
                intent.putExtra("wrods2", mStringWord2);
                startActivity(intent);
            }
        } else if (id == R.id.fl_sccg) {//闯关
            // The launch is wrapped in a runnable so it can run either right away or later from
            // the floating prompt's success callback.
            Runnable goRunnable = new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(LingPaiDetailActivity.this, ChuangGuanModeActivity.class);
                    intent.putExtra("mtype", mStringMtype);
                    intent.putExtra("lingpai", mStringLingPai);
                    intent.putExtra("words", mStringWords);
                    intent.putExtra("wrods1", mStringWord1);
                    intent.putExtra("wrods2", mStringWord2);
                    startActivity(intent);
                }
            };
            // The stamina scene is derived from mtype. With stamina available the challenge starts
            // at once. Otherwise a NoTiLiFloat for the same scene is shown, and it starts the
            // challenge only when its callback reports success.
            String tiLiScene = TiLiUtil.getCgTiLiScene(mStringMtype);
            if (TiLiUtil.hasTili(this, tiLiScene)) {
                goRunnable.run();
            } else {
                FloatShowManager.getInstance().ShowFC(this, new NoTiLiFloat(this, tiLiScene, new ISuccess() {
                    @Override
                    public void success() {
                        goRunnable.run();
                    }
                }));
            }
        } else if (id == R.id.fl_scxc) {
            Runnable tryRunnable = new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(LingPaiDetailActivity.this, ScxcActivity.class);
                    intent.putExtra("mtype", mStringMtype);
                    intent.putExtra("lingpai", mStringLingPai);
                    startActivity(intent);
                }
            };
            // This is the same stamina gate as the challenge branch, but it uses the practice
            // scene key, which is also derived from mtype.
            String xctiLiScene = TiLiUtil.getXcTiLiScene(mStringMtype);
            if (TiLiUtil.hasTili(this, xctiLiScene)) {
                tryRunnable.run();
            } else {
                FloatShowManager.getInstance().ShowFC(this, new NoTiLiFloat(this, xctiLiScene, new ISuccess() {
                    @Override
                    public void success() {
                        tryRunnable.run();
                    }
                }));
            }
        } else if (id == R.id.tv_pk_xs || id == R.id.tv_pk_gs) {
            // tv_pk_xs maps to mode 0 and tv_pk_gs maps to mode 1. The mode is passed to the pk
            // screen and also, together with mtype, selects the stamina scene.
            final int mode = id == R.id.tv_pk_xs ? 0 : 1;
            Runnable pkRunnable = new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(LingPaiDetailActivity.this, FhPkActivity.class);
                    intent.putExtra("mtype", mStringMtype);
                    intent.putExtra("lingpai", mStringLingPai);
                    intent.putExtra("wrods1", mStringWord1);
                    intent.putExtra("wrods2", mStringWord2);
                    intent.putExtra("mode", mode);
                    startActivity(intent);
                }
            };
            // The pk gate follows the same pattern: launch immediately with stamina, otherwise
            // launch only after the floating prompt reports success.
            String pkTiLiScene = TiLiUtil.getTzTiLiScene(mStringMtype, mode);
            if (TiLiUtil.hasTili(this, pkTiLiScene)) {
                pkRunnable.run();
            } else {
                FloatShowManager.getInstance().ShowFC(this, new NoTiLiFloat(this, pkTiLiScene, new ISuccess() {
                    @Override
                    public void success() {
                        pkRunnable.run();
                    }
                }));
            }
        } else if (id == R.id.ll_more_lingpai) {
            //更多灵牌
            PageUtils.selectPage(this, IndexActivity.MENU_FHK, "");
        }
    }

}
