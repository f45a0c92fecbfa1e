/*
 * A mutable ad bean with public fields and matching getters and setters. It holds the same four ad
 * strings and interval as AdSplashEntity, but under the server's raw key names rather than the
 * renamed fields.
 */
package com.teldetor.businesscard.advertisements.bean;

public class AdBean {

    /**
     * These four names match the JSON keys that AdSplashConverter reads, e.g. backBombScreenAd is
     * the popup ad target.
     */
    public String backBombScreenAd;// 弹屏广告url
    public String backStartPageAd;// 启动页广告url
    public String bombScreenAd; // 弹屏图片
    public String startPageAd;// 启动页图片
    public int interval;

    public String getBackBombScreenAd() {
        return backBombScreenAd;
    }

    public void setBackBombScreenAd(String backBombScreenAd) {
        this.backBombScreenAd = backBombScreenAd;
    }

    public String getBackStartPageAd() {
        return backStartPageAd;
    }

    public void setBackStartPageAd(String backStartPageAd) {
        this.backStartPageAd = backStartPageAd;
    }

    public String getBombScreenAd() {
        return bombScreenAd;
    }

    public void setBombScreenAd(String bombScreenAd) {
        this.bombScreenAd = bombScreenAd;
    }

    public String getStartPageAd() {
        return startPageAd;
    }

    public void setStartPageAd(String startPageAd) {
        this.startPageAd = startPageAd;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
