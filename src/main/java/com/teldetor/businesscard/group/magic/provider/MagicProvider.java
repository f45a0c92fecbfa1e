/*
 * Network contract for creating or updating a magic activity from a bean, answering through a Void
 * callback.
 */
package com.teldetor.businesscard.group.magic.provider;

import com.teldetor.base.net.Callback;
import com.teldetor.businesscard.group.magic.bean.MagicBean;

public interface MagicProvider {

	void requestData(String  userId,MagicBean bean, Callback<Void> callback);

}
