/*
 * Shows a paged list of poems matching the word, combination, theme or chaoji id passed in the
 * launching intent, and lets the user close the page. initView builds the header from intent
 * extras, wires a RecyclerView through GsListAdapter wrapped in MyLoadMoreWraper, and requests
 * page one. The load-more callback then asks getListData for the following pages. getListData
 * posts a form request whose action depends on mtype, drops poems with long unpunctuated runs, and
 * fills the shared mListData. mBooleanIsLoadList, mBooleanCanLoadMore and mIntPageNum coordinate
 * these requests so a call made while one is in flight returns early.
 */
package com.lz.localgamefhl.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.adapter.GsListAdapter;
import com.lz.localgamefhl.bean.GsBean;
import com.lz.localgamefhl.bean.GsListBean;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.utils.HTTPUtils.HttpUtil;
import com.lz.localgamefhl.utils.LoadMoreWraper.MyLoadMoreWraper;
import com.lz.localgamefhl.utils.RequestFailStausUtil;
import com.lz.localgamefhl.utils.ScreenUtils;
import com.lz.localgamefhl.utils.StatusBarUtil.StatusBarUtils;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.Request;

public class GsListActivity extends BaseActivity {

    /**
     * Set before each request and cleared on the callbacks' exit paths; while true, getListData
     * returns at once, so repeated load-more events don't fetch the same page twice.
     */
    private boolean mBooleanIsLoadList;
    /**
     * Starts false and becomes true after a non-empty page arrives; an empty page sets it false
     * again, which stops further load-more requests.
     */
    private boolean mBooleanCanLoadMore;
    //默认加载第一页，加载后+1
    private int mIntPageNum;
    /**
     * The same list instance is handed to mAdapter, so changes here show after
     * notifyDataSetChanged on the wrapper.
     */
    private List<GsBean> mListData;

    private MyLoadMoreWraper mLoadMoreAdapter;
    private GsListAdapter mAdapter;

    /**
     * Compared against "danzi", "zuhe", "zhuti" and "chaoji"; picks both the header layout and the
     * request action and parameter.
     */
    private String mStringMtype;
    private String mStringChaoJiId;
    /**
     * Sent as the word, zuhe or zhuti parameter; the chaoji request sends mStringChaoJiId instead.
     */
    private String mStringDanZi_ZhuTi_ZuHe;

