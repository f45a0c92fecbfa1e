/*
 * Empty subclass that takes all WeChat callback handling from WeChatActivity.
 */
package com.teldetor.mobilecardBeta.wxapi;

import com.teldetor.mobilecard.wxapi.WeChatActivity;

public class WXEntryActivity extends WeChatActivity {


}
