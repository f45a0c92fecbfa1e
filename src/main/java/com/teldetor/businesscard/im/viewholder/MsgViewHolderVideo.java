/*
 * Video message holder built on the thumbnail base class. A tap opens the video player unless live
 * streaming is active, and thumbnails are extracted from the source video into the attachment's
 * save path.
 */
package com.teldetor.businesscard.im.viewholder;

import com.teldetor.businesscard.live.streaming.StreamingUtils;
import com.teldetor.mobilecard.R;
import com.netease.nim.uikit.common.util.media.BitmapDecoder;
import com.netease.nim.uikit.session.activity.WatchVideoActivity;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderThumbBase;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;

/**
 * 视频消息ViewHolder
 */
public class MsgViewHolderVideo extends MsgViewHolderThumbBase {

    @Override
    protected void onItemClick() {
        if (StreamingUtils.isStreaming()) {
            return;
        }
        WatchVideoActivity.start(context, message);
    }

    @Override
    protected String thumbFromSourceFile(String path) {
        String thumb = ((VideoAttachment) message.getAttachment()).getThumbPathForSave();

        // When BitmapDecoder reports that extraction failed, null is returned instead of the
        // target path.
        if (!BitmapDecoder.extractThumbnail(path, thumb)) {
            return null;
        }

        return thumb;
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_video;
    }
}
