/*
 * Checks the allowance screen and the goods screen it leads to, signed in either as user "1",
 * whose account has entries, or as user "2", whose account has none. Once loaded, the balance, the
 * amount due to expire and the entry list are read. The filter helper then opens the condition
 * popup and picks one kind, which changes the list. names, entries and texts turn the adapter data
 * or the laid-out rows into plain strings that the waitUntil conditions compare.
 */
package com.bellaren.www.app.home.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.next;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.home.bean.CouponDetailVO;
import com.bellaren.www.app.home.bean.LabelListVO;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShopAllowanceActivityTest {

    @Before
    public void setUp() {
        AppHarness.start();
    }

    /**
     * Clicks the condition text to open its popup, then clicks the choice inside the latest popup
     * window Robolectric tracked for the application. The choice id must belong to that popup's
     * content view, or findViewById returns null and the click fails.
     */
    private static void filter(ShopAllowanceActivity screen, int choice) {
        screen.findViewById(R.id.tv_screening_conditions).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(choice).performClick();
        AppHarness.idle();
    }

    // HA-15
    @Test
    public void theAllowanceShowsTheBalanceWhatExpiresNextAndTheEntriesOfAKind() {
        AppHarness.signIn("1");
        ShopAllowanceActivity screen = launch(ShopAllowanceActivity.class);
        TextView balance = screen.findViewById(R.id.tv_allowance_price);
        RecyclerView entries = screen.findViewById(R.id.recyclerView);
        // Waits for both the balance and an entry name, so the assertions below never read a
        // half-filled screen.
        waitUntil("the account", () -> balance.getText().toString().equals("27.00") && entries(entries).contains("下单抵扣"));
        assertEquals("12.00", ((TextView) screen.findViewById(R.id.tv_overdue_price)).getText().toString());
        assertEquals("将于2030-06-30过期", ((TextView) screen.findViewById(R.id.tv_overdue_time)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_overdue).getVisibility());
        // scrollToPosition(3) brings the later rows into the layout. texts only reads laid-out
        // children, so the spent entry's time and order number appear only after this scroll.
        entries.scrollToPosition(3);
        waitUntil("the order of the spent one", () -> texts(entries, R.id.tv_time_order_code).contains("2026-12-02 09:30 订单号：202612020001"));
        // scrolled to its end the list asks for a next page: let that (empty) answer land before filtering
        waitUntil("the end of the list", () -> !AppHarness.loadMoreOn(screen.findViewById(R.id.srl_layout)));

        // Choosing tv_get leaves only the two granted entries and renames the condition text to
        // match. Choosing tv_invalid then leaves an empty list, shown by tv_hint.
        filter(screen, R.id.tv_get);
        waitUntil("what was got", () -> entries(entries).equals(Arrays.asList("商家津贴发放", "年终津贴发放")));
        assertEquals("已获得", ((TextView) screen.findViewById(R.id.tv_screening_conditions)).getText().toString());
        filter(screen, R.id.tv_invalid);
        View none = screen.findViewById(R.id.tv_hint);
        waitUntil("nothing expired", () -> none.getVisibility() == View.VISIBLE);
    }

    @Test
    public void anEmptyAccountShowsNoExpiryAndTheHint() {
        // User "2" has no entries, so the balance reads "0.00" and ll_overdue is hidden instead of
        // showing a zero amount.
        AppHarness.signIn("2");
        ShopAllowanceActivity screen = launch(ShopAllowanceActivity.class);
        View none = screen.findViewById(R.id.tv_hint);
        waitUntil("the empty account", () -> none.getVisibility() == View.VISIBLE);
        assertEquals("0.00", ((TextView) screen.findViewById(R.id.tv_allowance_price)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_overdue).getVisibility());
    }

    // HA-14
    @Test
    public void goingToUseTheAllowanceListsItsGoodsSortedByPriceOrDeduction() {
        AppHarness.signIn("1");
        ShopAllowanceActivity allowance = launch(ShopAllowanceActivity.class);
        // ll_to_use starts DiscountZoneActivity, which is expected to list three goods; scrolling
        // past them must show the end-of-list footer.
        allowance.findViewById(R.id.ll_to_use).performClick();
        DiscountZoneActivity screen = next(allowance, DiscountZoneActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitUntil("the goods", () -> names(list).size() == 3);
        list.scrollToPosition(3);
        waitUntil("the end of the list", () -> shows(list, "— 没有更多了 —"));

        // The first ll_price click sorts by price ascending and the second descending;
        // ll_deduction then sorts by deduction ascending and deselects both price arrows. Each
        // check reads the first and third names, so it relies on the three goods counted above.
        screen.findViewById(R.id.ll_price).performClick();
        waitUntil("cheapest first", () -> names(list).get(0).equals("纯棉短袖T恤") && names(list).get(2).equals("轻便跑步鞋"));
        screen.findViewById(R.id.ll_price).performClick();
        waitUntil("dearest first", () -> names(list).get(0).equals("轻便跑步鞋") && names(list).get(2).equals("纯棉短袖T恤"));
        screen.findViewById(R.id.ll_deduction).performClick();
        waitUntil("smallest deduction first", () -> names(list).get(0).equals("纯棉短袖T恤") && names(list).get(2).equals("不粘炒锅"));
        assertFalse(screen.findViewById(R.id.iv_price_upward).isSelected() || screen.findViewById(R.id.iv_price_down).isSelected());
    }

    /**
     * Reads goods names from the adapter's data rather than from views, so rows scrolled out of
     * the layout still count. Every item must be a RecommendGoodsListBean, or the cast throws.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (Object goods : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            names.add(((LabelListVO.RecommendGoodsListBean) goods).getName());
        }
        return names;
    }

    /**
     * Same as names, but for allowance entries; every item must be a CouponDetailVO.ListBean.
     */
    private static List<String> entries(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (Object entry : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            names.add(((CouponDetailVO.ListBean) entry).getName());
        }
        return names;
    }

    /**
     * Unlike names and entries, reads only the rows currently laid out as children of the list.
     * Rows without a view of the given id are skipped, and off-screen rows are missed.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }
}
