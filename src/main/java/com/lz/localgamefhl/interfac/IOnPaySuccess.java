/*
 * Single payment-success callback, stored and handed out by CzVipManager.
 */
package com.lz.localgamefhl.interfac;

public interface IOnPaySuccess {
    void onSuccess();
}
