/*
 * Handles the "CIRCLE_COUPON" code with sharing turned off. Access needs the base role check plus
 * a coupon flag, and a native start opens CouponListActivity for the group.
 */
package com.teldetor.businesscard.templates.items;

import android.content.Context;

import com.teldetor.businesscard.group.coupon.ui.CouponListActivity;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;

public class GroupCouponItem extends TemplateItem.Impl {

    @Override
    public boolean match(String code) {
        return "CIRCLE_COUPON".equals(code);
    }

    @Override
    public boolean hasAuth(GroupProfileBean groupProfile, int userRole) {
        // Only the exact value 1 grants access. Values such as 0 or 2 hide the item.
        return super.hasAuth(groupProfile, userRole)
                && groupProfile.auth.coupon == 1;
    }

    @Override
    protected boolean enableShare() {
        return false;
    }

    @Override
    void onStartNative(Context context, GroupProfileBean groupProfile, ModuleItemEntity moduleItemEntity) {
        CouponListActivity.start(context, groupProfile.id);
    }

}
