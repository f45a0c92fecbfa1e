package com.teldetor.businesscard.group.distrib.bean;

/**
 * 佣金商城bean
 */
public class CommissionShopBean {


    /** id */
    public String id;
    /** 类型 1.一级分销 2.二级分销 3.三级分销 */
    public int type;
    /** 状态 true:启动 false:禁用 */
    public boolean state;
    /** 结算方式名称 */
    public String name;
    /** 一级佣金比例 */
    public String firstScale;
    /** 二级佣金比例 单位% */
    public String secondScale;
    /** 三级佣金比例 单位% */
    public String thirdScale;

    /** 是否当前正在使用模版 */
    public boolean isDefault;

    /**
     * ReqDistrbutionList fills picUrl, description and productCount but never numName, so numName
     * stays null after that parse.
     */
    public String picUrl;
    /** 商品数量 */
    public int productCount;

    /** 商品数量文字 */
    public String numName;

    public String description;
}
