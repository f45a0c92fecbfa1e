/*
 * Holds the app's HTTP endpoints and web page addresses as string constants, grouped into nested
 * classes by feature. Each address joins one of the top-level base prefixes with a path, and the
 * prefixes nest: BASE_API_ZM_W is BASE_ZM_API plus "w/", so every constant built on it follows any
 * change to BASE_ZM_API. Addresses that contain positional placeholders such as %1$s are
 * templates, and parse fills them in. Constants built only from string literals are compile-time
 * constants, so the code that uses them gets the value inlined and must be recompiled when a base
 * here changes.
 */
package com.teldetor.businesscard.common;

public class Urls {
    public static final String BASE_URL = "https://m.service.example/";
    public static final String BASE_BANG_URL = "https://bang.service.example/";
    public static final String BASE_ZM_API = "https://m.service.example/api/zm/";
    public static final String BASE_API = "https://m.service.example/api/";
    public static final String BASE_RESTFUL = "https://m.service.example/restful/";
    public static final String BASE_API_W = "https://m.service.example/api/w/";
    public static final String BASE_GAME_URL = "https://games.service.example/";
    public static final String BASE_WALLET_URL = "https://wallet.service.example/";
    public static final String BASE_MA_URL = "https://ma.service.example/";
    public static final String BASE_API_ZM_W = BASE_ZM_API + "w/";
    /**
     * Holds the same string as BASE_API_ZM_W; it is a second name for that prefix, not a separate
     * prefix.
     */
    public static final String URL_BASE_API_W = BASE_API_ZM_W;
    public static final String BASE_GCS_URL = "https://gcs.service.example/api/upload/";

    /**
     * Fills a template's positional placeholders with the given arguments through String.format,
     * using the default locale. %1$s takes the first argument and %2$s the second wherever they
     * appear, so parse(Boss.BOSS_MAIN, 7) returns BASE_URL followed by "zm/boss/my/7". If a
     * template names more positions than there are arguments, it throws
     * MissingFormatArgumentException. Extra arguments are ignored, and a null argument is written
     * as "null". Brace markers such as {circleId} are not format specifiers and come back
     * unchanged.
     */
    public static String parse(String s, Object... os) {
        return String.format(s, os);
    }

    public static class User {

    }

    /**
     * Uses its own base on a separate host, so TRACK changes only with BASE_BI_URL and not with
     * the top-level prefixes.
     */
    public static class BI {
        public static final String BASE_BI_URL = "https://bi.service.example/restful/biProxyService/";
        public static final String TRACK = BASE_BI_URL + "data/buriedPointApp";
    }
    /**
     * Every BASE_RESTFUL endpoint here is a path under the signed proxy service except GET_PICS,
     * which uses the poster service. The share and ranking templates are relative and start with
     * "/". For example, parse(SIGN_IN_SHARE_URL, "p1", "u9") gives
     * "/spa/daka/poster/p1?tm=1&followerId=u9", which is then joined after SIGN_IN_SHARE_BASE_URL,
     * ending in "redirectUrl=", with no encoding done here.
     */
    public static class SignIn {

        public static final String MANAGE = BASE_RESTFUL + "singnedProxyService/getGroupPlanList";
        public static final String MY_CALENDAR = BASE_RESTFUL + "singnedProxyService/getUserSignedInfoList";
        // 获取签到记录
        public static final String CALENDAR_DATE = BASE_RESTFUL + "singnedProxyService/getCalendarInfo";
        // 签到接口
        public static final String SIGN_IN = BASE_RESTFUL + "singnedProxyService/doSign";
        // 签到计划详情
        public static final String INFO = BASE_RESTFUL + "singnedProxyService/getPlanDayInfo";
        // 判断圈子签到活动模板
        public static final String ACTIVITY = BASE_RESTFUL + "singnedProxyService/getSignedDayInfo";
        // 保存签到计划
        public static final String CREATE_SIGN_IN_PLAN = BASE_RESTFUL + "singnedProxyService/createSignPlan";
        /**
         * CREATE_SIGN_IN_PLAN, EDIT_SIGN_IN_PLAN and GET_SIGN_IN_PLAN differ only in the last path
         * segment of the same service.
         */
        public static final String EDIT_SIGN_IN_PLAN = BASE_RESTFUL + "singnedProxyService/editSignPlan";
        // 获取签到计划
        public static final String GET_SIGN_IN_PLAN = BASE_RESTFUL + "singnedProxyService/getSignPlan";
        // 获取签到海报
        public static final String GET_PICS = BASE_RESTFUL + "posterProxyService/getCategoryResourcePackage";
        // 获取签到提醒时间
        public static final String GET_SIGN_IN_WARN_TIME = BASE_RESTFUL + "singnedProxyService/getRemindTime";
        /**
         * Write side of GET_SIGN_IN_WARN_TIME; the two share the service path and differ only in
         * the get or set verb of the final segment.
         */
        public static final String SET_SIGN_IN_WARN_TIME = BASE_RESTFUL + "singnedProxyService/setRemindTime";

        //签到页url
        public static final String SIGN_IN_SHARE_BASE_URL = BASE_URL + "zhangmen/wxhome/in?redirectUrl=";
        // 相对路径，拼接在 SIGN_IN_SHARE_BASE_URL 之后使用
        public static final String SIGN_IN_SHARE_URL = "/spa/daka/poster/%1$s?tm=1&followerId=%2$s";
        //签到排行榜url（相对路径）
        public static final String SIGN_IN_RANK_URL = "/spa/daka/ranking?circleId=%1$s&followerId=%2$s";
        // 签到信息查询
        public static final String GET_SIGN_IN_INFO = BASE_RESTFUL + "singnedProxyService/getSignedInfo";

    }

