/*
 * Template entry for CIRCLE_WEAPP. It shows only when the base check passes and the group's mpUrl
 * passes StringUtil.isNotBlank.
 */
package com.teldetor.businesscard.templates.items;

import android.content.Context;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;

public class GroupMiniProgramItem extends TemplateItem.Impl {

    @Override
    public boolean match(String item_code) {
        return "CIRCLE_WEAPP".equals(item_code);
    }

    @Override
    public boolean hasAuth(GroupProfileBean group, int role) {
        // The base check runs first, and mpUrl is read only if it returns true, so group.auth must
        // be non-null in that case.
        return super.hasAuth(group, role) && StringUtil.isNotBlank(group.auth.mpUrl);
    }

    @Override
    void onStartNative(Context context, GroupProfileBean group, ModuleItemEntity item) {
    }

}
