/*
 * Holds another user's centre data: contact, circle and invitation details, a boss section, and
 * counters kept as strings. Its picture list has two forms, a String array (picUrl) and a
 * comma-separated string (picUrls). getPicUrls and setPicUrls keep the two forms in step. Every
 * field is also public, so code that writes a field directly skips that syncing until the next
 * getter or setter call.
 */
package com.teldetor.businesscard.account.pcenter.bean;

import com.teldetor.base.util.StringUtil;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Transient;

public class ModelOtherCenterHD {

    /**
     * Only read and written by its accessors; nothing here checks it against the boss* fields
     * below.
     */
    public boolean hasBoss;
    @Id
    public String id;
    public String contactId;
    public String contactName;
    public String contactLogo;
    public String contactPosition;
    public String contactCompany;
    public String quanziId;
    public String quanziName;
    public String quanziLogo;
    public String quanziIntro;
    public int contactAuthState;
    public String invitationId;
    public String invitationName;
    public String invitationLogo;
    public String invitationTime;
    public String invitationAddress;

    /**
     * The boss section fields are plain strings; a null value passes through unchanged.
     */
    public String bossNum;
    public String bossContent;
    public String bossTag;
    public String bossFuTitle;
    public String bossFuContent;
    public String bossFuPic;

    /**
     * The rank and the counters are stored as received strings, not numbers, so they need no
     * parsing here and are never checked as numeric.
     */
    public String rank;
    public String contactNum;
    public String quanziNum;
    public String invitationNum;
    public String laudNum;
    public String browseMeNum;
    public String attenMeNum;

    @Transient
    public String[] picUrl;
    /**
     * This holds the joined form of picUrl. It is only refreshed when getPicUrls runs, or replaced
     * when setPicUrls runs.
     */
    private String picUrls;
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
     * getBoosContent/setBoosContent and getBossContent/setBossContent read and write the same
     * bossContent field, so either pair may be used.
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

    /**
     * Returns the array itself, not a copy, so changes to its elements show through getPicUrls.
     */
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
     * When the array is non-empty, this rebuilds picUrls from it with StringUtil.join and
     * overwrites the stored string. When the array is null or empty, it returns the stored string
     * unchanged.
     */
    public String getPicUrls() {
        if (picUrl != null && picUrl.length > 0) {
            picUrls = StringUtil.join(picUrl);
        }
        return picUrls;
    }

    /**
     * A non-blank value such as "a.jpg,b.jpg" becomes the array ["a.jpg", "b.jpg"]. A blank value
     * leaves the old array in place, so a later getPicUrls call joins the old array again if it is
     * non-empty.
     */
    public void setPicUrls(String picUrls) {
        if (StringUtil.isNotBlank(picUrls)) {
            String[] p = picUrls.split(",");
            picUrl = p;
        }
        // The string is stored even when blank, so the getter can return it while picUrl is empty.
        this.picUrls = picUrls;
    }

    /**
     * The contact's authentication state as an int code; its values are not defined here.
     */
    public int getContactAuthState() {
        return contactAuthState;
    }

    public void setContactAuthState(int contactAuthState) {
        this.contactAuthState = contactAuthState;
    }
}
