/*
 * Drives the seller's order screens for user "2", using the server from AppHarness.start. After
 * each action it checks the saved order and refund records in the server's store. HadSoldActivity
 * is opened with a page index and role SELLER, and the ongoing tab is the MySoldFragment with type
 * "jxz". The tests cancel an unpaid order after a warning, change its price, refund a shipped
 * order within what was paid, and refuse a buyer's refund request with a reason.
 */
package com.bellaren.www.app.order.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.next;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.order.fragment.MySoldFragment;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HadSoldActivityTest {
    /**
     * Held from setUp so order() and the refund checks can read the records the app changed.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHarness.start();
        AppHarness.signIn("2");
    }

    /** The seller's ongoing orders with this status sub-tab (0 unpaid, 1 to ship, 2 shipped, 3 refunds). */
    static View ongoing(HadSoldActivity at) {
        // Returns the view of the first attached MySoldFragment whose type argument is "jxz",
        // whichever sub-tab the page index chose. Fails the test with an AssertionError if there
        // is none.
        for (Fragment fragment : at.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MySoldFragment && "jxz".equals(fragment.getArguments().getString("type"))) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no ongoing tab");
    }

    /**
     * Every test opens as SELLER. Page 0 is used for unpaid order 202612010001, page 2 for shipped
     * order 202612030001, and page 3 for the buyer's refund request.
     */
    private static HadSoldActivity open(int page) {
        return launch(HadSoldActivity.class, new Intent().putExtra("page", page).putExtra("role", "SELLER"));
    }

    /**
     * Looks the order up by out_trade_no on every call, so the waits below read its status again
     * after each request from the app.
     */
    private JsonObject order(String no) {
        return server.store.find("orders", "out_trade_no", no);
    }

    // OR-24
    @Test
    public void theSellerSeesTheUnpaidOrderWithItsBuyerAndCancelsItAfterTheWarning() {
        HadSoldActivity at = open(0);
        View list = ongoing(at);
        waitUntil("the unpaid order", () -> shows(list, "202612010001"));
        assertTrue(shows(list, "小美"));
        RecyclerView rows = list.findViewById(R.id.rc_lb);
        // The detail of an unpaid order, seen by the seller, shows cancel but not pay.
        AppHarness.tapRow(rows, 0, R.id.tv_list_details);
        ShopDetailsActivity detail = next(at, ShopDetailsActivity.class);
        waitUntil("the order's detail", () -> detail.findViewById(R.id.btn_cancel_dd).isShown());
        assertFalse(detail.findViewById(R.id.btn_pay).isShown());
        // Cancel on the row raises a warning dialog asking the seller to agree with the buyer
        // first. Confirming with its right button leads to status "7000" in the store, which the
        // test waits for.
        AppHarness.rowView(rows, 0).findViewById(R.id.btn_cancel_dd).performClick();
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请与买家协商达成一致后操作"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        waitUntil("the closed order", () -> "7000".equals(order("202612010001").get("status").getAsString()));
    }

    // OR-25
    @Test
    public void changingThePriceAdjustsGoodsAndPostageAndRejectsABadAmount() {
        HadSoldActivity at = open(0);
        View list = ongoing(at);
        waitUntil("the unpaid order", () -> shows(list, "202612010001"));
        AppHarness.rowView(list.findViewById(R.id.rc_lb), 0).findViewById(R.id.btn_change_price).performClick();
        ChangePriceActivity change = next(at, ChangePriceActivity.class);
        EditText goods = change.findViewById(R.id.et_payment_goods);
        EditText post = change.findViewById(R.id.et_post_fee);
        // The checks run in this order. An empty goods amount is refused first. Then "49." with
        // postage 5 fails the format check. Then "49.00" is accepted.
        goods.setText("");
        change.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入货款金额", AppHarness.latestToast());
        goods.setText("49.");
        post.setText("5");
        change.findViewById(R.id.btn_save).performClick();
        assertEquals("输入金额格式不正确", AppHarness.latestToast());
        goods.setText("49.00");
        change.findViewById(R.id.btn_save).performClick();
        waitUntil("the new price", change::isFinishing);
        // With goods 49.00 and postage 5 the stored total becomes 54.00 and the stored adjustment
        // -5.00.
        assertEquals("54.00", order("202612010001").get("total_fee").getAsString());
        assertEquals("-5.00", order("202612010001").get("adjust_fee").getAsString());
    }

    // OR-26
    @Test
    public void theSellerRefundsAShippedOrderWithinWhatWasPaid() {
        HadSoldActivity at = open(2);
        View list = ongoing(at);
        waitUntil("the shipped order", () -> shows(list, "202612030001"));
        AppHarness.rowView(list.findViewById(R.id.rc_lb), 0).findViewById(R.id.btn_Refund).performClick();
        RefundAcitivy refund = next(at, RefundAcitivy.class);
        // The refund screen states a maximum of ¥129.00, including ¥0.00 postage. Without a reason
        // even 100 is refused. Once a reason is confirmed in the dialog, 200 exceeds the 129.0
        // limit and 100 is accepted.
        waitUntil("the refundable amount", () -> shows(refund.getWindow().getDecorView(), "*最多可退¥129.00(包含运费¥0.00)"));
        ((EditText) refund.findViewById(R.id.et_money)).setText("100");
        refund.findViewById(R.id.btn_save).performClick();
        assertEquals("请选择退款理由", AppHarness.latestToast());
        refund.findViewById(R.id.tv_select_wl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_qd).performClick();
        ((EditText) refund.findViewById(R.id.et_money)).setText("200");
        refund.findViewById(R.id.btn_save).performClick();
        assertEquals("退款金额不得大于¥129.0", AppHarness.latestToast());
        ((EditText) refund.findViewById(R.id.et_money)).setText("100");
        refund.findViewById(R.id.btn_save).performClick();
        waitUntil("the request", refund::isFinishing);
        // The seller's request is read as record index 1 of order_refunds. It stores role SELLER
        // and the money with two decimals, so 100 becomes "100.00".
        JsonObject request = server.store.table("order_refunds").get(1).getAsJsonObject();
        assertEquals("SELLER", request.get("role").getAsString());
        assertEquals("100.00", request.get("money").getAsString());
    }

    // OR-27
    @Test
    public void theSellerRefusesTheBuyersRefundRequestWithAReason() {
        // Page 3 lists refund requests. The row's dispose button opens the detail, and its refuse
        // button becomes visible once the detail has loaded.
        HadSoldActivity at = open(3);
        View list = ongoing(at);
        waitUntil("the refund request", () -> shows(list, "退款中(待卖家处理退款)"));
        AppHarness.rowView(list.findViewById(R.id.rc_lb), 0).findViewById(R.id.tv_dispose_refund).performClick();
        RefundDetailsActivity detail = next(at, RefundDetailsActivity.class);
        waitUntil("the process buttons", () -> detail.findViewById(R.id.btn_refuse_refund).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.btn_refuse_refund).performClick();
        RefuseActivity refuse = next(detail, RefuseActivity.class);
        ((EditText) refuse.findViewById(R.id.et_bz_id)).setText("商品已打包待发");
        refuse.findViewById(R.id.btn_save).performClick();
        waitUntil("the refusal", refuse::isFinishing);
        // The refusal marks request 7001 as DENY and keeps the typed reason in deny_desc.
        JsonObject request = server.store.find("order_refunds", "id", "7001");
        assertEquals("DENY", request.get("status").getAsString());
        assertEquals("商品已打包待发", request.get("deny_desc").getAsString());
    }
}
