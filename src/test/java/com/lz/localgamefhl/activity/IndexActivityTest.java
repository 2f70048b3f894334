/*
 * Drives IndexActivity under Robolectric against an in-process HTTP server reached through
 * Phone.server(), whose JSON data and user store the tests read and change by reflection. Tests
 * edit the server's live "app_config" or "version" objects before launching, then poll with
 * Phone.waitFor for asynchronous results such as built fragments, stored preferences, files or
 * reported ad plays. saveServerData deep-copies both objects before every test and
 * restoreServerData writes them back afterwards, so one test's edits never reach the next. The
 * fhl.server property is reset afterwards too, since one test points it at a closed port.
 */
package com.lz.localgamefhl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.lz.localgamefhl.Phone;
import com.lz.localgamefhl.R;
import com.lz.localgamefhl.utils.ApkFile;
import com.lz.localgamefhl.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamefhl.view.AgreeXieYiFloatView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Consent, start-up, splash ads, activation prompt and update check, from the
 * launcher on the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

    /**
     * Snapshots of the live objects, taken per test; being copies, they are unaffected by the
     * addProperty calls the tests make.
     */
    private JsonObject savedConfig;
    private JsonObject savedVersion;

    @Before
    public void saveServerData() throws Exception {
        // deepCopy is required because serverData returns the very object the server answers from,
        // not a copy.
        savedConfig = serverData("app_config").deepCopy();
        savedVersion = serverData("version").deepCopy();
    }

    @After
    public void restoreServerData() throws Exception {
        // Empties and refills the live object instead of swapping the reference, because the
        // server keeps holding that same object.
        restore(serverData("app_config"), savedConfig);
        restore(serverData("version"), savedVersion);
        // Undoes failedLoginShowsToastAndNoTabs, which sets this property to a loopback port where
        // nothing listens.
        System.setProperty("fhl.server", Phone.server().getBaseUrl());
    }

    /** Consent agreed, then start-up: the tick is asked for, consent is kept, then config, account, scenes, poems and tabs. */
    @Test
    public void consentThenStartUp() throws Exception {
        Phone.reset();
        ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class).setup();
        Phone.idle(100);
        IndexActivity activity = controller.get();
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(activity);

        // Tapping agree without the checkbox ticked opens AgreeXieYiFloatView instead of storing
        // consent, which is why getHasShowysxy is still false here.
        Phone.tap(activity, R.id.fl_agree);
        AgreeXieYiFloatView agreeFloat = Phone.find(activity, AgreeXieYiFloatView.class);
        assertNotNull("agreeing without the tick asks for it", agreeFloat);
        assertTrue(Phone.text(agreeFloat), Phone.text(agreeFloat).contains("我已阅读并同意《隐私政策》"));
        assertFalse(sp.getHasShowysxy());
        Phone.later(600);
        Phone.tap(agreeFloat.findViewById(R.id.tv_agree));
        // tabsBuilt is true only once login has succeeded, so this wait covers the whole start-up
        // chain before consent and the account are checked.
        Phone.waitFor("the four tabs", () -> tabsBuilt(activity));
        assertTrue(sp.getHasShowysxy());
        assertNull(activity.findViewById(R.id.fl_agree));

        // The id kept in preferences must name an account the server created; serverUser looks it
        // up through the server's private byId method.
        String userid = sp.getUserid();
        assertNotNull("UserReg made an account on the server", serverUser(userid));
        Phone.waitFor("the scene config", () -> activity.getCurrentScene("tl_pk") != null);
        // The corpus file and its stored version "1" are awaited separately, as each can arrive
        // after the other.
        Phone.waitFor("the poem corpus", () -> new File(activity.getFilesDir(), "gushi_file").length() > 0);
        Phone.waitFor("its version", () -> "1".equals(sp.getLoacalFileVersion("gushi_file")));
        String text = Phone.text(activity);
        assertTrue(text, text.contains("首页") && text.contains("飞花榜") && text.contains("我的"));
        // The server's default version data names the running version;
        // updateDialogDownloadAndIgnore raises newversion to make the dialog appear.
        assertNull("the server names this version: no update dialog", ShadowDialog.getLatestDialog());

        // the next start: no consent again, AutoLogin keeps the account
        controller.pause().stop().destroy();
        // A new activity over the same preferences: consent is already stored, so fl_agree is
        // absent and the stored userid stays the same.
        IndexActivity again = Robolectric.buildActivity(IndexActivity.class).setup().get();
        Phone.waitFor("the four tabs again", () -> tabsBuilt(again));
        assertNull(again.findViewById(R.id.fl_agree));
        assertEquals(userid, sp.getUserid());
    }

    /** Consent refused: two dialogs, and refusing the second exits through AppManager.appExit. */
    @Test
    public void refusingTwiceExitsTheApp() {
        Phone.reset();
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        Phone.idle(100);

        // tv_noagree is tapped three times: on the activity, then on each dialog, whose refuse
        // button carries the same id.
        Phone.tap(activity, R.id.tv_noagree);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(Phone.text(first.getWindow().getDecorView()).contains("温馨提示"));
        Phone.tap(first.findViewById(R.id.tv_noagree));
        Dialog second = ShadowDialog.getLatestDialog();
        String text = Phone.text(second.getWindow().getDecorView());
        assertTrue(text, text.contains("亲，要不再想想") && text.contains("退出应用"));
        Phone.tap(second.findViewById(R.id.tv_noagree));

        assertTrue(activity.isFinishing());
        // Exit is checked two ways: the activity is finishing and Robolectric recorded a kill of
        // this process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(SharedPreferencesUtil.getInstance(activity).getHasShowysxy());
    }

    /** Start-up error path: the login request fails, the code's toast shows and no tabs are built. */
    @Test
    public void failedLoginShowsToastAndNoTabs() {
        Phone.server();
        // Nothing listens on port 1 of the loopback address, so the login request fails and the
        // network toast is expected.
        System.setProperty("fhl.server", "http://127.0.0.1:1");
        IndexActivity activity = Phone.launch(true).get();
        Phone.waitFor("the toast", () -> "请检查当前网络!".equals(ShadowToast.getTextOfLatestToast()));
        // Extra idle time lets late callbacks run, so the empty-fragment check cannot pass merely
        // by being early.
        Phone.idle(300);
        assertFalse(tabsBuilt(activity));
    }

    /** The cold-start splash goes after the ad; SplashActivity only after kp_cd_sec in the background. */
    @Test
    public void splashAdAtStartAndAfterBackground() throws Exception {
        // Set on the live config before launch so start-up reads them; with kp_cd_sec 2, a break
        // of 800 ms (under 2 s) shows no splash and one of 2100 ms (over 2 s) does.
        serverData("app_config").addProperty("kp_plat_cfg", "[{\"plat\":\"lz\",\"cnt\":1}]");
        serverData("app_config").addProperty("kp_cd_sec", 2);
        ActivityController<IndexActivity> controller = Phone.launch(true);
        IndexActivity activity = controller.get();
        // kp1 is reported before any account exists, which is why ads() gathers plays from every
        // user.
        Phone.waitFor("kp1 reported", () -> ads().contains("kp1"));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_splashad).getVisibility());

        // back within the cooldown: no splash
        controller.pause().stop();
        Phone.later(800);
        controller.restart().resume();
        Phone.idle(100);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // away longer than kp_cd_sec
        controller.pause().stop();
        // Both calls move past the 2-second kp_cd_sec, so the restart below counts as a long
        // absence.
        Phone.later(2100);
        Phone.idle(2100);
        controller.restart();
        // Phone.next builds the SplashActivity whose start the restart requested.
        ActivityController<SplashActivity> splash = Phone.next(activity, SplashActivity.class);
        Phone.later(1000);
        assertTrue(splash.get().isFinishing());
        Phone.waitFor("kp2 reported", () -> ads().contains("kp2"));

        // a VIP (set by the test) sees no splash however long it was away
        splash.pause().stop().destroy();
        // Resuming and stopping again begins a fresh background period for the VIP case.
        controller.resume().pause().stop();
        Phone.later(2100);
        Phone.idle(2100);
        // Both flags are set by the test; with them set, a 2100 ms absence still starts no
        // SplashActivity.
        SharedPreferencesUtil.getInstance(activity).setIsWxLogin(true);
        SharedPreferencesUtil.getInstance(activity).setIsVip(true);
        controller.restart();
        Phone.idle(100);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Channel 1 and force_active "1": the prompt shows once, a tap stores it and plays the ad. */
    @Test
    public void activationPromptOnce() throws Exception {
        // Set before launch, because the prompt is decided during start-up.
        serverData("app_config").addProperty("force_active", "1");
        ActivityController<IndexActivity> controller = Phone.launch(true);
        IndexActivity activity = controller.get();
        assertTrue(activity.findViewById(R.id.fl_jihuo).isShown());
        Phone.tap(activity, R.id.iv_jihuo);
        assertEquals(View.GONE, activity.findViewById(R.id.fl_jihuo).getVisibility());
        // The stored status is what keeps fl_jihuo hidden on the next start below.
        assertTrue(SharedPreferencesUtil.getInstance(activity).getJiHuoStatus());
        Phone.waitFor("jh reported", () -> ads().contains("jh"));

        controller.pause().stop().destroy();
        IndexActivity again = Robolectric.buildActivity(IndexActivity.class).setup().get();
        Phone.waitFor("the four tabs", () -> tabsBuilt(again));
        assertFalse(again.findViewById(R.id.fl_jihuo).isShown());
    }

    /** A newer version shows the dialog; the download installs the file; 忽略 keeps it away. */
    @Test
    public void updateDialogDownloadAndIgnore() throws Exception {
        JsonObject version = serverData("version");
        // 1.0.1 differs from the version the server named by default, and updateurl points back at
        // the same server so the APK download stays in-process.
        version.addProperty("newversion", "1.0.1");
        version.addProperty("forceupdate", "1");
        version.addProperty("downloadtype", "0");
        version.addProperty("updateurl", Phone.server().getBaseUrl() + "/download/fhl.apk");
        Phone.reset();
        // Must run before launch so the download library's bindService calls get a binder instead
        // of needing a second process.
        bindFileDownloadService();
        IndexActivity activity = Phone.launch(true).get();
        Phone.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Phone.text(dialog.getWindow().getDecorView()).contains("修复已知问题"));

        Phone.tap(dialog.findViewById(R.id.fl_verison_startupdate));
        // The install intent appears only after the download completes, so this waits for the
        // whole transfer.
        Phone.waitFor("the installer", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Exactly one non-empty file whose name ends in "1.0.1.apk" is expected in the download
        // directory.
        File[] apks = new File(ApkFile.getDownLoadPath(activity, "")).listFiles((dir, name) -> name.endsWith("1.0.1.apk"));
        assertTrue(apks.length == 1 && apks[0].length() > 0);

        Phone.later(600);
        Phone.tap(dialog.findViewById(R.id.tv_verison_ignore));
        assertFalse(dialog.isShowing());
        // Ignoring records 1.0.1 as the skipped version in preferences.
        assertEquals("1.0.1", SharedPreferencesUtil.getInstance(activity).getNewVerison());
        // The shown-dialog count is taken before switching to the mine tab; if it grew, the
        // ignored version's dialog would have reopened.
        int shown = ShadowDialog.getShownDialogs().size();
        Phone.tap(activity, R.id.rl_menu_mine);
        Phone.idle(500);
        assertEquals("the ignored version does not come back", shown, ShadowDialog.getShownDialogs().size());
    }

    /** The download service runs in this process: bindService hands out its binder, as the host would. */
    private static void bindFileDownloadService() {
        // Robolectric runs FileDownloadService.SeparateProcessService in this process; its onBind
        // binder is registered so any bindService for that component receives it.
        Application app = RuntimeEnvironment.getApplication();
        FileDownloadService.SeparateProcessService service =
                Robolectric.setupService(FileDownloadService.SeparateProcessService.class);
        IBinder binder = service.onBind(new Intent(app, FileDownloadService.SeparateProcessService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), binder);
    }

    /** The tab bar is built (with its fragments) only after the login request succeeds. */
    private static boolean tabsBuilt(IndexActivity activity) {
        // The fragment list is empty until login succeeds and the tabs are added.
        return !activity.getSupportFragmentManager().getFragments().isEmpty();
    }

    // the stand-in server's data and state, read and set in the tests alone

    private static JsonObject serverData(String name) throws Exception {
        // Three reflective field reads: server, then its "data" field, then "raw", then the named
        // entry, cast to JsonObject.
        return (JsonObject) Phone.field(Phone.field(Phone.field(Phone.server(), "data"), "raw"), name);
    }

    private static void restore(JsonObject target, JsonObject saved) {
        // Keys are copied to an array first; removing while iterating the live keySet would throw
        // ConcurrentModificationException.
        for (String key : target.keySet().toArray(new String[0])) {
            target.remove(key);
        }
        for (Map.Entry<String, JsonElement> e : saved.entrySet()) {
            // The snapshot's elements are added as they are, since saveServerData takes a fresh
            // copy before each test.
            target.add(e.getKey(), e.getValue());
        }
    }

    private static Object serverUser(String userid) throws Exception {
        // Calls the private byId(String) on the server's user store; consentThenStartUp only
        // checks that the result is non-null.
        Object users = Phone.field(Phone.server(), "users");
        Method byId = users.getClass().getDeclaredMethod("byId", String.class);
        byId.setAccessible(true);
        return byId.invoke(users, userid);
    }

    /** The ad plays reported to the server, by any user (kp1 goes out before the account exists). */
    @SuppressWarnings("unchecked")
    private static List<String> ads() {
        try {
            List<String> all = new ArrayList<>();
            // Copies every user's "ads" list while holding the server object's monitor, so code
            // that locks the same object cannot run in between.
            synchronized (Phone.server()) {
                for (Object user : ((Map<String, Object>) Phone.field(Phone.field(Phone.server(), "users"), "byId")).values()) {
                    all.addAll((List<String>) Phone.field(user, "ads"));
                }
            }
            return all;
        } catch (Exception e) {
            // Reflection failures become AssertionError, so ads() declares no checked exception
            // and can be called inside waitFor lambdas.
            throw new AssertionError(e);
        }
    }
}
