/*
 * Contract for fetching the lives related to a given live in a group for a LiveIntroView.
 */
package com.teldetor.businesscard.live.main.presenter;

import com.teldetor.businesscard.base.presenter.BasePresenter;
import com.teldetor.businesscard.live.main.view.LiveIntroView;

public interface LiveIntroPresenter extends BasePresenter<LiveIntroView> {
	void requestRelatedLives(String groupId, int liveId);
}
