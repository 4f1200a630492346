/*
 * Covers coupon picking for an order through CouponActivity and the user's own coupon list through
 * CouponMineActivity, both as signed-in user 1. pickFor199 passes the order's goods as JSON, the
 * coupon already chosen and the shop's user id. The picking tests check which coupons are listed
 * and ticked, and what comes back in the result intent on confirm or on choosing none. The list
 * test checks the tab counts and which coupons land on each page. tick() compares drawable
 * resource ids, and page() gets a page's view from the pager adapter.
 */
package com.bellaren.www.app.home.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Picking the coupons of an order (HA-16) and the user's own coupons (HA-17). */
@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {

    @Before
    public void setUp() {
        AppHarness.start();
        AppHarness.signIn("1");
    }

    /** As an order of one pair of running shoes (199.00) at 好物小店 (user 2) would open it, with coupon 2 chosen before. */
    private static CouponActivity pickFor199() {
        // listof is a JSON object keyed 1021 with value 1. couponids carries the earlier choice,
        // coupon 2, and uid carries the shop's user id.
        return launch(CouponActivity.class, new Intent().putExtra("listof", "{\"1021\":\"1\"}").putExtra("couponids", "2").putExtra("uid", "2"));
    }

    // HA-16
    @Test
    public void theOrdersUsableCouponsStartWithTheChosenOnesAndTheChoiceIsHandedBack() {
        CouponActivity screen = pickFor199();
        RecyclerView list = screen.findViewById(R.id.rv_coupon);
        waitUntil("the coupons", () -> shows(list, "好物小店满100减10") && shows(list, "平台通用券"));
        assertFalse(shows(list, "好物小店满300减30")); // 199.00 does not reach it
        // Row 0 starts unticked, while row 1 carries the shop_chosen tick of the earlier choice.
        assertEquals(R.drawable.no_choice, tick(list, 0));
        assertEquals(R.drawable.shop_chosen, tick(list, 1));

        // The tick updates after the click has been handled, so the test waits for it instead of
        // checking at once.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitUntil("the tick", () -> tick(list, 0) == R.drawable.shop_chosen);
        Screens.tap(screen.getWindow().getDecorView(), "确定");
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Tapping row 0 adds coupon 1 to the kept coupon 2, and both are handed back comma-joined
        // as 1,2.
        assertEquals("1,2", shadowOf(screen).getResultIntent().getStringExtra("couponIds"));
    }

    @Test
    public void noCouponHandsBackAnEmptyChoice() {
        CouponActivity screen = pickFor199();
        // The no-coupon button sets its result at once, so no wait is needed before reading it.
        screen.findViewById(R.id.tv_no_coupons).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("", shadowOf(screen).getResultIntent().getStringExtra("couponIds"));
    }

    // HA-17, HF-28
    @Test
    public void myCouponsAreSplitIntoUnusedAndUsedOrExpiredWithTheirCounts() {
        CouponMineActivity screen = launch(CouponMineActivity.class);
        View tabs = screen.findViewById(R.id.tab_type);
        ViewPager pages = screen.findViewById(R.id.viewpager);
        // The tab titles carry the counts: three unused, and two used or expired.
        waitUntil("the counts", () -> shows(tabs, "未使用(3)") && shows(tabs, "已使用/过期(2)"));
        // Coupon 新人券 must stay off the unused page, because the third page check expects it among
        // the used or expired ones.
        waitUntil("the unused ones", () -> shows(page(pages, 0), "好物小店满300减30") && !shows(page(pages, 0), "新人券"));

        Screens.tap(tabs, "已使用/过期(2)");
        // Tapping the second tab switches the pager to index 1.
        assertEquals(1, pages.getCurrentItem());
        waitUntil("the used and expired ones", () -> shows(page(pages, 1), "新人券") && shows(page(pages, 1), "阿杰小铺满50减5"));
    }

    private static int tick(RecyclerView list, int position) {
        ImageView tick = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_select);
        // Robolectric's shadow reports the resource id the drawable was created from, so the check
        // compares ids instead of images.
        return shadowOf(tick.getDrawable()).getCreatedFromResId();
    }

    private static View page(ViewPager pages, int position) {
        // Goes through instantiateItem to get the fragment the adapter supplies for that position,
        // then returns that fragment's view.
        return ((Fragment) pages.getAdapter().instantiateItem(pages, position)).getView();
    }
}
