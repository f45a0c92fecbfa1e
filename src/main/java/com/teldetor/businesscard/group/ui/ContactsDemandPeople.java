/*
 * Shows people matched to the signed-in user's supply and demand info, and lets the user collect
 * them. On start it fetches the user's card and keeps three demand fields. If both demand texts
 * are empty it shows the no-info panel; otherwise it pages people from the supply-demand endpoint
 * into mData, which ScreenResultAdapter draws. Row taps flip each person's attention flag, and the
 * bottom button sends the ids whose flag is 0 to the attention endpoint, then reloads. The
 * isLoading flag stops people requests from overlapping, and a RESULT_OK from the card editor
 * restarts at page one.
 */
package com.teldetor.businesscard.group.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterMpEditXYZY;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.util.image.BitmapUrls;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;
import com.teldetor.businesscard.contacts.provider.req.ReqPeople;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.ToastDialog;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 供求需求
 */

public class ContactsDemandPeople extends SimpleActivity implements OnClickListener {
	
	
	
	Button mBtn;
	View mTitlelayout;
	//筛选返回的数据
	ListView mListView;
	RelativeLayout mBottomCollection;
	RelativeLayout mBottomCollectionWei;
	
	
	//无信息
	FrameLayout mNoinput;
	//匹配人脉没有结果
	FrameLayout mInputpipei;
	//已经收藏完成,没有更多数据
	FrameLayout mCollectionFinish;

	Button mWanshanbtn;
	Button mSupplyResource;
	
	
	Button mCollectionWanshanbtn;
	/**
	 * Page number sent as pageNo, starting at 1 and then replaced by the pageNo each people
	 * response returns.
	 */
	int mCurrNum = 1;
	int mCodeZhi;
	/**
	 * Cleared in the people request's onComplete.
	 */
	boolean isFromRefresh = false;
	/**
	 * Set while a people request is in flight; getDataForDemand returns at once if it is true.
	 */
	boolean isLoading = false;
	boolean hasMore = true;
	/**
	 * Filled from the card response and sent to the card editor.
	 */
	String mCustomDemandInfo;
	String mDemandInfo;
	String mDemandIds;
	int mStartIndex;
	int scroll;
	/**
	 * Holds the comma-joined ids of the last collect request; cleared once that request succeeds.
	 */
	StringBuffer mJsondata = new StringBuffer();

	TextView mScreentv;
	ScreenResultAdapter mScreenResultAdapter;
	/**
	 * Names of rows whose attention flag is 1, rebuilt on each row toggle and compared with
	 * mData's size.
	 */
	List<String> list;
	ToastDialog waitDialog;
	/**
	 * Backing list shared with the adapter; list positions are one higher than indexes here
	 * because of the header row.
	 */
	private List<UserBean> mData;

	@SuppressLint("InlinedApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_i_need);
        // Views must exist before the request starts, because its callbacks change their
        // visibility.
        initView();
        showLoading();
		getDataFromServer();
    }

