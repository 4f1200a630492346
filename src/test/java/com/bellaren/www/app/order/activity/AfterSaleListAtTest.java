/*
 * Exercises the after-sale list and the after-sale search. User "1" sees applications labelled by
 * type and status, and a row opens RefundDetailAt for refund "5003". User "3" sees the empty text,
 * which must survive a refresh that fails because the server was stopped. The search screen,
 * opened with type 1, matches an application by its number and reports no match for an unknown
 * one.
 */
package com.bellaren.www.app.order.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.next;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AfterSaleListAtTest {

    @Before
    public void setUp() {
        AppHarness.start();
        AppHarness.signIn("1");
    }

    // OR-9
    @Test
    public void theListShowsEachApplicationByTypeAndOpensItsDetail() {
        AfterSaleListAt at = launch(AfterSaleListAt.class);
        View screen = at.getWindow().getDecorView();
        waitUntil("the applications", () -> shows(screen, "退货") && shows(screen, "换货") && shows(screen, "商家已拒绝"));
        RecyclerView list = at.findViewById(R.id.rvAfterSale);
        // The first row's after-sale container carries the click that opens the detail with that
        // application's refundId.
        AppHarness.rowView(list, 0).findViewById(R.id.ll_after_sale).performClick();
        RefundDetailAt detail = next(at, RefundDetailAt.class);
        assertEquals("5003", detail.getIntent().getStringExtra("refundId"));
    }

    // OR-9: a user without applications, and a failed request that must not crash the list
    @Test
    public void noApplicationsShowTheEmptyTextAndAFailedRequestLeavesTheListAsIs() {
        AppHarness.signIn("3");
        AfterSaleListAt at = launch(AfterSaleListAt.class);
        waitUntil("the empty text", () -> shows(at.getWindow().getDecorView(), "暂无相关售后订单"));
        // Stopping the server makes the refresh request fail. The test then waits a fixed 1.5
        // seconds of wall-clock time, since nothing on screen should change, and expects the empty
        // text to remain.
        StandInServer.stop();
        at.onRefresh(at.findViewById(R.id.swipeRefresh));
        long answered = System.currentTimeMillis() + 1500;
        waitUntil("the refused request", () -> System.currentTimeMillis() > answered);
        assertEquals(true, shows(at.getWindow().getDecorView(), "暂无相关售后订单"));
        // Starting the harness again brings the server back after this test stopped it.
        AppHarness.start();
    }

    // OR-10
    @Test
    public void searchingApplicationsByNumberAndAMissSaysNoneMatch() {
        OrderSearchAt search = launch(OrderSearchAt.class, new Intent().putExtra("type", 1));
        EditText input = search.findViewById(R.id.mEtSearch);
        input.setText("TK202612030001");
        // The search is triggered by the keyboard's search action on the input. The same input is
        // reused for the miss, which must show the no-match text.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View screen = search.getWindow().getDecorView();
        waitUntil("the match", () -> shows(screen, "轻便跑步鞋"));
        assertFalse(shows(screen, "纯棉短袖T恤"));
        input.setText("不存在的单号");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("no match", () -> shows(screen, "未匹配到售后订单"));
    }
}
