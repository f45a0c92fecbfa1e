// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.session.SessionCustomization): how a chat screen is set
// up (background, input parts, the actions of the "+" panel).
package com.netease.nim.uikit.session;

import android.app.Activity;
import android.content.Intent;

import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.io.Serializable;
import java.util.ArrayList;

public class SessionCustomization implements Serializable {
    /** A background image of the message list (file or resource uri), or null. */
    public String backgroundUri;
    /** The background colour of the message list, used when backgroundUri is null; 0 keeps the layout's. */
    public int backgroundColor;
    /** Whether the emoji picker offers stickers. */
    public boolean withSticker;
    /** The actions of the "+" panel, after the image and video ones. */
    public ArrayList<BaseAction> actions;
    public boolean inputLayoutEnable = true;
    public boolean actionsEnable = true;
    public boolean audioEnable = true;
    public boolean emojiEnable = true;
    /** Shows the send button even while the text is empty. */
    public boolean sendAlwaysShow;
    /** Text typed is only stored on this device (ModuleProxy.sendLocalMessage), not sent. */
    public boolean localMesage;

    /** Results of activities the screen's own buttons started. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /** The attachment of a sticker picked in the emoji picker; null when the screen sends none. */
    public MsgAttachment createStickerAttachment(String category, String item) {
        return null;
    }
}
