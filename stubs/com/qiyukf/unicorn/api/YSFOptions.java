/*
 * Stand-in for com.qiyukf.unicorn.api.YSFOptions of the Qiyu customer-service SDK (not served by
 * Maven): the SDK's settings.
 */
package com.qiyukf.unicorn.api;

public class YSFOptions {

    public StatusBarNotificationConfig statusBarNotificationConfig;
    public SavePowerConfig savePowerConfig;
    public UICustomization uiCustomization;
}
