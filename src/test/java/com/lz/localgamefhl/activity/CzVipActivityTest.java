/*
 * Robolectric tests that drive CzVipActivity through the shared Phone helpers, which tap views,
 * wait on conditions and move the clock, and then check the page's text, its floats, toasts and
 * the requests it sends. Server state such as orders and wares is read and changed by reflection
 * through Phone.field and Phone.setField. recordRequests swaps an interceptor-wrapped client into
 * HttpUtil's singleton, and the @After method puts the saved client back. installWeChat fakes the
 * WeChat package and its content provider, and FakeWeChat.chats records what reaches that
 * provider. Each test must call recordRequests before the taps it counts, and installWeChat before
 * any tap whose outcome depends on WeChat being present.
 */
package com.lz.localgamefhl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import com.lz.localgamefhl.Phone;
import com.lz.localgamefhl.R;
import com.lz.localgamefhl.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamefhl.utils.HTTPUtils.HttpUtil;
import com.lz.localgamefhl.view.CheckBoxView;
import com.lz.localgamefhl.view.CzVipWaresView;
import com.lz.localgamefhl.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * Buying VIP on CzVipActivity (wares, the checks of 立即开通, the pay-type float,
 * Alipay and WeChat QR pay against billing that never pays) and WeChat customer service.
 */
@RunWith(RobolectricTestRunner.class)
public class CzVipActivityTest {

