package com.lz.localgamefhl;

import static org.junit.Assert.assertTrue;

import com.lz.localgamefhl.activity.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): the stand-in game server on 127.0.0.1, HttpUtil pointed at it, and the
 * launcher started as a phone would start it; consent is given as a user gives it, and the screen's
 * text is printed. StartAppPng also saves a picture of it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        IndexActivity activity = Phone.launch(true).get();
        String text = Phone.text(activity);
        System.out.println("---- 飞花令, server " + Phone.server().getBaseUrl() + " ----");
        System.out.println(text);
        assertTrue("the main screen did not come up:\n" + text,
                text.contains("首页") && text.contains("飞花榜") && text.contains("令牌库") && text.contains("我的"));
        picture(activity);
    }

    protected void picture(IndexActivity activity) throws Exception {
    }
}
