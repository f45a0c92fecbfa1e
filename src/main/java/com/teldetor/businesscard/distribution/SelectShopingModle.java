package com.teldetor.businesscard.distribution;

/**
 * 分销时存放商品的实体类
 */
public class SelectShopingModle {
    public String id;//商品的id
    public String pic;//商品的图片
    public String name;//商品的名字
    public String price;//商品的金额
    /**
     * Whether the adapter shows the item as checked. Flipped on each tap.
     */
    public boolean selectable;//是否已被选中
}