    /**
     * All API paths sit under BASE_API. Those that end in "/" leave room for an id or segment that
     * the caller appends. SHARE_URL is a page template with one placeholder, so parse(SHARE_URL,
     * 5) ends in "arthome.html?circleId=5".
     */
    public static class Article {
        //文章列表
        public static final String ARTICLE_LIST = BASE_API + "news/list";
        //删除
        public static final String ARTICLE_ACTION = BASE_API + "news/extranet/";
        //文章主题
        public static final String ARTICLE_TOPIC = BASE_API + "news/special/list/";
        //文章详情
        public static final String ARTICLE_DETAIL = BASE_API + "news/detail/";
        //文章密码验证
        public static final String ARTICLE_PASSWORD = BASE_API + "news/extranet/check/";
        //分享文章
        public static final String SHARE_URL = BASE_URL + "statics/html/arthome.html?circleId=%1$s";


    }

    /**
     * All three endpoints sit under the write prefix BASE_API_ZM_W and end in "/", so the caller
     * appends the final segment.
     */
    public static class Common {
        public static final String LAUD = BASE_API_ZM_W + "laud/";
        public static final String COMMENT = BASE_API_ZM_W + "comment/";
        // 举报
        public static final String REPORT = BASE_API_ZM_W + "reportcontent/";
    }

    public static class Activity {


    }

    /**
     * Reads (LIST, TAGS, CHECK_NEW) use BASE_ZM_API, while SHARE_TO and DELETE use the write
     * prefix BASE_API_ZM_W. BOSS_MAIN is a page on BASE_URL with one placeholder.
     */
    public static class Boss {
        // 获取老板列表
        public static final String LIST = BASE_ZM_API + "boss/list";
        // 分享老板
        public static final String SHARE_TO = BASE_API_ZM_W + "boss/share";
        // 删除老板
        public static final String DELETE = BASE_API_ZM_W + "boss/";
        // 获取标签
        public static final String TAGS = BASE_ZM_API + "tag/list/";
        // 检查各个分类下是否有新的老板
        public static final String CHECK_NEW = BASE_ZM_API + "boss/new-count";
        // 老板吧主页
        public static final String BOSS_MAIN = BASE_URL + "zm/boss/my/%1$s";

    }

    public static class Energy {

    }

    public static class Contacts {
        // 获取联系人列表
        public static final String CONTACTS_PATH = BASE_ZM_API + "contact/list";
        /**
         * Sits beside the contact endpoints under BASE_ZM_API but on the card path rather than the
         * contact path.
         */
        public static final String BRIEF = BASE_ZM_API + "card/brief";
        // 获取推荐联系人列表
        public static final String CONTACTS_RECOMMEND = BASE_ZM_API + "contact/recommend";
        // 搜索用户
        public static final String SEARCH = BASE_ZM_API + "contact/search-list";
    }

    /**
     * PRODUCT and STOP_PUSH_PRODUCT share the path "mall/pushlist" and differ only in the prefix:
     * BASE_API for the read and BASE_API_W for the write.
     */
    public static class Shop {
        // 产品频道(课程分页)
        public static final String PRODUCT = BASE_API + "mall/pushlist";
        // 停止推广
        public static final String STOP_PUSH_PRODUCT = BASE_API_W + "mall/pushlist";

    }

    /**
     * Mixes read endpoints under BASE_ZM_API, write endpoints under BASE_API_ZM_W, and pages under
     * BASE_URL or BASE_MA_URL. Some constants hold identical strings, for example MY_GROUP and
     * GROUP_LIST, or EDIT_GROUP_INFO and ABOLISH_GROUP. For those, the string alone does not tell
     * which operation a request performs.
     */
    public static class Group {

        // 获取团信息
        public static final String DETAIL = BASE_ZM_API + "circle/role-detail";
        // 我的团列表（listType=my，按lastQueryTime增量）
        public static final String MY_GROUP = BASE_ZM_API + "circle/list/";
        // 申请加入某个独立的圈子
        public static final String PUT_JOIN_GROUP = BASE_API_ZM_W + "circle/member";
        // 编辑群信息
        public static final String EDIT_GROUP_INFO = BASE_API_ZM_W + "circle/";
        // 团成员列表
        public static final String MEMBER_LIST = BASE_ZM_API + "v2/circle/member-list/";
        // 员工管理
        public static final String MEMBER_MANAGER = BASE_API_ZM_W + "circle/member/";

        /**
         * Read path under BASE_ZM_API with a trailing slash. It is separate from MEMBER_LIST,
         * which lives under the v2 path.
         */
        public static final String MEMBER_REL = BASE_ZM_API + "circle/member-refresh/";
        // 成员搜索
        public static final String MEMBER_SEARCH = BASE_ZM_API + "circle/member/solr-list";
        // 解散某个圈子
        public static final String ABOLISH_GROUP = BASE_API_ZM_W + "circle/";

        /**
         * Built on BASE_API rather than on a zm prefix, unlike the member endpoints around it.
         */
        public static final String MEMBER_MUTE_LIST = BASE_API + "circle/member/gags/";
        // 客服数据
        public static final String GET_CUSTOMER_SERVICE = BASE_RESTFUL + "customService/getCircleConfig";
        /**
         * Counterpart of GET_CUSTOMER_SERVICE on the same custom service: one reads the circle
         * config, the other saves it.
         */
        public static final String POST_CUSTOMER_SERVICE = BASE_RESTFUL + "customService/save";

