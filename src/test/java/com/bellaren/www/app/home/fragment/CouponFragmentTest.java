package com.bellaren.www.app.home.fragment;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.home.activity.CouponMineActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** My coupons: usable and used/expired pages, whose counts title the tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class CouponFragmentTest {

    @Before
    public void setUp() {
        AppHarness.start();
    }

    // HF-28
    @Test
    public void theUsableCouponsShowAndTheTabsCountBothKinds() {
        AppHarness.signIn("1");
        CouponMineActivity coupons = launch(CouponMineActivity.class);
        View screen = coupons.getWindow().getDecorView();
        waitUntil("the coupons", () -> shows(screen, "店铺满减券") && shows(screen, "新人券")
                && shows(screen, String.format(coupons.getString(R.string.not_used), "2"))
                && shows(screen, String.format(coupons.getString(R.string.expired), "1")));
        ((ViewPager) coupons.findViewById(R.id.viewpager)).setCurrentItem(1);
        waitUntil("the expired coupon", () -> shows(screen, "双十一券"));
    }

    @Test
    public void aUserWithoutCouponsSeesTheEmptyText() {
        AppHarness.signIn("2");
        CouponMineActivity coupons = launch(CouponMineActivity.class);
        View screen = coupons.getWindow().getDecorView();
        waitUntil("the empty text", () -> shows(screen, coupons.getString(R.string.hint12)));
    }
}
