/*
 * Groups the events posted on RxBus after a server call that changes a group's devices or channels
 * succeeds. Each one carries the groupId plus the identifiers and new values a listener needs to
 * update its list. AddDevicePresenterImpl posts AddDevice, DeviceManagePresenterImpl posts
 * ModifyDeviceName and RemoveDevice, and ChannelManagePresenterImpl posts ModifyChannelName.
 */
package com.teldetor.businesscard.monitor.consts;

import com.teldetor.businesscard.common.utils.rxbus.Event;

public class MonitorEvent {

    /**
     * Shared base that gives every event a groupId, which each subclass constructor assigns.
     * Because it is private, only these nested subclasses extend it.
     */
    private static class BaseEvent extends Event {
        public String groupId;
    }

    /**
     * 添加设备
     */
    public static class AddDevice extends BaseEvent {
        public AddDevice(String groupId) {
            this.groupId = groupId;
        }
    }

    /* ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ 设备管理 ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~*/

    /**
     * 修改设备名称
     */
    public static class ModifyDeviceName extends BaseEvent {
        public String serialNo;
        public String name;

        public ModifyDeviceName(String groupId, String serialNo, String name) {
            this.groupId = groupId;
            this.serialNo = serialNo;
            this.name = name;
        }
    }

    /**
     * 删除设备
     */
    public static class RemoveDevice extends BaseEvent {
        public String serialNo;

        public RemoveDevice(String groupId, String serialNo) {
            this.groupId = groupId;
            this.serialNo = serialNo;
        }
    }

    /**
     * 监控通道改名
     */
    public static class ModifyChannelName extends BaseEvent {
        /**
         * A channel is identified by both serialNo and channelNo, since one device serial can have
         * several channels.
         */
        public String serialNo;
        public String channelNo;
        public String name;

        public ModifyChannelName(String groupId, String serialNo, String channelNo, String name) {
            this.groupId = groupId;
            this.serialNo = serialNo;
            this.channelNo = channelNo;
            this.name = name;
        }
    }
}
