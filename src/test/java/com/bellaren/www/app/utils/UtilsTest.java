package com.bellaren.www.app.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bellaren.www.app.storage.UserSpfManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The login gate: a user id is stored after login and set to "0" on logout. */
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
}
