/*
 * Drives the personal-center page: it draws the signed-in user's card, keeps the privacy flags in
 * fields, and sends each tap to another screen. The constructor wires up the layout and sends both
 * privacy requests. It then starts a background task that reads the stored card into the static
 * model, draws it, and asks the server for a fresh copy through initData. A successful fetch
 * replaces model, updates the shared User record, saves the card on a worker thread and redraws.
 * Screens opened for a result report back through onActivityResult, which updates the model or the
 * privacy fields.
 */
package com.teldetor.businesscard.pcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.PageItem;
import com.teldetor.businesscard.common.NetCallbackAdapter;
import com.teldetor.businesscard.common.User;
import com.teldetor.businesscard.topic.utils.Choose;
import com.teldetor.businesscard.discovery.circle.CircleCollection;
import com.teldetor.businesscard.contacts.ui.PeopleCollection;
import com.teldetor.businesscard.group.GroupDetail;
import com.teldetor.businesscard.manyviews.HomePage;
import com.teldetor.businesscard.manyviews.OtherActivity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.trends.SelfScroll;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.xmpp.ModelChatInfo;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterCompany;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterVerInstruction;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterVerifyStatus;
import com.teldetor.businesscard.account.pcenter.ui.PrivacyEdit;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterMPEdit;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterSetting;
import com.teldetor.businesscard.account.pcenter.ui.OtherCenter;

public class MyCenter extends PageItem implements View.OnClickListener, HomePage.OnPlayerStateChanged {

	/**
	 * Privacy values filled by getPrivacy and getPrivacyCode (anhao comes from the second request)
	 * and handed to PrivacyEdit as strings when that screen opens.
	 */
	public String anhao;
	public int mobile, detail, chat;
	public int find, share;
	/**
	 * Group id given its value in the constructor.
	 */
	private final String ONLINE_ID;

	public MyCenter(Activity context) {
		super(context, R.layout.my_center2);
		ONLINE_ID = "a9c2111464157badc-7d94";
		// initView runs before mParent is assigned, so nothing called synchronously inside
		// initView may use mParent; the card task only touches the page later, through the
		// handler.
		initView();
		mParent = (HomePage) mCxt;
	}

	private HomePage mParent;

	@Override
	public void onGetIn() {
		super.onGetIn();
		// The three visibility flags are read again from preferences each time the page is
		// entered, so a changed flag shows on the next visit.
		setWalletVisibility();
		setScoreVisibility();
		setAgentVsibility();
		if (model != null) {
			if (StringUtil.isBlank(model.name)) {
				mTxtName.setVisibility(View.GONE);
			} else {
				mTxtName.setVisibility(View.VISIBLE);
				mTxtName.setText(model.name);
			}
		}
		// Reports the player state to the parent; the argument has no effect because
		// onStateChanged ignores it.
		onStateChanged(false);
	}

	@Override
	public void onStateChanged(boolean isOpen) {
		// Always passes true to the parent, whatever isOpen holds.
		mParent.notifyPlayerStateChanged(mLayoutContent, true);
	}

	/**
	 * Static, so every MyCenter instance and LoadCachedCardTask share one card; it stays null
	 * until the cache or the server fills it.
	 */
	public static ModelMyCenter model;
	private GYImageView mImgHeader;
	private TextView mTxtName, mTxtZhiWu;
	private ImageView iv_verify;
	private View mLayoutContent;

