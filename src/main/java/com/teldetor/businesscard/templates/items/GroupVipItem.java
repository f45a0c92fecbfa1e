/*
 * Defines the template item for the group VIP entry, matched by "CIRCLE_VIP". It shows only when
 * the base role check passes and the group has a non-blank VIP URL. A native redirect then opens
 * the VIP settings screen.
 */
package com.teldetor.businesscard.templates.items;

import android.content.Context;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.vip.ui.VipSettingActivity;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;

public class GroupVipItem extends TemplateItem.Impl{

    @Override
    public boolean match(String flag) {
        return "CIRCLE_VIP".equals(flag);
    }

    @Override
    public boolean hasAuth(GroupProfileBean group,int role) {
        // A blank or whitespace-only vipUrl hides the entry, even for a role that passes the
        // check.
        return super.hasAuth(group,role) && StringUtil.isNotBlank(group.auth.vipUrl);
    }

    @Override
    void onStartNative(Context context, GroupProfileBean group, ModuleItemEntity item) {
        // The group id, name and VIP URL come from the profile; the last argument is passed as an
        // empty string.
        VipSettingActivity.start(context,group.id,group.basic.name,group.auth.vipUrl,"");
    }

    @Override
    public boolean certificated() {
        return true;
    }

    @Override
    protected boolean enableShare() {
        return false;
    }
}
