/*
 * Stand-in for com.qiyukf.unicorn.api.YSFUserInfo of the Qiyu customer-service SDK (not served by
 * Maven): the user's id and profile items (a JSON array as text).
 */
package com.qiyukf.unicorn.api;

public class YSFUserInfo {

    public String userId;
    public String data;
}
