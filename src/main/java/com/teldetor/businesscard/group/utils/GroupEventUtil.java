/*
 * Posts group change notices on the default RxBus so list screens can refresh. Four methods share
 * one event name and tell the action apart by key_type: 1 join, 2 create, 3 exit, 4 abolish. Only
 * join and exit carry a group id, and only join carries the join method. postEdit uses a separate
 * event name and passes the edit type and value through unchanged.
 */
package com.teldetor.businesscard.group.utils;

import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.consts.GroupEvent;

/**
 * 群事件工具类
 * 列表信息刷新
 *
 */

public class GroupEventUtil {

    /**
     * 加入群
     * @param type 加入方式
     */
    public static void addGroupEvent(int type, String groupId) {
        RxBus.getDefault().post(
                new Event(GroupEvent.LIVE_ACCOUNT_CHANGE)
                        .put("key_join_method", type)
                        .put("key_type", 1)         // 处理方式1「加入群」
                        .put("key_group_id", groupId)
        );
    }

    /**
     * 创建群
     */
    public static void createGroupEvent() {
        RxBus.getDefault().post(
                new Event(GroupEvent.LIVE_ACCOUNT_CHANGE)
                        .put("key_type", 2) // 处理方式2「创建群」
        );
    }

    /**
     * 群解散
     */
    public static void abolishGroupEvent() {
        RxBus.getDefault().post(
                new Event(GroupEvent.LIVE_ACCOUNT_CHANGE)
                        .put("key_type", 4) // 处理方式4「群解散」
        );
    }

    /**
     * 退出群
     */
    public static void exitGroupEvent(String groupId) {
        RxBus.getDefault().post(
                new Event(GroupEvent.LIVE_ACCOUNT_CHANGE)
                        .put("key_type", 3) // 处理方式3「退出群」
                        .put("key_group_id", groupId)
        );
    }

    /**
     * 群编辑事件
     * @param type 编辑类型
     * @param groupId 群Id
     * @param value 值
     */
    public static void postEdit(int type, String groupId, Object value) {
        // The edit type goes under key_type, the same key the account-change events use, so
        // subscribers must tell the two apart by event name.
        Event event = new Event("com.teldetor.businesscard.group.edit")
                .put("key_group_id", groupId)
                .put("key_type", type)
                .put("key_value", value);
        RxBus.getDefault().post(event);
    }

}
