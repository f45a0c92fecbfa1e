package com.teldetor.businesscard.group.main.ui.view;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.shop.bean.ShopBean;

/**
 * 圈子详情
 */

public interface GroupDetailView extends BaseView
{
	/**
	 * 加载并展示缓存的圈子资料
	 */
	void onLoadCache(GroupProfileBean data, GroupBean group);

	/**
	 * 获取到了圈子广告信息
	 */
	void onRequestBanner(ShopBean data);

	/**
	 * 获取到圈子 邀请信息
	 */
	void onRequestInvite(boolean allowInvite, String code, String link);

	/**
	 * 小视频队列剩余待上传数量
	 */
	void onCountMiniVideoUploading(int remaining);
}
