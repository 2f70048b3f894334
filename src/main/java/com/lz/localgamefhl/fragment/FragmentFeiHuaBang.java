/*
 * Shows a poetry leaderboard with two tabs, 新手榜 as mode 0 and 高手榜 as mode 1. Each tab is fetched
 * with a form POST and rendered into a header, the user's own row and a RecyclerView. Every time
 * the page becomes visible, onPageVisible reloads the tab held in mIntMode, while tab clicks load
 * the chosen tab and scroll to the top. The response handler stores this period's theme word and
 * mode, which the challenge button later passes to FhPkActivity after a stamina check.
 * mBooleanIsGetMrfhData allows only one request in flight, and mIntMode changes only after a
 * successful response.
 */
package com.lz.localgamefhl.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.activity.FhPkActivity;
import com.lz.localgamefhl.adapter.FhbAdapter;
import com.lz.localgamefhl.bean.FhbBean;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.interfac.ISuccess;
import com.lz.localgamefhl.utils.FloatShowManager;
import com.lz.localgamefhl.utils.GlideUtils.GlideUtil;
import com.lz.localgamefhl.utils.HTTPUtils.HttpUtil;
import com.lz.localgamefhl.utils.RequestFailStausUtil;
import com.lz.localgamefhl.utils.TiLiUtil;
import com.lz.localgamefhl.utils.ToastUtils;
import com.lz.localgamefhl.view.NoTiLiFloat;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.Request;

//飞花榜界面
public class FragmentFeiHuaBang extends BaseLazyFragment {

    /**
     * Set just before a request is sent and cleared first in both callbacks; while it is true,
     * further getMrfhRankData calls return without requesting.
     */
    private boolean mBooleanIsGetMrfhData;//判断网络接口请求过程中的防抖

    private TextView mTextFhbWords, mTextFhbDes, mTextFhbTz, mTextMineRank, mTextMineNickName, mTextMineRightCnt;
    private TextView mTextXinShou, mTextGaoShou;
    private ImageView mImageXinShou_s, mImageXinShou_n, mImageGaoShou_s, mImageGaoShou_n, mImageMineHead;
    private LinearLayout mLinearMineInfo;
    private RecyclerView mRecyclerView;

    private List<FhbBean.ItemsBean> mListData;
    private FhbAdapter mFhbAdapter;

    /**
     * Both stay null until the first successful response, so the challenge button does nothing
     * before then.
     */
    private String mStringPkWords, mStringPkmode;//本期的主题词，模式（0=单字，否则主题）
    /**
     * Starts at 0, so the first load shows the newbie board.
     */
    private int mIntMode;//当前的模式（0=新手榜，1=高手榜）

