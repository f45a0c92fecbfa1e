/*
 * Stand-in for com.qiyukf.unicorn.api.StatusBarNotificationConfig of the Qiyu customer-service
 * SDK (not served by Maven): the screen a service notification opens.
 */
package com.qiyukf.unicorn.api;

import android.app.Activity;

public class StatusBarNotificationConfig {

    public Class<? extends Activity> notificationEntrance;
}
