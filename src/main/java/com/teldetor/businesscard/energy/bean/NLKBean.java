package com.teldetor.businesscard.energy.bean;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Transient;

/**
 * 能量卡，缓存在 FinalDb 中，statu 区分用途：1 当前能量卡，2 背景图片，3 文字内容，4 我的能量卡
 */
public class NLKBean {

    @Id
    public String id;

    /** 服务器上的能量卡(图片) id */
    public String imgId;

    /** 图片地址 */
    public String imgUrl;

    /** 本地图片路径 */
    public String path;

    /** 标题 */
    public String title;

    /** 文字内容 */
    public String content;

    /** 分享链接 */
    public String url;

    /** 用途，见类说明 */
    public int statu;

    /** 列表中是否选中 */
    @Transient
    public boolean isCheck;
}
