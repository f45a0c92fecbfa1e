/*
 * Template entry for CIRCLE_LEAVE_MSG. It shows only when the base check passes and the group's
 * leaveMessageManagerUrl passes StringUtil.isNotBlank, and enableShare returns false.
 */
package com.teldetor.businesscard.templates.items;

import android.content.Context;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;

public class GroupLeaveMsgItem extends TemplateItem.Impl {

    @Override
    public boolean match(String item_code) {
        return "CIRCLE_LEAVE_MSG".equals(item_code);
    }

    @Override
    public boolean hasAuth(GroupProfileBean group, int role) {
        // The && short-circuits, so auth.leaveMessageManagerUrl is read only after the base check
        // succeeds. By then both group and group.auth must be non-null.
        return super.hasAuth(group, role) && StringUtil.isNotBlank(group.auth.leaveMessageManagerUrl);
    }

    @Override
    protected boolean enableShare() {
        return false;
    }

    @Override
    void onStartNative(Context context, GroupProfileBean group, ModuleItemEntity item) {

    }

}
