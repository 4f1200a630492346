package com.bellaren.www.app.goods.activity;

import static com.bellaren.www.app.AppHarness.idle;
import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.next;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.login.activity.LoginActivity;
import com.bellaren.www.app.shopcart.activity.ShopCartActivity;
import com.bellaren.www.app.storage.UserSpfManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailNewActivityTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHarness.start();
    }

    private GoodsDetailNewActivity open(String goodsId) {
        GoodsDetailNewActivity detail = launch(GoodsDetailNewActivity.class, new Intent().putExtra("goods_id", goodsId));
        waitUntil("the goods detail", () -> shows(detail.getWindow().getDecorView(), "¥"));
        return detail;
    }

    /** The shown view under root whose text is exactly this. */
    static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void tap(View root, String text) {
        TextView view = find(root, text);
        assertNotNull("no view shows " + text, view);
        view.performClick();
        idle();
    }

    private Dialog specDialog(GoodsDetailNewActivity detail, int button) {
        detail.findViewById(button).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private int cartNum(String uid, String attrId) {
        for (com.google.gson.JsonElement row : server.store.table("cart")) {
            if (row.getAsJsonObject().get("uid").getAsString().equals(uid) && row.getAsJsonObject().get("attr_id").getAsString().equals(attrId)) {
                return row.getAsJsonObject().get("num").getAsInt();
            }
        }
        return 0;
    }

    // GD-1
    @Test
    public void detailShowsTheGoodsPriceBackCashSellerEvaluationsAndCartBadge() {
        AppHarness.signIn("1");
        GoodsDetailNewActivity detail = open("102");
        View screen = detail.getWindow().getDecorView();
        waitUntil("the evaluations", () -> detail.findViewById(R.id.tv_shop_cart_number).isShown()
                && ((TextView) detail.findViewById(R.id.tv_shop_cart_number)).getText().toString().equals("3"));
        assertTrue(shows(screen, "轻便跑步鞋"));
        assertTrue(shows(screen, "¥199.00"));
        assertTrue(shows(screen, "预计返现10.00元"));
        assertTrue(shows(screen, "好物小店"));
        assertTrue(detail.findViewById(R.id.ll_add_cart).isShown());
        assertTrue(detail.findViewById(R.id.ll_now_buy).isEnabled());
    }

    @Test
    public void soldOutGoodsDisableBuyingAndAnUnknownGoodsIsRefused() {
        server.store.find("goods", "id", "103").getAsJsonArray("attrs").get(0).getAsJsonObject().addProperty("stock", "0");
        GoodsDetailNewActivity detail = open("103");
        assertFalse(detail.findViewById(R.id.ll_add_cart).isShown());
        assertFalse(detail.findViewById(R.id.ll_now_buy).isEnabled());
        assertEquals(detail.getString(R.string.goods_sold_out), ((TextView) detail.findViewById(R.id.tv_buy_now)).getText().toString());

        launch(GoodsDetailNewActivity.class, new Intent().putExtra("goods_id", "999"));
        waitUntil("the refusal", () -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    // GD-5
    @Test
    public void addToCartWithAChosenSpecAndCountRaisesTheBadge() {
        AppHarness.signIn("1");
        GoodsDetailNewActivity detail = open("102");
        Dialog dialog = specDialog(detail, R.id.ll_add_cart);
        View sheet = dialog.getWindow().getDecorView();
        tap(sheet, "42码");
        assertTrue(shows(sheet, "¥209.00"));
        dialog.findViewById(R.id.iv_plus).performClick();
        assertEquals("2", ((TextView) dialog.findViewById(R.id.tv_commodity_number)).getText().toString());
        dialog.findViewById(R.id.btn_confirm).performClick();
        waitUntil("the added goods", () -> !dialog.isShowing());
        assertEquals(detail.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());
        assertEquals("5", ((TextView) detail.findViewById(R.id.tv_shop_cart_number)).getText().toString());
        assertEquals(2, cartNum("1", "1022"));
        assertEquals("true", UserSpfManager.getInstance().getShopSelectMap().get("1022"));
    }

    @Test
    public void theSpecDialogAsksForASpecStopsAtTheStockAndRefusesOwnGoods() {
        AppHarness.signIn("1");
        GoodsDetailNewActivity detail = open("102");
        Dialog dialog = specDialog(detail, R.id.ll_add_cart);
        dialog.findViewById(R.id.iv_plus).performClick();
        assertEquals(detail.getString(R.string.please_select_specification), ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals(detail.getString(R.string.please_select_specification2), ShadowToast.getTextOfLatestToast());

        tap(dialog.getWindow().getDecorView(), "42码");
        for (int i = 0; i < 8; i++) {
            dialog.findViewById(R.id.iv_plus).performClick();
        }
        assertEquals("8", ((TextView) dialog.findViewById(R.id.tv_commodity_number)).getText().toString());
        assertEquals(detail.getString(R.string.lack_stock), ShadowToast.getTextOfLatestToast());

        UserSpfManager.getInstance().putString("release2_video_user_id", "2");
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals(detail.getString(R.string.shop_hint), ShadowToast.getTextOfLatestToast());
        assertEquals(0, cartNum("1", "1022"));
    }

    // GD-6
    @Test
    public void buyNowOpensTheOrderConfirmationWithTheChosenSpec() {
        AppHarness.signIn("1");
        GoodsDetailNewActivity detail = open("102");
        Dialog dialog = specDialog(detail, R.id.ll_now_buy);
        assertEquals(detail.getString(R.string.confirm_purchase), ((TextView) dialog.findViewById(R.id.btn_confirm)).getText().toString());
        tap(dialog.getWindow().getDecorView(), "40码");
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertFalse(dialog.isShowing());
        ShoppingToOrderActivity order = next(detail, ShoppingToOrderActivity.class);
        assertEquals("{\"1021\":\"1\"}", order.getIntent().getStringExtra("listof"));
        assertEquals("goodsDetail", order.getIntent().getStringExtra("sourceType"));
    }

    @Test
    public void aSignedOutUserIsSentToLoginFromCartBuyAndCartIcon() {
        GoodsDetailNewActivity detail = open("102");
        detail.findViewById(R.id.ll_add_cart).performClick();
        next(detail, LoginActivity.class);
        detail.findViewById(R.id.ll_now_buy).performClick();
        next(detail, LoginActivity.class);
        detail.findViewById(R.id.fl_shop_cart).performClick();
        next(detail, LoginActivity.class);
    }

    // GD-7
    @Test
    public void theCartIconOpensTheCart() {
        AppHarness.signIn("1");
        GoodsDetailNewActivity detail = open("102");
        detail.findViewById(R.id.fl_shop_cart).performClick();
        next(detail, ShopCartActivity.class);
    }
}
