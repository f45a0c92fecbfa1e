// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.team.model.IMMessageFilter): drops incoming messages.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface IMMessageFilter {
    /** True makes the SDK drop the message: it is neither stored nor passed to the observers. */
    boolean shouldIgnore(IMMessage message);
}
