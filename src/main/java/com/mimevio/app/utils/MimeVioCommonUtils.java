/*
 * String and date helpers for display. getTimeFormatText picks relative text for the past week and
 * an absolute date pattern for everything else.
 */
package com.mimevio.app.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 通用工具
 */
public class MimeVioCommonUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private MimeVioCommonUtils() {
    }

    /** null、空串或"null"时为true */
    public static boolean isEmpty(String str) {
        // Trimming applies only to the "null" check, so a string of spaces is not empty.
        return TextUtils.isEmpty(str) || "null".equalsIgnoreCase(str.trim());
    }

    /**
     * 发布时间的相对显示：1分钟内"刚刚"，1小时内"n分钟前"，1天内"n小时前"，7天内"n天前"；
     * 更早的今年内显示"MM-dd HH:mm"，往年显示"yyyy-MM-dd"。null显示""。
     */
    public static String getTimeFormatText(Date date) {
        if (date == null) {
            return "";
        }
        long diff = System.currentTimeMillis() - date.getTime();
        // A future date gives a negative diff, skips the relative text and is shown as an absolute
        // date.
        if (diff >= 0 && diff < 7 * DAY) {
            if (diff < MINUTE) {
                return "刚刚";
            } else if (diff < HOUR) {
                // Integer division rounds down: 119 seconds shows 1 minute, and 47 hours shows 1
                // day below.
                return diff / MINUTE + "分钟前";
            } else if (diff < DAY) {
                return diff / HOUR + "小时前";
            }
            return diff / DAY + "天前";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        // The year comparison uses calendar years, not the time elapsed.
        String pattern = now.get(Calendar.YEAR) == then.get(Calendar.YEAR) ? "MM-dd HH:mm" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
