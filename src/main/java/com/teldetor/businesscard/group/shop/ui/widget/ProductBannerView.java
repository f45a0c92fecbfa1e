/*
 * A FrameLayout that rebuilds its content from a ShopBean each time setData is called. It picks
 * one of three layouts by banner type and product type. Each path looks up its child views before
 * binding, so the lookups must come first. When a layout has a delete icon, the icon asks the
 * optional OnCloseListener first and closes the view itself unless the listener returns true.
 * close hides the view, marks it closed and stops any countdown.
 */
package com.teldetor.businesscard.group.shop.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.utils.ViewUtil;
import com.teldetor.businesscard.group.magic.ui.widget.CountDownView;
import com.teldetor.businesscard.group.shop.bean.ShopBean;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

public class ProductBannerView extends FrameLayout{
	
	public static final int TYPE_GROUP = 1;
	public static final int TYPE_CHAT = 2;
	
	private TextView mTvName,mTvPrice,mTvCount;
	private GYImageView mImgLogo;
	private ShopBean mProduct;
	private CountDownView mCountDownView;
	private boolean mClosed;
	private OnCloseListener mOnCloseListener;

	public ProductBannerView(@NonNull Context context) {
		super(context);
	}

	public ProductBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public ProductBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setData(int type,ShopBean product) {
		this.mProduct = product;
		// Clearing the children first keeps repeated calls from stacking layouts.
		removeAllViews();
		if(type == TYPE_GROUP){
			inflate(R.layout.group_banner_small);
			initBanner();
			// The group type needs a non-null product, since binding reads its fields directly.
			bindBanner();
			// its countdown and buyers, as the chat's magic banner shows them
			mCountDownView = (CountDownView) findViewById(R.id.tv_count_down);
			mTvCount = (TextView) findViewById(R.id.tv_buy_num);
			mCountDownView.setEndTime(mProduct.endTime);
			ViewUtil.setNumberOrHide(mTvCount, mProduct.saleCount);
		}else if(type == TYPE_CHAT){
			// type 8 products use the magic banner with a countdown
			if(mProduct != null && mProduct.type == 8){
				inflate(R.layout.chat_group_magic_banner);
				initChatMagic();
				bindChatMagic();
			}else{
				inflate(R.layout.chat_group_banner);
				initBanner();
				// A null product in the chat path leaves the plain banner inflated but unbound.
				if(mProduct != null)
					bindBanner();
			}
		}
	}

	private void inflate(int layoutId){
		// Passing this as the root attaches the inflated layout to the banner.
		inflate(getContext(),layoutId,this);
	}

	private void initBanner() {
		mTvName = (TextView) findViewById(R.id.tv_banner_intro);
		mImgLogo = (GYImageView) findViewById(R.id.iv_bannner_icon);
		mTvPrice = (TextView) findViewById(R.id.tv_banner_price);
		View iv_del = findViewById(R.id.iv_del);
		// Layouts without a delete icon get no close handling.
		if(iv_del != null)
			iv_del.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mOnCloseListener == null || !mOnCloseListener.onClose()){
						close();
					}
				}
			});
	}

	private void bindBanner() {
		mTvName.setText(mProduct.name);
		mImgLogo.setImage(41,mProduct.pic);
		// The price shows only when it parses to a positive number: "0" or "-1" hides it, and
		// "9.9" is shown as given. A non-numeric price makes parseDouble throw
		// NumberFormatException.
		if(StringUtil.isBlank(mProduct.price) || Double.parseDouble(mProduct.price)<=0){
			mTvPrice.setVisibility(GONE);
		}else{
			mTvPrice.setVisibility(VISIBLE);
			mTvPrice.setText(mProduct.price);
		}
	}

	private void initChatMagic() {
		mTvName = (TextView) findViewById(R.id.tv_banner_intro);
		mImgLogo = (GYImageView) findViewById(R.id.iv_bannner_icon);
		mCountDownView = (CountDownView) findViewById(R.id.tv_count_down);
		mTvCount = (TextView)findViewById(R.id.tv_buy_num);
	}
	
	private void bindChatMagic(){
		mTvName.setText(mProduct.name);
		mImgLogo.setImage(41,mProduct.pic);
		mCountDownView.setEndTime(mProduct.endTime);
		ViewUtil.setNumberOrHide(mTvCount, mProduct.saleCount);
	}
	
	public boolean isClosed() {
		return mClosed;
	}
	
	public void close(){
		setVisibility(View.GONE);
		// setData resets neither this flag nor the visibility, so a closed banner stays hidden
		// after a rebind.
		mClosed = true;
		if(mCountDownView != null)
			mCountDownView.onDestroy();
	}

	public interface OnCloseListener{
		boolean onClose();
	}

	public void setOnCloseListener(OnCloseListener ocl){
		this.mOnCloseListener = ocl;
	}
}
