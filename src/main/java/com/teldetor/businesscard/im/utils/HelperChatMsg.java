/*
 * Holds the chat message type codes and turns message timestamps into Chinese display text. Both
 * formatters read the current time and the message time through Calendar in the default time zone.
 * They take a 凌晨/上午/下午/晚上 label from the message hour and a 周日–周六 label from its weekday. They
 * then choose a layout by comparing year, month, day and week of year. parseTime always appends
 * the HH:mm time, while parseTimeList adds it only in its final today/yesterday step; neither
 * keeps state between calls.
 */
package com.teldetor.businesscard.im.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class HelperChatMsg {
    /**
     * Mutable statics shared by every caller, so an assignment anywhere changes the value
     * app-wide.
     */
    public static int biaoQing_Height = 19;
    public static int biaoQing_Width = 19;
    /**
     * 消息类型:发布帖子
     */
    final public static int type_msg_topic_publish = 1;
    /**
     * 消息类型:活动发布
     */
    final public static int type_msg_activity_publish = 3;
    /**
     * 消息类型:禁言
     */
    final public static int type_msg_banned = 6;

    /**
     * 消息类型：删除群组
     */
    final public static int type_msg_qz_del = 13;
    /**
     * 消息类型：名列快
     */
    final public static int type_msg_nlk = 14;

    /**
     * 群赞
     */
    final public static int type_msg_qz = 15;
    /**
     * 群资讯
     */
    final public static int type_msg_zixun = 16;
    /**
     * 群约
     */
    final public static int type_msg_qy = 17;
    /**
     * 率荐
     */
    final public static int type_msg_sj=19;
    /**
     * 名片
     */
    final public static int type_msg_card = 11;

    /**
     * 盛邀
     */
    public static final int type_msg_boss = 24;
    /**
     * 解除禁言
     */
    public static final int type_msg_jcbanned = 22;

    /**
     * 三分钟金点名片
     */
    public static final int type_msg_three_minutes = 23;

    /**
     * 其他
     */
    public static final int type_msg_other = 99;
    /**
     * The only instance field; every other member is static.
     */
    public String userId;

    public static String INTENT_FILTER_CRICLE_MEMBER = "com.teldetor.businesscard.handinfo.set_circle_member_state";

    /**
     * These codes are Strings, unlike the int type_msg_ constants and TYPE_MSG_GROUP_LIVE, so they
     * must be compared with equals rather than ==.
     */
    public final static String TYPE_NEWS = "161";
    public final static String TYPE_NEWS_SPECIAL = "162";
    public final static String TYPE_ARTICLE_LIST = "163";
    //社群消息直播 圈子直播列表
    public final static String TYPE_LIVE = "271";
    //群里的直播列表
    public final static String TYPE_GROUP_LIVE_LIST = "272";
    //全站直播列表
    public final static String TYPE_LIVE_LIST = "273";
    //福利直播间
    public final static int TYPE_MSG_GROUP_LIVE = 27;

    /**
     * Formats an epoch-millisecond message time for display inside a chat. Same day at 14:05 gives
     * 下午14:05, and yesterday in the same month at 20:30 gives 昨天, two spaces, then 晚上20:30.
     * Another day of this week gives a form such as 周二 上午09:15, and another week of this year
     * gives one such as 3月05日 下午15:00. Another year gives the yyyy年M月dd日 date plus the same label
     * and time.
     */
    public static String parseTime(long chatTime) {
        Calendar nowDay = Calendar.getInstance();
        Calendar chatDay = Calendar.getInstance();
        chatDay.setTimeInMillis(chatTime);

        int chat_year = chatDay.get(Calendar.YEAR);
        int chat_month = chatDay.get(Calendar.MONTH);
        int chat_day = chatDay.get(Calendar.DAY_OF_MONTH);
        int chat_hour = chatDay.get(Calendar.HOUR_OF_DAY);

        int now_year = nowDay.get(Calendar.YEAR);
        int now_month = nowDay.get(Calendar.MONTH);
        int now_day = nowDay.get(Calendar.DAY_OF_MONTH);

        // HH is a 24-hour field, so the period label is extra text and does not switch to a
        // 12-hour clock: 14:05 shows as 下午14:05, not 下午02:05.
        SimpleDateFormat df_one = new SimpleDateFormat("HH:mm", Locale.CHINA);

        SimpleDateFormat df_two = new SimpleDateFormat("M月dd日", Locale.CHINA);

        SimpleDateFormat df_three = new SimpleDateFormat("yyyy年M月dd日", Locale.CHINA);

        // HOUR_OF_DAY is always 0–23, so exactly one bucket matches: 0–5 凌晨, 6–11 上午, 12–17 下午,
        // 18–23 晚上.
        String hour_qj = "";
        if (chat_hour < 6 && chat_hour >= 0) {
            hour_qj = "凌晨";
        } else if (chat_hour < 12 && chat_hour > 5) {
            hour_qj = "上午";
        } else if (chat_hour < 18 && chat_hour > 11) {
            hour_qj = "下午";
        } else if (chat_hour < 24 && chat_hour > 17) {
            hour_qj = "晚上";
        }

        String weekOfday = "";
        switch (chatDay.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                weekOfday = "周日";
                break;
            case Calendar.MONDAY:
                weekOfday = "周一";
                break;
            case Calendar.TUESDAY:
                weekOfday = "周二";
                break;
            case Calendar.WEDNESDAY:
                weekOfday = "周三";
                break;
            case Calendar.THURSDAY:
                weekOfday = "周四";
                break;
            case Calendar.FRIDAY:
                weekOfday = "周五";
                break;
            case Calendar.SATURDAY:
                weekOfday = "周六";
                break;
            default:
                break;
        }

        // 不是今天或昨天(同年同月)
        if (!(now_year == chat_year && now_month == chat_month && now_day - chat_day <= 1 && now_day >= chat_day)) {
            // Reached for any day that is not today or yesterday within the current month.
            // Yesterday is matched only inside the same month, so if today is the 1st, a message
            // from the last day of the previous month gets the weekday or M月dd日 form.
            if (now_year < chat_year || now_year > chat_year) {
                return df_three.format(new Date(chatTime)) + " " + hour_qj + df_one.format(new Date(chatTime));
            } else if (now_year == chat_year || now_year > chat_year) {
                if (now_month == chat_month && now_day - chat_day == 1) {
                    return "昨天" + "  " + hour_qj + df_one.format(new Date(chatTime));
                } else if (chatDay.get(Calendar.WEEK_OF_YEAR) == nowDay.get(Calendar.WEEK_OF_YEAR)) {
                    // WEEK_OF_YEAR follows the default locale's first day of week, so that setting
                    // decides whether a day counts as this week and gets a weekday label.
                    return weekOfday + " " + hour_qj + df_one.format(new Date(chatTime));
                } else {
                    return df_two.format(new Date(chatTime)) + " " + hour_qj + df_one.format(new Date(chatTime));
                }
            } else {
                return df_three.format(new Date(chatTime)) + " " + hour_qj + df_one.format(new Date(chatTime));
            }
        }
        // Here the message is in the current month and either today or one day earlier. For
        // example, now the 10th and message the 9th gives the 昨天 form.
        if (now_day > chat_day) {
            return "昨天" + "  " + hour_qj + df_one.format(new Date(chatTime));
        } else {
            return hour_qj + df_one.format(new Date(chatTime));
        }
    }
    /**
     * List variant of parseTime with the same output for today and yesterday. Another day this
     * week gives the weekday and period with no time, such as 周二 上午. Another week this year gives
     * MM-dd, such as 03-05, and another year gives yyyy-MM-dd.
     */
    public static String parseTimeList(long chatTime) {
        Calendar nowDay = Calendar.getInstance();
        Calendar chatDay = Calendar.getInstance();
        chatDay.setTimeInMillis(chatTime);

        int chat_year = chatDay.get(Calendar.YEAR);
        int chat_month = chatDay.get(Calendar.MONTH);
        int chat_day = chatDay.get(Calendar.DAY_OF_MONTH);
        int chat_hour = chatDay.get(Calendar.HOUR_OF_DAY);

        int now_year = nowDay.get(Calendar.YEAR);
        int now_month = nowDay.get(Calendar.MONTH);
        int now_day = nowDay.get(Calendar.DAY_OF_MONTH);

        SimpleDateFormat df_one = new SimpleDateFormat("HH:mm", Locale.CHINA);

        SimpleDateFormat df_two = new SimpleDateFormat("MM-dd", Locale.CHINA);

        SimpleDateFormat df_three = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        String hour_qj = "";
        if (chat_hour < 6 && chat_hour >= 0) {
            hour_qj = "凌晨";
        } else if (chat_hour < 12 && chat_hour > 5) {
            hour_qj = "上午";
        } else if (chat_hour < 18 && chat_hour > 11) {
            hour_qj = "下午";
        } else if (chat_hour < 24 && chat_hour > 17) {
            hour_qj = "晚上";
        }

        String weekOfday = "";
        switch (chatDay.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                weekOfday = "周日";
                break;
            case Calendar.MONDAY:
                weekOfday = "周一";
                break;
            case Calendar.TUESDAY:
                weekOfday = "周二";
                break;
            case Calendar.WEDNESDAY:
                weekOfday = "周三";
                break;
            case Calendar.THURSDAY:
                weekOfday = "周四";
                break;
            case Calendar.FRIDAY:
                weekOfday = "周五";
                break;
            case Calendar.SATURDAY:
                weekOfday = "周六";
                break;
            default:
                break;
        }

        // 不是今天或昨天(同年同月)
        if (!(now_year == chat_year && now_month == chat_month && now_day - chat_day <= 1 && now_day >= chat_day)) {
            if (now_year < chat_year || now_year > chat_year) {
                return df_three.format(new Date(chatTime));
            } else if (now_year == chat_year || now_year > chat_year) {
                if (now_month == chat_month && now_day - chat_day == 1) {
                    return "昨天" + "  " + hour_qj;
                } else if (chatDay.get(Calendar.WEEK_OF_YEAR) == nowDay.get(Calendar.WEEK_OF_YEAR)) {
                    return weekOfday + " " + hour_qj;
                } else {
                    return df_two.format(new Date(chatTime));
                }
            } else {
                return df_three.format(new Date(chatTime));
            }
        }
        if (now_day > chat_day) {
            return "昨天" + "  " + hour_qj + df_one.format(new Date(chatTime));
        } else {
            return hour_qj + df_one.format(new Date(chatTime));
        }
    }

}
