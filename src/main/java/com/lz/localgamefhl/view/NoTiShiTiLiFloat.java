/*
 * Builds a popup for one stamina scene. At construction it asks TiLiUtil which variant applies and
 * inflates either a VIP-only layout or an ad layout that also offers a rewarded video. Both
 * variants close through hideFc, which notifies the optional dismiss listener and then hands the
 * view to FloatShowManager. Both report a finished VIP purchase (and the ad variant a finished ad
 * reward) to the ISuccess given to the constructor. The ad variant also fills in how much stamina
 * a video restores and the VIP hint limit for the scene, resolved through the scene's parent
 * chain.
 */
package com.lz.localgamefhl.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.bean.TiliBean;
import com.lz.localgamefhl.interfac.IOnPaySuccess;
import com.lz.localgamefhl.interfac.ISuccess;
import com.lz.localgamefhl.utils.CzVipManager;
import com.lz.localgamefhl.utils.FloatShowManager;
import com.lz.localgamefhl.utils.HTTPUtils.GameActionUpLoadUtil;
import com.lz.localgamefhl.utils.TiLiUtil;
import com.lz.localgamefhl.utils.ToastUtils;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;

public class NoTiShiTiLiFloat extends FitSizeFrameLayout {

    /**
     * Scene key passed to every TiLiUtil call and to the ad upload. Its prefix also selects the
     * VIP hint scene in showAdTiLiFloat, so it must not be null.
     */
    private String mStringTiLiScene;
    /**
     * Notified after a VIP payment or an ad reward succeeds; may be null, since every call site
     * checks it.
     */
    private ISuccess iSuccess;

    /**
     * Optional; set it before the user can close the popup, because hideFc reads it only at close
     * time.
     */
    private IOnDismissFloat iOnDismissFloat;

    public void setiOnDismissFloat(IOnDismissFloat iOnDismissFloat) {
        this.iOnDismissFloat = iOnDismissFloat;
    }

    public NoTiShiTiLiFloat(Context context, String scene, ISuccess iSuccess) {
        this(context, null, scene, iSuccess);
    }

    public NoTiShiTiLiFloat(Context context, AttributeSet attrs, String scene, ISuccess iSuccess) {
        this(context, attrs, 0, scene, iSuccess);
    }

    public NoTiShiTiLiFloat(Context context, AttributeSet attrs, int defStyleAttr, String scene, ISuccess iSuccess) {
        super(context, attrs, defStyleAttr);

        this.mStringTiLiScene = scene;
        this.iSuccess = iSuccess;

        // Runs after both fields are assigned, because the variant choice and the label texts read
        // mStringTiLiScene.
        initView(context);
    }

    private void initView(Context context) {
        // Lets child views draw outside this layout's bounds.
        setClipChildren(false);

        // Any result other than VIP, including null, falls through to the ad layout.
        TiLiUtil.TiliFloatType tiliFloatType = TiLiUtil.checkFloatType(context, mStringTiLiScene);
        if (tiliFloatType == TiLiUtil.TiliFloatType.VIP) {
            showVipTiLiFloat(context);
        } else {
            showAdTiLiFloat(context);
        }
    }

    private void hideFc() {
        // The dismiss listener is called before HideFC, in that order, on every close path of both
        // layouts.
        if (iOnDismissFloat != null) {
            iOnDismissFloat.onDismissFloat();
        }
        FloatShowManager.getInstance().HideFC(NoTiShiTiLiFloat.this);
    }

