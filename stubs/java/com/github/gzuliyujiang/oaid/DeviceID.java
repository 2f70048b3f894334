// Stand-in for com.github.gzuliyujiang.oaid.DeviceID of Android_CN_OAID (gzu-liyujiang), which no
// registry serves. No OAID can be had here: the getter is told so once, on the main looper.
package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class DeviceID {

    private DeviceID() {
    }

    public static void getOAID(Context context, final IGetter getter) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                getter.onOAIDGetError(new UnsupportedOperationException("OAID is not supported"));
            }
        });
    }
}
