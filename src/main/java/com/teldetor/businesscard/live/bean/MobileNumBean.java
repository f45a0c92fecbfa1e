package com.teldetor.businesscard.live.bean;

/**
 * Holds the number as text, so leading zeros and plus signs survive.
 */
public class MobileNumBean {

    public String num;
}
