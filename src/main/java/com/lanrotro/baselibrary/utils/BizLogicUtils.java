package com.lanrotro.baselibrary.utils;

import java.util.regex.Pattern;

/**
 * Business rules on user input.
 */
public class BizLogicUtils {

    /** A mainland mobile number: 11 digits, starting with 1 and a network digit 3 to 9. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private BizLogicUtils() {
    }

    public static boolean checkPhoneNum(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
