/*
 * Walks the consignment order flow as user 2. The list loads with status tabs that carry counts,
 * row 0 opens the order's detail activity, and the copy button on the detail is confirmed by its
 * toast. setUp signs in before any launch, so the list request already runs as that user.
 */
package com.bellaren.www.app.order.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.next;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyConsignmentOrderActivityTest {

    @Before
    public void setUp() {
        AppHarness.start();
        AppHarness.signIn("2");
    }

    // OR-28
    @Test
    public void theConsignmentOrdersAreCountedByStatusAndTheDetailCopiesTheConsignee() {
        MyConsignmentOrderActivity at = launch(MyConsignmentOrderActivity.class);
        View screen = at.getWindow().getDecorView();
        waitUntil("the status tabs and orders", () -> shows(screen, "全部 2") && shows(screen, "A202612010001"));
        // The RecyclerView is looked up by the id declared in the picture library's R class.
        RecyclerView list = screen.findViewById(com.luck.picture.lib.R.id.recyclerView);
        // Clicking row 0's item container must start ConsignmentOrderDetailActivity, which next()
        // returns, or the test fails there.
        AppHarness.rowView(list, 0).findViewById(R.id.ll_order_item).performClick();
        ConsignmentOrderDetailActivity detail = next(at, ConsignmentOrderDetailActivity.class);
        View page = detail.getWindow().getDecorView();
        // The detail loads its own data, so the test waits for the consignee and the price before
        // it taps copy.
        waitUntil("the order detail", () -> shows(page, "收货人: 阿杰") && shows(page, "¥118.00"));
        detail.findViewById(R.id.tv_copy).performClick();
        assertEquals("复制收货人信息成功", AppHarness.latestToast());
    }
}
