package com.lanrotro.baselibrary.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.RoundingMode;

/** Money sums of the cart, price change, commission and cash-out screens, done on decimal strings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DecimalUtilTest {

    @Test
    public void cartTotalAddsPriceTimesQuantityWithoutDrift() {
        // As the cart and the spec dialog sum their lines: 0.1 × 3 + 0.2 stays exact.
        String total = "0";
        total = DecimalUtil.add(total, DecimalUtil.multiply("0.1", "3"));
        total = DecimalUtil.add(total, DecimalUtil.multiply("0.2", "1"));
        assertEquals("0.5", total);
        assertEquals("29.70", DecimalUtil.multiply("9.90", "3"));
    }

    @Test
    public void priceChangeSendsSignedDifferences() {
        // Goods 100 edited to 80 and postage 10 edited to 12.5.
        assertEquals("-20", DecimalUtil.subtract("80", "100"));
        assertEquals("2.5", DecimalUtil.subtract("12.5", "10"));
    }

    @Test
    public void commissionIsCentsOverHundredTimesRateRoundedHalfUp() {
        // Price 199 (cents) at rate 10 gives ¥19.90; 1/3 of a yuan at rate 5 rounds to 1.67.
        assertEquals("19.90", DecimalUtil.multiplyWithScaleAndScale(DecimalUtil.divide("199", "100"), "10",
                RoundingMode.HALF_UP, 2));
        assertEquals("1.67", DecimalUtil.multiplyWithScaleAndScale(DecimalUtil.divide("100", "300"), "5",
                RoundingMode.HALF_UP, 2));
    }

    @Test
    public void cashOutDeductsTaxRate() {
        // 100 with a tax rate of 20 arrives as 100 × (100 − 20) / 100.
        String share = DecimalUtil.divide(DecimalUtil.subtract("100", "20"), "100");
        assertEquals("80.00", DecimalUtil.multiplyWithScaleAndScale("100", share, RoundingMode.HALF_UP, 2));
    }
}
