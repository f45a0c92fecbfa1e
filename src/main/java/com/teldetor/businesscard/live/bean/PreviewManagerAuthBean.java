/*
 * Plain holder of authority, type, flag, creator and relay values, with public fields and no
 * logic.
 */
package com.teldetor.businesscard.live.bean;

public class PreviewManagerAuthBean {

    public int liveAuthority;
    public boolean flag;
    public String creator;
    public int liveType;
    public int appDocAuth;
    public int userType;
    public int relay;

}
