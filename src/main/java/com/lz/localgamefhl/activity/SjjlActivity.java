/*
 * Runs a timed poem-chaining round between the player and a server-driven robot. The server checks
 * each player sentence against the one before it and returns the robot's candidate replies.
 * Control loops from getNextAllPossibleJuZi to addRobotJuzi, then to openUserAnswerStatus, which
 * this class never calls itself. From there the send button leads through addUserPkItem back to
 * getNextAllPossibleJuZi. One ValueAnimator drives the progress bar for a 6-second robot timer
 * that ends in the win float and a 60-second player timer that ends in the time-up float. Hints
 * and replays spend TiLiUtil counters, and a purchase path stores a Runnable that onActivityResult
 * runs once after a successful payment.
 */
package com.lz.localgamefhl.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.adapter.PkAdapterEnd;
import com.lz.localgamefhl.adapter.PkAdapterRobot;
import com.lz.localgamefhl.adapter.PkAdapterUser;
import com.lz.localgamefhl.bean.ClickBean;
import com.lz.localgamefhl.bean.PkListItemBean;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.interfac.IOnBtnClick;
import com.lz.localgamefhl.interfac.IOnNextPossibleJuZi;
import com.lz.localgamefhl.interfac.IOnSoftinputShow;
import com.lz.localgamefhl.interfac.ISuccess;
import com.lz.localgamefhl.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamefhl.utils.ClickUtil;
import com.lz.localgamefhl.utils.FloatShowUtil;
import com.lz.localgamefhl.utils.HTTPUtils.HttpUtil;
import com.lz.localgamefhl.utils.JsonUtil;
import com.lz.localgamefhl.utils.RequestFailStausUtil;
import com.lz.localgamefhl.utils.ScreenUtils;
import com.lz.localgamefhl.utils.SoftHideKeyBoardUtil;
import com.lz.localgamefhl.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamefhl.utils.TiLiUtil;
import com.lz.localgamefhl.utils.ToastUtils;
import com.lz.localgamefhl.view.FitSizeTextView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class SjjlActivity extends BaseActivity {
    private FrameLayout mFrameRuleFloat;
    private FitSizeTextView mTextSendBtn;
    private TextView mTextThisRoundGamePage;
    private TextView mTextHistroyRoundGamePage;
    private FrameLayout mFrameFloat;
    private ProgressBar mPbCutDown;
    private RecyclerView mRecycler;
    /**
     * Backing list for mAdapter, with rows in play order. Every change to it is paired with a
     * notify call so the RecyclerView stays in step. The last row's sentence is the one the next
     * answer must chain from.
     */
    private List<PkListItemBean> mListPkData;
    private FrameLayout mFrameTishiFloat;
    private FrameLayout mFrameTiShiBtn;
    private FrameLayout mFrameTiShiCzVipFloat;
    private FrameLayout mFrameTimeEndFloat;
    private FrameLayout mFrameWinEndFloat;

    private TextView mTextThisRoundWinEndPage;
    private TextView mTextHistroyRoundWinEndPage;
    private TextView mTextThisRoundTimeEndPage;
    private TextView mTextHistroyRoundTimeEndPage;

    private TextView mTextTishiContent;
    private EditText mEditTextJuzi;
    /**
     * Every registered view routes its clicks into onPageViewClick.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };
    /**
     * Gate against overlapping player actions. It is cleared while a send or hint is being handled
     * and set again by request callbacks, by openUserAnswerStatus, or at the end of the hint
     * branch. Countdown expiry clears it, so no answer is taken after time runs out.
     */
    private boolean mBooleanCanGameClick;
    /**
     * Sentences played this round. Robot sentences are stored as the server returns them, and
     * player sentences with punctuation stripped. Only againTz clears it.
     */
    private List<String> mListHasShowInPageJuZi = new ArrayList<>();
    private List<View> mListClickNoHideSoftInput = new ArrayList<>();
    private String mStringHeadUrl;
    private ValueAnimator mValueAnimatorCutDown;
    /**
     * Row type values matched by the adapter delegates; scores count only Item_Type_My rows.
     */
    public static final int Item_Type_Robot = 0;
    public static final int Item_Type_My = 1;
    public static final int Item_Type_End = 2;
    private MultiItemTypeAdapter<PkListItemBean> mAdapter;
    /**
     * Main-thread handler shared with PkAdapterRobot; onDestroy clears all of its pending
     * callbacks.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sjjl);
        initView();
    }

    private void initView() {
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar( this);
        StatusBarUtils.setStatusBarFontColor(this,true);
        // Avatar URL from the launching Intent, handed to PkAdapterUser; it is null if the extra
        // is absent.
        mStringHeadUrl = getIntent().getStringExtra("head_url");
        // When the soft keyboard opens, this scrolls to the end of the list so the newest exchange
        // stays visible. post defers the scroll until after the pending layout pass.
        SoftHideKeyBoardUtil.assistActivity(this, new IOnSoftinputShow() {
            @Override
            public void onShow() {
                if(mRecycler!=null){
                    if(mListPkData != null && mListPkData.size()>0){
                        mRecycler.post(new Runnable() {
                            @Override
                            public void run() {
                                mRecycler.smoothScrollToPosition(mListPkData.size());
                            }
                        });
                    }
                }
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        mFrameFloat = findViewById(R.id.fl_float);
        initRulePage();
        mTextThisRoundGamePage = findViewById(R.id.tv_this_round_game_page);
        mTextHistroyRoundGamePage= findViewById(R.id.tv_histroy_round_game_page);
        // The round score starts at 0, while the best score is read from stored preferences.
        mTextThisRoundGamePage.setText("0");
        mTextHistroyRoundGamePage.setText(""+SharedPreferencesUtil.getInstance(this).getSjjlBest());
        mPbCutDown = findViewById(R.id.pb_cutdown);
        mEditTextJuzi = findViewById(R.id.et_juzi);
        // Rejects a whole insertion if any inserted character is neither a CJK ideograph nor in
        // the punctuation set; returning null keeps the input unchanged. Example: typing "春"
        // passes, but pasting "春a" drops both characters because of the "a".
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    //既不是汉字也不是标点，过滤掉
                    if (!isChinese(source.charAt(i))&&!isBiaoDian(""+source.charAt(i)))
                        return "";
                }
                return null;
            }

        };
        mEditTextJuzi.setFilters(new InputFilter[]{inputFilter});

        // The keyboard's send action reuses the send button's click path, so the same length check
        // and gate apply. Returning true consumes the action.
        mEditTextJuzi.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if(mTextSendBtn != null){
                        mTextSendBtn.performClick();
                    }
                    return true;
                }
                return false;
            }

        });
        mTextSendBtn = findViewById(R.id.tv_send_btn);
        mTextSendBtn.setOnClickListener(mClickListener);
        mListClickNoHideSoftInput.add(mTextSendBtn);
        //初始化recyclerview
        mRecycler = findViewById(R.id.recyclerview);
        // With zero durations and no change animations, rows appear, move and update instantly.
        // This lets the placeholder robot row be swapped for the real one without flicker.
        mRecycler.getItemAnimator().setAddDuration(0);
        mRecycler.getItemAnimator().setChangeDuration(0);
        mRecycler.getItemAnimator().setMoveDuration(0);
        mRecycler.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) mRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager recyclerManager = new LinearLayoutManager(this);
        mRecycler.setLayoutManager(recyclerManager);
        mListPkData = new ArrayList<>();

        // One adapter with three delegates; each PkListItemBean's item type selects the delegate
        // that renders it.
        mAdapter = new MultiItemTypeAdapter<>(this, mListPkData);
        mAdapter.addItemViewDelegate(new PkAdapterRobot(this, mHandler));
        mAdapter.addItemViewDelegate(new PkAdapterUser(this, mStringHeadUrl));
        mAdapter.addItemViewDelegate(new PkAdapterEnd());
        mRecycler.setAdapter(mAdapter);

        mFrameTishiFloat = findViewById(R.id.fl_tishi_float);
        mTextTishiContent = findViewById(R.id.tv_tishi_content);
        mFrameTiShiBtn = findViewById(R.id.fl_tishi_btn);
        mListClickNoHideSoftInput.add(mFrameTiShiBtn);
        mFrameTiShiBtn.setOnClickListener(mClickListener);
        ImageView btnCloseTiShi = findViewById(R.id.iv_close_tishi);
        btnCloseTiShi.setOnClickListener(mClickListener);
        mListClickNoHideSoftInput.add(btnCloseTiShi);
        setTishiStatus(false);

        //提示次数不足时的浮窗
        mFrameTiShiCzVipFloat = findViewById(R.id.fl_select_tishi_float);
        mFrameTiShiCzVipFloat.setOnClickListener(mClickListener);
        mFrameTiShiCzVipFloat.setVisibility(View.GONE);
        findViewById(R.id.ll_select_tishi_czvip).setOnClickListener(mClickListener);

        //倒计时结束的浮窗
        mFrameTimeEndFloat = findViewById(R.id.fl_time_end_float);
        mFrameTimeEndFloat.setVisibility(View.GONE);
        mTextThisRoundTimeEndPage = findViewById(R.id.tv_this_round_jl_time_end_page);
        mTextHistroyRoundTimeEndPage= findViewById(R.id.tv_histroy_round_jl_time_end_page);
        findViewById(R.id.tv_again_time_end_page).setOnClickListener(mClickListener);
        findViewById(R.id.tv_back_index_time_end_page).setOnClickListener(mClickListener);
        findViewById(R.id.iv_close_time_end_page).setOnClickListener(mClickListener);

       //胜利的浮窗
        mFrameWinEndFloat = findViewById(R.id.fl_win_end_float);
        mFrameWinEndFloat.setVisibility(View.GONE);
        mTextThisRoundWinEndPage = findViewById(R.id.tv_this_round_jl_end_page);
        mTextHistroyRoundWinEndPage= findViewById(R.id.tv_histroy_round_jl_end_page);
        findViewById(R.id.tv_again_win_end_page).setOnClickListener(mClickListener);
        findViewById(R.id.tv_back_index_win_end_page).setOnClickListener(mClickListener);
        findViewById(R.id.iv_close_win_page).setOnClickListener(mClickListener);

        // Input stays disabled until the robot has played its first sentence.
        forbiddenInputAndSendBtn();
        setTishiStatus(false);

        // Empty juzi_pre and juzi ask the server for opening sentences. If it returns none or
        // fails, no robot row is added and the round does not start.
        getNextAllPossibleJuZi("", "", new IOnNextPossibleJuZi() {
            @Override
            public void nextAllJuZi(List<String> listNextAllJuZi) {
                if(listNextAllJuZi != null && listNextAllJuZi.size()>0){
                    addRobotJuzi(listNextAllJuZi);
                }
            }

            @Override
            public void onError() {

            }

            @Override
            public void onFinally() {

            }
        });


    }

    /**
     * Builds the rules float; a tap on the float itself closes it in onPageViewClick.
     */
    private void initRulePage(){
        mFrameRuleFloat = findViewById(R.id.fl_rule_float);
        mFrameRuleFloat.setOnClickListener(mClickListener);
        mFrameRuleFloat.setVisibility(View.GONE);
        findViewById(R.id.iv_zhuti_about).setOnClickListener(mClickListener);

        TextView textRule1 = findViewById(R.id.tv_rule1);
        TextView textRule2 = findViewById(R.id.tv_rule2);
        TextView textRule3 = findViewById(R.id.tv_rule3);
        TextView textRule4 = findViewById(R.id.tv_rule4);

        SpannableStringBuilder builderRule1 = new SpannableStringBuilder("1 . 首尾相接：上一位玩家所出诗句的最后一个字，将成为下一位玩家所接诗句的第一个字。");
        // Span end 9 covers "1 . " (indexes 0 to 3), the four-character heading (4 to 7) and its
        // full-width colon (8). The true flag makes size 15 a dip value. Bold runs from 1 to 9,
        // and the numeral at 0 gets bold italic. Rules 2 and 3 use the same offsets.
        builderRule1.setSpan(new AbsoluteSizeSpan(15, true), 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builderRule1.setSpan(new ForegroundColorSpan(Color.parseColor("#405683")), 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builderRule1.setSpan(new StyleSpan(Typeface.BOLD), 1, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builderRule1.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textRule1.setText(builderRule1);

        SpannableStringBuilder builderRule2 = new SpannableStringBuilder("2 . 允许谐音：为增加灵活性，允许接同音字（含声调不同）。");
        builderRule2.setSpan(new AbsoluteSizeSpan(15, true), 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builderRule2.setSpan(new ForegroundColorSpan(Color.parseColor("#405683")), 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builderRule2.setSpan(new StyleSpan(Typeface.BOLD), 1, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builderRule2.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textRule2.setText(builderRule2);

        SpannableStringBuilder builderRule3 = new SpannableStringBuilder("3 . 禁止重复：在同一局游戏中，任何诗句均不得重复使用。");
        builderRule3.setSpan(new AbsoluteSizeSpan(15, true), 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builderRule3.setSpan(new ForegroundColorSpan(Color.parseColor("#405683")), 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builderRule3.setSpan(new StyleSpan(Typeface.BOLD), 1, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builderRule3.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textRule3.setText(builderRule3);

        SpannableStringBuilder builderRule4 = new SpannableStringBuilder("胜利条件：玩家需在规定时间内成功接续诗句。无法接出、超时、重复或接句错误者判负。最终屹立不倒者为胜。");
        // This heading has no number prefix, so the span 0 to 5 covers exactly the four heading
        // characters and the colon.
        builderRule4.setSpan(new AbsoluteSizeSpan(15, true), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builderRule4.setSpan(new ForegroundColorSpan(Color.parseColor("#ce7a67")), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builderRule4.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textRule4.setText(builderRule4);
    }

    /**
     * 新增机器人接的句子
     *
     * @param listNextJuZi 机器人可接的句子
     */
    private void addRobotJuzi(List<String> listNextJuZi) {
        // The robot's 6-second timer starts first and is paused once a usable sentence is found.
        // It therefore runs out only when the candidate list is empty or fully played, and that
        // expiry counts as a player win.
        startTimeCutDown(6, new ISuccess() {
            @Override
            public void success() {
                // Round end resets the "tl_sjjl" counter through TiLiUtil; the same key gates a
                // replay.
                TiLiUtil.ResetTili(SjjlActivity.this, "tl_sjjl");
                mFrameRuleFloat.setVisibility(View.GONE);
                mFrameTiShiCzVipFloat.setVisibility(View.GONE);
                mFrameTimeEndFloat.setVisibility(View.GONE);
                mFrameWinEndFloat.setVisibility(View.VISIBLE);
                // The score is the number of player items (Item_Type_My).
                // Robot and end items don't count.
                int iScore = 0;
                for(PkListItemBean item:mListPkData){
                    if(item.getItemType() == Item_Type_My){
                        iScore ++;
                    }
                }
                mTextThisRoundWinEndPage.setText(""+iScore);
                // The best score is stored only when this round beats it. The label then shows the
                // stored value either way.
                if(SharedPreferencesUtil.getInstance(SjjlActivity.this).getSjjlBest()<iScore){
                    SharedPreferencesUtil.getInstance(SjjlActivity.this).setSjjlBest(iScore);
                }
                mTextHistroyRoundWinEndPage.setText(""+SharedPreferencesUtil.getInstance(SjjlActivity.this).getSjjlBest());



            }
        });
        forbiddenInputAndSendBtn();
        //添加机器人加载动画
        PkListItemBean itemRobot = new PkListItemBean();
        itemRobot.setItemType(Item_Type_Robot);
        itemRobot.setHasThinkFinish(false);
        itemRobot.setForceThink(true);
        addListData(itemRobot);
        if(listNextJuZi == null || listNextJuZi.size()<=0){
            return;
        }
        String realRobotJuzi = "";
        // Takes the first candidate, in server order, that has not been played this round.
        for(String jz:listNextJuZi){
            if(!mListHasShowInPageJuZi.contains(jz)){
                realRobotJuzi = jz;
                break;
            }
        }
        if(TextUtils.isEmpty(realRobotJuzi)){
            //机器人匹配的句子都已经用过了
            return;
        }
        // Pausing before the list changes keeps the timer from reaching zero while the robot's
        // real sentence is placed.
        pauseTimeCutDown();
        mListHasShowInPageJuZi.add(realRobotJuzi);
        // The placeholder is found by identity and removed. The real sentence is then appended as
        // a new row with hasThinkFinish and forceThink both false.
        int iRobotIndex = mListPkData.indexOf(itemRobot);
        mListPkData.remove(iRobotIndex);
        mAdapter.notifyItemRemoved(iRobotIndex);
        //机器人的句子
        PkListItemBean item = new PkListItemBean();
        item.setItemType(Item_Type_Robot);
        item.setHasThinkFinish(false);
        item.setForceThink(false);
        item.setJuzi(realRobotJuzi);

        addListData(item);

        //添加机器人句子时把提示关掉
        setTishiStatus(false);
    }

    /**
     * 添加用户接的句子
     *
     * @param originJuzi 用户输入的句子
     */
    private void addUserPkItem(String originJuzi) {
        //判断重复性
        final String juzi = replaceAllBiaoDian(originJuzi);
        if(mListHasShowInPageJuZi.contains(juzi)) {
            // The send click cleared the gate, so each early exit must set it back or sending
            // stays blocked.
            mBooleanCanGameClick = true;
            ToastUtils.showShortToast("诗句重复!");
            return;
        }
        //判断是否可用
        List<PkListItemBean> listPk = new ArrayList<>();
        listPk.addAll(mListPkData);
        // One request both validates the player's sentence and returns the robot's candidates.
        // Status 0 means accepted, and status 100 arrives as onError.
        getNextAllPossibleJuZi(listPk.get(listPk.size() - 1).getJuzi(), juzi, new IOnNextPossibleJuZi() {
            @Override
            public void nextAllJuZi(List<String> listNextAllJuZi) {
                //如果界面倒计时已结束就放弃本句子
                if(mPbCutDown.getProgress()<=0){
                    return;
                }
                forbiddenInputAndSendBtn();

                mEditTextJuzi.setText("");
                PkListItemBean item = new PkListItemBean();
                item.setItemType(Item_Type_My);
                item.setRight(true);
                item.setJuzi(originJuzi);
                addListData(item);
                mListHasShowInPageJuZi.add(juzi);
                //重置总数
                int iScore = 0;
                for(PkListItemBean ite:mListPkData){
                    if(ite.getItemType() == Item_Type_My){
                        iScore ++;
                    }
                }
                if(SharedPreferencesUtil.getInstance(SjjlActivity.this).getSjjlBest()<iScore){
                    SharedPreferencesUtil.getInstance(SjjlActivity.this).setSjjlBest(iScore);
                }
                mTextThisRoundGamePage.setText(""+iScore);
                mTextHistroyRoundGamePage.setText(""+SharedPreferencesUtil.getInstance(SjjlActivity.this).getSjjlBest());
                // The returned candidates drive the robot's next turn. An empty list leaves the
                // robot without an answer, so its 6-second timer ends in a player win.
                addRobotJuzi(listNextAllJuZi);

            }

            @Override
            public void onError() {
                mBooleanCanGameClick = true;
                ToastUtils.showShortToast("未匹配到相关诗词");
            }

            @Override
            public void onFinally() {
                // onFinally also runs after status 0, so the gate is set back even though the send
                // button is now disabled.
                mBooleanCanGameClick = true;

            }
        });
    }

    /**
     * 获取当前还没有用的机器人可接的句子
     */
    private void getNextAllPossibleJuZi(String juzi_pre, String juzi, IOnNextPossibleJuZi onNextPossibleJuZi) {
        // action names the query, juzi_pre is the sentence to chain from, and juzi is the sentence
        // being played. Both empty requests an opener.
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "queryFhlRjSjjl");
        params.put("juzi_pre", juzi_pre);
        params.put("juzi", juzi);
        HttpUtil.getInstance().postFormRequest(SjjlActivity.this, "https://game.example//miniapp/fhl/fhl.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // Status 0 yields the non-empty "juzi" values of juzi_items, URL-decoded and in
                // server order, possibly as an empty list. Status 100 goes to onError. Any other
                // status goes to RequestFailStausUtil without nextAllJuZi or onError. onFinally
                // follows in all three cases.
                JSONObject jsonObject = new JSONObject(result);
                int status = JsonUtil.getIntInJson(jsonObject, "status", -1);
                if (status == 0) {
                    JSONArray jsonArray = JsonUtil.getJSONArrayInJson(jsonObject, "juzi_items");
                    List<String> listJuZi = new ArrayList<>();
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject itemJson = (JSONObject) jsonArray.get(i);
                            String sJz = JsonUtil.getStringInJson(itemJson, "juzi", "");
                            if (!TextUtils.isEmpty(sJz))
                                listJuZi.add(URLDecoder.decode(sJz));
                        }
                    }
                    if (onNextPossibleJuZi != null) {
                        onNextPossibleJuZi.nextAllJuZi(listJuZi);
                    }

                } else if (status == 100) {
                    if (onNextPossibleJuZi != null) {
                        onNextPossibleJuZi.onError();
                    }

                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(SjjlActivity.this, result);
                }
                if (onNextPossibleJuZi != null) {
                    onNextPossibleJuZi.onFinally();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On network failure only onFinally runs, so callers get neither a result nor
                // onError.
                ToastUtils.showShortToast("请检查当前网络");
                if (onNextPossibleJuZi != null) {
                    onNextPossibleJuZi.onFinally();
                }
            }
        });
    }

    private void onPageViewClick(View v) {
        // A click for which mAntiShake.check returns true is dropped before any branch runs.
        if (mAntiShake.check(v)) {
            return;
        }
        final int id = v.getId();
        if (id == R.id.iv_back || id==R.id.tv_back_index_win_end_page||id==R.id.tv_back_index_time_end_page) {
            finish();
        }else if(id == R.id.iv_zhuti_about){
            // The rules cannot open over the hint-purchase, time-up or win floats.
            if (mFrameTiShiCzVipFloat.getVisibility() == View.VISIBLE ||
                    mFrameTimeEndFloat.getVisibility() == View.VISIBLE ||
                    mFrameWinEndFloat.getVisibility() == View.VISIBLE) {
                return;
            }
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                if (mEditTextJuzi != null)
                    imm.hideSoftInputFromWindow(mEditTextJuzi.getWindowToken(), 0); //强制隐藏键盘
            }
            mFrameRuleFloat.setVisibility(View.VISIBLE);
        }else if(id == R.id.fl_rule_float){
            mFrameRuleFloat.setVisibility(View.GONE);
        }else if(id == R.id.tv_send_btn){
            final String juziUser = mEditTextJuzi.getText().toString().trim();
            // Length is checked on the trimmed text before the gate, so a bad length shows the
            // toast even while a request is pending. Punctuation counts toward the length.
            // Example: a two-character entry is refused, while five characters pass.
            if (TextUtils.isEmpty(juziUser) || juziUser.length() < 4||juziUser.length()>20) {
                ToastUtils.showShortToast("请输入4-20字诗句!");
                return;
            }
            if (!mBooleanCanGameClick) {
                return;
            }
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                if (mEditTextJuzi != null)
                    imm.hideSoftInputFromWindow(mEditTextJuzi.getWindowToken(), 0); //强制隐藏键盘
            }
            // Cleared before the request so repeated taps cannot submit twice; addUserPkItem's
            // callbacks set it back.
            mBooleanCanGameClick = false;
            addUserPkItem(juziUser);
        }else if(id == R.id.tv_again_win_end_page||id==R.id.tv_again_time_end_page){
            // A replay needs the "tl_sjjl" counter. Without it, the out-of-counter float offers a
            // purchase, and a successful purchase runs againTz.
            if (TiLiUtil.hasTili(this, "tl_sjjl")) {
                againTz();
            }else{
                FloatShowUtil.showNoTiLiFloat(this, mFrameFloat, new IOnBtnClick() {
                    @Override
                    public void onClick(Object... tags) {
                        if (tags != null && tags.length > 0) {
                            int btnType = (int) tags[0];
                            // Button type 1 is the purchase choice; its Runnable waits in
                            // mRunnableAfterBuyVip until onActivityResult runs it.
                            if (btnType == 1) {
                                setmRunnableAfterBuyVip(new Runnable() {
                                    @Override
                                    public void run() {
                                        mFrameFloat.setVisibility(View.GONE);
                                        mFrameFloat.removeAllViews();
                                        againTz();
                                    }
                                });

                                ClickBean clickBean = new ClickBean();
                                clickBean.setMethod("czVip");
                                ClickUtil.click(SjjlActivity.this, clickBean);
                            }
                        }
                    }
                });
            }
        }else if(id == R.id.iv_close_win_page){
            mFrameWinEndFloat.setVisibility(View.GONE);
        }else if(id == R.id.iv_close_time_end_page){
            mFrameTimeEndFloat.setVisibility(View.GONE);
        }else if(id == R.id.fl_tishi_btn){
            if(!mBooleanCanGameClick){
                return;
            }
            // A hint needs a previous sentence to chain from.
            if (mListPkData.size() <= 0) {
                return;
            }
            mBooleanCanGameClick = false;
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                if (mEditTextJuzi != null)
                    imm.hideSoftInputFromWindow(mEditTextJuzi.getWindowToken(), 0); //强制隐藏键盘
            }
            //暂停倒计时
            pauseTimeCutDown();


            // Fetches hints for the last row's sentence, shuffles them, and shows the first one
            // not played this round. The timer stays paused while the hint is shown and resumes
            // when the hint is closed. It also resumes here when no hint is available or the
            // request fails.
            Runnable runnableShowTishi = new Runnable() {
                @Override
                public void run() {
                    String sLast = mListPkData.get(mListPkData.size() - 1).getJuzi();
                    getTiShiString(sLast, new IOnNextPossibleJuZi() {
                        @Override
                        public void nextAllJuZi(List<String> listNextAllJuZi) {
                            if (listNextAllJuZi == null || listNextAllJuZi.size() <= 0) {
                                ToastUtils.showShortToast("提示暂不可用");
                                resumeTimeCutDown();
                                return;
                            }
                            Collections.shuffle(listNextAllJuZi);
                            String realShowTiShiJuzi = "";
                            for (String jz : listNextAllJuZi) {
                                if (!mListHasShowInPageJuZi.contains(jz)) {
                                    realShowTiShiJuzi = jz;
                                    break;
                                }
                            }
                            if (TextUtils.isEmpty(realShowTiShiJuzi)) {
                                ToastUtils.showShortToast("提示暂不可用");
                                resumeTimeCutDown();
                                return;
                            }
                            mTextTishiContent.setText(realShowTiShiJuzi);
                            //隐藏按钮
                            mFrameTiShiBtn.setVisibility(View.GONE);
                            //显示提示内容
                            mFrameTishiFloat.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError() {
                            resumeTimeCutDown();
                        }

                        @Override
                        public void onFinally() {

                        }
                    });
                }
            };
            // A hint spends one "ts_sjjl" unit before the request. When none are left, the
            // purchase float is shown and the timer stays paused until that float is tapped.
            if(TiLiUtil.hasTili(this,"ts_sjjl")){
                TiLiUtil.cutTili(this, "ts_sjjl");
                runnableShowTishi.run();
            }else{
                //显示提示次数购买
                mFrameTiShiCzVipFloat.setVisibility(View.VISIBLE);
            }
            // Set back at once, even though the hint request is still in flight.
            mBooleanCanGameClick = true;
        }else if(id == R.id.fl_select_tishi_float){
            // Tapping the purchase float's backdrop dismisses it and resumes the timer that the
            // hint branch paused.
            resumeTimeCutDown();
            mFrameTiShiCzVipFloat.setVisibility(View.GONE);
        }else if(id == R.id.ll_select_tishi_czvip){
            // After a successful purchase, this fetches a hint the same way as the hint branch but
            // spends no "ts_sjjl" unit.
            setmRunnableAfterBuyVip(new Runnable() {
                @Override
                public void run() {
                    mFrameTiShiCzVipFloat.setVisibility(View.GONE);
                    String sLast = mListPkData.get(mListPkData.size() - 1).getJuzi();
                    getTiShiString(sLast, new IOnNextPossibleJuZi() {
                        @Override
                        public void nextAllJuZi(List<String> listNextAllJuZi) {
                            if (listNextAllJuZi == null || listNextAllJuZi.size() <= 0) {
                                ToastUtils.showShortToast("提示暂不可用");
                                resumeTimeCutDown();
                                return;
                            }
                            Collections.shuffle(listNextAllJuZi);
                            String realShowTiShiJuzi = "";
                            for (String jz : listNextAllJuZi) {
                                if (!mListHasShowInPageJuZi.contains(jz)) {
                                    realShowTiShiJuzi = jz;
                                    break;
                                }
                            }
                            if (TextUtils.isEmpty(realShowTiShiJuzi)) {
                                ToastUtils.showShortToast("提示暂不可用");
                                resumeTimeCutDown();
                                return;
                            }
                            mTextTishiContent.setText(realShowTiShiJuzi);
                            //隐藏按钮
                            mFrameTiShiBtn.setVisibility(View.GONE);
                            //显示提示内容
                            mFrameTishiFloat.setVisibility(View.VISIBLE);

                        }

                        @Override
                        public void onError() {
                            resumeTimeCutDown();
                        }

                        @Override
                        public void onFinally() {

                        }
                    });
                }
            });
            // Starts the purchase flow; its result comes back through onActivityResult.
            ClickBean clickBean = new ClickBean();
            clickBean.setMethod("czVip");
            ClickUtil.click(SjjlActivity.this, clickBean);
        }else if(id == R.id.iv_close_tishi){
            if (!mBooleanCanGameClick) {
                return;
            }
            // Closing the hint resumes the countdown paused when the hint was requested.
            mBooleanCanGameClick = false;
            //关闭提示
            setTishiStatus(false);
            //恢复倒计时
            resumeTimeCutDown();
            mBooleanCanGameClick = true;
        }
    }

    /**
     * Only status 0 reaches nextAllJuZi. Other statuses and network failure call onError. onFinally
     * is never called here, so callers cannot rely on it.
     */
    private void getTiShiString(String juziPre, IOnNextPossibleJuZi onNextPossibleJuZi) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "queryFhlRjSjjlTips");
        params.put("juzi", juziPre);
        HttpUtil.getInstance().postFormRequest(SjjlActivity.this, "https://game.example//miniapp/fhl/fhl.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                JSONObject jsonObject = new JSONObject(result);
                int status = JsonUtil.getIntInJson(jsonObject, "status", -1);
                if (status == 0) {
                    JSONArray jsonArray = JsonUtil.getJSONArrayInJson(jsonObject, "juzi_items");
                    List<String> listJuZi = new ArrayList<>();
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject itemJson = (JSONObject) jsonArray.get(i);
                            String sJz = JsonUtil.getStringInJson(itemJson, "juzi", "");
                            if (!TextUtils.isEmpty(sJz))
                                listJuZi.add(URLDecoder.decode(sJz));
                        }
                    }
                    if (onNextPossibleJuZi != null) {
                        onNextPossibleJuZi.nextAllJuZi(listJuZi);
                    }

                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(SjjlActivity.this, result);
                    if (onNextPossibleJuZi != null) {
                        onNextPossibleJuZi.onError();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                ToastUtils.showShortToast("请检查当前网络");
                if (onNextPossibleJuZi != null) {
                    onNextPossibleJuZi.onError();
                }
            }
        });
    }

    /**
     * Resets the round: hides all floats, zeros the score, and clears the history and rows.
     * Progress is set to 0 so addUserPkItem's check discards any answer still pending. A new
     * opener is then requested as in initView.
     */
    private void againTz() {
        //再次挑战
        mFrameRuleFloat.setVisibility(View.GONE);
        mFrameTiShiCzVipFloat.setVisibility(View.GONE);
        mFrameTimeEndFloat.setVisibility(View.GONE);
        mFrameWinEndFloat.setVisibility(View.GONE);

        mTextThisRoundGamePage.setText("0");
        mTextHistroyRoundGamePage.setText("" + SharedPreferencesUtil.getInstance(SjjlActivity.this).getSjjlBest());

        mListHasShowInPageJuZi.clear();
        mListPkData.clear();
        mAdapter.notifyDataSetChanged();
        mPbCutDown.setProgress(0);
        forbiddenInputAndSendBtn();

        forbiddenInputAndSendBtn();
        setTishiStatus(false);

        getNextAllPossibleJuZi("", "", new IOnNextPossibleJuZi() {
            @Override
            public void nextAllJuZi(List<String> listNextAllJuZi) {
                if (listNextAllJuZi != null && listNextAllJuZi.size() > 0) {
                    addRobotJuzi(listNextAllJuZi);
                }
            }

            @Override
            public void onError() {

            }

            @Override
            public void onFinally() {

            }
        });
    }

    /**
     * 新增一条pk信息
     */
    private void addListData(PkListItemBean bean) {
        // Scrolls to the index the new row is about to take, then appends the row at the end.
        if (mListPkData.size() > 0) {
            mRecycler.scrollToPosition(mListPkData.size());
        }
        int iInseriIndex = mListPkData.size();
        mListPkData.add(iInseriIndex, bean);
        mAdapter.notifyItemInserted(iInseriIndex);
        if (iInseriIndex != mListPkData.size() - 1) {
            mAdapter.notifyItemRangeChanged(iInseriIndex, mListPkData.size() - iInseriIndex);
        }
    }

    /**
     * Greys out and disables the input and makes the send button unclickable; openInputAndSendBtn
     * reverses each step.
     */
    private void forbiddenInputAndSendBtn() {
        mEditTextJuzi.setAlpha(0.4f);
        mEditTextJuzi.clearFocus();
        mEditTextJuzi.setEnabled(false);
        mTextSendBtn.setClickable(false);
        mTextSendBtn.setBackgroundColor(Color.parseColor("#bfcddc"));
    }

    /**
     * Also focuses the input so the player can type at once.
     */
    private void openInputAndSendBtn() {
        mTextSendBtn.setClickable(true);
        mTextSendBtn.setBackgroundColor(Color.parseColor("#6083a7"));
        mEditTextJuzi.setEnabled(true);
        mEditTextJuzi.setAlpha(1.0f);
        mEditTextJuzi.requestFocus();
    }

    /**
     * Public because nothing in this class calls it. It enables input, sets the gate, and replaces
     * the robot's timer listener with the player's 60-second one.
     */
    public void openUserAnswerStatus() {
        openInputAndSendBtn();
        mBooleanCanGameClick = true;
        mRecycler.post(new Runnable() {
            @Override
            public void run() {
                //滑动到最后一行
                mRecycler.scrollToPosition(mListPkData.size() - 1);
            }
        });
        //只有等机器人出完句子之后才启动倒计时
        startTimeCutDown(60, new ISuccess() {
            @Override
            public void success() {
                // Time-up ends the round like the win path, with the same score and best-score
                // handling, but shows the time-up float.
                TiLiUtil.ResetTili(SjjlActivity.this, "tl_sjjl");
                mFrameRuleFloat.setVisibility(View.GONE);
                mFrameTiShiCzVipFloat.setVisibility(View.GONE);
                //倒计时结束时显示本局成绩
                mFrameTimeEndFloat.setVisibility(View.VISIBLE);
                mFrameWinEndFloat.setVisibility(View.GONE);

                int iScore = 0;
                for(PkListItemBean item:mListPkData){
                    if(item.getItemType() == Item_Type_My){
                        iScore ++;
                    }
                }
                mTextThisRoundTimeEndPage.setText(""+iScore);
                if(SharedPreferencesUtil.getInstance(SjjlActivity.this).getSjjlBest()<iScore){
                    SharedPreferencesUtil.getInstance(SjjlActivity.this).setSjjlBest(iScore);
                }
                mTextHistroyRoundTimeEndPage.setText(""+SharedPreferencesUtil.getInstance(SjjlActivity.this).getSjjlBest());

            }
        });
    }

    /**
     * Shows either the hint text or the hint button, never both. The null guard covers calls made
     * before the views are bound.
     */
    private void setTishiStatus(boolean bShow) {
        if (mFrameTishiFloat == null || mFrameTiShiBtn == null) {
            return;
        }
        if (!bShow) {
            mFrameTishiFloat.setVisibility(View.GONE);
            mFrameTiShiBtn.setVisibility(View.VISIBLE);

        } else {
            mFrameTishiFloat.setVisibility(View.VISIBLE);
            mFrameTiShiBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 倒计时
     *
     * @param iTimeSecond 总时间（秒）
     */
    private void startTimeCutDown(int iTimeSecond, final ISuccess iSuccess) {
        // The animator is created once and reused by both timers. Values fall linearly from 10000
        // to 0, so on a 60-second run the value is 5000 after 30 seconds.
        if (mValueAnimatorCutDown == null) {
            mValueAnimatorCutDown = ValueAnimator.ofInt(10000, 0);
            mValueAnimatorCutDown.setInterpolator(new LinearInterpolator());
        }
        // Old listeners are removed so an earlier timer's callback cannot fire for this run.
        mValueAnimatorCutDown.removeAllUpdateListeners();
        mValueAnimatorCutDown.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                if(mPbCutDown != null)
                    mPbCutDown.setProgress(animatedValue);
                // The linear run ends exactly at 0, so this branch runs on the final frame and
                // fires iSuccess once per start.
                if (animatedValue == 0) {
                    if (iSuccess != null) {
                        mBooleanCanGameClick = false;
                        mEditTextJuzi.setText("");
                        forbiddenInputAndSendBtn();
                        //倒计时减完则失败
                        pauseTimeCutDown();
                        mPbCutDown.setProgress(0);
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            if (mEditTextJuzi != null)
                                imm.hideSoftInputFromWindow(mEditTextJuzi.getWindowToken(), 0); //强制隐藏键盘
                        }
                        iSuccess.success();
                    }
                }
            }
        });
        // Progress is set to full before start so the in-flight check in addUserPkItem does not
        // see a stale 0.
        mPbCutDown.setProgress(10000);
        // Duration is in milliseconds, so 6 gives 6000 and 60 gives 60000.
        mValueAnimatorCutDown.setDuration(iTimeSecond * 1000);
        // Cancelling first ends any running or paused run, so start always begins again at 10000.
        mValueAnimatorCutDown.cancel();
        mValueAnimatorCutDown.start();
    }

    /**
     * 暂停倒计时
     */
    private void pauseTimeCutDown() {
        if (mValueAnimatorCutDown != null) {
            // ValueAnimator ignores pause when the animation has not started or has already ended.
            mValueAnimatorCutDown.pause();
        }
    }

    /**
     * 恢复倒计时
     */
    private void resumeTimeCutDown() {
        if (mValueAnimatorCutDown != null) {
            // Resume affects only a paused animator, so calling it when nothing is paused does
            // nothing.
            mValueAnimatorCutDown.resume();
        }
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Drops every pending callback on the handler shared with PkAdapterRobot.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mValueAnimatorCutDown != null) {
            // Cancelling stops further update callbacks, which touch views, once the activity is
            // gone.
            mValueAnimatorCutDown.cancel();
            mValueAnimatorCutDown = null;
        }
        super.onDestroy();
    }

    private String replaceAllBiaoDian(String s) {
        // A character class of ASCII and full-width punctuation plus space, CR and LF, and every
        // match is removed. Example: "床前明月光，" becomes "床前明月光".
        String regEx = "[\r\n `~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&;*（）——+|{}【】‘；：”“’。，、？|-]";
        return s.replaceAll(regEx, "");
    }

    private boolean isBiaoDian(String s){
        String regEx = "[\r\n `~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&;*（）——+|{}【】‘；：”“’。，、？|-]";
        // Uses String.contains on the pattern text rather than matching the regex. Any character
        // in the pattern string counts, including the brackets and backslash that form the class.
        return regEx.contains(s);
    }
    /**
     * 判断是否是汉字
     *
     * @param c char
     * @return true:汉字  false:非汉字
     */
    private boolean isChinese(char c) {
        // Accepts only 0x4E00 to 0x9FA5, so CJK characters outside that range return false.
        if ((c >= 0x4e00) && (c <= 0x9fa5)) {
            return true;
        }
        return false;
    }

    /**
     * The single pending action run after a successful purchase; setting it again replaces any
     * earlier one.
     */
    private Runnable mRunnableAfterBuyVip;

    public void setmRunnableAfterBuyVip(Runnable mRunnableAfterBuyVip) {
        this.mRunnableAfterBuyVip = mRunnableAfterBuyVip;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null)
            return;
        // Only request code 1 with result -1 (Activity.RESULT_OK) and a true "paysuccess" extra
        // runs the pending action. It is then cleared, so it runs at most once.
        if (1 == requestCode) {
            if (-1 == resultCode) {
                boolean bBuySuccess = data.getBooleanExtra("paysuccess", false);
                if (bBuySuccess) {
                    if (mRunnableAfterBuyVip != null) {
                        mRunnableAfterBuyVip.run();
                        mRunnableAfterBuyVip = null;

                    }
                }
            }
        }
    }
}
