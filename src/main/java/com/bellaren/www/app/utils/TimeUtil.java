/*
 * Produces second-based Unix timestamps and formats them as date strings.
 */
package com.bellaren.www.app.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    /**
     * @return 10位秒级时间戳
     */
    public static String getTimeStamp() {
        // Seconds since the epoch, zero-padded to at least 10 digits.
        return String.format("%010d",System.currentTimeMillis()/1000);
    }

    public static long getTimeStampLong() {
        return System.currentTimeMillis()/1000;
    }

    /**
     * 时间戳转字符串日期
     */
    public static String timeStamp2Date(long timestamp, String format){
        if(format==null || format.isEmpty()){
            format = "yyyy-MM-dd HH:mm";
        }

        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Seconds are scaled back to milliseconds for Date; output uses the default time zone.
        return sdf.format(new Date(timestamp*1000));
    }
}
