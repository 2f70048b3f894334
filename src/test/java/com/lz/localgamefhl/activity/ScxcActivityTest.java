package com.lz.localgamefhl.activity;

import static com.lz.localgamefhl.activity.ChuangGuanModeActivityTest.item;
import static com.lz.localgamefhl.activity.ChuangGuanModeActivityTest.launch;
import static com.lz.localgamefhl.activity.ChuangGuanModeActivityTest.offline;
import static com.lz.localgamefhl.activity.ChuangGuanModeActivityTest.post;
import static com.lz.localgamefhl.activity.ChuangGuanModeActivityTest.tili;
import static com.lz.localgamefhl.activity.ChuangGuanModeActivityTest.userLevel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lz.localgamefhl.Phone;
import com.lz.localgamefhl.R;
import com.lz.localgamefhl.bean.GsBean;
import com.lz.localgamefhl.utils.AccountManager;
import com.lz.localgamefhl.view.ScxcPassLevelView;
import com.lz.localgamefhl.view.ScxcTongGuanView;
import com.lz.localgamefhl.view.ScxcView;
import com.lz.localgamefhl.view.SelectLevelViewFloat;
import com.lz.localgamefhl.view.UnlockLevelCntFloat;
import com.lz.localgamefhl.view.VipUnLockFloat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** scxc on a token: the shuffled line, swaps that lock right cells, the pass and all-passed views, hints, the level list. */
@RunWith(RobolectricTestRunner.class)
public class ScxcActivityTest {

    /** Token hub → scxc; at least four cells out of place, swaps lock right cells, all right → pass view, stamina, upload; 下一关. */
    @Test
    public void swapPuzzleFromTokenHub() {
        IndexActivity index = launch();
        ScxcActivity a = open(index, "花");
        assertEquals("1", level(a));
        String line = plain(timian("花", 1));
        List<View> cells = cells(a);
        assertEquals(line.length(), cells.size());
        int misplaced = 0;
        for (int i = 0; i < cells.size(); i++) {
            boolean right = text(cells.get(i)).equals(String.valueOf(line.charAt(i)));
            assertEquals(right, !cells.get(i).isClickable());
            misplaced += right ? 0 : 1;
        }
        assertTrue("misplaced " + misplaced, misplaced >= 4);

        // the level list: only the reached level opens
        Phone.tap(a, R.id.ll_show_cardxh_list);
        SelectLevelViewFloat list = Phone.find(a, SelectLevelViewFloat.class);
        assertTrue(Phone.text(list).contains("第 2 关"));
        item(list, 2).performClick();
        Phone.idle(200);
        assertEquals("1", level(a));
        Phone.tap(list.findViewById(R.id.iv_close));

        // all right while the network is down: the pass is not uploaded, 下一关 uploads it first
        offline();
        solve(a, line, true);
        ScxcPassLevelView pass = Phone.find(a, ScxcPassLevelView.class);
        assertNotNull(pass);
        String screen = Phone.text(pass);
        assertTrue(screen, screen.contains("春晓") && screen.contains("花落知多少。") && screen.contains("下一关"));
        assertEquals("请检查当前网络！", ShadowToast.getTextOfLatestToast());
        assertEquals(2, tili(a, "tl_xc_dz"));
        online();
        assertEquals("1", userLevel("queryScxcDanziLevel", "花"));

        Phone.tap(pass.findViewById(R.id.fl_next_level_btn));
        Phone.waitFor("level 2", () -> "2".equals(level(a)));
        Phone.later(600);
        assertEquals("2", userLevel("queryScxcDanziLevel", "花"));
        assertNull(Phone.find(a, ScxcPassLevelView.class));
        assertEquals(plain(timian("花", 2)).length(), cells(a).size());
    }