        // 留言数据
        public static final String GROUP_LEAVING_LIST = BASE_RESTFUL + "leavingMessageProxyService/list";
        /**
         * Counterpart of GROUP_LEAVING_LIST; both use the leaving message proxy service on
         * BASE_RESTFUL.
         */
        public static final String POST_GROUP_LEAVING = BASE_RESTFUL + "leavingMessageProxyService/add";

        // 用户群组列表
        public static final String OTHERS_GROUP_LIST = BASE_ZM_API + "circle/user-circle-list/";
        // 每日一笔
        public static final String GET_REWARD_DATA = BASE_ZM_API + "circle/read-tip/";
        // 每日一笔
        public static final String POST_REWARD_DATA = BASE_ZM_API + "circle/write-tip/";
        // 发送聊天提醒
        public static final String LEARN = BASE_ZM_API + "live/live-message";
        // 获取团数量
        public static final String GROUP_LIMIT = BASE_ZM_API + "circle/limit";
        // 进群返回码
        public static final String GROUP_JOIN_BEFORE = BASE_API_ZM_W + "circle/join-limit/";
        // 团购买
        public static final String GROUP_LIST = BASE_ZM_API + "circle/list/";
        // 新建团
        public static final String GROUP_CREATE = BASE_ZM_API + "v2/w/circle/";
        // 获取群组认证的状态群组
        public static final String GROUP_AUTH_STATE_QUERY = BASE_ZM_API + "accreditation/";
        // 发送群组认证资料
        public static final String GROUP_AUTH_DATA_COMMIT = BASE_API_ZM_W + "accreditation/";
        // 扫码加员工
        public static final String QUICKLY_JOIN_GROUP_QR = BASE_URL + "statics/html/addcircle.html?circleId=%1$s&sharerId=%2$s";
        // 聊天下方菜单
        public static final String CHAT_GROUP_MENU_URL = BASE_ZM_API + "circle/application/";
        /**
         * Written out in full instead of built from BASE_API_ZM_W, so a change to the top-level
         * prefixes does not reach it. GROUPLIVE_CHAT_TIP below is spelled out the same way.
         */
        public static final String TOGGLE_VIEW_NUM = "https://m.service.example/api/zm/w/live/visit-num-set";
        // 诸葛io统计用户会参与的群及直播topic
        public static final String GROUPLIVE_CHAT_TIP = "https://m.service.example/api/zm/circle/chat-tip/";
        /**
         * Takes two placeholders, circle id first and user id second as named in the query. For
         * example, parse(BUY_LIVE_NUMBER, 3, 8) ends in "liveCodeList.html?circleId=3&userId=8".
         */
        public static final String BUY_LIVE_NUMBER = BASE_MA_URL + "/statics/html/liveCode/liveCodeList.html?circleId=%1$s&userId=%2$s";
        /**
         * Fixes source=2 in the query and takes the circle id and circle code as the first and
         * second arguments.
         */
        public static final String USE_ACCOUNT = BASE_MA_URL + "apply/?source=2&circleId=%1$s&circleCode=%2$s";
        // 创建直播提示
        public static final String CREATE = BASE_MA_URL + "statics/html/liveCodeType/liveTypeList.html";

        // 介绍好友for审核
        public static final String INTRODUCE_ACCOUNT = BASE_MA_URL + "spa/immd-open/index.html?userId=%1$s&circleId=%2$s" +
                "&authType=%3$s";
        /**
         * Uses the same page and first two placeholders as INTRODUCE_ACCOUNT, but the third
         * argument fills applicationCode instead of authType. The template is split across two
         * literals that the compiler joins into one constant.
         */
        public static final String INTRODUCE_ACCOUNT_CODE = BASE_MA_URL + "spa/immd-open/index.html?userId=%1$s&circleId=%2$s" +
                "&applicationCode=%3$s";
        //团长收入及戳戳付统计
        public static final String TODAY_DATA = (BASE_RESTFUL + "biProxyService/circle/todayData");
        /**
         * Uses the sf path under BASE_API, outside the zm prefixes that most group endpoints use.
         */
        public static final String GET_ENABLE_SHOW_SFCARD = BASE_API + "sf/card/enterRule";
        // 入群申请
        public static final String JOIN_ZM_GROUP = BASE_API_ZM_W + "circle/chat-member";
        //团下的拆分团
        public static final String GET_UNION_SON_LIST = BASE_API + "relay/union-rec-circle-list/";
        /**
         * Reaches the zm area through BASE_API plus "zm/" rather than through BASE_ZM_API; both
         * give the same prefix.
         */
        public static final String GET_WATERMARK_INFO = BASE_API + "zm/circle/watermark/info/";
        /**
         * Hosted on BASE_MA_URL, so it follows that base rather than the main one.
         */
        public static final String GROUP_TYPE_LIST = BASE_MA_URL + "api/product/free";
        //保存水印设置信息（暂时只有点赞数的控制）
        public static final String SAVE_WATERMARK_INFO = BASE_API_ZM_W + "circle/watermark/";
        /**
         * Holds the same string as PUT_JOIN_GROUP.
         */
        public static final String GET_OUT_GROUP = BASE_API_ZM_W + "circle/member";
        // 获取进群验证
        public static final String MEMBER_CARD_OR_MSG = BASE_API + "v2/w/circle/member/";
        // 获取团的认证状态
        public static final String GET_GROUP_AUTH_URL = BASE_API + "zm/circle/auth-list";
    }

