package com.teldetor.businesscard.redpacket.bean;

import java.util.List;

/**
 * Amounts are doubles starting at 0, counts are ints. createTime is in milliseconds, while time is
 * a separate String.
 */
public class PacketBean {
    public String packetId;  //红包id
    public String memo;  //名称
    public String photo;  //群Logo
    public String grouName; //群名称
    public String userNameOfGiven;
    public String logoOfGiven;
    public double totalMoney = 0;  //红包金额
    public double receivePrice = 0; //已抢金额
    public int totalCount; //红包总数
    public int receiveCount;//已抢总数
    public String receiveCountPrice; //已抢总数-已抢金额
    public long createTime;  //时间(毫秒)
    public int status; // 红包类型
    public String time;
    public String typeCode;  // 类型code
    public List<PacketDetailBean> mPacketDetailBeen; //红包领取 情况

}
