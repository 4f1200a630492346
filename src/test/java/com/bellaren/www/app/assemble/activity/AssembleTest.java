/*
 * Checks the group-buying screens under Robolectric against a StandInServer that setUp starts
 * before every test. Each test signs in a user by id, or stays signed out in AS-1, then launches a
 * screen. It waits with waitUntil until the server's data is on screen, then taps views. It checks
 * the started intent's extras, the latest toast or dialog, or the server's tables. The tests
 * depend on the server's fixture ids: goods 101, groups 501, 502 and 504, and cash-back activity
 * 12. The helper income() gives several tests an income screen that has finished loading.
 */
package com.bellaren.www.app.assemble.activity;

import static com.bellaren.www.app.AppHarness.idle;
import static com.bellaren.www.app.AppHarness.latestToast;
import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.next;
import static com.bellaren.www.app.AppHarness.rowView;
import static com.bellaren.www.app.AppHarness.screen;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.tap;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.goods.activity.GoodsDetailNewActivity;
import com.bellaren.www.app.login.activity.LoginActivity;
import com.bellaren.www.app.order.activity.HadBoughtActivity;
import com.bellaren.www.app.order.activity.ShopDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.StandInServer;

/** Group buying: the lists, my groups, a group's detail and its button, income, withdrawals, bills and opening a group. */
@RunWith(RobolectricTestRunner.class)
public class AssembleTest {

