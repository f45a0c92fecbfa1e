/*
 * Adds a chat-panel action that opens ChatMemberRM, with extra code=1, to pick a member's card. On
 * RESULT_OK it builds a BizTypes.CARD ContentAttachment from the returned extras and sends it as a
 * custom message to the current session. The RequestCode.IM.CARD code is what links the launch to
 * the result handler.
 */
package com.teldetor.businesscard.im.actions;

import android.app.Activity;
import android.content.Intent;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.BizTypes;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.RequestCode;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.im.attach.ContentAttachment;
import com.teldetor.businesscard.im.ui.ChatMemberRM;
import com.teldetor.businesscard.live.streaming.StreamingUtils;
import com.teldetor.mobilecard.R;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class CardAction extends BaseAction {

    public CardAction() {
        super(R.drawable.icon_chat_card, R.string.im_action_card);
    }

    @Override
    public void onClick() {
        // No picker is opened while streaming is active.
        if(StreamingUtils.isStreaming()){
            return;
        }
        // The fragment is used as the launcher when present so its onActivityResult receives the
        // result. The activity is the fallback, with the same intent and request code.
        if (getFragment() != null){
            getFragment().startActivityForResult(new Intent(getActivity(), ChatMemberRM.class).putExtra("code", 1), makeRequestCode(RequestCode.IM.CARD));
        }else {
            getActivity().startActivityForResult(new Intent(getActivity(), ChatMemberRM.class).putExtra("code", 1), makeRequestCode(RequestCode.IM.CARD));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RequestCode.IM.CARD && resultCode == Activity.RESULT_OK) {

            ContentAttachment attachment = new ContentAttachment();
            attachment.setContentType(BizTypes.CARD);
            attachment.setId(data.getStringExtra("id"));
            // The title is the returned name followed by a fixed label suffix.
            attachment.setTitle(data.getStringExtra("name")+"的掌门名片");
            attachment.setPic(data.getStringExtra("image"));
            // The description uses only non-blank fields. With zhiwei set and gongsi blank, it
            // holds just the position line. With only gongsi set, it starts with the newline
            // before the company line. With both blank, it is empty.
            StringBuilder builder = new StringBuilder();
            if (StringUtil.isNotBlank(data.getStringExtra("zhiwei"))) builder.append("职位：").append(data.getStringExtra("zhiwei"));
            if (StringUtil.isNotBlank(data.getStringExtra("gongsi"))) builder.append("\n公司：").append(data.getStringExtra("gongsi"));
            attachment.setDesc(builder.toString());
            // The share link joins Constant.url_base, a fixed path, the card id and the current
            // user's id as the shareUserId query value.
            attachment.setLink(Constant.url_base + "zhangmen/card/info/detail-share-"+data.getStringExtra("id")+"?shareUserId="+UserUtil.getId());
            IMMessage message = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), attachment);

            sendMessage(message);
        }

    }
}
