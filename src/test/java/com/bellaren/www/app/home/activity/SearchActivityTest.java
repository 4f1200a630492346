/*
 * Drives the search screen through Robolectric. Each test opens the screen, types a keyword with
 * the shared search helper, and then checks the list, the hint, the toast, the stored history or
 * the activity it started. search is static and package-visible because SearchDistributionAtTest
 * calls it too. Results only arrive after the search action, so list checks are handed to
 * waitUntil as conditions instead of being read straight after the search.
 */
package com.bellaren.www.app.home.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.next;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.goods.activity.GoodsDetailNewActivity;
import com.bellaren.www.app.greendao.AppRepository;
import com.bellaren.www.app.greendao.HeatDegreeVO;
import com.bellaren.www.app.storage.UserSpfManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Runs AppHarness.start before every test; in the fragment tests its return value is the
     * server whose store they read and change.
     */
    @Before
    public void setUp() {
        AppHarness.start();
    }

    /**
     * Sets the text of the et_search field and fires IME_ACTION_SEARCH on it, as the keyboard's
     * search key would. It works on any activity whose layout has a field with that id, such as
     * SearchDistributionAt; without one, findViewById returns null and the setText call fails.
     */
    static void search(Activity screen, String keyword) {
        EditText field = screen.findViewById(R.id.et_search);
        field.setText(keyword);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    // HA-7
    @Test
    public void searchingFromTheHomeTabShowsTheMatchingGoodsRemembersTheTermAndOpensAGoods() {
        // Reaches the search screen the way a user does, through the home tab's tv_search bar, so
        // next must find SearchActivity started from MainActivity.
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.tv_search).performClick();
        SearchActivity screen = next(main, SearchActivity.class);
        // The keyword must bring back "轻便跑步鞋" and leave out "保湿面霜"; checking both makes a search
        // that returned every goods fail.
        search(screen, "鞋");
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitUntil("the results", () -> list.getVisibility() == View.VISIBLE && shows(list, "轻便跑步鞋"));
        assertFalse(shows(list, "保湿面霜"));

        // Clicking ll_item in the first result starts GoodsDetailNewActivity with goods_id 102 and
        // records a heat-degree row. The first row the repository emits must name goods 102 with
        // type "1"; blockingFirst takes the first list from that observable.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_item).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(GoodsDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("goods_id"));
        HeatDegreeVO heat = AppRepository.getInstance().queryAllHeatDegree().blockingFirst().get(0);
        assertEquals("102", heat.getGoods_id());
        assertEquals("1", heat.getType());

        // The first cancel leaves the results and shows the history labels with the new term
        // first; the second cancel finishes the screen, so the two clicks must stay in this order.
        screen.findViewById(R.id.tv_cancel).performClick();
        ViewGroup labels = screen.findViewById(R.id.flowLayout);
        assertEquals("鞋", ((TextView) labels.getChildAt(0)).getText().toString());
        screen.findViewById(R.id.tv_cancel).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anEmptySearchIsRefusedAndNoMatchShowsTheHint() {
        SearchActivity screen = launch(SearchActivity.class);
        // A keyword of spaces only is refused with a toast, so the input is trimmed before the
        // empty check.
        search(screen, "  ");
        assertEquals("请输入搜索内容", AppHarness.latestToast());

        // A keyword with no match shows tv_search_hint and hides the list entirely rather than
        // leaving it empty.
        search(screen, "手机");
        View hint = screen.findViewById(R.id.tv_search_hint);
        waitUntil("the hint", () -> hint.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void theHistoryShowsTenDistinctTermsNewestFirstAndATappedTermMovesFirstUntilCleared() {
        // Twelve stored terms with "a" twice leave eleven distinct ones: a through k. With ten
        // labels and "j" as the tenth, the shown terms are a through j in stored order and "k" is
        // left out.
        List<String> stored = new ArrayList<>(Arrays.asList("a", "b", "a", "c", "d", "e", "f", "g", "h", "i", "j", "k"));
        UserSpfManager.getInstance().setHistoricalSearch(stored);
        SearchActivity screen = launch(SearchActivity.class);
        ViewGroup labels = screen.findViewById(R.id.flowLayout);
        assertEquals(10, labels.getChildCount());
        assertEquals("j", ((TextView) labels.getChildAt(9)).getText().toString());

        // Screens.tap climbs from the label's text to the nearest view with a click listener. The
        // tapped term then moves to the first label and fills the search field.
        Screens.tap(labels, "c");
        assertEquals("c", ((TextView) labels.getChildAt(0)).getText().toString());
        assertEquals("c", ((EditText) screen.findViewById(R.id.et_search)).getText().toString());

        // tv_empty clears both the shown history section and the list kept in UserSpfManager.
        screen.findViewById(R.id.tv_empty).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.ll_historical_search).getVisibility());
        assertTrue(UserSpfManager.getInstance().getHistoricalSearch().isEmpty());
    }
}
