// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.common.util.sys.TimeUtil): the time labels of the chat
// and list screens.
package com.netease.nim.uikit.common.util.sys;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * "HH:mm" today, "昨天 HH:mm" yesterday, the weekday within this week, "M月d日" within this year, else
     * "yyyy年M月d日". A week day or date gets " HH:mm" when abbreviate is false.
     */
    public static String getTimeShowString(long milliseconds, boolean abbreviate) {
        Date date = new Date(milliseconds);
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);

        Calendar todayStart = (Calendar) now.clone();
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        Calendar yesterdayStart = (Calendar) todayStart.clone();
        yesterdayStart.add(Calendar.DAY_OF_MONTH, -1);
        Calendar weekStart = (Calendar) todayStart.clone();
        weekStart.add(Calendar.DAY_OF_MONTH, -(now.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));

        String time = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        String day;
        if (!then.before(todayStart)) {
            return time;
        } else if (!then.before(yesterdayStart)) {
            day = "昨天";
        } else if (!then.before(weekStart)) {
            day = new SimpleDateFormat("EEEE", Locale.CHINA).format(date);
        } else if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            day = new SimpleDateFormat("M月d日", Locale.CHINA).format(date);
        } else {
            day = new SimpleDateFormat("yyyy年M月d日", Locale.CHINA).format(date);
        }
        return abbreviate ? day : day + " " + time;
    }

    /** True when the two times are more than the given minutes apart. */
    public static boolean needShowTime(long earlier, long later, int minutes) {
        return Math.abs(later - earlier) > minutes * 60 * 1000L;
    }
}
