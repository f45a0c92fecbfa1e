/*
 * Template entry for CIRCLE_SIGN. It shows when the base check passes and
 * GroupManager.hasSignInAuth accepts the group's signInAuth, and sharing is off through
 * enableShare. A tap starts SignInActivity.
 */
package com.teldetor.businesscard.templates.items;

import android.content.Context;

import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.signin.ui.SignInActivity;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;

public class GroupSignItem extends TemplateItem.Impl {

    @Override
    public boolean match(String item_code) {
        return "CIRCLE_SIGN".equals(item_code);
    }

    @Override
    public boolean hasAuth(GroupProfileBean group, int role) {
        // The flag goes to GroupManager.hasSignInAuth as it is, so the rule for which values allow
        // sign-in lives there, not in this class.
        return super.hasAuth(group, role) && GroupManager.hasSignInAuth(group.auth.signInAuth);
    }

    @Override
    protected boolean enableShare() {
        return false;
    }

    @Override
    void onStartNative(Context context, GroupProfileBean group, ModuleItemEntity item) {
        // Unlike most entries, this one passes the member's basic.role ahead of the group id, so
        // group.basic must be non-null too.
        SignInActivity.goSignInAct(context, group.basic.role, group.id);
    }

}
