/*
 * Checks the home tab of MainActivity against a StandInServer that setUp starts fresh for each
 * test. Each test begins on a loaded recommend page and reaches the ViewPager's pages through the
 * HomeTabTypeAdapter's fragment list (pages()). From there it drives them by taps, by calling
 * onLoadMore or updateRecyclerView directly, and by editing the server's store tables. Assertions
 * read the intent of the latest started activity, view visibility and shown text. Results that
 * arrive later are awaited with waitUntil, which takes a description and a condition, instead of
 * being asserted at once.
 */
package com.bellaren.www.app.home.fragment;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static com.bellaren.www.app.AppHarness.started;
import static com.bellaren.www.app.AppHarness.startedClass;
import static com.bellaren.www.app.AppHarness.tap;
import static com.bellaren.www.app.AppHarness.tapAround;
import static com.bellaren.www.app.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.home.activity.MainActivity;
import com.bellaren.www.app.home.adapter.HomeTabTypeAdapter;
import com.bellaren.www.app.home.bean.HomeVO;
import com.bellaren.www.app.home.bean.LabelListVO;
import com.bellaren.www.app.message.bean.RongEventVO;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Iterator;
import java.util.List;

import backend.StandInServer;

/** The home tab: its category strip, the recommend page and the category pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class HomeFragmentTest {

    /**
     * Its store tables are what the app loads, so a test can change a table to change the next
     * response.
     */
    private StandInServer server;
    private MainActivity main;
    private View screen;

    @Before
    public void setUp() {
        server = AppHarness.start();
        main = launch(MainActivity.class);
        screen = main.getWindow().getDecorView();
        // Both the first node's title and a goods from the grid must show, so every test starts
        // from a recommend page whose node and grid have both loaded.
        waitUntil("the recommend page", () -> shows(screen, "今日推荐") && shows(screen, "不粘炒锅"));
    }

    // HF-1
    @Test
    public void theStripHasTheDiscoveryTabThenOnePagePerTopCategory() {
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Four pages are the discovery page plus three top categories. Pager indexes follow the
        // strip order: 0 is the recommend page, 1 is 服饰, 2 is 美妆 and 3 is 家居, the same indexes the
        // other tests use.
        assertEquals(4, pager.getAdapter().getCount());
        for (String tab : new String[]{"发现", "服饰", "美妆", "家居"}) {
            assertTrue(tab, shows(main.findViewById(R.id.tab_type), tab));
        }
        assertTrue(pages().get(0).getFragment() instanceof RecommendFragment);
        assertTrue(pages().get(2).getFragment() instanceof FirstTypeFragment);
    }

    // HF-2
    @Test
    public void theTopEntriesOpenSearchCategoriesAndLoginAndTheBadgeFollowsTheUnreadCount() {
        // startedClass reads the most recently started activity, so each assertion must follow its
        // own tap before the next tap replaces it.
        tap(main.findViewById(R.id.tv_search));
        assertEquals("SearchActivity", startedClass(main));
        tap(main.findViewById(R.id.iv_type));
        assertEquals("GoodsClassificationActivity", startedClass(main));
        // As a guest the message entry opens the login screen. The same tap after signIn("1")
        // opens the notices, so the sign-in has to sit between the two taps.
        tap(main.findViewById(R.id.fl_message));
        assertEquals("LoginActivity", startedClass(main));
        AppHarness.signIn("1");
        tap(main.findViewById(R.id.fl_message));
        assertEquals("NoticeActivity", startedClass(main));

        TextView badge = main.findViewById(R.id.tv_un_read_number);
        // The badge is driven straight through onCountChanged. 7 shows "7"; 100 shows the
        // message_number string instead of the digits; 0 hides the badge as GONE.
        main.onCountChanged(7);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("7", badge.getText().toString());
        main.onCountChanged(100);
        assertEquals(main.getString(R.string.message_number), badge.getText().toString());
        main.onCountChanged(0);
        assertEquals(View.GONE, badge.getVisibility());
    }

    // HF-3
    @Test
    public void theRecommendPageShowsNodesAndGoodsAndOpensThem() {
        RecommendFragment recommend = (RecommendFragment) pages().get(0).getFragment();
        View page = recommend.getView();
        assertTrue(shows(page, "今日推荐") && shows(page, "猜你喜欢") && shows(page, "保湿面霜"));
        // The first special image of the node opens the detail of goods 105.
        tap(page.findViewById(R.id.iv_special1));
        assertEquals("105", started(main).getStringExtra("goods_id"));
        // the last node is 2l2c: its goods follow the grid's first page, which loads more, a page of two other goods
        // at a time, until is_end shows the footer
        assertEquals(View.GONE, page.findViewById(R.id.ll_footer).getVisibility());
        assertFalse(shows(page, "保温焖烧杯"));
        // The offline call fails and the online call that follows must ask for the same page.
        // Otherwise that page would be missing from the id string checked below.
        RefreshLayout refresh = page.findViewById(R.id.swipeRefreshLayout);
        // a load more that fails offline asks for the same page again
        AppHarness.offline();
        recommend.onLoadMore(refresh);
        AppHarness.online();
        recommend.onLoadMore(refresh);
        waitUntil("the last page", () -> page.findViewById(R.id.ll_footer).getVisibility() == View.VISIBLE);
        StringBuilder ids = new StringBuilder();
        grid(page).forEach(goods -> ids.append(((LabelListVO.RecommendGoodsListBean) goods).getId()).append(' '));
        // Ids are appended in the order the pages were added to the adapter, each followed by a
        // space. A page that was skipped or loaded twice after the offline failure changes this
        // string.
        assertEquals("101 102 104 103 105 106 ", ids.toString());
        // Once the last page has arrived, load more is switched off on the refresh layout.
        assertFalse(AppHarness.loadMoreOn((View) refresh));

        // The tap lands on the ll_item row that holds the goods name, not on the text view itself.
        tapAround(text(page, "不粘炒锅"), R.id.ll_item);
        Intent detail = started(main);
        assertEquals("104", detail.getStringExtra("goods_id"));

        tap(page.findViewById(R.id.iv_home_more));
        Intent more = started(main);
        // The regex drops everything up to the last dot, leaving the bare class name whether or
        // not the component name carries a package.
        assertEquals("NodeCommoditiesActivity", more.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
        // The more button of the node passes its idCode, "today", to the node's goods list.
        assertEquals("today", more.getStringExtra("idCode"));
    }

    // HF-4
    @Test
    public void aCategoryPageShowsItsSubCategoriesNewArrivalsBrandsAndGoods() {
        // Tapping a strip tab selects the pager page at the same position, here index 1.
        tap(text(main.findViewById(R.id.tab_type), "服饰"));
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        View page = pages().get(1).getFragment().getView();
        // A category page loads its content only after it has been selected, so the test waits
        // before reading it.
        waitUntil("the category page", () -> shows(page, "上衣") && shows(page, "轻便跑步鞋"));
        assertTrue(shows(page, "鞋靴") && shows(page, "新品首发") && shows(page, "品牌馆"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_selected_recommendation).getVisibility());
        // Goods of 家居 must not leak into the 服饰 page, and a category without a banner keeps
        // banner_two GONE.
        assertFalse(shows(page, "不粘炒锅"));
        assertEquals(View.GONE, page.findViewById(R.id.banner_two).getVisibility());

        // 家居 has a banner and three goods: two on the first page, the third loaded after
        FirstTypeFragment home = (FirstTypeFragment) pages().get(3).getFragment();
        tap(text(main.findViewById(R.id.tab_type), "家居"));
        View homeware = home.getView();
        waitUntil("the homeware page", () -> shows(homeware, "保温焖烧杯"));
        assertEquals(View.VISIBLE, homeware.findViewById(R.id.banner_two).getVisibility());
        assertEquals(View.GONE, homeware.findViewById(R.id.ll_footer).getVisibility());
        assertFalse(shows(homeware, "厨房挂钩"));
        // onLoadMore is called directly with the page's refresh layout. The footer shows only once
        // this second, last page has arrived.
        home.onLoadMore(homeware.findViewById(R.id.refreshLayout));
        waitUntil("the second page", () -> shows(homeware, "厨房挂钩"));
        assertEquals(View.VISIBLE, homeware.findViewById(R.id.ll_footer).getVisibility());
    }

    // HF-5
    @Test
    public void aCategoryPageOpensASubCategoryTheNewArrivalsAndABrand() {
        View page = pages().get(1).getFragment().getView();
        waitUntil("the category page", () -> shows(page, "上衣"));
        tapAround(text(page, "鞋靴"), R.id.ll_item_second_type);
        Intent sub = started(main);
        assertEquals(1, sub.getIntExtra("position", -1));
        assertEquals("服饰", sub.getStringExtra("title"));
        assertEquals(2, ((List<?>) sub.getSerializableExtra("typeList")).size());

        tap(page.findViewById(R.id.iv_home_more));
        assertEquals("new_1", started(main).getStringExtra("idCode"));
        tap(page.findViewById(R.id.iv_brand));
        assertEquals("shop_2", started(main).getStringExtra("idCode"));
    }

    @Test
    public void aCategoryWhoseGoodsAreGoneKeepsItsHeaderButNoOldGoods() {
        View page = pages().get(2).getFragment().getView();
        waitUntil("the category page", () -> shows(page, "保湿面霜"));
        // The removal goes through Iterator.remove, because removing from the JsonArray inside a
        // for-each loop would throw ConcurrentModificationException.
        for (Iterator<JsonElement> it = server.store.table("goods").iterator(); it.hasNext(); ) {
            if (it.next().getAsJsonObject().get("id").getAsString().equals("103")) {
                it.remove();
            }
        }
        RongEventVO reload = new RongEventVO();
        reload.setType(101);
        EventBus.getDefault().post(reload);
        waitUntil("the emptied category", () -> !shows(page, "保湿面霜"));
        assertTrue(shows(page, "护肤"));
        assertEquals(View.GONE, page.findViewById(R.id.tv_no_goods).getVisibility());
    }

    @Test
    public void offlineTheCategoryPageShowsTheErrorLayoutWhoseRetryReloads() {
        FirstTypeFragment category = (FirstTypeFragment) pages().get(2).getFragment();
        waitUntil("the category page", () -> shows(category.getView(), "护肤"));
        AppHarness.offline();
        category.updateRecyclerView();
        waitUntil("the error layout", () -> category.getView().findViewById(R.id.state_layout_error).getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.network_error_info), AppHarness.latestToast());
        AppHarness.online();
        tap(category.getView().findViewById(R.id.tv_refresh));
        waitUntil("the reloaded page", () -> category.getView().findViewById(R.id.state_layout_error).getVisibility() == View.GONE);
    }

    /** The goods of the page's grid. */
    private static List<?> grid(View page) {
        // Reads the adapter's data list, which holds every goods loaded so far, not only the rows
        // on screen.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter()).getData();
    }

    private List<com.bellaren.www.app.home.bean.HomeTypeFragmentVO> pages() {
        // One HomeTypeFragmentVO per pager page, in pager order; getFragment gives that page's
        // fragment.
        return ((HomeTabTypeAdapter) ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter()).getFragmentList();
    }
}
