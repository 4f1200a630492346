/*
 * Feeds strings to BizLogicUtils.checkPhoneNum and checks which pass: eleven digits that start
 * with 1 and have a second digit such as 3 or 9, but not 2.
 */
package com.lanrotro.baselibrary.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The mobile number rule of login, binding and the address form. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BizLogicUtilsTest {

    @Test
    public void acceptsMainlandMobileNumbers() {
        assertTrue(BizLogicUtils.checkPhoneNum("13812345678"));
        assertTrue(BizLogicUtils.checkPhoneNum("19912345678"));
    }

    @Test
    public void refusesOtherNumbers() {
        // A second digit of 2 fails first; then come ten digits, twelve digits, a letter in the
        // last place and a leading 2.
        assertFalse(BizLogicUtils.checkPhoneNum("12812345678"));
        assertFalse(BizLogicUtils.checkPhoneNum("1381234567"));
        assertFalse(BizLogicUtils.checkPhoneNum("138123456789"));
        assertFalse(BizLogicUtils.checkPhoneNum("1381234567a"));
        assertFalse(BizLogicUtils.checkPhoneNum("23812345678"));
    }
}
