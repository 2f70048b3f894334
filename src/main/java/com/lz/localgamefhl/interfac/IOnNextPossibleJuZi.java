/*
 * Delivers a list of strings, an error signal, and a finishing call.
 */
package com.lz.localgamefhl.interfac;

import java.util.List;

public interface IOnNextPossibleJuZi {
    void nextAllJuZi(List<String> alljuzislist);
    void onError();
    void onFinally();
}
