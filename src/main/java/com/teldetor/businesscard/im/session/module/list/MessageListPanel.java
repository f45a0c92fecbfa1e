package com.teldetor.businesscard.im.session.module.list;

import android.view.View;

import com.netease.nim.uikit.common.adapter.TAdapter;
import com.netease.nim.uikit.common.adapter.TAdapterDelegate;
import com.netease.nim.uikit.common.adapter.TViewHolder;
import com.netease.nim.uikit.session.module.Container;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.teldetor.businesscard.im.attach.ContentAttachment;
import com.teldetor.businesscard.im.attach.StickerAttachment;
import com.teldetor.businesscard.im.attach.TipsAttachment;
import com.teldetor.businesscard.im.ui.SimpleTeamChatFragment;
import com.teldetor.businesscard.im.viewholder.simple.MsgViewHolderSimpleContent;
import com.teldetor.businesscard.im.viewholder.simple.MsgViewHolderSimpleSticker;
import com.teldetor.businesscard.im.viewholder.simple.MsgViewHolderSimpleText;
import com.teldetor.businesscard.im.viewholder.simple.MsgViewHolderSimpleTips;
import com.teldetor.businesscard.im.viewholder.simple.MsgViewHolderSimpleUnknown;

/**
 * The chat's message list (the UIKit's list, with its history, status and long-press menu). Mode
 * MODE_SIMPLE shows compact rows (a live room's chat), and a message filter keeps out the kinds
 * the screen does not list.
 */
public class MessageListPanel extends com.netease.nim.uikit.session.module.list.MessageListPanel {

    public static final int MODE_NORMAL = 0;
    /** compact rows: name and text in one line */
    public static final int MODE_SIMPLE = 1;

    private final int mode;
    private SimpleTeamChatFragment.OnMessageFilter messageFilter;

    /** recordOnly and remote are kept for the SDK's signature: the list always shows the local history. */
    public MessageListPanel(Container container, View rootView, boolean recordOnly, boolean remote) {
        this(container, rootView, recordOnly, remote, MODE_NORMAL);
    }

    /**
     * The base loads the list before mode is set; the compact rows load it once more.
     */
    public MessageListPanel(Container container, View rootView, boolean recordOnly, boolean remote, int mode) {
        super(container, rootView, recordOnly, remote);
        this.mode = mode;
        if (mode == MODE_SIMPLE) {
            reload(container, null);
        }
    }

    @Override
    protected TAdapter<IMMessage> createAdapter(Container container) {
        if (mode == MODE_SIMPLE) {
            return new TAdapter<>(container.activity, items, new SimpleDelegate());
        }
        return super.createAdapter(container);
    }

    @Override
    protected boolean isMyMessage(IMMessage message) {
        return super.isMyMessage(message) && (messageFilter == null || messageFilter.isValidate(message));
    }

    /** Only the messages the filter accepts are listed (from the next load on). */
    public void setSimpleMessageFilter(SimpleTeamChatFragment.OnMessageFilter filter) {
        this.messageFilter = filter;
        for (int i = items.size() - 1; i >= 0; i--) {
            if (filter != null && !filter.isValidate(items.get(i))) {
                items.remove(i);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /** The compact row of each kind of message. */
    private class SimpleDelegate implements TAdapterDelegate {
        @Override
        public int getViewTypeCount() {
            return 5;
        }

        @Override
        public Class<? extends TViewHolder> viewHolderAtPosition(int position) {
            IMMessage message = items.get(position);
            if (message.getMsgType() == MsgTypeEnum.text) {
                return MsgViewHolderSimpleText.class;
            }
            MsgAttachment attachment = message.getAttachment();
            if (attachment instanceof TipsAttachment) {
                return MsgViewHolderSimpleTips.class;
            }
            if (attachment instanceof ContentAttachment) {
                return MsgViewHolderSimpleContent.class;
            }
            if (attachment instanceof StickerAttachment) {
                return MsgViewHolderSimpleSticker.class;
            }
            return MsgViewHolderSimpleUnknown.class;
        }

        @Override
        public boolean enabled(int position) {
            return false;
        }
    }
}
