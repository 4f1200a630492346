/*
 * Opens the node list screen with idCode "guess" and waits until the window shows the node's title
 * and the list adapter holds two items.
 */
package com.bellaren.www.app.home.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TodayListActivityTest {

    @Before
    public void setUp() {
        AppHarness.start();
    }

    // HA-11
    @Test
    public void theNodeOfANoticeOrBannerShowsItsTitleAndGoods() {
        TodayListActivity screen = launch(TodayListActivity.class, new Intent().putExtra("idCode", "guess"));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The title is searched across the whole decor view because it is not inside the list.
        // Checking it together with the item count in one condition means a right title with the
        // wrong number of goods still fails.
        waitUntil("the node", () -> shows(screen.getWindow().getDecorView(), "猜你喜欢") && list.getAdapter().getItemCount() == 2);
    }
}
