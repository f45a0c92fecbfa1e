package com.teldetor.businesscard.account.bean;

import com.teldetor.businesscard.base.bean.BaseBean;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Transient;

import java.io.Serializable;

/**
 * 名片详细信息(我的名片 / 他人名片)，本地缓存在 FinalDb 中，主键 id；页面之间以 Serializable 传递。
 */
public class UserProfileBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 名片 id (用户 id) */
    @Id public String id;

    /** 姓名 */
    public String name;

    /** 登录帐号 */
    public String username;

    /** 昵称 */
    public String nickname;

    /** 手机 */
    public String phoneNum;

    /** 职位 */
    public String zhiWu;

    /** 头像 */
    public String imgUrl;

    /** 公司 */
    public String company;

    /** 微信二维码 / 名片二维码 */
    public String numWXQR;

    /** 邮箱 */
    public String email;

    /** 链接名称 */
    public String linkName;

    /** 链接地址 */
    public String linkUrl;

    /** 个人简介 */
    public String intro;

    /** 兴趣爱好 */
    public String interests;

    /** 签名 */
    public String sign;

    /** 微信号 */
    public String numWX;

    /** QQ */
    public String numQQ;

    /** 来往 */
    public String numLW;

    /** 易信 */
    public String numYX;

    /** 省份 */
    public String province;

    /** 城市 */
    public String city;

    /** 省份编码 */
    public String provinceId;

    /** 城市编码 */
    public String cityId;

    /** 详细地址 */
    public String address;

    /** 名片皮肤 */
    public String skin;

    /** 供应 */
    public String supply;

    /** 需求 */
    public String demand;

    /** 自定义供应 */
    public String customersupply;

    /** 自定义需求 */
    public String customerdemand;

    /** 供应行业 id */
    public String supplyIds;

    /** 需求行业 id */
    public String demandIds;

    /** 分享链接 */
    public String shareUrl;

    /** 分享摘要 */
    public String shareSummary;

    /** 是否已收藏(关注) 0 否 1 是 */
    public int collect;

    /** 交换名片状态 */
    public int cardChangeState;

    /** 认证状态 */
    public int authState;

    /** 是否已点赞 "0" 否 "1" 是 */
    public String isZan;

    /** 是否公开手机 0 否 1 是 */
    public int showMobile;

    /** 查看名片权限 */
    public int perssionCode;

    /** 发消息权限 */
    public int ZxCode;

    /** 最近一次加载详细信息时服务器返回的 code */
    public int code;

    /** 浏览我的人数 */
    public String countCaoZuoLL;

    /** 关注我的人数 */
    public String countSC;

    /** 排名 */
    public String countPM;

    /** 微站地址 */
    public String insHomepage;

    /** 微站状态 */
    public int insHomepageState;

    /** 微媒体地址 */
    public String insMicroMedia;

    /** 微媒体状态 */
    public int insMicroMediaState;

    /** 说企业地址 */
    public String insIntroMedia;

    /** 说企业状态 */
    public int insIntroMediaState;

    /** 商机数 */
    public String shangjiNum;

    /** 商机 id */
    public String shangjiId;

    /** 基本信息已从服务器取得 */
    public boolean hasBasicCompleted;

    /** 详细信息已从服务器取得 */
    public boolean hasDetailCompleted;

    /** 数据来自网页跳转(未从服务器取得) */
    @Transient public boolean isFromWeb;

    public void setIsZan(String isZan) {
        this.isZan = isZan;
    }
}
