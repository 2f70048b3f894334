package com.lz.localgamefhl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lz.localgamefhl.Phone;
import com.lz.localgamefhl.R;
import com.lz.localgamefhl.bean.MyResultBean;
import com.lz.localgamefhl.utils.AccountManager;
import com.lz.localgamefhl.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamefhl.utils.db.DbService;
import com.lz.localgamefhl.view.FhtzEndViewFloat;
import com.lz.localgamefhl.view.NoTiLiFloat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The duels against the robot (FhPkActivity): beginner mode (FhpkView + FhPkDtView), expert mode
 * (FhpkView_GaoShou), their hints, the end float's 继续 / 再来一局 and the stamina that a round spends.
 * The round timers are ValueAnimators: the Choreographer is paused so that they run on the phone's
 * clock (Phone.later) instead of running to their end inside every idle.
 */
@RunWith(RobolectricTestRunner.class)
public class FhPkActivityTest {

    private Context context;

    @Before
    public void setUp() {
        Phone.reset();
        ShadowChoreographer.setPaused(true);
        context = RuntimeEnvironment.getApplication();
    }

    /** The token hub's 新手PK; the robot plays, the player fills the blanks, three wrong tries end the round. */
    @Test
    public void beginnerDuelFromTokenHub() {
        FhPkActivity pk = fromTokenHub(R.id.tv_pk_xs);
        turn(pk);
        assertTrue(Phone.text(pk).contains("第 1 轮"));

        fill(pk, answer(pk));
        turn(pk);
        String text = Phone.text(pk);
        assertTrue(text, text.contains("第 2 轮"));

        // three wrong tries: the third ends the round with one line done
        String wrong = rotate(answer(pk));
        for (int i = 0; i < 3; i++) {
            assertNull("round ended after " + i + " wrong tries", pk.findViewById(R.id.ll_continue));
            fill(pk, wrong);
            Phone.later(1600);
        }
        assertNotNull("end float", pk.findViewById(R.id.ll_continue));
        assertEquals("1", ((TextView) pk.findViewById(R.id.tv_cj)).getText().toString());
        assertEquals("1", ((TextView) pk.findViewById(R.id.tv_best_cj)).getText().toString());
        assertEquals(1, AccountManager.getInstance(context).getInt("fhtz_bestcj_mtype_dz_月", 0));
        Phone.waitFor("the round in table_dt_sum", () -> {
            MyResultBean r = DbService.getInstance().queryMyResultBestRecord(context, "game_pk", "mtype_dz", "月");
            return r.getTzcnt() == 1 && r.getBestRecord() == 1;
        });
        // the hub's check set the stamina to 3; the round spent one
        assertEquals(2, SharedPreferencesUtil.getInstance(context).getRemainingTiLiCnt("tl_tz_dz"));

        // 再来一局 and a worse round: the best score stays
        Phone.tap(pk, R.id.fl_again);
        turn(pk);
        wrong = rotate(answer(pk));
        for (int i = 0; i < 3; i++) {
            fill(pk, wrong);
            Phone.later(1600);
        }
        assertEquals("0", ((TextView) pk.findViewById(R.id.tv_cj)).getText().toString());
        assertEquals("1", ((TextView) pk.findViewById(R.id.tv_best_cj)).getText().toString());
        Phone.waitFor("the second round in table_dt_sum", () -> {
            MyResultBean r = DbService.getInstance().queryMyResultBestRecord(context, "game_pk", "mtype_dz", "月");
            return r.getTzcnt() == 2 && r.getBestRecord() == 1;
        });
        assertEquals(1, SharedPreferencesUtil.getInstance(context).getRemainingTiLiCnt("tl_tz_dz"));

        // 关闭 leaves the duel
        Phone.tap(Phone.find(pk, FhtzEndViewFloat.class).findViewById(R.id.view_close));
        assertTrue(pk.isFinishing());
    }

    /** When the pool runs out the player wins: the score is the lines done, and no 继续. */
    @Test
    public void beginnerWinsWhenThePoolRunsOut() {
        FhPkActivity pk = start("mtype_dz", "月", null, null, 0);
        View panel = pk.findViewById(R.id.view_fhpk_dt);
        int lines = 0;
        while (pk.findViewById(R.id.ll_continue) == null) {
            for (int i = 0; i < 40 && pk.findViewById(R.id.ll_continue) == null && !(panel.isShown() && tiles(pk).size() > 0); i++) {
                Phone.later(200);
            }
            if (pk.findViewById(R.id.ll_continue) == null) {
                assertTrue("a round of " + lines + " lines", lines < 20);
                fill(pk, answer(pk));
                lines++;
            }
        }
        assertTrue(lines > 0);
        assertFalse(pk.findViewById(R.id.ll_continue).isShown());
        assertEquals(lines + "", ((TextView) pk.findViewById(R.id.tv_cj)).getText().toString());
    }

