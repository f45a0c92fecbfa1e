// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.session.module.ModuleProxy): what the chat screen does
// for its panels (send, collapse the input, …).
package com.netease.nim.uikit.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface ModuleProxy {
    /** Sends the message; false when the screen does not allow it. */
    boolean sendMessage(IMMessage msg);

    /** Stores the message on this device only; false when the screen does not allow it. */
    boolean sendLocalMessage(IMMessage msg);

    void onInputPanelExpand();

    void shouldCollapseInputPanel();

    boolean isLongClickEnabled();

    /** Moves the message list to its default position (the newest message). */
    default void setDefaultSelection() {
    }
}
