/*
 * Robolectric checks of the logistics detail screen as seen by a customer. Each test starts the
 * harness, signs in a user, opens the activity for one order number and polls the decor view until
 * the package line and its trace text appear. One test then taps the copy icon and compares the
 * latest toast with the copy-success string. The other expects the no-record string for an order
 * whose package has no trace.
 */
package com.bellaren.www.app.order.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogisticsDetailsActivityTest {

    @Before
    public void setUp() {
        AppHarness.start();
    }

    /**
     * Puts the order number under out_trade_no and a fixed CUSTOMER role in the launch intent, so
     * every test here views the package as the buyer.
     */
    private static LogisticsDetailsActivity open(String orderNo) {
        return launch(LogisticsDetailsActivity.class, new Intent().putExtra("out_trade_no", orderNo).putExtra("role", "CUSTOMER"));
    }

    // OR-7
    @Test
    public void thePackageShowsCompanyNumberGoodsCountAndTraceAndCopiesTheNumber() {
        AppHarness.signIn("1");
        LogisticsDetailsActivity at = open("202612040001");
        View screen = at.getWindow().getDecorView();
        // The trace loads after launch, so the test waits for both the company:number line and the
        // signed-for entry before it checks anything else.
        waitUntil("the package and its trace", () -> shows(screen, "中通快递:ZT5550001111") && shows(screen, "快件已签收"));
        assertEquals(true, shows(screen, "共2件商品"));
        // Only the toast is checked; what lands on the clipboard is not asserted.
        screen.findViewById(R.id.iv_copy).performClick();
        assertEquals(at.getString(R.string.copy_success), AppHarness.latestToast());
    }

    // OR-7: a package with no trace yet
    @Test
    public void aPackageWithoutTraceSaysSo() {
        AppHarness.signIn("3");
        LogisticsDetailsActivity at = open("202611200001");
        View screen = at.getWindow().getDecorView();
        // The combined line still shows when the trace is empty, so the wait needs both it and the
        // no-record string to tell a loaded page from a blank one.
        waitUntil("the empty trace", () -> shows(screen, "圆通速递:YT0987654321") && shows(screen, at.getString(R.string.no_record_logistics_circulation)));
    }
}
