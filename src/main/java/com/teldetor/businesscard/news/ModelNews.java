package com.teldetor.businesscard.news;

import com.teldetor.businesscard.news.bean.NewsBean;

/**
 * 资讯 (NewsBean) as the old news screens name it: filled by ReqNewsList / trends.ReqNews from a
 * news row and cached in FinalDb by id, in a table of its own.
 */
public class ModelNews extends NewsBean {
}
