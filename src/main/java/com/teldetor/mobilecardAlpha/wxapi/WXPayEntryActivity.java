/*
 * Empty subclass that reuses WXPayActivity's payment result handling under this package.
 */
package com.teldetor.mobilecardAlpha.wxapi;

import com.teldetor.mobilecard.wxapi.WXPayActivity;

public class WXPayEntryActivity extends WXPayActivity {


}
