/*
 * Builds share payloads for news, activities, circles, live streams, sign-ins, topics, articles,
 * quizzes and plain links, and hands them to the ShareNewUIUtil dialog. Each public method fills a
 * private ShareBundle with a link, image, title, summary, message texts, chat fields and an extras
 * map, then calls the private share method. That method copies every field into the dialog and,
 * when the bundle carries a TrackBean with a bizType, registers a listener that reports successful
 * shares. Some methods return the dialog unshown so the caller can enable poster, reporter or item
 * options and then call show. Others show it at once and then pass it to NetHelper.doAfterShare.
 * Sharer ids and poster user data come from the current user in UserUtil.
 */
package com.teldetor.businesscard.common.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.util.ArrayUtil;
import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.article.bean.ArticleBean;
import com.teldetor.businesscard.article.bean.ArticleListBean;
import com.teldetor.businesscard.article.utils.ArticleTrack;
import com.teldetor.businesscard.boss.bean.BossBean;
import com.teldetor.businesscard.common.BizTypes;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.Urls;
import com.teldetor.businesscard.common.bean.ShareBundleBean;
import com.teldetor.businesscard.common.report.ContentReporter;
import com.teldetor.businesscard.common.share.ShareTrack;
import com.teldetor.businesscard.common.track.bean.TrackBean;
import com.teldetor.businesscard.util.image.BitmapUrls;
import com.teldetor.businesscard.energy.bean.NLKBean;
import com.teldetor.businesscard.group.bean.CircleBean;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.group.utils.GroupTrack;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.union.bean.UnionRuleBean;
import com.teldetor.businesscard.live.utils.LiveTrack;
import com.teldetor.businesscard.news.bean.NewsBean;
import com.teldetor.businesscard.quiz.provider.bean.QuizBean;
import com.teldetor.businesscard.signin.bean.SignInActivityDetailBean;
import com.teldetor.businesscard.signin.bean.SignInPlanBean;
import com.teldetor.businesscard.topic.bean.TopicBean;
import com.teldetor.businesscard.zmactivity.bean.ActivityBean;
import com.teldetor.mobilecard.R;
import com.teldetor.support.umeng.OnShareListener;
import com.teldetor.support.umeng.ShareNewUIUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static members, and each call builds a fresh ShareBundle, so no bundle state carries
 * from one share to the next; only the ShareNewUIUtil instance comes from getInstance.
 */
public class ShareUtil {

    /**
     * 新闻分享
     */
    public static void shareNews(Activity activity, NewsBean bean) {
        // bean.shareUrl is the link set on the dialog, while bean.url is kept both as innerUrl and
        // as the extras shareUrl.
        ShareBundle sb = new ShareBundle();
        sb.shareUrl = bean.shareUrl;
        sb.innerUrl = bean.url;
        sb.defImg = BizTypes.getIcon(BizTypes.NEWS);
        sb.title = bean.title;
        sb.imgUrl = bean.image;
        // A null content gives an empty summary; otherwise the text is trimmed before substring,
        // so leading whitespace does not count toward the 0-to-50 range.
        sb.summary = bean.content == null ? "" : substring(bean.content.trim());

        // The general and SMS texts differ only in wording; both wrap the title in brackets and
        // end with DOWNLOAD_URL.
        sb.content = "【" + bean.title + "】分享来自掌门:" + DOWNLOAD_URL;
        sb.smsContent = "【" + bean.title + "】:" + DOWNLOAD_URL;
        sb.chatConent = sb.summary;
        sb.chatTitle = bean.title;
        sb.chatContentType = 16;
        sb.id = bean.id;

        Map extras = new HashMap();
        extras.put("id", bean.id);
        extras.put("type", 16);
        extras.put("title", bean.title);
        extras.put("desc", sb.summary);
        extras.put("shareUrl", bean.url);
        extras.put("shareExtType", "161");
        sb.extras = extras;
        // The one-argument share shows the dialog immediately, and the same instance then goes to
        // doAfterShare with the news id and category "1".
        ShareNewUIUtil sl = share(activity, sb);
        NetHelper.doAfterShare(bean.id, "1", sl);
    }

    /**
     * 新闻专题的分享
     */
    public static void shareNewsSpecial(Activity activity, ShareBundleBean bean) {
        ShareBundle sb = new ShareBundle();
        sb.defImg = BizTypes.getIcon(BizTypes.NEWS_SPECIAL);
        sb.imgUrl = bean.pic;
        sb.title = bean.title;
        sb.summary = substring(bean.intro);
        // A blank shareUrl leaves sb.shareUrl null. Otherwise the sharer id and type are appended,
        // e.g. for user id 42 the added parameters are shareUserId=42&type=2.
        if (StringUtil.isNotBlank(bean.shareUrl)) {
            String params = "shareUserId=" + UserUtil.getId() + "&type=2";
            sb.shareUrl = StringUtil.appendParams(bean.shareUrl, params);
        }
        // Unlike shareNews there is no title here: content is the summary, a comma and
        // DOWNLOAD_URL, and the SMS text reuses it.
        sb.content = sb.summary + "," + DOWNLOAD_URL;
        sb.smsContent = sb.content;
        sb.chatConent = sb.summary;
        sb.chatTitle = sb.title;
        sb.chatContentType = 31;
        sb.id = bean.id;

        Map extras = new HashMap();
        extras.put("id", bean.id);
        // The extras type stays 16 while the chat type is 31; the two values are set independently
        // of each other.
        extras.put("type", 16);
        extras.put("title", sb.title);
        extras.put("desc", sb.summary);
        extras.put("shareUrl", sb.shareUrl);
        extras.put("shareExtType", "162");
        sb.extras = extras;
        // No doAfterShare follows, so news specials get no post-share call.
        share(activity, sb);
    }

    /**
     * 活动分享
     */
    public static void shareActivity(Activity activity, ActivityBean bean) {
        ShareBundle sb = new ShareBundle();
        // The sharer id and shareType=share are appended, and staffId is left empty; a blank
        // staticUrl leaves the link null.
        if (StringUtil.isNotBlank(bean.staticUrl)) {
            sb.shareUrl = bean.staticUrl + "?sharedUserId=" + UserUtil.getId() + "&shareType=share&staffId=";
        }
        // sourceType 0 with a non-blank url uses bean.url. Any other case falls back to shareImg
        // if present; otherwise imgUrl stays null and share decodes the defImg resource instead.
        if (bean.sourceType == 0 && StringUtil.isNotBlank(bean.url)) {
            sb.imgUrl = bean.url;
        } else if (StringUtil.isNotBlank(bean.shareImg)) {
            sb.imgUrl = bean.shareImg;
        }
        sb.defImg = BizTypes.getIcon(BizTypes.ACTIVITY);
        sb.title = bean.title;
        sb.summary = "我在掌门名片中发现了一个特别有趣的活动,快来参加吧！";
        sb.content = "我在掌门名片中发现了一个特别有趣的活动—“" + bean.title + "”，快来参加吧！" + DOWNLOAD_URL;
        sb.smsContent = sb.content;

        StringBuilder desc = new StringBuilder();
        String time;

        // 处理时间
        if (Utils.isNum(bean.time)) {
            long ts = Long.parseLong(bean.time);
            if (ts >= 4070880000000L) { // 2099-01-01 00:00:00.000 (UTC+8)
                time = "长期有效";
            } else {
                time = DateUtil.formatLongToDate(ts);
            }
        } else {
            time = bean.time;
        }

        // 组装聊天的描述
        if (StringUtil.isNotBlank(time)) {
            desc.append("时间：" + time);
        }
        if (StringUtil.isNotBlank(bean.loc)) {
            desc.append("\r\n地点：" + bean.loc);
        }

        sb.chatConent = desc.toString();
        sb.chatTitle = sb.title;
        sb.chatContentType = 3;
        sb.id = bean.id;

        Map extras = new HashMap();
        extras.put("id", bean.id);
        extras.put("type", 3);
        extras.put("title", bean.title);
        // The extras desc is built from the raw bean.time rather than the formatted time, so a
        // millisecond value appears there as digits after the time label.
        extras.put("desc", getShareDescByType(3, bean.time, bean.loc));
        sb.extras = extras;
        ShareNewUIUtil sl = share(activity, sb);
        NetHelper.doAfterShare(bean.id, "5", sl);
    }

