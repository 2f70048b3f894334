/*
 * Plays the 闯关 screen end to end under Robolectric. Each test launches the app, starts a token hub
 * from an explicit Intent, taps its 闯关 button, then fills the question cells by tapping answer
 * tiles found by their text. Results are checked on screen, in the app's SharedPreferences, and on
 * the server, which post() queries over HTTP with the app's own stored userid and token. The app's
 * address comes from the "fhl.server" system property, while post() always goes straight to
 * Phone.server(), so offline() cuts only the app's own requests and the assertions can still read
 * the server.
 */
package com.lz.localgamefhl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lz.localgamefhl.Phone;
import com.lz.localgamefhl.R;
import com.lz.localgamefhl.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamefhl.view.SelectLevelViewFloat;
import com.lz.localgamefhl.view.UnlockLevelCntFloat;
import com.lz.localgamefhl.view.VipUnLockFloat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** 闯关 on a token: the line's cells, right and wrong answers, hints, the level list and the level gates. */
@RunWith(RobolectricTestRunner.class)
public class ChuangGuanModeActivityTest {

    /**
     * The text colour a wrongly filled cell must take; getCurrentTextColor() is compared against
     * it as an exact int.
     */
    private static final int RED = 0xffa51804;

    /** Token hub → 闯关; a wrong fill turns red and resets, the right one shows the poem, spends stamina, uploads; 下一关. */
    @Test
    public void levelRunFromTokenHub() {
        IndexActivity index = launch();
        ChuangGuanModeActivity a = open(index, "花");
        assertEquals("1", level(a));
        // The line comes from the server rather than being written into the test. It holds one
        // cell per character, punctuation included, so its length must equal the cell count.
        String line = timian("花", 1);
        List<View> cells = cells(a);
        assertEquals(line.length(), cells.size());
        List<Integer> blanks = blanks(a, line);
        // The run needs at least three blanks, two to swap and a third that must stay uncoloured,
        // and at least three given cells.
        assertTrue(line + " " + blanks, blanks.size() >= 3 && blanks.size() < line.length() - 2);

        // wrong: the first two blanks take each other's characters
        int b0 = blanks.get(0);
        int b1 = blanks.get(1);
        // If both blanks wanted the same character, swapping them would still be a right answer,
        // so the wrong path needs them to differ.
        assertTrue(line.charAt(b0) != line.charAt(b1));
        // Selection starts on the first blank, so this puts blank b1's character into blank b0.
        tapTile(a, line.charAt(b1));
        // a filled cell tapped gives its tile back and is selected again
        Phone.tap(cells.get(b0));
        assertEquals("", cellText(cells.get(b0)));
        // Refills b0 wrongly, then the selection moves to b1 and gets b0's character, so exactly
        // the first two blanks hold wrong characters.
        tapTile(a, line.charAt(b1));
        tapTile(a, line.charAt(b0));
        // Fills the middle blanks rightly and holds back the last one. With blanks [1,4,6] the
        // loop runs zero times and blank 6 is the held-back last tile.
        for (int k = 2; k < blanks.size() - 1; k++) {
            tapTile(a, line.charAt(blanks.get(k)));
        }
        // the last tile without turning the looper: one turn runs the wrong icon's 2 s fade-out to its end, and the reset with it
        tile(a, line.charAt(blanks.get(blanks.size() - 1))).performClick();
        assertEquals(RED, textView(cells.get(b0)).getCurrentTextColor());
        assertEquals(RED, textView(cells.get(b1)).getCurrentTextColor());
        // The third blank was filled rightly, so only the swapped pair is coloured.
        assertTrue(RED != textView(cells.get(blanks.get(2))).getCurrentTextColor());
        // After the fade the line resets: the same cells are blank again and no success panel
        // shows.
        Phone.later(2100);
        assertEquals(blanks, blanks(a, line));
        assertFalse(a.findViewById(R.id.fl_next_level_content).isShown());
        // A wrong answer spends no tl_cg_dz stamina; only the right fill below takes it from 3 to
        // 2.
        assertEquals(3, tili(a, "tl_cg_dz"));

        // right, while the network is down: the pass is not uploaded, 下一关 uploads it first
        offline();
        // The pass still counts locally (poem shown, stamina spent), but its upload fails with the
        // network toast, so the server stays at "1".
        fill(a, line);
        assertTrue(a.findViewById(R.id.iv_right_or_wrong_icon).isShown());
        String screen = Phone.text(a);
        assertTrue(screen, screen.contains("春晓") && screen.contains("孟浩然") && screen.contains("下一关"));
        assertEquals("请检查当前网络！", ShadowToast.getTextOfLatestToast());
        assertEquals(2, tili(a, "tl_cg_dz"));
        // Only the app's address is restored here; post() never depended on it.
        online();
        assertEquals("1", userLevel("queryDanziLevel", "花"));

        // With the address back, 下一关 first uploads the held pass, which is why the server reads
        // "2" right after the level changes.
        Phone.tap(a, R.id.fl_next_level_btn);
        Phone.later(1000);
        assertEquals("2", level(a));
        assertEquals("2", userLevel("queryDanziLevel", "花"));
        assertEquals(timian("花", 2).length(), cells(a).size());
        assertFalse(a.findViewById(R.id.fl_next_level_content).isShown());
    }

