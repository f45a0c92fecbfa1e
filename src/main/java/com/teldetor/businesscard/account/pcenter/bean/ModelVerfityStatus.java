/*
 * Holds one verification record as filled by RequestVerfity: numeric id and state, text fields for
 * the people, links and memo, and update and create times as longs.
 */
package com.teldetor.businesscard.account.pcenter.bean;

public class ModelVerfityStatus {
    public int id;
    public int state;
    public String auditor;
    public String cardLink;
    public String creator;
    public String idLink;
    public String memo;
    public String name;
    public String company;
    public String position;
    public long updateTime;
    public long createTime;
}
