package com.lz.localgamefhl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lz.localgamefhl.Phone;
import com.lz.localgamefhl.R;
import com.lz.localgamefhl.utils.db.DbService;
import com.lz.localgamefhl.view.SelectLevelViewFloat;
import com.lz.localgamefhl.view.cardview.CardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The flash-cards of the four token types and unlocking more cards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone-sized screen: the source panel below the card's lines needs the room
public class CardActivityTest {

    /**
     * Each token type's cards, opened from its hub, page both ways, hide the token's
     * clause until 查看答案, show the source; 收藏, 去学习 and 选卡 on the 单字 cards, which reopen at
     * the last card viewed.
     */
    @Test
    public void cardsOfTheFourTypes_pageRevealSource_collectLearnPickAndReopen() {
        IndexActivity a = Phone.launch(true).get();
        Phone.tap(a, R.id.rl_menu_fhk);
        ViewPager pager = a.findViewById(R.id.viewpager);

        LingPaiDetailActivity yue = hub(a, pager, 0, "月");
        DanZiCardActivity dz = Phone.next(yue, DanZiCardActivity.class).get();
        Phone.waitFor("the cards", () -> current(dz) != null);
        View card = current(dz);
        String hidden = Phone.text(card);
        assertTrue(hidden, hidden.startsWith("月\n1\n/7\n收\n藏\n疑\n是\n地\n上\n霜\n查看答案"));
        Phone.tap(card.findViewById(R.id.tv_see_answer));
        Phone.later(400);
        String shown = Phone.text(card);
        assertTrue(shown, shown.contains("床\n前\n明\n月\n光\n疑\n是\n地\n上\n霜\n静夜思\n[唐] 李白\n床前明月光，疑是地上霜。"));
        assertFalse(shown.contains("查看答案"));

        // 收藏 toggles the poem in the collection
        String title = text(card, R.id.tv_title);
        Phone.tap(card.findViewById(R.id.fl_sc));
        Phone.waitFor("collected", () -> "已\n收\n藏".equals(text(current(dz), R.id.tv_sc)));
        assertEquals(1, DbService.getInstance().queryAllCollectGs(dz).size());
        assertEquals(title, DbService.getInstance().queryAllCollectGs(dz).get(0).getTitle());
        Phone.later(600);
        Phone.tap(card.findViewById(R.id.fl_sc));
        Phone.waitFor("un-collected", () -> "收\n藏".equals(text(current(dz), R.id.tv_sc)));
        assertEquals(0, DbService.getInstance().queryAllCollectGs(dz).size());

        // 去学习 opens the poem with the token marked
        Phone.tap(card.findViewById(R.id.tv_learn));
        Intent learn = next(dz, GSDetailActivity.class);
        assertFalse(learn.getStringExtra("gsid").isEmpty());
        assertEquals("月", learn.getStringArrayListExtra("lingpai_words").get(0));

        // forwards and backwards
        Phone.tap(dz, R.id.iv_next_card);
        Phone.later(600);
        assertEquals("2", text(current(dz), R.id.tv_cardxh));
        assertTrue(Phone.text(current(dz)).contains("低\n头\n思\n故\n乡\n查看答案"));
        Phone.tap(dz, R.id.iv_last_card);
        Phone.later(600);
        assertEquals("1", text(current(dz), R.id.tv_cardxh));

        // 选卡 jumps to a card; the cards reopen at the last one viewed
        Phone.tap(dz, R.id.ll_show_cardxh_list);
        SelectLevelViewFloat picker = Phone.find(dz, SelectLevelViewFloat.class);
        assertNotNull(picker);
        RecyclerView titles = picker.findViewById(R.id.recyclerview);
        assertEquals(7, titles.getAdapter().getItemCount());
        Phone.tap(titles.getChildAt(3));
        Phone.later(600);
        assertNull(Phone.find(dz, SelectLevelViewFloat.class));
        assertEquals("4", text(current(dz), R.id.tv_cardxh));
        dz.finish();
        Phone.later(600);
        Phone.tap(yue, R.id.fl_sck);
        DanZiCardActivity again = Phone.next(yue, DanZiCardActivity.class).get();
        Phone.waitFor("the cards again", () -> current(again) != null && "4".equals(text(current(again), R.id.tv_cardxh)));

        // the other three types: the first card hides the token's clause until 查看答案
        Phone.tap(a, R.id.rl_zhuti_title);
        Phone.later(1000);
        check(Phone.next(hub(a, pager, 1, "思\n乡"), ZhuTiCardActivity.class).get(), "7", "举\n头\n望\n明\n月", "低\n头\n思\n故\n乡");
        Phone.tap(a, R.id.rl_zuhe_title);
        Phone.later(1000);
        check(Phone.next(hub(a, pager, 2, "明\n月"), ZuHeCardActivity.class).get(), "3", "疑\n是\n地\n上\n霜", "床\n前\n明\n月\n光");
        Phone.tap(a, R.id.rl_chaoji_title);
        Phone.later(1000);
        check(Phone.next(hub(a, pager, 3, null), ChaoJiCardActivity.class).get(), "2", "停\n车\n坐\n爱\n枫\n林\n晚", "霜\n叶\n红\n于\n二\n月\n花");
    }

