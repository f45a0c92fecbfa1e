/*
 * Stand-in for com.tencent.mm.sdk.modelpay.PayReq of the old WeChat SDK (libammsdk, not served
 * by Maven): the fields of a WeChat Pay request.
 */
package com.tencent.mm.sdk.modelpay;

public class PayReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
    public String extData;
}
