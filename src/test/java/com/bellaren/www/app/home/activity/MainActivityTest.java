package com.bellaren.www.app.home.activity;

import static com.bellaren.www.app.AppHarness.launch;
import static com.bellaren.www.app.AppHarness.next;
import static com.bellaren.www.app.AppHarness.shows;
import static com.bellaren.www.app.AppHarness.waitUntil;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.RadioButton;

import com.bellaren.www.app.AppHarness;
import com.bellaren.www.app.R;
import com.bellaren.www.app.login.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        waitUntil("the home tab's categories and recommended goods", () -> shows(screen, "美妆") && shows(screen, "今日推荐") && shows(screen, "轻便跑步鞋"));

        RadioButton cart = main.findViewById(R.id.rb_message);
        cart.performClick();
        next(main, LoginActivity.class);
        assertFalse(cart.isChecked());

        RadioButton mine = main.findViewById(R.id.rb_mine);
        mine.performClick();
        next(main, LoginActivity.class);
        assertFalse(mine.isChecked());
    }
}
