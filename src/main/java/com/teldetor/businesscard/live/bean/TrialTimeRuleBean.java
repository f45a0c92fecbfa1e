/*
 * Plain holder of a named rule with an int id and a long time value.
 */
package com.teldetor.businesscard.live.bean;

public class TrialTimeRuleBean {
    public int id;
    public String name;
    public long time;
}
