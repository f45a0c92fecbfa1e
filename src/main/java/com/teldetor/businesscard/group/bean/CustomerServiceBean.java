/*
 * Holds one customer service contact's details as public fields, with no behavior or validation.
 */
package com.teldetor.businesscard.group.bean;

public class CustomerServiceBean {
    public String phone;
    public String weChart;
    public String userName;
    public String invitations;
    public String userId;
    public String qrCodeImg;
}
