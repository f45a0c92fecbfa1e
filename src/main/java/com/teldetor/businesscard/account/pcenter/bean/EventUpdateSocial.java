package com.teldetor.businesscard.account.pcenter.bean;

/**
 * Carries one flag for whether social accounts were edited; the constructor's isSocialEdit
 * argument is stored in isSocialAccountEdit, and the setter can change it later.
 */
public class EventUpdateSocial {
    public EventUpdateSocial(boolean isSocialEdit) {
        this.isSocialAccountEdit = isSocialEdit;
    }
    boolean isSocialAccountEdit;

    public boolean isSocialAccountEdit() {
        return isSocialAccountEdit;
    }

    public void setSocialAccountEdit(boolean socialAccountEdit) {
        isSocialAccountEdit = socialAccountEdit;
    }
}
