/*
 * Robolectric tests of the 飞花榜 tab in IndexActivity. Each test launches the app through Phone,
 * opens the tab, and reads the board it expects straight from the test server through
 * PoemCollectionResultTest.post, so the checks follow whatever the server holds rather than fixed
 * text. The page helper finds the tab's fragment view, and assertRows compares its list with a
 * JSON items array. The two challenge tests play a round in FhPkActivity, then pause, stop,
 * restart and resume the IndexActivity controller so the tab loads the board again and shows the
 * player's own row.
 */
package com.lz.localgamefhl.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lz.localgamefhl.Phone;
import com.lz.localgamefhl.R;
import com.lz.localgamefhl.activity.FhPkActivity;
import com.lz.localgamefhl.activity.IndexActivity;
import com.lz.localgamefhl.activity.PoemCollectionResultTest;
import com.lz.localgamefhl.utils.TiLiUtil;
import com.lz.localgamefhl.view.FhtzEndViewFloat;
import com.lz.localgamefhl.view.NoTiLiFloat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;

/**
 * The 飞花榜 tab's boards and the ranking challenge.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentFeiHuaBangTest {


    /** The period's word and rule, no row of mine before I play, and the 新手 / 高手 lists. */
    @Test
    public void boards() {
        IndexActivity index = Phone.launch(true).get();
        Phone.tap(index, R.id.rl_menu_fhb);
        View page = page(index);
        JsonObject novice = PoemCollectionResultTest.post("queryMrfhRanking");
        String word = novice.get("word").getAsString();
        // The word may be shown split across lines, so line breaks are removed before comparing: a
        // two-character word shown on two lines still equals the server's word, which the check
        // below ties to the word's length.
        Phone.waitFor("the board", () -> text(page, R.id.tv_fhb_words).replace("\n", "").equals(word));
        // A pkmode of "0" selects the rule for lines that contain the word; any other value
        // selects the theme rule.
        String rule = "0".equals(novice.get("pkmode").getAsString())
                ? "规定时间内，答出带“" + word + "”字的古诗词。" : "规定时间内，答出关于“" + word + "”主题的古诗词。";
        assertEquals(rule, text(page, R.id.tv_fhb_des));
        assertEquals(word.length() > 1, text(page, R.id.tv_fhb_words).contains("\n"));
        assertEquals("挑战新手榜", text(page, R.id.tv_fhb_tz));
        // Before this player has played, the board shows no row of their own.
        assertFalse(page.findViewById(R.id.ll_mine_info).isShown());
        assertRows(page, novice.getAsJsonArray("items"));

        Phone.tap(page.findViewById(R.id.fl_gaoshou));
        // The expected 高手 rows come from queryMrfhRanking0, fetched separately from the 新手 board.
        JsonObject expert = PoemCollectionResultTest.post("queryMrfhRanking0");
        Phone.waitFor("the 高手 board", () -> "挑战高手榜".equals(text(page, R.id.tv_fhb_tz)));
        assertRows(page, expert.getAsJsonArray("items"));
        // The selection marker follows the tab: only the 高手 marker shows.
        assertTrue(page.findViewById(R.id.iv_gaoshou_s).isShown());
        assertFalse(page.findViewById(R.id.iv_xinshou_s).isShown());

        Phone.tap(page.findViewById(R.id.fl_xinshou));
        Phone.waitFor("the 新手 board", () -> "挑战新手榜".equals(text(page, R.id.tv_fhb_tz)));
        // Switching back must show the 新手 rows of the first fetch again.
        assertRows(page, novice.getAsJsonArray("items"));
    }

    /** 挑战新手榜 plays the board's word in the beginner duel; the right count goes up and the board shows my row on return. */
    @Test
    public void noviceChallengeCountsOnTheBoard() {
        ActivityController<IndexActivity> controller = Phone.launch(true);
        IndexActivity index = controller.get();
        Phone.tap(index, R.id.rl_menu_fhb);
        View page = page(index);
        Phone.waitFor("the board", () -> !text(page, R.id.tv_fhb_words).isEmpty());
        JsonObject board = PoemCollectionResultTest.post("queryMrfhRanking");
        // The intent's mtype follows the board's pkmode: "0" gives mtype_dz, anything else gives
        // mtype_zt.
        String mtype = "0".equals(board.get("pkmode").getAsString()) ? "mtype_dz" : "mtype_zt";
        String word = board.get("word").getAsString();

        // the round timers (ValueAnimators) run on the phone's clock (Phone.later), not to their end in each idle
        ShadowChoreographer.setPaused(true);
        Phone.tap(page.findViewById(R.id.tv_fhb_tz));
        // peekNextStartedActivity reads the intent without removing it, so Phone.next below can
        // still start the activity from it.
        Intent intent = shadowOf(index).peekNextStartedActivity();
        assertEquals("tz_where_fhb", intent.getStringExtra("where"));
        assertEquals(mtype, intent.getStringExtra("mtype"));
        assertEquals(word, intent.getStringExtra("lingpai"));
        // mode 0 is the 新手 duel; the expert test expects 1 on the same extra.
        assertEquals(0, intent.getIntExtra("mode", -1));
        FhPkActivity pk = Phone.next(index, FhPkActivity.class).get();
        // The clock moves on 3.5 s so the round can get going while the choreographer is paused.
        Phone.later(3500);
        Phone.waitFor("the line", () -> pk.findViewById(R.id.ll_question_container).isShown());
        assertFalse(pk.findViewById(R.id.iv_tishi).isShown());
        // playOneLineThenTimeOut answers one line and runs the clock out, returning the end float
        // view.
        View end = PoemCollectionResultTest.playOneLineThenTimeOut(pk, mtype, word);
        Phone.tap(end.findViewById(R.id.view_close));
        assertTrue(pk.isFinishing());

        // Stopping and restarting the controller takes IndexActivity through onRestart and
        // onResume, which the test relies on to make the tab load the board again with the new
        // score.
        controller.pause().stop();
        controller.restart().resume();
        Phone.waitFor("my row", () -> page.findViewById(R.id.ll_mine_info).isShown());
        assertEquals("1", text(page, R.id.tv_mine_right_cnt));
        JsonObject after = PoemCollectionResultTest.post("queryMrfhRanking");
        // rank stays 0 unless a row matches. The loop keeps the last row with this nickname and a
        // right count of 1 and reports it counting from 1, so a match at index 2 gives "3".
        int rank = 0;
        JsonArray items = after.getAsJsonArray("items");
        for (int i = 0; i < items.size(); i++) {
            JsonObject item = items.get(i).getAsJsonObject();
            if (item.get("nickname").getAsString().equals(text(page, R.id.tv_mine_nickname))
                    && "1".equals(item.get("rightcnt").getAsString())) {
                rank = i + 1;
            }
        }
        assertEquals(String.valueOf(rank), text(page, R.id.tv_mine_rank));
        assertRows(page, items);
        // the expert board is another board: nothing of mine there
        Phone.tap(page.findViewById(R.id.fl_gaoshou));
        Phone.waitFor("the 高手 board", () -> "挑战高手榜".equals(text(page, R.id.tv_fhb_tz)));
        assertFalse(page.findViewById(R.id.ll_mine_info).isShown());

        // without stamina for the board the challenge waits behind NoTiLiFloat
        String scene = TiLiUtil.getTzTiLiScene("tz_where_fhb", 1);
        // Stamina is cut once per pass until hasTili is false for the board's scene, with at most
        // 50 cuts so the loop always ends.
        for (int i = 0; i < 50 && TiLiUtil.hasTili(index, scene); i++) {
            TiLiUtil.cutTili(index, scene);
        }
        Phone.tap(page.findViewById(R.id.tv_fhb_tz));
        // No activity was started: the tap only showed NoTiLiFloat.
        assertNull(shadowOf(index).getNextStartedActivity());
        assertNotNull(Phone.shown(index, NoTiLiFloat.class));
    }

    /** 挑战高手榜 plays the expert duel (typed lines, one 3-minute timer, no hint, no continue); updateMrfhSuccess counts it on the 高手 board. */
    @Test
    public void expertChallengeCountsOnTheExpertBoard() {
        ActivityController<IndexActivity> controller = Phone.launch(true);
        IndexActivity index = controller.get();
        Phone.tap(index, R.id.rl_menu_fhb);
        View page = page(index);
        Phone.waitFor("the board", () -> !text(page, R.id.tv_fhb_words).isEmpty());
        Phone.tap(page.findViewById(R.id.fl_gaoshou));
        Phone.waitFor("the 高手 board", () -> "挑战高手榜".equals(text(page, R.id.tv_fhb_tz)));
        JsonObject board = PoemCollectionResultTest.post("queryMrfhRanking0");
        // danzi picks the pool that lines are read from: by word when pkmode is "0", by theme
        // otherwise.
        boolean danzi = "0".equals(board.get("pkmode").getAsString());
        String word = board.get("word").getAsString();

        ShadowChoreographer.setPaused(true);
        Phone.tap(page.findViewById(R.id.tv_fhb_tz));
        Intent intent = shadowOf(index).peekNextStartedActivity();
        assertEquals("tz_where_fhb", intent.getStringExtra("where"));
        assertEquals(1, intent.getIntExtra("mode", -1));
        FhPkActivity pk = Phone.next(index, FhPkActivity.class).get();
        View gaoshou = pk.findViewById(R.id.view_fhpk_gaoshou);
        JsonObject pool = danzi ? PoemCollectionResultTest.post("queryFhlRj2ByWord", "word", word)
                : PoemCollectionResultTest.post("queryFhlRj2ByZhuti", "zhuti", word);
        List<String> lines = new ArrayList<>();
        for (com.google.gson.JsonElement item : pool.getAsJsonArray("juzi_items")) {
            // Spaces are stripped so the pool's lines can be matched against page text whose line
            // breaks are removed.
            lines.add(item.getAsJsonObject().get("juzi").getAsString().replace(" ", ""));
        }
        Phone.later(3500);
        // The robot has spoken once the page shows the first clause, up to the first ，。？！ or ；, of
        // any pool line.
        Phone.waitFor("the robot's line", () -> {
            String t = Phone.text(gaoshou).replace("\n", "");
            for (String line : lines) {
                if (t.contains(line.split("[，。？！；]")[0])) {
                    return true;
                }
            }
            return false;
        });
        assertFalse(gaoshou.findViewById(R.id.iv_tishi).isShown());
        String shown = Phone.text(gaoshou).replace("\n", "");
        // mine is the first pool line whose first clause is not on the page yet, so the player's
        // answer does not repeat the robot's line.
        String mine = null;
        for (String juzi : lines) {
            String first = juzi.split("[，。？！；]")[0];
            if (!shown.contains(first)) {
                mine = juzi;
                break;
            }
        }
        assertNotNull(mine);
        ((TextView) gaoshou.findViewById(R.id.et_juzi)).setText(mine);
        Phone.tap(gaoshou.findViewById(R.id.tv_send_btn));
        Phone.idle(300);
        // A taken line clears the input and then appears in the duel.
        assertEquals("", ((TextView) gaoshou.findViewById(R.id.et_juzi)).getText().toString());
        assertTrue(Phone.text(gaoshou).replace("\n", "").contains(mine.split("[，。？！；]")[0]));
        // one timer of 3 minutes for the whole round, in steps that the timer's frames follow
        for (int s = 0; s < 181; s++) {
            // 181 one-second steps cover the three-minute timer plus one more tick, and each step
            // gives the paused choreographer a frame.
            Phone.later(1000);
        }
        Phone.waitFor("the end of the round", () -> Phone.shown(pk, FhtzEndViewFloat.class) != null);
        View end = Phone.shown(pk, FhtzEndViewFloat.class);
        // Only the digits of tv_cj are kept, so the score reads 1 whatever words surround it.
        assertEquals("1", ((TextView) end.findViewById(R.id.tv_cj)).getText().toString().replaceAll("\\D", ""));
        // The expert end page offers no continue.
        assertFalse(end.findViewById(R.id.ll_continue).isShown());
        Phone.tap(end.findViewById(R.id.view_close));
        assertTrue(pk.isFinishing());

        controller.pause().stop();
        controller.restart().resume();
        Phone.waitFor("my row", () -> page.findViewById(R.id.ll_mine_info).isShown());
        assertEquals("挑战高手榜", text(page, R.id.tv_fhb_tz));
        assertEquals("1", text(page, R.id.tv_mine_right_cnt));
        Phone.tap(page.findViewById(R.id.fl_xinshou));
        Phone.waitFor("the 新手 board", () -> "挑战新手榜".equals(text(page, R.id.tv_fhb_tz)));
        // My row belongs to the 高手 board only, so the 新手 board shows none.
        assertFalse(page.findViewById(R.id.ll_mine_info).isShown());
    }

    /**
     * Throws rather than returning null when no FragmentFeiHuaBang is attached, so a missing tab
     * fails at once.
     */
    private static View page(IndexActivity index) {
        for (Fragment fragment : index.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentFeiHuaBang) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no 飞花榜 page");
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The rows on screen are the board's items in order: rank, nickname, right count. */
    private static void assertRows(View page, JsonArray items) {
        RecyclerView list = page.findViewById(R.id.recyclerview);
        Phone.waitFor("the rows", () -> list.getChildCount() > 0);
        // Only the rows laid out as children are checked, each against the item at the same index,
        // so items must hold at least as many entries as there are rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            JsonObject item = items.get(i).getAsJsonObject();
            View row = list.getChildAt(i);
            assertEquals(item.get("nickname").getAsString(), ((TextView) row.findViewById(R.id.tv_nickname)).getText().toString());
            assertEquals(item.get("rightcnt").getAsString(), ((TextView) row.findViewById(R.id.tv_right_cnt)).getText().toString());
        }
    }
}
