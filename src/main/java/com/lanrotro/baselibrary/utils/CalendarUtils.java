/*
 * Calendar helpers for picker-style lists. One helper builds formatted day labels with Chinese
 * weekday names for about a year starting tomorrow. Others give zero-padded hour and minute
 * strings, convert a date string between two formats and name the weekday of a yyyy-MM-dd string.
 * The day-list helpers share and change one Calendar passed between them, so each call leaves it
 * on a different day.
 */
package com.lanrotro.baselibrary.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Calendar 工具类
 */
public class CalendarUtils {

    private static final  String FORMAT_YMDW = "%d年%d月%d日 %s";
    /**
     * Monday-first order, so each index matches the DAY_OF_WEEK mapping used in getMonthDayList.
     */
    private static final String[] WEEKS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};


    /**
     *
     * 返回当前时间+1后的未来一年时间
     *
     * @return
     */
    public static List<String> getHinderYearFormatYMDW() {
        // Moves to tomorrow first, so today is excluded. currMonth is read after that move, so
        // when today is a month's last day, the list starts with the next month. Months from
        // currMonth to December are listed first. Then the year is advanced and January up to the
        // month before currMonth is added.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE,calendar.get(Calendar.DATE)+1);
        List<String> dataList = new ArrayList<>();
        // 先获取当前的月
        int currMonth = calendar.get(Calendar.MONTH);

        // 获取今年的数据
        // 先获取至到年底后的x月，x年
        for (int month = currMonth; month < 12; month++) {
            // 设置当前的月
            calendar.set(Calendar.MONTH, month);
            // 如果月份是当前的月份，则设置当月的几号开始，即只要到当月几号以后的日子
            int day = month==currMonth?calendar.get(Calendar.DAY_OF_MONTH):1;
            // In later months the day is set right after the month, with no get between them, so
            // the calendar resolves both together and starts at the 1st.
            calendar.set(Calendar.DAY_OF_MONTH,day);

            // 获取当前月的天数
            dataList.addAll(getMonthDayList(calendar));
        }

        // 获取明年的数据
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 1);
        // The first loop leaves the calendar in December, so advancing the year here puts these
        // months in the following year.
        for (int month = 0; month < currMonth; month++) {
            // 设置当前的月
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, 1);

            // 获取当前月的天数
            dataList.addAll(getMonthDayList(calendar));
        }
        return dataList;
    }


    /**
     * 获取这个月的所有天数，
     *
     * @param calendar
     * @return
     */
    public static List<String> getMonthDayList(Calendar calendar) {
        List<String> dayList = new ArrayList<String>();
        // getCurrMonthMaxDay sets day 1 and rolls it back one day within the same month, which
        // reaches the last day, for example 29 in a 29-day month. It then restores the original
        // day, so currDate below still reads the starting day.
        int currMonthMaxDay = getCurrMonthMaxDay(calendar);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1 for display.
        int month = calendar.get(Calendar.MONTH) + 1;
        //这里不能从1开始，
        // 若是当月则从当月的几号开始
        int currDate = calendar.get(Calendar.DATE);
        // Runs from the starting day to the month's end and leaves the calendar on its last day.
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so (d+5)%7 maps Monday's 2 to index 0,
        // 周一, and Sunday's 1 to index 6, 周日.
        for (int day = currDate; day <= currMonthMaxDay; day++) {
            // 设置当前的日
            calendar.set(Calendar.DATE, day);
            // 格式化数据
            dayList.add(String.format(FORMAT_YMDW, year, month, day, WEEKS[(calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7]));
        }
        return dayList;
    }

    /**
     * 当月的最大天数
     *
     * @param calendar
     * @return
     */
    public static int getCurrMonthMaxDay(Calendar calendar) {
        // 获取当前的日期
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        // 设置到当月的第一天
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // 在当月内回滚一天，即为当月最后一天
        calendar.roll(Calendar.DATE, -1);
        // 获取当月的最大天数
        int result = calendar.get(Calendar.DAY_OF_MONTH);
        // 把系统时间再设置为当前日期
        calendar.set(Calendar.DAY_OF_MONTH, d);
        return result;
    }

    /**
     * 获取24小时制的小时数据
     */
    public static List<String> getHourList() {
        List<String> hourList = new ArrayList<>();
        for (int index = 0; index < 24; index++) {
            // Pads single digits with a leading zero, giving "00" to "23".
            hourList.add("" + (index < 10 ? "0" : "") + index);
        }
        return hourList;
    }

    /**
     * 获取60分钟的数据
     */
    public static List<String> getMinuteList() {
        List<String> minuteList = new ArrayList<>();
        for (int index = 0; index < 60; index++) {
            // The same padding, giving "00" to "59".
            minuteList.add("" + (index < 10 ? "0" : "") + index);
        }
        return minuteList;
    }

    /**
     * 根据String格式转换参数转换时间格式
     * @param time 时间字符串
     * @param format1 String时间格式化样式
     * @param format2 Date时间格式化样式
     * @return 返回转化后的时间
     */
    public static String StringToDate(String time,String format1,String format2){
        // Parses time with format1 and formats the result with format2. On a ParseException the
        // trace is printed and an empty string is returned instead of throwing.
        DateFormat df = new SimpleDateFormat(format1);
        //将String格式转化为Date格式
        Date dt;
        try {
            dt = df.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            dt = null;
        }
        if (dt == null) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format2);
        String mDateTime=sdf.format(dt);
        return mDateTime;
    }


    //获取选中日期的周几的返回值
    public static String getWeek(String date){
        // Reads year, month and day from fixed character positions 0-3, 5-6 and 8-9, so the input
        // must follow a yyyy-MM-dd layout. The one-based month is turned zero-based for Calendar,
        // and the time of day is left as the current one, which does not change the weekday.
        String str = "";
        int n = Integer.parseInt(date.substring(0,4));
        int y = Integer.parseInt(date.substring(5,7));
        int r = Integer.parseInt(date.substring(8,10));
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR,n);
        calendar.set(Calendar.MONTH,y-1);
        calendar.set(Calendar.DAY_OF_MONTH,r);
        switch (calendar.get(Calendar.DAY_OF_WEEK)){
            case Calendar.SUNDAY:
                str="周日";
                break;
            case Calendar.MONDAY:
                str = "周一";
                break;
            case Calendar.TUESDAY:
                str = "周二";
                break;
            case Calendar.WEDNESDAY:
                str="周三";
                break;
            case Calendar.THURSDAY:
                str="周四";
                break;
            case Calendar.FRIDAY:
                str="周五";
                break;
            case Calendar.SATURDAY:
                str="周六";
                break;

        }
        return str;
    }

}
