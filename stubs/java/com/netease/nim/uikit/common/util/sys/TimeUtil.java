/* Stand-in for NIM UIKit's time formatting: how a message time is shown in chat lists. */
package com.netease.nim.uikit.common.util.sys;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeUtil {

    /**
     * Today "HH:mm"; yesterday "昨天"; earlier this year "M月d日"; before that "yyyy年M月d日" (the
     * abbreviated form every caller asks for).
     */
    public static String getTimeShowString(long milliseconds, boolean abbreviate) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(milliseconds);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        if (!then.before(today)) {
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(then.getTime());
        }
        today.add(Calendar.DAY_OF_MONTH, -1);
        if (!then.before(today)) {
            return "昨天";
        } else if (then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            return new SimpleDateFormat("M月d日", Locale.CHINA).format(then.getTime());
        }
        return new SimpleDateFormat("yyyy年M月d日", Locale.CHINA).format(then.getTime());
    }
}
