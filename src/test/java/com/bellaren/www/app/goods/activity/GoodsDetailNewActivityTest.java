/*
 * Covers GoodsDetailNewActivity against the server data: price, seller and promotion display,
 * evaluations, sold-out and unknown goods, the spec dialog for add-to-cart and buy-now, sign-in
 * redirects, the image viewers, tab scrolling, the share and contact tips, and paging of related
 * videos. open launches with goods_id and waits for a price sign. specDialog taps a button and
 * returns the newest dialog, which the test then drives. cartNum reads the stored cart row to
 * check what a confirm wrote. Tests that need an account call signIn before open; the rest run as
 * a guest.
 */
package com.bellaren.www.app.goods.activity;

import static com.bellaren.www.app.AppHarness.idle;
import static com.bellaren.www.app.AppHarness.latestToast;
import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.next;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.started;
import static com.bellaren.www.app.AppHarness.tap;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Activity;
import android.os.SystemClock;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import com.bellaren.www.app.currency.activity.ImageViewerActivity;
import com.youth.banner.Banner;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.login.activity.LoginActivity;
import com.bellaren.www.app.message.bean.RongEventVO;
import org.greenrobot.eventbus.EventBus;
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

    /**
     * Waiting for the yen sign means the goods answer has been bound before the test looks at the
     * screen.
     */
    private GoodsDetailNewActivity open(String goodsId) {
        GoodsDetailNewActivity detail = launch(GoodsDetailNewActivity.class, new Intent().putExtra("goods_id", goodsId));
        waitUntil("the goods detail", () -> shows(detail.getWindow().getDecorView(), "¥"));
        return detail;
    }

    /**
     * Asserting that the dialog is showing makes a button that opened nothing fail here, rather
     * than later against an older dialog.
     */
    private Dialog specDialog(GoodsDetailNewActivity detail, int button) {
        detail.findViewById(button).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Returns num of the first cart row that matches both uid and attr_id, or 0 when none does, so
     * a refused confirm reads as 0.
     */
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
        // The wait covers both the badge being visible and reading 3, the starting badge for user
        // 1.
        waitUntil("the evaluations", () -> detail.findViewById(R.id.tv_shop_cart_number).isShown()
                && ((TextView) detail.findViewById(R.id.tv_shop_cart_number)).getText().toString().equals("3"));
        assertTrue(shows(screen, "轻便跑步鞋"));
        assertTrue(shows(screen, "¥199.00"));
        assertTrue(shows(screen, "预计返现10.00元"));
        assertTrue(shows(screen, "好物小店"));
        assertTrue(shows(screen, "满减\n指定商品满200元立减20元"));
        assertTrue(detail.findViewById(R.id.ll_add_cart).isShown());
        assertTrue(detail.findViewById(R.id.ll_now_buy).isEnabled());

        // A long press on the description copies it and toasts the copy message.
        detail.findViewById(R.id.tv_goods_describe).performLongClick();
        assertEquals("复制成功", latestToast());
        evaluationShown(detail, "第二次购买了，好穿");
        detail.findViewById(R.id.tv_all_evaluate).performClick();
        assertEquals("102", started(detail, AllEvaluationActivity.class).getStringExtra("goods_id"));

        // a flash sale's goods show the flash-sale price box, counting down
        GoodsDetailNewActivity seckill = open("105");
        assertTrue(seckill.findViewById(R.id.cl_price_spike).isShown());
        assertFalse(seckill.findViewById(R.id.ll_member).isShown());
        assertTrue(((TextView) seckill.findViewById(R.id.tv_day_time)).getText().toString().endsWith("天"));
    }

    @Test
    public void fewEvaluationsHideTheAllLinkAndAPaymentEventReloadsTheDetail() {
        AppHarness.signIn("1");
        GoodsDetailNewActivity detail = open("101");
        // Goods 101 has few enough evaluations that the link to all of them stays hidden.
        evaluationShown(detail, "面料柔软");
        assertFalse(detail.findViewById(R.id.tv_all_evaluate).isShown());

        // Removing the second cart row first makes the reloaded badge differ from the first one;
        // the event of type 1021, posted on the default EventBus, triggers the reload, after which
        // the badge reads 1.
        server.store.table("cart").remove(1);
        RongEventVO paid = new RongEventVO();
        paid.setType(1021);
        EventBus.getDefault().post(paid);
        waitUntil("the reloaded badge", () -> ((TextView) detail.findViewById(R.id.tv_shop_cart_number)).getText().toString().equals("1"));
    }

    @Test
    public void soldOutGoodsDisableBuyingAndAnUnknownGoodsIsRefused() {
        // The first spec of goods 103 is set to stock 0 in the store before opening: add-to-cart
        // is hidden, and buy-now is disabled and relabelled goods_sold_out.
        server.store.find("goods", "id", "103").getAsJsonArray("attrs").get(0).getAsJsonObject().addProperty("stock", "0");
        GoodsDetailNewActivity detail = open("103");
        assertFalse(detail.findViewById(R.id.ll_add_cart).isShown());
        assertFalse(detail.findViewById(R.id.ll_now_buy).isEnabled());
        assertEquals(detail.getString(R.string.goods_sold_out), ((TextView) detail.findViewById(R.id.tv_buy_now)).getText().toString());

        // An id that is missing from the store leads to the goods-not-found toast; nothing else
        // about that screen is asserted.
        launch(GoodsDetailNewActivity.class, new Intent().putExtra("goods_id", "999"));
        waitUntil("the refusal", () -> "商品不存在".equals(latestToast()));
    }

    // GD-5
    @Test
    public void addToCartWithAChosenSpecAndCountRaisesTheBadge() {
        AppHarness.signIn("1");
        GoodsDetailNewActivity detail = open("102");
        Dialog dialog = specDialog(detail, R.id.ll_add_cart);
        View sheet = dialog.getWindow().getDecorView();
        // Choosing the 42 size selects spec 1022, whose price of 209.00 replaces the base 199.00
        // in the sheet.
        tap(sheet, "42码");
        assertTrue(shows(sheet, "¥209.00"));
        // One plus raises the count from 1 to 2.
        dialog.findViewById(R.id.iv_plus).performClick();
        assertEquals("2", ((TextView) dialog.findViewById(R.id.tv_commodity_number)).getText().toString());
        dialog.findViewById(R.id.btn_confirm).performClick();
        waitUntil("the added goods", () -> !dialog.isShowing());
        assertEquals(detail.getString(R.string.add_success), latestToast());
        // The badge goes from 3 to 5, adding the two just put in the cart; the shared preferences
        // also mark 1022 as selected for the cart, stored as the string true.
        assertEquals("5", ((TextView) detail.findViewById(R.id.tv_shop_cart_number)).getText().toString());
        assertEquals(2, cartNum("1", "1022"));
        assertEquals("true", UserSpfManager.getInstance().getShopSelectMap().get("1022"));
    }

    @Test
    public void theSpecDialogAsksForASpecStopsAtTheStockAndRefusesOwnGoods() {
        AppHarness.signIn("1");
        GoodsDetailNewActivity detail = open("102");
        // Before a spec is picked, plus and confirm each toast a request to choose one, and
        // nothing is added.
        Dialog dialog = specDialog(detail, R.id.ll_add_cart);
        dialog.findViewById(R.id.iv_plus).performClick();
        assertEquals(detail.getString(R.string.please_select_specification), latestToast());
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals(detail.getString(R.string.please_select_specification2), latestToast());

        tap(dialog.getWindow().getDecorView(), "42码");
        // Eight plus taps from a count of 1 stop at 8 with the low-stock toast, so spec 1022 caps
        // the count at 8 rather than reaching 9.
        for (int i = 0; i < 8; i++) {
            dialog.findViewById(R.id.iv_plus).performClick();
        }
        assertEquals("8", ((TextView) dialog.findViewById(R.id.tv_commodity_number)).getText().toString());
        assertEquals(detail.getString(R.string.lack_stock), latestToast());

        // With release2_video_user_id set to 2, confirm is refused with shop_hint and no cart row
        // is written for 1022.
        UserSpfManager.getInstance().putString("release2_video_user_id", "2");
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals(detail.getString(R.string.shop_hint), latestToast());
        assertEquals(0, cartNum("1", "1022"));
    }

    // GD-6
    @Test
    public void buyNowOpensTheOrderConfirmationWithTheChosenSpec() {
        AppHarness.signIn("1");
        GoodsDetailNewActivity detail = open("102");
        Dialog dialog = specDialog(detail, R.id.ll_now_buy);
        // Opened from buy-now, the confirm button reads confirm_purchase.
        assertEquals(detail.getString(R.string.confirm_purchase), ((TextView) dialog.findViewById(R.id.btn_confirm)).getText().toString());
        tap(dialog.getWindow().getDecorView(), "40码");
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertFalse(dialog.isShowing());
        ShoppingToOrderActivity order = next(detail, ShoppingToOrderActivity.class);
        // The order screen gets listof mapping 1021, the 40 size, to the count as the string 1,
        // and sourceType goodsDetail.
        assertEquals("{\"1021\":\"1\"}", order.getIntent().getStringExtra("listof"));
        assertEquals("goodsDetail", order.getIntent().getStringExtra("sourceType"));
    }

    @Test
    public void aSignedOutUserIsSentToLoginFromCartBuyAndCartIcon() {
        // There is no signIn here, so each of the three buttons sends the guest to login in turn,
        // and next checks each one.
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

    private static RecyclerView photos(GoodsDetailNewActivity detail) {
        return detail.findViewById(R.id.rv_goods_photo);
    }

    /** Waits until the evaluations at the end of the photo list show this text (their answer and the photos' pictures land meanwhile). */
    private static void evaluationShown(GoodsDetailNewActivity detail, String text) {
        RecyclerView list = photos(detail);
        // The last position is recomputed on every poll, because the item count can change between
        // polls.
        waitUntil("the evaluation " + text, () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            idle();
            return shows(list, text);
        });
    }

    /**
     * Assumes a LinearLayoutManager; the first visible position shows which section a tab scrolled
     * to.
     */
    private static int firstShown(RecyclerView list) {
        return ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
    }

    // GD-2
    @Test
    public void bannerDetailPhotoAndEvaluationImageOpenTheViewer() {
        GoodsDetailNewActivity detail = open("102");
        Banner banner = detail.findViewById(R.id.banner);
        // The banner's first child is its pager, and the first page there opens the viewer with
        // g102.png as the first image.
        ViewGroup pager = (ViewGroup) banner.getChildAt(0);
        pager.getChildAt(0).performClick();
        Intent viewer = started(detail, ImageViewerActivity.class);
        assertEquals("http://127.0.0.1:8686/img/g102.png", viewer.getStringArrayListExtra("images").get(0));

        RecyclerView list = photos(detail);
        // the photos take their height once loaded: scroll again until the second one is laid out
        waitUntil("the second photo", () -> {
            list.scrollToPosition(2);
            idle();
            return list.findViewHolderForAdapterPosition(2) != null;
        });
        // Adapter position 2 holds the second detail photo: the viewer gets position 1 and g102-2
        // at that index, so photo indexes run one behind adapter positions.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_detail_photo).performClick();
        viewer = started(detail, ImageViewerActivity.class);
        assertEquals(1, viewer.getIntExtra("position", -1));
        assertEquals("http://127.0.0.1:8686/img/g102-2.png", viewer.getStringArrayListExtra("images").get(1));

        evaluationShown(detail, "第二次购买了，好穿");
        RecyclerView evaluations = detail.findViewById(R.id.rv_goods_evaluate);
        // The first media item of evaluation row 1 is an image, so it opens the viewer at position
        // 0 and not the video screen.
        RecyclerView media = evaluations.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rv_evaluate_media);
        media.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fl_video).performClick();
        viewer = started(detail, ImageViewerActivity.class);
        assertEquals("http://127.0.0.1:8686/img/e3.png", viewer.getStringArrayListExtra("images").get(0));
        assertEquals(0, viewer.getIntExtra("position", -1));
    }

    // GD-3
    @Test
    public void theTabsScrollToPhotosAndEvaluationsOnlyOnceTheBarCollapsedAndTopReturns() {
        GoodsDetailNewActivity detail = open("102");
        AppHarness.settle(); // the evaluations
        RecyclerView list = photos(detail);
        // With the app bar still expanded, the comment tab leaves the list alone and the first
        // shown item stays 0.
        detail.findViewById(R.id.tv_comment).performClick();
        idle();
        assertEquals(0, firstShown(list));

        AppBarLayout bar = detail.findViewById(R.id.app_bar);
        // Collapsing without animation lets the next taps scroll: comments move past item 0 to an
        // evaluation, details go to item 1, and iv_to_top returns to item 0 and expands the bar
        // again with its top at 0.
        bar.setExpanded(false, false);
        idle();
        detail.findViewById(R.id.tv_comment).performClick();
        idle();
        assertTrue(firstShown(list) > 0);
        assertTrue(shows(list, "第二次购买了，好穿"));
        detail.findViewById(R.id.tv_details).performClick();
        idle();
        assertEquals(1, firstShown(list));
        detail.findViewById(R.id.iv_to_top).performClick();
        idle();
        assertEquals(0, firstShown(list));
        assertEquals(0, bar.getTop());
    }

    // GD-4
    @Test
    public void shareAsksAGuestToLogInAndOffersTheShareSheetWhichNeedsWeChat() {
        GoodsDetailNewActivity guest = open("102");
        // A guest tapping share is sent to login; after signIn a fresh screen opens the share
        // sheet, and its first option toasts that the needed app is not installed.
        guest.findViewById(R.id.ll_top_right).performClick();
        next(guest, LoginActivity.class);

        AppHarness.signIn("1");
        GoodsDetailNewActivity detail = open("102");
        detail.findViewById(R.id.ll_top_right).performClick();
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.tv_wechat).performClick();
        assertEquals("抱歉，您尚未安装微信！", latestToast());
    }

    // GD-8
    @Test
    public void contactShowsTheCustomerServiceTipOnceThenAsksForWeChat() {
        GoodsDetailNewActivity detail = open("102");
        // The first contact tap shows the tip and at once clears the first-customer flag;
        // confirming closes the tip and toasts that the app is missing.
        detail.findViewById(R.id.tv_contact_ta).performClick();
        idle();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(shows(tip.getWindow().getDecorView(), "客服功能将在小程序端提供"));
        assertFalse(UserSpfManager.getInstance().getIsFirstCustomer());
        tip.findViewById(R.id.btn_determine).performClick();
        assertFalse(tip.isShowing());
        assertEquals("您的手机没有安装微信，请安装后重试！", latestToast());

        // reset clears the recorded latest dialog, so null afterwards proves the second tap opened
        // no tip; the toast count of 2 covers both taps.
        ShadowDialog.reset();
        detail.findViewById(R.id.tv_contact_ta).performClick();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    /**
     * Sends a left drag from x 300 to 0 at half the row's height over 2000 ms of event time; idle
     * then runs the scroll and any load it starts.
     */
    private static void swipeLeft(RecyclerView row) {
        long t = SystemClock.uptimeMillis();
        int y = row.getHeight() / 2;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 150, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 0, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 0, y, 0));
        idle();
    }

    // GD-9
    @Test
    public void swipingTheRelatedVideosToTheEndLoadsMoreUntilAPageIsEmptyAndACardOpensTheVideo() {
        GoodsDetailNewActivity detail = open("102");
        RecyclerView videos = detail.findViewById(R.id.rv_about_video);
        // Three related videos arrive first. One swipe to the end loads a page that adds one
        // video, making 4, and two more swipes leave the count at 4, because the next page is
        // empty.
        waitUntil("the related videos", () -> videos.getAdapter().getItemCount() == 3);
        swipeLeft(videos);
        waitUntil("the next page", () -> videos.getAdapter().getItemCount() == 4);
        swipeLeft(videos);
        swipeLeft(videos);
        assertEquals(4, videos.getAdapter().getItemCount());

        videos.scrollToPosition(0);
        idle();
        // The first card opens the video screen with the goods id 102 and its own video id 1.
        videos.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent video = started(detail, VideoShowActivity.class);
        assertEquals("102", video.getStringExtra("goods_id"));
        assertEquals("1", video.getStringExtra("video_id"));
    }
}
