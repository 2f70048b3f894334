package com.lz.localgamefhl.utils;

import android.app.Activity;
import android.content.Context;

import com.lz.localgamefhl.activity.IndexActivity;
import com.lz.localgamefhl.bean.Config;
import com.lz.localgamefhl.bean.LockPointBean;
import com.lz.localgamefhl.interfac.IOnBtnClick;
import com.lz.localgamefhl.interfac.ISuccess;
import com.lz.localgamefhl.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamefhl.view.AdUnLockFloat;
import com.lz.localgamefhl.view.VipUnLockFloat;

/**
 * 解锁工具
 * A lock point is open when its locktype is neither Config.LockType.TYPE_AD nor TYPE_VIP, or when
 * the user can use VIP. An ad lock is also open once a rewarded ad has unlocked its key
 * (SharedPreferencesUtil.getUnLock). A VIP lock opens only with VIP.
 */
public class LockUtil {

    /**
     * 检查场景是否解锁
     * @param context
     * @param scene    解锁的key，例如 "fhk_danzi_" + 字
     * @param locktype 锁的类型 Config.LockType
     * @return never null
     */
    public static LockPointBean checkUnLockStatus(Context context, String scene, String locktype) {
        LockPointBean lockPointBean = new LockPointBean();
        lockPointBean.setScene(scene);
        lockPointBean.setLocktype(locktype);
        lockPointBean.setUnlock(isUnLock(context, scene, locktype));
        return lockPointBean;
    }

    /**
     * 检查配置中的锁点（appConfig的locked_points）是否解锁，例如 "lock_scj"、"pk_dz"
     * A scene that the config does not lock, or a config not loaded yet, counts as open.
     */
    public static LockPointBean checkUnLockStatus(String scene) {
        Activity indexActivity = AppManager.getInstance().getActivity(IndexActivity.class);
        LockPointBean configBean = null;
        if (indexActivity != null) {
            configBean = ((IndexActivity) indexActivity).getUnLockBean(scene);
        }
        LockPointBean lockPointBean = new LockPointBean();
        lockPointBean.setScene(scene);
        if (configBean == null) {
            lockPointBean.setUnlock(true);
            return lockPointBean;
        }
        lockPointBean.setScenename(configBean.getScenename());
        lockPointBean.setLocktype(configBean.getLocktype());
        lockPointBean.setUnlock(isUnLock(indexActivity, scene, configBean.getLocktype()));
        return lockPointBean;
    }

    private static boolean isUnLock(Context context, String scene, String locktype) {
        boolean isAdLock = Config.LockType.TYPE_AD.equals(locktype);
        boolean isVipLock = Config.LockType.TYPE_VIP.equals(locktype);
        if (!isAdLock && !isVipLock) {
            return true;
        }
        if (UserAccountUtil.canUseVip(context)) {
            return true;
        }
        // 看广告解锁过的
        return isAdLock && SharedPreferencesUtil.getInstance(context).getUnLock(scene);
    }

    /**
     * 解锁场景：已解锁直接回调，否则弹出看广告解锁（locktype 1）或开通VIP解锁（locktype 2）的浮层，
     * 解锁成功后回调
     */
    public static void unLockScene(Activity activity, LockPointBean lockPointBean, final ISuccess iSuccess) {
        if (lockPointBean.isUnlock()) {
            if (iSuccess != null) {
                iSuccess.success();
            }
            return;
        }
        IOnBtnClick onBtnClick = new IOnBtnClick() {
            @Override
            public void onClick(Object... tags) {
                if (iSuccess != null) {
                    iSuccess.success();
                }
            }
        };
        if (Config.LockType.TYPE_AD.equals(lockPointBean.getLocktype())) {
            AdUnLockFloat adUnLockFloat = new AdUnLockFloat(activity, lockPointBean.getScene());
            adUnLockFloat.setmStringWhere(lockPointBean.getFromWhere());
            adUnLockFloat.setOnBtnClick(onBtnClick);
            FloatShowManager.getInstance().ShowFC(activity, adUnLockFloat);
        } else {
            VipUnLockFloat vipUnLockFloat = new VipUnLockFloat(activity);
            vipUnLockFloat.setOnBtnClick(onBtnClick);
            FloatShowManager.getInstance().ShowFC(activity, vipUnLockFloat);
        }
    }
}
