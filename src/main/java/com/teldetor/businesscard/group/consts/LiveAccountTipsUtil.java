/*
 * Lists the authType codes for the tips web page and opens that page for a circle. Every code is a
 * String rather than an int, and the codes are declared out of numeric order. Callers pick one and
 * pass it to startOutWeb, which combines it with the current user id and the circle id into the
 * page address and opens it through OutWeb. Nothing checks that the authType passed is one of
 * these codes, so any string goes through as is.
 */
package com.teldetor.businesscard.group.consts;

import android.content.Context;

import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Urls;
import com.teldetor.businesscard.common.utils.UserUtil;

public class LiveAccountTipsUtil {

    /**
     * Compare codes as Strings with equals, not as numbers; for example MINI_APP is "35" and
     * VIP_TYPE is "6".
     */
    public static final String AUDIO_LIVE = "1";
    public static final String VIDEO_LIVE = "2";
    public static final String MINI_VIDEO_LIVE = "3";
    public static final String DOC_VIDEO = "4";
    public static final String PUSH_BINDING = "5";
    public static final String WEIXIN_TYPE = "13";
    public static final String LOTTERY_TYPE = "12";
    public static final String MESSAGE_TYPE = "11";
    public static final String CLASSIFY_TYPE = "10";
    public static final String SHIFT_TYPE = "9";
    public static final String SHOP_TYPE = "8";
    public static final String VIP_TYPE = "6";
    public static final String SF_TYPE = "7";
    public static final String VIDEO_CHARGE = "15";
    public static final String AUDIO_CHARGE = "14";
    public static final String JION_GROUP = "16";
    public static final String UNION_TYPE = "17";
    public static final String MAGIC_TYPE = "18";
    public static final String WALLET_TYPE = "19";
    public static final String ZM_COUPON = "33";
    public static final String ZM_EYES = "29";
    public static final String ZM_MARKET = "34";

    //圈子广告
    public static final String CIRCLE_AD = "22";

    //团购活动
    public static final String GROUP_BOOKING = "21";

    //课程管理
    public static final String EDUCATION_MANAGER = "25";

    //数据分析
    public static final String DATA_ANALYSIS = "20";

    //客服管理
    public static final String CUSTOMER_SERVICE = "30";

    //留言管理
    public static final String LEAVE_MESSAGE = "24";

    //客服接口
    public static final String CUSTOMER_INTERFACE = "23";

    //文章支付
    public static final String ARTICLE_PAY = "26";
    /**
     * Has the same value as ARTICLE_PAY, so the two cannot be told apart once passed on.
     */
    public static final String ARTICLE_PAY_TEXT = "26";
    //发布手机端
    public static final String ARTICLE_PUBLISH_MOBILE = "27";
    //发布电脑端
    public static final String ARTICLE_PUBLISH_PC = "28";

    //答题活动
    public static final String QUIZ_ACTIVITY = "31";

    public static final String MINI_APP = "35";

    public static void startOutWeb(Context context, String circleId, String authType) {
        // The template uses positional %1$s, %2$s and %3$s slots, and the arguments follow in that
        // order: the user id from UserUtil.getId(), then circleId, then authType. For example,
        // passing VIP_TYPE sends "6" as the third value.
        OutWeb.start(context, Urls.parse("https://tips.example/spa/immd-open/index.html?userId=%1$s&circleId=%2$s&authType=%3$s",
                UserUtil.getId(), circleId, authType), false);

    }

}
