/*
 * Runs one level-by-level word game screen whose question bank is chosen by the "mtype" intent
 * extra, loading each level from the server and moving the player forward after a level is
 * cleared. When the board reports a pass, stamina is charged and a pass panel appears; tapping
 * next may first go through a VIP or unlock float, then a stamina check, then an optional level
 * upload, then getLevelData. Every step reads the latest server response held in mGsBean, and two
 * busy flags keep at most one level load and one upload in flight. The level titles load once and
 * must match the level total before the level picker opens.
 */
package com.lz.localgamefhl.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.bean.GsBean;
import com.lz.localgamefhl.bean.LevelTitlesBean;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.interfac.IOnBtnClick;
import com.lz.localgamefhl.interfac.IOnPaySuccess;
import com.lz.localgamefhl.interfac.ISuccess;
import com.lz.localgamefhl.utils.CzVipManager;
import com.lz.localgamefhl.utils.FloatShowManager;
import com.lz.localgamefhl.utils.HTTPUtils.HttpUtil;
import com.lz.localgamefhl.utils.JsonUtil;
import com.lz.localgamefhl.utils.RequestFailStausUtil;
import com.lz.localgamefhl.utils.ScreenUtils;
import com.lz.localgamefhl.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamefhl.utils.TiLiUtil;
import com.lz.localgamefhl.utils.ToastUtils;
import com.lz.localgamefhl.utils.UserAccountUtil;
import com.lz.localgamefhl.view.NoTiLiFloat;
import com.lz.localgamefhl.view.ScxcPassLevelView;
import com.lz.localgamefhl.view.ScxcTongGuanView;
import com.lz.localgamefhl.view.ScxcView;
import com.lz.localgamefhl.view.SelectLevelViewFloat;
import com.lz.localgamefhl.view.UnlockLevelCntFloat;
import com.lz.localgamefhl.view.VipUnLockFloat;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 同一词语积累界面
 */
public class ScxcActivity extends BaseActivity {

