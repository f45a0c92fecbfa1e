package com.teldetor.businesscard.search.entity;

import net.tsz.afinal.annotation.sqlite.Id;

/**
 * 搜索历史，存于 FinalDb，按 searchTime 倒序显示
 */
public class SearchHistoryEntity {

    /** 自增主键 */
    @Id
    public int id;

    /** 搜索关键字 */
    public String keyword;

    /** 最近一次搜索的时间(毫秒) */
    public long searchTime;
}
