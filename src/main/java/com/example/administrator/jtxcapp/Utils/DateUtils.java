/*
 * Converts a date-time string in a fixed Chinese-unit pattern into a seconds-since-epoch timestamp
 * returned as text, parsing in the device's default time zone.
 */
package com.example.administrator.jtxcapp.Utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    // 把 "yyyy年MM月dd日HH时mm分ss秒" 格式的时间转成秒级时间戳字符串，解析失败返回null
    public static String getStringToDate(String time) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒",
                Locale.CHINA);
        String times = null;
        try {
            Date date = sdr.parse(time);
            long l = date.getTime();
            // Integer division drops the milliseconds, e.g. 1700000000999 ms becomes "1700000000".
            times = String.valueOf(l / 1000);
            Log.d("--444444---",times);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return times;
    }
}
