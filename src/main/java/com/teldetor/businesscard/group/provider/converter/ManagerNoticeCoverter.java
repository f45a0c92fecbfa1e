/*
 * Collects three optional sections of a manager notice into one ManagerNoticeBean: live account
 * status, circle certificate status and the latest live message.
 */
package com.teldetor.businesscard.group.provider.converter;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.businesscard.group.bean.ManagerNoticeBean;

public class ManagerNoticeCoverter extends BaseConverterFunction<ManagerNoticeBean> {
    @Override
    protected ManagerNoticeBean parse(JSONObject json) {
        // Each section is checked on its own. A missing section leaves its fields at their
        // defaults while the other sections are still filled.
        ManagerNoticeBean managerNoticeBean = new ManagerNoticeBean();
        JSONObject jsonObject = json.getJSONObject("result");
        JSONObject circleLiveOb = jsonObject.getJSONObject("circleLive");
        if (circleLiveOb != null) {
            // The same keys, state and message, appear in circleLive and circleCertificate but
            // fill different fields: liveAccountState and liveAccountMessage here, groupState and
            // groupMessage below.
            managerNoticeBean.liveAccountState = circleLiveOb.getIntValue("state");
            managerNoticeBean.liveAccountMessage = circleLiveOb.getString("message");
        }
        JSONObject circleCertificateOb = jsonObject.getJSONObject("circleCertificate");
        if (circleCertificateOb != null) {
            managerNoticeBean.groupState = circleCertificateOb.getIntValue("state");
            managerNoticeBean.groupMessage = circleCertificateOb.getString("message");
        }
        JSONObject liveMessageOb = jsonObject.getJSONObject("liveMessage");
        if (liveMessageOb != null) {
            // updateTime is read as a long and becomes 0 when the key is absent.
            managerNoticeBean.updateTime = liveMessageOb.getLongValue("updateTime");
            managerNoticeBean.msgId = liveMessageOb.getString("msgId");
            managerNoticeBean.url = liveMessageOb.getString("url");
            managerNoticeBean.title = liveMessageOb.getString("title");
        }
        return managerNoticeBean;
    }
}
