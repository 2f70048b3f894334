/*
 * Runs one level-based game mode. It reads the mode and its key values from the launching Intent,
 * fetches a level and the full list of level titles from the game server, and hands each level to
 * the board view, which reports wins and next-level requests back through the callbacks
 * implemented here. A win deducts energy and, when the player is on their newest level, uploads
 * that progress. Moving on passes through optional gates (VIP purchase, unlock by share or VIP,
 * energy refill) before the next level is fetched. Two busy flags and one pending callback keep
 * level fetches and progress uploads from overlapping.
 */
package com.lz.localgamefhl.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.bean.GsBean;
import com.lz.localgamefhl.bean.LevelTitlesBean;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.interfac.IOnBtnClick;
import com.lz.localgamefhl.interfac.IOnChuangGuanViewStatus;
import com.lz.localgamefhl.interfac.IOnPaySuccess;
import com.lz.localgamefhl.interfac.ISuccess;
import com.lz.localgamefhl.utils.CzVipManager;
import com.lz.localgamefhl.utils.FloatShowManager;
import com.lz.localgamefhl.utils.HTTPUtils.HttpUtil;
import com.lz.localgamefhl.utils.JsonUtil;
import com.lz.localgamefhl.utils.LitteGameUtils.SoundPoolUtil;
import com.lz.localgamefhl.utils.RequestFailStausUtil;
import com.lz.localgamefhl.utils.ScreenUtils;
import com.lz.localgamefhl.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamefhl.utils.TiLiUtil;
import com.lz.localgamefhl.utils.ToastUtils;
import com.lz.localgamefhl.utils.UserAccountUtil;
import com.lz.localgamefhl.view.ChuangGuanView;
import com.lz.localgamefhl.view.NoTiLiFloat;
import com.lz.localgamefhl.view.SelectLevelViewFloat;
import com.lz.localgamefhl.view.UnlockLevelCntFloat;
import com.lz.localgamefhl.view.VipUnLockFloat;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 闯关模式
 */
public class ChuangGuanModeActivity extends BaseActivity implements IOnChuangGuanViewStatus {
    /**
     * Mode code from the "mtype" extra. The is*Type helpers compare it against five fixed strings
     * to choose each request's action and key. Any other non-empty value takes the combined
     * ("zonghe") branch when fetching levels and titles.
     */
    private String mStringMtype;
    /**
     * The "lingpai" extra. Fetches send it under the mode's key (word, zhuti, cjid or zuhe).
     * Uploads and unlock requests send it as word, prefixed with "cj_" in the chaoji mode.
     */
    private String mStringLingPai;
    private String mStringWords;
    /**
     * Last level whose fetch returned status 0. Its lv, user_level, total_lv and next-level flags
     * drive the picker, the win check and the next-level gates. It stays null until the first
     * successful fetch.
     */
    private GsBean mGsBean;
    private String mStringChaoJiWords1;
    private String mStringChaoJiWords2;

    //是否正在上传通关关卡
    private boolean mBooleaIsUploadLevel;
    //是否正在获取下一关数据
    private boolean mBooleanIsGetNextLevelData;

    /**
     * True once the progress upload for the level in mGsBean has succeeded. Every newly loaded
     * level resets it to false, so onNextLevel uploads only when the win-time upload has not
     * already gone through.
     */
    private boolean mBooleanHasUploadLevelSuccess;
    //上传通关关卡过程中，等待上传成功之后执行的回调
    private ISuccess mISuccessPendingUpload;

    /**
     * Game board that receives level data and reports grid clicks, wins, failures and next-level
     * requests back to this activity.
     */
    private ChuangGuanView mViewChuangGuan;
    private TextView mTextLevel;
    private FrameLayout mFrameFloat;

    /**
     * Titles for every level, filled by getAllTitleData. The picker opens only when the list's
     * size equals the level's total_lv.
     */
    private List<LevelTitlesBean.ItemsBean> mListLevelTitles;

