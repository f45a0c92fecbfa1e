/*
 * Shared keys for the VIP payment event and for passing a group id alongside it.
 */
package com.teldetor.businesscard.group.vip.consts;

public class VipEvent {
    public static final String KEY_GROUP_ID = "key_group_id";

    //vip 支付
    public static final String PAY = "com.teldetor.businesscard.vip.pay";


    /**
     * Extra key and type values that accompany PAY, telling receivers which payment purpose
     * applies.
     */
    public static class Pay {
        public static final String KEY_TYPE = "key_type";

        //加入群
        public static final int TYPE_JOIN_GROUP = 1;
    }
}
