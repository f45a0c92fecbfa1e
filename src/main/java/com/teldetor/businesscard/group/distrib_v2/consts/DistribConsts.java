/*
 * Request and result code pairs for the distribution settings screens; each request code 100x
 * pairs with result code 200x, e.g. 1002 with 2002.
 */
package com.teldetor.businesscard.group.distrib_v2.consts;

public class DistribConsts {
    /**
     * 分销设置->设置VIP
     */
    public static final int REQUEST_CODE_SET_VIP = 1002;
    public static final int RESULT_CODE_SET_VIP = 2002;
    /**
     * 分销设置->设置参与者
     */
    public static final int REQUEST_CODE_SET_JOIN = 1005;
    public static final int RESULT_CODE_SET_JOIN = 2005;
    /**
     * 分销设置->设置分销时间
     */
    public static final int REQUEST_CODE_SET_TIME = 1006;
    public static final int RESULT_CODE_SET_TIME = 2006;

    /**
     * The proportion pair breaks the 100x/200x pattern and uses 10001 and 10002 instead.
     */
    public static final int REQUEST_CODE_SET_PROPORTION = 10001;
    public static final int RESULT_CODE_SET_PROPORTION = 10002;
}