    /**
     * 分享自己群衍字符串
     */
    public static void shareMyQY(Activity activity, String shareUrl, String title, String icon, String desc, int id) {
        ShareBundle sb = new ShareBundle();
        sb.shareUrl = shareUrl;
        sb.imgUrl = icon;
        sb.defImg = BizTypes.getIcon(BizTypes.COMPANY);
        // A blank title becomes empty. A blank desc gives empty content; otherwise content is
        // desc, a source note and DOWNLOAD_URL.
        sb.title = StringUtil.isBlank(title) ? "" : title;
        sb.summary = substring(desc);
        sb.content = StringUtil.isBlank(desc) ? "" : desc + "，分享来自掌门：" + DOWNLOAD_URL;
        // Title, CRLF, then desc; a blank title empties this text even when desc is set.
        sb.weixinCircleContent = StringUtil.isBlank(title) ? "" : title + "\r\n" + desc;
        sb.smsContent = sb.content;
        sb.chatConent = desc;
        sb.chatTitle = sb.title;
        sb.chatContentType = 17;
        // The int id becomes the chat id string, while extras use a fixed id "0" with type 99.
        sb.id = id + "";
        Map extras = new HashMap();
        extras.put("id", "0");
        extras.put("type", 99);
        extras.put("title", title);
        extras.put("desc", desc);
        sb.extras = extras;
        share(activity, sb);
    }

    /**
     * 圈子营销字符串分享
     */
    public static void shareMarketing(Activity activity, String shareUrl, String title, String icon, String desc, int id, int defIconId) {
        ShareBundle sb = new ShareBundle();
        sb.shareUrl = shareUrl;
        // Same shape as shareMyQY, but the fallback icon comes from the caller and sb.id is never
        // set, so setChat receives a null id.
        sb.imgUrl = StringUtil.isBlank(icon) ? "" : icon;
        sb.defImg = defIconId;
        sb.title = StringUtil.isBlank(title) ? "" : title;
        sb.summary = StringUtil.isBlank(desc) ? "" : substring(desc);
        // desc is joined directly to DOWNLOAD_URL, whose leading space separates the two.
        sb.content = StringUtil.isBlank(desc) ? "" : desc + DOWNLOAD_URL;
        sb.weixinCircleContent = StringUtil.isBlank(title) ? "" : title + "\r\n" + desc;
        sb.smsContent = sb.content;
        sb.chatConent = desc;
        sb.chatTitle = sb.title;
        sb.chatContentType = 21;
        Map extras = new HashMap();
        extras.put("id", "0");
        extras.put("type", 99);
        extras.put("title", title);
        extras.put("desc", desc);
        sb.extras = extras;
        share(activity, sb);
    }

    /**
     * 圈子分享
     */
    public static void shareCircle(Activity activity, CircleBean bean, String appSource) {
        // shareCircleTo builds the dialog without showing it, and this method shows it; callers
        // that need the poster option call shareCircleTo themselves.
        shareCircleTo(activity, bean, appSource).show();
    }

    /**
     * 圈子分享对话框
     *
     * @param appSource 当前APP置顶的渠道对应的ID
     */
    public static ShareNewUIUtil shareCircleTo(Activity activity, CircleBean bean, String appSource) {
        // The follower id for this circle and channel is carried in the link, the chat fields and
        // the extras, so every share route keeps the source.
        String followerId = GroupManager.getFollowerId(bean.id, appSource);

        ShareBundle sb = new ShareBundle();

        // Null when bean.shareUrl is blank.
        sb.shareUrl = getShareCircleUrl(bean.shareUrl, bean.id, followerId);
        String summary = substring(bean.intro);
        sb.defImg = BizTypes.getIcon(BizTypes.GROUP);
        sb.imgUrl = BitmapUrls.addSuffix(bean.image, 40);
        sb.title = "欢迎加入【" + bean.name + "】";
        // The fixed prompt replaces a blank summary only for the dialog summary and the chat text;
        // content and the extras desc use the raw, possibly blank, summary.
        sb.summary = StringUtil.isBlank(summary) ? "点击了解详情" : summary;
        // With a blank summary and name "A", content is the welcome title for A, a comma and
        // DOWNLOAD_URL, with no summary part.
        sb.content = sb.title + (StringUtil.isBlank(summary) ? "" : "，" + summary) + "," + DOWNLOAD_URL;
        sb.smsContent = sb.content;
        sb.id = bean.id;
        if (StringUtil.isNotBlank(summary)) {
            sb.chatConent = summary;
        } else {
            sb.chatConent = "点击了解详情";
        }
        sb.chatTitle = bean.name;
        sb.chatContentType = 15;
        sb.followerId = followerId;

        Map extras = new HashMap();
        extras.put("id", bean.id);
        extras.put("type", 15);
        extras.put("title", bean.name);
        extras.put("desc", summary);
        extras.put("extra_follower", followerId);

        /** 自助运营海报分享,需要的数据 */
        String posterUrl = String.format("https://m.sharehost.example/spa/material_library/index.html?businessCode=%1$s&productType=%2$s&roleCode=%3$s",
                "BusinessDetails", "CircleHome", "Everyone");
        // posterData reuses sb.shareUrl as the QR target, so the link must be computed before this
        // point; a null link leaves that field null.
        JSONObject posterData = new JSONObject();
        posterData.put("userName", UserUtil.getUser().name);
        posterData.put("headimg", UserUtil.getUser().headimg);
        posterData.put("qRCodeURL", sb.shareUrl);
        posterData.put("circleName", bean.name);
        posterData.put("circleContent", summary);
        posterData.put("circleOwnerName", bean.creatorName);


        extras.put("posterUrl", posterUrl);
        // The poster data travels in extras as a JSON string, next to the page URL built from
        // three fixed codes.
        extras.put("posterData", posterData.toJSONString());
        sb.extras = extras;


        /** 圈子分享打点 */
        TrackBean track = new TrackBean();
        // share registers a success listener only when the track has a non-blank bizType, so this
        // value enables reporting.
        track.bizType = GroupTrack.BIZ_TYPE;
        track.bizId = bean.id;
        track.pageType = "DETAIL";
        JSONObject params = new JSONObject();
        params.put("circleId", bean.id);
        params.put("category", "LINK");
        track.params = params.toJSONString();
        sb.track = track;

        // Passing false keeps the dialog hidden so the poster option is set before the caller
        // shows it.
        ShareNewUIUtil sl = share(activity, sb, false);
        sl.setPosterVisible(true);
        return sl;
    }


