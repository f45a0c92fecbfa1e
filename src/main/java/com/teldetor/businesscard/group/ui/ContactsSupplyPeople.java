/*
 * Lists contacts matched to the user's supply info and lets the user collect them as contacts. On
 * start it fetches the user's card, and if either supply text is non-empty it loads a page of
 * people from contact/supply-demand into a list under a header; otherwise it shows a prompt panel.
 * Each row toggles an attention flag, and the bottom bar sends the ids of rows whose flag is 0 to
 * the attention endpoint. Once the user confirms the success dialog, the list reloads in
 * collection mode. isLoading, mCurrNum and mStartIndex carry request and paging state between
 * calls, and an OK result from the editing screen restarts from the card fetch.
 */
package com.teldetor.businesscard.group.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.teldetor.businesscard.account.pcenter.ui.MyCenterMpEditGYZY;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactsSupplyPeople extends SimpleActivity implements
		View.OnClickListener {

	/**
	 * Rows shown by the adapter. Reset and collection loads replace them, plain loads append to
	 * them, and the collection_wanshan button clears them.
	 */
	private List<UserBean> mData;
	ListView mListView;
	int scroll;
	RelativeLayout mBottomCollection, mBottomCollectionWei;
	Button mSupplyResource, mWanshanbtn, mBtn, mCollectionWanshanbtn;
	FrameLayout mNoinput, mInputpipei, mCollectionFinish;
	TextView mScreentv;
	View mTitlelayout;
	/**
	 * Names of rows whose attention is 1, rebuilt on every row toggle so its size can be compared
	 * with mData's size.
	 */
	List<String> list;
	/**
	 * Sent as pageNo, then overwritten by the pageNo the server returns; set back to 1 after an OK
	 * activity result.
	 */
	int mCurrNum = 1;
	boolean isFromRefresh = false;
	/**
	 * True while a supply-demand request is in flight; getDataForSupply returns at once until
	 * onComplete clears it.
	 */
	boolean isLoading = false;
	boolean hasMore = true;
	ToastDialog waitDialog;
	String mCustomSupplyInfo, mSupplyInfo, mSupplyIds;
	/**
	 * Code of the last supply-demand reply, used to pick a panel when the reply carries no rows.
	 */
	int mCodeZhi;
	/**
	 * Sent as startIndex and replaced by the reply's startIndex, so the next load continues from
	 * the point the server reports.
	 */
	int mStartIndex;
	/**
	 * Comma-separated user ids to send to the attention endpoint; emptied in saveMp's onComplete.
	 */
	StringBuffer mJsondata = new StringBuffer();

	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_need_me);
		initView();
		// The loading indicator is hidden in onComplete of getDataFromServer or getDataForSupply.
		showLoading();
		getDataFromServer();
	}

	private void initView() {
		list = new ArrayList<String>();
		mNoinput = (FrameLayout) findViewById(R.id.no_tian_no_need_me);
		mInputpipei = (FrameLayout) findViewById(R.id.no_tian_no_need_me_pipei);
		waitDialog = new ToastDialog(this);
		mCollectionFinish = (FrameLayout) findViewById(R.id.no_tian_no_need_collection);
		mCollectionWanshanbtn = (Button) findViewById(R.id.collection_wanshan_gong_btn);
		mCollectionWanshanbtn.setOnClickListener(this);
		mSupplyResource = (Button) findViewById(R.id.tian_gong_btn);
		mSupplyResource.setOnClickListener(this);
		mWanshanbtn = (Button) findViewById(R.id.wanshan_gong_btn);
		mWanshanbtn.setOnClickListener(this);
		mTitlelayout = LayoutInflater.from(this).inflate(
				R.layout.contacts_i_need_title, null);
		mBottomCollection = (RelativeLayout) findViewById(R.id.bottom_collection);
		mBottomCollectionWei = (RelativeLayout) findViewById(R.id.bottom_collection_wei);
		mBottomCollectionWei.setOnClickListener(this);
		mBottomCollection.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.list);
		mListView.addHeaderView(mTitlelayout);
		
		
		
		
		mBtn = (Button) findViewById(com.teldetor.library.zm.R.id.back);
		mBtn.setOnClickListener(this);
		mScreentv = (TextView) findViewById(R.id.screen_tv);
		mScreentv.setOnClickListener(this);
		mScreenResultAdapter = new ScreenResultAdapter();
		mData = new ArrayList<UserBean>();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position includes the header view
				UserBean t = ListUtil.get(mData, position - 1);
				// When no row exists for the adjusted position and t is null, the click opens
				// nothing.
				if (t != null) {
					CardDetailsActivity.intoCardDetail(ContactsSupplyPeople.this, t.userid, null);
				}
			}
		});
	}

	/**
	 * parseJson stores the supply fields from results[0] on the activity before onGetSucc reads
	 * them. If either supply text is non-empty, the list and bottom bar are shown and the first
	 * supply-demand page is requested as a plain load. If both are empty, only the no-input panel
	 * is shown. Failures hide the list and header and show the warning.
	 */
	private void getDataFromServer() {
		BaseRequest request = new BaseRequest<Object>() {
			public int parseJson(String json) throws JSONException {
				if (!StringUtil.isNotBlank(json)) {
					return ERROR;
				} else {
					Log.e(json);
					try {
						JSONObject object = new JSONObject(json);
						// A reply with no code defaults to 1, so it counts as an error.
						int code = object.optInt("code", 1);
						if (code != 0) {
							return ERROR;
						}
						JSONArray results = object.optJSONArray("results");

						JSONObject obj = results.optJSONObject(0);
						mCustomSupplyInfo = obj.optString("customSupplyInfo");
						mSupplyInfo = obj.optString("supplyInfo");
						mSupplyIds = obj.optString("supplyIds");

						return SUCCESS;
					} catch (JSONException e) {
						e.printStackTrace();
						return ERROR;
					}
				}
			}
		};
		NetHelper.getCard(Constant.getUid(), 1, new NetCallback() {

			@Override
			public void onGetSucc() {
				// optString yields an empty string for an absent key, so a card without supply
				// keys takes the empty branch.
				if (mCustomSupplyInfo.length() > 0||mSupplyInfo.length()>0) {
					mTitlelayout.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.VISIBLE);
					mNoinput.setVisibility(View.GONE);
					mInputpipei.setVisibility(View.GONE);
					mCollectionFinish.setVisibility(View.GONE);
					mBottomCollection.setVisibility(View.VISIBLE);
					getDataForSupply(false,false);
				} else {
					if(mCustomSupplyInfo.length()==0&&mSupplyInfo.length()==0){
						mScreentv.setVisibility(View.GONE);
					mNoinput.setVisibility(View.VISIBLE);
					mTitlelayout.setVisibility(View.GONE);
					mListView.setVisibility(View.GONE);
					mBottomCollection.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onGetFaild() {
				// Failure and error are handled identically: everything but the warning is hidden,
				// and the user sees a network toast.
				mListView.setVisibility(View.GONE);
				mTitlelayout.setVisibility(View.GONE);
				mScreentv.setVisibility(View.GONE);
				mBottomCollectionWei.setVisibility(View.GONE);
				showWarn();
				ToastUtil.showMessage("网络已断开,请检查你的网络");

			}

			@Override
			public void onGetError() {
				mListView.setVisibility(View.GONE);
				mTitlelayout.setVisibility(View.GONE);
				mScreentv.setVisibility(View.GONE);
				mBottomCollectionWei.setVisibility(View.GONE);
				showWarn();
				ToastUtil.showMessage("网络已断开,请检查你的网络");
			}

			@Override
			public void onComplete() {
				showLoadingDone();

			}
		}, request);
	}

	/**
	 * Same card request as getDataFromServer, but on success it opens the supply editor with the
	 * stored custom supply text and ids under request code 101. The editor's result arrives in
	 * onActivityResult.
	 */
	private void getData() {
		BaseRequest request = new BaseRequest<Object>() {
			public int parseJson(String json) throws JSONException {
				if (!StringUtil.isNotBlank(json)) {
					return ERROR;
				} else {
					Log.e(json);
					try {
						JSONObject object = new JSONObject(json);
						int code = object.optInt("code", 1);
						if (code != 0) {
							return ERROR;
						}
						JSONArray results = object.optJSONArray("results");

						JSONObject obj = results.optJSONObject(0);
						mCustomSupplyInfo = obj.optString("customSupplyInfo");
						mSupplyInfo = obj.optString("supplyInfo");
						mSupplyIds = obj.optString("supplyIds");

						return SUCCESS;
					} catch (JSONException e) {
						e.printStackTrace();
						return ERROR;
					}
				}
			}
		};
		NetHelper.getCard(Constant.getUid(), 1, new NetCallback() {

			@Override
			public void onGetSucc() {
				Intent tiao = new Intent(ContactsSupplyPeople.this,
						MyCenterMpEditGYZY.class);
				// The "biaoshi" extra is also sent by the tian_gong_btn path, which passes no
				// supply data.
				tiao.putExtra("biaoshi", "ok");
				tiao.putExtra("mCustomSupplyInfo", mCustomSupplyInfo);
				tiao.putExtra("ids", mSupplyIds);
				startActivityForResult(tiao, 101);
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

			}
		}, request);

	}

	/**
	 * Sends targetIds with type 1 and groupType 1 to the attention endpoint by PUT. On success it
	 * broadcasts Broadcast_ContactRM_UPDATE, then shows the confirmation dialog whose button
	 * reloads the list in collection mode.
	 */
	private void saveMp(String targetIds) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("targetIds", targetIds);
		params.put("type", "1");
		params.put("groupType", "1");
		BaseRequest saveRequest = new BaseRequest<Object>() {

			@Override
			public int parseJson(String json) throws JSONException {
				if (!StringUtil.isNotBlank(json)) {
					return ERROR;
				} else {
					Log.e(json);
					int code;

					try {
						JSONObject object = new JSONObject(json);
						// Only a parsed code of exactly 0 counts as success; an absent code
						// defaults to 1.
						code = object.optInt("code", 1);
					} catch (JSONException e) {
						e.printStackTrace();
						return ERROR;
					}
					if (code != 0) {
						return ERROR;
					}

					return SUCCESS;
				}
			}
		};
		NetAsynTask.connectByPut(Constant.url_base_api_w + "attention", params,
				new NetCallback() {

					@Override
					public void onGetSucc() {
						Intent send = new Intent();
						send.setAction(Constant.Broadcast_ContactRM_UPDATE);
						sendBroadcast(send);
						
						
						showTishi("收藏成功  可以在资源—人脉中查看管理");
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
						// The wait dialog opened before the save closes, and the accumulated id
						// string is emptied, whether the request succeeds or not.
						mJsondata.delete(0, mJsondata.length());
						waitDialog.disWaitMessage();
					}

				}, saveRequest);
	}

	ScreenResultAdapter mScreenResultAdapter;

	/**
	 * Both flags replace mData with the reply rows, while a plain call appends them. Paging values
	 * are copied from req before the branching. A reply without rows picks a panel by mCodeZhi:
	 * 26051 shows mInputpipei unless collecting; 26051 or 26052 while collecting shows
	 * mCollectionFinish; 26052 on reset hides the reset button and toasts; 26053 shows mNoinput.
	 * Any other code leaves the views unchanged.
	 */
	private void getDataForSupply(final boolean isExchange,final boolean isCollection) { //是否重置数据
		// req parses the reply and holds the rows and paging fields that onGetSucc reads.
		final ReqPeople req = new ReqPeople();
		if (isLoading) {
			return;
		}
		// Set before the request starts, so a second tap during loading is ignored rather than
		// sending a duplicate page request.
		isLoading = true;
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", Constant.getUid());
		params.put("type", "2");
		params.put("pageNo", mCurrNum + "");
		// The page size of 15 is also the threshold used below for hiding the reset button.
		params.put("pageSize", 15 + "");
		params.put("startIndex", mStartIndex + "");
		NetHelper.parseParam(params);

		Date date = new Date();

		NetAsynTask.connectByGet(Constant.url_base_api + "contact/supply-demand",
				params, new NetCallback() {

					@Override
					public void onGetSucc() {

						mStartIndex = req.startIndex;
						mCodeZhi = req.code;
						mCurrNum = req.pageNo;
						
						if (req.getData() != null && req.getData().size() > 0) {
							mScreentv.setVisibility(View.VISIBLE);
							mNoinput.setVisibility(View.GONE);
							// On a plain load, fewer rows than the page size hides the reset
							// button. For example, 9 rows hides it and 15 rows keeps it visible.
							if (req.getData().size() < 15 && !isExchange&&!isCollection) {
								mScreentv.setVisibility(View.GONE);
							}
							if (isExchange||isCollection) {
								mData.clear();
							}
							mData.addAll(req.getData());
							// The adapter is attached only once rows arrive, so the list holds
							// just the header until the first non-empty reply.
							mListView.setAdapter(mScreenResultAdapter);
							mScreenResultAdapter.notifyDataSetChanged();
						} else if (mCodeZhi == 26051&&!isCollection) {
							mScreentv.setVisibility(View.GONE);
							mTitlelayout.setVisibility(View.GONE);
							mListView.setVisibility(View.GONE);
							mNoinput.setVisibility(View.GONE);
							mBottomCollection.setVisibility(View.GONE);
							mInputpipei.setVisibility(View.VISIBLE);
						}else if (mCodeZhi == 26051&&isCollection){
							mScreentv.setVisibility(View.GONE);
							mTitlelayout.setVisibility(View.GONE);
							mListView.setVisibility(View.GONE);
							mNoinput.setVisibility(View.GONE);
							mBottomCollection.setVisibility(View.GONE);
							mInputpipei.setVisibility(View.GONE);
							mCollectionFinish.setVisibility(View.VISIBLE);
						}else if (mCodeZhi == 26052&&isExchange) {
							mScreentv.setVisibility(View.GONE);
							ToastUtil.showMessage("没有更多人脉");
						}else if (mCodeZhi == 26052&&isCollection) {
							mScreentv.setVisibility(View.GONE);
							mTitlelayout.setVisibility(View.GONE);
							mListView.setVisibility(View.GONE);
							mNoinput.setVisibility(View.GONE);
							mBottomCollection.setVisibility(View.GONE);
							mInputpipei.setVisibility(View.GONE);
							mCollectionFinish.setVisibility(View.VISIBLE);
						}else if(mCodeZhi==26053){
							mScreentv.setVisibility(View.GONE);
							mTitlelayout.setVisibility(View.GONE);
							mListView.setVisibility(View.GONE);
							mNoinput.setVisibility(View.VISIBLE);
							mBottomCollection.setVisibility(View.GONE);
							mInputpipei.setVisibility(View.GONE);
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

					// Clearing isLoading here is what lets later calls proceed; the wait dialog
					// from reset or collection is closed at the same point.
					@Override
					public void onComplete() {
						isFromRefresh = false;
						isLoading = false;
						showLoadingDone();
						waitDialog.disWaitMessage();
					}
				}, req);

	}

	/**
	 * Binds mData to rows. FinalBitmap loads avatars capped at 100 by 100 pixels, showing
	 * def_touxiang while loading and when a load fails, with no animation.
	 */
	class ScreenResultAdapter extends BaseAdapter {

		FinalBitmap fb = FinalBitmap.create(mCon, Constant.path_cache);

		public ScreenResultAdapter() {
			fb.configLoadfailImage(R.drawable.def_touxiang); // 设置图片加载失败的时候显示的图片
			fb.configLoadingImage(R.drawable.def_touxiang);// 设置图片在下载期间显示的图片
			fb.configBitmapMaxHeight(100);
			fb.configBitmapMaxWidth(100);
			fb.configIsUseAnim(false);// 是否使用view动画效果
		}
		/**
		 * Pauses FinalBitmap's work when stop is true and resumes it when stop is false; nothing
		 * happens while fb is null.
		 */
		public void isStopLoadImg(final boolean stop) {
			Log.e("isStopLoad"+stop);
			if(fb!=null){
				if(stop){
					fb.pauseWork(true);
				}else{
					fb.pauseWork(false);
				}
			}
		}
		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the UserBean, so callers read mData directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHoler holer = null;

			// A new row inflates its layout and caches its child views in the tag; a recycled row
			// takes them back from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(ContactsSupplyPeople.this)
						.inflate(R.layout.contacts_need_me_item, null);
				holer = new ViewHoler();
				holer.name = (TextView) convertView.findViewById(R.id.tv_name);
				holer.logo = (GYImageView) convertView
						.findViewById(R.id.iv_image);
				holer.choose = (ImageView) convertView
						.findViewById(R.id.tv_collection_icon);
				holer.position = (TextView) convertView
						.findViewById(R.id.tv_position);
				holer.company = (TextView) convertView
						.findViewById(R.id.tv_company);
				holer.collection = (LinearLayout) convertView
						.findViewById(R.id.ll_favorite);

				convertView.setTag(holer);
			} else {
				holer = (ViewHoler) convertView.getTag();
			}
			holer.logo.setImage(BitmapUrls.getAvatarUrl(mData.get(position)
					.getHeadimg()));
			holer.name.setText(mData.get(position).getName());
			holer.position.setText(mData.get(position).getZhiwei());
			// Positions longer than 15 characters are cut to 15 plus "...". For example, a
			// 20-character title shows its first 15 characters followed by the dots.
			if (mData.get(position).getZhiwei().length() > 15) {
				holer.position.setText(mData.get(position).getZhiwei()
						.substring(0, 15) + "...");
			} else {
				holer.position.setText(mData.get(position).getZhiwei());
			}
			// Company names follow the same rule with a 25-character limit; 25 characters or fewer
			// show unchanged.
			if (mData.get(position).getCompany().length() > 25) {
				holer.company.setText(mData.get(position).getCompany()
						.substring(0, 25)
						+ "...");
			} else {
				holer.company.setText(mData.get(position).getCompany());
			}
			// Attention 0 shows contacts_choose, and any other value shows contacts_wei_choose.
			if (mData.get(position).getAttention() == 0) {
				holer.choose.setImageResource(R.drawable.contacts_choose);
			} else {
				holer.choose.setImageResource(R.drawable.contacts_wei_choose);
			}

			// A new listener is set on every bind, so the row acts on the position it was last
			// bound to.
			holer.collection.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					list.clear();

					// Only the values 0 and 1 are flipped; any other value is left unchanged.
					if (mData.get(position).getAttention() == 0) {
						mData.get(position).setAttention(1);
					} else if (mData.get(position).getAttention() == 1) {
						mData.get(position).setAttention(0);
					}
					for (int i = 0; i < mData.size(); i++) {
						if (mData.get(i).getAttention() == 1) {
							list.add(mData.get(i).getName());
						}
					}
					Log.e("ss", list.size() + "");
					Log.e("dd", mData.size() + "");
					// The bars swap when every row has attention 1. For example, with 3 rows all
					// flipped to 1, list holds 3 names, which equals mData's size, so
					// bottom_collection is hidden and bottom_collection_wei is shown.
					if (list.size() == mData.size()) {
						mBottomCollection.setVisibility(View.GONE);
						mBottomCollectionWei.setVisibility(View.VISIBLE);
					} else {
						mBottomCollection.setVisibility(View.VISIBLE);
						mBottomCollectionWei.setVisibility(View.GONE);
					}
					// Redrawing updates the icon of the clicked row to its new attention value.
					mScreenResultAdapter.notifyDataSetChanged();
				}
			});

			return convertView;
		}

	}

	/**
	 * Caches one row's child views so getView skips repeated findViewById calls.
	 */
	class ViewHoler {
		GYImageView logo;
		TextView name;
		TextView company;
		TextView position;
		ImageView choose;
		LinearLayout collection;
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, and the switch below handles ids from this
		// layout.
		super.onClick(v);
		switch (v.getId()) {
		case com.teldetor.library.zm.R.id.back:
			finish();
			break;
		case R.id.tian_gong_btn:// 填写供应资源
			Intent tiao = new Intent(ContactsSupplyPeople.this,
					MyCenterMpEditGYZY.class);
			tiao.putExtra("biaoshi", "ok");
			startActivityForResult(tiao, 101);

			break;
		case R.id.wanshan_gong_btn:
			getData();
			break;
		// Collects ids of rows with attention 0, each followed by a comma. For example, ids 7 and
		// 9 give "7,9,", the trailing comma is cut to "7,9", and the result is appended to
		// mJsondata. Nothing is sent when no row has attention 0.
		case R.id.bottom_collection:
			StringBuffer sb = new StringBuffer();

			for (int i = 0; i < mData.size(); i++) {
				if (mData.get(i).getAttention() == 0) {
					sb.append(mData.get(i).getUserid() + ",");

				}

			}
			if(sb.length()>0){
				// A comma separates new ids from any still left in mJsondata.
				if(mJsondata.length()>0){
					mJsondata.append(",");
				}
				mJsondata.append(sb.substring(0, sb.length() - 1));
				waitDialog.showWaitMessage("收藏中...");
				saveMp(mJsondata + "");
			}
			break;
		// Clears the name list, restores the bottom bar, and requests with isExchange set, so a
		// non-empty reply replaces the current rows.
		case R.id.screen_tv://重置数据
			waitDialog.showWaitMessage("加载中...");
			list.clear();
			mBottomCollection.setVisibility(View.VISIBLE);
			mBottomCollectionWei.setVisibility(View.GONE);
			getDataForSupply(true,false);
			// This redraw runs before the reply arrives, so it shows the current rows; the new
			// ones appear in onGetSucc.
			mScreenResultAdapter.notifyDataSetChanged();

			break;
		// The rows are dropped before the card is fetched and the editor opened.
		case R.id.collection_wanshan_gong_btn:
			mData.clear();
			getData();
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, so an OK result from any request code resets the page
		// number and restarts from the card fetch.
		if (resultCode == RESULT_OK) {
			mCurrNum = 1;
			getDataFromServer();
		}
	}

	/**
	 * Shows xiaoxi in a dialog whose single button opens the wait dialog, reloads in collection
	 * mode, and closes the dialog.
	 */
	private void showTishi(String xiaoxi) {
		final Dialog dg = new Dialog(this);
		dg.setBackgroud2(0);
		View view = View.inflate(ContactsSupplyPeople.this,
				R.layout.dialog_other_center1, null);
		TextView txt = (TextView) view.findViewById(R.id.txt);
		txt.setText(xiaoxi);
		Button btnQX = (Button) view.findViewById(R.id.btnQX);
		btnQX.setText("我知道了");
		btnQX.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				waitDialog.showWaitMessage("加载中...");
				getDataForSupply(false,true);
				dg.dismiss();
			}
		});

		dg.setView(view);
		dg.show();
	}

}
