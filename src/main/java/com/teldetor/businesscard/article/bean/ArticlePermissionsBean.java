/*
 * Serializable permission settings for an article's detail view, built on BaseBean. The setters
 * for tryReadContent, password, payMoney and vipDataList turn empty input into an empty string,
 * while the other setters store values as given. permissions defaults to 64 and seeState to 1, the
 * same defaults ArticleBean uses for redAuth and seeState.
 */
package com.teldetor.businesscard.article.bean;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.bean.BaseBean;

import java.io.Serializable;

/**
 * 文章详情权限bean
 */
public class ArticlePermissionsBean extends BaseBean implements Serializable {
    /**
     * Has a getter but no setter in this class, so its methods never change it from the int
     * default 0.
     */
    private int    _id;

    private String groupId        = "";
    private String createUserId   = "";
    /**
     * Unlike the other text fields, it has no initializer and no normalizing setter, so it can be
     * null.
     */
    private String permissionName;

    private int    permissions    = 64; // 默认关注阅读
    private String tryReadContent = "";
    private String password       = "";
    private String payMoney       = "";
    private String vipDataList    = "";
    private int    seeState       = 1;

    public int get_id() {
        return _id;
    }

    public int getPermissions() {
        return permissions;
    }

    public void setPermissions(int permissions) {
        this.permissions = permissions;
    }

    public String getTryReadContent() {
        return tryReadContent;
    }

    public void setTryReadContent(String tryReadContent) {
        // As in the setters for password, payMoney and vipDataList, input that
        // StringUtil.isNotEmpty rejects is stored as "", so the field keeps its empty-string
        // default instead of taking that input.
        if (StringUtil.isNotEmpty(tryReadContent)){
            this.tryReadContent = tryReadContent;
        } else {
            this.tryReadContent = "";
        }
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        if (StringUtil.isNotEmpty(password)){
            this.password = password;
        } else {
            this.password = "";
        }
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        if (StringUtil.isNotEmpty(payMoney)){
            this.payMoney = payMoney;
        } else {
            this.payMoney = "";
        }
    }

    public String getVipDataList() {
        return vipDataList;
    }

    public void setVipDataList(String vipDataList) {
        if (StringUtil.isNotEmpty(vipDataList)){
            this.vipDataList = vipDataList;
        } else {
            this.vipDataList = "";
        }
    }

    public String getPermissionName() {
        return permissionName;
    }

    public void setPermissionName(String permissionName) {
        this.permissionName = permissionName;
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * groupId and createUserId start as "", but their setters store input unchanged, null
     * included.
     */
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public int getSeeState() {
        return seeState;
    }

    public void setSeeState(int seeState) {
        this.seeState = seeState;
    }
}
