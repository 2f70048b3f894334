package com.lz.localgamefhl.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lz.localgamefhl.utils.CacheUtis.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

    @Test
    public void vipNeedsBothWeChatLoginAndVip() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context);
        AccountManager am = AccountManager.getInstance(context);
        sp.setIsVip(true);
        assertFalse(am.canUseVip());
        sp.setIsWxLogin(true);
        assertTrue(am.canUseVip());
        sp.setIsVip(false);
        assertFalse(am.canUseVip());
    }
}
