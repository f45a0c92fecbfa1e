package com.teldetor.businesscard.leaving.bean;

/**
 * One message. mReply holds at most one reply, which LeavingConverter fills in.
 */
public class LeavingBean{


    public String avatar;//头像
    public String nickName;//昵称
    public String content;//留言内容
    public String createDate;//留言时间
    public boolean isStickied;//是否置顶
    public boolean display = true;//是否展示
    public LeavingBean mReply;//回复内容
}
