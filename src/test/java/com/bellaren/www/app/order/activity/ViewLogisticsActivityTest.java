package com.bellaren.www.app.order.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.shows;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewLogisticsActivityTest {

    @Before
    public void setUp() {
        AppHarness.start();
        AppHarness.signIn("1");
    }

    // OR-31: the screens nothing opens start from the extras they read
    @Test
    public void theUnreachedLogisticsScreensStartEmpty() {
        ViewLogisticsActivity logistics = launch(ViewLogisticsActivity.class, new Intent().putExtra("out_trade_no", "202612030001").putExtra("role", "CUSTOMER"));
        assertEquals(true, shows(logistics.getWindow().getDecorView(), logistics.getString(R.string.no_record_logistics_circulation)));
        ExpressListAt express = launch(ExpressListAt.class);
        assertEquals(4, ((android.support.v7.widget.RecyclerView) express.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
