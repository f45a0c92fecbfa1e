/*
 * Template entry for CIRCLE_PUSH. It shows only when the base check passes and pushUrl passes
 * StringUtil.isNotBlank, and it returns false from enableShare.
 */
package com.teldetor.businesscard.templates.items;

import android.content.Context;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;

public class GroupPushItem extends TemplateItem.Impl {

    @Override
    public boolean match(String item_code) {
        return "CIRCLE_PUSH".equals(item_code);
    }

    @Override
    public boolean hasAuth(GroupProfileBean group, int role) {
        // The && short-circuits, so group.auth.pushUrl is read only after the base check succeeds.
        // Group and group.auth must be non-null at that point.
        return super.hasAuth(group, role) && StringUtil.isNotBlank(group.auth.pushUrl);
    }

    @Override
    protected boolean enableShare() {
        return false;
    }

    @Override
    void onStartNative(Context context, GroupProfileBean group, ModuleItemEntity item) {
    }

}
