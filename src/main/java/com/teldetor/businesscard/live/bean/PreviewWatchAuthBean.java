/*
 * Plain holder of authorization fields, including a payment flag and the two string lists vipNeed
 * and vipOwn.
 */
package com.teldetor.businesscard.live.bean;

import java.util.List;

public class PreviewWatchAuthBean {

    public String authData;
    public int hasPay;
    public int liveAuth;
    public int userType;
    public String creator;
    public List<String> vipNeed;
    public List<String> vipOwn;
    public int vip;

}
