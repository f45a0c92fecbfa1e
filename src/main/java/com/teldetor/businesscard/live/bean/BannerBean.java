/*
 * Plain data holder for one banner entry, with public fields and no logic.
 */
package com.teldetor.businesscard.live.bean;

public class BannerBean {
    public int id;
    public String title;
    public String pic;
    public String link;
    public String type;
    public String range;
    public int state;
}
