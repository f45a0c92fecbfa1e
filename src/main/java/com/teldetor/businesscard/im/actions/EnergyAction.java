/*
 * Adds a chat-panel action that opens NLKMain with fromChat=true. On RESULT_OK it turns the
 * returned extras into a BizTypes.ENERGY ContentAttachment and sends it as a custom message to the
 * current session. The launch and the result are linked by RequestCode.IM.ENERGY.
 */
package com.teldetor.businesscard.im.actions;

import android.app.Activity;
import android.content.Intent;

import com.teldetor.businesscard.common.BizTypes;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.RequestCode;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.energy.ui.NLKMain;
import com.teldetor.businesscard.im.attach.ContentAttachment;
import com.teldetor.businesscard.live.streaming.StreamingUtils;
import com.teldetor.mobilecard.R;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class EnergyAction extends BaseAction {

    public EnergyAction() {
        super(R.drawable.icon_chat_energy, R.string.im_action_energy);
    }

    @Override
    public void onClick() {
        // The action does nothing while streaming.
        if(StreamingUtils.isStreaming()){
            return;
        }
        // Starting from the fragment when one exists routes the result to it. Otherwise the
        // hosting activity launches with the same intent and code.
        if (getFragment() != null){
            getFragment().startActivityForResult(new Intent(getActivity(), NLKMain.class).putExtra("fromChat", true), makeRequestCode(RequestCode.IM.ENERGY));
        }else {
            getActivity().startActivityForResult(new Intent(getActivity(), NLKMain.class).putExtra("fromChat", true), makeRequestCode(RequestCode.IM.ENERGY));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RequestCode.IM.ENERGY && resultCode == Activity.RESULT_OK) {

            ContentAttachment attachment = new ContentAttachment();
            attachment.setContentType(BizTypes.ENERGY);
            attachment.setId(data.getStringExtra("id"));
            // The fields are crossed over: the content extra becomes the title, and the title
            // extra prefixes a fixed description text.
            attachment.setTitle(data.getStringExtra("content"));
            attachment.setPic(data.getStringExtra("pic"));
            attachment.setDesc(data.getStringExtra("title")+"发来了卡片，赶快点击看看");
            // The link reads the id back through attachment.getId(), so it depends on setId having
            // run above. The current user's id is appended as the last path segment.
            attachment.setLink(Constant.url_base + "zhangmen/powercard/shared-detail-"+attachment.getId()+"/"+ UserUtil.getId());
            IMMessage message = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), attachment);

            sendMessage(message);

        }

    }
}
