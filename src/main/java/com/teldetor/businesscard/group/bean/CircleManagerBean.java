/*
 * Defines one category of circle management entries, the numeric codes for every category and
 * entry, and helpers that decide which entries a viewer's role may see. A CircleManagerBean holds
 * a label, a category code and a list of nested AuthManagerBean entries, and each entry carries
 * its display data plus an auth flag. The two add helpers append to the list passed in as a
 * parameter, not to this bean's own list. A caller therefore builds a list with them and then
 * stores it through setManagerItems.
 */
package com.teldetor.businesscard.group.bean;

import com.teldetor.businesscard.group.consts.GroupConsts;

import java.util.List;

/**
 * description ：圈子管理实体类
 */
public class CircleManagerBean {

    /**
     * MANAGER_TYPE_OF_* values (0 to 5) are category codes and MANAGER_ID_* values are entry
     * codes, and the two ranges overlap: MANAGER_TYPE_OF_COMMON and MANAGER_ID_TYPE_LIVEACCOUNT
     * are both 0, so a number only has meaning once you know which kind it is. The entry codes are
     * declared out of numeric order but fill 0x00 to 0x28 with no gaps or repeats, so the next
     * free entry code is 0x29.
     */
    public static final int MANAGER_TYPE_OF_COMMON = 0x00;//基本管理类别
    public static final int MANAGER_ID_TYPE_LIVEACCOUNT = 0x00;//直播号管理
    public static final int MANAGER_ID_TYPE_LIVESET = 0x01;//直播设置管理
    public static final int MANAGER_ID_TYPE_MEMBERMANAGER = 0x02;//成员管理
    public static final int MANAGER_ID_TYPE_ER = 0x03;//红包功能
    public static final int MANAGER_ID_TYPE_NOTICE = 0x04;//公告功能
    public static final int MANAGER_ID_TYPE_PUSH = 0x05;//推广功能
    public static final int MANAGER_ID_TYPE_MENUSET = 0x06;//菜单设置
    public static final int MANAGER_ID_TYPE_VIPMANAGER = 0x07;//VIP管理
    public static final int MANAGER_ID_TYPE_DISTRIB = 0x08;//分销管理
    public static final int MANAGER_TYPE_OF_BUSINESS = 0x01;//生意管理
    public static final int MANAGER_ID_TYPE_SHOP = 0x09;//商城管理
    public static final int MANAGER_ID_TYPE_SHIFT = 0x0a;//转让管理
    public static final int MANAGER_ID_TYPE_UNION = 0x0b;//联盟管理
    public static final int MANAGER_ID_TYPE_LIVE = 0x0c;//直播间管理
    public static final int MANAGER_TYPE_OF_CONTENT = 0x02;//内容管理
    public static final int MANAGER_ID_TYPE_CLASSIFY = 0x0d;//丽人分类管理
    public static final int MANAGER_ID_TYPE_ACTIVITY = 0x11;//活动管理
    public static final int MANAGER_ID_TYPE_BANG = 0x10;//专属榜单
    public static final int MANAGER_ID_TYPE_DYNAMIC = 0x0f;//粉丝互动
    public static final int MANAGER_TYPE_OF_MARKET = 0x03;//营销管理
    public static final int MANAGER_TYPE_OF_ZMSERVE = 0x04;//正名专属
    public static final int MANAGER_ID_GROUP_BOOKING = 0x1b;//团购活动
    public static final int MANAGER_ID_MANAGE_LABEL = 0x1c;//标签管理
    public static final int MANAGER_ID_TYPE_REWARD = 0x1a;//打赏管理
    public static final int MANAGER_TYPE_OF_TRADE = 0x05;//交易管理
    public static final int MANAGER_ID_TYPE_MESSAGE = 0x0e;//消息管理
    public static final int MANAGER_ID_TYPE_LIVESERVE = 0x14;//直播服务商管理
    public static final int MANAGER_ID_TYPE_PUBLICCOUNT = 0x13;//公众号管理
    public static final int MANAGER_ID_TYPE_VOTE = 0x12;//投票管理
    public static final int MANAGER_ID_TYPE_MAGIC = 0x18;//精彩看点点赞魔法
    public static final int MANAGER_ID_TYPE_ZMCOLLEGE = 0x16;//正名大学
    public static final int MANAGER_ID_TYPE_ZMINFORM = 0x17;//正名学报
    public static final int MANAGER_ID_TYPE_LOTTERY = 0x19;//抽奖活动
    public static final int MANAGER_ID_TYPE_APPROVE = 0x15;//审批管理

