/*
 * Presenter contract for group settings: dissolve or leave a group, load VIP types, set card or
 * message options, and rename.
 */
package com.teldetor.businesscard.group.presenter;

public interface GroupSettingPresenter {

    void abolishGroup(String groupId);

    void getVipTypes(String userId, int type);

    void quitGroup(String groupId);

    //设置名片
    void setCardOrMsg(String groupId, String value, int type);

    void editGroupName(String groupId, String typeId, int type, String name);

}
