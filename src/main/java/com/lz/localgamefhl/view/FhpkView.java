/*
 * Runs a two-sided poetry duel in a RecyclerView, with robot lines and the player's answered lines
 * taking turns as rows. startTz decodes the sentence pool, cuts it into shuffled chunks and posts
 * the robot's first line. Each robot row reports back through its delegate's callback, which draws
 * the next unused sentence from the same pool and opens FhPkDtView for the player. A correct
 * answer appends the player's row and schedules the next robot line; too many wrong answers, a
 * timeout or an empty pool calls endGame. endGame records the score and shows FhtzEndViewFloat,
 * whose buttons continue, restart or close the round.
 */
package com.lz.localgamefhl.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.adapter.FhPkAdapterRobot;
import com.lz.localgamefhl.adapter.FhPkAdapterUser;
import com.lz.localgamefhl.bean.PkAllFhlBean;
import com.lz.localgamefhl.bean.PkListItemBean;
import com.lz.localgamefhl.bean.TiliBean;
import com.lz.localgamefhl.bean.WordItemsBean;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.interfac.ISuccess;
import com.lz.localgamefhl.utils.AccountManager;
import com.lz.localgamefhl.utils.FloatShowManager;
import com.lz.localgamefhl.utils.HTTPUtils.GameActionUpLoadUtil;
import com.lz.localgamefhl.utils.HTTPUtils.HttpUtil;
import com.lz.localgamefhl.utils.JsonUtil;
import com.lz.localgamefhl.utils.RandomUtils;
import com.lz.localgamefhl.utils.RequestFailStausUtil;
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

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.Request;

import org.json.JSONObject;

public class FhpkView extends FitSizeFrameLayout {

    /**
     * Backed by mListPkData, with one robot and one user delegate registered in initView.
     */
    private MultiItemTypeAdapter<PkListItemBean> mAdapter;
    /**
     * Stored on PkListItemBean; endGame counts rows of Item_Type_My as the rounds the player
     * answered.
     */
    public static final int Item_Type_Robot = 0;
    public static final int Item_Type_My = 1;
    private Context mContext;
    private RecyclerView mRecycler;
    private FhPkDtView mFhPkDtView;
    private PkAllFhlBean mPkAllFhlBean;
    /**
     * Sentence pool as ordered chunks, each shuffled internally; getCanUseJuZiItemBean only reads
     * from the head chunk and drops it once nothing usable is left.
     */
    private List<List<PkAllFhlBean.JuZiItemsBean>> mListAllFhlJuZi = new ArrayList<>();
    //已经展示过的句子
    private List<String> mListHasShowInPageJuZi = new ArrayList<>();
    /**
     * Rows shown by mAdapter; it grows only through addListData and is cleared in startTz, each
     * followed by the matching notify call.
     */
    private List<PkListItemBean> mListPkData;

    /**
     * Main-thread handler used for the delayed robot turn and also handed to the robot delegate;
     * release removes all its pending callbacks.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private String mStringLingPai;//令牌
    /**
     * Game type; "mtype_cj" switches the header to the two-part word display and changes the score
     * title to words1 + "+" + words2.
     */
    private String mStringMtype;
    /**
     * Entry scene; when non-empty it takes priority over mStringMtype for the scene lookups and
     * continue limits in endGame.
     */
    private String mStringWhere;
    private List<WordItemsBean> mListAllZhuTiAbout;
    private String mStringWrods1;
    private FrameLayout mFrameChaoJiLingPai;
    private TextView mTextChaoJiLingPaiWords1;
    private List<WordItemsBean> mListAllChaoJiAbout1;
    private TextView mTextChaoJiLingPaiWords2;
    private List<WordItemsBean> mListAllChaoJiAbout2;
    private String mStringWrods2;
    private TextView mTextLingPai;
    /**
     * Raised on each failed answer; the round ends once it exceeds MAX_WRONG_CNT, so with 2 the
     * third miss ends it (0→1→2→3).
     */
    private int mIntWrongCnt;
    private static final int MAX_WRONG_CNT = 2;
    /**
     * Continues used since the last startTz; canContinueEnableByRealScene compares it with the
     * scene's limit.
     */
    private int mIntContinueCnt;
    private IOnEndFloatClose iOnEndFloatClose;

