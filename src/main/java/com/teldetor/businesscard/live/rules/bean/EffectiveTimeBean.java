/*
 * Holds the response that lists the effective times a relay rule can use: a code, a message and a
 * list of entries. Each entry pairs an id, a display name and a time value, and every field is a
 * plain getter and setter with no checks.
 */
package com.teldetor.businesscard.live.rules.bean;

import java.util.List;

/**
 * 转播规则可选的有效时间（api/relay/time-rule）
 */
public class EffectiveTimeBean {

    private int code;
    private String msg;
    /**
     * Stays null until setResult is called, so callers should check it before iterating.
     */
    private List<EffectiveTimeEntity> result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<EffectiveTimeEntity> getResult() {
        return result;
    }

    public void setResult(List<EffectiveTimeEntity> result) {
        this.result = result;
    }

    public static class EffectiveTimeEntity {
        private int id;
        private String name;//时间描述
        private int time;//有效时间

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }
    }
}
