package com.teldetor.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date formatting and day arithmetic in the device time zone. Times given as long are epoch
 * milliseconds.
 */
public class DateUtil {

    private static final String PATTERN_DEFAULT = "yyyy-MM-dd HH:mm";
    private static final String PATTERN_DAY = "yyyy-MM-dd";
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final long ONE_MINUTE = 60 * 1000L;
    private static final long ONE_HOUR = 60 * ONE_MINUTE;
    private static final long ONE_DAY = 24 * ONE_HOUR;

    private DateUtil() {
    }

    private static SimpleDateFormat formatter(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    public static String formatDate(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return formatter(pattern).format(date);
    }

    public static String dateToString(long time, String pattern) {
        return formatDate(new Date(time), pattern);
    }

    /**
     * "yyyy-MM-dd HH:mm".
     */
    public static String format(long time) {
        return dateToString(time, PATTERN_DEFAULT);
    }

    /**
     * A millisecond text is formatted as "yyyy-MM-dd HH:mm"; other text is returned as given.
     */
    public static String format(String time) {
        if (StringUtil.isNum(time)) {
            return format(Long.parseLong(time));
        }
        return time;
    }

    public static String formatLongToDate(long time) {
        return dateToString(time, PATTERN_DEFAULT);
    }

    public static String formatLongToDate(long time, String pattern) {
        return dateToString(time, pattern);
    }

    /**
     * "yyyy.MM.dd".
     */
    public static String formatLongToDate2(long time) {
        return dateToString(time, "yyyy.MM.dd");
    }

    public static String formatLongToDate2(long time, String pattern) {
        return dateToString(time, pattern);
    }

    /**
     * How long ago the time was: "刚刚" under a minute, "N分钟前" under an hour, "N小时前" today,
     * "昨天 HH:mm", then "MM-dd HH:mm" this year and "yyyy-MM-dd" before.
     */
    public static String formatLongToDates(long time) {
        long now = System.currentTimeMillis();
        long diff = now - time;
        if (diff >= 0 && diff < ONE_MINUTE) {
            return "刚刚";
        }
        if (diff >= 0 && diff < ONE_HOUR) {
            return diff / ONE_MINUTE + "分钟前";
        }
        long todayZero = getBeginOfDate(new Date(now)).getTime();
        if (diff >= 0 && time >= todayZero) {
            return diff / ONE_HOUR + "小时前";
        }
        if (time >= todayZero - ONE_DAY && time < todayZero) {
            return "昨天 " + dateToString(time, "HH:mm");
        }
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        c.setTimeInMillis(time);
        if (c.get(Calendar.YEAR) == year) {
            return dateToString(time, "MM-dd HH:mm");
        }
        return dateToString(time, PATTERN_DAY);
    }

    /**
     * "HH:mm" for a time of today, otherwise the time in the given pattern.
     */
    public static String formatDateToHours(long time, String pattern) {
        if (isToday(new Date(time))) {
            return dateToString(time, "HH:mm");
        }
        return dateToString(time, pattern);
    }

    /**
     * "MM月dd日 周X HH:mm".
     */
    public static String formatDateToWeek(Date date) {
        if (date == null) {
            return "";
        }
        return formatDate(date, "MM月dd日") + " " + getDayWeek(date) + " " + formatDate(date, "HH:mm");
    }

    /**
     * The refresh text of a list: "yyyy-MM-dd HH:mm:ss" of the date.
     */
    public static String parseDate(Date date) {
        return formatDate(date, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * A "yyyy-MM-dd" text as the start of that day; null when it cannot be read.
     */
    public static Date parseDate(String date) {
        return stringToDate(date, PATTERN_DAY);
    }

    public static Date stringToDate(String date, String pattern) {
        if (date == null) {
            return null;
        }
        try {
            return formatter(pattern).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The text read with the pattern, in milliseconds; 0 when it cannot be read.
     */
    public static long stringToLong(String date, String pattern) {
        Date d = stringToDate(date, pattern);
        return d == null ? 0 : d.getTime();
    }

    /**
     * The time cut to the pattern: LongToDate(t, "yyyy-MM-dd") is the start of t's day.
     */
    public static Date LongToDate(long time, String pattern) {
        return stringToDate(dateToString(time, pattern), pattern);
    }

    /**
     * "yyyy-MM-dd HH:mm".
     */
    public static String getStringDate(long time) {
        return dateToString(time, PATTERN_DEFAULT);
    }

    /**
     * A duration as {hours, minutes, seconds}.
     */
    public static int[] parseMillis(long millis) {
        if (millis < 0) {
            millis = 0;
        }
        int hours = (int) (millis / ONE_HOUR);
        int minutes = (int) (millis % ONE_HOUR / ONE_MINUTE);
        int seconds = (int) (millis % ONE_MINUTE / 1000);
        return new int[]{hours, minutes, seconds};
    }

    /**
     * A time of day given in milliseconds from midnight as "HH:mm".
     */
    public static String parseHourMinute(long millis) {
        int[] t = parseMillis(millis);
        return String.format(Locale.ROOT, "%02d:%02d", t[0] % 24, t[1]);
    }

    public static Date getBeginOfDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date == null ? new Date() : date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /**
     * The last second of the date's day, 23:59:59.
     */
    public static Date getMinOfDate(Date date) {
        return new Date(getBeginOfDate(date).getTime() + ONE_DAY - 1000);
    }

    public static long getBeginOfToday() {
        return getBeginOfDate(new Date()).getTime();
    }

    /**
     * Today's midnight in milliseconds, as text.
     */
    public static String getTodayZero() {
        return String.valueOf(getBeginOfToday());
    }

    public static boolean isToday(Date date) {
        if (date == null) {
            return false;
        }
        return getBeginOfDate(date).getTime() == getBeginOfToday();
    }

    /**
     * The day of the month, e.g. "5".
     */
    public static String getDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return String.valueOf(c.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * "周一" … "周日".
     */
    public static String getDayWeek(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * "MM月dd日".
     */
    public static String getMonthDay(long time) {
        return dateToString(time, "MM月dd日");
    }

    /**
     * The Sunday that ends the week of date (weeks run Monday to Sunday), at the same time of day.
     */
    public static Date getLastDayOfWeek(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        if (dayOfWeek != Calendar.SUNDAY) {
            c.add(Calendar.DAY_OF_MONTH, 8 - dayOfWeek);
        }
        return c.getTime();
    }

    /**
     * Every day from begin to end, both included, as the start of each day.
     */
    public static List<Date> findDates(Date begin, Date end) {
        List<Date> dates = new ArrayList<>();
        if (begin == null || end == null) {
            return dates;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(getBeginOfDate(begin));
        Date last = getBeginOfDate(end);
        while (!c.getTime().after(last)) {
            dates.add(c.getTime());
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    /**
     * Whole days from start to end, both "yyyy-MM-dd"; 0 when either cannot be read.
     */
    public static int returnCalculateDays(String start, String end) {
        Date s = stringToDate(start, PATTERN_DAY);
        Date e = stringToDate(end, PATTERN_DAY);
        if (s == null || e == null) {
            return 0;
        }
        return Math.round((e.getTime() - s.getTime()) / (float) ONE_DAY);
    }

    /**
     * The date moved by the given days, hours and minutes.
     */
    public static Date addTime(Date date, int days, int hours, int minutes) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, days);
        c.add(Calendar.HOUR_OF_DAY, hours);
        c.add(Calendar.MINUTE, minutes);
        return c.getTime();
    }
}
