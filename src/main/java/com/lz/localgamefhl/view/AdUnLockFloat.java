/*
 * An unlock dialog for the content type mtype, with two routes. One opens the VIP purchase page;
 * the other plays a reward ad. Both routes close the float on success and then call the optional
 * onBtnClick. The ad route also stores the unlock flag for mtype in SharedPreferencesUtil, resets
 * TiLi counters through clearTiLi, and reports the ad through GameActionUpLoadUtil. mtype is fixed
 * at construction, while mStringWhere comes from a setter and should be set before an ad can
 * finish so that clearTiLi takes the right branch.
 */
package com.lz.localgamefhl.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.interfac.IOnBtnClick;
import com.lz.localgamefhl.interfac.IOnPaySuccess;
import com.lz.localgamefhl.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamefhl.utils.CzVipManager;
import com.lz.localgamefhl.utils.FloatShowManager;
import com.lz.localgamefhl.utils.HTTPUtils.GameActionUpLoadUtil;
import com.lz.localgamefhl.utils.TiLiUtil;
import com.lz.localgamefhl.utils.ToastUtils;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;

public class AdUnLockFloat extends FitSizeFrameLayout {

    /**
     * The context must be an Activity, because the ad route casts it to one.
     */
    public AdUnLockFloat(Context context,String mtype) {
        this(context,null,mtype);
    }

    public AdUnLockFloat(Context context, AttributeSet attrs,String mtype) {
        this(context, attrs,0,mtype);
    }

    private Context mContext;

    /**
     * Called after either success route; it may be left null.
     */
    public void setOnBtnClick(IOnBtnClick onBtnClick) {
        this.onBtnClick = onBtnClick;
    }

    private IOnBtnClick onBtnClick;
    private String mStringMtype;
    /**
     * Only the value "tz_where_index" changes behaviour, in clearTiLi.
     */
    private String mStringWhere;

    public void setmStringWhere(String mStringWhere) {
        this.mStringWhere = mStringWhere;
    }

    public AdUnLockFloat(Context context, AttributeSet attrs, int defStyleAttr,String mtype) {
        super(context, attrs, defStyleAttr);
        mStringMtype=mtype;
        initView(context);
    }

    private void initView(Context context){
        mContext=context;
        this.setClipChildren(false);
        View v=View.inflate(context, R.layout.view_ad_unlock_float,null);
        // -1, -1 equal MATCH_PARENT for width and height.
        addView(v,-1,-1);

        View viewClose = v.findViewById(R.id.view_close);
        viewClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                FloatShowManager.getInstance().HideFC(AdUnLockFloat.this);
            }
        });
        // The backdrop tap is delegated to the close view, so there is a single dismissal path.
        v.findViewById(R.id.fl_root).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                viewClose.performClick();
            }
        });

        v.findViewById(R.id.fl_czvip).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // On payment success the float closes first, then the callback runs.
                CzVipManager.getInstance().openCzVipPage(new IOnPaySuccess() {
                    @Override
                    public void onSuccess() {
                        viewClose.performClick();
                        if(onBtnClick!=null){
                            onBtnClick.onClick();
                        }
                    }
                });
            }
        });

        v.findViewById(R.id.fl_see_ad).setOnClickListener(new OnClickListener() {
            // This listener's own flag blocks repeat taps while an ad is in progress. Only
            // playSuccess and playFailed reset it.
            boolean isShowAd=false;
            @Override
            public void onClick(View view) {
                if(isShowAd){
                    return;
                }
                isShowAd=true;
                // Throws ClassCastException if the context is not an Activity.
                AdPlayUtil.getInstance(context).playJlAd((Activity)context, new AdPlayUtil.AdPlayStatus() {
                    @Override
                    public void playSuccess(AdSuccessBean adSuccessBean) {
                        // The unlock flag and the TiLi reset happen before the float closes and
                        // before onBtnClick runs.
                        SharedPreferencesUtil.getInstance(context).setUnLock(mStringMtype,true);
                        clearTiLi();
                        viewClose.performClick();
                        if(onBtnClick!=null){
                            onBtnClick.onClick();
                        }
                        isShowAd=false;
                        if(adSuccessBean!=null){
                            String uuid=adSuccessBean.getCodeid();
                            String adtype=adSuccessBean.getType();
                            int status=adSuccessBean.getClickCnt();
                            // Reports the ad's code id, type and click count against mtype.
                            // Nothing is reported when the bean is null.
                            GameActionUpLoadUtil.submitAdAction(context, mStringMtype,adtype,uuid,status);
                        }
                    }

                    @Override
                    public void playFailed(AdErrorBean adErrorBean) {
                        isShowAd=false;
                        if(adErrorBean!=null){
                            // Error code -1 fails silently; any other code shows a toast.
                            if(adErrorBean.getErrorCode()!=-1){
                                ToastUtils.showShortToast("广告加载失败");
                            }
                        }
                    }

                    @Override
                    public void playShow(AdShowBean adShowBean) {

                    }
                });
            }
        });
    }

    /**
     * Does nothing when mtype is empty or the context is null. For "tz_where_index", it resets the
     * two tz scenes keyed by mStringWhere (indexes 0 and 1) and stops there. Otherwise it maps the
     * mtype prefix to a key: e.g. "fhk_zuhe_3" gives "mtype_zh", and the cg, xc and both tz scenes
     * for that key are reset. An mtype with no matching prefix resets nothing.
     */
    private void clearTiLi(){
        if(!TextUtils.isEmpty(mStringMtype)&&mContext!=null){
            if("tz_where_index".equals(mStringWhere)){
                TiLiUtil.ResetTili(mContext, TiLiUtil.getTzTiLiScene(mStringWhere,0));
                TiLiUtil.ResetTili(mContext, TiLiUtil.getTzTiLiScene(mStringWhere,1));
                return;
            }
            String cjMtypeStr="";
            if(mStringMtype.startsWith("fhk_danzi_")){
                cjMtypeStr= "mtype_dz";
            }else if(mStringMtype.startsWith("fhk_zuhe_")){
                cjMtypeStr="mtype_zh";
            }else if(mStringMtype.startsWith("fhk_zhuti_")){
                cjMtypeStr="mtype_zt";
            }else if(mStringMtype.startsWith("fhk_chaoji_")){
                cjMtypeStr="mtype_cj";
            }
            if(!TextUtils.isEmpty(cjMtypeStr)){
                TiLiUtil.ResetTili(mContext, TiLiUtil.getCgTiLiScene(cjMtypeStr));
                TiLiUtil.ResetTili(mContext, TiLiUtil.getXcTiLiScene(cjMtypeStr));
                TiLiUtil.ResetTili(mContext, TiLiUtil.getTzTiLiScene(cjMtypeStr,0));
                TiLiUtil.ResetTili(mContext, TiLiUtil.getTzTiLiScene(cjMtypeStr,1));
            }

        }
    }


}
