/*
 * Declares one operation that loads a friend's social activity data.
 */
package com.teldetor.businesscard.contacts.detail.presenter;

public interface CardSocialPresenter {
    void getCardSocialData(String friendUserId);
}
