/*
 * Template entry for CIRCLE_LIVE_MANAGE that keeps the base permission check. A tap starts the
 * PushLiveList screen for the group.
 */
package com.teldetor.businesscard.templates.items;

import android.content.Context;

import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.live.ui.PushLiveList;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;

public class GroupLiveItem extends TemplateItem.Impl {

    @Override
    public boolean match(String item_code) {
        return "CIRCLE_LIVE_MANAGE".equals(item_code);
    }

    @Override
    public void onStartNative(Context context, GroupProfileBean group, ModuleItemEntity item) {
        // The group must be non-null, because its id is read before the call; the third argument
        // is passed as null.
        PushLiveList.startPushLiveList(context, group.id, null);
    }

}
