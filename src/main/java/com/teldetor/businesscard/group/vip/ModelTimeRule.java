/*
 * Holds one VIP duration-and-price rule. It is filled either through its overloaded constructors
 * or through chained setters that each return this, so a rule can be built as new
 * ModelTimeRule().setId(1).setDate(30). The request parsers in this package also assign its public
 * fields directly.
 */
package com.teldetor.businesscard.group.vip;

public class ModelTimeRule {
    // 规则id
    public int id;
    // 时长
    public int date;
    // 金额
    public String price;
    // 描述
    public String depict;
    // 图标
    public String icon;

    /**
     * Leaves id at 0 and depict and icon null.
     */
    public ModelTimeRule(int date, String price) {
        this.date = date;
        this.price = price;
    }

    public ModelTimeRule(int id, int date, String price) {
        this.date = date;
        this.price = price;
        this.id = id;
    }

    public ModelTimeRule(int id, int date, String price, String depict) {
        this.id = id;
        this.date = date;
        this.price = price;
        this.depict = depict;

    }

    public ModelTimeRule(int id, int date, String price, String depict, String icon) {
        this.id = id;
        this.date = date;
        this.price = price;
        this.depict = depict;
        this.icon = icon;
    }

    /**
     * Used by parsers that assign fields afterwards; every field starts at 0 or null.
     */
    public ModelTimeRule() {
    }

    public ModelTimeRule setDate(int date) {
        this.date = date;
        return this;
    }

    public ModelTimeRule setPrice(String price) {
        this.price = price;
        return this;
    }

    public ModelTimeRule setDepict(String depict) {
        this.depict = depict;
        return this;
    }

    public ModelTimeRule setId(int id) {
        this.id = id;
        return this;
    }

    public ModelTimeRule setIcon(String icon) {
        this.icon = icon;
        return this;
    }
}