    /** The token hub's 高手PK (the corpus from IndexActivity's file); typed lines are checked against it; 60 s a turn. */
    @Test
    public void expertDuelFromTokenHub() {
        launch();
        FhPkActivity pk = fromTokenHub(R.id.tv_pk_gs);
        View gaoshou = pk.findViewById(R.id.view_fhpk_gaoshou);
        expertTurn(gaoshou);
        String robot = robotLine(gaoshou);

        send(gaoshou, "床前");
        assertEquals("请输入4-20字诗句!", ShadowToast.getTextOfLatestToast());
        send(gaoshou, "明月几时有");
        assertEquals("未匹配到相关诗词", ShadowToast.getTextOfLatestToast());
        send(gaoshou, "日依山尽黄河入海流");
        assertEquals("未匹配到相关诗词", ShadowToast.getTextOfLatestToast());
        send(gaoshou, robot);
        assertEquals("诗句重复!", ShadowToast.getTextOfLatestToast());

        send(gaoshou, "白日依山尽，黄河入海流。");
        expertTurn(gaoshou);
        String text = Phone.text(pk);
        assertTrue(text, text.contains("白日依山尽") && text.contains("第 2 轮"));
        send(gaoshou, "黄河入海流");
        assertEquals("诗句重复!", ShadowToast.getTextOfLatestToast());

        // 60 s for the answer, of which the send above took some
        timeout(pk, 59000);
        assertEquals("1", ((TextView) pk.findViewById(R.id.tv_cj)).getText().toString());
        assertEquals(2, SharedPreferencesUtil.getInstance(context).getRemainingTiLiCnt("tl_tz_dz_gaoshou"));
        Phone.waitFor("the round in table_dt_sum", () -> {
            MyResultBean r = DbService.getInstance().queryMyResultBestRecord(context, "game_pk", "mtype_dz", "月");
            return r != null && r.getTzcnt() == 1 && r.getBestRecord() == 1;
        });

        // 继续 (the ad stand-in) opens the input again with a new 60 s
        Phone.tap(pk, R.id.ll_continue);
        assertTrue(gaoshou.findViewById(R.id.et_juzi).isEnabled());
        send(gaoshou, "千山鸟飞绝，万径人踪灭。");
        text = Phone.text(pk);
        assertTrue(text, text.contains("千山鸟飞绝"));
    }

    /** 超级: the line must hold a word of each side. */
    @Test
    public void expertChaojiNeedsBothSides() {
        FhPkActivity pk = start("mtype_cj", "2", "春", "风", 1);
        View gaoshou = pk.findViewById(R.id.view_fhpk_gaoshou);
        expertTurn(gaoshou);
        String robot = robotLine(gaoshou);

        send(gaoshou, "春眠不觉晓");
        assertEquals("未匹配到相关诗词", ShadowToast.getTextOfLatestToast());
        send(gaoshou, "夜来风雨声");
        assertEquals("未匹配到相关诗词", ShadowToast.getTextOfLatestToast());
        String line = robot.contains("春风又绿江南岸") ? "不知细叶谁裁出，二月春风似剪刀。" : "春风又绿江南岸，明月何时照我还。";
        send(gaoshou, line);
        String text = Phone.text(pk);
        assertTrue(text, text.contains(line.substring(0, 7)));
    }