    /**
     * Past the free cards an ad page; its ad posts addUnlockCardCnt and the next cards
     * load; once ads have opened their most, a VIP page that stays locked while billing is unpaid.
     */
    @Test
    public void moreCards_adPageUnlocksTheNext_vipPageStaysLocked() {
        IndexActivity a = Phone.launch(true).get();
        Phone.tap(a, R.id.rl_menu_fhk);
        ViewPager pager = a.findViewById(R.id.viewpager);
        Phone.tap(a, R.id.rl_zhuti_title);
        Phone.later(1000);
        LingPaiDetailActivity shanshui = hub(a, pager, 1, "山\n水");
        ZhuTiCardActivity cards = Phone.next(shanshui, ZhuTiCardActivity.class).get();
        Phone.waitFor("the cards", () -> current(cards) != null);
        CardView cardView = cards.findViewById(R.id.card_view);
        assertEquals(6, cardView.getmRecyclerView().getAdapter().getItemCount());

        flipTo(cards, 5);
        String adPage = Phone.text(current(cards));
        assertTrue(adPage, adPage.contains("观看视频可再解锁\n3\n张卡片\n看视频解锁\n3\n张\n开通会员 全部解锁"));
        Phone.tap(current(cards).findViewById(R.id.fl_see_ad));
        Phone.waitFor("cards 6 to 8", () -> cardView.getmRecyclerView().getAdapter().getItemCount() == 9);
        Phone.later(600);
        assertEquals("6", text(current(cards), R.id.tv_cardxh));
        assertEquals("/15", text(current(cards), R.id.tv_total_cnt));
        // once that page has come in, 上一张 still goes back
        Phone.tap(cards, R.id.iv_last_card);
        Phone.later(600);
        assertEquals("5", text(current(cards), R.id.tv_cardxh));

        flipTo(cards, 8);
        Phone.tap(current(cards).findViewById(R.id.fl_see_ad));
        // cards 9 and 10 end their page; 11 comes with the next page as the cards near the end
        Phone.waitFor("cards 9 and 10", () -> cardView.getmRecyclerView().getAdapter().getItemCount() == 10);
        flipTo(cards, 11);
        String vipPage = Phone.text(current(cards));
        assertTrue(vipPage, vipPage.contains("开通会员可查看全部卡片\n开通会员"));
        assertEquals(12, cardView.getmRecyclerView().getAdapter().getItemCount());

        // 开通会员 opens the VIP page; billing stays unpaid, so no card is added
        Phone.tap(current(cards).findViewById(R.id.tv_czvip));
        CzVipActivity vip = Phone.next(cards, CzVipActivity.class).get();
        vip.finish();
        Phone.idle(300);
        assertEquals(12, cardView.getmRecyclerView().getAdapter().getItemCount());
        assertTrue(Phone.text(current(cards)).contains("开通会员可查看全部卡片"));

        // reopened at card 11, the last one viewed, the cards load the page before it backwards
        cards.finish();
        Phone.tap(shanshui, R.id.fl_sck);
        ZhuTiCardActivity again = Phone.next(shanshui, ZhuTiCardActivity.class).get();
        CardView againView = again.findViewById(R.id.card_view);
        Phone.waitFor("cards 1 to 11", () -> againView.getmRecyclerView().getAdapter().getItemCount() == 12);
        Phone.later(600);
        assertEquals("11", text(current(again), R.id.tv_cardxh));
        Phone.tap(again, R.id.iv_last_card);
        Phone.later(600);
        assertEquals("10", text(current(again), R.id.tv_cardxh));

        // a 单字's ad page: the ad opens the rest of its 7 cards, and no lock page follows
        Phone.tap(a, R.id.rl_danzi_title);
        Phone.later(1000);
        DanZiCardActivity yue = Phone.next(hub(a, pager, 0, "月"), DanZiCardActivity.class).get();
        Phone.waitFor("the 单字 cards", () -> current(yue) != null);
        flipTo(yue, 5);
        Phone.tap(current(yue).findViewById(R.id.fl_see_ad));
        CardView yueView = yue.findViewById(R.id.card_view);
        Phone.waitFor("cards 6 and 7", () -> yueView.getmRecyclerView().getAdapter().getItemCount() == 7);
        Phone.later(600);
        assertEquals("6", text(current(yue), R.id.tv_cardxh));
    }

