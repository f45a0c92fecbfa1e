/*
 * Shared constants for circle roles, join methods, VIP and edition codes, sign-in and red-packet
 * states, plus marker annotations. The role values CREATOR 0 through VISITOR 3 are compared
 * against accountType in CircleManagerBean. The edition codes come both as Strings ("1", "2") and
 * as ints (1, 2), so compare each against a value of the same type.
 */
package com.teldetor.businesscard.group.consts;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GroupConsts {

    //创始人
    public static final int CREATOR = 0;
    //管理员
    public static final int ADMIN = 1;
    //成员
    public static final int MEMBER = 2;
    //游客
    public static final int VISITOR = 3;

    //加入方式
    public static class JoinMethod {
        /**
         * The non-zero values 1, 2, 4 and 8 each use a distinct bit, so they can be OR-ed into one
         * int, e.g. CODE | PAY is 5; NO_LIMIT is 0 and has no bit of its own.
         */
        public static final int NO_LIMIT = 0;
        public static final int CODE = 1;
        public static final int APPLY = 2;
        public static final int PAY = 4;
        public static final int VIP = 8;
    }

    //不是直播家
    public static final int NOT_VIP = 0;
    //直播家
    public static final int IS_VIP = 1;

    //家族
    public static final String FAMILY_CODE = "2";
    //生意
    public static final String BUSINESS_CODE = "1";

    //生意版
    public static final int LIVE_ACCOUNT_OF_BUSINESS = 1;
    //家族版
    public static final int LIVE_ACCOUNT_OF_FAMILY = 2;

    /**
     * These four annotations have no members and SOURCE retention, so they are dropped at compile
     * time and check nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Vip{}

    @Retention(RetentionPolicy.SOURCE)
    public @interface GroupType{}

    @Retention(RetentionPolicy.SOURCE)
    public @interface SignInAuth{}

    @Retention(RetentionPolicy.SOURCE)
    public @interface RedPacketAuth{}

    public static final int GROUP_SEAL = 16102;

    public static final int NOT_SIGN_IN = 0;

    public static final int IS_SIGN_IN = 1;

    //红包领取状态
    public static final int NOT_RED_PACKET = 0;
    public static final int IS_RED_PACKET = 1;

}