    private void showAdTiLiFloat(Context context) {

        View view = View.inflate(context, R.layout.view_ad_no_tishi_tili_float, null);
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        View viewClose = view.findViewById(R.id.view_close);
        viewClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFc();
            }
        });

        // Tapping the backdrop goes through the close button, so every close path shares hideFc.
        view.findViewById(R.id.fl_root).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewClose.performClick();
            }
        });

        view.findViewById(R.id.fl_czvip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On payment success the popup is closed first and only then is ISuccess notified.
                CzVipManager.getInstance().openCzVipPage(new IOnPaySuccess() {
                    @Override
                    public void onSuccess() {
                        viewClose.performClick();

                        if (iSuccess != null) {
                            iSuccess.success();
                        }
                    }
                });
            }
        });


        view.findViewById(R.id.fl_see_ad).setOnClickListener(new View.OnClickListener() {
            // Per-listener guard against starting a second ad while one is in progress. It is
            // cleared in both playSuccess and playFailed, so it stays true until one of them runs.
            private boolean isShowAd = false;

            @Override
            public void onClick(View v) {

                if (isShowAd) {
                    return;
                }
                // The context must be an Activity, since it is cast for playJlAd.
                isShowAd = true;

                //激励视频广告
                AdPlayUtil.getInstance(context).playJlAd((Activity) context, new AdPlayUtil.AdPlayStatus() {
                    @Override
                    public void playSuccess(AdSuccessBean adSuccessBean) {

                        // Order on reward: ad count recorded, stamina restored, popup closed,
                        // caller notified, guard cleared. The ad action is uploaded only when a
                        // success bean is present.
                        TiLiUtil.addAdTimes(context, mStringTiLiScene);

                        //使用广告恢复体力
                        TiLiUtil.addRecoverTili(context, mStringTiLiScene);

                        viewClose.performClick();

                        if (iSuccess != null) {
                            iSuccess.success();
                        }


                        isShowAd = false;

                        if (adSuccessBean != null) {
                            String codeid = adSuccessBean.getCodeid();
                            String type = adSuccessBean.getType();
                            int clickCnt = adSuccessBean.getClickCnt();

                            GameActionUpLoadUtil.submitAdAction(context, mStringTiLiScene, type, codeid, clickCnt);
                        }

                    }

                    @Override
                    public void playFailed(AdErrorBean adErrorBean) {
                        isShowAd = false;

                        // A null bean or error code -1 shows no toast; any other error code shows
                        // one.
                        if (adErrorBean != null && adErrorBean.getErrorCode() != -1) {
                            ToastUtils.showShortToast("广告加载失败");
                        }
                    }

                    @Override
                    public void playShow(AdShowBean adShowBean) {

                    }
                });

            }
        });

        TextView tvGetTiliCnt1 = view.findViewById(R.id.tv_get_tili_cnt1);
        TextView tvGetTiliCnt2 = view.findViewById(R.id.tv_get_tili_cnt2);

        // The same restore count fills both labels, e.g. 3 shows "+3" in each.
        int recoverTiliCnt = TiLiUtil.getRecoverTiliCnt(mStringTiLiScene);
        tvGetTiliCnt1.setText("+" + recoverTiliCnt);
        tvGetTiliCnt2.setText("+" + recoverTiliCnt);

        TextView tvVipTsDes = view.findViewById(R.id.tv_vip_ts_des);
        TextView tvVipTsLimit = view.findViewById(R.id.tv_vip_ts_limit);

        //vip提示
        String vip_tishi_scene = "";
        // Scenes starting with ts_cg_ and ts_xc_ get a per-day label, and ts_tz_ scenes a
        // per-round label with their own hint scenes. Any other prefix leaves vip_tishi_scene
        // empty, so getVipMaxTsCnt returns 0 and the unlimited text is shown.
        if (mStringTiLiScene.startsWith("ts_cg_")) {
            vip_tishi_scene = mStringTiLiScene.contains("zonghe") ? "vip_cg_ts_zonghe_max" : "vip_cg_ts_max";
            tvVipTsDes.setText("每天");
        } else if (mStringTiLiScene.startsWith("ts_xc_")) {
            vip_tishi_scene = mStringTiLiScene.contains("zonghe") ? "vip_xc_ts_zonghe_max" : "vip_xc_ts_max";
            tvVipTsDes.setText("每天");
        } else if (mStringTiLiScene.startsWith("ts_tz_")) {

            tvVipTsDes.setText("每轮");

            if (mStringTiLiScene.equals("ts_tz_where_index")) {
                vip_tishi_scene = "vip_fhpk_ts_zonghe_max";
            } else if (mStringTiLiScene.equals("ts_tz_where_fhb")) {
                vip_tishi_scene = "vip_fhpk_ts_fhb_max";
            } else {
                vip_tishi_scene = "vip_fhpk_ts_max";
            }

        }

        int vipMaxTsCnt = getVipMaxTsCnt(vip_tishi_scene);
        // A limit of 0 or less clears the description and shows the unlimited text instead of a
        // count.
        if (vipMaxTsCnt > 0) {
            tvVipTsLimit.setText("+" + vipMaxTsCnt);
        } else {
            tvVipTsDes.setText("");
            tvVipTsLimit.setText("无上限");
        }

    }

    /**
     * Walks up the parent chain until it reaches a scene with no parent, then returns that scene's
     * tl_num parsed as an int. For example, if a scene has parent P, P has no parent, and P's
     * tl_num is "5", the result is 5. An empty key, a missing scene or an empty tl_num yields 0.
     */
    private int getVipMaxTsCnt(String vip_tishi_scene) {

        if (TextUtils.isEmpty(vip_tishi_scene)) {
            return 0;
        }

        TiliBean parentScene = TiLiUtil.getParentScene(vip_tishi_scene);
        if (parentScene != null && !TextUtils.isEmpty(parentScene.getScene())) {

            return getVipMaxTsCnt(parentScene.getScene());

        } else {
            //取当前场景配置的提示上限
            TiliBean currentScene = TiLiUtil.getCurrentScene(vip_tishi_scene);
            if (currentScene != null && !TextUtils.isEmpty(currentScene.getTl_num())) {

                return Integer.parseInt(currentScene.getTl_num());
            } else {
                //取不到就返回0
                return 0;
            }

        }

    }

    /**
     * The VIP variant wires only close, backdrop and VIP purchase; it has no ad button or count
     * labels.
     */
    private void showVipTiLiFloat(Context context) {
        View view = View.inflate(context, R.layout.view_vip_no_tishi_tili_float, null);
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        View viewClose = view.findViewById(R.id.view_close);
        viewClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFc();
            }
        });

        view.findViewById(R.id.fl_root).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewClose.performClick();
            }
        });

        view.findViewById(R.id.fl_czvip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CzVipManager.getInstance().openCzVipPage(new IOnPaySuccess() {
                    @Override
                    public void onSuccess() {
                        viewClose.performClick();

                        if (iSuccess != null) {
                            iSuccess.success();
                        }
                    }
                });
            }
        });

    }


    /**
     * Callback fired by hideFc just before the popup is hidden.
     */
    public interface IOnDismissFloat {
        void onDismissFloat();
    }
}
