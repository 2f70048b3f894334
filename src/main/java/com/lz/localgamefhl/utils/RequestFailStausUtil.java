package com.lz.localgamefhl.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lz.localgamefhl.activity.IndexActivity;

import org.json.JSONObject;

import java.net.URLDecoder;

/**
 * 请求状态非0时的统一处理
 */
public class RequestFailStausUtil {

    /**
     * 登录失效
     */
    public static final int STATUS_LOGIN_INVALID = 101;

    public static void handlerRequestErrorStatus(Context context, String result) {
        handlerRequestErrorStatus(context, result, true);
    }

    /**
     * Shows the server's msg (URL-decoded) when isShowMsg is set. On STATUS_LOGIN_INVALID it also
     * brings the existing IndexActivity to the front with type "login", which opens its login page
     * in onNewIntent.
     */
    public static void handlerRequestErrorStatus(Context context, String result, boolean isShowMsg) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        JSONObject jsonObject = JsonUtil.JsonStringFormat(result);
        if (jsonObject == null) {
            return;
        }
        int status = JsonUtil.getIntInJson(jsonObject, "status", -1);
        String msg = JsonUtil.getStringInJson(jsonObject, "msg", "");
        if (isShowMsg && !TextUtils.isEmpty(msg)) {
            ToastUtils.showShortToast(context, URLDecoder.decode(msg));
        }
        if (status == STATUS_LOGIN_INVALID && context != null) {
            Intent intent = new Intent(context, IndexActivity.class);
            intent.putExtra("type", "login");
            // CLEAR_TOP with SINGLE_TOP hands the intent to the running IndexActivity instead of
            // starting a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
