/*
 * Shows another user's company page: two text blocks (mTxtTiGong, mTxtSuoXv) that collapse to four
 * lines behind a toggle button, plus rows that open a mini station, a media page and a VCR page.
 * Text arrives either through setData or through setModel, which calls refreshView; both prefer
 * the custom field over the plain one and hide a block when both are blank. Line counts are read
 * in a Runnable posted to the TextView (doOpenText), and onClick sets isClickGY/isClickXQ
 * beforehand so that pass flips the expanded state and then clears the flag. The three navigation
 * handlers do nothing until model is set and otherCenter.isQYDataFromServer is true.
 */
package com.teldetor.businesscard.pcenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.teldetor.base.net.NetworkUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.PageItem;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.video.MediaDetail;
import com.teldetor.businesscard.video.MicroIntroduceMarketing;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterCompany;

@SuppressLint("NewApi")
public class OtherCenterQY extends PageItem {


	/**
	 * Last values passed to setData; stored here but the text views are filled straight from the
	 * arguments.
	 */
	String customersupply;
	String supplyInfo;
	String customDemandInfo;
	String demandInfo;

	/**
	 * Text last put in each block; doOpenText re-applies it, and setData/refreshView compare
	 * against it to skip re-measuring unchanged text.
	 */
	String mStringGY;
	String mStringXQ;
	/**
	 * Expanded state of each block; the isClick flags below mark that the next measuring pass
	 * comes from a tap and must flip it.
	 */
	private boolean isGY = false;
	private boolean isXQ = false;
	private boolean isClickGY = false;
	private boolean isClickXQ = false;
	/**
	 * Null until setModel; every handler and refreshView checks it first.
	 */
	ModelOtherCenter model;

	private TextView mTxtTiGong;
	private TextView mTxtSuoXv;
	private Button mBtn1;
	private Button mBtn2;
	private OtherCenter otherCenter;
	private String path;
	/**
	 * Pronoun chosen in setModel from whether the viewer owns the model; used in the no-video
	 * prompt.
	 */
	private String mBelongs;

