/*
 * Checks the cart tab, which the rb_message button opens in MainActivity, with user 1 signed in.
 * openCart launches, taps that button, keeps the ShoppingCartNewFragment view found by its
 * class-name tag and waits for the shop and a goods. Tests read rows by shown text, the shop-state
 * button (settlement or delete label), the total and the badge. They check the server's cart and
 * cart_slsp tables and the UserSpfManager selection map, keyed by attr id. Some tests first seed
 * the cart with ShopCartActivityTest helpers, so the first fetch already holds those rows.
 */
package com.bellaren.www.app.home.fragment;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static com.bellaren.www.app.AppHarness.started;
import static com.bellaren.www.app.AppHarness.tap;
import static com.bellaren.www.app.AppHarness.text;
import static com.bellaren.www.app.AppHarness.latestToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.shopcart.activity.ShopCartActivityTest;
import com.bellaren.www.app.home.activity.MainActivity;
import com.bellaren.www.app.shopcart.activity.ShopCartActivity;
import com.bellaren.www.app.storage.UserSpfManager;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.StandInServer;

/** The cart tab: the list, ticking, quantities, deleting, promotions and settling. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class ShoppingCartNewFragmentTest {

    private StandInServer server;
    private MainActivity main;
    private View cart;

    @Before
    public void setUp() {
        server = AppHarness.start();
        AppHarness.signIn("1");
    }

    private void openCart() {
        main = launch(MainActivity.class);
        tap(main.findViewById(R.id.rb_message));
        cart = main.getSupportFragmentManager().findFragmentByTag(ShoppingCartNewFragment.class.getName()).getView();
        waitUntil("the cart", () -> shows(cart, "好物小店") && shows(cart, "不粘炒锅"));
    }

    // HF-12
    @Test
    public void theCartListsTheShopsPromotionAndGoodsAndTheBadgeCountsThem() {
        // Adds goods 105, attr 1051, before opening, so the first cart load includes it.
        ShopCartActivityTest.inCart(server, "105", "1051");
        openCart();
        assertTrue(shows(cart, "轻便跑步鞋") && shows(cart, "再买200.00元可减20元"));
        // the flash-sale goods counts down to the end of its sale
        waitUntil("the flash-sale countdown", () -> ((TextView) row("500ml").findViewById(R.id.tv_kill_countdown)).getText().toString().startsWith("距秒杀结束还剩"));
        // The cart badge on the main screen shows 4.
        assertEquals("4", ((TextView) main.findViewById(R.id.tv_shopping_cart_number)).getText().toString());
        // With nothing ticked the button shows the plain settlement text, without a count.
        assertEquals(main.getString(R.string.settlement), shopState().getText().toString());
    }

    @Test
    public void anEmptyCartOffersToGoShoppingOnTheHomeTab() {
        // User 3 has an empty cart; going shopping stores tab_page 0, the home tab.
        AppHarness.signIn("3");
        main = launch(MainActivity.class);
        tap(main.findViewById(R.id.rb_message));
        View empty = main.findViewById(R.id.tv_go_shopping);
        waitUntil("the empty cart", () -> empty.isShown());
        tap(empty);
        assertEquals(0, UserSpfManager.getInstance().getInteger("tab_page", -1));
    }

    @Test
    public void theCartOpenedFromTheGoodsHasABackButtonAndGoesShoppingOnTheHomeTab() {
        AppHarness.signIn("3");
        main = launch(MainActivity.class);
        tap(main.findViewById(R.id.rb_mine));
        // Opened as its own screen, the cart shows a back button and finishes itself after going
        // shopping.
        ShopCartActivity screen = launch(ShopCartActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_back_btn).getVisibility());
        View empty = screen.findViewById(R.id.tv_go_shopping);
        waitUntil("the empty cart", () -> empty.isShown());
        tap(empty);
        assertEquals(0, UserSpfManager.getInstance().getInteger("tab_page", -1));
        assertTrue(screen.isFinishing());
    }

    // HF-13
    @Test
    public void tickingGoodsOrTheShopCountsThemAndReloadsTheTotals() {
        openCart();
        tap(row("轻便跑步鞋").findViewById(R.id.ll_select));
        // settlement2 is formatted with the ticked quantity: one pair of shoes gives "1" and a
        // total of ¥199.00.
        assertEquals(String.format(main.getString(R.string.settlement2), "1"), shopState().getText().toString());
        waitUntil("the ticked total", () -> total().equals("¥199.00"));
        // The selection map stores the ticked attr 1021 as the string "true".
        assertEquals("true", UserSpfManager.getInstance().getShopSelectMap().get("1021"));

        tap(row("好物小店").findViewById(R.id.ll_select));
        // Ticking the shop ticks its goods, and the count adds up quantities: 1 shoe plus 2 pans
        // gives 3.
        assertEquals(String.format(main.getString(R.string.settlement2), "3"), shopState().getText().toString());
        // 199 + 2 x 129, less 20 off for reaching 200 in the promotion, which also gives its gift
        waitUntil("the shop's total and the gift", () -> total().equals("¥437.00") && shows(cart, "厨房挂钩"));
        View gift = row("厨房挂钩");
        assertTrue(shows(gift, "×1"));
        // The gift can be neither ticked nor changed in quantity, and tapping it leaves the count
        // at 3.
        assertEquals(View.INVISIBLE, gift.findViewById(R.id.iv_select).getVisibility());
        assertEquals(View.GONE, gift.findViewById(R.id.ll_add_sub).getVisibility());
        tap(gift.findViewById(R.id.ll_select));
        assertEquals(String.format(main.getString(R.string.settlement2), "3"), shopState().getText().toString());
    }

    // HF-14
    @Test
    public void plusAndMinusChangeTheQuantityWithinOneAndTheStock() {
        openCart();
        // At quantity 1, minus is refused with the less_stock toast. Plus raises it to 2 both on
        // screen and in the cart table, and minus lowers it again.
        tap(row("轻便跑步鞋").findViewById(R.id.iv_reduce));
        assertEquals(main.getString(R.string.less_stock), latestToast());
        tap(row("轻便跑步鞋").findViewById(R.id.iv_plus));
        waitUntil("the new quantity", () -> quantity("轻便跑步鞋").equals("2"));
        assertEquals(2, cartRow("1021").get("num").getAsInt());
        tap(row("轻便跑步鞋").findViewById(R.id.iv_reduce));
        waitUntil("the lower quantity", () -> quantity("轻便跑步鞋").equals("1"));
        assertEquals(1, cartRow("1021").get("num").getAsInt());
    }

    @Test
    public void plusAtTheStockIsRefusedHereAndARefusedPlusStillLetsTheNextTapThrough() {
        // Sets the pan's first attr stock to 2, the quantity already in the cart, so plus is
        // refused with lack_stock.
        server.store.find("goods", "id", "104").getAsJsonArray("attrs").get(0).getAsJsonObject().addProperty("stock", "2");
        openCart();
        tap(row("不粘炒锅").findViewById(R.id.iv_plus));
        assertEquals(main.getString(R.string.lack_stock), latestToast());
        // With row 1021 gone from the server, the shoe's plus is refused by the server. The pan's
        // minus after it must still go through, to 1.
        server.store.table("cart").remove(cartRow("1021"));
        tap(row("轻便跑步鞋").findViewById(R.id.iv_plus));
        waitUntil("the refusal", () -> "购物车中没有该商品".equals(latestToast()));
        tap(row("不粘炒锅").findViewById(R.id.iv_reduce));
        waitUntil("the next change", () -> quantity("不粘炒锅").equals("1"));
    }

    // HF-15
    @Test
    public void editModeDeletesTheTickedGoods() {
        openCart();
        // tv_right_text switches the cart to edit mode and shows complete. Deleting with nothing
        // ticked only toasts shop_cart_hint2.
        tap(main.findViewById(R.id.tv_right_text));
        assertEquals(main.getString(R.string.complete), ((TextView) main.findViewById(R.id.tv_right_text)).getText().toString());
        tap(shopState());
        assertEquals(main.getString(R.string.shop_cart_hint2), latestToast());

        tap(row("不粘炒锅").findViewById(R.id.ll_select));
        tap(shopState());
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The pan row holds 2 units, so the delete hint is formatted with "2".
        assertEquals(String.format(main.getString(R.string.delete_selected_hint), "2"), ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        tap(confirm.findViewById(R.id.tv_right));
        waitUntil("the deleted goods", () -> !shows(cart, "不粘炒锅"));
        assertEquals(main.getString(R.string.delete_success), latestToast());
        // The deleted attr 1041 is also dropped from the selection map.
        assertNull(UserSpfManager.getInstance().getShopSelectMap().get("1041"));
    }

    // HF-16
    @Test
    public void theInvalidGoodsAreClearedTogether() {
        // Seeds a sold-out goods, which the cart lists among the invalid goods.
        ShopCartActivityTest.soldOutInCart(server);
        openCart();
        waitUntil("the invalid goods", () -> shows(cart, "纯棉短袖T恤"));
        tap(cart.findViewById(R.id.tv_close_shop));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认清空失效商品吗?", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        tap(confirm.findViewById(R.id.tv_right));
        waitUntil("the cleared invalid goods", () -> !shows(cart, "纯棉短袖T恤"));
        // tv_close_shop, once confirmed, removes the invalid row 1012 from the cart table.
        assertNull(cartRow("1012"));
    }

    // HF-17
    @Test
    public void aGoodsSwapsToAnotherPromotion() {
        openCart();
        tap(row("不粘炒锅").findViewById(R.id.iv_promotion_replacement));
        Dialog pick = ShadowDialog.getLatestDialog();
        tap(text(pick.getWindow().getDecorView(), "厨具满300减40"));
        tap(pick.findViewById(R.id.tv_complete));
        // Moving the pan to the other promotion leaves two promotion groups, each with its own
        // hint. The pan's cart_slsp row now holds promotion 8.
        waitUntil("the new promotion group", () -> shows(cart, "再买300.00元可减40元") && shows(cart, "再买200.00元可减20元"));
        assertEquals("8", server.store.find("cart_slsp", "attr_id", "1041").get("slspid").getAsString());
    }

    // HF-18
    @Test
    public void theDiscountLineOpensTheBreakdown() {
        openCart();
        tap(row("好物小店").findViewById(R.id.ll_select));
        View discount = main.findViewById(R.id.ll_discount);
        waitUntil("the discount line", () -> discount.getVisibility() == View.VISIBLE);
        tap(discount);
        Dialog details = ShadowDialog.getLatestDialog();
        // 199 + 2 × 129 = 457.00 before the discount; less 20 gives the 437.00 total.
        assertEquals(String.format(main.getString(R.string.price), "457.00"), ((TextView) details.findViewById(R.id.tv_total_commodity)).getText().toString());
        assertEquals(String.format(main.getString(R.string.price), "437.00"), ((TextView) details.findViewById(R.id.tv_total)).getText().toString());
    }

    // HF-19
    @Test
    public void settlingTakesTheTickedGoodsToTheOrder() {
        openCart();
        tap(shopState());
        assertEquals(main.getString(R.string.shop_cart_hint2), latestToast());
        tap(row("不粘炒锅").findViewById(R.id.ll_select));
        tap(shopState());
        Intent order = started(main);
        assertEquals("ShoppingToOrderActivity", order.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
        // listof maps each ticked attr id to its quantity: attr 1041 with 2 pans.
        assertEquals("{\"1041\":\"2\"}", order.getStringExtra("listof"));
        assertEquals("shoppingCart", order.getStringExtra("sourceType"));
    }

    private TextView shopState() {
        return main.findViewById(R.id.tv_shop_state);
    }

    private String total() {
        return ((TextView) main.findViewById(R.id.tv_total_amount)).getText().toString();
    }

    private String quantity(String goods) {
        // The quantity label of the row that shows the goods name.
        return ((TextView) row(goods).findViewById(R.id.tv_commodity_number)).getText().toString();
    }

    /** The cart row (a child of the list) that shows this text. */
    private View row(String shown) {
        return AppHarness.itemShowing(cart.findViewById(R.id.recyclerView), shown);
    }

    private JsonObject cartRow(String attrId) {
        // Returns null when the cart table has no row for that attr id, which the invalid-goods
        // test relies on.
        return server.store.find("cart", "attr_id", attrId);
    }
}
