/*
 * Converts an int into Chinese numerals by walking its decimal digits from the left. Each nonzero
 * digit is paired with its place unit, and any run of zeros between nonzero digits becomes a
 * single 零.
 */
package com.lanrotro.baselibrary.utils;

/**
 * Numbers written in Chinese, as in "包裹二".
 */
public class NumberFormatUtil {

    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] UNITS = {"", "十", "百", "千"};

    private NumberFormatUtil() {
    }

    /** 0 to 9999: 1 gives "一", 10 "十", 12 "十二", 105 "一百零五". */
    public static String toChinese(int number) {
        if (number == 0) {
            return DIGITS[0];
        }
        String digits = String.valueOf(number);
        StringBuilder sb = new StringBuilder();
        boolean pendingZero = false;
        for (int i = 0; i < digits.length(); i++) {
            int digit = digits.charAt(i) - '0';
            int unit = digits.length() - 1 - i;
            // For 1005, the 1 gives 一千 and the two zeros only set pendingZero. The 5 then adds 零
            // and 五, giving 一千零五. Trailing zeros, as in 100, add nothing.
            if (digit == 0) {
                pendingZero = sb.length() > 0;
                continue;
            }
            if (pendingZero) {
                sb.append(DIGITS[0]);
                pendingZero = false;
            }
            // "十二", not "一十二", when the tens lead.
            if (!(digit == 1 && unit == 1 && sb.length() == 0)) {
                sb.append(DIGITS[digit]);
            }
            sb.append(UNITS[unit]);
        }
        return sb.toString();
    }
}
