package com.teldetor.businesscard.im.ui;

import android.widget.Toast;

import com.teldetor.mobilecard.R;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * The message fragment of a team chat: a muted member's messages are not sent.
 */
public class TeamMessageFragment extends MessageFragment {

    public interface TeamAllowSendMessageListener {
        /**
         * Asked before each team message; true when the member is muted in the group (ChatGroup
         * answers with its mute check), and the message is then kept back.
         */
        boolean allowSendMessage();
    }

    private TeamAllowSendMessageListener teamAllowSendMessageListener;

    public void setTeamAllowSendMessageListener(TeamAllowSendMessageListener listener) {
        this.teamAllowSendMessageListener = listener;
    }

    @Override
    protected boolean isAllowSendMessage(IMMessage message) {
        if (message.getSessionType() == SessionTypeEnum.Team && teamAllowSendMessageListener != null
                && teamAllowSendMessageListener.allowSendMessage()) {
            Toast.makeText(getActivity(), R.string.toast_muted_by_group, Toast.LENGTH_SHORT).show();
            return false;
        }
        return super.isAllowSendMessage(message);
    }
}
