/*
 * Handles the "CIRCLE_FOLLOWER" code with sharing turned off. Access needs the base role check and
 * a follower URL on the profile, and a native start opens DistribHomeActivity for the group.
 */
package com.teldetor.businesscard.templates.items;

import android.content.Context;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.group.distrib_v2.ui.DistribHomeActivity;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;

public class GroupFollowerItem extends TemplateItem.Impl {

    @Override
    public boolean match(String code) {
        return "CIRCLE_FOLLOWER".equals(code);
    }

    @Override
    public boolean hasAuth(GroupProfileBean groupProfile, int userRole) {
        // A null, empty or blank sfUrl hides the item regardless of role.
        return super.hasAuth(groupProfile, userRole)
                && StringUtil.isNotBlank(groupProfile.auth.sfUrl);
    }

    @Override
    public boolean certificated() {
        return true;
    }

    @Override
    protected boolean enableShare() {
        return false;
    }

    @Override
    void onStartNative(Context context, GroupProfileBean groupProfile, ModuleItemEntity moduleItemEntity) {
        DistribHomeActivity.start(context, groupProfile.id);
    }
}
