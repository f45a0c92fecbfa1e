/*
 * Holds one string constant, REFRESH_RULE_LIST, keyed for rule list refreshes.
 */
package com.teldetor.businesscard.group.distrib_v2.consts;

public class DistribEvent {
    public final static String REFRESH_RULE_LIST = "com.teldetor.businesscard.group.distrib_v2.ui.distribrulesettingactivity.refresh";
}
