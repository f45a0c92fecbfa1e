/*
 * Holds the data for one "other person's center" screen as a flat bean: a contact group, a
 * "quanzi" group, an invitation group, a "boss" group, and a set of counters and a rank, each
 * exposed both as a public field and through a getter/setter pair. The afinal sqlite annotations
 * mark `id` as the key and keep `picUrl` out of the mapping. Every count is kept as a String
 * rather than a number, so callers must parse it themselves. There is no logic beyond plain field
 * access, so setters can be called in any order.
 */
package com.teldetor.businesscard.contacts.detail.bean;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Transient;

public class ModelOtherCenterHDV2 {

    @Id
	public String id;
	//行业人脉
	public String contactId;
	public String contactName;
    public String contactLogo;
	public String contactPosition;
	public String contactCompany;
	/**
	 * Counts such as this one are Strings, so an absent value is null rather than 0, and callers
	 * must parse them before doing arithmetic.
	 */
	public String contactNum;
	//同城圈子
	public String quanziId;
	public String quanziName;
	public String quanziLogo;
	public String quanziIntro;
	public String quanziNum;
	//我邀请的人
	public String invitationId;
	public String invitationName;
	public String invitationLogo;
	public String invitationTime;
	public String invitationAddress;
	public String invitationNum;
	//大咖观点
	public boolean hasBoss;
	public String bossNum;
	public String bossContent;
	public String bossFuTitle;
	public String bossFuContent;
	public String bossFuPic;
	@Transient
	public String[] picUrl;
    //赞,浏览我,关注我的人,等级
    public String laudNum;
    public String browseMeNum;
    public String attenMeNum;
    public String rank;
	/**
	 * Explicit no-argument constructor, so a mapper or parser can create an empty instance and
	 * fill its fields afterwards.
	 */
	public ModelOtherCenterHDV2() {}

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
	
	public String getBossNum() {
		return bossNum;
	}
	public void setBossNum(String bossNum) {
		this.bossNum = bossNum;
	}
	public String getBossContent() {
		return bossContent;
	}
	public void setBossContent(String bossContent) {
		this.bossContent = bossContent;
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

    /**
     * Returns the held array itself, so changing its elements changes this bean's value too.
     */
    public String[] getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String[] picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * Uses the `is` prefix that bean conventions expect for a boolean getter, which gives the
     * odd-looking name `isHasBoss`.
     */
    public boolean isHasBoss() {
        return hasBoss;
    }

    public void setHasBoss(boolean hasBoss) {
        this.hasBoss = hasBoss;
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

    /**
     * Returns 0 for a bean whose value was never set, because the field is a primitive int.
     */
    public int getContactAuthState() {
        return contactAuthState;
    }

    public void setContactAuthState(int contactAuthState) {
        this.contactAuthState = contactAuthState;
    }

    public int contactAuthState;
}
