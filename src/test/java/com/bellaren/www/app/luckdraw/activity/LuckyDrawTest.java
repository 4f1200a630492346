/*
 * Walks the lucky-draw screens against StandInServer's lottery data. It covers LuckyDrawActivity's
 * list, LuckyDrawDetailActivity for draw 1 (running) and draw 2 (ended), sharing through WeChat,
 * the full code list, winners, the rules dialog and the prize claim in ReceivePrizesActivity. Each
 * test signs in first, because the detail's state depends on which user asks. detail opens a
 * screen and waits for an expected text. joined seeds codes of draw 1 for user 1. picked builds
 * the address picker's result.
 */
package com.bellaren.www.app.luckdraw.activity;

import static com.bellaren.www.app.AppHarness.idle;
import static com.bellaren.www.app.AppHarness.latestToast;
import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.next;
import static com.bellaren.www.app.AppHarness.rowView;
import static com.bellaren.www.app.AppHarness.screen;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.texts;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.currency.activity.CurrencyWebActivity;
import com.bellaren.www.app.addressmanagement.activity.MyReceivingAddressActivity;
import com.bellaren.www.app.addressmanagement.bean.MyReceivingAddressVO;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.StandInServer;

/** The lucky draws: list, detail, joining and sharing for codes, the codes, winners, rules and claiming a prize. */
@RunWith(RobolectricTestRunner.class)
public class LuckyDrawTest {

