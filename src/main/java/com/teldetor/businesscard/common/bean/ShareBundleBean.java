/*
 * Plain public fields holding the data handed over when content is shared.
 */
package com.teldetor.businesscard.common.bean;

/**
 * 分享时，传入的部分数据
 */

public class ShareBundleBean {
    public int type ;
    public String title ;
    public String intro ;
    public String shareUrl ;
    public String pic;
    public String id;

}
