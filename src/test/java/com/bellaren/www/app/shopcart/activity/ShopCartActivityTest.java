/*
 * Tests the cart screen end to end against user 1's cart as the server holds it. openCart launches
 * ShopCartActivity, keeps its root view and list in fields, and waits for the cart to load; row
 * then looks up a laid-out row by a text it shows. Taps on checkboxes, steppers and dialogs are
 * followed either by waits on screen text or by reads of the server's cart table through cartRow
 * and quantity. The seeding helpers inCart, soldOutInCart and stock change the server's tables
 * before the screen loads. soldOutInCart, inCart and latestToast are public static so that other
 * test classes can reuse them.
 */
package com.bellaren.www.app.shopcart.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.goods.activity.GoodsDetailNewActivity;
import com.bellaren.www.app.goods.activity.ShoppingToOrderActivity;
import com.bellaren.www.app.home.activity.MainActivity;
import com.bellaren.www.app.storage.UserSpfManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;

/** The cart screen (ShopCartActivity with the cart fragment) against the stand-in's cart of user 1: 102/1021 x1 and 104/1041 x2. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ShopCartActivityTest {

    /**
     * Read directly by the tests and changed before screens load by inCart and stock.
     */
    private StandInServer server;
    private View screen;
    /**
     * screen and list are set by openCart, so row works only after openCart has run.
     */
    private RecyclerView list;

    @Before
    public void setUp() {
        server = AppHarness.start();
        AppHarness.signIn("1");
    }

    private ShopCartActivity openCart() {
        ShopCartActivity cart = launch(ShopCartActivity.class);
        screen = cart.getWindow().getDecorView();
        list = cart.findViewById(R.id.recyclerView);
        waitUntil("the cart", () -> shows(screen, "不粘炒锅"));
        return cart;
    }

    // SC-1
    @Test
    public void theCartShowsTheShopItsPromotionAndItsGoodsWithNothingChosen() {
        ShopCartActivity cart = openCart();
        // The first shop shows the reduction still needed (200.00) and its "go add more" link
        // above the shoes, priced ¥199.00.
        assertTrue(shows(screen, "好物小店\n满减\n再买200.00元可减20元\n去凑单\n轻便跑步鞋\n40码\n¥199.00"));
        assertTrue(shows(screen, "不粘炒锅\n28cm\n¥129.00"));
        assertEquals("2", ((TextView) row("不粘炒锅").findViewById(R.id.tv_commodity_number)).getText().toString());
        // With nothing chosen, the footer shows ¥0.00 before the settle button.
        assertTrue(shows(screen, "¥0.00\n结算"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_back_btn).getVisibility());
        row("满减").findViewById(R.id.tv_more_text).performClick();
        Intent promotion = shadowOf(cart).getNextStartedActivity();
        // The class name and the slspId extra are joined into one string, so one assertion checks
        // both the target and promotion 7.
        assertEquals(SalesPromotionActivity.class.getName() + " 7", promotion.getComponent().getClassName() + " " + promotion.getStringExtra("slspId"));
    }

    // SC-2
    @Test
    public void tickingTheShopChoosesItsGoodsAndTheServerTotalsThemWithTheReduction() {
        openCart();
        row("好物小店").findViewById(R.id.ll_select).performClick();
        // Ticking the shop chooses all its goods; the count 3 is the 1 pair of shoes plus 2 pans.
        assertTrue(shows(screen, "结算(3)"));
        // The server's total is 199 + 2 × 129 = 457, less the reduction of 20, giving 437.
        waitUntil("the totals of the chosen goods", () -> shows(screen, "¥437.00") && shows(screen, "已优惠¥20"));
        assertTrue(shows(screen, "已满200元，已减20元"));
        // The choice is also kept in UserSpfManager's shop select map, keyed by attr id with the
        // string "true".
        assertEquals("true", UserSpfManager.getInstance().getShopSelectMap().get("1041"));

        row("轻便跑步鞋").findViewById(R.id.ll_select).performClick();
        // Without the shoes, the total is 2 × 129 = 258 − 20 = 238, and the count drops to 2.
        waitUntil("the totals without the shoes", () -> shows(screen, "¥238.00") && shows(screen, "结算(2)"));
    }

    // SC-3
    @Test
    public void plusAndMinusChangeTheQuantityOnTheServer() {
        openCart();
        row("轻便跑步鞋").findViewById(R.id.iv_plus).performClick();
        waitUntil("two pairs of shoes", () -> "2".equals(((TextView) row("轻便跑步鞋").findViewById(R.id.tv_commodity_number)).getText().toString()));
        // The server row for 1021 holds the new quantity too, not only the on-screen number.
        assertEquals(2, quantity("1021"));
        row("不粘炒锅").findViewById(R.id.iv_reduce).performClick();
        waitUntil("one pan", () -> quantity("1041") == 1);
    }

    @Test
    public void aRefusedPlusIsToldAndTheStepperKeepsWorkingWhileMinusStopsAtOne() {
        openCart();
        // The pan's stock becomes 2, which its cart quantity already equals, so the next plus is
        // refused.
        stock("1041", "2");
        row("不粘炒锅").findViewById(R.id.iv_plus).performClick();
        waitUntil("the refusal", () -> "库存不足".equals(latestToast()));
        row("不粘炒锅").findViewById(R.id.iv_reduce).performClick();
        // The minus after the refusal still reaches the server (2 → 1), which shows that the
        // stepper was not left blocked.
        waitUntil("the next tap is sent", () -> quantity("1041") == 1);

        row("轻便跑步鞋").findViewById(R.id.iv_reduce).performClick();
        // Minus at quantity 1 is refused on the spot with this toast, and the server row stays at
        // 1.
        assertEquals("商品数量不能再减少了", latestToast());
        assertEquals(1, quantity("1021"));
    }

    // SC-4
    @Test
    public void editModeDeletesTheChosenGoodsAfterConfirming() {
        openCart();
        TextView state = screen.findViewById(R.id.tv_shop_state);
        // The title's right text switches to edit mode, and the footer button turns into "delete
        // selected".
        screen.findViewById(R.id.tv_right_text).performClick();
        assertEquals("删除所选", state.getText().toString());
        state.performClick();
        // Deleting with nothing chosen gives this toast and no dialog.
        assertEquals("请选择商品", latestToast());

        row("轻便跑步鞋").findViewById(R.id.ll_select).performClick();
        state.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirmation counts the chosen rows, here only the shoes.
        assertTrue(shows(confirm.getWindow().getDecorView(), "确认删除选中的1件商品吗？"));
        confirm.findViewById(R.id.tv_right).performClick();
        waitUntil("the shoes gone", () -> !shows(screen, "轻便跑步鞋"));
        // quantity returns −1 once the row is gone from the server's cart; the pans stay at 2.
        assertEquals(-1, quantity("1021"));
        assertEquals(2, quantity("1041"));
    }

    // SC-5
    @Test
    public void invalidGoodsAreListedApartAndClearedTogether() {
        // The sold-out row must be in the table before openCart, so the first load lists it among
        // the invalid goods.
        soldOutInCart(server);
        openCart();
        waitUntil("the invalid goods", () -> shows(screen, "纯棉短袖T恤"));
        screen.findViewById(R.id.tv_close_shop).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(shows(confirm.getWindow().getDecorView(), "确认清空失效商品吗?"));
        confirm.findViewById(R.id.tv_right).performClick();
        waitUntil("the invalid goods cleared", () -> !shows(screen, "纯棉短袖T恤"));
        // Clearing removes only the invalid 1012 row, and the pan stays listed.
        assertEquals(-1, quantity("1012"));
        assertTrue(shows(screen, "不粘炒锅"));
    }

    // SC-6
    @Test
    public void thePanMovesToTheOtherPromotionItTakesPartIn() {
        openCart();
        // Only the pan shows the promotion-switch icon; the shoes' icon stays gone.
        assertEquals(View.GONE, row("轻便跑步鞋").findViewById(R.id.iv_promotion_replacement).getVisibility());
        row("不粘炒锅").findViewById(R.id.iv_promotion_replacement).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView promotions = dialog.findViewById(R.id.rv_promotion_select);
        AppHarness.idle();
        assertTrue(shows(promotions, "冬季满200减20\n厨具满300减40"));
        // Index 1 is the second promotion listed, 厨具满300减40.
        promotions.getChildAt(1).findViewById(R.id.tv_promotion_type).performClick();
        dialog.findViewById(R.id.tv_complete).performClick();
        // The pan now heads its own promotion, which needs 300.00 with nothing chosen; the shoes
        // stay under the 200.00 one.
        waitUntil("the pan in its own promotion", () -> shows(screen, "再买300.00元可减40元"));
        assertTrue(shows(screen, "再买200.00元可减20元\n去凑单\n轻便跑步鞋"));
        // The switch is stored on the server as the pan's cart_slsp row pointing at promotion "8".
        assertEquals("8", server.store.find("cart_slsp", "attr_id", "1041").get("slspid").getAsString());
    }

    // SC-7
    @Test
    public void theDiscountRowOpensTheBreakdownOfTheChosenGoods() {
        openCart();
        View discount = screen.findViewById(R.id.ll_discount);
        assertEquals(View.GONE, discount.getVisibility());
        screen.findViewById(R.id.ll_add_select).performClick();
        // The discount row appears only once goods are chosen, here through the select-all
        // control.
        waitUntil("the discount row", () -> discount.getVisibility() == View.VISIBLE);
        discount.performClick();
        View details = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The goods total is 199 + 2 × 129 = 457; with the reduction of 20 taken off, the total
        // asked is 437.
        assertEquals("¥457.00", ((TextView) details.findViewById(R.id.tv_total_commodity)).getText().toString());
        // the back cash is paid back later, not taken off
        assertEquals(View.GONE, details.findViewById(R.id.ll_membership_exclusive).getVisibility());
        assertEquals("-¥20.00", ((TextView) details.findViewById(R.id.tv_full_reduction)).getText().toString());
        assertEquals("¥437.00", ((TextView) details.findViewById(R.id.tv_total)).getText().toString());
    }

    // SC-8
    @Test
    public void settlingOrdersTheChosenGoodsWithTheirQuantities() {
        ShopCartActivity cart = openCart();
        screen.findViewById(R.id.tv_shop_state).performClick();
        assertEquals("请选择商品", latestToast());
        // No order page starts while nothing is chosen.
        assertNull(shadowOf(cart).getNextStartedActivity());

        row("不粘炒锅").findViewById(R.id.ll_select).performClick();
        // 2 x 129 less the promotion's 20: the confirm page asks what the cart showed
        waitUntil("the total of the pans", () -> shows(screen, "¥238.00"));
        screen.findViewById(R.id.tv_shop_state).performClick();
        // AppHarness.started is expected to return the intent that the cart started for the
        // confirm page.
        Intent order = AppHarness.started(cart, ShoppingToOrderActivity.class);
        // listof maps each chosen attr id to its quantity, both written as strings.
        assertEquals("{\"1041\":\"2\"}", order.getStringExtra("listof"));
        assertEquals("shoppingCart", order.getStringExtra("sourceType"));
        // The confirm page is launched with the very intent the cart sent, so its total comes from
        // the same choice.
        ShoppingToOrderActivity confirm = launch(ShoppingToOrderActivity.class, order);
        TextView asked = confirm.findViewById(R.id.tv_total_price);
        waitUntil("the order confirmation", () -> asked.getText().length() > 0);
        assertEquals("¥238.00", asked.getText().toString());
    }

    // SC-9
    @Test
    public void anEmptyCartSendsTheUserShoppingOnTheHomeTab() {
        // User 3 has an empty cart; MainActivity is launched first so that its home tab can be
        // checked after the cart closes.
        AppHarness.signIn("3");
        MainActivity main = launch(MainActivity.class);
        ShopCartActivity cart = launch(ShopCartActivity.class);
        View go = cart.findViewById(R.id.tv_go_shopping);
        // go is checked for null because the empty view may not be found when the cart is
        // launched.
        waitUntil("the empty cart", () -> go != null && go.isShown());
        assertEquals(View.GONE, cart.findViewById(R.id.ll_bottom).getVisibility());
        go.performClick();
        assertTrue(cart.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
        // Going shopping finishes the cart, starts MainActivity, and leaves the home radio button
        // checked in the activity already running.
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.rb_home)).isChecked());
    }

    // SC-10
    @Test
    public void aGoodsRowOpensItsDetailPage() {
        ShopCartActivity cart = openCart();
        row("轻便跑步鞋").findViewById(R.id.iv_goods_photo).performClick();
        Intent detail = shadowOf(cart).getNextStartedActivity();
        assertEquals(GoodsDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        // The shoes' row opens their detail page with goods id "102".
        assertEquals("102", detail.getStringExtra("goods_id"));
    }

    private View row(String text) {
        // idle first lets pending updates and layout run, so the children searched reflect the
        // latest data.
        AppHarness.idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** A row in user 1's cart for a spec that is sold out (the seed's 1012). */
    public static void soldOutInCart(StandInServer server) {
        inCart(server, "101", "1012");
    }

    /** One of this goods' spec in user 1's cart. */
    public static void inCart(StandInServer server, String goodsId, String attrId) {
        JsonObject row = new JsonObject();
        row.addProperty("id", "9");
        row.addProperty("uid", "1");
        row.addProperty("goods_id", goodsId);
        row.addProperty("attr_id", attrId);
        row.addProperty("num", 1);
        server.store.table("cart").add(row);
    }

    /**
     * Returns the first row of user 1 with this attr id, or null when the cart has none.
     */
    private JsonObject cartRow(String attrId) {
        for (JsonElement row : server.store.table("cart")) {
            if (row.getAsJsonObject().get("uid").getAsString().equals("1") && row.getAsJsonObject().get("attr_id").getAsString().equals(attrId)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** The quantity of an attr in user 1's cart on the server, -1 when it is not there. */
    private int quantity(String attrId) {
        JsonObject row = cartRow(attrId);
        return row == null ? -1 : row.get("num").getAsInt();
    }

    /**
     * Sets the stock, as a string, on every spec with this id across all goods; nothing changes
     * when no spec matches.
     */
    private void stock(String attrId, String stock) {
        for (JsonElement goods : server.store.table("goods")) {
            for (JsonElement attr : goods.getAsJsonObject().getAsJsonArray("attrs")) {
                if (attr.getAsJsonObject().get("id").getAsString().equals(attrId)) {
                    attr.getAsJsonObject().addProperty("stock", stock);
                }
            }
        }
    }

    /** The text of the last toast (WinToast keeps one Toast: its first text is in its view). */
    public static String latestToast() {
        // Returns null when no toast has been shown in this test.
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        // A toast made from text gives its text directly; otherwise the text is read from the
        // message view inside its layout.
        return text != null ? text : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }
}
