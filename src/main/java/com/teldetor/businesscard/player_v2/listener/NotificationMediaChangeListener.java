package com.teldetor.businesscard.player_v2.listener;

public interface NotificationMediaChangeListener {

	public void onStateChanged(int state);

	/**
	 * Title, duration, company and path of the new media arrive together in one call.
	 */
	public void onMediaChanged(String mediaTitle, int duration,String Company,String Path);
}