    /**
     * The toast that every share or invite tap in these tests is expected to show, because the
     * test device has no such app installed.
     */
    private static final String NOT_INSTALLED = "抱歉，您尚未安装微信！";
    /**
     * Set in setUp; AS-6 reads its store directly to count the withdrawal rows.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHarness.start();
    }

    // AS-1
    @Test
    public void theListShowsTheGroupBuysARowOpensItsGoodsAndMyGroupsAsksASignedOutUserToLogIn() {
        // No signIn call comes before this launch, so the later tap on the my-groups tab is
        // expected to open the login screen.
        AssembleListActivity list = launch(AssembleListActivity.class);
        waitUntil("the group buys", () -> shows(screen(list), "纯棉短袖T恤") && shows(screen(list), "3人团") && shows(screen(list), "¥59.00"));
        // Only the plain group buys are listed here; the cash-back goods of activity 12 must not
        // appear.
        assertFalse(shows(screen(list), "轻便跑步鞋"));
        rowView(list.findViewById(R.id.recyclerView), 0).findViewById(R.id.rl_item).performClick();
        // getNextStartedActivity removes the intent from the queue, so the next(list,
        // LoginActivity.class) call below sees only the login intent.
        Intent goods = shadowOf(list).getNextStartedActivity();
        assertEquals(GoodsDetailNewActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("101", goods.getStringExtra("goods_id"));
        tap(screen(list), "我的拼团");
        next(list, LoginActivity.class);
    }

    // AS-2
    @Test
    public void myGroupsListRunningGroupsWithShareAndTheEndedOnesByTab() {
        // User 1's fixture data has running group 501 and an ended group, which fill the two tabs
        // checked below.
        AppHarness.signIn("1");
        AssembleListActivity list = launch(AssembleListActivity.class);
        tap(screen(list), "我的拼团");
        MyAssembleActivity mine = next(list, MyAssembleActivity.class);
        waitUntil("the running groups", () -> shows(screen(mine), "纯棉短袖T恤") && shows(screen(mine), "后结束"));
        // The ViewPager keeps off-screen pages as children, so a findViewById on the activity
        // could return a hidden tab's list; shownList picks the page that is actually in view.
        RecyclerView running = shownList(mine);
        rowView(running, 0).findViewById(R.id.tv_share_and_detail).performClick();
        assertEquals(NOT_INSTALLED, latestToast());
        // The same row has two targets: its share view gives the toast above, and the row body
        // opens the group's detail with its id.
        rowView(running, 0).findViewById(R.id.ll_item).performClick();
        assertEquals("501", next(mine, GroupDetailsActivity.class).getIntent().getStringExtra("tuanid"));

        ((ViewPager) mine.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Tab index 2 holds the ended groups; a date from the failed group's row proves that tab
        // loaded.
        waitUntil("the failed group", () -> shows(screen(mine), "2023-11-1"));
    }

    // AS-3
    @Test
    public void aRunningGroupShowsWhoIsMissingItsRulesAndInvitesAndASucceededOneLeadsToTheOrder() {
        // User 3 gets the share toast on invite, unlike user 1 in anUnpaidMemberIsAskedToPay, who
        // gets the pay dialog for the same group 501.
        AppHarness.signIn("3");
        GroupDetailsActivity group = launch(GroupDetailsActivity.class, new Intent().putExtra("tuanid", "501"));
        waitUntil("the group", () -> shows(screen(group), "拼团中") && shows(screen(group), "3人团，还差1人"));
        // The list holds three items even though the text says the group is still one short.
        assertEquals(3, ((RecyclerView) group.findViewById(R.id.rv_join_delegation)).getAdapter().getItemCount());
        tap(screen(group), "邀请好友参团");
        assertEquals(NOT_INSTALLED, latestToast());
        group.findViewById(R.id.tv_activityrules).performClick();
        // Tapping the rules view opens a dialog rather than a screen, so its text is read from the
        // latest dialog's window.
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "邀请好友参团，满员即成团"));

        // Switching user inside the test: group 502 has succeeded for user 1, so its button leads
        // to the order instead of inviting.
        AppHarness.signIn("1");
        GroupDetailsActivity done = launch(GroupDetailsActivity.class, new Intent().putExtra("tuanid", "502"));
        waitUntil("the succeeded group", () -> shows(screen(done), "拼团成功"));
        tap(screen(done), "查看订单详情");
        assertEquals("T502001", next(done, ShopDetailsActivity.class).getIntent().getStringExtra("orderNo"));
    }

    // AS-3: a member who has not paid is led to the orders waiting for payment
    @Test
    public void anUnpaidMemberIsAskedToPay() {
        AppHarness.signIn("1");
        GroupDetailsActivity group = launch(GroupDetailsActivity.class, new Intent().putExtra("tuanid", "501"));
        waitUntil("the group", () -> shows(screen(group), "拼团中"));
        tap(screen(group), "邀请好友参团");
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(shows(pay.getWindow().getDecorView(), "您有一笔拼团订单待支付"));
        // tv_right confirms the dialog; the orders screen is opened with role CUSTOMER.
        pay.findViewById(R.id.tv_right).performClick();
        Intent orders = shadowOf(group).getNextStartedActivity();
        assertEquals(HadBoughtActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals("CUSTOMER", orders.getStringExtra("role"));
    }

    // AS-4
    @Test
    public void aCashBackGroupShowsItsMembersRulesAndInvites() {
        AppHarness.signIn("1");
        // Cash-back groups open in GroupDetailsOpenActivity, not GroupDetailsActivity, but they
        // are keyed by the same tuanid extra.
        GroupDetailsOpenActivity group = launch(GroupDetailsOpenActivity.class, new Intent().putExtra("tuanid", "504"));
        waitUntil("the cash-back group", () -> shows(screen(group), "轻便跑步鞋") && shows(screen(group), "预计奖励¥10.00"));
        assertTrue(shows(screen(group), "成团后返现计入收益，可提现至支付宝"));
        group.findViewById(R.id.tv_btn).performClick();
        assertEquals(NOT_INSTALLED, latestToast());
    }

    // AS-5, AS-8
    @Test
    public void myIncomeTotalsTheCashBackGroupsAndTheirBillsListWhoPaid() {
        AppHarness.signIn("1");
        MyIncomeActivity income = income();
        // The three figures fit together: 20.00 is the withdrawable maximum in AS-6's hint and
        // 10.00 the amount of AS-7's record, and they add up to 30.00.
        assertTrue(shows(screen(income), "30.00") && shows(screen(income), "10.00") && shows(screen(income), "20.00"));
        RecyclerView rows = income.findViewById(R.id.recyclerView);
        // Row 1 opens cash-back group 504; row 2 carries the link to the bills of who paid.
        rowView(rows, 1).findViewById(R.id.ll_item).performClick();
        assertEquals("504", next(income, GroupDetailsOpenActivity.class).getIntent().getStringExtra("tuanid"));
        rowView(rows, 2).findViewById(R.id.tv_close_details).performClick();
        CloseDetailsActivity bills = next(income, CloseDetailsActivity.class);
        waitUntil("the bills", () -> shows(screen(bills), "好物小店") && shows(screen(bills), "小美"));
    }

    // AS-6
    @Test
    public void aWithdrawalIsCheckedThenAppliedForAndListed() {
        AppHarness.signIn("1");
        MyIncomeActivity income = income();
        income.findViewById(R.id.tv_to_cash).performClick();
        ApplyCashActivity apply = next(income, ApplyCashActivity.class);
        EditText amount = apply.findViewById(R.id.et_price);
        // The hint shows the withdrawable balance of 20.00, the same figure listed on the income
        // screen.
        assertEquals("当前最高可提现¥20.00", amount.getHint().toString());
        assertEquals("李小美", ((EditText) apply.findViewById(R.id.et_real_name)).getText().toString());
        // With no amount typed, the first check asks for one.
        apply.findViewById(R.id.tv_sure_cash).performClick();
        assertEquals(apply.getString(R.string.edit_cash_price), latestToast());
        // 0.5 is below the minimum of 1 yuan for a single withdrawal, so it is refused before any
        // other check.
        amount.setText("0.5");
        apply.findViewById(R.id.tv_sure_cash).performClick();
        assertEquals("单次最低提现1元", latestToast());
        // Typing 10 updates the arrival figure at once: 10.00 minus a 0.60 fee gives 9.40. That is
        // the same 6% fee that AS-7's record shows.
        amount.setText("10");
        assertEquals("¥9.40", ((TextView) apply.findViewById(R.id.tv_actual_arrival)).getText().toString());
        ((EditText) apply.findViewById(R.id.et_real_name)).setText("");
        // An empty real name is refused only after the amount has passed its checks.
        apply.findViewById(R.id.tv_sure_cash).performClick();
        assertEquals(apply.getString(R.string.edit_real_name2), latestToast());
        ((EditText) apply.findViewById(R.id.et_real_name)).setText("李小美");
        apply.findViewById(R.id.tv_sure_cash).performClick();
        // The screen finishing is the sign that the server accepted the application.
        waitUntil("the withdrawal", apply::isFinishing);
        assertEquals("提现申请已提交，请等待审核", latestToast());
        // The store must hold this application together with the record that AS-7 already finds
        // listed.
        assertEquals(2, server.store.table("outlays").size());
    }

    // AS-7
    @Test
    public void theWithdrawalRecordsShowAmountTaxAndState() {
        AppHarness.signIn("1");
        MyIncomeActivity income = income();
        tap(screen(income), "提现明细");
        CashDetailsActivity records = next(income, CashDetailsActivity.class);
        // The record shows the gross amount together with its 0.60 fee, which matches the 9.40 net
        // arrival in AS-6.
        waitUntil("the records", () -> shows(screen(records), "¥10.00 (含税费¥0.60)") && shows(screen(records), "已到账"));
    }

    // AS-9
    @Test
    public void theCashBackActivitiesOpenTheirGoodsAndLeadToMyIncome() {
        AppHarness.signIn("1");
        OpeningRegimentListActivity list = launch(OpeningRegimentListActivity.class);
        waitUntil("the cash-back activities", () -> shows(screen(list), "轻便跑步鞋") && shows(screen(list), "最高返现¥30.00"));
        rowView(list.findViewById(R.id.recyclerView), 0).findViewById(R.id.rl_item).performClick();
        // The row passes the activity id, not a goods id, to the cash-back goods screen.
        assertEquals("12", next(list, GoodsDetailOpenActivity.class).getIntent().getStringExtra("tuan_activity_id"));
        // The button's label comes from a string resource, so the tap matches it through
        // getString.
        tap(screen(list), list.getString(R.string.my_income));
        next(list, MyIncomeActivity.class);
    }

    // AS-10
    @Test
    public void openingACashBackGroupLeadsToItsDetailAndIsNotOfferedTwice() {
        // User 2 has no group open yet for activity 12, so the open button is still offered.
        AppHarness.signIn("2");
        GoodsDetailOpenActivity goods = launch(GoodsDetailOpenActivity.class, new Intent().putExtra("tuan_activity_id", "12"));
        waitUntil("the goods", () -> shows(screen(goods), "拼团价：¥189.00") && shows(screen(goods), "最高返现¥30.00"));
        goods.findViewById(R.id.tv_open).performClick();
        // Opening a group finishes the goods screen and starts the new group's detail, which shows
        // nobody joined yet.
        waitUntil("the opened group", goods::isFinishing);
        GroupDetailsOpenActivity group = next(goods, GroupDetailsOpenActivity.class);
        waitUntil("the new group", () -> shows(screen(group), "已有0人参团"));

        // A fresh launch reads the opened state back from the server and disables the open button,
        // so one user cannot open the same activity twice.
        GoodsDetailOpenActivity again = launch(GoodsDetailOpenActivity.class, new Intent().putExtra("tuan_activity_id", "12"));
        waitUntil("the opened state", () -> shows(screen(again), "已开团"));
        assertFalse(again.findViewById(R.id.tv_open).isEnabled());
    }

    /**
     * Launches the income screen and returns only once the cash-back goods name appears, which
     * means its list has loaded.
     */
    private static MyIncomeActivity income() {
        MyIncomeActivity income = launch(MyIncomeActivity.class);
        waitUntil("the income", () -> shows(screen(income), "轻便跑步鞋"));
        return income;
    }

    /**
     * Returns the list on the page whose left edge equals the pager's scroll offset, that is, the
     * page currently in view.
     */
    private static RecyclerView shownList(MyAssembleActivity mine) {
        ViewPager pager = mine.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                return page.findViewById(R.id.recyclerView);
            }
        }
        // Reached when no page is aligned with the scroll, for example before the pager has laid
        // out its children.
        throw new AssertionError("no page shown");
    }
}
