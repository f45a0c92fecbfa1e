/*
 * Contract for saving a magic activity for a user from a filled-in bean.
 */
package com.teldetor.businesscard.group.magic.presenter;

import com.teldetor.businesscard.group.magic.bean.MagicBean;

public interface MagicPresenter {

	void requestData(String  userId,MagicBean  magicBean);
}
