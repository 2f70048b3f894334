/*
 * Stores app-wide and per-user settings in one SharedPreferences file through typed put and get
 * calls. Every put goes through one static editor and commits synchronously, returning whether the
 * write to disk succeeded. The named setters and getters fix each key and its default on top of
 * these. Per-user keys read getUserid on every call, so setUserid must have run to target the
 * right user. clearData combines both kinds, resetting prefixed counters and then deleting the
 * current user's keys.
 */
package com.lz.localgamefhl.utils.CacheUtis;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lz.localgamefhl.utils.UserAccountUtil;

import java.util.Map;
import java.util.Set;

/**
 * Singleton over one private preferences file. Per-user values append the stored user id to the
 * key with no separator: appmode "tl_pk" and user "42" give "spenttilitime_tl_pk42". Changing the
 * stored user id switches which entries these getters and setters use.
 */
public class SharedPreferencesUtil {
    /**
     * One file holds the data for all users, who are told apart only by key suffixes.
     */
    private static final String SHAREDPREFERENCE_NAME = "sp_kuku_game_plat";
    private static SharedPreferencesUtil mInstance = null;
    /**
     * Static and set by the first getInstance call, so getmSharedPreferences returns null before
     * that call.
     */
    private static SharedPreferences mSharedPreferences;
    /**
     * One editor shared by all puts. Anything queued on it, including removes, goes out with the
     * next commit.
     */
    private static SharedPreferences.Editor mEditor;
    private static final String FIRSTINTAG = "firstintag";
    private static final String LAUNCHTIMESTAG = "launchtimestag";
    private static final String NEW_VERISON = "new_verison";
    private static final String OAID = "oaid";
    private static final String TOKENTAG = "game_palt_token";
    private static final String USERIDTAG = "game_palt_userid";
    private static final String HASSHOWYSXY = "xieyi_zhengce";


    public static SharedPreferences getmSharedPreferences() {
        return mSharedPreferences;
    }

    private Context mContext;

    /**
     * Synchronized so only one instance is ever built. Only the Context from the first call is
     * kept and later used by canUseVip; contexts passed in later calls are ignored.
     */
    public synchronized static SharedPreferencesUtil getInstance(Context mContext) {
        if (mInstance == null) {
            mInstance = new SharedPreferencesUtil(mContext);
        }
        return mInstance;
    }

