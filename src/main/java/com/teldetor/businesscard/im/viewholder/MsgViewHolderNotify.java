/*
 * Renders a NotifyAttachment message as a plain text bubble, reusing the uikit text item layout.
 * bindContentView first styles the bubble for the message's side, then fills in the attachment
 * content, so styling happens even when there is no attachment.
 */
package com.teldetor.businesscard.im.viewholder;

import android.widget.TextView;

import com.teldetor.businesscard.im.attach.NotifyAttachment;
import com.teldetor.mobilecard.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;

public class MsgViewHolderNotify extends MsgViewHolderBase {

    TextView bodyTextView;

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_text;
    }

    @Override
    protected void inflateContentView() {
        bodyTextView = (TextView) findViewById(R.id.nim_message_item_text_body);
    }

    @Override
    protected void bindContentView() {
        // Runs before the null check so the bubble gets its side's background and padding even
        // when no text is set.
        layoutDirection();
        if (message.getAttachment() == null){
            return;
        }
        // The cast means this holder must only receive NotifyAttachment messages, or it throws
        // ClassCastException.
        NotifyAttachment notifyAttachment = (NotifyAttachment)message.getAttachment();
        bodyTextView.setText(notifyAttachment.getContent());
    }

    private void layoutDirection() {
        if (isReceivedMessage()) {
            bodyTextView.setBackgroundResource(R.drawable.nim_message_item_left_selector);
            // Padding is asymmetric: 15dp left and 10dp right for received messages, mirrored for
            // sent ones, with 8dp top and bottom; dip2px converts dp to pixels.
            bodyTextView.setPadding(ScreenUtil.dip2px(15), ScreenUtil.dip2px(8), ScreenUtil.dip2px(10), ScreenUtil.dip2px(8));
        } else {
            bodyTextView.setBackgroundResource(R.drawable.nim_message_item_right_selector);
            bodyTextView.setPadding(ScreenUtil.dip2px(10), ScreenUtil.dip2px(8), ScreenUtil.dip2px(15), ScreenUtil.dip2px(8));
        }
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

}
