/*
 * Splits the raw string on ";" and, for each part that begins with a key, stores the text between
 * that key's "={" and the part's last "}". Null or empty input leaves resultStatus, result and
 * memo all null. A key that never appears also stays null.
 */
package com.teldetor.businesscard.pay.utils;

import android.text.TextUtils;

/**
 * 支付宝支付结果，解析 PayTask.pay 返回的 "resultStatus={..};result={..};memo={..}"
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        String[] resultParams = rawResult.split(";");
        for (String resultParam : resultParams) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = gatValue(resultParam, "resultStatus");
            }
            if (resultParam.startsWith("result")) {
                result = gatValue(resultParam, "result");
            }
            if (resultParam.startsWith("memo")) {
                memo = gatValue(resultParam, "memo");
            }
        }
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

    /**
     * For "memo={ok}" the prefix "memo={" is at 0 and the last "}" at 8, so the value is "ok".
     * "memo={}" gives "", and a part with no prefix or no closing brace after it gives null.
     */
    private String gatValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        int end = content.lastIndexOf("}");
        if (start < 0 || end < start + prefix.length()) {
            return null;
        }
        return content.substring(start + prefix.length(), end);
    }

    /**
     * @return 9000 成功，8000 处理中，其他为失败或取消
     */
    public String getResultStatus() {
        return resultStatus;
    }
}
