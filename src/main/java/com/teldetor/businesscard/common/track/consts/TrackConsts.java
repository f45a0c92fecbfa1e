/*
 * String codes a caller can put into TrackBean fields: actions, page types, visit kinds, and share
 * types and channels. Each group is a nested static class of constants, used only by reference.
 */
package com.teldetor.businesscard.common.track.consts;

/**
 * 统计常量类
 */
public class TrackConsts {

    public static class Action {
        public static final String BROWSE = "BROWSE";// 打开
        public static final String SHARE = "SHARE";// 分享
        public static final String WATCH = "WATCH";// 点赞
    }

    public static class PageType {
        public static final String LIST = "LIST";// 列表页
        public static final String DETAIL = "DETAIL";// 详情页
    }

    /**
     * Each value equals its constant's own name, so the text sent is the same as the identifier a
     * caller writes.
     */
    public static class Visitor {
        public static final String SYSTEM = "SYSTEM";// 系统访问(APP访问)
        public static final String COMMON = "COMMON";// 普通访问(分享的链接)
    }


    public static class ShareType {
        public static final String LINK = "LINK";// 链接
        public static final String IMG = "IMG";// 图片
    }


    /**
     * Channel.LINK and ShareType.LINK hold the same string, so once sent the value alone does not
     * tell which group it came from.
     */
    public static class Channel {
        public static final String WECHAT_FRIENDS = "WECHAT_FRIENDS";// 微信好友
        public static final String WECHAT_CIRCLE = "WECHAT_CIRCLE";// 微信朋友圈
        public static final String QQ_FRIENDS = "QQ_FRIENDS";// QQ好友
        public static final String QQ_ZONE = "QQ_ZONE";// QQ空间
        public static final String BOSS = "BOSS";// BOSS
        public static final String ZM_FRIENDS = "ZM_FRIENDS";// 站内好友
        public static final String WEIBO = "WEIBO";// 微博
        public static final String SMS = "SMS";// 短信
        public static final String LINK = "LINK";// 复制链接
        public static final String SAVE_IMG = "SAVE_IMG";// 保存到相册
    }
}