    public static final int MANAGER_ID_POP_ACCOUNT = 0x1d;//泡账号
    public static final int MANAGER_ID_DATA_ANALYSIS = 0x1e;//数据分析
    public static final int MANAGER_ID_CIRCLE_AD = 0x1f;//圈子广告
    public static final int MANAGER_ID_LEAVE_MESSAGE = 0x20;//留言管理
    public static final int MANAGER_ID_CUSTOMER_SERVICE = 0x21;//客服管理
    public static final int MANAGER_ID_ZM_EYES = 0x22;//正名慧眼
    public static final int MANAGER_ID_ZM_QUIZ = 0x23;//正名答题
    public static final int MANAGER_ID_ZMEYES_MANAGE = 0x24;//正名慧眼管理
    public static final int MANAGER_ID_DISCOUNT_COUPON = 0x25;//正名优惠券
    public static final int MANAGER_ID_MINI_APPS = 0x26;//小程序推广
    public static final int MANAGER_ID_MAKET_PAGE = 0x27;//营销页
    public static final int MANAGER_ID_BRAND_LOGO = 0x28;//品牌logo

    private String managerLabel;
    private int managerType;
    /**
     * Stays null until setManagerItems is called, because neither add helper writes to this field.
     */
    private List<AuthManagerBean> managerItems;

    public String getManagerLabel() {
        return managerLabel;
    }

    public void setManagerLabel(String managerLabel) {
        this.managerLabel = managerLabel;
    }

    public int getManagerType() {
        return managerType;
    }

    public void setManagerType(int managerType) {
        this.managerType = managerType;
    }

    public List<AuthManagerBean> getManagerItems() {
        return managerItems;
    }

    public void setManagerItems(List<AuthManagerBean> managerItems) {
        this.managerItems = managerItems;
    }


    /**
     * 创始人添加全部管理项，管理员只添加有权限的管理项
     *
     */
    public void addManagerDataOfAll(List<AuthManagerBean> managerItems, AuthManagerBean authManagerBean, int accountType) {
        // A creator (0) gets every entry whatever its auth flag, an admin (1) gets it only when
        // isAuth() is true, and members and visitors get nothing. Because the admin test comes
        // first and short-circuits, isAuth() is never called for a creator, so a null entry is
        // passed to add; for an admin a null entry throws NullPointerException. Example:
        // accountType 1 with auth false leaves the list unchanged. The list must be non-null and
        // must accept additions.
        if ((GroupConsts.ADMIN == accountType && authManagerBean.isAuth())
                || GroupConsts.CREATOR == accountType) {
            managerItems.add(authManagerBean);
        }
    }

    public void addManagerDataOfOwner(List<AuthManagerBean> managerItems, AuthManagerBean authManagerBean, int accountType) {
        // Only the creator gets the entry and auth is ignored, so an admin never receives these
        // entries even when auth is true.
        if (GroupConsts.CREATOR == accountType) {
            managerItems.add(authManagerBean);
        }
    }

    /**
     * 直播号+圈子生意版
     *
     */
    public boolean isBusinessAccount(int accountType) {
        // Returns true only for 1 (LIVE_ACCOUNT_OF_BUSINESS); the family value 2 and every other
        // number give false. GroupConsts.ADMIN is also 1, so pass the edition code here and not a
        // role code.
        return accountType == GroupConsts.LIVE_ACCOUNT_OF_BUSINESS;
    }

    /**
     * One management entry. Within this class only auth is read, by addManagerDataOfAll to decide
     * admin access; the other fields are stored and returned unchanged.
     */
    public static class AuthManagerBean {
        private int parentManagerType;
        private int icon;
        private String iconPath;
        private String name;
        private String url;
        private boolean auth;
        private int idType;

        public int getParentManagerType() {
            return parentManagerType;
        }

        public void setParentManagerType(int parentManagerType) {
            this.parentManagerType = parentManagerType;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public String getIconPath() {
            return iconPath;
        }

        public void setIconPath(String iconPath) {
            this.iconPath = iconPath;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public boolean isAuth() {
            return auth;
        }

        public void setAuth(boolean auth) {
            this.auth = auth;
        }

        public int getIdType() {
            return idType;
        }

        public void setIdType(int idType) {
            this.idType = idType;
        }
    }
}
