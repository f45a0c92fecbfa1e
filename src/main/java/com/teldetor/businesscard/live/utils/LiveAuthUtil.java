/*
 * Gates starting a live broadcast on a circle's authentication, pause and expiry state. check
 * parses a JSON status string into the public fields and then runs checkAuth. checkAuth either
 * returns true or shows a blocking ConfirmDialog and returns false. The dialog sends the user to
 * an auth page, an auth-state screen or a product page. Two static helpers test view-permission
 * bits.
 */
package com.teldetor.businesscard.live.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.Urls;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.group.ui.CircleAuthStateActivity;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.mobilecard.R;

import org.json.JSONObject;

public class LiveAuthUtil {

	public int accState;
	public int accTime;
	public int pauseState;
	public int productType;
	public int expireState;
	public int showWarning;

	private String mPauseMessage;
	private String mExpireMessage;
	private Activity mActivity;

	public LiveAuthUtil(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Builds the product page address from the circle id and the stored profile's code; returns
	 * null when no profile is stored for that id.
	 */
	public static String getProductUrl(String cirId) {
		GroupDaoImpl dao = new GroupDaoImpl();
		GroupProfileBean bean = dao.findProfileById(cirId);
		String url = null;
		if (bean != null) {
			url = Urls.parse("https://ma.example/apply/?source=2&circleId=%1$s&circleCode=%2$s",
					cirId, bean.code);
		}
		return url;
	}

	public boolean check(int type, String cirId, String jsonStr, int position,
			boolean canCance) {
		parse(jsonStr);
		return checkAuth(type, cirId, position, canCance);
	}

	/**
	 * Fields are overwritten only for keys that are present, so a missing authenticate, pause or
	 * expire block, or unparsable text, keeps the values from an earlier parse. productType and
	 * showWarning reset to 0 whenever the JSON parses.
	 */
	private void parse(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			JSONObject jacc = jsonObject.optJSONObject("authenticate");
			if (jacc != null) {
				accState = jacc.optInt("accState");
				accTime = jacc.optInt("accTime");
			}
			JSONObject jPause = jsonObject.optJSONObject("pause");
			if (jPause != null) {
				pauseState = jPause.optInt("state");
				mPauseMessage = jPause.optString("message");
			}
			JSONObject jExpire = jsonObject.optJSONObject("expire");
			if (jExpire != null) {
				expireState = jExpire.optInt("state");
				mExpireMessage = jExpire.optString("message");
			}
			productType = jsonObject.optInt("productType", 0);
			showWarning = jsonObject.optInt("showWarning",0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean checkAuth(int type, final String cirId, int position,
			boolean canCance) {
		String content = null, cance = null, enter = null;
		ConfirmDialog.OnConfirmDialogClickListener listener = null;
		String url = null;
		// A nonzero position selects a single-button dialog with no action, which keeps the
		// default begin_live_error text when there is no server message.
		boolean bOne = (position != 0);
		content = mActivity.getString(R.string.begin_live_error);
		// Authenticated means accState 2 or any positive accTime. In that case only type 1 is
		// checked further, against pause first and expiry second.
		if (accState == 2 || accTime > 0) {
			if (type != 1) { return true; }
			if (pauseState == 1) {
				if (StringUtil.isBlank(mPauseMessage)) {
					if (bOne) {
					} else {
						content = "你的掌门号被暂停使用，暂时无法发布直播，请查看掌门号详情。";
					}
				} else {
					content = mPauseMessage;
				}
				cance = "取消";
				enter = "查看详情";
				url = getProductUrl(cirId);
			} else if (expireState == 1) {
				if (StringUtil.isBlank(mExpireMessage)) {
					if (bOne) {
					} else {
						content = mActivity
								.getString(R.string.live_account_dialog_expire_title);
					}
				} else {
					content = mExpireMessage;
				}
				cance = "取消";
				enter = "查看详情";
				url = getProductUrl(cirId);
			} else {
				return true;
			}
		} else {
			if (bOne) {
			} else {
				content = mActivity.getString(R.string.auth_info);
			}
			cance = mActivity.getString(R.string.not_auth);
			enter = mActivity.getString(R.string.now_auth);
			// Example: position 0 with accState 1 opens CircleAuthStateActivity for the circle;
			// accState 0 or any nonzero position uses the group_auth page url instead.
			if (bOne || accState != 1) {
				url = Constant.url_base
						+ mActivity.getString(R.string.group_auth, cirId);
			} else {
				listener = new ConfirmDialog.OnConfirmDialogClickListener() {

					@Override
					public void onClick(ConfirmDialog dialog, View v) {
						dialog.dismiss();
						Intent intent = new Intent(mActivity
								.getApplicationContext(),
								CircleAuthStateActivity.class);
						intent.putExtra("circleId", cirId);
						mActivity.startActivity(intent);
					}
				};
			}
		}
		ConfirmDialog mConfirmDialog = new ConfirmDialog(mActivity).setTitle(content);
		final String extraUrl = url;
		if (bOne) {
			mConfirmDialog.setSingleButtonListener(null);
		} else {
			// The default action opens the chosen url in OutWeb with sharing turned off.
			if (listener == null) {
				listener = new ConfirmDialog.OnConfirmDialogClickListener() {

					@Override
					public void onClick(ConfirmDialog dialog, View v) {
						dialog.dismiss();
						Intent intent = new Intent(mActivity
								.getApplicationContext(), OutWeb.class);
						intent.putExtra("extra_url", extraUrl);
						intent.putExtra("isshowshare", false);
						mActivity.startActivity(intent);
					}
				};
			}
			mConfirmDialog.setTwoButtonListener(cance, null, enter,
					listener);

		}
		// With canCance set, any dismissal of the dialog also hides the keyboard and finishes the
		// activity.
		if (canCance) {
			mConfirmDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							Utils.hideSoftInput(mActivity);
							mActivity.finish();
						}
					});
		}
		mConfirmDialog.setCancelable(false).show();
		// false tells the caller that starting the live is blocked.
		return false;
	}

	public static boolean isPayCanSee(int allowView) {
		// Shift binds tighter than &, so this tests bit 2 (value 4) and isVipCanSee tests bit 4
		// (value 16). For example, allowView 20 (binary 10100) passes both.
		return (allowView & 1 << 2) == (1 << 2);
	}

	public static boolean isVipCanSee(int allowView) {
		return (allowView & 1 << 4) == (1 << 4);
	}
}
