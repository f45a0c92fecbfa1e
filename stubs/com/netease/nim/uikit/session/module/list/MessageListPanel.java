// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.session.module.list.MessageListPanel): the chat's
// message list. It loads the session's history from MsgService (older pages when pulled at the top), adds messages
// sent and received, follows their status, and offers a long-press menu (copy, delete, and the screen's own items).
package com.netease.nim.uikit.session.module.list;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.common.adapter.TAdapter;
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.netease.nim.uikit.common.ui.listview.MessageListView;
import com.netease.nim.uikit.session.module.Container;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MessageListPanel {
    private static final int LOAD_MESSAGE_COUNT = 20;

    public interface LongClickItemEvent {
        /** Adds the screen's own items to the long-press menu of the message. */
        void onEvent(Container container, IMMessage selectedItem, CustomAlertDialog alertDialog, MsgTypeEnum type);
    }

    private Container container;
    private final MessageListView messageListView;
    protected final List<IMMessage> items = new ArrayList<>();
    protected TAdapter<IMMessage> adapter;
    private final IncomingMsgPrompt incomingMsgPrompt;
    private List<LongClickItemEvent> longClickItemEvents;
    private boolean loading;
    private boolean noOlder;

    private final Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            if (isMyMessage(message)) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).isTheSame(message)) {
                        items.set(i, message);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    };

    /** recordOnly and remote are kept for the SDK's signature: the list always shows the local history. */
    public MessageListPanel(Container container, View rootView, boolean recordOnly, boolean remote) {
        this.container = container;
        messageListView = (MessageListView) rootView.findViewById(R.id.messageListView);
        incomingMsgPrompt = new IncomingMsgPrompt((TextView) rootView.findViewById(R.id.nim_new_message_tip),
                messageListView);
        messageListView.setOnListViewEventListener(new MessageListView.OnListViewEventListener() {
            @Override
            public void onListViewStartScroll() {
                MessageListPanel.this.container.proxy.shouldCollapseInputPanel();
            }
        });
        messageListView.setOnRefreshListener(new MessageListView.OnRefreshListener() {
            @Override
            public void onRefreshFromStart() {
                loadOlder();
            }
        });
        // Only send-status changes are observed here; the UIKit panel also follows attachment
        // download progress and revoked messages.
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, true);
        reload(container, null);
    }

    /** Shows the session of the container anew, from its newest messages (or those before anchor). */
    public void reload(Container container, IMMessage anchor) {
        this.container = container;
        items.clear();
        noOlder = false;
        adapter = createAdapter(container);
        messageListView.setAdapter(adapter);
        load(anchor == null ? MessageBuilder.createEmptyMessage(container.account, container.sessionType, 0) : anchor,
                true);
    }

    /** The adapter of the rows; this one offers the long-press menu. */
    protected TAdapter<IMMessage> createAdapter(Container container) {
        MsgAdapter msgAdapter = new MsgAdapter(container.activity, items, container);
        msgAdapter.setEventListener(new MsgAdapter.ViewHolderEventListener() {
            @Override
            public boolean onViewHolderLongClick(IMMessage message) {
                return showLongClickMenu(message);
            }
        });
        return msgAdapter;
    }

    private void loadOlder() {
        if (loading || noOlder || items.isEmpty()) {
            return;
        }
        load(items.get(0), false);
    }

    private void load(IMMessage anchor, final boolean toBottom) {
        loading = true;
        NIMClient.getService(MsgService.class)
                .queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, LOAD_MESSAGE_COUNT, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        loading = false;
                        if (code != ResponseCode.RES_SUCCESS || result == null) {
                            return;
                        }
                        noOlder = result.size() < LOAD_MESSAGE_COUNT;
                        int added = addAll(result);
                        adapter.notifyDataSetChanged();
                        if (toBottom) {
                            scrollToBottom();
                        } else {
                            messageListView.setSelection(added);
                        }
                    }
                });
    }

    /** Adds the messages not shown yet, keeps the list in time order; returns how many were added. */
    private int addAll(List<IMMessage> messages) {
        int added = 0;
        for (IMMessage message : messages) {
            if (isMyMessage(message) && indexOf(message) < 0) {
                items.add(message);
                added++;
            }
        }
        Collections.sort(items, new Comparator<IMMessage>() {
            @Override
            public int compare(IMMessage a, IMMessage b) {
                return Long.compare(a.getTime(), b.getTime());
            }
        });
        return added;
    }

    private int indexOf(IMMessage message) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isTheSame(message)) {
                return i;
            }
        }
        return -1;
    }

    protected boolean isMyMessage(IMMessage message) {
        return message != null && message.getSessionType() == container.sessionType
                && message.getSessionId() != null && message.getSessionId().equals(container.account);
    }

    public void onIncomingMessage(List<IMMessage> messages) {
        boolean atBottom = messageListView.isLastItemVisibleCompletely();
        IMMessage last = null;
        for (IMMessage message : messages) {
            if (isMyMessage(message)) {
                last = message;
            }
        }
        if (last == null || addAll(messages) == 0) {
            return;
        }
        adapter.notifyDataSetChanged();
        if (atBottom) {
            scrollToBottom();
        } else {
            incomingMsgPrompt.show(last);
        }
    }

    public void onMsgSend(IMMessage message) {
        if (!isMyMessage(message)) {
            return;
        }
        int index = indexOf(message);
        if (index >= 0) {
            items.set(index, message);
        } else {
            addAll(Collections.singletonList(message));
        }
        adapter.notifyDataSetChanged();
        scrollToBottom();
    }

    public void setNewMessageTip(IncomingMsgPrompt.NewMessageTipListener listener) {
        incomingMsgPrompt.setNewMessageTipListener(listener);
    }

    public void setLongClickItemEvent(List<LongClickItemEvent> events) {
        this.longClickItemEvents = events;
    }

    /** A background image (file path or uri) wins over the colour; colour 0 keeps the layout's background. */
    public void setChattingBackground(String uriString, int color) {
        if (uriString != null) {
            String path = uriString.startsWith("file://") ? uriString.substring("file://".length()) : uriString;
            Drawable drawable = Drawable.createFromPath(path);
            if (drawable != null) {
                messageListView.setBackground(drawable);
                return;
            }
        }
        if (color != 0) {
            messageListView.setBackgroundColor(color);
        }
    }

    public void refreshMessageList() {
        adapter.notifyDataSetChanged();
    }

    public void scrollToBottom() {
        incomingMsgPrompt.hide();
        messageListView.scrollToBottom();
    }

    public MessageListView getMessageListView() {
        return messageListView;
    }

    public void onResume() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Empty in this stub; the UIKit panel stops any audio message that is playing when the screen
     * pauses.
     */
    public void onPause() {
    }

    public void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, false);
    }

    /** The list has nothing to close on back. */
    public boolean onBackPressed() {
        return false;
    }

    private boolean showLongClickMenu(final IMMessage message) {
        if (!container.proxy.isLongClickEnabled()) {
            return false;
        }
        // This stub builds the menu from only copy (text messages) and delete, then the screen's
        // own items; the UIKit menu adds further items that depend on the message's type and
        // status.
        CustomAlertDialog dialog = new CustomAlertDialog(container.activity);
        if (message.getMsgType() == MsgTypeEnum.text) {
            dialog.addItem(container.activity.getString(R.string.nim_copy_has_blank), new CustomAlertDialog.onSeparateItemClickListener() {
                @Override
                public void onClick() {
                    ClipboardManager clipboard = (ClipboardManager) container.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboard != null) {
                        clipboard.setPrimaryClip(ClipData.newPlainText(null, message.getContent()));
                    }
                }
            });
        }
        dialog.addItem(container.activity.getString(R.string.nim_delete_has_blank), new CustomAlertDialog.onSeparateItemClickListener() {
            @Override
            public void onClick() {
                NIMClient.getService(MsgService.class).deleteChattingHistory(message);
                int index = indexOf(message);
                if (index >= 0) {
                    items.remove(index);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        if (longClickItemEvents != null) {
            for (LongClickItemEvent event : longClickItemEvents) {
                event.onEvent(container, message, dialog, message.getMsgType());
            }
        }
        dialog.show();
        return true;
    }
}