    /** Buying VIP from the Mine tab: login float, agreement float, pay-type float, both pays unpaid. */
    @Test
    public void buyVipFromMineStaysUnpaid() throws Exception {
        IndexActivity index = Phone.launch(true).get();
        Phone.tap(index, R.id.rl_menu_mine);
        Phone.tap(index, R.id.fl_vipinfo_content);
        CzVipActivity vip = Phone.next(index, CzVipActivity.class).get();
        Phone.waitFor("the wares", () -> wares(vip).getChildCount() == 3);
        Phone.idle(200);
        String text = Phone.text(vip);
        assertTrue(text, text.contains("尚未开通VIP") && text.contains("月卡会员") && text.contains("年卡会员")
                && text.contains("终身会员") && text.contains("¥198"));
        // the first buyable ware is chosen: 18 - 12
        assertTrue(((CzVipWaresView) wares(vip).getChildAt(0)).isChecked());
        assertEquals("月卡会员", text(vip, R.id.tv_bottom_ware_name));
        assertEquals("已优惠6元", text(vip, R.id.tv_bottom_youhui_des));
        // show_pay_confirm is 1: the agreement tick is asked for
        assertTrue(vip.findViewById(R.id.ll_need_confirm_area).isShown());
        Phone.tap(vip, R.id.tv_huiyuanxieyi_confirm);
        CommonWebView terms = Phone.next(vip, CommonWebView.class).get();
        String url = shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl();
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(vip);
        // The terms page URL carries the user id and token stored in SharedPreferencesUtil, so any
        // change to how the page builds this query string breaks the contains check.
        assertTrue(url, url.contains("/miniapp/com/page/vip_fwxy.aspx?userid=" + sp.getUserid() + "&token=" + sp.getToken()));

        // not logged in with WeChat: the login float; WeChat answers the sign-in, the float goes
        Phone.tap(vip, R.id.fl_lijikaitong);
        ViewGroup fl = vip.findViewById(R.id.fl_float);
        assertTrue(Phone.text(fl), Phone.text(fl).contains("微信登录"));
        // WeChat is installed before the login tap, so the login path finds a client at the SDK
        // level that the customer-service test shows is accepted.
        installWeChat(vip, 671090490);
        Phone.tap(fl.findViewById(R.id.cb_xieyi));
        Phone.tap(fl.findViewById(R.id.fl_login_wx));
        // The WeChat reply is simulated by building WXEntryActivity directly and handing it an
        // auth response that carries a code.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-1";
        entry.onResp(resp);
        // The wait ends only when the login flag is stored and the float has no children; the GONE
        // visibility is checked on its own afterwards.
        Phone.waitFor("the login", () -> SharedPreferencesUtil.getInstance(vip).getIsWxLogin() && fl.getChildCount() == 0);
        assertEquals(View.GONE, fl.getVisibility());

        // logged in, agreement unticked: the agreement float; 不同意 leaves it unticked
        Phone.later(600);
        Phone.tap(vip, R.id.fl_lijikaitong);
        assertTrue(Phone.text(vip), Phone.text(vip).contains("我已阅读并同意《会员服务协议》"));
        Phone.tap(vip, R.id.tv_not_agree);
        assertFalse(Phone.text(vip).contains("我已阅读并同意《会员服务协议》"));
        assertFalse(((CheckBoxView) vip.findViewById(R.id.iv_check_box)).isChecked());
        Phone.later(600);
        Phone.tap(vip, R.id.fl_lijikaitong);
        Phone.tap(vip, R.id.tv_agree);
        assertTrue(((CheckBoxView) vip.findViewById(R.id.iv_check_box)).isChecked());
        text = Phone.text(fl);
        assertTrue(text, text.contains("选择支付方式") && text.contains("月卡会员") && text.contains("¥12"));

        // Alipay: an order, PayTask answers unpaid, nothing is polled
        List<String> requests = recordRequests();
        Phone.tap(fl.findViewById(R.id.fl_pay_alipay));
        Phone.waitFor("the Alipay answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, fl.getChildCount());
        assertEquals(View.GONE, fl.getVisibility());
        assertEquals(1, count(requests, "/alipay/createOrder.ashx"));
        assertEquals(0, count(requests, "/alipay/queryOrder.ashx"));

        // ticked now: straight to the pay-type float; WeChat QR of the order, polled, never paid
        Phone.later(600);
        Phone.tap(vip, R.id.fl_lijikaitong);
        Phone.tap(fl.findViewById(R.id.fl_pay_wx));
        Phone.waitFor("the QR code", () -> fl.findViewById(R.id.iv_qrcode).isShown());
        text = Phone.text(fl);
        assertTrue(text, text.contains("微信扫码支付") && text.matches("(?s).*请于 \\d\\d:\\d\\d 前付款.*"));
        // By now the user's order map should hold two entries, one from the Alipay tap and one
        // from the WeChat tap, and both must point at ware "1", the default choice.
        Map<String, String> orders = orders(vip);
        assertEquals(2, orders.size());
        String qrOrder = null;
        for (Map.Entry<String, String> order : orders.entrySet()) {
            assertEquals("1", order.getValue());
            // After the loop, qrOrder holds the key that came last in the map's iteration order;
            // the next assertion requires it to be the id encoded in the QR image.
            qrOrder = order.getKey();
        }
        assertEquals("weixin://wxpay/bizpayurl?pr=" + qrOrder, qrText(fl.findViewById(R.id.iv_qrcode)));
        // Three steps of 1 s each must raise the count of WeChat queryOrder calls above this
        // baseline, which shows the page keeps polling while the QR code is shown.
        int polls = count(requests, "/wx/queryOrder.ashx");
        for (int i = 0; i < 3; i++) {
            Phone.later(1000);
            Phone.idle(100);
        }
        assertTrue(count(requests, "/wx/queryOrder.ashx") > polls);
        assertTrue(fl.findViewById(R.id.iv_qrcode).isShown());
        Phone.tap(fl.findViewById(R.id.iv_close));
        assertEquals(View.GONE, fl.getVisibility());
        Phone.idle(200);
        // The baseline is taken after closing the float and idling; a further 3 s that adds no
        // calls shows the close stopped the polling.
        polls = count(requests, "/wx/queryOrder.ashx");
        Phone.later(3000);
        assertEquals(polls, count(requests, "/wx/queryOrder.ashx"));

        // VIP never granted
        assertFalse(SharedPreferencesUtil.getInstance(vip).getIsVip());
        assertEquals("尚未开通VIP", text(vip, R.id.tv_vip_info));
        Phone.tap(vip, R.id.iv_back);
        // The default of true means a missing extra also fails the test, so the result intent must
        // carry paysuccess set to false.
        assertFalse(shadowOf(vip).getResultIntent().getBooleanExtra("paysuccess", true));
    }

    /**
     * Buying rules, the page started as CzVipManager starts it: a ware that cannot be bought is
     * skipped for the default and answers its buymsg; without the confirm flag (IndexActivity gone)
     * 立即开通 goes straight to the pay-type float.
     */
    @Test
    public void unbuyableWareAndNoConfirm() throws Exception {
        Phone.reset();
        // The server's first ware object is changed in place, and the finally block restores it so
        // later tests see the original ware.
        Object first = wareList().get(0);
        Phone.setField(first, "canbuy", "0");
        // buymsg is stored URL-encoded, and the toast checked later shows it decoded.
        Phone.setField(first, "buymsg", URLEncoder.encode("您已是月卡会员", "UTF-8"));
        try {
            CzVipActivity vip = Robolectric.buildActivity(CzVipActivity.class).setup().get();
            // With the WeChat login flag set, 立即开通 skips the login float in this test.
            SharedPreferencesUtil.getInstance(vip).setIsWxLogin(true);
            Phone.waitFor("the wares", () -> wares(vip).getChildCount() == 3);
            Phone.idle(200);
            assertFalse(((CzVipWaresView) wares(vip).getChildAt(0)).isChecked());
            assertTrue(((CzVipWaresView) wares(vip).getChildAt(1)).isChecked());
            assertEquals("年卡会员", text(vip, R.id.tv_bottom_ware_name));
            assertEquals("已优惠60元", text(vip, R.id.tv_bottom_youhui_des));
            // Started directly rather than from IndexActivity, the page shows no agreement area,
            // and 立即开通 opens the pay-type float at once.
            assertFalse(vip.findViewById(R.id.ll_need_confirm_area).isShown());

            // An unbuyable ware can still be selected, and selecting it unchecks the year card.
            // 立即开通 then gives only the buymsg toast and leaves the float empty.
            Phone.tap(wares(vip).getChildAt(0));
            assertFalse(((CzVipWaresView) wares(vip).getChildAt(1)).isChecked());
            Phone.tap(vip, R.id.fl_lijikaitong);
            assertEquals("您已是月卡会员", ShadowToast.getTextOfLatestToast());
            ViewGroup fl = vip.findViewById(R.id.fl_float);
            assertEquals(0, fl.getChildCount());

            Phone.tap(wares(vip).getChildAt(2));
            Phone.later(600);
            Phone.tap(vip, R.id.fl_lijikaitong);
            String text = Phone.text(fl);
            assertTrue(text, text.contains("选择支付方式") && text.contains("终身会员") && text.contains("¥98"));
        } finally {
            Phone.setField(first, "canbuy", "1");
            Phone.setField(first, "buymsg", "");
        }
    }

    /** 客服 → GoWxkfFloat → 去微信: WeChat missing, too old, then the chat request reaches it. */
    @Test
    public void customerServiceThroughWeChat() throws Exception {
        Phone.reset();
        CzVipActivity vip = Robolectric.buildActivity(CzVipActivity.class).setup().get();
        Phone.idle(200);
        Phone.tap(vip, R.id.iv_kefu);
        assertTrue(Phone.text(vip), Phone.text(vip).contains("前往微信联系客服"));
        Phone.tap(vip, R.id.fl_turn_wx);
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());
        // The missing-client toast also closes the GoWxkfFloat.
        assertFalse(Phone.text(vip).contains("前往微信联系客服"));

        // At an SDK level one below the level used later, the app answers with the 版本过低 toast, and
        // no chat request reaches the provider.
        installWeChat(vip, 671090489);
        Phone.later(600);
        Phone.tap(vip, R.id.iv_kefu);
        Phone.tap(vip, R.id.fl_turn_wx);
        assertEquals("微信版本过低，请先升级微信", ShadowToast.getTextOfLatestToast());
        assertTrue(FakeWeChat.chats.isEmpty());

        installWeChat(vip, 671090490);
        Phone.later(600);
        Phone.tap(vip, R.id.iv_kefu);
        Phone.tap(vip, R.id.fl_turn_wx);
        assertEquals(1, FakeWeChat.chats.size());
        // Only elements 1 and 2 of the recorded selection args are checked; element 0 is left
        // unchecked.
        String[] chat = FakeWeChat.chats.get(0);
        assertEquals("YOUR_CORP_ID", chat[1]);
        assertEquals("https://work.weixin.qq.com/kfid/YOUR_KF_ID", chat[2]);
    }