    /**
     * Every click registered in initView goes through onPageViewClick.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    //-------------------- 配置区 --------------------

    //界面显示出来的声明周期
    @Override
    protected void onPageVisible() {
        // The version check runs each time the page is shown, but only when the activity allows
        // it.
        if (mActivity.isCanVercheck())//允许时检测版本更新
            mActivity.versionCheck();
        // Passes false so reloading on visibility does not pull the list back to the top.
        getMrfhRankData(mIntMode, false);//获取数据
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_fhb;
    }

    @Override
    protected void initView(View view) {
        mTextFhbWords = view.findViewById(R.id.tv_fhb_words);
        mTextFhbDes = view.findViewById(R.id.tv_fhb_des);

        mLinearMineInfo = view.findViewById(R.id.ll_mine_info);
        mTextMineRank = view.findViewById(R.id.tv_mine_rank);
        mImageMineHead = view.findViewById(R.id.iv_mine_head);
        mTextMineNickName = view.findViewById(R.id.tv_mine_nickname);
        mTextMineRightCnt = view.findViewById(R.id.tv_mine_right_cnt);

        mImageXinShou_s = view.findViewById(R.id.iv_xinshou_s);
        mImageXinShou_n = view.findViewById(R.id.iv_xinshou_n);
        mImageGaoShou_s = view.findViewById(R.id.iv_gaoshou_s);
        mImageGaoShou_n = view.findViewById(R.id.iv_gaoshou_n);

        mTextXinShou = view.findViewById(R.id.tv_xinshou);
        mTextGaoShou = view.findViewById(R.id.tv_gaoshou);

        view.findViewById(R.id.fl_xinshou).setOnClickListener(mClickListener);
        view.findViewById(R.id.fl_gaoshou).setOnClickListener(mClickListener);
        mTextFhbTz = view.findViewById(R.id.tv_fhb_tz);
        mTextFhbTz.setOnClickListener(mClickListener);

        mRecyclerView = view.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mListData = new ArrayList<>();
        // The adapter works on mListData itself, so the response handler refills that list and
        // calls notifyDataSetChanged instead of building a new adapter.
        mFhbAdapter = new FhbAdapter(mActivity, R.layout.item_fhb, mListData);
        mRecyclerView.setAdapter(mFhbAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(mRecyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
    }

    //点击方法的入口
    private void onPageViewClick(View v) {
        // A true result from AntiShake.check ends the handling of this click.
        if (mAntiShake.check(v))
            return;
        switch (v.getId()) {
            case R.id.fl_xinshou://点击新手榜
                // Tab taps pass true so the new list starts at its first row.
                getMrfhRankData(0, true);
                break;
            case R.id.fl_gaoshou://点击高手榜
                getMrfhRankData(1, true);
                break;
            case R.id.tv_fhb_tz://点击挑战按钮前往挑战界面
                // Both values come from the last successful response; without them there is
                // nothing to challenge.
                if (TextUtils.isEmpty(mStringPkWords) || TextUtils.isEmpty(mStringPkmode))
                    return;
                // Wrapped in a Runnable so the same launch runs either at once or from the stamina
                // dialog's success callback.
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(mActivity, FhPkActivity.class);
                        // pkmode "0" picks the single-character game type; any other non-empty
                        // value picks the theme type.
                        if ("0".equals(mStringPkmode)) {//0=单字模式，否则主题模式
                            intent.putExtra("mtype", "mtype_dz");
                        } else {
                            intent.putExtra("mtype", "mtype_zt");
                        }
                        intent.putExtra("where", "tz_where_fhb");
                        intent.putExtra("lingpai", mStringPkWords);
                        intent.putExtra("mode", mIntMode);//向挑战界面传递当前的模式
                        startActivity(intent);
                    }
                };
                // The stamina scene is derived from both the entry point and the current tab.
                String tzWhere = TiLiUtil.getTzTiLiScene("tz_where_fhb", mIntMode);
                if (TiLiUtil.hasTili(mActivity, tzWhere)) {
                    runnable.run();
                } else {
                    // Without stamina the dialog is shown instead, and the challenge starts only
                    // if the dialog reports success.
                    NoTiLiFloat fc = new NoTiLiFloat(mActivity, tzWhere, new ISuccess() {
                        @Override
                        public void success() {
                            runnable.run();
                        }
                    });
                    FloatShowManager.getInstance().ShowFC(mActivity, fc);
                }
                break;
        }
    }

    //mode:0=新手榜，1=高手榜
    private void getMrfhRankData(final int mode, final boolean isNeedScroll) {
        if (mBooleanIsGetMrfhData)//判断网络接口请求过程中的防抖
            return;

        HashMap<String, String> formMap = new HashMap<>();
        if (0 == mode) {//请求新手榜
            formMap.put("action", "queryMrfhRanking");
        } else {//请求高手榜
            formMap.put("action", "queryMrfhRanking0");
        }

        mBooleanIsGetMrfhData = true;
        String url = "https://api.example//miniapp/fhl/fhl.ashx";
        HttpUtil.getInstance().postFormRequest(mActivity, url, formMap, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // Cleared before parsing, so a body that makes fromJson or later steps throw still
                // does not block future requests.
                mBooleanIsGetMrfhData = false;
                FhbBean fhbBean = mGson.fromJson(result, FhbBean.class);
                if (0 == fhbBean.getStatus()) {//返回状态正确

                    mStringPkmode = fhbBean.getPkmode();//本期的模式（0=单字，否则主题）
                    mStringPkWords = TextUtils.isEmpty(fhbBean.getWord()) ? "" : URLDecoder.decode(fhbBean.getWord());//本期的主题词
                    // Longer words are laid out one character per line, e.g. "AB" becomes A, a
                    // newline, then B, with no newline after the last character; an empty word
                    // runs the loop zero times and shows "".
                    if (mStringPkWords.length() == 1) {//单字时，不换行
                        mTextFhbWords.setText(mStringPkWords);
                    } else {
                        String words = "";
                        for (int i = 0; i < mStringPkWords.length(); i++) {
                            words += mStringPkWords.charAt(i);
                            if (i != mStringPkWords.length() - 1) {//不是最后一个字，手动换行
                                words += "\n";
                            }
                        }
                        mTextFhbWords.setText(words);
                    }

                    // The word is placed in HTML that renders it bold and red, and the sentence
                    // differs between single-character mode "0" and theme mode.
                    String fhbDesWords = "0".equals(mStringPkmode) ? "规定时间内，答出带“<b><font color=#d60300>" + mStringPkWords + "</font></b>”字的古诗词。" : "规定时间内，答出关于“<b><font color=#d60300>" + mStringPkWords + "</font></b>”主题的古诗词。";
                    mTextFhbDes.setText(Html.fromHtml(fhbDesWords));//本期飞花榜的描述

                    if (0 == mode) {
                        mTextFhbTz.setText("挑战新手榜");//按钮文字（动态更新）
                    } else {
                        mTextFhbTz.setText("挑战高手榜");
                    }

                    FhbBean.MyinfoBean myinfoBean = fhbBean.getMyinfo();//用户信息
                    // The own-row block shows when myinfo exists and its right count is anything
                    // but the string "0", including null or empty.
                    if (null != myinfoBean && !"0".equals(myinfoBean.getUser_rightcnt())) {//用户曾经参与过

                        mLinearMineInfo.setVisibility(View.VISIBLE);

                        String rank = myinfoBean.getUser_rank();//名次
                        if (TextUtils.isEmpty(rank))
                            rank = "";
                        else
                            rank = URLDecoder.decode(rank);
                        mTextMineRank.setText(rank);

                        String headUrl = myinfoBean.getHeadurl();//头像
                        if (!TextUtils.isEmpty(headUrl)) {
                            headUrl = URLDecoder.decode(headUrl);
                            GlideUtil.loadCircleBitmap(mActivity, mImageMineHead, headUrl);
                        } else {
                            mImageMineHead.setImageDrawable(null);
                        }

                        String nickName = myinfoBean.getNickname();//昵称
                        if (TextUtils.isEmpty(nickName))
                            nickName = "";
                        else
                            nickName = URLDecoder.decode(nickName);
                        mTextMineNickName.setText(unicodeToString(nickName));

                        String fb = myinfoBean.getUser_rightcnt();//古诗词数量
                        if (TextUtils.isEmpty(fb))
                            fb = "";
                        else
                            fb = URLDecoder.decode(fb);
                        mTextMineRightCnt.setText(fb);

                    } else {
                        mLinearMineInfo.setVisibility(View.GONE);
                    }

                    List<FhbBean.ItemsBean> listAll = fhbBean.getItems();//Rank排行榜数据
                    // The list is emptied even when items is null, so a response without rows
                    // shows an empty board instead of the previous tab's rows.
                    mListData.clear();
                    if (null != listAll) {
                        mListData.addAll(listAll);
                    }
                    mFhbAdapter.notifyDataSetChanged();
                    // Scrolling is skipped for an empty list, which has no position 0.
                    if (isNeedScroll && mListData.size() > 0)
                        mRecyclerView.scrollToPosition(0);//列表滚到到顶部

                    // The selected tab shows its _s image with #f9f4ee text, and the other tab
                    // shows its _n image with #b75d36 text.
                    if (0 == mode) {//点击新手榜(按钮处理)
                        mImageXinShou_s.setVisibility(View.VISIBLE);
                        mImageXinShou_n.setVisibility(View.GONE);
                        mTextXinShou.setTextColor(Color.parseColor("#f9f4ee"));
                        mImageGaoShou_s.setVisibility(View.GONE);
                        mImageGaoShou_n.setVisibility(View.VISIBLE);
                        mTextGaoShou.setTextColor(Color.parseColor("#b75d36"));
                    } else {//点击高手榜
                        mImageXinShou_s.setVisibility(View.GONE);
                        mImageXinShou_n.setVisibility(View.VISIBLE);
                        mTextXinShou.setTextColor(Color.parseColor("#b75d36"));
                        mImageGaoShou_s.setVisibility(View.VISIBLE);
                        mImageGaoShou_n.setVisibility(View.GONE);
                        mTextGaoShou.setTextColor(Color.parseColor("#f9f4ee"));
                    }
                    // Recorded only here, so a failed or rejected request leaves the previous tab
                    // current for onPageVisible and the challenge button.
                    mIntMode = mode;//每请求完一次，将当前的榜单模式记录下来
                } else {
                    // Any non-zero status goes to the shared error handler, and the page keeps its
                    // old content and mode.
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure clears the guard so the user can retry, and leaves the shown
                // board unchanged.
                mBooleanIsGetMrfhData = false;
                ToastUtils.showShortToast("请检查当前网络");
            }
        });
    }


    /**
     * unicode转中文
     */
    private String unicodeToString(String str) {
        // Null or empty input yields "" rather than null.
        if (TextUtils.isEmpty(str)) {
            str = "";
        } else {
            // Group 1 is the whole escape (a backslash, u and two to four hex digits), and group 2
            // is the digits alone.
            Pattern pattern = Pattern.compile("(\\\\u(\\p{XDigit}{2,4}))");
            Matcher matcher = pattern.matcher(str);
            char ch;
            while (matcher.find()) {
                ch = (char) Integer.parseInt(matcher.group(2), 16);
                str = str.replace(matcher.group(1), ch + "");
            }
        }
        return str;
    }
}
