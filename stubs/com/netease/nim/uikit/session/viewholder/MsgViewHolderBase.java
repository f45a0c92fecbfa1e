// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.session.viewholder.MsgViewHolderBase): one message row
// of the chat list: time label, avatar, sender name, bubble, sending state; subclasses fill the bubble.
package com.netease.nim.uikit.session.viewholder;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.common.adapter.TViewHolder;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.session.module.list.MsgAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.teldetor.mobilecard.R;

/**
 * The avatar views are only shown or hidden and no click handlers are set on them; no picture is
 * ever loaded into them, unlike the UIKit's holder, which loads the sender's avatar.
 */
public abstract class MsgViewHolderBase extends TViewHolder {
    protected IMMessage message;

    protected TextView timeTextView;
    protected ImageView avatarLeft;
    protected ImageView avatarRight;
    protected TextView nameTextView;
    protected LinearLayout contentColumn;
    protected FrameLayout contentContainer;
    protected ProgressBar progressBar;
    protected ImageView alertButton;

    protected final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (onItemLongClick()) {
                return true;
            }
            MsgAdapter.ViewHolderEventListener listener = getMsgAdapter() == null ? null : getMsgAdapter().getEventListener();
            return listener != null && listener.onViewHolderLongClick(message);
        }
    };

    /** The layout inflated into the bubble; 0 or less for none. */
    protected abstract int getContentResId();

    /** Finds the bubble's views, once, after getContentResId() was inflated. */
    protected abstract void inflateContentView();

    /** Shows the message in the bubble. */
    protected abstract void bindContentView();

    protected void onItemClick() {
    }

    /** True when the subclass handled the long press itself. */
    protected boolean onItemLongClick() {
        return false;
    }

    /** Middle items (tips, notices) are centred, without avatar or name. */
    protected boolean isMiddleItem() {
        return false;
    }

    protected int leftBackground() {
        return R.drawable.nim_message_item_left_selector;
    }

    protected int rightBackground() {
        return R.drawable.nim_message_item_right_selector;
    }

    public boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    protected MsgAdapter getMsgAdapter() {
        return adapter instanceof MsgAdapter ? (MsgAdapter) adapter : null;
    }

    @SuppressWarnings("unchecked")
    protected final <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }

    @Override
    protected int getResId() {
        return R.layout.nim_message_item;
    }

    @Override
    protected void inflate() {
        timeTextView = findViewById(R.id.message_item_time);
        avatarLeft = findViewById(R.id.message_item_portrait_left);
        avatarRight = findViewById(R.id.message_item_portrait_right);
        nameTextView = findViewById(R.id.message_item_nickname);
        contentColumn = findViewById(R.id.message_item_content_column);
        contentContainer = findViewById(R.id.message_item_content);
        progressBar = findViewById(R.id.message_item_progress);
        alertButton = findViewById(R.id.message_item_alert);
        if (getContentResId() > 0) {
            View.inflate(view.getContext(), getContentResId(), contentContainer);
        }
        inflateContentView();
    }

    @Override
    protected void refresh(Object item) {
        message = (IMMessage) item;
        setTime();
        setHeadAndName();
        setStatus();
        setBubble();
        contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });
        contentContainer.setOnLongClickListener(longClickListener);
        try {
            bindContentView();
        } catch (RuntimeException e) {
            NimUIKit.reportException(e);
        }
    }

    private void setTime() {
        MsgAdapter msgAdapter = getMsgAdapter();
        if (msgAdapter == null || msgAdapter.needShowTime(message)) {
            timeTextView.setVisibility(View.VISIBLE);
            timeTextView.setText(TimeUtil.getTimeShowString(message.getTime(), false));
        } else {
            timeTextView.setVisibility(View.GONE);
        }
    }

    private void setHeadAndName() {
        boolean middle = isMiddleItem();
        boolean received = isReceivedMessage();
        avatarLeft.setVisibility(!middle && received ? View.VISIBLE : View.GONE);
        avatarRight.setVisibility(!middle && !received ? View.VISIBLE : View.GONE);
        contentColumn.setGravity(middle ? Gravity.CENTER_HORIZONTAL : received ? Gravity.START : Gravity.END);

        if (!middle && received && message.getSessionType() == SessionTypeEnum.Team) {
            nameTextView.setVisibility(View.VISIBLE);
            nameTextView.setText(TeamDataCache.getInstance()
                    .getTeamMemberDisplayName(message.getSessionId(), message.getFromAccount()));
        } else {
            nameTextView.setVisibility(View.GONE);
        }
    }

    private void setStatus() {
        MsgStatusEnum status = message.getStatus();
        progressBar.setVisibility(status == MsgStatusEnum.sending ? View.VISIBLE : View.GONE);
        // The alert button gets no click handler here, so tapping a failed message's alert does
        // nothing, unlike the UIKit, where it leads to resending the message.
        alertButton.setVisibility(status == MsgStatusEnum.fail ? View.VISIBLE : View.GONE);
    }

    private void setBubble() {
        if (isMiddleItem()) {
            contentContainer.setBackgroundResource(0);
            return;
        }
        contentContainer.setBackgroundResource(isReceivedMessage() ? leftBackground() : rightBackground());
    }
}
