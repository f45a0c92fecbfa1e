package com.teldetor.businesscard.ad.entity;

/**
 * Filled by AdSplashConverter. popupInterval is 0 when the server omits "interval".
 */
public class AdSplashEntity {

    public String popupUrl; // 弹屏广告url
    public String splashUrl;// 启动页广告url
    public String popupImg; // 弹屏图片
    public String splashImg;// 启动页图片

    public int popupInterval;//弹屏广告间隔

}
