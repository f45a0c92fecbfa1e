/*
 * Empty subclass that reuses WeChatActivity's callback handling under this package.
 */
package com.teldetor.mobilecardAlpha.wxapi;

import com.teldetor.mobilecard.wxapi.WeChatActivity;

public class WXEntryActivity extends WeChatActivity {

}
