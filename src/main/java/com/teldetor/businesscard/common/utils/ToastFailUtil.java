/*
 * Shows a toast for the failure code held in the shared static rc, using msg when it is not blank
 * and otherwise a fixed Chinese text for known group-related codes; callers set rc and msg before
 * calling toastFail.
 */
package com.teldetor.businesscard.common.utils;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;

public class ToastFailUtil {

    public static String rc = "";

    public static String msg = "";

    public static void toastFail(){
        if (rc.equals("26011")) {
            ToastUtil.showMessage(
                    StringUtil.isBlank(msg) ? "组名重复" : msg);
        } else if (rc.equals("50033")) {
            ToastUtil.showMessage(
                    StringUtil.isBlank(msg) ? "组数量超过最大限制" : msg);
        } else if (rc.equals("26012")) {
            ToastUtil.showMessage(
                    StringUtil.isBlank(msg) ? "组不存在" : msg);
        } else if (rc.equals("26013")) {
            ToastUtil.showMessage(
                    StringUtil.isBlank(msg) ? "组名未发生改变" : msg);
        } else if (rc.equals("26016")) {
            ToastUtil.showMessage(
                    StringUtil.isBlank(msg) ? "组不存在" : msg);
        } else if (rc.equals("26017")) {
            ToastUtil.showMessage(
                    StringUtil.isBlank(msg) ? "分组不能删除" : msg);
        } else if (rc.equals("26018")) {
            ToastUtil.showMessage(
                    StringUtil.isBlank(msg) ? "分组不能修改" : msg);
        } else if (rc.equals("26022")) {
            ToastUtil.showMessage(
                    StringUtil.isBlank(msg) ? "分组名称过长" : msg);
        } else if (rc.equals("-1")) {
            // For "-1" the fixed text is always shown and msg is ignored, while any unknown code
            // gets a generic text.
            ToastUtil.showMessage("操作失败");
        } else {
            ToastUtil.showMessage("请求失败..");
        }

        // Both fields are cleared so the next failure does not reuse this code or message.
        rc = "";
        msg = "";
    }
}
