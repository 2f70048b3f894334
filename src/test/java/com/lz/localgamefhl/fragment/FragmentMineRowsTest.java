/*
 * Drives the Mine tab's rows through the launched IndexActivity and checks each row's effect: the
 * clipboard, the toast, the sound switch and its SoundPool, the pages and intents it opens, and
 * the feedback that reaches the server. mineTabRows runs the rows in one sequence on a single
 * launch, so each step starts from the state the previous one left. ratingAndQqGroupHiddenByConfig
 * edits the server's app_config in place before launch and puts the values back in a finally
 * block. The private helpers find the Mine view, read the clipboard and read the user's feedback
 * list through reflection.
 */
package com.lz.localgamefhl.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lz.localgamefhl.Phone;
import com.lz.localgamefhl.R;
import com.lz.localgamefhl.activity.AboutUsActivity;
import com.lz.localgamefhl.activity.CommonWebViewWithoutParams;
import com.lz.localgamefhl.activity.FanKuiActivity;
import com.lz.localgamefhl.activity.IndexActivity;
import com.lz.localgamefhl.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamefhl.utils.LitteGameUtils.SoundPoolUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * From the Mine tab: feedback, share, sound effects, the agreement / privacy / about
 * pages, rating in the market and the QQ group.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentMineRowsTest {

    @Test
    public void mineTabRows() throws Exception {
        IndexActivity index = Phone.launch(true).get();
        Phone.tap(index, R.id.rl_menu_mine);
        View mine = mineView(index);

        // Share: share_text goes to the clipboard, "copied" shows for 2.5 s
        Phone.tap(mine.findViewById(R.id.ll_share));
        // The share float is found on the activity, not inside the Mine view, so its text and
        // buttons are read from there.
        View fl = index.findViewById(R.id.fl_float);
        assertTrue(Phone.text(fl), Phone.text(fl).contains("复制链接，分享给好友"));
        Phone.tap(fl.findViewById(R.id.fl_copy_link));
        assertEquals("我在玩飞花令，一起来以诗会友吧！", clip(index));
        assertTrue(Phone.text(fl).contains("链接已复制"));
        // Moves the clock on 2.6 s, just past the 2.5 s the copied notice is meant to stay, so the
        // notice must be gone afterwards.
        Phone.later(2600);
        assertFalse(Phone.text(fl).contains("链接已复制"));
        Phone.tap(fl.findViewById(R.id.view_close));
        assertEquals(View.GONE, fl.getVisibility());

        // Sound: on by default; the switch flips yinxiao_status and the icon, sounds play only while on
        ImageView icon = mine.findViewById(R.id.iv_yinxiao);
        // The icon is checked by the resource it was created from, so the test can tell the on and
        // off images apart.
        assertEquals(R.mipmap.mine_btn_shareon, shadowOf(icon.getDrawable()).getCreatedFromResId());
        Phone.tap(mine.findViewById(R.id.ll_yinxiao));
        assertFalse(SharedPreferencesUtil.getInstance(index).getYinXiaoStatus());
        assertEquals(R.mipmap.mine_btn_sharepff, shadowOf(icon.getDrawable()).getCreatedFromResId());
        SoundPoolUtil.getInstance().playFillOk(index);
        // With sound off, playFillOk must not even create the SoundPool, so the field read through
        // reflection is still null.
        assertNull(Phone.field(SoundPoolUtil.getInstance(), "mSoundPool"));
        Phone.later(600);
        Phone.tap(mine.findViewById(R.id.ll_yinxiao));
        assertTrue(SharedPreferencesUtil.getInstance(index).getYinXiaoStatus());
        assertEquals(R.mipmap.mine_btn_shareon, shadowOf(icon.getDrawable()).getCreatedFromResId());
        SoundPoolUtil.getInstance().playFillOk(index);
        // Only after sound is back on does the pool exist; the same instance is kept to check the
        // next call.
        SoundPool pool = (SoundPool) Phone.field(SoundPoolUtil.getInstance(), "mSoundPool");
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.right));
        Phone.later(600);
        Phone.tap(mine.findViewById(R.id.ll_yinxiao));
        SoundPoolUtil.getInstance().playFillError(index);
        // After a third tap turns sound off again, the pool that now exists must not play the
        // wrong sound either, so the switch is honoured even once the pool is built.
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.wrong));

        // Pages: both rows and both links of the login area open the asset pages; 关于我们
        int[][] pages = {{R.id.fl_xieyi, 0}, {R.id.tv_yonghuxieyi, 0}, {R.id.fl_yinsi, 1}, {R.id.tv_yinsizhengce, 1}};
        // Each pair in pages is a view id and an index into urls: 0 for the user agreement, 1 for
        // the privacy policy.
        String[] urls = {"file:///android_asset/yonghuxieyi.html", "file:///android_asset/yinsizhengce.html"};
        for (int[] page : pages) {
            // Lets time pass before each tap, as before the other taps that follow an earlier one.
            Phone.later(600);
            Phone.tap(mine.findViewById(page[0]));
            CommonWebViewWithoutParams web = Phone.next(index, CommonWebViewWithoutParams.class).get();
            WebView webView = web.findViewById(R.id.webview);
            assertEquals(urls[page[1]], shadowOf(webView).getLastLoadedUrl());
            // Strips the asset-URL prefix, leaving for example yonghuxieyi.html, and opens that
            // asset; the open throws if the file is not packaged, so the loaded URL cannot point
            // at nothing.
            index.getAssets().open(urls[page[1]].substring("file:///android_asset/".length())).close();
            Phone.tap(web, R.id.iv_back);
            assertTrue(web.isFinishing());
        }
        Phone.tap(mine.findViewById(R.id.fl_about_us));
        AboutUsActivity about = Phone.next(index, AboutUsActivity.class).get();
        String text = Phone.text(about);
        // The whole about page text goes in as the failure message, so a mismatch shows what was
        // on screen.
        assertTrue(text, text.contains("关于我们") && text.contains("飞花令") && text.contains("版本号：V1.0.0"));

        // Rating: show_pingfen 1 shows the row, which opens the market on this app
        assertTrue(mine.findViewById(R.id.fl_pingfen).isShown());
        Phone.tap(mine.findViewById(R.id.fl_pingfen));
        // The rating row starts no activity class of the app; the test reads the raw intent and
        // checks its action and market data.
        Intent market = shadowOf(index).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.lz.localgamefhl", market.getDataString());

        // QQ group: the row shows qq_qun, 复制 copies it with the code's toast
        assertTrue(mine.findViewById(R.id.fl_qq_qun).isShown());
        // The number shown here is the qq_qun value that ratingAndQqGroupHiddenByConfig puts back
        // afterwards.
        assertEquals("123456789", ((TextView) mine.findViewById(R.id.tv_qq_qun)).getText().toString());
        Phone.tap(mine.findViewById(R.id.btn_copy_qq_qun));
        assertEquals("123456789", clip(index));
        assertEquals("复制成功，快去打开QQ搜索加群吧！", ShadowToast.getTextOfLatestToast());

        // Feedback: dim and refused while blank; the text reaches addFeedback, msg shows, page closes
        Phone.tap(mine.findViewById(R.id.fl_yijianfankui));
        FanKuiActivity fankui = Phone.next(index, FanKuiActivity.class).get();
        View upload = fankui.findViewById(R.id.fl_upload);
        EditText edit = fankui.findViewById(R.id.et_fankui);
        // The upload button starts dim at alpha 0.4 while the field is empty.
        assertEquals(0.4f, upload.getAlpha(), 0.001);
        edit.setText("  ");
        assertEquals(0.4f, upload.getAlpha(), 0.001);
        // The length counter shows 2 for two spaces, so it counts raw characters, while the dim
        // button and the refusal below treat whitespace as blank.
        assertEquals("2", ((TextView) fankui.findViewById(R.id.tv_text_length)).getText().toString());
        Phone.tap(upload);
        assertEquals("意见和建议不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(fankui.isFinishing());
        edit.setText("希望多些题目 & 100%+");
        assertEquals(1.0f, upload.getAlpha(), 0.001);
        Phone.later(600);
        Phone.tap(upload);
        // Submission is asynchronous; the test waits for the page to finish before reading the
        // toast and the server.
        Phone.waitFor("the feedback answer", fankui::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        List<String> sent = feedback(index);
        // The latest submission is the last element, so earlier feedback from other runs does not
        // matter.
        assertEquals("希望多些题目 & 100%+", sent.get(sent.size() - 1));
    }

    /** Rating and QQ group: with show_pingfen other than 1 and no qq_qun the two rows are hidden. */
    @Test
    public void ratingAndQqGroupHiddenByConfig() throws Exception {
        // Walks through private fields of the server object (data, then raw, then app_config) and
        // edits that JsonObject in place, so the next launch reads the changed config.
        JsonObject config = (JsonObject) Phone.field(Phone.field(Phone.field(Phone.server(), "data"), "raw"), "app_config");
        config.addProperty("show_pingfen", "0");
        config.addProperty("qq_qun", "");
        try {
            IndexActivity index = Phone.launch(true).get();
            Phone.tap(index, R.id.rl_menu_mine);
            View mine = mineView(index);
            assertEquals(View.GONE, mine.findViewById(R.id.fl_pingfen).getVisibility());
            assertEquals(View.GONE, mine.findViewById(R.id.view_grap_pingfen).getVisibility());
            assertEquals(View.GONE, mine.findViewById(R.id.fl_qq_qun).getVisibility());
        } finally {
            // Puts back the values mineTabRows relies on, even when an assertion above fails.
            config.addProperty("show_pingfen", "1");
            config.addProperty("qq_qun", "123456789");
        }
    }

    /**
     * Returns the view of the first FragmentMine the activity's fragment manager holds, and fails
     * the test if no such fragment is present.
     */
    private static View mineView(IndexActivity index) {
        for (Fragment fragment : index.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentMine) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no Mine tab");
    }

    private static String clip(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip; if nothing was ever copied, getPrimaryClip
        // gives null and this throws.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The feedback the stand-in server holds for the app's user. */
    @SuppressWarnings("unchecked")
    private static List<String> feedback(Context context) throws Exception {
        // byId maps user ids to the server's user objects; the phone's stored user id selects the
        // one whose feedback list is returned.
        Map<String, ?> byId = (Map<String, ?>) Phone.field(Phone.field(Phone.server(), "users"), "byId");
        Object user = byId.get(SharedPreferencesUtil.getInstance(context).getUserid());
        return (List<String>) Phone.field(user, "feedback");
    }
}
