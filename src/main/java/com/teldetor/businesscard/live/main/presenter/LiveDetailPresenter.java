/*
 * Contract for a live detail screen: load the live and its invite info, load a banner product, and
 * start streaming after account checks.
 */
package com.teldetor.businesscard.live.main.presenter;

import com.teldetor.businesscard.base.presenter.BasePresenter;
import com.teldetor.businesscard.live.main.ui.view.LiveDetailView;

public interface LiveDetailPresenter extends BasePresenter<LiveDetailView> {
	void requestData(String groupId, int liveId);
	void requestInvite(String groupId, int liveId);
	void startStreaming(String groupId, String groupCode, int role, int liveId, int liveType, int control);
	void requestBanner(String productId);
}
