package com.lanrotro.baselibrary.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Dates as the app shows and sends them: days as "yyyy-MM-dd" in the device's time zone.
 */
public class DateUtil {

    private static final String DAY_PATTERN = "yyyy-MM-dd";

    private DateUtil() {
    }

    private static SimpleDateFormat dayFormat() {
        return new SimpleDateFormat(DAY_PATTERN, Locale.CHINA);
    }

    public static String getDateFormat(Date date) {
        return dayFormat().format(date);
    }

    /** The day as a number, e.g. 20190521. */
    public static int getDateFormatIntenger(Date date) {
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(date));
    }

    public static String getToday() {
        return getOtherDay(0);
    }

    public static String getYesterday() {
        return getOtherDay(-1);
    }

    /** The day {@code offset} days from today (negative for past days). */
    public static String getOtherDay(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return getDateFormat(calendar.getTime());
    }

    public static String getMonthFirstDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return getDateFormat(calendar.getTime());
    }

    public static String getLastMonthFirstDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, -1);
        return getDateFormat(calendar.getTime());
    }

    public static String getLastMonthLastDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return getDateFormat(calendar.getTime());
    }

    /**
     * Whole days from {@code startDay} to {@code endDay} ("yyyy-MM-dd"): 0 for the same day,
     * negative when the start is after the end. A day that can't be read counts as 0.
     */
    public static long getIntervalDays(String startDay, String endDay) {
        try {
            SimpleDateFormat format = dayFormat();
            // Noon on both days, so a daylight-saving shift can't move the count.
            long start = format.parse(startDay).getTime() + TimeUnit.HOURS.toMillis(12);
            long end = format.parse(endDay).getTime() + TimeUnit.HOURS.toMillis(12);
            return Math.round((end - start) / (double) TimeUnit.DAYS.toMillis(1));
        } catch (ParseException e) {
            return 0;
        }
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** 1 to 12. */
    public static int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getDayOfMonth() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /** 0 to 23. */
    public static int getHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    public static int getSecond() {
        return Calendar.getInstance().get(Calendar.SECOND);
    }

    /** Two digits at least: 5 gives "05". */
    public static String to2Str(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /** A remaining time as "HH:mm:ss", with days in front when there are any ("2天03:04:05"). */
    public static String formatTime(long millis) {
        long totalSeconds = Math.max(0, millis / 1000);
        long days = totalSeconds / 86400;
        int hours = (int) (totalSeconds % 86400 / 3600);
        int minutes = (int) (totalSeconds % 3600 / 60);
        int seconds = (int) (totalSeconds % 60);
        String time = to2Str(hours) + ":" + to2Str(minutes) + ":" + to2Str(seconds);
        return days > 0 ? days + "天" + time : time;
    }
}
