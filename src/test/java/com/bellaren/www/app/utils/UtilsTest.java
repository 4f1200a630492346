package com.bellaren.www.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bellaren.www.app.login.activity.LoginActivity;
import com.bellaren.www.app.order.activity.MyOrderAt;
import com.bellaren.www.app.service.bean.IftargetBean;
import com.bellaren.www.app.storage.UserSpfManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The login gate (a user id is stored after login and set to "0" on logout) and the links that rest on it. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /** UserSpfManager keeps the preferences of the first app it saw; start from this test's fresh install. */
    @Before
    public void freshPreferences() throws Exception {
        Field manager = UserSpfManager.class.getDeclaredField("sManager");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    @Test
    public void loggedInOnlyWithAStoredUserId() {
        assertFalse(Utils.isUserLogin());

        UserSpfManager.getInstance().putString(UserSpfManager.USERID, "12");
        assertTrue(Utils.isUserLogin());

        UserSpfManager.getInstance().putString(UserSpfManager.USERID, "0");
        assertFalse(Utils.isUserLogin());
    }

    /** A banner, popup or page link to the shipped orders: a guest logs in first, a user gets the shipped tab. */
    @Test
    public void aShippedOrdersLinkOpensThatTabOrTheLogin() {
        Activity screen = Robolectric.setupActivity(Activity.class);
        IftargetBean target = new IftargetBean();
        target.setType("buy_order_list_shipped");
        target.setData("");
        new Utils().setIftarget(screen, target);
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        UserSpfManager.getInstance().putString(UserSpfManager.USERID, "1");
        new Utils().setIftarget(screen, target);
        Intent orders = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyOrderAt.class.getName(), orders.getComponent().getClassName());
        assertEquals(3, orders.getIntExtra("page", 0));
    }
}
