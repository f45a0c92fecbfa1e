/*
 * Stand-in for com.qiyukf.unicorn.api.ProductDetail of the Qiyu customer-service SDK (not served
 * by Maven): the item card sent with a consultation.
 */
package com.qiyukf.unicorn.api;

/**
 * No getters, so nothing reads the card, unlike the SDK, which shows it in the chat.
 */
public class ProductDetail {

    private String title;
    private String desc;
    private String note;
    private String picture;
    private String url;

    public static class Builder {

        private final ProductDetail detail = new ProductDetail();

        public Builder setTitle(String title) {
            detail.title = title;
            return this;
        }

        public Builder setDesc(String desc) {
            detail.desc = desc;
            return this;
        }

        public Builder setNote(String note) {
            detail.note = note;
            return this;
        }

        public Builder setPicture(String picture) {
            detail.picture = picture;
            return this;
        }

        public Builder setUrl(String url) {
            detail.url = url;
            return this;
        }

        public ProductDetail create() {
            return detail;
        }
    }
}
