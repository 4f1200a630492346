/*
 * Checks the two tab-only screens while signed in as user "2". Each test launches its screen with
 * an extra naming the page to open. It then compares the tab labels, joined by AppHarness.texts
 * with a newline after each, and checks the pager's page count and current item.
 */
package com.bellaren.www.app.home.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The screens that are only tabs over pages of other areas: my published goods and my buyer shows. */
@RunWith(RobolectricTestRunner.class)
public class TabScreensTest {

    @Before
    public void setUp() {
        AppHarness.start();
        AppHarness.signIn("2");
    }

    // HA-32
    @Test
    public void myPublishedGoodsHaveFourTabsAndOpenOnTheOneAsked() {
        // type 1 must open the second of the four pages, so getCurrentItem is 1; the labels must
        // list all four tabs in order.
        HadPublishedActivity published = launch(HadPublishedActivity.class, new Intent().putExtra("type", 1));
        assertEquals("已上架\n审核\n已下架\n草稿\n", AppHarness.texts(published.findViewById(R.id.tab_publish)));
        ViewPager pages = published.findViewById(R.id.vp_publish);
        assertEquals(4, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
    }

    // HA-34
    @Test
    public void myBuyerShowsHaveTwoTabsAndOpenOnTheOneAsked() {
        // Here the page comes from the page_select extra, and the pager's id is rv_list even
        // though it is a ViewPager.
        MyBuyerShowActivity shows = launch(MyBuyerShowActivity.class, new Intent().putExtra("page_select", 1));
        assertEquals("已发表\n审核\n", AppHarness.texts(shows.findViewById(R.id.tab_type)));
        ViewPager pages = shows.findViewById(R.id.rv_list);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
    }
}
