/*
 * Tests login, profile, VIP status, logout and account deletion end to end against a local HTTP
 * server reached through the fhl.server system property. WeChat is simulated by registering its
 * package with the shadow package manager and by building the SendAuth reply intent that
 * WXEntryActivity receives. QR login works by decoding the on-screen code with ZXing and fetching
 * the decoded URL, as a phone would. Server state is read and changed through reflection on the
 * server's users, and the @After hook puts fhl.server back after a test points it elsewhere.
 */
package com.lz.localgamefhl.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lz.localgamefhl.Phone;
import com.lz.localgamefhl.R;
import com.lz.localgamefhl.activity.AccountActivity;
import com.lz.localgamefhl.activity.CommonWebViewWithoutParams;
import com.lz.localgamefhl.activity.IndexActivity;
import com.lz.localgamefhl.activity.PoemCollectionResultTest;
import com.lz.localgamefhl.activity.WxQrLoginActivity;
import com.lz.localgamefhl.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamefhl.view.AdUnLockFloat;
import com.lz.localgamefhl.view.AgreeXieYiFloatView;
import com.lz.localgamefhl.view.ConfirmLogoutFloat;
import com.lz.localgamefhl.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * WeChat and QR login, profile and VIP status on the Home and Mine headers,
 * logout, and the account page with deletion, from the launcher on the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentMineTest {

    @After
    public void restoreServer() {
        // qrLoginThenLogout points fhl.server at a dead address; if it fails before its own
        // restore, this keeps later tests from inheriting that address.
        System.setProperty("fhl.server", Phone.server().getBaseUrl());
    }

    /** WeChat login, then profile and VIP: agreement float, no WeChat toast, SendAuth, WeChat's reply, both headers, VIP. */
    @Test
    public void weChatLoginShowsProfileAndVipStatus() throws Exception {
        IndexActivity activity = Phone.launch(true).get();
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(activity);
        // Both tab views are captured once, so later waits poll the same views while the test
        // switches tabs.
        View home = page(activity, FragmentIndex.class);
        String homeText = Phone.text(home);
        assertTrue(homeText, homeText.contains("未登录") && homeText.contains("升级VIP"));

        Phone.tap(activity, R.id.rl_menu_mine);
        View mine = page(activity, FragmentMine.class);
        Phone.tap(mine.findViewById(R.id.fl_login_wx));
        AgreeXieYiFloatView agree = Phone.find(activity, AgreeXieYiFloatView.class);
        assertTrue(Phone.text(agree), Phone.text(agree).contains("用户协议和隐私政策"));
        Phone.tap(agree.findViewById(R.id.tv_agree));
        // With WeChat not yet installed, agreeing must end in the missing-WeChat toast and no
        // started activity.
        Phone.idle(100);
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // From here the package manager lists WeChat, so the same tap sends the SendAuth request
        // instead.
        installWeChat();
        Phone.later(600);
        Phone.tap(mine.findViewById(R.id.fl_login_wx));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("SendAuth goes to WeChat", sent);
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        // Rebuilds the request from the intent's extras so its scope and state can be compared
        // with what the reply later echoes.
        SendAuth.Req req = new SendAuth.Req(sent.getExtras());
        assertEquals("snsapi_userinfo", req.scope);
        assertEquals("wechat_sdk_login", req.state);

        // The OK reply with a code goes through WXEntryActivity; the nickname only appears once
        // the app has finished its login with the server.
        weChatReplies(BaseResp.ErrCode.ERR_OK, "wx-code-1");
        Phone.waitFor("the nickname on Mine", () -> Phone.text(mine).contains("微信诗友"));
        assertTrue(sp.getIsWxLogin());
        assertTrue(Phone.text(mine).contains("升级尊享特权"));

        Phone.later(600);
        Phone.tap(activity, R.id.rl_menu_index);
        Phone.waitFor("the nickname on Home", () -> Phone.text(home).contains("微信诗友"));
        assertTrue(Phone.text(home).contains("升级VIP"));

        // VIP set to paid on the server, by the test alone
        Object user = serverUser(sp.getUserid());
        Phone.setField(user, "vip", true);
        Phone.setField(user, "expireDate", "2027-12-31");
        Phone.later(600);
        Phone.tap(activity, R.id.rl_menu_mine);
        // The Mine tab refreshes on showing and must display the new expiry; Home then does the
        // same with its VIP label.
        Phone.waitFor("the expiry on Mine", () -> Phone.text(mine).contains("到期：2027-12-31"));
        Phone.later(600);
        Phone.tap(activity, R.id.rl_menu_index);
        Phone.waitFor("VIP on Home", () -> Phone.text(home).contains("尊贵的VIP"));
        assertTrue(sp.getIsVip());
    }

    /** QR login, then logout: the QR code logs in once scanned; logout needs LoginOut's status 0. */
    @Test
    public void qrLoginThenLogout() throws Exception {
        IndexActivity activity = Phone.launch(true).get();
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(activity);
        Phone.tap(activity, R.id.rl_menu_mine);
        View mine = page(activity, FragmentMine.class);
        Phone.tap(mine.findViewById(R.id.fl_login_sm));
        AgreeXieYiFloatView agree = Phone.find(activity, AgreeXieYiFloatView.class);
        Phone.tap(agree.findViewById(R.id.tv_agree));

        ActivityController<WxQrLoginActivity> qr = Phone.next(activity, WxQrLoginActivity.class);
        ImageView code = qr.get().findViewById(R.id.iv_qrcode);
        // The code image is shown only after the QR page has loaded it, so the test waits before
        // reading it.
        Phone.waitFor("the QR code", code::isShown);
        assertTrue(Phone.text(qr.get()).contains("请使用微信扫描二维码登录"));
        // Lets 1.1 s pass and checks the page is still open, so the close awaited below can only
        // follow the scan.
        Phone.idle(1100);
        assertFalse("not logged in before the scan", qr.get().isFinishing());
        // Decodes the bitmap to its URL and fetches it, which confirms the login on the server;
        // the response body carries the confirmation text.
        String scanned = open(scan(((BitmapDrawable) code.getDrawable()).getBitmap()));
        assertTrue(scanned, scanned.contains("已确认登录"));
        Phone.waitFor("the QR page closes", () -> qr.get().isFinishing());
        Phone.waitFor("the nickname on Mine", () -> Phone.text(mine).contains("微信诗友"));
        assertTrue(sp.getIsWxLogin());

        // logout without the server: the toast, still logged in
        Phone.tap(mine.findViewById(R.id.tv_logout_btn));
        ConfirmLogoutFloat confirm = Phone.find(activity, ConfirmLogoutFloat.class);
        // Points the app's server at a port where the LoginOut request fails, so the network toast
        // appears and the login state must stay unchanged.
        System.setProperty("fhl.server", "http://127.0.0.1:1");
        Phone.tap(confirm.findViewById(R.id.fl_logout));
        Phone.waitFor("the toast", () -> "请检查当前网络!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sp.getIsWxLogin());
        System.setProperty("fhl.server", Phone.server().getBaseUrl());

        Phone.later(600);
        Phone.tap(mine.findViewById(R.id.tv_logout_btn));
        confirm = Phone.find(activity, ConfirmLogoutFloat.class);
        Phone.tap(confirm.findViewById(R.id.fl_logout));
        // With the server back, the same confirm leads to logout; the check covers the phone's
        // flag, the Mine layout and the server's wxLogin field.
        Phone.waitFor("logged out", () -> !sp.getIsWxLogin());
        assertTrue(mine.findViewById(R.id.ll_not_login_area).isShown());
        assertFalse(mine.findViewById(R.id.tv_logout_btn).isShown());
        assertTrue(Phone.text(mine).contains("升级尊享特权"));
        assertFalse((Boolean) Phone.field(serverUser(sp.getUserid()), "wxLogin"));
    }

    /** A cancelled reply keeps the user out; the account page's 注销 deletes, and the logout after it asks for a new login. */
    @Test
    public void accountDeletionLogsOut() throws Exception {
        IndexActivity activity = Phone.launch(true).get();
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(activity);
        Phone.tap(activity, R.id.rl_menu_mine);
        View mine = page(activity, FragmentMine.class);
        Phone.tap(mine.findViewById(R.id.fl_top_info_click));
        // While logged out the top info area starts nothing.
        assertNull("no account page while logged out", shadowOf(activity).getNextStartedActivity());

        installWeChat();
        Phone.tap(mine.findViewById(R.id.fl_login_wx));
        Phone.tap(Phone.find(activity, AgreeXieYiFloatView.class).findViewById(R.id.tv_agree));
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        // A cancelled reply gives its toast and leaves the phone logged out.
        weChatReplies(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals("已取消微信登录", ShadowToast.getTextOfLatestToast());
        assertFalse(sp.getIsWxLogin());
        Phone.later(600);
        // The second attempt needs no agreement tap here and goes straight to an OK reply.
        Phone.tap(mine.findViewById(R.id.fl_login_wx));
        weChatReplies(BaseResp.ErrCode.ERR_OK, "wx-code-2");
        Phone.waitFor("the nickname on Mine", () -> Phone.text(mine).contains("微信诗友"));
        String userid = sp.getUserid();

        Phone.later(600);
        Phone.tap(mine.findViewById(R.id.fl_top_info_click));
        ActivityController<AccountActivity> account = Phone.next(activity, AccountActivity.class);
        Phone.waitFor("the account page", () -> Phone.text(account.get()).contains("微信诗友"));
        assertTrue(Phone.text(account.get()).contains(userid));
        Phone.tap(account.get(), R.id.tv_zhuxiao);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Phone.text(dialog.getWindow().getDecorView()).contains("注销账号"));
        // tv_btn1 on the dialog confirms the deletion.
        Phone.tap(dialog.findViewById(R.id.tv_btn1));
        Phone.waitFor("the account page closes", () -> account.get().isFinishing());
        // serverUser gives null once the server no longer holds that user id.
        assertNull("the server deleted the account", serverUser(userid));
        assertEquals(Activity.RESULT_OK, shadowOf(account.get()).getResultCode());

        // Robolectric does not hand the account page's result back by itself, so the test delivers
        // it to IndexActivity with the same intent, code and data.
        shadowOf(activity).receiveResult(account.get().getIntent(), shadowOf(account.get()).getResultCode(),
                shadowOf(account.get()).getResultIntent());
        assertFalse(sp.getIsWxLogin());
        ConfirmLogoutFloat confirm = Phone.find(activity, ConfirmLogoutFloat.class);
        assertNotNull("IndexActivity goes on to the logout", confirm);
        // the account is gone: LoginOut's answer is that the login has expired, and the app asks for a new one
        Phone.tap(confirm.findViewById(R.id.fl_logout));
        Phone.waitFor("the login expired", () -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // After the expired answer the app starts its login page, marked by the extra type set to
        // login.
        assertEquals("login", shadowOf(activity).getNextStartedActivity().getStringExtra("type"));
    }

    /**
     * Logging in on IndexActivity's own login page: the phone keeps an account that the server has lost, so
     * AutoLogin says the login has expired; the page wants the tick, links both agreements, and a
     * QR login builds the tabs on the account it gives.
     */
    @Test
    public void lostAccountLogsInAgainOnTheLoginPage() throws Exception {
        // the phone keeps the account of an earlier start (stored in this test's Application); the server has lost it
        Phone.forget(SharedPreferencesUtil.class);
        // The stored id and token are written to the test Application's preferences before launch,
        // so AutoLogin sends an account the server does not know.
        SharedPreferencesUtil stored = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        stored.setUserid("100000");
        stored.setToken("a-token-the-server-has-lost");
        ActivityController<IndexActivity> controller = Phone.launch(true);
        IndexActivity activity = controller.get();
        Phone.waitFor("AutoLogin's answer", () -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals("login", login.getStringExtra("type"));
        // Hands the login intent to the running IndexActivity instead of starting a new one, which
        // shows its built-in login page.
        controller.newIntent(login);
        Phone.idle(100);
        assertTrue(activity.findViewById(R.id.fl_wx_login_page).isShown());
        // Before a login the activity holds no fragments at all.
        assertTrue("no tabs", activity.getSupportFragmentManager().getFragments().isEmpty());

        Phone.tap(activity, R.id.tv_login_index_qr);
        // Without the tick, QR login is refused with a toast and nothing is started.
        assertEquals("请先勾选同意用户协议与隐私政策", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // links and pages pair by index: the privacy link with yinsizhengce, the agreement link
        // with yonghuxieyi.
        int[] links = {R.id.tv_yinsi_login, R.id.tv_xieyi_login};
        String[] pages = {"yinsizhengce", "yonghuxieyi"};
        for (int i = 0; i < links.length; i++) {
            Phone.later(600);
            Phone.tap(activity, links[i]);
            Intent web = shadowOf(activity).getNextStartedActivity();
            assertEquals(CommonWebViewWithoutParams.class.getName(), web.getComponent().getClassName());
            // Each link opens the web page activity with a config extra that names the page's html
            // file.
            assertTrue(web.getStringExtra("config").contains(pages[i] + ".html"));
        }

        Phone.tap(activity, R.id.iv_check_box_login);
        Phone.tap(activity, R.id.tv_login_index_qr);
        ActivityController<WxQrLoginActivity> qr = Phone.next(activity, WxQrLoginActivity.class);
        ImageView code = qr.get().findViewById(R.id.iv_qrcode);
        Phone.waitFor("the QR code", code::isShown);
        open(scan(((BitmapDrawable) code.getDrawable()).getBitmap()));
        // Four fragments mean the tab pages were built after the QR login.
        Phone.waitFor("the tabs", () -> activity.getSupportFragmentManager().getFragments().size() == 4);
        assertFalse(activity.findViewById(R.id.fl_wx_login_page).isShown());
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(activity);
        // The phone's token now equals the one the server holds for that user, so the lost token
        // was replaced.
        assertEquals(sp.getToken(), Phone.field(serverUser(sp.getUserid()), "token"));

        // the app config of that start still holds: 我的收藏 asks for its unlock, as on a normal start
        Phone.tap(activity, R.id.rl_menu_mine);
        Phone.tap(activity, R.id.ll_scj);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The collection row opens no activity but an unlock float, looked up with the helper from
        // PoemCollectionResultTest.
        PoemCollectionResultTest.floatOf(activity, AdUnLockFloat.class);
    }

    /** WeChat's own app, as the package manager lists it. */
    private static void installWeChat() {
        // Registers a package named as WeChat's with the shadow package manager, which is how the
        // app's installed check sees it.
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** WeChat's answer to SendAuth, delivered to the app's wxapi.WXEntryActivity as WeChat sends it. */
    private static void weChatReplies(int errCode, String code) {
        // The reply carries the same state as the request so it matches what the app sent; code is
        // null for a cancel.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "wechat_sdk_login";
        Bundle bundle = new Bundle();
        // The response is serialised into the bundle as the SDK's own toBundle does, then copied
        // into the intent's extras.
        resp.toBundle(bundle);
        String content = "weixin://sendresp";
        int sdkVersion = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", sdkVersion);
        intent.putExtra("_mmessage_appPackage", "com.tencent.mm");
        intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        // setup takes WXEntryActivity through create, start and resume, so it handles the intent
        // as on a device; the idle lets the app act on it.
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
        Phone.idle(200);
    }

    /** What a phone's camera reads from the QR code on the screen. */
    private static String scan(Bitmap bitmap) throws Exception {
        // Copies the bitmap's ARGB pixels row by row into one array of width times height for
        // ZXing's luminance source.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // HybridBinarizer turns the luminance into black and white and QRCodeReader decodes it;
        // decode throws if no code is found.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))))
                .getText();
    }

    private static String open(String url) throws Exception {
        // A plain GET; getInputStream throws for an error status, so a failed confirmation fails
        // the test.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            // Reads the whole body and decodes it as UTF-8; disconnect runs in finally, even if
            // reading throws.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Returns the view of the first fragment of the given class and fails the test if the activity
     * holds none.
     */
    private static View page(IndexActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    // the stand-in server's state, read and set in the tests alone

    private static Object serverUser(String userid) throws Exception {
        // Calls the private byId(String) method on the server's users object through reflection;
        // it gives null for an id the server does not hold.
        Object users = Phone.field(Phone.server(), "users");
        Method byId = users.getClass().getDeclaredMethod("byId", String.class);
        byId.setAccessible(true);
        return byId.invoke(users, userid);
    }
}
