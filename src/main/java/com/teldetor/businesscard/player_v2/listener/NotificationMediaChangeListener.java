package com.teldetor.businesscard.player_v2.listener;

public interface NotificationMediaChangeListener {

	public void onStateChanged(int state);

	/**
	 * Group id, live id, title and cover path of the new media arrive together in one call.
	 */
	public void onMediaChanged(String groupId, int liveId,String title,String coverPath);
}
