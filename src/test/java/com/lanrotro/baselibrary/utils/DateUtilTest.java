/*
 * Calls DateUtil.getIntervalDays on yyyy-MM-dd strings and checks the whole-day difference, end
 * minus start. It also checks dates built by getOtherDay and getToday, and a zone with daylight
 * saving. The @After hook restores the default zone that the last test changes, so later tests see
 * the JVM's own zone.
 */
package com.lanrotro.baselibrary.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.TimeZone;

/**
 * Day intervals: the 30-day life of a stored spm (order confirm) and the start-before-end rule of
 * the earnings date range.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateUtilTest {

    /**
     * Captured when the test instance is made, before any test changes the default.
     */
    private final TimeZone defaultZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(defaultZone);
    }

    @Test
    public void countsWholeDaysAcrossMonthsAndYears() {
        assertEquals(0, DateUtil.getIntervalDays("2019-05-21", "2019-05-21"));
        assertEquals(30, DateUtil.getIntervalDays("2019-05-01", "2019-05-31"));
        // The 16 days left in December after the 15th plus 15 in January give 31.
        assertEquals(31, DateUtil.getIntervalDays("2019-12-15", "2020-01-15"));
        // The span covers a leap year, so it counts 366 days.
        assertEquals(366, DateUtil.getIntervalDays("2020-01-01", "2021-01-01"));
    }

    @Test
    public void startAfterEndIsNegative() {
        assertEquals(-1, DateUtil.getIntervalDays("2019-05-22", "2019-05-21"));
    }

    @Test
    public void spmStoredThirtyDaysAgoIsStillInsideTheWindow() {
        // Measured against today, -30 gives 30 and -31 gives 31, the two sides of the 30-day life.
        assertEquals(30, DateUtil.getIntervalDays(DateUtil.getOtherDay(-30), DateUtil.getToday()));
        assertEquals(31, DateUtil.getIntervalDays(DateUtil.getOtherDay(-31), DateUtil.getToday()));
    }

    @Test
    public void daylightSavingChangeDoesNotShiftTheCount() {
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        // Each span crosses a daylight-saving switch in this zone, so it holds one 23- or 25-hour
        // day, yet the count must still be 2.
        assertEquals(2, DateUtil.getIntervalDays("2019-03-09", "2019-03-11"));
        assertEquals(2, DateUtil.getIntervalDays("2019-11-02", "2019-11-04"));
    }
}
