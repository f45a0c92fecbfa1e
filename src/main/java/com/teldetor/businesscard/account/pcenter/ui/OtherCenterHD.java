/*
 * Adds contact actions for another user's profile page: dialing, texting, starting a one-to-one
 * chat, and two entries that only show a "not yet available" notice. setModel stores the profile
 * and marks the call and SMS buttons selected when the phone number is not numeric. Every click
 * handler reads model when it is clicked, so setModel must run before any click.
 */
package com.teldetor.businesscard.account.pcenter.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.account.bean.UserProfileBean;
import com.teldetor.businesscard.account.pcenter.bean.ModelOtherCenterHD;
import com.teldetor.businesscard.im.utils.SessionHelper;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.PageItem;
import com.teldetor.mobilecard.R;

public class OtherCenterHD extends PageItem {
	UserProfileBean model;
	ModelOtherCenterHD modelHD;

	public void setModel(UserProfileBean model, ModelOtherCenterHD modelHD) {

		this.model = model;
		this.modelHD = modelHD;

		// The same numeric check is repeated in the click handlers, so a selected button only
		// shows a toast.
		if (!Utils.isNum(model.phoneNum)) {// 如果电话有问题，就提示手机号没权限查看
			mBtnDaDianHua.setSelected(true);
			mBtnFaDuanXin.setSelected(true);
		}
	}

	View mBtnDaDianHua, mBtnFaDuanXin;
	View mBtnFaZhangXin, mLayoutZXJL, mLayoutTHJL, mLayoutDXJL;

	protected OtherCenterHD(Activity mCxt) {
		super(mCxt);
		this.mCxt = mCxt;
		initView();

	}

	private void initView() {

		mBtnDaDianHua.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isNum(model.phoneNum)) {
					ToastUtil.showMessage(getResources().getString(
							R.string.contact_no_phone_quanxian));
					return;
				}
				// ACTION_DIAL with a "tel:" URI opens the dialer with the number filled in. It
				// does not place the call.
				Uri uri = Uri.parse("tel:" + model.phoneNum);
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				mCxt.startActivity(intent);
			}
		});
		mBtnFaDuanXin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!Utils.isNum(model.phoneNum)) {
					ToastUtil.showMessage(getResources().getString(
							R.string.contact_no_phone_quanxian));
					return;
				}

				// ACTION_SENDTO with an "smsto:" URI opens a messaging app addressed to the
				// number.
				Uri smsToUri = Uri.parse("smsto:" + model.phoneNum);
				Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				mCxt.startActivity(mIntent);
			}
		});
		mBtnFaZhangXin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SessionHelper.startP2PSession(mCxt, model.id);

			}
		});

		// Opens the same one-to-one chat as the button above, using the profile's id.
		mLayoutZXJL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SessionHelper.startP2PSession(mCxt, model.id);
			}
		});
		mLayoutTHJL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTishi();
			}
		});
		mLayoutDXJL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTishi();
			}
		});
	}

	private void showTishi() {
		// Shows a single-button dialog. The button has no listener, so pressing it only closes the
		// dialog.
		new ConfirmDialog(mCxt).setTitle("此功能暂未开放，敬请期待").setSingleButtonListener("确定", null).show();
	}

	/**
	 * Holds nothing that needs releasing, so it does nothing.
	 */
	@Override
	public void clear() {

	}

}
