/*
 * Holds the data for another user's centre page as public fields with getters and setters, grouped
 * by prefix into contact, quanzi, invitation and boss values plus several counters. The afinal @Id
 * and @Transient annotations mark id as the primary key and keep the picUrl array out of the
 * table. Pictures are kept in two forms that the accessors keep in step: picUrls as one joined
 * string and picUrl as an array.
 */
package com.teldetor.businesscard.pcenter;

import com.teldetor.base.util.StringUtil;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Transient;

public class ModelOtherCenterHD {	
	@Id
	public String id;
	
	/**
	 * Each prefix group is set on its own; nothing here checks that a group's id, name and logo
	 * are filled together.
	 */
	public String contactId;// 商务通讯录id	
	public String contactName;// 商务通讯录name
	public String contactLogo;// 商务通讯录logo
	public String contactPosition;// 商务通讯录position
	public String contactCompany;// 商务通讯录company	
	public String quanziId;//  商务圈子id
	public String quanziName;// 商务圈子name 	
	public String quanziIntro;// 商务圈子介绍
	public String quanziLogo;// 商务圈子logo
	public String invitationId;// 聚会邀请id
	public String invitationName;// 聚会邀请name
	public String invitationLogo;// 聚会邀请Logo
	public String invitationAddress;// 聚会邀请地址
	public String invitationTime;// 聚会邀请时间
	public String bossTag;//任务标签
	public String bossContent;//任务内容
	public String bossFuTitle;//附加标题
	public String bossFuContent;//附加内容
	public String bossFuPic;//附加图片
	public String bossNum;//任务ID
	/**
	 * All counters, including laudNum and rank, are held as strings and are never parsed in this
	 * class, so callers must convert them before doing arithmetic.
	 */
	public String contactNum;//通讯录个数
	public String quanziNum;//商圈个数
	public String invitationNum;//聚会个数
	public String laudNum;//点赞
	public String browseMeNum;//浏览我
	public String attenMeNum;//关注我
	public String rank;//光码值 
    /**
     * Private and reached only through getPicUrls and setPicUrls. Its value can be stale until
     * getPicUrls rebuilds it from picUrl.
     */
    private String picUrls;
    /**
     * Exposed through isHasBoss and setHasBoss. It is a separate flag and is not derived from
     * bossNum or bossContent.
     */
    public boolean hasBoss;	
    @Transient
    public String[] picUrl;  
    /**
     * An int, unlike the string counters, so it defaults to 0 when never set.
     */
    public int contactAuthState;
    
	public boolean isHasBoss() {
		return hasBoss;
	}

	public void setHasBoss(boolean hasBoss) {
		this.hasBoss = hasBoss;
	}

	public String getBossNum() {
		return bossNum;
	}

	public void setBossNum(String bossNum) {
		this.bossNum = bossNum;
	}
	
	/**
	 * Same field as getBossContent: both getter pairs read and write bossContent, so either
	 * spelling sees the other's writes.
	 */
	public String getBoosContent() {
		return bossContent;
	}

	public void setBoosContent(String boosContent) {
		this.bossContent = boosContent;
	}
	
	public String getBossContent() {
		return bossContent;
	}

	public void setBossContent(String bossContent) {
		this.bossContent = bossContent;
	}

	public String getBossTag() {
		return bossTag;
	}

	public void setBossTag(String bossTag) {
		this.bossTag = bossTag;
	}

	public String getBossFuTitle() {
		return bossFuTitle;
	}

	public void setBossFuTitle(String bossFuTitle) {
		this.bossFuTitle = bossFuTitle;
	}

	public String getBossFuContent() {
		return bossFuContent;
	}

	public void setBossFuContent(String bossFuContent) {
		this.bossFuContent = bossFuContent;
	}

	public String getBossFuPic() {
		return bossFuPic;
	}

	public void setBossFuPic(String bossFuPic) {
		this.bossFuPic = bossFuPic;
	}

