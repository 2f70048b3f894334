/*
 * Overrides only getLoadUrl, which the parent calls once while it sets up the page. The stored
 * userid and token are appended through Uri.Builder, which encodes them and keeps any query the
 * url already has.
 */
package com.lz.localgamefhl.activity;

import android.net.Uri;

import com.lz.localgamefhl.utils.CacheUtis.SharedPreferencesUtil;

/**
 * 通用网页（带用户参数）：同CommonWebViewWithoutParams，url后附加userid和token，
 * 供服务器页面（如VIP服务协议）识别当前用户
 */
public class CommonWebView extends CommonWebViewWithoutParams {

    @Override
    protected String getLoadUrl(String url) {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(this);
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("userid", sp.getUserid())
                .appendQueryParameter("token", sp.getToken())
                .build().toString();
    }
}
