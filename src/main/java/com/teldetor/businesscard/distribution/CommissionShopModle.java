/*
 * Data holder for one commission rule row: tier percentages as strings, an on/off state, a type
 * code and the display fields read by CommissionShopAdapter.
 */
package com.teldetor.businesscard.distribution;

public class CommissionShopModle {


    public String id;

    public String picUrl;

    public String numName;

    public int productCount;

    // 1：会员，2：商城宝贝
    public int type;

    public String name;

    public String firstScale;

    public String secondScale;

    public String thirdScale;

    public boolean state;

    public String description;//描述（佣金默认设置需要）

    public boolean isDefault;

}
