/*
 * The constructor upper-cases the number and runs the checks once, keeping the first failing code.
 * isCorrect returns that code and getErrMsg maps it to a message, or to "" when valid. The checks
 * run in order: length, digits, birth date, then check character. A later rule is tested only when
 * every earlier one passes.
 */
package com.bellaren.www.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks a mainland resident ID number (18 characters): 17 digits, a real birth date (digits 7 to
 * 14, yyyyMMdd, from 1900 up to today) and the check character (ISO 7064 mod 11-2, X for 10).
 */
public class IdCardUtil {

    private static final int VALID = 0;
    private static final int ERROR_LENGTH = 1;
    private static final int ERROR_DIGITS = 2;
    private static final int ERROR_BIRTHDAY = 3;
    private static final int ERROR_CHECK_CODE = 4;

    /**
     * Weight i multiplies digit i; the sum mod 11 then indexes CHECK_CODES. For example, seventeen
     * 1s give sum 100, and 100 % 11 = 1 selects '0'.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private final int result;

    public IdCardUtil(String idno) {
        // Upper-casing with the root locale lets a lowercase x match the 'X' in CHECK_CODES.
        this.result = check(idno.toUpperCase(Locale.ROOT));
    }

    /** {@link #VALID} (0) or the first rule the number breaks. */
    public int isCorrect() {
        return result;
    }

    public String getErrMsg() {
        switch (result) {
            case ERROR_LENGTH:
                return "身份证号码应为18位";
            case ERROR_DIGITS:
                return "身份证号码前17位应为数字";
            case ERROR_BIRTHDAY:
                return "身份证号码中的出生日期无效";
            case ERROR_CHECK_CODE:
                return "身份证号码校验位不正确";
            default:
                return "";
        }
    }

    private static int check(String idno) {
        if (idno.length() != 18) {
            return ERROR_LENGTH;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            char c = idno.charAt(i);
            if (c < '0' || c > '9') {
                return ERROR_DIGITS;
            }
            // The weighted sum is built in the same pass that checks the digits, so the
            // check-character test needs no second loop.
            sum += (c - '0') * WEIGHTS[i];
        }
        // Characters at index 6 to 13 are the eight birth-date digits.
        if (!isBirthday(idno.substring(6, 14))) {
            return ERROR_BIRTHDAY;
        }
        return CHECK_CODES[sum % 11] == idno.charAt(17) ? VALID : ERROR_CHECK_CODE;
    }

    private static boolean isBirthday(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // With lenient parsing off, a day such as the 30th of February fails here instead of
        // rolling over into March.
        format.setLenient(false);
        try {
            Date birthday = format.parse(yyyyMMdd);
            // The year is checked from the text itself, and a birth date of today still passes
            // because only dates after now are refused.
            return Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900 && !birthday.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
