/*
 * Checks the system notice list. For user "1", two notices appear newest first. The first, the
 * order-shipped notice, has no detail link and no click listener. The second offers a detail link
 * that opens goods "101". User "3" has no notices and sees the empty page text instead.
 */
package com.bellaren.www.app.message.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.next;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.goods.activity.GoodsDetailNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    @Before
    public void setUp() {
        AppHarness.start();
    }

    // MS-2
    @Test
    public void noticesAreListedNewestFirstAndOnlyARoutableOneOpensItsPage() {
        AppHarness.signIn("1");
        NoticeActivity notices = launch(NoticeActivity.class);
        RecyclerView list = notices.findViewById(R.id.recyclerView);
        waitUntil("the notices", () -> list.getChildCount() == 2);
        assertTrue(shows(list.getChildAt(0), "订单通知"));
        assertTrue(shows(list.getChildAt(0), "您的订单202612030001已发货"));
        // A notice without a route shows no "查看详情" text and has no click listener on its row, so
        // tapping it does nothing.
        assertFalse(shows(list.getChildAt(0), "查看详情"));
        assertFalse(list.getChildAt(0).findViewById(R.id.ll_item).hasOnClickListeners());
        assertTrue(shows(list.getChildAt(1), "查看详情"));

        // Tapping the routable row starts GoodsDetailNewActivity. next() hands back that started
        // screen so its goods_id extra can be read.
        list.getChildAt(1).findViewById(R.id.ll_item).performClick();
        assertEquals("101", next(notices, GoodsDetailNewActivity.class).getIntent().getStringExtra("goods_id"));
    }

    @Test
    public void aUserWithoutNoticesSeesTheEmptyPage() {
        AppHarness.signIn("3");
        NoticeActivity notices = launch(NoticeActivity.class);
        View screen = notices.getWindow().getDecorView();
        waitUntil("the empty page", () -> shows(screen, "暂无通知"));
    }
}
