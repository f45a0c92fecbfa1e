// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.msg.model.MemberPushOption): forced push to team members.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;
import java.util.List;

public class MemberPushOption implements Serializable {
    private boolean isForcePush = true;
    private String forcePushContent;
    private List<String> forcePushList;

    public boolean isForcePush() {
        return isForcePush;
    }

    public void setForcePush(boolean forcePush) {
        isForcePush = forcePush;
    }

    public String getForcePushContent() {
        return forcePushContent;
    }

    public void setForcePushContent(String forcePushContent) {
        this.forcePushContent = forcePushContent;
    }

    public List<String> getForcePushList() {
        return forcePushList;
    }

    public void setForcePushList(List<String> forcePushList) {
        this.forcePushList = forcePushList;
    }
}