    /**
     * Handed to GsListAdapter with mStringMtype.
     */
    private List<String> mListAllLingPai;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gs_list);
        initView();
    }

    private void initView(){
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this,true);

        findViewById(R.id.iv_close_page).setOnClickListener(mClickListener);
        TextView tvTotalCnt = findViewById(R.id.tv_total_cnt);
        TextView tvWordDanzi = findViewById(R.id.tv_word_danzi);
        TextView tvWordZuheZhuti = findViewById(R.id.tv_word_zuhe_zhuti);
        TextView tvChaojiWords1 = findViewById(R.id.tv_chaoji_words1);
        TextView tvChaojiWords2 = findViewById(R.id.tv_chaoji_words2);
        FrameLayout flWordsChaoji = findViewById(R.id.fl_words_chaoji);

        mStringMtype = getIntent().getStringExtra("mtype");   //  danzi,zuhe,zhuti,chaoji
        mStringDanZi_ZhuTi_ZuHe = getIntent().getStringExtra("word");
        String words1 = getIntent().getStringExtra("word1");
        String words2 = getIntent().getStringExtra("word2");
        String total_cnt = getIntent().getStringExtra("total_cnt");
        //超级灵牌id
        mStringChaoJiId = getIntent().getStringExtra("chaoji_id");
        //该条古诗所有的灵牌列表
        mListAllLingPai = getIntent().getStringArrayListExtra("lingpai_words");

        // Without a type there is no request to build, so the page closes before any list is set
        // up.
        if (TextUtils.isEmpty(mStringMtype)) {
            finish();
            return;
        }

        // If total_cnt is missing, this shows the text "null ".
        tvTotalCnt.setText(total_cnt+" ");

        if ("danzi".equals(mStringMtype)) {
            tvWordDanzi.setVisibility(View.VISIBLE);
            tvWordZuheZhuti.setVisibility(View.GONE);
            flWordsChaoji.setVisibility(View.GONE);
            tvWordDanzi.setText(mStringDanZi_ZhuTi_ZuHe);
        } else if ("zuhe".equals(mStringMtype)||"zhuti".equals(mStringMtype)) {
            tvWordDanzi.setVisibility(View.GONE);
            tvWordZuheZhuti.setVisibility(View.VISIBLE);
            flWordsChaoji.setVisibility(View.GONE);
            // Puts one character per line for vertical display, e.g. "ABC" becomes "A\nB\nC"; an
            // empty word leaves the view blank.
            String word = "";
            for (int i = 0; i < mStringDanZi_ZhuTi_ZuHe.length(); i++) {
                char cur = mStringDanZi_ZhuTi_ZuHe.charAt(i);
               if (i == 0) {
                   word = word + cur;
               }else {
                   word = word + "\n" + cur;
               }
            }
            tvWordZuheZhuti.setText(word);
        } else if ("chaoji".equals(mStringMtype)) {
            tvWordDanzi.setVisibility(View.GONE);
            tvWordZuheZhuti.setVisibility(View.GONE);
            flWordsChaoji.setVisibility(View.VISIBLE);
            // Both chaoji groups use the same one-character-per-line layout as the combination
            // branch.
            String word_yi_zu = "";
            for (int i = 0; i < words1.length(); i++) {
                char cur = words1.charAt(i);
                if (i == 0) {
                    word_yi_zu = word_yi_zu + cur;
                }else {
                    word_yi_zu = word_yi_zu + "\n" + cur;
                }
            }
            tvChaojiWords1.setText(word_yi_zu);

            String word_er_zu = "";
            for (int i = 0; i < words2.length(); i++) {
                char cur = words2.charAt(i);
                if (i == 0) {
                    word_er_zu = word_er_zu + cur;
                }else {
                    word_er_zu = word_er_zu + "\n" + cur;
                }
            }
            tvChaojiWords2.setText(word_er_zu);
        }

        RecyclerView listView = findViewById(R.id.recyclerview);
        listView.setLayoutManager(new LinearLayoutManager(this));
        mListData = new ArrayList<>();
        mAdapter = new GsListAdapter(this,R.layout.item_gs_list,mListData,mListAllLingPai,mStringMtype);
        mLoadMoreAdapter = new MyLoadMoreWraper<>(mAdapter);
        // A one-pixel-high blank view serves as the load-more footer, so paging happens without a
        // visible spinner.
        View itemView = new View(this);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1));
        mLoadMoreAdapter.setLoadMoreView(itemView);
        mLoadMoreAdapter.setOnLoadMoreListener(new MyLoadMoreWraper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Blocks paging until a first non-empty page has arrived and after an empty page
                // marks the end.
                if (!mBooleanCanLoadMore) {
                    return;
                }
                //加载下一页
                getListData(true);
            }
        });
        listView.setAdapter(mLoadMoreAdapter);
        // Adds vertical over-scroll bounce to the list.
        OverScrollDecoratorHelper.setUpOverScroll(listView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);

        //获取列表数据
        getListData(false);

    }

    /**
     * 获取古诗列表数据
     * @param isLoadMore true 加载 false 刷新
     */
    private void getListData(boolean isLoadMore){
        // Drops calls while a request is in flight; the second guard covers a missing type.
        if (mBooleanIsLoadList) {
            return;
        }
        if (TextUtils.isEmpty(mStringMtype)) {
            return;
        }
        mBooleanIsLoadList = true;
        // Example: the first call sets page 1, two load-mores ask for 2 and then 3, and a failure
        // on 3 puts it back to 2.
        if (isLoadMore) {
            //加载下一页
            mIntPageNum++;
        } else {
            mIntPageNum = 1;
        }
        // Each type maps to its own server action and parameter name; pageno is added for all of
        // them.
        Map<String,String> params = new HashMap<>();
        if ("danzi".equals(mStringMtype)) {
            params.put("action","querySckWordsGsList");
            params.put("word",mStringDanZi_ZhuTi_ZuHe);
        } else if ("zuhe".equals(mStringMtype)) {
            params.put("action","querySckZuheGsList");
            params.put("zuhe",mStringDanZi_ZhuTi_ZuHe);
        } else if ("zhuti".equals(mStringMtype)) {
            params.put("action","querySckZhutiGsList");
            params.put("zhuti",mStringDanZi_ZhuTi_ZuHe);
        } else if ("chaoji".equals(mStringMtype)) {
            params.put("action","querySckChaojiGsList");
            params.put("cjid",mStringChaoJiId);
        }
        params.put("pageno",mIntPageNum+"");
        // isLoadMore is read inside both callbacks to decide between clearing and appending and
        // whether to roll back the page number.
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//miniapp/fhl/fhl.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // An empty body or unparsable bean only clears the busy flag.
                if (TextUtils.isEmpty(result)) {
                    mBooleanIsLoadList = false;
                    return;
                }
                GsListBean bean = mGson.fromJson(result,GsListBean.class);
                if (bean == null) {
                    mBooleanIsLoadList = false;
                    return;
                }
                // Status 0 means the request succeeded; any other value is a business error.
                if (bean.getStatus() == 0) {
                    //请求成功
                    List<GsBean> listData = bean.getItems();
                        // An empty page is treated as the end of the list and disables further
                        // paging.
                        if (listData == null || listData.size() <= 0) {
                            //没有更多数据
                           mBooleanIsLoadList = false;
                           mBooleanCanLoadMore = false;
                            return;
                        }
                        mBooleanCanLoadMore = true;
                        //刷新列表
                        if (!isLoadMore) {
                            mListData.clear();
                        }
                        //将古诗正文中两个标点符号之间字数大于15的古诗过滤掉
                        for (GsBean listDatum : listData) {
                            String zhengwen = listDatum.getZhengwen();
                            if (TextUtils.isEmpty(zhengwen)) {
                                continue;
                            }
                            // The text arrives URL-encoded and is decoded before its characters
                            // are counted.
                            zhengwen = URLDecoder.decode(zhengwen);
                            boolean isCanAdd = true;
                            char[] words = zhengwen.toCharArray();
                            String wordFilter = "";
                            // Each character, punctuation included, is added to the current run;
                            // at a punctuation mark the run is checked and reset. Example: 15
                            // characters then "，" give length 16 and reject the poem, while 14
                            // characters then "，" give 15 and pass.
                            for (char word : words) {
                                wordFilter = wordFilter+word;
                                // \p{P} matches any Unicode punctuation character, so both Chinese
                                // and ASCII marks end a run.
                                String regex = "\\p{P}";// 符合P类的字符
                                Pattern pattern = Pattern.compile(regex);
                                Matcher matcher = pattern.matcher(word+"");
                                if (matcher.matches()) {
                                    if (wordFilter.length()>15) {
                                        isCanAdd = false;
                                        break;
                                    }
                                    wordFilter = "";
                                }
                            }
                            // Text after the last punctuation mark is never checked inside the
                            // loop, so it gets the same over-15 test here.
                            if (!TextUtils.isEmpty(wordFilter)) {
                                if (wordFilter.length()>15) {
                                    isCanAdd = false;
                                }
                            }
                            if (isCanAdd) {
                                mListData.add(listDatum);
                            }

                        }
                        // Notifying the wrapper rather than mAdapter keeps the footer position in
                        // step with the data.
                        mLoadMoreAdapter.notifyDataSetChanged();
                        mBooleanIsLoadList = false;

                } else {
                    //请求成功,业务失败
                   mBooleanIsLoadList = false;
                   // A failed load-more undoes its increment so the next attempt asks for the same
                   // page.
                   if (isLoadMore) {
                       mIntPageNum--;
                   }
                   // The raw response is passed on so the status can be turned into user feedback.
                   RequestFailStausUtil.handlerRequestErrorStatus(GsListActivity.this,result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
              // On a network failure the busy flag is cleared and the page rolled back; nothing
              // else changes.
              mBooleanIsLoadList = false;
              if (isLoadMore) {
                  mIntPageNum--;
              }
            }
        });
    }


    /**
     * All clicks on this page go through CustClickListener into onPageViewClick.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View view) {
            onPageViewClick(view);
        }
    };

    private void onPageViewClick(View view){
        // Returns early when mAntiShake.check reports true for this view, so the close button
        // ignores those taps.
        if (mAntiShake.check(view)) {
            return;
        }
        if (view.getId() == R.id.iv_close_page) {
            finish();
        }
    }
}