    /**
     * 获取圈子链接分享时的链接参数信息
     */
    private static String getShareCircleUrl(String shareUrl, String circleId, String followerId) {
        // Returns null for a blank shareUrl. Otherwise it appends the parameters after "?", which
        // assumes the URL has no query of its own. E.g. user 7, circle 12 and a null follower give
        // ?sharerId=7&circleId=12&followerId= with an empty value.
        String str = null;
        if (StringUtil.isNotBlank(shareUrl)) {
            str = shareUrl + "?sharerId=" + UserUtil.getId() + "&circleId=" + circleId + "&followerId=" + (followerId == null ? "" : followerId);
        }
        return str;
    }





    /**
     * 圈子分享
     */
    public static ShareNewUIUtil shareGroup(Activity activity, GroupProfileBean bean, String appSource) {
        // Same flow as shareCircleTo, but it reads the name, logo and intro from bean.basic, which
        // must therefore be non-null, and builds the link inline with the same parameters.
        String followerId = GroupManager.getFollowerId(bean.id, appSource);

        ShareBundle sb = new ShareBundle();



        if (StringUtil.isNotBlank(bean.shareUrl)) {
            sb.shareUrl = bean.shareUrl + "?sharerId=" + UserUtil.getId() + "&circleId=" + bean.id + "&followerId=" + (followerId == null ? "" : followerId);
        }

        String summary = substring(bean.basic.intro);
        sb.defImg = BizTypes.getIcon(BizTypes.GROUP);
        sb.imgUrl = BitmapUrls.addSuffix(bean.basic.logo, 40);
        sb.title = "欢迎加入【" + bean.basic.name + "】";
        // A blank intro falls back to a fixed sentence for the summary and the chat text, while
        // content and the extras desc keep the blank.
        sb.summary = StringUtil.isBlank(summary) ? "商业玩的就是社群，快速加入，扩展资源。" : summary;
        sb.content = sb.title + (StringUtil.isBlank(summary) ? "" : "，" + summary) + "," + DOWNLOAD_URL;
        sb.smsContent = sb.content;
        sb.id = bean.id;
        if (StringUtil.isNotBlank(summary)) {
            sb.chatConent = summary;
        } else {
            sb.chatConent = "商业玩的就是社群,快速加入,扩展资源";
        }
        sb.chatTitle = bean.basic.name;
        sb.chatContentType = 15;
        sb.followerId = followerId;

        Map extras = new HashMap();
        extras.put("id", bean.id);
        extras.put("type", 15);
        extras.put("title", bean.basic.name);
        extras.put("desc", summary);
        extras.put("extra_follower", followerId);

        /** 自助运营海报分享,需要的数据 */
        String posterUrl = String.format("https://m.sharehost.example/spa/material_library/index.html?businessCode=%1$s&productType=%2$s&roleCode=%3$s",
                "BusinessDetails", "CircleHome", "Everyone");
        JSONObject posterData = new JSONObject();
        posterData.put("userName", UserUtil.getUser().name);
        posterData.put("headimg", UserUtil.getUser().headimg);
        posterData.put("qRCodeURL", sb.shareUrl);
        posterData.put("circleName", bean.basic.name);
        posterData.put("circleContent", summary);
        posterData.put("circleOwnerName", bean.creatorName);


        extras.put("posterUrl", posterUrl);
        extras.put("posterData", posterData.toJSONString());
        sb.extras = extras;

        /** 圈子分享打点 */
        TrackBean track = new TrackBean();
        track.bizType = GroupTrack.BIZ_TYPE;
        track.bizId = bean.id;
        track.pageType = "DETAIL";
        JSONObject params = new JSONObject();
        params.put("circleId", bean.id);
        params.put("category", "LINK");
        track.params = params.toJSONString();
        sb.track = track;

        // Returned hidden with the poster option on; the caller must call show.
        ShareNewUIUtil sl = share(activity, sb, false);
        sl.setPosterVisible(true);
        return sl;
    }

    /**
     * shareLiveTo returns null for a live state that is not playing, preview or replay, and the
     * check skips showing in that case.
     */
    public static void shareLive(Activity activity, LiveBean bean, final String sharerId) {
        ShareNewUIUtil sl = shareLiveTo(activity, bean, sharerId);
        if (sl != null) {
            sl.show();
        }
    }

    public static ShareNewUIUtil shareLiveTo(Activity activity, LiveBean bean, final String sharerId) {
        /**
         * 获取来源渠道ID
         */
        String followerId = GroupManager.getFollowerId(bean.bizId, sharerId);

        ShareBundle sb = new ShareBundle();

        // 有分享地址时拼接分享参数
        if (StringUtil.isNotBlank(bean.shareUrl)) {
            // E.g. live 3 in circle 9 shared by user 7 with no follower gives
            // ?liveId=3&sharerId=7&circleId=9&followerId= with an empty follower.
            sb.shareUrl = bean.shareUrl + "?liveId=" + bean.id + "&sharerId=" + UserUtil.getId() +
                    "&circleId=" + bean.bizId + "&followerId=" + (followerId == null ? "" : followerId);
        }
        sb.defImg = BizTypes.getIcon(BizTypes.LIVE);
        sb.imgUrl = BitmapUrls.getUrlByProcessed(bean.pic);
        // The title prefix follows the state and replay uses the bare title. Any other state
        // returns null before a dialog instance is fetched.
        if (LiveBean.isPlaying(bean.liveState)) {
            sb.title = "现场直播【" + bean.title + "】";

        } else if (LiveBean.isPreview(bean.liveState)) {
            sb.title = "直播预告【" + bean.title + "】";

        } else if (LiveBean.isReplay(bean.liveState)) {
            if (bean.liveSource == 8 || bean.liveSource == 6) {
                sb.title = bean.title;
            } else {
                sb.title = bean.title;
            }
        } else {
            return null;
        }
        sb.summary = "来自" + bean.bizName + "社群";
        sb.content = sb.title + "," + sb.summary + "," + DOWNLOAD_URL;
        sb.smsContent = sb.content;
        sb.chatConent = sb.summary;
        sb.chatTitle = sb.title;
        sb.chatContentType = 27;
        // sb.id holds the circle and sb.bizId the live id, and setChat receives them in that
        // order.
        sb.id = bean.bizId;
        sb.bizId = bean.id + "";

        sb.followerId = followerId;

        Map extras = new HashMap();
        extras.put("id", bean.id);
        extras.put("type", 27);
        extras.put("title", sb.title);
        extras.put("desc", sb.summary);
        extras.put("shareExtType", "271");
        extras.put("shareCircleId", bean.bizId);
        extras.put("extra_follower", followerId);



        /** 自助运营海报分享,需要的数据 */
        String posterUrl = String.format("https://m.sharehost.example/spa/material_library/index.html?businessCode=%1$s&productType=%2$s&roleCode=%3$s",
                "BusinessDetails", "LiveAdvancePlayback_v1", "Everyone");
        JSONObject posterData = new JSONObject();
        posterData.put("userName", UserUtil.getUser().name);
        posterData.put("headimg", UserUtil.getUser().headimg);
        posterData.put("liveTitle", bean.title);
        posterData.put("liveDesc", bean.intro);
        posterData.put("circleName", bean.bizName);
        posterData.put("liveStartTime", bean.time);
        posterData.put("qRCodeURL", sb.shareUrl);
        posterData.put("livePic", sb.imgUrl);
        // Adds the viewing-access label from parseWatchAuthText; it is empty for unlisted codes.
        posterData.put("watchAuthText", parseWatchAuthText(bean));


        extras.put("posterUrl", posterUrl);
        extras.put("posterData", posterData.toJSONString());
        // The report payload is built with a null first argument plus the circle and live
        // identifiers.
        extras.put("reportData", ContentReporter.buildLiveJson(null, bean.bizId, bean.bizName, bean.id, bean.title));
        sb.extras = extras;


        /** 直播分享打点 */
        TrackBean track = new TrackBean();
        track.bizType = LiveTrack.BIZ_TYPE;
        track.bizId = String.valueOf(bean.id);
        track.pageType = "DETAIL";
        JSONObject params = new JSONObject();
        params.put("circleId", bean.bizId);
        params.put("category", "LINK");
        track.params = params.toJSONString();
        sb.track = track;

        // Hidden on return with both the poster and the report options enabled.
        ShareNewUIUtil sl = share(activity, sb, false);
        sl.setPosterVisible(true);
        sl.setReporterVisible(true);


        return sl;
    }