    private OkHttpClient originalClient;

    /** The paths of the requests the app sends from now on, through HttpUtil's client. */
    private List<String> recordRequests() throws Exception {
        // The list is synchronized because the interceptor may add paths from OkHttp's worker
        // threads while the test thread counts them.
        final List<String> paths = Collections.synchronizedList(new ArrayList<String>());
        originalClient = (OkHttpClient) Phone.field(HttpUtil.getInstance(), "mOkHttpClient");
        // A copy of the app's client gets an interceptor that records each encoded path and passes
        // the request on unchanged; the copy replaces the private field through reflection.
        Phone.setField(HttpUtil.getInstance(), "mOkHttpClient", originalClient.newBuilder().addInterceptor(chain -> {
            paths.add(chain.request().url().encodedPath());
            return chain.proceed(chain.request());
        }).build());
        return paths;
    }

    /**
     * Puts the unwrapped client back into the singleton so later tests do not record into a stale
     * list.
     */
    @After
    public void stopRecording() throws Exception {
        if (originalClient != null) {
            Phone.setField(HttpUtil.getInstance(), "mOkHttpClient", originalClient);
        }
    }

    private static int count(List<String> paths, String end) {
        int n = 0;
        // A synchronizedList must be locked by hand while it is iterated; the lock also stops the
        // interceptor from adding paths mid-loop.
        synchronized (paths) {
            for (String path : paths) {
                // Matches by path suffix, so "/alipay/queryOrder.ashx" and "/wx/queryOrder.ashx"
                // are counted apart.
                if (path.endsWith(end)) {
                    n++;
                }
            }
        }
        return n;
    }

