/*
 * Holds one payment method parsed by ReqWayPay: its category, raw config string and id, plus
 * credential fields.
 */
package com.teldetor.businesscard.pay.bean;

public class PaywayBean {

    public String categoryName;
    public String categoryConfig;
    public String payCategory;

    public int id;

    /**
     * ReqWayPay fills these from the decrypted categoryConfig when payCategory is alipay;
     * otherwise they stay null.
     */
    public String account;
    public String appId;
    public String appSecret;
    public String key;
    public String partner;
    public String rsa;

    @Override
    public String toString() {
        return "PayDatum{" +
                "categoryName='" + categoryName + '\'' +
                ", categoryConfig='" + categoryConfig + '\'' +
                ", payCategory='" + payCategory + '\'' +
                ", id=" + id +
                ", account='" + account + '\'' +
                ", appId='" + appId + '\'' +
                ", appSecret='" + appSecret + '\'' +
                ", key='" + key + '\'' +
                ", partner='" + partner + '\'' +
                ", rsa='" + rsa + '\'' +
                '}';
    }
}
