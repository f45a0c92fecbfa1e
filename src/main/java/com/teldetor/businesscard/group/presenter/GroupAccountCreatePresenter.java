/*
 * Presenter contract for creating a group from name, description, cover, type and tags.
 */
package com.teldetor.businesscard.group.presenter;

public interface GroupAccountCreatePresenter {

    //新建群组
    void getCreateGroup(String name, String des, String cover, String typeId, String tags);

}
