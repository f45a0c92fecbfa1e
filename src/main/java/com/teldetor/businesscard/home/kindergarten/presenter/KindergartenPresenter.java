/*
 * Presenter contract, bound to a KindergartenView, that requests the remaining invite information
 * for display.
 */
package com.teldetor.businesscard.home.kindergarten.presenter;

import com.teldetor.businesscard.base.presenter.BasePresenter;
import com.teldetor.businesscard.home.kindergarten.view.KindergartenView;

public interface KindergartenPresenter extends BasePresenter<KindergartenView> {
    void requestInviteRemain();
}
