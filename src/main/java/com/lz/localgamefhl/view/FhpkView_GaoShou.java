/*
 * Runs one round of a timed verse duel between the player and a robot, shown as a chat list, and
 * ends the round with a score float. startTz resets the view, splits the round's sentence pool
 * into shuffled chunks and posts the first robot line. The robot adapter's ISuccess then opens
 * input and starts the countdown. Each player line from the send button or a tip goes through
 * addUserPkItem, and the robot answers only when the line is accepted. The mBooleanCanGameClick
 * gate and the mListHasShowInPageJuZi fragment list are shared by every step and keep taps and
 * lines from repeating. setmListAllFhlGuShi must be called before the first submission, because
 * both matching methods loop over that corpus directly.
 */
package com.lz.localgamefhl.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.adapter.FhPkAdapterRobot;
import com.lz.localgamefhl.adapter.FhPkAdapterUser;
import com.lz.localgamefhl.bean.GuShiItemsBean;
import com.lz.localgamefhl.bean.PkAllFhlBean;
import com.lz.localgamefhl.bean.PkListItemBean;
import com.lz.localgamefhl.bean.TiliBean;
import com.lz.localgamefhl.bean.WordItemsBean;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.interfac.IOnSoftinputShow;
import com.lz.localgamefhl.interfac.ISuccess;
import com.lz.localgamefhl.utils.AccountManager;
import com.lz.localgamefhl.utils.FloatShowManager;
import com.lz.localgamefhl.utils.HTTPUtils.GameActionUpLoadUtil;
import com.lz.localgamefhl.utils.HTTPUtils.HttpUtil;
import com.lz.localgamefhl.utils.JsonUtil;
import com.lz.localgamefhl.utils.RandomUtils;
import com.lz.localgamefhl.utils.RequestFailStausUtil;
import com.lz.localgamefhl.utils.ShakeUtils.AntiShake;
import com.lz.localgamefhl.utils.SoftHideKeyBoardUtil;
import com.lz.localgamefhl.utils.ThreadPoolUtils;
import com.lz.localgamefhl.utils.TiLiUtil;
import com.lz.localgamefhl.utils.ToastUtils;
import com.lz.localgamefhl.utils.UserAccountUtil;
import com.lz.localgamefhl.utils.db.DbService;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * All three constructors end in the three-argument one, so initView runs exactly once per instance
 * whichever one the inflater or caller uses.
 */
public class FhpkView_GaoShou extends FitSizeFrameLayout {
    private Context mContext;
    private RecyclerView mRecycler;
    private TextView mTextChaoJiLingPaiWords1;
    private TextView mTextChaoJiLingPaiWords2;
    private TextView mTextLingPai;
    private FrameLayout mFrameChaoJiLingPai;
    private LinearLayout mLinearLingPaiContent;
    private ProgressBar mPbCutDown;
    private EditText mEditTextJuzi;
    private FitSizeTextView mTextSendBtn;
    private ImageView mImageTiShiBtn;

    /**
     * Has two delegates over the same mListPkData, a robot row and a user row, chosen per item by
     * its item type.
     */
    private MultiItemTypeAdapter<PkListItemBean> mAdapter;
    /**
     * Holds the chat rows in display order. Its size gives the robot's round number in
     * addRobotJuzi, the scroll targets, and the count of player rows at the end of the game.
     */
    private List<PkListItemBean> mListPkData;
    private boolean mBooleanCanGameClick = false;//是否可操作游戏
    private PkAllFhlBean mPkAllFhlBean;//诗词详情
    private String mStringMtype;//游戏大类型
    private String mStringLingPai;//游戏令牌
    private String mStringWrods1;//游戏超级令牌1
    private String mStringWrods2;//游戏超级令牌2
    private List<WordItemsBean> mListAllZhuTiAbout;//主题令牌相关信息（主题令牌用）
    private List<WordItemsBean> mListAllChaoJiAbout1;//超级令牌相关信息（超级令牌用）
    private List<WordItemsBean> mListAllChaoJiAbout2;
    private List<GuShiItemsBean> mListAllFhlGuShi;
    private String mStringWhere;//游戏类型依据
    /**
     * Compared with the scene limit in canContinueEnableByRealScene. Only startTz resets it, so
     * continues add up across endings within one round.
     */
    private int mIntContinueCnt;//续写次数
    /**
     * Compared with the tip limit in canTsTiLiEnableByRealScene. endGame resets it, so the tip
     * budget covers one game rather than one round.
     */
    private int mIntUserTiShiCnt;
    private FhpkView.IOnEndFloatClose iOnEndFloatClose;
    /**
     * Must be set before any line is submitted, because addUserPkItem and addUserPkItem_chaoji
     * iterate this list directly to validate input.
     */
    public void setmListAllFhlGuShi(List<GuShiItemsBean> listAllFhlGuShi) {
        mListAllFhlGuShi = listAllFhlGuShi;
    }

    /**
     * One listener serves both the send and tip buttons, so both go through the anti-shake check
     * in onPageViewClick.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };
    private AntiShake mAntiShake = new AntiShake();
    /**
     * Shuffled once in initView. The first two entries become the robot's and the player's display
     * names, so the two sides always get different entries of the list.
     */
    private List<String> mListNames = new ArrayList<>(Arrays.asList("东篱先生" , "白云居士" , "松雪道人" , "竹溪散人" , "醉墨先生" ,
            "青崖隐士" , "闲云野鹤" , "抱朴散人" , "无尘道人" , "梅溪居士" , "月下闲人" , "人间清客")
    );//名字集合
    /**
     * Created on the first startTimeCutDown call and reused afterwards, so its single update
     * listener is attached once.
     */
    private ValueAnimator mValueAnimatorCutDown;//倒计时的动画属性
    /**
     * Stores punctuation-free clauses and whole lines already shown. The robot skips a candidate
     * that equals or contains any entry, and a player line is rejected when it contains an entry
     * or is contained in one.
     */
    private List<String> mListHasShowInPageJuZi = new ArrayList<>();

