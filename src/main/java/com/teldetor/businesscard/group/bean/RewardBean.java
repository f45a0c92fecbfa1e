/*
 * Holds a reward's defaultTip number and tip text as public fields.
 */
package com.teldetor.businesscard.group.bean;

public class RewardBean {
    public int defaultTip;
    public String tip;
}
