// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.session.module.list.MsgAdapter): the message list's
// adapter: picks each message's view holder (see MsgViewHolderFactory), decides where a time label goes and hands
// long presses to the panel.
package com.netease.nim.uikit.session.module.list;

import android.content.Context;

import com.netease.nim.uikit.common.adapter.TAdapter;
import com.netease.nim.uikit.common.adapter.TAdapterDelegate;
import com.netease.nim.uikit.common.adapter.TViewHolder;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.session.module.Container;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderFactory;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public class MsgAdapter extends TAdapter<IMMessage> {
    /** A time label is shown above a message sent more than this many minutes after the one before it. */
    private static final int SHOW_TIME_INTERVAL = 5;

    public interface ViewHolderEventListener {
        boolean onViewHolderLongClick(IMMessage message);
    }

    private final Container container;
    private ViewHolderEventListener eventListener;

    public MsgAdapter(Context context, final List<IMMessage> items, Container container) {
        super(context, items, new TAdapterDelegate() {
            @Override
            public int getViewTypeCount() {
                return MsgViewHolderFactory.getViewTypeCount();
            }

            @Override
            public Class<? extends TViewHolder> viewHolderAtPosition(int position) {
                return MsgViewHolderFactory.getViewHolderByType(items.get(position));
            }

            @Override
            public boolean enabled(int position) {
                return false;
            }
        });
        this.container = container;
    }

    public Container getContainer() {
        return container;
    }

    public void setEventListener(ViewHolderEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public ViewHolderEventListener getEventListener() {
        return eventListener;
    }

    public boolean needShowTime(IMMessage message) {
        List<IMMessage> items = getItems();
        int index = items.indexOf(message);
        if (index <= 0) {
            return true;
        }
        return TimeUtil.needShowTime(items.get(index - 1).getTime(), message.getTime(), SHOW_TIME_INTERVAL);
    }
}