    /**
     * Shuffled in initView; element 0 names the robot and element 1 the player, so they always get
     * different names.
     */
    private List<String> mListNames = new ArrayList<>(Arrays.asList("东篱先生", "白云居士", "松雪道人",
            "竹溪散人", "醉墨先生", "青崖隐士", "闲云野鹤", "抱朴散人", "无尘道人", "梅溪居士", "月下闲人",
            "人间清客"));

    public FhpkView(Context context) {
        this(context, null);
    }

    public void setiOnEndFloatClose(IOnEndFloatClose iOnEndFloatClose) {
        this.iOnEndFloatClose = iOnEndFloatClose;
    }

    public FhpkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FhpkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Builds the layout once per instance; startTz must run afterwards before any game row
     * appears.
     */
    private void initView(Context context) {
        mContext = context;
        setClipChildren(false);
        View view = View.inflate(context, R.layout.view_fhpk, null);

        // Finishes the host screen, which relies on the context being an Activity; the cast fails
        // for any other context.
        view.findViewById(R.id.iv_back).setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                ((Activity) context).finish();
            }
        });
        mTextLingPai = view.findViewById(R.id.tv_lingpai);
        mTextChaoJiLingPaiWords1 = view.findViewById(R.id.tv_cj_words1);
        mTextChaoJiLingPaiWords2 = view.findViewById(R.id.tv_cj_words2);
        mFrameChaoJiLingPai = view.findViewById(R.id.fl_chaoji_lingpai);
        mLinearLingPaiContent = view.findViewById(R.id.ll_lingpai_content);
        // Kept hidden until startTz fills in the header words.
        mLinearLingPaiContent.setVisibility(GONE);
        mRecycler = (RecyclerView) view.findViewById(R.id.recyclerview);
        // Zero durations plus disabled change animations make inserted rows appear at once instead
        // of animating.
        mRecycler.getItemAnimator().setAddDuration(0);
        mRecycler.getItemAnimator().setChangeDuration(0);
        mRecycler.getItemAnimator().setMoveDuration(0);
        mRecycler.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) mRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mRecycler.setLayoutManager(linearLayoutManager);

        mListPkData = new ArrayList<>();

        mAdapter = new MultiItemTypeAdapter(context, mListPkData);
        Collections.shuffle(mListNames);
        // The callback below runs when the robot delegate signals that a robot row is done; it
        // then opens the player's turn.
        FhPkAdapterRobot fhPkAdapterRobot = new FhPkAdapterRobot(mHandler, mListNames.get(0), new ISuccess() {
            @Override
            public void success() {
                int position = mAdapter.getItemCount() - 1;
                linearLayoutManager.scrollToPositionWithOffset(position, 0);

                // The player's question comes from the same pool as the robot's lines, so an empty
                // pool here also counts as a win.
                final PkListItemBean canUseJuZiItemBean = getCanUseJuZiItemBean();
                if (canUseJuZiItemBean == null) {
                    victory();
                    return;
                }
                mFhPkDtView.setVisibility(VISIBLE);
                mFhPkDtView.setWrongInfo(mIntWrongCnt, MAX_WRONG_CNT);
                mFhPkDtView.setDtData(canUseJuZiItemBean, mStringMtype, mStringWhere, new FhPkDtView.IOnFhPkDtStatus() {

                    @Override
                    public void onGameSuccess() {

                    }

                    @Override
                    public void onGameFailed(String word) {
                        // Only the count is checked here; the panel stays open, so the player can
                        // retry until the limit is passed.
                        mIntWrongCnt++;
                        mFhPkDtView.setWrongInfo(mIntWrongCnt, MAX_WRONG_CNT);
                        if (mIntWrongCnt > MAX_WRONG_CNT) {
                            endGame(false);
                        }
                    }

                    @Override
                    public void onGameNext() {
                        // A correct answer is shown as the player's row, using the sentence that
                        // was drawn for this turn.
                        PkListItemBean pkListItemBean = new PkListItemBean();
                        pkListItemBean.setItemType(FhpkView.Item_Type_My);
                        pkListItemBean.setRight(true);
                        pkListItemBean.setJuzi(canUseJuZiItemBean.getJuzi());
                        pkListItemBean.setAuthor(canUseJuZiItemBean.getAuthor());
                        pkListItemBean.setTitle(canUseJuZiItemBean.getTitle());
                        addListData(pkListItemBean);
                        // The 650 ms pause separates the player's row from the robot's reply;
                        // pending posts are dropped by release.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                addRobotJuzi();
                            }
                        }, 650);

                    }

                    @Override
                    public void onGameTimeOut() {
                        // A timeout ends the round at once, whatever the wrong count is.
                        endGame(false);
                    }

                    @Override
                    public void onTiShiSuccess() {

                    }
                });

            }
        });
        mAdapter.addItemViewDelegate(fhPkAdapterRobot);
        FhPkAdapterUser fhPkAdapterUser = new FhPkAdapterUser(context, mListNames.get(1));
        mAdapter.addItemViewDelegate(fhPkAdapterUser);
        mRecycler.setAdapter(mAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(mRecycler, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        mFhPkDtView = (FhPkDtView) view.findViewById(R.id.view_fhpk_dt);
        mFhPkDtView.setVisibility(GONE);
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

    }

    /**
     * Closes the round: calls TiLiUtil.cutTili for the scene, stores the best score, uploads for
     * one scene, shows the end float and updates the database score off the main thread.
     */
    private void endGame(boolean isVictory) {
        String tzTiliScene = "";
        String reScene = "";
        // Picks the scene from mStringWhere, falling back to mStringMtype; reScene also decides
        // which continue limit applies.
        if (!TextUtils.isEmpty(mStringWhere)) {
            tzTiliScene = TiLiUtil.getTzTiLiScene(mStringWhere, 0);
            reScene = mStringWhere;
        } else {
            tzTiliScene = TiLiUtil.getTzTiLiScene(mStringMtype, 0);
            reScene = mStringMtype;
        }

        // Called for wins and losses alike, before any result is shown.
        TiLiUtil.cutTili(mContext, tzTiliScene);
        mFhPkDtView.setVisibility(GONE);
        // Rounds are the player's rows; for example robot, me, robot, me, robot gives 2.
        int huihe = 0;
        for (PkListItemBean pkListItemBean : mListPkData) {
            if (pkListItemBean.getItemType() == FhpkView.Item_Type_My) {
                huihe++;
            }
        }
        //上传服务器：
        if ("tz_where_fhb".equals(mStringWhere)) {
            upLoadFhbTzGameData(huihe);
        }

        // One best score per game type and token; it is written only when the new round count
        // beats the stored one.
        String key = "fhtz_bestcj_" + mStringMtype + "_" + mStringLingPai;
        int bestScore = AccountManager.getInstance(mContext).getInt(key, 0);
        if (bestScore < huihe) {
            bestScore = huihe;
            AccountManager.getInstance(mContext).putInt(key, huihe);
        }
        FhtzEndViewFloat fhtzEndViewFloat = new FhtzEndViewFloat(mContext);
        final String finalTzTiliScene = tzTiliScene;
        String canContinueScene = reScene;
        // The boolean passed here is true when no continue is left for the scene or the game was
        // won.
        fhtzEndViewFloat.setPageData(mStringMtype, mStringLingPai, mStringWrods1, mStringWrods2, huihe, bestScore,
                !canContinueEnable(canContinueScene) || isVictory,
                new FhtzEndViewFloat.FhtzEndPageClick() {
                    // Set while a rewarded ad is playing so repeated taps cannot start a second
                    // one; both ad outcomes clear it.
                    private boolean isShowAd;

                    @Override
                    public void onContinue() {
                        // Continuing keeps the rows on screen, uses up one continue, resets the
                        // wrong count and resumes the current question through continueDt.
                        final Runnable continueRunnable = new Runnable() {
                            @Override
                            public void run() {
                                addContinueEnableCnt();
                                mIntWrongCnt = 0;
                                mFhPkDtView.setWrongInfo(mIntWrongCnt, MAX_WRONG_CNT);
                                FloatShowManager.getInstance().HideFC(fhtzEndViewFloat);
                                mFhPkDtView.setVisibility(VISIBLE);
                                mFhPkDtView.continueDt();
                                //滚动到底部
                                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecycler.getLayoutManager();
                                layoutManager.scrollToPositionWithOffset(mAdapter.getItemCount() - 1, 0);
                            }
                        };
                        // VIP users continue at once; everyone else must finish a rewarded ad
                        // first.
                        if (UserAccountUtil.canUseVip(mContext)) {
                            continueRunnable.run();
                        } else {
                            if (!isShowAd) {
                                isShowAd = true;
                                AdPlayUtil.getInstance(mContext).playJlAd(((Activity) mContext), new AdPlayUtil.AdPlayStatus() {
                                    @Override
                                    public void playShow(AdShowBean adShowBean) {

                                    }

                                    @Override
                                    public void playSuccess(AdSuccessBean adSuccessBean) {
                                        isShowAd = false;
                                        continueRunnable.run();
                                        if (adSuccessBean != null) {
                                            String codeId = adSuccessBean.getCodeid();
                                            String adtype = adSuccessBean.getType();
                                            int intClickcnt = adSuccessBean.getClickCnt();
                                            //广告行为
                                            GameActionUpLoadUtil.submitAdAction(mContext, "continue_pk_" + mStringMtype, adtype, codeId, intClickcnt);
                                        }
                                    }

                                    @Override
                                    public void playFailed(AdErrorBean adErrorBean) {
                                        isShowAd = false;
                                        // An error code of -1 fails without a toast; other errors
                                        // show a short message.
                                        if (adErrorBean != null && adErrorBean.getErrorCode() != -1) {
                                            ToastUtils.showShortToast("广告加载失败");
                                        }
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onAgain() {

                        // Restarting reuses the current parameters and bean; startTz resets the
                        // pool, rows, counters and continue count.
                        Runnable againRunnable = new Runnable() {
                            @Override
                            public void run() {
                                FloatShowManager.getInstance().HideFC(fhtzEndViewFloat);
                                startTz(mStringWhere, mStringMtype, mStringLingPai, mStringWrods1, mStringWrods2, mPkAllFhlBean);

                            }
                        };
                        // Without enough for the scene, NoTiLiFloat is shown and the restart runs
                        // only when it reports success.
                        boolean isOk = TiLiUtil.hasTili(mContext, finalTzTiliScene);
                        if (isOk) {
                            againRunnable.run();
                        } else {
                            FloatShowManager.getInstance().ShowFC((Activity) mContext, new NoTiLiFloat(mContext, finalTzTiliScene, new ISuccess() {
                                @Override
                                public void success() {
                                    againRunnable.run();
                                }
                            }));
                        }
                    }

                    @Override
                    public void onCloseClicik() {
                        if (iOnEndFloatClose != null) {
                            iOnEndFloatClose.onEndFloatClose();
                        }
                    }
                });
        FloatShowManager.getInstance().ShowFC((Activity) mContext, fhtzEndViewFloat);
        final int finalHuihe = huihe;
        // Score update runs on the pool thread and is skipped when the title is empty, such as
        // with no token.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String title;
                if ("mtype_cj".equals(mStringMtype)) {
                    title = mStringWrods1 + "+" + mStringWrods2;
                } else {
                    title = mStringLingPai;
                }
                if (TextUtils.isEmpty(title)) return;
                DbService.getInstance().updateTzScore(mContext, "game_pk", mStringMtype, title, finalHuihe);
            }
        });
    }

    private void addContinueEnableCnt() {
        mIntContinueCnt++;
    }

    /**
     * Maps scene and VIP status to a limit key, e.g. a non-VIP user in "tz_where_fhb" uses
     * "default_fhpk_continue_fhb_max"; any other scene, including a game type, falls back to the
     * generic key.
     */
    private boolean canContinueEnable(String scene) {
        if (TextUtils.isEmpty(scene)) return false;
        String sceneKey = "";
        if (UserAccountUtil.canUseVip(mContext)) {
            if (scene.equals("tz_where_index")) {
                sceneKey = "vip_fhpk_continue_zonghe_max";
            } else if (scene.equals("tz_where_fhb")) {
                sceneKey = "vip_fhpk_continue_fhb_max";
            } else {
                sceneKey = "vip_fhpk_continue_max";
            }
        } else {
            if (scene.equals("tz_where_index")) {
                sceneKey = "default_fhpk_continue_zonghe_max";
            } else if (scene.equals("tz_where_fhb")) {
                sceneKey = "default_fhpk_continue_fhb_max";
            } else {
                sceneKey = "default_fhpk_continue_max";
            }
        }
        if (TextUtils.isEmpty(sceneKey)) return false;
        return canContinueEnableByRealScene(sceneKey);
    }

    /**
     * Follows TiLiUtil.getParentScene up to a scene with no parent and reads that scene's tl_num
     * as the continue limit, defaulting to 3; with tl_num "2", continues are allowed while
     * mIntContinueCnt is 0 or 1. A non-numeric tl_num makes parseInt throw.
     */
    private boolean canContinueEnableByRealScene(String scene) {
        if (TextUtils.isEmpty(scene)) return false;
        TiliBean parentScene = TiLiUtil.getParentScene(scene);
        if (parentScene == null || TextUtils.isEmpty(parentScene.getScene())) {
            TiliBean currentScene = TiLiUtil.getCurrentScene(scene);
            int needTili = 3;
            if (currentScene != null) {
                String tl_num = currentScene.getTl_num();
                if (!TextUtils.isEmpty(tl_num)) {
                    needTili = Integer.parseInt(tl_num);
                }
            }

            return mIntContinueCnt < needTili;
        } else {
            return canContinueEnableByRealScene(parentScene.getScene());
        }
    }

    /**
     * Reports the round count for the "tz_where_fhb" scene; network failures are ignored and a
     * non-zero status is passed to RequestFailStausUtil.
     */
    private void upLoadFhbTzGameData(int huihe) {
        HashMap param = new HashMap<>();
        param.put("action", "updateMrfhSuccess2");
        param.put("rightcnt", huihe + "");
        HttpUtil.getInstance().postFormRequest(mContext, "https://fhl-app.example//miniapp/fhl/fhl.ashx", param, "", new HttpUtil.DataCallBack() {

            @Override
            public void requestFailure(Request request, IOException e) {

            }

            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) return;
                JSONObject object = new JSONObject(result);
                int status = JsonUtil.getIntInJson(object, "status", -1);
                if (status != 0) {
                    RequestFailStausUtil.handlerRequestErrorStatus(mContext, result);
                }

            }
        });
    }

    /**
     * Entry point for each round; a null bean returns before any state changes, so the previous
     * round stays as it was.
     */
    public void startTz(final String where, final String mtype, String lingpai, String words1, String words2, PkAllFhlBean bean) {
        if (bean == null) return;
        mStringWhere = where;
        mStringMtype = mtype;
        mStringLingPai = lingpai;
        mStringWrods1 = words1;
        mStringWrods2 = words2;
        mIntContinueCnt = 0;
        mLinearLingPaiContent.setVisibility(VISIBLE);

        // Each word is laid out one character per line, e.g. "春风" becomes "春\n风", for a vertical
        // label.
        if ("mtype_cj".equals(mtype)) {
            mFrameChaoJiLingPai.setVisibility(VISIBLE);
            mTextLingPai.setVisibility(GONE);
            if (!TextUtils.isEmpty(words1)) {
                String words1New = "";
                for (int j = 0; j < words1.length(); j++) {
                    char c = words1.charAt(j);
                    if (j == 0) {
                        words1New = c + "";
                    } else {
                        words1New += "\n" + c;
                    }
                }
                mTextChaoJiLingPaiWords1.setText(words1New);
            } else {
                mTextChaoJiLingPaiWords1.setText("");

            }
            if (!TextUtils.isEmpty(words2)) {
                String words2New = "";
                for (int j = 0; j < words2.length(); j++) {
                    char c = words2.charAt(j);
                    if (j == 0) {
                        words2New = c + "";
                    } else {
                        words2New += "\n" + c;
                    }
                }
                mTextChaoJiLingPaiWords2.setText(words2New);
            } else {
                mTextChaoJiLingPaiWords2.setText("");
            }
        } else {
            mFrameChaoJiLingPai.setVisibility(GONE);
            mTextLingPai.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(lingpai)) {
                String newLingpai = "";
                for (int i = 0; i < lingpai.length(); i++) {
                    char c = lingpai.charAt(i);
                    if (i == lingpai.length() - 1) {
                        newLingpai += c;
                    } else {
                        newLingpai += c + "\n";
                    }
                }
                mTextLingPai.setText(newLingpai);
                // A token longer than one character uses 20dip, and a single character uses 23dip.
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
        mListAllZhuTiAbout = bean.getWord_items();
        mListAllChaoJiAbout1 = bean.getPart1_word_items();
        mListAllChaoJiAbout2 = bean.getPart2_word_items();
        mListHasShowInPageJuZi.clear();
        mListAllFhlJuZi.clear();
        List<PkAllFhlBean.JuZiItemsBean> juziBeans = bean.getJuzi_items();
        if (juziBeans != null) {
            // Chunk size comes from RandomUtils.getRandom(10, 20); each chunk is shuffled, so the
            // draw order is random inside a chunk but follows the source order from chunk to
            // chunk.
            int fenduanno = RandomUtils.getRandom(10, 20);
            List<PkAllFhlBean.JuZiItemsBean> juziCopys = null;
            for (int i = 0; i < juziBeans.size(); i++) {
                PkAllFhlBean.JuZiItemsBean juZiItemsBean = juziBeans.get(i);
                String juzi = juZiItemsBean.getJuzi();
                // Skipped entries still advance i, so chunk boundaries follow positions in the
                // source list rather than the count of kept sentences.
                if (TextUtils.isEmpty(juzi)) continue;
                //解码url中的+号，空格
                juzi = URLDecoder.decode(juzi).replaceAll(" ", "");
                // The decoded, space-free text replaces the bean's sentence, so later comparisons
                // and rows use the cleaned form.
                juZiItemsBean.setJuzi(juzi);
                // With fenduanno 12, indices 0–11 fill the first chunk and 12–23 the next; the
                // null check also opens a chunk when index 0 was skipped as empty.
                if (i % fenduanno == 0 || juziCopys == null) {
                    if (i > 0 && juziCopys != null) {
                        Collections.shuffle(juziCopys);
                        mListAllFhlJuZi.add(juziCopys);
                    }
                    juziCopys = new ArrayList<>();
                }
                if (juziCopys != null) juziCopys.add(juZiItemsBean);
            }
            // The last partial chunk is added here, because the loop only stores a chunk when the
            // next one begins.
            if (juziCopys != null && juziCopys.size() > 0) {
                Collections.shuffle(juziCopys);
                mListAllFhlJuZi.add(juziCopys);
            }
        }

        mIntWrongCnt = 0;
        mFhPkDtView.setWrongInfo(mIntWrongCnt, MAX_WRONG_CNT);
        // Rows are cleared before addRobotJuzi, so every round starts with a robot line in round
        // 1.
        mListPkData.clear();
        mAdapter.notifyDataSetChanged();
        addRobotJuzi();

        // Play count is added in the background, keyed like the score title in endGame.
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
     * Adds the robot's next line, or ends the game as a win when the pool is empty.
     */
    private void addRobotJuzi() {
        final PkListItemBean canUseJuZiItemBean = getCanUseJuZiItemBean();
        if (canUseJuZiItemBean == null) {
            victory();
            return;
        }
        // Rows come in robot/player pairs, so with 4 rows present this line is round 3 (4 / 2 +
        // 1).
        canUseJuZiItemBean.setLun(mListPkData.size() / 2 + 1);
        canUseJuZiItemBean.setItemType(FhpkView.Item_Type_Robot);
        // Each new robot row starts with this flag set to false.
        canUseJuZiItemBean.setHasThinkFinish(false);
        addListData(canUseJuZiItemBean);
    }

    /**
     * Takes the first sentence in the head chunk that passes canUseAsRobot and whose
     * punctuation-free text has not been shown; it removes that sentence from the chunk and
     * records it. If the chunk has no such sentence, the chunk is dropped and the search recurses
     * into the next one, so null means every chunk is used up.
     */
    private PkListItemBean getCanUseJuZiItemBean() {
        PkAllFhlBean.JuZiItemsBean tempJuZiBean = null;
        int listSize = mListAllFhlJuZi.size();
        if (listSize <= 0) return null;
        List<PkAllFhlBean.JuZiItemsBean> firstJuziList = mListAllFhlJuZi.get(0);
        for (int j = 0; j < firstJuziList.size(); j++) {
            PkAllFhlBean.JuZiItemsBean juZiItemsBean = firstJuziList.get(j);
            if (juZiItemsBean.canUseAsRobot() && !mListHasShowInPageJuZi.contains(replaceAllBiaoDian(juZiItemsBean.getJuzi()))) {
                tempJuZiBean = juZiItemsBean;
                break;
            }
        }
        String juzi = "";
        if (tempJuZiBean == null) {
            mListAllFhlJuZi.remove(firstJuziList);
            return getCanUseJuZiItemBean();
        } else {
            firstJuziList.remove(tempJuZiBean);
            juzi = tempJuZiBean.getJuzi();
        }

        PkListItemBean pkListItemBean = new PkListItemBean();
        String juziReplace = replaceAllBiaoDian(juzi);
        if (!mListHasShowInPageJuZi.contains(juziReplace)) mListHasShowInPageJuZi.add(juziReplace);

        pkListItemBean.setJuzi(juzi);
        pkListItemBean.setTitle(tempJuZiBean.getTitle());
        pkListItemBean.setAuthor(tempJuZiBean.getAuthor());
        return pkListItemBean;
    }

    private void addListData(PkListItemBean pkListItemBean) {
        // Scrolls to the index the new row will take before inserting it.
        if (mListPkData.size() > 0) mRecycler.scrollToPosition(mListPkData.size());
        int removeat = mListPkData.size();
        mListPkData.add(removeat, pkListItemBean);
        mAdapter.notifyItemInserted(removeat);
        if (removeat != mListPkData.size() - 1) {
            mAdapter.notifyItemRangeChanged(removeat, mListPkData.size() - removeat);
        }
    }

    private void victory() {
        endGame(true);
    }

    /**
     * Splits text at each listed punctuation or whitespace character and keeps only non-empty
     * pieces.
     */
    private List<String> formatBiaoDian(String text) {
        List<String> strings = new ArrayList<>();
        String myData = text.replaceAll("[\r\n `~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&;*（）——+|{}【】‘；：”“’。，、？|-]", ";");
        String[] split1 = myData.split(";");
        if (split1 != null) {
            for (String sp : split1) {
                if (TextUtils.isEmpty(sp)) continue;
                strings.add(sp);
            }
        }
        return strings;
    }


    /**
     * Gives the key used to avoid repeats, so "春风，" and "春风" count as the same sentence.
     */
    private String replaceAllBiaoDian(String text) {
        return text.replaceAll("[\r\n `~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&;*（）——+|{}【】‘；：”“’。，、？|-]", "");
    }

    private LinearLayout mLinearLingPaiContent;

    /**
     * Should be called when the view goes away, so that delayed robot turns and the answer panel
     * stop.
     */
    public void release() {
        mFhPkDtView.release();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Lets the owner react when the end float's close button is tapped.
     */
    public interface IOnEndFloatClose {
        void onEndFloatClose();
    }
}
