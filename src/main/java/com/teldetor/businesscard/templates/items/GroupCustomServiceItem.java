/*
 * Handles the "CUSTOM_SERVICE" code with sharing turned off. Access needs the base role check and
 * a customer service flag, and a native start opens CustomerServiceActivity for the group.
 */
package com.teldetor.businesscard.templates.items;

import android.content.Context;

import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.ui.CustomerServiceActivity;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;

public class GroupCustomServiceItem extends TemplateItem.Impl {

    @Override
    public boolean match(String code) {
        return "CUSTOM_SERVICE".equals(code);
    }

    @Override
    public boolean hasAuth(GroupProfileBean groupProfile, int userRole) {
        // Only customServiceAuth equal to exactly 1 grants access. Any other value, such as 0,
        // hides the item.
        return super.hasAuth(groupProfile, userRole)
                && groupProfile.auth.customServiceAuth == 1;
    }

    @Override
    protected boolean enableShare() {
        return false;
    }

    @Override
    void onStartNative(Context context, GroupProfileBean groupProfile, ModuleItemEntity moduleItemEntity) {
        CustomerServiceActivity.start(context, groupProfile.id);
    }

}
