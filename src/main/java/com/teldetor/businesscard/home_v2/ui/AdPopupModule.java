/*
 * Shows an advertisement popup. Its presenter loads the ad, and when the presenter calls showAd
 * the module builds a transparent dialog holding the image and a close button. Tapping the image
 * opens the target URL in OutWeb; tapping either the image or the close button dismisses the
 * dialog.
 */
package com.teldetor.businesscard.home_v2.ui;

import android.arch.lifecycle.LifecycleOwner;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.home_v2.contract.AdPopupContract;
import com.teldetor.businesscard.home_v2.contract.presenter.AdPopupPresenter;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;
import com.teldetor.zm.component.UiModule;

public class AdPopupModule extends UiModule implements AdPopupContract.View {

	private AdPopupContract.Presenter mPresenter;

	public AdPopupModule(LifecycleOwner owner) {
		// Unlike the other two modules here, the presenter is created and bound in the
		// constructor, so it exists as soon as the module does.
		super(owner);
		mPresenter = new AdPopupPresenter(owner);
		mPresenter.bindView(this);
	}

	@Override
	public void requestData() {
		// The base class's work runs first, then the presenter's request.
		super.requestData();
		mPresenter.requestData();
	}

	@Override
	public void showAd(final String imageUrl, final String url) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.dialog_transparent);
		View view = View.inflate(getContext(), R.layout.dialog_home_adv, null);
		GYImageView imageAd = (GYImageView) view.findViewById(R.id.image_home_adv);
		ImageView closeButton = (ImageView) view.findViewById(R.id.image_adv_close);
		builder.setView(view);
		final AlertDialog dialog = builder.create();

		imageAd.setImage(imageUrl);
		imageAd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed right after the web page is launched, so the ad is gone
				// when the user comes back.
				OutWeb.start(getContext(), url);
				dialog.dismiss();
			}
		});
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		// The width is read and set on the dialog's window after show(): 7/9 of
		// Mobile.SCREEN_WIDTH with integer division, so 1080 gives 7560 / 9 = 840.
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = Mobile.SCREEN_WIDTH * 7 / 9;
		dialog.getWindow().setAttributes(params);
	}
}
