/*
 * Runs under Robolectric and drives AccountManager and SharedPreferencesUtil on the same
 * application context, so values written through one class are read back through the other; the
 * first test checks the VIP gate, the second checks that clearing stays within the signed-in
 * user's keys.
 */
package com.lz.localgamefhl.utils;

import static org.junit.Assert.assertEquals;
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
        // The VIP flag alone must not unlock VIP features.
        assertFalse(am.canUseVip());
        sp.setIsWxLogin(true);
        assertTrue(am.canUseVip());
        sp.setIsVip(false);
        // WeChat login without the VIP flag must not unlock them either.
        assertFalse(am.canUseVip());
    }

    /**
     * Both clearData remove the current user's keys alone: none while no user id is stored, and
     * not those of user 112 while user 12 is signed in.
     */
    @Test
    public void clearDataRemovesOnlyTheCurrentUsersKeys() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context);
        AccountManager am = AccountManager.getInstance(context);
        sp.setAppName("飞花令");
        sp.setUserid("");
        am.clearData();
        sp.clearData();
        // The app name belongs to no user, so it must outlive both clears.
        assertEquals("飞花令", sp.getAppName());

        sp.setUserid("112");
        am.putInt("key_use_tili_cnt_cg", 3);
        sp.setRemainingTiLiCnt("tl_pk", 4);
        sp.setUserid("12");
        am.putInt("key_use_tili_cnt_cg", 1);
        am.clearData();
        sp.clearData();
        // User 12's counter is gone and reads as the default.
        assertEquals(0, am.getInt("key_use_tili_cnt_cg", 0));
        sp.setUserid("112");
        // User 112's values, one written through each class, must have survived the clear.
        assertEquals(3, am.getInt("key_use_tili_cnt_cg", 0));
        assertEquals(4, sp.getRemainingTiLiCnt("tl_pk"));
    }
}
