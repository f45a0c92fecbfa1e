/*
 * Holds message-type codes and other shared constants, plus two formatters that turn a millisecond
 * timestamp into a chat time label relative to the current clock. parseTime gives full labels and
 * parseTimeList shorter ones; both use the default time zone and Chinese date patterns.
 */
package com.teldetor.businesscard.handinfo.detail;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/***
 * 描述：数据处理工具
 */
public class HelperChatMsg {
	 
    public static final String TYPE_NEWS = "161";//订阅号
    public static final String TYPE_NEWS_SPECIAL = "162";//点赞快捷审核
       
       
   public  final static String TYPE_LIVE = "271";//单人视频
   public  final static String TYPE_LIVE_LIST = "273";//多人视频聊天室
   public  final static String TYPE_GROUP_LIVE_LIST = "272";//群视频
    
	public static  int biaoQing_Width=19;//表情单个图片宽度
	public static  int biaoQing_Height=19;//表情单个图片高度
	
    public final static int type_msg_topic_publish=1;//最新话题
    public final static int type_msg_activity_publish=3;//最新活动
    public final static int type_msg_banned=6;//指定禁言
    public final static int type_msg_card=11;//最新请好友帮转发名片
    public final static int type_msg_qz_del=13;//删除圈子动态
    public final static int type_msg_nlk=14;//新好友添加请求
    public final static int type_msg_qz=15;//圈子动态
    public final static int type_msg_zixun=16;//名企强档最新资讯
    public final static int type_msg_qy=17;//转发访客和同行访问信息
    public final static int type_msg_sj=19;//声界好名片收集计划最新任务刷新消息
    public final static int type_msg_three_minutes=23;//3分钟演讲
    
    public final static int type_msg_boss=24;//老板 宣布/公告
    public final static int type_msg_jcbanned=22;//全局禁言
    
    public final static int TYPE_MSG_GROUP_LIVE=27;//群列表中视频直播
    public final static int TYPE_MSG_MEDIA_AUDIO=26;//点对点语音
    public final static int TYPE_MSG_MEDIA_VIDEO=25;//点对点视频
    
    public final static int type_msg_other=99;//其他消息
    
   
    public  static String INTENT_FILTER_CRICLE_MEMBER="com.teldetor.businesscard.handinfo.set_circle_member_state";
    
	public String userId ;
	
	
	/**
	 * Same day gives the hour bucket plus HH:mm, so 14:05 gives 下午14:05; the previous day in the
	 * same month adds 昨天 and two spaces; otherwise the same week gives the weekday, the same year
	 * month and day, and any other year the full date, each followed by bucket and time.
	 */
	public static String parseTime(long strTime){
		String res = "";
		Calendar t = Calendar.getInstance();
		Calendar c = Calendar.getInstance();

		c.setTimeInMillis(strTime);

		int currentYear = c.get(Calendar.YEAR);
		int currentMonth = c.get(Calendar.MONTH);
		int currentDay = c.get(Calendar.DAY_OF_MONTH);
		int currentHour = c.get(Calendar.HOUR_OF_DAY);

		int nowYear = t.get(Calendar.YEAR);
		int nowMonth = t.get(Calendar.MONTH);
		int nowDay = t.get(Calendar.DAY_OF_MONTH);
		/****************************** 格式转换部分 ****************************************/
		// 定义日期数据输出部分的格式
		SimpleDateFormat dateFormat1 = new SimpleDateFormat("HH:mm", Locale.CHINA);
		SimpleDateFormat dateFormat3 = new SimpleDateFormat("M月dd日",
				Locale.CHINA);
		SimpleDateFormat dateFormat4 = new SimpleDateFormat("yyyy年M月dd日",
				Locale.CHINA);
		/****************************** 格式转换部分结束 ***********************************/
		// 输出小时
		if (currentHour < 6 && currentHour >= 0) {
			// Hours 0 to 5 map to 凌晨, 6 to 11 to 上午, 12 to 17 to 下午 and 18 to 23 to 晚上.
			res = "凌晨";
		} else if (currentHour < 12 && currentHour > 5) {
			res = "上午";
		} else if ((currentHour < 18) && (currentHour > 11)) {
			res = "下午";
		} else if ((currentHour < 24) && (currentHour > 17)) {
			res = "晚上";
		}
		String strWeek = "";
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
		switch (c.get(Calendar.DAY_OF_WEEK)) {
		case 1:
			strWeek = "周日";

			break;
		case 2:
			strWeek = "周一";
			break;
		case 3:
			strWeek = "周二";
			break;

		case 4:
			strWeek = "周三";
			break;

		case 5:
			strWeek = "周四";
			break;

		case 6:
			strWeek = "周五";
			break;

		case 7:
			strWeek = "周六";
			break;
		default:
			strWeek = "";
			break;
		}

		// The clauses reduce to same year, same month, and today's day of month minus the
		// timestamp's being 0 or 1; a timestamp on the 31st seen on the 1st of the next month
		// fails this and falls to the same-week or date branch.
		if( (nowYear <= currentYear 
				&& (nowYear != currentYear 
				|| nowMonth <= currentMonth)
				&& (nowYear != currentYear
				|| nowMonth != currentMonth 
				|| nowDay - currentDay <= 1))
				&& nowYear >= currentYear
				&& (nowYear != currentYear 
				|| nowMonth >= currentMonth)
				&& (nowYear != currentYear 
				|| nowMonth != currentMonth 
				|| nowDay >= currentDay)){
						// 今天或昨天 输出格式 凌晨03:32
						if (nowDay > currentDay) {
							res = "昨天" + "  " + res
									+ dateFormat1.format(new Date(strTime));
						} else {
							res = res + dateFormat1.format(new Date(strTime));
						}
						
		} else if (nowYear <= currentYear && nowYear >= currentYear) {
			// Reached for other timestamps in the current year, including later days of this
			// month.
			if(nowMonth == currentMonth && nowDay - currentDay == 1){
				//昨天的
				res = "昨天" + "  " + res + dateFormat1.format(new Date(strTime));
			}else{
				//同一周
				if(c.get(Calendar.WEEK_OF_YEAR) == t.get(Calendar.WEEK_OF_YEAR) ){
					// WEEK_OF_YEAR follows the default locale's first day of the week, so whether
					// a date counts as this week depends on the device locale.
					res = strWeek + " "+ res + dateFormat1.format(new Date(strTime));
				}else{
					res = dateFormat3.format(new Date(strTime)) + " " + res + dateFormat1.format(new Date(strTime));//输出格式 12月04日 晚上22:32
				}
			}
		} else {
			// Timestamps from any other year, earlier or later, get the full year, month and day.
			res = dateFormat4.format(new Date(strTime))  + " " + res + dateFormat1.format(new Date(strTime));
		}
		return res;
	}
	
