package com.bellaren.www.app.shopcart.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.next;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static com.bellaren.www.app.shopcart.activity.ShopCartActivityTest.latestToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.login.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.StandInServer;

/** The promotion page (from the cart's promotion row, extra slspId) of the stand-in's promotion 7. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SalesPromotionActivityTest {

    /**
     * page and screen are set by open, and row reads them, so open must run before any lookup.
     */
    private StandInServer server;
    private SalesPromotionActivity page;
    private View screen;

    @Before
    public void setUp() {
        // No one is signed in here; each test that needs a user signs in before open, and the
        // guest test does not sign in.
        server = AppHarness.start();
    }

    private void open() {
        page = launch(SalesPromotionActivity.class, new Intent().putExtra("slspId", "7"));
        screen = page.getWindow().getDecorView();
        // open returns only once the first goods name shows, so the promotion's goods list has
        // loaded.
        waitUntil("the promotion's goods", () -> shows(screen, "不粘炒锅"));
    }

    // SC-11
    @Test
    public void thePromotionPageShowsItsTermsGoodsAndTheMoneyOfTheCartInIt() {
        AppHarness.signIn("1");
        open();
        assertTrue(shows(screen, "冬季满200减20"));
        assertTrue(shows(screen, "场次类型：满减\n指定商品满200元立减20元\n活动时间：2026-12-01 00:00 至 2026-12-31 23:59"));
        assertTrue(shows(screen, "不粘炒锅\n¥129.00") && shows(screen, "轻便跑步鞋\n返现10元\n10.00\n¥199.00"));
        // The count 3 is user 1's cart: one pair of shoes plus two pans.
        waitUntil("the money of the cart", () -> shows(screen, "去购物车(3)"));
        // Nothing in the cart is chosen, so the total is ￥0.00 and the full 200.00 is still
        // missing for the reduction.
        assertTrue(shows(screen, "￥0.00\n再买200.00元可减20元"));

        RecyclerView list = page.findViewById(R.id.recyclerView);
        // onLoadMore is called directly with the refresh layout, as a pull-up would trigger it.
        page.onLoadMore(page.findViewById(R.id.refreshLayout));
        long asked = System.currentTimeMillis();
        // No text marks the end of this load, so the test waits a fixed second before counting.
        waitUntil("the answer of the second page", () -> System.currentTimeMillis() - asked > 1000);
        // After the second page, the adapter holds 2 goods in total.
        assertEquals(2, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }

    // SC-12
    @Test
    public void aGoodsOfThePromotionGoesIntoTheCartWithItsSpec() {
        AppHarness.signIn("1");
        open();
        waitUntil("the money of the cart", () -> shows(screen, "去购物车(3)"));
        Dialog specs = openSpecs("轻便跑步鞋");
        specs.findViewById(R.id.btn_confirm).performClick();
        // Confirming before a size is picked is refused with this toast, and the dialog stays open
        // for the next step.
        assertEquals("请选择完整的商品规格", latestToast());
        label(specs, "42码").performClick();
        specs.findViewById(R.id.btn_confirm).performClick();
        // 4 = the cart's 3 plus the one pair just added.
        waitUntil("the cart with the second pair", () -> shows(screen, "去购物车(4)"));
        assertEquals("添加成功", latestToast());
        assertFalse(specs.isShowing());
        // After the add, the cart money and the reached reduction are shown together.
        assertTrue(shows(screen, "￥189.00\n已满200元，已减20元"));
        // The new spec 1022 gets its own cart row with quantity 1, and cart_slsp links it to
        // promotion "7".
        assertEquals("1", server.store.find("cart", "attr_id", "1022").get("num").getAsString());
        assertEquals("7", server.store.find("cart_slsp", "attr_id", "1022").get("slspid").getAsString());
    }

    @Test
    public void aGuestIsSentToLoginInsteadOfTheSpecsOrTheCart() {
        open();
        // As a guest, both the add button and "go to cart" must lead to LoginActivity instead of
        // the spec dialog or the cart.
        row("不粘炒锅").findViewById(R.id.iv_add_cart).performClick();
        next(page, LoginActivity.class);
        page.findViewById(R.id.tv_to_cart).performClick();
        next(page, LoginActivity.class);
    }

    // SC-13
    @Test
    public void goToCartOpensTheCart() {
        AppHarness.signIn("1");
        open();
        page.findViewById(R.id.tv_to_cart).performClick();
        ShopCartActivity cart = next(page, ShopCartActivity.class);
        // The cart has loaded once it shows the pan from user 1's data.
        waitUntil("the cart", () -> shows(cart.getWindow().getDecorView(), "不粘炒锅"));
    }

    private Dialog openSpecs(String goods) {
        row(goods).findViewById(R.id.iv_add_cart).performClick();
        // idle lets the click's work finish, so that the spec dialog exists before getLatestDialog
        // is read.
        AppHarness.idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Searches only the list's current child views; rows without an add-cart button are skipped
     * even when they show the text. The tall qualifier on this class gives the list room to lay
     * out more rows.
     */
    private View row(String text) {
        RecyclerView list = page.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text) && list.getChildAt(i).findViewById(R.id.iv_add_cart) != null) {
                return list.getChildAt(i);
            }
        }
        // Fails the test when no laid-out goods row shows the text.
        throw new AssertionError("no goods shows " + text);
    }

    /**
     * Returns the first spec tag in the dialog's flow layout that shows the value, and fails the
     * test if there is none.
     */
    private static View label(Dialog specs, String value) {
        ViewGroup flow = specs.findViewById(R.id.flowLayout);
        for (int i = 0; i < flow.getChildCount(); i++) {
            if (shows(flow.getChildAt(i), value)) {
                return flow.getChildAt(i);
            }
        }
        throw new AssertionError("no spec " + value);
    }
}
