/*
 * Robolectric tests that drive the poem detail screen, the collection list and the results
 * screens, and check them against JSON fetched from the test server through post. Several tests
 * start the app with Phone.launch(true) and walk through taps. Others start with Phone.reset and
 * build one activity directly from an Intent, using the detail helper for the poem screen.
 * Activities the app starts are not run by Robolectric, so the tests read the started Intent,
 * build the next activity from it, and hand results back by hand with receiveResult.
 * playOneLineThenTimeOut plays a real beginner round so the results screens have a round to show;
 * the tiles, blanks and collect helpers read the round's board.
 */
package com.lz.localgamefhl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lz.localgamefhl.Phone;
import com.lz.localgamefhl.R;
import com.lz.localgamefhl.utils.TiLiUtil;
import com.lz.localgamefhl.utils.db.DbService;
import com.lz.localgamefhl.view.AdUnLockFloat;
import com.lz.localgamefhl.view.FhtzEndViewFloat;
import com.lz.localgamefhl.view.NoTiLiFloat;
import com.lz.localgamefhl.view.VipUnLockFloat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The poem detail, collecting, my collection and my results.
 */
@RunWith(RobolectricTestRunner.class)
public class PoemCollectionResultTest {


    /** The daily poem opens its detail; its challenge opens the beginner duel on the poem's word. */
    @Test
    public void dailyPoemDetailAndChallenge() {
        // The index activity shows the daily poem; the same data is then fetched straight from the
        // server to serve as the expected values.
        IndexActivity index = Phone.launch(true).get();
        // The test takes the first queryMrGs item to be the poem behind ll_shi_content.
        JsonObject poem = post("queryMrGs").getAsJsonArray("items").get(0).getAsJsonObject();
        String word = poem.get("word").getAsString();
        // queryGsInfo supplies the title, dynasty, author, body, notes and intro that the detail
        // screen must show.
        JsonObject info = post("queryGsInfo", "gsid", poem.get("gsid").getAsString());

        Phone.tap(index, R.id.ll_shi_content);
        GSDetailActivity gs = Phone.next(index, GSDetailActivity.class).get();
        // The detail loads its poem asynchronously, so its text is read only after the title
        // appears.
        Phone.waitFor("the poem", () -> Phone.text(gs).contains(info.get("title").getAsString()));
        String text = Phone.text(gs);
        assertTrue(text, text.contains("[" + info.get("chaodai").getAsString() + "] " + info.get("author").getAsString()));
        // The lookbehind split keeps each mark with the clause before it, so a body like
        // "春眠不觉晓，处处闻啼鸟。" yields "春眠不觉晓，" first, mark included.
        String firstLine = info.get("zhengwen").getAsString().split("(?<=[，。？！；])")[0];
        assertTrue(text, text.contains(firstLine));
        assertEquals(info.get("zhushi").getAsString(), textOf(gs, R.id.expandable_text));
        assertEquals(info.get("intro").getAsString(), textOf(gs, R.id.tv_author_des));
        assertEquals(View.VISIBLE, gs.findViewById(R.id.iv_xz).getVisibility());
        assertEquals(word, textOf(gs, R.id.tv_lingpai));

        // The challenge button opens the beginner duel on the poem's word, which the next asserts
        // check through the Intent extras.
        Phone.tap(gs, R.id.fl_tz_btn);
        FhPkActivity pk = Phone.next(gs, FhPkActivity.class).get();
        assertEquals("mtype_dz", pk.getIntent().getStringExtra("mtype"));
        assertEquals(word, pk.getIntent().getStringExtra("lingpai"));
        // A blank cell means the duel has laid out its first line to fill.
        Phone.waitFor("the first line to fill", () -> !blanks(pk).isEmpty());
        // Only the beginner board is shown; the gaoshou board stays hidden.
        assertTrue(pk.findViewById(R.id.view_fhpk).isShown());
        assertFalse(pk.findViewById(R.id.view_fhpk_gaoshou).isShown());
    }

