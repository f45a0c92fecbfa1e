/*
 * Keeps the old pay page's result type, parsed exactly like its parent.
 */
package com.teldetor.businesscard.pay;

/**
 * 支付宝支付结果(旧支付页使用)，解析同 pay.utils.PayResult
 */
public class PayResult extends com.teldetor.businesscard.pay.utils.PayResult {

    public PayResult(String rawResult) {
        super(rawResult);
    }
}
