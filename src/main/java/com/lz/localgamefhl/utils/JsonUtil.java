/*
 * Parses JSON text into org.json objects and reads typed values from a JSONObject without
 * throwing. Each failure path, whether a null object, an empty key, a missing key or a value of
 * the wrong type, ends in the caller's default or in null, so callers check the result instead of
 * catching exceptions.
 */
package com.lz.localgamefhl.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonUtil {
    /**
     * 用于把Jsonstring转化为Jsonobject
     *
     */
    public static JSONObject JsonStringFormat(String jsonStr) {
        // nextValue reads only the first value, so a top-level array, string or number such as
        // "[1]" gives null, and so does malformed text.
        JSONTokener jsonTokener = new JSONTokener(jsonStr);
        JSONObject jsonObject = null;
        try {
            Object value = jsonTokener.nextValue();
            if (value instanceof JSONObject) {
                jsonObject = (JSONObject) value;
            }
        } catch (JSONException e) {
            return jsonObject;
        }
        return jsonObject;
    }

    /**
     * 用于把jsonArray转化为jsonList
     *
     */
    public static JSONArray JsonListFormat(String jsonArrayStr) {
        JSONArray jsonObjects = null;
        try {
            // Returns null when the text is not a JSON array, for example "{}"; the error is only
            // logged.
            jsonObjects = new JSONArray(jsonArrayStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObjects;
    }
    /**
     * 获取jsonobject中的值，取不到时返回默认值
     */
    
    public static int getIntInJson(JSONObject jsonObject, String keyName, int defaultValue) {
        // org.json coerces a numeric string, so "12" stored under the key returns 12, while "abc"
        // falls back to the default.
        if (jsonObject == null || TextUtils.isEmpty(keyName)){
            return defaultValue;
        }
        if (jsonObject.has(keyName)){
            try {
                return jsonObject.getInt(keyName);
            } catch (Exception e) {

                return defaultValue;
            }
        }else {
            return defaultValue;
        }
    }
    /**
     * getBoolean also accepts the strings "true" and "false"; a value it cannot convert returns
     * the default.
     */
    public static boolean getBooleanInJson(JSONObject jsonObject, String keyName, boolean defaultValue) {
        if (jsonObject == null || TextUtils.isEmpty(keyName)){
            return defaultValue;
        }
        if (jsonObject.has(keyName)){
            try {
                return jsonObject.getBoolean(keyName);
            } catch (Exception e) {
                return defaultValue;
            }
        }else {
            return defaultValue;
        }
    }
    /**
     * getString turns a non-string value into text, so a stored 5 comes back as "5" rather than
     * the default.
     */
    public static String getStringInJson(JSONObject jsonObject, String keyName, String defaultValue) {
        if (jsonObject == null || TextUtils.isEmpty(keyName)){
            return defaultValue;
        }
        if (jsonObject.has(keyName)){
            try {
                return jsonObject.getString(keyName);
            } catch (Exception e) {
                return defaultValue;
            }
        }else {
            return defaultValue;
        }
    }
    /**
     * Returns null instead of a default when the key is missing or its value is not an array.
     */
    public static JSONArray getJSONArrayInJson(JSONObject jsonObject, String keyName) {
        if (jsonObject == null || TextUtils.isEmpty(keyName)){
            return null;
        }
        if (jsonObject.has(keyName)){
            try {
                return jsonObject.getJSONArray(keyName);
            } catch (Exception e) {
                return null;
            }
        }else {
            return null;
        }
    }
    /**
     * Returns null when the key is missing or its value is not an object.
     */
    public static JSONObject getJsonInJson(JSONObject jsonObject, String keyName) {
        if (jsonObject == null || TextUtils.isEmpty(keyName)){
            return null;
        }
        if (jsonObject.has(keyName)){
            try {
                return jsonObject.getJSONObject(keyName);
            } catch (Exception e) {
                return null;
            }
        }else {
            return null;
        }
    }
}
