/*
 * Singleton that opens the membership purchase page and keeps the pay-success callback of the page
 * that asked for it, so that callback can be read back later through getmOnPaySuccess.
 */
package com.lz.localgamefhl.utils;

import android.app.Activity;
import android.content.Intent;

import com.lz.localgamefhl.activity.CzVipActivity;
import com.lz.localgamefhl.activity.IndexActivity;
import com.lz.localgamefhl.interfac.IOnPaySuccess;

public class CzVipManager {

    private static CzVipManager instance;

    private IOnPaySuccess mOnPaySuccess;//支付成功回调，当前请求的页面实现的回调

    public IOnPaySuccess getmOnPaySuccess() {
        return mOnPaySuccess;
    }

    public void setmOnPaySuccess(IOnPaySuccess mOnPaySuccess) {
        this.mOnPaySuccess = mOnPaySuccess;
    }

    private CzVipManager(){

    }

    public static CzVipManager getInstance(){
        if(instance==null){
            instance = new CzVipManager();
        }
        return instance;
    }

    /**
     * 打开会员充值页面
     */
    public void openCzVipPage(IOnPaySuccess indexMainJrzyFragment) {
        // The callback is stored before the IndexActivity check, so it is replaced, even by null,
        // when the page cannot open.
        this.mOnPaySuccess=indexMainJrzyFragment;

        // The page is started from IndexActivity, not from the caller, and nothing opens when
        // AppManager has no IndexActivity.
        Activity indexActivity = AppManager.getInstance().getActivity(IndexActivity.class);
        if(indexActivity==null) return;

        IndexActivity activity = (IndexActivity) indexActivity;
        Intent intent = new Intent(activity, CzVipActivity.class);
        activity.startActivity(intent);
    }
}
