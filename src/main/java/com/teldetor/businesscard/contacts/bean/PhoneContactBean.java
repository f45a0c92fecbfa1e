package com.teldetor.businesscard.contacts.bean;

import java.io.Serializable;

/**
 * A person of the phone's address book: name, first phone number and whether that number already
 * uses the app (state 0 not yet: invite; otherwise already there).
 */
public class PhoneContactBean implements Serializable {
    private int id;
    private String userName;
    private String phone;
    private int state;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
