// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.session.actions.ImageAction): the "+" panel's picture
// button: picks a picture and sends it as an image message.
package com.netease.nim.uikit.session.actions;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.teldetor.mobilecard.R;

import java.io.File;

public class ImageAction extends PickMediaAction {

    public ImageAction() {
        super(R.drawable.nim_action_image, R.string.nim_input_panel_photo, "image/*");
    }

    @Override
    protected void onPicked(File file) {
        sendMessage(MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getName()));
    }
}
