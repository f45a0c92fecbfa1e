/*
 * Adds nothing of its own: all WeChat callback handling comes from WeChatActivity in this package.
 */
package com.teldetor.mobilecard.wxapi;

public class WXEntryActivity extends WeChatActivity {


}