    /**
     * MARKET_LIST, MARKET_CREATE and MARKET_DELETE share the marketing page proxy service and
     * differ only in the final segment.
     */
    public static class Market {
        //营销页管理列表（批量删除）
        public static final String MARKET_LIST = BASE_RESTFUL + "marketingPageProxyService/list";
        public static final String MARKET_CREATE = BASE_RESTFUL + "marketingPageProxyService/create";
        public static final String MARKET_DELETE = BASE_RESTFUL + "marketingPageProxyService/delete";

        /**
         * Help page whose route follows "#". Per the URL standard, the part after "#" stays in the
         * client and is not sent to the server.
         */
        public static final String INFO_MARKET = BASE_URL + "spa/zm-h5-custom/#/help/landingPage";
    }


    /**
     * Deletion goes through the write prefix with a trailing slash for the topic segment. LIST
     * reaches the same topic area through BASE_API plus "zm/".
     */
    public static class Topic {
        public static final String DELETE_TOPIC = BASE_API_ZM_W + "circle/topic/";
        public static final String LIST = BASE_API + "zm/circle/topic/list";
    }


    public static class Home {
        /**
         * Same path as SAVE_SUBSCRIBE below, but read from BASE_ZM_API instead of the write prefix
         * BASE_API_ZM_W.
         */
        public static final String SUBSCRIBE_TYPES = BASE_ZM_API + "live/type/personal_type/";
        public static final String SAVE_SUBSCRIBE = BASE_API_ZM_W + "live/type/personal_type/";

        /**
         * Lives on BASE_RESTFUL under the homepage service rather than under the zm API.
         */
        public static final String LIST = BASE_RESTFUL + "homepageProxyService/attention/list";
        //主页btn 授权接口
        public static final String MANAGER_AUTH = BASE_API + "v2/circle/member/auth-role/";
        /**
         * Uses the same signed proxy service as the SignIn endpoints, so it moves with them when
         * BASE_RESTFUL changes.
         */
        public static final String SIGN_IN_TODAY = BASE_RESTFUL + "singnedProxyService/getTodaySignedCircle";
    }


    /**
     * Payment endpoints spread over three prefixes: BASE_API_ZM_W for the live ones and BASE_API
     * for the article and mall ones. All except LIVE_PAY_TIP end in "/" for an appended id.
     */
    public static class PAY {
        // 视频直播支付弹框
        public static final String LIVE_PAY_TIP = BASE_API_ZM_W + "live/paytip/order";
        // 视频支付链接
        public static final String LIVE_AUTH_PAY = BASE_API_ZM_W + "live/view/order/";
        /**
         * Puts "w/" inside the news path rather than in the prefix, so it follows BASE_API rather
         * than BASE_API_W.
         */
        public static final String PAY_ARTICLE = BASE_API + "news/w/view/cost/order/";
        // 商品下单
        public static final String PAY_DISCLAIMER = BASE_API + "mall/order/disclaimer/";
    }

    public static class Live {
        /**
         * Ends in "/" so the caller can add a live id. LIVE below is the write counterpart,
         * BASE_ZM_API plus "w/live/".
         */
        public static final String DETAIL = BASE_ZM_API + "live/";
        // 视频直播设置
        public static final String LIVE = BASE_ZM_API + "w/live/";
        //ppt上传url
        public static final String PPT_UPLOAD_URLS = BASE_API + "zm/w/live/doc/img";
        // 获取直播观看权限标签
        public static final String THIS_LIVE_TYPE = BASE_ZM_API + "live/circle/typeof";
        // 修改直播观看权限标签
        public static final String CHANGE_LIVE_TYPE = BASE_ZM_API + "w/live/circle/typeof";
        // 排序标签
        public static final String SORT_LIVE_TYPE = BASE_ZM_API + "w/live/circle/type/order";
        // 添加标签
        public static final String ADD_LIVE_TYPE = BASE_ZM_API + "w/live/circle/type";
        // 获取直播的相关桌面入口
        public static final String GET_ADS = BASE_ZM_API + "circle/circle-ad-push/";
        // 推送直播权限
        public static final String NOTIFY_PUSH = BASE_ZM_API + "live/notify/push/";

        public static final String GET_LIVE_DETAIL = BASE_ZM_API + "live/edit-info";
        // 点赞数
        public static final String PUT_LIVE_LIKE = BASE_API + "stats/52family/live-laud/";
        //平台直播授权
        public static final String AUTHORIZATION = BASE_ZM_API + "w/circle/live-auth";
        //视频文件编辑合拼
        public static final String COMBINE = BASE_API_ZM_W + "live/concat/";
        /**
         * Material list path with a trailing slash for a further segment.
         */
        public static final String MINIVIDEO_EFFECTS = BASE_ZM_API + "live/material/list/";
        // 直播设置编辑对应关系url
        public static final String LIVE_ORDER = BASE_ZM_API + "w/live/circle/live/order";
        // 获取直播信息简图(返回直播信息列表)
        // 条件：界面有合集，且合集里拥有直播时，则调用该接口可显示该直播合集下的所有直播简图信息
        public static final String LIST_V2 = BASE_ZM_API + "v2/live/list/";
        // 直播列表
        public static final String LIST = BASE_ZM_API + "live/list";
        /**
         * Like LIST_V2, it ends in "/", unlike LIST, which takes no appended segment.
         */
        public static final String LIST_TYPE = BASE_ZM_API + "live/type/list/";

        public static final String GET_LIVE_TYPES = BASE_ZM_API + "live/circle/type/list";
        // 团联盟员工获取直播频道列表
        public static final String GET_LIVE_UNION_TYPES = BASE_ZM_API + "classifies/type/list/";
        // 普通员工获取直播频道列表
        public static final String LIST_CHANNEL = BASE_ZM_API + "live/channel/list/";
        public static final String GET_LIVE_ACCOUNT_NOTICE = BASE_ZM_API + "live/message";

