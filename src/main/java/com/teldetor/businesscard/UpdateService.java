/*
 * Configures the inherited update service after super.onCreate for a single, non-looping check
 * against the upgrade endpoint built from Constant.url_base_api.
 */
package com.teldetor.businesscard;

import com.teldetor.mobilecard.R;

/**
 * @Description: 更新
 */
public class UpdateService extends com.teldetor.support.update.UpdateService {

	@Override
	public void onCreate() {
		super.onCreate();
		url = Constant.url_base_api + "upgrade/check-version";
		appId = "";
		appName = getString(R.string.app_name);
		isLoop = false;
		project = "card";
		isUseType2 = true;
		appType = "card";
	}
}
