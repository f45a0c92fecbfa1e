/*
 * Handles the "CIRCLE_ANNOUNCEMENT" code with the base access rule. A native start opens
 * CircleNoticeActivity with the group's id and its current notice text.
 */
package com.teldetor.businesscard.templates.items;

import android.content.Context;

import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.ui.CircleNoticeActivity;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;

public class GroupAnnouncementItem extends TemplateItem.Impl {

    @Override
    public boolean match(String code) {
        return "CIRCLE_ANNOUNCEMENT".equals(code);
    }

    @Override
    void onStartNative(Context context, GroupProfileBean groupProfile, ModuleItemEntity moduleItemEntity) {
        CircleNoticeActivity.start(context, groupProfile.id, groupProfile.notice);
    }

}
