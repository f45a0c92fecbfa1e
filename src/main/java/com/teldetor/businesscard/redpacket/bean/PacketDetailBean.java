/*
 * Data holder with public fields for one red packet record: sender, receiver, amounts, counts,
 * best-luck winner and timestamps. PacketBean keeps a list of these, and the class has no
 * behaviour.
 */
package com.teldetor.businesscard.redpacket.bean;

public class PacketDetailBean {
    public boolean bestFlag;
    public double bestPrice;
    public String bestUserId;
    public String bestUserName;
    public long createTime;
    public String endTime;
    public double price;
    public int receiveCount;
    public long receiveDate;
    public String redPacketId;
    public String redPacketTitle;
    public int redType;
    public String sendUserLogo;
    public String sendUserName;
    public int status;
    public int totalCount;
    public double totalPrice;
    public String typeCode;
    public String userName;
    public String userLogo;

}
