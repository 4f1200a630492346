/*
 * Opens the spec sheet over a bare Activity using the spec JSON of one goods. Each test taps
 * specs, the plus button and confirm, then checks the toasts, the started intent and anything
 * addCarListener records into the cart buffer. open builds a fresh SelectSpecsDialogUtils for each
 * sheet, parses SPECS into ShopDetailVO.DepotAttrsBean and passes "2", the seller's user id, with
 * a selectType. It then lets the looper run. Signing in happens inside each test, so the second
 * test can act first as a guest and then as the seller.
 */
package com.bellaren.www.app.utils;

import static com.bellaren.www.app.AppHarness.idle;
import static com.bellaren.www.app.AppHarness.latestToast;
import static com.bellaren.www.app.AppHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.goods.activity.ShoppingToOrderActivity;
import com.bellaren.www.app.login.activity.LoginActivity;
import com.bellaren.www.app.shopcart.bean.ShopDetailVO;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The spec sheet of a goods page: a spec and a count within its stock, then the order or the cart. */
@RunWith(RobolectricTestRunner.class)
public class SelectSpecsDialogUtilsTest {

    /** The spec part of goods 101 of seller 2, as the goods page hands it on. */
    private static final String SPECS = "{\"specs_names\":[\"颜色\"],\"specs_map\":{\"颜色\":[{\"name\":\"白色\",\"type\":0,\"disable\":false},"
            + "{\"name\":\"黑色\",\"type\":0,\"disable\":false}]},\"specs_items\":["
            + "{\"id\":\"1011\",\"颜色\":\"白色\",\"stock\":\"2\",\"img\":\"http://127.0.0.1:8686/img/g101.png\",\"price\":\"59.00\",\"ori_price\":\"69.00\",\"min_quantity\":\"1\",\"single_back_cash_amount\":\"0\",\"back_cash_amount_text\":\"\"},"
            + "{\"id\":\"1012\",\"颜色\":\"黑色\",\"stock\":\"5\",\"img\":\"http://127.0.0.1:8686/img/g101.png\",\"price\":\"59.00\",\"ori_price\":\"69.00\",\"min_quantity\":\"1\",\"single_back_cash_amount\":\"0\",\"back_cash_amount_text\":\"\"}],"
            + "\"default_selected_attrid\":\"0\"}";

    /**
     * The screen the sheet sits on; it also receives the activities the sheet starts.
     */
    private Activity goodsPage;
    /**
     * Collects each JSON string addCarListener reports, so a test can show that nothing went to
     * the cart.
     */
    private final StringBuilder cart = new StringBuilder();

    @Before
    public void setUp() {
        AppHarness.start();
        // setupActivity yields a created, started and resumed Activity for the dialog to attach
        // to.
        goodsPage = Robolectric.setupActivity(Activity.class);
    }

    // CO-16
    @Test
    public void aSpecAndACountWithinItsStockGoToTheOrder() {
        AppHarness.signIn("1");
        // With selectType 0 the flow here ends at the order screen.
        Dialog sheet = open(0);
        // Confirming before any spec is chosen only shows a toast.
        sheet.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请选择完整的商品规格", latestToast());

        tap(sheet.getWindow().getDecorView(), "白色");
        // The label keeps trailing spaces after the chosen value, and the assertion matches them
        // exactly.
        assertEquals("已选：白色   ", ((TextView) sheet.findViewById(R.id.tv_specs)).getText().toString());
        // White has stock "2": two taps end at a count of 2 with the second refused, so the count
        // started at 1 and only the first tap counted.
        sheet.findViewById(R.id.iv_plus).performClick();
        sheet.findViewById(R.id.iv_plus).performClick();
        assertEquals("库存不足", latestToast());
        assertEquals("2", ((TextView) sheet.findViewById(R.id.tv_commodity_number)).getText().toString());

        sheet.findViewById(R.id.btn_confirm).performClick();
        // listof maps the spec item id 1011 to the count "2" as JSON, and sourceType names the
        // goods page.
        Intent order = shadowOf(goodsPage).getNextStartedActivity();
        assertEquals(ShoppingToOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("{\"1011\":\"2\"}", order.getStringExtra("listof"));
        assertEquals("goodsDetail", order.getStringExtra("sourceType"));
    }

    @Test
    public void aGuestIsSentToLoginAndTheSellerCannotBuyHisOwnGoods() {
        // selectType 1 with nobody signed in.
        Dialog sheet = open(1);
        tap(sheet.getWindow().getDecorView(), "黑色");
        sheet.findViewById(R.id.btn_confirm).performClick();
        // A guest's confirm opens LoginActivity instead of acting.
        assertEquals(LoginActivity.class.getName(), shadowOf(goodsPage).getNextStartedActivity().getComponent().getClassName());

        AppHarness.signIn("2");
        // Signed in as "2", the id passed to bottomwindow as the seller, the buyer is refused with
        // a toast.
        sheet.findViewById(R.id.btn_confirm).performClick();
        assertEquals("不能购买自己发布的商品", latestToast());
        // After the refusal no screen is started and the cart listener never runs.
        assertNull(shadowOf(goodsPage).getNextStartedActivity());
        assertEquals("", cart.toString());
    }

    private Dialog open(int selectType) {
        SelectSpecsDialogUtils specs = new SelectSpecsDialogUtils();
        // init receives the parsed spec data before bottomwindow builds the sheet.
        specs.init(new Gson().fromJson(SPECS, ShopDetailVO.DepotAttrsBean.class));
        Dialog sheet = specs.bottomwindow(goodsPage, "2", selectType, "¥59.00", new SelectSpecsDialogUtils.SelectSpecOnClickListener() {
            @Override
            public void setPopDataListener(String price, String specs) {
            }

            @Override
            public void addCarListener(String jsonObject) {
                // Only addCarListener records anything; the other two callbacks are left empty.
                cart.append(jsonObject);
            }

            @Override
            public void selectSpecOnClickListener() {
            }
        }, "http://127.0.0.1:8686/img/g101.png", "", "1", "", "", "0");
        // Runs pending main-looper work so the sheet's views are in place before the test taps
        // them.
        idle();
        return sheet;
    }
}
