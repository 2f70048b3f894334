package com.lz.localgamefhl.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lz.localgamefhl.Phone;
import com.lz.localgamefhl.R;
import com.lz.localgamefhl.activity.ChuangGuanModeActivity;
import com.lz.localgamefhl.activity.FanKuiActivity;
import com.lz.localgamefhl.activity.FhPkActivity;
import com.lz.localgamefhl.activity.FhbdDetailActivity;
import com.lz.localgamefhl.activity.FhbdListActivity;
import com.lz.localgamefhl.activity.GSDetailActivity;
import com.lz.localgamefhl.activity.IndexActivity;
import com.lz.localgamefhl.activity.LingPaiDetailActivity;
import com.lz.localgamefhl.activity.ScxcActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The Home tab: the cards and links of FragmentIndex and the games it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentIndexTest {

    /** Level 1 of the 综合 闯关 and 还原 games: the first couplet of stubs/server/data.json. */
    private static final String FIRST_COUPLET = "床前明月光疑是地上霜";

    @Before
    public void setUp() {
        // animation frames only when the clock moves; unpaused, a running animator (the duel's 30 s
        // countdown) is played to its end within one turn of the looper
        ShadowChoreographer.setPaused(true);
    }

    /** Each card and link of the Home tab opens its page with its own data. */
    @Test
    public void cardsAndLinksOpenTheirPages() {
        ActivityController<IndexActivity> controller = launch();
        IndexActivity activity = controller.get();
        TextView poemTitle = activity.findViewById(R.id.tv_gs_title);
        Phone.waitFor("today's poem", () -> poemTitle.getText().length() > 0);
        // Today's poem: dynasty · author ︽title︾ stacked, the first line beside it
        String title = poemTitle.getText().toString().replace("\n", "");
        assertTrue(title, title.matches(".+·.+︽.+︾"));
        assertTrue(((TextView) activity.findViewById(R.id.tv_gs_content1)).getText().length() > 0);
        Phone.tap(activity, R.id.ll_shi_content);
        Intent poem = shadowOf(activity).peekNextStartedActivity();
        assertEquals(title.substring(title.indexOf('︽') + 1, title.indexOf('︾')), poem.getStringExtra("title"));
        GSDetailActivity detail = Phone.next(activity, GSDetailActivity.class).get();
        Phone.waitFor("the poem page", () -> Phone.text(detail).contains(poem.getStringExtra("title")));

        // Famous lines; a row opens its poem
        ViewGroup lines = activity.findViewById(R.id.ll_jdmj_container);
        Phone.waitFor("famous lines", () -> lines.getChildCount() > 0);
        String source = ((TextView) lines.getChildAt(0).findViewById(R.id.tv_mj_title)).getText().toString();
        Phone.tap(lines.getChildAt(0));
        GSDetailActivity lineDetail = Phone.next(activity, GSDetailActivity.class).get();
        String lineTitle = source.substring(source.indexOf('《') + 1, source.indexOf('》'));
        Phone.waitFor("the line's poem", () -> Phone.text(lineDetail).contains(lineTitle));
        // refresh without a network: toast, rows stay; with it: rows again
        String server = System.getProperty("fhl.server");
        System.setProperty("fhl.server", "http://127.0.0.1:1");
        try {
            Phone.tap(activity, R.id.iv_refresh_jdmj);
            Phone.waitFor("the network toast", () -> "请检查当前网络".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("fhl.server", server);
        }
        assertTrue(lines.getChildAt(0).isShown());
        Phone.later(600);
        Phone.tap(activity, R.id.iv_refresh_jdmj);
        Phone.idle(500);
        assertTrue(lines.getChildAt(0).isShown());

        // The banner of config index_gg, tap → its ClickUtil method (OpenFanKui)
        assertTrue(Phone.text(activity).contains("欢迎来到飞花令，有建议请点此反馈"));
        Phone.tap(activity, R.id.fl_gg_info);
        Phone.next(activity, FanKuiActivity.class);

        // Six articles, each its own
        Phone.tap(activity, R.id.fl_fhbd);
        FhbdListActivity list = Phone.next(activity, FhbdListActivity.class).get();
        int[] entries = {R.id.fl_fhbd1, R.id.fl_fhbd2, R.id.fl_fhbd3, R.id.fl_fhbd4, R.id.fl_fhbd5, R.id.fl_fhbd6};
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < entries.length; i++) {
            Phone.later(600);
            Phone.tap(list, entries[i]);
            assertEquals(i, shadowOf(list).peekNextStartedActivity().getIntExtra("type", -1));
            FhbdDetailActivity article = Phone.next(list, FhbdDetailActivity.class).get();
            String articleTitle = ((TextView) article.findViewById(R.id.tv_title)).getText().toString();
            assertFalse(titles.contains(articleTitle));
            titles.add(articleTitle);
        }

        // Featured tokens with progress → LingPaiDetailActivity
        TextView firstWord = activity.findViewById(R.id.tv_jdfhl1);
        assertEquals("月", firstWord.getText().toString());
        Phone.tap(firstWord);
        Intent word = shadowOf(activity).peekNextStartedActivity();
        assertEquals("mtype_dz", word.getStringExtra("mtype"));
        assertEquals("月", word.getStringExtra("lingpai"));
        Phone.next(activity, LingPaiDetailActivity.class);
        assertEquals("思乡", ((TextView) activity.findViewById(R.id.tv_ztfhl1)).getText().toString());
        assertEquals("0", ((TextView) activity.findViewById(R.id.tv_user_level_ztfhl1)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_total_level_ztfhl1)).getText().toString().matches("/[1-9]\\d*"));
        Phone.tap(activity, R.id.fl_ztfhl1);
        Intent theme = shadowOf(activity).peekNextStartedActivity();
        assertEquals("mtype_zt", theme.getStringExtra("mtype"));
        assertEquals("思乡", theme.getStringExtra("lingpai"));
        assertEquals("乡 故 归 还", theme.getStringExtra("words"));
        Phone.next(activity, LingPaiDetailActivity.class);
        // 更多 (主题) → the 令牌库 tab on its 主题 page, delivered to the running IndexActivity
        Phone.tap(activity, R.id.ll_more_lingpai_zt);
        controller.newIntent(shadowOf(activity).getNextStartedActivity());
        Phone.waitFor("the 主题 page of 令牌库", () -> Phone.text(activity).contains("颜\n色"));
    }

    /** The daily challenge picks a word, plays a duel, and returns to the word grid. */
    @Test
    public void dailyChallengeDuelsAndReturnsToTheGrid() {
        IndexActivity activity = launch().get();
        // the first word is preselected; when it is locked, its unlock float comes instead and no word is chosen
        Object first = ((List<?>) Phone.field(Phone.field(Phone.field(Phone.server(), "data"), "raw"), "danzi")).get(0);
        Phone.setField(first, "locktype", "1");
        try {
            Phone.tap(activity, R.id.fl_rjdz_danzi);
            FhPkActivity locked = Phone.next(activity, FhPkActivity.class).get();
            Phone.waitFor("the unlock float", () -> locked.findViewById(R.id.fl_see_ad) != null);
            Phone.tap(locked, R.id.view_close);
            Phone.tap(locked.findViewById(R.id.iv_start_tz));
            assertEquals("请先选择一个令牌", ShadowToast.getTextOfLatestToast());
            locked.finish();
        } finally {
            Phone.setField(first, "locktype", "0");
        }
        Phone.later(600);

        Phone.tap(activity, R.id.fl_rjdz_danzi);
        FhPkActivity pk = Phone.next(activity, FhPkActivity.class).get();
        View grid = pk.findViewById(R.id.view_fhpk_select_word);
        Phone.waitFor("the word grid", () -> Phone.text(grid).contains("江"));
        TextView chosen = grid.findViewById(R.id.tv_lingpai);
        assertEquals("月", chosen.getText().toString());
        // 江 is locked (locktype 1): the unlock float, no choice
        Phone.tap(card(grid, "江"));
        assertNotNull(pk.findViewById(R.id.fl_see_ad));
        assertEquals("月", chosen.getText().toString());
        Phone.tap(pk, R.id.view_close);
        assertNull(pk.findViewById(R.id.fl_see_ad));
        Phone.tap(card(grid, "花"));
        assertEquals("花", chosen.getText().toString());

        // 新手: the robot says a line, the player's panel opens; 30 s pass → end float
        Phone.tap(grid.findViewById(R.id.iv_start_tz));
        View duel = pk.findViewById(R.id.view_fhpk);
        Phone.waitFor("the duel", () -> duel.isShown() && !grid.isShown());
        // the robot thinks 0.5–3 s from when its row shows (after the pool's answer)
        View panel = pk.findViewById(R.id.view_fhpk_dt);
        for (int i = 0; i < 40 && !panel.isShown(); i++) {
            Phone.later(200);
        }
        assertTrue(panel.isShown());
        assertTrue(Phone.text(duel).contains("第 1 轮"));
        // a short step first: the countdown counts from its first frame, which comes only when the clock moves
        Phone.later(100);
        Phone.later(30100);
        assertTrue(Phone.text(pk).contains("挑战结束"));
        Phone.tap(pk, R.id.view_close);
        assertTrue(grid.isShown());

        // 高手 with the same word: the expert duel
        Phone.tap(grid.findViewById(R.id.ll_mode_gaoshou));
        Phone.later(600);
        Phone.tap(grid.findViewById(R.id.iv_start_tz));
        View expert = pk.findViewById(R.id.view_fhpk_gaoshou);
        Phone.waitFor("the expert duel", () -> expert.isShown() && !grid.isShown());
    }

    /** The 综合 闯关 and 还原 games load level 1 and take a right answer. */
    @Test
    public void comprehensiveGamesLoadAndTakeAnAnswer() {
        IndexActivity activity = launch().get();
        Phone.tap(activity, R.id.fl_sccg);
        Intent cg = shadowOf(activity).peekNextStartedActivity();
        assertEquals("mtype_zonghe", cg.getStringExtra("mtype"));
        ChuangGuanModeActivity chuangGuan = Phone.next(activity, ChuangGuanModeActivity.class).get();
        View tiles = chuangGuan.findViewById(R.id.fl_bottom_grid_container);
        Phone.waitFor("level 1", () -> Phone.text(tiles).length() > 0);
        assertEquals("1", ((TextView) chuangGuan.findViewById(R.id.tv_current_level)).getText().toString());
        // the first and sixth characters are given; the first blank takes 前
        View questions = chuangGuan.findViewById(R.id.ll_question_container);
        assertFalse(Phone.text(questions).contains("前"));
        View tile = byText(tiles, R.id.rl_grid, "前").get(0);
        Phone.tap(tile);
        assertTrue(Phone.text(questions).contains("前"));
        assertFalse(tile.findViewById(R.id.tv_grid).isShown());

        Phone.later(600);
        Phone.tap(activity, R.id.fl_scxc);
        assertEquals("mtype_zonghe", shadowOf(activity).peekNextStartedActivity().getStringExtra("mtype"));
        ScxcActivity scxc = Phone.next(activity, ScxcActivity.class).get();
        // the cells bounce in (500 ms) before the board takes a tap
        List<View> scrambled = new ArrayList<>();
        Phone.waitFor("level 1", () -> {
            scrambled.clear();
            collect(scxc.findViewById(R.id.fl_question_content), scrambled);
            for (View cell : scrambled) {
                if (cell.getScaleX() != 1f || cell.getAlpha() != 1f) {
                    return false;
                }
            }
            return scrambled.size() > 0;
        });
        Phone.later(100);
        // the first scrambled cell is selected; tapping the cell that holds its character swaps them
        // and the moved cell is set
        Object slot = scrambled.get(0).getTag();
        String right = String.valueOf(FIRST_COUPLET.charAt((Integer) slot));
        View holder = null;
        for (View cell : scrambled) {
            if (right.equals(((TextView) cell.findViewById(R.id.tv_grid)).getText().toString())) {
                holder = cell;
            }
        }
        Phone.tap(holder);
        Phone.later(600);
        assertEquals(slot, holder.getTag());
        assertFalse(holder.isClickable());
    }

    /**
     * Phone.launch; once more when the first launch of the JVM, which loads the app's classes, takes
     * longer than Phone's 10 s on a busy machine.
     */
    private static ActivityController<IndexActivity> launch() {
        try {
            return Phone.launch(true);
        } catch (AssertionError slow) {
            return Phone.launch(true);
        }
    }

    /** The word card of the grid that shows the given word. */
    private static View card(View grid, String word) {
        ViewGroup cards = grid.findViewById(R.id.fl_lingpai_container);
        for (int i = 0; i < cards.getChildCount(); i++) {
            TextView text = cards.getChildAt(i).findViewById(R.id.tv_lingpai);
            if (word.equals(text.getText().toString())) {
                return cards.getChildAt(i);
            }
        }
        throw new AssertionError("no card " + word);
    }

    /** The views with the given id under root whose tv_grid shows the text. */
    private static List<View> byText(View root, int id, String text) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id && text.equals(((TextView) root.findViewById(R.id.tv_grid)).getText().toString())) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(byText(((ViewGroup) root).getChildAt(i), id, text));
            }
        }
        return found;
    }

    /** The clickable (scrambled) cells of the 还原 board, in reading order. */
    private static void collect(View root, List<View> cells) {
        if (root.isClickable() && root.findViewById(R.id.tv_grid) != null) {
            cells.add(root);
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), cells);
            }
        }
    }
}
