/*
 * Shows one toast chosen by the result code and message held in the static fields rc and msg, then
 * clears both so the next failure starts empty. Callers set rc, and optionally msg, before calling
 * toastFail. For the listed codes a non-blank msg wins over the built-in fallback text.
 */
package com.teldetor.businesscard.util;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;

/**
 * Toast出来失败信息的工具类
 */
public class ToastFailUtil {
    /**
     * Shared by every caller. An unlisted or empty code falls through to the final generic text.
     */
    public static String rc = "";
    public static String msg = "";

    public static void toastFail() {
        if (rc.equals("26011")) {
            ToastUtil.showMessage(StringUtil.isBlank(msg) ? "\u7ec4\u540d\u91cd\u590d" : msg);
        } else if (rc.equals("50033")) {
            ToastUtil.showMessage(StringUtil.isBlank(msg) ? "\u7ec4\u6570\u91cf\u8d85\u8fc7\u6700\u5927\u9650\u5236" : msg);
        } else if (rc.equals("26012")) {
            ToastUtil.showMessage(StringUtil.isBlank(msg) ? "\u7ec4\u4e0d\u5b58\u5728" : msg);
        } else if (rc.equals("26013")) {
            ToastUtil.showMessage(StringUtil.isBlank(msg) ? "\u7ec4\u540d\u672a\u53d1\u751f\u6539\u53d8" : msg);
        } else if (rc.equals("26016")) {
            // 26016 shows the same fallback text as 26012.
            ToastUtil.showMessage(StringUtil.isBlank(msg) ? "\u7ec4\u4e0d\u5b58\u5728" : msg);
        } else if (rc.equals("26017")) {
            ToastUtil.showMessage(StringUtil.isBlank(msg) ? "\u5206\u7ec4\u4e0d\u80fd\u5220\u9664" : msg);
        } else if (rc.equals("26018")) {
            ToastUtil.showMessage(StringUtil.isBlank(msg) ? "\u5206\u7ec4\u4e0d\u80fd\u4fee\u6539" : msg);
        } else if (rc.equals("26022")) {
            ToastUtil.showMessage(StringUtil.isBlank(msg) ? "\u5206\u7ec4\u540d\u79f0\u8fc7\u957f" : msg);
        } else if (rc.equals("-1")) {
            // For -1 any msg is ignored and a fixed text is shown.
            ToastUtil.showMessage("\u64cd\u4f5c\u5931\u8d25");
        } else {
            ToastUtil.showMessage("\u8bf7\u6c42\u5931\u8d25..");
        }
        rc = "";
        msg = "";
    }
}
