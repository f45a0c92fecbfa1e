/*
 * Template entry for item code CIRCLE_KEYA. It starts MagicListActivity for the group, but only
 * when the base check and several group flags all hold.
 */
package com.teldetor.businesscard.templates.items;

import android.content.Context;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.group.magic.ui.MagicListActivity;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;

public class GroupKeyaItem extends TemplateItem.Impl {

    @Override
    public boolean match(String item_code) {
        return "CIRCLE_KEYA".equals(item_code);
    }

    @Override
    public boolean hasAuth(GroupProfileBean group, int role) {
        // The && chain short-circuits after the base check. It then needs unionState equal to 1,
        // the low bit of unionAuth set (3 passes, 2 fails), basic.role of 0 or 1, and a magicUrl
        // that StringUtil.isNotEmpty accepts. The role argument is seen only by the base check.
        return super.hasAuth(group, role) && group.auth.unionState == 1 && ((group.auth.unionAuth & 1) == 1) && (group.basic.role == 0 || group.basic.role == 1) && StringUtil.isNotEmpty(group.auth.magicUrl);
    }

    @Override
    void onStartNative(Context context, GroupProfileBean group, ModuleItemEntity item) {
        MagicListActivity.startMagicList(context, group.id);
    }

}
