/*
 * Carries a refresh flag and a count for subscribers; both fields stay mutable after creation.
 */
package com.teldetor.businesscard.contacts.event;

/**
 * 更新联系人分组的数量
 */
public class UpdateGroupNumEvent {
    private boolean refreshNum;
    private int num;

    public UpdateGroupNumEvent(boolean refreshNum, int num) {
        this.refreshNum = refreshNum;
        this.num = num;
    }

    /**
     * Leaves num at the int default 0, so only the flag carries meaning in this form.
     */
    public UpdateGroupNumEvent(boolean refreshNum) {
        this.refreshNum = refreshNum;
    }

    public boolean isRefreshNum() {
        return refreshNum;
    }

    public void setRefreshNum(boolean refreshNum) {
        this.refreshNum = refreshNum;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
