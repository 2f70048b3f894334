/*
 * Game screen events: win, cell tap, failure with message, next level.
 */
package com.lz.localgamefhl.interfac;

public interface IOnChuangGuanViewStatus {
    void onGameSuccess();

    void onGridClick();

    void onGameFailed(String failedMsg);

    void onNextLevel();
}