	private void initView(){
		list = new ArrayList<String>();
		// 无信息 
		mNoinput = (FrameLayout) findViewById(R.id.no_tian_no_need_me);
		//匹配人脉没有结果
		mInputpipei = (FrameLayout) findViewById(R.id.no_tian_no_need_me_pipei);
		//已经收藏完成,没有更多数据
		mCollectionFinish = (FrameLayout) findViewById(R.id.no_tian_no_need_collection);
		
		waitDialog = new ToastDialog(this);
		
		//已收藏完成
		mCollectionWanshanbtn = (Button) findViewById(R.id.collection_wanshan_gong_btn);
		mCollectionWanshanbtn.setOnClickListener(this);
		
		//无信息
		mSupplyResource = (Button) findViewById(R.id.tian_gong_btn);
		mSupplyResource.setOnClickListener(this);
		mWanshanbtn = (Button) findViewById(R.id.wanshan_gong_btn);
		mWanshanbtn.setOnClickListener(this);
		//筛选
		mTitlelayout = LayoutInflater.from(this).inflate(
				R.layout.contacts_i_need_title, null);
		//底部收藏
		mBottomCollection = (RelativeLayout) findViewById(R.id.bottom_collection);
		//底部收藏完成
		mBottomCollectionWei = (RelativeLayout) findViewById(R.id.bottom_collection_wei);
		
		//底部注册事件
		mBottomCollection.setOnClickListener(this);
		mBottomCollectionWei.setOnClickListener(this);
		
		//筛选列表
		mListView = (ListView) findViewById(R.id.list);
		// The header is added before any adapter is set, which older ListView versions need; it
		// takes list position 0.
		mListView.addHeaderView(mTitlelayout);
		//顶部的取消
		mBtn = (Button) findViewById(com.teldetor.library.zm.R.id.back);
		mBtn.setOnClickListener(this);
		//筛选 
		mScreentv = (TextView) findViewById(R.id.screen_tv);
		mScreentv.setOnClickListener(this);
		//为listview填充数据
		mScreenResultAdapter = new ScreenResultAdapter();
		mData = new ArrayList<UserBean>();;
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header, so item n in mData sits at list position n+1; a null
				// result is skipped.
				UserBean userBean = ListUtil.get(mData, position-1);
				if(userBean != null) {
					CardDetailsActivity.intoCardDetail(ContactsDemandPeople.this, userBean.userid, null);
				}
			}
		});
		
		showLoading();
	}

	
	//为listview填充数据(人脉)
	private void getDataFromServer() {
		BaseRequest req = new BaseRequest(){
			@Override
			public int parseJson(String json) throws JSONException {
				if (StringUtil.isNotBlank(json)) {
					Log.e(json);
					try {
						JSONObject datajson = new JSONObject(json);
						int errcode = datajson.optInt("code", 1);
						if(errcode != 0){
							return ERROR;
						}

						JSONObject resultobj = datajson.optJSONArray("results").optJSONObject(0);
						mCustomDemandInfo = resultobj.optString("customDemandInfo");
						mDemandInfo = resultobj.optString("demandInfo");
						mDemandIds = resultobj.optString("demandIds");
						
					} catch (JSONException e) {
						e.printStackTrace();
						return ERROR;
					}
					return SUCCESS;
				}
				return ERROR;
			}
			
		};
		NetHelper.getCard(Constant.getUid(), 1, new NetCallback() {

			@Override
			public void onGetSucc() {
				// Both demand texts empty means the user has entered nothing, so only the no-info
				// panel is left visible; any text loads the first page of matched people.
				if(mCustomDemandInfo.length() <= 0 && mDemandInfo.length() <= 0){
					// 无信息
					if(mCustomDemandInfo.length() == 0 && mDemandInfo.length() == 0){
						mNoinput.setVisibility(View.VISIBLE);
						mTitlelayout.setVisibility(View.GONE);
						mListView.setVisibility(View.GONE);
						mBottomCollection.setVisibility(View.GONE);
						mScreentv.setVisibility(View.GONE);
					}
				}else{
					// 有信息
					mTitlelayout.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.VISIBLE);
					mNoinput.setVisibility(View.GONE);
					mBottomCollection.setVisibility(View.VISIBLE);
					mInputpipei.setVisibility(View.GONE);
					mCollectionFinish.setVisibility(View.GONE);
					getDataForDemand(false, false);
				}
			}

			@Override
			public void onGetFaild() {
				// The failure and error callbacks do the same thing: hide the list, title, filter
				// and both bottom bars and show the warning view.
				mListView.setVisibility(View.GONE);
				mTitlelayout.setVisibility(View.GONE);
				mScreentv.setVisibility(View.GONE);
				mBottomCollection.setVisibility(View.GONE);
				mBottomCollectionWei.setVisibility(View.GONE);
				showWarn();
				ToastUtil.showMessage("网络已断开,请检查你的网络");
			}

			@Override
			public void onGetError() {
				mListView.setVisibility(View.GONE);
				mTitlelayout.setVisibility(View.GONE);
				mScreentv.setVisibility(View.GONE);
				mBottomCollection.setVisibility(View.GONE);
				mBottomCollectionWei.setVisibility(View.GONE);
				showWarn();
				ToastUtil.showMessage("网络已断开,请检查你的网络");
			}

			@Override
			public void onComplete() {
				// Runs after any outcome, so the loading view set in onCreate is always taken
				// down.
				showLoadingDone();
			}
		}, req);
	} 


	//获取最新信息后进入修改名片
	private void getData() {
		BaseRequest req = new BaseRequest(){
			@Override
			public int parseJson(String json) throws JSONException {
				if (StringUtil.isNotBlank(json)) {
					Log.e(json);
					try {
						JSONObject datajson = new JSONObject(json);
						int errcode = datajson.optInt("code", 1);
						if(errcode != 0){
							return ERROR;
						}

						JSONObject resultobj = datajson.optJSONArray("results").optJSONObject(0);
						mCustomDemandInfo = resultobj.optString("customDemandInfo");
						mDemandInfo = resultobj.optString("demandInfo");
						mDemandIds = resultobj.optString("demandIds");
						
					} catch (JSONException e) {
						e.printStackTrace();
						return ERROR;
					}
					return SUCCESS;
				}
				return ERROR;
			}
			
		};
		NetHelper.getCard(Constant.getUid(), 1, new NetCallback() {

			@Override
			public void onGetSucc() {
				// 修改名片
				Intent intent = new Intent(ContactsDemandPeople.this, MyCenterMpEditXYZY.class);
				intent.putExtra("biaoshi", "ok");
				intent.putExtra("mCustomDemandInfo", mCustomDemandInfo);
				intent.putExtra("ids", mDemandIds);
				startActivityForResult(intent, 101);
			}

			@Override
			public void onGetFaild() {

			}

			@Override
			public void onGetError() {

			}

			@Override
			public void onComplete() {

			}
		}, req);
	} 
	
	//收藏联系人
	private void saveMp(String JSON) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("targetIds", JSON);
		params.put("type", "1");
		params.put("groupType", "2");
		BaseRequest req = new BaseRequest(){
			@Override
			public int parseJson(String json) throws JSONException {
				if (StringUtil.isNotBlank(json)) {
					Log.e(json);
					try {
						JSONObject datajson = new JSONObject(json);
						int errcode = datajson.optInt("code", 1);
						if(errcode != 0){
							return ERROR;
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
						return ERROR;
					}
					return SUCCESS;
				}
				return ERROR;
			}
		};
		NetAsynTask.connectByPut(Constant.url_base_api_w+"attention", params, new NetCallback(){

			@Override
			public void onGetSucc() {
				Intent intent = new Intent();
				intent.setAction(Constant.Broadcast_ContactRM_UPDATE);
				sendBroadcast(intent);
				mJsondata.delete(0, mJsondata.length());
				showTishi("收藏成功  可以在资源—人脉中查看管理");
			}

			@Override
			public void onGetFaild() {

			}

			@Override
			public void onGetError() {

			}

			@Override
			public void onComplete() {
				waitDialog.disWaitMessage();
			}
		}, req );
	}

	
	//从服务器得到数据绑定到适配器上(筛选)
	private void getDataForDemand(boolean isExchange, final boolean isCollection) {
		// Nothing is sent while another people request is still running; the flag is cleared only
		// in onComplete.
		final ReqPeople req = new ReqPeople();
		if(isLoading){
			return;
		}
		isLoading = true;
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", Constant.getUid());
		params.put("type", "1");
		params.put("pageNo", mCurrNum+"");
		params.put("pageSize", "15");
		NetHelper.parseParam(params);
		Date nowdate = new Date();
		NetAsynTask.connectByGet(Constant.url_base_api+"contact/supply-demand", params, new NetCallback(){

			@Override
			public void onGetSucc() {
				mCodeZhi = req.code;
				mCurrNum = req.pageNo;
				if(req.getData() != null && req.getData().size() > 0){
					mScreentv.setVisibility(View.VISIBLE);
					// A plain load with fewer than 15 people hides the filter button and appends.
					// For example, 9 results leave 9 rows and no filter button. An exchange or
					// collection reload of 15 clears mData first, so only the new 15 rows show.
					if(req.getData().size() < 15 && !isExchange && !isCollection){
						mScreentv.setVisibility(View.GONE);
					}else if((isExchange || isCollection)){
						mData.clear();
					}
					mData.addAll(req.getData());
					// The adapter is set again on each non-empty page, which also makes the header
					// row show.
					mListView.setAdapter(mScreenResultAdapter);
					mScreenResultAdapter.notifyDataSetChanged();
				}else if(mCodeZhi == 26051 && !isCollection){
					mScreentv.setVisibility(View.GONE);
					// 匹配人脉没有结果
					mTitlelayout.setVisibility(View.GONE);
					mListView.setVisibility(View.GONE);
					mNoinput.setVisibility(View.GONE);
					mBottomCollection.setVisibility(View.GONE);
					mInputpipei.setVisibility(View.VISIBLE);
				}else if(mCodeZhi == 26051 && isCollection){
					mScreentv.setVisibility(View.GONE);
					// 已经收藏完成 ,没有更多数据
					mTitlelayout.setVisibility(View.GONE);
					mListView.setVisibility(View.GONE);
					mNoinput.setVisibility(View.GONE);
					mBottomCollection.setVisibility(View.GONE);
					mInputpipei.setVisibility(View.GONE);
					mCollectionFinish.setVisibility(View.VISIBLE);
				}
				else if(mCodeZhi == 26053){
					mScreentv.setVisibility(View.GONE);
					// 没有资源需求 
					mTitlelayout.setVisibility(View.GONE);
					mListView.setVisibility(View.GONE);
					mNoinput.setVisibility(View.VISIBLE);
					mBottomCollection.setVisibility(View.GONE);
					mInputpipei.setVisibility(View.GONE);
				}else if(mCodeZhi == 26052 && isExchange){
					mScreentv.setVisibility(View.GONE);
					ToastUtil.showMessage("没有更多人脉");
				}else if(mCodeZhi == 26052 && isCollection){
					mScreentv.setVisibility(View.GONE);
					// 已经收藏完成 ,没有更多数据
					mTitlelayout.setVisibility(View.GONE);
					mListView.setVisibility(View.GONE);
					mNoinput.setVisibility(View.GONE);
					mBottomCollection.setVisibility(View.GONE);
					mInputpipei.setVisibility(View.GONE);
					mCollectionFinish.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onGetFaild() {
				ToastUtil.showMessage(getString(R.string.now_error_network));
			}

			@Override
			public void onGetError() {
				ToastUtil.showMessage(getString(R.string.now_error_network));
			}

			@Override
			public void onComplete() {
				waitDialog.disWaitMessage();
				isFromRefresh = false;
				// Clearing the flag here, after any outcome, lets the next load run; if it stayed
				// set, every later load would return at once.
				isLoading = false;
				showLoadingDone();
			}
		}, req );
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case com.teldetor.library.zm.R.id.back:
			finish();
			break;
		//已经收藏完成了,从下面的按钮跳出
		case R.id.collection_wanshan_gong_btn:
			// The list is emptied before the card is fetched and the editor opens.
			mData.clear();
			getData();
			//修改名片
			break;
		// 无信息
		case R.id.tian_gong_btn:
			Intent intent1 = new Intent(this,MyCenterMpEditXYZY.class);
			intent1.putExtra("biaoshi", "ok");
			// Opens the editor without the current demand values; a RESULT_OK return reloads the
			// whole screen in onActivityResult.
			startActivityForResult(intent1, 101);
			break;
			
		case R.id.wanshan_gong_btn:
			// 修改名片
			getData();
			break;
		//筛选
		case R.id.screen_tv:
			list.clear();
			mBottomCollection.setVisibility(View.VISIBLE);
			mBottomCollectionWei.setVisibility(View.GONE);
			waitDialog.showWaitMessage("加载中...");
			// An exchange load replaces the rows when the response arrives; the refresh on the
			// next line runs before that, with the old data.
			getDataForDemand(true, false);
			mScreenResultAdapter.notifyDataSetChanged();
			break;
		//底部正常的收藏按钮
		case R.id.bottom_collection:
			// Collects the ids of rows whose attention flag is 0. For ids 12 and 34 this builds
			// "12,34," and the trailing comma is cut off to give "12,34". When no row qualifies,
			// no request is made.
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < mData.size(); i++) {
				if(mData.get(i).getAttention() == 0){
					sb.append(mData.get(i).getUserid()+",");
				}
			}
			if(sb.length() > 0){
				// 丢弃上次未成功提交的id
				mJsondata.setLength(0);
				mJsondata.append(sb.substring(0, sb.length()-1));
				waitDialog.showWaitMessage("收藏中...");
				saveMp(mJsondata+"");
			}
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Shows a one-button notice. Pressing it shows the wait dialog, reloads with the collection
	 * flag so the list is replaced, and closes the notice.
	 */
	private void showTishi(String str) {
		final Dialog dg = new Dialog(ContactsDemandPeople.this);
		dg.setBackgroud2(0);
		View layout = View.inflate(ContactsDemandPeople.this, R.layout.dialog_other_center1, null);
		TextView txt = (TextView) layout.findViewById(R.id.txt);
		txt.setText(str);
		Button btnQX = (Button) layout.findViewById(R.id.btnQX);
		btnQX.setText("我知道了");
		btnQX.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				waitDialog.showWaitMessage("加载中...");
				getDataForDemand(false, true);
				dg.dismiss();
			}
		});
		dg.setView(layout);
		dg.show();
	}

	class ScreenResultAdapter extends BaseAdapter {
		FinalBitmap fb;
		
		public ScreenResultAdapter() {
			// Sets up a bitmap loader with a 100 by 100 size limit, no animation, and the default
			// avatar for both the loading and failed states.
			fb = FinalBitmap.create(mCon, Constant.path_cache);
			fb.configLoadfailImage(R.drawable.def_touxiang);
			fb.configLoadingImage(R.drawable.def_touxiang);
			fb.configBitmapMaxHeight(100);
			fb.configBitmapMaxWidth(100);
			fb.configIsUseAnim(false);
		}
		
		/**
		 * Pauses the bitmap loader's work when passed true and resumes it when passed false.
		 */
		public void isStopLoadImg(boolean isfinish){
			Log.e("isStopLoad"+isfinish);
			if(fb != null){
				if(isfinish)fb.pauseWork(true);
				else fb.pauseWork(false);
			}
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the UserBean; callers read mData directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHoler holer = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(ContactsDemandPeople.this)
						.inflate(R.layout.contacts_need_me_item, null);
				holer = new ViewHoler();
				holer.name = (TextView) convertView.findViewById(R.id.tv_name);
				holer.logo = (GYImageView) convertView.findViewById(R.id.iv_image);
				holer.choose = (ImageView) convertView.findViewById(R.id.tv_collection_icon);
				holer.position = (TextView) convertView.findViewById(R.id.tv_position);
				holer.company = (TextView) convertView.findViewById(R.id.tv_company);
				holer.collection = (LinearLayout) convertView.findViewById(R.id.ll_favorite);
				convertView.setTag(holer);
			} else {
				holer = (ViewHoler) convertView.getTag();
			}
			holer.logo.setImage(
					BitmapUrls.getAvatarUrl(mData.get(position).getHeadimg()));
			
			holer.name.setText(mData.get(position).getName());
			// A job title longer than 15 characters is cut to its first 15 plus "...", so a
			// 20-character title shows 15 characters and the dots; company names are cut the same
			// way at 25.
			if (mData.get(position).getZhiwei().length()>15) {
				holer.position.setText(mData.get(position).getZhiwei().substring(0,15)+"...");
			}else {
				holer.position.setText(mData.get(position).getZhiwei());
			}
			
			if (mData.get(position).getCompany().length()>25) {
				holer.company.setText(mData.get(position).getCompany().substring(0,25)+"...");
			}else {
				holer.company.setText(mData.get(position).getCompany());
			}
			
			// Each attention value shows a different icon: 0 gets one and any other value gets the
			// other.
			if(mData.get(position).getAttention() == 0){
				holer.choose.setImageResource(R.drawable.contacts_choose);
			}else{
				holer.choose.setImageResource(R.drawable.contacts_wei_choose);
			}

			//收藏按钮
			holer.collection.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					list.clear();
					// Only the values 0 and 1 are swapped; any other value is left as it is.
					if(mData.get(position).getAttention() == 0){
						mData.get(position).setAttention(1);
					}else if(mData.get(position).getAttention() == 1){
						mData.get(position).setAttention(0);
					}
					for (int i = 0; i < mData.size(); i++) {
						if(mData.get(i).getAttention() == 1){
							list.add(mData.get(i).getName());
						}
					}
					Log.e("ss", list.size()+"");
					// When every row has flag 1, the other bottom bar is shown instead of the
					// collect bar. For example, 3 rows all set to 1 give a list size of 3, which
					// matches mData's 3.
					if(list.size() == mData.size()){
						mBottomCollection.setVisibility(View.GONE);
						mBottomCollectionWei.setVisibility(View.VISIBLE);
					}else{
						mBottomCollection.setVisibility(View.VISIBLE);
						mBottomCollectionWei.setVisibility(View.GONE);
					}
					mScreenResultAdapter.notifyDataSetChanged();
				}
			});

			return convertView;
		}
	}

	/**
	 * Caches one row's subviews so getView can skip findViewById on recycled rows.
	 */
	class ViewHoler {
		TextView name;
		GYImageView logo;
		LinearLayout collection;
		ImageView choose;
		TextView position;
		TextView company;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK, whatever its request code, sets the page back to 1 and repeats the whole
		// card-then-people load.
		if(resultCode == Activity.RESULT_OK){
			mCurrNum = 1;
			getDataFromServer();
		}
	}
}
