/*
 * Handles the "CIRCLE_MNG_NAV_CHAT" code with the base access rule. A native start opens the
 * group's team chat session.
 */
package com.teldetor.businesscard.templates.items;

import android.content.Context;

import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.im.utils.SessionHelper;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;

public class GroupChatItem extends TemplateItem.Impl {

    @Override
    public boolean match(String code) {
        return "CIRCLE_MNG_NAV_CHAT".equals(code);
    }

    @Override
    public void onStartNative(Context context, GroupProfileBean groupProfile, ModuleItemEntity moduleItemEntity) {
        // The numeric tid from the profile's basic block is converted with String.valueOf, for
        // example 1001 becomes "1001", because the session helper takes a string id.
        SessionHelper.startTeamSession(context, String.valueOf(groupProfile.basic.tid));
    }

}
