/*
 * String keys naming share-poster templates, grouped by context: detail pages, sign-in results and
 * audience role, with two standalone keys.
 */
package com.teldetor.businesscard.common.share.consts;

/**
 * 分享海报常量类
 */

public class PosterConsts {

    public static class Detail {
        public static final String GROUP = "CircleHome"; // 圈子主页
        public static final String PRODUCT = "Product"; // 产品
        public static final String LIVE = "LiveAdvancePlayback_v1"; // 直播
        public static final String VIP = "VIP"; // VIP
        public static final String ARTICLE = "Article"; // 文章
    }


    /**
     * The two sign-in outcomes each have their own key, separate from the standalone SIGN_IN
     * constant below.
     */
    public static class SignIn {
        public static final String SIGN = "SignSuccess_v1";
        public static final String PLAN = "NewPlanSuccess_v1";
    }

    public static final String SIGN_IN = "Sign";// 签到
    public static final String ZM_DETAIL = "BusinessDetails"; // 名片详情

    public static class Role {
        public static final String EVERYONE = "Everyone"; // 所有人
    }

}
