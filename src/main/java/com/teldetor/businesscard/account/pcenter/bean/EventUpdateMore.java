/*
 * Carries one flag telling receivers whether the "more" section was edited; the constructor sets
 * it and the setter can change it.
 */
package com.teldetor.businesscard.account.pcenter.bean;

public class EventUpdateMore {

    public EventUpdateMore(boolean isMoreEdit) {
        this.isMoreEdit = isMoreEdit;
    }
    boolean isMoreEdit;

    public boolean isMoreEdit() {
        return isMoreEdit;
    }

    public void setMoreEdit(boolean moreEdit) {
        isMoreEdit = moreEdit;
    }
}
