package com.lz.localgamefhl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lz.localgamefhl.Phone;
import com.lz.localgamefhl.R;
import com.lz.localgamefhl.utils.AppManager;
import com.lz.localgamefhl.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamefhl.utils.FloatShowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The screens that nothing in the app opens, each started by its intent as the host
 * would start a declared activity.
 */
@RunWith(RobolectricTestRunner.class)
public class UnjoinedScreensTest {

    /** Lines of the data set that hold 月, in the order they are tried. */
    private static final String[] MOON_LINES = {"床前明月光", "举头望明月", "月落乌啼霜满天", "明月何时照我还", "二月春风似剪刀"};

    @Before
    public void frames() {
        // The duels count down with ValueAnimators: with the choreographer running free, one idle
        // of the looper would play a whole minute at once. Paused, frames follow the clock.
        ShadowChoreographer.setPaused(true);
    }

    // ------------------------------------------------------------------ PkActivity

    @Test
    public void pkPickTokenDuelAndEndPage() {
        startUp();
        PkActivity pk = open(PkActivity.class);
        View grid = pk.findViewById(R.id.fl_fhl_words_container);
        Phone.waitFor("the words", () -> cell(grid, "月") != null);
        Phone.tap(pk, R.id.fl_start_tz);
        assertEquals("请选择一个关键字或主题！", ShadowToast.getTextOfLatestToast());

        // eight words fit the sixteen cells: all show, and 换一批 keeps them
        for (String w : new String[]{"月", "花", "春", "山", "风", "云", "人", "江"}) {
            assertNotNull(w, cell(grid, w));
        }
        Phone.tap(pk, R.id.tv_change_fhl_words);
        assertNotNull(cell(grid, "月"));

        Phone.tap(cell(grid, "月"));
        Phone.later(600);
        Phone.tap(pk, R.id.fl_start_tz);
        EditText input = pk.findViewById(R.id.et_juzi);
        Phone.waitFor("the robot's line", input::isEnabled);
        assertTrue(Phone.text(pk), Phone.text(pk).startsWith("飞花令·月"));

        // a line without 月, a piece of a line, two lines that are not one poem's
        String robot = robotLine(pk).replace("\n", "");
        String free = MOON_LINES[robot.contains(MOON_LINES[0]) ? 1 : 0];
        assertEquals("未匹配到相关诗词", send(pk, "白日依山尽"));
        assertEquals("未匹配到相关诗词", send(pk, "明月光疑是地上"));
        assertEquals("未匹配到相关诗词", send(pk, free + "疑是银河落九天"));
        // the robot's own couplet is taken
        assertEquals("诗句重复!", send(pk, robot));
        String taken = sendUntilTaken(pk, MOON_LINES);
        assertTrue(Phone.text(pk), Phone.text(pk).contains(taken));

        // the robot answers, then the player's minute runs down the bar and ends the duel
        Phone.waitFor("the robot's answer", input::isEnabled);
        assertBarAt(pk, 1.0);
        run(30000);
        assertBarAt(pk, 0.5);
        Phone.later(31000);
        Phone.later(1600);
        String end = Phone.text(pk.findViewById(R.id.fl_end_float));
        assertTrue(end, end.contains("时间到！对战结束\n回合数\n1\n答对\n1"));
    }

    @Test
    public void pkThemeModeDuel() {
        startUp();
        PkActivity pk = open(PkActivity.class);
        Phone.waitFor("the words", () -> cell(pk.findViewById(R.id.fl_fhl_words_container), "月") != null);
        Phone.tap(pk, R.id.fl_select_mode);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.tv_zhuti).performClick();
        Phone.idle(100);
        View grid = pk.findViewById(R.id.fl_fhl_zhuti_container);
        assertTrue(Phone.text(pk), Phone.text(pk).contains("主题飞花令\n请选择对战主题"));
        for (String theme : new String[]{"思乡", "送别", "山水", "颜色"}) {
            assertNotNull(theme, cell(grid, theme));
        }

