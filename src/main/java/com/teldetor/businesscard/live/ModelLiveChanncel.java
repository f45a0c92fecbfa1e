/*
 * Holds a live channel's id, name, logo, introduction and flag and count values.
 */
package com.teldetor.businesscard.live;

public class ModelLiveChanncel {
	public String id;
	public String name;
	public String logo;
	public String introduce;
	public int userType;
	public int permissionView;
	public int memberCount;
	public int jpushSwitch;
}
