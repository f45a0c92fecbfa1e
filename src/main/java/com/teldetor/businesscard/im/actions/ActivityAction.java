/*
 * Adds a chat-panel action for team sessions. A click opens ActivityPublish with the team's id.
 * When that screen returns RESULT_OK, its extras are wrapped into a ContentAttachment of type
 * BizTypes.ACTIVITY and sent as a custom message to the current session. onClick and
 * onActivityResult share no state; only the RequestCode.IM.ACTIVITY code ties the launch to the
 * result.
 */
package com.teldetor.businesscard.im.actions;

import android.app.Activity;
import android.content.Intent;

import com.teldetor.businesscard.common.BizTypes;
import com.teldetor.businesscard.common.RequestCode;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.im.attach.ContentAttachment;
import com.teldetor.businesscard.im.utils.ExtensionParser;
import com.teldetor.businesscard.live.streaming.StreamingUtils;
import com.teldetor.businesscard.zmactivity.ui.ActivityPublish;
import com.teldetor.mobilecard.R;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class ActivityAction extends BaseAction {

    public ActivityAction() {
        super(R.drawable.icon_chat_activity, R.string.im_action_activity);
    }

    @Override
    public void onClick() {
        // While StreamingUtils reports streaming, the click is ignored and nothing is launched.
        if (StreamingUtils.isStreaming()) {
            return;
        }
        // The team is looked up in TeamDataCache by the session account. If ExtensionParser yields
        // no GroupBean, the click ends without opening anything.
        GroupBean team = ExtensionParser.toTeam(TeamDataCache.getInstance().getTeamById(getAccount()));
        if (team != null){
            // The fragment is preferred as the launcher so the result comes back through it.
            // Otherwise ActivityPublish's own helper starts the screen from the activity with the
            // same flag, team id and request code.
            if (getFragment() != null){
                Intent intent = new Intent(getActivity(), ActivityPublish.class);
                intent.putExtra("isqzhd", true);
                intent.putExtra("qzid", team.id);
                getFragment().startActivityForResult(intent, makeRequestCode(RequestCode.IM.ACTIVITY));
            }else {
                ActivityPublish.intoActivityPublishForResult(getActivity(), true,team.id, makeRequestCode(RequestCode.IM.ACTIVITY));
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code or a non-OK result is ignored. The extras map directly onto the
        // attachment: content becomes the description and url becomes the link, while title, pic,
        // id and bizId keep their names.
        if (requestCode == RequestCode.IM.ACTIVITY && resultCode == Activity.RESULT_OK) {
            ContentAttachment attachment = new ContentAttachment();
            attachment.setContentType(BizTypes.ACTIVITY);
            attachment.setTitle(data.getStringExtra("title"));
            attachment.setPic(data.getStringExtra("pic"));
            attachment.setDesc(data.getStringExtra("content"));
            attachment.setId(data.getStringExtra("id"));
            attachment.setBizId(data.getStringExtra("bizId"));
            attachment.setLink(data.getStringExtra("url"));
            IMMessage message = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), attachment);

            sendMessage(message);
        }

    }
}
