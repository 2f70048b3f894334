/*
 * Success callback that carries an int position.
 */
package com.lz.localgamefhl.interfac;

public interface IUnlockSuccess {
    void onSuccess(int position);
}
