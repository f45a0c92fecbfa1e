/*
 * Template entry for CIRCLE_RELAY. It shows when the base check passes and relayAuth has its low
 * bit set, and a tap starts GroupRelay for the group. It reports certificated() as true and
 * returns false from enableShare.
 */
package com.teldetor.businesscard.templates.items;

import android.content.Context;

import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.live.rules.ui.GroupRelay;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;

public class GroupLiveRelayItem extends TemplateItem.Impl {

    @Override
    public boolean match(String item_code) {
        return "CIRCLE_RELAY".equals(item_code);
    }

    @Override
    public boolean hasAuth(GroupProfileBean group, int role) {
        // Only bit 0 of relayAuth counts, whatever the higher bits hold: 5 (binary 101) passes and
        // 4 (binary 100) fails.
        return super.hasAuth(group, role) && (group.auth.relayAuth & 1) == 1;
    }

    @Override
    void onStartNative(Context context, GroupProfileBean group, ModuleItemEntity item) {
        GroupRelay.start(context, group.id, false);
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