    /** A hint shows the line at the ts_ stamina, reopens free, stops at the daily cap; the last level → 通关. */
    @Test
    public void hintsWithinDailyCapThenAllPassed() {
        IndexActivity index = launch();
        // The server is set before the screen opens, so the screen starts on the level after the
        // stored one: "3" gives level 4.
        post("updateUserLevel", "word", "花", "level", "3");
        ChuangGuanModeActivity a = open(index, "花");
        assertEquals("4", level(a));

        Phone.tap(a, R.id.fl_tishi_btn);
        View tishi = a.findViewById(R.id.fl_tishi_float);
        assertTrue(tishi.isShown());
        assertEquals(timian("花", 4), Phone.text(a.findViewById(R.id.tv_tishi_content)).replace("\n", ""));
        // Opening a hint takes one ts_cg_dz, and reopening it on the same level is free, so the
        // count stays at 2.
        assertEquals(2, tili(a, "ts_cg_dz"));
        Phone.tap(a, R.id.iv_close_tishi);
        assertFalse(tishi.isShown());
        Phone.later(600);
        Phone.tap(a, R.id.fl_tishi_btn);
        assertTrue(tishi.isShown());
        assertEquals(2, tili(a, "ts_cg_dz"));
        Phone.tap(a, R.id.iv_close_tishi);

        // Traced: hints on level 3 then level 2 take the count from 2 to 1 to 0. On level 1 the
        // hint is refused with the daily-cap toast and the float never opens, so it is only closed
        // for levels above 1.
        for (int lv = 3; lv >= 1; lv--) {
            pickLevel(a, lv);
            assertEquals(String.valueOf(lv), level(a));
            Phone.tap(a, R.id.fl_tishi_btn);
            if (lv > 1) {
                assertTrue(tishi.isShown());
                Phone.tap(a, R.id.iv_close_tishi);
            }
        }
        assertFalse(tishi.isShown());
        assertEquals("今日提示次数已用完，善用每一次提示，让挑战更有乐趣！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, tili(a, "ts_cg_dz"));

        // Level 4 is the last of 花 here. Passing it and tapping 下一关 shows the 通关 page instead of a
        // new level, and the server then answers the "0" query with status 100.
        pickLevel(a, 4);
        fill(a, timian("花", 4));
        Phone.tap(a, R.id.fl_next_level_btn);
        Phone.waitFor("通关", () -> a.findViewById(R.id.fl_passlevel_page).isShown());
        assertTrue(Phone.text(a).contains("恭喜通关"));
        assertEquals(100, post("queryDanziLevel", "word", "花", "level", "0").get("status").getAsInt());
    }

    /** The list opens only reached levels; an unlock level takes the ad and addUnlockLevels; a VIP level asks for VIP. */
    @Test
    public void levelListAndLevelGates() {
        IndexActivity index = launch();
        // Stored "4" makes the screen open at level 5.
        post("updateUserLevel", "word", "月", "level", "4");
        ChuangGuanModeActivity a = open(index, "月");
        assertEquals("5", level(a));

        Phone.tap(a, R.id.tv_select_level);
        SelectLevelViewFloat list = Phone.find(a, SelectLevelViewFloat.class);
        String shown = Phone.text(list);
        assertTrue(shown, shown.contains("关卡列表") && shown.contains("第 6 关") && shown.contains("第 7 关"));
        assertTrue(shown, shown.contains(post("queryDanziLevel", "word", "月", "level", "5").get("title").getAsString()));
        // Row 6 is listed but not yet reached. Clicking it leaves the list open and the level
        // unchanged, and the list closes only through iv_close.
        item(list, 6).performClick();
        Phone.idle(200);
        assertNotNull(Phone.find(a, SelectLevelViewFloat.class));
        assertEquals("5", level(a));
        Phone.tap(list.findViewById(R.id.iv_close));
        assertNull(Phone.find(a, SelectLevelViewFloat.class));

        // level 5 is the last free one: no upload until the next is unlocked
        fill(a, timian("月", 5));
        // Passing level 5 uploads nothing while the next level is still locked, so the server
        // keeps "5" until the ad unlocks it.
        assertEquals("5", userLevel("queryDanziLevel", "月"));
        Phone.tap(a, R.id.fl_next_level_btn);
        UnlockLevelCntFloat unlock = Phone.find(a, UnlockLevelCntFloat.class);
        assertTrue(Phone.text(unlock).contains("看视频解锁3关"));
        // Watching the ad posts addUnlockLevels. The screen moves to level 6, the float goes away,
        // and the server no longer marks level 5's next level as needing unlock.
        Phone.tap(unlock.findViewById(R.id.fl_see_ad));
        Phone.waitFor("level 6", () -> "6".equals(level(a)));
        Phone.later(1000);
        assertNull(Phone.find(a, UnlockLevelCntFloat.class));
        assertEquals("6", userLevel("queryDanziLevel", "月"));
        assertEquals("0", post("queryDanziLevel", "word", "月", "level", "5").get("next_level_need_unlock").getAsString());

        // level 7 is for VIP only: the float opens the VIP page; left unpaid nothing goes on, paid the level opens
        fill(a, timian("月", 6));
        Phone.tap(a, R.id.fl_next_level_btn);
        VipUnLockFloat vip = Phone.find(a, VipUnLockFloat.class);
        assertNotNull(vip);
        Phone.tap(vip.findViewById(R.id.fl_czvip));
        // The VIP page is taken as the next started activity and finished without paying, so the
        // level, the server and the open float all stay as they were.
        Phone.next(index, CzVipActivity.class).get().finish();
        Phone.idle(300);
        assertEquals("6", level(a));
        assertEquals("6", userLevel("queryDanziLevel", "月"));
        assertNotNull(Phone.find(a, VipUnLockFloat.class));

        Phone.tap(vip.findViewById(R.id.fl_czvip));
        CzVipActivity vipPage = Phone.next(index, CzVipActivity.class).get();
        // Both flags are set before the VIP page finishes, so that when the screen comes back it
        // sees a logged-in VIP and opens level 7.
        SharedPreferencesUtil.getInstance(a).setIsWxLogin(true);
        SharedPreferencesUtil.getInstance(a).setIsVip(true);
        vipPage.finish();
        Phone.waitFor("level 7", () -> "7".equals(level(a)));
        assertNull(Phone.find(a, VipUnLockFloat.class));
        assertEquals("7", userLevel("queryDanziLevel", "月"));
    }

    /** On a 超级 token: its two words on top, progress uploaded under "cj_" + cjid. */
    @Test
    public void chaojiLevelRun() {
        IndexActivity index = launch();
        // A 超级 hub takes its cjid in "lingpai" and its two words in word1 and word2, with mtype_cj
        // in place of mtype_dz.
        Intent intent = new Intent(index, LingPaiDetailActivity.class);
        intent.putExtra("lingpai", "1");
        intent.putExtra("mtype", "mtype_cj");
        intent.putExtra("word1", "月");
        intent.putExtra("word2", "花");
        ChuangGuanModeActivity a = open(intent);
        assertEquals("月", ((TextView) a.findViewById(R.id.tv_cj_words1)).getText().toString());
        assertEquals("花", ((TextView) a.findViewById(R.id.tv_cj_words2)).getText().toString());
        JsonObject level = post("queryChaojiLevel", "cjid", "1", "level", "1");
        String line = level.get("timian").getAsString();
        // Both token characters must be given cells, never blanks, and each must occur in the line
        // at least once.
        assertTrue(line, cellsShowing(a, line, '月') && cellsShowing(a, line, '花'));
        fill(a, line);
        assertTrue(a.findViewById(R.id.iv_right_or_wrong_icon).isShown());
        // No 下一关 tap is needed: passing level 1 already uploads under cjid "1", so the server's
        // newest level reads "2".
        assertEquals("2", post("queryChaojiLevel", "cjid", "1", "level", "0").get("lv").getAsString());
    }

    /** Points the app at a closed port. */
    static void offline() {
        System.setProperty("fhl.server", "http://127.0.0.1:9");
    }

    /**
     * Runs after every test, failing ones included, so a test left offline cannot leave the next
     * test's app pointed at the closed port.
     */
    @After
    public void online() {
        System.setProperty("fhl.server", Phone.server().getBaseUrl());
    }

    /** Phone.launch(true), with more time for the main page while the machine is busy. */
    static IndexActivity launch() {
        // Launches without the automatic consent and gives it by hand, ticking the box before
        // agreeing, and only if the dialog is showing.
        IndexActivity index = Phone.launch(false).get();
        View agree = index.findViewById(R.id.fl_agree);
        if (agree != null && agree.isShown()) {
            Phone.tap(index.findViewById(R.id.iv_check_box));
            Phone.tap(agree);
        }
        // Waits up to 60 s of wall time for the splash to go, turning the looper 100 ms at a time.
        // The assertion fails as soon as the deadline passes.
        long end = System.currentTimeMillis() + 60000;
        while (index.findViewById(R.id.ll_splashad).getVisibility() == View.VISIBLE) {
            assertTrue("the main page", System.currentTimeMillis() < end);
            Phone.idle(100);
        }
        Phone.idle(300);
        return index;
    }

    private static ChuangGuanModeActivity open(IndexActivity index, String danzi) {
        Intent intent = new Intent(index, LingPaiDetailActivity.class);
        intent.putExtra("lingpai", danzi);
        intent.putExtra("mtype", "mtype_dz");
        return open(intent);
    }

    /** The token hub as the token lists start it, then its 闯关 button. */
    private static ChuangGuanModeActivity open(Intent intent) {
        // The hub is built directly rather than from the main page. Phone.next on it then picks up
        // the 闯关 activity its button starts.
        LingPaiDetailActivity detail = Robolectric.buildActivity(LingPaiDetailActivity.class, intent).setup().get();
        Phone.idle(300);
        Phone.tap(detail, R.id.fl_sccg);
        ChuangGuanModeActivity a = Phone.next(detail, ChuangGuanModeActivity.class).get();
        // The cells appear only once the level has come from the server, so an empty list means
        // the level is still loading.
        Phone.waitFor("the level", () -> !cells(a).isEmpty());
        Phone.later(600);
        return a;
    }

    private static String level(ChuangGuanModeActivity a) {
        return ((TextView) a.findViewById(R.id.tv_current_level)).getText().toString();
    }

    /**
     * Reads the same per-scene counter the app writes, keyed by names such as "tl_cg_dz" or
     * "ts_cg_dz".
     */
    static int tili(Activity a, String scene) {
        return SharedPreferencesUtil.getInstance(a).getRemainingTiLiCnt(scene);
    }

    /** The question cells in reading order, punctuation included. */
    private static List<View> cells(Activity a) {
        // Rows are walked top to bottom and cells left to right, so index i lines up with
        // line.charAt(i).
        List<View> list = new ArrayList<>();
        ViewGroup rows = a.findViewById(R.id.ll_question_container);
        for (int r = 0; r < rows.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                list.add(row.getChildAt(c));
            }
        }
        return list;
    }

