package com.teldetor.mobilecardExperience.wxapi;

import com.teldetor.mobilecard.wxapi.WeChatActivity;

/**
 * 微信调起应用
 */
public class WXEntryActivity extends WeChatActivity {
}
