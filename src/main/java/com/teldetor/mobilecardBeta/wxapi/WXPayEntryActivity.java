/*
 * Empty subclass that takes all payment result handling from WXPayActivity.
 */
package com.teldetor.mobilecardBeta.wxapi;

import com.teldetor.mobilecard.wxapi.WXPayActivity;

public class WXPayEntryActivity extends WXPayActivity{


}
