/*
 * Renders system notices in the middle of the chat list. It picks one of three sections in a
 * single layout by the attachment's content type: a red-packet notice with a clickable highlighted
 * phrase, a plain text line, or a team-nickname notice with an underlined link to group settings.
 * showLayout hides all three sections and reveals the chosen one, so a recycled holder does not
 * show a section left from an earlier message. A content type that matches no branch returns
 * without touching the views.
 */
package com.teldetor.businesscard.im.viewholder;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.BizTypes;
import com.teldetor.businesscard.group.ui.GroupSettingActivity;
import com.teldetor.businesscard.im.attach.SystemAttachment;
import com.teldetor.businesscard.redpacket.ui.PacketDetailActivity;
import com.teldetor.mobilecard.R;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;

/**
 * 系统消息ViewHolder
 */
public class MsgViewHolderSystem extends MsgViewHolderBase {
    // base
    private TextView mTextTitle;

    // red packet
    private View mLayoutRedPacket;
    /**
     * Holds the red-packet text; addSpannable puts the clickable highlight into this view.
     */
    private TextView mTvContent;

    // change nick
    private View mLayoutTeamNickname;
    /**
     * Shows the attachment content in the nickname section.
     */
    private TextView mTvMemberNick;
    /**
     * Underlined tap target that opens group settings for the attachment's bizId.
     */
    private TextView mTvChangeNick;

    @Override
    protected void inflateContentView() {
        mTextTitle = (TextView) view.findViewById(R.id.message_item_notification_label);

        // red packet
        mLayoutRedPacket = view.findViewById(R.id.layout_red_packet);
        mTvContent = (TextView) view.findViewById(R.id.tv_content);

        // team nickname
        mLayoutTeamNickname = view.findViewById(R.id.layout_team_nickname);
        mTvMemberNick = (TextView) view.findViewById(R.id.tv_nickname);
        mTvChangeNick = (TextView) view.findViewById(R.id.tv_change_nick);
    }

    @Override
    protected void bindContentView() {
        // With no attachment nothing is bound, and the views keep the state of their previous
        // binding.
        if (message.getAttachment() == null) {
            return;
        }
        final SystemAttachment attachment = (SystemAttachment) message.getAttachment();

        // MUTE, MUTE_CANCEL, GROUP_GUIDE and P2P_CUSTOMER all share the plain text section. Only
        // RED_PACKET_RECEIVE gets a clickable span, and only TEAM_CHANGE_NICK gets the settings
        // link.
        if (attachment.getContentType() == BizTypes.System.RED_PACKET_RECEIVE) {
            // red packet
            bindRedPacketView(attachment);
        } else if (attachment.getContentType() == BizTypes.System.MUTE
                || attachment.getContentType() == BizTypes.System.MUTE_CANCEL
                || attachment.getContentType() == BizTypes.System.GROUP_GUIDE
                || attachment.getContentType() == BizTypes.System.P2P_CUSTOMER) {
            // base message
            bindTextView(attachment);
        } else if (attachment.getContentType() == BizTypes.System.TEAM_CHANGE_NICK) {
            // team nickname
            bindTeamNickname(attachment);
        }
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_attach_system;
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    /**
     * Overridden with an empty body, so the base class's item-click handling does not run. Taps
     * act only through the red-packet span and the nickname link.
     */
    @Override
    protected void onItemClick() {
    }

    /**
     * red packet
     *
     * @param attachment
     */
    private void bindRedPacketView(final SystemAttachment attachment) {
        showLayout(mLayoutRedPacket);

        final String content = attachment.getContent();
        // The highlighted text must occur inside content to become the red link to packet details.
        // If it is absent, the content shows as plain text.
        final String desc = attachment.getHighlightedText();
        addSpannable(mTvContent, content, desc, attachment);
    }

    /**
     * text view
     *
     * @param attachment
     */
    private void bindTextView(final SystemAttachment attachment) {
        showLayout(mTextTitle);

        mTextTitle.setText(attachment.getContent());
    }

    /**
     * team member nickname
     *
     * @param attachment
     */
    private void bindTeamNickname(final SystemAttachment attachment) {
        showLayout(mLayoutTeamNickname);

        // 给更改群名片添加下划线
        mTvChangeNick.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        mTvMemberNick.setText(attachment.getContent());
        // The listener is set again on every bind so it captures the current attachment. A blank
        // bizId makes the tap do nothing.
        mTvChangeNick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到群名片
                if (StringUtil.isNotBlank(attachment.getBizId())) {
                    GroupSettingActivity.start(context, attachment.getBizId());
                }
            }
        });
    }

    /**
     * show layout
     *
     * @param view
     */
    private void showLayout(View view) {
        // Every section is hidden before the requested one is shown, so exactly one of the three
        // is visible after any bind method runs.
        mTextTitle.setVisibility(View.GONE);
        mLayoutRedPacket.setVisibility(View.GONE);
        mLayoutTeamNickname.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * add Spannable
     *
     * @param textView
     * @param msg
     */
    private void addSpannable(TextView textView, String msg, String desc, final SystemAttachment attachment) {
        SpannableString spannableString = new SpannableString(msg);
        if (StringUtil.isNotBlank(msg) && StringUtil.isNotBlank(desc)) {
            // lastIndexOf picks the final occurrence, so a repeated phrase is clickable only in
            // its last copy. Example: msg "A got your packet" with desc "packet" gives postIndex
            // 11 and textEnd 11 + 6 = 17.
            int postIndex = msg.lastIndexOf(desc);
            // A highlight that is missing (-1) stays plain text, and the message still shows.
            if (postIndex >= 0) {
                int textEnd = desc.length() + postIndex;

                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // 跳转到红包详情
                        PacketDetailActivity.start(context, attachment.getBizId());
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        // Drops the underline and paints the span red to mark it as the tappable
                        // part.
                        ds.setColor(Color.parseColor("#f03c38"));
                    }
                }, postIndex, textEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // 要让ClickableSpan起作用，必须加这行
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // The text is set on every bind, so a recycled view receives either the new span or none
        // at all.
        textView.setText(spannableString);
    }
}