    /**
     * Each test gets its own server from setUp; joined and the store checks use it.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHarness.start();
    }

    // LD-1
    @Test
    public void theListShowsEachDrawAndARowOpensItsDetailButAnEndedDrawNotJoinedStaysShut() {
        AppHarness.signIn("2");
        LuckyDrawActivity list = launch(LuckyDrawActivity.class);
        View screen = list.getWindow().getDecorView();
        // The rows load asynchronously, so the test waits until both the running and the ended
        // labels show before touching them.
        waitUntil("the draws", () -> shows(screen, "开奖") && shows(screen, "已开奖"));
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Row 1 is the ended draw that user 2 did not join, so tapping it starts nothing. Row 0
        // then opens draw 1's detail with id "1".
        rowView(rows, 1).findViewById(R.id.ll_item).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
        rowView(rows, 0).findViewById(R.id.ll_item).performClick();
        assertEquals("1", next(list, LuckyDrawDetailActivity.class).getIntent().getStringExtra("id"));
    }

    // LD-2
    @Test
    public void joiningARunningDrawGivesACodeAndAnEndedOneIsRefused() {
        AppHarness.signIn("2");
        LuckyDrawDetailActivity detail = detail("1", "已有0人参与");
        // texts flattens the prize list into text with one newline-ended line per prize.
        assertEquals("一等奖：蓝牙耳机 ×1\n", texts(detail.findViewById(R.id.rv_prize)));
        detail.findViewById(R.id.rb_participate).performClick();
        // Joining draw 1 returns the first code, 1000001, and the participant count moves from 0
        // to 1.
        waitUntil("the joined draw", () -> shows(screen(detail), "我的抽奖码（1张）") && shows(screen(detail), "1000001"));
        assertEquals("参与成功，获得抽奖码1000001", latestToast());
        assertTrue(shows(screen(detail), "分享好友，获得更多抽奖券") && shows(screen(detail), "已有1人参与"));

        LuckyDrawDetailActivity ended = detail("2", "已有2人参与");
        ended.findViewById(R.id.rb_participate).performClick();
        // Draw 2 has ended, so joining only shows the activity_ended toast.
        assertEquals(ended.getString(R.string.activity_ended), latestToast());
    }

    // LD-3
    @Test
    public void sharingAskForWeChatAndACompletedShareGivesAnotherCode() {
        AppHarness.signIn("1");
        // Seeding one code first makes the detail open in the joined state, with one code.
        joined(1);
        LuckyDrawDetailActivity detail = detail("1", "我的抽奖码（1张）");
        detail.findViewById(R.id.tv_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(shows(share.getWindow().getDecorView(), "新年幸运大抽奖"));
        share.findViewById(R.id.tv_wechat).performClick();
        // Without the com.tencent.mm package installed, the share only toasts.
        assertEquals("抱歉，您尚未安装微信！", latestToast());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing a PackageInfo through the shadow package manager makes WeChat appear
        // installed for the second tap.
        shadowOf(detail.getPackageManager()).installPackage(weChat);
        share.findViewById(R.id.tv_wechat).performClick();
        Intent sent = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("新年幸运大抽奖", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        // The share intent carries a page path holding the draw id, 1.
        assertEquals("pages/lottery/detail?id=1", sent.getStringExtra("path"));
        // After the share, the server issues the next code, 1000002, and the count rises to two.
        waitUntil("the second code", () -> shows(screen(detail), "我的抽奖码（2张）"));
        assertEquals("分享成功，获得抽奖码1000002", latestToast());
    }

    // LD-4
    @Test
    public void moreCodesListsEveryCodeOfTheUser() {
        AppHarness.signIn("1");
        joined(7);
        LuckyDrawDetailActivity detail = detail("1", "我的抽奖码（7张）");
        // With seven codes, the last one, 1000007, is not on the detail itself, and tv_view_more
        // is visible; the dialog it opens must list that code.
        assertTrue(!shows(screen(detail), "1000007") && detail.findViewById(R.id.tv_view_more).isShown());
        detail.findViewById(R.id.tv_view_more).performClick();
        waitUntil("the code list", () -> ShadowDialog.getLatestDialog() != null && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "1000007"));
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我的抽奖码（7张）"));
    }

    // LD-5
    @Test
    public void anEndedDrawShowsItsWinnersAndOpensTheFullList() {
        AppHarness.signIn("3");
        LuckyDrawDetailActivity detail = detail("2", "别灰心，去看看其他活动");
        // The ended draw's winners list holds one row.
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.rv_winning_list)).getAdapter().getItemCount());
        detail.findViewById(R.id.tv_winning_more).performClick();
        // The full winners list opens as a web page whose url carries the draw id, 2.
        assertEquals("https://m.shop.example/lottery/winners?id=2", next(detail, CurrencyWebActivity.class).getIntent().getStringExtra("url"));
    }

    // LD-6
    @Test
    public void aWinnerClaimsAPhysicalPrizeWithTheirAddress() {
        AppHarness.signIn("1");
        LuckyDrawDetailActivity detail = detail("2", "立即领奖");
        // For a winner, the prize dialog is already showing once the detail has loaded, with no
        // tap needed.
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "恭喜您获得二等奖：纯棉T恤"));
        // For the winner, tv_share is the claim action and opens ReceivePrizesActivity.
        detail.findViewById(R.id.tv_share).performClick();
        ReceivePrizesActivity claim = next(detail, ReceivePrizesActivity.class);
        waitUntil("the prize", () -> shows(screen(claim), "纯棉T恤") && shows(screen(claim), "数量：x2"));

        claim.findViewById(R.id.tv_confirm).performClick();
        // Confirming before an address is chosen is refused with the select_collect_goods_address
        // toast.
        assertEquals(claim.getString(R.string.select_collect_goods_address), latestToast());
        claim.findViewById(R.id.ll_entity).performClick();
        Intent picker = shadowOf(claim).getNextStartedActivity();
        assertEquals(MyReceivingAddressActivity.class.getName(), picker.getComponent().getClassName());
        MyReceivingAddressVO.ListBean address = new MyReceivingAddressVO.ListBean();
        address.setId("1");
        address.setConsignee("小美");
        // The picker's answer is RESULT_OK with the address under "bean" inside the bundle that
        // picked builds; the consignee must then show on the claim screen.
        shadowOf(claim).receiveResult(picker, Activity.RESULT_OK, picked("bean", address));
        assertTrue(shows(screen(claim), "小美"));
        claim.findViewById(R.id.tv_confirm).performClick();
        waitUntil("the claim", claim::isFinishing);
        assertEquals("领奖成功", latestToast());
        // The claim marks user 1's winning code 2000001 in the store as awarded "1".
        assertEquals("1", server.store.find("lottery_codes", "code", "2000001").get("awarded").getAsString());
    }

    // LD-6: the picker closed after the addresses changed, with none chosen, leaves the prize without an address
    @Test
    public void anAddressPickerClosedWithoutAChoiceLeavesThePlaceholder() {
        AppHarness.signIn("1");
        ReceivePrizesActivity claim = launch(ReceivePrizesActivity.class, new Intent().putExtra("id", "2"));
        waitUntil("the prize", () -> shows(screen(claim), "纯棉T恤"));
        claim.findViewById(R.id.ll_entity).performClick();
        // The result here has code 105 and a null address under "addressBean". The screen keeps
        // the my_address placeholder, so confirming still asks for an address.
        shadowOf(claim).receiveResult(shadowOf(claim).getNextStartedActivity(), 105, picked("addressBean", null));
        assertTrue(shows(screen(claim), claim.getString(R.string.my_address)));
        claim.findViewById(R.id.tv_confirm).performClick();
        assertEquals(claim.getString(R.string.select_collect_goods_address), latestToast());
    }

    // LD-7
    @Test
    public void theRulesIconShowsTheNumberedRules() {
        AppHarness.signIn("2");
        LuckyDrawDetailActivity detail = detail("1", "已有0人参与");
        detail.findViewById(R.id.iv_rules).performClick();
        // idle runs pending work so the rules dialog is filled before its text is read.
        idle();
        String rules = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Each rule's number and text come out as separate lines; passing rules as the message
        // prints the whole text if the check fails.
        assertTrue(rules, rules.contains("1\n每人可参与一次，获得一张抽奖码") && rules.contains("2\n参与后分享好友"));
    }

    /**
     * Launches the detail with the draw id as the "id" extra and waits until the given text shows,
     * so callers get a loaded screen whose state the text already confirms.
     */
    private static LuckyDrawDetailActivity detail(String id, String shown) {
        LuckyDrawDetailActivity detail = launch(LuckyDrawDetailActivity.class, new Intent().putExtra("id", id));
        waitUntil("the draw " + id, () -> shows(screen(detail), shown));
        return detail;
    }

    /** The signed-in user 1 holds this many codes of draw 1. */
    private void joined(int codes) {
        // Each code is "100000" followed by i: with codes 7, the rows run from 1000001 to 1000007.
        // Every row belongs to draw 1 and user 1, and is neither won nor awarded.
        for (int i = 1; i <= codes; i++) {
            JsonObject code = new JsonObject();
            code.addProperty("lottery", "1");
            code.addProperty("uid", "1");
            code.addProperty("code", "100000" + i);
            code.addProperty("won", "0");
            code.addProperty("awarded", "0");
            server.store.table("lottery_codes").add(code);
        }
    }

    /**
     * The address goes into a Bundle under the given key, and the Bundle goes into the Intent
     * under "bundle"; both claim tests hand back results of this shape.
     */
    private static Intent picked(String key, MyReceivingAddressVO.ListBean address) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(key, address);
        return new Intent().putExtra("bundle", bundle);
    }
}
