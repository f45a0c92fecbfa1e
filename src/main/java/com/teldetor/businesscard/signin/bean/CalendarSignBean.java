/*
 * Holds the check-in calendar data as plain get/set properties: the days already checked in, the
 * calendar range, plan flags and texts, and a nested Ranking for the leaderboard. Every value is
 * stored and returned as it is; nothing is derived or checked here.
 */
package com.teldetor.businesscard.signin.bean;

import java.util.List;

/**
 * 打卡日历信息(fastjson 按字段名解析 result)
 */
public class CalendarSignBean {

    /** 已打卡的日期(yyyy-MM-dd) */
    private List<String> details;

    /** 日历开始日期 */
    private long startDate;

    /** 日历结束日期 */
    private long endDate;

    /** 1 群里还没有打卡计划(管理员首次进入) */
    private int isFirst;

    /** 打卡海报是否需要二维码 */
    private int needQrCode;

    /** 创建计划的提示语 */
    private String planWords;

    /** 打卡页类型 1 海报打卡 2 自定义打卡 */
    private int signedPageType;

    /** 排行榜 */
    private Ranking ranking;

    /**
     * These are yyyy-MM-dd strings, while startDate and endDate are longs, so comparing them needs
     * a conversion.
     */
    public List<String> getDetails() {
        return details;
    }

    public void setDetails(List<String> details) {
        this.details = details;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    /**
     * 1 means the group has no check-in plan yet; any other value means it has one.
     */
    public int getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(int isFirst) {
        this.isFirst = isFirst;
    }

    /**
     * A 0/1-style int flag rather than a boolean.
     */
    public int getNeedQrCode() {
        return needQrCode;
    }

    public void setNeedQrCode(int needQrCode) {
        this.needQrCode = needQrCode;
    }

    public String getPlanWords() {
        return planWords;
    }

    public void setPlanWords(String planWords) {
        this.planWords = planWords;
    }

    /**
     * 1 is the poster check-in page and 2 the custom page; other values have no meaning here.
     */
    public int getSignedPageType() {
        return signedPageType;
    }

    public void setSignedPageType(int signedPageType) {
        this.signedPageType = signedPageType;
    }

    /**
     * Null when the reply carried no ranking.
     */
    public Ranking getRanking() {
        return ranking;
    }

    public void setRanking(Ranking ranking) {
        this.ranking = ranking;
    }

    /**
     * 打卡排行
     */
    public static class Ranking {

        /** 最近结束的计划 id */
        private String lastPlanId;

        /** 排行前列成员的头像 */
        private List<String> topList;

        /** 0 不显示排行 1 计划进行中 2 计划已结束 */
        private int overdue;

        /** 我的排名，0 未打卡 */
        private int rank;

        /** 我的打卡天数 */
        private String days;

        public String getLastPlanId() {
            return lastPlanId;
        }

        public void setLastPlanId(String lastPlanId) {
            this.lastPlanId = lastPlanId;
        }

        public List<String> getTopList() {
            return topList;
        }

        public void setTopList(List<String> topList) {
            this.topList = topList;
        }

        /**
         * 0 hides the ranking, 1 means the plan is running and 2 that it has ended.
         */
        public int getOverdue() {
            return overdue;
        }

        public void setOverdue(int overdue) {
            this.overdue = overdue;
        }

        /**
         * 0 means the user has not checked in; otherwise it is the user's position.
         */
        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        /**
         * A day count held as a String, so it needs parsing before any arithmetic.
         */
        public String getDays() {
            return days;
        }

        public void setDays(String days) {
            this.days = days;
        }
    }
}
