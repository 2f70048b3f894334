/*
 * Generic button callback taking any number of tag objects.
 */
package com.lz.localgamefhl.interfac;

public interface IOnBtnClick {
    void onClick(Object... tags);
}
