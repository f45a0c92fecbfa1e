/*
 * Plain data holder for a product's id, name, description and price.
 */
package com.teldetor.businesscard.live.bean;

public class ListMemberBean {

    public String productId;
    public String name;
    public String description;
    public double price;

}
