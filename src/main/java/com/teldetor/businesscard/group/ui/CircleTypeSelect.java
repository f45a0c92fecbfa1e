/*
 * Activity that shows a two-level category tree in an expandable list and hands the tapped
 * subcategory back to its caller. It first fills the list from local database rows, then always
 * asks the server for the list. A non-empty server reply replaces the shown data and overwrites
 * the stored rows. The extras type, typeId, pos1 and pos2 mark an earlier choice in the rows. A
 * child tap returns result code 1001 with the joined names, both positions, the child typeId and
 * the group typeId.
 */
package com.teldetor.businesscard.group.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.group.bean.CircleFilterBean;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子类型选择
 */
public class CircleTypeSelect extends SimpleActivity {
	
	ExpandableListView listView;
	/**
	 * Top-level beans, each holding its children in modelList. The local loader and the server
	 * callback both fill this list, and the adapter reads it directly by position.
	 */
	List<CircleFilterBean> data;
	private FinalDb db;
	/**
	 * Earlier selection passed in by the caller. pos1 and pos2 default to -1 when absent, which
	 * turns off the count label and the check mark in the adapter.
	 */
	String typeSelected;
	String typeIdSelected;
	int pos1;
	int pos2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_type);
		
		findViewById(R.id.mBtnLeft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		db = App.getAppLike().getDB();
		listView  = (ExpandableListView) findViewById(R.id.mListEx);
		data = new ArrayList<CircleFilterBean>();
		// A cache colour hint of 0 is fully transparent, so the list paints no solid background
		// colour while scrolling.
		listView.setCacheColorHint(0);
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				Intent it = new Intent();
				// The value is "group name,child name", for example "Sports,全部" when the first
				// child is tapped. getGroupView later splits it on the comma to show the child
				// name beside its group.
				it.putExtra("type",data.get(groupPosition).getTypeName()+","+data.get(groupPosition).getModelList().get(childPosition).getTypeName());
				//一级分类中的位置
				it.putExtra("pos1",groupPosition);
				//二级分类中的位置
				it.putExtra("pos2", childPosition);
				//二级分类的typeId
				it.putExtra("typeId",data.get(groupPosition).getModelList().get(childPosition).getTypeId());
				//二级分类的parenttypeId
				it.putExtra("parenttypeId",data.get(groupPosition).getTypeId());
				// The caller receives code 1001 rather than RESULT_OK.
				setResult(1001, it);
				finish();
				return false;
			}
		});
		typeSelected = getIntent().getStringExtra("type");
		typeIdSelected = getIntent().getStringExtra("typeId");
		pos1 = getIntent().getIntExtra("pos1", -1);
		pos2 = getIntent().getIntExtra("pos2", -1);
		getDataFromLocal();
	}
	
	/**
	 * 加载分类本地数据库中的数据
	 */
	private void getDataFromLocal(){
		showLoading();
		// The queries and the adapter setup run inside a runnable posted to mHandler, so they run
		// after onCreate has returned.
		mHandler.post(new Runnable(){
			@Override
			public void run() {
				//获取一级分类
				List<CircleFilterBean> ListType = db.findAllByWhere(CircleFilterBean.class, "parentId is null");
				// With an empty database no adapter is set here. The loading state then stays
				// until the server request completes.
				if(ListType!=null && ListType.size() > 0){
					for(int i=0;i<ListType.size();i++){
						CircleFilterBean typeBean = ListType.get(i);
						List<CircleFilterBean> ListSubType = db.findAllByWhere(CircleFilterBean.class, "parentId=\""+typeBean.getTypeId()+"\"");
						CircleFilterBean typeAllBean = new CircleFilterBean();
						typeAllBean.setTypeId("0");
						typeAllBean.setTypeName("全部");
						typeAllBean.setParentId(typeBean.getTypeId());
						if(ListSubType==null){
							ListSubType =new ArrayList<CircleFilterBean>();
						}
						// The synthetic "全部" entry is always at child index 0, so real subtypes
						// start at index 1. Every group therefore has at least one child, and a
						// returned pos2 of 0 means the whole group. One saved with the types is
						// already there.
						if(ListSubType.isEmpty() || !"0".equals(ListSubType.get(0).getTypeId()))
							ListSubType.add(0,typeAllBean);
						typeBean.setModelList(ListSubType);
						if(data==null){
							data = new ArrayList<CircleFilterBean>();
						}
						data.add(typeBean);
					}
					showLoadingDone();
					listView.setAdapter(new MyListAdapter());
				}
				//从服务器获取数据更新本地数据库
				getDataFromServer();
			};
		});
	}
	
	/**
	 * 从服务器获取圈子分类数据
	 */
	private void getDataFromServer(){
		// parseJson fills this list and onGetSucc reads it. Each parse clears it first.
		final List<CircleFilterBean> mReqData = new ArrayList<CircleFilterBean>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", Constant.getUid());
		NetHelper.parseParam(map);
		BaseRequest request = new BaseRequest<Object>() {
			@Override
			public int parseJson(String json) throws JSONException {
				// A blank body fails, and so does any code other than 0. A missing code counts as
				// 1, which is a failure.
				if (!StringUtil.isNotBlank(json)) return ERROR;
				Log.e(json);
				try {
					JSONObject object = new JSONObject(json);
					int code = object.optInt("code", 1);
					if (code != 0) return ERROR;
					mReqData.clear();
					JSONArray array= object.optJSONArray("results");
					for(int i=0;i<array.length();i++){
						JSONObject objTemp1 = (JSONObject) array.get(i);
						CircleFilterBean typeBean = new CircleFilterBean();
						typeBean.setTypeId(objTemp1.optString("typeId"));
						// A top-level entry with typeId "0" is skipped.
						if("0".equals(objTemp1.optString("typeId"))){
							continue;
						}
						typeBean.setTypeName(objTemp1.optString("typeName"));
						JSONArray subArray = objTemp1.optJSONArray("results");
						// isNull(0) is also true for an empty array, so a group without subtypes
						// is dropped entirely.
						if(subArray.isNull(0)){
							continue;
						}
						List<CircleFilterBean> subList = new ArrayList<CircleFilterBean>();
						CircleFilterBean typeAll = new CircleFilterBean();
						typeAll.setTypeId("0");
						typeAll.setTypeName("全部");
						typeAll.setParentId(typeBean.getTypeId());
						subList.add(typeAll);
						for(int j=0;j<subArray.length();j++){
							JSONObject objTemp2 = (JSONObject) subArray.get(j);
							CircleFilterBean subBean = new CircleFilterBean();
							String typeId = objTemp2.optString("typeId");
							// Blank or "0" child ids are skipped, so the server's own entries
							// cannot duplicate the synthetic "全部" row added above.
							if(StringUtil.isBlank(typeId)||typeId.equals("0"))continue;
							subBean.setTypeId(objTemp2.optString("typeId"));
							subBean.setTypeName(objTemp2.optString("typeName"));
							subBean.setParentId(typeBean.getTypeId());
							subList.add(subBean);
						}
						typeBean.setModelList(subList);
						if(subList.size()>0){
							mReqData.add(typeBean);
						}
					}
					return SUCCESS;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return ERROR;
			}
		};
		NetAsynTask.connectByGet(Constant.url_base_api + "circle/type-list", map,
					new NetCallbackAdapter(null) {
						@Override
						public void onGetSucc() {
							// An empty parse result leaves the locally loaded list on screen and
							// the database untouched.
							if(mReqData.size()>0){
								// The list is cleared and refilled in place, then a new adapter is
								// set so the view rebuilds from it.
								data.clear();
								data.addAll(mReqData);
								listView.setAdapter(new MyListAdapter());
								//保存数据
								saveTypesToDB(mReqData);
							}
						}
						@Override
						public void onComplete() {
							// The loading indicator is cleared whether or not the request
							// succeeded.
							showLoadingDone();
						}
				}, request);
	}
	
	class MyListAdapter extends BaseExpandableListAdapter{
		@Override
		public int getGroupCount() {
			return data.size();
		}
		@Override
		public int getChildrenCount(int groupPosition) {
			// This count includes the synthetic "全部" row, so it is one more than the real
			// subtypes.
			return data.get(groupPosition).getModelList().size();
		}
		@Override
		public Object getGroup(int groupPosition) {
			// The group and child views read data by position, so these item and id accessors are
			// not used for display.
			return null;
		}
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}
		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}
		@Override
		public boolean hasStableIds() {
			return false;
		}
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView= ((com.teldetor.base.framework.fragment.SimpleActivity) mCon).inflater.inflate(R.layout.my_center_bjgyzy_list_item, null);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.mLine = convertView.findViewById(R.id.mLine);
				holder.mView = convertView.findViewById(R.id.mTxtOC);
				holder.count = (TextView) convertView.findViewById(R.id.count);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.title.setText(data.get(groupPosition).getTypeName());
			if (isExpanded) {
				holder.title.setSelected(true);
				holder.mView.setSelected(true);
				holder.mLine.setVisibility(View.VISIBLE);
			} else {
				holder.title.setSelected(false);
				holder.mView.setSelected(false);
				holder.mLine.setVisibility(View.INVISIBLE);
			}
			// Only the group at pos1 shows the label, and only when typeSelected is set. For
			// "Sports,Football" it shows "Football". Without a comma the label is made visible
			// with whatever text it already holds.
			if(StringUtil.isNotBlank(typeSelected) && pos1>-1&& pos1 == groupPosition){
				if(typeSelected.split(",").length>1){
					holder.count.setText(typeSelected.split(",")[1]);
					holder.count.setVisibility(View.VISIBLE);
				}else{
					holder.count.setVisibility(View.VISIBLE);
				}
			}else{
				holder.count.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView= ((com.teldetor.base.framework.fragment.SimpleActivity) mCon).inflater.inflate(R.layout.my_center_bjgyzy_list_item_child, null);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.mView = convertView.findViewById(R.id.mCheck);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.title.setText(data.get(groupPosition).getModelList().get(childPosition).getTypeName());
			// The check mark is matched by typeId rather than position, except that the shared
			// "全部" id "0" also needs the group position. It is shown only when the
			// caller passed a pos2.
			if (pos2>-1 && (!"0".equals(typeIdSelected) || pos1 == groupPosition) && data.get(groupPosition).getModelList().get(childPosition).getTypeId().equals(typeIdSelected)) {
				// For example, with typeIdSelected "0" and pos1 2, only group 2's 全部 row is
				// checked. With "15", every row whose id is "15" is checked, whatever its group.
				holder.mView.setVisibility(View.VISIBLE);
				holder.mView.setBackgroundResource(R.drawable.my_center_edit_gongxv2);
			} else {
				holder.mView.setVisibility(View.GONE);
			}
			return convertView;
		}
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		private class Holder {
			/**
			 * Group rows fill all four fields. Child rows fill only title and mView (the check
			 * view), so count and mLine stay null in child holders.
			 */
			TextView title, count;
			View mView,mLine;
		}
	}
	
	/**
	 * 保存分类到本地数据库中
	 * @param list
	 */
	private void saveTypesToDB(final List<CircleFilterBean> list){
		// Every stored category row is deleted before the new list is written. Groups are saved
		// without a parentId, so the next local load finds them by parentId is null. Each child,
		// including the synthetic 全部 row, carries its group's typeId as parentId. That is why the
		// local loader checks for an existing "0" at index 0.
		DBUtil.batch(new Callback<Void>() {
			@Override
			public void execute(Void obj) {
				db.deleteAll(CircleFilterBean.class);
				for(CircleFilterBean group:list){
					db.save(group);
					if(ListUtil.isEmpty(group.getModelList())) continue;
					for(CircleFilterBean child:group.getModelList()){
						db.save(child);
					}
				}
			}
		});
	}
}
