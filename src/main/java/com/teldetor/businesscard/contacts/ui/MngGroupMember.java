/*
 * Lets the user pick members of one contact group, held in the local database, and either remove
 * them from it or pass them to MngGroupToOther to be moved. onStart loads the group's members into
 * data unless the static shouldChange flag says to keep the current list. Typing filters data by
 * name through doSearch, and clearing the text reloads the whole group. Tapping a row flips its
 * checked state, and the remove and move buttons join the checked user ids into a comma list.
 * Removal asks for confirmation and posts to the group-member endpoint; on a success code it
 * resets each removed member's groupId to "0" locally and drops that member from data.
 */
package com.teldetor.businesscard.contacts.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.ARequest;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.common.utils.ToastFailUtil;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.contacts.event.UpdateGroupNumEvent;
import com.teldetor.businesscard.contacts.ui.adapter.MngGroupMemberAdapter;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分组管理
 * 
 */
public class MngGroupMember extends SimpleActivity{

	public static final String extra_id = "extra_id";
	public static final String extra_name = "extra_name";
	private String groupId;
	private EditText mEdit;
	View mLayoutMove;
	View mLayoutDel;
	TextView mTxtTiShi;
	View mTxtTiShiSearch,mImgClear;
	private MngGroupMemberAdapter mAdp;
	private ListView mListView;
	/**
	 * Rows currently shown. onStart, the text watcher, doSearch and netDel each replace this list
	 * wholesale and then notify mAdp.
	 */
	public List<UserBean> data;
	/**
	 * Static so MngGroupToOther can reach it: that screen sets it false on create, so returning
	 * here keeps the list and its ticks, and sets it true after a successful move, so onStart
	 * reloads.
	 */
	public static boolean shouldChange = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_mnggroupmen);
		groupId = getIntent().getStringExtra(extra_id);

		((Button)findViewById(R.id.title_left)).setOnClickListener(this);
		String str = getIntent().getStringExtra(extra_name);
		// Falls back to a generic title when no group name was passed in.
		String strtitle = StringUtil.isBlank(str) ?  "管理联系人" : "管理" + str + "分组联系人";
		((TextView) findViewById(R.id.sjl_title)).setText(strtitle);
		mImgClear=findViewById(R.id.mViewClose);
		mTxtTiShiSearch=findViewById(R.id.mTxtTiShiSearch);
		mTxtTiShi=(TextView)findViewById(R.id.mTxtTiShi);
		mImgClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mEdit.setText("");
			}
		});
		mLayoutDel = findViewById(R.id.mLayoutDel);
		mLayoutDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds ",id1,id2": checked users 5 and 9 give ",5,9", and substring(1) below
				// turns that into "5,9". An empty result means nothing is checked.
				String next = "";
				for (int i = 0; i < data.size(); i++) {
					if (data.get(i).isChecked()) {
						next += "," + data.get(i).getUserid();
					}
				}
				if (StringUtil.isBlank(next)) {
					ToastUtil.showMessage("请选择要移除的联系人");
				} else {
					next = next.substring(1, next.length());
					Utils.hideSoftInput(MngGroupMember.this, mEdit);
					showDelDialog(next);
				}
			}
		});
		mLayoutMove= findViewById(R.id.mLayoutMove);
		mLayoutMove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same id joining as the remove button: a leading comma per checked user, stripped
				// after the empty check.
				String next = "";
				for (int i = 0; i < data.size(); i++) {
					if (data.get(i).isChecked()) {
						next += "," + data.get(i).getUserid();
					}
				}
				if (StringUtil.isBlank(next)) {
					ToastUtil.showMessage("请选择要移动的联系人");
				} else {
					// The ids are already gathered, so clearing the search here, which makes the
					// text watcher reload data from the database, cannot lose them.
					mEdit.setText("");
					next = next.substring(1, next.length());
					Utils.hideSoftInput(MngGroupMember.this, mEdit);
					Intent intent = new Intent(MngGroupMember.this,
							MngGroupToOther.class);
					intent.putExtra(extra_id, groupId);
					intent.putExtra(MngGroupToOther.extra_ids, next);
					startActivity(intent);
				}
			}
		});

		mEdit = (EditText) findViewById(R.id.mEt_select);
		mEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				mTxtTiShiSearch.setVisibility(View.INVISIBLE);
				// An empty search restores the whole group. Single quotes are doubled, so a
				// groupId of a'b becomes groupId='a''b' in the SQL literal. An empty query result
				// leaves the current list in place.
				if (mEdit.length() == 0) {
					String where = "groupId='" + String.valueOf(groupId).replace("'", "''") + "'";
					List<UserBean> data = App.getAppLike().getDB()
							.findAllByWhere(UserBean.class, where);
					if (data != null && data.size() > 0) {
						MngGroupMember.this.data = data;
						mAdp.notifyDataSetChanged();
					}
					mTxtTiShi.setVisibility(View.INVISIBLE);
					mImgClear.setVisibility(View.INVISIBLE);
				} else {
					mImgClear.setVisibility(View.VISIBLE);
					doSearch();
				}
			}
		});

		mListView = (ListView) findViewById(R.id.mListView);
		mAdp = new MngGroupMemberAdapter(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, View arg1,
					final int position, long arg3) {
				// Ignores positions outside data or a null list; a valid tap toggles that row's
				// tick and redraws.
				if (position >= 0 && data != null && position < data.size()) {
					data.get(position).setChecked(
							!data.get(position).isChecked());
					mAdp.notifyDataSetChanged();
					return;
				}
			}
		});
	}

	/**
	 * Queries the group by groupId and keeps the members whose name holds the typed text; an empty
	 * result clears the list and shows the no-match hint.
	 */
	private void doSearch() {
		String groupId = String.valueOf(this.groupId).replace("'", "''");
		String where = "groupId='" + groupId + "'";
		List<UserBean> data = App.getAppLike().getDB()
				.findAllByWhere(UserBean.class, where);
		// Filters in place. The i-- after remove re-checks the slot the next element shifted into:
		// removing B from [A,B,C] at index 1 makes the loop look at index 1 again, which is now C.
		// A null name never matches.
		for (int i = 0; data != null && i < data.size(); i++) {
			if (data.get(i).getName() == null || !data.get(i).getName().contains(mEdit.getText().toString())) {
				data.remove(i);
				i--;
			}
		}
		if (data != null && data.size() > 0) {
			MngGroupMember.this.data = data;
			mAdp.notifyDataSetChanged();
			mTxtTiShi.setVisibility(View.INVISIBLE);
		} else {
			// With no match the shown list is emptied instead of keeping stale rows, and the
			// no-match hint appears.
			MngGroupMember.this.data.clear();
			mAdp.notifyDataSetChanged();
			mTxtTiShi.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onStart() {
		// When shouldChange is false the list is left as it was, and the flag is reset so the next
		// start reloads. The adapter is attached here, after data is loaded.
		if (shouldChange) {
			String groupId = String.valueOf(this.groupId).replace("'", "''");
			String where = "groupId='" + groupId + "' ";
			data = App.getAppLike().getDB()
					.findAllByWhere(UserBean.class, where);
			mAdp.notifyDataSetChanged();
			mListView.setAdapter(mAdp);
		} else {
			shouldChange = true;
		}
		super.onStart();
	}

	/**
	 * Removal confirmation. Only the confirm button sends the ids to netDel; both buttons dismiss
	 * the dialog.
	 */
	void showDelDialog(final String ids) {

		final Dialog d = new Dialog(this);
		d.setBackgroud2(0);
		View view = inflater.inflate(R.layout.dialog_exit, null);
		((TextView) view.findViewById(R.id.txt)).setText("确定将所选联系人移出该分组？");
		((Button) view.findViewById(R.id.btnQD)).setText("确定");
		view.findViewById(R.id.btnQD).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View view) {
						netDel(ids);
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

	private void netDel(final String ids) {
		showWaitDialog("请稍候..");
		Map<String, String> paramMaps = new HashMap<String, String>();
		NetHelper.parseParam(paramMaps);
		paramMaps.put("userId", Constant.getUid());
		paramMaps.put("groupId", groupId);
		// Differs from the move request in MngGroupToOther only in this empty target group and in
		// which group's members are sent.
		paramMaps.put("targetGroupId", "");
		paramMaps.put("targetUserIds", ids);
		BaseRequest request = new BaseRequest() {
			@Override
			public int parseJson(String pJson) throws JSONException {
				JSONObject jsonObject = new JSONObject(pJson);
				String rc = jsonObject.optString("code");
				// The message and code are stored on ToastFailUtil before parseJson returns, so
				// they are already set when onGetFaild calls toastFail.
				ToastFailUtil.msg = jsonObject.optString("message");
				ToastFailUtil.rc = rc;
				if (rc.equals("0")) {
					// Works on a copy and then swaps it into data. Each checked member gets
					// groupId "0" in the local database and leaves the list, with i-- re-checking
					// the slot it vacated.
					List<UserBean> datat = new ArrayList<UserBean>();
					datat.addAll(data);
					for (int i = 0; i < datat.size(); i++) {
						if (datat.get(i).isChecked()) {
							datat.get(i).setGroupId("0");
							App.getAppLike().getDB().update(datat.get(i));
							datat.remove(i);
							i--;
						}
					}
					data = datat;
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
						// Sets GroupManage.hasChange and posts UpdateGroupNumEvent over RxBus.
						// data was already replaced in parseJson, so only a redraw is needed here.
						GroupManage.hasChange = true;
						mAdp.notifyDataSetChanged();
						ToastUtil.showMessage("移出成功");
						RxBus.getDefault().post(new UpdateGroupNumEvent(true));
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
						// Closes the wait dialog opened at the start of netDel.
						dismisWaitDialog();
					}
				}, request);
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
}