    // ------------------------------------------------------------------------------------------

    /** Taps a token of a 令牌库 page and then 卡片 on its hub; returns the hub. */
    private static LingPaiDetailActivity hub(IndexActivity a, ViewPager pager, int position, String token) {
        View page = pager.getChildAt(position);
        RecyclerView list = page.findViewById(R.id.recyclerview);
        Phone.waitFor("the list", () -> list.getChildCount() > 0);
        View cell = list.getChildAt(0);
        for (int i = 0; token != null && i < list.getChildCount(); i++) {
            TextView word = list.getChildAt(i).findViewById(R.id.tv_word);
            if (token.equals(word.getText().toString())) {
                cell = list.getChildAt(i);
            }
        }
        Phone.tap(cell.findViewById(R.id.fl_item));
        LingPaiDetailActivity hub = Phone.next(a, LingPaiDetailActivity.class).get();
        Phone.waitFor("the summary", () -> !"0".equals(text(hub.getWindow().getDecorView(), R.id.tv_card_total_cnt)));
        Phone.tap(hub, R.id.fl_sck);
        return hub;
    }

    /** First card: its number and total, the token's clause blank until 查看答案, then forwards. */
    private static void check(Activity cards, String total, String shown, String blank) {
        Phone.waitFor("the cards", () -> current(cards) != null);
        View card = current(cards);
        String before = Phone.text(card);
        assertEquals(before, "1", text(card, R.id.tv_cardxh));
        assertEquals(before, "/" + total, text(card, R.id.tv_total_cnt));
        assertTrue(before, before.contains(shown + "\n查看答案") && !before.contains(blank + "\n"));
        Phone.tap(card.findViewById(R.id.tv_see_answer));
        String after = Phone.text(card);
        assertTrue(after, after.contains(blank) && !after.contains("查看答案"));
        assertFalse(after, text(card, R.id.tv_title).isEmpty());
        Phone.tap(cards, R.id.iv_next_card);
        Phone.later(600);
        assertEquals("2", text(current(cards), R.id.tv_cardxh));
    }

    /** Pages forwards with 下一张 until the card at the given position shows. */
    private static void flipTo(Activity cards, int position) {
        CardView cardView = cards.findViewById(R.id.card_view);
        for (int i = 0; i < 20 && cardView.getmIntCurrentPositon() != position; i++) {
            Phone.tap(cards, R.id.iv_next_card);
            Phone.later(600);
        }
        assertEquals(position, cardView.getmIntCurrentPositon());
    }

    /** The card on screen (null before the first cards are laid out). */
    private static View current(Activity cards) {
        CardView cardView = cards.findViewById(R.id.card_view);
        LinearLayoutManager manager = (LinearLayoutManager) cardView.getmRecyclerView().getLayoutManager();
        int position = manager.findFirstCompletelyVisibleItemPosition();
        return position < 0 ? null : manager.findViewByPosition(position);
    }

    private static Intent next(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("expected " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Phone.later(600);
        return intent;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
