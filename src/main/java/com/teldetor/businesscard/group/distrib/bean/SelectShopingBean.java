/*
 * One selectable product or member entry in the commission selection lists.
 */
package com.teldetor.businesscard.group.distrib.bean;

public class SelectShopingBean {

    public String id;
    public String name;
    public String pic;
    public String price;

    /**
     * Set by none of the parsers here, so it stays false after parsing.
     */
    public boolean selectable;
}
