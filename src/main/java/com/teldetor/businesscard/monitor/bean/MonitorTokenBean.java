/*
 * Pairs an access token with an app key as plain public fields.
 */
package com.teldetor.businesscard.monitor.bean;

public class MonitorTokenBean {

    public String accessToken;
    public String appKey;

}