        Phone.tap(cell(grid, "思乡"));
        Phone.later(600);
        Phone.tap(pk, R.id.fl_start_tz);
        EditText input = pk.findViewById(R.id.et_juzi);
        Phone.waitFor("the robot's line", input::isEnabled);
        assertEquals("请输入“思乡”主题诗词", input.getHint().toString());
        assertEquals("未匹配到相关诗词", send(pk, "床前明月光"));
        assertNotNull(sendUntilTaken(pk, "低头思故乡", "千里江陵一日还", "每逢佳节倍思亲"));
    }

    // ------------------------------------------------------------------ SjjlActivity

    @Test
    public void sjjlChainCheckedByServerAndBestKept() {
        startUp();
        SjjlActivity sjjl = open(SjjlActivity.class);
        EditText input = sjjl.findViewById(R.id.et_juzi);
        Phone.waitFor("the robot's line", input::isEnabled);
        String robot = robotLine(sjjl);
        char last = robot.charAt(robot.length() - 1);
        assertBarAt(sjjl, 1.0);
        run(30000);
        assertBarAt(sjjl, 0.5);

        assertEquals("请输入4-20字诗句!", send(sjjl, "春风"));
        String wrong = last != '床' && !robot.equals("床前明月光") ? "床前明月光" : "白日依山尽";
        assertEquals("未匹配到相关诗词", send(sjjl, wrong));
        assertEquals("未匹配到相关诗词", send(sjjl, last + "风吹又生也"));

        Phone.later(600);
        Phone.tap(sjjl, R.id.fl_tishi_btn);
        Phone.idle(300);
        String tip = ((TextView) sjjl.findViewById(R.id.tv_tishi_content)).getText().toString();
        assertEquals(robot + " → " + tip, last, tip.charAt(0));
        send(sjjl, tip);
        assertFalse(input.isEnabled());
        assertEquals("1", text(sjjl, R.id.tv_this_round_game_page));
        assertEquals("1", text(sjjl, R.id.tv_histroy_round_game_page));

        // the robot answers (its row thinks 0.5–3 s) or loses its 6 s; then the player's 60 s run out
        View winEnd = sjjl.findViewById(R.id.fl_win_end_float);
        for (int i = 0; i < 50 && !input.isEnabled() && !winEnd.isShown(); i++) {
            Phone.later(200);
        }
        if (input.isEnabled()) {
            run(61000);
        }
        Phone.idle(100);
        boolean won = winEnd.isShown();
        String end = Phone.text(sjjl.findViewById(won ? R.id.fl_win_end_float : R.id.fl_time_end_float));
        assertTrue(end, end.contains((won ? "恭喜获胜" : "时间到") + "\n本轮接龙\n1\n句\n历史最佳\n1"));

        // 再来一次: a new chain from a new opening line
        Phone.tap(sjjl, won ? R.id.tv_again_win_end_page : R.id.tv_again_time_end_page);
        Phone.waitFor("the robot's new line", input::isEnabled);
        assertFalse(sjjl.findViewById(won ? R.id.fl_win_end_float : R.id.fl_time_end_float).isShown());
        assertEquals("0", text(sjjl, R.id.tv_this_round_game_page));
        assertEquals("1", text(sjjl, R.id.tv_histroy_round_game_page));

        SjjlActivity again = open(SjjlActivity.class);
        assertEquals("1", text(again, R.id.tv_histroy_round_game_page));
    }

    @Test
    public void sjjlHintFailureResumesCountdown() {
        startUp();
        SjjlActivity sjjl = open(SjjlActivity.class);
        EditText input = sjjl.findViewById(R.id.et_juzi);
        Phone.waitFor("the robot's line", input::isEnabled);
        Phone.later(600);
        ChuangGuanModeActivityTest.offline();
        Phone.tap(sjjl, R.id.fl_tishi_btn);
        Phone.waitFor("the failure", () -> "请检查当前网络".equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty("fhl.server", Phone.server().getBaseUrl());
        run(30000);
        assertBarAt(sjjl, 0.5);
    }

    // ------------------------------------------------------------------ FhbTzActivity

    @Test
    public void fhbTzTimedChallengeUploadsScore() {
        startUp();
        FhbTzActivity fhb = open(FhbTzActivity.class, "pkmode", "0", "pkword", "月");
        EditText input = fhb.findViewById(R.id.et_juzi);
        Phone.waitFor("the robot's line", input::isEnabled);
        // the robot thinks 0.5–3 s and the clock's first tick comes after 1 s: a second on, it has run
        Phone.later(1000);
        assertTrue(Phone.text(fhb), Phone.text(fhb).startsWith("飞花·月\n剩余时间\n02:5"));
        assertEquals("请输入带“月”字诗词", input.getHint().toString());
        assertEquals("未匹配到相关诗词", send(fhb, "白日依山尽"));
        assertNotNull(sendUntilTaken(fhb, MOON_LINES));

        seconds(181);
        Phone.later(1600);
        String end = Phone.text(fhb.findViewById(R.id.fl_end_float));
        assertTrue(end, end.startsWith("挑战结束\n本轮答对\n1\n句\n飞花榜排名\n"));
        assertTrue(end, text(fhb, R.id.tv_end_fhb_rank).matches("[1-9][0-9]*"));
        assertEquals("00:00", text(fhb, R.id.tv_djs));
    }

    // ------------------------------------------------------------------ SelectTzActivity → TzActivity

    @Test
    public void tzThemePagesAndTimedRound() {
        startUp();
        SelectTzActivity select = open(SelectTzActivity.class);
        View page = select.getWindow().getDecorView();
        Phone.waitFor("the themes", () -> row(page, R.id.tv_zhuti, "送别") != null);
        assertNull(row(page, R.id.tv_zhuti, "颜色"));

        // 进阶 holds the VIP theme: locked, a tap asks for VIP (Robolectric draws nothing, so the
        // pager does not scroll it on screen: it is found among the views)
        Phone.tap(select, R.id.fl_jinjie);
        List<View> themes = new ArrayList<>();
        views(page, R.id.tv_zhuti, themes);
        View vipTheme = null;
        for (View theme : themes) {
            vipTheme = "颜色".contentEquals(((TextView) theme).getText()) ? theme : vipTheme;
        }
        assertTrue(((View) vipTheme.getParent().getParent()).findViewById(R.id.iv_lock).isShown());
        Phone.tap(itemOf(vipTheme));
        assertNull(shadowOf(select).getNextStartedActivity());
        assertTrue(((ViewGroup) select.findViewById(R.id.fl_float)).getChildCount() > 0);
        ((ViewGroup) select.findViewById(R.id.fl_float)).removeAllViews();
        Phone.tap(select, R.id.fl_rumen);
        Phone.idle(500);

        Phone.tap(itemOf(row(page, R.id.tv_zhuti, "送别")));
        TzActivity tz = Phone.next(select, TzActivity.class).get();
        assertTrue(Phone.text(tz), Phone.text(tz).startsWith("送别飞花"));
        assertEquals("03:00", text(tz, R.id.tv_djs));

        // the first line wrong, the rest right; the queue refills when two are left, and ends
        // when the server has no new line
        for (int i = 0; i < 4; i++) {
            Phone.waitFor("a line", () -> text(tz, R.id.tv_tishi_content).length() > 0);
            fill(tz, i == 0);
            Phone.later(1600);
        }
        Phone.waitFor("the finish page", () -> tz.findViewById(R.id.fl_finish_page).isShown());
        assertEquals("3", text(tz, R.id.tv_finish_right_cnt));
        assertEquals("3", text(tz, R.id.tv_max_record));
        assertEquals("本轮诗句(4)", text(tz, R.id.tv_end_list_cnt_des));

        Phone.later(600);
        Phone.tap(tz, R.id.tv_finish_start_again);
        assertFalse(tz.findViewById(R.id.fl_finish_page).isShown());
        seconds(181);
        assertTrue(tz.findViewById(R.id.fl_finish_page).isShown());
        assertEquals("0", text(tz, R.id.tv_finish_right_cnt));
        assertEquals("3", text(tz, R.id.tv_max_record));

        // the best of this theme and mode is kept on the phone
        TzActivity next = open(TzActivity.class, "zhuti", "送别", "words", "送 别 辞 君");
        Phone.waitFor("the best record", () -> "3".equals(text(next, R.id.tv_best_record)));
    }

    // ------------------------------------------------------------------ SelectFhlWordActivity → FhlActivity

    @Test
    public void fhlWordLevelsAndReset() {
        startUp();
        ActivityController<SelectFhlWordActivity> list = Robolectric.buildActivity(SelectFhlWordActivity.class).setup();
        Phone.idle(300);
        SelectFhlWordActivity select = list.get();
        assertTrue(Phone.text(select), Phone.text(select).contains("月\n7 关\n花\n4 关"));

        Phone.tap(itemOf(row(select.getWindow().getDecorView(), R.id.tv_word, "花")));
        FhlActivity fhl = Phone.next(select, FhlActivity.class).get();
        for (int level = 1; level <= 3; level++) {
            String lv = "" + level;
            Phone.waitFor("level " + lv, () -> lv.equals(text(fhl, R.id.tv_current_level)));
            fill(fhl, false);
            Phone.later(1600);
            assertEquals("下一题", text(fhl, R.id.tv_next_level));
            Phone.later(600);
            Phone.tap(fhl, R.id.tv_next_level);
            Phone.later(1000);
        }
        // three plays of tl_jd a day: entry and two levels
        assertTrue(Phone.text(fhl), Phone.text(fhl.findViewById(R.id.fl_float)).contains("体力不足"));
        assertEquals("3", text(fhl, R.id.tv_current_level));
        fhl.finish();

        list.pause().resume();
        Phone.waitFor("the levels", () -> Phone.text(select).contains("花\n4\n/\n4 关"));

        Phone.tap(select, R.id.rl_chongzhi);
        Phone.tap(select, R.id.tv_start_chongzhi);
        assertEquals("请选择需要重置的飞花令!", ShadowToast.getTextOfLatestToast());
        Phone.tap(select, R.id.iv_selectall_status);
        Phone.later(600);
        Phone.tap(select, R.id.tv_start_chongzhi);
        String confirm = Phone.text(select.findViewById(R.id.fl_float));
        assertTrue(confirm, confirm.contains("月、花、春、山、风、云、人、江\n确定重置全部关卡吗？"));
        // a reset that fails on the network leaves reset mode, so it can be started again
        ChuangGuanModeActivityTest.offline();
        Phone.tap(select.findViewById(R.id.fl_float).findViewById(R.id.ll_start_chongzhi));
        Phone.waitFor("the failure", () -> "请检查当前网络!".equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty("fhl.server", Phone.server().getBaseUrl());
        Phone.tap(select, R.id.rl_chongzhi);
        Phone.tap(select, R.id.iv_selectall_status);
        Phone.later(600);
        Phone.tap(select, R.id.tv_start_chongzhi);
        Phone.tap(select.findViewById(R.id.fl_float).findViewById(R.id.ll_start_chongzhi));
        Phone.waitFor("the reset list", () -> Phone.text(select).contains("花\n4 关"));
        assertEquals("重置成功!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fhlLastLevelPassPageAndFinishedWordRefused() {
        startUp();
        // VIP (set in the test only) lifts the tl_jd limit, so the four levels of 花 can be played
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        prefs.setIsWxLogin(true);
        prefs.setIsVip(true);
        SelectFhlWordActivity select = open(SelectFhlWordActivity.class);
        Phone.tap(itemOf(row(select.getWindow().getDecorView(), R.id.tv_word, "花")));
        FhlActivity fhl = Phone.next(select, FhlActivity.class).get();
        for (int level = 1; level <= 4; level++) {
            String lv = "" + level;
            Phone.waitFor("level " + lv, () -> lv.equals(text(fhl, R.id.tv_current_level)));
            fill(fhl, false);
            Phone.later(1600);
            Phone.later(600);
            Phone.tap(fhl, R.id.tv_next_level);
            Phone.later(1000);
        }
        assertEquals("完成", text(fhl, R.id.tv_next_level));
        assertTrue(fhl.findViewById(R.id.fl_passlevel_page).isShown());

        SelectFhlWordActivity again = open(SelectFhlWordActivity.class);
        Phone.tap(itemOf(row(again.getWindow().getDecorView(), R.id.tv_word, "花")));
        assertEquals("所有关卡已完成，请挑战其他字", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ GsListActivity

    @Test
    public void gsListPoemsOfOneTokenUntilEmptyPage() {
        startUp();
        assertTrue(open(GsListActivity.class, "word", "月").isFinishing());

        GsListActivity list = open(GsListActivity.class, "mtype", "danzi", "word", "月", "total_cnt", "6");
        assertTrue(Phone.text(list), Phone.text(list).startsWith("月\n共\n6\n首诗词\n"));
        RecyclerView recycler = list.findViewById(R.id.recyclerview);
        List<String> titles = new ArrayList<>();
        for (int round = 0; round < 3; round++) {
            // the footer asks for the next page; page 2 is empty and ends the paging
            recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
            Phone.idle(500);
            titles.clear();
            for (int i = 0; i < recycler.getAdapter().getItemCount() - 1; i++) {
                RecyclerView.ViewHolder holder = recycler.getAdapter().createViewHolder(recycler,
                        recycler.getAdapter().getItemViewType(i));
                recycler.getAdapter().bindViewHolder(holder, i);
                titles.add(((TextView) holder.itemView.findViewById(R.id.tv_title)).getText().toString());
            }
        }
        Set<String> once = new HashSet<>(titles);
        assertEquals(titles.toString(), once.size(), titles.size());
        assertTrue(titles.toString(), titles.contains("静夜思") && titles.contains("泊船瓜洲"));

        GsListActivity chaoji = open(GsListActivity.class, "mtype", "chaoji", "word1", "月", "word2", "花",
                "chaoji_id", "1", "total_cnt", "3");
        assertTrue(Phone.text(chaoji), Phone.text(chaoji).startsWith("月\n花\n共\n3\n首诗词\n山行\n"));
    }

    // ------------------------------------------------------------------ GameActivity

    @Test
    public void gameActivityOpensAsBaseActivity() {
        Phone.reset();
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        assertFalse(game.get().isFinishing());
        assertTrue(AppManager.getInstance().getActivity(GameActivity.class) == game.get());
        game.pause().stop().destroy();
        assertNull(AppManager.getInstance().getActivity(GameActivity.class));
    }

    /** A float left showing on a finished page does not keep the same float off a later page of that class. */
    @Test
    public void sameFloatClassOnTwoPagesOfOneClass() {
        Phone.reset();
        ActivityController<GameActivity> gone = Robolectric.buildActivity(GameActivity.class).setup();
        FloatShowManager.getInstance().ShowFC(gone.get(), new View(gone.get()));
        gone.pause().stop().destroy();
        GameActivity first = Robolectric.buildActivity(GameActivity.class).setup().get();
        GameActivity second = Robolectric.buildActivity(GameActivity.class).setup().get();
        View onFirst = new View(first);
        View onSecond = new View(second);
        FloatShowManager.getInstance().ShowFC(first, onFirst);
        FloatShowManager.getInstance().ShowFC(second, onSecond);
        assertNotNull(onFirst.getParent());
        assertNotNull(onSecond.getParent());
    }

    // ------------------------------------------------------------------ helpers

    /** Phone.launch(true), waiting longer for the main page when the machine is slow. */
    private static void startUp() {
        try {
            Phone.launch(true);
        } catch (AssertionError slow) {
            Activity index = AppManager.getInstance().getActivity(IndexActivity.class);
            Phone.waitFor("the main page", () -> index.findViewById(R.id.ll_splashad).getVisibility() != View.VISIBLE);
            Phone.idle(300);
        }
    }

    private static <T extends Activity> T open(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Phone.idle(300);
        return activity;
    }

    /** Several seconds of the phone's clock, a second at a time, as the timers tick. */
    private static void seconds(int n) {
        for (int i = 0; i < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        Phone.idle(300);
    }

    /**
     * The phone's clock runs on by the given time. The paused Choreographer gives a frame only when
     * the clock moves, and a ValueAnimator counts from its first frame: a short step first, so that
     * a countdown that has just started does not take its first frame at the end of the long one.
     */
    private static void run(long ms) {
        Phone.later(100);
        Phone.later(ms - 100);
    }

    /** The countdown bar shows the given share of the time left. */
    private static void assertBarAt(Activity activity, double share) {
        ProgressBar bar = activity.findViewById(R.id.pb_cutdown);
        assertEquals(share, bar.getProgress() / (double) bar.getMax(), 0.05);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types the line and sends it; the toast it gave, or null. */
    private static String send(Activity activity, String line) {
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.et_juzi)).setText(line);
        Phone.later(600);
        Phone.tap(activity, R.id.tv_send_btn);
        Phone.idle(200);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Sends the lines until one is taken (the input locks for the robot's turn); that line. */
    private static String sendUntilTaken(Activity activity, String... lines) {
        EditText input = activity.findViewById(R.id.et_juzi);
        for (String line : lines) {
            send(activity, line);
            if (!input.isEnabled()) {
                return line;
            }
        }
        return null;
    }

    private static void views(View view, int id, List<View> out) {
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                views(group.getChildAt(i), id, out);
            }
        }
    }

    /** The shown view with this id and text, or null. */
    private static View row(View root, int id, String text) {
        List<View> list = new ArrayList<>();
        views(root, id, list);
        for (View v : list) {
            if (v.isShown() && v.getGlobalVisibleRect(new Rect()) && text.contentEquals(((TextView) v).getText())) {
                return v;
            }
        }
        return null;
    }

    /** The list row (fl_item) that holds the view. */
    private static View itemOf(View view) {
        View v = view;
        while (v.getId() != R.id.fl_item) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The token cell of a PkActivity grid that shows the text. */
    private static View cell(View grid, String text) {
        View v = row(grid, R.id.tv_fhl_word, text);
        if (v == null) {
            return null;
        }
        while (v.getParent() != grid) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The robot's last line in the duel list. */
    private static String robotLine(Activity activity) {
        RecyclerView recycler = activity.findViewById(R.id.recyclerview);
        String line = null;
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            if (row.findViewById(R.id.ll_think) != null) {
                line = ((TextView) row.findViewById(R.id.tv_juzi)).getText().toString();
            }
        }
        return line;
    }

    /**
     * Fills the blanks of the line shown (its full text is the hint) from the tiles; when wrong,
     * the first blank takes a tile that does not belong there.
     */
    private static void fill(Activity activity, boolean wrong) {
        String line = ((TextView) activity.findViewById(R.id.tv_tishi_content)).getText().toString().replaceAll("\\s", "");
        List<View> cells = new ArrayList<>();
        views(activity.findViewById(R.id.ll_question_container), R.id.tv_grid, cells);
        List<View> tiles = new ArrayList<>();
        views(activity.findViewById(R.id.fl_bottom_grid_container), R.id.tv_grid, tiles);
        boolean first = true;
        for (int i = 0; i < cells.size(); i++) {
            if (((TextView) cells.get(i)).getText().length() > 0) {
                continue;
            }
            String need = String.valueOf(line.charAt(i));
            View pick = null;
            for (View tile : tiles) {
                String t = ((TextView) tile).getText().toString();
                if (tile.isShown() && (wrong && first ? !line.contains(t) : need.equals(t))) {
                    pick = tile;
                    break;
                }
            }
            first = false;
            Phone.tap((View) pick.getParent());
        }
    }
}
