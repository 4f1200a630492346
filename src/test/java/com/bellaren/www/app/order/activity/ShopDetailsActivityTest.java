/*
 * Tests the buyer's order detail screen against the order data held by the server that
 * AppHarness.start returns. Before each test a fresh server is started and user "1" is signed in.
 * open then launches ShopDetailsActivity for one order number with the CUSTOMER role. Which order
 * number a test picks decides the state it sees: "202612020001" is asserted as 待发货, "202612010001"
 * as 待付款, and "202611250001" leads to a goods picker. Assertions on loaded content run only after
 * a waitUntil condition on the screen's text or a view's visibility holds.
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
import android.view.View;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;

import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ShopDetailsActivityTest {

    /**
     * Kept so a test can add rows to the server's store tables before opening a screen.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHarness.start();
        AppHarness.signIn("1");
    }

    /**
     * The role extra is always "CUSTOMER" here, so these tests see only the buyer's buttons; the
     * seller's ship block is exercised from HadSoldActivity in ViewLogisticsActivityTest.
     */
    static ShopDetailsActivity open(String orderNo) {
        return launch(ShopDetailsActivity.class, new Intent().putExtra("orderNo", orderNo).putExtra("role", "CUSTOMER"));
    }

    // OR-6
    @Test
    public void theDetailShowsStatusMaskedPhoneFeesGoodsAndCopiesTheOrderNumber() {
        ShopDetailsActivity detail = open("202612020001");
        View screen = detail.getWindow().getDecorView();
        // One condition covers both the status text and the goods name, so the later checks on
        // phone, amounts and order number run against a fully filled screen.
        waitUntil("the order detail", () -> shows(screen, "待发货") && shows(screen, "轻便跑步鞋"));
        // The phone is expected with its middle four digits shown as asterisks.
        assertTrue(shows(screen, "138****0001"));
        assertTrue(shows(screen, "¥199.00"));
        // The two amounts differ by 10.00 (209.00 − 199.00); the test checks them only as
        // displayed text.
        assertTrue(shows(screen, "¥209.00"));
        assertTrue(shows(screen, "202612020001"));
        // The copy toast is checked at once, with no wait, so the click is expected to raise it
        // synchronously.
        detail.findViewById(R.id.tv_copy_order_code).performClick();
        assertEquals("复制成功", AppHarness.latestToast());
        // the paid order is cancelled with a refund reason from the picker
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_cancel_dd).getVisibility());
        detail.findViewById(R.id.btn_cancel_dd).performClick();
        // Only checks that a dialog opened; the reasons inside it are not inspected here.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    // OR-6: a refund the seller asked for waits for the buyer, who opens it from the detail
    @Test
    public void aRefundTheSellerAskedForLinksToItsRequest() {
        // The refund row must be added before open, so that the detail's first load already finds
        // a SELLER request in WAIT status for this order; its id "7002" and money "129.00" are
        // asserted further down.
        server.store.table("order_refunds").add(new JsonParser().parse("{\"id\": \"7002\", \"out_trade_no\": \"202612030001\", \"role\": \"SELLER\", \"money\": \"129.00\","
                + " \"reason\": \"3\", \"reason_desc\": \"缺货\", \"status\": \"WAIT\", \"deny_desc\": \"\", \"create_time\": \"2026-12-05 10:00:00\"}"));
        ShopDetailsActivity detail = open("202612030001");
        View link = detail.findViewById(R.id.tv_guanlian_id);
        // The link is waited on with isShown because it is visible only once the seeded refund has
        // been loaded.
        waitUntil("the refund link", () -> shows(detail.getWindow().getDecorView(), "退款中(待买家处理退款)") && link.isShown());
        link.performClick();
        RefundDetailsActivity request = next(detail, RefundDetailsActivity.class);
        // The id comes from the seeded row, and the role is handed on from the CUSTOMER extra that
        // open set.
        assertEquals("7002", request.getIntent().getStringExtra("id"));
        assertEquals("CUSTOMER", request.getIntent().getStringExtra("role"));
        // ¥129.00 is the seeded row's money "129.00" as the request screen formats it.
        waitUntil("the request", () -> shows(request.getWindow().getDecorView(), "¥129.00"));
    }

    // OR-6: an unpaid order counts down to its automatic cancellation and offers paying
    @Test
    public void anUnpaidOrderShowsTheCountdownAndThePayButton() {
        ShopDetailsActivity detail = open("202612010001");
        View screen = detail.getWindow().getDecorView();
        waitUntil("the unpaid detail", () -> shows(screen, "待付款"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_pay).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_count_down).getVisibility());
        // An unpaid order offers paying and shows the countdown, but must not offer a refund.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_apply_refund).getVisibility());
    }

    // OR-8: the flow from the detail: type, reason, submission, then the application's detail
    @Test
    public void applyingForAReturnRefundSubmitsTheApplicationAndOpensItsDetail() {
        ShopDetailsActivity detail = open("202612030001");
        // The refund button turns visible only after the order has loaded, so clicking before this
        // wait would hit a hidden view.
        waitUntil("the refund button", () -> detail.findViewById(R.id.btn_apply_refund).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.btn_apply_refund).performClick();
        ApplyRefundTypeAt type = next(detail, ApplyRefundTypeAt.class);
        // The single spec of this order, 1041, is passed on as the JSON-array-like string
        // "[1041]".
        assertEquals("[1041]", type.getIntent().getStringExtra("attrsId"));
        type.findViewById(R.id.clReturnRefund).performClick();
        ApplyAfterSaleAt apply = next(type, ApplyAfterSaleAt.class);
        View form = apply.getWindow().getDecorView();
        waitUntil("the goods and amount", () -> shows(form, "不粘炒锅") && shows(form, "129.00"));

        apply.findViewById(R.id.tvSubmission).performClick();
        // Submitting with no reason chosen must stop at this toast; the reason is picked only
        // afterwards.
        assertEquals("请选择退款原因", AppHarness.latestToast());

        apply.findViewById(R.id.tvReasonRefund).performClick();
        android.support.v7.widget.RecyclerView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.rv_after_sale_type);
        // The row at index 2 of the picker is clicked, and the next line asserts that it is 质量问题.
        AppHarness.rowView(reasons, 2).findViewById(R.id.cl_item).performClick();
        assertTrue(shows(form, "质量问题"));
        ((android.widget.EditText) apply.findViewById(R.id.etRefunds)).setText("锅底不平");
        apply.findViewById(R.id.tvSubmission).performClick();
        // The success text comes from the string resource, so the check follows whatever that
        // resource holds.
        waitUntil("the success dialog", () -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), apply.getString(R.string.submission_success)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        RefundDetailAt refund = next(apply, RefundDetailAt.class);
        // Both the waiting status and the chosen reason must show, which proves that the submitted
        // application carried the reason.
        waitUntil("the new application", () -> shows(refund.getWindow().getDecorView(), "等待商家处理") && shows(refund.getWindow().getDecorView(), "质量问题"));
    }

    // OR-8: with several goods the buyer picks some first
    @Test
    public void anOrderWithSeveralGoodsAsksToPickTheGoodsFirst() {
        // This order has several goods, so the refund button leads to ApplyRefundGoodsAt rather
        // than to the type picker used above.
        ShopDetailsActivity detail = open("202611250001");
        waitUntil("the refund button", () -> detail.findViewById(R.id.btn_apply_refund).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.btn_apply_refund).performClick();
        ApplyRefundGoodsAt goods = next(detail, ApplyRefundGoodsAt.class);
        waitUntil("the goods", () -> shows(goods.getWindow().getDecorView(), "不粘炒锅"));
        goods.findViewById(R.id.tvNextStep).performClick();
        assertEquals("请选择退款商品", AppHarness.latestToast());
        // With nothing picked, "next step" toasts and leaves the screen open.
        assertFalse(goods.isFinishing());
    }
}
