// Stand-in for com.lz.lzadutis.utils.CacheUtis.LzAdAndOcpcSharedPreferencesUtil of the maker's ad
// SDK (lzadutis), which no registry serves. Written from the app's calls only: the ad settings the
// app hands over are kept in a private SharedPreferences file.
package com.lz.lzadutis.utils.CacheUtis;

import android.content.Context;
import android.content.SharedPreferences;

public class LzAdAndOcpcSharedPreferencesUtil {
    private static final String SHAREDPREFERENCE_NAME = "sp_lz_ad_ocpc";
    private static final String CSJXXLID = "csj_xxl_id";
    private static final String ADSHOWJLCONFIGRELEASE = "ad_show_jl_config_release";
    private static final String ADSHOWKPCONFIGRELEASE = "ad_show_kp_config_release";
    private static final String ADSHOWQPCONFIGRELEASE = "ad_show_qp_config_release";
    private static final String ADSHOWCPCONFIGRELEASE = "ad_show_cp_config_release";
    private static final String ADSHOWCONFIG = "ad_show_config";
    private static final String ADSHOWIDS = "ad_show_ids";

    private Context mContext;
    private SharedPreferences mSharedPreferences;

    private LzAdAndOcpcSharedPreferencesUtil(Context context) {
        mContext = context.getApplicationContext();
        mSharedPreferences = mContext.getSharedPreferences(SHAREDPREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A fresh wrapper each time; the preferences file itself is shared.
     */
    public static LzAdAndOcpcSharedPreferencesUtil getInstance(Context context) {
        return new LzAdAndOcpcSharedPreferencesUtil(context);
    }

    private String getString(String key) {
        return mSharedPreferences.getString(key, "");
    }

    private void putString(String key, String value) {
        mSharedPreferences.edit().putString(key, value).commit();
    }

    public void setCsjXxlId(String csjXxlId) {
        putString(CSJXXLID, csjXxlId);
    }

    public String getAdShowJlConfigRelease() {
        return getString(ADSHOWJLCONFIGRELEASE);
    }

    public void setAdShowJlConfigRelease(String config) {
        putString(ADSHOWJLCONFIGRELEASE, config);
    }

    public String getAdShowKpConfigRelease() {
        return getString(ADSHOWKPCONFIGRELEASE);
    }

    public void setAdShowKpConfigRelease(String config) {
        putString(ADSHOWKPCONFIGRELEASE, config);
    }

    public String getAdShowQpConfigRelease() {
        return getString(ADSHOWQPCONFIGRELEASE);
    }

    public void setAdShowQpConfigRelease(String config) {
        putString(ADSHOWQPCONFIGRELEASE, config);
    }

    public String getAdShowCpConfigRelease() {
        return getString(ADSHOWCPCONFIGRELEASE);
    }

    public void setAdShowCpConfigRelease(String config) {
        putString(ADSHOWCPCONFIGRELEASE, config);
    }

    /**
     * Gson JSON array of AdPlayDetailBean, written by the app.
     */
    public String getAdShowConfig() {
        return getString(ADSHOWCONFIG);
    }

    public void setAdShowConfig(String config) {
        putString(ADSHOWCONFIG, config);
    }

    public String getAdShowIds() {
        return getString(ADSHOWIDS);
    }

    public void setAdShowIds(String ids) {
        putString(ADSHOWIDS, ids);
    }

    /**
     * The application's label, which is never null.
     */
    public String getAppName() {
        return mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()).toString();
    }
}
