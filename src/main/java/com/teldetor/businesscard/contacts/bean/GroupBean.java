/*
 * Holds the contact/group reply as a plain bean. getResult and getAdds never return null, so
 * callers can walk the adds without checks. modifys and removes come back exactly as stored and
 * may be null.
 */
package com.teldetor.businesscard.contacts.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The reply of contact/group: {"code", "message", "lastQueryTime", "result": {"adds": [...],
 * "modifys": [...], "removes": [ids]}}.
 */
public class GroupBean implements Serializable {
    private int code;
    private String message;
    private String lastQueryTime;
    private GroupResult result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLastQueryTime() {
        return lastQueryTime;
    }

    public void setLastQueryTime(String lastQueryTime) {
        this.lastQueryTime = lastQueryTime;
    }

    /** Never null: a reply without "result" reads as one with no groups. */
    public GroupResult getResult() {
        // The fallback is a new empty GroupResult on each call, so anything set on it is not kept
        // in this bean.
        return result == null ? new GroupResult() : result;
    }

    public void setResult(GroupResult result) {
        this.result = result;
    }

    public static class GroupResult implements Serializable {
        private List<ContactGroupDetailBean> adds;
        private List<ContactGroupDetailBean> modifys;
        private List<String> removes;

        /** Never null. */
        public List<ContactGroupDetailBean> getAdds() {
            // A missing "adds" gives a fresh empty list per call; the field itself stays null.
            return adds == null ? new ArrayList<ContactGroupDetailBean>() : adds;
        }

        public void setAdds(List<ContactGroupDetailBean> adds) {
            this.adds = adds;
        }

        public List<ContactGroupDetailBean> getModifys() {
            // Unlike getAdds, this returns null when the reply had no "modifys", so callers must
            // check.
            return modifys;
        }

        public void setModifys(List<ContactGroupDetailBean> modifys) {
            this.modifys = modifys;
        }

        public List<String> getRemoves() {
            // Also null when "removes" was absent from the reply.
            return removes;
        }

        public void setRemoves(List<String> removes) {
            this.removes = removes;
        }
    }
}
