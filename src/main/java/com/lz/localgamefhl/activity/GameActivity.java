/*
 * Declares an empty activity subclass of BaseActivity with no members.
 */
package com.lz.localgamefhl.activity;

public class GameActivity extends BaseActivity {
}
