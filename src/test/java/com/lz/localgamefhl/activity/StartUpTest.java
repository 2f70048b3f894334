package com.lz.localgamefhl.activity;

import static org.junit.Assert.assertTrue;

import com.lz.localgamefhl.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Test
    public void consentThenFourTabs() {
        IndexActivity activity = Phone.launch(true).get();
        String text = Phone.text(activity);
        System.out.println(text);
        assertTrue(text, text.contains("首页") && text.contains("飞花榜") && text.contains("令牌库") && text.contains("我的"));
    }
}
