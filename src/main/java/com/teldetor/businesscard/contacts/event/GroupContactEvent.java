/*
 * Holds one mutable flag telling a subscriber of this event whether it should refresh its view.
 */
package com.teldetor.businesscard.contacts.event;

public class GroupContactEvent {

    boolean isRefreshView;

    public GroupContactEvent(boolean isRefreshView) {
        this.isRefreshView = isRefreshView;
    }

    public boolean isRefreshView(){
        return isRefreshView;
    }

    public void setRefreshView(boolean isRefreshView){
        this.isRefreshView = isRefreshView;
    }
}