    /**
     * With a scene config for tl_tz_dz: 30 s a line; 继续 up to its cap; 再来一局 without
     * stamina → NoTiLiFloat, 看视频 adds tl_num_recover and starts the round; past max_ad_times only
     * 开通VIP, and closing starts nothing; after tl_reset_day the count is back.
     */
    @Test
    public void continueAndReplayWithStamina() throws Exception {
        JsonObject scene = new JsonObject();
        for (String[] kv : new String[][]{{"scene", "tl_tz_dz"}, {"scenename", "单字挑战"}, {"tl_num", "3"},
                {"tl_num_zs", "0"}, {"tl_num_recover", "2"}, {"tl_reset_day", "1"}, {"max_ad_times", "1"},
                {"day_max_ad_times", "5"}, {"no_ad_days", "0"}, {"parent_scene", ""}}) {
            scene.addProperty(kv[0], kv[1]);
        }
        List<JsonObject> scenes = serverScenes();
        scenes.add(scene);
        try {
            launch();
        } finally {
            scenes.remove(scene);
        }
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context);
        FhPkActivity pk = fromTokenHub(R.id.tv_pk_xs);
        turn(pk);
        // three continues (the default cap), each after a 30 s timeout
        for (int i = 0; i < 3; i++) {
            timeout(pk, 30000);
            View cont = pk.findViewById(R.id.ll_continue);
            assertTrue("继续 after timeout " + i, cont.isShown());
            Phone.tap(cont);
            assertNull(pk.findViewById(R.id.ll_continue));
        }
        timeout(pk, 30000);
        assertFalse("no 继续 past the cap", pk.findViewById(R.id.ll_continue).isShown());
        // four rounds ended: 3 - 4
        assertEquals(-1, sp.getRemainingTiLiCnt("tl_tz_dz"));

        Phone.tap(pk, R.id.fl_again);
        assertEquals("+2", ((TextView) pk.findViewById(R.id.tv_get_tili_cnt1)).getText().toString());
        Phone.tap(pk, R.id.fl_see_ad);
        assertNull(pk.findViewById(R.id.fl_see_ad));
        assertNull(pk.findViewById(R.id.fl_again));
        assertEquals(2, sp.getRemainingTiLiCnt("tl_tz_dz"));
        turn(pk);
        assertTrue(Phone.text(pk).contains("第 1 轮"));

        // two more ends spend it; the one ad allowed is used: only 开通VIP, and closing starts nothing
        timeout(pk, 30000);
        Phone.tap(pk, R.id.ll_continue);
        timeout(pk, 30000);
        assertEquals(0, sp.getRemainingTiLiCnt("tl_tz_dz"));
        Phone.tap(pk, R.id.fl_again);
        View noTiLi = Phone.find(pk, NoTiLiFloat.class);
        assertNull(noTiLi.findViewById(R.id.fl_see_ad));
        assertNotNull(noTiLi.findViewById(R.id.fl_czvip));
        Phone.tap(noTiLi.findViewById(R.id.view_close));
        assertNull(Phone.find(pk, NoTiLiFloat.class));
        assertTrue(pk.findViewById(R.id.fl_again).isShown());