	private void initView() {
		View mLayoutWDMP = findViewById(R.id.mLayoutWDMP);//我的名片
		View mLayoutWDQY = findViewById(R.id.mLayoutWDQY);//我的名片->名片画册
		View mPrivacy = findViewById(R.id.icon_conceal);//隐私设置
		mLayoutWallet = (RelativeLayout) $r(R.id.layout_wallet);
		mLayoutIntegral = (RelativeLayout) $r(R.id.layout_integral);
		mLayoutAgent = $r(R.id.mlayout_agent);
		View mCredit = findViewById(R.id.icon_credit);//认证
		View mLayoutSetting = findViewById(R.id.mLayoutSetting);//设置
		SelfScroll mScroll = (SelfScroll) findViewById(R.id.mScroll);
		mScroll.cfgChangeView(findViewById(R.id.mView));
		$c(new int[]{R.id.my_contacts, R.id.my_group, R.id.my_online, R.id.my_edit_card, R.id.layout_order,R.id.right_button});
		mImgHeader = (GYImageView) findViewById(R.id.mImgHeader);
		mTxtName = (TextView) findViewById(R.id.mTxtName);
		iv_verify = (ImageView)findViewById(R.id.iv_verify);
		mTxtZhiWu = (TextView) findViewById(R.id.mTxtZhiWu);
		View mLayoutYJFK = findViewById(R.id.mLayoutYJFK);//意见反馈
		mLayoutYJFK.setOnClickListener(this);
		mLayoutWDMP.setOnClickListener(this);
		mLayoutWDQY.setOnClickListener(this);
		mLayoutSetting.setOnClickListener(this);
		mPrivacy.setOnClickListener(this);
		mCredit.setOnClickListener(this);
		// Both privacy requests go out while the page is being built, so the fields can be filled
		// before the user opens PrivacyEdit.
		getPrivacy();
		getPrivacyCode();
		findViewById(R.id.my_boss).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Opens OtherActivity with type 1 and the current user's id.
				mCxt.startActivity(new Intent(mCxt.getApplicationContext(), OtherActivity.class)
						.putExtra("type", 1).putExtra("userId", User.getId()));
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		//名片画册
		mLayoutWDQY.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				Intent intent = new Intent(mCxt, MyCenterCompany.class);
				intent.putExtra("extra_userId",  Constant.getUid());
				// The URL joins url_base, the compangy_myqy string resource and the user token,
				// e.g. base + resource + "?token=" + token.
				intent.putExtra("extra_url", Constant.url_base + mCxt.getString(R.string.compangy_myqy) + "?token=" + Constant.getUToken());
				mCxt.startActivity(intent);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		tryUseOldData();
		mLayoutContent = $(R.id.content);
	}

