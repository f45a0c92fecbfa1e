// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.session.actions.VideoAction): the "+" panel's video
// button: picks a video and sends it as a video message with its length and size.
package com.netease.nim.uikit.session.actions;

import android.media.MediaMetadataRetriever;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.teldetor.mobilecard.R;

import java.io.File;

public class VideoAction extends PickMediaAction {

    public VideoAction() {
        super(R.drawable.nim_action_video, R.string.nim_input_panel_video, "video/*");
    }

    @Override
    protected void onPicked(File file) {
        long duration = 0;
        int width = 0;
        int height = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            width = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (RuntimeException e) {
            // not a readable video: sent without length and size
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing more to free
            }
        }
        sendMessage(MessageBuilder.createVideoMessage(getAccount(), getSessionType(), file, duration, width, height,
                file.getName()));
    }

    private static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
