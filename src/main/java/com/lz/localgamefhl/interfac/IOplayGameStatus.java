/*
 * Game events: win, grid click, and failure with a message.
 */
package com.lz.localgamefhl.interfac;

public interface IOplayGameStatus {
    void onGameSuccess();

    void onGridClick();

    void onGameFailed(String failedMsg);
}
