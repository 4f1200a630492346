/*
 * Exercises the receiving-address list screen against the StandInServer store, signed in as seed
 * user 1 before each test. Tests either just browse or launch with place_order, type 1 and an
 * addressBean, then read the adapter, the visible texts, the toasts and the result intent the
 * screen sets when it finishes or handles back. The server store is edited directly to shape what
 * the next request returns.
 */
package com.bellaren.www.app.addressmanagement.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.next;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.addressmanagement.bean.MyReceivingAddressVO;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MyReceivingAddressActivityTest {

    /**
     * Made afresh in setUp; tests reach into its store to add or change rows.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        // Must run before any launch, since it clears the stored user, the database repository and
        // other singletons an earlier test left.
        server = AppHarness.start();
        AppHarness.signIn("1");
    }

    // AD-1
    @Test
    public void theUsersAddressesAreListedWithMaskedMobiles() {
        MyReceivingAddressActivity addresses = launch(MyReceivingAddressActivity.class);
        View screen = addresses.getWindow().getDecorView();
        // Polls because the list arrives off the main thread; both of user 1's seed addresses must
        // show.
        waitUntil("the addresses", () -> shows(screen, "广东省深圳市南山区科技园路1号") && shows(screen, "北京市北京市朝阳区建国路8号"));
        // The seed mobile is shown with its middle four digits masked.
        assertTrue(shows(screen, "138****0001"));
        // With only the two seed addresses the search bar stays hidden.
        assertEquals(View.GONE, addresses.findViewById(R.id.ll_search).getVisibility());
    }

    @Test
    public void moreThanTenAddressesAreSearchedOnTheDevice() {
        for (int i = 0; i < 10; i++) {
            // deepCopy keeps seed row 1 untouched while id, is_default and other are overridden;
            // ids 50 to 59 keep the ten copies distinct.
            JsonObject address = server.store.find("addresses", "id", "1").deepCopy();
            address.addProperty("id", "5" + i);
            address.addProperty("is_default", "0");
            address.addProperty("other", "海岸城" + i + "号");
            server.store.table("addresses").add(address);
        }
        MyReceivingAddressVO.ListBean passed = new MyReceivingAddressVO.ListBean();
        passed.setId("1");
        MyReceivingAddressActivity addresses = launch(MyReceivingAddressActivity.class,
                new Intent().putExtra("addressBean", passed).putExtra("place_order", true).putExtra("type", 1));
        RecyclerView list = addresses.findViewById(R.id.list);
        // Two seed rows plus ten copies make 12, enough for the search bar to appear.
        waitUntil("the addresses", () -> list.getAdapter().getItemCount() == 12);
        assertEquals(View.VISIBLE, addresses.findViewById(R.id.ll_search).getVisibility());

        addresses.findViewById(R.id.tv_search).performClick();
        // An empty search term is refused with a toast instead of filtering.
        assertEquals("请输入要搜索的地址信息", AppHarness.latestToast());

        ((EditText) addresses.findViewById(R.id.et_search)).setText("建国路");
        addresses.findViewById(R.id.tv_search).performClick();
        // Of the 12 rows only the Beijing seed row contains 建国路, since each copy's detail was
        // replaced by 海岸城N号.
        assertEquals(1, list.getAdapter().getItemCount());
        // the order's address, hidden by the search, is still handed back
        addresses.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The result bundle still carries the passed address, id 1, whose row the search hid.
        MyReceivingAddressVO.ListBean back = shadowOf(addresses).getResultIntent().getBundleExtra("bundle").getParcelable("addressBean");
        assertEquals("1", back.getId());
    }

    // AD-2
    @Test
    public void placingAnOrderPicksATappedAddressOrHandsBackTheRefreshedOne() {
        MyReceivingAddressVO.ListBean passed = new MyReceivingAddressVO.ListBean();
        passed.setId("2");
        // The same intent is reused for the second launch, so both pick for address id 2.
        Intent picking = new Intent().putExtra("addressBean", passed).putExtra("place_order", true).putExtra("type", 1);
        MyReceivingAddressActivity picker = launch(MyReceivingAddressActivity.class, picking);
        RecyclerView list = picker.findViewById(R.id.list);
        // Child count rather than adapter count, since a row must be laid out before it can be
        // tapped.
        waitUntil("the addresses", () -> list.getChildCount() == 2);
        // The second laid-out row is the Beijing address, whose detail is 建国路8号.
        list.getChildAt(1).findViewById(R.id.cl_address).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        MyReceivingAddressVO.ListBean picked = shadowOf(picker).getResultIntent().getBundleExtra("bundle").getParcelable("bean");
        assertEquals("建国路8号", picked.getOther());

        // Changing the store before the relaunch makes the refreshed record differ from the passed
        // bean, which holds only an id.
        server.store.find("addresses", "id", "2").addProperty("other", "建国路9号");
        MyReceivingAddressActivity back = launch(MyReceivingAddressActivity.class, picking);
        waitUntil("the addresses", () -> shows(back.getWindow().getDecorView(), "建国路9号"));
        back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back while placing an order finishes with result code 105, not RESULT_OK, and hands back
        // the refreshed record of the passed address.
        assertEquals(105, shadowOf(back).getResultCode());
        MyReceivingAddressVO.ListBean refreshed = shadowOf(back).getResultIntent().getBundleExtra("bundle").getParcelable("addressBean");
        assertEquals("建国路9号", refreshed.getOther());
    }

    @Test
    public void withNoAddressPlacingAnOrderGoesStraightToTheEditor() {
        // Seed user 3 replaces setUp's user 1 because this user has no addresses in the store.
        AppHarness.signIn("3");
        MyReceivingAddressActivity picker = launch(MyReceivingAddressActivity.class, new Intent().putExtra("place_order", true).putExtra("type", 1));
        // The screen finishes by itself once its list comes back empty.
        waitUntil("the empty list", picker::isFinishing);
        assertTrue(next(picker, ReceivingAddressEditActivity.class).getIntent().getBooleanExtra("place_order", false));
        // None of user 1's addresses, whose consignee is 小美, was rendered before the screen left.
        assertFalse(shows(picker.getWindow().getDecorView(), "小美"));
    }
}