	public void tryUseOldData() {
		// loads the cached card and then refreshes it from the server
		LoadCachedCardTask task = new LoadCachedCardTask(this);
		Void[] params = new Void[0];
		if (!(task instanceof AsyncTask)) {
			task.execute(params);
		} else {
			// Starts the task through the instrumentation wrapper instead of calling execute
			// directly.
			NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The verification badge shows only for authState 3; any other state, or no user, hides
		// it.
		if(User.getUser() != null && User.getUser().authState == 3){
			iv_verify.setVisibility(View.VISIBLE);
		} else {
			iv_verify.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClicknRefresh() {
		// Starts a server reload before the superclass handles the refresh tap.
		initData();
		super.onClicknRefresh();
	}

	public void initData() {
		// isLoading stops a second request while one is in flight; onComplete clears it.
		if (!isLoading) {
			isLoading = true;
			final RequestMyCenter mReq = new RequestMyCenter();
			NetHelper.getCard(Constant.getUid(), 2, new NetCallbackAdapter(null) {

				@Override
				public void onGetSucc() {
					// A response without data leaves model, User and the views as they were; only
					// the completion step runs.
					if (mReq.getData() != null) {
						model = mReq.getData();
						ModelChatInfo user = new ModelChatInfo();
						user.userid = mReq.getData().id;
						user.name = mReq.getData().name;
						user.company = mReq.getData().company;
						user.zhiwei = mReq.getData().zhiWu;
						user.phone = mReq.getData().phoneNum;
						user.headimg = mReq.getData().imgUrl;
						// Copies the card's fields into the shared User record so other screens
						// see the same name, company, title, phone and photo.
						User.setUser(user);
						User.setAuthState(mReq.getData().authState);
						update();
						refreshView();
					}
				}

				@Override
				public void onComplete() {
					// Clears the guard so that the next initData call can send a request.
					isLoading = false;
					showLoadingDone();
				}

			}, mReq);
		}
	}

	private void update() {
		// The database write runs on its own thread so the caller is not blocked; a card with no
		// id is not saved, and failures are only printed.
		new Thread() {
			public void run() {
				if (model != null && !StringUtil.isBlank(model.id)) {
					try {
						App.app.getDB().update(model);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
		}.start();
	}

	public void refreshView() {
		if (model != null) {
			// Drawing a card also ends the loading state.
			showLoadingDone();
			if (StringUtil.isNotBlank(model.imgUrl)) {
				// The header image is requested at 150 by 150; a blank URL clears the image.
				mImgHeader.setImage(model.imgUrl, 150, 150);
			} else {
				mImgHeader.setImage(null);
			}
			if (StringUtil.isBlank(model.name)) {
				mTxtName.setVisibility(View.GONE);
			} else {
				mTxtName.setVisibility(View.VISIBLE);
				mTxtName.setText(model.name);
			}
			if (StringUtil.isBlank(model.zhiWu)) {
				mTxtZhiWu.setVisibility(View.GONE);
			} else {
				mTxtZhiWu.setVisibility(View.VISIBLE);
				mTxtZhiWu.setText(model.zhiWu);
			}
			if(model.authState == 3){
				iv_verify.setVisibility(View.VISIBLE);
			} else {
				iv_verify.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void clear() {

	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Each branch matches one view id; the trace enter/exit calls bracket the whole dispatch.
		if (v.getId() == R.id.mLayoutWDMP) {
			//我的名片
			OtherCenter.intoOtherCenter(mCxt, Constant.getUid(), Constant.getUName(),
					Constant.getULogo(), Constant.getUZhiWu(), null, null, null, null,
					null, null, null, null);
		} else if (v.getId() == R.id.mLayoutWDQY) {
			//个人名片画册
			mCxt.startActivity(new Intent(mCxt, MyCenterQY.class));
		} else if (v.getId() == R.id.mLayoutSetting) {
			//设置
			Intent i = new Intent(mCxt, MyCenterSetting.class);
			// The current privacy value goes to the settings screen, and its reply comes back
			// under request code 118.
			i.putExtra("extra_privacy", Constant.getprivacy());
			mCxt.startActivityForResult(i, 118);
		} else if (v.getId() == R.id.mLayoutYJFK) {//意见反馈
			Intent add_Intent = new Intent(mCxt, Choose.class);
			add_Intent.putExtra("isFeedBack", true);
			mCxt.startActivity(add_Intent);
		} else if (v.getId() == R.id.icon_conceal) {//隐私设置
			Intent add_Intent = new Intent(mCxt, PrivacyEdit.class);
			// Every value is sent as a string: an int 1 becomes "1", and a null anhao becomes
			// "null".
			add_Intent.putExtra("mobile", "" + mobile);
			add_Intent.putExtra("detail", "" + detail);
			add_Intent.putExtra("chat", "" + chat);
			add_Intent.putExtra("anhao", "" + anhao);
			add_Intent.putExtra("find", "" + find);
			add_Intent.putExtra("share", "" + share);
			mCxt.startActivityForResult(add_Intent, 1001);
		} else if (v.getId() == R.id.icon_credit) {//认证
			// Any authState other than 0 opens the status screen; with no user or state 0 the
			// instruction screen opens. Both use request code 1001.
			if(User.getUser() != null && User.getUser().authState != 0){
				Intent add_Intent = new Intent(mCxt, MyCenterVerifyStatus.class);
				mCxt.startActivityForResult(add_Intent, 1001);
			} else {
				Intent add_Intent = new Intent(mCxt, MyCenterVerInstruction.class);
				mCxt.startActivityForResult(add_Intent, 1001);
			}
		} else if (v.getId() == R.id.layout_wallet) {
			//钱包
			String url = PreferencesUtils.getString(mCxt.getApplicationContext(), "mycenter_wallet_url");
			Intent intent = new Intent(mCxt.getApplicationContext(), OutWeb.class).putExtra("isshowshare",false).putExtra(OutWeb.extra_url, url);
			mCxt.startActivity(intent);
		} else if (v.getId() == R.id.layout_integral) {
			//积分
			String url = PreferencesUtils.getString(mCxt.getApplicationContext(), "mycenter_score_url");
			Intent intent = new Intent(mCxt.getApplicationContext(), OutWeb.class).putExtra("isshowshare",false).putExtra(OutWeb.extra_url, url);
			mCxt.startActivity(intent);
		} else if (v.getId() == R.id.layout_order) {
			// 我的订单
			String url = Constant.url_base + "mall/order/" + User.getId();
			Intent intent = new Intent(mCxt, OutWeb.class);
			intent.putExtra("extra_url", url);
			intent.putExtra("isshowshare", false);
			mCxt.startActivity(intent);
		} else if (v.getId() == R.id.mlayout_agent) {
			//代理商
			String url = PreferencesUtils.getString(mCxt.getApplicationContext(), "my_center_agent_url");
			// A blank agent URL makes the tap do nothing.
			if (StringUtil.isNotBlank(url)) {
				// Adds a t= parameter holding the current time in milliseconds, so each open
				// carries a different URL.
				url = StringUtil.appendParams(url, "t=" + System.currentTimeMillis());
				Intent intent = new Intent(mCxt.getApplicationContext(), OutWeb.class).putExtra("isshowshare", false).putExtra(OutWeb.extra_url, url);
				mCxt.startActivity(intent);
			}
		} else if (v.getId() == R.id.my_group) {
			//我的圈子
			mCxt.startActivity(new Intent(mCxt, CircleCollection.class).putExtra("extra_type", 1));
		} else if (v.getId() == R.id.my_contacts) {
			//我的人脉
			mCxt.startActivity(new Intent(mCxt, PeopleCollection.class).putExtra("extra_type", 1));
		} else if (v.getId() == R.id.my_edit_card) {
			//编辑名片
			Intent intent = new Intent();
			intent.setClass(mCxt, MyCenterMPEdit.class).putExtra("id", User.getId());
			mCxt.startActivityForResult(intent, 1004);
		} else if (v.getId() == R.id.my_online) {
			//知答在线
			Intent intent = new Intent(mCxt, GroupDetail.class);
			// The group id is passed as a literal string.
			intent.putExtra("id", "a9c2111464157badc-7d94");
			mCxt.startActivity(intent);
		} else if(v.getId() == R.id.right_button){//打开菜单
			mParent.showMenu(v);
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Missing "code" defaults to 1 and counts as failure. Only code 0 returns SUCCESS; every
	 * other case returns ERROR. Missing flags read as 0.
	 */
	public void getPrivacy() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", Constant.getUid());
		// Both privacy requests send userId with an empty type.
		map.put("type", "");
		NetHelper.parseParam(map);
		BaseRequest<Object> mReq = new BaseRequest<Object>() {
			@Override
			public int parseJson(String json) throws JSONException {
				int resCode = ERROR;

				if (StringUtil.isNotBlank(json)) {
					Log.e(json);
					try {
						JSONObject jObj = NBSJSONObjectInstrumentation.init(json);
						int code = jObj.optInt("code", 1);
						if (code == 0) {
							// The accountPrivacy object supplies the five flags; anhao is left as
							// it was.
							JSONObject jsonObject = jObj.optJSONObject("accountPrivacy");
							mobile = jsonObject.optInt("mobile");
							chat = jsonObject.optInt("chat");
							find = jsonObject.optInt("find");
							share = jsonObject.optInt("share");
							detail = jsonObject.optInt("detail");


							resCode = SUCCESS;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return resCode;
			}

		};
		NetAsynTask.connectByGet(Constant.url_base_api + "account/privacy", map, null, mReq);
	}

	public void getPrivacyCode() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", Constant.getUid());
		map.put("type", "");
		NetHelper.parseParam(map);
		BaseRequest<Object> mReq = new BaseRequest<Object>() {
			@Override
			public int parseJson(String json) throws JSONException {
				int resCode = ERROR;

				if (StringUtil.isNotBlank(json)) {
					try {
						JSONObject jObj = NBSJSONObjectInstrumentation.init(json);
						int code = jObj.optInt("code", 1);
						if (code == 0) {
							// optString gives "" when privacyCode is absent, so anhao becomes
							// empty rather than null.
							anhao = jObj.optString("privacyCode");

							resCode = SUCCESS;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return resCode;
			}

		};
		NetAsynTask.connectByGet(Constant.url_base_api + "account/privacy-code", map, null, mReq);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A settings reply must be RESULT_OK with data; a blank value, or no model yet, changes
		// nothing.
		if (requestCode == 118 && resultCode == Activity.RESULT_OK && data != null) {
			String res = data.getStringExtra("extra_privacy");
			if (!StringUtil.isBlank(res) && model != null) {
				model.privacy = res;
				update();
			}
		} else if (resultCode == 1003) {
			// Each extra must hold a decimal integer string, because Integer.parseInt throws on
			// anything else.
			mobile = Integer.parseInt(data.getStringExtra("mobile"));
			detail = Integer.parseInt(data.getStringExtra("detail"));
			chat = Integer.parseInt(data.getStringExtra("chat"));
			// Both requests are sent again so that find, share and anhao also reflect the server.
			getPrivacy();
			getPrivacyCode();
		} else if (requestCode == 1004) {
			// After card editing, only non-blank name and title values replace the shown text.
			if (User.getUser() != null && StringUtil.isNotBlank(User.getUser().name)) {
				mTxtName.setText(User.getUser().name);
			}
			if (User.getUser() != null && StringUtil.isNotBlank(User.getUser().zhiwei)) {
				mTxtZhiWu.setText(User.getUser().zhiwei);
			}
		}
	}


	private RelativeLayout mLayoutWallet, mLayoutIntegral;
	private View mLayoutAgent;

	private void setWalletVisibility() {
		// The default is false, so the wallet row and its divider stay hidden until the preference
		// is set to true.
		boolean isShow = PreferencesUtils.getBoolean(mCxt, "mycenter_wallet", false);
		if (isShow) {
			mLayoutWallet.setVisibility(View.VISIBLE);
			$(R.id.wallet_line).setVisibility(View.VISIBLE);
		} else {
			mLayoutWallet.setVisibility(View.GONE);
			$(R.id.wallet_line).setVisibility(View.GONE);
		}
	}

	private void setScoreVisibility() {
		boolean isShow = PreferencesUtils.getBoolean(mCxt, "mycenter_score", false);
		if (isShow) {
			mLayoutIntegral.setVisibility(View.VISIBLE);
			$(R.id.integral_line).setVisibility(View.VISIBLE);
		} else {
			mLayoutIntegral.setVisibility(View.GONE);
			$(R.id.integral_line).setVisibility(View.GONE);
		}
	}

	private void setAgentVsibility() {
		boolean isShow = PreferencesUtils.getBoolean(mCxt, "my_center_agent", false);
		if (isShow) {
			mLayoutAgent.setVisibility(View.VISIBLE);
		} else {
			mLayoutAgent.setVisibility(View.GONE);
		}
	}

	/**
	 * MyCenter's load of the cached card: reads the signed-in user's stored card into MyCenter.model
	 * when none is held yet, posts ShowCachedCard (draw it) to the page's handler, then RefreshFromServer
	 * asks the server for the current card.
	 */
	private static class LoadCachedCardTask extends AsyncTask<Void, Void, Void> {
		final MyCenter myCenter;

		LoadCachedCardTask(MyCenter myCenter) {
			this.myCenter = myCenter;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The database is read only when no card is held yet, so a card already fetched is not
			// replaced by the stored copy; a missing database skips the read.
			if (MyCenter.model == null && App.app.getDB() != null) {
				try {
					MyCenter.model = App.app.getDB().findById(Constant.getUid(), ModelMyCenter.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Drawing is posted to the page handler instead of touching views on this background
			// thread.
			myCenter.mHandler.post(new ShowCachedCard(this));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Posted to the same handler after the cached draw, so the server request is queued
			// behind it.
			myCenter.mHandler.post(new RefreshFromServer(this));
		}

		private static class ShowCachedCard implements Runnable {

			final LoadCachedCardTask task;

			ShowCachedCard(LoadCachedCardTask task) {
				this.task = task;
			}

			@Override
			public void run() {
				// With no stored card nothing is drawn, and the page stays loading until initData
				// finishes.
				if (MyCenter.model != null) {
					task.myCenter.refreshView();
					task.myCenter.showLoadingDone();
				}
			}
		}

		private static class RefreshFromServer implements Runnable {

			final LoadCachedCardTask task;

			RefreshFromServer(LoadCachedCardTask task) {
				this.task = task;
			}

			@Override
			public void run() {
				// The initData guard still applies, so this does nothing if a load is already
				// running.
				task.myCenter.initData();
			}
		}
	}
}
