/*
 * One carousel ad item as filled by HomeAdConverter, with url read from "link".
 */
package com.teldetor.businesscard.ad.entity;

public class AdEntity {

    public int id;
    public String pic;
    public String url;
    public String title;

}
