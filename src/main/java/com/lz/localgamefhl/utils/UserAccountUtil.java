/*
 * Decides VIP access from two flags stored in SharedPreferencesUtil.
 */
package com.lz.localgamefhl.utils;

import android.content.Context;

import com.lz.localgamefhl.utils.CacheUtis.SharedPreferencesUtil;

/**
 * 用户账号体系
 */
public class UserAccountUtil {

    /**
     * 是否能使用vip功能
     * @param context
     * @return
     */
    public static boolean canUseVip(Context context){
        // Both flags must be true; a VIP flag without WeChat login still gives false.
        return SharedPreferencesUtil.getInstance(context).getIsWxLogin() && SharedPreferencesUtil.getInstance(context).getIsVip();
    }

}
