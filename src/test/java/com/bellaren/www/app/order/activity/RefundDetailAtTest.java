/*
 * Robolectric tests of the after-sale flows as user 1: the refund detail screen, withdrawing,
 * resubmitting a refused application, entering the return shipment, confirming exchanged goods,
 * the negotiation record and the customer service tip. Each test drives the screens with clicks,
 * dialog buttons and typed text. It then waits for toasts, finishing activities or visibility
 * changes, and checks the outcome in the refunds and refund_chats tables of the server store kept
 * by setUp. The seed refunds 5001, 5002 and 5003 are in different states, and the state decides
 * which buttons the detail screen offers.
 */
package com.bellaren.www.app.order.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.next;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RefundDetailAtTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHarness.start();
        AppHarness.signIn("1");
    }

    /**
     * The refund id is the only extra the detail screen is given here.
     */
    private static RefundDetailAt open(String refundId) {
        return launch(RefundDetailAt.class, new Intent().putExtra("refundId", refundId));
    }

    private String status(String refundId) {
        // Reads the stored refund's status as a string so tests can compare it after each action.
        return server.store.find("refunds", "refund_id", refundId).get("status").getAsString();
    }

    // OR-11
    @Test
    public void theApplicationShowsStatusReturnAddressGoodsAndCopiesItsNumber() {
        RefundDetailAt at = open("5001");
        View screen = at.getWindow().getDecorView();
        // Waits for the status text and the goods before checking the return address, refund
        // number, reason and the 填写物流 button.
        waitUntil("the application", () -> shows(screen, "商家已同意，请寄回商品") && shows(screen, "纯棉短袖T恤"));
        assertTrue(shows(screen, "广东省广州市天河区体育西路100号"));
        assertTrue(shows(screen, "TK202612060001"));
        assertTrue(shows(screen, "尺码不合适"));
        assertTrue(shows(screen, "填写物流"));
        at.findViewById(R.id.tvCopyOrderCode).performClick();
        assertEquals("复制成功", AppHarness.latestToast());
    }

    // OR-12
    @Test
    public void withdrawingTheApplicationClosesItAndHidesTheActions() {
        RefundDetailAt at = open("5001");
        waitUntil("the application", () -> shows(at.getWindow().getDecorView(), "填写物流"));
        at.findViewById(R.id.tvApply).performClick();
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认撤销申请？"));
        // tv_right is the confirming button of the withdrawal dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        waitUntil("the withdrawal", () -> "申请撤销成功".equals(AppHarness.latestToast()));
        // The stored status becomes "70", and once the detail reloads its bottom action bar is
        // gone.
        assertEquals("70", status("5001"));
        waitUntil("the closed application", () -> at.findViewById(R.id.llBottom).getVisibility() == View.GONE);
    }

    // OR-13
    @Test
    public void aRefusedApplicationIsChangedAndSubmittedAgain() {
        RefundDetailAt at = open("5003");
        // The modify button only becomes visible after the refused application 5003 has loaded.
        waitUntil("the modify button", () -> at.findViewById(R.id.tvModifyApply).getVisibility() == View.VISIBLE);
        at.findViewById(R.id.tvModifyApply).performClick();
        ApplyRefundTypeAt type = next(at, ApplyRefundTypeAt.class);
        // The return-and-refund choice is hidden for this application, so refund-only is the path
        // taken.
        assertEquals(View.GONE, type.findViewById(R.id.clReturnRefund).getVisibility());
        type.findViewById(R.id.clRefundOnly).performClick();
        ApplyAfterSaleAt apply = next(type, ApplyAfterSaleAt.class);
        // The wait requires 209.00, the amount with postage included, before a reason is picked.
        waitUntil("the goods with postage", () -> shows(apply.getWindow().getDecorView(), "轻便跑步鞋") && shows(apply.getWindow().getDecorView(), "209.00"));
        apply.findViewById(R.id.tvReasonRefund).performClick();
        RecyclerView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.rv_after_sale_type);
        // Row 1 of the reason dialog is the reason later found in the store, 不想要了.
        AppHarness.rowView(reasons, 1).findViewById(R.id.cl_item).performClick();
        apply.findViewById(R.id.tvSubmission).performClick();
        waitUntil("the resubmission", () -> "10".equals(status("5003")));
        assertEquals("不想要了", server.store.find("refunds", "refund_id", "5003").get("reason").getAsString());
        // The resubmission updates refund 5003 in place, moving its status to "10", and adds no
        // row: the refunds table still holds 3.
        assertEquals(3, server.store.table("refunds").size());
    }

    // OR-14
    @Test
    public void theReturnShipmentIsEnteredAndTheApplicationWaitsForTheSeller() {
        RefundDetailAt at = open("5001");
        waitUntil("the logistics button", () -> shows(at.getWindow().getDecorView(), "填写物流"));
        at.findViewById(R.id.tvReturnGoods).performClick();
        ReturnLogisticsAt form = next(at, ReturnLogisticsAt.class);
        // Fields are checked in order, company first and then number. Each missing one shows its
        // hint toast and nothing is submitted.
        form.findViewById(R.id.tvSubmission).performClick();
        assertEquals(form.getString(R.string.logistics_company_hint), AppHarness.latestToast());
        ((EditText) form.findViewById(R.id.etLogisticsCompany)).setText("顺丰速运");
        form.findViewById(R.id.tvSubmission).performClick();
        assertEquals(form.getString(R.string.logistics_number_hint), AppHarness.latestToast());
        ((EditText) form.findViewById(R.id.etLogisticsNumber)).setText("SF9990001");
        form.findViewById(R.id.tvSubmission).performClick();
        // The form closes only after the server accepts the entry. The status becomes "50" and the
        // detail reloads with the 修改物流 label.
        waitUntil("the submission", () -> form.isFinishing());
        assertEquals(form.getString(R.string.submission_success), AppHarness.latestToast());
        assertEquals("50", status("5001"));
        waitUntil("the reloaded detail", () -> shows(at.getWindow().getDecorView(), "修改物流"));
    }

    // OR-15
    @Test
    public void confirmingTheExchangedGoodsFinishesTheAfterSale() {
        RefundDetailAt at = open("5002");
        waitUntil("the confirm button", () -> shows(at.getWindow().getDecorView(), "确认收货") && shows(at.getWindow().getDecorView(), "换货原因："));
        // For 5002 the same tvReturnGoods view carries the confirm-receipt label, so one id serves
        // both states.
        at.findViewById(R.id.tvReturnGoods).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        waitUntil("the finish", () -> "订单售后成功".equals(AppHarness.latestToast()));
        // Confirming stores status "90" and hides the bottom bar once the detail reloads.
        assertEquals("90", status("5002"));
        waitUntil("the finished application", () -> at.findViewById(R.id.llBottom).getVisibility() == View.GONE);
    }

    // OR-16
    @Test
    public void theNegotiationRecordTakesAMessageAndRefusesAnEmptyOne() {
        RefundDetailAt at = open("5001");
        waitUntil("the application", () -> shows(at.getWindow().getDecorView(), "填写物流"));
        at.findViewById(R.id.tvNegotiationHistory).performClick();
        NegotiationHistoryAt chat = next(at, NegotiationHistoryAt.class);
        chat.findViewById(R.id.tvSendComment).performClick();
        // An empty message is refused with a toast before any request is sent.
        assertEquals("请输入内容", AppHarness.latestToast());
        ((EditText) chat.findViewById(R.id.etContent)).setText("请问寄到哪个地址？");
        chat.findViewById(R.id.tvSendComment).performClick();
        // The record shows the new message together with the sender's nickname after it reloads.
        waitUntil("the message in the record", () -> shows(chat.getWindow().getDecorView(), "请问寄到哪个地址？") && shows(chat.getWindow().getDecorView(), "小美"));
        assertEquals(chat.getString(R.string.submission_success), AppHarness.latestToast());
    }

    // OR-16: a message with a photo uploads it first, and the next message carries none
    @Test
    public void aPhotoGoesWithItsMessageOnly() throws Exception {
        String photo = AppHarness.photo("waybill.png");
        NegotiationHistoryAt chat = launch(NegotiationHistoryAt.class, new Intent().putExtra("refundId", "5001"));
        chat.findViewById(R.id.ivSelectPhoto).performClick();
        // pick() hands the photo path to the activity as if chosen in the picker started by the
        // click above.
        AppHarness.pick(chat, photo);
        ((EditText) chat.findViewById(R.id.etContent)).setText("快递单照片");
        chat.findViewById(R.id.tvSendComment).performClick();
        // The first message is stored with exactly one image, so the upload has to finish before
        // the message is sent.
        waitUntil("the message with its photo", () -> server.store.table("refund_chats").size() == 1);
        assertEquals(1, server.store.table("refund_chats").get(0).getAsJsonObject().getAsJsonArray("images").size());
        // Sending clears the form, and the selected photo with it, so the second message is stored
        // with 0 images.
        waitUntil("the cleared form", () -> ((EditText) chat.findViewById(R.id.etContent)).getText().length() == 0);
        ((EditText) chat.findViewById(R.id.etContent)).setText("已寄出");
        chat.findViewById(R.id.tvSendComment).performClick();
        waitUntil("the second message", () -> server.store.table("refund_chats").size() == 2);
        assertEquals(0, server.store.table("refund_chats").get(1).getAsJsonObject().getAsJsonArray("images").size());
    }

    // OR-17
    @Test
    public void contactingCustomerServiceTipsOnceThenNeedsWeChat() {
        RefundDetailAt at = open("5001");
        waitUntil("the application", () -> shows(at.getWindow().getDecorView(), "填写物流"));
        at.findViewById(R.id.tvContactCustomerService).performClick();
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "客服功能将在小程序端提供，请确保双端登录的账号是同一个"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_determine).performClick();
        // After the tip dialog is dismissed, opening customer service needs WeChat, which is
        // missing here, so only the toast follows.
        assertEquals("您的手机没有安装微信，请安装后重试！", AppHarness.latestToast());
    }
}
