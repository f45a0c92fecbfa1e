/*
 * Groups constant codes in nested holder classes: an int code for the user role, and string codes
 * for the user channel and the kindergarten role.
 */
package com.teldetor.businesscard.account.consts;

/**
 * Channel.COMMON and KindergartenRole.COMMON are both "none", so a bare "none" string cannot show
 * by itself which of the two groups it came from.
 */
public class UserConsts {

    /**
     * 用户角色
     */
    public static class Role {
        /**
         * 无权限
         */
        public static final int NO_ROLE = 0;
        /**
         * 个人白名单（1）
         */
        public static final int WHITE_LIST = 1;
    }

    /**
     * 用户频道
     */
    public static class Channel {
        /**
         * 普通频道
         */
        public static final String COMMON = "none";
        /**
         * 幼儿园频道
         */
        public static final String KINDERGARTEN = "kindergarten";

    }

    /**
     * 幼儿园角色
     */
    public static class KindergartenRole {
        /**
         * 普通角色
         */
        public static final String COMMON = "none";
        /**
         * 园长
         */
        public static final String MASTER = "schoolMaster";
        /**
         * 老师
         */
        public static final String TEACHER = "teacher";
        /**
         * 教研主任
         */
        public static final String EXECUTIVE_TEACHER = "executiveTeacher";
        /**
         * 家长
         */
        public static final String PARENT = "parent";

    }

}