        public static final String GROUP_LIVE = BASE_ZM_API + "circle/live";

        /**
         * LIVE_LIST_IDS_DETAILS extends this path by "detail/", and both end in "/" for a trailing
         * segment.
         */
        public static final String LIVE_LIST_IDS = BASE_ZM_API + "live/circle/live/list/";
        public static final String LIVE_LIST_IDS_DETAILS = BASE_ZM_API + "live/circle/live/list/detail/";

        /**
         * Browse history comes from the BI proxy service on BASE_RESTFUL rather than from the live
         * API.
         */
        public static final String PLAY_RECORD_LIST = BASE_RESTFUL + "biProxyService/user/liveBrowse";

        public static final String GET_LIVE_NEW = BASE_ZM_API + "live/newList";

        public static final String RELATED_LIST = BASE_ZM_API + "live/circle/related-live/";
        // 视频权限信息
        public static final String STATUS = BASE_ZM_API + "live/state";
        // 视频观看权限
        public static final String AUTH = BASE_ZM_API + "live/auth";
        // 视频文档预览
        public static final String LIVE_DOCUMENT_DETAIL = BASE_ZM_API + "live/doc/";

        //简介栏文字滚动
        public static final String LIVE_INTRO_BAR = BASE_ZM_API + "live/bar/";
        // 获取是否已经在有直播了
        public static final String IS_STREAMING = BASE_API + "zm/live/status/";

        //获取七牛sign
        public static final String LIVE_SIGN = BASE_RESTFUL + "helpProxyService/encrypt/getQiniuSign";
        //刷新直播回放上传件
        public static final String LIVE_CONTROL_V2 = BASE_RESTFUL + "helpProxyService/generateReplay";
        //刷新直播回放上传件
        public static final String LIVE_CONTROL = BASE_ZM_API + "w/live/control";

        /**
         * Write path under the "w/live/" area with a trailing slash for the picture's target
         * segment.
         */
        public static final String LIVE_PIC = BASE_ZM_API + "w/live/pic/";

        //敏感字检测
        public static final String SENSITIVE_WORD = BASE_API + "zm/w/sensitivewords/check/";
        //团长收益分块
        public static final String LIVE_STATISTICS = BASE_ZM_API + "w/live/statistics";
        // 钱包权限
        public static final String WALLET_AUTH = BASE_API_ZM_W + "circle/bill-auth";
        // 团联盟白名单短信接口
        public static final String WHITELIST_VERIFY_PHONE_MSG = BASE_API + "live/whitelist/phone/verify/msg";
        // 直播全局授权状态显示授权用户
        public static final String MEMBER_AUTH = BASE_API + "v2/circle/member/circle-rights/";
        // （直播保密授权）领取链接
        public static final String VIEW_AUTH = BASE_API + "zm/live/view/auth/";
        // （直播保密授权）输入密码
        public static final String VIEW_AUTH_PWD = BASE_API + "zm/v2/live/view/auth/";


        /**
         * The anchor side's workflow and room use BASE_API_W, while the user room and queue use
         * BASE_API. RTC_ANCHOR_ROOM and RTC_USER_ROOM have the same path and differ only in that
         * prefix.
         */
        public static final String RTC_WORK_FLOW = BASE_API_W + "rtc/live-room/workflow";

        public static final String RTC_ANCHOR_ROOM = BASE_API_W + "rtc/live-room";

        public static final String RTC_USER_ROOM = BASE_API + "rtc/live-room";

        /**
         * Extends the user room path by "user-queue" under the same read prefix.
         */
        public static final String RTC_ROOM_USER_QUEUE = BASE_API + "rtc/live-room/user-queue";

        //直播预览、讲师预览时间信息
        public static final String LIVE_TRIAL_TIME_RULE = BASE_ZM_API + "live/see/timerule";
        //小视频上传
        public static final String UPLOAD_MINIVIDEO = BASE_API_ZM_W + "live/app-upload";

    }


    public static class Account {
        /**
         * Most account endpoints use the write prefix BASE_API_ZM_W. PRIVACY and PRIVACY_CODE are
         * the BASE_ZM_API forms of PRIVACY_W and PRIVACY_CODE_W.
         */
        public static final String CHECK_ACCOUNT_REGISTER = BASE_API_ZM_W + "account/account/check-username";
        // 绑定手机号
        public static final String BIND_MOBILE = BASE_API_ZM_W + "account/bind-mobile/";
        // 绑定微信
        public static final String BIND_WECHAT = BASE_API_ZM_W + "account/third-platform/bind-account/";
        /**
         * Captcha endpoint without a trailing slash, placed directly under the write prefix rather
         * than under the account path.
         */
        public static final String SEND_CODE = BASE_API_ZM_W + "captcha";
        // 微信登陆
        public static final String WE_CHAT_LOGIN = BASE_API_ZM_W + "account/third-platform/login/";
        public static final String LOIGN_BY_ACCOUNT = BASE_API_ZM_W + "account/login";
        // 设置密码
        public static final String SETTING_PASSWORD = BASE_API_ZM_W + "account/password/set/";
        public static final String PASSWORD_SYNC = BASE_API_ZM_W + "account/password-sync";
        public static final String PRIVACY_W = BASE_API_ZM_W + "account/privacy";
        public static final String PRIVACY_BATCH = BASE_API_ZM_W + "account/privacy-batch";
        /**
         * Same path as PRIVACY_W, reached through the read prefix.
         */
        public static final String PRIVACY = BASE_ZM_API + "account/privacy";
        public static final String PRIVACY_CODE = BASE_ZM_API + "account/privacy-code";
        public static final String PRIVACY_CODE_W = BASE_API_ZM_W + "account/privacy-code";
        // 刷新token时间
        public static final String UPDATE_TOKEN = BASE_API_ZM_W + "token/expiretime";
        /**
         * Ends in "/" so a card id or sub path can follow.
         */
        public static final String CARD = BASE_API_ZM_W + "card/";
        // 查看播放记录
        public static final String MY_PLAY_RECORD = BASE_URL + "spa/my-center/#/MyViewRecord";
        /**
         * Same single page app as MY_PLAY_RECORD, differing only in the route after "#".
         */
        public static final String MY_PURCHASE_RECORD = BASE_URL + "spa/my-center/#/MyPaidRecord";
        //帮派管理供需匹配接口
        public static final String SUPPLY_DEMAND = BASE_API_ZM_W + "card/supply-demand";

    }