    /**
     * Maps liveAuth to a poster label. 1, 2, 8, 32 and 16 give fixed texts, 4 prefixes authData
     * with the yuan sign, 20 prefixes chargePrice, and anything else gives "". E.g. code 4 with
     * authData "9.9" yields "￥9.9".
     */
    private static String parseWatchAuthText(LiveBean bean) {
        if (bean.liveAuth == 1) {
            return "限时免费";
        }else if (bean.liveAuth == 2 || bean.liveAuth == 8 || bean.liveAuth == 32) {
            return "精彩课程";
        }else if (bean.liveAuth == 16) {
            return "会员观看";
        }else if (bean.liveAuth == 4) {
            return "￥" + bean.authData;
        }else if (bean.liveAuth == 20) {
            return "￥" + bean.chargePrice;
        }
        return "";

    }



















    /**
     * 直播列表
     */
    public static void shareLiveList(Activity activity, String bizId, String name, String icon) {
        ShareBundle sb = new ShareBundle();
        // Starts from the list page under Constant.url_base; a circle id is appended as ?id= only
        // when it is present.
        sb.shareUrl = Constant.url_base + "/html/live/livesList.html";

        String shareExtType = "";
        // With a circle, the title names it and extType is "272". Without one, a generic title and
        // "273" are used.
        if (StringUtil.isNotBlank(bizId)) {
            sb.shareUrl += "?id=" + bizId;
            sb.title = "【" + name +"】精彩直播";
            shareExtType = "272";
        }else {
            sb.title = "掌门社群精彩直播";
            shareExtType = "273";
        }

        sb.defImg = BizTypes.getIcon(BizTypes.LIVE_LIST);
        sb.imgUrl = icon;
        sb.summary = "各种有价值的直播内容，推荐你观看";
        sb.content = sb.title + "，" + sb.summary + "," + DOWNLOAD_URL;
        sb.smsContent = sb.content;
        sb.chatConent = sb.summary;
        sb.chatTitle = sb.title;
        sb.chatContentType = 32;
        // Both chat ids are the circle id, which may be blank for the generic list.
        sb.id = bizId;
        sb.bizId = bizId;

        Map extras = new HashMap();
        extras.put("type", 27);
        extras.put("title", sb.title);
        extras.put("desc", sb.summary);
        extras.put("shareExtType", shareExtType);
        extras.put("shareCircleId", bizId);
        sb.extras = extras;

        // The track has no bizId and uses page type LIST, unlike the detail shares.
        TrackBean track = new TrackBean();
        track.bizType = LiveTrack.BIZ_TYPE;
        track.pageType = "LIST";
        JSONObject params = new JSONObject();
        params.put("circleId", bizId);
        params.put("category", "LINK");
        track.params = params.toJSONString();
        sb.track = track;

        // Shown immediately through the one-argument share.
        share(activity, sb);
    }


    /**
     * 签到计划分享
     */
    public static ShareNewUIUtil shareSignInPlan(Activity activity, GroupProfileBean circleBean, SignInPlanBean planBean) {
        // Only extras are filled: no link, title or track. share therefore passes nulls for those,
        // the default link icon is used, and no success listener is added.
        ShareBundle sb = new ShareBundle();


        /** 自助运营海报分享,需要的数据 */
        String posterUrl = String.format("https://m.sharehost.example/spa/material_library/index.html?businessCode=%1$s&productType=%2$s&roleCode=%3$s",
                "Sign", "NewPlanSuccess_v1", "Everyone");
        JSONObject posterData = new JSONObject();
        posterData.put("circleName", circleBean.basic.name);
        posterData.put("headimg", circleBean.basic.logo);
        posterData.put("clockName", planBean.getPlanName());
        posterData.put("clockImg", planBean.getPlanPic());
        // Start and end dates are formatted and joined with "--".
        posterData.put("clockTime", DateUtil.formatLongToDate2(planBean.getStartDate()) + "--" + DateUtil.formatLongToDate2(planBean.getEndDate()));
        posterData.put("desc", planBean.getPlanDesc());
        posterData.put("qRCodeURL", planBean.getQrCodeUrl());

        posterData.put("id", planBean.getPlanId());
        posterData.put("clircleId", circleBean.id);
        // The circle link is built with a null follower, so its followerId parameter is empty.
        posterData.put("shareUrl", getShareCircleUrl(circleBean.shareUrl, circleBean.id, null));

        posterData.put("userName", UserUtil.getUser().name);
        // Counts both end days: the millisecond span is divided by one day, truncated to a whole
        // number, then increased by 1. E.g. a two-day span gives 3, and a 1.5-day span gives 2.
        posterData.put("clockDays", (int)((planBean.getEndDate() - planBean.getStartDate()) / (1000L * 60 * 60 * 24)) + 1);

        Map extras = new HashMap<>();
        extras.put("posterUrl", posterUrl);
        extras.put("posterData", posterData.toJSONString());
        sb.extras = extras;

        return share(activity, sb, false);
    }