    /** A hint puts one right character in place at the ts_ stamina, up to the daily cap; the last level → ScxcTongGuanView. */
    @Test
    public void hintsWithinDailyCapThenAllPassed() {
        IndexActivity index = launch();
        post("updateUserLevel", "word", "scxc_花", "level", "3");
        ScxcActivity a = open(index, "花");
        assertEquals("4", level(a));
        String line = plain(timian("花", 4));
        int before = locked(a, line);
        Phone.tap(a, R.id.tv_tishi);
        Phone.later(600);
        assertTrue(locked(a, line) > before);
        assertTrue(locked(a, line) < line.length());
        assertEquals(2, tili(a, "ts_xc_dz"));
        // the day's other two hints, as if used on other tokens (one count for every scxc game); more hints on
        // this level could finish it, a hint can put two cells right
        AccountManager.getInstance(a).putInt("key_use_tili_cnt_xc", 3);
        before = locked(a, line);
        Phone.tap(a, R.id.tv_tishi);
        Phone.later(600);
        assertEquals("今日提示次数已用完，善用每一次提示，让挑战更有乐趣！", ShadowToast.getTextOfLatestToast());
        assertEquals(before, locked(a, line));
        assertEquals(2, tili(a, "ts_xc_dz"));

        solve(a, line, false);
        Phone.tap(Phone.find(a, ScxcPassLevelView.class).findViewById(R.id.fl_next_level_btn));
        Phone.waitFor("通关", () -> Phone.find(a, ScxcTongGuanView.class) != null);
        Phone.idle(200);
        assertTrue(Phone.text(a).contains("已完成全部关卡"));
        assertFalse(a.findViewById(R.id.view_scxc).isShown());
        assertEquals(100, post("queryScxcDanziLevel", "word", "花", "level", "0").get("status").getAsInt());
    }

    /** For scxc: an unlock level takes the ad and addUnlockLevels (scxc_ key); a VIP level asks for VIP. */
    @Test
    public void levelGates() {
        IndexActivity index = launch();
        post("updateUserLevel", "word", "scxc_月", "level", "4");
        ScxcActivity a = open(index, "月");
        assertEquals("5", level(a));

        // level 5 is the last free one: no upload until the next is unlocked
        solve(a, plain(timian("月", 5)), true);
        assertEquals("5", userLevel("queryScxcDanziLevel", "月"));
        Phone.tap(Phone.find(a, ScxcPassLevelView.class).findViewById(R.id.fl_next_level_btn));
        UnlockLevelCntFloat unlock = Phone.find(a, UnlockLevelCntFloat.class);
        assertTrue(Phone.text(unlock).contains("看视频解锁3关"));
        Phone.tap(unlock.findViewById(R.id.fl_see_ad));
        Phone.waitFor("level 6", () -> "6".equals(level(a)));
        Phone.later(600);
        assertNull(Phone.find(a, UnlockLevelCntFloat.class));
        assertNull(Phone.find(a, ScxcPassLevelView.class));
        assertEquals("6", userLevel("queryScxcDanziLevel", "月"));
        assertEquals("0", post("queryScxcDanziLevel", "word", "月", "level", "5").get("next_level_need_unlock").getAsString());
        assertEquals("1", post("queryDanziLevel", "word", "月", "level", "5").get("next_level_need_unlock").getAsString());

        // level 7 is for VIP only: the float opens the VIP page, unpaid nothing goes on
        solve(a, plain(timian("月", 6)), true);
        Phone.tap(Phone.find(a, ScxcPassLevelView.class).findViewById(R.id.fl_next_level_btn));
        VipUnLockFloat vip = Phone.find(a, VipUnLockFloat.class);
        assertNotNull(vip);
        Phone.tap(vip.findViewById(R.id.fl_czvip));
        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(CzVipActivity.class.getName(), started.getComponent().getClassName());
        Phone.idle(300);
        assertEquals("6", level(a));
        assertEquals("6", userLevel("queryScxcDanziLevel", "月"));
        assertNotNull(Phone.find(a, ScxcPassLevelView.class));
    }

