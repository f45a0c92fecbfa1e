package com.teldetor.businesscard.group.main.ui.view;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;

/**
 * 圈子信息
 */

public interface GroupProfileView extends BaseView
{
	/**
	 * 加载圈子信息成功
	 */
	void onRequestGroupSuccess(GroupProfileBean data, boolean isCache);

	/**
	 * 加载圈子信息失败
	 */
	void onRequestGroupFailure(int code, String message, GroupProfileBean data);

}
