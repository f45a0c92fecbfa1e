/*
 * Row holding one team's do-not-disturb flag, keyed by an int id and found by type and tid.
 */
package com.teldetor.businesscard.common.bean;

import net.tsz.afinal.annotation.sqlite.Id;

/**
 * 群消息免打扰状态
 */
public class MuteBean {

    @Id
    public int id;
    /**
     * 1: 圈(群)
     */
    public int type;
    /**
     * 云信群id
     */
    public String tid;
    public boolean mute;
}
