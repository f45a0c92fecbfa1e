/*
 * Hosts a two-tab picker, groups first and contacts second, whose pages are ChatMemberNewQZ and
 * ChatMemberNewRM built with mCon. The launch intent supplies a request code through "extra_id"
 * and a flag through "extra_boolean" that decides whether the right button opens a dropdown menu.
 * The menu can open the account-type group screen or show a code-entry dialog for joining a group
 * or adding a contact. Each code dialog sends its code to the server, then opens the group detail
 * or the matching card detail page on success. Both dialogs share the mCodeDialog field, and the
 * isLoading flag stops overlapping join requests.
 */
package com.teldetor.businesscard.im.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.provider.req.ReqCommon;
import com.teldetor.businesscard.common.ui.TabsActivity;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.group.ui.GroupTypeActivity;
import com.teldetor.businesscard.widget.MenuDialog;
import com.teldetor.businesscard.widget.PageItem;
import com.teldetor.mobilecard.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMemberNew extends TabsActivity {
	public static final int CODE_SHARE = 1;
	public static final int CODE_CHAT = 2;
	public static final int CODE_DETAIL = 3;

	ChatMemberNew mCxt;
	String mTargetUserId;
	private MenuDialog mMenu;
	private Dialog mCodeDialog;
	/**
	 * Set when a join request starts and cleared in onComplete, so extra taps while a request is
	 * in flight are ignored.
	 */
	private boolean isLoading;
	/**
	 * Written by the join request parser and read in its success callback.
	 */
	private String groupId;

	/**
	 * Set in onCreate from "extra_id", falling back to CODE_SHARE; nothing in this class reads it
	 * afterward.
	 */
	public int requestCode = CODE_SHARE;
	public boolean showMenu = false;
	/**
	 * Written by the savePeople parser from the response's "code"; 0 means the contact code was
	 * accepted.
	 */
	private int mCode;

	@Override
	protected Boolean rightButtonIsText() {
		// The flag is read here rather than in onCreate; the method returns false when the menu is
		// enabled and null otherwise, and TabsActivity decides what each value means.
		showMenu = getIntent().getBooleanExtra("extra_boolean", false);
		return showMenu ? false : null;
	}

	@Override
	protected String[] getPagerTitle() {
		return new String[] {
				getResources().getString(R.string.my_groups),
				getString(R.string.my_contacts)
		};
	}

	@Override
	protected PageItem[] getPageItems() {
		// Order matches getPagerTitle: the groups page first, then the contacts page.
		return new PageItem[] {
				new ChatMemberNewQZ(mCon), new ChatMemberNewRM(mCon)
		};
	}

	@Override
	protected void onRightButtonClick(View v) {
		// The menu is built once on first click and reused afterward.
		if (mMenu == null) {
			mMenu = new MenuDialog(mCon);
			mMenu.addItem(getString(R.string.group_menu_account), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GroupTypeActivity.startAccountType(mCon);
					mMenu.dismiss();
				}
			});
			mMenu.addItem(getString(R.string.group_menu_account_code), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showAddGroup();
					mMenu.dismiss();
				}
			});
			mMenu.addItem(getString(R.string.group_menu_account_contact), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showAddPeople();
					mMenu.dismiss();
				}
			});
		}

		mMenu.showAsDropDown(v);
	}

	@Override
	protected Class<?>[] getPagerClass() {
		// No page classes are given; the pages are the PageItem instances above.
		return null;
	}

	/**
	 * Stores the code under "extra_id" and the menu flag under "extra_boolean", the keys onCreate
	 * and rightButtonIsText read.
	 */
	public static void onStartActivityChatMemberNew(Context ctx, int code, boolean showMenu) {
		Intent intent = new Intent(ctx, ChatMemberNew.class);
		intent.putExtra("extra_id", code);
		intent.putExtra("extra_boolean", showMenu);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCxt = this;
		requestCode = getIntent().getIntExtra("extra_id", CODE_SHARE);
	}

	private void showAddGroup() {
		// A fresh dialog replaces whatever mCodeDialog held, so later callbacks close the most
		// recently shown code dialog.
		mCodeDialog = new Dialog(mCon);
		mCodeDialog.setBackgroud2(0);
		View v = getLayoutInflater().inflate(R.layout.dialog_contact_add_group, null);
		((TextView) v.findViewById(R.id.txt1)).setText("加入社群");
		final EditText mEdit = (EditText) v.findViewById(R.id.mEdit);
		mEdit.setHint("输入暗号加入社群");
		v.findViewById(R.id.btnQD).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String code = mEdit.getText().toString();
				// A blank code only shows a prompt; no request is sent.
				if (StringUtil.isNotBlank(code)) {
					codeJoinCircle(code);
				} else {
					ToastUtil.showMessage("请先输入暗号");
				}
			}
		});
		v.findViewById(R.id.btnQX).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCodeDialog.dismiss();
			}
		});
		mCodeDialog.setView(v);
		mCodeDialog.setViewMargin(0, 0, 0, 0);
		mCodeDialog.show();
	}

	private void codeJoinCircle(String code) {
		if (isLoading)
			return;

		isLoading = true;
		final ReqCommon req = new ReqCommon<Object>() {
			@Override
			protected void parseResult(@NonNull JSONObject json) throws Exception {
				// Stores the joined group's id from "circleId", or an empty string when the field
				// is absent.
				groupId = json.optString("circleId");
			}
		};
		NetHelper.codeJionCircle(code, new NetCallbackAdapter() {
			@Override
			public void onGetSucc() {
				// The group page opens and the dialog closes only for code 0 with a non-blank id,
				// but the server's message is shown in every case.
				if (req.code == 0) {
					if (StringUtil.isNotBlank(groupId)) {
						GroupDetailActivity.start(mCon, groupId);
						mCodeDialog.dismiss();
					}
				}
				ToastUtil.showMessage(req.message);
			}

			@Override
			public void onComplete() {
				isLoading = false;
			}
		}, req);
	}

	private void showAddPeople() {
		mCodeDialog = new Dialog(mCon);
		mCodeDialog.setBackgroud2(0);
		View v = getLayoutInflater().inflate(R.layout.dialog_contact_add_group, null);
		final TextView tv = (TextView) v.findViewById(R.id.txt1);
		tv.setText(getString(R.string.group_menu_account_contact));
		final EditText mEdit = (EditText) v.findViewById(R.id.mEdit);
		mEdit.setHint("输入暗号添加人脉");
		v.findViewById(R.id.btnQD).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String code = mEdit.getText().toString();
				if (StringUtil.isNotBlank(code)) {
					savePeople(code);
				} else {
					ToastUtil.showMessage("请先输入暗号");
				}
			}
		});
		v.findViewById(R.id.btnQX).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.hideSoftInputAlways(mCon, tv);
				mCodeDialog.dismiss();
			}
		});
		mCodeDialog.setView(v);
		mCodeDialog.setViewMargin(0, 0, 0, 0);
		mCodeDialog.show();
	}

	private void savePeople(String code) {
		Map<String, String> data = new HashMap<String, String>();
		// The code is sent as "privacyCode" in a PUT to account/privacy-code-atten.
		data.put("privacyCode", code);
		// Paired with showLoadingDone in onComplete.
		showLoading();
		BaseRequest mRequest = new BaseRequest<Object>() {
			@Override
			public int parseJson(String content) throws JSONException {
				if (StringUtil.isNotBlank(content)) {
					Log.e(content);
					try {
						JSONObject obj = new JSONObject(content);
						// Both fields must be present; getInt or getString throws when one is
						// missing, and the parser then returns ERROR.
						ChatMemberNew.this.mCode = obj.getInt("code");
						ChatMemberNew.this.mTargetUserId = obj.getString("targetUserId");
						return SUCCESS;
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return ERROR;
				}
				return ERROR;
			}
		};
		NetAsynTask.connectByPut(Constant.url_base_api_w + "account/privacy-code-atten", data, new NetCallback() {

			@Override
			public void onGetSucc() {
				// When code is 0, opens the card of the user found by the code.
				if (mCode == 0) {
					CardDetailsActivity.intoCardDetail(mCon, mTargetUserId, null);
					mCodeDialog.dismiss();
				} else {
					// A nonzero code shows the same wrong-code toast as a failed or errored
					// request.
					ToastUtil.showMessage("暗号错误");
				}
			}

			@Override
			public void onGetFaild() {
				ToastUtil.showMessage("暗号错误");
			}

			@Override
			public void onGetError() {
				ToastUtil.showMessage("暗号错误");
			}

			@Override
			public void onComplete() {
				showLoadingDone();
			}

		}, mRequest);
	}

}
