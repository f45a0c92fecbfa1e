/*
 * Template entry for item code JOIN_PUBLIC_ACCOUNT. It shows only when the base check passes and
 * publicMemberUrl passes StringUtil.isNotBlank.
 */
package com.teldetor.businesscard.templates.items;

import android.content.Context;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;

public class GroupPublicAccountItem extends TemplateItem.Impl {

    @Override
    public boolean match(String item_code) {
        return "JOIN_PUBLIC_ACCOUNT".equals(item_code);
    }

    @Override
    public boolean hasAuth(GroupProfileBean group, int role) {
        // The base check runs first, and publicMemberUrl is read only if it returns true, so
        // group.auth must be non-null then.
        return super.hasAuth(group, role) && StringUtil.isNotBlank(group.auth.publicMemberUrl);
    }

    @Override
    void onStartNative(Context context, GroupProfileBean group, ModuleItemEntity item) {
    }

}
