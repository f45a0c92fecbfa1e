/*
 * Lets the user view, add, rename, delete and drag-reorder live categories, either the top-level
 * list or the children of one parent, with one screen serving both modes according to the boolean
 * extra. Category lists arrive through Intent extras (or, for a top level with nothing passed,
 * from the server) and are deep-copied into snapshot lists, while a filtered view list drives the
 * drag-sort adapter. Adding and editing hand off to AddType, and opening a parent relaunches this
 * screen for its children; each result is merged back into the full lists, the view list and the
 * snapshots so they stay in step. Sort orders and deletions are sent to the server, and on back
 * the lists go to the caller through setResult, using the snapshots when an unsaved sort is
 * abandoned.
 */
package com.teldetor.businesscard.live.type.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.live.type.provider.req.ReqLiveTypes;
import com.teldetor.businesscard.live.ui.LiveList;
import com.teldetor.businesscard.live.utils.LiveManager;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.businesscard.widget.LoadingView;
import com.teldetor.businesscard.widget.adapter.CommonAdapter;
import com.teldetor.businesscard.widget.adapter.ViewHolder;
import com.teldetor.businesscard.widget.listview.dragsortlistview.DragSortController;
import com.teldetor.businesscard.widget.listview.dragsortlistview.DragSortListView;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类管理
 */
public class LiveTypeSet extends SimpleActivity {
	public final static int REQUEST_CODE_ADD_TYPE = 10008;         // 分类增加和子分类增加
	public final static int REQUEST_CODE_EDIT_TYPE = 10010;        // 分类编辑
	public final static int REQUEST_BUILD_TYPE_DATA = 10014;      // 进入子分类
	/**
	 * Stays true unless the last category fetch failed; onBackPressed sets a result on a normal
	 * back only while it is true, so a screen that never fetched keeps returning one.
	 */
	private boolean mRequestSuccess = true;
	/**
	 * True while drag sorting is on; the adapter reads it on each bind to drop the row buttons,
	 * and onClick reads it to choose between entering sort mode and committing.
	 */
	private Boolean isSort = false;
	/**
	 * Set from the boolean extra: true shows the children of mParentTypeBean, false shows the
	 * top-level list.
	 */
	private Boolean isChildType;
	private String circleId;
	/**
	 * Comma-joined ids last built by commitSortData for the order request.
	 */
	private String newIds = "";
	/**
	 * Snapshot of the shown order as ids joined with no separator; onBackPressed compares it with
	 * the current order to tell whether a sort changed anything.
	 */
	private String listIds = "";
	private String titleName;
	/**
	 * Full top-level list, including the entries that filterTypes hides; drag, add, delete and
	 * edit change it in place, and a normal back returns it in top-level mode.
	 */
	private List<TypeBean> mTypes;
	/**
	 * Parent whose children are shown in child mode; its datas list is what showResultEmpty checks
	 * and what goes back to the caller.
	 */
	private TypeBean mParentTypeBean;
	private List<TypeBean> mParentTypeList; // 一级分类集合(复制),用于放弃排序时回传
	private List<TypeBean> mTypeList; // 当前列表数据
	/**
	 * Deep copy of the shown children in child mode, renewed after each saved sort and copied back
	 * into mParentTypeBean.datas when a sort is abandoned.
	 */
	private List<TypeBean> mChildList;
	private List<TypeBean> mToChildTypes; //传递进来的集合
	private List<TypeBean> mSourceTypes = new ArrayList<>(); //传递进来的集合(复制),用于退出时的对比
	private List<TypeBean> initToChildTypes; //传递进来的集合(复制),用于resultCode回传


