/*
 * Covers the main screen's tabs for a signed-out user and checks that rebuilding the screen from
 * saved state keeps a single HomeFragment. It also covers the marketing popup fetched on the boot
 * page, which shows on the main screen and opens its goods target. Each test starts from
 * AppHarness.start and waits on asynchronous answers with waitUntil.
 */
package com.bellaren.www.app.home.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.next;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.goods.activity.GoodsDetailNewActivity;
import com.bellaren.www.app.greendao.AppRepository;
import com.bellaren.www.app.home.fragment.HomeFragment;
import com.bellaren.www.app.utils.TimeUtil;
import com.bellaren.www.app.login.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        AppHarness.start();
    }

    // CO-2
    @Test
    public void homeShowsTheStandInsCategoriesAndRecommendPageAndCartAndMineAskASignedOutUserToLogIn() {
        MainActivity main = launch(MainActivity.class);
        View screen = main.getWindow().getDecorView();
        // All three must be on screen at once: a category name, the recommendation header and a
        // recommended goods.
        waitUntil("the home tab's categories and recommended goods", () -> shows(screen, "美妆") && shows(screen, "今日推荐") && shows(screen, "轻便跑步鞋"));

        // For a signed-out user the cart tab opens LoginActivity and must not stay checked.
        RadioButton cart = main.findViewById(R.id.rb_message);
        cart.performClick();
        next(main, LoginActivity.class);
        assertFalse(cart.isChecked());

        RadioButton mine = main.findViewById(R.id.rb_mine);
        mine.performClick();
        next(main, LoginActivity.class);
        assertFalse(mine.isChecked());
    }

    // CO-2: a main screen built again, as after a configuration change, shows its restored home tab alone
    @Test
    public void aRecreatedMainScreenKeepsOneHomeTab() {
        Bundle saved = new Bundle();
        // the first screen stays, stopped, so the answers it still waits for land on a live screen
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().saveInstanceState(saved);
        // Building from the saved bundle restores the fragments, so a second HomeFragment added on
        // top would make the count 2.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomeFragment).count());
    }

    // CO-4, HA-3
    @Test
    public void theServersPopupShowsOnceAfterTheUpdateCheckAndItsImageOpensItsTarget() {
        AppHarness.signIn("2");
        // The boot page fetches and stores the popups for user 2; the local queue is polled so the
        // main screen starts only after they are stored.
        launch(BootPageActivity.class);
        waitUntil("the stored popups", () -> !AppRepository.getInstance().queueAdvertisementList(2, TimeUtil.getTimeStampLong(), "home").test().values().isEmpty());

        MainActivity main = launch(MainActivity.class);
        // The popup dialog is recognised by its iv_advertisement image, which loading and other
        // dialogs lack.
        waitUntil("the marketing popup", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.iv_advertisement) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_advertisement).performClick();
        // The image click must start the goods detail screen for goods 101.
        Intent target = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailNewActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("101", target.getStringExtra("goods_id"));
        // Once shown, the popup is recorded as shown, so the queue for user 2 becomes empty.
        waitUntil("the shown record", () -> AppRepository.getInstance().queueAdvertisementList(2, TimeUtil.getTimeStampLong(), "home").test().values().isEmpty());
    }
}
