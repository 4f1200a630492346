/*
 * Launches the coupons screen for user "2", who has no coupons, and waits until the window shows
 * the string resource hint12. The w360dp-h3000dp qualifier gives a tall screen, so more of the
 * content is laid out at once.
 */
package com.bellaren.www.app.home.fragment;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;

import android.view.View;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.home.activity.CouponMineActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** My coupons without any (the pages and their counts: CouponActivityTest, HA-17, HF-28). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class CouponFragmentTest {

    @Before
    public void setUp() {
        AppHarness.start();
    }

    @Test
    public void aUserWithoutCouponsSeesTheEmptyText() {
        AppHarness.signIn("2");
        CouponMineActivity coupons = launch(CouponMineActivity.class);
        View screen = coupons.getWindow().getDecorView();
        waitUntil("the empty text", () -> shows(screen, coupons.getString(R.string.hint12)));
    }
}
