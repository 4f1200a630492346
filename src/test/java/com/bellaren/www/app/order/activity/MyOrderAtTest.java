/*
 * Robolectric tests of the buyer's order list and the actions on its rows, run as user 1 unless a
 * test signs in someone else. MyOrderAt hosts a ViewPager of OrderFt tabs, and the page extra
 * picks the first tab shown. tab() finds a tab's fragment by its position argument, and row() maps
 * an order number and item type to the bound row view through the adapter's data. Tests act
 * through clicks and dialog buttons. They read results from toasts and from the server store kept
 * in setUp, and some edit its orders rows before launching.
 */
package com.bellaren.www.app.order.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.next;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.order.bean.OrderListBeanVO;
import com.bellaren.www.app.order.fragment.OrderFt;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MyOrderAtTest {
    /**
     * Kept from AppHarness.start() so tests can read and change the stored rows behind the app's
     * requests.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHarness.start();
        AppHarness.signIn("1");
    }

    /**
     * The page extra selects the tab shown first; from is passed empty.
     */
    private static MyOrderAt open(int page) {
        return launch(MyOrderAt.class, new Intent().putExtra("page", page).putExtra("from", ""));
    }

    /** The order list of the pager's tab at this position. */
    static OrderFt tab(MyOrderAt at, int position) {
        // Only fragments the pager has already created are in the manager, so asking for a tab
        // that was never created ends in the AssertionError rather than returning null.
        for (Fragment fragment : at.getSupportFragmentManager().getFragments()) {
            // Assumes every OrderFt has an arguments bundle; a null bundle here would throw a
            // NullPointerException before the position compare.
            if (fragment instanceof OrderFt && fragment.getArguments().getInt("position") == position) {
                return (OrderFt) fragment;
            }
        }
        throw new AssertionError("no tab " + position);
    }

    /** The shown row of this order (0 head, 1 goods, 2 footer). */
    static View row(OrderFt list, String orderNo, int type) {
        // Looks in the fragment's current view, so calling row() on a tab whose view the pager has
        // destroyed fails with a null view.
        RecyclerView rv = list.getView().findViewById(R.id.rv_order);
        // The adapter data holds one entry per shown row, so the index of the first entry matching
        // both order number and type is also the position given to rowView. For an order with
        // several goods rows, type 1 gives the first one.
        for (int i = 0; i < list.getOrderListAdapter().getData().size(); i++) {
            OrderListBeanVO item = list.getOrderListAdapter().getData().get(i);
            if (item.getOut_trade_no().equals(orderNo) && item.getItemType() == type) {
                return AppHarness.rowView(rv, i);
            }
        }
        throw new AssertionError("no row of " + orderNo);
    }

    /**
     * Reads the status straight from the stored order as a string, bypassing whatever the app
     * shows.
     */
    private String status(String orderNo) {
        return server.store.find("orders", "out_trade_no", orderNo).get("status").getAsString();
    }

    // OR-1
    @Test
    public void theOrderTabsListTheBuyersOrdersByStatusWithSellerGoodsAndFooter() {
        MyOrderAt at = open(0);
        OrderFt all = tab(at, 0);
        waitUntil("all orders", () -> shows(all.getView(), "好物小店") && shows(all.getView(), "纯棉短袖T恤") && shows(all.getView(), "待付款"));
        // 17 counts adapter entries of every type (head, goods and footer rows), not orders.
        assertEquals(17, all.getOrderListAdapter().getData().size());

        ((ViewPager) at.findViewById(R.id.tab_pager)).setCurrentItem(2);
        // The tab is looked up again after switching. The T-shirt from tab 0 must be missing here,
        // which shows this tab filters by status.
        View waiting = tab(at, 2).getView();
        waitUntil("orders awaiting shipment", () -> shows(waiting, "轻便跑步鞋") && shows(waiting, "40码"));
        assertFalse(shows(waiting, "纯棉短袖T恤"));
        assertTrue(shows(waiting, "待发货"));
    }

    // OR-1: answers landing after the pager destroyed their tab's view are skipped
    @Test
    public void switchingTabsBeforeTheAnswersLandKeepsTheListsWorking() {
        MyOrderAt at = open(0);
        ViewPager pager = at.findViewById(R.id.tab_pager);
        waitUntil("all orders", () -> shows(tab(at, 0).getView(), "纯棉短袖T恤"));
        // Going from 0 to 2 to 4 and back to 0 lets the pager drop tab 4's view while its request
        // may still be pending.
        pager.setCurrentItem(2);
        pager.setCurrentItem(4);
        OrderFt finished = tab(at, 4);
        pager.setCurrentItem(0);
        // A null view proves the tab's view is gone before its answer is checked.
        assertNull(finished.getView());
        // The answer still fills the adapter with 4 entries without a view to draw into, and tab 0
        // must keep working afterwards.
        waitUntil("the finished orders' answer", () -> finished.getOrderListAdapter().getData().size() == 4);
        waitUntil("all orders again", () -> shows(tab(at, 0).getView(), "纯棉短袖T恤"));
    }

    // OR-1: a status with no orders shows the empty text
    @Test
    public void aStatusWithoutOrdersShowsTheEmptyText() {
        // Replaces setUp's user with user 3, whose unpaid tab comes back empty.
        AppHarness.signIn("3");
        MyOrderAt at = open(1);
        View unpaid = tab(at, 1).getView();
        waitUntil("the empty text", () -> shows(unpaid, "还没有相关订单，快去下单吧！"));
    }

    // OR-2
    @Test
    public void searchingOrdersListsTheMatchesAndABlankSearchAsksForAKeyword() {
        OrderSearchAt search = launch(OrderSearchAt.class, new Intent().putExtra("type", 0));
        EditText input = search.findViewById(R.id.mEtSearch);
        // A whitespace-only keyword is refused with the hint toast at once, which is why no wait
        // comes before the assertion.
        input.setText("  ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(search.getString(R.string.search_hint), AppHarness.latestToast());

        input.setText("跑步鞋");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Results are drawn in the orderFt container inside the search activity itself.
        View list = search.findViewById(R.id.orderFt);
        waitUntil("the matching orders", () -> shows(list, "40码") && shows(list, "交易完成"));
        assertFalse(shows(list, "纯棉短袖T恤"));
    }

    // OR-3
    @Test
    public void cancellingAnUnpaidOrderClosesItAfterTheConfirmation() {
        MyOrderAt at = open(1);
        OrderFt unpaid = tab(at, 1);
        waitUntil("the unpaid order", () -> shows(unpaid.getView(), "纯棉短袖T恤"));
        // Type 2 is the footer row, where the order's action buttons sit.
        row(unpaid, "202612010001", 2).findViewById(R.id.btn_cancel_order).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(shows(confirm.getWindow().getDecorView(), "是否取消订单"));
        confirm.findViewById(R.id.tv_right).performClick();
        waitUntil("the cancellation", () -> "订单取消成功".equals(AppHarness.latestToast()));
        // After cancelling, the stored status reads "7000", and the unpaid tab reloads to its
        // empty text.
        assertEquals("7000", status("202612010001"));
        waitUntil("the emptied list", () -> shows(unpaid.getView(), "还没有相关订单，快去下单吧！"));
    }

    // OR-4
    @Test
    public void payingAnUnpaidOrderWithAlipayAnswersUnpaid() {
        MyOrderAt at = open(1);
        OrderFt unpaid = tab(at, 1);
        waitUntil("the unpaid order", () -> shows(unpaid.getView(), "纯棉短袖T恤"));
        row(unpaid, "202612010001", 2).findViewById(R.id.btn_pay).performClick();
        Dialog payment = ShadowDialog.getLatestDialog();
        // Alipay is picked here on purpose; confirming without a pick takes the WeChat path, as
        // the next test shows.
        payment.findViewById(R.id.ll_alipay_payment).performClick();
        payment.findViewById(R.id.btn_confirm).performClick();
        waitUntil("the payment answer", () -> "支付失败".equals(AppHarness.latestToast()));
        // The payment fails in the test run, so the status stays "1000" while pay_platform still
        // records alipay.
        assertEquals("1000", status("202612010001"));
        assertEquals("alipay", server.store.find("orders", "out_trade_no", "202612010001").get("pay_platform").getAsString());
    }

    // OR-4: WeChat Pay needs the WeChat app
    @Test
    public void payingWithWeChatWithoutTheAppSaysItIsMissing() {
        MyOrderAt at = open(1);
        OrderFt unpaid = tab(at, 1);
        waitUntil("the unpaid order", () -> shows(unpaid.getView(), "纯棉短袖T恤"));
        row(unpaid, "202612010001", 2).findViewById(R.id.btn_pay).performClick();
        // Confirming straight away takes the WeChat path. It ends in the missing-app toast because
        // WeChat is not installed, and the stored status stays "1000".
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitUntil("the WeChat answer", () -> "抱歉，您尚未安装微信！".equals(AppHarness.latestToast()));
        assertEquals("1000", status("202612010001"));
    }

    // OR-18: from the Mine tab's finished orders; the button follows the order's evaluation, also on coming back
    @Test
    public void aFinishedOrdersEvaluateButtonOpensTheEvaluation() {
        // Three seed orders become finished with the flag pairs (0,0), (1,0) and (1,1); the test
        // then expects 评价, 追评 and a hidden button for them.
        markFinished("202612030001", "0", "0");
        markFinished("202612020001", "1", "0");
        markFinished("202612010001", "1", "1");
        // Built through ActivityController rather than launch() so the test can pause, stop and
        // later restart this same activity around the evaluation.
        ActivityController<MyOrderAt> screen = Robolectric.buildActivity(MyOrderAt.class, new Intent().putExtra("page", 4).putExtra("from", "")).setup();
        MyOrderAt at = screen.get();
        OrderFt finished = tab(at, 4);
        // 13 entries, counted after the three orders above joined the finished tab.
        waitUntil("the finished orders", () -> finished.getOrderListAdapter().getData().size() == 13);
        assertEquals("追评", ((TextView) row(finished, "202612020001", 2).findViewById(R.id.btn_award_evaluation)).getText().toString());
        assertFalse(row(finished, "202612010001", 2).findViewById(R.id.btn_award_evaluation).isShown());
        View evaluate = row(finished, "202612030001", 2).findViewById(R.id.btn_award_evaluation);
        assertEquals("评价", ((TextView) evaluate).getText().toString());
        AppHarness.tap(evaluate);
        EvaluateActivity evaluation = next(at, EvaluateActivity.class);
        assertEquals("202612030001", evaluation.getIntent().getStringExtra("order_code"));
        // The evaluation receives the order number and the goods_attr_id 1041 of that order's
        // goods.
        assertEquals("1041", evaluation.getIntent().getStringExtra("goods_attr_id"));

        // Stopping the list while the evaluation is in front mirrors leaving it, so the later
        // restart and resume act as coming back.
        screen.pause().stop();
        evaluation.findViewById(R.id.iv_smile).performClick();
        ((EditText) evaluation.findViewById(R.id.et_evaluate)).setText("很好用");
        evaluation.findViewById(R.id.btn_save).performClick();
        waitUntil("the evaluation", evaluation::isFinishing);
        screen.restart().resume();
        // The button can only change if the list reloads on return and the saved evaluation has
        // set the stored order's flags.
        waitUntil("追评 on the evaluated order", () -> "追评".equals(((TextView) row(finished, "202612030001", 2).findViewById(R.id.btn_award_evaluation)).getText().toString()));
    }

    /** The seed's order as finished, with the buyer's evaluation and follow-up flags. */
    private void markFinished(String orderNo, String evaluated, String followedUp) {
        // Edits the stored JsonObject in place. It must run before the activity launches so the
        // first list request sees the change.
        JsonObject order = server.store.find("orders", "out_trade_no", orderNo);
        order.addProperty("status", "9999");
        order.addProperty("is_evaluate", evaluated);
        order.addProperty("is_add_comment", followedUp);
    }

    // OR-5
    @Test
    public void confirmingReceiptFinishesTheOrderButNotWhileARefundIsOpen() {
        MyOrderAt at = open(3);
        OrderFt shipped = tab(at, 3);
        // Tab 3 holds 7 entries before any receipt is confirmed.
        waitUntil("the shipped orders", () -> shipped.getOrderListAdapter().getData().size() == 7);
        // Receipt cannot be confirmed on 202612040001, whose refund is still open in the seed.
        assertFalse(row(shipped, "202612040001", 2).findViewById(R.id.btn_sure_get_order).isEnabled());

        row(shipped, "202612030001", 2).findViewById(R.id.btn_sure_get_order).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(shows(confirm.getWindow().getDecorView(), "请确保已收到所有订单货品再确认收货"));
        confirm.findViewById(R.id.btn_sure).performClick();
        waitUntil("the receipt", () -> "9999".equals(status("202612030001")));
        // Confirming sets the stored status to "9999", and the refreshed tab falls from 7 to 4
        // entries as that order's rows leave.
        waitUntil("the refreshed list", () -> shipped.getOrderListAdapter().getData().size() == 4);
    }
}