	private CommonActionBar mActionBar;
	private DragSortListView mListView;
	private LinearLayout mLayoutAddType;
	private LinearLayout mLayoutNothing;
	private TextView mTextTip;
	private CommonAdapter mAdapter;
	/**
	 * Recreated each time sort mode starts; commitSortData turns its sorting off again after a
	 * saved commit.
	 */
	private DragSortController controller;
	private LoadingView mLayoutLoading;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_type_manager);

		// The extras decide the mode: a child screen gets the parent bean plus the full parent
		// list as mToChildTypes, while a top-level screen gets its list as extra_list.
		isChildType = getIntent().getBooleanExtra("extra_boolean", false);
		titleName = getIntent().getStringExtra("extra_string");
		circleId = getIntent().getStringExtra("circleId");
		mToChildTypes = getIntent().getParcelableArrayListExtra("mToChildTypes");
		mParentTypeBean = getIntent().getParcelableExtra("extra_model");
		mTypes = getIntent().getParcelableArrayListExtra("extra_list");
		getIntent().getParcelableArrayListExtra("mTypeList");

		// initView must run before showResultEmpty below, which needs mLayoutNothing.
		initView();

		//拷贝对象,用于退出时对比
		List<TypeBean> mCopyTypes = new ArrayList<>();
		mParentTypeList = new ArrayList<>();        // 立即初始化,防止空指针
		if (mTypes != null) {
			// Three separate copies: mSourceTypes is compared on exit, mCopyTypes is cut down by
			// filterTypes (which rewrites the beans' datas, so it must not run on mTypes), and
			// mParentTypeList is returned if a sort is abandoned.
			deepCopy(mTypes, mSourceTypes);
			deepCopy(mTypes, mCopyTypes);
			deepCopy(mTypes, mParentTypeList);
		} else {
			mTypes = new ArrayList<>(); // 立即初始化,防止空指针
		}

		initToChildTypes = new ArrayList<>();
		// The copy of the parent list that a child screen returns when its sort is abandoned;
		// deepCopy leaves it empty when mToChildTypes is null or empty.
		deepCopy(mToChildTypes, initToChildTypes);

		mTypeList = new ArrayList<>();
		// A top level with passed data is filtered straight into mTypeList; without data it is
		// fetched, and the callback fills mTypeList later.
		if (!isChildType) {
			if (ListUtil.isNotEmpty(mCopyTypes)) {
				filterTypes(mCopyTypes);
				showResultEmpty(false);
			} else {
				requestLiveTypes();
			}
		} else {
			mChildList = new ArrayList<>();
			if (mParentTypeBean.datas != null) {
				try {
					// mChildList gets deep copies for restoring, while mTypeList holds the same
					// bean objects as mParentTypeBean.datas, so renaming a shown row also renames
					// it inside the parent bean.
					mChildList.addAll(LiveList.deepCopy(mParentTypeBean.datas));
				} catch (Exception e) {
					e.printStackTrace();
				}
				mTypeList.addAll(mParentTypeBean.datas);
			}
			showResultEmpty(true);
		}
		initAdapter();

		// Taken once the list is built so onBackPressed can tell whether a later drag changed the
		// order; after a fetch it is taken again in the callback.
		listIds = listIds(mTypeList);
	}

	/**
	 * 深度拷贝
	 *
	 * @param source 需拷贝的数据源
	 * @param target 需拷贝的数据目标
	 */
	private void deepCopy(List<TypeBean> source, List<TypeBean> target) {
		// Appends deep copies to target; a null or empty source, or a copy that throws, leaves
		// target unchanged.
		try {
			if (ListUtil.isNotEmpty(source)) {
				target.addAll(LiveList.deepCopy(source));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取分类
	 */
	private void requestLiveTypes() {
		// The loading view is looked up on first use and given the refresh listener, so tapping it
		// retries the fetch.
		if (mLayoutLoading == null) {
			mLayoutLoading = (LoadingView) $(com.teldetor.library.zm.R.id.layout_loading);
			mLayoutLoading.setOnClickListener(RefreshListener);
		}
		mLayoutLoading.showLoading();

		final ReqLiveTypes req = new ReqLiveTypes();
		// 获取分类
		LiveManager.getLiveTypes(circleId, new NetCallbackWrapper(req) {
			@Override
			public void onGetSucc() {
				// A code of 0 counts as success even with no data: the empty view is updated and
				// loading hidden; any other code shows the server message or a fallback and stops
				// a result being set on back.
				if (req.code == 0) {
					if (req.hasData()) {
						mTypes.clear();
						mTypes.addAll(req.parents);

						// As in onCreate, filterTypes runs on a copy, so mTypes, mSourceTypes and
						// mParentTypeList keep the hidden child entries that filtering removes.
						deepCopy(mTypes, mSourceTypes);
						mParentTypeList.clear();
						deepCopy(mTypes, mParentTypeList);
						mTypeList.clear();
						List<TypeBean> mCopyTypes = new ArrayList<>();
						deepCopy(mTypes, mCopyTypes);
						filterTypes(mCopyTypes);
						// Retake the order snapshot now that mTypeList holds the fetched rows.
						listIds = listIds(mTypeList);
					}
					showResultEmpty(false);
					mLayoutLoading.hide();
					mRequestSuccess = true;
				} else {
					mLayoutLoading.show(StringUtil.isNotBlank(req.message) ? req.message : "请求服务器失败，请稍候重试..");
					mRequestSuccess = false;
				}
			}

			@Override
			public void onGetError() {
				mLayoutLoading.showLoadError();
				mRequestSuccess = false;
			}

			@Override
			public void onGetFaild() {
				mLayoutLoading.showLoadFailed();
				mRequestSuccess = false;
			}
		}, req, null);
	}

	/**
	 * 过滤所有数据(包含第一层,第二层级所有数据)
	 */
	private void filterTypes(List<TypeBean> mTypes1) {
		// Scratch list reused for each parent's kept children and cleared once they are copied
		// back.
		List<TypeBean> mTypes2 = new ArrayList<>();
		for (int i = 0; i < mTypes1.size(); i++) {
			// Top-level entries of type 2 or 3 are skipped and never reach mTypeList.
			if (mTypes1.get(i).type == 2 || mTypes1.get(i).type == 3) {
				continue;
			} else {
				TypeBean bean = mTypes1.get(i);
				if (ListUtil.isNotEmpty(bean.datas)) {
					// 过滤子分类中type为2和3的分类
					for (int j = 0; j < bean.datas.size(); j++) {
						// For example a parent with id 5 and children [type 2 id 9, type 1 id 5,
						// type 1 id 6, type 3 id 10] keeps only child 6, since child 5 repeats the
						// parent id.
						if (bean.datas.get(j).type == 2
								|| bean.datas.get(j).type == 3) {
							continue;
						} else {
							if (bean.datas.get(j).id != bean.id) { // 过滤与父分类id相同的分类
								mTypes2.add(bean.datas.get(j));
							}
						}
					}
					// The kept children replace the bean's own datas, so the bean passed in is
					// changed in place; callers pass deep copies for this reason.
					bean.datas.clear();
					bean.datas.addAll(mTypes2);
					mTypes2.clear();
				}
				// Beans without children are added unchanged.
				mTypeList.add(bean);
			}
		}
	}

	/*保存顺序列表*/
	private String listIds(List<TypeBean> list) {
		// Ids are joined with no separator, so ids 4, 7, 9 give "479"; the string only serves to
		// compare orders.
		String curIds = "";
		for (int i = 0; i < list.size(); i++) {
			curIds = curIds + list.get(i).id;
		}
		return curIds;
	}

	private void initView() {
		mActionBar = ((CommonActionBar) $r(com.teldetor.base.R.id.action_bar));
		mActionBar.setOnClickListener(R.id.left_button, this);
		// Both action bar buttons route to onClick: left acts as back, right starts and then saves
		// sorting.
		mActionBar.setOnClickListener(R.id.right_button, this);
		mTextTip = (TextView) $(R.id.tv_tip);
		mActionBar.setTitle(titleName);

		mListView = (DragSortListView) $(R.id.drag_sort_list_view);

		/*增加分类*/
		mLayoutAddType = (LinearLayout) $r(R.id.lly_add_type);
		TextView textAddType = (TextView) $(R.id.tv_add_type);

		/*无结果页面布局*/
		mLayoutNothing = (LinearLayout) $(R.id.lly_nothing);
		mLayoutNothing.setOnClickListener(RefreshListener);

		/*根据点击进入的分类，去设置默认加号是分类还是子分类*/
		if (isChildType) {
			textAddType.setText("   添加子分类");
		} else {
			textAddType.setText("   添加分类");
		}
	}

	private void showResultEmpty(boolean detailEmpty) {
		// true is passed in child mode and checks the parent's children; false checks the shown
		// top-level rows.
		if (detailEmpty) {
			if (ListUtil.isNotEmpty(mParentTypeBean.datas)) {
				mLayoutNothing.setVisibility(View.GONE);
			} else {
				mLayoutNothing.setVisibility(View.VISIBLE);
			}
		} else {
			if (ListUtil.isNotEmpty(mTypeList)) {
				mLayoutNothing.setVisibility(View.GONE);
			} else {
				mLayoutNothing.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.left_button:
				onBackPressed();
				break;
			case R.id.right_button:
				// With no rows there is nothing to sort, so the button does nothing.
				if (!ListUtil.isNotEmpty(mTypeList)) {
					break;
				}
				//排序
				if (!isSort) {
					// First tap enters sort mode: the button reads as confirm, the tip shows,
					// adding is hidden and rows are rebound without their buttons before dragging
					// is turned on.
					mActionBar.setButton(R.id.right_button, getString(R.string.yes));
					mTextTip.setVisibility(View.VISIBLE);
					isSort = true;
					mAdapter.notifyDataSetChanged();
					mLayoutAddType.setVisibility(View.GONE);
					buildControler();
				} else {
					//保存排序
					if (isChildType) {
						// Second tap commits: in child mode the parent's full children list from
						// mToChildTypes is sent, and if no entry there matches the parent nothing
						// is sent and sort mode stays on.
						for (int i = 0; i < mToChildTypes.size(); i++) {
							if (mToChildTypes.get(i).id == mParentTypeBean.id) {
								commitSortData(mToChildTypes.get(i).datas);
								return;
							}
						}
					} else {
						// The top level sends the full mTypes, so the hidden entries are part of
						// the sent order too.
						commitSortData(mTypes);
					}
				}
				break;
			case R.id.lly_add_type:
				//增加分类或者子分类
				Intent intent = new Intent(this, AddType.class);
				// extra_boolean true marks an add for AddType, against false in editName; a child
				// add also carries the parent id, and the result is matched on a pId extra.
				intent.putExtra("extra_boolean", true);
				intent.putExtra("isChildType", isChildType);
				intent.putExtra("circleId", circleId);
				if (isChildType) {
					intent.putExtra("extra_string", "   添加子分类");
					if (mParentTypeBean != null) {
						intent.putExtra("pId", mParentTypeBean.id);
					}
				} else {
					intent.putExtra("extra_string", "   添加分类");
				}
				startActivityForResult(intent, REQUEST_CODE_ADD_TYPE);
				break;
			default:
				break;
		}
	}

	//排序顺序上传服务器接口
	private void commitSortData(List<TypeBean> types) {
		// Ids are joined with commas, so ids 4, 7, 9 become "4,7,9".
		newIds = "";
		for (int i = 0; i < types.size(); i++) {
			newIds = newIds + types.get(i).id;
			if (i < types.size() - 1) {
				newIds = newIds + ",";
			}
		}
		//发起请求
		final LoadingDialog dialog = new LoadingDialog(mCon);
		dialog.show("请稍后...");
		final ReqResult req = new ReqResult();
		Map params = new HashMap<>();
		params.put("circleId", circleId);
		params.put("typeIds", newIds);
		// A child order is scoped to its parent through pId.
		if (isChildType){
			params.put("pId",mParentTypeBean.id+"");
		}
		/*排序顺序上传服务器接口*/
		NetAsynTask.connectByPost("https://m.server.example/api/zm/w/live/circle/type/order", params, new NetCallbackWrapper(req) {
			@Override
			public void onGetSucc() {
				super.onGetSucc();
				// Only a code of 0 ends sort mode; any other reply leaves sort mode on and the
				// snapshots as they were.
				if (req.code == 0) {
					mActionBar.setButton(R.id.right_button, "排序");
					mTextTip.setVisibility(View.INVISIBLE);
					//关闭拖拽排序
					controller.setSortEnabled(false);
					mListView.setDragEnabled(false);
					isSort = false;
					mAdapter.notifyDataSetChanged();
					mLayoutAddType.setVisibility(View.VISIBLE);
					//排序提交成功后,对mChildList和mParentTypeList进行对应的赋值操作
					if (isChildType) {
						// 子分类--排序完成,设置两个集合数据
						List<TypeBean> mCopyList = new ArrayList<>();
						// After a saved child sort the discard snapshots are renewed,
						// initToChildTypes from mToChildTypes and mChildList from the shown rows,
						// so a later abandon returns this saved order.
						if (ListUtil.isNotEmpty(mToChildTypes)) {
							try {
								mCopyList.addAll(LiveList.deepCopy(mToChildTypes));
							} catch (Exception e) {
								e.printStackTrace();
							}
							initToChildTypes.clear();
							initToChildTypes.addAll(mCopyList);
						}

						List<TypeBean> mCopyTypeList = new ArrayList<>();
						try {
							mCopyTypeList.addAll(LiveList.deepCopy(mTypeList));
						} catch (Exception e) {
							e.printStackTrace();
						}
						mChildList.clear();
						mChildList.addAll(mCopyTypeList);

						// The new snapshot makes the saved order count as unchanged on back.
						listIds = listIds(mTypeList);
					} else {
						// 一级分类
						List<TypeBean> mCopyTypes = new ArrayList<>();
						try {
							// The top level renews mParentTypeList from mTypes for the same
							// reason.
							mCopyTypes.addAll(LiveList.deepCopy(mTypes));
						} catch (Exception e) {
							e.printStackTrace();
						}
						mParentTypeList.clear();
						mParentTypeList.addAll(mCopyTypes);

						listIds = listIds(mTypeList);
					}
				}
			}

			@Override
			public void onComplete() {
				super.onComplete();
				// The loading dialog is closed here rather than in onGetSucc.
				dialog.dismiss();
			}
		}, req);
	}

	/**
	 * 返回时回传分类数据;排序中且顺序有变化时先确认是否放弃排序
	 */
	@Override
	public void onBackPressed() {
		if (isSort) {
			// An unchanged order leaves at once without calling setResult.
			if (StringUtil.equals(listIds, listIds(mTypeList))) {
				finish();
			} else {
				new ConfirmDialog(this).setTitle("放弃本次排序？")
						.setTwoButtonListener("确定", new ConfirmDialog.OnConfirmDialogClickListener() {
							@Override
							public void onClick(ConfirmDialog dialog, View v) {
								dialog.dismiss();
								Intent intent = new Intent();
								// Abandoning returns the last saved state: in child mode
								// mChildList is copied back into the parent's datas and
								// initToChildTypes is sent instead of the edited mToChildTypes; at
								// the top level mParentTypeList replaces mTypes.
								if (isChildType) {
									//将属性变化赋值回去
									if (mParentTypeBean.datas != null) {
										mParentTypeBean.datas.clear();
										mParentTypeBean.datas.addAll(mChildList);
									}
									intent.putExtra("mParentTypeBean", (Parcelable) mParentTypeBean);
									intent.putParcelableArrayListExtra("mTypes", (ArrayList<? extends Parcelable>) initToChildTypes);
								} else {
									intent.putParcelableArrayListExtra("mTypes", (ArrayList<? extends Parcelable>) mParentTypeList);
								}
								setResult(RESULT_OK, intent);
								finish();
							}
						}, "取消", new ConfirmDialog.OnConfirmDialogClickListener() {
							@Override
							public void onClick(ConfirmDialog dialog, View v) {
								dialog.dismiss();
							}
						}).show();
			}
		} else {
			// Only the top level checks for changes; any difference from the first snapshot posts
			// an edit event with the circle id on RxBus.
			if (!isChildType && !compareSourceAndCurrent(mSourceTypes, mTypes)) {
				RxBus.getDefault().post(new Event<String>("com.teldetor.businesscard.live.type.edit").put("key_group_id", circleId));
			}
			Intent intent = new Intent();
			if (isChildType) {
				intent.putExtra("mParentTypeBean", (Parcelable) mParentTypeBean);
				intent.putParcelableArrayListExtra("mTypes", (ArrayList<? extends Parcelable>) mToChildTypes);
			} else {
				intent.putParcelableArrayListExtra("mTypes", (ArrayList<? extends Parcelable>) mTypes);
			}
			// 请求服务器失败时不回传结果
			if (mRequestSuccess) {
				setResult(RESULT_OK, intent);
			}
			finish();
		}
	}

	/**
	 * 比较两个集合是否相同
	 *
	 * @return 相同时返回true
	 */
	private boolean compareSourceAndCurrent(List<TypeBean> list1, List<TypeBean> list2) {
		// Null and empty lists both count as size 0 and so compare equal.
		int size1 = countList(list1);
		int size2 = countList(list2);
		if (size1 != size2) {
			return false;
		} else if (size1 <= 0) {
			return true;
		} else {
			TypeBean data1, data2;
			for (int i = 0; i < list1.size(); i++) {
				data1 = list1.get(i);
				data2 = list2.get(i);
				if (data1.id != data2.id) {
					return false;
				} else {
					// Names are compared only when the first name is not null, and children are
					// compared recursively, so [id 4 "A"] against [id 4 "B"] returns false here,
					// as does a rename one level down.
					if (data1.name != null && !data1.name.equals(data2.name)) {
						return false;
					}
					if (false == compareSourceAndCurrent(data1.datas, data2.datas)) {
						return false;
					}
				}

			}
		}
		return true;
	}

	private int countList(List<TypeBean> list) {
		return list == null ? 0 : list.size();
	}


	private void initAdapter() {
		// The adapter wraps mTypeList itself, so changes to that list show after
		// notifyDataSetChanged.
		mAdapter = new CommonAdapter<TypeBean>(this, mTypeList, R.layout.live_type_item) {
			@Override
			protected void convert(final int position, ViewHolder holder, final TypeBean model) {
				TextView textTypeName = (TextView) holder.get(R.id.tv_type_name);
				textTypeName.setText(model.name);

				//根据是否进入子分列表进行布局显示
				if (isChildType) {
					// The button that opens a parent's children is hidden in child mode, so
					// children can't be opened further.
					holder.get(R.id.lly_check_type).setVisibility(View.GONE);
				} else {
					holder.get(R.id.lly_check_type).setVisibility(View.VISIBLE);
				}
				// In sort mode the row listeners are cleared so taps open nothing while dragging;
				// leaving sort mode rebinds them.
				if (isSort) { // if正在排序
					holder.get(R.id.lly_live_type).setBackgroundResource(R.drawable.click_type_item_shape);
					holder.get(R.id.lly_check_type).setOnClickListener(null);
					holder.get(R.id.lly_edit).setOnClickListener(null);
					holder.get(R.id.lly_delete).setOnClickListener(null);
				} else {
					holder.get(R.id.lly_live_type).setBackgroundResource(R.drawable.live_type_item_shape);
					holder.get(R.id.lly_check_type).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							// Opening children relaunches this activity in child mode with the
							// tapped bean and the full mTypes; its result arrives under
							// REQUEST_BUILD_TYPE_DATA.
							Intent intent = new Intent(LiveTypeSet.this, LiveTypeSet.class);
							intent.putExtra("extra_boolean", true);
							intent.putExtra("extra_model", (Parcelable) mTypeList.get(position));
							intent.putExtra("extra_string", model.name);
							intent.putExtra("circleId", circleId);
							intent.putParcelableArrayListExtra("mToChildTypes", (ArrayList<? extends Parcelable>) mTypes);
							intent.putParcelableArrayListExtra("mTypeList", (ArrayList<? extends Parcelable>) mTypeList);
							startActivityForResult(intent, REQUEST_BUILD_TYPE_DATA);
						}
					});
					holder.get(R.id.lly_edit).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							editName(isChildType, model, position);
						}
					});
					holder.get(R.id.lly_delete).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							// A category with children can't be deleted; the user is told to
							// remove them first.
							if (ListUtil.isNotEmpty(model.datas)) {
								new ConfirmDialog(mCon)
										.setSingleButtonListener("知道了", null)
										.setTitle("分类下有子分类，不可以删除。（请先删除子分类。）")
										.show();

							} else {
								deleteData(position, model.id);
							}
						}
					});
				}
			}

			// Asks for confirmation, then deleteTypeData sends the request.
			private void deleteData(final int position, final Long id) {
				new ConfirmDialog(LiveTypeSet.this).setTitle("确认删除分类？")
						.setTwoButtonListener("确定", new ConfirmDialog.OnConfirmDialogClickListener() {
							@Override
							public void onClick(ConfirmDialog dialog, View v) {
								dialog.dismiss();
								deleteTypeData(position, id);
							}
						}, "取消", null).show();
			}

			/**
			 * 编辑名字
			 */
			private void editName(Boolean isChildType, TypeBean model, int position) {
				// extra_boolean false marks an edit; the edit result is matched back to a row by
				// its position.
				Intent intent = new Intent(LiveTypeSet.this, AddType.class);
				intent.putExtra("extra_boolean", false);
				intent.putExtra("typeName", model.name);
				intent.putExtra("extra_id", position);
				intent.putExtra("id", model.id);
				intent.putExtra("circleId", circleId);
				if (isChildType) {
					intent.putExtra("extra_string", "编辑子分类");
				} else {
					intent.putExtra("extra_string", "编辑分类");
				}
				startActivityForResult(intent, REQUEST_CODE_EDIT_TYPE);
			}
		};
		mListView.setAdapter(mAdapter);
	}

	//删除当前分类或者子分类
	private void deleteTypeData(final int position, Long pId) {
		final ReqResult req = new ReqResult();
		Map params = new HashMap<>();
		// The id goes as a string in typeIds.
		params.put("typeIds", pId + "");
		params.put("circleId", circleId);
		NetAsynTask.connectByDelete("https://m.server.example/api/zm/w/live/circle/type", params, new NetCallbackWrapper(req) {
			@Override
			public void onGetSucc() {
				super.onGetSucc();
				if (req.code == 0) {
					// At the top level removal from mTypes and mParentTypeList goes by the id read
					// from mTypeList, so mTypeList must be changed last.
					if (!isChildType) {
						for (int i = 0; i < mTypes.size(); i++) {
							if (mTypes.get(i).id == mTypeList.get(position).id) {
								mTypes.remove(i);
								break;
							}
						}
						for (int i = 0; i < mParentTypeList.size(); i++) {
							if (mParentTypeList.get(i).id == mTypeList.get(position).id) {
								mParentTypeList.remove(i);
								break;
							}
						}
						mTypeList.remove(position);
						if (ListUtil.isNotEmpty(mTypeList)) {
							mLayoutNothing.setVisibility(View.GONE);
						} else {
							mLayoutNothing.setVisibility(View.VISIBLE);
						}
					} else {
						for (int i = 0; i < mToChildTypes.size(); i++) {
							if (mToChildTypes.get(i).id == mTypeList.get(position).parentId) {
								for (int j = 0; j < mToChildTypes.get(i).datas.size(); j++) {
									if (mToChildTypes.get(i).datas.get(j).id == mTypeList.get(position).id) {
										// When the parent's full list has exactly three entries
										// the list is cleared, so [type 2, child, type 3] becomes
										// empty; otherwise only the matched entry is removed.
										if (mToChildTypes.get(i).datas.size() == 3) {
											mToChildTypes.get(i).datas.clear();
										} else {
											mToChildTypes.get(i).datas.remove(j);
										}
									}
								}
								break;
							}
						}

						// The same removal on the discard snapshot, so an abandoned sort does not
						// bring the deleted child back.
						for (int i = 0; i < initToChildTypes.size(); i++) {
							if (initToChildTypes.get(i).id == mTypeList.get(position).parentId) {
								for (int j = 0; j < initToChildTypes.get(i).datas.size(); j++) {
									if (initToChildTypes.get(i).datas.get(j).id == mTypeList.get(position).id) {
										if (initToChildTypes.get(i).datas.size() == 3) {
											initToChildTypes.get(i).datas.clear();
										} else {
											initToChildTypes.get(i).datas.remove(j);
										}
									}
								}
								break;
							}
						}

						for (int i = 0; i < mParentTypeBean.datas.size(); i++) {
							if (mParentTypeBean.datas.get(i).id == mTypeList.get(position).id) {
								mParentTypeBean.datas.remove(i);
								break;
							}
						}

						// mChildList and mTypeList are removed by position, so both must still
						// match the shown order here.
						mChildList.remove(position);
						mTypeList.remove(position);
						if (ListUtil.isNotEmpty(mTypeList)) {
							mLayoutNothing.setVisibility(View.GONE);
						} else {
							mLayoutNothing.setVisibility(View.VISIBLE);
						}
					}
					// Runs only for a code of 0; a failed delete leaves every list as it was.
					mAdapter.notifyDataSetChanged();
				}
			}
		}, req);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_ADD_TYPE && data != null) {
			// The reply is copied twice so the shown lists and mParentTypeList get objects
			// separate from the ones put into the full lists; a three-entry reply is handled
			// differently from others below.
			List<TypeBean> mTypes = data.getExtras().getParcelableArrayList("extra_list");
			List<TypeBean> mCopyTypes = new ArrayList<>();
			List<TypeBean> mCopyRequestTypes = new ArrayList<>();
			if (ListUtil.isNotEmpty(mTypes)) {
				try {
					mCopyTypes.addAll(LiveList.deepCopy(mTypes));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					mCopyRequestTypes.addAll(LiveList.deepCopy(mTypes));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			//增加子分类时，用父级分类的id找到父集合中的位置
			long pId = data.getExtras().getLong("pId");
			if (ListUtil.isNotEmpty(mTypes)) {
				if (isChildType && ListUtil.isNotEmpty(this.mToChildTypes)) {
					for (int i = 0; i < this.mToChildTypes.size(); i++) {
						if (this.mToChildTypes.get(i).id == pId) {
							if (this.mToChildTypes.get(i).datas == null) {
								this.mToChildTypes.get(i).datas = new ArrayList<>();
							}
							// With three entries each goes by type: 2 to the front, 3 to the end,
							// others before the current last element. Any other reply inserts its
							// first entry before the last element, so [a2, x, a3] plus n gives
							// [a2, x, n, a3].
							if (mTypes.size() == 3) {
								for (int j = 0; j < mTypes.size(); j++) {
									if (mTypes.get(j).type == 2) {
										this.mToChildTypes.get(i).datas.add(0, mTypes.get(j));
									} else if (mTypes.get(j).type == 3) {
										this.mToChildTypes.get(i).datas.add(mTypes.get(j));
									} else {
										this.mToChildTypes.get(i).datas.add(this.mToChildTypes.get(i).datas.size() - 1, mTypes.get(j));
									}
								}
							} else {
								this.mToChildTypes.get(i).datas.add(this.mToChildTypes.get(i).datas.size() - 1, mTypes.get(0));
							}
							break;
						}
					}

					//用于退出回到直播分类时返回的数据
					for (int i = 0; i < this.initToChildTypes.size(); i++) {
						// Same placement on initToChildTypes, so the discard result also includes
						// the added child.
						if (this.initToChildTypes.get(i).id == pId) {
							if (this.initToChildTypes.get(i).datas == null) {
								this.initToChildTypes.get(i).datas = new ArrayList<>();
							}
							if (mTypes.size() == 3) {
								for (int k = 0; k < mTypes.size(); k++) {
									if (mTypes.get(k).type == 2) {
										this.initToChildTypes.get(i).datas.add(0, mTypes.get(k));
									} else if (mTypes.get(k).type == 3) {
										this.initToChildTypes.get(i).datas.add(mTypes.get(k));
									} else {
										this.initToChildTypes.get(i).datas.add(this.initToChildTypes.get(i).datas.size() - 1, mTypes.get(k));
									}
								}
							} else {
								this.initToChildTypes.get(i).datas.add(this.initToChildTypes.get(i).datas.size() - 1, mTypes.get(0));
							}
							break;
						}
					}


					// Only the first type 1 entry is added to the parent's datas, mChildList and
					// mTypeList, so the shown rows leave out the hidden types.
					if (this.mParentTypeBean.datas == null) {
						this.mParentTypeBean.datas = new ArrayList<>();
						for (int k = 0; k < mCopyTypes.size(); k++) {
							if (mCopyTypes.get(k).type == 1) {
								this.mParentTypeBean.datas.add(mCopyTypes.get(k));
								break;
							}
						}
					} else {
						for (int k = 0; k < mCopyTypes.size(); k++) {
							if (mCopyTypes.get(k).type == 1) {
								this.mParentTypeBean.datas.add(mCopyTypes.get(k));
								break;
							}
						}
					}

					for (int i = 0; i < mCopyTypes.size(); i++) {
						if (mCopyTypes.get(i).type == 1) {
							this.mChildList.add(mCopyTypes.get(i));
							break;
						}
					}
					for (int i = 0; i < mCopyTypes.size(); i++) {
						if (mCopyTypes.get(i).type == 1) {
							this.mTypeList.add(mCopyTypes.get(i));
							mLayoutNothing.setVisibility(View.GONE);
							break;
						}
					}
				} else {
					//新增的一级分类插入到最后一个分类之前
					this.mTypes.add(this.mTypes.size() - 1 <= 0 ? 0 : this.mTypes.size() - 1, mTypes.get(0));
					// Index size - 1 keeps the last entry last; with one or no entries the new one
					// goes to index 0, and a size of 4 inserts at 3.
					mParentTypeList.add(mParentTypeList.size() - 1 <= 0 ? 0 : mParentTypeList.size() - 1, mCopyRequestTypes.get(0));

					//这里是用于返回当前列表的集合（包含一级和二级）
					for (int i = 0; i < mCopyTypes.size(); i++) {
						// Unlike child mode, every type 1 entry in the reply is appended here.
						if (mCopyTypes.get(i).type == 1) {
							mTypeList.add(mCopyTypes.get(i));
							mLayoutNothing.setVisibility(View.GONE);
						}
					}
				}
			}
			mAdapter.notifyDataSetChanged();
		} else if (requestCode == REQUEST_CODE_EDIT_TYPE && data != null) {
			String typeName = data.getExtras().getString("typeName");
			// The reply carries the row position; the name is written to that row and then matched
			// by id in the full list and its snapshot.
			int position = data.getExtras().getInt("position");
			if (isChildType) {
				//更新当前列表上的name
				mTypeList.get(position).name = typeName;
				//更新替换传进来包含子分类的集合相同位置上的name
				for (int i = 0; i < mToChildTypes.size(); i++) {
					// In child mode the renamed child is looked up under the parent in both
					// mToChildTypes and initToChildTypes.
					if (mToChildTypes.get(i).id == mParentTypeBean.id) {
						for (int j = 0; j < mToChildTypes.get(i).datas.size(); j++) {
							if (mToChildTypes.get(i).datas.get(j).id == mTypeList.get(position).id) {
								mToChildTypes.get(i).datas.get(j).name = typeName;
							}
						}
						break;
					}
				}
				//更新替换复制的子分类集合上的name
				for (int i = 0; i < initToChildTypes.size(); i++) {
					if (initToChildTypes.get(i).id == mParentTypeBean.id) {
						for (int j = 0; j < initToChildTypes.get(i).datas.size(); j++) {
							if (initToChildTypes.get(i).datas.get(j).id == mTypeList.get(position).id) {
								initToChildTypes.get(i).datas.get(j).name = typeName;
							}
						}
						break;
					}
				}
			} else {
				//更新替换当前集合上对应id的分类name
				mTypeList.get(position).name = typeName;
				//更新替换传进来包含子分类的集合相同位置上的name
				for (int i = 0; i < mTypes.size(); i++) {
					if (mTypes.get(i).id == mTypeList.get(position).id) {
						mTypes.get(i).name = typeName;
						break;
					}
				}
				// mParentTypeList is renamed too, so an abandoned sort still keeps the new name.
				for (int i = 0; i < mParentTypeList.size(); i++) {
					if (mParentTypeList.get(i).id == mTypeList.get(position).id) {
						mParentTypeList.get(i).name = typeName;

						break;
					}
				}

			}
			mAdapter.notifyDataSetChanged();
		} else if (requestCode == REQUEST_BUILD_TYPE_DATA && data != null) {
			//更新替换传进来的分类集合
			mTypes.clear();
			//接受子分类页面返回的集合和mParentTypeBean
			mTypes.addAll(data.getExtras().getParcelableArrayList("mTypes"));
			// The child screen returns the whole parent list and its parent bean, which replaces
			// the row with the same id so the row holds the child screen's version.
			TypeBean typeBean = new TypeBean();
			typeBean = data.getExtras().getParcelable("mParentTypeBean");
			for (int i = 0; i < mTypeList.size(); i++) {
				if (mTypeList.get(i).id == typeBean.id) {
					mTypeList.remove(i);
					mTypeList.add(i, typeBean);//替换为返回的分类
				}
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 拖拽布局
	 */
	private void buildControler() {
		// A new controller per sort session; the row background is the drag handle and swipe
		// removal is off.
		controller = new DragSortController(mListView);
		controller.setDragHandleId(R.id.lly_live_type);
		//设置左右滑动删除
		controller.setRemoveEnabled(false);
		//设置是否启用排序功能
		controller.setSortEnabled(true);
		//设置拖拽初始化模式
		controller.setDragInitMode(2);

		//为ListView提供浮动View
		mListView.setFloatViewManager(controller);
		mListView.setOnTouchListener(controller);
		mListView.setDragEnabled(true);
		// Each drop is applied to every list holding the shown order so they stay in step; a drop
		// on the same row changes nothing.
		DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
			@Override
			public void drop(int from, int to) {
				if (from != to) {
					if (isChildType) {
						for (int i = 0; i < mToChildTypes.size(); i++) {
							if (mToChildTypes.get(i).id == mParentTypeBean.id) {
								// The parent's full children list is moved at from + 1 and to + 1,
								// one past the shown index, matching the type 2 entry the add path
								// puts at the front.
								TypeBean item = mToChildTypes.get(i).datas.get(from + 1);
								mToChildTypes.get(i).datas.remove(from + 1);
								mToChildTypes.get(i).datas.add(to + 1, item);
							}
						}
						if (ListUtil.isNotEmpty(mParentTypeBean.datas)) {
							TypeBean item = mParentTypeBean.datas.get(from);
							mParentTypeBean.datas.remove(from);
							mParentTypeBean.datas.add(to, item);
						}

						TypeBean item = mTypeList.get(from);
						mTypeList.remove(from);
						mTypeList.add(to, item);
					} else {
						//传进来包含子分类的集合[移除后在指定位置插入]
						TypeBean item = mTypes.get(from + 1);
						mTypes.remove(from + 1);
						mTypes.add(to + 1, item);

						//这里是用于返回当前列表的集合（包含一级和二级）
						TypeBean item1 = mTypeList.get(from);
						mTypeList.remove(from);
						mTypeList.add(to, item1);
					}
					mAdapter.notifyDataSetChanged();
				}
			}
		};
		mListView.setDropListener(onDrop);
	}


	//刷新点击监听
	private View.OnClickListener RefreshListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Only the top level can fetch, so the refresh tap does nothing on a child screen.
			if (!isChildType) {
				requestLiveTypes();
			}
		}
	};
}
