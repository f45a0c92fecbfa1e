/*
 * Presenter contract for loading a group's reward tips and saving new ones as a string.
 */
package com.teldetor.businesscard.group.presenter;

public interface RewardSetPresenter {

    void getRewarData(String groupId);

    void saveTipData(String groupId, String tips);
}
