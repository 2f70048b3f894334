/*
 * Reports the three stages of a file transfer to a listener.
 */
package com.lz.localgamefhl.interfac;

public interface FileActionStatus {

    /**上传或下载成功回调*/
    void onSuccess(String content);

    /**上传或下载出错回调*/
    void onError();

    /**正在上传或者下载中回调*/
    void isAction();
}
