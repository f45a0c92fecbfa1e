/*
 * Handles a tap on a product banner by its action code. Action 1 opens the product's detail URL in
 * OutWeb with sharing shown, unless StreamingUtils reports streaming. Action 2 shows a
 * ShoppingDialogFragment for the banner, group and product. The context comes from the banner
 * view.
 */
package com.teldetor.businesscard.group.shop.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.group.shop.bean.ShopBean;
import com.teldetor.businesscard.group.shop.ui.ShoppingDialogFragment;
import com.teldetor.businesscard.live.streaming.StreamingUtils;

public class OnBannerClickListener implements View.OnClickListener {


	private ProductBannerView mBannerView;
	private ShopBean mProduct;
	private String mGroupId;
	private Context mContext;

	public OnBannerClickListener(ProductBannerView bannerView,String groupId, ShopBean product) {
		super();
		this.mBannerView = bannerView;
		this.mProduct = product;
		this.mGroupId = groupId;
		mContext = mBannerView.getContext();
	}

	@Override
	public void onClick(View v) {
		// Any action other than 1 or 2 does nothing on tap.
		if(mProduct.action == 1){
			if(!StreamingUtils.isStreaming()){
				mContext.startActivity(new Intent(mContext, OutWeb.class).putExtra(
						"extra_url", mProduct.detailUrl).putExtra("isshowshare", true));
			}
		}else if(mProduct.action == 2){
			ShoppingDialogFragment.newInstance(mBannerView,mGroupId,mProduct)
			.showAllowingStateLoss(((FragmentActivity)mContext).getSupportFragmentManager(), null);
		}
	}
}
