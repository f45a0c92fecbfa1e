package com.teldetor.businesscard.news.bean;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.MappedSuperclass;

/**
 * 资讯：ReqNewsList / ReqNewsListForSearch fill it from a news list row; cached in FinalDb by id,
 * where type holds the local channel key (the server's own type is newsType). Its columns are
 * ModelNews's too.
 */
@MappedSuperclass
public class NewsBean {
    @Id
    public String id;
    public String newsId;
    public String title;
    public String content;      // summary
    public String image;        // pic
    public String time;         // createTime
    public long createTimeLong;
    public String shareUrl;
    public String rawUrl;
    public String url;
    public String newsType;     // 2-专题
    public String sourceType;   // 4-独家报道
    public int recommend;       // 1-推荐
    public String type;         // 本地缓存的频道
    public boolean isRead;

    public String getNewsId() {
        return newsId;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public long getCreateTimeLong() {
        return createTimeLong;
    }

    public void setCreateTimeLong(long createTimeLong) {
        this.createTimeLong = createTimeLong;
    }

    public String getNewsType() {
        return newsType;
    }

    public String getSourceType() {
        return sourceType;
    }
}
