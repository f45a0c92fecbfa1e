/*
 * Reports analytics events for a live item. browse and watch build a fastjson object holding the
 * item's bizId as circleId and its status string, with watch also adding the watch type. They
 * serialize it and pass it, with the item's id, to postTrack. postTrack fills a TrackBean with the
 * action, the LIVE business type, the detail page type, the platform and the current visit type,
 * then posts it through the Track singleton.
 */
package com.teldetor.businesscard.live.utils;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.businesscard.common.track.bean.TrackBean;
import com.teldetor.businesscard.common.track.utils.Track;
import com.teldetor.businesscard.common.utils.TrackUtil;
import com.teldetor.businesscard.live.bean.LiveBean;

public class LiveTrack {

    /**
     * Not final, so a change here applies to every event posted afterwards.
     */
    public static String BIZ_TYPE = "LIVE";

    public static void browse(LiveBean liveBean) {

        JSONObject params = new JSONObject();
        // Note the two ids: the params carry the item's bizId, while the event's own bizId is the
        // item's id.
        params.put("circleId", liveBean.bizId);
        params.put("liveStatus", parseLiveStatus(liveBean.liveState));

        postTrack(liveBean.id,"BROWSE", params.toJSONString());
    }

    public static void watch(LiveBean liveBean) {

        JSONObject params = new JSONObject();
        params.put("circleId", liveBean.bizId);
        params.put("liveStatus", parseLiveStatus(liveBean.liveState));
        params.put("watchType", parseWatchType(liveBean.liveAuth));

        postTrack(liveBean.id,"WATCH", params.toJSONString());
    }

    private static void postTrack(int bizId, String action, String params) {

        TrackBean bean = new TrackBean();
        bean.action = action;
        bean.bizType = BIZ_TYPE;
        bean.bizId = String.valueOf(bizId);
        bean.pageType = "DETAIL";
        bean.visitType = TrackUtil.getCurrentVisitType();
        bean.platform = "ZM";
        bean.params = params;

        Track.getInstance().post(bean);

    }


    //直播状态
    private static String parseLiveStatus(int liveState) {
        // Checked in the order playing, replay, preview; a state matching none leaves the status
        // null.
        String status = null;
        if (LiveBean.isPlaying(liveState)) { //直播中
            status = "LIVING";

        } else if (LiveBean.isReplay(liveState)) { //回放
            status = "PLAYBACK";

        } else if (LiveBean.isPreview(liveState)) { //预告中
            status = "PRE";

        }


        return status;
    }

    /**
     * 观看时的直播权限
     */
    private static String parseWatchType(int liveAuth) {

        String watchType = null;

        // Only these exact values map to a name; any other value, such as 3, yields null.
        switch (liveAuth) {

            case 1:
                watchType = "FREE";
                break;

            case 2:
                watchType = "MEMBER";
                break;

            case 16:
                watchType = "VIP";
                break;

            case 8:
                watchType = "PASSWORD";
                break;

            case 20:
                watchType = "VIP_CHARGE";
                break;

            case 4:
                watchType = "CHARGE";
                break;


            case 32:
                watchType = "WHITE_LIST";
                break;

        }


        return watchType;
    }


}