    /**
     * 打卡分享
     */
    public static ShareNewUIUtil shareSignIn(Activity activity, GroupBean circleBean, SignInActivityDetailBean signInActivityDetailBean) {

        // A null channel is passed when looking up the follower id.
        String followerId = GroupManager.getFollowerId(circleBean.id, null);

        ShareBundle sb = new ShareBundle();

        // The poster path is filled with the signed id and follower, then URL-encoded as one
        // redirectUrl value so its own query survives inside the outer link.
        String url = Urls.parse("/spa/daka/poster/%1$s?tm=1&followerId=%2$s", signInActivityDetailBean.getSignedId(), followerId == null ? "" : followerId);
        sb.shareUrl = "https://m.sharehost.example/zhangmen/wxhome/in?redirectUrl="+ StringUtil.encode(url);
        sb.title = "我坚持【" + signInActivityDetailBean.getPlanName() + "】第" + signInActivityDetailBean.getTotalDatys() + "天,快来" + circleBean.name + "掌门号一起打卡吧！";
        // The image is the first large picture, else the first normal picture, else none, which
        // leaves the default icon.
        if (!ArrayUtil.isEmpty(signInActivityDetailBean.getLargePicUrl())) {
            sb.imgUrl = signInActivityDetailBean.getLargePicUrl()[0];
        } else if (!ArrayUtil.isEmpty(signInActivityDetailBean.getPicUrl())) {
            sb.imgUrl = signInActivityDetailBean.getPicUrl()[0];
        }
        sb.summary = signInActivityDetailBean.getContent();
        sb.content = sb.title;



        /** 自助运营海报分享,需要的数据 */
        String posterUrl = String.format("https://m.sharehost.example/spa/material_library/index.html?businessCode=%1$s&productType=%2$s&roleCode=%3$s",
                "Sign", "SignSuccess_v1", "Everyone");
        JSONObject posterData = new JSONObject();

        // The poster image only comes from the large pictures; there is no fallback to the normal
        // ones.
        if (!ArrayUtil.isEmpty(signInActivityDetailBean.getLargePicUrl())) {
            posterData.put("clockImg", signInActivityDetailBean.getLargePicUrl()[0]);
        }
        posterData.put("date", signInActivityDetailBean.getSignInTime());
        posterData.put("headimg", signInActivityDetailBean.getUserHead());
        posterData.put("userName", signInActivityDetailBean.getUserName());
        posterData.put("clockTime", signInActivityDetailBean.getTotalDatys());
        // The plan name appears only when the sign-in belongs to a plan, that is, when planId is
        // non-blank.
        if(StringUtil.isNotBlank(signInActivityDetailBean.getPlanId())) {
            posterData.put("clockName", "【" + circleBean.name + "】的#" + signInActivityDetailBean.getPlanName() + "#");
        } else {
            posterData.put("clockName", "【" + circleBean.name + "】的打卡");
        }
        posterData.put("clockContent", signInActivityDetailBean.getContent());
        posterData.put("qRCodeURL", signInActivityDetailBean.getQrCodeUrl());

        posterData.put("id", signInActivityDetailBean.getSignedId());
        posterData.put("clircleId", circleBean.id);
        posterData.put("shareUrl", sb.shareUrl);

        // This put overrides the earlier userName, so the poster shows the current user's name
        // rather than the sign-in author's.
        posterData.put("userName", UserUtil.getUser().name);

        Map extras = new HashMap<>();
        extras.put("posterUrl", posterUrl);
        extras.put("posterData", posterData.toJSONString());
        sb.extras = extras;


        // Mini program data and the item list are set on the returned hidden instance, so they are
        // in place before the caller shows it.
        ShareNewUIUtil sl = share(activity, sb, false);
        JSONObject txt = new JSONObject();
        txt.put("signedId", signInActivityDetailBean.getSignedId());
        sl.setMiniProgramInfo("1", null, null, txt.toJSONString());
        sl.setItems(109, 104, 111, 103, 107, 105, 201);
        return sl;
    }





















    /**
     * 话题分享
     */
    public static void shareTopic(Activity activity, TopicBean bean, NetHelper.shareCallBack sc) {
        ShareBundle sb = new ShareBundle();
        // appendParams adds the share flag and the source type to the topic link.
        sb.shareUrl = StringUtil.appendParams(bean.shareUrl, "isShare=true&fromType=topicShare");
        sb.defImg = BizTypes.getIcon(BizTypes.TOPIC);
        // The first picture, or null so the topic default icon is used.
        sb.imgUrl = bean.picUrl != null && bean.picUrl.length > 0 ? bean.picUrl[0] : null;
        // The topic text is preferred and the circle name is the fallback; the chat title makes
        // the same choice but passes the text through substring.
        sb.title = StringUtil.isNotBlank(bean.topicContent) ? bean.topicContent : bean.circleName;
        sb.summary = "来自" + bean.creatorName + "的动态";
        sb.content = (StringUtil.isNotBlank(bean.topicContent) ? bean.topicContent : bean.circleName) + "," + "来自" + bean.creatorName + "的动态," + DOWNLOAD_URL;
        sb.smsContent = sb.content;
        sb.chatConent = sb.summary;
        sb.chatTitle = StringUtil.isNotBlank(bean.topicContent) ? substring(bean.topicContent) : bean.circleName;
        sb.chatContentType = 1;
        sb.id = bean.id;
        sb.bizId = bean.circleid;

        Map extras = new HashMap();
        extras.put("id", bean.id);
        extras.put("type", 1);
        extras.put("title", sb.title);
        extras.put("desc", sb.summary);
        sb.extras = extras;


        /** 话题分享打点 */
        TrackBean track = new TrackBean();
        track.bizType = "TOPIC";
        track.bizId = bean.id;
        track.pageType = "DETAIL";
        JSONObject params = new JSONObject();
        params.put("circleId", bean.circleid);
        params.put("category", "LINK");
        track.params = params.toJSONString();
        sb.track = track;

        ShareNewUIUtil sl = share(activity, sb);
        // The caller's callback goes to doAfterShare together with the topic id and category "3".
        NetHelper.doAfterShare(bean.id, "3", sl, sc);
    }

    /**
     * 能量卡分享
     */
    public static void shareEnergyCard(Activity activity, NLKBean nlkBean) {
        String title = substring(nlkBean.content);
        ShareBundle sb = new ShareBundle();
        // The link embeds the card id and the current user id as path segments.
        sb.shareUrl = Constant.url_base + "zhangmen/powercard/shared-detail-" + nlkBean.id + "/" + UserUtil.getId();
        sb.defImg = BizTypes.getIcon(BizTypes.ENERGY);
        sb.imgUrl = nlkBean.imgUrl;
        sb.title = title;
        sb.summary = UserUtil.getUser().name + "送来了能量卡，赶快点击看看！";
        sb.content = sb.summary + DOWNLOAD_URL;
        // The SMS text puts the cut content, an optional title line and a prompt on separate lines
        // before DOWNLOAD_URL.
        sb.smsContent = title + (nlkBean.title == null ? "" : "\n" + nlkBean.title) + "\n点击下面连接，查看能量卡详情" + DOWNLOAD_URL;
        sb.chatConent = sb.summary;
        sb.chatTitle = sb.title;
        sb.chatContentType = 14;
        sb.id = nlkBean.id;

        Map extras = new HashMap();
        extras.put("id", nlkBean.id);
        extras.put("type", 14);
        extras.put("title", title);
        // The extras carry no desc for energy cards.
        sb.extras = extras;
        ShareNewUIUtil sl = share(activity, sb);
        NetHelper.doAfterShare(nlkBean.id, "8", sl);
    }

