/*
 * Opens the sub-category screen with a tapped position, a group title and a list of sibling
 * sub-categories. It checks that the pager starts at that position and that tapping another tab
 * moves the pager. The list is built with Gson and a TypeToken, so the extra is an ArrayList of
 * CategoriesBean, the type the screen receives in its intent.
 */
package com.bellaren.www.app.home.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.home.bean.HomeVO;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FirstTypeActivityTest {

    @Before
    public void setUp() {
        AppHarness.start();
    }

    // HA-9
    @Test
    public void theSiblingSubCategoriesArePagesOpenedAtTheTappedOne() {
        // As the category tab's sub-category row sends it: the tapped position, the group's name and the row.
        ArrayList<HomeVO.CategoriesBean> row = new Gson().fromJson("[{\"id\":\"11\",\"name\":\"上衣\"},{\"id\":\"12\",\"name\":\"鞋靴\"}]",
                new TypeToken<ArrayList<HomeVO.CategoriesBean>>() { }.getType());
        // The list is cast to Serializable so putExtra takes that overload; position 1 selects the
        // second entry, 鞋靴, which is why the first page checked below is index 1.
        FirstTypeActivity screen = launch(FirstTypeActivity.class, new Intent()
                .putExtra("position", 1).putExtra("title", "服饰").putExtra("typeList", (Serializable) row));
        ViewPager pages = screen.findViewById(R.id.viewPager);
        // The group title 服饰 must appear somewhere in the window, not only inside a page.
        assertTrue(shows(screen.getWindow().getDecorView(), "服饰"));
        assertEquals(1, pages.getCurrentItem());
        waitUntil("the page's goods", () -> shows(page(pages, 1), "轻便跑步鞋"));

        // Tapping the 上衣 tab must move the pager back to index 0, so the tab strip drives the
        // pager and not only the other way round.
        Screens.tap(screen.findViewById(R.id.tab_first_type), "上衣");
        assertEquals(0, pages.getCurrentItem());
        waitUntil("the first page's goods", () -> shows(page(pages, 0), "纯棉短袖T恤"));
    }

    /**
     * Reaches one page's view through the adapter's instantiateItem, cast to Fragment, so an
     * assertion looks inside that page alone rather than the whole pager, where neighbouring pages
     * may also be laid out.
     */
    private static android.view.View page(ViewPager pages, int position) {
        return ((Fragment) pages.getAdapter().instantiateItem(pages, position)).getView();
    }
}