        // a day later the count is back to tl_num
        sp.setSpentTiliTime("tl_tz_dz", System.currentTimeMillis() - 24L * 3600 * 1000);
        Phone.later(600);
        Phone.tap(pk, R.id.fl_again);
        assertNull("no NoTiLiFloat after tl_reset_day", Phone.find(pk, NoTiLiFloat.class));
        assertNull(pk.findViewById(R.id.fl_again));
        assertEquals(3, sp.getRemainingTiLiCnt("tl_tz_dz"));
    }

    /** In the beginner duel: the hint fills the line and spends ts_tz_zt; three a round, then the toast; no stamina → NoTiShiTiLiFloat. */
    @Test
    public void beginnerHintsWithinTheirCap() {
        FhPkActivity pk = start("mtype_zt", "山水", null, null, 0);
        View view = pk.findViewById(R.id.view_fhpk);
        turn(pk);
        for (int i = 0; i < 3; i++) {
            Phone.tap(view.findViewById(R.id.iv_tishi));
            turn(pk);
            assertTrue(Phone.text(pk).contains("第 " + (i + 2) + " 轮"));
        }
        assertEquals(0, SharedPreferencesUtil.getInstance(context).getRemainingTiLiCnt("ts_tz_zt"));
        Phone.tap(view.findViewById(R.id.iv_tishi));
        assertEquals("本轮提示次数已用完，善用每一次提示，让挑战更有乐趣！", ShadowToast.getTextOfLatestToast());

        // the round ends (three wrong tries), 继续 gives a new allowance, but no stamina is left
        String wrong = rotate(answer(pk));
        for (int i = 0; i < 3; i++) {
            fill(pk, wrong);
            Phone.later(1600);
        }
        Phone.tap(pk, R.id.ll_continue);
        Phone.later(100);
        Phone.tap(view.findViewById(R.id.iv_tishi));
        View seeAd = pk.findViewById(R.id.fl_see_ad);
        assertNotNull("NoTiShiTiLiFloat", seeAd);
        Phone.tap(seeAd);
        assertNull(pk.findViewById(R.id.fl_see_ad));
        turn(pk);
        assertTrue(Phone.text(pk).contains("第 5 轮"));
        // +3 from the ad, one spent by the hint
        assertEquals(2, SharedPreferencesUtil.getInstance(context).getRemainingTiLiCnt("ts_tz_zt"));
    }

    /** In the expert duel: the hint plays a line of the pool as the player's; three a round. */
    @Test
    public void expertHintsWithinTheirCap() {
        FhPkActivity pk = start("mtype_dz", "月", null, null, 1);
        View gaoshou = pk.findViewById(R.id.view_fhpk_gaoshou);
        expertTurn(gaoshou);
        for (int i = 0; i < 3; i++) {
            Phone.tap(gaoshou.findViewById(R.id.iv_tishi));
            expertTurn(gaoshou);
            String text = Phone.text(pk);
            assertTrue(text, text.contains("第 " + (i + 2) + " 轮"));
        }
        assertEquals(0, SharedPreferencesUtil.getInstance(context).getRemainingTiLiCnt("ts_tz_dz_gaoshou"));
        Phone.tap(gaoshou.findViewById(R.id.iv_tishi));
        assertEquals("本轮提示次数已用完，善用每一次提示，让挑战更有乐趣！", ShadowToast.getTextOfLatestToast());
        // the refused hint leaves the line open to the player
        send(gaoshou, "明月几时有");
        assertEquals("未匹配到相关诗词", ShadowToast.getTextOfLatestToast());
    }

    /** A cached round that no longer parses starts no round, rather than one with no lines. */
    @Test
    public void corruptCachedRoundStartsNoRound() throws Exception {
        Files.write(Paths.get(context.getFilesDir().getPath(), "word2_龘"), "{".getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(context, FhPkActivity.class);
        intent.putExtra("mtype", "mtype_dz");
        intent.putExtra("lingpai", "龘");
        FhPkActivity pk = Robolectric.buildActivity(FhPkActivity.class, intent).setup().get();
        Phone.later(2000);
        assertNull(pk.findViewById(R.id.ll_continue));
    }

    // ---------------------------------------------------------------------------------------

    /**
     * Phone.launch, with the splash waited for on the phone's clock: the launcher past consent to
     * the main page, and the scene config loaded.
     */
    private static IndexActivity launch() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        Phone.idle(100);
        Phone.tap(index, R.id.iv_check_box);
        Phone.tap(index, R.id.fl_agree);
        for (int i = 0; i < 100 && index.findViewById(R.id.ll_splashad).getVisibility() == View.VISIBLE; i++) {
            Phone.later(200);
        }
        Phone.waitFor("the scene config", () -> index.getCurrentScene("tl_pk") != null);
        return index;
    }

    @SuppressWarnings("unchecked")
    private static List<JsonObject> serverScenes() {
        return (List<JsonObject>) Phone.field(Phone.field(Phone.field(Phone.server(), "data"), "raw"), "scenes");
    }

    /** The token hub of 月 as the 令牌库 opens it, then its 新手PK / 高手PK button. */
    private FhPkActivity fromTokenHub(int button) {
        Intent intent = new Intent(context, LingPaiDetailActivity.class);
        intent.putExtra("lingpai", "月");
        intent.putExtra("mtype", "mtype_dz");
        LingPaiDetailActivity hub = Robolectric.buildActivity(LingPaiDetailActivity.class, intent).setup().get();
        Phone.idle(300);
        Phone.tap(hub, button);
        FhPkActivity pk = Phone.next(hub, FhPkActivity.class).get();
        robotPlayed(pk);
        return pk;
    }

    /** FhPkActivity with the extras that LingPaiDetailActivity puts. */
    private FhPkActivity start(String mtype, String lingpai, String w1, String w2, int mode) {
        Intent intent = new Intent(context, FhPkActivity.class);
        intent.putExtra("mtype", mtype);
        intent.putExtra("lingpai", lingpai);
        intent.putExtra("wrods1", w1);
        intent.putExtra("wrods2", w2);
        intent.putExtra("mode", mode);
        FhPkActivity pk = Robolectric.buildActivity(FhPkActivity.class, intent).setup().get();
        robotPlayed(pk);
        return pk;
    }

    private static void robotPlayed(FhPkActivity pk) {
        Phone.waitFor("the robot's first line", () -> Phone.text(pk).contains("第 1 轮"));
    }

    /** The robot thinks 0.5–3 s after its row shows; then the blanks and tiles come and the 30 s start. */
    private static void turn(FhPkActivity pk) {
        View panel = pk.findViewById(R.id.view_fhpk_dt);
        for (int i = 0; i < 40 && !(panel.isShown() && tiles(pk).size() > 0); i++) {
            Phone.later(200);
        }
        assertTrue("the tiles", panel.isShown() && tiles(pk).size() > 0);
    }

    /**
     * The turn's time runs out: the end float. The paused Choreographer gives a frame only when the
     * clock moves, and a ValueAnimator counts from its first frame: a short step first, so that the
     * long one does not hold back the timer's start.
     */
    private static void timeout(FhPkActivity pk, long ms) {
        Phone.later(100);
        Phone.later(ms - 1100);
        assertNull("ended early", pk.findViewById(R.id.ll_continue));
        for (int i = 0; i < 20 && pk.findViewById(R.id.ll_continue) == null; i++) {
            Phone.later(200);
        }
        assertNotNull("the end float", pk.findViewById(R.id.ll_continue));
    }

    /** In the expert duel the input opens, and the 60 s start, when the robot's line shows. */
    private static void expertTurn(View gaoshou) {
        View input = gaoshou.findViewById(R.id.et_juzi);
        Phone.later(200);
        for (int i = 0; i < 40 && !input.isEnabled(); i++) {
            Phone.later(200);
        }
        assertTrue("the input", input.isEnabled());
    }

    private static List<TextView> cells(FhPkActivity pk) {
        List<TextView> cells = new ArrayList<>();
        ViewGroup rows = pk.findViewById(R.id.ll_question_container);
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                cells.add(row.getChildAt(j).findViewById(R.id.tv_grid));
            }
        }
        return cells;
    }

    /** The unused tiles (their text shows). */
    private static List<View> tiles(FhPkActivity pk) {
        List<View> tiles = new ArrayList<>();
        ViewGroup grid = pk.findViewById(R.id.fl_bottom_grid_container);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).findViewById(R.id.tv_grid).getVisibility() == View.VISIBLE) {
                tiles.add(grid.getChildAt(i));
            }
        }
        return tiles;
    }

    private static String tileText(View tile) {
        return ((TextView) tile.findViewById(R.id.tv_grid)).getText().toString();
    }

    /** The characters of the blank cells, in order: the line of the corpus that the cells and tiles fit. */
    private static String answer(FhPkActivity pk) {
        StringBuilder regex = new StringBuilder();
        for (TextView cell : cells(pk)) {
            String t = cell.getText().toString();
            regex.append(t.isEmpty() ? "(.)" : Pattern.quote(t));
        }
        List<String> tileChars = new ArrayList<>();
        for (View t : tiles(pk)) {
            tileChars.add(tileText(t));
        }
        Pattern pattern = Pattern.compile(regex.toString());
        for (String body : corpus()) {
            Matcher m = pattern.matcher(body);
            while (m.find()) {
                StringBuilder hidden = new StringBuilder();
                List<String> left = new ArrayList<>(tileChars);
                for (int g = 1; g <= m.groupCount(); g++) {
                    hidden.append(m.group(g));
                    left.remove(m.group(g));
                }
                if (left.isEmpty() && hidden.length() == tileChars.size()) {
                    return hidden.toString();
                }
            }
        }
        throw new AssertionError("no line fits " + regex + " " + tileChars);
    }

    /** Taps the tiles of the given characters in turn; each fills the selected blank. */
    private static void fill(FhPkActivity pk, String chars) {
        for (char c : chars.toCharArray()) {
            View tile = null;
            for (View t : tiles(pk)) {
                if (tileText(t).equals(c + "")) {
                    tile = t;
                    break;
                }
            }
            assertNotNull("tile " + c, tile);
            Phone.tap(tile);
        }
    }

    /** The same characters in another order: a wrong answer. */
    private static String rotate(String s) {
        String r = s.substring(1) + s.charAt(0);
        assertFalse("a line whose blanks are all one character", r.equals(s));
        return r;
    }

    private static String robotLine(View gaoshou) {
        TextView juzi = gaoshou.findViewById(R.id.tv_juzi);
        return juzi.getText().toString().replace("\n", "");
    }

    private static void send(View gaoshou, String line) {
        ((EditText) gaoshou.findViewById(R.id.et_juzi)).setText(line);
        Phone.tap(gaoshou.findViewById(R.id.tv_send_btn));
        Phone.later(600);
    }

    private static List<String> corpus() {
        try {
            String json = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8);
            List<String> bodies = new ArrayList<>();
            for (JsonElement poem : JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("poems")) {
                bodies.add(poem.getAsJsonObject().get("zhengwen").getAsString());
            }
            return bodies;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
