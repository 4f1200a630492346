/*
 * Checks ShoppingToOrderActivity, the order confirmation, against the server store. It covers
 * totals and the default address, a stock refusal and the offline page, a changed address, the
 * pay-method choice, a seller note, and order creation with the stock taken off. open launches
 * with listof, a JSON map from spec id to count, plus sourceType and empty tuan_activity_id and
 * tuanid. confirm also waits until the total is filled. newOrders keeps a user's orders whose
 * out_trade_no is longer than 12 characters; the tests count those as the orders this screen
 * created.
 */
package com.bellaren.www.app.goods.activity;

import static com.bellaren.www.app.AppHarness.idle;
import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.next;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static com.bellaren.www.app.AppHarness.latestToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.addressmanagement.activity.MyReceivingAddressActivity;
import com.bellaren.www.app.addressmanagement.bean.MyReceivingAddressVO;
import com.bellaren.www.app.order.activity.MyOrderAt;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ShoppingToOrderActivityTest {

    /**
     * Kept from setUp to read the orders and goods rows that the app wrote.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHarness.start();
    }

    /** The confirmation screen as the spec dialog's "confirm purchase" opens it. */
    private static ShoppingToOrderActivity open(String listof) {
        return launch(ShoppingToOrderActivity.class, new Intent().putExtra("listof", listof)
                .putExtra("sourceType", "goodsDetail").putExtra("tuan_activity_id", "").putExtra("tuanid", ""));
    }

    private ShoppingToOrderActivity confirm(String listof) {
        ShoppingToOrderActivity order = open(listof);
        // An empty total means no answer has been bound yet.
        waitUntil("the order confirmation", () -> ((TextView) order.findViewById(R.id.tv_total_price)).getText().length() > 0);
        return order;
    }

    private List<JsonObject> newOrders(String uid) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement row : server.store.table("orders")) {
            if (row.getAsJsonObject().get("uid").getAsString().equals(uid) && row.getAsJsonObject().get("out_trade_no").getAsString().length() > 12) {
                orders.add(row.getAsJsonObject());
            }
        }
        return orders;
    }

    // GD-16
    @Test
    public void confirmationListsTheGoodsBySellerWithTotalsAndTheDefaultAddress() {
        AppHarness.signIn("1");
        // The order is one of spec 1021 and two of spec 1041.
        ShoppingToOrderActivity order = confirm("{\"1021\":\"1\",\"1041\":\"2\"}");
        View screen = order.getWindow().getDecorView();
        // 199 + 2 x 129 reach the promotion's 200: 20 off and its gift; the back cash comes later
        assertEquals("¥437.00", ((TextView) order.findViewById(R.id.tv_total_price)).getText().toString());
        assertTrue(shows(screen, "好物小店"));
        assertTrue(shows(screen, "轻便跑步鞋"));
        assertTrue(shows(screen, "×2"));
        assertTrue(shows(screen, "厨房挂钩"));
        assertTrue(shows(screen, "-¥20.00"));
        // The default address's phone is shown with its middle digits masked.
        assertTrue(shows(screen, "138****0001"));
        assertTrue(shows(screen, "广东省深圳市南山区科技园路1号"));
        assertTrue(shows(screen, "本单预计返现10.00元"));
        assertEquals(5, ((RecyclerView) order.findViewById(R.id.rv_shop_list)).getAdapter().getItemCount());
    }

    @Test
    public void confirmationOfMoreThanTheStockIsRefusedAndOfflineShowsTheReloadPage() {
        AppHarness.signIn("1");
        // Nine of spec 1022 are more than its stock, so the confirmation toasts the goods name
        // with the low-stock message.
        open("{\"1022\":\"9\"}");
        waitUntil("the refusal", () -> ShadowToast.shownToastCount() > 0);
        assertEquals("轻便跑步鞋 库存不足", latestToast());

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both mobile and wifi are marked disconnected; the next screen then shows the error
        // layout, and the refresh tap toasts network_error_info without loading any goods.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(network).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, false, NetworkInfo.State.DISCONNECTED));
        }
        ShoppingToOrderActivity offline = open("{\"1021\":\"1\"}");
        assertTrue(offline.findViewById(R.id.state_layout_error).isShown());
        offline.findViewById(R.id.tv_click_refresh).performClick();
        assertEquals(offline.getString(R.string.network_error_info), latestToast());
        assertEquals(0, ((RecyclerView) offline.findViewById(R.id.rv_shop_list)).getAdapter().getItemCount());
    }

    // GD-17
    @Test
    public void anotherAddressPickedFromTheAddressListIsShownMaskedAndReconfirmed() {
        AppHarness.signIn("1");
        ShoppingToOrderActivity order = confirm("{\"1021\":\"1\"}");
        order.findViewById(R.id.rl_select_address).performClick();
        // The address pick is started for a result, with place_order true and type 1.
        Intent asked = shadowOf(order).getNextStartedActivityForResult().intent;
        assertEquals(MyReceivingAddressActivity.class.getName(), asked.getComponent().getClassName());
        assertTrue(asked.getBooleanExtra("place_order", false));
        assertEquals(1, asked.getIntExtra("type", 0));

        // The result is built the way the address list returns it: a parcelable bean under key
        // bean, inside a bundle under key bundle.
        MyReceivingAddressVO.ListBean other = new MyReceivingAddressVO.ListBean();
        other.setId("2");
        other.setConsignee("小美");
        other.setMobile("13800000001");
        other.setProvince("北京市");
        other.setCity("北京市");
        other.setConty("朝阳区");
        other.setOther("建国路8号");
        Bundle bundle = new Bundle();
        bundle.putParcelable("bean", other);
        shadowOf(order).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("bundle", bundle));
        idle();
        View screen = order.getWindow().getDecorView();
        // The new address shows as province, city, county and street joined together, and
        // 13800000001 shows as 138****0001, keeping the first three and last four digits.
        assertTrue(shows(screen, "北京市北京市朝阳区建国路8号"));
        assertTrue(shows(screen, "138****0001"));
        // The new address reloads the confirmation; the list then has 3 items for the single spec,
        // and no toast follows.
        waitUntil("the reconfirmed order", () -> ((RecyclerView) order.findViewById(R.id.rv_shop_list)).getAdapter().getItemCount() == 3);
        assertNull(latestToast());
    }

    // GD-19
    @Test
    public void choosingAPayMethodChecksOnlyItAndNamesItOnTheButton() {
        AppHarness.signIn("1");
        ShoppingToOrderActivity order = confirm("{\"1021\":\"1\"}");
        CheckBox wechat = order.findViewById(R.id.cb_wechat_payment);
        CheckBox alipay = order.findViewById(R.id.cb_alipay_payment);
        TextView pay = order.findViewById(R.id.tv_confirmation_payment);
        // Each pay row checks its own box, clears the other and renames the pay button after the
        // chosen method.
        order.findViewById(R.id.ll_alipay_payment).performClick();
        assertTrue(alipay.isChecked());
        assertFalse(wechat.isChecked());
        assertEquals(order.getString(R.string.alipay_payment), pay.getText().toString());
        order.findViewById(R.id.ll_wechat_payment).performClick();
        assertTrue(wechat.isChecked());
        assertFalse(alipay.isChecked());
        assertEquals(order.getString(R.string.wechat_payment), pay.getText().toString());
    }

    // GD-18
    @Test
    public void theNoteTypedForASellerIsKeptOnItsOrderAndFrozenOnceTheOrderExists() {
        AppHarness.signIn("1");
        ShoppingToOrderActivity order = confirm("{\"1021\":\"1\"}");
        EditText note = order.findViewById(R.id.et_remarks);
        // Focus and text are set as a user would set them; once pay creates the order the note
        // stops being focusable, and the wait checks that along with the new order.
        note.requestFocus();
        note.setText("请尽快发货");
        order.findViewById(R.id.tv_confirmation_payment).performClick();
        waitUntil("the order", () -> newOrders("1").size() == 1 && !note.isFocusable());
        assertEquals("请尽快发货", newOrders("1").get(0).get("remark").getAsString());
    }

    // GD-20
    @Test
    public void payingCreatesAnUnpaidOrderAndThePaymentServicesAnswerUnpaid() {
        AppHarness.signIn("1");
        ShoppingToOrderActivity order = confirm("{\"1021\":\"2\"}");
        // Two of spec 1021 cost 2 × 199 = 398, which reaches the 200 threshold, so 20 comes off
        // and the payment fee is 378.00; the order has status 1000 and the spec's stock left is
        // 18.
        order.findViewById(R.id.tv_confirmation_payment).performClick();
        waitUntil("the order", () -> "抱歉，您尚未安装微信！".equals(latestToast()));
        List<JsonObject> created = newOrders("1");
        assertEquals(1, created.size());
        JsonObject row = created.get(0);
        assertEquals("1000", row.get("status").getAsString());
        assertEquals("378.00", row.get("payment_fee").getAsString());
        assertEquals("2", row.getAsJsonArray("attrs").get(0).getAsJsonObject().get("amount").getAsString());
        assertEquals("18", server.store.find("goods", "id", "102").getAsJsonArray("attrs").get(0).getAsJsonObject().get("stock").getAsString());

        // Paying again from the ll_alipay_payment row creates no second order, and pay_platform
        // becomes alipay; the failure toast follows, then MyOrderAt opens with from
        // order_confirm_page and this screen finishes.
        order.findViewById(R.id.ll_alipay_payment).performClick();
        order.findViewById(R.id.tv_confirmation_payment).performClick();
        waitUntil("the Alipay answer", () -> "订单支付失败".equals(latestToast()));
        assertEquals(1, newOrders("1").size());
        assertEquals("alipay", row.get("pay_platform").getAsString());
        MyOrderAt orders = next(order, MyOrderAt.class);
        assertEquals("order_confirm_page", orders.getIntent().getStringExtra("from"));
        assertTrue(order.isFinishing());
    }

    @Test
    public void payingWithoutAnAddressAsksForOne() {
        // User 3 has no address, so the add-address row shows, and pay only toasts: it starts no
        // screen and creates no order.
        AppHarness.signIn("3");
        ShoppingToOrderActivity order = confirm("{\"1021\":\"1\"}");
        assertTrue(order.findViewById(R.id.ll_add_address).isShown());
        order.findViewById(R.id.tv_confirmation_payment).performClick();
        assertEquals(order.getString(R.string.select_collect_goods_address), latestToast());
        idle();
        assertNull(shadowOf(order).getNextStartedActivity());
        assertTrue(newOrders("3").isEmpty());
    }
}