    public static class MyCenter {
        // 我的钱包
        public static final String MY_WALLET = BASE_ZM_API + "profile/wallet/";
        public static final String MY_AGENT = BASE_MA_URL + "api/agent/";
        /**
         * The query fixes page 0 with page size 1, so callers cannot page through messages with
         * this constant as it stands.
         */
        public static final String MY_AGENT_BADGE = BASE_MA_URL + "api/messages?page=0&pageSize=1";
    }

    public static class Monitor {
        /**
         * This private BASE_URL hides Urls.BASE_URL inside Monitor, so every constant in this
         * class is built on the monitor host. A new constant here that needs the main site must
         * name Urls.BASE_URL explicitly.
         */
        private static final String BASE_URL = "https://api.monitor.example/";
        /**
         * All eight constants share "api/v1/device/" and differ only in the final action segment.
         */
        public static final String ACCESS = BASE_URL + "api/v1/device/secret";
        public static final String ADD_DEVICE = BASE_URL + "api/v1/device/add";
        public static final String DEVICE_LIST = BASE_URL + "api/v1/device/deviceList";
        public static final String DEVICE_INFO = BASE_URL + "api/v1/device/deviceInfo";
        public static final String MODIFY_CHANNEL_NAME = BASE_URL + "api/v1/device/updateChannelName";
        public static final String MODIFY_DEVICE_NAME = BASE_URL + "api/v1/device/updateDeviceName";
        public static final String UNBIND_DEVICE = BASE_URL + "api/v1/device/unbind";
        public static final String CAPTURE = BASE_URL + "api/v1/device/capture";
    }

    /**
     * 团联盟
     * */
    public static class Kindergarten{
        // 团联盟发送邀请码数量
        public static final String INVITE_REMAIN = BASE_API + "relay/union/free-num/";
        // 团联盟信息提交
        public static final String COMMIT_RESULT = BASE_API_W + "relay/union/kindergarten-audit-result/";
    }

    /**
     * Activity and question endpoints share the go-top activity proxy service on BASE_RESTFUL.
     * Detail, ranking and share are pages routed after "#" with two placeholders, and the share
     * page adds a third. For example, parse(QUIZ_ACTICITY_SHARE, "a", "b", "c") ends in
     * "answerActive/a/b?shareId=c".
     */
    public static class Quiz {
        //答题列表
        public static final String GET_QUIZ_LIST = BASE_RESTFUL + "goTopActivityProxyService/createList";
        //创建答题
        public static final String CREAT_QUIZ_ACTIVITY = BASE_RESTFUL + "goTopActivityProxyService/createActivity";
        //关闭答题
        public static final String CLOSE_QUIZ_ACTICITY = BASE_RESTFUL + "goTopActivityProxyService/close";
        //删除答题
        public static final String DELETE_QUIZ_ACTICITY = BASE_RESTFUL + "goTopActivityProxyService/delete";
        //答题更新
        public static final String UPDATA_QUIZ_ACTICITY = BASE_RESTFUL + "goTopActivityProxyService/update";
        //答题详情
        public static final String QUIZ_ACTICITY_DETAILS = BASE_URL + "spa/zm-h5-activity/#/answerActive/%1$s/%2$s";
        //答题排行榜
        public static final String QUIZ_ACTICITY_BANG = BASE_URL + "spa/zm-h5-activity/#/rankingList/%1$s/%2$s";




        //查询问题列表
        public static final String GET_QUESTION_LIST = BASE_RESTFUL + "goTopActivityProxyService/question/list";
        //新增问题
        public static final String ADD_QUIZ_QUESTION = BASE_RESTFUL + "goTopActivityProxyService/question/create";
        //更新问题
        public static final String UPDATA_QUIZ_QUESTION = BASE_RESTFUL + "goTopActivityProxyService/question/update";
        //删除问题
        public static final String DELETE_QUIZ_QUESTION = BASE_RESTFUL + "goTopActivityProxyService/question/delete";
        //分享答题情况
        public static final String QUIZ_ACTICITY_SHARE = BASE_URL + "spa/zm-h5-activity/#/answerActive/%1$s/%2$s?shareId=%3$s";
        //红包分享图标
        public static final String ICON_QUIZ_RED_PACKET = BASE_URL + "spa/zm-h5-activity/static/images/answerActive/share_rew.png";
        //普通分享图标
        public static final String ICON_QUIZ_COMMON = BASE_URL + "spa/zm-h5-activity/static/images/answerActive/share_com.png";


