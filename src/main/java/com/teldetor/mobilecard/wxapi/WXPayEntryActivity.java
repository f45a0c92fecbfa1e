/*
 * Empty subclass; all payment result handling is inherited from WXPayActivity.
 */
package com.teldetor.mobilecard.wxapi;

public class WXPayEntryActivity extends WXPayActivity{


}
