// Stand-in for com.lz.lzadutis.utils.AdUtils.AdPlayUtil of the maker's ad SDK (lzadutis), which no
// registry serves. Written from the app's calls only. No ads are shown: each request reports, on
// the main thread, that the ad was shown and played to the end.
package com.lz.lzadutis.utils.AdUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;

public class AdPlayUtil {
    private static AdPlayUtil mInstance;

    private AdPlayUtil() {
    }

    public static AdPlayUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AdPlayUtil();
        }
        return mInstance;
    }

    /**
     * 激励视频
     */
    public void playJlAd(Activity activity, AdPlayStatus adPlayStatus) {
        reportPlayed("jl", adPlayStatus);
    }

    /**
     * 开屏广告; the container is left empty.
     */
    public void playKpAd(Activity activity, ViewGroup container, int width, int height, AdPlayStatus adPlayStatus) {
        reportPlayed("kp", adPlayStatus);
    }

    private void reportPlayed(final String type, final AdPlayStatus adPlayStatus) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adPlayStatus.playShow(new AdShowBean());
                adPlayStatus.playSuccess(new AdSuccessBean("", type, 0));
            }
        });
    }

    public interface AdPlayStatus {
        void playSuccess(AdSuccessBean adSuccessBean);

        void playFailed(AdErrorBean adErrorBean);

        void playShow(AdShowBean adShowBean);
    }
}