    /** The empty cells; every other one shows the line's own character. */
    private static List<Integer> blanks(Activity a, String line) {
        List<View> cells = cells(a);
        List<Integer> blanks = new ArrayList<>();
        for (int i = 0; i < cells.size(); i++) {
            String shown = cellText(cells.get(i));
            if (shown.isEmpty()) {
                blanks.add(i);
            } else {
                // A given cell showing the wrong character fails here, so every caller also checks
                // how the line is rendered.
                assertEquals(String.valueOf(line.charAt(i)), shown);
            }
        }
        return blanks;
    }

    /** Every cell of the character is given, not blank. */
    private static boolean cellsShowing(Activity a, String line, char ch) {
        // any stays false when the character never occurs, so a missing token does not pass by
        // default.
        List<View> cells = cells(a);
        boolean any = false;
        for (int i = 0; i < line.length(); i++) {
            if (line.charAt(i) == ch) {
                any = true;
                if (!cellText(cells.get(i)).equals(String.valueOf(ch))) {
                    return false;
                }
            }
        }
        return any;
    }

    /** Fills the blanks rightly, in order (the selection moves on by itself). */
    private static void fill(Activity a, String line) {
        // The blanks are listed once before any tap. Each tap relies on the selection having moved
        // to the next blank.
        for (int b : blanks(a, line)) {
            tapTile(a, line.charAt(b));
        }
        // Gives the right-answer icon and the pass handling time to finish before the caller
        // checks them.
        Phone.later(1000);
    }

