package com.lz.localgamefhl.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lz.localgamefhl.utils.CacheUtis.SharedPreferencesUtil;

import java.util.Map;
import java.util.Set;

/**
 * Singleton over SharedPreferencesUtil. Most values are stored per user, with the current userid
 * appended to the key.
 */
public class AccountManager {

    private AccountManager(Context context){
        this.context =  context;
    }

    private Context context;
    private static AccountManager instance  ;

    /**
     * Only the context from the first call is kept. Later calls reuse it whatever context they
     * pass.
     */
    public static AccountManager getInstance(Context context){
        if(instance==null){
            instance = new AccountManager(context);
        }
        if(mSharedPreferencesUtilInstance==null){
            mSharedPreferencesUtilInstance = SharedPreferencesUtil.getInstance(context);
        }
        return instance;
    }

    private static SharedPreferencesUtil mSharedPreferencesUtilInstance;


    /**
     * 判断是否能使用vip功能
     * @return
     */
    public boolean canUseVip(){
        // VIP features need both the WeChat login flag and the VIP flag to be true.
        return SharedPreferencesUtil.getInstance(
                context).getIsWxLogin()&&
                SharedPreferencesUtil.getInstance(context).getIsVip();
    }

    /**
     * 获取userid
     * @return
     */
    public String getUserid(){
        return mSharedPreferencesUtilInstance.getUserid();
    }

    /**
     * 保存String类型的键值对，实际的键为key+userid
     * @param key
     * @param value
     * @return
     */
    public boolean putString(String key,String value){
        // Example: key "score" for userid "123" is stored as "score123", so each user sees only
        // their own value.
        return mSharedPreferencesUtilInstance.putString(key+getUserid(),value);
    }

    /**
     * 保存int类型的键值对，实际的键为key+userid
     * @param key
     * @param value
     * @return
     */
    public boolean putInt(String key,int value){
        return mSharedPreferencesUtilInstance.putInt(key+getUserid(),value);
    }

    /**
     * 保存long类型的键值对，实际的键为key+userid
     * @param key
     * @param value
     * @return
     */
    public boolean putLong(String key,long value){
        return mSharedPreferencesUtilInstance.putLong(key+getUserid(),value);
    }

    /**
     * 保存float类型的键值对，实际的键为key+userid
     * @param key
     * @param value
     * @return
     */
    public boolean putFloat(String key,float value){
        return mSharedPreferencesUtilInstance.putFloat(key+getUserid(),value);
    }

    /**
     * 保存boolean类型的键值对，实际的键为key+userid
     * @param key
     * @param value
     * @return
     */
    public boolean putBoolean(String key,boolean value){
        return mSharedPreferencesUtilInstance.putBoolean(key+getUserid(),value);
    }

    /**
     * 获取string类型的键值对，实际的键为key+userid
     * @param key
     * @param defValue
     * @return
     */
    public String getString(String key,String defValue){
        return mSharedPreferencesUtilInstance.getString(key+getUserid(),defValue);
    }

    /**
     * 获取int类型的键值对，实际的键为key+userid
     * @param key
     * @param defValue
     * @return
     */
    public int getInt(String key,int defValue){
        return mSharedPreferencesUtilInstance.getInt(key+getUserid(),defValue);
    }

    /**
     * 获取long类型的键值对，实际的键为key+userid
     * @param key
     * @param defValue
     * @return
     */
    public long getLong(String key,long defValue){
        return mSharedPreferencesUtilInstance.getLong(key+getUserid(),defValue);
    }

    /**
     * 获取float类型的键值对，实际的键为key+userid
     * @param key
     * @param defValue
     * @return
     */
    public float getFloat(String key,float defValue){
        return mSharedPreferencesUtilInstance.getFloat(key+getUserid(),defValue);
    }

    /**
     * 获取boolean类型的键值对，实际的键为key+userid
     * @param key
     * @param defValue
     * @return
     */
    public boolean getBoolean(String key,boolean defValue){
        return mSharedPreferencesUtilInstance.getBoolean(key+getUserid(),defValue);
    }

    /**
     * 清除账号信息
     */
    public void clearData(){
        // Resets the login and VIP flags first, then drops every key of the current user.
        mSharedPreferencesUtilInstance.setIsWxLogin(false);
        mSharedPreferencesUtilInstance.setIsVip(false);

        SharedPreferences.Editor editor = SharedPreferencesUtil.getmSharedPreferences().edit();
        Map<String, ?> allMap = SharedPreferencesUtil.getmSharedPreferences().getAll();
        Set<String> keySet = allMap.keySet();
        for (String key : keySet) {
            if(TextUtils.isEmpty(key)){
                continue;
            }
            // Any key of the current user is removed, including keys not written through this
            // class.
            if(mSharedPreferencesUtilInstance.isUserKey(key)){
                editor.remove(key);
            }
        }
        // commit writes synchronously and applies all removals in one edit.
        editor.commit();
    }
}
