/*
 * Parameterless callback signalling that an operation succeeded.
 */
package com.lz.localgamefhl.interfac;

public interface ISuccess {
    void success();
}
