/*
 * Renders a sticker message as an animated GIF. The asset path comes from StickerManager for the
 * attachment's catalog and chartlet, and the GIF is loaded from the app assets. A blank path or a
 * failed load falls back to the default sticker drawable.
 */
package com.teldetor.businesscard.im.viewholder.simple;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.im.attach.StickerAttachment;
import com.teldetor.mobilecard.R;
import com.netease.nim.uikit.session.emoji.StickerManager;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class MsgViewHolderSimpleSticker extends MsgViewHolderSimpleBase {

    private GifImageView baseView;

    @Override
    protected int getContentResId() {
        return R.layout.im_attach_sticker;
    }

    @Override
    protected void inflateContentView() {
        baseView = (GifImageView) findViewById(R.id.message_item_sticker_image);
    }

    @Override
    protected void bindContentView() {
        // The cast assumes this holder only receives sticker messages; a null attachment returns
        // without touching the image view.
        StickerAttachment attachment = (StickerAttachment) message.getAttachment();
        if (attachment == null) {
            return;
        }

        final String path = StickerManager
                .getInstance()
                .getStickerGifPath(attachment.getCatalog(), attachment.getChartlet());

        // A blank path shows the default sticker. If the asset cannot be opened, the exception is
        // printed and the default sticker is shown.
        if (StringUtil.isBlank(path)) {
            baseView.setImageResource(R.drawable.def_sticker);
        } else {
            try {
                // GifDrawable reads the path relative to the app's AssetManager, so the path must
                // name a file inside assets.
                baseView.setImageDrawable(new GifDrawable(context.getAssets(), path));
            } catch (IOException e) {
                e.printStackTrace();
                baseView.setImageResource(R.drawable.def_sticker);
            }
        }
    }
}