	/**
	 * The VCR row and its divider are shown only when the "discovery_weipai" preference is true;
	 * an unset preference reads false and hides them.
	 */
	protected OtherCenterQY(OtherCenter context) {
		super(context, R.layout.other_center_qiye);
		this.otherCenter = context;
		mTxtTiGong = (TextView) findViewById(R.id.mTxtTiGong);
		mBtn1 = (Button) findViewById(R.id.mBtnIntroduce1);

		$c(new int[] { R.id.mLayout1, R.id.mLayout2, R.id.layout_mini_station, R.id.layout_media, R.id.layout_vcr });
		mTxtSuoXv = (TextView) $(R.id.mTxtSuoXv);
		mBtn2 = (Button) $(R.id.mBtnIntroduce2);
		boolean isShow = PreferencesUtils.getBoolean(mCxt, "discovery_weipai", false);
		if(!isShow) {
			$(R.id.vcr_line).setVisibility(View.GONE);
			$(R.id.layout_vcr).setVisibility(View.GONE);
		} else {
			$(R.id.vcr_line).setVisibility(View.VISIBLE);
			$(R.id.layout_vcr).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Enter is paired with the Exit after the switch, so a new case should break rather than
		// return or the trace is left open.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.mLayout1:
			// Must be set before setCurrentTextview so the posted pass toggles isGY instead of
			// only re-measuring.
			isClickGY = true;
			setCurrentTextview(mTxtTiGong, 1);
			break;
		case R.id.mLayout2:
			isClickXQ = true;
			setCurrentTextview(mTxtSuoXv, 2);
			break;
		case R.id.layout_mini_station:
			startMiniStation();
			break;
		case R.id.layout_media:
			startMedia();
			break;
		case R.id.layout_vcr:
			startVCR();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private void startMiniStation() {

		// Silently ignores taps until the server data and model have both arrived.
		if (model != null && otherCenter.isQYDataFromServer) {

			if (!NetworkUtil.isNetworkValidate(App.app)) {

				ToastUtil.showMessage("您当前没有网络，暂时无法使用此功能");
				return;
			} else {

				// The owner always goes to toWeiZhan, which itself does nothing for a blank URL; a
				// visitor needs a non-blank homepage with insHomepageState 1, otherwise gets the
				// "under construction" dialog.
				if (Constant.getUid().equals(model.id)) {

					toWeiZhan(model.insHomepage);
					return;
				} else if (!Constant.getUid().equals(model.id) && StringUtil.isNotBlank(model.insHomepage) && model.insHomepageState == 1) {

					toWeiZhan(model.insHomepage);
					return;
				} else {

					new ConfirmDialog(mCxt).setTitle("他的微站还在建设中，敬请期待！").setSingleButtonListener("确定", null).show();
					return;
				}
			}
		}
	}

	private void startMedia() {

		if (model != null && otherCenter.isQYDataFromServer) {

			if (!NetworkUtil.isNetworkValidate(App.app)) {

				ToastUtil.showMessage("您当前没有网络，暂时无法使用此功能");
				return;
			} else {

				// Same rule as the mini station, using insMicroMedia and insMicroMediaState.
				if (Constant.getUid().equals(model.id)) {

					toWeiMeiTi(model.insMicroMedia);
					return;
				} else if (!Constant.getUid().equals(model.id) && StringUtil.isNotBlank(model.insMicroMedia) && model.insMicroMediaState == 1) {

					toWeiMeiTi(model.insMicroMedia);
					return;
				} else {

					new ConfirmDialog(mCxt).setTitle("他的微媒体还在建设中，敬请期待！").setSingleButtonListener("确定", null).show();
					return;
				}
			}
		}
	}

	private void startVCR() {

		if (model != null && otherCenter.isQYDataFromServer) {

			if (!NetworkUtil.isNetworkValidate(App.app)) {

				ToastUtil.showMessage("您当前没有网络，暂时无法使用此功能");
				return;
			} else {

				// Both flags are keyed by the viewer's uid, not by model.id, and read -1 when
				// absent, which counts as "not 1" below.
				int state_3fz = App.app.getSharedPreferences("BusinessCard", Context.MODE_APPEND).getInt(Constant.getUid() + "3fz", -1);
				int isDelete = App.app.getSharedPreferences("BusinessCard", Context.MODE_APPEND).getInt(Constant.getUid() + "3fz_delete", -1);
				// With the flag not 1, the owner always gets MicroIntroduceMarketing and a visitor
				// gets it only when no intro media exists; otherwise MediaDetail plays
				// model.insIntroMedia.
				if (state_3fz != 1) {

					if (Constant.getUid().equals(model.id)) {

						Intent intent = new Intent(mCxt, MicroIntroduceMarketing.class);
						mCxt.startActivity(intent);
					} else {
						// 假如是他人的VCR，先判断一下数据是否为空
						if (StringUtil.isBlank(model.insIntroMedia)) {

							Intent intent = new Intent(mCxt, MicroIntroduceMarketing.class);
							mCxt.startActivity(intent);
						} else {

							mCxt.startActivity(new Intent(mCxt, MediaDetail.class).putExtra("path", model.insIntroMedia).putExtra("uid", model.id));
						}
					}
				} else {

					if (Constant.getUid().equals(model.id)) {

						// With the flag at 1, an owner whose delete flag is 1 goes back to
						// MicroIntroduceMarketing instead of the detail page.
						if (isDelete == 1) {

							Intent intent = new Intent(mCxt, MicroIntroduceMarketing.class);
							mCxt.startActivity(intent);
						} else {

							if (!StringUtil.isBlank(PreferencesUtils.getString(mCxt, Constant.getUid() + "uploadPath"))) {

								path = PreferencesUtils.getString(mCxt, Constant.getUid() + "uploadPath");
							}
							mCxt.startActivity(new Intent(mCxt, MediaDetail.class).putExtra("path", model.insIntroMedia).putExtra("uid", model.id));
						}
					} else {
						// 假如是他人的VCR，先判断一下数据是否为空
						if (StringUtil.isBlank(model.insIntroMedia)) {

							// A visitor with no intro media gets a single-button prompt instead of
							// a page.
							showTishi(mBelongs + "暂未录视频，\n敬请期待");
						} else {

							mCxt.startActivity(new Intent(mCxt, MediaDetail.class).putExtra("path", model.insIntroMedia).putExtra("uid", model.id));
						}
					}
				}
			}
		}
	}

	/**
	 * Opens MyCenterCompany with the URL and model.id; a blank URL or a missing model or id makes
	 * it return without any feedback.
	 */
	private void toWeiZhan(String url) {

		if (!StringUtil.isBlank(url) && model != null && model.id != null) {

			Intent intent = new Intent(mCxt, MyCenterCompany.class);
			intent.putExtra("extra_url", url);
			intent.putExtra("extra_userId", model.id);
			mCxt.startActivity(intent);
		}
	}

	/**
	 * Same MyCenterCompany launch and guards as toWeiZhan, fed with the media URL.
	 */
	private void toWeiMeiTi(String url) {

		if (!StringUtil.isBlank(url) && model != null && model.id != null) {

			Intent intent = new Intent(mCxt, MyCenterCompany.class);
			intent.putExtra("extra_url", url);
			intent.putExtra("extra_userId", model.id);
			mCxt.startActivity(intent);
		}
	}

	public void setModel(ModelOtherCenter model) {
		this.model = model;
		// A null model gives "他"; refreshView then returns without touching the views.
		if (model != null && Constant.getUid().equals(model.id)) {

			mBelongs = "我";
		} else {

			mBelongs = "他";
		}
		refreshView();
	}

	public void setData(String customersupply, String supplyInfo, String customDemandInfo, String demandInfo) {

		this.customersupply = customersupply;
		this.supplyInfo = supplyInfo;
		this.customDemandInfo = customDemandInfo;
		this.demandInfo = demandInfo;
		// Custom supply wins over the plain value; with both blank the block is hidden but keeps
		// its old text.
		if (StringUtil.isNotBlank(customersupply)) {
			mTxtTiGong.setVisibility(View.VISIBLE);
			mTxtTiGong.setText(customersupply);
		} else if (StringUtil.isNotBlank(supplyInfo)) {
			mTxtTiGong.setVisibility(View.VISIBLE);
			mTxtTiGong.setText(supplyInfo);
		} else {
			mTxtTiGong.setVisibility(View.GONE);
		}
		// Re-measures when the cache is blank or the shown text changed; e.g. cache "A" and new
		// text "A" posts nothing, so the expanded state is kept. The cache is updated right away,
		// so the posted pass reads the new text.
		if (!StringUtil.isNotBlank(mStringGY)) {
			setCurrentTextview(mTxtTiGong, 1);
			mStringGY = mTxtTiGong.getText().toString();
		} else {
			if (!mStringGY.equals(mTxtTiGong.getText().toString())) {
				setCurrentTextview(mTxtTiGong, 1);
				mStringGY = mTxtTiGong.getText().toString();
			}
		}

		// Same precedence and re-measure rule for the demand block.
		if (StringUtil.isNotBlank(customDemandInfo)) {
			mTxtSuoXv.setVisibility(View.VISIBLE);
			mTxtSuoXv.setText(customDemandInfo);
		} else if (StringUtil.isNotBlank(demandInfo)) {
			mTxtSuoXv.setVisibility(View.VISIBLE);
			mTxtSuoXv.setText(demandInfo);
		} else {
			mTxtSuoXv.setVisibility(View.GONE);
		}
		if (!StringUtil.isNotBlank(mStringXQ)) {
			setCurrentTextview(mTxtSuoXv, 2);
			mStringXQ = mTxtSuoXv.getText().toString();
		} else {
			if (!mStringXQ.equals(mTxtSuoXv.getText().toString())) {
				setCurrentTextview(mTxtSuoXv, 2);
				mStringXQ = mTxtSuoXv.getText().toString();
			}
		}

	}

	/**
	 * Mirrors setData but reads customersupply/supply and customerdemand/demand from the model.
	 */
	private void refreshView() {
		if (model == null) {
			return;
		}
		{
			if (StringUtil.isNotBlank(model.customersupply)) {
				mTxtTiGong.setVisibility(View.VISIBLE);
				mTxtTiGong.setText(model.customersupply);
			} else if (StringUtil.isNotBlank(model.supply)) {
				mTxtTiGong.setVisibility(View.VISIBLE);
				mTxtTiGong.setText(model.supply);
			} else {
				mTxtTiGong.setVisibility(View.GONE);
			}
			if (!StringUtil.isNotBlank(mStringGY)) {
				setCurrentTextview(mTxtTiGong, 1);
				mStringGY = mTxtTiGong.getText().toString();
			} else {
				if (!mStringGY.equals(mTxtTiGong.getText().toString())) {
					setCurrentTextview(mTxtTiGong, 1);
					mStringGY = mTxtTiGong.getText().toString();
				}
			}

			if (StringUtil.isNotBlank(model.customerdemand)) {
				mTxtSuoXv.setVisibility(View.VISIBLE);
				mTxtSuoXv.setText(model.customerdemand);
			} else if (StringUtil.isNotBlank(model.demand)) {
				mTxtSuoXv.setVisibility(View.VISIBLE);
				mTxtSuoXv.setText(model.demand);
			} else {
				mTxtSuoXv.setVisibility(View.GONE);
			}
			if (!StringUtil.isNotBlank(mStringXQ)) {
				setCurrentTextview(mTxtSuoXv, 2);
				mStringXQ = mTxtSuoXv.getText().toString();
			} else {
				if (!mStringXQ.equals(mTxtSuoXv.getText().toString())) {
					setCurrentTextview(mTxtSuoXv, 2);
					mStringXQ = mTxtSuoXv.getText().toString();
				}
			}
		}

	}

	@Override
	public void clear() {
	}

	// 合并自定义值和普通值，用分隔符连接
	public static String getSupplyAndDemandValue(String custom, String info, String sign) {
		// A blank sign falls back to a newline; e.g. custom "a", info "b", sign null gives "a\nb",
		// and both blank gives "".
		if (StringUtil.isBlank(sign)) {
			sign = "\n";
		}
		String str = "";
		if (!StringUtil.isBlank(custom) && !StringUtil.isBlank(info)) {
			// 两个都有值时
			str = custom + sign + info;
		} else if (StringUtil.isBlank(custom) && !StringUtil.isBlank(info)) {
			// 多行没值，单行有值
			str = info;
		} else if (!StringUtil.isBlank(custom) && StringUtil.isBlank(info)) {
			// 单行没值，多行有值
			str = custom;
		}
		return str;
	}

	/* 提示 */
	private void showTishi(String msg) {
		// Single-button dialog with a null listener, so the button only dismisses it.
		new ConfirmDialog(mCxt).setTitle(msg).setSingleButtonListener("确定", null).show();
	}

	/**
	 * 设置当前值
	 */
	public void setCurrentTextview(final TextView Tv, int mType) {
		// mType is not used; doOpenText picks the block by view id. Posting defers the work until
		// after layout, when getLineCount reflects the real text.
		Tv.post(new Runnable() {
			@Override
			public void run() {
				doOpenText(Tv);
			}
		});
	}

	private void doOpenText(TextView mTv) {
		// Lifts any earlier four-line clamp so the line count below is of the full text.
		mTv.setMaxLines(100);
		switch (mTv.getId()) {
		case R.id.mTxtTiGong:
			// Re-applies the cached text before measuring.
			if (StringUtil.isNotBlank(mStringGY)) {
				mTv.setText(mStringGY);
			}
			// Four lines or fewer need no toggle; e.g. six lines with isGY false shows four lines
			// and the open icon, and a tap flips isGY to show all lines with the close icon.
			if (mTv.getLineCount() <= 4) {
				mBtn1.setVisibility(View.GONE);
				mTv.setMaxLines(100);
				mTv.setEllipsize(null);
				mTv.requestLayout();
			} else {
				mBtn1.setVisibility(View.VISIBLE);
				// A tap flips isGY before the view is styled, so this pass shows the new state.
				if (isClickGY) {
					isGY = isGY ? false : true;
				}
				if (!isGY) {
					mTv.setMaxLines(4);
					mTv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
					mBtn1.setBackgroundResource(R.drawable.open_introduce);
				} else {
					mTv.setMaxLines(100);
					mTv.setEllipsize(null);
					mBtn1.setBackgroundResource(R.drawable.close_introduce);
				}
			}
			// Cleared so a later data refresh re-measures without toggling.
			isClickGY = false;
			if (StringUtil.isNotBlank(mStringGY)) {
				mTv.setText(mStringGY);
			}
			break;
		case R.id.mTxtSuoXv:
			// Same measure-and-toggle steps as the supply block, driven by isXQ and isClickXQ.
			if (StringUtil.isNotBlank(mStringXQ)) {
				mTv.setText(mStringXQ);
			}
			if (mTv.getLineCount() <= 4) {
				mBtn2.setVisibility(View.GONE);
				mTv.setMaxLines(100);
				mTv.setEllipsize(null);
			} else {
				mBtn2.setVisibility(View.VISIBLE);
				if (isClickXQ) {
					isXQ = isXQ ? false : true;
				}
				if (!isXQ) {
					mTv.setMaxLines(4);
					mTv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
					mBtn2.setBackgroundResource(R.drawable.open_introduce);
				} else {
					mTv.setMaxLines(100);
					mTv.setEllipsize(null);
					mBtn2.setBackgroundResource(R.drawable.close_introduce);
				}
			}
			// Cleared for the same reason as isClickGY.
			isClickXQ = false;
			if (StringUtil.isNotBlank(mStringXQ)) {
				mTv.setText(mStringXQ);
			}
			break;
		default:
			break;
		}
	}
}
