/*
 * Robolectric tests that drive the token library tab of IndexActivity, the LingPaiDetailActivity
 * hub it opens, and the ad and VIP unlock floats, by tapping and swiping real views. Each test
 * launches IndexActivity through Phone and waits for the lists to fill. It then reads started
 * intents from the activity's shadow to check which screen a tap would open and with which extras.
 * The private helpers find a pager page by its left edge, a grid cell by its tv_word text and a
 * padlock by its visibility. swipe and settle move the pager together, and next consumes one
 * started intent and then pauses 600 ms before the caller's next tap.
 */
package com.lz.localgamefhl.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lz.localgamefhl.Phone;
import com.lz.localgamefhl.R;
import com.lz.localgamefhl.activity.ChaoJiCardActivity;
import com.lz.localgamefhl.activity.ChuangGuanModeActivity;
import com.lz.localgamefhl.activity.CzVipActivity;
import com.lz.localgamefhl.activity.DanZiCardActivity;
import com.lz.localgamefhl.activity.FhPkActivity;
import com.lz.localgamefhl.activity.GSDetailActivity;
import com.lz.localgamefhl.activity.IndexActivity;
import com.lz.localgamefhl.activity.LingPaiDetailActivity;
import com.lz.localgamefhl.activity.MyCollectionActivity;
import com.lz.localgamefhl.activity.ScxcActivity;
import com.lz.localgamefhl.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamefhl.utils.TiLiUtil;
import com.lz.localgamefhl.view.AdUnLockFloat;
import com.lz.localgamefhl.view.NoTiLiFloat;
import com.lz.localgamefhl.view.VipUnLockFloat;
import com.next.easynavigation.view.EasyNavigationBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The 令牌库 tab, the token hub and unlocking a locked token.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentFeiHuaKuTest {

    /** The four pages, switched by the title row and by swipes; a tap opens the hub. */
    @Test
    public void pagesSwitchByTitleAndSwipe_tapOpensTheHub() {
        // Phone.launch(true) hands back an ActivityController, and get() is the running
        // IndexActivity.
        IndexActivity a = Phone.launch(true).get();
        Phone.tap(a, R.id.rl_menu_fhk);
        ViewPager pager = a.findViewById(R.id.viewpager);
        // The lists fill after the tab opens, so the test waits until page 0's RecyclerView has at
        // least one attached cell.
        Phone.waitFor("单字 list", () -> itemCount(page(pager, 0)) > 0);

        String danzi = Phone.text(page(pager, 0));
        // The expected text shows each cell as its word line followed by its count line, and pins
        // the order of the first two cells, 月 with 7首 then 花 with 4首.
        assertTrue(danzi, danzi.startsWith("月\n7首\n花\n4首\n"));
        // 月 is open and 江 carries the padlock; the ad-lock test below depends on 江 being locked.
        assertFalse(lock(item(page(pager, 0), "月")));
        assertTrue(lock(item(page(pager, 0), "江")));
        // Only the indicator under the current title is VISIBLE, and selected reads exactly that.
        assertTrue(selected(a, R.id.view_danzi_indicator));

        Phone.tap(a, R.id.rl_zhuti_title);
        // A title tap starts a scroll that settle has to drive, or getCurrentItem would be read
        // before the pager arrives.
        settle(pager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(selected(a, R.id.view_zhuti_indicator) && !selected(a, R.id.view_danzi_indicator));
        Phone.waitFor("主题 list", () -> itemCount(page(pager, 1)) > 0);
        String zhuti = Phone.text(page(pager, 1));
        // Theme tokens are stacked one character per line, so 思乡 reads 思, then 乡, then its count.
        assertTrue(zhuti, zhuti.contains("思\n乡\n7首") && zhuti.contains("山\n水\n15首"));
        assertTrue(lock(item(page(pager, 1), "颜\n色")));

        // A direction of -1 drags leftward to the next page, so this moves from page 1 to page 2.
        swipe(pager, -1);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(selected(a, R.id.view_zuhe_indicator) && !selected(a, R.id.view_zhuti_indicator));
        Phone.waitFor("组合 list", () -> itemCount(page(pager, 2)) > 0);
        String zuhe = Phone.text(page(pager, 2));
        assertTrue(zuhe, zuhe.contains("明\n月\n3首"));

        swipe(pager, -1);
        assertEquals(3, pager.getCurrentItem());
        assertTrue(selected(a, R.id.view_chaoji_indicator));
        Phone.waitFor("超级 list", () -> itemCount(page(pager, 3)) > 0);
        String chaoji = Phone.text(page(pager, 3));
        assertTrue(chaoji, chaoji.contains("山\n颜\n色\n2首"));

        // Child 0 of the attached list is the first 超级 cell, and its fl_item is the view that
        // takes the tap.
        Phone.tap(list(page(pager, 3)).getChildAt(0).findViewById(R.id.fl_item));
        // getNextStartedActivity removes the intent it returns, so later checks see only later
        // starts.
        Intent hub = shadowOf(a).getNextStartedActivity();
        assertEquals(LingPaiDetailActivity.class.getName(), hub.getComponent().getClassName());
        // A 超级 token reaches the hub as mtype_cj, with its id in lingpai and its two words apart
        // in word1 and word2.
        assertEquals("mtype_cj", hub.getStringExtra("mtype"));
        assertEquals("1", hub.getStringExtra("lingpai"));
        assertEquals("月", hub.getStringExtra("word1"));
        assertEquals("花", hub.getStringExtra("word2"));

        // Two swipes back from page 3 land on page 1, and each swipe settles before the next one
        // begins.
        swipe(pager, 1);
        swipe(pager, 1);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(selected(a, R.id.view_zhuti_indicator));
        // A theme hub gets the theme name in lingpai and its words joined by spaces in words.
        Phone.tap(item(page(pager, 1), "思\n乡").findViewById(R.id.fl_item));
        hub = shadowOf(a).getNextStartedActivity();
        assertEquals("mtype_zt", hub.getStringExtra("mtype"));
        assertEquals("思乡", hub.getStringExtra("lingpai"));
        assertEquals("乡 故 归 还", hub.getStringExtra("words"));

        Phone.tap(a, R.id.rl_danzi_title);
        settle(pager);
        Phone.tap(item(page(pager, 0), "月").findViewById(R.id.fl_item));
        // Phone.next returns an object whose get() is the started hub, so the test can read the
        // hub's own views.
        LingPaiDetailActivity detail = Phone.next(a, LingPaiDetailActivity.class).get();
        // The summary fills in after the hub is created, so the test waits for tv_card_total_cnt
        // to show 7, the count the list shows for 月.
        Phone.waitFor("the summary", () -> "7".equals(text(detail, R.id.tv_card_total_cnt)));
    }

    /**
     * The hub's summary, its famous lines and related tokens, and its buttons, each play
     * button behind the stamina of its own scene.
     */
    @Test
    public void hubShowsTheSummary_buttonsOpenTheirScreensAfterTheStaminaCheck() {
        // The controller is kept so that a later IndexActivity intent can be delivered to this
        // same activity through newIntent.
        ActivityController<IndexActivity> index = Phone.launch(true);
        IndexActivity a = index.get();
        Phone.tap(a, R.id.rl_menu_fhk);
        ViewPager pager = a.findViewById(R.id.viewpager);
        Phone.waitFor("单字 list", () -> itemCount(page(pager, 0)) > 0);
        Phone.tap(item(page(pager, 0), "月").findViewById(R.id.fl_item));
        LingPaiDetailActivity hub = Phone.next(a, LingPaiDetailActivity.class).get();
        Phone.waitFor("the summary", () -> "7".equals(text(hub, R.id.tv_card_total_cnt)));
        // The hub is one long scroll view, and each text read is preceded by a scroll and a short
        // idle: first the top, then the famous lines, then the end.
        hub.findViewById(R.id.scrollview).scrollTo(0, 0);
        Phone.idle(50);
        String top = Phone.text(hub);
        // The card total and the 闯关 level total are both 7; the 还原 total after 0/ is left
        // unchecked.
        assertTrue(top, top.contains("诗词卡片\n共\n7\n张\n诗词闯关\n0\n/7\n诗词还原\n0\n/"));
        assertTrue(top, top.contains("新手对战\n高手对战"));
        ViewGroup lines = hub.findViewById(R.id.ll_jdmj_container);
        hub.findViewById(R.id.scrollview).scrollTo(0, lines.getTop());
        Phone.idle(50);
        String famous = Phone.text(hub);
        // Each famous line is followed on its own line by its source, the author and then the
        // title inside 《》.
        assertTrue(famous, famous.startsWith("床前明月光，疑是地上霜。\n—— 李白《静夜思》\n举头望明月，低头思故乡。"));
        hub.findViewById(R.id.scrollview).scrollTo(0, 10000);
        Phone.idle(50);
        String bottom = Phone.text(hub);
        assertTrue(bottom, bottom.contains("更多令牌\n更多\n花\n春\n山\n风\n云"));

        // Each button tap is followed by next, which checks the started screen and pauses before
        // the following tap.
        Phone.tap(hub, R.id.fl_sck);
        Intent cards = next(hub, DanZiCardActivity.class);
        assertEquals("月", cards.getStringExtra("word"));
        Phone.tap(hub, R.id.fl_sccg);
        Intent cg = next(hub, ChuangGuanModeActivity.class);
        // A single-word token travels as mtype_dz with the word in lingpai; the card screen gets
        // the word under word instead.
        assertEquals("mtype_dz", cg.getStringExtra("mtype"));
        assertEquals("月", cg.getStringExtra("lingpai"));
        Phone.tap(hub, R.id.fl_scxc);
        assertEquals("月", next(hub, ScxcActivity.class).getStringExtra("lingpai"));
        Phone.tap(hub, R.id.tv_pk_xs);
        Intent xs = next(hub, FhPkActivity.class);
        assertEquals("mtype_dz", xs.getStringExtra("mtype"));
        // Mode 0 belongs to 新手对战 and mode 1 to 高手对战. The default of -1 makes a missing extra fail
        // the check.
        assertEquals(0, xs.getIntExtra("mode", -1));
        Phone.tap(hub, R.id.tv_pk_gs);
        assertEquals(1, next(hub, FhPkActivity.class).getIntExtra("mode", -1));
        Phone.tap(lines.getChildAt(0));
        // A famous-line row opens its poem with a gsid; only the presence of the gsid is checked.
        assertNotNull(next(hub, GSDetailActivity.class).getStringExtra("gsid"));

        // no stamina left for 闯关 on 单字: the float instead of the level run; scxc keeps its own
        spend(hub, "tl_cg_dz");
        Phone.later(600);
        Phone.tap(hub, R.id.fl_sccg);
        // No started screen plus a NoTiLiFloat in the activity shows that the stamina check
        // stopped the run.
        assertNull(shadowOf(hub).getNextStartedActivity());
        assertNotNull(Phone.find(hub, NoTiLiFloat.class));
        Phone.later(600);
        Phone.tap(hub, R.id.fl_scxc);
        next(hub, ScxcActivity.class);

        // 更多令牌 goes back to the 令牌库 tab
        EasyNavigationBar tabs = a.findViewById(R.id.navigationBar);
        // Switching to the home tab first, at index 0, makes the later move to index 2 observable.
        Phone.tap(a, R.id.rl_menu_index);
        assertEquals(0, tabs.getViewPager().getCurrentItem());
        Phone.tap(hub, R.id.ll_more_lingpai);
        // The started IndexActivity intent is fed to the running controller through newIntent, and
        // the idle lets the tab switch happen.
        index.newIntent(next(hub, IndexActivity.class));
        Phone.idle(100);
        assertEquals(2, tabs.getViewPager().getCurrentItem());

        // a related token replaces this hub by the hub of that token
        Phone.tap(hub, R.id.item_lingpai1);
        Intent other = next(hub, LingPaiDetailActivity.class);
        assertEquals("花", other.getStringExtra("lingpai"));
        assertEquals("mtype_dz", other.getStringExtra("mtype"));
        // isFinishing confirms that the hub closed itself after starting the hub of the other
        // token.
        assertTrue(hub.isFinishing());

        // a 超级 hub hands its two words on to the cards and the duels
        ActivityController<LingPaiDetailActivity> cj = Robolectric.buildActivity(LingPaiDetailActivity.class,
                new Intent(a, LingPaiDetailActivity.class).putExtra("lingpai", "2").putExtra("mtype", "mtype_cj")
                        .putExtra("word1", "春").putExtra("word2", "风")).setup();
        Phone.waitFor("the 超级 summary", () -> "2".equals(text(cj.get(), R.id.tv_card_total_cnt)));
        // The title joins the two words with a plus sign.
        assertEquals("春+风", text(cj.get(), R.id.tv_title));
        Phone.tap(cj.get(), R.id.fl_sck);
        Intent cjCards = next(cj.get(), ChaoJiCardActivity.class);
        assertEquals("2", cjCards.getStringExtra("cjid"));
        // The card screen gets the words under the keys wrods1 and wrods2, spelled exactly so.
        assertEquals("春", cjCards.getStringExtra("wrods1"));
        assertEquals("风", cjCards.getStringExtra("wrods2"));
        Phone.tap(cj.get(), R.id.tv_pk_gs);
        Intent cjPk = next(cj.get(), FhPkActivity.class);
        assertEquals("mtype_cj", cjPk.getStringExtra("mtype"));
        assertEquals("风", cjPk.getStringExtra("wrods2"));
    }

    /**
     * An ad lock (locktype 1) opens for good after the rewarded ad and gives the token
     * type its stamina back; a VIP lock (locktype 2) stays shut while billing is unpaid; the Mine
     * collection follows the lock_scj point of locked_points.
     */
    @Test
    public void adLockOpensForGood_vipLockStaysShut_collectionFollowsLockedPoints() {
        IndexActivity a = Phone.launch(true).get();
        Phone.tap(a, R.id.rl_menu_fhk);
        ViewPager pager = a.findViewById(R.id.viewpager);
        Phone.waitFor("单字 list", () -> itemCount(page(pager, 0)) > 0);
        // 单字 闯关 stamina is drained first, so the test can later see the ad unlock give it back.
        spend(a, "tl_cg_dz");

        // closing the float leaves the token shut
        Phone.tap(item(page(pager, 0), "江").findViewById(R.id.fl_item));
        // Tapping the locked cell shows the AdUnLockFloat and starts nothing; Phone.find looks the
        // float up in the activity.
        AdUnLockFloat adFloat = Phone.find(a, AdUnLockFloat.class);
        assertNotNull(adFloat);
        assertNull(shadowOf(a).getNextStartedActivity());
        Phone.tap(adFloat.findViewById(R.id.view_close));
        assertNull(Phone.find(a, AdUnLockFloat.class));
        assertNull(shadowOf(a).getNextStartedActivity());

        Phone.later(600);
        Phone.tap(item(page(pager, 0), "江").findViewById(R.id.fl_item));
        adFloat = Phone.find(a, AdUnLockFloat.class);
        // fl_see_ad is the watch-ad button; here it unlocks 江 and starts its hub.
        Phone.tap(adFloat.findViewById(R.id.fl_see_ad));
        assertEquals("江", next(a, LingPaiDetailActivity.class).getStringExtra("lingpai"));
        assertNull(Phone.find(a, AdUnLockFloat.class));
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(a);
        // The unlock is stored under fhk_danzi_ followed by the word.
        assertTrue(prefs.getUnLock("fhk_danzi_江"));
        // Watching the ad also restores the tl_cg_dz stamina drained above.
        assertTrue(TiLiUtil.hasTili(a, "tl_cg_dz"));

        // the page reloads on its next visibility without the padlock, and the token opens at once
        Phone.tap(a, R.id.rl_menu_mine);
        Phone.tap(a, R.id.rl_menu_fhk);
        // The reload finishes later, so the test waits until 江 no longer shows its padlock.
        Phone.waitFor("江 unlocked", () -> !lock(item(page(pager, 0), "江")));
        Phone.later(600);
        Phone.tap(item(page(pager, 0), "江").findViewById(R.id.fl_item));
        next(a, LingPaiDetailActivity.class);

        // VIP lock: 开通VIP opens the VIP page; leaving it unpaid keeps the float and the lock
        Phone.tap(a, R.id.rl_zhuti_title);
        settle(pager);
        Phone.waitFor("主题 list", () -> itemCount(page(pager, 1)) > 0);
        // 颜色 has a VIP lock, so the VIP float appears and the ad float never does.
        Phone.tap(item(page(pager, 1), "颜\n色").findViewById(R.id.fl_item));
        VipUnLockFloat vipFloat = Phone.find(a, VipUnLockFloat.class);
        assertNotNull(vipFloat);
        assertNull(Phone.find(a, AdUnLockFloat.class));
        Phone.tap(vipFloat.findViewById(R.id.fl_czvip));
        CzVipActivity vip = Phone.next(a, CzVipActivity.class).get();
        // The VIP screen is finished without any payment, which brings the test back to the index
        // activity.
        vip.finish();
        Phone.idle(100);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNotNull(Phone.find(a, VipUnLockFloat.class));
        assertTrue(lock(item(page(pager, 1), "颜\n色")));
        Phone.tap(vipFloat.findViewById(R.id.view_close));

        // 我的收藏 is an ad lock point of the config: the ad opens it, later taps go straight in
        Phone.tap(a, R.id.rl_menu_mine);
        // The first tap on 我的收藏 starts nothing, because the ad float shows instead.
        Phone.tap(a, R.id.ll_scj);
        assertNull(shadowOf(a).getNextStartedActivity());
        Phone.tap(Phone.find(a, AdUnLockFloat.class).findViewById(R.id.fl_see_ad));
        next(a, MyCollectionActivity.class);
        // The collection's unlock is stored under lock_scj.
        assertTrue(prefs.getUnLock("lock_scj"));
        Phone.later(600);
        Phone.tap(a, R.id.ll_scj);
        next(a, MyCollectionActivity.class);
        assertNull(Phone.find(a, AdUnLockFloat.class));
    }

    // ------------------------------------------------------------------------------------------

    /** Spends every play of a stamina scene, as rounds would. */
    private static void spend(Activity activity, String scene) {
        // Cuts one play per pass until hasTili reports none left; a scene already empty is cut
        // zero times.
        while (TiLiUtil.hasTili(activity, scene)) {
            TiLiUtil.cutTili(activity, scene);
        }
    }

    private static Intent next(Activity from, Class<?> type) {
        // Takes the next started intent off the shadow, so each call accounts for exactly one
        // start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("expected " + type.getSimpleName(), intent);
        // The started component must be the full class name of the expected activity.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The 600 ms pause comes after every checked start, so callers may tap again straight
        // away.
        Phone.later(600);
        return intent;
    }

    private static String text(Activity activity, int id) {
        // The view is cast to TextView, so the id must belong to a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The pager's page at the given position (all four stay attached). */
    private static View page(ViewPager pager, int position) {
        // Pages are matched by their left edge: page n sits at n times the pager width, so page 2
        // of a 1080-wide pager sits at 2160.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == position * pager.getWidth()) {
                return child;
            }
        }
        // If no child has a matching left edge, the test fails and the message names the position.
        throw new AssertionError("no page " + position);
    }

    private static RecyclerView list(View page) {
        return page.findViewById(R.id.recyclerview);
    }

    private static int itemCount(View page) {
        // Only attached cells are counted, so a cell scrolled out of view is neither counted here
        // nor found by item.
        return list(page).getChildCount();
    }

    /** The grid cell whose text is the given token. */
    private static View item(View page, String token) {
        RecyclerView list = list(page);
        for (int i = 0; i < list.getChildCount(); i++) {
            View cell = list.getChildAt(i);
            TextView word = cell.findViewById(R.id.tv_word);
            // Cells without tv_word are skipped, and the match is on the whole text, so a theme
            // token must be given with its newline, as 颜\n色.
            if (word != null && token.equals(word.getText().toString())) {
                return cell;
            }
        }
        // The failure message includes the page's text, showing which tokens were there.
        throw new AssertionError("no " + token + " in " + Phone.text(page));
    }

    private static boolean lock(View cell) {
        // A cell counts as locked only while iv_lock_icon is VISIBLE; GONE and INVISIBLE both
        // count as open.
        return cell.findViewById(R.id.iv_lock_icon).getVisibility() == View.VISIBLE;
    }

    private static boolean selected(Activity activity, int indicator) {
        return activity.findViewById(indicator).getVisibility() == View.VISIBLE;
    }

    /** Lets the pager's scroll run to its end (its scroller is turned from draw, which is not run here). */
    private static void settle(ViewPager pager) {
        // The clock first moves 1 s, then computeScroll runs twice with idles between, so the
        // scroller reaches its end and the pager its new page.
        Phone.later(1000);
        pager.computeScroll();
        Phone.idle(50);
        pager.computeScroll();
        Phone.idle(100);
    }

    /**
     * A finger swipe across the pager, through the tab host: -1 to the left (next page), 1 to the
     * right. (Not through the window: the start-up splash, faded out and gone, keeps its fade
     * animation here, where nothing is drawn, and so still takes the window's touches.)
     */
    private static void swipe(ViewPager pager, int direction) {
        // The events go to the navigationBar view of the root, the tab host, rather than to the
        // window.
        View host = pager.getRootView().findViewById(R.id.navigationBar);
        int[] at = new int[2];
        int[] origin = new int[2];
        pager.getLocationInWindow(at);
        host.getLocationInWindow(origin);
        long down = SystemClock.uptimeMillis();
        // Coordinates are taken relative to the host: the pager's window position minus the
        // host's, with y at half the pager's height.
        float y = at[1] - origin[1] + pager.getHeight() / 2f;
        // A left swipe starts at 90% of the width and a right one at 10%, so five moves of 15%
        // (75% in total) stay inside the pager; on 1000 px a left swipe runs from 900 to 150.
        float x = at[0] - origin[0] + (direction < 0 ? pager.getWidth() * 0.9f : pager.getWidth() * 0.1f);
        host.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            x += direction * pager.getWidth() * 0.15f;
            // Every event shares the down time; the moves come 10 ms apart and the up follows at
            // 60 ms, a quick fling.
            host.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        host.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, x, y, 0));
        // Settling here lets the caller read getCurrentItem directly after swipe.
        settle(pager);
    }
}
