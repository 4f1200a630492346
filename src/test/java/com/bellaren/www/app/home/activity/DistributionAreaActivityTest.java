/*
 * Checks that the zone screen, opened with title and type extras, builds one tab for each goods
 * category the server returns for that type. It also checks that its search button passes the same
 * type and title on to the search screen. The tabs and the first page load asynchronously, so
 * waitUntil polls until they are on screen before anything is asserted.
 */
package com.bellaren.www.app.home.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.next;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DistributionAreaActivityTest {

    @Before
    public void setUp() {
        AppHarness.start();
    }

    // HA-12
    @Test
    public void theMembersZoneHasATabPerCategoryOfItsGoodsAndSearchesWithin() {
        DistributionAreaActivity screen = launch(DistributionAreaActivity.class, new Intent().putExtra("title", "会员专区").putExtra("type", 0));
        View tabs = screen.findViewById(R.id.tab_type);
        ViewPager pages = screen.findViewById(R.id.tab_pager);
        waitUntil("the tabs and the first page", () -> shows(tabs, "服饰") && shows(tabs, "家居") && shows(pages, "纯棉短袖T恤"));
        // The pager holds one page per tab, so a count of 2 pins that only the two categories
        // found above were built.
        assertEquals(2, pages.getAdapter().getCount());
        assertFalse(shows(tabs, "美妆")); // the face cream is privilege goods

        // The search screen must start from this click; next returns the activity the click
        // started.
        screen.findViewById(R.id.tv_search).performClick();
        SearchDistributionAt search = next(screen, SearchDistributionAt.class);
        // -1 is the default getIntExtra returns when the extra is absent, so a search screen
        // started without the type fails here instead of passing as 0.
        assertEquals(0, search.getIntent().getIntExtra("type", -1));
        assertEquals("会员专区", search.getIntent().getStringExtra("title"));
    }
}
