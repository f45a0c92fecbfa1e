/*
 * Declares a view callback that receives a boolean flag and a count passed as a string.
 */
package com.teldetor.businesscard.common.view;

import com.teldetor.businesscard.base.view.BaseView;

public interface CommonView extends BaseView {
	
	public void laud(boolean isLaud, String laudNum);
}
