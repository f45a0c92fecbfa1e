/*
 * Shows a chat message carrying a ContentAttachment as a card with a type label, title, image and
 * description, and passes taps to ShareAttachment.OnAttachmentClickListener. The base class takes
 * the layout from getContentResId, calls inflateContentView to look up the four views, then calls
 * bindContentView for each message. onItemClick reads the same attachment again, and both methods
 * return early when the message has no attachment.
 */
package com.teldetor.businesscard.im.viewholder;

import android.widget.TextView;

import com.teldetor.businesscard.common.BizTypes;
import com.teldetor.businesscard.im.attach.ContentAttachment;
import com.teldetor.businesscard.im.utils.ExtensionParser;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.ShareAttachment;
import com.teldetor.mobilecard.R;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;

public class MsgViewHolderContent extends MsgViewHolderBase {
	
	private TextView mType;
	private TextView mTitle;
	private GYImageView mImage;
	private TextView mDesc;
	
    @Override
    protected int getContentResId() {
        return R.layout.im_attach_content;
    }

    @Override
    protected void inflateContentView() {
    	mType = (TextView) findViewById(R.id.type);
    	// These ids come from other modules' R classes, so im_attach_content must contain views
    	// with exactly those ids or the fields stay null.
    	mTitle = (TextView) findViewById(com.zhihu.matisse.R.id.title);
    	mImage = (GYImageView) findViewById(com.teldetor.base.R.id.image);
    	mDesc = (TextView) findViewById(R.id.desc);
    }

    @Override
    protected void bindContentView() {
        if (message.getAttachment() == null){
            return;
        }
        // The cast means this holder must only receive ContentAttachment messages; any other
        // attachment type throws ClassCastException here.
        ContentAttachment attachment = (ContentAttachment) message.getAttachment();
        mType.setText(BizTypes.getName(attachment.getContentType()));
    	mTitle.setText(attachment.getTitle());
    	// The placeholder is set before the picture and is chosen by content type, so the card
    	// shows a type icon until the image loads.
    	mImage.setPlaceholderImage(BizTypes.getIcon(attachment.getContentType()));
    	mImage.setImage(attachment.getPic());
    	mDesc.setText(attachment.getDesc());
    }

    @Override
    protected void onItemClick() {
        if (message.getAttachment() == null){
            return;
        }
        ContentAttachment attachment = (ContentAttachment)message.getAttachment();
        ShareAttachment.OnAttachmentClickListener onAttachmentClickListener = new ShareAttachment.OnAttachmentClickListener(context);
        // Only for content type 14 is the sender's cached user info converted and given to the
        // listener before the click is performed.
        if(attachment.getContentType()==14){
            onAttachmentClickListener.setUserInfo(ExtensionParser.toChatInfo(NimUserInfoCache.getInstance().getUserInfo(message.getFromAccount())));
        }
        // performClick gets the content type plus id, biz id, link, sender account and follower
        // id, and decides from these what the tap opens.
        onAttachmentClickListener.performClick(attachment.getContentType(), attachment.getId(), attachment.getBizId(), attachment.getLink(), message.getFromAccount(),attachment.getFollowerId());
        onAttachmentClickListener.setUserInfo(null);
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