    /** Notes longer than the collapsed lines open with 展开全文 and close with 收起全文; short ones show no button. */
    @Test
    public void notesExpandAndCollapse() {
        Phone.reset();
        // gsid "2" has notes short enough to fit, and gsid "8" has notes long enough to collapse;
        // an empty word with locktype "0" means no lock.
        GSDetailActivity shortNotes = detail("2", "", "0");
        // waitFor cannot prove that something stays absent, so the test idles first to let delayed
        // layout work run before asserting that the button is hidden.
        Phone.idle(200);
        assertFalse(shortNotes.findViewById(R.id.ll_show_all_zhushi).isShown());
        assertTrue(shortNotes.findViewById(R.id.fl_zhushi).isShown());

        GSDetailActivity gs = detail("8", "", "0");
        Phone.waitFor("the button", () -> gs.findViewById(R.id.ll_show_all_zhushi).isShown());
        assertEquals("展开全文", textOf(gs, R.id.tv_expand));
        Phone.tap(gs, R.id.ll_show_all_zhushi);
        // The clock is advanced so the toggle's delayed work settles before the label is read.
        Phone.later(1000);
        assertEquals("收起全文", textOf(gs, R.id.tv_expand));
        Phone.tap(gs, R.id.ll_show_all_zhushi);
        Phone.later(1000);
        assertEquals("展开全文", textOf(gs, R.id.tv_expand));
    }

    /** The challenge passes the word's lock (VIP / rewarded ad) and then the stamina check. */
    @Test
    public void challengeGoesThroughLockAndStamina() {
        Phone.reset();
        // Per the test's own description, locktype "2" is the VIP lock and "1" is the rewarded-ad
        // lock, both on word 月.
        GSDetailActivity vipLocked = detail("10", "月", "2");
        Phone.tap(vipLocked, R.id.fl_tz_btn);
        assertNotNull(floatOf(vipLocked, VipUnLockFloat.class));
        // The lock float stops the challenge, so no activity has been started.
        assertNull(shadowOf(vipLocked).getNextStartedActivity());

        GSDetailActivity adLocked = detail("10", "月", "1");
        Phone.tap(adLocked, R.id.fl_tz_btn);
        assertNull(shadowOf(adLocked).getNextStartedActivity());
        AdUnLockFloat ad = floatOf(adLocked, AdUnLockFloat.class);
        // Tapping fl_see_ad in the float lets the challenge go on and start the duel.
        Phone.tap(ad.findViewById(R.id.fl_see_ad));
        Phone.idle(200);
        assertFhPk(shadowOf(adLocked).getNextStartedActivity(), "月");
        // the word stays unlocked
        Phone.later(600);
        // The tests leave a clock pause between repeated taps on the same button.
        Phone.tap(adLocked, R.id.fl_tz_btn);
        assertFhPk(shadowOf(adLocked).getNextStartedActivity(), "月");

        // This is the stamina scene for beginner challenges; draining it makes the next challenge
        // fail the stamina check.
        String scene = TiLiUtil.getTzTiLiScene("mtype_dz", 0);
        // The cap of 50 stops the loop even if hasTili never turns false.
        for (int i = 0; i < 50 && TiLiUtil.hasTili(adLocked, scene); i++) {
            TiLiUtil.cutTili(adLocked, scene);
        }
        Phone.later(600);
        Phone.tap(adLocked, R.id.fl_tz_btn);
        assertNull(shadowOf(adLocked).getNextStartedActivity());
        // With no stamina, NoTiLiFloat is shown instead of starting the duel.
        assertNotNull(floatOf(adLocked, NoTiLiFloat.class));
    }