    /** What the QR code on the image view says. */
    private static String qrText(ImageView image) throws Exception {
        // The image must hold a BitmapDrawable. Its ARGB pixels are read row by row with stride w,
        // so a 300×300 image fills 90000 ints.
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // QRCodeReader throws when no code is found, so a blank or unreadable image fails the test
        // rather than returning text.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    private static ViewGroup wares(CzVipActivity vip) {
        return vip.findViewById(R.id.ll_vip_wares_conteinaer);
    }

    private static String text(CzVipActivity vip, int id) {
        return ((TextView) vip.findViewById(id)).getText().toString();
    }

    /** WeChat on the phone: its package with its signature and SDK level, and its provider. */
    private static void installWeChat(Context context, int sdkVersion) throws Exception {
        // The SDK's private signature constant is read so that the faked package carries exactly
        // the signature string the SDK itself holds.
        Field sign = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sign.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new Signature[]{new Signature((String) sign.get(null))};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.tencent.mm";
        info.applicationInfo.metaData = new Bundle();
        // The SDK level under test goes into the package's metadata under the key the SDK reads.
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", sdkVersion);
        shadowOf(context.getPackageManager()).installPackage(info);
        // The chat record is cleared on every install, so the counts in the customer-service test
        // cover only taps made since the last install.
        FakeWeChat.chats.clear();
        ProviderInfo provider = new ProviderInfo();
        provider.authority = "com.tencent.mm.sdk.comm.provider";
        // Registers a new FakeWeChat under WeChat's provider authority, so content-resolver
        // queries to that authority reach it.
        Robolectric.buildContentProvider(FakeWeChat.class).create(provider);
    }

    /** WeChat's provider as the SDK calls it: records the customer-service chats asked for. */
    public static class FakeWeChat extends ContentProvider {
        /**
         * Static, so it is shared across the new provider that each installWeChat call builds.
         */
        static final List<String[]> chats = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only the openCustomerServiceChat path is recorded, with its selection args stored as
            // given; every query returns a null cursor.
            if ("/openCustomerServiceChat".equals(uri.getPath())) {
                chats.add(args);
            }
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The stand-in server's orders of the app's user (order id → ware id). */
    @SuppressWarnings("unchecked")
    private static Map<String, String> orders(Context context) throws Exception {
        // Walks the server's users.byId map by reflection and looks the user up by the id saved in
        // SharedPreferencesUtil; a missing user fails the test.
        Map<String, ?> byId = (Map<String, ?>) Phone.field(Phone.field(Phone.server(), "users"), "byId");
        Object user = byId.get(SharedPreferencesUtil.getInstance(context).getUserid());
        assertNotNull(user);
        return (Map<String, String>) Phone.field(user, "orders");
    }

    private static List<?> wareList() throws Exception {
        // Returns the server's live ware objects, which unbuyableWareAndNoConfirm edits in place.
        return (List<?>) Phone.field(Phone.field(Phone.field(Phone.server(), "data"), "raw"), "wares");
    }
}
