/*
 * Wraps one FileDownloader task. startDownLoadFile creates the task for url and savePath, tags it
 * if a tag is given, attaches a listener and starts it at once. The listener forwards progress,
 * completion, pause and error to the FileDownLoaderCallBack and drops pending and warn events.
 * With a null callback every event is a no-op, but the download still runs.
 */
package com.lz.localgamefhl.utils.FileDownLoad;

import android.text.TextUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * 文件下载
 * FileDownloader is set up in MyApplication; its listener, and so the callback here, runs on
 * the main thread.
 */
public class FileDownLoadUtil {

    /**
     * 下载文件到savePath，tag不为空时设为下载任务的tag
     */
    public static void startDownLoadFile(String url, String savePath, String tag, final FileDownLoaderCallBack callBack) {
        BaseDownloadTask task = FileDownloader.getImpl().create(url).setPath(savePath);
        // A null or empty tag leaves the task untagged, so the tag is optional.
        if (!TextUtils.isEmpty(tag)) {
            task.setTag(tag);
        }
        task.setListener(new FileDownloadListener() {
            // pending and warn are not forwarded, so callers get no event before the first
            // progress report or when the library warns.
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (callBack != null) {
                    callBack.downLoadProgress(task, soFarBytes, totalBytes);
                }
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                if (callBack != null) {
                    callBack.downLoadComplated(task);
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (callBack != null) {
                    callBack.downLoadPause(task, soFarBytes, totalBytes);
                }
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                if (callBack != null) {
                    callBack.downLoadError(task, e);
                }
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }
        }).start();
    }

    /**
     * Each callback carries the task itself, so a caller can read its tag or path to tell several
     * downloads apart.
     */
    public interface FileDownLoaderCallBack {
        void downLoadComplated(BaseDownloadTask downloader);

        void downLoadError(BaseDownloadTask downloader, Throwable e);

        void downLoadPause(BaseDownloadTask downloader, int soFarBytes, int totalBytes);

        void downLoadProgress(BaseDownloadTask downloader, int soFarBytes, int totalBytes);
    }
}