        /**
         * Help page in the same custom app as Market.INFO_MARKET and Coupon.INFO_COUPON, differing
         * only in the last route segment.
         */
        public static final String QUIZ_INFO = BASE_URL + "spa/zm-h5-custom/#/help/gotop";


    }

    /**
     * A non-static member class whose fields are static final strings set by constant expressions,
     * which an inner class may declare. They are read as Urls.ZMEye.NAME without an instance.
     */
    public class ZMEye{
        /**
         * Private prefix shared by the camera endpoints below. ZME_SPACE_CLOUD and ZME_LINK_HELP
         * do not use it; they are pages on the outer BASE_URL.
         */
        private static final String ZME_BASE_URL = BASE_ZM_API + "live/eye/";

        //摄像头获取直播列表
        public static final String ZME_LIVE_WATCH = ZME_BASE_URL + "list";
        //摄像头详情获取
        public static final String ZME_LIVE_QUERY = ZME_BASE_URL + "live-info";
        //根据直播摄像头ID获取获取日期列表
        public static final String ZME_VIDEO_DATE_LSIT = ZME_BASE_URL + "playback-dates";

        /**
         * Playback list under the same camera prefix as the playback dates endpoint.
         */
        public static final String ZME_VIDEPO_PICE = ZME_BASE_URL + "playbacks";
        //商城地址
        public static final String ZME_MALL = ZME_BASE_URL + "mallurl";
        //云空间
        public static final String ZME_CLOUD_SAPCE = ZME_BASE_URL + "cloudinfo";
        //云空间
        public static final String ZME_SPACE_CLOUD = BASE_URL + "spa/zm-h5-custom/#/monitor/%1$s/%2$s";
        //直播相关问题
        public static final String ZME_LINK_HELP = BASE_URL + "spa/zm-h5-custom/#/monitor/course";
    }

    /**
     * All API constants use the red envelope proxy service on BASE_RESTFUL; RED_PACKET_INFO is a
     * help page on BASE_URL.
     */
    public static class RedPacket {
        // 获取团路演领取红包信息
        public static final String GET_PACKET_DETAIL = BASE_RESTFUL + "redEnvelopesProxyService/details";
        // 获取已领取红包列表
        public static final String GET_RECEIVE_PACKET = BASE_RESTFUL + "redEnvelopesProxyService/findDetailsByUserId";
        // 获取红包信息
        public static final String GET_RED_PACKET = BASE_RESTFUL + "redEnvelopesProxyService/popRedEnvelopes";
        // 生成发送红包id
        public static final String SEND_RED_PACKET = BASE_RESTFUL + "redEnvelopesProxyService/createRedEnvelopes";
        // 根据用户id获取已发送红包列表
        public static final String GET_SENT_PACKET = BASE_RESTFUL + "redEnvelopesProxyService/findRedEnvLopesListByUserId";
        //红包说明
        public static final String RED_PACKET_INFO = BASE_URL + "/spa/zm-h5-custom/#/help/red_bao";
    }


    /**
     * HOME and ADMOB_URL have the same path and differ only in the trailing slash, so ADMOB_URL is
     * the form that takes an appended segment.
     */
    public static class AdMob {
        // 广告接口地址
        // 根据媒体Id获取该媒体下设备APP广告
        public static final String HOME = BASE_API + "zm/ad-scene";
        // 根据媒体类型获取设备APP广告
        public static final String SPLASH = BASE_API + "zm/advertisement/typeinfo/";
        // 根据媒体Id获取该媒体下设备APP广告
        public static final String ADMOB_URL = BASE_API + "zm/ad-scene/";
    }

    /**
     * MAGIC_LIST_URL puts its placeholder inside a segment, so parse(MAGIC_LIST_URL, "vote") ends
     * in "magic/vote-acts".
     */
    public static class Magic {
        /**
         * Fills two path segments in order; MAGIC_DELETE_URL_W holds the same template.
         */
        public static final String MAGIC_URL = BASE_API_W + "magic/%1$s/%2$s";
        public static final String MAGIC_LIST_URL = BASE_API + "magic/%1$s-acts";
        public static final String MAGIC_DELETE_URL_W = BASE_API_W + "magic/%1$s/%2$s";
        /**
         * Plain address with no placeholders, on BASE_API.
         */
        public static final String MAGIC_EDIT_DETAIL_URL = BASE_API + "magic/activity/detail";
    }

    /**
     * VIP_TIME_RULE and VIP_BUY_URL are built on Constant.url_base rather than on a base in this
     * class, so they follow that value instead.
     */
    public static class Vip {
        // VIP信息查询
        public static final String VIP_TIME_RULE = Constant.url_base + "api/vip/timerule/";
        /**
         * parse(VIP_BUY_URL, 4, 9) ends in "vip/4/product/entry?userId=9".
         */
        public static final String VIP_BUY_URL = Constant.url_base + "vip/%1$s/product/entry?userId=%2$s";
        /**
         * The {circleId} marker is not a format specifier, so parse leaves it in place and the
         * caller must replace it, for example with String.replace.
         */
        public static final String GET_VIP_TYPE = BASE_API + "vip/{circleId}/products/";
    }

    /**
     * Only class built on BASE_BANG_URL.
     */
    public static class Bang {
        // 记录基础元素（头像、二维码）的曝光访问数
        public static final String BANG_UPDATE_DATA = BASE_BANG_URL + "api/statistic/element/";
    }


