/*
 * Reacts to system events that concern groups. After a VIP payment event of type 1 for a locally
 * known group whose stored role is 3, it posts group event 8. After a live-account change of type
 * 1 or 3, it rewrites the stored role to 2 or 3. onReceive returns true only for these handled
 * cases and false otherwise, including when the group id is blank.
 */
package com.teldetor.businesscard.group.main.utils;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.event.SystemEventReceiver;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.group.consts.GroupEvent;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.provider.GroupDao;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.group.utils.GroupEventUtil;

public class JoinGroupSystemEventReceiver implements SystemEventReceiver {

    private GroupDao mGroupDao;

    @Override
    public boolean onReceive(Event event) {
        if ("com.teldetor.businesscard.vip.pay".equals(event.code)) {
            String groupId = event.getString("key_group_id");
            if (StringUtil.isBlank(groupId)) {
                return false;
            }
            // A VIP event of any other type, or a role other than 3, falls through to false.
            if (event.getInt("key_type") == 1) {
                // A group with no local record is not consumed.
                GroupBean group = getGroupDao().findBasicById(groupId);
                if (group != null && group.role == 3) {
                    GroupEventUtil.addGroupEvent(8, groupId);
                    return true;
                }
            }
        } else if (GroupEvent.LIVE_ACCOUNT_CHANGE.equals(event.code)) {
            String groupId = event.getString("key_group_id");
            if (StringUtil.isBlank(groupId)) {
                return false;
            }
            int type = event.getInt("key_type");
            // Type 1 maps to role 2 and type 3 to role 3. Both return true even when the group has
            // no local record, because update skips it silently. Other types return false.
            if (type == 1) {
                update(groupId, 2);
                return true;
            } else if (type == 3) {
                update(groupId, 3);
                return true;
            }
        }
        return false;
    }

    /**
     * The DAO is created on first use, so an event that needs no lookup creates none.
     */
    private GroupDao getGroupDao() {
        if (mGroupDao == null) {
            mGroupDao = new GroupDaoImpl();
        }
        return mGroupDao;
    }

    /**
     * Reads the basic record, changes only the role and writes it back. A missing record is
     * ignored.
     */
    private void update(String groupId, int role) {
        GroupBean group = getGroupDao().findBasicById(groupId);
        if (group != null) {
            group.role = role;
            getGroupDao().updateBasic(group);
        }
    }

}
