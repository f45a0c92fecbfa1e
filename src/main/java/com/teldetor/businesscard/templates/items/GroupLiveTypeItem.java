/*
 * Template entry for CIRCLE_LIVE_CATEGORY. It shows when the base check passes and liveTypeAuth is
 * exactly 1. A tap builds an explicit intent for LiveTypeSet and starts it from the given context.
 */
package com.teldetor.businesscard.templates.items;

import android.content.Context;
import android.content.Intent;

import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.live.type.ui.LiveTypeSet;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;

public class GroupLiveTypeItem extends TemplateItem.Impl {

    @Override
    public boolean match(String item_code) {
        return "CIRCLE_LIVE_CATEGORY".equals(item_code);
    }

    @Override
    public boolean hasAuth(GroupProfileBean group, int role) {
        return super.hasAuth(group, role) && group.auth.liveTypeAuth == 1;
    }

    @Override
    void onStartNative(Context context, GroupProfileBean group, ModuleItemEntity item) {
        Intent intent = new Intent(context, LiveTypeSet.class);
        // The group id goes under the key circleId. All extras must be set before startActivity,
        // because the intent is sent as it stands at that call.
        intent.putExtra("circleId", group.id);
        intent.putExtra("extra_boolean", false);
        intent.putExtra("extra_string", "管理分类");//右上角按钮文字
        context.startActivity(intent);
    }

}
