/*
 * Receives the account bean produced by a login or bind.
 */
package com.lz.localgamefhl.interfac;

import com.lz.localgamefhl.bean.UserAccountBean;

public interface IOnWxLoginOrBind {
    void onBindOrLoginResult(UserAccountBean accountBean);
}
