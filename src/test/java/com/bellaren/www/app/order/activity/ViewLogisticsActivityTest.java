/*
 * Covers the logistics screens that are opened directly from their extras, then a seller shipping
 * an order. ViewLogisticsActivity is launched for a shipped and an unshipped order, and
 * ExpressListAt is launched with no extras. The test then switches to user "2", opens an order
 * from the sold list, picks a courier and a tracking number, and ships it. Finally it reads the
 * server's store to check the status and the package it recorded.
 */
package com.bellaren.www.app.order.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.next;
import static com.bellaren.www.app.AppHarness.screen;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.tap;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.google.gson.JsonObject;
import com.weigan.loopview.LoopView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ViewLogisticsActivityTest {
    /**
     * Read at the end to check the order row that shipping changed.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHarness.start();
        AppHarness.signIn("1");
    }

    // OR-31: the screens nothing opens start from the extras they read; the seller ships from 我卖出的
    @Test
    public void theUnreachedLogisticsScreensLoadFromTheirExtrasAndTheSellerShipsAnOrder() {
        // This order has a trace, so its first entry must appear.
        ViewLogisticsActivity logistics = launch(ViewLogisticsActivity.class, new Intent().putExtra("out_trade_no", "202612030001").putExtra("role", "CUSTOMER"));
        waitUntil("the order's trace", () -> shows(logistics.getWindow().getDecorView(), "【广州市】顺丰速运已收取快件"));
        ViewLogisticsActivity unshipped = launch(ViewLogisticsActivity.class, new Intent().putExtra("out_trade_no", "202612010001").putExtra("role", "CUSTOMER"));
        // The unshipped order has no trace, so the screen shows the no-record string resource
        // instead.
        waitUntil("the empty trace", () -> shows(unshipped.getWindow().getDecorView(), unshipped.getString(R.string.no_record_logistics_circulation)));
        ExpressListAt express = launch(ExpressListAt.class);
        // Launched without extras, the courier list still loads 4 companies.
        assertEquals(4, ((android.support.v7.widget.RecyclerView) express.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // Signing in as "2" switches to the seller side for the rest of the test; the sold list is
        // opened with role SELLER.
        AppHarness.signIn("2");
        HadSoldActivity sold = launch(HadSoldActivity.class, new Intent().putExtra("page", 1).putExtra("role", "SELLER"));
        // HadSoldActivityTest.ongoing gives the view that holds the ongoing orders list.
        View list = HadSoldActivityTest.ongoing(sold);
        waitUntil("the order to ship", () -> shows(list, "202612020001"));
        AppHarness.tapRow(list.findViewById(R.id.rc_lb), 0, R.id.tv_list_details);
        ShopDetailsActivity detail = next(sold, ShopDetailsActivity.class);
        waitUntil("the ship block", () -> detail.findViewById(R.id.btn_sure_fh).isShown());
        // The seller's detail must hide the buyer's refund and contact buttons.
        assertFalse(detail.findViewById(R.id.btn_apply_refund).isShown());
        assertFalse(detail.findViewById(R.id.btn_lxmj).isShown());
        tap(detail.findViewById(R.id.btn_sure_fh));
        // Shipping without a courier is refused with this toast before any request is made.
        assertEquals("请选择快递公司", AppHarness.latestToast());

        tap(detail.findViewById(R.id.ll_select_company));
        Dialog picker = AppHarness.dialogWith(R.id.loopView);
        ((LoopView) picker.findViewById(R.id.loopView)).setValue(2);
        tap(picker.findViewById(R.id.tv_qd));
        assertTrue(shows(screen(detail), "中通快递"));
        ((EditText) detail.findViewById(R.id.et_kd_orderNo)).setText("ZT7770002222");
        tap(detail.findViewById(R.id.btn_sure_fh));
        // After shipping, the detail reloads as 待收货, and both the ship block and the buyer's
        // confirm-receipt button are hidden.
        waitUntil("the shipped order", () -> shows(screen(detail), "待收货"));
        assertFalse(detail.findViewById(R.id.ll_sure_fh).isShown());
        assertFalse(detail.findViewById(R.id.btn_sure_get_shop).isShown());
        JsonObject order = server.store.find("orders", "out_trade_no", "202612020001");
        // The server stores the shipped status as the string "6000".
        assertEquals("6000", order.get("status").getAsString());
        // The packages array is matched as JSON text, so these checks find the number and the
        // courier code anywhere within it.
        assertTrue(order.getAsJsonArray("packages").toString().contains("\"ZT7770002222\""));
        assertTrue(order.getAsJsonArray("packages").toString().contains("\"ZTO\""));
    }
}
