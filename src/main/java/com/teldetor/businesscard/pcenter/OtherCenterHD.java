/*
 * Page item offering actions for another user's card: dial, send a text, open a chat session, and
 * two record rows that only show a dialog saying the feature is not open yet. setModel stores the
 * card model, and each click handler reads model when tapped, so setModel must run before any
 * button is used. A phone number that Utils.isNum rejects marks the dial and text buttons as
 * selected and makes their taps show the contact_no_phone_quanxian message instead of starting an
 * intent.
 */
package com.teldetor.businesscard.pcenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.PageItem;
import com.teldetor.businesscard.im.utils.SessionHelper;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class OtherCenterHD extends PageItem {

	ModelOtherCenterHD modelHD;
	ModelOtherCenter model;

	View mBtnDaDianHua;
	View mBtnFaDuanXin;
	View mBtnFaZhangXin;
	View mLayoutZXJL;
	View mLayoutTHJL;
	View mLayoutDXJL;

	public void setModel(ModelOtherCenter model, ModelOtherCenterHD modelHD) {
		this.model = model;
		this.modelHD = modelHD;
		// This only changes the look of the buttons; each click handler repeats the check itself.
		if (!Utils.isNum(this.model.phoneNum)) {
			mBtnDaDianHua.setSelected(true);
			mBtnFaDuanXin.setSelected(true);
		}
	}

	@Override
	public void clear() {

	}

	protected OtherCenterHD(Activity context) {
		super(context);
		this.mCxt = context;
		initView();
	}

	private void initView() {
		mBtnDaDianHua.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (!Utils.isNum(model.phoneNum)) {
					ToastUtil.showMessage(getResources().
							getString(R.string.contact_no_phone_quanxian));
				} else {
					// ACTION_DIAL opens the dialer with the number filled in; the user still
					// places the call.
					Uri uri = Uri.parse("tel:" + model.phoneNum);
					Intent it = new Intent(Intent.ACTION_DIAL, uri);
					mCxt.startActivity(it);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		mBtnFaDuanXin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (!Utils.isNum(model.phoneNum)) {
					ToastUtil.showMessage(getResources().
							getString(R.string.contact_no_phone_quanxian));
				} else {
					// ACTION_SENDTO with an smsto: address opens a messaging app addressed to the
					// number.
					Uri uri = Uri.parse("smsto:" + model.phoneNum);
					Intent it = new Intent(Intent.ACTION_SENDTO, uri);
					mCxt.startActivity(it);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		mBtnFaZhangXin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// This button and the mLayoutZXJL row open the same peer session, keyed by
				// model.id.
				SessionHelper.startP2PSession(mCxt, model.id);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		mLayoutZXJL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				SessionHelper.startP2PSession(mCxt, model.id);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		mLayoutTHJL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				showTishi();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		mLayoutDXJL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				showTishi();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	private void showTishi() {
		// Used by both record rows; the dialog has a title and one 确定 button with no listener
		// attached.
		new ConfirmDialog(mCxt).setTitle("此功能暂未开放，敬请期待").setSingleButtonListener("确定", null).show();
	}
}