    private static TextView textView(View cell) {
        return cell.findViewById(R.id.tv_grid);
    }

    private static String cellText(View cell) {
        return textView(cell).getText().toString();
    }

    /**
     * Only tiles whose text is still shown match, so a tile already placed is not picked twice.
     * The clickable rl_grid part is returned, and a character with no tile fails the test.
     */
    private static View tile(Activity a, char ch) {
        ViewGroup tiles = a.findViewById(R.id.fl_bottom_grid_container);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            View tile = tiles.getChildAt(i);
            TextView tv = tile.findViewById(R.id.tv_grid);
            if (tv.isShown() && tv.getText().toString().equals(String.valueOf(ch))) {
                return tile.findViewById(R.id.rl_grid);
            }
        }
        throw new AssertionError("no tile " + ch);
    }

    private static void tapTile(Activity a, char ch) {
        Phone.tap(tile(a, ch));
    }

    /** 选关, then the row of the level. */
    private static void pickLevel(ChuangGuanModeActivity a, int lv) {
        Phone.later(600);
        Phone.tap(a, R.id.tv_select_level);
        item(Phone.find(a, SelectLevelViewFloat.class), lv).performClick();
        Phone.waitFor("level " + lv, () -> String.valueOf(lv).equals(level(a)));
        Phone.later(1000);
    }

    /**
     * Adapter positions start at 0, so level lv is row lv - 1. The row must already be laid out,
     * because a holder is found only for bound rows.
     */
    static View item(SelectLevelViewFloat list, int lv) {
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        return rv.findViewHolderForAdapterPosition(lv - 1).itemView;
    }

    /** The user's newest level as the server holds it (level "0" serves it). */
    static String userLevel(String action, String danzi) {
        return post(action, "word", danzi, "level", "0").get("lv").getAsString();
    }

    /** The level's line as the server serves it. */
    private static String timian(String danzi, int level) {
        return post("queryDanziLevel", "word", danzi, "level", String.valueOf(level)).get("timian").getAsString();
    }

    /** An action of the stand-in server as the app's user. */
    static JsonObject post(String action, String... kv) {
        try {
            SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
            // action, userid and token go in as they stand, and only the pair values are
            // URL-encoded. A trailing key with no value is skipped. For example,
            // post("queryDanziLevel", "word", "花", "level", "0") sends
            // action=queryDanziLevel&userid=…&token=…&word=<encoded 花>&level=0.
            StringBuilder body = new StringBuilder("action=" + action + "&userid=" + sp.getUserid() + "&token=" + sp.getToken());
            for (int i = 0; i + 1 < kv.length; i += 2) {
                body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(Phone.server().getBaseUrl() + "/miniapp/fhl/fhl.ashx").openConnection();
            // Enabling output makes HttpURLConnection send a POST carrying the form body.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                // The reply must be a JSON object; anything else makes getAsJsonObject throw.
                return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            // Any I/O failure becomes an AssertionError, so a server that cannot be reached fails
            // the test at the call.
            throw new AssertionError(e);
        }
    }
}
