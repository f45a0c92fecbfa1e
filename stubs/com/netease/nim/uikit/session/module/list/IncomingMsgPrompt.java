// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.session.module.list.IncomingMsgPrompt): the bar that
// tells of a new message while the list is not at its end; tapping it goes to the end.
package com.netease.nim.uikit.session.module.list;

import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.listview.MessageListView;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class IncomingMsgPrompt {

    public interface NewMessageTipListener {
        /** The text the bar shows for the message. */
        String getNewMssageTip(IMMessage newMessage);
    }

    private final TextView bar;
    private final MessageListView listView;
    private NewMessageTipListener tipListener;

    /** bar may be null: the screen then shows no prompt. */
    public IncomingMsgPrompt(TextView bar, MessageListView listView) {
        this.bar = bar;
        this.listView = listView;
        if (bar != null) {
            bar.setVisibility(View.GONE);
            bar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                    IncomingMsgPrompt.this.listView.scrollToBottom();
                }
            });
        }
    }

    public void setNewMessageTipListener(NewMessageTipListener listener) {
        this.tipListener = listener;
    }

    public void show(IMMessage message) {
        if (bar == null) {
            return;
        }
        String tip = tipListener != null ? tipListener.getNewMssageTip(message) : null;
        if (tip == null || tip.length() == 0) {
            tip = message.getContent();
        }
        bar.setText(tip);
        bar.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (bar != null) {
            bar.setVisibility(View.GONE);
        }
    }
}
