/*
 * Holds the sign-in cycle options and exposes them as two lookup maps keyed by cycle length in
 * days. One map gives a display label and the other gives the cycle duration in milliseconds. A
 * static block fills both maps once, on class load, by walking three parallel arrays by index.
 */
package com.teldetor.businesscard.signin.constant;

import java.util.Map;
import java.util.TreeMap;

public class SignCycleConstant {

	
	
	
	private static final long MSEL = 1000 ;
	private static final int R_SIGN_CYCLE = 0x00 ; 
	/**
	 * Declared long so the duration products below use long arithmetic: 365 * 86400 * 1000 =
	 * 31,536,000,000, which would not fit in an int.
	 */
	private static final long ONE_DAY = (1 * 86400) ;//一天的秒数
	private static final long MSEL_ONE_DAY = MSEL * ONE_DAY ; //一天的毫秒数
	private static final int R_ONE_WEEK = 0x07 ;	
	private static final int R_TWO_WEEK = 0x0e ;	
	private static final int R_THREE_WEEK = 0x15 ;	
	private static final int R_A_YEAR = 0x16d  ;	
	private static final int R_HALF_A_YEAR = 0xb4 ;		
	private static final int R_ONE_MONTH = 0x1e ;	
	private static final int R_TWO_MONTH = 0x3c ;	
	private static final int R_THREE_MONTH = 0x5a ;	
	
	/**
	 * Labels, durations and day counts are matched by position, so all three arrays must keep the
	 * same length and order. If this array or signCycleTime is shorter than signCycleR, the static
	 * block throws ArrayIndexOutOfBoundsException.
	 */
	private static final String[] signCycleText = {
													"7天",
													"14天",
													"21天",														
													"30天",						
													"60天",
													"90天",
													"180天",
													"365天"
	};
	
	/**
	 *  签到周期时长的毫秒数
	 */
	private static final long[] signCycleTime = {
													7 * ONE_DAY * MSEL,//1周           
													14 * ONE_DAY * MSEL,//两周
													21 * ONE_DAY * MSEL,//三周
													30 * ONE_DAY * MSEL,//一个月
													60 * ONE_DAY * MSEL,//两个月
													90 * ONE_DAY * MSEL,//三个月
													180 * ONE_DAY * MSEL,//半年
													365 * ONE_DAY * MSEL //一年
	} ; 
	
	/**
	 *  签到周期的天数
	 */
	private static final int[] signCycleR = {
													1 * 7,//1周           
													2 * 7,//两周
													3 * 7,//三周
													30 ,//一个月
													60 ,//两个月
													90 ,//三个月
													180 ,//半年
													365  //一年
	} ; 
	
	
	/**
	 * Public and mutable. TreeMap keeps keys in ascending day order, so iterating gives 7, 14, 21,
	 * 30, 60, 90, 180, 365.
	 */
	public static Map<Integer, String> mapSignText = new TreeMap<Integer, String>();
	public static Map<Integer, Long> mapSignTime = new TreeMap<Integer, Long>();

	static {
		// Example: index 0 maps 7 to the label 7天 and to 7 * 86,400,000 = 604,800,000 ms. A
		// repeated day count would overwrite the earlier entry in both maps.
		for (int i = 0; i < signCycleR.length; i++) {
			mapSignText.put(signCycleR[i], signCycleText[i]);
	    	mapSignTime.put(signCycleR[i], signCycleTime[i]);
	    	
		}
	}
	
	

}
