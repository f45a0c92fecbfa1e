/*
 * Result holder for a password check that carries a price alongside the check result and payment
 * flags.
 */
package com.teldetor.businesscard.live.bean;

public class VerifyPwdBean {

//    checkResult 是否验证成功（1:如果免费直播->验证成功,回放够买-验证成功, 密码验证-验证成功 2:如果收费直播->验证成功，但未购买，或直播后图文回放，但未购买等）
//            ，hasPay是否已经支付
    public int checkResult;
    public int hasPay;
    public double price;
}
