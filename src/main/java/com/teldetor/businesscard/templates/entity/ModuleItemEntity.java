package com.teldetor.businesscard.templates.entity;

/**
 * One item (termList entry) of a template module.
 */
public class ModuleItemEntity {
    // 条目编码 code
    private String code;
    // 所属模块编码 moduleCode
    private String moduleCode;
    // 显示名称 displayName
    private String name;
    // 图标 logo
    private String icon;
    // 权限编码 authorityCode
    private String authCode;
    // 有权限时的图标 authorityLogo
    private String authIcon;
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

    public String getModuleCode() {
        return moduleCode;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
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

    public String getAuthIcon() {
        return authIcon;
    }

    public void setAuthIcon(String authIcon) {
        this.authIcon = authIcon;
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
