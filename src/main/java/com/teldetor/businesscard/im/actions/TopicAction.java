/*
 * Adds a chat-panel action that first checks streaming and phone binding, then opens the Choose
 * screen for the current team. On RESULT_OK with data, it sends the chosen topic as a
 * BizTypes.TOPIC ContentAttachment to the current session. RequestCode.IM.TOPIC links the launch
 * in onClick to onActivityResult.
 */
package com.teldetor.businesscard.im.actions;

import android.app.Activity;
import android.content.Intent;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.account.widget.BindPhoneDialog;
import com.teldetor.businesscard.common.BizTypes;
import com.teldetor.businesscard.common.RequestCode;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.im.attach.ContentAttachment;
import com.teldetor.businesscard.im.utils.ExtensionParser;
import com.teldetor.businesscard.live.streaming.StreamingUtils;
import com.teldetor.businesscard.topic.utils.Choose;
import com.teldetor.mobilecard.R;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class TopicAction extends BaseAction {

    public TopicAction() {
        super(R.drawable.icon_chat_topic, R.string.im_action_topic);
    }

    @Override
    public void onClick() {
        // Clicks are ignored while streaming.
        if(StreamingUtils.isStreaming()){
            return;
        }
        // A user without a bound phone gets BindPhoneDialog instead of the chooser. The dialog is
        // shown on the fragment's activity when a fragment is attached, otherwise on the action's
        // activity.
        if(!UserUtil.checkPhone()){
            Activity activity = getFragment() != null? getFragment().getActivity() : getActivity();
            new BindPhoneDialog(activity).show();
            return;
        }
        Intent intent = new Intent(getActivity(), Choose.class);
        GroupBean team = ExtensionParser.toTeam(TeamDataCache.getInstance().getTeamById(getAccount()));
        // Without a resolvable team the prepared intent is dropped and nothing starts. circleId
        // and fromChat tell Choose which team it is serving.
        if (team != null) {
            intent.putExtra("circleId", team.id);
            intent.putExtra("fromChat",true);
            // The fragment launches first so the result reaches it; the activity is the fallback
            // with the same code.
            if (getFragment() != null) {
                getFragment().startActivityForResult(intent, makeRequestCode(RequestCode.IM.TOPIC));
            } else {
                getActivity().startActivityForResult(intent, makeRequestCode(RequestCode.IM.TOPIC));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data intent is skipped here, so the extras reads below never run on null.
        if (requestCode == RequestCode.IM.TOPIC && resultCode == Activity.RESULT_OK && data != null) {

            ContentAttachment attachment = new ContentAttachment();
            attachment.setContentType(BizTypes.TOPIC);
            // StringUtil.substring with bounds 0 and 50 caps the title length.
            attachment.setTitle(StringUtil.substring(data.getStringExtra("title"), 0, 50));
            // The remaining extras map directly: content becomes the description and url the link,
            // while pic, id and bizId keep their names.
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
