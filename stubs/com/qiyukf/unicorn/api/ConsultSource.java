/*
 * Stand-in for com.qiyukf.unicorn.api.ConsultSource of the Qiyu customer-service SDK (not served
 * by Maven): where a consultation comes from.
 */
package com.qiyukf.unicorn.api;

public class ConsultSource {

    public final String sourceUri;
    public final String sourceTitle;
    public final String custom;
    public ProductDetail productDetail;
    public long groupId;
    public String shopId;

    public ConsultSource(String sourceUri, String sourceTitle, String custom) {
        this.sourceUri = sourceUri;
        this.sourceTitle = sourceTitle;
        this.custom = custom;
    }
}
