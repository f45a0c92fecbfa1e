/*
 * Answers role questions about the current user from UserUtil's channel and channel-role strings,
 * and about a group from GroupBean's type fields. isMaster and enablePublish both require
 * isKindergarten, so a user outside the kindergarten channel is never a master or a publisher,
 * whatever role string they carry.
 */
package com.teldetor.businesscard.home.kindergarten.utils;

import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.group.main.bean.GroupBean;

/**
 * 幼儿园管理类
 */

public class KindergartenManager {

    /**
     * 用户是否是幼儿园
     */
    public static boolean isKindergarten() {
        return "kindergarten".equals(UserUtil.getChannel());
    }

    /**
     * 用户是否是园长身份
     */
    public static boolean isMaster() {
        return isKindergarten() && "schoolMaster".equals(UserUtil.getChannelRole());
    }

    /**
     * 是否是监控账号
     */
    public static boolean isMonitorAccount(GroupBean groupBean) {
        // All three fields must match; for example salesType 1, subSalesType 1 and zmAccountType 6
        // gives false. A null groupBean throws NullPointerException.
        boolean isMonitor = groupBean.salesType == 1 && groupBean.subSalesType == 1 && groupBean.zmAccountType == 7;
        return isMonitor;
    }

    /**
     * 可以发表动态的人
     */
    public static boolean enablePublish() {//园长、老师 可以发表
        return isKindergarten() && ("schoolMaster".equals(UserUtil.getChannelRole())
                || "teacher".equals(UserUtil.getChannelRole())
                || "executiveTeacher".equals(UserUtil.getChannelRole()));
    }
}