    /**
     * 收藏 in the detail writes table_sc and the icon follows; Mine's collection, behind
     * the ad lock lock_scj, lists it; un-collecting in the detail opened from the row removes the row.
     */
    @Test
    public void collectThenMyCollection() {
        ActivityController<IndexActivity> controller = Phone.launch(true);
        IndexActivity index = controller.get();
        Phone.tap(index, R.id.ll_shi_content);
        GSDetailActivity gs = Phone.next(index, GSDetailActivity.class).get();
        Phone.waitFor("the poem", () -> !textOf(gs, R.id.tv_gs_title).isEmpty());
        String title = textOf(gs, R.id.tv_gs_title);
        // The gsid from the Intent is what table_sc is queried by.
        String gsid = gs.getIntent().getStringExtra("gsid");
        // play_icon_sc is the uncollected icon and play_icon_sced the collected one, compared
        // through iconOf.
        assertEquals(R.mipmap.play_icon_sc, iconOf(gs, R.id.iv_collection));
        Phone.tap(gs, R.id.ll_collection);
        Phone.waitFor("the collected icon", () -> iconOf(gs, R.id.iv_collection) == R.mipmap.play_icon_sced);
        // The collect tap must reach the database, not only the icon.
        assertTrue(DbService.getInstance().hasCollectGS(gs, gsid));
        Phone.tap(gs, R.id.iv_back);

        Phone.tap(index, R.id.rl_menu_mine);
        // The Mine tab's count shows "1", the single poem just collected.
        Phone.waitFor("the count", () -> "1".equals(textOf(index, R.id.tv_scj_cnt)));
        Phone.tap(index, R.id.ll_scj);
        // lock_scj intercepts the first tap on the collection entry, so nothing starts until the
        // ad is watched.
        assertNull(shadowOf(index).getNextStartedActivity());
        AdUnLockFloat lock = floatOf(index, AdUnLockFloat.class);
        Phone.tap(lock.findViewById(R.id.fl_see_ad));
        Phone.idle(200);
        MyCollectionActivity list = Phone.next(index, MyCollectionActivity.class).get();
        Phone.waitFor("the row", () -> Phone.text(list).contains(title));
        assertFalse(list.findViewById(R.id.ll_kong_page).isShown());

        RecyclerView rows = list.findViewById(R.id.recyclerview);
        Phone.tap(rows.getChildAt(0).findViewById(R.id.ll_item));
        // The row opens the detail for a result, which the list uses to refresh itself.
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        // Robolectric does not run the started activity, so the detail is built from the recorded
        // Intent.
        ActivityController<GSDetailActivity> detail = Robolectric.buildActivity(GSDetailActivity.class, open).setup();
        GSDetailActivity gs2 = detail.get();
        Phone.waitFor("the poem", () -> iconOf(gs2, R.id.iv_collection) == R.mipmap.play_icon_sced
                && !textOf(gs2, R.id.tv_gs_title).isEmpty());
        Phone.tap(gs2, R.id.ll_collection);
        Phone.waitFor("the icon", () -> iconOf(gs2, R.id.iv_collection) == R.mipmap.play_icon_sc);
        assertFalse(DbService.getInstance().hasCollectGS(gs2, gsid));
        Phone.tap(gs2, R.id.iv_back);
        // The detail's result is handed back by hand; after un-collecting, the list drops the row.
        shadowOf(list).receiveResult(open, shadowOf(gs2).getResultCode(), shadowOf(gs2).getResultIntent());
        Phone.idle(200);
        assertFalse(Phone.text(list), Phone.text(list).contains(title));
        // With no rows left, the empty page is shown.
        assertTrue(list.findViewById(R.id.ll_kong_page).isShown());

        // the lock stays open once the ad has been watched
        Phone.tap(list, R.id.iv_back);
        Phone.later(600);
        Phone.tap(index, R.id.ll_scj);
        // A second tap on the entry shows no lock float.
        assertNull(Phone.shown(index, AdUnLockFloat.class));
        Phone.next(index, MyCollectionActivity.class);
    }

