/*
 * Contract for deleting a live of a group and reporting the outcome to a LiveDelView.
 */
package com.teldetor.businesscard.live.main.presenter;

import com.teldetor.businesscard.base.presenter.BasePresenter;
import com.teldetor.businesscard.live.main.ui.view.LiveDelView;

public interface LiveDelPresenter extends BasePresenter<LiveDelView> {
	void del(String groupId, String liveId);
}
