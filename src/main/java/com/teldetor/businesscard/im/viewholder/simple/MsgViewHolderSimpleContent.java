/*
 * Renders a centered row that shows the sender's colored name followed by the underlined, colored
 * title of a ContentAttachment. Each bind first clears and hides the link view, then fills it only
 * when both the title and the link are non-blank. A tap on the link is passed to
 * ShareAttachment.OnAttachmentClickListener with the attachment's type, ids and link, unless
 * streaming is active. Two builder fields are reused across binds and cleared before each rebuild.
 */
package com.teldetor.businesscard.im.viewholder.simple;

import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.im.attach.ContentAttachment;
import com.teldetor.businesscard.im.utils.ExtensionParser;
import com.teldetor.businesscard.widget.ShareAttachment;
import com.teldetor.mobilecard.R;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class MsgViewHolderSimpleContent extends MsgViewHolderSimpleBase implements View.OnClickListener {

    private TextView mTvLink;
    /**
     * Both builders are reused across binds and cleared at the start of each build; mStyleSpan
     * holds the name plus the title, and mTitleSpan holds only the styled title.
     */
    private SpannableStringBuilder mStyleSpan;
    private SpannableStringBuilder mTitleSpan;

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_attach_simple_content_link;
    }

    @Override
    protected void inflateContentView() {
        //关联链接
        mTvLink = (TextView) view.findViewById(R.id.im_msg_simple_content_link);
    }

    @Override
    protected void bindContentView() {
        //关联链接
        mTvLink.setText("");
        // The holder is reused across rows, so the link view is reset first; non-content
        // attachments and blank fields leave it empty and hidden.
        mTvLink.setVisibility(View.GONE);

        MsgAttachment attachment = message.getAttachment();
        if (attachment instanceof ContentAttachment) {
            //关联链接
            addSpannableLink((ContentAttachment) attachment);
            // The listener is attached for every ContentAttachment, even when addSpannableLink
            // returned early and the view stays hidden.
            mTvLink.setOnClickListener(this);
        }
    }

    private void addSpannableLink(ContentAttachment attachment) {
        String link = attachment.getTitle();
        String url = attachment.getLink();

        // Both the title shown and the link opened on click are required; if either is blank,
        // nothing is drawn.
        if (StringUtil.isBlank(link) || StringUtil.isBlank(url)) {
            return;
        }

        if (mStyleSpan == null) {
            mStyleSpan = new SpannableStringBuilder();
        }
        mStyleSpan.clear();
        // The cached name span is copied in with its color, so the row reads as name, colon, then
        // title.
        mStyleSpan.append(spannableName());

        if (mTitleSpan == null) {
            mTitleSpan = new SpannableStringBuilder();
        }
        mTitleSpan.clear();
        mTitleSpan.append(link);
        // The color and underline spans both cover the full title, from 0 to link.length().
        mTitleSpan.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(context, R.color.im_text_span)),
                0,
                link.length(),
                SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTitleSpan.setSpan(new UnderlineSpan(), 0, link.length(),
                SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        mStyleSpan.append(mTitleSpan);

        mTvLink.setText(mStyleSpan);
        mTvLink.setMovementMethod(LinkMovementMethod.getInstance());
        mTvLink.setVisibility(View.VISIBLE);
    }

    /**
     * ****************************** 关联连接 ****************************
     */
    @Override
    public void onClick(View v) {
        onMsgClick();
    }

    private void onMsgClick() {
        // A null attachment ends the click here; the cast below relies on the listener being set
        // only for ContentAttachment messages.
        if (message.getAttachment() == null) {
            return;
        }

        //主播直播的时候，不处理
        if (onClickIntercept()) {
            return;
        }

        ContentAttachment attachment = (ContentAttachment) message.getAttachment();
        ShareAttachment.OnAttachmentClickListener attachmentClickListener =
                new ShareAttachment.OnAttachmentClickListener(context);

        // Only for content type 14 is the sender's cached user info converted to chat info and
        // passed to the listener before the click.
        if (attachment.getContentType() == 14) {
            attachmentClickListener
                    .setUserInfo(ExtensionParser.toChatInfo(NimUserInfoCache.getInstance().getUserInfo(message.getFromAccount())));
        }

        // The click is forwarded with the content type, id, biz id, link, sender account and
        // follower id; the listener decides what to open.
        attachmentClickListener.performClick(
                attachment.getContentType(),
                attachment.getId(),
                attachment.getBizId(),
                attachment.getLink(),
                message.getFromAccount(),
                attachment.getFollowerId());

        // Clears the user info once the click has been handled.
        attachmentClickListener.setUserInfo(null);
    }
}
