/*
 * Tests the promotion commission screen for goods 102, opened by signed-in user 2 against a
 * StandInServer. open() returns only after the goods title has loaded. The first test previews a
 * rate, submits it and checks the stored cps_rate. It then reopens the screen to find the bottom
 * bar shown and the rate filled in, and stops the promotion, which removes cps_rate. The second
 * test checks that an empty rate and a rate below the minimum are refused with a toast and leave
 * the store unchanged.
 */
package com.bellaren.www.app.home.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static com.bellaren.www.app.AppHarness.latestToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CommodityPromotionActivityTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHarness.start();
        // Each test acts as user 2, which the promotion requests carry.
        AppHarness.signIn("2");
    }

    private CommodityPromotionActivity open() {
        CommodityPromotionActivity page = launch(CommodityPromotionActivity.class, new Intent().putExtra("goods_id", "102"));
        // The title is filled in asynchronously, so reading other fields before this wait could
        // see empty text.
        waitUntil("the promotion page", () -> ((TextView) page.findViewById(R.id.tv_goods_title)).getText().toString().equals("轻便跑步鞋"));
        return page;
    }

    private static String text(CommodityPromotionActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    // HA-33
    @Test
    public void aRateIsPreviewedAndSubmittedThenThePromotionCanBeStopped() {
        CommodityPromotionActivity page = open();
        assertEquals("¥199.00-209.00", text(page, R.id.tv_goods_price));
        assertTrue(shows(page.findViewById(R.id.recyclerView), "买家确认收货后佣金结算到推广者账户"));
        // The bottom bar holding the stop button stays hidden while the goods has no promotion
        // rate stored.
        assertEquals(View.GONE, page.findViewById(R.id.ll_bottom).getVisibility());

        ((EditText) page.findViewById(R.id.et_commission_rate)).setText("10");
        // The preview multiplies the rate by each end of the price range. For example, 10% of
        // 199.00 is 19.90 and 10% of 209.00 is 20.90, shown before anything is submitted.
        assertEquals("¥19.90-20.90", text(page, R.id.tv_cps_money));
        page.findViewById(R.id.tv_submission).performClick();
        waitUntil("the submission", () -> page.isFinishing());
        assertEquals("提交成功", latestToast());
        // The server stores the submitted rate as the string 10 on goods 102.
        assertEquals("10", server.store.find("goods", "id", "102").get("cps_rate").getAsString());

        CommodityPromotionActivity again = open();
        // With a stored rate, the bar is visible and the field is prefilled with it.
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals("10", text(again, R.id.et_commission_rate));
        again.findViewById(R.id.tv_stop_promotion).performClick();
        waitUntil("the stop", () -> again.isFinishing());
        assertEquals("商品已停止推广", latestToast());
        // Stopping removes the cps_rate field itself, not just its value.
        assertFalse(server.store.find("goods", "id", "102").has("cps_rate"));
    }

    @Test
    public void anEmptyOrTooSmallRateIsRefused() {
        CommodityPromotionActivity page = open();
        // With the field empty, the tap only toasts and does not finish the screen.
        page.findViewById(R.id.tv_submission).performClick();
        assertEquals("请输入佣金比率", latestToast());
        ((EditText) page.findViewById(R.id.et_commission_rate)).setText("3");
        page.findViewById(R.id.tv_submission).performClick();
        assertEquals("最小佣金比率为5%", latestToast());
        // Neither refusal closes the screen or reaches the store.
        assertFalse(page.isFinishing());
        assertFalse(server.store.find("goods", "id", "102").has("cps_rate"));
    }
}
