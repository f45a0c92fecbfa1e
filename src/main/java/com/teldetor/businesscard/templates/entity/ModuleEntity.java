package com.teldetor.businesscard.templates.entity;

import java.util.List;

/**
 * One module of a template page (moduleList entry), with its items (termList).
 */
public class ModuleEntity {
    // 模块编码 code
    private String code;
    // 显示名称 displayName
    private String name;
    // 图标 logo
    private String icon;
    // 权限编码 authorityCode
    private String authCode;
    // 加载条数 dataLimit
    private int dataLimit;
    // 角色：1仅管理员可见，0所有人可见（isAdminShow）
    private int role;
    // 跳转类型 redirect.appRedirectType
    private String redirectType;
    // 跳转值 redirect.appRedirectValue
    private String redirectValue;
    // 条目 termList
    private List<ModuleItemEntity> items;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public int getDataLimit() {
        return dataLimit;
    }

    public void setDataLimit(int dataLimit) {
        this.dataLimit = dataLimit;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getRedirectType() {
        return redirectType;
    }

    public void setRedirectType(String redirectType) {
        this.redirectType = redirectType;
    }

    public String getRedirectValue() {
        return redirectValue;
    }

    public void setRedirectValue(String redirectValue) {
        this.redirectValue = redirectValue;
    }

    public List<ModuleItemEntity> getItems() {
        return items;
    }

    public void setItems(List<ModuleItemEntity> items) {
        this.items = items;
    }
}
