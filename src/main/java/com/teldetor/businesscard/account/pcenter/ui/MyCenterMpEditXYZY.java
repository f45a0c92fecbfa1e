/*
 * Edits a free-text description of needed resources and a set of checked catalog items shown as
 * groups in an expandable list. The catalog is read from the local database on a background thread
 * and then refreshed from the server, which replaces the stored rows. initSelf marks the items
 * whose ids arrive in the "ids" extra. dataGroup is the state that the click listeners, save and
 * both loaders read and replace, and hasGet keeps the server result from replacing a list already
 * on screen. When the "biaoshi" extra is "ok", save posts to the server through saveG; when that
 * extra is absent, the selection goes back to the caller through setResult.
 */
package com.teldetor.businesscard.account.pcenter.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.ARequest;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.account.bean.UserProfileBean;
import com.teldetor.businesscard.account.pcenter.bean.ModelGXType;
import com.teldetor.businesscard.account.pcenter.ui.adapter.MyCenterMpEditXYZYListAdapter;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.news.widget.SelfExpandableListView;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCenterMpEditXYZY extends SimpleActivity {

	public static final String IS_EVEN = "IS_EVEN";
	public static final String NAME = "NAME";
	private SelfExpandableListView mListEx;
	private TextView mTvCount;
	private EditText mEdit;
	private String oldName;
	/**
	 * Once set to true, nothing in this class resets it.
	 */
	boolean hasChange = false;
	/**
	 * Extra read in onCreate; only the value "ok" turns on the prefill from "mCustomDemandInfo"
	 * and the server-saving path in save.
	 */
	private String biaoshi;
	View mViewTypes;
	MyCenterMpEditXYZYListAdapter mAdpList;
	/**
	 * Catalog groups: each group holds child items in data, each with an isCheck flag, plus a
	 * count of its checked children; null until a loader fills it.
	 */
	public List<ModelGXType> dataGroup;
	/**
	 * Set once a non-empty catalog is on screen, either from the database or through filterData,
	 * so onGetSucc in initByServer leaves it alone.
	 */
	boolean hasGet=false;
	/**
	 * Profile row read back from the database after a successful post in saveG.
	 */
	UserProfileBean model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_center_bjgyzy);
		oldName = getIntent().getExtras().getString("oldName");
		biaoshi = getIntent().getStringExtra("biaoshi");
		((TextView) findViewById(R.id.mTxtTitle)).setText("我需要的资源");
		findViewById(R.id.mBtnLeft).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// With a non-blank oldName, any difference from its trimmed form counts as
						// a change (oldName " abc" and text "abc" match, so there is no change);
						// with no oldName, any non-blank text counts; an earlier child click has
						// already set hasChange.
						if (!StringUtil.isBlank(oldName)) {
							if (!oldName.trim().equals(
									mEdit.getText().toString())) {
								hasChange = true;
							}
						} else {
							if (StringUtil.isNotBlank(mEdit.getText()
									.toString())) {
								hasChange = true;
							}
						}
						if (!hasChange) {
							finish();
						} else {
							showWarnDialog();
						}

					}
				});
		findViewById(R.id.mBtnRight).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						save();
					}
				});
		mListEx = (SelfExpandableListView) findViewById(R.id.mListEx);
		mViewTypes = getLayoutInflater().inflate(
				R.layout.my_center_bjgyzy_top, null);
		((TextView) mViewTypes.findViewById(R.id.mTxtZY1)).setText("详细描述自己需要的资源");
		mTvCount = (TextView) mViewTypes.findViewById(R.id.mTvCount);
		mEdit = (EditText) mViewTypes.findViewById(R.id.mEtGYZY);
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
				// The limit of 70 here matches the length check in save; the counter is selected
				// only once the text passes it.
				mTvCount.setSelected((mEdit.length() > 70));
				mTvCount.setText(Html.fromHtml("<font color=black>"
						+ mEdit.length() + "</font>" + "/70"));

			}
		});
		if (StringUtil.isNotBlank(oldName)) {
			mEdit.setText(oldName);
			// Math.min keeps the cursor inside the text actually held by the field, which can be
			// shorter than oldName.
			mEdit.setSelection(Math.min(mEdit.getText().length(),
					oldName.length()));
		}
		final ImageView mImgClearTitle = (ImageView) mViewTypes
				.findViewById(R.id.mImgClear);
		// Sets the starting visibility by hand because the watcher below is attached after the
		// prefill and does not see it.
		if (mEdit.getText().toString().length() > 0) {
			mImgClearTitle.setVisibility(View.VISIBLE);
		}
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
				if (s.length() > 0) {
					mImgClearTitle.setVisibility(View.VISIBLE);
				} else {
					mImgClearTitle.setVisibility(View.INVISIBLE);
				}

			}
		});
		mImgClearTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mEdit.setText("");
			}

		});
		// The header holding the text field is added before setAdapter, which older ListView
		// versions require.
		mListEx.addHeaderView(mViewTypes);
		mAdpList = new MyCenterMpEditXYZYListAdapter(this);
		mListEx.setAdapter(mAdpList);
		if (biaoshi != null) {
			if (biaoshi.equals("ok")) {
				// This prefill replaces any text that was set from oldName above.
				mEdit.setText(getIntent().getStringExtra("mCustomDemandInfo"));
				initSelf();
			}
		}
		mListEx.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {

				// Returning false lets the list carry out its normal expand or collapse after the
				// refresh.
				mAdpList.notifyDataSetChanged();
				return false;
			}
		});
		mListEx.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Toggles the child and moves the group's count by one in the same direction, so
				// count keeps matching the number of checked children in the group.
				hasChange = true;
				if (dataGroup.get(groupPosition).data.get(childPosition).isCheck) {

					dataGroup.get(groupPosition).count--;
				} else {
					dataGroup.get(groupPosition).count++;
				}
				dataGroup.get(groupPosition).data.get(childPosition).isCheck = !dataGroup
						.get(groupPosition).data.get(childPosition).isCheck;
				mAdpList.notifyDataSetChanged();
				return false;
			}
		});

		mListEx.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				// Keeps at most one group open: expanding a group collapses every other one.
				for (int j = 0; j < dataGroup.size(); j++) {
					if (groupPosition != j) {
						mListEx.collapseGroup(j);
					}
				}
			}
		});
		// Runs last, after the adapter and listeners exist, because the loaders notify the adapter
		// and replace dataGroup.
		initData();
	}

	private void save() {
		// Blank text passes; non-blank text longer than 70 characters stops the save with a toast.
		if (StringUtil.isNotBlank(mEdit.getText().toString())
				&& mEdit.getText().toString().length() > 70) {
			ToastUtil.showMessage("关键字长度不能超过70个字");
			return;
		}
		// id gathers names and ids gathers ids, both comma-joined in list order; for example,
		// checked items (3, "A") and (7, "B") give ids "3,7" and id "A,B".
		String id = "";
		String ids = "";
		for (int i = 0; dataGroup != null && i < dataGroup.size(); i++) {
			for (int j = 0; dataGroup.get(i).data != null
					&& j < dataGroup.get(i).data.size(); j++) {
				if (dataGroup.get(i).data.get(j).isCheck) {

					if (StringUtil.isBlank(ids)) {
						ids = dataGroup.get(i).data.get(j).id;
						id = dataGroup.get(i).data.get(j).name;
					} else {
						ids += "," + dataGroup.get(i).data.get(j).id;
						id += "," + dataGroup.get(i).data.get(j).name;
					}
				}
			}
		}
		Intent intent = new Intent();

		// The combined content joins the typed text and the names with a newline separator; the
		// raw text, the ids and the names also travel separately.
		intent.putExtra("content",
				OtherCenterQY.getSupplyAndDemandValue(mEdit.getText()
						.toString(), id, "\n"));
		// 多添加个，我要的内容，就是mEdit中输入的字符串
		intent.putExtra("content_tian", mEdit.getText().toString());
		intent.putExtra("ids", ids);
		intent.putExtra("names", id);

		// Only an absent biaoshi returns this intent here; on the "ok" path the result is set in
		// saveG's success callback, without these extras.
		if (biaoshi != null) {
			if (biaoshi.equals("ok")) {
				saveG(ids, id);
			}
		} else {
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the first press of the back key, so a held key does not trigger it again.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// Only a non-blank oldName is compared here; otherwise hasChange reflects only earlier
			// edits that set it, such as child clicks.
			if (!StringUtil.isBlank(oldName)) {
				if (!oldName.trim().equals(mEdit.getText().toString())) {
					hasChange = true;
				}
			}
			if (!hasChange) {
				finish();
			} else {
				MyCenterMpEditCompany.showBack(mCon);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		// The database read runs off the main thread; the UI update is posted through mHandler.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				final List<ModelGXType> data = initByDb();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// A non-empty cached catalog is shown at once, with its items marked, and
						// the loading state is dismissed; initByServer runs in every case to
						// refresh.
						if (data != null && data.size() > 0) {
							dataGroup = data;
							mAdpList.notifyDataSetChanged();
							hasGet = true;
							initSelf();
							showLoadingDone();

						}
						initByServer();
					}
				});
				return null;
			}
		}.execute();
	}

	/**
	 * 获取本地数据
	 * 
	 * @return
	 */
	public List<ModelGXType> initByDb() {
		// Each stored group keeps its children as JSON text in content; this rebuilds them into
		// data. Empty content gives an empty list, and malformed JSON keeps the children parsed
		// before the error.
		List<ModelGXType> data = App.getAppLike().getDB()
				.findAll(ModelGXType.class);
		// 拆分
		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				data.get(i).data = new ArrayList<ModelGXType>();
				if (StringUtil.isNotBlank(data.get(i).content)) {
					JSONArray arr;
					try {
						arr = new JSONArray(data.get(i).content);
						for (int j = 0; arr != null && j < arr.length(); j++) {
							ModelGXType model = new ModelGXType();
							model.id = arr.getJSONObject(j).optString("id");
							model.parentId = arr.getJSONObject(j).optString(
									"parentId");
							model.name = arr.getJSONObject(j)
									.optString("name");
							data.get(i).data.add(model);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return data;
	}

	/**
	 * 获取服务端数据
	 */
	public void initByServer() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", Constant.getUid());
		NetHelper.parseParam(map);
		final BaseRequest<List<ModelGXType>> request = new BaseRequest<List<ModelGXType>>() {
			@Override
			public int parseJson(String jsonStr) throws JSONException {

				if (StringUtil.isNotBlank(jsonStr)) {
					try {
						JSONObject json = new JSONObject(jsonStr);
						// A missing "code" defaults to 1 and is treated as failure.
						if (json.optInt("code", 1) == 0) {
							List<ModelGXType> datas = new ArrayList<ModelGXType>();
							JSONArray arr = json.optJSONArray("catalog");
							// Stored rows are cleared only when the catalog array is non-empty, so
							// an empty reply keeps the cache.
							if (arr != null && arr.length() > 0) {
								App.getAppLike().getDB()
										.deleteAll(ModelGXType.class);
							}
							for (int i = 0; arr != null && i < arr.length(); i++) {
								ModelGXType model = new ModelGXType();
								model.name = arr.optJSONObject(i).optString(
										"name");
								// optString stores the "value" array as its JSON text, the form
								// that initByDb parses back into children.
								model.content = arr.optJSONObject(i).optString(
										"value");
								JSONArray arrData = arr.optJSONObject(i)
										.optJSONArray("value");
								for (int j = 0; arrData != null
										&& j < arrData.length(); j++) {
									ModelGXType model2 = new ModelGXType();
									model2.id = arrData.getJSONObject(j)
											.optString("id");
									// The group id is set to each child's parentId in turn, so the
									// last child's value is the one kept.
									model.id = model2.parentId = arrData
											.getJSONObject(j).optString(
													"parentId");
									model2.name = arrData.getJSONObject(j)
											.optString("name");
									if (model.data == null) {
										model.data = new ArrayList<ModelGXType>();
									}
									model.data.add(model2);
								}
								// A group with no children, or a blank parentId, takes its index
								// as its id; for example, the third group gets "2".
								if (StringUtil.isBlank(model.id)) {
									model.id = i + "";
								}
								datas.add(model);
								App.getAppLike().getDB().save(model);
							}
							setT(datas);
							// This is the success-path return value; every failure path returns
							// ERROR.
							return ARequest.SUCCESS;
						} else {
							return ARequest.ERROR;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						return ARequest.ERROR;
					}
				} else {
					return ARequest.ERROR;
				}
			}
		};
		NetAsynTask.connectByGet(Constant.url_base_api + "card/zy", map,
				new NetCallback() {
					@Override
					public void onGetSucc() {
						// A list already on screen is kept; the fresh rows are saved to the
						// database for the next load either way.
						if (!hasGet) {
							if (request.getData() != null) {
								dataGroup = request.getData();
								initSelf();
							}
						}
					}

					@Override
					public void onGetFaild() {

					}

					@Override
					public void onGetError() {

					}

					@Override
					public void onComplete() {
						// Dismisses the loading state whether the request succeeded or not.
						showLoadingDone();
					}
				}, request);

	}

	/**
	 * 初始化自己的数据
	 */
	public void initSelf() {
		List<ModelGXType> models = null;
		// The "ids" extra is split on commas into stub models that carry only an id; "3,7" gives
		// two. Without the extra, models stays null and filterData marks nothing.
		if (getIntent().getStringExtra("ids") != null) {
			String[] ids = getIntent().getStringExtra("ids").split(",");
			models = new ArrayList<ModelGXType>();
			for (int i = 0; i < ids.length; i++) {
				ModelGXType temp = new ModelGXType();
				temp.id = ids[i];
				models.add(temp);
			}
		}
		dataGroup = filterData(models);
		mAdpList.notifyDataSetChanged();

	}

	/**
	 * 比较
	 * 
	 * @param models
	 * @return
	 */
	private List<ModelGXType> filterData(List<ModelGXType> models) {
		// Copies only the list; the group objects are shared with dataGroup, so isCheck and count
		// are set on the same objects. An empty or null dataGroup returns null and leaves hasGet
		// unchanged.
		List<ModelGXType> tmpdataGroup = null;
		if (dataGroup != null && dataGroup.size() > 0) {
			tmpdataGroup = new ArrayList<ModelGXType>();
			tmpdataGroup.addAll(dataGroup);
			if (tmpdataGroup != null && models != null) {
				for (int i = 0; i < models.size(); i++) {
					boolean next = false;
					for (int j = 0; j < tmpdataGroup.size(); j++) {
						for (int k = 0; tmpdataGroup.get(j).data != null
								&& k < tmpdataGroup.get(j).data.size(); k++) {
							// Each requested id marks only the first matching child, then the
							// loops move on to the next id.
							if (models.get(i).id
									.equals(tmpdataGroup.get(j).data.get(k).id)) {
								tmpdataGroup.get(j).data.get(k).isCheck = true;
								tmpdataGroup.get(j).count++;
								next = true;
								break;
							}
						}
						if (next) {
							break;
						}
					}
				}
			}
			hasGet = true;
		}
		return tmpdataGroup;
	}

	private void saveG(final String ids, final String keys) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", Constant.getUid());
		map.put("customDemand", mEdit.getText().toString());
		map.put("demandIds", ids);
		NetHelper.parseParam(map);
		// showLoading is paired with showLoadingDone in onComplete below.
		showLoading();
		final BaseRequest<Object> request = new BaseRequest<Object>() {
			@Override
			public int parseJson(String jsonStr) throws JSONException {

				if (StringUtil.isNotBlank(jsonStr)) {
					Log.e(jsonStr);
					try {
						JSONObject json = new JSONObject(jsonStr);
						if (json.optInt("code", 1) == 0) {
							return ARequest.SUCCESS;
						} else {
							return ARequest.ERROR;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						return ARequest.ERROR;
					}
				} else {
					return ARequest.ERROR;
				}
			}
		};
		NetAsynTask.connectByPost(Constant.url_base_api_w + "card/supply-demand", map,
				new NetCallback() {
					@Override
					public void onGetSucc() {
						// On success, the current user's cached profile row gets the ids, the
						// names and the text; when there is no row, the screen only closes. A
						// failure keeps the screen open.
						model = App
								.getAppLike()
								.getDB()
								.findById(Constant.getUid(),
										UserProfileBean.class);
						if (model != null) {
							model.demandIds = ids;
							model.demand = keys;
							model.customerdemand = mEdit.getText().toString();
							App.getAppLike().getDB().update(model);
						}
						setResult(RESULT_OK);
						finish();
					}

					@Override
					public void onGetFaild() {

					}

					@Override
					public void onGetError() {

					}

					@Override
					public void onComplete() {
						showLoadingDone();
					}
				}, request);
	}

	/**
	 * Dialog callback: closes without saving.
	 */
	@Override
	public void onCancleClicked() {
		super.onCancleClicked();
		finish();
	}

	/**
	 * Dialog callback: runs the same save as the right button.
	 */
	@Override
	public void onSureClicked() {
		super.onSureClicked();
		save();
	}

}