    /**
     * POSTER takes the business code, product type and role code as its first, second and third
     * arguments. The parentheses around USER_GUIDE do not change its value.
     */
    public static class ZM {
        //试听通知
        public static final String WAKE_UP = BASE_API_ZM_W + "account/wake-up";
        //获取课程回放提醒音频信息
        public static final String CONTENT_PAY_SOUND = BASE_API_ZM_W + "account/pay-sound";
        //举报页面
        public static final String CONTENT_REPORT = BASE_URL + "spa/tip-off/";
        //海报资源url
        public static final String POSTER = BASE_URL + "spa/material_library/index.html?businessCode=%1$s&productType=%2$s&roleCode=%3$s";
        //帮助/使用指南
        public static final String USER_GUIDE = (BASE_RESTFUL + "helpProxyService/operCourse");
    }

    /**
     * The API constants derive from GET_RELAY_RULE and share its "relay/" path on BASE_API, and
     * RELAY_RULE is the same path under BASE_API_W. GET_RULE_INFO_DETAIL and GET_UNION_RULE_DETAIL
     * end in "?", so the caller appends query pairs directly.
     */
    public static class LiveRule {
        // 团获取转播规则
        public static final String GET_RELAY_RULE = BASE_API + "relay/";

        /**
         * Has no trailing slash, unlike GET_RELAY_SOURCE below, which takes a further segment.
         */
        public static final String GET_RULE_EFFECTIVE_TIME = GET_RELAY_RULE + "time-rule";
        public static final String GET_RELAY_SOURCE = GET_RELAY_RULE + "live-source-info/";
        //   规则列表
        public static final String GET_RELAY_LIVE_LIST = GET_RELAY_RULE + "circle-relay-live-list";
        //   规则列表
        public static final String GET_CIRCLE_RELAY_RULES = GET_RELAY_RULE + "list";
        //   规则网页
        public static final String GET_RULE_INFO = BASE_URL + "html/relay/zhuanboRule.html";
        //   规则详细信息网页
        public static final String GET_RULE_INFO_DETAIL = BASE_URL + "html/relay/relayRuledetail.html?";
        //   分成详细信息网页
        public static final String GET_RULE_PROFIT_INFO = BASE_URL + "html/relay/fcExplain.html";
        //   获取团联盟规则信息详情
        public static final String GET_UNION_RULE_INFO_DETAIL = BASE_URL + "/html/union/unionExplain.html";
        //   获取团联盟规则详细信息详情
        public static final String GET_UNION_RULE_DETAIL = BASE_URL + "/html/union/unionRuleDetails.html?";


        // 设置转播规则
        public static final String RELAY_RULE = BASE_API_W + "relay/";
    }

    /**
     * Both read endpoints share the templateCircle path under BASE_API; APPLICATION adds
     * "application/" before "show".
     */
    public static class Template {
        public static final String APPLICATION = BASE_API + "taocan/templateCircle/application/show";
        public static final String TEMPLATE = BASE_API + "taocan/templateCircle/show";
    }

    /**
     * All endpoints except SAVE_DISTRIB_VIP_SETTING sit on "sf/v2/followers/" under BASE_API. That
     * one uses BASE_API_W and contains a {circleId} marker that parse leaves in place.
     */
    public static class Distrib {
        public static final String GET_DISTRIB_INFO = BASE_API + "sf/v2/followers/message";
        public static final String GET_DISTRIB_RULES = BASE_API + "sf/v2/followers/rule/list";
        public static final String GET_INVITATION_URL = BASE_API + "sf/v2/followers/invitation/url";
        public static final String GET_SETTING_MESSAGE = BASE_API + "sf/v2/followers/setup/message";
        public static final String SAVE_DISTRIB_RULE = BASE_API + "sf/v2/followers/save/rule";
        public static final String SAVE_DISTRIB_TIME = BASE_API + "sf/v2/followers/save/lockDays";
        public static final String SAVE_DISTRIB_VIP_SETTING = BASE_API_W + "sf/{circleId}/condition/rember/";
        public static final String UPDATE_RULE_STATE = BASE_API + "sf/v2/followers/update/state";
    }

    /**
     * CREATE_COUPON ends in "?", so query pairs follow directly. INFO_COUPON is a help page routed
     * after "#", and the rest share the coupon proxy service.
     */
    public static class Coupon {
        public static final String CANCEL_COUPON = BASE_RESTFUL + "couponProxyService/cancel";
        public static final String COUPON_LIST = BASE_RESTFUL + "couponProxyService/couponList";
        public static final String CREATE_COUPON = BASE_RESTFUL + "couponProxyService/create?";
        public static final String INFO_COUPON = BASE_URL + "spa/zm-h5-custom/#/help/coupon";
        public static final String RECEIVE_LIST = BASE_RESTFUL + "couponProxyService/receiveList";
        public static final String TIME_LIST = BASE_RESTFUL + "couponProxyService/time";
        public static final String USE_LIST = BASE_RESTFUL + "couponProxyService/useList";
    }

    /**
     * AUDIO, IMAGE, MISC and VIDEO share BASE_GCS_URL and differ only in the media type segment.
     * GET_UPLOAD_TOKEN and VIDEO_OLD use the zm API instead.
     */
    public static class Upload {
        public static final String AUDIO = BASE_GCS_URL + "audio";
        public static final String GET_UPLOAD_TOKEN = BASE_ZM_API + "live/qiniu/token";
        public static final String IMAGE = BASE_GCS_URL + "image";
        public static final String MISC = BASE_GCS_URL + "misc";
        public static final String VIDEO = BASE_GCS_URL + "video";
        /**
         * Upload path under the write prefix BASE_API_ZM_W, separate from the BASE_GCS_URL video
         * address above.
         */
        public static final String VIDEO_OLD = BASE_API_ZM_W + "videos/upload";
    }

}
