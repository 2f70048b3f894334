package com.lz.localgamefhl;

import android.app.Application;

import com.liulishuo.filedownloader.FileDownloader;
import com.lz.localgamefhl.utils.ToastUtils;

/**
 * The ad SDKs are set up by IndexActivity after privacy consent, not here.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Toasts may be shown from any screen, so the toast library is set up first.
        ToastUtils.init(this);
        // 文件下载（版本更新）
        FileDownloader.setup(this);
    }
}
