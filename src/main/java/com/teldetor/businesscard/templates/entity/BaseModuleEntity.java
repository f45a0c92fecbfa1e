/*
 * Holds the fields shared by template modules and their items: code, name, icon, authority code,
 * visibility role, and redirect type and value. Each has a plain getter and setter with no logic.
 * Subclasses add their own fields on top. A role that is never set keeps the int default 0, which
 * is the visible-to-everyone value, so an entry is hidden from non-admins only when role is set to
 * 1.
 */
package com.teldetor.businesscard.templates.entity;

/**
 * What a template module and its items (TemplateConverter) both carry.
 */
public abstract class BaseModuleEntity {
    // 编码 code
    private String code;
    // 显示名称 displayName
    private String name;
    // 图标 logo
    private String icon;
    // 权限编码 authorityCode
    private String authCode;
    // 角色：1仅管理员可见，0所有人可见（isAdminShow）
    private int role;
    // 跳转类型 redirect.appRedirectType
    private String redirectType;
    // 跳转值 redirect.appRedirectValue
    private String redirectValue;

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
}