    public FhpkView_GaoShou(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    public FhpkView_GaoShou(Context context) {
        this(context, null);
    }

    public FhpkView_GaoShou(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 初始化软键盘监听
     */
    public void initSoftBoard() {
        // Casts mContext to Activity, so this view must be created with an Activity context. Each
        // time the keyboard appears, the list scrolls to its end, posted so the scroll runs after
        // the resized layout settles.
        SoftHideKeyBoardUtil.assistActivity((Activity) mContext, new IOnSoftinputShow() {
            @Override
            public void onShow() {
                if (mRecycler != null && mListPkData != null && mListPkData.size() > 0) {

                    mRecycler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Position size() is one past the last index, so the scroll reaches
                            // the very bottom of the list.
                            mRecycler.smoothScrollToPosition(mListPkData.size());
                        }
                    });
                }
            }
        });  //解决软键盘遮挡编辑框问题
    }

    private void initView(Context context) {
        this.mContext = context;
        // Turned off so child content such as animations can draw outside this layout's bounds.
        setClipChildren(false);
        View model_layout = View.inflate(context, R.layout.view_fhpk_gaoshou, null);
        //标题
        model_layout.findViewById(R.id.iv_back).setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                ((Activity)context).finish();
            }
        });
        mTextLingPai = (TextView) model_layout.findViewById(R.id.tv_lingpai);
        mTextChaoJiLingPaiWords1 = (TextView) model_layout.findViewById(R.id.tv_cj_words1);
        mTextChaoJiLingPaiWords2 = (TextView) model_layout.findViewById(R.id.tv_cj_words2);
        mFrameChaoJiLingPai = (FrameLayout) model_layout.findViewById(R.id.fl_chaoji_lingpai);
        mLinearLingPaiContent = (LinearLayout) model_layout.findViewById(R.id.ll_lingpai_content);
        // The token panel stays hidden until startTz gets a non-null bean.
        mLinearLingPaiContent.setVisibility(GONE);
        mPbCutDown = (ProgressBar) model_layout.findViewById(R.id.pb_cutdown);
        //中间
        mEditTextJuzi = (EditText) model_layout.findViewById(R.id.et_juzi);
        // Rejects a whole insertion, such as a paste, when any of its characters is neither in the
        // CJK range 0x4E00–0x9FA5 nor in the isBiaoDian set. Returning "" drops the whole chunk,
        // and null keeps it unchanged. For example, pasting "春风a" inserts nothing.
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (!isChinese(source.charAt(i)) && !isBiaoDian("" + source.charAt(i))) return "";
                }
                return null;
            }

            private boolean isChinese(char c) {
                return c >= 0x4E00 && c <= 0x9FA5;
            }
        };
        mEditTextJuzi.setFilters(new InputFilter[]{inputFilter});

        mEditTextJuzi.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Routes the keyboard's send key through performClick, so it passes the same
                // anti-shake, length and gate checks as tapping the button.
                if (actionId == EditorInfo.IME_ACTION_SEND) {//键盘发送键
                    if (mTextSendBtn != null) {
                        mTextSendBtn.performClick();
                    }
                    return true;
                }
                return false;
            }
        });
        mTextSendBtn = (FitSizeTextView) model_layout.findViewById(R.id.tv_send_btn);
        mTextSendBtn.setOnClickListener(mClickListener);
        // A tap on the send button keeps the keyboard up, because dispatchTouchEvent skips hiding
        // for views in this list.
        mListClickNoHideSoftInput.add(mTextSendBtn);
        //中间
        mRecycler = (RecyclerView) model_layout.findViewById(R.id.recyclerview);
        // Zero durations and no change animations make appended rows appear at once, so the scroll
        // calls made right after an insert land on settled positions.
        mRecycler.getItemAnimator().setAddDuration(0);
        mRecycler.getItemAnimator().setChangeDuration(0);
        mRecycler.getItemAnimator().setMoveDuration(0);
        mRecycler.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) mRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecycler.setLayoutManager(layoutManager);
        mListPkData = new ArrayList<>();
        mAdapter = new MultiItemTypeAdapter(context, mListPkData);
        // The shuffle runs before the two get(0)/get(1) calls, so every game view gets a random
        // pair of names.
        Collections.shuffle(mListNames);//打乱随机获取
        // Runs when the robot row reports it is finished. In tz_where_fhb the clock starts only
        // while the list holds the first robot line, so one three-minute clock covers the whole
        // game. Everywhere else, each robot line restarts a fresh 60-second clock.
        mAdapter.addItemViewDelegate(new FhPkAdapterRobot(mHandler, mListNames.get(0), new ISuccess() {
            @Override
            public void success() {
                openInputAndSendBtn();
                if("tz_where_fhb".equals(mStringWhere)){
                    if(mListPkData.size() == 1){//超过一轮不再续计时
                        startTimeCutDown();
                    }
                }else{
                    startTimeCutDown();
                }
                mBooleanCanGameClick = true;
                mRecycler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted so the scroll happens after the RecyclerView has laid out the row
                        // just added.
                        mRecycler.scrollToPosition(mListPkData.size() - 1);
                    }
                });
            }
        }));
        mAdapter.addItemViewDelegate(new FhPkAdapterUser(context, mListNames.get(1)));
        mRecycler.setAdapter(mAdapter);
        mImageTiShiBtn = (ImageView) model_layout.findViewById(R.id.iv_tishi);
        // INVISIBLE rather than GONE keeps the tip button's space, so the layout doesn't shift
        // when startTz shows it.
        mImageTiShiBtn.setVisibility(INVISIBLE);
        mImageTiShiBtn.setOnClickListener(mClickListener);
        mListClickNoHideSoftInput.add(mImageTiShiBtn);
        mPbCutDown.setProgress(0);
        // Input stays locked from creation until the robot's first line finishes.
        forbiddenInputAndSendBtn();
        addView(model_layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * The input, hint, progress and lock are reset before the null check, so a null bean leaves a
     * cleared, locked view with all earlier round fields unchanged. The parameters w and m are
     * stored as mStringWhere and mStringMtype and decide the hint, the timer length and the
     * limits.
     */
    public void startTz(String w,String m,String lingpai,String wrods1,String wrods2,PkAllFhlBean bean){
        mBooleanCanGameClick = false;
        // The tip button is hidden and made unclickable for tz_where_fhb. Every other source shows
        // it.
        if("tz_where_fhb".equals(w)){
            mImageTiShiBtn.setVisibility(INVISIBLE);
            mImageTiShiBtn.setClickable(false);
        }else{
            mImageTiShiBtn.setVisibility(VISIBLE);
            mImageTiShiBtn.setClickable(true);
        }
        mEditTextJuzi.setText("");
        mEditTextJuzi.setHint("请输入带“" + mStringLingPai + "”字诗词");
        mPbCutDown.setProgress(0);
        forbiddenInputAndSendBtn();

        if(bean == null){
            return;
        }
        mStringWhere = w;
        mStringMtype = m;
        mStringLingPai = lingpai;
        mStringWrods1 = wrods1;
        mStringWrods2 = wrods2;
        // Only the continue counter is reset here. The tip counter is reset in endGame instead.
        mIntContinueCnt = 0;

        // Only the four known type strings replace the hint. Any other type keeps the hint set a
        // few lines above.
        if("mtype_dz".equals(mStringMtype)){
            mEditTextJuzi.setHint("请输入带“" + mStringLingPai + "”字诗词");
        }else if("mtype_zt".equals(mStringMtype)){
            mEditTextJuzi.setHint("请输入“" + mStringLingPai + "”主题诗词");
        }else if("mtype_zh".equals(mStringMtype)){
            mEditTextJuzi.setHint("请输入带“" + mStringLingPai + "”组合诗词");
        }else if("mtype_cj".equals(mStringMtype)){
            mEditTextJuzi.setHint("请输入“" + mStringWrods1 + "+" + mStringWrods2 + "”超级诗词");
        }
        mLinearLingPaiContent.setVisibility(VISIBLE);

        // The cj type shows its two word strings as two vertical columns. Every other type shows
        // the single token vertically, at 20dip for several characters and 23dip for one.
        if("mtype_cj".equals(mStringMtype)){
            mFrameChaoJiLingPai.setVisibility(VISIBLE);
            mTextLingPai.setVisibility(GONE);
            if (!TextUtils.isEmpty(wrods1)) {
                String lingpaiText = "";
                // Puts a newline before each character except the first, so "春风" becomes "春\n风".
                // The token loop below reaches the same text by putting a newline after each
                // character except the last.
                for (int i = 0; i < wrods1.length(); i++) {
                    char word = wrods1.charAt(i);
                    if (i == 0) {
                        lingpaiText += word;
                    } else {
                        lingpaiText += "\n" + word;
                    }
                }
                mTextChaoJiLingPaiWords1.setText(lingpaiText);
            } else {
                mTextChaoJiLingPaiWords1.setText("");
            }
            if (!TextUtils.isEmpty(wrods2)) {
                String lingpaiText = "";
                for (int i = 0; i < wrods2.length(); i++) {
                    char word = wrods2.charAt(i);
                    if (i == 0) {
                        lingpaiText += word;
                    } else {
                        lingpaiText += "\n" + word;
                    }
                }
                mTextChaoJiLingPaiWords2.setText(lingpaiText);
            } else {
                mTextChaoJiLingPaiWords2.setText("");
            }
        }else {
            mFrameChaoJiLingPai.setVisibility(GONE);
            mTextLingPai.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(lingpai)) {
                String lingpaiText = "";
                for (int i = 0; i < lingpai.length(); i++) {
                    char word = lingpai.charAt(i);
                    if (i == lingpai.length() - 1) {
                        lingpaiText += word;
                    } else {
                        lingpaiText += word + "\n";
                    }
                }
                mTextLingPai.setText(lingpaiText);
                if (lingpai.length() > 1) {
                    mTextLingPai.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                } else {
                    mTextLingPai.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
                }
            } else {
                mTextLingPai.setText("");
            }
        }

        mPkAllFhlBean = bean;

        mListAllZhuTiAbout = mPkAllFhlBean.getWord_items();
        mListAllChaoJiAbout1 = mPkAllFhlBean.getPart1_word_items();
        mListAllChaoJiAbout2 = mPkAllFhlBean.getPart2_word_items();

        // Both are cleared so fragments and chunks from an earlier round can't block or feed this
        // one.
        mListHasShowInPageJuZi.clear();
        mListAllFhlJuZi.clear();
        List<PkAllFhlBean.JuZiItemsBean> listJuZi = mPkAllFhlBean.getJuzi_items();
        //对句子进行解析
        if (listJuZi != null) {
            // listSubs starts null, so the first non-empty sentence always opens a chunk, even
            // when index 0 was skipped as empty.
            List<PkAllFhlBean.JuZiItemsBean> listSubs = null;
            // Each index that is a multiple of subRandom opens a new chunk, and the previous chunk
            // is shuffled and queued. For example, with subRandom 12 and 30 sentences, the chunks
            // are indexes 0–11, 12–23 and 24–29. The chunks keep the server's order, and only the
            // lines inside each chunk are mixed.
            int subRandom = RandomUtils.getRandom(10,20);
            for (int i = 0; i < listJuZi.size(); i++) {
                PkAllFhlBean.JuZiItemsBean item = listJuZi.get(i);
                String juzi = item.getJuzi();
                if (TextUtils.isEmpty(juzi)) {
                    continue;
                }
                // Decodes and strips spaces on the bean's own items, so the text stored in
                // mPkAllFhlBean is changed in place.
                item.setJuzi(URLDecoder.decode(juzi).replaceAll(" ", ""));//1.解encode
                if (i % subRandom == 0 || listSubs == null) {
                    // The i > 0 guard keeps a chunk from being queued when the first index opens
                    // one.
                    if (i > 0 && listSubs != null) {
                        Collections.shuffle(listSubs);//打乱顺序
                        mListAllFhlJuZi.add(listSubs);
                    }
                    listSubs = new ArrayList<>();
                }
                if (listSubs != null) {
                    listSubs.add(item);
                }
            }
            // Queues the last, possibly short, chunk, which the modulo test never closes.
            if (listSubs != null && listSubs.size() > 0) {
                Collections.shuffle(listSubs);//打乱顺序
                mListAllFhlJuZi.add(listSubs);
            }
        }
        // The list is emptied and refreshed before the opening robot line is appended at position
        // 0.
        mListPkData.clear();
        mAdapter.notifyDataSetChanged();
        addRobotJuzi();

        // Adds one play to the local count on a pool thread, keyed by "word1+word2" for cj and by
        // the token for every other type.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                if ("mtype_cj".equals(mStringMtype)) {
                    DbService.getInstance().addTzTimes(mContext, "game_pk", mStringMtype, mStringWrods1 + "+" + mStringWrods2);
                } else {
                    DbService.getInstance().addTzTimes(mContext, "game_pk", mStringMtype, mStringLingPai);
                }
            }
        });
    }

    /**
     * Locks input before picking a line. An exhausted pool (null) counts as the player's win. The
     * round number is 1 + size/2, so with four rows (two full exchanges) the new robot line is
     * round 3.
     */
    private void addRobotJuzi() {
        forbiddenInputAndSendBtn();
        PkListItemBean bean = getCanUseJuZiItemBean(false);
        if (bean == null) {
            victory();
            return;
        }
        bean.setLun(1 + mListPkData.size() / 2);
        bean.setItemType(FhpkView.Item_Type_Robot);
        bean.setHasThinkFinish(false);
        addListData(bean);
    }

    /**
     * Holds the shuffled chunks built by startTz. Lines are drawn only from the first chunk, and a
     * chunk is removed once it yields no usable line.
     */
    private List<List<PkAllFhlBean.JuZiItemsBean>> mListAllFhlJuZi = new ArrayList<>();

    /**
     * Walks the first chunk for a line that canUseAsRobot allows and that doesn't overlap a shown
     * fragment. The chosen line is removed from its chunk, so tips use up pool lines too. When the
     * chunk has nothing usable, it is dropped and the search recurses on the next chunk. The
     * recursion ends with null once no chunks remain.
     */
    private PkListItemBean getCanUseJuZiItemBean(boolean isTiShi) {
        if (mListAllFhlJuZi.size() <= 0) {
            return null;
        }
        List<PkAllFhlBean.JuZiItemsBean> listJuZi = mListAllFhlJuZi.get(0);
        PkAllFhlBean.JuZiItemsBean canUseItem = null;
        for (PkAllFhlBean.JuZiItemsBean bean : listJuZi) {
            String juzi = bean.getJuzi();
            String juziReplaceAll = replaceAllBiaoDian(juzi);

            // Skips a line that equals a shown fragment or contains one. For example, once "春风" is
            // shown, the candidate "春风又绿江南岸" is skipped.
            boolean isHas = mListHasShowInPageJuZi.contains(juziReplaceAll);
            if(!isHas){
                for (String temp : mListHasShowInPageJuZi) {
                    if(juziReplaceAll.contains(temp)){
                        isHas = true;//包含关系也不用
                        break;
                    }
                }
            }

            if (!bean.canUseAsRobot() || isHas) {
                continue;
            }
            canUseItem = bean;
            break;
        }
        if (canUseItem == null) {//没找到就去除已经用完了的一部分诗词再找一轮
            mListAllFhlJuZi.remove(listJuZi);
            return getCanUseJuZiItemBean(isTiShi);
        } else {
            listJuZi.remove(canUseItem);//去除已经用过的句子
        }

        String juzi = canUseItem.getJuzi();
        // A tip line is not recorded here. addUserPkItem then submits it, and a recorded copy
        // would make that submission fail the repeat check.
        if(!isTiShi){
            List<String> subs = formatBiaoDian(juzi);
            // Records each clause and then the whole stripped line. For example, "白日依山尽，黄河入海流。"
            // adds "白日依山尽", "黄河入海流" and "白日依山尽黄河入海流".
            for (String sub : subs) {//对于过程中的String，分割加入
                if(!mListHasShowInPageJuZi.contains(sub)){
                    mListHasShowInPageJuZi.add(sub);
                }
            }
            String juziReplaceAll = replaceAllBiaoDian(juzi);//去掉标点后的整句
            if(!mListHasShowInPageJuZi.contains(juziReplaceAll)){//包含则不加入了
                mListHasShowInPageJuZi.add(juziReplaceAll);
            }
        }

        PkListItemBean bean = new PkListItemBean();
        bean.setJuzi(juzi);
        bean.setTitle(canUseItem.getTitle());
        bean.setAuthor(canUseItem.getAuthor());

        return bean;
    }

    private void addListData(PkListItemBean bean) {
        if (mListPkData.size() > 0) {
            // Scrolls to the index the new row is about to take, so the list is already at the
            // bottom when the row is inserted.
            mRecycler.scrollToPosition(mListPkData.size());
        }
        int position = mListPkData.size();
        mListPkData.add(position, bean);
        mAdapter.notifyItemInserted(position);
        if(position != mListPkData.size() - 1){
            mAdapter.notifyItemRangeChanged(position, mListPkData.size() - position);
        }
    }

    /**
     * Focusing the field after enabling it lets the next keystrokes go to the answer box without a
     * tap.
     */
    private void openInputAndSendBtn() {
        mTextSendBtn.setClickable(true);
        mTextSendBtn.setAlpha(1);
        mEditTextJuzi.setEnabled(true);
        mEditTextJuzi.setAlpha(1f);
        mEditTextJuzi.requestFocus();
    }

    private void victory() {
        endGame(true);//自己赢了
    }

    /**
     * Reached with false when the countdown hits zero and with true when the robot's pool runs
     * out. Clearing mHandler first drops a pending robot reply, so no row is added behind the
     * result float. Stamina is charged on both outcomes.
     */
    private void endGame(boolean victory) {
        mHandler.removeCallbacksAndMessages(null);
        mIntUserTiShiCnt = 0;
        mBooleanCanGameClick = false;
        mEditTextJuzi.setText("");
        forbiddenInputAndSendBtn();
        pauseTimeCutDown();
        mPbCutDown.setProgress(0);
        //收起软键盘
        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && mEditTextJuzi != null) {
            inputMethodManager.hideSoftInputFromWindow(mEditTextJuzi.getWindowToken(), 0);
        }
        //减体力
        String tiliScene;
        // The stamina scene and the continue-limit source come from mStringWhere when it is set,
        // and from the type otherwise.
        String useWhere;
        if(!TextUtils.isEmpty(mStringWhere)){
            tiliScene = TiLiUtil.getTzTiLiScene(mStringWhere,1);
            useWhere = mStringWhere;
        }else{
            tiliScene = TiLiUtil.getTzTiLiScene(mStringMtype,1);
            useWhere = mStringMtype;
        }
        TiLiUtil.cutTili(mContext, tiliScene);
        //上报结果
        int huihe = 0;
        // The score is the number of player rows. Each one is an accepted line, because rejected
        // input is never added. Three accepted lines give a score of 3.
        for (PkListItemBean bean : mListPkData) {
            if(bean.getItemType() == FhpkView.Item_Type_My){
                huihe ++;
            }
        }
        if("tz_where_fhb".equals(mStringWhere)){
            upLoadFhbTzGameData(huihe);
        }
        // The best score is stored per type and token, for example "fhtz_bestcj_mtype_dz_月". It
        // only rises, and the float gets the stored best after any update.
        String bestKey = "fhtz_bestcj_" + mStringMtype + "_" + mStringLingPai;
        int oldBestCj = AccountManager.getInstance(mContext).getInt(bestKey,0);
        if(oldBestCj < huihe){
            AccountManager.getInstance(mContext).putInt(bestKey,huihe);
            oldBestCj = huihe;
        }
        FhtzEndViewFloat endViewFloat = new FhtzEndViewFloat(mContext);
        // The flag passed after the best score is true on a win, or when continuing is not allowed
        // for this source or the continue limit is reached.
        endViewFloat.setPageData(mStringMtype, mStringLingPai, mStringWrods1, mStringWrods2, huihe,oldBestCj, !canContinueEnable(useWhere) || victory, new FhtzEndViewFloat.FhtzEndPageClick() {
            // Blocks a second ad request from repeated taps until the current ad reports success
            // or failure.
            private boolean isShowAd;

            @Override
            public void onContinue() {
                // Resumes the same game. The continue counter goes up, the float closes, input
                // reopens and a full-length clock starts. The rows are kept, so the player answers
                // the robot's last line.
                Runnable dismiss = new Runnable() {
                    @Override
                    public void run() {
                        addContinueEnableCnt();
                        FloatShowManager.getInstance().HideFC(endViewFloat);
                        openInputAndSendBtn();
                        startTimeCutDown();
                        mBooleanCanGameClick = true;
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecycler.getLayoutManager();
                        linearLayoutManager.scrollToPositionWithOffset(mAdapter.getItemCount() - 1, 0);
                    }
                };
                // VIP users continue without watching an ad.
                if(UserAccountUtil.canUseVip(mContext)){
                    dismiss.run();
                }else{
                    if(isShowAd){
                        return;
                    }
                    isShowAd = true;
                    AdPlayUtil.getInstance(mContext).playJlAd((Activity) mContext, new AdPlayUtil.AdPlayStatus() {
                        @Override
                        public void playSuccess(AdSuccessBean successBean) {
                            isShowAd = false;
                            dismiss.run();
                            if(successBean != null){
                                String adid = successBean.getCodeid();
                                String type = successBean.getType();
                                int cnt = successBean.getClickCnt();
                                GameActionUpLoadUtil.submitAdAction(mContext,"continue_pk_" + mStringMtype,type,adid,cnt);
                            }
                        }

                        @Override
                        public void playShow(AdShowBean showBean) {

                        }

                        @Override
                        public void playFailed(AdErrorBean errorBean) {
                            isShowAd = false;
                            if(errorBean != null){
                                // Error code -1 ends the request without a toast. Every other
                                // error code shows a load-failure toast.
                                if(errorBean.getErrorCode() != -1){
                                    ToastUtils.showShortToast("广告加载失败");
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onAgain() {
                // Restarts the same settings and the same bean, so the pool is rebuilt from the
                // items startTz already decoded. Without enough stamina, the stamina float's
                // success callback runs the same restart.
                Runnable dismiss = new Runnable() {
                    @Override
                    public void run() {
                        FloatShowManager.getInstance().HideFC(endViewFloat);
                        startTz(mStringWhere,mStringMtype,mStringLingPai,mStringWrods1,mStringWrods2,mPkAllFhlBean);
                    }
                };

                if(TiLiUtil.hasTili(mContext, tiliScene)){
                    dismiss.run();
                }else{
                    FloatShowManager.getInstance().ShowFC((Activity) mContext,new NoTiLiFloat(mContext,tiliScene, new ISuccess() {
                        @Override
                        public void success() {
                            dismiss.run();
                        }
                    }));
                }
            }

            @Override
            public void onCloseClicik() {
                // The host is told the result float was closed and decides what follows.
                if(iOnEndFloatClose != null){
                    iOnEndFloatClose.onEndFloatClose();
                }
            }
        });
        FloatShowManager.getInstance().ShowFC((Activity) mContext,endViewFloat);
        // A final copy of the score is needed for the pool-thread Runnable.
        int finalHuihe = huihe;
        ThreadPoolUtils.execute(new Runnable() {//异步保存
            @Override
            public void run() {
                // The save key matches the play-count key in startTz. An empty key skips the save.
                String key = "";
                if("mtype_cj".equals(mStringMtype)){
                    key = mStringWrods1 + "+" + mStringWrods2;
                }else{
                    key = mStringLingPai;
                }
                if(TextUtils.isEmpty(key)){
                    return;
                }
                DbService.getInstance().updateTzScore(mContext,"game_pk",mStringMtype,key, finalHuihe);
            }
        });
    }

    /**
     * Reports the tz_where_fhb score as rightcnt. Any status other than 0 is passed to
     * RequestFailStausUtil, and a network failure is ignored.
     */
    private void upLoadFhbTzGameData(int rightcnt) {
        Map<String,String> map = new HashMap<>();
        map.put("action","updateMrfhSuccess");
        map.put("rightcnt",rightcnt + "");
        HttpUtil.getInstance().postFormRequest(mContext, "https://app.example//miniapp/fhl/fhl.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if(TextUtils.isEmpty(result)){
                    return;
                }
                JSONObject root = new JSONObject(result);
                int status = JsonUtil.getIntInJson(root,"status",-1);
                if(status != 0){
                    RequestFailStausUtil.handlerRequestErrorStatus(mContext,result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    private void addContinueEnableCnt(){
        mIntContinueCnt++;
    }
    /**
     * Returns false at once for an empty source or when the mStringWhere field is tz_where_fhb.
     * Otherwise it picks a limit scene from VIP status and the source, and checks that scene's
     * limit.
     */
    private boolean canContinueEnable(String where){
        if(TextUtils.isEmpty(where)){
            return false;
        }
        if("tz_where_fhb".equals(mStringWhere)){
            return false;
        }
        String dynamicScene = "";
        if (UserAccountUtil.canUseVip(mContext)) {
            if(where.equals("tz_where_index")){
                dynamicScene = "vip_fhpk_gaoshou_continue_zonghe_max";
            }else if(where.equals("tz_where_fhb")){
                dynamicScene = "vip_fhpk_gaoshou_continue_fhb_max";
            }else{
                dynamicScene = "vip_fhpk_gaoshou_continue_max";
            }
        } else {
            if(where.equals("tz_where_index")){
                dynamicScene = "default_fhpk_gaoshou_continue_zonghe_max";
            }else if(where.equals("tz_where_fhb")){
                dynamicScene = "default_fhpk_gaoshou_continue_fhb_max";
            }else{
                dynamicScene = "default_fhpk_gaoshou_continue_max";
            }
        }
        if (TextUtils.isEmpty(dynamicScene)) {
            return false;
        }
        return canContinueEnableByRealScene(dynamicScene);
    }
    /**
     * Follows the parent scene chain recursively and reads the limit from the top scene, which has
     * no parent. A missing bean or empty tl_num gives a limit of 3. A non-numeric tl_num makes
     * Integer.parseInt throw NumberFormatException. With a limit of 2, the check fails once two
     * continues have been used.
     */
    private boolean canContinueEnableByRealScene(String scene){
        if (TextUtils.isEmpty(scene)) {
            return false;
        }
        TiliBean parentBean = TiLiUtil.getParentScene(scene);
        if (parentBean == null || TextUtils.isEmpty(parentBean.getScene())) {
            TiliBean bean = TiLiUtil.getCurrentScene(scene);
            int count = 0;
            if (bean != null && !TextUtils.isEmpty(bean.getTl_num())) {
                count = Integer.parseInt(bean.getTl_num());
            }else{
                count = 3;//默认允许续写3次
            }
            if(mIntContinueCnt >= count){
                return false;
            }
        } else {
            return canContinueEnableByRealScene(parentBean.getScene());
        }

        return true;
    }

    /**
     * The edit text keeps full opacity while disabled, so only the send button is dimmed, to 0.4.
     */
    private void forbiddenInputAndSendBtn() {
        mEditTextJuzi.setAlpha(1);
        mEditTextJuzi.clearFocus();
        mEditTextJuzi.setEnabled(false);
        mTextSendBtn.setClickable(false);
        mTextSendBtn.setAlpha(0.4f);
    }

    /**
     * 触摸隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before the children see the touch, so a tap outside the focused field hides the
        // keyboard even when a child consumes the event.
        hideInputWhenTouchOtherView((Activity) mContext, ev, mListClickNoHideSoftInput);
        return super.dispatchTouchEvent(ev);
    }

    private List<View> mListClickNoHideSoftInput = new ArrayList<>();//点击不需要隐藏软键盘的view

    /**
     * Acts only on ACTION_DOWN, so one gesture hides the keyboard at most once.
     */
    private final void hideInputWhenTouchOtherView(Activity act, MotionEvent ev, List<View> mListExcludes) {
        //获得MotionEvent对象的动作行为编号，该对象的动作行为有ACTION_DOWN、ACTION_UP和ACTION_MOVE，通过用户的触摸行为的编号就可以知道用户触摸动作了
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //如果不需要响应触摸事件的view集合不为空
            if (mListExcludes != null && !mListExcludes.isEmpty()) {
                //遍历集合中的所有view，主要目的是启用响应事件
                for (int i = 0; i < mListExcludes.size(); i++) {
                    //触摸发生在排除的view区域时不收起键盘
                    if (isTouchView(mListExcludes.get(i), ev)) {
                        // Returns without hiding when the touch hits an excluded view such as the
                        // send or tip button.
                        return;
                    }
                }
            }
            //用getCurrentFocus()方法获得我们需要响应事件的view对象，并将这个对象与MotionEvent对象作为参数传递给过滤事件的方法
            View v = act.getCurrentFocus();
            // Hides the keyboard only when the focused view is an EditText and the touch falls
            // outside it.
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
    }

    private final boolean isTouchView(View view, MotionEvent ev) {
        if (view == null || ev == null) {
            return false;
        }
        //getLocationInWindow(int[])方法获得view在窗口中的，并将坐标值映射到数组location。location[0]为x坐标，location[1]为y坐标值。
        int[] location = new int[]{0, 0};
        // The bounds use strict comparisons, so a touch exactly on an edge pixel counts as
        // outside.
        view.getLocationInWindow(location);
        int left = location[0];
        int upper = location[1];
        int bottom = upper + view.getHeight();
        int right = left + view.getWidth();
        //触摸事件（ev.getRawX()）的坐标值在view的范围内
        if (ev.getRawX() > left && ev.getRawX() < right && ev.getRawY() > upper && ev.getRawY() < bottom) {
            return true;
        }
        return false;
    }

    /**
     * Returns false for a null or non-EditText focus, so only an edit field's keyboard is ever
     * hidden here.
     */
    private final boolean isShouldHideInput(View view, MotionEvent ev) {
        if (view != null && (view instanceof EditText)) {
            if (isTouchView(view, ev)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Replaces every listed punctuation mark with ';', splits on ';' and keeps non-empty pieces,
     * so "甲，乙。" gives ["甲", "乙"]. The ';' character is itself in the set, so it also acts as a
     * split point.
     */
    private List<String> formatBiaoDian(String juzi) {
        List<String> result = new ArrayList<>();
        String regEx = "[\r\n `~!@#$%^&*()+=|{}\':;\',\\[\\].<>/?~！@#￥%……&;*（）——+|{}【】‘；：”“’。，、？|-]";
        String replaceAllBiaoDian = juzi.replaceAll(regEx, ";");
        String[] split = replaceAllBiaoDian.split(";");
        if (split != null) {
            for (String s : split) {
                if (!TextUtils.isEmpty(s)) {
                    result.add(s);
                }
            }
        }
        return result;
    }

    /**
     * Uses the same character class as formatBiaoDian, so a stripped line equals its clauses
     * joined with no separators.
     */
    private String replaceAllBiaoDian(String juzi){
        String regEx = "[\r\n `~!@#$%^&*()+=|{}\':;\',\\[\\].<>/?~！@#￥%……&;*（）——+|{}【】‘；：”“’。，、？|-]";
        return juzi.replaceAll(regEx, "");
    }

    /**
     * Checks whether s occurs anywhere in the pattern text. The input filter calls it with one
     * character, so the test is whether that character is written into the pattern.
     */
    private boolean isBiaoDian(String s) {
        String regEx = "[\r\n `~!@#$%^&*()+=|{}\':;\',\\[\\].<>/?~！@#￥%……&;*（）——+|{}【】‘；：”“’。，、？|-]";
        return regEx.contains(s);
    }

    /**
     * Bound to the main looper, so the robot's delayed reply runs on the UI thread. endGame and
     * release clear it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Each call gives the full time: 60 seconds, or 3 minutes for tz_where_fhb. The animator
     * counts from 10000 down to 0, and cancel then start restarts a running countdown from the
     * top.
     */
    private void startTimeCutDown() {
        int time = 60 * 1000;
        if("tz_where_fhb".equals(mStringWhere)){
            time = 3 * 60 * 1000;
        }
        if (mValueAnimatorCutDown == null) {
            // The listener is added only when the animator is created. Adding one per call would
            // stack listeners and call endGame several times at zero.
            mValueAnimatorCutDown = ValueAnimator.ofInt(10000, 0);
            mValueAnimatorCutDown.setInterpolator(new LinearInterpolator());
            mValueAnimatorCutDown.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    if (mPbCutDown != null) {
                        mPbCutDown.setProgress(value);
                    }
                    // With a linear interpolator the last frame delivers exactly 0, so
                    // endGame(false) runs once when time runs out.
                    if (value == 0) {
                        endGame(false);
                    }
                }
            });
        }
        mPbCutDown.setProgress(10000);
        mValueAnimatorCutDown.setDuration(time);//游戏时长
        mValueAnimatorCutDown.cancel();
        mValueAnimatorCutDown.start();
    }

    /**
     * Pausing keeps the remaining time, so resume goes on from the same progress instead of
     * restarting the clock.
     */
    private void pauseTimeCutDown() {
        if (mValueAnimatorCutDown != null) {
            mValueAnimatorCutDown.pause();
        }
    }

    private void resumeTimeCutDown() {
        if (mValueAnimatorCutDown != null) {
            mValueAnimatorCutDown.resume();
        }
    }

    /**
     * The host should call this when leaving the page. Otherwise a running countdown can still
     * reach zero and show the end float, and a queued robot reply can still fire.
     */
    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        if (mValueAnimatorCutDown != null) {
            mValueAnimatorCutDown.cancel();
        }
    }

    private void onPageViewClick(View v) {
        // AntiShake drops rapid repeat taps on the same view before any other check.
        if (mAntiShake.check(v)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_send_btn) {
            // The trimmed length must be 4 to 20 characters, each Chinese character counting as
            // one. This check comes before the gate, so the toast appears even while input is
            // locked.
            String juzi = mEditTextJuzi.getText().toString().trim();
            if(TextUtils.isEmpty(juzi) || juzi.length() < 4 || juzi.length() > 20){
                ToastUtils.showShortToast("请输入4-20字诗句!");
                return;
            }
            if (!mBooleanCanGameClick) {
                return;//防止狂点
            }
            //收起软键盘
            InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null && mEditTextJuzi != null) {
                inputMethodManager.hideSoftInputFromWindow(mEditTextJuzi.getWindowToken(), 0);
            }
            // The gate is cleared before matching, and every rejection path in the matching
            // methods sets it back to true.
            mBooleanCanGameClick = false;
            addUserPkItem(juzi);
        } else if (id == R.id.iv_tishi) {
            if (!mBooleanCanGameClick) {
                return;//防止狂点
            }
            // Cleared before the checks so a second tap can't start another tip. The limit and
            // empty-pool paths and the stamina float's dismissal set it back.
            mBooleanCanGameClick = false;
            //减体力
            String tiliScene = "";
            // The tip stamina scene comes from getTzTsTiLiScene. The source string for the tip
            // limit follows the same where-then-type choice as endGame.
            String useWhere = mStringWhere;
            if(!TextUtils.isEmpty(mStringWhere)){
                tiliScene = TiLiUtil.getTzTsTiLiScene(mStringWhere,1);
                useWhere = mStringWhere;
            }else{
                tiliScene = TiLiUtil.getTzTsTiLiScene(mStringMtype,1);
                useWhere = mStringMtype;
            }
            // The per-game tip limit is checked before stamina, so an exhausted limit never opens
            // the stamina float.
            if(!canTsTiLiEnable(useWhere)){
                ToastUtils.showShortToast("本轮提示次数已用完，善用每一次提示，让挑战更有乐趣！");
                mBooleanCanGameClick = true;
                return;
            }
            String finalScene = tiliScene;
            // Draws a pool line without recording its fragments, charges tip stamina, counts the
            // tip and submits the line as the player's answer. An empty pool charges nothing and
            // reopens the gate.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    PkListItemBean bean = getCanUseJuZiItemBean(true);
                    if (bean == null) {
                        mBooleanCanGameClick = true;
                        ToastUtils.showShortToast("抱歉，提示诗句库已用完");
                    } else {
                        TiLiUtil.cutTili(mContext, finalScene);
                        addTsTiliEnableCnt();
                        forbiddenInputAndSendBtn();
                        //以提示诗句作为用户发言
                        addUserPkItem(bean.getJuzi());
                    }
                }
            };
            // Without stamina, the keyboard is hidden and the clock paused while the float is up.
            // Closing the float resumes the clock and reopens the gate, whether or not a tip was
            // bought.
            if(TiLiUtil.hasTili(mContext, tiliScene)){
                runnable.run();
            }else{
                InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null && mEditTextJuzi != null) {
                    inputMethodManager.hideSoftInputFromWindow(mEditTextJuzi.getWindowToken(), 0);
                }
                pauseTimeCutDown();
                NoTiShiTiLiFloat tiLiFloat = new NoTiShiTiLiFloat(mContext, tiliScene, new ISuccess() {
                    @Override
                    public void success() {
                        runnable.run();
                    }
                });
                tiLiFloat.setiOnDismissFloat(new NoTiShiTiLiFloat.IOnDismissFloat() {
                    @Override
                    public void onDismissFloat() {
                        resumeTimeCutDown();
                        mBooleanCanGameClick = true;
                    }
                });
                FloatShowManager.getInstance().ShowFC((Activity) mContext, tiLiFloat);
            }
        }
    }

    private void addTsTiliEnableCnt() {
        mIntUserTiShiCnt++;
    }

    /**
     * Uses the same source-to-scene mapping as canContinueEnable but with the tip scenes. It has
     * no early return for tz_where_fhb.
     */
    private boolean canTsTiLiEnable(String where){
        if (TextUtils.isEmpty(where)) {
            return false;
        }
        String dynamicScene = "";
        if (UserAccountUtil.canUseVip(mContext)) {
            if(where.equals("tz_where_index")){
                dynamicScene = "vip_fhpk_gaoshou_ts_zonghe_max";
            }else if(where.equals("tz_where_fhb")){
                dynamicScene = "vip_fhpk_gaoshou_ts_fhb_max";
            }else{
                dynamicScene = "vip_fhpk_gaoshou_ts_max";
            }
        } else {
            if(where.equals("tz_where_index")){
                dynamicScene = "default_fhpk_gaoshou_ts_zonghe_max";
            }else if(where.equals("tz_where_fhb")){
                dynamicScene = "default_fhpk_gaoshou_ts_fhb_max";
            }else{
                dynamicScene = "default_fhpk_gaoshou_ts_max";
            }
        }
        if (TextUtils.isEmpty(dynamicScene)) {
            return false;
        }
        return canTsTiLiEnableByRealScene(dynamicScene);
    }
    /**
     * Uses the same parent-chain walk as canContinueEnableByRealScene, with a default of 3 tips
     * when the top scene has no number. It compares mIntUserTiShiCnt with that limit.
     */
    private boolean canTsTiLiEnableByRealScene(String scene){
        if (TextUtils.isEmpty(scene)) {
            return false;
        }
        TiliBean parentBean = TiLiUtil.getParentScene(scene);
        if (parentBean == null || TextUtils.isEmpty(parentBean.getScene())) {
            TiliBean bean = TiLiUtil.getCurrentScene(scene);
            int count = 0;
            if (bean != null && !TextUtils.isEmpty(bean.getTl_num())) {
                count = Integer.parseInt(bean.getTl_num());
            }else{
                count = 3;//默认允许提示3次
            }
            if(mIntUserTiShiCnt >= count){
                return false;
            }
        } else {
            return canTsTiLiEnableByRealScene(parentBean.getScene());
        }

        return true;
    }

    /**
     * Accepts a line only in three steps. First, some poem's stripped body must contain the
     * stripped line. Second, it must not overlap any shown fragment. Third, it must begin and end
     * on whole clauses of a matching poem. The cj type goes to its own matcher, which adds word
     * checks.
     */
    private void addUserPkItem(String juzi) {
        if("mtype_cj".equals(mStringMtype)){
            addUserPkItem_chaoji(juzi);
            return;
        }
        PkListItemBean bean = new PkListItemBean();
        String biaodianReplace = replaceAllBiaoDian(juzi);
        List<GuShiItemsBean> saveGushi = new ArrayList<>();
        // First pass: keeps every poem whose stripped body contains the stripped input, with at
        // most one poem per gsid.
        for (GuShiItemsBean item:mListAllFhlGuShi) {
            String zhengwen = item.getZhengwen();
            String gsid = item.getGsid();
            String zhengwenReplace = replaceAllBiaoDian(zhengwen);
            if(zhengwenReplace.contains(biaodianReplace)){
                boolean hasAdd = false;
                for (GuShiItemsBean itemSave:saveGushi) {
                    if(itemSave.getGsid().equals(gsid)){
                        hasAdd = true;
                        break;
                    }
                }
                if(!hasAdd){
                    saveGushi.add(item);
                }
            }
        }
        boolean hasRepeat = false;
        boolean isOutLayeredOk = false;//匹配中最外层的标点
        if(saveGushi.size() > 0){
            for (String juziInAllShows:mListHasShowInPageJuZi) {//和标点符号无关的重复，所有匹配到的过程句都排除
                // The overlap works both ways. With "明月光" shown, both "床前明月光" and the shorter "明月"
                // are rejected as repeats.
                if(juziInAllShows.contains(biaodianReplace) || biaodianReplace.contains(juziInAllShows)){
                    hasRepeat = true;
                    break;
                }
            }
            if (!hasRepeat) {
                for (GuShiItemsBean saveItem : saveGushi) {
                    //以上完成了初选，开始精挑
                    String gsid = saveItem.getGsid();
                    // Looks the poem up again by gsid, which returns the first corpus entry with
                    // that id.
                    GuShiItemsBean bianzhenItem = null;
                    for (GuShiItemsBean needItems:mListAllFhlGuShi) {
                        if(gsid.equals(needItems.getGsid())){
                            bianzhenItem = needItems;
                            break;
                        }
                    }
                    if (bianzhenItem == null) continue;
                    String bianzhenZhengwen = bianzhenItem.getZhengwen();
                    String zhengwenReplace = replaceAllBiaoDian(bianzhenZhengwen);
                    if(zhengwenReplace.contains(biaodianReplace)){
                        //可以开始断句了
                        List<String> fenJus = formatBiaoDian(bianzhenZhengwen);
                        boolean isOutLayeredOk_temp1 = false;
                        boolean isOutLayeredOk_temp2 = false;
                        // The line passes only when it starts with one clause and ends with a
                        // clause. For the body "床前明月光，疑是地上霜。", "床前明月光疑是地上霜" passes, while
                        // "明月光疑是地上霜" fails because it starts mid-clause.
                        for (String fenju:fenJus) {//看用户前后输入的内容是否包含最外层标点
                            if(biaodianReplace.startsWith(fenju)){
                                isOutLayeredOk_temp1 = true;
                            }
                            if(biaodianReplace.endsWith(fenju)){
                                isOutLayeredOk_temp2 = true;
                            }
                            if(isOutLayeredOk_temp1 && isOutLayeredOk_temp2){
                                break;
                            }
                        }
                        if(isOutLayeredOk_temp1 && isOutLayeredOk_temp2){
                            isOutLayeredOk = true;
                        }else{
                            continue;//外层密切度不满足
                        }

                        String author = bianzhenItem.getAuthor();
                        String title = bianzhenItem.getTitle();
                        bean.setAuthor(author);
                        bean.setTitle(title);
                        //以用户为主，保存过程句
                        for (String fenju:fenJus) {
                            // Records every clause of the poem found inside the line, so later
                            // robot and player lines can't reuse those clauses. The whole stripped
                            // line is not added here.
                            if(biaodianReplace.contains(fenju)){
                                mListHasShowInPageJuZi.add(fenju);
                            }
                        }
                        break;
                    }
                }
            }
        }

        if(hasRepeat){
            ToastUtils.showShortToast("诗句重复!");
            mBooleanCanGameClick = true;
            return;
        }
        if(!isOutLayeredOk){
            ToastUtils.showShortToast("未匹配到相关诗词");
            mBooleanCanGameClick = true;
            return;
        }
        // In tz_where_fhb the single game clock keeps running through the robot's reply.
        // Everywhere else, time pauses until the robot line restarts it.
        if (!"tz_where_fhb".equals(mStringWhere)) {
            pauseTimeCutDown();
        }
        forbiddenInputAndSendBtn();
        mEditTextJuzi.setText("");
        bean.setItemType(FhpkView.Item_Type_My);
        // Every row added here is marked right, because a failed match returns before this point.
        bean.setRight(true);
        bean.setJuzi(juzi);
        addListData(bean);
        // The robot answers after 500 ms. endGame clears mHandler, so a pending reply is dropped
        // if the game ends within that gap. addRobotJuzi locks input first, and the flag stays
        // false until the ISuccess given to FhPkAdapterRobot reopens input.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                addRobotJuzi();
                mBooleanCanGameClick = false;
            }
        }, 500);
    }

    /**
     * Works like addUserPkItem but keeps only poems whose matched input also contains a decoded
     * word from each part-word list. An empty or null list counts as satisfied. After an accepted
     * line, the robot answers at once, with no handler delay.
     */
    private void addUserPkItem_chaoji(String juzi) {
        PkListItemBean bean = new PkListItemBean();
        String biaodianReplace = replaceAllBiaoDian(juzi);
        List<GuShiItemsBean> saveGushi = new ArrayList<>();
        for (GuShiItemsBean item:mListAllFhlGuShi) {
            String zhengwen = item.getZhengwen();
            String gsid = item.getGsid();
            String zhengwenReplace = replaceAllBiaoDian(zhengwen);
            boolean canUse = false;
            if(zhengwenReplace.contains(biaodianReplace)){
                List<String> juDuan = new ArrayList<>();
                char[] charArray = biaodianReplace.toCharArray();
                String temp = "";
                // Splits the stripped input on \p{P} characters left after stripping. Only a
                // segment identical to the whole stripped input goes on to the word checks, so
                // input that still holds such a character keeps no poem.
                for (char data:charArray) {//对用户的数组进行遍历
                    if(Pattern.matches("\\p{P}","" + data) && !TextUtils.isEmpty(temp)){//出现标点
                        juDuan.add(temp);
                        temp = "";
                    }else{
                        temp += data;
                    }
                }
                if(!TextUtils.isEmpty(temp)){
                    juDuan.add(temp);
                }
                for (String ju:juDuan) {
                    if(!biaodianReplace.equals(ju)){//不是整段句子
                        continue;
                    }
                    boolean isAbout1Ok = false;
                    if(mListAllChaoJiAbout1 != null && mListAllChaoJiAbout1.size() > 0){
                        for (WordItemsBean wordItems:mListAllChaoJiAbout1) {
                            String word = wordItems.getWord();
                            if(TextUtils.isEmpty(word)){
                                continue;
                            }
                            // Word entries are URL-decoded before matching, because the input is
                            // compared as plain text.
                            String decodeStr = URLDecoder.decode(word);
                            if(biaodianReplace.contains(decodeStr)){
                                isAbout1Ok = true;//出现1的标志
                                break;
                            }
                        }
                    }else{
                        isAbout1Ok = true;//没有的话默认有
                    }
                    boolean isAbout2Ok = false;
                    if(mListAllChaoJiAbout2 != null && mListAllChaoJiAbout2.size() > 0){
                        for (WordItemsBean wordItems:mListAllChaoJiAbout2) {
                            String word = wordItems.getWord();
                            if(TextUtils.isEmpty(word)){
                                continue;
                            }
                            String decodeStr = URLDecoder.decode(word);
                            if(biaodianReplace.contains(decodeStr)){
                                isAbout2Ok = true;//出现2的标志
                                break;
                            }
                        }
                    }else{
                        isAbout2Ok = true;//没有的话默认有
                    }
                    // The poem qualifies only when both part checks pass, for example when the
                    // input contains one word from part 1 and one from part 2.
                    if(isAbout1Ok && isAbout2Ok){//全部出现
                        canUse = true;
                        break;
                    }
                }
            }else{
                canUse = false;
            }
            if(canUse){//是合格的
                boolean hasAdd = false;
                for (GuShiItemsBean itemSave:saveGushi) {
                    if(itemSave.getGsid().equals(gsid)){
                        hasAdd = true;
                        break;
                    }
                }
                if(!hasAdd){
                    saveGushi.add(item);
                }
            }
        }
        boolean hasRepeat = false;
        boolean isOutLayeredOk = false;//匹配中最外层的标点
        if(saveGushi.size() > 0){
            // Uses the same two-way overlap rule as the other matcher, measured against fragments
            // from both the robot's and the player's lines.
            for (String juziInAllShows:mListHasShowInPageJuZi) {//和标点符号无关的重复，所有匹配到的过程句都排除
                if(juziInAllShows.contains(biaodianReplace) || biaodianReplace.contains(juziInAllShows)){
                    hasRepeat = true;
                    break;
                }
            }
            if (!hasRepeat) {
                for (GuShiItemsBean saveItem : saveGushi) {
                    //以上完成了初选，开始精挑
                    String gsid = saveItem.getGsid();
                    GuShiItemsBean bianzhenItem = null;
                    for (GuShiItemsBean needItems:mListAllFhlGuShi) {
                        if(gsid.equals(needItems.getGsid())){
                            bianzhenItem = needItems;
                            break;
                        }
                    }
                    if (bianzhenItem == null) continue;
                    String bianzhenZhengwen = bianzhenItem.getZhengwen();
                    String zhengwenReplace = replaceAllBiaoDian(bianzhenZhengwen);
                    if(zhengwenReplace.contains(biaodianReplace)){
                        //可以开始断句了
                        List<String> fenJus = formatBiaoDian(bianzhenZhengwen);
                        boolean isOutLayeredOk_temp1 = false;
                        boolean isOutLayeredOk_temp2 = false;
                        // Uses the same whole-clause boundary rule as the other matcher. The first
                        // poem that satisfies it gives the row's title and author.
                        for (String fenju:fenJus) {//看用户前后输入的内容是否包含最外层标点
                            if(biaodianReplace.startsWith(fenju)){
                                isOutLayeredOk_temp1 = true;
                            }
                            if(biaodianReplace.endsWith(fenju)){
                                isOutLayeredOk_temp2 = true;
                            }
                            if(isOutLayeredOk_temp1 && isOutLayeredOk_temp2){
                                break;
                            }
                        }
                        if(isOutLayeredOk_temp1 && isOutLayeredOk_temp2){
                            isOutLayeredOk = true;
                        }else{
                            continue;//外层密切度不满足
                        }

                        String author = bianzhenItem.getAuthor();
                        String title = bianzhenItem.getTitle();
                        bean.setAuthor(author);
                        bean.setTitle(title);
                        //以用户为主，保存过程句
                        for (String fenju:fenJus) {
                            if(biaodianReplace.contains(fenju)){
                                mListHasShowInPageJuZi.add(fenju);
                            }
                        }
                        // Unlike the other matcher, this one also records the whole stripped line.
                        if(!mListHasShowInPageJuZi.contains(biaodianReplace)){//保存原总句
                            mListHasShowInPageJuZi.add(biaodianReplace);
                        }
                        break;
                    }
                }
            }
        }

        if(hasRepeat){
            ToastUtils.showShortToast("诗句重复!");
            mBooleanCanGameClick = true;
            return;
        }
        if(!isOutLayeredOk){
            ToastUtils.showShortToast("未匹配到相关诗词");
            mBooleanCanGameClick = true;
            return;
        }
        if (!"tz_where_fhb".equals(mStringWhere)) {
            pauseTimeCutDown();
        }
        forbiddenInputAndSendBtn();
        mEditTextJuzi.setText("");
        bean.setItemType(FhpkView.Item_Type_My);
        bean.setRight(true);
        bean.setJuzi(juzi);
        addListData(bean);
        // Called right away, so addRobotJuzi locks input and the robot's row finishing reopens it.
        addRobotJuzi();
    }

    /**
     * The listener is called only from the result float's close action.
     */
    public void setiOnEndFloatClose(FhpkView.IOnEndFloatClose iOnEndFloatClose){
        this.iOnEndFloatClose = iOnEndFloatClose;
    }

}
