/*
 * Category codes for report submissions; each is written into the "category" field of the report
 * JSON.
 */
package com.teldetor.businesscard.common.report;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 举报常量
 */

public class ReportConsts {
    //举报用户
    public static final String REPORT_USER = "card";
    //举报圈子
    public static final String REPORT_LIVE_ACCOUNT = "circle";
    //举报直播
    public static final String REPORT_LIVE = "live";
    //举报老板
    public static final String REPORT_BOSS = "bosses";
    //动态
    public static final String REPORT_DYNAMIC = "dynamic";
    //文章
    public static final String REPORT_ARTICLE = "article";

    /**
     * Marks String parameters meant to hold one of these codes; with source retention it does not
     * exist at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReportContent {

    }


}
