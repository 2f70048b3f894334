/*
 * Result callback for a version check, with success and failure.
 */
package com.lz.localgamefhl.interfac;

public interface IOnGuShiCheckNewVersion {
    void newVerisonSuccess();
    void newVerisonFailed();
}
