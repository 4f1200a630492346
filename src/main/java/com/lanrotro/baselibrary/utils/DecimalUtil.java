package com.lanrotro.baselibrary.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money arithmetic on decimal strings, so that prices are never rounded through double.
 */
public class DecimalUtil {

    /** Places kept by divide before its result is used in further arithmetic. */
    private static final int DIVIDE_SCALE = 10;

    private DecimalUtil() {
    }

    public static String add(String v1, String v2) {
        return new BigDecimal(v1).add(new BigDecimal(v2)).toPlainString();
    }

    public static String subtract(String v1, String v2) {
        return new BigDecimal(v1).subtract(new BigDecimal(v2)).toPlainString();
    }

    public static String multiply(String v1, String v2) {
        return new BigDecimal(v1).multiply(new BigDecimal(v2)).toPlainString();
    }

    /**
     * Exact quotients keep their own places ("199" / "100" is "1.99"); others are cut at ten places
     * half-up.
     */
    public static String divide(String v1, String v2) {
        BigDecimal quotient = new BigDecimal(v1).divide(new BigDecimal(v2), DIVIDE_SCALE, RoundingMode.HALF_UP);
        return quotient.stripTrailingZeros().toPlainString();
    }

    /**
     * The product rounded to {@code scale} places with {@code roundingMode}, always showing those
     * places ("1.99" × "10" at 2 places is "19.90").
     */
    public static String multiplyWithScaleAndScale(String v1, String v2, RoundingMode roundingMode, int scale) {
        return new BigDecimal(v1).multiply(new BigDecimal(v2)).setScale(scale, roundingMode).toPlainString();
    }
}