    /**
     * 广场分享
     */
    public static void shareBoss(Activity activity, BossBean bean, NetHelper.shareCallBack sc) {
        ShareBundle sb = new ShareBundle();
        sb.shareUrl = bean.staticUrl;
        sb.defImg = BizTypes.getIcon(BizTypes.BOSS);

        // The first picture is preferred, then the attachment picture, else the default icon.
        if (bean.picUrl != null && bean.picUrl.length > 0) {
            sb.imgUrl = bean.picUrl[0];
        } else if (StringUtil.isNotBlank(bean.attachPic)) {
            sb.imgUrl = bean.attachPic;
        }

        String title = activity.getString(R.string.share) + (StringUtil.isNotBlank(bean.creatorName) ? bean.creatorName + "的" : "") + "广场";

        // The text comes from the cut content, then the attachment title, then the generic title;
        // has records whether any text came from the bean.
        String content = substring(bean.content);
        if (StringUtil.isBlank(content)) {
            content = bean.attachTitle;
        }
        boolean has = StringUtil.isNotBlank(content);
        if (!has) {
            content = title;
        }
        sb.title = content;
        // When the bean had no text, the title is already the generic one, so the summary uses a
        // picture label to avoid repeating it.
        if (!has) {
            sb.summary = "分享图片";
        } else {
            sb.summary = title;
        }
        sb.content = content + DOWNLOAD_URL;
        sb.smsContent = sb.content;
        sb.chatConent = sb.summary;
        sb.chatTitle = sb.title;
        sb.chatContentType = 24;
        sb.id = bean.id;

        // Built hidden so the boss option can be turned off first; show then runs before
        // doAfterShare receives the instance.
        ShareNewUIUtil sl = share(activity, sb, false);
        sl.setBossVisible(false);
        sl.show();
        NetHelper.doAfterShare(bean.id, "3", sl, sc);
    }

    /**
     * Types other than 3, 19 and 11 return item1 unchanged. For these three, each item gets its
     * label: both present gives two lines, only one gives that labelled item, and neither returns
     * item1 as is. E.g. type 3 with a blank time and place "Hall" gives the place label plus
     * "Hall".
     */
    private static String getShareDescByType(int type, String item1, String item2) {
        if (type != 3
                && type != 19
                && type != 11) {
            return item1;
        }
        String label1 = "";
        String label2 = "";
        if (type == 19) {
            label1 = "分类：";
            label2 = "金额：";
        } else if (type == 3) {
            label1 = "时间：";
            label2 = "地点：";
        } else if (type == 11) {
            label1 = "职位：";
            label2 = "公司：";
        }
        if (StringUtil.isNotBlank(item1) && StringUtil.isNotBlank(item2)) {
            return label1 + item1 + "\n" + label2 + item2;
        } else if (StringUtil.isNotBlank(item1)) {
            return label1 + item1;
        } else if (!StringUtil.isNotBlank(item2)) {
            return item1;
        } else {
            return label2 + item2;
        }
    }

    /**
     * 文章 分享
     * @param activity
     * @param bean 文章信息
     * @param creatorName 作者名字
     * @param appSource 渠道
     * @param circleName 所属社群名字
     * @param extra 附加信息
     */
    public static ShareNewUIUtil shareArticle(Activity activity, ArticleListBean bean,
                                              String creatorName, String appSource,
                                              String circleName, String extra) {
        // Adapts a list item to the full overload; there is no source name, so null is passed.
        return shareArticle(activity, bean.getId(), bean.getBizId(), bean.getPic(), bean.getTitle(),
                creatorName, bean.getNewShareUrl(), appSource, circleName, null, extra);
    }

    /**
     * 文章 分享
     * @param activity
     * @param bean 文章信息
     * @param creatorName 作者名字
     * @param appSource 渠道
     * @param circleName 所属社群名字
     * @param sourceName 来源名字(公司)
     * @param extra 附加信息
     */
    public static ShareNewUIUtil shareArticle(Activity activity, ArticleBean bean,
                                              String creatorName, String appSource,
                                              String circleName, String sourceName, String extra) {
        // Adapts a detail bean, using its group id as the circle id.
        return shareArticle(activity, bean.getArticleId(), bean.getGroupId(), bean.getPic(), bean.getTitle(),
                creatorName, bean.getNewShareUrl(), appSource, circleName, sourceName, extra);
    }

    /**
     * 文章 分享
     * @param activity
     * @param id 文章ID
     * @param bizId 社群ID
     * @param pic 标题图片
     * @param title 标题
     * @param creatorName 作者名字
     * @param shareUrl 分享地址
     * @param appSource 渠道
     * @param circleName 所属社群名字
     * @param sourceName 来源名字(公司)
     * @param extra 附加信息
     */
    public static ShareNewUIUtil shareArticle(Activity activity, String id, String bizId, String pic, String title,
                                              String creatorName, String shareUrl, String appSource,
                                              String circleName, String sourceName, String extra) {

        String followerId = GroupManager.getFollowerId(bizId, appSource);

        ShareBundle sb = new ShareBundle();

        // The followerId parameter is always appended and left empty when no follower exists.
        sb.shareUrl = StringUtil.appendParams(shareUrl, "followerId=" + (followerId == null ? "" : followerId));

        sb.defImg = BizTypes.getIcon(BizTypes.NEWS);
        sb.imgUrl = pic;
        String summary;

        // 有创建人
        if (StringUtil.isNotEmpty(creatorName)) {
            // E.g. circle "X" and creator "Y" give a summary saying the article is from "X：Y"; a
            // blank circle name leaves only the creator.
            summary = "来自" + (StringUtil.isNotBlank(circleName) ? circleName + "：" : "") + creatorName + "的文章";
            sb.content = title + "，来自" + creatorName + "发布的文章，点击链接阅读全文" + DOWNLOAD_URL;
        } else { // 无创建人
            summary = "点击阅读更多精彩文章";
            sb.content = title + "，点击链接阅读全文" + DOWNLOAD_URL;
        }

        sb.title = title;
        sb.summary = summary;
        sb.smsContent = sb.content;
        sb.id = id;
        sb.bizId = bizId;
        sb.chatTitle = title;
        sb.chatContentType = 16;
        sb.chatConent = summary;
        sb.followerId = followerId;

        Map extras = new HashMap();
        extras.put("id", id);
        extras.put("type", 16);
        extras.put("title", sb.title);
        extras.put("desc", summary);
        extras.put("shareExtType", "161");
        extras.put("extra_follower", followerId);
        extras.put("shareCircleId", bizId);


        /** 自助运营海报分享,需要的数据 */
        String posterUrl = String.format("https://m.sharehost.example/spa/material_library/index.html?businessCode=%1$s&productType=%2$s&roleCode=%3$s",
                "BusinessDetails", "Article", "Everyone");
        JSONObject posterData = new JSONObject();
        posterData.put("userName", UserUtil.getUser().name);
        posterData.put("headimg", UserUtil.getUser().headimg);
        posterData.put("articleTitle", sb.title);
        posterData.put("circleName", circleName);
        posterData.put("qRCodeURL", sb.shareUrl);




        extras.put("posterUrl", posterUrl);
        extras.put("posterData", posterData.toJSONString());

        // The report payload uses the follower-extended link, so the reported URL matches the
        // shared one.
        extras.put("reportData", ContentReporter.buildArticleJson(id, title, circleName, sourceName, sb.shareUrl));


        sb.extras = extras;

        /** 文章分享打点 */
        TrackBean track = new TrackBean();
        track.bizType = ArticleTrack.BIZ_TYPE;
        track.bizId = id;
        track.pageType = "DETAIL";
        JSONObject params = new JSONObject();
        params.put("circleId", bizId);
        params.put("category", "LINK");
        track.params = params.toJSONString();
        sb.track = track;

        // Hidden with the poster option on; the caller shows it.
        ShareNewUIUtil sl =  share(activity, sb, false);
        sl.setPosterVisible(true);
        return sl;
    }

