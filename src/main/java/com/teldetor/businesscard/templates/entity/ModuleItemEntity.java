package com.teldetor.businesscard.templates.entity;

/**
 * One item (termList entry) of a template module.
 */
public class ModuleItemEntity extends BaseModuleEntity {
    // 所属模块编码 moduleCode
    private String moduleCode;
    // 有权限时的图标 authorityLogo
    private String authIcon;

    public String getModuleCode() {
        return moduleCode;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public String getAuthIcon() {
        return authIcon;
    }

    public void setAuthIcon(String authIcon) {
        this.authIcon = authIcon;
    }
}
