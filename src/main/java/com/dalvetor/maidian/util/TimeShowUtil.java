/*
 * Turns timestamps into display text. loadTime writes a relative Chinese age such as "5分钟前" into a
 * TextView, and TimeStamp2Date formats a seconds-based Unix timestamp as a date string.
 */
package com.dalvetor.maidian.util;

import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeShowUtil {


    /**
     * 显示时间
     *
     * @param pub_time
     * @param time_show
     */
    public static void loadTime(String pub_time, TextView time_show) {

        // 创建一个格式化日期对象
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date today = null;
        Date lastDay = null;
        try {
            // Formatting now and parsing it back drops the milliseconds, so the difference is
            // counted in whole seconds like pub_time.
            today = df.parse(df.format(System.currentTimeMillis()));
            // 指定日期的 字符串 转 Date
            lastDay = df.parse(pub_time);
            long times = today.getTime() - lastDay.getTime();
            long elapsed = Long.parseLong(String.valueOf(times));
            // Differences under 60 s, and future times giving negative values, show as "刚刚".
            if (elapsed != 0) {
                elapsed = elapsed / 1000;
            } else {
                elapsed = 1;
            }

            if (elapsed < 60) {
                time_show.setText("刚刚");
            } else {
                // Months count as 30 days and years as 12 such months. For example, 7500 s is 125
                // minutes, shown as 2 hours; 400 days is 13 months, shown as 1 year.
                long distance = elapsed / 60;
                if (distance < 60) {
                    time_show.setText(distance + "分钟前");
                } else {
                    distance = distance / 60;
                    if (distance < 24) {
                        time_show.setText(distance + "小时前");
                    } else {
                        distance = distance / 24;
                        if (distance < 30) {
                            time_show.setText(distance + "天前");
                        } else {
                            distance = distance / 30;
                            if (distance < 12) {
                                time_show.setText(distance + "月前");
                            } else {
                                distance = distance / 12;
                                time_show.setText(distance + "年前");
                            }
                        }
                    }
                }
            }
        } catch (ParseException e) {
            // An unparsable pub_time leaves the TextView text unchanged.
            e.printStackTrace();
        }
    }

    /**
     * 时间转换
     *
     * @param time_l
     * @param format_e
     * @return
     */
    public static String TimeStamp2Date(String time_l, String format_e) {
        // Null, empty or the literal text "null" yield an empty string; any other non-numeric
        // input throws NumberFormatException.
        if (time_l == null || time_l.isEmpty() || time_l.equals("null")) {
            return "";
        }
        String format = "yyyy-MM-dd HH:mm:ss";
        if (format_e != null && !format_e.isEmpty()) {
            format = format_e;
        }
        // Uses the device's default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        //传入的是秒级时间戳，转为毫秒
        Long d = Long.parseLong(time_l) * 1000;
        return sdf.format(new Date(d));
    }


}
