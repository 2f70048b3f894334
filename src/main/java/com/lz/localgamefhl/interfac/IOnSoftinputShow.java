/*
 * Single callback for when the soft input is shown.
 */
package com.lz.localgamefhl.interfac;

public interface IOnSoftinputShow {
    void onShow();
}
