/*
 * Lets JavaScript in a WebView open native screens, start payments and read the signed-in user,
 * and supplies the camera-or-gallery picker behind a WebView file chooser. doUploadPhoto or
 * doUploadPhotoes stores the pending chooser callback and shows the picker dialog. The host
 * activity must then pass its results to onActivityResult, which turns the picked image into a Uri
 * and completes the stored callback. The dialog's dismiss listener and onActivityResult share the
 * callback fields, tmpuri and hasGoNext, so every path ends with the callback answered once, with
 * null on cancel. toNative reads a JSON message from the page and starts a screen chosen by its
 * numeric type.
 */
package com.teldetor.businesscard.js;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.boss.ui.BossDetail;
import com.teldetor.businesscard.common.User;
import com.teldetor.businesscard.discovery.activity.BusinessLiveMusic;
import com.teldetor.businesscard.distribution.DistributionGeneralizeQR;
import com.teldetor.businesscard.group.ui.GroupDetail;
import com.teldetor.businesscard.group.GroupPayDialog;
import com.teldetor.businesscard.group.ui.CircleAuthCommit;
import com.teldetor.businesscard.im.utils.SessionHelper;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.news.ui.NewsList;
import com.teldetor.businesscard.pay.PayMentPage;
import com.teldetor.businesscard.account.pcenter.ui.OtherCenter;
import com.teldetor.businesscard.group.shop.ui.BuyFullScreen;
import com.teldetor.mobilecard.R;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class JSDoAndroid {

	/**
	 * Pending callbacks, one for single-Uri choosers and one for Uri-array choosers; each path
	 * that completes them checks the single one first and then clears both, so a later result
	 * cannot answer a callback twice.
	 */
	private ValueCallback<Uri> mUploadMessage;
	private ValueCallback<Uri[]> mUploadMessages;

	public static final String method = "doAndroid";
	public Activity mCxt;
	protected Handler handler;
	/**
	 * Passed to PayMentPage as "payType" for toNative type 36; the two-argument constructor makes
	 * it 0.
	 */
	private int mPayType;

	public JSDoAndroid(Activity act, Handler handler, int payType) {
		mCxt = act;
		this.handler = handler;
		this.mPayType = payType;

	}

	public JSDoAndroid(Activity act, Handler handler) {
		this(act, handler, 0);
	}

	public boolean isDoOtherCenter = false;
	public boolean isJsDoneIt = false;

	/**
	 * The Uri is delivered later, either from onActivityResult or as null when the dialog closes
	 * with no option tapped.
	 */
	public void doUploadPhoto(ValueCallback<Uri> vc, String url) {
		mUploadMessage = vc;
		currUrl = url;
		showUploadDialog();
	}

	public void doUploadPhotoes(ValueCallback<Uri[]> vc, String url) {
		mUploadMessages = vc;
		currUrl = url;
		showUploadDialog();
	}

	/**
	 * tmpuri is the camera's output file, which onActivityResult returns for request 18784.
	 * hasGoNext records that an option launched an activity, so closing the dialog must not cancel
	 * the callback.
	 */
	Uri tmpuri;
	boolean hasGoNext = false;
	String currUrl = null;

	private void showUploadDialog() {
		// Reset on each show so that closing this dialog without a choice cancels the callback.
		hasGoNext = false;
		final Dialog dg = new Dialog(mCxt);
		dg.setBackgroud2(0);
		View mView = View.inflate(mCxt, R.layout.dialog_upload_photo, null);
		mView.findViewById(R.id.mTxt1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before dismissNoAnim, because onDisEnd reads it to decide whether to cancel.
				hasGoNext = true;
				Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File myImageDir = new File(Constant.path_cache);
				if (!myImageDir.exists()) {
					myImageDir.mkdirs();
				}
				File imagFile = null;
				try {
					// The file name starts with the current time in milliseconds and ends in
					// ".jpg", inside Constant.path_cache.
					imagFile = File.createTempFile(System.currentTimeMillis() + "", ".jpg", myImageDir);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Kept in a field because the result for this request is read from tmpuri and not
				// from the returned Intent.
				tmpuri = Uri.fromFile(imagFile);
				i.putExtra("crop", false);
				i.putExtra(MediaStore.EXTRA_OUTPUT, tmpuri);
				// 18784: camera capture request
				mCxt.startActivityForResult(i, 18784);
				dg.dismissNoAnim();
			}
		});
		mView.findViewById(R.id.mTxt2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hasGoNext = true;
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.putExtra("crop", false);
				// 18783: gallery pick request
				mCxt.startActivityForResult(intent, 18783);
				dg.dismissNoAnim();
			}
		});

		dg.setView(mView);
		dg.setOnShowAndDisEndListener(new Dialog.MShowAndDisEndListener() {
			@Override
			public void onShowEnd() {
			}

			@Override
			public void onDisEnd(boolean isQD) {
				// No option was tapped, so the chooser is answered with null and both callbacks
				// are cleared.
				if (!hasGoNext) {
					if (mUploadMessage != null)
						mUploadMessage.onReceiveValue(null);
					else if (mUploadMessages != null)
						mUploadMessages.onReceiveValue(null);
					mUploadMessage = null;
					mUploadMessages = null;
				}
			}
		});
		dg.show();
	}

	/**
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("requestCode:"+requestCode+"  resultCode:"+resultCode+" data:"+data);
		// Any result other than RESULT_OK cancels the pending callback with null, whatever the
		// request code.
		if (resultCode != Activity.RESULT_OK) {
			if (mUploadMessage != null) {
				mUploadMessage.onReceiveValue(null);
			} else if (mUploadMessages != null) {
				mUploadMessages.onReceiveValue(null);
			}
			mUploadMessage = null;
			mUploadMessages = null;
			return;
		}
		// Other request codes leave the callbacks pending for their own handler.
		if (requestCode != 18783 && requestCode != 18784) {
            return;
        }
		Uri selected = null;
		// Gallery result. A file: Uri is used as it is. Any other Uri is resolved through the
		// MediaStore DATA column to a path and rebuilt as a file Uri. If that path is blank or the
		// cursor is null, selected stays null.
		if (requestCode == 18783 && resultCode == Activity.RESULT_OK && data != null) {
			Uri uri = data.getData();
			if (uri != null) {
				if (uri.toString().startsWith("file:")) {
					selected = uri;
				} else {
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = mCxt.managedQuery(uri, proj, null, null, null);
					if (cursor != null) {
						// 按我个人理解 这个是获得用户选择的图片的索引值
						int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						// 将光标移至开头 ，这个很重要，不小心很容易引起越界
						cursor.moveToFirst();
						// 最后根据索引值获取图片路径
						String path = cursor.getString(column_index);
						if (StringUtil.isNotBlank(path)) {
							selected = Uri.fromFile(new File(path));
						}
					}
				}
			} else {
				ToastUtil.showMessage("选择失败，稍后请重新尝试");
			}
		} else if (tmpuri != null) {
			selected = tmpuri;
		}
		if (mUploadMessage != null) {
			mUploadMessage.onReceiveValue(selected);
			mUploadMessage = null;
		} else if (mUploadMessages != null) {
			// The array callback gets a one-element array, or null if nothing could be resolved.
			mUploadMessages.onReceiveValue(selected == null ? null : new Uri[] { selected });
			mUploadMessages = null;
		}
		// Set after every RESULT_OK for either request code, even when selected is null.
		hasSuc = true;
	}

	public boolean hasSuc = false;

	@JavascriptInterface
	/** 跳转到boss详情 */
	public void toBossContent(String id) {
		mCxt.startActivity(new Intent(mCxt.getApplicationContext(), BossDetail.class)
		.putExtra("id", id));
	}

	@JavascriptInterface
	/** 跳转到名片详情 */
	public void toCardInfo(String id) {
		// Opening the card screen goes through OtherCenter.intoOtherCenter, not a direct Intent.
		OtherCenter.intoOtherCenter(mCxt, id, null);
	}

	@JavascriptInterface
	/** 跳转到音频详情 */
	public void toAudioDetail(String id) {
		mCxt.startActivity(new Intent(mCxt.getApplicationContext(), BusinessLiveMusic.class)
		.putExtra("programId", id));
	}

	@JavascriptInterface
	/** 跳转到圈子详情 */
	public void toGroupDetail(String id) {
		mCxt.startActivity(new Intent(mCxt, GroupDetail.class)
		.putExtra("id", id));
	}

	/***
	 * 跳转到其他地方
	 * 
	 * @param json
	 *            {id, type, url, data}
	 */
	@JavascriptInterface
	public void toNative(String json) {

		// Blank input does nothing. "type" goes through Integer.parseInt, so a missing or
		// non-numeric type throws NumberFormatException, which the catch at the end logs. Unknown
		// types start nothing. Example: {"type":"24","id":"7"} opens BossDetail with id "7".
		try {
			if (!StringUtil.isBlank(json)) {
				JSONObject jsonObject = new JSONObject(json);
				String bizId = jsonObject.optString("id");
				int type = Integer.parseInt(jsonObject.optString("type"));
				String url = jsonObject.optString("url");
				if (type == 16) {
					mCxt.startActivity(new Intent(mCxt, NewsList.class));
				} else if (type == 26) {
					mCxt.startActivity(new Intent(mCxt.getApplicationContext(),BusinessLiveMusic.class)
					.putExtra("programId", bizId));
				} else if (type == 15) {
					// Type 15: a data object whose own type is "2" opens circle authorisation and
					// finishes this activity. Any other data opens GroupDetail with the follower
					// id. With no data object, GroupDetail opens without a follower.
					JSONObject data = jsonObject.optJSONObject("data");
					if (data != null) {
						String followerId = data.optString("followerId");

						String bzType = data.optString("type");
						int bytType = 0;
						// A blank inner type is treated as 0, which falls to the default branch.
						if (StringUtil.isBlank(bzType)) {
							bytType = 0;
						}else {
							bytType = Integer.parseInt(bzType);
						}
						switch (bytType) {
						//跳圈子授权
						case 2:
							String circleId = data.optString("circleId");
							mCxt.startActivity(new Intent(mCxt, CircleAuthCommit.class)
							.putExtra("circleId", circleId));
							mCxt.finish();
							break;
						//点击跳圈子详情	
						default:
							mCxt.startActivity(new Intent(mCxt, GroupDetail.class)
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
							.putExtra("id", bizId)
							.putExtra("extra_follower", followerId));
							break;
						}
					} else {
						mCxt.startActivity(new Intent(mCxt, GroupDetail.class)
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
						.putExtra("id", bizId));
					}
				} else if (type == 24) {
					mCxt.startActivity(new Intent(mCxt.getApplicationContext(), BossDetail.class)
					.putExtra("id", bizId));
				} else if (type == 100) {
					// 跳转网页
					mCxt.startActivity(new Intent(mCxt.getApplicationContext(), OutWeb.class)
					.putExtra(OutWeb.extra_url, url)
					.putExtra("isshowtitle", false));
				}else if (type == 101){
					// 101: no action
				} else if (type == GroupPayDialog.TO_GROUPDETAIL) {
					// For this type the "url" field holds JSON text with price and liveId, not a
					// web address. A missing liveId makes parseInt throw, and nothing starts.
					JSONObject js = new JSONObject(url);
					String money =js.optString("price");
					int id = Integer.parseInt(js.optString("liveId"));
					mCxt.startActivity(new Intent(mCxt, GroupDetail.class)
								.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
								.putExtra("id", bizId)
								.putExtra("red_packet_success", true)
								.putExtra("price", money)
								.putExtra("liveId", id));
				}else if (type == 105){
					// 广播直播支付状态
					JSONObject js = new JSONObject(url);
					// optInt yields 0 when state is missing. The broadcast goes out before this
					// activity finishes.
					int jsState = js.optInt("state");
					mCxt.sendBroadcast(new Intent("intent_filter_js_live_pay")
									.putExtra("state", jsState));
					mCxt.finish();
				//IM 单聊 群聊	
				}else if (type == 33) {
					//P2P
					SessionHelper.startP2PSession(mCxt,bizId);
				} else if (type == 34) {
					//team
					SessionHelper.startTeamSession(mCxt,bizId);
				}else if (type == 35) {
					//跳转全屏购买
					String data = jsonObject.optString("data");
					// Here data is read with optString, so a nested object arrives as its JSON
					// text and is parsed again. Only inner type 2 opens BuyFullScreen, always with
					// type 3.
					if(StringUtil.isNotEmpty(data)){
						JSONObject object = new JSONObject(data);
						int tp = object.optInt("type");
						if(tp==2){
							String productsId = object.optString("productId");
							String followerId = object.optString("followerId");
							
							mCxt.startActivity(new Intent(mCxt, BuyFullScreen.class)
								.putExtra("products", productsId)
								.putExtra("type", 3)
								.putExtra("extra_follower", followerId));
						mCxt.finish();
						}
					}
				//H5调用SDK组件支付
				} else if (type == 36){
					String data = jsonObject.optString("data");
					// The literal "undefined" from the page is skipped. Double.parseDouble throws
					// on an empty or non-numeric price, so the payment page never starts.
					if(StringUtil.isNotEmpty(data)&&!StringUtil.equals(data, "undefined")){
						JSONObject object = new JSONObject(data);
						String appKey = object.optString("appKey");
						String appDomain = object.optString("appDomain");
						String callbackUrl = object.optString("callback");
						String orderId = object.optString("orderSerialNumberId");
						String priceStr  = object.optString("price");
						String redirectUrl = object.optString("redirect");
						String description = object.optString("description");
						String target = object.optString("target");
						
						Intent intent = new Intent(mCxt,PayMentPage.class);
						Bundle bundle = new Bundle();
						bundle.putString("appKey", appKey);
						bundle.putString("appDomain", appDomain);
						bundle.putString("bizId", orderId);
						bundle.putDouble("price", Double.parseDouble(priceStr));
						bundle.putString("redirect", redirectUrl);
						bundle.putInt("payType", mPayType);
						bundle.putString("description", description);
						bundle.putString("callback", callbackUrl);
						bundle.putString("target", target);
						intent.putExtras(bundle);
						mCxt.startActivity(intent);
						mCxt.finish();
					}
				} else if (type == 37) {
					//分销返回二维码
					String data = jsonObject.optString("data");
					if(StringUtil.isNotEmpty(data)){
						JSONObject object = new JSONObject(data);
						int tp = object.optInt("type");
						// Only inner type 371 opens the QR screen. The keys are renamed on the
						// way: userLogo to headUrl, saleLau to qrDesc and openUrl to qrUrl.
						if(tp==371){
							String circleName = object.optString("circleName");
							String openUrl  = object.optString("openUrl");
							String saleLau  = object.optString("saleLau");
							String tip  = object.optString("tip");
							String userLogo = object.optString("userLogo");
							String userName = object.optString("userName");
							Bundle bundle = new Bundle();
							bundle.putString("headUrl", userLogo);
							bundle.putString("userName", userName);
							bundle.putString("circleName", circleName);
							bundle.putString("qrDesc", saleLau);
							bundle.putString("tip", tip);
							bundle.putString("qrUrl", openUrl);
							Intent intent = new Intent(mCxt,DistributionGeneralizeQR.class);
							intent.putExtra("isGenerate", true).putExtras(bundle);
							mCxt.startActivity(intent);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@JavascriptInterface
	/** 获取用户信息 */
	public String getUserInfo() {
		JSONObject json = new JSONObject();
		try {
			json.put("userId", User.getId());
			json.put("userName", User.getUser().getName());
			json.put("userLogo", User.getUser().getHeadimg());
			json.put("token", User.getToken());
		} catch (JSONException e) {
			e.printStackTrace();
			// Any failure while building the object returns an empty JSON object instead of
			// partial data.
			return "{}";
		}
		String string = json.toString();
		return string.replace("\\", "");
	}
}