	/**
	 * Classifies like parseTime but shortens the output: today and yesterday keep the clock time,
	 * another day this week gives only weekday and hour bucket such as 周三 下午, other dates this
	 * year give MM-dd, and other years yyyy-MM-dd.
	 */
	public static String parseTimeList(long strTime){
		String res = "";
		Calendar t = Calendar.getInstance(); //t是现在时刻
		Calendar c = Calendar.getInstance();
		
		
		c.setTimeInMillis(strTime);		// 把时间戳转为日历

		int currentYear = c.get(Calendar.YEAR);//取得strTime时间的年
		int currentMonth = c.get(Calendar.MONTH);
		int currentDay = c.get(Calendar.DAY_OF_MONTH);//strTime时间的日
		int currentHour = c.get(Calendar.HOUR_OF_DAY);//strTime时间的小时数，24小时
		
		int nowYear = t.get(Calendar.YEAR);
		int nowMonth = t.get(Calendar.MONTH);
		int nowDay = t.get(Calendar.DAY_OF_MONTH);
		// 定义日期数据输出部分的格式
		SimpleDateFormat dateFormat1 = new SimpleDateFormat("HH:mm", Locale.CHINA);
		SimpleDateFormat dateFormat3_1 = new SimpleDateFormat("MM-dd",
				Locale.CHINA);
		SimpleDateFormat dateFormat4 = new SimpleDateFormat("yyyy-MM-dd",
				Locale.CHINA);
		/*************************************/
		// 输出小时
		if (currentHour < 6 && currentHour >= 0) {
			res = "凌晨";
		} else if (currentHour < 12 && currentHour > 5) {
			res = "上午";
		} else if ((currentHour < 18) && (currentHour > 11)) {
			res = "下午";
		} else if ((currentHour < 24) && (currentHour > 17)) {
			res = "晚上";
		}
		String strWeek = "";
		switch (c.get(Calendar.DAY_OF_WEEK)) {
		case 1:
			strWeek = "周日";

			break;
		case 2:
			strWeek = "周一";
			break;
		case 3:
			strWeek = "周二";
			break;

		case 4:
			strWeek = "周三";
			break;

		case 5:
			strWeek = "周四";
			break;

		case 6:
			strWeek = "周五";
			break;

		case 7:
			strWeek = "周六";
			break;
		default:
			strWeek = "";
			break;
		}

		// Same test as in parseTime: same year and month with a day difference of 0 or 1.
		if( (nowYear <= currentYear 
				&& (nowYear != currentYear 
				|| nowMonth <= currentMonth)
				&& (nowYear != currentYear
				|| nowMonth != currentMonth 
				|| nowDay - currentDay <= 1))
				&& nowYear >= currentYear
				&& (nowYear != currentYear 
				|| nowMonth >= currentMonth)
				&& (nowYear != currentYear 
				|| nowMonth != currentMonth 
				|| nowDay >= currentDay)){
						// 今天或昨天 输出格式 凌晨03:32
						if (nowDay > currentDay) {
							res = "昨天" + "  " + res
									+ dateFormat1.format(new Date(strTime));
						} else {
							res = res + dateFormat1.format(new Date(strTime));
						}
						
		} else if (nowYear <= currentYear && nowYear >= currentYear) {
			if(nowMonth == currentMonth && nowDay - currentDay == 1){
				res = "昨天" + "  " + res  ;
			}else{
				//同一周
				if(c.get(Calendar.WEEK_OF_YEAR) == t.get(Calendar.WEEK_OF_YEAR) ){
					res = strWeek + " "+ res ;
				}else{
					res = dateFormat3_1.format(new Date(strTime)) ;//输出格式 12-04
				}
			}
		} else {
			res = dateFormat4.format(new Date(strTime));
		}
		return res;
	}
	
	
	
	
}
