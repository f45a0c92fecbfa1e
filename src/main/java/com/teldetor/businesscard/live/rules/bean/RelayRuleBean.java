/*
 * Describes a relay rule or a union rule (type 1 or 2) with its pricing, permissions and expiry,
 * and reports which settings have been filled in. Each isSet method tests one group of fields, and
 * isCanUse combines them before a rule may be saved. getAuthMode derives a mode for existing rules
 * that have none, and isSetAuth reads through it. equals and hashCode compare the same subset of
 * fields, and clone makes a field-by-field copy.
 */
package com.teldetor.businesscard.live.rules.bean;

import java.io.Serializable;

/**
 * 转播规则
 */
public class RelayRuleBean implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private String id;//规则id
    private String circleId;//所属圈子
    private String circleName;//所属圈子名称
    private String name;//规则名称
    private String desc;//规则简介
    private double price;//转播价格，0为免费
    private int authMode;//转播授权方式 1:免费 2:收费
    private int viewAuth;//接收群观看权限 1:同发起群 2:接收群可设置
    private double scale;//分成比例（%）
    private int expireTime;//有效时间
    private String timeDesc;//有效时间描述
    private int contentAuth;//内容编辑权限 1:按上级 2:按下级
    private int type = 1;//1:转播规则 2:联盟规则
    private int dismiss;//能否解散 1:可以
    private boolean editAll = true;//能否修改全部设置

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * 未设置授权方式的已有规则按价格判断：有价格为收费，否则免费
     */
    public int getAuthMode() {
        // Example: id "r1", authMode 0 and price 9.9 give 2, and the same rule with price 0 gives
        // 1. A new rule with a blank id keeps 0, so isSetAuth stays false until a mode is chosen.
        if (authMode == 0 && id != null && id.trim().length() > 0) {
            return price > 0 ? 2 : 1;
        }
        return authMode;
    }

    public void setAuthMode(int authMode) {
        this.authMode = authMode;
    }

    public int getViewAuth() {
        return viewAuth;
    }

    public void setViewAuth(int viewAuth) {
        this.viewAuth = viewAuth;
    }

    public double getScale() {
        return scale;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public String getTimeDesc() {
        return timeDesc;
    }

    public void setTimeDesc(String timeDesc) {
        this.timeDesc = timeDesc;
    }

    public int getContentAuth() {
        return contentAuth;
    }

    public void setContentAuth(int contentAuth) {
        this.contentAuth = contentAuth;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDismiss() {
        return dismiss;
    }

    public void setDismiss(int dismiss) {
        this.dismiss = dismiss;
    }

    public boolean isEditAll() {
        return editAll;
    }

    public void setEditAll(boolean editAll) {
        this.editAll = editAll;
    }

    public boolean isSetName() {
        return name != null && name.trim().length() > 0;
    }

    public boolean isSetDesc() {
        return desc != null && desc.trim().length() > 0;
    }

    public boolean isSetPrice() {
        return price > 0;
    }

    public boolean isSetScale() {
        // A scale of 0 counts as set here, unlike isSetProfit, so a zero share still passes; only
        // a negative scale fails.
        return scale >= 0;
    }

    public boolean isSetTime() {
        // Either check is enough. With expireTime 4096 and a blank timeDesc the result is false,
        // while expireTime 0 with any non-blank timeDesc gives true.
        return (timeDesc != null && timeDesc.trim().length() > 0) || (expireTime > 0 && expireTime != 4096);
    }

    public boolean isSetAuth() {
        return getAuthMode() == 1 || getAuthMode() == 2;
    }

    public boolean isSetPermission() {
        return viewAuth == 1 || viewAuth == 2;
    }

    public boolean isSetProfit() {
        return scale > 0;
    }

    public boolean isSetBasePermission() {
        // Content permission alone is not enough: the time must also be set, so isCanUse depends
        // on isSetTime through this method.
        return (contentAuth == 1 || contentAuth == 2) && isSetTime();
    }

    /**
     * 名称、授权方式、观看权限和内容权限都已设置，才能保存
     */
    public boolean isCanUse() {
        // Price and scale are not checked, so a rule with neither can still be saved.
        return isSetName() && isSetAuth() && isSetPermission() && isSetBasePermission();
    }

    @Override
    public Object clone() {
        RelayRuleBean rule = null;
        try {
            // Object.clone copies every field. All fields are primitives or immutable Strings, so
            // the copy shares no mutable state with the original; the catch only logs and then
            // returns null.
            rule = (RelayRuleBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return rule;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RelayRuleBean)) return false;

        RelayRuleBean that = (RelayRuleBean) o;

        // circleId, circleName, timeDesc and editAll are not compared, and the raw authMode field
        // is used rather than getAuthMode, so two rules that differ only in those fields are
        // equal. hashCode uses the same fields, which keeps equal objects' hashes equal.
        if (Double.compare(that.price, price) != 0) return false;
        if (authMode != that.authMode) return false;
        if (viewAuth != that.viewAuth) return false;
        if (Double.compare(that.scale, scale) != 0) return false;
        if (expireTime != that.expireTime) return false;
        if (contentAuth != that.contentAuth) return false;
        if (type != that.type) return false;
        if (dismiss != that.dismiss) return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        return desc != null ? desc.equals(that.desc) : that.desc == null;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (desc != null ? desc.hashCode() : 0);
        temp = Double.doubleToLongBits(price);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + authMode;
        result = 31 * result + viewAuth;
        temp = Double.doubleToLongBits(scale);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + expireTime;
        result = 31 * result + contentAuth;
        result = 31 * result + type;
        result = 31 * result + dismiss;
        return result;
    }
}
