/*
 * Turns an appointment time string into Unix seconds by trying each known pattern in turn.
 */
package com.example.administrator.jtxcapp.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateChange {

    // 把 Date.toString() 的文字或 "yyyy-MM-dd HH:mm:ss" 的预约时间转成秒级时间戳，解析失败返回0
    public static long getDateToYuYue(String time) {
        String[] formats = {"EEE MMM dd HH:mm:ss zzz yyyy", "yyyy-MM-dd HH:mm:ss"};
        for (String format : formats) {
            try {
                // Milliseconds are divided by 1000, so any fraction of a second is dropped;
                // Locale.US keeps English day and month names parseable whatever the device
                // locale.
                return new SimpleDateFormat(format, Locale.US).parse(time).getTime() / 1000;
            } catch (ParseException e) {
                // 试下一种格式
            }
        }
        return 0;
    }
}
