/*
 * Drives the goods classification screen. Tapping a sub-category tab swaps the goods list, and
 * pulling the refresh layout steps to the next or previous sub-category, crossing into the
 * neighbouring category group. The first and last sub-categories refuse to be left and show a
 * toast instead. Opening a goods row starts the detail screen and records a heat entry in the
 * local repository.
 */
package com.bellaren.www.app.home.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.next;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.greendao.AppRepository;
import com.bellaren.www.app.greendao.HeatDegreeVO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoodsClassificationActivityTest {

    @Before
    public void setUp() {
        AppHarness.start();
    }

    /** Waits until the goods list shows exactly the given goods of the seed. */
    private static void showsOnly(GoodsClassificationActivity screen, String... names) {
        RecyclerView goods = screen.findViewById(R.id.rv_goods);
        waitUntil(String.join(",", names), () -> {
            for (String name : names) {
                if (!shows(goods, name)) {
                    return false;
                }
            }
            // Every name showing is not enough: the count check also rules out extra rows, so
            // three expected names with four rows in the adapter keeps the wait going.
            return goods.getAdapter().getItemCount() == names.length;
        });
    }

    // HA-8
    @Test
    public void theBrowserShowsTheChosenSubCategoryAndPullsStepToTheNextOrPreviousOne() {
        MainActivity main = launch(MainActivity.class);
        // The classification screen is reached through the main screen's type icon, so that entry
        // point is covered too.
        main.findViewById(R.id.iv_type).performClick();
        GoodsClassificationActivity screen = next(main, GoodsClassificationActivity.class);
        showsOnly(screen, "纯棉短袖T恤");

        Screens.tap(screen.findViewById(R.id.tab_type), "鞋靴");
        showsOnly(screen, "轻便跑步鞋");

        View pulled = screen.findViewById(R.id.refreshLayout);
        Screens.pull(pulled, -300); // past the last page: the next group, 美妆 with its 护肤
        showsOnly(screen, "保湿面霜");
        Screens.pull(pulled, 300); // back to the last sub-category of 服饰
        showsOnly(screen, "轻便跑步鞋");

        RecyclerView goods = screen.findViewById(R.id.rv_goods);
        // Row 0 is 轻便跑步鞋 at this point, so its detail intent must carry goods id 102.
        goods.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_item).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals("102", detail.getStringExtra("goods_id"));
        // The click must also store a heat record locally, and the first stored one has type 2.
        HeatDegreeVO heat = AppRepository.getInstance().queryAllHeatDegree().blockingFirst().get(0);
        assertEquals("2", heat.getType());
    }

    @Test
    public void theFirstAndTheLastCategoryCannotBeLeft() {
        GoodsClassificationActivity screen = launch(GoodsClassificationActivity.class);
        showsOnly(screen, "纯棉短袖T恤");
        View pulled = screen.findViewById(R.id.refreshLayout);
        // On the first sub-category of the first group there is no previous one, so the pull only
        // raises the toast 已到顶部,无法切换.
        Screens.pull(pulled, 300);
        assertEquals("已到顶部,无法切换", AppHarness.latestToast());

        // el_goods_category is a second selector besides tab_type; choosing 家居 jumps to the last
        // group, whose list holds three goods.
        Screens.tap(screen.findViewById(R.id.el_goods_category), "家居");
        showsOnly(screen, "不粘炒锅", "保温焖烧杯", "厨房挂钩");
        Screens.pull(pulled, -300);
        assertEquals("已到底部,无法切换", AppHarness.latestToast());
        // The refused pull must leave the 家居 list in place rather than wrap around to the first
        // group's 纯棉短袖T恤.
        assertFalse(shows(screen.findViewById(R.id.rv_goods), "纯棉短袖T恤"));
    }
}
