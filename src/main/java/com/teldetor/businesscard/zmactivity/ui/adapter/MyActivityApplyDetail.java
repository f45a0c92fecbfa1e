/*
 * Shows one activity enrollment record, or a collected one when type is 2, and lets the user
 * contact its creator or edit its memo. onCreate reads the model, position and type extras, then
 * checkHasRecommand fetches the record again by id, replaces model with the parsed copy and builds
 * the screen in initView from the success callback. initView adds one row per value field, then a
 * time row and a memo row, and wires the user, contact and memo actions; initData fills the
 * creator's name and head image asynchronously. Contact goes through showDialog and then
 * showSureDialog, which opens the dialer or SMS app with mTelNum. A memo edited in
 * MyActivityDetailRemarks comes back through request code 1001 and is re-broadcast with position
 * and type.
 */
package com.teldetor.businesscard.zmactivity.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.provider.req.CacheRequest;
import com.teldetor.businesscard.common.utils.ChatInfoUtil;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;
import com.teldetor.businesscard.im.utils.SessionHelper;
import com.teldetor.businesscard.zmactivity.bean.ActivityDynamicBean;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyActivityApplyDetail extends SimpleActivity {
	
	/**
	 * Starts as the intent's copy and is replaced by the fetched record before initView runs. The
	 * intent must carry "model", because checkHasRecommand reads its id before any fetch.
	 */
	ActivityDynamicBean model;
	TextView mTitle,mtxtMome;
	LinearLayout mLayoutContainer;
	/**
	 * Defaults to -1 when the extra is absent; it is only passed back unchanged in the update
	 * broadcast.
	 */
	int position;
	/**
	 * Defaults to -1; the value 2 changes the screen title and the time row label, and the value
	 * is echoed in the update broadcast.
	 */
	int type;
	String mName;
	String mImg;
	/**
	 * Set in initView from a value row matched as a phone field; when several rows match, the
	 * later one wins. Example: rows [MOBILE "A", phone-named "B"] leave "B".
	 */
	String mTelNum;
	View mLayoutContact;
	/**
	 * Decides whether the call and SMS entries are offered and, without a creator, whether the
	 * contact area is shown at all.
	 */
	boolean isExistsMobile = false;
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_activity_applay_detail);
		model = (ActivityDynamicBean) getIntent().getSerializableExtra("model");
		position = getIntent().getIntExtra("position", -1);
		type = getIntent().getIntExtra("type", -1);
		mTitle = (TextView) findViewById(R.id.mTxtTitle);
		if(type == 2){
			mTitle.setText("活动收藏详情");
		}
		// initView is called only from this request's onGetSucc, so the rows, click handlers and
		// memo view are built only after the fetch.
		checkHasRecommand();
	}
	private void initData(){
		// The avatar loader caches under Constant.path_cache, caps bitmaps at 100x100, uses the
		// default head image while loading and on failure, and skips animation.
		FinalBitmap fbMaster = FinalBitmap.create(mCon, Constant.path_cache);
		fbMaster.configLoadfailImage(R.drawable.def_touxiang);
		fbMaster.configLoadingImage(R.drawable.def_touxiang);
		fbMaster.configBitmapMaxHeight(100);
		fbMaster.configBitmapMaxWidth(100);
		fbMaster.configIsUseAnim(false);
		new ChatInfoUtil(this).getByIds(model.creator, new ChatInfoUtil.OnGetUserInfoSuccessAdapter() {
			@Override
			public void onSuccess(Map<String, UserBean> mapSuccess, boolean isAllSuccess) {
				// The name and header are filled only when the lookup returns an entry for this
				// creator; otherwise the layout's defaults stay.
				if(mapSuccess!=null&&mapSuccess.get(model.creator)!=null){
					UserBean userBean = mapSuccess.get(model.creator);
					mName = userBean.name;
					mImg = userBean.headimg;
					fbMaster.display(findViewById(R.id.mImgHeader),mImg);
					((TextView)findViewById(R.id.mtxtName)).setText(mName);
				}
			}
		});
	}
	
	private void initView() {
		mLayoutContainer = (LinearLayout) findViewById(R.id.mLayoutContainer);
		findViewById(R.id.mBtnLeft).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// Each value map holds name, type, values and columnId as built in checkHasRecommand; a
		// null or empty list adds no field rows.
		if(model.values!=null&&model.values.size()>0){
			HashMap<String, String> map;
			for(int i=0;i<model.values.size();i++){
				map = model.values.get(i);
				if("手机".equals(map.get("name"))){
					isExistsMobile = true;
					mTelNum = map.get("values");
				}
				if("MOBILE".equals(map.get("type"))){
					isExistsMobile = true;
					mTelNum = map.get("values");
				}
				// A PIC field becomes a grid block driven by MyAdapter instead of a name/value
				// text row.
				if("PIC".equals(map.get("type"))){
					View view = inflater.inflate(R.layout.my_activity_detail_item_photo, null);
					GridView mGvImg = (GridView) view.findViewById(R.id.gridview_img);
					((TextView)view.findViewById(R.id.tv_name)).setText("活动图片:");
					mGvImg.setAdapter(new MyAdapter(null));
					mLayoutContainer.addView(view);
				}else{
					RelativeLayout dynamicItem = (RelativeLayout) View.inflate(mCon, R.layout.my_activity_detail_item, null);
					// Text rows get a fixed 45dp height because View.inflate with a null parent
					// leaves them without layout params.
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dp2px(mCon, 45f));
					// Only index 0 gets the 10dp top margin, so if the first field is PIC no text
					// row gets it.
					if(i==0){
						layoutParams.setMargins(0, Utils.dp2px(mCon, 10f), 0, 0);
					}
					dynamicItem.setLayoutParams(layoutParams);
					TextView mtxtType = (TextView) dynamicItem.findViewById(R.id.mtxtType);
					TextView mtxtValue = (TextView) dynamicItem.findViewById(R.id.mtxtValue);
					mtxtType.setText(map.get("name")+":");
					mtxtValue.setText(map.get("values"));
					mLayoutContainer.addView(dynamicItem);
				}
			}
		}
		
		// The time row is always added after the field rows, whether or not any fields exist.
		RelativeLayout dynamicItem = (RelativeLayout) View.inflate(mCon, R.layout.my_activity_detail_item, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dp2px(mCon, 45f));
		dynamicItem.setLayoutParams(layoutParams);
		TextView mtxtType = (TextView) dynamicItem.findViewById(R.id.mtxtType);
		TextView mtxtValue = (TextView) dynamicItem.findViewById(R.id.mtxtValue);
		mtxtType.setText("报名时间:");
		if(type == 2){
			mtxtType.setText("收藏时间:");
		}
		// createTime must be a numeric string; parse stores "" when the key is missing, and
		// parseLong then throws NumberFormatException.
		long createTime = Long.parseLong(model.createTime);
		mtxtValue.setText(DateUtil.format(createTime));
		mLayoutContainer.addView(dynamicItem);
		
		RelativeLayout dynamicItem2 = (RelativeLayout) View.inflate(mCon, R.layout.my_activity_detail_item, null);
		TextView mtxtType2 = (TextView) dynamicItem2.findViewById(R.id.mtxtType);
		// Kept as a field so onActivityResult can show the edited memo without rebuilding the
		// rows.
		mtxtMome = (TextView) dynamicItem2.findViewById(R.id.mtxtValue);
		mtxtType2.setText("备注:");
		mtxtMome.setText(model.memo);
		mLayoutContainer.addView(dynamicItem2);
		// With a creator, contact offers chat, and call and SMS if a phone field exists. Without
		// one, the user block is hidden and contact stays visible only if a phone field exists,
		// with no chat entry.
		if(StringUtil.isNotBlank(model.creator)){
			// The creator's name and avatar are only looked up when a creator id exists.
			initData();
			findViewById(R.id.mLayoutInnerUser).setVisibility(View.VISIBLE);
			findViewById(R.id.mLayoutInnerUser).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CardDetailsActivity.intoCardDetail(mCon, model.creator, null);
				}
			});
			findViewById(R.id.mLayoutContact).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDialog(true);
				}
			});
		}else{
			findViewById(R.id.mLayoutInnerUser).setVisibility(View.GONE);
			if(!isExistsMobile){
				findViewById(R.id.mLayoutContact).setVisibility(View.GONE);
			}else{
				findViewById(R.id.mTxtPiFu).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showDialog(false);
					}
				});
			}
		}
		// Opens the remarks editor with the current memo and enrollment id; request code 1001 is
		// what onActivityResult matches.
		findViewById(R.id.mLayout2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(mCon, MyActivityDetailRemarks.class).putExtra("str", model.memo).putExtra("enrollmentId", model.id), 1001);
			}
		});
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The remarks screen sets RESULT_OK only after a successful save.
		if(requestCode==1001&&resultCode==RESULT_OK){
			// data is not null here because the remarks screen sets RESULT_OK together with an
			// Intent carrying "str".
			String value = data.getStringExtra("str");
			mtxtMome.setText(value);
			// Updating model.memo means a second trip to the editor starts from the new text.
			model.memo = value;
			// Any receiver of this action gets the list position, the new memo and the type, so it
			// can update its own copy of the item.
			Intent intent = new Intent("com.teldetor.update.dynamic");
			intent.putExtra("position", position);
			intent.putExtra("str", value);
			intent.putExtra("type", type);
			sendBroadcast(intent);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * flag is true when a creator exists, and only then is the chat entry shown. The call and SMS
	 * entries are hidden when no phone field was found.
	 */
	private void showDialog(boolean flag){
		final Dialog dg = new Dialog(mCon);
		dg.setBackgroud2(0);
		View view  = View.inflate(mCon, R.layout.dialog_discovery_enterprise_list_item, null);
		((TextView) view.findViewById(R.id.txt)).setText("联系");
		TextView mMP_tv = (TextView) view.findViewById(R.id.mMP_tv);
		TextView mSend_ZhangXin_tv = (TextView) view.findViewById(R.id.mSend_ZhangXin_tv);
		TextView mPhone_tv = (TextView) view.findViewById(R.id.mPhone_tv);
		// The third divider and the mSMS_tv entry are always hidden in this screen.
		view.findViewById(R.id.lianXin_line3).setVisibility(View.GONE);
		view.findViewById(R.id.mSMS_tv).setVisibility(View.GONE);
		if(!isExistsMobile){
			view.findViewById(R.id.lianXin_line1).setVisibility(View.GONE);
			mSend_ZhangXin_tv.setVisibility(View.GONE);
			view.findViewById(R.id.lianXin_line2).setVisibility(View.GONE);
			mPhone_tv.setVisibility(View.GONE);
		}
		if(flag){
			mMP_tv.setText("发掌信");
			mMP_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens a one-to-one chat session with the creator's id.
					SessionHelper.startP2PSession(mCon, model.creator);
					dg.dismiss();
				}
			});
		}else{
			mMP_tv.setVisibility(View.GONE);
		}
		
		// mSend_ZhangXin_tv is relabeled as the call entry and mPhone_tv as the SMS entry. Each
		// one closes this dialog after opening the confirmation dialog.
		mSend_ZhangXin_tv.setText("打电话");
		mSend_ZhangXin_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSureDialog(true);
				dg.dismiss();
			}
		});
		mPhone_tv.setText("发短信");
		mPhone_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSureDialog(false);
				dg.dismiss();
			}
		});
		
		dg.setView(view);
		dg.show();
		
	}
	/**
	 * Shows mTelNum and, on confirm, starts an intent for it. Example: mTelNum "12345" gives
	 * "tel:12345" with ACTION_DIAL, which opens the dialer without placing the call, or
	 * "smsto:12345" with ACTION_SENDTO for a message.
	 */
	private void showSureDialog(final boolean isPhone){
		final Dialog dg2 = new Dialog(mCon);
		dg2.setBackgroud2(0);
		View view2  = View.inflate(mCon, R.layout.dialog_hand_chat_biaoji, null);
		((TextView) view2.findViewById(R.id.txt)).setText(mTelNum);
		Button btnQD = (Button) view2.findViewById(R.id.btnQD);
		if(isPhone){
			btnQD.setText("呼叫");
		}else{
			btnQD.setText("发短信");
		}
		btnQD.setTextColor(0xff7DBDFF);
		Button btnQX = (Button) view2.findViewById(R.id.btnQX);
		btnQX.setText(getString(R.string.cancel));
		btnQX.setTextColor(0xff7DBDFF);
		btnQD.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isPhone){
					Uri uri = Uri.parse("smsto:"+mTelNum);
					Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
					startActivity(intent);
				}else{
					Uri uri = Uri.parse("tel:"+mTelNum);
					Intent intent = new Intent(Intent.ACTION_DIAL, uri);
					startActivity(intent);
				}
				dg2.dismiss();
			}
		});
		btnQX.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dg2.dismiss();
			}
		});
		dg2.setView(view2);
		dg2.show();
	}
	/**
	 * Backs the grid shown for a PIC field.
	 */
	class MyAdapter extends BaseAdapter {

		public String[] strs;

		public MyAdapter(String[] strings) {
			this.strs = strings;
		}

		@Override
		public int getCount() {
			// The grid always shows seven cells.
			return 7;
		}

		@Override
		public Object getItem(int itemPosition) {
			return itemPosition;
		}

		@Override
		public long getItemId(int itemPosition) {
			return itemPosition;
		}

		@Override
		public View getView(int itemPosition, View convertView, ViewGroup parent) {
			// New cells get an explicit 80x80 dp size because View.inflate with a null parent
			// drops the item layout's own params; given convertViews are returned as they are.
			if (convertView == null) {
				convertView = View.inflate(mCon, R.layout.my_activity_detail_item_iv, null);
				convertView.setLayoutParams(new AbsListView.LayoutParams(Utils.dp2px(mCon, 80f),Utils.dp2px(mCon, 80f)));
			}
			return convertView;
		}
	}
	private void checkHasRecommand(){
		// Common request parameters come from NetHelper.parseParam, then the user id, the
		// enrollment id from the intent's model and type "0" are added.
		Map<String, String> param = new HashMap<String, String>();
		NetHelper.parseParam(param);
		param.put("userId", Constant.getUid());
		param.put("enrollmentId", model.id);
		param.put("type", "0");
		CacheRequest mAsynData = new CacheRequest<String>(){
			@Override
			public int parse(String t) {
				try {
					JSONObject json = new JSONObject(t);
					// A missing code defaults to 1, so the response counts as a failure unless
					// code is exactly 0.
					int code = json.optInt("code",1);
					if(code!=0){
						// parse error result
						return FAILURE;
					}
					JSONObject ja = json.optJSONObject("result");
					ActivityDynamicBean modelBean = new ActivityDynamicBean();
					modelBean.id = ja.optString("id");
					modelBean.content = ja.optString("content");
					modelBean.state = ja.optInt("state");
					modelBean.creator = ja.optString("creator");
					modelBean.createTime = ja.optString("createTime");
					modelBean.updateTime = ja.optString("updateTime");
					modelBean.memo = ja.optString("memo");
					// Value entries are copied into maps with the keys initView reads; when the
					// array is absent or empty, values is left unset on the new bean.
					JSONArray jaValues = ja.optJSONArray("values");
					if(jaValues!=null&&jaValues.length()>0){
						modelBean.values = new ArrayList<HashMap<String,String>>();
						HashMap<String, String> hashMap;
						JSONObject jsonObject;
						for(int i=0;i<jaValues.length();i++){
							hashMap = new HashMap<String, String>();
							jsonObject = (JSONObject) jaValues.get(i);
							hashMap.put("name", jsonObject.optString("name"));
							hashMap.put("type", jsonObject.optString("type"));
							hashMap.put("values", jsonObject.optString("values"));
							hashMap.put("columnId", jsonObject.optString("columnId"));
							modelBean.values.add(hashMap);
						}
					}
					// model is replaced only after the whole response parsed; on failure the
					// screen keeps the intent's copy, but initView is not run.
					model = modelBean;
					// parse success result
					return SUCCESS;
				} catch (JSONException e) {
					e.printStackTrace();
					return FAILURE;
				}
			}};
		// A GET to MyActictyDynamic.URL_ITEM whose body is handed to parse above.
		NetAsynTask.connectByGet(MyActictyDynamic.URL_ITEM, param, new NetCallbackAdapter(){
			@Override
			public void onGetSucc() {
				initView();
			}
		}, mAsynData);
	}
}