    /**
     * All-levels-passed page. It is shown on fetch status 100 and hidden whenever a level loads.
     */
    private FrameLayout mFramePassLevelPage;
    /**
     * Hint-energy scene key, derived from the mode by getTsTlScene.
     */
    private String mStringTsTlScene;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chuanguan_mode);
        initView();
    }

    private void initView() {
        ScreenUtils.hideSystemUI(ChuangGuanModeActivity.this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(ChuangGuanModeActivity.this, true);

        // A missing or empty mode finishes the activity before any view is wired or request sent,
        // because every request parameter depends on it.
        mStringMtype = getIntent().getStringExtra("mtype");
        //如果没有传值，直接返回
        if(TextUtils.isEmpty(mStringMtype)){
            finish();
            return;
        }
        mStringLingPai = getIntent().getStringExtra("lingpai");
        mStringWords = getIntent().getStringExtra("words");
        mStringChaoJiWords1 = getIntent().getStringExtra("wrods1");
        mStringChaoJiWords2 = getIntent().getStringExtra("wrods2");
        // Computed only after mStringMtype is set, because getTsTlScene reads it.
        mStringTsTlScene = getTsTlScene();

        findViewById(R.id.iv_back).setOnClickListener(mClickListener);

        mTextLevel = findViewById(R.id.tv_current_level);

        mFrameFloat = findViewById(R.id.fl_float);

        mViewChuangGuan = findViewById(R.id.view_chuangguan);
        // The board gets the mode, this listener and the overlay frame before the first
        // getLevelData response calls setLevelData on it.
        mViewChuangGuan.setmStringMtype(mStringMtype);
        mViewChuangGuan.setiOnChuangGuanViewStatus(this);
        mViewChuangGuan.setmFrameFloat(mFrameFloat);

        mFramePassLevelPage = findViewById(R.id.fl_passlevel_page);

        findViewById(R.id.tv_select_level_tongguan).setOnClickListener(mClickListener);
        findViewById(R.id.iv_back_tongguan).setOnClickListener(mClickListener);
        findViewById(R.id.fl_back_index).setOnClickListener(mClickListener);
        findViewById(R.id.tv_select_level).setOnClickListener(mClickListener);

        // Requests level "0". From then on the code treats the response's lv, not this argument,
        // as the current level.
        getLevelData("0");
        getAllTitleData();
    }

    /**
     * 获取所有关卡标题
     */
    private void getAllTitleData() {
        // Action and key name follow the mode. For example, mtype_zt sends queryZhutiLevelTitles
        // with zhuti set to mStringLingPai, while unmatched modes send queryZongheLevelTitles with
        // no key.
        HashMap<String, String> param = new HashMap<>();
        if(isDanziType()){
            param.put("action", "queryDanziLevelTitles");
            param.put("word", mStringLingPai);
        }else if(isZhutiType()){
            param.put("action", "queryZhutiLevelTitles");
            param.put("zhuti", mStringLingPai);
        }else if(isChaoJiType()){
            param.put("action", "queryChaojiLevelTitles");
            param.put("cjid", mStringLingPai);
        }else if(isZuHeType()){
            param.put("action", "queryZuheLevelTitles");
            param.put("zuhe", mStringLingPai);
        }else{
            param.put("action", "queryZongheLevelTitles");
        }
        HttpUtil.getInstance().postFormRequest(this, "https://api.example//miniapp/fhl/fhl.ashx", param, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                LevelTitlesBean levelTitlesBean = mGson.fromJson(result, LevelTitlesBean.class);
                // On any non-zero status the list keeps its previous value (null at start), which
                // keeps the level picker from opening.
                if(levelTitlesBean.getStatus() == 0){
                    mListLevelTitles = levelTitlesBean.getItems();
                }else{
                    RequestFailStausUtil.handlerRequestErrorStatus(ChuangGuanModeActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                ToastUtils.showShortToast("请检查当前网络");
            }
        });
    }

    /**
     * 返回提示体力场景
     */
    private String getTsTlScene(){
        String tsTlScene;
        // Maps mode to scene: mtype_dz gives ts_dz, mtype_zt gives ts_zt, mtype_cj gives ts_cj,
        // mtype_zh gives ts_zh, and anything else gives ts_zonghe.
        if(isDanziType()){
            tsTlScene = "ts_dz";
        }else if(isZhutiType()){
            tsTlScene = "ts_zt";
        }else if(isChaoJiType()){
            tsTlScene = "ts_cj";
        }else if(isZuHeType()){
            tsTlScene = "ts_zh";
        }else{
            tsTlScene = "ts_zonghe";
        }
        return tsTlScene;
    }

    private boolean isDanziType(){
        return "mtype_dz".equals(mStringMtype);
    }

    private boolean isZhutiType(){
        return "mtype_zt".equals(mStringMtype);
    }

    private boolean isChaoJiType(){
        return "mtype_cj".equals(mStringMtype);
    }

    private boolean isZuHeType(){
        return "mtype_zh".equals(mStringMtype);
    }

    private boolean isZongHeType(){
        return "mtype_zonghe".equals(mStringMtype);
    }

    /**
     * 获取关卡数据
     */
    private void getLevelData(final String level){
        // Calls made while a fetch is in flight are dropped, not queued. For example, a picker
        // choice made during a next-level fetch is ignored. The flag is cleared in both the
        // success and failure callbacks.
        if(mBooleanIsGetNextLevelData){
            return;
        }
        mBooleanIsGetNextLevelData = true;
        HashMap<String, String> param = new HashMap<>();
        if(isDanziType()){
            param.put("action", "queryDanziLevel");
            param.put("word", mStringLingPai);
        }else if(isZhutiType()){
            param.put("action", "queryZhutiLevel");
            param.put("zhuti", mStringLingPai);
        }else if(isChaoJiType()){
            param.put("action", "queryChaojiLevel");
            param.put("cjid", mStringLingPai);
        }else if(isZuHeType()){
            param.put("action", "queryZuheLevel");
            param.put("zuhe", mStringLingPai);
        }else{
            param.put("action", "queryZongheLevel");
        }
        // Level is sent as a string. Callers pass "0", the picked level number, or lv plus one.
        param.put("level", level);
        HttpUtil.getInstance().postFormRequest(this, "https://api.example//miniapp/fhl/fhl.ashx", param, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                GsBean gsBean = mGson.fromJson(result, GsBean.class);
                int status = gsBean.getStatus();
                if(status == 0){
                    // Only status 0 replaces the level. A new level has no uploaded progress yet,
                    // so the upload flag is cleared. The pass page is hidden, the label is updated
                    // only when lv is non-empty, and the data is pushed to the board.
                    mGsBean = gsBean;
                    mBooleanHasUploadLevelSuccess = false;

                    mFramePassLevelPage.setVisibility(View.GONE);

                    String currentLevel = mGsBean.getLv();
                    if(!TextUtils.isEmpty(currentLevel)){
                        mTextLevel.setText(currentLevel);
                    }

                    mViewChuangGuan.setLevelData(mGsBean, mStringLingPai, mStringWords, mStringChaoJiWords1, mStringChaoJiWords2);
                }else if(status == 100){
                    //关卡异常|当前关卡不存在，表示已经全部通过
                    mFramePassLevelPage.setVisibility(View.VISIBLE);
                }else{
                    // Statuses other than 0 and 100 leave mGsBean and the board unchanged.
                    RequestFailStausUtil.handlerRequestErrorStatus(ChuangGuanModeActivity.this, result);
                }
                mBooleanIsGetNextLevelData = false;
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsGetNextLevelData = false;
                ToastUtils.showShortToast("请检查当前网络");
            }
        });
    }

    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View view) {
            onPageViewClick(view);
        }
    };

    private void onPageViewClick(View view){
        // Clicks that mAntiShake.check rejects are ignored.
        if(mAntiShake.check(view)){
            return;
        }
        switch (view.getId()){
            // All three back buttons simply finish the activity.
            case R.id.fl_back_index:
            case R.id.iv_back:
            case R.id.iv_back_tongguan:
                finish();
                break;
            case R.id.tv_select_level_tongguan:
            case R.id.tv_select_level:
                //弹出关卡选择页面
                if(mGsBean != null && mListLevelTitles != null && mListLevelTitles.size() > 0){
                    // Opening the picker needs a loaded level, a non-empty title list, and
                    // total_lv, user_level and lv that Integer.parseInt accepts. A non-numeric
                    // value throws NumberFormatException.
                    int totalLevel = Integer.parseInt(mGsBean.getTotal_lv());

                    int userLevel = Integer.parseInt(mGsBean.getUser_level());
                    int currentLevel = Integer.parseInt(mGsBean.getLv());
                    // A mismatch, such as 30 titles against total_lv "31", silently opens nothing.
                    if(mListLevelTitles.size() != totalLevel){
                        return;
                    }
                    final SelectLevelViewFloat selectLevelViewFloat = new SelectLevelViewFloat(this);
                    selectLevelViewFloat.setData(userLevel, currentLevel, totalLevel, mListLevelTitles, "关卡列表", new IOnBtnClick() {
                        @Override
                        public void onClick(Object... obj) {
                            // The picker passes the chosen level number as obj[0]. Empty arguments
                            // mean it was closed without a choice, so it is only hidden.
                            if(obj != null && obj.length > 0){
                                //选中关卡
                                final int selectCardxh = (int) obj[0];
                                FloatShowManager.getInstance().HideFC(selectLevelViewFloat);

                                // A choice first checks energy for the mode's scene. With energy
                                // the level is fetched at once; otherwise NoTiLiFloat is shown and
                                // its success callback fetches it. No energy is deducted here,
                                // only in onGameSuccess.
                                String tiliScene = TiLiUtil.getCgTiLiScene(mStringMtype);
                                if(TiLiUtil.hasTili(ChuangGuanModeActivity.this, tiliScene)){
                                    getLevelData(selectCardxh + "");
                                }else{
                                    FloatShowManager.getInstance().ShowFC(ChuangGuanModeActivity.this, new NoTiLiFloat(ChuangGuanModeActivity.this, tiliScene, new ISuccess() {
                                        @Override
                                        public void success() {
                                            getLevelData(selectCardxh + "");
                                        }
                                    }));
                                }
                            }else{
                                FloatShowManager.getInstance().HideFC(selectLevelViewFloat);
                            }
                        }
                    });
                    FloatShowManager.getInstance().ShowFC(ChuangGuanModeActivity.this, selectLevelViewFloat);
                }
                break;
        }
    }

    @Override
    public void finish() {
        // Releases the board and the shared SoundPoolUtil after super.finish(). The null check
        // matters when finish runs from initView's missing-mode exit, before the board is found.
        super.finish();
        if(mViewChuangGuan != null){
            mViewChuangGuan.release();
        }
        SoundPoolUtil.getInstance().release();
    }

    /**
     * Grid clicks need no handling here.
     */
    @Override
    public void onGridClick() {

    }

    @Override
    public void onGameSuccess() {
        //判断是否需要校验关卡，校验关卡标准：当前关是最新关卡，下一关是非VIP关，下一关是非解锁关
        boolean needCheckLevel = false;
        // Upload only when lv equals user_level and the next level is reachable. For example, lv
        // "5", user_level "5", next_level_must_vip "0", next_level_need_unlock "1" and canUseVip
        // false gives false, so the unlock is handled by onNextLevel first. A VIP-capable user
        // passes both flag checks.
        if(!TextUtils.isEmpty(mGsBean.getLv()) && mGsBean.getLv().equals(mGsBean.getUser_level())){
            //表示当前关确实还是最新关,再判断下一关是否不是VIP关而且不需要解锁的
            if(!"1".equals(mGsBean.getNext_level_must_vip()) || UserAccountUtil.canUseVip(ChuangGuanModeActivity.this)){
                //表示下一关不是VIP关,或者是VIP关但是有权限打
                if(!"1".equals(mGsBean.getNext_level_need_unlock()) || UserAccountUtil.canUseVip(ChuangGuanModeActivity.this)){
                    //第二步判断，判断下一关是否不是需要解锁的，或者是需要解锁，但是有权限所有的
                    needCheckLevel = true;
                }
            }
        }

        String scene = TiLiUtil.getCgTiLiScene(mStringMtype);
        //消耗体力
        TiLiUtil.cutTili(ChuangGuanModeActivity.this, scene);

        //如果当前关是最新的关，下一关不是VIP，下一关不是需要解锁的，就可以直接校验
        if(needCheckLevel){
            // Fire-and-forget upload with no callback. onNextLevel later relies on
            // mBooleanHasUploadLevelSuccess, or joins this upload as its pending callback if it is
            // still running.
            uploadPassLevel(null);
        }
    }

    /**
     * A failed word needs no handling here.
     */
    @Override
    public void onGameFailed(String word) {

    }

    @Override
    public void onNextLevel() {
        //当前关是否还是用户的最新关卡
        final boolean isZuiXinLevel = !TextUtils.isEmpty(mGsBean.getLv()) && mGsBean.getLv().equals(mGsBean.getUser_level());

        boolean needPayVipToUnLock = false;
        // canUseVip also clears the unlock check below. When both gates apply, the VIP float wins
        // because it is checked first in the if/else chain.
        if("1".equals(mGsBean.getNext_level_must_vip()) && !UserAccountUtil.canUseVip(ChuangGuanModeActivity.this)){
            //表示是VIP关卡，但是没有VIP权限
            needPayVipToUnLock = true;
        }

        boolean needAddUnLookWrong = false;
        if("1".equals(mGsBean.getNext_level_need_unlock()) && !UserAccountUtil.canUseVip(ChuangGuanModeActivity.this)){
            //表示是需要解锁的，但是没有解锁权限
            needAddUnLookWrong = true;
        }

        // Derived from lv, not user_level. For example, lv "12" gives "13", so replaying an older
        // level moves to the level after it, not to the newest.
        final String nextLevel = (Integer.parseInt(mGsBean.getLv()) + 1) + "";

        //开始处理下一关的逻辑，请用户付费VIP才能解锁，请分享或者付费解锁才能解锁，如果没有处理
        final Runnable nextLevelRunnable = new Runnable() {
            @Override
            public void run() {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        //执行下一关的逻辑
                        if(!isZuiXinLevel){
                            //不是最新关卡，直接获取下一关数据
                            getLevelData(nextLevel);
                        }else{
                            //如果已经升级了，最后校验把用户升级数据上传成功了，再继续下一关
                            if(mBooleanHasUploadLevelSuccess){
                                //已经上传过了，继续下一关
                                getLevelData(nextLevel);
                            }else{
                                // If the win-time upload is still in flight, this callback is
                                // parked as the pending one and runs when that upload succeeds. If
                                // the upload fails, the next level is not fetched until
                                // onNextLevel is triggered again.
                                uploadPassLevel(new ISuccess() {
                                    @Override
                                    public void success() {
                                        getLevelData(nextLevel);
                                    }
                                });
                            }
                        }
                    }
                };
                String scene = TiLiUtil.getCgTiLiScene(mStringMtype);
                // The NoTiLiFloat success path runs the same runnable, so the post-energy logic is
                // identical in both branches.
                if(TiLiUtil.hasTili(ChuangGuanModeActivity.this, scene)){
                    runnable.run();
                }else{
                    FloatShowManager.getInstance().ShowFC(ChuangGuanModeActivity.this, new NoTiLiFloat(ChuangGuanModeActivity.this, scene, new ISuccess() {
                        @Override
                        public void success() {
                            runnable.run();
                        }
                    }));
                }
            }
        };

        if(needPayVipToUnLock){
            //表示需要弹框提示打开VIP解锁
            VipUnLockFloat vipUnlockFloat = new VipUnLockFloat(this);
            // The VIP float's button continues into nextLevelRunnable without inspecting its
            // arguments.
            vipUnlockFloat.setOnBtnClick(new IOnBtnClick() {
                @Override
                public void onClick(Object... obj) {
                    nextLevelRunnable.run();
                }
            });
            FloatShowManager.getInstance().ShowFC(this, vipUnlockFloat);
        }else if(needAddUnLookWrong){
            //需要付费VIP或者分享来解锁
            UnlockLevelCntFloat unlockLevelCntFloat = new UnlockLevelCntFloat(this, new IOnBtnClick() {
                @Override
                public void onClick(Object... obj) {
                    if(obj != null && obj.length > 0){

                        // btnType 1 means a share finished: unlocks are added server-side, then
                        // the flow continues. btnType 0 opens the VIP page and continues on
                        // payment success. Other values do nothing.
                        int btnType = (int) obj[0];
                        if(btnType == 1){
                            //分享成功,先联网添加解锁次数，然后继续走下一关的逻辑
                            addUnlockLevels(new ISuccess() {
                                @Override
                                public void success() {
                                    //添加解锁次数成功之后，继续走下一关的逻辑
                                    nextLevelRunnable.run();
                                }
                            });
                        }else if(btnType == 0){
                            //去开通VIP，然后继续走下一关的逻辑
                            CzVipManager.getInstance().openCzVipPage(new IOnPaySuccess() {
                                @Override
                                public void onSuccess() {
                                    nextLevelRunnable.run();
                                }
                            });
                        }
                    }
                }
            });
            FloatShowManager.getInstance().ShowFC(this, unlockLevelCntFloat);
        }else{
            //不需要购买VIP或解锁，直接继续下一关的逻辑
            nextLevelRunnable.run();
        }
    }

    /**
     * 上传校验通关成功了
     * @param iSuccess 成功接口回调，外部调用是否需要在上传成功之后，执行下一关的逻辑
     */
    private void uploadPassLevel(final ISuccess iSuccess) {
        // With no level loaded there is nothing to upload, and the callback never runs.
        if(mGsBean == null){
            return;
        }
        // Only one upload runs at a time. A non-null callback arriving meanwhile takes the single
        // pending slot, replacing any earlier one, while a null callback just returns.
        if(mBooleaIsUploadLevel){
            if(iSuccess != null){
                mISuccessPendingUpload = iSuccess;
            }
            return;
        }
        mBooleaIsUploadLevel = true;

        String currentLevel = mGsBean.getLv();

        HashMap<String, String> param = new HashMap<>();
        param.put("action", "updateUserLevel");
        param.put("level", currentLevel);
        // word is "综合" for zonghe, "cj_" plus lingpai for chaoji (cjid "7" gives "cj_7"), and
        // lingpai otherwise.
        if(isZongHeType()){
            param.put("word", "综合");
        }else if(isChaoJiType()){
            param.put("word", "cj_" + mStringLingPai);
        }else{
            param.put("word", mStringLingPai);
        }
        HttpUtil.getInstance().postFormRequest(this, "https://api.example//miniapp/fhl/fhl.ashx", param, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                JSONObject jsonObject = new JSONObject(result);
                // A missing status defaults to -1 and is treated as a failure.
                int status = JsonUtil.getIntInJson(jsonObject, "status", -1);
                // On success the direct callback runs first, then any parked one. Both lead to
                // getLevelData, whose busy flag lets only the first fetch through.
                if(status == 0){
                    mBooleanHasUploadLevelSuccess = true;
                    if(iSuccess != null){
                        iSuccess.success();
                    }
                    if(mISuccessPendingUpload != null){
                        mISuccessPendingUpload.success();
                    }
                }else{
                    RequestFailStausUtil.handlerRequestErrorStatus(ChuangGuanModeActivity.this, result);
                }
                // Whatever the status, the pending slot and busy flag are reset, so a parked
                // callback is dropped if the upload did not succeed.
                mISuccessPendingUpload = null;
                mBooleaIsUploadLevel = false;
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Network failure likewise drops any parked callback and frees the upload slot for
                // a later attempt.
                mISuccessPendingUpload = null;
                mBooleaIsUploadLevel = false;
                ToastUtils.showShortToast("请检查当前网络！");
            }
        });
    }

    /**
     * 添加固定个数的解锁题目次数
     * @param iSuccess 请求成功之后的回调
     */
    private void addUnlockLevels( final ISuccess iSuccess) {
        // The count comes from TiLiUtil's default for "ad_unlock_cnt" and is sent as unlock_cnt.
        int addTunlockCnt = TiLiUtil.getDefaultTiliCnt("ad_unlock_cnt");
        HashMap<String, String> param = new HashMap<>();
        param.put("action", "addUnlockLevels");
        // Short mode code. A mode matching none of the five strings sends no mtype.
        if(isDanziType()){
            param.put("mtype", "dz");
        }else if(isZuHeType()){
            param.put("mtype", "zh");
        }else if(isZhutiType()){
            param.put("mtype", "zt");
        }else if(isChaoJiType()){
            param.put("mtype", "cj");
        }else if(isZongHeType()){
            param.put("mtype", "zonghe");
        }
        // Same word rules as uploadPassLevel, so both requests name the same progress record.
        if(isChaoJiType()){
            param.put("word", "cj_" +mStringLingPai);
        }else if(isZongHeType()){
            param.put("word", "综合");
        }else{
            param.put("word", mStringLingPai);
        }
        param.put("unlock_cnt", "" + addTunlockCnt);

        HttpUtil.getInstance().postFormRequest(this, "https://api.example//miniapp/fhl/fhl.ashx", param, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The callback runs for any response body, without reading its status.
                if(iSuccess != null){
                    iSuccess.success();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On network failure only a toast is shown. The callback does not run, so the
                // next-level flow stops there.
                ToastUtils.showShortToast("请检查当前网络");
            }
        });
    }
}
