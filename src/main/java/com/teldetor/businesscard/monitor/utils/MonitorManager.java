package com.teldetor.businesscard.monitor.utils;

import com.teldetor.businesscard.monitor.bean.MonitorBean;

public class MonitorManager {

	/**
	 * Only status -1 counts as disabled; every other value, including 0, is treated as enabled.
	 */
	public static boolean isChannelEnable(MonitorBean monitorBean) {
		// -1 marks a channel that does not exist
		if (monitorBean.status == -1) {
			return false;
		}
		return true;
	}

}
