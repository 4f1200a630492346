/*
 * Exercises GoodsDetailActivity, a pager of GoodsDetailsFragment pages, against the server's
 * store. One test walks a page's photos, follow, like, comments, chat and cart, then the pager's
 * loading of the goods placed before the first. The other checks the add-to-cart, buy-now and
 * share sheets. open fills the extras the activity reads and waits until a visible page has a
 * view. shownPage and shown look that page up again on each call, because the current page changes
 * as the pager moves. Both tests sign in as user 3 first.
 */
package com.bellaren.www.app.goods.activity;

import static com.bellaren.www.app.AppHarness.idle;
import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.next;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.currency.activity.ImageViewerActivity;
import com.bellaren.www.app.goods.fragment.GoodsDetailsFragment;
import com.bellaren.www.app.shopcart.activity.ShopCartActivity;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {

    /**
     * Kept from setUp so the tests can read the rows that the app's requests changed: likes,
     * follows and cart.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHarness.start();
    }

    /** The legacy pager, started with the extras it reads (nothing in the app opens it). */
    private static GoodsDetailActivity open(String goodsId) {
        Intent intent = new Intent();
        // Each listed extra is given an empty string; only id carries a real value, the goods id.
        for (String extra : new String[]{"unique_id", "from", "pagetime", "tag", "owner_uid", "categoryid", "keyword"}) {
            intent.putExtra(extra, "");
        }
        GoodsDetailActivity pager = launch(GoodsDetailActivity.class, intent.putExtra("id", goodsId));
        waitUntil("the goods pages", () -> shown(pager) != null);
        // the shown page asks for its fresh counts and counts a play; let those answers land before tapping
        AppHarness.settle();
        return pager;
    }

    private static ViewPager pager(GoodsDetailActivity activity) {
        return activity.findViewById(R.id.mViewPager);
    }

    /**
     * A page counts as shown only if it is a GoodsDetailsFragment, has its user-visible hint set
     * and has a view; the pager keeps neighbouring pages created as well, and the visible hint is
     * what tells the current one apart.
     */
    private static Fragment shownPage(GoodsDetailActivity activity) {
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof GoodsDetailsFragment && page.getUserVisibleHint() && page.getView() != null) {
                return page;
            }
        }
        // Null until a page is ready, which the wait in open relies on.
        return null;
    }

    private static View shown(GoodsDetailActivity activity) {
        Fragment page = shownPage(activity);
        return page == null ? null : page.getView();
    }

    // GD-21
    @Test
    public void theLegacyPagerShowsGoodsWithPhotosPagesBothWaysAndItsButtonsWork() {
        AppHarness.signIn("3");
        GoodsDetailActivity activity = open("102");
        View page = shown(activity);
        assertTrue(shows(page, "轻便跑步鞋"));
        RecyclerView photos = page.findViewById(R.id.rv_goods_photo);
        assertEquals(2 + 2, photos.getAdapter().getItemCount());
        photos.scrollToPosition(1);
        idle();
        photos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_detail_photo).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer receives the whole image list plus a position; the entry at that position has
        // to be the second photo, g102-1, so the index and the list agree.
        assertEquals("http://127.0.0.1:8686/img/g102-1.png", viewer.getStringArrayListExtra("images").get(viewer.getIntExtra("position", -1)));

        View follow = page.findViewById(R.id.iv_follow);
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        // Following hides the follow icon once the answer arrives; the stored follows row for user
        // 3 is checked at the end of the test.
        waitUntil("the follow", () -> follow.getVisibility() == View.GONE);
        page.findViewById(R.id.tv_fabulous).performClick();
        // The like is confirmed in the store, where likes_num of video 1 reaches 31.
        waitUntil("the like", () -> server.store.find("goods_videos", "id", "1").get("likes_num").getAsString().equals("31"));

        page.findViewById(R.id.tv_comment).performClick();
        idle();
        boolean commentsShown = false;
        // The comment sheet is a DialogFragment in the shown page's child fragment manager; any
        // one of them showing is enough.
        for (Fragment child : shownPage(activity).getChildFragmentManager().getFragments()) {
            commentsShown |= child instanceof DialogFragment && ((DialogFragment) child).getDialog().isShowing();
        }
        assertTrue(commentsShown);

        page.findViewById(R.id.tv_contact_ta).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        // The chat intent carries the seller as the targetId query parameter of its data URI, user
        // 2 here.
        assertEquals("2", chat.getData().getQueryParameter("targetId"));
        page.findViewById(R.id.fl_shop_cart).performClick();
        next(activity, ShopCartActivity.class);

        // The pager starts with five goods; reaching index 0 asks for the goods that come before
        // the first one.
        assertEquals(5, pager(activity).getAdapter().getCount());
        pager(activity).setCurrentItem(1);
        idle();
        pager(activity).setCurrentItem(0);
        // a swipe back before the answer lands still puts the goods before in front: the shown second page moves up one
        pager(activity).setCurrentItem(1);
        waitUntil("the goods before", () -> pager(activity).getAdapter().getCount() == 6);
        // Five pages become six, and the page that sat at index 1 is now at index 2.
        assertEquals(2, pager(activity).getCurrentItem());
        boolean followed = false;
        for (JsonElement row : server.store.table("follows")) {
            followed |= row.getAsJsonObject().get("uid").getAsString().equals("3");
        }
        assertTrue(followed);
    }

    /**
     * Opens the sheet behind the given button, raises the first spec's count with iv_plus and
     * confirms with tv_now_buy. Both the add-to-cart and buy-now sheets use that confirm id.
     */
    private static android.app.Dialog specSheet(View page, int button) {
        page.findViewById(button).performClick();
        idle();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView specs = sheet.findViewById(R.id.rv_spec_select);
        specs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_plus).performClick();
        idle();
        sheet.findViewById(R.id.tv_now_buy).performClick();
        return sheet;
    }

    @Test
    public void addToCartBuyNowAndShareOfTheLegacyPageOpenTheirSheets() {
        AppHarness.signIn("3");
        GoodsDetailActivity activity = open("102");
        View page = shown(activity);
        specSheet(page, R.id.tv_add_cart);
        // Adding spec 1021 sets the badge to 1 and appends a cart row; the last row of the cart
        // table is the new one.
        waitUntil("the added goods", () -> ((TextView) page.findViewById(R.id.tv_shop_cart_number)).getText().toString().equals("1"));
        assertEquals(activity.getString(R.string.add_success), AppHarness.latestToast());
        assertEquals("1021", server.store.table("cart").get(server.store.table("cart").size() - 1).getAsJsonObject().get("attr_id").getAsString());

        specSheet(page, R.id.tv_buy_now);
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShoppingToOrderActivity.class.getName(), order.getComponent().getClassName());
        // Buy-now passes the chosen specs as JSON mapping the attr id to a count; the 2 comes from
        // a single plus on the first spec.
        assertEquals("{\"1021\":2}", order.getStringExtra("listof"));

        page.findViewById(R.id.iv_share).performClick();
        idle();
        // The share sheet is the latest dialog, and its tv_wechat option being shown confirms that
        // it opened.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_wechat).isShown());
    }
}
