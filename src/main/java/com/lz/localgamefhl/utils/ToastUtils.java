/*
 * Wraps the com.hjq.toast library; init must run with the Application before any toast is shown.
 */
package com.lz.localgamefhl.utils;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.hjq.toast.style.BlackToastStyle;

public class ToastUtils {

    /**
     * 初始化
     *
     * @param application
     */
    public static void init(Application application) {
        if(application == null){
            return;
        }
        // A null application is ignored, so later show calls depend on init having succeeded
        // elsewhere.
        com.hjq.toast.ToastUtils.init(application);
    }


    /**
     * 弹出一条吐司
     *
     * @param text    吐司内容
     */
    public static void showShortToast(Context context, String text) {
        if(TextUtils.isEmpty(text)){
            return;
        }

        // The style is set again on every call; the context argument is never used, which is why
        // the overload can pass null.
        com.hjq.toast.ToastUtils.setStyle(new BlackToastStyle());
        com.hjq.toast.ToastUtils.show(text);
    }


    /**
     * 弹出一条吐司
     *
     * @param text    吐司内容
     */
    public static void showShortToast(String text) {
        showShortToast(null, text);
    }
}
