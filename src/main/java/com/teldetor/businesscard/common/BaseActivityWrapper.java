/*
 * Base activity declaring data-loading and view-setup hooks; local loading does nothing by
 * default.
 */
package com.teldetor.businesscard.common;

import com.teldetor.businesscard.SimpleActivity;

public abstract class BaseActivityWrapper extends SimpleActivity {

	protected void getLocalData() {
	}

	protected abstract void getServerData();

	protected abstract void initViews();
}
