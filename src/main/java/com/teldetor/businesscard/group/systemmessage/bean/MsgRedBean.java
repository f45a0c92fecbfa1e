/*
 * Holds the three integer counts that ReqMsgRed fills from JSON keys.
 */
package com.teldetor.businesscard.group.systemmessage.bean;

public class MsgRedBean {
	
		public int iCount;
		public int rCount;
		public int sCount;
		
}
