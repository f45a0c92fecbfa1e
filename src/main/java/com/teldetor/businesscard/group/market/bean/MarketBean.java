/*
 * Carries one marketing page entry as text fields with getters and setters, and implements
 * Serializable so an instance can travel whole in an Intent or Bundle. The share text and image
 * sit beside the details and marketing page addresses, the title and a message; no field is
 * checked or derived.
 */
package com.teldetor.businesscard.group.market.bean;

import java.io.Serializable;

/**
 * A circle marketing page as the market list returns it.
 */
public class MarketBean implements Serializable {
    /**
     * The id is a String, so compare it with equals, not ==.
     */
    private String id;
    private String shareContent;
    private String shareImage;
    private String detailsUrl;
    private String marketingUrl;
    private String title;
    private String marketingMessage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public String getDetailsUrl() {
        return detailsUrl;
    }

    public void setDetailsUrl(String detailsUrl) {
        this.detailsUrl = detailsUrl;
    }

    public String getMarketingUrl() {
        return marketingUrl;
    }

    public void setMarketingUrl(String marketingUrl) {
        this.marketingUrl = marketingUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMarketingMessage() {
        return marketingMessage;
    }

    public void setMarketingMessage(String marketingMessage) {
        this.marketingMessage = marketingMessage;
    }
}