    private SharedPreferencesUtil(Context context) {
        mSharedPreferences = context.getSharedPreferences(SHAREDPREFERENCE_NAME, Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        mContext = context;
    }

    /**
     * commit writes synchronously on the caller's thread and returns false if the file could not
     * be written. Being synchronized keeps each put's value and its commit together against other
     * puts on this instance.
     */
    public synchronized boolean putString(String key, String value) {
        mEditor.putString(key, value);
        return mEditor.commit();
    }

    public synchronized boolean putInt(String key, int value) {
        mEditor.putInt(key, value);
        return mEditor.commit();
    }

    public synchronized boolean putLong(String key, long value) {
        mEditor.putLong(key, value);
        return mEditor.commit();
    }

    public synchronized boolean putFloat(String key, float value) {
        mEditor.putFloat(key, value);
        return mEditor.commit();
    }

    public synchronized boolean putBoolean(String key, boolean value) {
        mEditor.putBoolean(key, value);
        return mEditor.commit();
    }

    /**
     * Reads take no lock. If a key was stored with another type, the platform throws
     * ClassCastException instead of returning the default.
     */
    public String getString(String key, String defaultValue) {
        return mSharedPreferences.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return mSharedPreferences.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return mSharedPreferences.getLong(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return mSharedPreferences.getFloat(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mSharedPreferences.getBoolean(key, defaultValue);
    }


    //首次进入时间
    public void setFirstInTime(String date) {
        putString(FIRSTINTAG, date);
    }

    public String getFirstInTime() {
        return getString(FIRSTINTAG, "");
    }

    //启动次数
    public void setLaunchTimes(int times) {
        putInt(LAUNCHTIMESTAG, times);
    }

    public int getLaunchTimes() {
        return getInt(LAUNCHTIMESTAG, 0);
    }


    //新版本消息内容
    public void setNewVerison(String newVerison) {
        putString(NEW_VERISON, newVerison);
    }

    public String getNewVerison() {
        return getString(NEW_VERISON, "");
    }


    //安装的版本号
    public void setInstallVerisonCode(int versionCode) {
        putInt("install_version_code", versionCode);
    }

    public int getInstallVerisonCode() {
        return getInt("install_version_code", 0);
    }

    //oaid
    public void setOaid(String oaid) {
        putString(OAID, oaid);
    }

    public String getOaid() {
        return getString(OAID, "");
    }


    //是否显示隐私协议和政策
    public void setHasshowysxy(boolean hasshowysxy) {
        putBoolean(HASSHOWYSXY, hasshowysxy);
    }

    public boolean getHasShowysxy() {
        return getBoolean(HASSHOWYSXY, false);
    }

    //是否发送过百度ocpc激活
    public void setHasUploadBaiduOcpc(boolean hasUploadBaiduOcpc) {
        putBoolean("baidu_ocpc_upload", hasUploadBaiduOcpc);
    }

    public boolean getHasUploadBaiduOcpc() {
        return getBoolean("baidu_ocpc_upload", false);
    }

    //token
    public void setToken(String token) {
        putString(TOKENTAG, token);
    }

    public String getToken() {
        return getString(TOKENTAG, "");
    }

    //用户id
    public void setUserid(String userid) {
        putString(USERIDTAG, userid);
    }

    public String getUserid() {
        return getString(USERIDTAG, "");
    }

    /**
     * Whether the key is one of the current user's: it ends with the user id, which is a number
     * and follows a letter or "_" of the key's name. With no user id stored no key is.
     */
    public boolean isUserKey(String key) {
        // Worked example with user id "42": "sjjl_best_42" gives idStart 10, and the char before
        // it is "_", so the result is true. "max_volume_cnt142" also ends with "42", but the digit
        // "1" precedes it, so the result is false, which keeps user "142"'s keys out. With an
        // empty id the isEmpty test decides the result.
        String userid = getUserid();
        int idStart = key.length() - userid.length();
        return !TextUtils.isEmpty(userid) && idStart > 0 && key.endsWith(userid)
                && !Character.isDigit(key.charAt(idStart - 1));
    }


    //应用名称
    public void setAppName(String appName) {
        putString("appname", appName);
    }

    public String getAppName() {
        return getString("appname", "");
    }

    public void setAppCompany(String appCompany) {
        putString("company", appCompany);
    }

    public String getAppCompany() {
        return getString("company", "");
    }

    public void setJiHuoStatus(boolean cjStatus) {
        putBoolean("jiHuoStatus", cjStatus);
    }

    public boolean getJiHuoStatus() {
        return getBoolean("jiHuoStatus", false);
    }

    //安卓id
    public void setAnZhuoid(String andiId) {
        putString("an_zhuo_id", andiId);
    }

    public String getAnZhuoid() {
        return getString("an_zhuo_id", "");
    }

//是否是wx login
    public void setIsWxLogin(boolean isWxLogin) {
        putBoolean("is_wx_login", isWxLogin);
    }

    public boolean getIsWxLogin() {
        return getBoolean("is_wx_login", false);
    }


    //是否是vip
    public void setIsVip(boolean isVip) {
        putBoolean("is_vip", isVip);
    }

    public boolean getIsVip() {
        return getBoolean("is_vip", false);
    }

    //会员到期日
    public void setVipExpireDate(String expirestring) {
        putString("vip_expriredata", expirestring);
    }

    public String getVipExpireDate() {
        return getString("vip_expriredata", "");
    }

    //按用户记录收集量上限
    public void setMaxCollectionVolumeByUser(int max_volume) {
        // The prefix and the id have no separator, so user "42" gives "max_volume_cnt42". With no
        // user id stored, these per-user keys all collapse to the bare prefix.
        putInt("max_volume_cnt" + getUserid(), max_volume);
    }

    public int getMaxCollectionVolumeByUser() {
        return getInt("max_volume_cnt" + getUserid(), 0);
    }

    //耗完体力所用时间	按题库按人记录
    public void setSpentTiliTime(String appmode, long usetime) {
        putLong("spenttilitime_" + appmode + getUserid(), usetime);
    }

    public long getSpentTiliTime(String appmode) {
        return getLong("spenttilitime_" + appmode + getUserid(), 0);
    }

    //	耗完体力所用次数	按题库按人记录
    public void setSpendTiLiCnt(String appmode, int cishu) {
        putInt("spend_tili_cnt_" + appmode + getUserid(), cishu);
    }

    public int getSpendTiLiCnt(String appmode) {
        return getInt("spend_tili_cnt_" + appmode + getUserid(), 0);
    }


    //耗完新人体力所用次数	按题库按人记录
    public void setSpendNewPersonTiLiCnt(String appmode, int cishu) {
        putInt("spend_new_person_tili_cnt_" + appmode + getUserid(), cishu);
    }

    public int getSpendNewPersonTiLiCnt(String appmode) {
        return getInt("spend_new_person_tili_cnt_" + appmode + getUserid(), 0);
    }

    //系统设置
    public void setAppConfig(String globalAppConfig) {
        putString("globalAppConfig", globalAppConfig);
    }

    public String getAppConfig() {
        return getString("globalAppConfig", "");
    }

    //份好抽上次推荐时间
    public void setFhbTzTime(long spentTime) {
        putLong("fhbtztime_" + getUserid(), spentTime);
    }

    public long getFhbTzTime() {
        return getLong("fhbtztime_" + getUserid(), 0);
    }

    //本地文件版本号
    public void setLoacalFileVersion(String appmode, String version) {
        putString("fhl_ver_" + appmode, version);
    }

    public String getLoacalFileVersion(String appmode) {
        return getString("fhl_ver_" + appmode, "");
    }

    //是否要搜索新诗题
    public void setIsCheckNewGuShi(boolean isCheck) {
        putBoolean("is_check_new_gushi", isCheck);
    }

    public boolean getIsCheckNewGuShi() {
        return getBoolean("is_check_new_gushi", false);
    }

    //游戏是否解锁
    public void setUnLock(String appmode, boolean isUnlock) {
        // Unlike the counters, this key puts "_" before the user id, so appmode "pk" and user "42"
        // give "game_unlock_pk_42".
        putBoolean("game_unlock_" + appmode + "_" + getUserid(), isUnlock);
    }

    public boolean getUnLock(String appmode) {
        return getBoolean("game_unlock_" + appmode + "_" + getUserid(), false);
    }

    //音效状态
    public void setYinXiaoStatus(boolean status) {
        putBoolean("yinxiao_status", status);
    }

    public boolean getYinXiaoStatus() {
        // Defaults to true, so the sound effect counts as on until it is first set.
        return getBoolean("yinxiao_status", true);
    }


    //当前飞花卡面
    public void setCardXh(String appmode, int cardXh) {
        // A VIP's choice is kept under its own key: appmode "a" and user "7" give
        // "cardxh_a7_isvip", while others use "cardxh_a7". The VIP key ends in "_isvip" rather
        // than the user id, so clearData's isUserKey pass does not remove it.
        boolean isVip = UserAccountUtil.canUseVip(mContext);
        putInt("cardxh_" + appmode + getUserid() + (isVip ? "_isvip" : ""), cardXh);
    }

    public int getCardXh(String appmode) {
        boolean isVip = UserAccountUtil.canUseVip(mContext);
        int cardId = getInt("cardxh_" + appmode + getUserid() + (isVip ? "_isvip" : ""), 0);
        // A VIP with 0 stored under the VIP key falls back to the card stored under the plain key.
        // Here 0 serves as both the default and the "not set" marker.
        if (isVip && cardId == 0) {
            cardId = getInt("cardxh_" + appmode + getUserid(), 0);
        }
        return cardId;
    }

    //上次闯关记录
    public void setSjjlBest(int sjjlBest) {
        putInt("sjjl_best_" + getUserid(), sjjlBest);
    }

    public int getSjjlBest() {
        return getInt("sjjl_best_" + getUserid(), 0);
    }

    //某游戏模式的剩余体力
    public void setRemainingTiLiCnt(String appmode, int ling) {
        putInt("remaining_tili_cnt_" + appmode + getUserid(), ling);
    }

    public int getRemainingTiLiCnt(String appmode) {
        return getInt("remaining_tili_cnt_" + appmode + getUserid(), 0);
    }


    //某游戏模式的新人剩余体力
    public void setRemainingNewPersonTiLiCnt(String appmode, int ling) {
        putInt("remaining_new_person_tili_cnt_" + appmode + getUserid(), ling);
    }

    /**
     * Unlike the other counters, the caller supplies the value returned when nothing is stored for
     * this mode and user.
     */
    public int getRemainingNewPersonTiLiCnt(String appmode, int defaultCnt) {
        return getInt("remaining_new_person_tili_cnt_" + appmode + getUserid(), defaultCnt);
    }

    /**
     * Resets local user state. The two flags are committed first, prefixed values are then reset,
     * and last every key of the current user (isUserKey) is removed in one commit.
     */
    public void clearData() {
        setIsWxLogin(false);
        setIsVip(false);

        Map allvalue = mSharedPreferences.getAll();
        Set set = allvalue.keySet();

        for (Object o : set) {
            String key = (String) o;
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            // setSjjlBest, setMaxCollectionVolumeByUser and setFhbTzTime write the current user's
            // key whichever key matched, so these three reset only that user's entry. The other
            // prefixes reset the matched key itself, whichever user it belongs to.
            if (key.contains("sjjl_best_")) {
                setSjjlBest(0);
            }
            if (key.contains("max_volume_cnt")) {
                setMaxCollectionVolumeByUser(0);
            }
            // Each put here commits at once, so every matching key costs its own disk write.
            if (key.contains("spenttilitime_")) {
                putLong(key, 0);
            }
            if (key.contains("spend_tili_cnt_")) {
                putInt(key, 0);
            }

            if (key.contains("spend_new_person_tili_cnt_")) {
                putInt(key, 0);
            }
            if (key.contains("fhbtztime_")) {
                setFhbTzTime(0);
            }
            if (key.contains("game_unlock_")) {
                putBoolean(key, false);
            }
        }

        // Second pass over the same key set. The current user's keys, including those just reset
        // to zero, are queued for removal on the shared editor. Other users' keys reset in the
        // first pass are kept with their zero values.
        for (Object o : set) {
            String key = (String) o;
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            if (isUserKey(key)) {
                mEditor.remove(key);
            }
        }
        // One commit applies all the queued removes together.
        mEditor.commit();

    }


}
