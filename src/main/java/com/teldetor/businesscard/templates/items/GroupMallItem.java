/*
 * Template entry for CIRCLE_MALL. It needs the base check plus a mallUrl that passes
 * StringUtil.isNotBlank, and it reports certificated() as true.
 */
package com.teldetor.businesscard.templates.items;

import android.content.Context;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;

public class GroupMallItem extends TemplateItem.Impl {

    @Override
    public boolean match(String item_code) {
        return "CIRCLE_MALL".equals(item_code);
    }

    @Override
    public boolean hasAuth(GroupProfileBean group, int role) {
        // The short-circuit order leaves group.auth.mallUrl unread when the base check fails.
        // Otherwise both group and group.auth must be non-null.
        return super.hasAuth(group, role) && StringUtil.isNotBlank(group.auth.mallUrl);
    }

    @Override
    public boolean certificated() {
        return true;
    }

    @Override
    void onStartNative(Context context, GroupProfileBean group, ModuleItemEntity item) {

    }

}
