package com.teldetor.mobilecardExperience.wxapi;

import com.teldetor.mobilecard.wxapi.WXPayActivity;

/**
 * 微信支付结果回调
 */
public class WXPayEntryActivity extends WXPayActivity {
}