    /**
     * Game board; its success callback is the entry point of the whole pass-and-advance flow.
     */
    private ScxcView mScxcView;
    private TextView mTextUserLevel;
    /**
     * Latest level response, replaced only by a getLevelData reply with status 0 or 100; every
     * handler reads lv, user_level, total_lv and the next-level rules from it, and null means no
     * level has loaded yet.
     */
    private GsBean mGsBean;
    /**
     * Chooses the action names and parameter keys of every request; isDanziType and the other
     * checks compare it exactly.
     */
    private String mStringMtype;     //词库类型mtype_zt
    /**
     * Sent with requests as word, zhuti, cjid or zuhe depending on the bank type, and used to
     * build the "word" key for uploads and unlocks.
     */
    private String mStringLingPai;         //领牌的文字
    //请求等级数据标志
    private boolean mBooleanIsGetNextLevelData;
    //用户过关界面
    private ScxcPassLevelView mScxcPassLevelView;
    //点亮所有关卡界面
    private ScxcTongGuanView mScxcTongGuanView;
    //是否上传用户等级标志
    private boolean mBooleaIsUploadLevel;
    //上传用户等级成功标志
    private boolean mBooleanHasUploadLevelSuccess;
    //上传通关关卡过程中，等待上传成功之后执行的回调
    private ISuccess mISuccessPendingUpload;
    //所有关卡名称列表
    private List<LevelTitlesBean.ItemsBean> mListLevelTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scxc);
        // initView may finish the activity early, so nothing after it in onCreate should assume
        // the views are wired.
        initView();
    }

    /**
     * Sets up the window, reads the intent extras, wires the board callback and starts the first
     * level and title requests.
     */
    private void initView() {
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);

        mStringMtype = getIntent().getStringExtra("mtype");
        // Without a bank type no request can be built, so the screen closes; the return is needed
        // because finish does not stop the rest of this method.
        if (TextUtils.isEmpty(mStringMtype)) {
            finish();
            return;
        }

        //领牌的文字
        mStringLingPai = getIntent().getStringExtra("lingpai");

        // Both buttons route through mClickListener to onPageViewClick, which drops repeated taps.
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        findViewById(R.id.ll_show_cardxh_list).setOnClickListener(mClickListener);
        mTextUserLevel = ((TextView) findViewById(R.id.tv_user_level));

        mScxcView = ((ScxcView) findViewById(R.id.view_scxc));
        // The board gets its bank type before any level data arrives from getLevelData.
        mScxcView.setmStringMtype(mStringMtype);
        // Called when the player completes the current level; everything from charging stamina to
        // showing the pass panel starts here.
        mScxcView.setiSuccess(new ISuccess() {
            @Override
            public void success() {
                //消耗体力
                if (mGsBean == null) {
                    return;
                }
                //扣除体力
                String scene = TiLiUtil.getXcTiLiScene(mStringMtype);
                TiLiUtil.cutTili(ScxcActivity.this, scene);

                //是否到达当前最高的等级
                boolean isZuiXinLevel = !TextUtils.isEmpty(mGsBean.getLv()) && mGsBean.getLv().equals(mGsBean.getUser_level());

                //下一关是否是必须的VIP
                boolean nextLevelShowMustVipFloat = "1".equals(mGsBean.getNext_level_must_vip()) && !UserAccountUtil.canUseVip(ScxcActivity.this);

                //下一关是否需要解锁
                boolean nextLevelShowUnlockFloat = "1".equals(mGsBean.getNext_level_need_unlock()) && !UserAccountUtil.canUseVip(ScxcActivity.this);

                //当前关是最新的 并且下一关不需要验证 直接上传最新关卡
                if (isZuiXinLevel && !nextLevelShowMustVipFloat && !nextLevelShowUnlockFloat) {
                    uploadPassLevel(null);
                }

                // The board is hidden while the pass panel floats over the screen.
                mScxcView.setVisibility(View.GONE);
                mScxcPassLevelView = new ScxcPassLevelView(ScxcActivity.this);
                mScxcPassLevelView.setData(mGsBean);

                mScxcPassLevelView.setiOnBtnClick(new IOnBtnClick() {
                    @Override
                    public void onClick(Object... objects) {
                        // Next level as a string, for example lv "5" gives "6"; parseInt throws if
                        // lv is not numeric.
                        String nexlLevel = (Integer.parseInt(mGsBean.getLv()) + 1) + "";
                        // Shared by every path the next button can take: VIP, ad unlock, paid VIP
                        // or no gate at all.
                        Runnable nextLevelRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // Decides whether the pass must be uploaded before the next level
                                // is requested.
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        //当前不是最新最高关卡章
                                        if (!isZuiXinLevel) {
                                            getLevelData(nexlLevel, new ISuccess() {
                                                @Override
                                                public void success() {
                                                    FloatShowManager.getInstance().HideFC(mScxcPassLevelView);
                                                    mScxcView.setVisibility(View.VISIBLE);
                                                }
                                            });
                                        }
                                        //当前是最新关卡
                                        else {
                                            //已经上传了最新关卡
                                            if (mBooleanHasUploadLevelSuccess) {
                                                //获取下一个关卡
                                                getLevelData(nexlLevel, new ISuccess() {
                                                    @Override
                                                    public void success() {
                                                        FloatShowManager.getInstance().HideFC(mScxcPassLevelView);
                                                        mScxcView.setVisibility(View.VISIBLE);
                                                    }
                                                });
                                            }
                                            //没有上传最新关卡
                                            else {
                                                //上传最新关卡成功的 再获取下一个关卡
                                                uploadPassLevel(new ISuccess() {
                                                    @Override
                                                    public void success() {
                                                        getLevelData(nexlLevel, new ISuccess() {
                                                            @Override
                                                            public void success() {
                                                                FloatShowManager.getInstance().HideFC(mScxcPassLevelView);
                                                                mScxcView.setVisibility(View.VISIBLE);
                                                            }
                                                        });
                                                    }
                                                });

                                            }
                                        }
                                    }
                                };

                                // Without stamina the NoTiLiFloat is shown, and its success
                                // callback runs the same load step.
                                if (TiLiUtil.hasTili(ScxcActivity.this, scene)) {
                                    runnable.run();
                                } else {
                                    FloatShowManager.getInstance().ShowFC(ScxcActivity.this
                                            , new NoTiLiFloat(ScxcActivity.this, scene, new ISuccess() {
                                                @Override
                                                public void success() {
                                                    runnable.run();
                                                }
                                            }));
                                }
                            }
                        };

                        //弹出VIP解锁
                        if (nextLevelShowMustVipFloat) {
                            // Any button event from the VIP float continues to the next level,
                            // whatever arguments it passes.
                            VipUnLockFloat vulf = new VipUnLockFloat(ScxcActivity.this);
                            vulf.setOnBtnClick(new IOnBtnClick() {
                                @Override
                                public void onClick(Object... objects) {
                                    nextLevelRunnable.run();
                                }
                            });
                            FloatShowManager.getInstance().ShowFC(ScxcActivity.this, vulf);
                        }
                        //弹出看广告解锁
                        else if (nextLevelShowUnlockFloat) {
                            // The float reports its choice in objects[0]: 1 unlocks levels through
                            // addUnlockLevels, 0 opens the VIP purchase page. Any other value or
                            // an empty array does nothing and leaves the pass panel up.
                            FloatShowManager.getInstance().ShowFC(ScxcActivity.this, new UnlockLevelCntFloat(ScxcActivity.this, new IOnBtnClick() {
                                @Override
                                public void onClick(Object... objects) {
                                    if (objects != null && objects.length > 0) {
                                        int witchType = ((int) objects[0]);
                                        if (witchType == 1) {//解锁关卡
                                            addUnlockLevels(new ISuccess() {
                                                @Override
                                                public void success() {
                                                    //写入下一关数据
                                                    nextLevelRunnable.run();
                                                }
                                            });

                                        } else if (witchType == 0) {//开通VIP
                                            // The next level loads only after the payment callback
                                            // reports success.
                                            CzVipManager.getInstance().openCzVipPage(new IOnPaySuccess() {
                                                @Override
                                                public void onSuccess() {
                                                    //写入下一关数据
                                                    nextLevelRunnable.run();
                                                }
                                            });
                                        }
                                    }
                                }
                            }));
                        } else {
                            //写入下一关数据
                            nextLevelRunnable.run();
                        }
                    }
                });
                // The pass panel stays up until a level load succeeds and getLevelData hides it.
                FloatShowManager.getInstance().ShowFC(ScxcActivity.this, mScxcPassLevelView);
            }
        });
        // First load uses level "0" and no callback; the server reply sets mGsBean and the board.
        getLevelData("0", null);
        // Runs alongside the first level load; the level list button does nothing until this has
        // filled mListLevelTitles.
        getAllTitleData();
    }

    /**
     * 获取所有的关卡名称
     */
    private void getAllTitleData() {
        // Picks the title action for the bank type; any mtype not matched above, including
        // mtype_zonghe, falls back to the comprehensive action with no bank parameter.
        HashMap<String, String> params = new HashMap<>();
        if (isDanziType()) {
            params.put("action", "queryScxcDanziLevelTitles");//单字 等级
            params.put("word", mStringLingPai);
        } else if (isZhutiType()) {
            params.put("action", "queryScxcZhutiLevelTitles");//主题 等级
            params.put("zhuti", mStringLingPai);
        } else if (isChaoJiType()) {
            params.put("action", "queryScxcChaojiLevelTitles");//超级 等级
            params.put("cjid", mStringLingPai);
        } else if (isZuHeType()) {
            params.put("action", "queryScxcZuheLevelTitles"); //组合 等级
            params.put("zuhe", mStringLingPai);
        } else {
            params.put("action", "queryScxcZongheLevelTitles");//综合 等级
        }

        HttpUtil.getInstance().postFormRequest(this, "https://app.example//miniapp/fhl/fhl.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // Only status 0 stores the list; on any other status the list keeps its old value,
                // and while it is null the level picker will not open.
                LevelTitlesBean levelTitlesBean = mGson.fromJson(result, LevelTitlesBean.class);
                if (levelTitlesBean.getStatus() == 0) {
                    mListLevelTitles = levelTitlesBean.getItems(); //所有的关卡
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(ScxcActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure only shows a toast; there is no retry.
                ToastUtils.showShortToast("请检查当前网络");
            }
        });
    }

    //是否是单字的词库
    private boolean isDanziType() {
        return "mtype_dz".equals(mStringMtype);
    }

    //是否是主题的词库
    private boolean isZhutiType() {
        return "mtype_zt".equals(mStringMtype);
    }

    //是否是超级的词库
    private boolean isChaoJiType() {
        return "mtype_cj".equals(mStringMtype);
    }

    //是否是组合的词库
    private boolean isZuHeType() {
        return "mtype_zh".equals(mStringMtype);
    }

    //是否是综合的词库
    private boolean isZongHeType() {
        return "mtype_zonghe".equals(mStringMtype);
    }


    /**
     * Single listener for the page buttons, so both pass through the anti-shake check in
     * onPageViewClick.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View view) {
            onPageViewClick(view);
        }
    };

    /**
     * 获取关卡数据
     */
    private void getLevelData(String level, ISuccess iSuccess) {
        // Only one level load runs at a time; a call made while one is in flight is dropped
        // together with its callback, so for example a double tap on next sends one request.
        if (mBooleanIsGetNextLevelData) {
            return;
        }
        mBooleanIsGetNextLevelData = true;
        HashMap<String, String> params = new HashMap<>();
        if (isDanziType()) {
            params.put("action", "queryScxcDanziLevel");//单字 等级
            params.put("word", mStringLingPai);
        } else if (isZhutiType()) {
            params.put("action", "queryScxcZhutiLevel");//主题 等级
            params.put("zhuti", mStringLingPai);
        } else if (isChaoJiType()) {
            params.put("action", "queryScxcChaojiLevel");//超级 等级
            params.put("cjid", mStringLingPai);
        } else if (isZuHeType()) {
            params.put("action", "queryScxcZuheLevel"); //组合 等级
            params.put("zuhe", mStringLingPai);
        } else {
            params.put("action", "queryScxcZongheLevel");//综合 等级
        }
        // Level "0" is sent on the first load; later loads send the number chosen by the pass flow
        // or the level picker.
        params.put("level", level);
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//miniapp/fhl/fhl.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // An error status keeps the pass view and the passed level, so 下一关 can be
                // tapped again.
                GsBean gsBean = mGson.fromJson(result, GsBean.class);
                // Only 0 (a level to play) and 100 (all levels cleared) count as success; the busy
                // flag is cleared here so a retry is possible.
                if (gsBean.getStatus() != 0 && gsBean.getStatus() != 100) {
                    RequestFailStausUtil.handlerRequestErrorStatus(ScxcActivity.this, result);
                    mBooleanIsGetNextLevelData = false;
                    return;
                }
                // The caller's callback runs before mGsBean is replaced; the callbacks in the pass
                // flow hide the pass panel and show the board, and the lines below hide it again
                // harmlessly.
                if (iSuccess != null) {
                    iSuccess.success();
                }

                // Clearing the field lets a new pass panel be built for the next completed level.
                if (mScxcPassLevelView != null) {
                    FloatShowManager.getInstance().HideFC(mScxcPassLevelView);
                    mScxcPassLevelView = null;
                }
                if (mScxcTongGuanView != null) {
                    FloatShowManager.getInstance().HideFC(mScxcTongGuanView);
                    mScxcTongGuanView = null;
                }
                // Stored for both 0 and 100, so the picker and pass flow read the newest reply.
                mGsBean = gsBean;
                int status = mGsBean.getStatus();

                if (status == 0) {
                    // A new level starts un-uploaded, so passing it as the highest level needs a
                    // fresh upload.
                    mBooleanHasUploadLevelSuccess = false;
                    String lv = mGsBean.getLv();
                    // The level label only changes when the reply carries a level number.
                    if (!TextUtils.isEmpty(lv)) {
                        mTextUserLevel.setText(lv);
                    }
                    mScxcView.setVisibility(View.VISIBLE);
                    mScxcView.setData(mGsBean);
                }
                //点亮了所有关卡
                else if (status == 100) {
                    // Status 100 hides the board and floats the all-cleared view, which the next
                    // successful load hides.
                    mScxcView.setVisibility(View.GONE);
                    mScxcTongGuanView = new ScxcTongGuanView(ScxcActivity.this);
                    FloatShowManager.getInstance().ShowFC(ScxcActivity.this, mScxcTongGuanView);
                }
                mBooleanIsGetNextLevelData = false;
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On a network error the pass panel stays up and the flag is cleared, so next can
                // be tapped again.
                mBooleanIsGetNextLevelData = false;
                ToastUtils.showShortToast("请检查当前网络");
            }
        });
    }

    /**
     * 控件点击事件
     */
    private void onPageViewClick(View v) {
        // Taps rejected by mAntiShake are ignored.
        if (mAntiShake.check(v)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        }
        //关卡列表
        else if (id == R.id.ll_show_cardxh_list) {
            // The picker needs both the current level data and the full title list.
            if (mGsBean == null || mListLevelTitles == null || mListLevelTitles.size() <= 0) {
                return;
            }
            // These three counts come back as strings and are parsed here; for example total_lv
            // "30", user_level "12" and lv "7" give 30, 12 and 7.
            int totalLevel = Integer.parseInt(mGsBean.getTotal_lv());
            int userLevel = Integer.parseInt(mGsBean.getUser_level());
            int currentLevel = Integer.parseInt(mGsBean.getLv());

            // The picker opens only when there is one title per level, for example 30 titles for
            // total_lv "30".
            if (mListLevelTitles.size() != totalLevel) {
                return;
            }

            SelectLevelViewFloat selectLevelViewFloat = new SelectLevelViewFloat(this);
            selectLevelViewFloat.setData(userLevel,currentLevel, totalLevel, mListLevelTitles
                    , "关卡列表"
                    , new IOnBtnClick() {
                        @Override
                        public void onClick(Object... objects) {
                            // The picker reports the chosen level in objects[0]; an empty call
                            // means the picker was closed without a choice.
                            if (objects != null && objects.length > 0) {
                                int selectCardxh = (int) objects[0];
                                FloatShowManager.getInstance().HideFC(selectLevelViewFloat);
                                String scene = TiLiUtil.getXcTiLiScene(mStringMtype);
                                // Stamina is only checked here; it is charged when the chosen
                                // level is passed.
                                if (TiLiUtil.hasTili(ScxcActivity.this, scene)) {
                                    getLevelData(selectCardxh + "", null);
                                } else {
                                    FloatShowManager.getInstance().ShowFC(ScxcActivity.this
                                            , new NoTiLiFloat(ScxcActivity.this, scene, new ISuccess() {
                                                @Override
                                                public void success() {
                                                    getLevelData(selectCardxh + "", null);
                                                }
                                            }));
                                }
                            } else {
                                FloatShowManager.getInstance().HideFC(selectLevelViewFloat);
                            }
                        }
                    });
            FloatShowManager.getInstance().ShowFC(ScxcActivity.this, selectLevelViewFloat);
        }
    }


    /**
     * 上传关卡
     */
    private void uploadPassLevel(ISuccess iSuccess) {
        // Nothing can be uploaded before a level has loaded.
        if (mGsBean == null) {
            return;
        }

        // Only one upload runs at a time. A second call while one is pending keeps its callback,
        // which runs when the pending upload succeeds.
        if (mBooleaIsUploadLevel) {
            if (iSuccess != null) {
                mISuccessPendingUpload = iSuccess;
            }
            return;
        }
        mBooleaIsUploadLevel = true;
        // The level sent is the one just played, read from mGsBean at call time.
        String levelValue = mGsBean.getLv();

        HashMap<String, String> params = new HashMap<>();
        params.put("action", "updateUserLevel");
        params.put("level", levelValue);
        // The comprehensive bank uses a fixed word, the super bank adds a "cj_" prefix before the
        // lingpai text, and every other bank uses "scxc_" plus the lingpai text.
        if (isZongHeType()) {
            params.put("word", "scxc_综合");
        } else if (isChaoJiType()) {
            params.put("word", "scxc_cj_" + mStringLingPai);
        } else {
            params.put("word", "scxc_" + mStringLingPai);
        }

        HttpUtil.getInstance().postFormRequest(this, "https://app.example//miniapp/fhl/fhl.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // A reply without a status field reads as -1 and takes the error path.
                int status = JsonUtil.getIntInJson(new JSONObject(result), "status", -1);
                if (status == 0) {
                    mBooleanHasUploadLevelSuccess = true;
                    // The direct callback runs first, then any callback queued by a call made
                    // while this upload was pending.
                    if (iSuccess != null) {
                        iSuccess.success();
                    }
                    if (mISuccessPendingUpload != null) {
                        mISuccessPendingUpload.success();
                    }
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(ScxcActivity.this, result);
                }
                // The queue and busy flag are cleared after success or a server error; on an error
                // the queued callback is dropped, so the pass flow waits for another tap.
                mISuccessPendingUpload = null;
                mBooleaIsUploadLevel = false;
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure also drops any queued callback, leaving the pass panel up for
                // a retry.
                mISuccessPendingUpload = null;
                mBooleaIsUploadLevel = false;
                ToastUtils.showShortToast("请检查当前网络！");
            }
        });
    }

    //增加解锁关卡数
    private void addUnlockLevels(ISuccess onSuccess) {
        // The number of levels to unlock comes from TiLiUtil's default count under
        // "ad_unlock_cnt".
        int unLockCnt = TiLiUtil.getDefaultTiliCnt("ad_unlock_cnt");
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "addUnlockLevels");
        // Maps the bank type to the server's mtype value; an mtype that matches none of these
        // sends no mtype parameter.
        if (isDanziType()) {
            params.put("mtype", "scxc_dz");
        } else if (isZuHeType()) {
            params.put("mtype", "scxc_zh");
        } else if (isZhutiType()) {
            params.put("mtype", "scxc_zt");
        } else if (isChaoJiType()) {
            params.put("mtype", "scxc_cj");
        } else if (isZongHeType()) {
            params.put("mtype", "scxc_zonghe");
        }
        // Builds the same "word" key as uploadPassLevel, so the unlock applies to the bank being
        // played.
        if (isChaoJiType()) {
            params.put("word", "scxc_cj_" + mStringLingPai);
        } else if (isZongHeType()) {
            params.put("word", "scxc_综合");
        } else {
            params.put("word", "scxc_" + mStringLingPai);
        }
        params.put("unlock_cnt", unLockCnt + "");
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//miniapp/fhl/fhl.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // Any response that reaches here runs onSuccess, whatever its status field holds.
                if (onSuccess != null) {
                    onSuccess.success();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On a network failure onSuccess is never called, so the next level does not load.
                ToastUtils.showShortToast("请检查当前网络");
            }
        });
    }
}
