package com.lz.localgamefhl.utils.HTTPUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.lz.localgamefhl.utils.ApkFile;
import com.lz.localgamefhl.utils.CacheUtis.SharedPreferencesUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求
 * Every request is a form POST. Both callbacks run on the main thread.
 */
public class HttpUtil {

    private static final String TAG = "HttpUtil";

    /**
     * JVM system property. When set (e.g. http://127.0.0.1:8765) it replaces the scheme, host and
     * port of every URL; the path is kept as written, double slashes included.
     */
    private static final String SERVER_PROPERTY = "fhl.server";

    private static HttpUtil mInstance;
    private OkHttpClient mOkHttpClient;
    private Handler mHandler;

    private HttpUtil() {
        mOkHttpClient = new OkHttpClient();
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static synchronized HttpUtil getInstance() {
        if (mInstance == null) {
            mInstance = new HttpUtil();
        }
        return mInstance;
    }

    /**
     * params may be null and callBack may be null. tag is attached to the request as its tag when
     * not empty. The common params (userid, token, oaid, anzhuoid, version) are added first, so a
     * param of the same name from the caller wins.
     */
    public void postFormRequest(Context context, String url, Map<String, String> params, String tag, final DataCallBack callBack) {
        Map<String, String> allParams = new HashMap<>();
        if (context != null) {
            SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context);
            allParams.put("userid", sp.getUserid());
            allParams.put("token", sp.getToken());
            allParams.put("oaid", sp.getOaid());
            allParams.put("anzhuoid", sp.getAnZhuoid());
            allParams.put("version", ApkFile.getVersionName(context));
        }
        if (params != null) {
            allParams.putAll(params);
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : allParams.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        Request.Builder requestBuilder = new Request.Builder()
                .url(getRequestUrl(url))
                .post(builder.build());
        if (!TextUtils.isEmpty(tag)) {
            requestBuilder.tag(tag);
        }
        mOkHttpClient.newCall(requestBuilder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(call.request(), e, callBack);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliverFailure(call.request(), new IOException("HTTP " + response.code()), callBack);
                        return;
                    }
                    String result = response.body() == null ? "" : response.body().string();
                    deliverSuccess(result, callBack);
                } catch (IOException e) {
                    deliverFailure(call.request(), e, callBack);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliverSuccess(final String result, final DataCallBack callBack) {
        if (callBack == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callBack.requestSuccess(result);
                } catch (Exception e) {
                    // An error in the caller's handling is logged and dropped, not fatal.
                    Log.e(TAG, "requestSuccess failed", e);
                }
            }
        });
    }

    private void deliverFailure(final Request request, final IOException e, final DataCallBack callBack) {
        if (callBack == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.requestFailure(request, e);
            }
        });
    }

    /**
     * With fhl.server unset the URL goes out as written. Otherwise everything before the path is
     * replaced: "https://app.example//miniapp/fhl/fhl.ashx" with http://127.0.0.1:8765 becomes
     * "http://127.0.0.1:8765//miniapp/fhl/fhl.ashx".
     */
    private String getRequestUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server) || url == null) {
            return url;
        }
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        int hostStart = url.indexOf("://");
        hostStart = hostStart < 0 ? 0 : hostStart + 3;
        int pathStart = url.indexOf('/', hostStart);
        if (pathStart < 0) {
            return server;
        }
        return server + url.substring(pathStart);
    }

    public interface DataCallBack {
        void requestSuccess(String result) throws Exception;

        void requestFailure(Request request, IOException e);
    }
}
