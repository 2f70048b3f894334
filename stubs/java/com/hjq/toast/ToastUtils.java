// Stand-in for com.hjq.toast.ToastUtils of the ToastUtils library (getActivity), which no registry
// serves. Only the members the app calls. Toasts are plain android.widget.Toast.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {

    private static Application sApplication;

    private ToastUtils() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    /**
     * The style is not drawn: every toast is the system's own.
     */
    public static void setStyle(Object style) {
    }

    /**
     * May be called from any thread; the toast is shown on the main looper.
     */
    public static void show(final CharSequence text) {
        if (sApplication == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(sApplication, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
