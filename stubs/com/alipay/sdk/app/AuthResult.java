/*
 * Stand-in for com.alipay.sdk.app.AuthResult of the Alipay SDK (not served by Maven):
 * the result text of the last sign-in or payment, in Alipay's
 * "resultStatus={code};memo={message};result={text}" form.
 */
package com.alipay.sdk.app;

public class AuthResult {

    /**
     * Set by the SDK's screen before it finishes; read by the task waiting on AuthTask.lock.
     */
    public static volatile String result;

    public static String create(int code, String memo, String result) {
        return "resultStatus={" + code + "};memo={" + memo + "};result={" + result + "}";
    }

    public static String createCanceled() {
        return create(ResultStatus.CANCELED.getCode(), ResultStatus.CANCELED.getMessage(), "");
    }

    public static String createError() {
        return create(ResultStatus.FAILED.getCode(), ResultStatus.FAILED.getMessage(), "");
    }
}
