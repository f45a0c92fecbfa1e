/*
 * Lists the other contact groups from the local database and moves the users whose comma-separated
 * ids arrive in extra_ids from the group in extra_id to the group the user taps. Opening this
 * screen sets MngGroupMember.shouldChange to false, so the member list keeps its state if the user
 * backs out. Tapping a group asks for confirmation, and then netMoveGroup posts the ids together
 * with the target group's id. On a success code each user found locally gets the new groupId; on
 * success the screen also sets shouldChange back to true, posts UpdateGroupNumEvent and finishes.
 */
package com.teldetor.businesscard.contacts.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.ARequest;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.common.utils.ToastFailUtil;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.contacts.bean.ContactGroupDetailBean;
import com.teldetor.businesscard.contacts.event.UpdateGroupNumEvent;
import com.teldetor.businesscard.contacts.ui.adapter.MngGroupToOtherAdapter;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 移动联系人到其它分组
 * 
 */
public class MngGroupToOther extends SimpleActivity {
	private ListView mListView;
	/**
	 * Groups offered as targets, reloaded on every onStart; a tapped row's position indexes into
	 * this list.
	 */
	public List<ContactGroupDetailBean> dataTeam = new ArrayList<ContactGroupDetailBean>();
	public static final String extra_ids = "extra_ids";
	String ids;
	String groupId;
	/**
	 * ids split on commas, e.g. "5,9" gives {"5","9"}, for the per-user local update; the unsplit
	 * string is what is sent to the server.
	 */
	String[] id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_mng_group_to_other);
		groupId = getIntent().getStringExtra(MngGroupMember.extra_id);
		ids = getIntent().getStringExtra(extra_ids);
		id = ids.split(",");
		((Button) findViewById(R.id.title_left)).setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.mListView);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				showDelDialog(dataTeam.get(arg2));
			}
		});
		MngGroupMember.shouldChange = false;
	}

	void showDelDialog(final ContactGroupDetailBean entity) {
		final Dialog d = new Dialog(this);
		d.setBackgroud2(0);
		View view = inflater.inflate(R.layout.dialog_exit, null);
		((TextView) view.findViewById(R.id.txt)).setText("确定移到该分组？");
		((Button) view.findViewById(R.id.btnQD)).setText("确定");
		view.findViewById(R.id.btnQD).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View view) {
						netMoveGroup(entity);
						d.dismiss();
					}
				});
		view.findViewById(R.id.btnQX).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View view) {
						d.dismiss();
					}
				});
		d.setView(view);
		d.show();
	}

	@Override
	protected void onStart() {
		// Reloads the target groups each time the screen starts.
		notifyDataSetChanged();
		super.onStart();
	}

	@Override
	public void onClicknRefresh() {
		super.onClicknRefresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 移动分组
	 */
	private void netMoveGroup(final ContactGroupDetailBean entity) {
		showWaitDialog("请稍候..");
		Map<String, String> paramMaps = new HashMap<String, String>();
		NetHelper.parseParam(paramMaps);
		paramMaps.put("userId", Constant.getUid());
		paramMaps.put("groupId", groupId);
		paramMaps.put("targetGroupId", entity.getId());
		paramMaps.put("targetUserIds", ids);
		BaseRequest request = new BaseRequest() {
			@Override
			public int parseJson(String pJson) throws JSONException {
				JSONObject jsonObject = new JSONObject(pJson);
				String rc = jsonObject.optString("code");
				ToastFailUtil.msg = jsonObject.optString("message");
				// As in MngGroupMember, the code and message are stored first so that toastFail
				// can use them in onGetFaild.
				ToastFailUtil.rc = rc;
				if (rc.equals("0")) {
					// Users missing from the local database are skipped, and the result still
					// counts as success.
					for (int i = 0; i < id.length; i++) {
						UserBean db = App.getAppLike().getDB()
								.findById(id[i], UserBean.class);
						if (db != null) {
							db.setGroupId(entity.getId());
							App.getAppLike().getDB().update(db);
						}
					}
					return ARequest.SUCCESS;
				} else {
					return ARequest.FAILURE;
				}
			}
		};
		NetAsynTask.connectByPost(Constant.url_base_api_w + "contact/group-member", paramMaps,
				new NetCallback() {
					@Override
					public void onGetSucc() {
						GroupManage.hasChange = true;
						ToastUtil.showMessage("移动成功");
						// Makes MngGroupMember reload its members in onStart, because the moved
						// users no longer belong to its group.
						MngGroupMember.shouldChange = true;
						RxBus.getDefault().post(new UpdateGroupNumEvent(true));
						finish();
					}

					@Override
					public void onGetFaild() {
						ToastFailUtil.toastFail();
					}

					@Override
					public void onGetError() {
						ToastUtil.showMessage("您的网络不稳定，请稍候重试..");
					}

					@Override
					public void onComplete() {
						dismisWaitDialog();
					}
				}, request);
	}

	private void notifyDataSetChanged() {
		// Selects every group except the current one, with quotes in groupId doubled for the SQL
		// literal. A new adapter is built on each call.
		dataTeam = App
				.getAppLike()
				.getDB()
				.findAllByWhere(ContactGroupDetailBean.class,
						"id<>'" + String.valueOf(groupId).replace("'", "''") + "'");
		MngGroupToOtherAdapter adapter = new MngGroupToOtherAdapter(this);
		mListView.setAdapter(adapter);
	}
}
