/*
 * Robolectric tests of the earnings screens. Each test launches MyEarningsAt, EarningsDetailAt or
 * SalesListAt with intent extras, waits for the asynchronous load to fill a RecyclerView, then
 * checks the shown texts, the toasts and the intents started by taps. The server returned by
 * AppHarness.start() keeps its data as mutable JSON tables that tests edit before launching. A
 * change must come before the launch that should see it, because each screen reads the data when
 * it loads.
 */
package com.bellaren.www.app.home.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static com.bellaren.www.app.AppHarness.latestToast;
import static com.bellaren.www.app.AppHarness.started;
import static com.bellaren.www.app.AppHarness.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.goods.activity.GoodsDetailNewActivity;
import com.google.gson.JsonElement;
import com.lanrotro.baselibrary.utils.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MyEarningsAtTest {

    /**
     * Handle from AppHarness.start(); its store tables are edited in place to shape what the
     * screens load.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHarness.start();
        // Every test in this class runs as user 1.
        AppHarness.signIn("1");
    }

    /** Moves the seed's incomes of user 1 to today, so the date ranges of the screen hold them. */
    private void incomesToday() {
        for (JsonElement income : server.store.table("incomes")) {
            // The value is DateUtil.getToday() plus a fixed morning time, so it falls inside any
            // range that ends today, whatever hour the test runs.
            income.getAsJsonObject().addProperty("time", DateUtil.getToday() + " 10:00:00");
        }
    }

    // HA-25
    @Test
    public void theLastSevenDaysListTheOrdersWithTheirIncomeAndTheTabsFilterThem() {
        // Must come before the launch, since the screen queries the incomes while it starts.
        incomesToday();
        // Type 5 opens a range whose start is DateUtil.getOtherDay(-6), so six past days plus
        // today make seven days.
        MyEarningsAt earnings = launch(MyEarningsAt.class, new Intent().putExtra("type", 5));
        RecyclerView list = earnings.findViewById(R.id.rvEarnings);
        // Waits on the item count rather than on one row, because rows arrive asynchronously and a
        // partial list would fail the checks below.
        waitUntil("the incomes", () -> list.getAdapter().getItemCount() == 6);
        assertTrue(shows(list, "订单编号：202611200001"));
        // The header totals are checked as formatted text: 19.90 not yet settled and 20.90
        // settled.
        assertEquals("19.90", ((TextView) earnings.findViewById(R.id.tvToSettled)).getText().toString());
        assertEquals("20.90", ((TextView) earnings.findViewById(R.id.tvSettled)).getText().toString());
        assertEquals(DateUtil.getOtherDay(-6), ((TextView) earnings.findViewById(R.id.tvStartTime)).getText().toString());
        // The expected row text lists the label and the amount, each followed by a newline.
        assertEquals("预估收益：\n¥19.90\n", AppHarness.row(list, 5));

        // tvSettled2 switches the list to settled incomes; the wait ends once order 202612020001
        // is gone, which shows the filtered reload has arrived.
        earnings.findViewById(R.id.tvSettled2).performClick();
        waitUntil("the settled incomes", () -> !shows(list, "202612020001"));
        assertEquals("实际收益：\n¥20.90\n", AppHarness.row(list, 2));

        // Copying the first row's order number raises the copy toast; tapping its header opens
        // EarningsDetailAt with that number as out_trade_no.
        tapRow(list, 0, R.id.copy);
        assertEquals("复制成功", latestToast());
        tapRow(list, 0, R.id.cl_head);
        assertEquals("202611200001", started(earnings, EarningsDetailAt.class).getStringExtra("out_trade_no"));

        // ivProfitDisplay masks amounts in two places, the header total and the amount inside each
        // row, both as six asterisks.
        earnings.findViewById(R.id.ivProfitDisplay).performClick();
        assertEquals("******", ((TextView) earnings.findViewById(R.id.tvSettled)).getText().toString());
        assertEquals("实际收益：\n******\n", AppHarness.row(list, 2));
        // The sales list is opened with the screen's current range, whose end is today.
        earnings.findViewById(R.id.tvSalesList).performClick();
        assertEquals(DateUtil.getToday(), started(earnings, SalesListAt.class).getStringExtra("endTime"));

        // 昨日 (type 2) runs from yesterday to yesterday: yesterday's income is listed, today's is not.
        server.store.find("incomes", "id", "2").addProperty("time", DateUtil.getYesterday() + " 10:00:00");
        // A fresh activity with type 2 is launched, so the edit to income 2 is read on load; three
        // adapter items are expected for that range.
        MyEarningsAt yesterday = launch(MyEarningsAt.class, new Intent().putExtra("type", 2));
        RecyclerView yesterdays = yesterday.findViewById(R.id.rvEarnings);
        waitUntil("yesterday's incomes", () -> shows(yesterdays, "订单编号：202612020001"));
        assertEquals(3, yesterdays.getAdapter().getItemCount());
        assertEquals(DateUtil.getYesterday(), ((TextView) yesterday.findViewById(R.id.tvEndTime)).getText().toString());
    }

    @Test
    public void aSearchNeedsAnOrderNumberAndAStartAfterTheEndIsRefused() {
        // Type 4 opens a range that already holds order 202611200001 without moving any income
        // times.
        MyEarningsAt earnings = launch(MyEarningsAt.class, new Intent().putExtra("type", 4));
        RecyclerView list = earnings.findViewById(R.id.rvEarnings);
        waitUntil("last month's incomes", () -> shows(list, "订单编号：202611200001"));
        EditText search = earnings.findViewById(R.id.etSearch);
        // With the field empty, the search action is refused with a toast asking for an order
        // number.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入订单号", latestToast());

        // A partial order number finds 202612020001 even though it lies outside the shown range,
        // and the start-date view is hidden while a search result is shown.
        search.setText("20261202");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("the order found outside the dates", () -> shows(list, "订单编号：202612020001"));
        assertFalse(shows(list, "202611200001"));
        assertEquals(View.GONE, earnings.findViewById(R.id.tvStartTime).getVisibility());
        search.setText("");

        // Choosing today as the start date, which lies after this range's end, raises the refusal
        // toast; the start label still reads today afterwards.
        earnings.findViewById(R.id.tvStartTime).performClick();
        DatePicker picker = findPicker(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        String[] today = DateUtil.getToday().split("-");
        // DatePicker months count from zero, so the month part of the yyyy-MM-dd string is lowered
        // by one; a month part of 12 becomes 11.
        picker.updateDate(Integer.parseInt(today[0]), Integer.parseInt(today[1]) - 1, Integer.parseInt(today[2]));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals("结束时间不可大于开始时间", latestToast());
        assertEquals(DateUtil.getToday(), ((TextView) earnings.findViewById(R.id.tvStartTime)).getText().toString());
    }

    /**
     * Depth-first search of the view tree that returns the first DatePicker it meets, or null if
     * none exists. The dialog's layout is reached only through its decor view, so the picker has
     * to be found this way.
     */
    private static DatePicker findPicker(View view) {
        if (view instanceof DatePicker) {
            return (DatePicker) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                DatePicker found = findPicker(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // HA-26
    @Test
    public void anIncomeDetailShowsMyAndTheTeamsIncomeTheBuyerAndTheGoods() {
        // The detail loads by out_trade_no alone; the wait ends when the goods name shows, because
        // that is the last part to fill.
        EarningsDetailAt detail = launch(EarningsDetailAt.class, new Intent().putExtra("out_trade_no", "202611200001"));
        RecyclerView rows = detail.findViewById(R.id.rvDetail);
        waitUntil("the detail", () -> shows(rows, "轻便跑步鞋"));
        String shown = AppHarness.texts(rows);
        // The whole screen text is passed as the assertion message, so a failure prints what was
        // actually shown.
        assertTrue(shown, shown.contains("已结算") && shown.contains("小美\n（间接邀请）\n¥20.90"));
        assertTrue(shown, shown.contains("好物小店\n（直接邀请）\n¥10.45") && shown.contains("阿杰"));

        // Row 3 holds the goods and opens goods 102. Row 4's copy button raises the copy toast
        // while the row shows the phone number masked.
        tapRow(rows, 3, R.id.cl_goods_item);
        assertEquals("102", started(detail, GoodsDetailNewActivity.class).getStringExtra("goods_id"));
        tapRow(rows, 4, R.id.copy);
        assertTrue(AppHarness.texts(rows), shows(rows, "138****0003"));
        assertEquals("复制成功", latestToast());
    }

    @Test
    public void anUnknownOrderOrALostConnectionEndsInAToastNotACrash() {
        // An unknown order number ends in the server's refusal message shown as a toast.
        launch(EarningsDetailAt.class, new Intent().putExtra("out_trade_no", "000"));
        waitUntil("the refusal", () -> "收益记录不存在".equals(latestToast()));

        // StandInServer.stop() is static, so it stops the server started in setUp and the next
        // launch's request fails.
        StandInServer.stop();
        MyEarningsAt earnings = launch(MyEarningsAt.class);
        waitUntil("the network failure", () -> "网络异常，请稍后重试".equals(latestToast()));
        assertFalse(earnings.isFinishing());
    }

    // HA-27
    @Test
    public void theSalesListRanksTheGoodsSoldInTheRange() {
        // The range is passed as startTime and endTime extras, both yyyy-MM-dd strings.
        SalesListAt sales = launch(SalesListAt.class, new Intent().putExtra("startTime", "2026-11-01").putExtra("endTime", "2026-12-31"));
        RecyclerView list = sales.findViewById(R.id.recyclerView);
        waitUntil("the ranking", () -> shows(list, "轻便跑步鞋"));
        // A ranking row joins rank, goods name, amount and sales count; this goods ranks first
        // with two sales.
        assertTrue(AppHarness.texts(list), shows(list, "1\n轻便跑步鞋\n商品金额：¥199.00\n销量：2"));

        tapRow(list, 0, R.id.clItem);
        assertEquals("102", started(sales, GoodsDetailNewActivity.class).getStringExtra("goods_id"));
    }
}
