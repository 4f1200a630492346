/*
 * Checks searching inside one zone screen, where the intent's type (0 or 1) picks the zone and its
 * title names it. It reuses SearchActivityTest.search because this screen's field also has the
 * et_search id. The tests check the no-match hint, the matching list, the goods started from a
 * match, the heat-degree record and the blank-keyword toast.
 */
package com.bellaren.www.app.home.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static com.bellaren.www.app.home.activity.SearchActivityTest.search;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.greendao.AppRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchDistributionAtTest {

    @Before
    public void setUp() {
        AppHarness.start();
    }

    // HA-13
    @Test
    public void searchingAZoneFindsOnlyItsGoodsAndOpensOne() {
        // With type 0 the search stays inside this zone, so a keyword for goods of the other zone
        // shows mTvSearchHint instead of results.
        SearchDistributionAt screen = launch(SearchDistributionAt.class, new Intent().putExtra("title", "会员专区").putExtra("type", 0));
        search(screen, "面霜"); // the face cream is privilege goods
        View hint = screen.findViewById(R.id.mTvSearchHint);
        waitUntil("no match", () -> hint.getVisibility() == View.VISIBLE);

        search(screen, "T恤");
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitUntil("the match", () -> list.getVisibility() == View.VISIBLE && shows(list, "纯棉短袖T恤"));
        // Opening the match passes goods_id 101 to the next activity and stores goods 101 as the
        // first heat-degree row.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_item).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals("101", detail.getStringExtra("goods_id"));
        assertEquals("101", AppRepository.getInstance().queryAllHeatDegree().blockingFirst().get(0).getGoods_id());
    }

    @Test
    public void aBlankSearchIsRefused() {
        // A blank keyword is refused with the same toast text as on the main search screen, here
        // in the type 1 zone.
        SearchDistributionAt screen = launch(SearchDistributionAt.class, new Intent().putExtra("title", "特权专区").putExtra("type", 1));
        search(screen, "   ");
        assertEquals("请输入搜索内容", AppHarness.latestToast());
    }
}
