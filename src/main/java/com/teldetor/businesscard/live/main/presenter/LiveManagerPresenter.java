/*
 * Contract for managing one live of a group: edit it, delete it by id, show a delete dialog for a
 * theme and live, and start streaming with a control type and admin email.
 */
package com.teldetor.businesscard.live.main.presenter;

import com.teldetor.businesscard.base.presenter.BasePresenter;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.main.view.LiveManagerView;

public interface LiveManagerPresenter extends BasePresenter<LiveManagerView> {
	void edit(GroupProfileBean groupProfile, LiveBean live);
	void delete(String groupId, int id);
	void showDeleteDialog(String theme, LiveBean live);
	void startStreaming(GroupProfileBean groupProfile, LiveBean live, int controlType, String adminEmail);
}