    /**
     * A flash-card's 收藏 and the detail's both write table_sc; the list is newest
     * first; a row's star takes the poem out and back; a detail left unchanged keeps its row.
     */
    @Test
    public void collectionListRules() throws Exception {
        Phone.reset();
        android.content.Context app = RuntimeEnvironment.getApplication();
        // A user id is set before the card opens.
        com.lz.localgamefhl.utils.CacheUtis.SharedPreferencesUtil.getInstance(app).setUserid("7");
        Intent cardIntent = new Intent(app, DanZiCardActivity.class);
        cardIntent.putExtra("word", "月");
        // The flash card is built directly for word 月.
        DanZiCardActivity card = Robolectric.buildActivity(DanZiCardActivity.class, cardIntent).setup().get();
        // the card takes taps on 收藏 once its collect state is read (the listener is set then)
        Phone.waitFor("the card", () -> find(card.getWindow().getDecorView(), R.id.fl_sc) != null
                && find(card.getWindow().getDecorView(), R.id.fl_sc).hasOnClickListeners());
        View sc = find(card.getWindow().getDecorView(), R.id.fl_sc);
        Phone.tap(sc);
        // After the tap the 收藏 label turns to its collected form, which contains "已".
        Phone.waitFor("已收藏", () -> Phone.text(sc).contains("已"));
        // The card's collect writes to the same table_sc the detail uses, so the count is 1.
        assertEquals(1, DbService.getInstance().queryCollectGsCnt(card));
        // From the card: 去学习 opens the detail with the card's word red in the card's line
        Phone.tap(find(card.getWindow().getDecorView(), R.id.tv_see_answer));
        Phone.later(500);
        // tv_learn is tapped only after the answer is shown by tv_see_answer.
        Phone.tap(find(card.getWindow().getDecorView(), R.id.tv_learn));
        Intent learn = shadowOf(card).getNextStartedActivity();
        GSDetailActivity learnt = Robolectric.buildActivity(GSDetailActivity.class, learn).setup().get();
        Phone.waitFor("the poem", () -> ((ViewGroup) learnt.findViewById(R.id.ll_gs_juzi_container)).getChildCount() > 0);
        // Each coloured span is recorded as "line:span text". A line "ABC，" with "B" coloured
        // gives "ABC，:B".
        List<String> red = new ArrayList<>();
        ViewGroup lines = learnt.findViewById(R.id.ll_gs_juzi_container);
        for (int i = 0; i < lines.getChildCount(); i++) {
            CharSequence line = ((TextView) lines.getChildAt(i)).getText();
            if (line instanceof android.text.Spanned) {
                android.text.Spanned spanned = (android.text.Spanned) line;
                for (android.text.style.ForegroundColorSpan span : spanned.getSpans(0, line.length(), android.text.style.ForegroundColorSpan.class)) {
                    red.add(line.toString() + ":" + line.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)));
                }
            }
        }
        String timian = learn.getStringExtra("timian");
        assertEquals(1, red.size());
        // Exactly one span, covering 月, must exist. Its line's first clause, cut at the first
        // mark, must appear in the card's timian.
        assertTrue(red.get(0), red.get(0).endsWith(":月") && timian.contains(red.get(0).split("[，。？！；]")[0]));
        Phone.later(1500);
        // The second collect must fall in a later whole second, or the two rows could tie on
        // itime.
        Thread.sleep(1100); // table_sc orders by itime, whole seconds of the real clock
        GSDetailActivity gs = detail("2", "", "0");
        Phone.tap(gs, R.id.ll_collection);
        Phone.waitFor("the collected icon", () -> iconOf(gs, R.id.iv_collection) == R.mipmap.play_icon_sced);
        String newest = textOf(gs, R.id.tv_gs_title);
        // With the list newest first, index 1 of queryAllCollectGs is the card's poem.
        String older = DbService.getInstance().queryAllCollectGs(app).get(1).getTitle();

        MyCollectionActivity list = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        Phone.waitFor("the rows", () -> rows.getChildCount() == 2);
        // The row order on screen must follow the same newest-first order.
        assertEquals(newest, ((TextView) rows.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(older, ((TextView) rows.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        assertFalse(list.findViewById(R.id.ll_kong_page).isShown());

        // The star on the older row takes that poem out and back in place, without leaving the
        // list.
        ImageView star = rows.getChildAt(1).findViewById(R.id.iv_sc);
        Phone.tap(star);
        Phone.waitFor("the star off", () -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.mipmap.play_icon_sc);
        assertEquals(1, DbService.getInstance().queryCollectGsCnt(list));
        Phone.later(600);
        Phone.tap(star);
        Phone.waitFor("the star on", () -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.mipmap.play_icon_sced);
        // Turning the star back on writes the row again, so the count returns to 2.
        assertEquals(2, DbService.getInstance().queryCollectGsCnt(list));

        Phone.tap(rows.getChildAt(0).findViewById(R.id.ll_item));
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        GSDetailActivity unchanged = Robolectric.buildActivity(GSDetailActivity.class, open).setup().get();
        Phone.waitFor("the poem", () -> !textOf(unchanged, R.id.tv_gs_title).isEmpty());
        Phone.tap(unchanged, R.id.iv_back);
        // A detail left without changes returns RESULT_CANCELED, and delivering that leaves both
        // rows in the adapter.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unchanged).getResultCode());
        shadowOf(list).receiveResult(open, shadowOf(unchanged).getResultCode(), shadowOf(unchanged).getResultIntent());
        Phone.idle(100);
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    /** After a real beginner duel on the daily poem's word, my results show the round and the best score. */
    @Test
    public void resultsAfterADuel() {
        ActivityController<IndexActivity> controller = Phone.launch(true);
        IndexActivity index = controller.get();
        Phone.tap(index, R.id.ll_shi_content);
        GSDetailActivity gs = Phone.next(index, GSDetailActivity.class).get();
        Phone.waitFor("the poem", () -> !textOf(gs, R.id.tv_gs_title).isEmpty());
        // the round timers (ValueAnimators) run on the phone's clock (Phone.later), not to their end in each idle
        ShadowChoreographer.setPaused(true);
        Phone.tap(gs, R.id.fl_tz_btn);
        FhPkActivity pk = Phone.next(gs, FhPkActivity.class).get();
        String word = pk.getIntent().getStringExtra("lingpai");
        // One line is filled right and the next is left to time out, so the round ends with a
        // score of 1.
        View end = playOneLineThenTimeOut(pk, "mtype_dz", word);
        Phone.tap(end.findViewById(R.id.view_close));
        // Closing the end float finishes the duel activity.
        assertTrue(pk.isFinishing());
        Phone.tap(gs, R.id.iv_back);

        Phone.tap(index, R.id.rl_menu_mine);
        Phone.tap(index, R.id.ll_my_result);
        MyResultActivity result = Phone.next(index, MyResultActivity.class).get();
        // One round on the beginner type: the count is 1, the best score is 1, and the zt type
        // still shows 0.
        Phone.waitFor("the rounds", () -> "1".equals(textOf(result, R.id.tv_tz_cnt_dz)));
        assertEquals("1", textOf(result, R.id.tv_max_record_dz));
        assertEquals("0", textOf(result, R.id.tv_tz_cnt_zt));
        Phone.tap(result, R.id.fl_danzi);
        MyResultDetailActivity detail = Phone.next(result, MyResultDetailActivity.class).get();
        Phone.waitFor("the row", () -> ((RecyclerView) detail.findViewById(R.id.recyclerview)).getChildCount() == 1);
        View row = ((RecyclerView) detail.findViewById(R.id.recyclerview)).getChildAt(0);
        assertEquals(word, ((TextView) row.findViewById(R.id.tv_lingpai)).getText().toString());
        // replaceAll keeps only the digits, so any words around the number in the label are
        // ignored.
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_tz_cnt)).getText().toString().replaceAll("\\D", ""));
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_max_record)).getText().toString().replaceAll("\\D", ""));
    }

    /** Rounds add up over the words of a type, the best is the highest and never drops; a type without rounds shows none. */
    @Test
    public void resultsSumRoundsAndKeepTheBest() {
        Phone.reset();
        android.content.Context app = RuntimeEnvironment.getApplication();
        com.lz.localgamefhl.utils.CacheUtis.SharedPreferencesUtil.getInstance(app).setUserid("7");
        DbService db = DbService.getInstance();
        // The seed data is 月 with two rounds scoring 3 then 1, and 花 with one round scoring 2. The
        // beginner total is 2 + 1 = 3 rounds, and the best is max(3, 1, 2) = 3.
        db.addTzTimes(app, "game_pk", "mtype_dz", "月");
        db.updateTzScore(app, "game_pk", "mtype_dz", "月", 3);
        db.addTzTimes(app, "game_pk", "mtype_dz", "月");
        db.updateTzScore(app, "game_pk", "mtype_dz", "月", 1);
        db.addTzTimes(app, "game_pk", "mtype_dz", "花");
        db.updateTzScore(app, "game_pk", "mtype_dz", "花", 2);

        MyResultActivity result = Robolectric.buildActivity(MyResultActivity.class).setup().get();
        // The totals are read only after the rounds count reaches "3".
        Phone.waitFor("the rounds", () -> "3".equals(textOf(result, R.id.tv_tz_cnt_dz)));
        assertEquals("3", textOf(result, R.id.tv_max_record_dz));
        // The zh type got no rounds, so both its count and its best show "0".
        assertEquals("0", textOf(result, R.id.tv_tz_cnt_zh));
        assertEquals("0", textOf(result, R.id.tv_max_record_zh));

        Phone.tap(result, R.id.fl_danzi);
        MyResultDetailActivity danzi = Phone.next(result, MyResultDetailActivity.class).get();
        Phone.waitFor("the rows", () -> ((RecyclerView) danzi.findViewById(R.id.recyclerview)).getChildCount() == 2);
        String rows = Phone.text(danzi.findViewById(R.id.recyclerview));
        // 月 must come before 花 in the row text.
        assertTrue(rows, rows.indexOf("月") >= 0 && rows.indexOf("花") > rows.indexOf("月"));
        View moon = ((RecyclerView) danzi.findViewById(R.id.recyclerview)).getChildAt(0);
        assertEquals("2", ((TextView) moon.findViewById(R.id.tv_tz_cnt)).getText().toString().replaceAll("\\D", ""));
        // 月 shows best 3, not its later 1, so a lower score does not replace the best.
        assertEquals("3", ((TextView) moon.findViewById(R.id.tv_max_record)).getText().toString().replaceAll("\\D", ""));

        Phone.later(600);
        Phone.tap(result, R.id.fl_zuhe);
        MyResultDetailActivity zuhe = Phone.next(result, MyResultDetailActivity.class).get();
        // The zuhe type has no rounds, so its detail shows ll_no_record.
        Phone.waitFor("the empty page", () -> zuhe.findViewById(R.id.ll_no_record).isShown());
    }

    // ---- helpers ----

    private static GSDetailActivity detail(String gsid, String lingpai, String locktype) {
        // The Intent carries the same three extras the app passes: gsid, lingpai and locktype. The
        // method returns only once the title has loaded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GSDetailActivity.class);
        intent.putExtra("gsid", gsid);
        intent.putExtra("lingpai", lingpai);
        intent.putExtra("locktype", locktype);
        GSDetailActivity activity = Robolectric.buildActivity(GSDetailActivity.class, intent).setup().get();
        Phone.waitFor("the poem", () -> !textOf(activity, R.id.tv_gs_title).isEmpty());
        return activity;
    }

    private static void assertFhPk(Intent intent, String lingpai) {
        assertNotNull(intent);
        // The started Intent must target FhPkActivity in beginner mode on the expected word.
        assertEquals(FhPkActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("mtype_dz", intent.getStringExtra("mtype"));
        assertEquals(lingpai, intent.getStringExtra("lingpai"));
    }

    private static String textOf(Activity activity, int id) {
        // The cast throws ClassCastException if the id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int iconOf(Activity activity, int id) {
        ImageView view = activity.findViewById(id);
        // The result is 0 when there is no drawable; otherwise it is the resource id the drawable
        // was created from, which is compared against R.mipmap ids.
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The float of the given type shown over the activity (fl_float or the content view). */
    public static <T extends View> T floatOf(Activity activity, Class<T> type) {
        // Phone.shown returns null when no such float is shown, which is turned into a failed
        // assertion naming the type.
        T found = Phone.shown(activity, type);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName() + " shown");
        }
        return found;
    }

    private static View find(View view, int id) {
        // Only views that are currently shown match, so hidden copies of the id are skipped.
        return Phone.find(view, v -> v.getId() == id && v.isShown());
    }

    /** Fills the first line of a beginner round right, from the server's pool, then lets the next line's 30 s run out. */
    public static View playOneLineThenTimeOut(Activity pk, String mtype, String lingpai) {
        // The round's opening delay is run out on the phone's clock before waiting for a line with
        // blanks and tiles.
        Phone.later(3500);
        Phone.waitFor("a line to fill", () -> !blanks(pk).isEmpty() && !tiles(pk).isEmpty());
        // The zt mode draws its lines by theme, and the other modes by word; both come from the
        // server's pool for this round.
        JsonObject pool = "mtype_zt".equals(mtype) ? post("queryFhlRj2ByZhuti", "zhuti", lingpai)
                : post("queryFhlRj2ByWord", "word", lingpai);
        List<TextView> cells = new ArrayList<>();
        // The cells are collected in view-tree order, which the matching below treats as the order
        // of the line's characters.
        collect(pk.findViewById(R.id.ll_question_container), R.id.tv_grid, cells);
        String line = null;
        for (JsonElement item : pool.getAsJsonArray("juzi_items")) {
            // Spaces are dropped. A line fits when its length equals the cell count and every
            // filled cell already holds the same character, so cells "春", blank, blank, blank, "晓"
            // match "春眠不觉晓".
            String juzi = item.getAsJsonObject().get("juzi").getAsString().replace(" ", "");
            boolean fits = juzi.length() == cells.size();
            for (int i = 0; fits && i < cells.size(); i++) {
                CharSequence c = cells.get(i).getText();
                fits = c.length() == 0 || c.charAt(0) == juzi.charAt(i);
            }
            if (fits) {
                line = juzi;
                break;
            }
        }
        assertNotNull("no pool line fits the cells", line);
        // Each blank is filled by tapping a tile that shows the right character. The tiles are
        // re-read on each pass because a used tile drops out.
        for (int i = 0; i < cells.size(); i++) {
            if (cells.get(i).getText().length() == 0) {
                String right = String.valueOf(line.charAt(i));
                View tile = null;
                for (View t : tiles(pk)) {
                    if (right.equals(((TextView) t.findViewById(R.id.tv_grid)).getText().toString())) {
                        tile = t;
                        break;
                    }
                }
                assertNotNull("no tile " + right, tile);
                Phone.tap(tile);
            }
        }
        // After the first line is accepted, the next line loads after the same delay.
        Phone.later(3500);
        Phone.waitFor("the next line", () -> !blanks(pk).isEmpty() && !tiles(pk).isEmpty());
        // the 30 s of the line, in steps that the timer's frames follow
        for (int s = 0; s < 31; s++) {
            Phone.later(1000);
        }
        Phone.waitFor("the end of the round", () -> Phone.shown(pk, FhtzEndViewFloat.class) != null);
        View end = floatOf(pk, FhtzEndViewFloat.class);
        // Only one line was filled, so the score on the end float is 1.
        assertEquals("1", ((TextView) end.findViewById(R.id.tv_cj)).getText().toString().replaceAll("\\D", ""));
        return end;
    }

    /** The answer tiles still to be used. */
    private static List<View> tiles(Activity pk) {
        List<View> tiles = new ArrayList<>();
        ViewGroup grid = pk.findViewById(R.id.fl_bottom_grid_container);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            // A tile counts only while it is shown and its tv_grid is visible; a used tile hides
            // its text.
            if (tile.isShown() && tile.findViewById(R.id.tv_grid).getVisibility() == View.VISIBLE) {
                tiles.add(tile);
            }
        }
        return tiles;
    }

    /** The cells of the line to fill that are still blank. */
    private static List<TextView> blanks(Activity pk) {
        List<TextView> cells = new ArrayList<>();
        collect(pk.findViewById(R.id.ll_question_container), R.id.tv_grid, cells);
        List<TextView> blanks = new ArrayList<>();
        for (TextView cell : cells) {
            // A cell with empty text is still to be filled.
            if (cell.getText().length() == 0) {
                blanks.add(cell);
            }
        }
        return blanks;
    }

    private static void collect(View view, int id, List<TextView> into) {
        // The search walks the tree depth first and adds every TextView with the id, in tree
        // order.
        if (view.getId() == id && view instanceof TextView) {
            into.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, into);
            }
        }
    }

    /** One action posted to the stand-in server, as the app posts it. */
    public static JsonObject post(String action, String... kv) {
        try {
            // Values are URL-encoded as UTF-8 but keys are not, and an odd trailing key is dropped
            // by the loop bound. post("queryGsInfo", "gsid", "8") sends
            // "action=queryGsInfo&gsid=8".
            StringBuilder body = new StringBuilder("action=" + action);
            for (int i = 0; i + 1 < kv.length; i += 2) {
                body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            // Every action goes to the same path on the test server's base URL.
            HttpURLConnection c = (HttpURLConnection) new URL(Phone.server().getBaseUrl() + "/miniapp/fhl/fhl.ashx").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[8192];
                // Reading stops once read returns -1 at end of stream, and the whole response is
                // buffered before parsing.
                for (int n; (n = in.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
            }
            JsonElement json = JsonParser.parseString(bytes.toString("UTF-8"));
            // getAsJsonObject throws if the body is a JSON array or a primitive.
            return json.getAsJsonObject();
        } catch (Exception e) {
            // Any network, encoding or parse failure becomes an AssertionError, so the calling
            // test fails on it.
            throw new AssertionError(e);
        }
    }
}
