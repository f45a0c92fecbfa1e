/*
 * Fills in and sends share tracking events. Callers first add params with appendShareType and
 * appendSharePlatform, which merge one key into the bean's params JSON string. They then call
 * share, which stamps the action, visit type and platform and posts the bean through the Track
 * singleton.
 */
package com.teldetor.businesscard.common.share;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.businesscard.common.track.bean.TrackBean;
import com.teldetor.businesscard.common.track.utils.Track;
import com.teldetor.businesscard.common.utils.TrackUtil;

public class ShareTrack {
    public static final String SHARE_TYPE = "category";// 分享类型
    public static final String SHARE_PLATFORM = "channel";// 分享渠道

    public static final String GROUP_ID = "circleId";// 圈子id

    /**
     * Overwrites any action, visitType and platform the caller set but leaves params as built, so
     * the append calls must come before this one.
     */
    public static void share(TrackBean bean) {
        bean.action = "SHARE";
        bean.visitType = TrackUtil.getCurrentVisitType();
        bean.platform = "ZM";
        Track.getInstance().post(bean);
    }

    public static void appendShareType(TrackBean bean, String type) {
        appendParams(bean, SHARE_TYPE, type);
    }

    public static void appendSharePlatform(TrackBean bean, int shareTo) {
        String plat = parsePlatform(shareTo);
        appendParams(bean, SHARE_PLATFORM, plat);
    }


    /**
     * Null or blank params start a fresh object; otherwise the existing JSON is parsed and the key
     * is added or replaced. For example, params {"category":"x"} plus channel WEIBO ends up
     * holding both keys.
     */
    private static void appendParams(TrackBean bean, String addKey, String addValue) {
        JSONObject json;
        if (bean.params == null || bean.params.trim().equals("")) {
            json = new JSONObject();
        } else {
            json = JSONObject.parseObject(bean.params);
        }
        json.put(addKey, addValue);
        bean.params = json.toJSONString();
    }


    /**
     * Maps the share-target codes that the share listener also uses to channel names. Unlisted
     * codes, such as 202, yield null.
     */
    private static String parsePlatform(int shareToType) {
        String shareTo;
        switch (shareToType) {
            case 102:
                shareTo = "ZM_FRIENDS"; // 分享到聊天列表
                break;
            case 101:
                shareTo = "BOSS"; // 分享到广场
                break;
            case 201:
                shareTo = "LINK"; //  复制分享
                break;
            case 104:
                shareTo = "WECHAT_FRIENDS";
                break;
            case 103:
                shareTo = "WECHAT_CIRCLE";
                break;
            case 107:
                shareTo = "QQ_FRIENDS";
                break;
            case 106:
                shareTo = "QQ_ZONE";
                break;
            case 105:
                shareTo = "WEIBO";
                break;
            case 110:
                shareTo = "SAVE_IMG";
                break;
            case 108:
                shareTo = "SMS";
                break;
            default:
                shareTo = null;
                break;
        }
        return shareTo;
    }
}
