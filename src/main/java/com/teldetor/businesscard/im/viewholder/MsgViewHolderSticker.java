/*
 * Renders a sticker message in the chat list as an animated GIF. The base class calls
 * inflateContentView to find the image view in the layout named by getContentResId, then calls
 * bindContentView for each message. Binding turns the attachment's catalog and chartlet into an
 * asset path through StickerManager and loads that path as a GifDrawable.
 */
package com.teldetor.businesscard.im.viewholder;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.im.attach.StickerAttachment;
import com.teldetor.mobilecard.R;
import com.netease.nim.uikit.session.emoji.StickerManager;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 贴图消息ViewHolder
 */
public class MsgViewHolderSticker extends MsgViewHolderBase {
	private GifImageView baseView;
	
	@Override
	protected void inflateContentView() {
		baseView = (GifImageView) findViewById(R.id.message_item_sticker_image);
	}

	@Override
	protected void bindContentView() {
		StickerAttachment attachment = (StickerAttachment) message.getAttachment();
		if (attachment == null) {
			return;
		}
		// A blank path falls back to the bundled default sticker image instead of attempting a GIF
		// load.
		final String stickerGifPath = StickerManager.getInstance().getStickerGifPath(attachment.getCatalog(), attachment.getChartlet());

		if (StringUtil.isBlank(stickerGifPath)) {
			baseView.setImageResource(R.drawable.def_sticker);
		} else {
			try {
				// The path is opened from the app's assets, not the file system. If opening
				// throws, no drawable is set, so the recycled view keeps whatever image it last
				// showed.
				baseView.setImageDrawable(new GifDrawable(context.getAssets(), stickerGifPath));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected int getContentResId() {
		return R.layout.im_attach_sticker;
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