    public static ShareNewUIUtil shareArticleList(Activity activity, String circleId, String circleName) {
        ShareBundle sb = new ShareBundle();
        // The link is a fixed list page formatted with the circle id.
        sb.shareUrl = String.format("https://m.sharehost.example/statics/html/arthome.html?circleId=%1$s", circleId);
        sb.defImg = BizTypes.getIcon(BizTypes.ARTICLE_LIST);
        String title = "[" + circleName + "]" + "的文章，快来看看吧";
        sb.title = title;
        sb.summary = "上掌门APP看更多精彩文章";
        sb.content = "[" + circleName + "]" + "的文章，快来看看吧，点击链接阅读全文" + DOWNLOAD_URL;
        sb.smsContent = sb.content;
        sb.bizId = circleId;
        sb.chatTitle = title;
        // No chat text or id is set, so setChat receives nulls for them along with chat type 43.
        sb.chatContentType = 43;

        Map extras = new HashMap();
        extras.put("type", 16);
        extras.put("title", sb.title);
        extras.put("shareExtType", "163");
        extras.put("shareCircleId", circleId);
        sb.extras = extras;

        /** 分享文章打点 */
        TrackBean track = new TrackBean();
        track.bizType = ArticleTrack.BIZ_TYPE;
        track.pageType = "LIST";
        JSONObject params = new JSONObject();
        params.put("circleId", circleId);
        params.put("category", "LINK");
        track.params = params.toJSONString();
        sb.track = track;

        return share(activity, sb);
    }

    /**
     * 答题活动分享
     */
    public static ShareNewUIUtil shareQuiz(Activity activity, QuizBean bean, String appSource) {
        ShareBundle sb = new ShareBundle();
        // Urls.parse fills the activity id, the channel and the current user id into the path and
        // query.
        sb.shareUrl = Urls.parse("https://m.sharehost.example/spa/zm-h5-activity/#/answerActive/%1$s/%2$s?shareId=%3$s", bean.activityId, appSource, UserUtil.getId());
        sb.defImg = getShareDefIcon(99);
        // Types 1 and 2 pick a fixed image; any other type leaves imgUrl null and falls back to
        // defImg.
        if (bean.type == 1) {
            sb.imgUrl = "https://m.sharehost.example/spa/zm-h5-activity/static/images/answerActive/share_rew.png";
        } else if (bean.type == 2) {
            sb.imgUrl = "https://m.sharehost.example/spa/zm-h5-activity/static/images/answerActive/share_com.png";
        }
        String title = bean.content;
        sb.title = title;
        sb.summary = "我正在参加【" + bean.title + "】。在线求复活卡，点击进入帮我复活吧。";
        sb.content = sb.summary + DOWNLOAD_URL;
        sb.smsContent = sb.content;
        sb.chatTitle = title;
        sb.chatConent = sb.summary;
        sb.chatContentType = 21;

        Map extras = new HashMap();
        extras.put("id", bean.activityId);
        extras.put("type", 99);
        extras.put("title", title);
        extras.put("desc", sb.summary);
        extras.put("shareUrl", sb.shareUrl);
        extras.put("shareExtType", "163");
        sb.extras = extras;

        // Hidden, with a restricted item list set before the caller shows it.
        ShareNewUIUtil sl = share(activity, sb, false);
        sl.setItems(104, 103, 107, 102, 101);
        return sl;
    }

    /** 分享链接 */
    public static void shareUrl(Activity activity, String id, String img, String title, String summary, String chatConnet, String shareUrlInner, String shareUrl, int type, String shareExtType, String followerId, TrackBean track) {
        // Appends DOWNLOAD_URL by default.
        shareUrl(activity, id, img, title, summary, chatConnet, shareUrlInner, shareUrl, type, shareExtType, true, followerId, track);
    }

    /** 分享链接 */
    public static void shareUrl(Activity activity, String id, String img, String title, String summary, String chatConnet, String shareUrlInner, String shareUrl, int type, String shareExtType, boolean isDownLoadUrl, String followerId, TrackBean track) {
        // Icon 0 selects the fallback icon, and the dialog is shown.
        shareUrl(activity, id, img, title, summary, chatConnet, shareUrlInner, shareUrl, type, shareExtType, isDownLoadUrl, 0, followerId, track, true);
    }



    /** 分享链接，内部地址为空时使用分享地址 */
    public static ShareNewUIUtil shareUrl(Activity activity, String id, String img, String title, String summary, String chatConnet, String shareUrlInner, String shareUrl, int type, String shareExtType, boolean isDownLoadUrl, int iconId, String followerId, TrackBean track, boolean isShow) {
        // A blank inner URL reuses the share URL, so both links always exist when shareUrl does,
        // and both then get the follower parameter.
        if (StringUtil.isBlank(shareUrlInner)) {
            shareUrlInner = shareUrl;
        }

        if (StringUtil.isNotBlank(followerId)) {
            String param = "followerId=" + followerId;
            shareUrl = StringUtil.appendParams(shareUrl, param);
            shareUrlInner = StringUtil.appendParams(shareUrlInner, param);
        }



        // Summary and chat text are passed through substring before any use, including the content
        // and the extras desc.
        summary = substring(summary);
        chatConnet = substring(chatConnet);
        ShareBundle sb = new ShareBundle();
        sb.imgUrl = img;
        // Type 16 uses the news icon and chat type 16. Every other type uses iconId when it is
        // positive, else getShareDefIcon(99), with chat type 21.
        if (16 == type) {
            sb.defImg = BizTypes.getIcon(BizTypes.NEWS);
            sb.chatContentType = 16;
        } else {
            sb.defImg = iconId > 0 ? iconId : getShareDefIcon(99);
            sb.chatContentType = 21;
        }

        sb.title = title;
        sb.summary = StringUtil.isBlank(summary) ? "" : summary;
        // The chat text plus a space, then DOWNLOAD_URL if requested. E.g. "Hi" with isDownLoadUrl
        // false gives "Hi ", and a blank text with false gives "".
        sb.content = (StringUtil.isNotBlank(chatConnet) ? chatConnet + " " : "") + (isDownLoadUrl ? DOWNLOAD_URL : "");
        sb.smsContent = sb.content;
        sb.shareUrl = shareUrl;
        sb.chatTitle = sb.title;
        sb.chatConent = chatConnet;
        sb.innerUrl = shareUrlInner;
        sb.followerId = followerId;

        Map extras = new HashMap();
        extras.put("id", id);
        // A zero or negative type is sent as 99 in the extras.
        extras.put("type", type <= 0 ? 99 : type);
        extras.put("title", title);
        extras.put("desc", chatConnet);
        extras.put("shareUrl", shareUrlInner);
        extras.put("shareExtType", shareExtType);
        extras.put("extra_follower", followerId);
        sb.extras = extras;

        sb.track = track;
        ShareNewUIUtil sl = share(activity, sb, false);
        // Logged-out users get no boss or chat targets; these are toggled before show because
        // share was called with isShow false.
        if (!UserUtil.isLogin()) {
            sl.setBossVisible(false);
            sl.setChatVisible(false);
        }
        if (isShow) {
            sl.show();
        }
        return sl;
    }


