/*
 * Checks the zone screen's category pages while signed in as user "1". The server from
 * AppHarness.start is kept so a test can change a goods row and refresh. page returns the view of
 * the index-th DistrubutionFt among the activity's fragments, or null before it exists. That is
 * why each condition checks it for null before reading it.
 */
package com.bellaren.www.app.home.fragment;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static com.bellaren.www.app.AppHarness.started;
import static com.bellaren.www.app.AppHarness.tap;
import static com.bellaren.www.app.AppHarness.tapAround;
import static com.bellaren.www.app.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.home.activity.DistributionAreaActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.StandInServer;

/** The goods of the members' and the privilege zones, by category and sub-category. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class DistrubutionFtTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHarness.start();
        AppHarness.signIn("1");
    }

    // HF-23
    @Test
    public void aZoneListsItsGoodsByCategoryAndAChipFiltersThem() {
        // With type 0, this zone's goods appear on the first page with their sub-category chips,
        // and a category belonging to the other zone is absent from the whole window.
        DistributionAreaActivity zone = launch(DistributionAreaActivity.class, new Intent().putExtra("title", "会员专区").putExtra("type", 0));
        View screen = zone.getWindow().getDecorView();
        waitUntil("the zone's goods", () -> shows(screen, "家居") && page(zone, 0) != null && shows(page(zone, 0), "纯棉短袖T恤"));
        View page = page(zone, 0);
        assertTrue(shows(page, "轻便跑步鞋") && shows(page, "上衣") && shows(page, "鞋靴"));
        assertFalse(shows(screen, "美妆"));

        // Tapping a chip filters the page to that sub-category; tapping the same chip again
        // removes the filter and brings the whole category back.
        tap(text(page, "鞋靴"));
        waitUntil("the filtered goods", () -> !shows(page, "纯棉短袖T恤") && shows(page, "轻便跑步鞋"));
        tap(text(page, "鞋靴"));
        waitUntil("the whole category", () -> shows(page, "纯棉短袖T恤"));

        // tapAround clicks the ll_item row around the goods name, and the started intent must
        // carry that goods' id.
        tapAround(text(page, "轻便跑步鞋"), R.id.ll_item);
        assertEquals("102", started(zone).getStringExtra("goods_id"));
    }

    @Test
    public void aZoneWithNothingLeftOnSaleShowsItsEmptyText() {
        DistributionAreaActivity zone = launch(DistributionAreaActivity.class, new Intent().putExtra("title", "特权专区").putExtra("type", 1));
        waitUntil("the privilege goods", () -> page(zone, 0) != null && shows(page(zone, 0), "保湿面霜"));
        // Setting status "209" on goods 103 in the server's store removes it from the zone.
        // autoRefresh makes the page load again, after which it shows the no_shop text.
        server.store.find("goods", "id", "103").addProperty("status", "209");
        ((SmartRefreshLayout) page(zone, 0).findViewById(R.id.refreshLayout)).autoRefresh();
        waitUntil("the empty zone", () -> !shows(page(zone, 0), "保湿面霜"));
        assertTrue(shows(page(zone, 0), zone.getString(R.string.no_shop)));
    }

    /**
     * Counts only DistrubutionFt fragments, so other fragments in the manager don't shift the
     * index; at is incremented only when the type matches. Returns null while fewer than index + 1
     * pages exist.
     */
    private static View page(DistributionAreaActivity zone, int index) {
        int at = 0;
        for (Fragment fragment : zone.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DistrubutionFt && at++ == index) {
                return fragment.getView();
            }
        }
        return null;
    }
}
