/*
 * Handles the "CIRCLE_ACTIVITY" code, compared exactly and case-sensitively. Access follows the
 * TemplateItem.Impl rule, and a native start opens CircleActivity for the group profile's id.
 */
package com.teldetor.businesscard.templates.items;

import android.content.Context;

import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.ui.CircleActivity;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;

public class GroupActivityItem extends TemplateItem.Impl {

    @Override
    public boolean match(String code) {
        return "CIRCLE_ACTIVITY".equals(code);
    }

    @Override
    void onStartNative(Context context, GroupProfileBean groupProfile, ModuleItemEntity moduleItemEntity) {
        CircleActivity.startCircleActivity(context, groupProfile.id);
    }

}
