package com.teldetor.businesscard.im.ui;

import android.os.Bundle;

import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * Base of the one-to-one chat screens: shows a MessageFragment for the session in the extras
 * ("account", "customization") in the screen's container.
 */
public abstract class P2PMessageActivity extends BaseMessageActivity {

    /** The view the message fragment is shown in. */
    protected abstract int getContainerId();

    /** P2P; the system session's screen answers System. */
    protected SessionTypeEnum getSessionType() {
        return SessionTypeEnum.P2P;
    }

    /** Decides whether the other side accepts messages; null lets every message through. */
    protected MessageFragment.AllowSendMessageListener getAllowSendMessageListener() {
        return null;
    }

    @Override
    protected MessageFragment fragment() {
        Bundle arguments = getIntent().getExtras();
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putString("account", getIntent().getStringExtra("account"));
        arguments.putSerializable("type", getSessionType());
        arguments.putSerializable("customization",
                (SessionCustomization) getIntent().getSerializableExtra("customization"));
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(arguments);
        fragment.setContainerId(getContainerId());
        fragment.setonAllowSendMessageListener(getAllowSendMessageListener());
        return fragment;
    }

    /** Redraws the messages (names and avatars changed). */
    protected void refreshMessageList() {
        MessageFragment fragment = getMessageFragment();
        // the panels exist once the fragment has its view
        if (fragment != null && fragment.getView() != null) {
            fragment.refreshMessageList();
        }
    }
}