    /** A line whose last clause has no mark still gets a cell for each character. */
    @Test
    public void trailingClauseWithoutMarkGetsCells() {
        ScxcActivity a = open(launch(), "花");
        GsBean bean = new GsBean();
        bean.setTimian("春眠不觉晓，处处闻啼鸟");
        ((ScxcView) a.findViewById(R.id.view_scxc)).setData(bean);
        Phone.later(600);
        assertEquals(10, cells(a).size());
    }

    @After
    public void online() {
        System.setProperty("fhl.server", Phone.server().getBaseUrl());
    }

    private static ScxcActivity open(IndexActivity index, String danzi) {
        Intent intent = new Intent(index, LingPaiDetailActivity.class);
        intent.putExtra("lingpai", danzi);
        intent.putExtra("mtype", "mtype_dz");
        LingPaiDetailActivity detail = Robolectric.buildActivity(LingPaiDetailActivity.class, intent).setup().get();
        Phone.idle(300);
        Phone.tap(detail, R.id.fl_scxc);
        ScxcActivity a = Phone.next(detail, ScxcActivity.class).get();
        Phone.waitFor("the level", () -> !cells(a).isEmpty());
        Phone.later(600);
        return a;
    }

    private static String level(ScxcActivity a) {
        return ((TextView) a.findViewById(R.id.tv_user_level)).getText().toString();
    }

    private static String timian(String danzi, int level) {
        return post("queryScxcDanziLevel", "word", danzi, "level", String.valueOf(level)).get("timian").getAsString();
    }

    /** The line without its marks. */
    private static String plain(String line) {
        return line.replaceAll("\\p{P}", "");
    }

    /** The character cells in the order they stand on the board, row by row. */
    private static List<View> cells(ScxcActivity a) {
        ViewGroup board = a.findViewById(R.id.fl_question_content);
        List<View> list = new ArrayList<>();
        for (int i = 0; i < board.getChildCount(); i++) {
            View v = board.getChildAt(i);
            if (v.findViewById(R.id.tv_grid) != null) {
                list.add(v);
            }
        }
        list.sort(Comparator.<View>comparingInt(v -> ((FrameLayout.LayoutParams) v.getLayoutParams()).topMargin)
                .thenComparingInt(v -> ((FrameLayout.LayoutParams) v.getLayoutParams()).leftMargin));
        return list;
    }

    private static String text(View cell) {
        return ((TextView) cell.findViewById(R.id.tv_grid)).getText().toString();
    }

    /** Cells that hold their right character and no longer take taps. */
    private static int locked(ScxcActivity a, String line) {
        List<View> cells = cells(a);
        int n = 0;
        for (int i = 0; i < cells.size(); i++) {
            if (text(cells.get(i)).equals(String.valueOf(line.charAt(i)))) {
                assertFalse(cells.get(i).isClickable());
                n++;
            }
        }
        return n;
    }

    /**
     * Swaps until every cell is right: the first wrong cell with the cell that holds its character. A new level starts
     * with its first wrong cell selected; after a swap nothing is.
     */
    private static void solve(ScxcActivity a, String line, boolean selected) {
        while (Phone.find(a, ScxcPassLevelView.class) == null) {
            List<View> cells = cells(a);
            int i = 0;
            while (text(cells.get(i)).equals(String.valueOf(line.charAt(i)))) {
                i++;
            }
            View from = cells.get(i);
            View to = null;
            for (int j = 0; j < cells.size(); j++) {
                if (j != i && cells.get(j).isClickable() && text(cells.get(j)).equals(String.valueOf(line.charAt(i)))) {
                    to = cells.get(j);
                }
            }
            assertNotNull("a cell with " + line.charAt(i), to);
            if (!selected) {
                Phone.tap(from);
            }
            Phone.tap(to);
            Phone.later(600);
            View now = cells(a).get(i);
            assertEquals(String.valueOf(line.charAt(i)), text(now));
            assertFalse(now.isClickable());
            selected = false;
        }
    }
}
