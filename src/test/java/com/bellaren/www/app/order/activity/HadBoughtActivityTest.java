/*
 * Drives the buyer's order screens for user "1". It covers the ongoing tab's status counters and
 * lists, the refund request detail, and the finished tab's path to evaluating one goods of a
 * multi-goods order. Tabs are BuyOrSoldFragment instances found by their "type" argument: "jxz"
 * for ongoing and "ywc" for finished. This lets assertions look inside one tab's view rather than
 * the whole window.
 */
package com.bellaren.www.app.order.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.next;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.texts;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.order.fragment.BuyOrSoldFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HadBoughtActivityTest {

    @Before
    public void setUp() {
        AppHarness.start();
        AppHarness.signIn("1");
    }

    /**
     * Scans the fragments attached to the activity's support fragment manager. It returns the
     * first BuyOrSoldFragment whose "type" argument equals type, and otherwise fails the test with
     * an AssertionError naming the type.
     */
    static BuyOrSoldFragment tab(HadBoughtActivity at, String type) {
        for (Fragment fragment : at.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BuyOrSoldFragment && type.equals(fragment.getArguments().getString("type"))) {
                return (BuyOrSoldFragment) fragment;
            }
        }
        throw new AssertionError("no tab " + type);
    }

    // OR-23
    @Test
    public void theOngoingTabCountsEachStatusAndListsTheUnpaidOrders() {
        // Both tests open the activity with page 0 and an empty "from".
        HadBoughtActivity at = launch(HadBoughtActivity.class, new Intent().putExtra("page", 0).putExtra("from", ""));
        View ongoing = tab(at, "jxz").getView();
        waitUntil("the unpaid order", () -> shows(ongoing, "纯棉短袖T恤") && shows(ongoing, "待付款"));
        RecyclerView counts = ongoing.findViewById(R.id.rc_fk);
        // Each counter cell reads as count, newline, label, so "2\n待收货" means two orders in that
        // status. The three labels checked must show 2, 1 and 1.
        waitUntil("the counters", () -> texts(counts).contains("2\n待收货"));
        assertTrue(texts(counts).contains("1\n待付款"));
        assertTrue(texts(counts).contains("1\n退款"));
        // the coupon notice asked for on opening is answered: no network error
        AppHarness.settle();
        // settle() lets pending work finish so that a late network-error toast would be caught. No
        // toast at all must have been shown.
        assertNull(AppHarness.latestToast());

        // Counter cell 3 switches the list to refund requests. The first request's detail then
        // shows order 202612020001 and the amount ¥209.00.
        AppHarness.rowView(counts, 3).performClick();
        waitUntil("the refund requests", () -> shows(ongoing, "退款中(待卖家处理退款)"));
        RecyclerView refunds = ongoing.findViewById(R.id.rc_lb);
        AppHarness.rowView(refunds, 0).findViewById(R.id.tv_list_details).performClick();
        RefundDetailsActivity detail = next(at, RefundDetailsActivity.class);
        waitUntil("the request detail", () -> shows(detail.getWindow().getDecorView(), "202612020001") && shows(detail.getWindow().getDecorView(), "¥209.00"));
    }

    // OR-21
    @Test
    public void aFinishedOrderWithSeveralGoodsListsEachForEvaluation() {
        HadBoughtActivity at = launch(HadBoughtActivity.class, new Intent().putExtra("page", 0).putExtra("from", ""));
        ((ViewPager) at.findViewById(R.id.pager)).setCurrentItem(1);
        BuyOrSoldFragment finished = tab(at, "ywc");
        waitUntil("the finished order", () -> shows(finished.getView(), "交易完成") && shows(finished.getView(), "评价"));
        RecyclerView list = finished.getView().findViewById(R.id.rc_lb);
        // Row 3 of the finished list holds the evaluate button of order 202611250001, which opens
        // the per-goods list with that order_code.
        AppHarness.rowView(list, 3).findViewById(R.id.btn_award_evaluation).performClick();
        CommodityEvaluationActivity goods = next(at, CommodityEvaluationActivity.class);
        assertEquals("202611250001", goods.getIntent().getStringExtra("order_code"));
        View screen = goods.getWindow().getDecorView();
        waitUntil("the goods to evaluate", () -> shows(screen, "轻便跑步鞋") && shows(screen, "不粘炒锅"));
        // The goods rows sit in a recycler view whose id comes from the picture library's R class.
        // Row 1, the second goods, opens EvaluateActivity for attribute 1041.
        RecyclerView rows = goods.findViewById(com.luck.picture.lib.R.id.recyclerView);
        AppHarness.rowView(rows, 1).findViewById(R.id.btn_award_evaluation).performClick();
        EvaluateActivity evaluate = next(goods, EvaluateActivity.class);
        assertEquals("1041", evaluate.getIntent().getStringExtra("goods_attr_id"));
    }
}
