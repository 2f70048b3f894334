package com.lz.localgamefhl.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lz.localgamefhl.bean.UrlFianl;
import com.lz.localgamefhl.utils.ApkFile;
import com.lz.localgamefhl.utils.AppManager;
import com.lz.localgamefhl.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamefhl.utils.DialogUtil;
import com.lz.localgamefhl.utils.HTTPUtils.HttpUtil;
import com.lz.localgamefhl.utils.JsonUtil;
import com.lz.localgamefhl.utils.ShakeUtils.AntiShake;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Request;

/**
 * 所有界面的基类
 * mGson and mAntiShake are ready before a subclass's onCreate body runs, and every activity is
 * kept in AppManager from onCreate to onDestroy.
 */
public class BaseActivity extends AppCompatActivity {

    protected Gson mGson;
    protected AntiShake mAntiShake;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mGson = new Gson();
        mAntiShake = new AntiShake();
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().removeActivity(this);
    }

    /**
     * 版本检测
     * The answer carries status, newversion, forceupdate, releasenotes, updateurl and downloadtype.
     * The dialog shows only when newversion is newer than this app's versionName. A version the
     * user ignored (stored by the dialog's ignore button) is skipped while it can still be ignored,
     * that is while forceupdate is "1".
     */
    public void versionCheck() {
        HttpUtil.getInstance().postFormRequest(this, UrlFianl.VERISON_CHECK, null, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                JSONObject jsonObject = JsonUtil.JsonStringFormat(result);
                if (jsonObject == null) {
                    return;
                }
                int status = JsonUtil.getIntInJson(jsonObject, "status", -1);
                if (status != 0) {
                    return;
                }
                String newversion = JsonUtil.getStringInJson(jsonObject, "newversion", "");
                String forceupdate = JsonUtil.getStringInJson(jsonObject, "forceupdate", "");
                String releasenotes = JsonUtil.getStringInJson(jsonObject, "releasenotes", "");
                String updateurl = JsonUtil.getStringInJson(jsonObject, "updateurl", "");
                String downloadtype = JsonUtil.getStringInJson(jsonObject, "downloadtype", "");
                if (TextUtils.isEmpty(newversion)) {
                    return;
                }
                if (compareVersion(newversion, ApkFile.getVersionName(BaseActivity.this)) <= 0) {
                    return;
                }
                String ignoreVersion = SharedPreferencesUtil.getInstance(BaseActivity.this).getNewVerison();
                if ("1".equals(forceupdate) && newversion.equals(ignoreVersion)) {
                    return;
                }
                if (isFinishing()) {
                    return;
                }
                DialogUtil.getInstance().showUpdataVersionDialog(BaseActivity.this, forceupdate, newversion,
                        releasenotes, updateurl, downloadtype);
            }

            @Override
            public void requestFailure(Request request, IOException e) {
            }
        });
    }

    /**
     * Compares dotted versions part by part as numbers: "1.0.10" is newer than "1.0.9", and a
     * missing or non-numeric part counts as 0. Returns a positive number when v1 is newer.
     */
    private int compareVersion(String v1, String v2) {
        String[] parts1 = v1.split("\\.");
        String[] parts2 = v2.split("\\.");
        int length = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < length; i++) {
            int n1 = i < parts1.length ? parseVersionPart(parts1[i]) : 0;
            int n2 = i < parts2.length ? parseVersionPart(parts2[i]) : 0;
            if (n1 != n2) {
                return n1 > n2 ? 1 : -1;
            }
        }
        return 0;
    }

    private int parseVersionPart(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
