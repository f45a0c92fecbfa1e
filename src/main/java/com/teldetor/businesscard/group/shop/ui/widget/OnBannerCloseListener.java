/*
 * Decides what closing a product banner does, based on the user's role. For a manager, onClose
 * shows a confirm dialog and returns true, so the banner stays up for now. Choosing the close
 * button sends a DELETE to the mall push-list endpoint with the group and product ids. The banner
 * then closes only when the response code is 0. For other users the banner closes at once.
 */
package com.teldetor.businesscard.group.shop.ui.widget;

import android.app.Activity;
import android.view.View;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.widget.ConfirmDialog;

import java.util.HashMap;
import java.util.Map;

public class OnBannerCloseListener implements ProductBannerView.OnCloseListener {


	private ProductBannerView mBannerView;
	private String mGroupId;
	private String mProductId;
	private int mUserRole;

	public OnBannerCloseListener(ProductBannerView bannerView, String groupId, String productId, int userRole) {
		super();
		this.mBannerView = bannerView;
		this.mGroupId = groupId;
		this.mProductId = productId;
		this.mUserRole = userRole;
	}

	@Override
	public boolean onClose() {
		if(GroupManager.isManager(mUserRole)){
			showConfirm();
			// Returning true tells the banner's delete handler not to close, leaving that to the
			// server result.
			return true;
		}
		// Returning false makes ProductBannerView's delete handler call close() again after this
		// one.
		mBannerView.close();
		return false;
	}

	private void showConfirm() {
		// The banner's context must be an Activity for this cast.
		new ConfirmDialog((Activity) mBannerView.getContext())
		.setTitle("确定关闭？关闭后所有的群成员将看不到该内容。")
		.setTwoButtonListener("关闭",new ConfirmDialog.OnConfirmDialogClickListener() {

			@Override
			public void onClick(ConfirmDialog v,View clickView) {
				v.dismiss();
				ReqResult req = new ReqResult();
				Map<String, String> map = new HashMap<>();
				map.put("bizId", mGroupId);
				map.put("productId", mProductId);
				NetAsynTask.connectByDelete(Constant.url_base + "api/w/mall/pushlist", map, 
						new NetCallbackWrapper(req){
							@Override
							public void onGetSucc() {
								// The base callback runs first, and then req.code decides; any
								// nonzero code leaves the banner visible.
								super.onGetSucc();
								if(req.code == 0)
									mBannerView.close();
							}
				},req);
			}
		},"不关闭",null).show();
	}
}
