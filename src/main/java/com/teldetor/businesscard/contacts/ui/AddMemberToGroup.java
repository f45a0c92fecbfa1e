/*
 * Lets the user pick contacts from the local database whose groupId is '0' and add them to the
 * group whose id comes in the extra_id intent extra. The list shows the activity's data field,
 * which refreshData and doSearch replace from database queries, and tapping a row flips its
 * checked flag. The add button joins the checked user ids and sends them in a PUT to the
 * contact/group-member API. On a "0" code the parser writes the new groupId into the local records
 * and posts an UpdateGroupNumEvent, and the success callback sets GroupManage.hasChange and closes
 * the screen. A nested CommonSearchActivity subclass provides a paged remote contact search.
 */
package com.teldetor.businesscard.contacts.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.ARequest;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.datafactory.DataFactory;
import com.teldetor.businesscard.common.datafactory.PageDataFactory;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.common.utils.ToastFailUtil;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.contacts.event.UpdateGroupNumEvent;
import com.teldetor.businesscard.contacts.provider.req.ReqPeople;
import com.teldetor.businesscard.contacts.ui.adapter.AddMemberToGroupAdapter;
import com.teldetor.businesscard.contacts.ui.adapter.PeopleListAdapter;
import com.teldetor.businesscard.search.ui.CommonSearchActivity;
import com.teldetor.businesscard.search.widget.SearchView;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddMemberToGroup extends SimpleActivity {
	// 标题名称
	public static final String extra_name = "extra_name";
	// 组ID
	public static final String extra_id = "extra_id";
	private String groupId;
	// 数据源
	public List<UserBean> data;
	private AddMemberToGroupAdapter mAdp;
	// 搜索view
	SearchView mSearchView;
	View mImgClear;//清空搜索框按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_addmembertogroup);
		mSearchView = (SearchView) findViewById(R.id.lay_searchView);
		mSearchView.setButtonType(4);
		//把ID取出来
		groupId = getIntent().getStringExtra(extra_id);
		//返回按钮
		((Button) findViewById(R.id.title_left)).setOnClickListener(this);
		//取出标题
		String name = getIntent().getStringExtra(extra_name);
		String title = "添加联系人";
		// With the name "Sales" the title reads 添加联系人至Sales组. A blank or missing name keeps the
		// plain title.
		if (!StringUtil.isBlank(name)) {
			title = "添加联系人至" + name + "组";
		}
		//设置标题
		((TextView) findViewById(R.id.sjl_title)).setText(title);
		//清空按钮
		mImgClear = findViewById(R.id.mViewClose);
		((RelativeLayout) findViewById(R.id.mLayou_addMemberToGroup))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//把选中的id组成字符串
						String ids = "";
						// Each checked id is prefixed with a comma, so checking users 12 and 34
						// yields ",12,34".
						for (int i = 0; i < data.size(); i++) {
							if (data.get(i).isChecked()) {
								ids += "," + data.get(i).getUserid();
							}
						}
						//没选中提示
						if (StringUtil.isBlank(ids)) {
							ToastUtil.showMessage("请选择要添加的联系人");
							return;
						}
						// Dropping the first character strips the leading comma, giving "12,34".
						// The blank check above ensures at least one id is present.
						String targetUserIds = ids.substring(1, ids.length());
						//添加分组
						netAddGroup(targetUserIds);
					}
				});

		// 设置搜索回调
		mSearchView.setOnSearchListener(new SearchView.OnSearchListener() {
			@Override
			public void onSearch(String key) {
				doSearch(key);
			}

			@Override
			public void onClear() {
				//清空搜索
				refreshData();
			}
		});

		// 展示数据
		ListView mListView = (ListView) findViewById(R.id.mListView);
		mAdp = new AddMemberToGroupAdapter(this);
		// 刷新数据
		data = new ArrayList<UserBean>();
		// data is filled before the adapter is attached to the ListView.
		refreshData();
		mListView.setAdapter(mAdp);
		//列表条目点击后选中
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				// Positions outside the current list are ignored. Otherwise the tapped user's
				// checked flag is toggled and the list is redrawn.
				if (position >= 0 && data != null && position < data.size()) {
					data.get(position).setChecked(
							!data.get(position).isChecked());
					mAdp.notifyDataSetChanged();
				}
			}
		});
		mListView.setFocusable(true);
		mListView.requestFocus();

		mSearchView.setFocusable(false);
	}

	/**
	 * 刷新数据
	 */
	private void refreshData() {
		// Reloads every locally stored user whose groupId is '0'. This replaces the list object
		// instead of changing its contents.
		data = App.getAppLike().getDB()
				.findAllByWhere(UserBean.class, "groupId='0'");
		mAdp.notifyDataSetChanged();
	}

	/**
	 * 搜索
	 *
	 * @param key
	 */
	private void doSearch(String key) {
		// 转义单引号，避免拼接进SQL语句
		String safeKey = String.valueOf(key).replace("'", "''");
		// The escaped key is matched as a substring of name among users with groupId '0', and
		// String.valueOf turns a null key into "null". A match replaces data, while no match
		// empties the current list in place.
		List<UserBean> dbTmp = App.getAppLike().getDB()
				.findAllByWhere(UserBean.class,
						" groupId='0' and name like '%" + safeKey + "%'");
		if (dbTmp != null && dbTmp.size() > 0) {
			data = dbTmp;
			mAdp.notifyDataSetChanged();
		} else {
			data.clear();
			mAdp.notifyDataSetChanged();
		}
	}

	/**
	 * 添加
	 * @param targetUserIds
	 */
	private void netAddGroup(final String targetUserIds) {
		// The wait dialog shown here is closed in onComplete.
		showWaitDialog("请稍候..");
		Map<String, String> params = new HashMap<String, String>();
		params.put("targetUserIds", targetUserIds);
		params.put("groupId", groupId);
		//解析定义
		BaseRequest<Object> mReq = new BaseRequest<Object>() {
			@Override
			public int parseJson(String json) throws JSONException {
				// The server's message and code go into ToastFailUtil's static fields before the
				// code is checked, so they are set for failure responses too.
				JSONObject object = new JSONObject(json);
				String code = object.optString("code");
				ToastFailUtil.msg = object.optString("message");
				ToastFailUtil.rc = code;
				// On code "0", the checked users, iterated through a new list holding the same
				// beans as data, get groupId set and are saved through DBUtil keyed by user id.
				// Then the group count event is posted and data points at the new list. Any other
				// code returns FAILURE and changes nothing locally.
				if (code.equals("0")) {
					List<UserBean> dbTmp = new ArrayList<UserBean>();
					dbTmp.addAll(data);
					for (UserBean bean : dbTmp) {
						if (bean.isChecked()) {
							bean.setGroupId(groupId);
							DBUtil.saveOrUpdate(bean.getUserid(), bean);
						}
					}

					//更新分组数量
					RxBus.getDefault().post(new UpdateGroupNumEvent(true));
					data = dbTmp;
					return ARequest.SUCCESS;
				} else {
					return ARequest.FAILURE;
				}
			}
		};
		// On success the callback shows a toast, redraws the list, sets GroupManage.hasChange and
		// finishes. Failure defers to ToastFailUtil.toastFail, and a network error shows a retry
		// hint.
		NetAsynTask.connectByPut(Constant.url_base_api_w + "contact/group-member", params, new NetCallback() {
			@Override
			public void onGetSucc() {
				ToastUtil.showMessage("添加成功");
				mAdp.notifyDataSetChanged();
				GroupManage.hasChange = true;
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
		}, mReq);
	}

	@Override
	public void onClicknRefresh() {
		super.onClicknRefresh();
	}

	/**
	 * Only the title's back button is handled, and it closes the screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left:
				finish();
				break;
		}
	}

	/**
	 * 搜索类
	 *
	 */
	public static class ContactsSearchActivity extends
			CommonSearchActivity<UserBean> {

		/**
		 * The nested search screen lists results with PeopleListAdapter. It fetches them page by
		 * page through a PageDataFactory that sends a ReqPeople request to the contact search-list
		 * endpoint.
		 */
		@Override
		protected BaseAdapter getAdapter(List<UserBean> mDatas) {
			return new PeopleListAdapter(this, mDatas, true, true);
		}

		@Override
		protected DataFactory<List<UserBean>> getDataFactory() {
			PageDataFactory<List<UserBean>> dataFactory = new PageDataFactory<List<UserBean>>();
			dataFactory.setRequest("https://m.app.example/api/contact/search-list", null, new ReqPeople());
			return dataFactory;
		}

		@Override
		protected String getHints() {
			return "输入姓名";
		}
	}
}
