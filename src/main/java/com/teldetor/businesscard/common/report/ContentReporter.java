package com.teldetor.businesscard.common.report;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.util.Log;
import com.teldetor.businesscard.browser.OutWeb;

import java.util.HashMap;
import java.util.Map;

/**
 * Every report opens the same tip-off page through OutWeb. The page gets one JSON string with
 * "category", "extend" and, for articles only, "sourceUrl".
 */
public class ContentReporter {

    /**
     * 举报直播
     * @param context
     * @param circleCode 圈子编号
     * @param circleId 圈子id
     * @param circleName 圈子名字
     * @param liveId 直播Id
     * @param liveTitle 直播标题
     */
    public static void reportLive(Context context, String circleCode, String circleId, String circleName, int liveId, String liveTitle){
        OutWeb.start(context,"https://m.app.example/spa/tip-off/",buildLiveJson(circleCode,circleId,circleName,liveId,liveTitle),false);
    }

    /**
     * Builds the payload without opening a page, so it can be handed to another opener.
     */
    public static String buildLiveJson(String circleCode, String circleId, String circleName, int liveId, String liveTitle){
        Map<String,Object> extendMap = new HashMap<>();
        extendMap.put("circleCode",circleCode);
        extendMap.put("circleId",circleId);
        extendMap.put("circleName",circleName);
        // liveId is stored as text, e.g. 42 becomes "42", so every value in extend is a string.
        extendMap.put("liveId", String.valueOf(liveId));
        extendMap.put("liveTitle",liveTitle);
        return buildReportJson(ReportConsts.REPORT_LIVE,extendMap,null);
    }

    /**
     * 举报直播公号
     * @param context
     * @param circleCode 直播公号空间编号
     * @param circleId 直播公号空间id
     * @param circleName 直播公号空间名字
     */
    public static void reportLiveAccount(Context context, String circleCode, String circleId, String circleName){
        Map<String,Object> extendMap = new HashMap<>();
        extendMap.put("circleCode",circleCode);
        extendMap.put("circleId",circleId);
        extendMap.put("circleName",circleName);
        // No sourceUrl is passed for these reports. fastjson leaves null entries out by default,
        // so the payload then has no sourceUrl key.
        OutWeb.start(context,"https://m.app.example/spa/tip-off/",buildReportJson(ReportConsts.REPORT_LIVE_ACCOUNT,extendMap,null),false);
    }

    /**
     * 举报用户
     * @param context
     * @param cardId 举报用户id
     * @param name 举报用户名字
     * @param phone 举报用户手机
     */
    public static void reportUser(Context context, String cardId, String name, String phone){
        Map<String,Object> extendMap = new HashMap<>();
        extendMap.put("cardId",cardId);
        extendMap.put("name",name);
        extendMap.put("phone",phone);
        OutWeb.start(context,"https://m.app.example/spa/tip-off/",buildReportJson(ReportConsts.REPORT_USER,extendMap,null),false);
    }

    /**
     * 举报动态
     * @param context
     * @param dynamicId 动态id
     * @param dynamicContent 动态简介
     * @param dynamicUser 动态所属用户名字
     * @param dynamicPhone 动态所属用户手机
     */
    public static void reportDynamic(Context context, String dynamicId, String dynamicContent, String dynamicUser, String dynamicPhone){
        Map<String,Object> extendMap = new HashMap<>();
        extendMap.put("dynamicId",dynamicId);
        extendMap.put("dynamicContent",dynamicContent);
        extendMap.put("dynamicUser",dynamicUser);
        extendMap.put("dynamicPhone",dynamicPhone);
        OutWeb.start(context,"https://m.app.example/spa/tip-off/",buildReportJson(ReportConsts.REPORT_DYNAMIC,extendMap,null),false);
    }

    /**
     * 举报老板
     * @param context
     * @param bossId 老板id
     * @param bossContent 老板内容
     * @param publishUser 老板发布人名字
     * @param publishPhone 老板发布人手机
     */
    public static void reportBoss(Context context, String bossId, String bossContent, String publishUser, String publishPhone){
        Map<String,Object> extendMap = new HashMap<>();
        extendMap.put("bossId",bossId);
        extendMap.put("bossContent",bossContent);
        extendMap.put("publishUser",publishUser);
        extendMap.put("publishPhone",publishPhone);
        OutWeb.start(context,"https://m.app.example/spa/tip-off/",buildReportJson(ReportConsts.REPORT_BOSS,extendMap,null),false);
    }


    /**
     * 获取举报文章extend中json串
     * @param id
     * @param title
     * @param circleName
     * @param circleCode
     * @param sourceUrl
     * @return
     */
    public static String buildArticleJson(String id,String title,String circleName,String circleCode,String sourceUrl){
        Map<String,Object> extendMap = new HashMap<>();
        extendMap.put("id",id);
        extendMap.put("title",title);
        extendMap.put("circleName",circleName);
        extendMap.put("circleCode",circleCode);
        // Only article reports pass a sourceUrl. A null one is left out of the payload like any
        // other null.
        return buildReportJson(ReportConsts.REPORT_ARTICLE,extendMap,sourceUrl);
    }

    /**
     * 举报文章
     * @param context
     * @param id
     * @param title
     * @param circleName
     * @param circleCode
     * @param sourceUrl
     */
    public static void reportArticle(Context context ,String id,String title,String circleName,String circleCode,String sourceUrl){
        OutWeb.start(context,"https://m.app.example/spa/tip-off/",buildArticleJson(id,title,circleName,circleCode,sourceUrl),false);
    }

    /**
     * 获取举报extend中json串
     * @param type
     * @param objectMap
     * @param sourceUrl
     * @return
     */
    private static String buildReportJson(@ReportConsts.ReportContent String type,Map<String,Object> objectMap,String sourceUrl){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("category",type);
        JSONObject object = new JSONObject();
        object.putAll(objectMap);
        // extend is nested as a JSON string, not an object, so the page has to parse it a second
        // time. For example: {"category":"card","extend":"{\"cardId\":\"7\"}"}.
        jsonObject.put("extend",object.toJSONString());
        jsonObject.put("sourceUrl",sourceUrl);
        Log.i("ContentReporter",jsonObject.toString());
        return jsonObject.toString();
    }
}
