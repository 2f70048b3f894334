/*
 * Applies the favorites rules: items are added to and removed from DbService, and the code decides
 * whether one more may be added. Members may always add; others are limited to a stored maximum,
 * or 20 when that is not positive. When the limit is reached and the context is an Activity, a
 * full-screen popup is laid over the window, and its button closes the popup and opens the
 * membership page.
 */
package com.lz.localgamefhl.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.bean.ClickBean;
import com.lz.localgamefhl.bean.GsBean;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamefhl.utils.db.DbService;

public class CollectionUtils {

    private static CollectionUtils instance;

    public static CollectionUtils getInstance(){
        if(instance==null){
            instance = new CollectionUtils();
        }
        return instance;
    }

    private CollectionUtils(){

    }


    /**
     * 查询收藏最大数量，默认20
     * @param context
     * @return
     */
    public int queryMaxVolume(Context context){
        int collectionVolumeByUser = SharedPreferencesUtil.getInstance(context).getMaxCollectionVolumeByUser();
        // Any stored value of 0 or below, for example -1, becomes 20.
        if(collectionVolumeByUser<=0){
            collectionVolumeByUser = 20;
        }

        return collectionVolumeByUser;
    }

    /**
     * 添加收藏
     * @param context
     * @param gsBean
     * @return
     */
    public boolean addCollect(Context context , final GsBean gsBean){
        // Rejects a null bean or one without a gsid, so no row is stored without an id; otherwise
        // DbService decides the result.
        if(gsBean==null||TextUtils.isEmpty(gsBean.getGsid())){
            return false;
        }

        return DbService.getInstance().insertCollectGs(context,gsBean);
    }

    /**
     * 移除收藏
     * @param context
     * @param gsid
     * @return
     */
    public boolean removeCollect(Context context,final String gsid){
        return DbService.getInstance().removeCollectGs(context,gsid);
    }

    /**
     * 是否能添加收藏，返回true可以添加，false不可以添加，并弹出收藏满了的弹窗
     */
    public boolean checkVolumeEnough(Context context){

        if(UserAccountUtil.canUseVip(context)){
            // 会员是永远可以收藏的
            return true;
        }
        // 查询最大的收藏数量
        int queryMaxVolume = queryMaxVolume(context);
        int querycollectionCnt = DbService.getInstance().queryCollectGsCnt(context);
        // Example: with a limit of 20, a count of 20 blocks and a count of 19 allows. The result
        // is false even when the context is not an Activity and no popup can be shown.
        if (querycollectionCnt >= queryMaxVolume) {
            // 弹出充值会员的弹窗
            if(context instanceof Activity) {
                final Activity activity = (Activity) context;
                // View work is posted to the UI thread, so the false result can return before the
                // popup appears when this is called off that thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final View v = View.inflate(activity,R.layout.view_full_sc,null);
                        Window window = activity.getWindow();
                        if(window!=null){
                            // With no window the popup is never attached, though its listeners are
                            // still set.
                            window.addContentView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        }
                        LinearLayout llCzvip = v.findViewById(R.id.ll_czvip);
                        final FrameLayout flPage = v.findViewById(R.id.fl_kuorong_page);
                        flPage.setOnClickListener(new CustClickListener() {

                            private boolean isclick ;


                            @Override
                            public void onViewClick(View clickedView) {
                                // The flag is set and cleared within the same call, so it guards
                                // only against re-entry during removal.
                                if(isclick) return;
                                isclick = true;

                                // 移除整个弹窗
                                ViewParent parent = v.getParent();
                                if(parent!=null&&parent instanceof ViewGroup){
                                    ViewGroup parentView = (ViewGroup) parent;
                                    parentView.removeView(v);
                                }

                                isclick = false;
                            }
                        });
                        llCzvip.setOnClickListener(new CustClickListener() {
                            @Override
                            public void onViewClick(View clickedView) {
                                // Closes the popup first through the frame's listener, which also
                                // reports its own tap, then opens the membership page through
                                // ClickUtil with method "czVip".
                                flPage.performClick();

                                ClickBean clickBean = new ClickBean();
                                clickBean.setMethod("czVip");
                                ClickUtil.click(activity,clickBean);
                            }
                        });
                    }
                });
            }
            return false;
        }
        return true;
    }
}