    /**
     * 联盟规则分享
     */
    public static void shareUnionRule(Activity activity, UnionRuleBean bean) {
        // A null circle name drops the bracketed part. The summary doubles as the chat text, one
        // link serves as both inner and share URL, and type 0 leads to chat type 21 with extras
        // type 99.
        String summary = "邀请你加入" + (bean.getCircleName() == null ? "" : "[" + bean.getCircleName() + "]") + "联盟";
        shareUrl(activity, null, bean.getShareIconUrl(), bean.getName(), summary, summary, bean.getShareLink(), bean.getShareLink(), 0, null, false, R.drawable.union_share_icon, null, null, true);
    }

    /**
     * Shares a local image file with media type 2 instead of going through share, so no
     * ShareBundle fields are set.
     */
    public static ShareNewUIUtil shareImg(Activity activity, String imgFile, final TrackBean track) {
        ShareNewUIUtil sl = ShareNewUIUtil.getInstance(activity);
        sl.setMediaType(2);
        sl.setMediaLocalPath(imgFile);
        // Unlike share, only a null track is checked here, and a success also records the share
        // type IMG before reporting.
        if (track != null) {
            sl.addOnShareListener(new OnShareListener() {
                @Override
                public void onResponse(int platform, int code) {
                    // 1 表示分享成功
                    if (code == 1) {
                        ShareTrack.appendSharePlatform(track, platform);
                        ShareTrack.appendShareType(track, "IMG");
                        ShareTrack.share(track);
                    }
                }
            });
        }
        return sl;
    }












    /**
     * Per-call carrier for everything share copies into the dialog; fields left unset reach the
     * dialog as null or zero.
     */
    private static class ShareBundle {
        String shareUrl;
        int mediaType = 1;
        /**
         * Defaults to the link icon, which applies to methods that never set defImg, such as the
         * two sign-in shares.
         */
        int defImg = BizTypes.getIcon(BizTypes.LINK);
        /**
         * When set and the image URL is not http, share uses it instead of decoding defImg.
         */
        Bitmap bitmap;
        String imgUrl;
        String title;
        String summary;
        String content;
        String smsContent;
        String weixinCircleContent;
        String id;
        String bizId;
        String chatTitle;
        String chatConent;
        int chatContentType;
        /**
         * Raw map of extra values passed as is to setExtras; poster and report payloads are stored
         * in it as JSON strings.
         */
        Map extras;
        String innerUrl;

        String followerId;


        TrackBean track;
    }

    /**
     * Shows the dialog at once; use the three-argument form with false to configure it before
     * showing.
     */
    private static ShareNewUIUtil share(Activity activity, ShareBundle sb) {
        return share(activity, sb, true);
    }

    private static ShareNewUIUtil share(Activity activity, final ShareBundle sb, boolean isShow) {
        ShareNewUIUtil sl = ShareNewUIUtil.getInstance(activity);
        // The listener closes over the bundle and reports only on code 1, after adding the
        // platform to the same TrackBean.
        if (sb.track != null && StringUtil.isNotBlank(sb.track.bizType)) {
            OnShareListener onShareListener = new OnShareListener() {
                @Override
                public void onResponse(int platform, int code) {
                    // 1 表示分享成功
                    if (code == 1) {
                        ShareTrack.appendSharePlatform(sb.track, platform);
                        ShareTrack.share(sb.track);
                    }
                }
            };
            sl.addOnShareListener(onShareListener);
        }

        // With isShow true, show runs before the content setters below; callers that pass false
        // set their options and then call show.
        if (isShow) {
            sl.show();
        }

        sl.setUseDefImg(sb.defImg);
        // An http image URL means no local bitmap is sent. Otherwise the bundle bitmap is used, or
        // the defImg resource is decoded.
        boolean isUseOutIconUrl = sb.imgUrl != null && StringUtil.isHttp(sb.imgUrl);
        Bitmap defIcon = isUseOutIconUrl ? null : (sb.bitmap != null ?
                sb.bitmap : BitmapFactory.decodeResource(activity.getResources(), sb.defImg));
        // A blank summary falls back to the full content text.
        if (StringUtil.isNotBlank(sb.summary)) {
            sl.setSummary(sb.summary);
        } else {
            sl.setSummary(sb.content);
        }
        sl.setWeixinCircle(sb.weixinCircleContent);
        sl.setShareContent(sb.title, sb.content, sb.shareUrl, defIcon, sb.imgUrl);
        sl.setInnerUrl(sb.innerUrl);
        sl.setSpecialSMSContentNoShortUrl(sb.smsContent);
        sl.setExtras(sb.extras);
        // Chat fields are passed in the order title, text, type, id, bizId, follower; shareLiveTo
        // relies on this order for its swapped ids.
        sl.setChat(sb.chatTitle, sb.chatConent, sb.chatContentType, sb.id, sb.bizId, sb.followerId);
        return sl;
    }

    /**
     * Every summary and chat text cut in this class goes through this one range of 0 to 50.
     */
    private static String substring(String str) {
        return StringUtil.substring(str, 0, 50);
    }

    /**
     * Appended to most content texts. It starts with a space so it stays separate from the
     * preceding text, and it carries a #share_url# token that this class leaves unchanged.
     */
    public final static String DOWNLOAD_URL = " #share_url# 下载掌门，查看更多内容:http://t.cn/RyadQR6";

    /**
     * Maps a type code to a drawable, and unknown codes get a general default; this class itself
     * only calls it with 99.
     */
    public static int getShareDefIcon(int bizType) {
        switch (bizType) {
            case 14:
                return R.drawable.def_share_energy;
            case 15:
                return R.drawable.def_share_group;
            case 1:
                return R.drawable.icon_huati;
            case 3:
                return R.drawable.icon_huodong;
            case 24:
                return R.drawable.icon_boss;
            case 11:
                return R.drawable.share_def_mp;
            case 17:
                return R.drawable.def_share_company;
            case 27:
                return R.drawable.def_share_live;
            case 99:
                return R.drawable.def_share_url;
            case 16:
                return R.drawable.def_share_article;
            default:
                return R.drawable.def_share_zm;
        }
    }
}
