/*
 * Contract for paged live listing by type, optionally with a mode and keyword, plus loading the
 * live types, plain or union.
 */
package com.teldetor.businesscard.live.main.presenter;

import com.teldetor.businesscard.base.presenter.BasePresenter;
import com.teldetor.businesscard.live.main.ui.view.LiveListView;

public interface LiveListPresenter extends BasePresenter<LiveListView> {
	void requestLiveList(String groupId, long typeId, int mode, String keyword, boolean isRefresh);
	void requestLiveList(String groupId, long typeId, boolean isRefresh);
	void requestTypes(String groupId, boolean isUnion);
}
