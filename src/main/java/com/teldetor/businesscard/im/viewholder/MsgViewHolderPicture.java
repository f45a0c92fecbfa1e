/*
 * Shows an image message with the uikit thumbnail holder and, on tap, opens MessagePictureActivity
 * for that message unless StreamingUtils reports that streaming is active.
 */
package com.teldetor.businesscard.im.viewholder;

import com.teldetor.businesscard.im.ui.MessagePictureActivity;
import com.teldetor.businesscard.live.streaming.StreamingUtils;
import com.teldetor.mobilecard.R;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderThumbBase;

public class MsgViewHolderPicture extends MsgViewHolderThumbBase {

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_picture;
    }

    @Override
    protected String thumbFromSourceFile(String path) {
        // The source file path is returned unchanged, so the original image serves as its own
        // thumbnail.
        return path;
    }

    @Override
    protected void onItemClick() {
        if(StreamingUtils.isStreaming()){
            return;
        }
        MessagePictureActivity.start(context, message);
    }
}