	public String[] getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String[] picUrl) {
		this.picUrl = picUrl;
	}

	public String getContactNum() {
		return contactNum;
	}

	public void setContactNum(String contactNum) {
		this.contactNum = contactNum;
	}

	public String getQuanziNum() {
		return quanziNum;
	}

	public void setQuanziNum(String quanziNum) {
		this.quanziNum = quanziNum;
	}

	public String getInvitationNum() {
		return invitationNum;
	}

	public void setInvitationNum(String invitationNum) {
		this.invitationNum = invitationNum;
	}

	public String getLaudNum() {
		return laudNum;
	}

	public void setLaudNum(String laudNum) {
		this.laudNum = laudNum;
	}

	public String getBrowseMeNum() {
		return browseMeNum;
	}

	public void setBrowseMeNum(String browseMeNum) {
		this.browseMeNum = browseMeNum;
	}

	public String getAttenMeNum() {
		return attenMeNum;
	}

	public void setAttenMeNum(String attenMeNum) {
		this.attenMeNum = attenMeNum;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContactId() {
		return contactId;
	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactLogo() {
		return contactLogo;
	}

	public void setContactLogo(String contactLogo) {
		this.contactLogo = contactLogo;
	}

	public String getContactPosition() {
		return contactPosition;
	}

	public void setContactPosition(String contactPosition) {
		this.contactPosition = contactPosition;
	}

	public String getContactCompany() {
		return contactCompany;
	}

	public void setContactCompany(String contactCompany) {
		this.contactCompany = contactCompany;
	}

	public String getQuanziId() {
		return quanziId;
	}

	public void setQuanziId(String quanziId) {
		this.quanziId = quanziId;
	}

	public String getQuanziName() {
		return quanziName;
	}

	public void setQuanziName(String quanziName) {
		this.quanziName = quanziName;
	}

	public String getQuanziLogo() {
		return quanziLogo;
	}

	public void setQuanziLogo(String quanziLogo) {
		this.quanziLogo = quanziLogo;
	}
	
	public String getQuanziIntro() {
		return quanziIntro;
	}

	public void setQuanziIntro(String quanziIntro) {
		this.quanziIntro = quanziIntro;
	}

	public String getInvitationId() {
		return invitationId;
	}

	public void setInvitationId(String invitationId) {
		this.invitationId = invitationId;
	}

	public String getInvitationName() {
		return invitationName;
	}

	public void setInvitationName(String invitationName) {
		this.invitationName = invitationName;
	}

	public String getInvitationLogo() {
		return invitationLogo;
	}

	public void setInvitationLogo(String invitationLogo) {
		this.invitationLogo = invitationLogo;
	}

	public String getInvitationTime() {
		return invitationTime;
	}

	public void setInvitationTime(String invitationTime) {
		this.invitationTime = invitationTime;
	}

	public String getInvitationAddress() {
		return invitationAddress;
	}

	public void setInvitationAddress(String invitationAddress) {
		this.invitationAddress = invitationAddress;
	}
	 /**
	  * The array wins when it has entries. If picUrl is null or empty, the string last stored by
	  * setPicUrls is returned unchanged.
	  */
	 public String getPicUrls() {
        // 将数组分割为一个字符串，如果有数组的情况下
        if (this.picUrl != null&& this.picUrl.length > 0) {          
            // Overwrites picUrls on every call while the array is non-empty, so edits made through
            // setPicUrl show up here.
            this.picUrls = StringUtil.join(this.picUrl);            
        }
        return picUrls;
    }

    /**
     * Fills the array from a comma-separated list. For example, "a.jpg,b.jpg" gives picUrl
     * {"a.jpg", "b.jpg"}.
     */
    public void setPicUrls(String picUrls) {
        // For a blank or null value, picUrl keeps its previous array. getPicUrls will then rebuild
        // from that old array and not return the blank value.
        if(StringUtil.isNotBlank(picUrls)){
        //如果要加载数据，就把地址分割为数组
        this.picUrl = picUrls.split(",");
        
        }
        // The raw string is stored whether or not it was split.
        this.picUrls = picUrls;
    }

	public int getContactAuthState() {
		return contactAuthState;
	}

	public void setContactAuthState(int contactAuthState) {
		this.contactAuthState = contactAuthState;
	}
}
