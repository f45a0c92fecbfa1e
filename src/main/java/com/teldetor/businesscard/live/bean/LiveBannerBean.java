/*
 * Subclass of BannerBean that adds no fields, so live banners have a type of their own.
 */
package com.teldetor.businesscard.live.bean;

public class LiveBannerBean extends BannerBean {
}
