/*
 * Stand-in for com.alipay.sdk.app.statistic.StatisticLogger of the Alipay SDK (not served by
 * Maven). The SDK uploads these events; here they only go to the log.
 */
package com.alipay.sdk.app.statistic;

import android.util.Log;

public class StatisticLogger {

    public static void log(String category, String name, String value) {
        Log.d("AlipaySdk", category + " " + name + " " + value);
    }
}
