/*
 * Shows the enterprises the user follows as a list, with a name search over locally stored rows
 * and per-row actions. On entry it first shows the followed rows cached in the local database. It
 * then asks the server for changes as separate adds, modifys and removes, applies them to the
 * database, and reloads the followed rows ordered by attenTime. Row buttons carry their row index
 * in the view tag. onClick turns that index into the shared fields p and m, which the popups,
 * dialogs, unfollow and like requests then read.
 */
package com.teldetor.businesscard.contacts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.common.ErrorMsg;
import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.ARequest;
import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.ImageUtil;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.base.widget.dialog.XQuickActionBar;
import com.teldetor.base.widget.dialog.XQuickActionBar.OnPopClickListener;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.base.widget.xlistview.XListView.IXListViewListener;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.PageItem;
import com.teldetor.businesscard.im.utils.SessionHelper;
import com.teldetor.businesscard.account.pcenter.ui.OtherCenter;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.mobilecard.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig.OnFilterBitmap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactsQY extends PageItem implements OnClickListener {

	/** 是否手动触摸了编辑框. */
	boolean hasTouch = false;
	SelfEdit mEdit;
	View mLayoutEdit;
	View mLayoutNoData;
	TextView mTxtTiShi;
	Button mBtnSearch;
	View mImgClear;
	View mTxtTiShiSearch;
	Adapter mAdp;
	/**
	 * Enterprise of the row whose button was last tapped. onClick sets it, and showLX,
	 * showWeiXinSC, showDelSC, zan and their popup callbacks read whatever it holds when they run.
	 */
	ModelContactsEnterprise m;
	/**
	 * Backing list for the adapter. Cache loads and searches replace it with a new list, while
	 * initData, doSearch and delSC clear or edit it in place, so no code should hold an older
	 * reference to it.
	 */
	List<ModelContactsEnterprise> data;
	XListView mList;
	/**
	 * Row index read from the tapped button's tag; onClick resets it to -1 before each dispatch.
	 */
	int p;
	Handler handler = new Handler();
	/**
	 * True while a like request is in flight; zan starts no second request until onComplete clears
	 * it.
	 */
	boolean isDoning = false;
	final int endMargin = getResources().getDimensionPixelSize(
			R.dimen.contact_search_margin_max);
	final int startMargin = getResources().getDimensionPixelSize(
			R.dimen.contact_search_margin_min);

	boolean isEditFull = false;
	Activity mCon;

	FinalBitmap fb;

	public ContactsQY(Activity con) {
		super(con, R.layout.my_contacts_enterprise);
		mCon = con;
		// Configures the shared image loader: the default enterprise header shows while loading
		// and on failure, and bitmaps are capped to the def_touxiang dimension on both sides.
		fb = FinalBitmap.create(mCxt, Constant.path_cache);
		fb.configLoadingImage(R.drawable.def_header_enterprise);
		fb.configLoadfailImage(R.drawable.def_header_enterprise);
		fb.configBitmapMaxHeight(getResources().getDimensionPixelSize(R.dimen.def_touxiang));
		fb.configBitmapMaxWidth(getResources().getDimensionPixelSize(R.dimen.def_touxiang));
		fb.configBitmapFilter(new OnFilterBitmap() {
			@Override
			public Bitmap onFilter(Bitmap bmp) {
				// Rounds the corners of each loaded bitmap with radius 5; a null bitmap passes
				// through as null.
				return bmp != null ? ImageUtil.getRoundedCornerBitmap(bmp, 5f) : null;
			}
		});

		data = new ArrayList<>();

		mAdp = new Adapter();

		mLayoutNoData = findViewById(R.id.mLayoutNoData);

		mImgClear = findViewById(R.id.mImgClear);
		mImgClear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Emptying the text fires afterTextChanged with length 0, which reloads the stored
				// rows and hides this button.
				mEdit.setText("");
			}
		});
		mTxtTiShiSearch = findViewById(R.id.mTxtTiShiSearch);
		mTxtTiShi = (TextView) findViewById(R.id.mTxtTiShi);
		mTxtTiShi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		mBtnSearch = (Button) findViewById(R.id.mBtnSearch);
		mBtnSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hidEditBtn(true);
			}
		});
		mTxtTiShiSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hidEditBtn(true);
			}
		});
		mEdit = (SelfEdit) findViewById(R.id.mEdit);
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
				// An empty box reloads every stored enterprise, not only followed ones, ordered by
				// attenTime descending. If the table is empty, the list already shown is kept.
				if (mEdit.length() == 0) {
					List<ModelContactsEnterprise> mce = App.app.getDB()
							.findAll(ModelContactsEnterprise.class,
									"attenTime desc");
					if (mce != null && mce.size() > 0) {
						data = mce;
						mAdp.notifyDataSetChanged();
					}
					mTxtTiShi.setVisibility(View.INVISIBLE);
					mImgClear.setVisibility(View.INVISIBLE);
				} else {
					mImgClear.setVisibility(View.VISIBLE);
					// Any non-empty text searches again on every edit, and doSearch shows or hides
					// the no-result hint.
					doSearch();
				}
			}
		});
		mEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Runs showEditBtn only when focus came from a real touch, and consumes the flag
				// so a later focus change from code does not trigger it.
				if (hasFocus && hasTouch) {
					hasTouch = false;
					showEditBtn();
				}
			}
		});
		// 记录编辑框被手动触摸
		mEdit.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hasTouch = true;
				// Returning false lets the edit box still handle the touch itself, placing the
				// cursor and showing the keyboard.
				return false;
			}
		});
		mEdit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showEditBtn();
			}
		});
		mLayoutEdit = findViewById(R.id.mLayoutEdit);
		mList = (XListView) findViewById(R.id.mListEnterprise);
		mList.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Hides the keyboard as soon as a finger lands on the list; returning false keeps
				// scrolling and item clicks working.
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					Utils.hideSoftInput(mCxt, mEdit);
				return false;
			}
		});
		mList.setPullRefreshEnable(true);
		mList.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh repeats the full server sync; load-more is turned off, so
				// onLoadMore stays empty.
				initData();
			}

			@Override
			public void onPullRefreshTime() {

			}

			@Override
			public void onLoadMore() {

			}
		});
		mList.setPullLoadEnable(false, true);
		mList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads data at position - 1, so the list's reported positions are one past the
				// adapter index. The tapped row's itemUrl opens in the web view.
				App.startWebView(mCxt, data.get(position - 1).itemUrl, 17, null);
			}
		});
		mList.setAdapter(mAdp);
	}

	@Override
	public void onGetIn() {
		mList.requestFocus();
		// 先显示本地缓存的收藏
		new AsyncTask<Void, Void, List<ModelContactsEnterprise>>() {
			@Override
			protected List<ModelContactsEnterprise> doInBackground(Void... params) {
				return App.app.getDB().findAllByWhere(ModelContactsEnterprise.class,
						"attention='1'", "attenTime desc");
			}

			@Override
			protected void onPostExecute(List<ModelContactsEnterprise> result) {
				// Replaces data only when the cache has rows, so an empty cache does not blank
				// what is already shown.
				if (result != null && result.size() > 0) {
					data = result;
					mAdp.notifyDataSetChanged();
				}
			}
		}.execute();
		// Starts the server sync at the same time as the cache task. Whichever of the two finishes
		// later decides what data holds.
		initData();
		super.onGetIn();
	}

	private void doSearch() {
		List<ModelContactsEnterprise> mce = App.app.getDB().findAllByWhere(ModelContactsEnterprise.class,
				"name like '%" + mEdit.getText().toString().replace("'", "''") + "%'");
		if (mce != null && mce.size() > 0) {
			data = mce;
			mAdp.notifyDataSetChanged();
			mTxtTiShi.setVisibility(View.INVISIBLE);
		} else {
			// With no match, the current list is emptied in place and the no-result hint is shown.
			data.clear();
			mAdp.notifyDataSetChanged();
			mTxtTiShi.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClicknRefresh() {
		showLoading();
		initData();
	}

	private void initData() {
		String uid = Constant.getUid();
		Map<String, String> map = new HashMap<String, String>();
		NetHelper.parseParam(map);
		// An empty keyword asks the server for the whole followed list of this user.
		map.put("keyword", "");
		map.put("userId", uid);

		// Filled inside read() once the reply is applied to the database, then consumed by
		// onGetSucc.
		final List<ModelContactsEnterprise> dt = new ArrayList<ModelContactsEnterprise>();
		ARequest mReq = new ARequest() {
			// Set only after a results object has been fully applied; hasData reports it.
			boolean isOk = false;

			@Override
			protected int parseSelfInfo(InputStream result, int what) {
				return 0;
			}

			@Override
			public boolean hasData() {
				return isOk;
			}

			@Override
			public int read(String result, int what, boolean isFromCache)
					throws ErrorMsg {
				int stateCode;
				try {
					Class<ModelContactsEnterprise> modelClass = ModelContactsEnterprise.class;
					JSONObject jo = new JSONObject(result);
					// Stores the reply's lastQueryTime for this model before any other check, so
					// it is written even for replies that end in ERROR.
					DBUtil.saveOrUpdateLastQueryTime(modelClass, null, jo.optString("lastQueryTime"));
					// A reply without results counts as SUCCESS only when it has code 0. A missing
					// code is ERROR, and so is any other code.
					if (jo.isNull("results")) {
						if (StringUtil.isBlank(result) || jo.isNull("code")) {
							stateCode = ARequest.ERROR;
						} else if (jo.optInt("code") == 0) {
							stateCode = ARequest.SUCCESS;
						} else {
							stateCode = ARequest.ERROR;
						}
					} else {
						JSONObject contact = jo.optJSONObject("results");
						if (contact == null) {
							// results present but not a JSON object gives FAILURE and leaves the
							// database untouched.
							stateCode = ARequest.FAILURE;
						} else {
							// Each added enterprise is mapped field by field from the server
							// names, for example insLogo to imgUrl, instr to content and laudNum
							// to countZan.
							if (!contact.isNull("adds")) {
								JSONArray ja = contact.getJSONArray("adds");
								for (int j = 0; j < ja.length(); j++) {
									ModelContactsEnterprise m = new ModelContactsEnterprise();
									m.id = ja.getJSONObject(j).optString("id");
									m.name = ja.getJSONObject(j).optString("name");
									m.phoneNum = ja.getJSONObject(j).optString("phone");
									m.phoneNumSms = ja.getJSONObject(j).optString("mobile");
									m.imgUrl = ja.getJSONObject(j).optString("insLogo");
									m.content = ja.getJSONObject(j).optString("instr");
									m.countSC = ja.getJSONObject(j).optString("attenNum");
									m.weixinName = ja.getJSONObject(j).optString("weixinName");
									m.appUrl = ja.getJSONObject(j).optString("appUrl");
									m.weixinImgUrl = ja.getJSONObject(j).optString("weixinQrCode");
									m.countZan = ja.getJSONObject(j).optString(
											"laudNum");
									m.customId = ja.getJSONObject(j).optString(
											"customId");
									m.customName = ja.getJSONObject(j).optString(
											"customName");
									m.itemUrl = ja.getJSONObject(j).optString(
											"url");
									m.weixinId = ja.getJSONObject(j).optString(
											"weixinId");
									m.attention = ja.getJSONObject(j).optString(
											"attention");
									m.isLaud = ja.getJSONObject(j).optString("isLaud");
									m.attenTime = ja.getJSONObject(j).optLong("attenTime");

									ModelContactsEnterprise mdb = App.app.getDB()
											.findById(m.id, ModelContactsEnterprise.class);
									// An existing row keeps its stored lastZanTime, so a sync does
									// not reset the local 30-minute like window. A new id is
									// inserted.
									if (mdb != null) {
										m.lastZanTime = mdb.lastZanTime;
										App.app.getDB().update(m);
									} else {
										App.app.getDB().save(m);
									}
								}
							}
							// Modified entries use exactly the same mapping and upsert as adds.
							if (!contact.isNull("modifys")) {
								JSONArray ja = contact.getJSONArray("modifys");
								for (int j = 0; j < ja.length(); j++) {
									ModelContactsEnterprise m = new ModelContactsEnterprise();
									m.id = ja.getJSONObject(j).optString("id");
									m.name = ja.getJSONObject(j).optString("name");
									m.phoneNum = ja.getJSONObject(j).optString("phone");
									m.phoneNumSms = ja.getJSONObject(j).optString("mobile");
									m.imgUrl = ja.getJSONObject(j).optString("insLogo");
									m.content = ja.getJSONObject(j).optString("instr");
									m.countSC = ja.getJSONObject(j).optString("attenNum");
									m.weixinName = ja.getJSONObject(j).optString("weixinName");
									m.appUrl = ja.getJSONObject(j).optString("appUrl");
									m.weixinImgUrl = ja.getJSONObject(j).optString("weixinQrCode");
									m.countZan = ja.getJSONObject(j).optString(
											"laudNum");
									m.customId = ja.getJSONObject(j).optString(
											"customId");
									m.customName = ja.getJSONObject(j).optString(
											"customName");
									m.itemUrl = ja.getJSONObject(j).optString(
											"url");
									m.weixinId = ja.getJSONObject(j).optString(
											"weixinId");
									m.attention = ja.getJSONObject(j).optString(
											"attention");
									m.isLaud = ja.getJSONObject(j)
											.optString("isLaud");
									m.attenTime = ja.getJSONObject(j).optLong("attenTime");

									ModelContactsEnterprise mdb = App.app.getDB()
											.findById(m.id, ModelContactsEnterprise.class);
									if (mdb != null) {
										m.lastZanTime = mdb.lastZanTime;
										App.app.getDB().update(m);
									} else {
										App.app.getDB().save(m);
									}
								}
							}
							// Removes holds plain id strings. Each matching row is deleted, with
							// quotes doubled inside the id literal.
							if (!contact.isNull("removes")) {
								List<String> dataD = new ArrayList<String>();
								JSONArray ja = contact.optJSONArray("removes");
								for (int j = 0; j < ja.length(); j++) {
									dataD.add(ja.getString(j));
								}
								for (int j = 0; dataD != null
										&& j < dataD.size(); j++) {
									App.app.getDB()
											.deleteByWhere(
													ModelContactsEnterprise.class,
													"id='" + dataD.get(j).replace("'", "''") + "'");
								}
							}
							isOk = true;
							stateCode = ARequest.SUCCESS;

							// dt is re-read from the database after every change, so it shows the
							// merged local state and not just this reply.
							dt.addAll(App.app.getDB().findAllByWhere(
									ModelContactsEnterprise.class,
									"attention='1'", "attenTime desc"));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any parse problem, for example adds not being an array when getJSONArray
					// runs, turns the whole reply into ERROR.
					stateCode = ARequest.ERROR;
				}
				return stateCode;
			}
		};
		NetAsynTask.connectByGet(Constant.url_base_api + "instance/attention-list", map,
				new NetCallback() {
					@Override
					public void onGetSucc() {
						// Shows the no-data layout instead of the list when the synced followed
						// set is empty.
						if (dt != null && dt.size() > 0) {
							mLayoutNoData.setVisibility(View.INVISIBLE);
							mList.setVisibility(View.VISIBLE);
						} else {
							mLayoutNoData.setVisibility(View.VISIBLE);
							mList.setVisibility(View.INVISIBLE);
						}
						hidEditBtn(false);
						data.clear();
						// Inserting at index 0 from the end keeps dt's order. For dt = [A,B,C], C
						// goes in, then B before it, then A, giving [A,B,C].
						for (int i = dt.size() - 1; i >= 0; i--) {
							data.add(0, dt.get(i));
						}
						mAdp.notifyDataSetChanged();
					}

					@Override
					public void onGetFaild() {
						// The failure warning appears only when nothing is on screen, so a stale
						// cached list stays visible without a message.
						if (data == null || data.size() <= 0) {
							showWarn("获取失败");
						}
					}

					@Override
					public void onGetError() {
						if (data == null || data.size() <= 0) {
							showWarn("获取失败");
						}
					}

					@Override
					public void onComplete() {
						// Runs after both success and failure, ending the pull-refresh animation
						// and the loading state started by onClicknRefresh.
						mList.stopLoadMore();
						mList.stopRefresh();
						mList.setRefreshTime(DateUtil.parseDate(new Date()));
						showLoadingDone();
					}
				}, mReq);
	}

	/**
	 * Caches one row's views so getView can rebind a reused row without looking its children up
	 * again.
	 */
	private final class Holder {
		ImageView img;
		View mBtnGZ;
		View mBtnLX;
		TextView mBtnSCTxt;
		View mBtnSC;
		TextView mBtnZanTxt;
		View mBtnZan;
		TextView mTxtName;
		TextView mTxtContent;
		View mView;
		ImageView mBtnZanImg;
	}

	@Override
	public void clear() {

	}

	@Override
	public void onClick(View view) {
		// Clears the previous selection so a tap on any other view leaves p at -1 and m null.
		p = -1;
		m = null;
		switch (view.getId()) {
		case R.id.mBtnSC:
			// The tag is the row position written by the adapter in getView.
			p = ((Integer) view.getTag());
			m = data.get(p);
			showDelSC();
			break;
		case R.id.mBtnZan:
			p = ((Integer) view.getTag());
			m = data.get(p);
			// isLaud "1" means the server already records a like, so no request is sent.
			if ("1".equals(m.isLaud)) {
				ToastUtil.showMessage("亲，你已经赞了.");
			} else {
				zan();
			}
			break;
		case R.id.mBtnGZ:
			p = ((Integer) view.getTag());
			m = data.get(p);
			// Menu entries are string resource ids. Download appears only when appUrl is
			// non-blank, while the weixin entry is always present.
			List<Integer> ar = new ArrayList<Integer>();
			if (!StringUtil.isBlank(m.appUrl)) {
				ar.add(R.string.contact_xiazai);
			}
			ar.add(R.string.contact_weixin);
			int[] arrays = new int[ar.size()];
			for (int i = 0; i < ar.size(); i++) {
				arrays[i] = ar.get(i);
			}
			final XQuickActionBar mActionBarS = new XQuickActionBar(
					view);
			mActionBarS.setTopAndBottom(mLayoutEdit, null);
			int[] location = new int[2];
			mList.getLocationOnScreen(location);
			// Limits the popup to the screen area between the edit layout and the bottom edge of
			// the list, which is the list's screen top plus its height.
			mActionBarS.setBottomPos(location[1] + mList.getHeight());
			mActionBarS.setDefIsTop(true);
			mActionBarS.setOnPopClickListener(new OnPopClickListener() {
				@Override
				public void onPopClick(int index) {
					// The index passed back is one of the resource ids given to setArrays, so the
					// cases match those ids.
					switch (index) {
					case R.string.contact_xiazai:
						Uri uri = Uri.parse(m.appUrl);
						Intent downloadIntent = new Intent(Intent.ACTION_VIEW,
								uri);
						mCxt.startActivity(downloadIntent);
						break;
					case R.string.contact_weixin:
						showWeiXinSC();
						break;
					default:
						break;
					}
					mActionBarS.dismissBar();
				}
			});
			mActionBarS.setArrays(arrays);
			mActionBarS.show();
			break;
		case R.id.mBtnLX:
			p = ((Integer) view.getTag());
			m = data.get(p);
			showLX(view);
			break;
		default:
			break;
		}
	}

	private void showLX(View v) {
		// A toast replaces the menu only when SMS number, phone number and customId are all blank.
		if (StringUtil.isBlank(m.phoneNumSms) && StringUtil.isBlank(m.phoneNum) && StringUtil.isBlank(m.customId)) {
			ToastUtil.showMessage("该企业没有留下联系方式..");
		} else {
			// Options are built in order: chat and card when customId is set, SMS when phoneNumSms
			// is set, then call. With only phoneNumSms set, the menu is [SMS, call].
			List<Integer> ar = new ArrayList<Integer>();
			if (!StringUtil.isBlank(m.customId)) {
				ar.add(R.string.contact_zhangxin);
				ar.add(R.string.contact_mp);
			}
			if (!StringUtil.isBlank(m.phoneNumSms)) {
				ar.add(R.string.contact_faduanxin);
			}
			ar.add(R.string.contact_dadianhua);
			int[] arrays = new int[ar.size()];
			for (int i = 0; i < ar.size(); i++) {
				arrays[i] = ar.get(i);
			}
			final XQuickActionBar mActionBarS = new XQuickActionBar(v);
			mActionBarS.setTopAndBottom(mLayoutEdit, null);
			int[] location = new int[2];
			mList.getLocationOnScreen(location);
			mActionBarS.setBottomPos(location[1] + mList.getHeight());
			mActionBarS.setDefIsTop(true);
			Log.e();
			mActionBarS.setOnPopClickListener(new OnPopClickListener() {
				@Override
				public void onPopClick(int index) {
					switch (index) {
					case R.string.contact_dadianhua:
						Uri uri = Uri.parse("tel:" + m.phoneNum);
						// ACTION_DIAL opens the dialer with phoneNum filled in and places no call
						// by itself.
						Intent it = new Intent(Intent.ACTION_DIAL, uri);
						mCxt.startActivity(it);
						break;
					case R.string.contact_faduanxin:
						// Checks the SMS number again inside the callback, because m is the shared
						// field and may have changed since the menu was built.
						if (StringUtil.isBlank(m.phoneNumSms)) {
							ToastUtil.showMessage("该企业不支持短信，打电话试试~");
						} else {
							Uri uri2 = Uri.parse("smsto:" + m.phoneNumSms);
							Intent smsIntent = new Intent(Intent.ACTION_SENDTO,
									uri2);
							mCxt.startActivity(smsIntent);
						}
						break;
					case R.string.contact_mp:
						Intent intent = new Intent(mCxt, OtherCenter.class);
						intent.putExtra("extra_id", m.customId);
						intent.putExtra("extra_name", m.customName);
						mCxt.startActivity(intent);
						break;
					case R.string.contact_zhangxin:
						SessionHelper.startP2PSession(mCxt, m.customId);
						break;
					default:
						break;
					}
					mActionBarS.dismissBar();
				}
			});
			mActionBarS.setArrays(arrays);
			mActionBarS.show();
		}
	}

	private void showWeiXinSC() {
		// The dialog opens when at least one of the QR image URL and the weixin name is present.
		if (StringUtil.isBlank(m.weixinImgUrl) && StringUtil.isBlank(m.weixinName)) {
			ToastUtil.showMessage("没有微信相关记录..");
		} else {
			final Dialog dg = new Dialog(mCxt);
			dg.setBackgroud2(0);
			View mView;
			mView = View.inflate(mCxt, R.layout.dialog_enterprise_weixin, null);
			TextView txt = (TextView) mView.findViewById(R.id.mTxt);
			ImageView mImg = (ImageView) mView.findViewById(R.id.mImg);
			txt.setText(Html
					.fromHtml("<strong>方式一：</strong>在微信通讯录查找并关注公众帐号<strong><font color=\"#ca0000\">【示例公众号】</font></strong><br>"
							+ "<strong>方式二</strong>：点击保存二维码，在微信扫一扫中从相册选择二维码扫描完成关注。"));
			fb.display(mImg, m.weixinImgUrl);
			mImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Saves only a bitmap already in the loader's cache, so tapping before the QR
					// image has loaded shows the failure toast.
					Bitmap bitmap = fb.getBitmapFromCache(m.weixinImgUrl);
					if (bitmap != null) {
						// insertImage adds the image to the device gallery and returns null when
						// the insert fails.
						String url = MediaStore.Images.Media.insertImage(mCxt.getContentResolver(), bitmap,
								m.weixinName + "二维码", "二维码");
						if (url != null) {
							ToastUtil.showMessage("保存成功！");
						} else {
							ToastUtil.showMessage("保存失败..");
						}
					} else {
						ToastUtil.showMessage("二维码获取失败..");
					}
				}
			});
			Button btnQX = (Button) mView.findViewById(R.id.btnQX);
			btnQX.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dg.dismiss();
				}
			});
			dg.setView(mView);
			dg.show();
		}
	}

	private void showDelSC() {
		final Dialog dg = new Dialog(mCxt);
		dg.setBackgroud2(0);
		View mView;
		mView = View.inflate(mCxt, R.layout.dialog_exit, null);
		((TextView) mView.findViewById(R.id.txt)).setText("确定取消收藏？");
		Button btnQD = (Button) mView.findViewById(R.id.btnQD);
		btnQD.setText("确定取消");
		Button btnQX = (Button) mView.findViewById(R.id.btnQX);
		btnQX.setText("不取消");
		btnQD.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// delSC reads m now; the row leaves the list only when the server confirms.
				delSC();
				dg.dismiss();
			}
		});
		btnQX.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dg.dismiss();
			}
		});
		dg.setView(mView);
		dg.show();
	}

	private void delSC() {
		// Fixes the enterprise at confirmation time, so the reply still acts on it even if a later
		// tap reassigns m.
		final ModelContactsEnterprise target = m;
		NetHelper.doShouCang(target.id, "2", "2",
				new NetCallback() {
					@Override
					public void onGetSucc() {
						ToastUtil.showMessage("收藏已取消");
						// Removes the confirmed enterprise's row when the reply arrives, not when
						// the dialog was confirmed. The local row is deleted too, so the cached
						// load in onGetIn won't bring it back.
						for (int i = data.size() - 1; i >= 0; i--) {
							if (target.id.equals(data.get(i).id)) {
								data.remove(i);
							}
						}
						App.app.getDB().delete(target);
						mAdp.notifyDataSetChanged();
						// Switches to the no-data layout when the last followed row has just been
						// removed.
						if (data != null && data.size() > 0) {
							mLayoutNoData.setVisibility(View.INVISIBLE);
							mList.setVisibility(View.VISIBLE);
						} else {
							mLayoutNoData.setVisibility(View.VISIBLE);
							mList.setVisibility(View.INVISIBLE);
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
						mList.stopLoadMore();
						mList.stopRefresh();
						mList.setRefreshTime(DateUtil.parseDate(new Date()));
						showLoadingDone();
					}
				});
	}

	private void zan() {
		// Within 30 minutes (1,800,000 ms) of the last local like, no request is made. A like at
		// 10:00 blocks this path until 10:30.
		if (System.currentTimeMillis() - data.get(p).lastZanTime < 1000 * 60 * 30) {
			ToastUtil.showMessage("亲，你已经赞了.");
		} else if (!isDoning) {
			isDoning = true;
			// Captured so the reply updates the tapped enterprise even if p and m move to another
			// row in the meantime.
			final ModelContactsEnterprise target = data.get(p);
			ToastUtil.showMessage("正在操作..");
			NetHelper.doZan(m.id, "3", false, "3",
					m.id, new NetCallback() {
						@Override
						public void onGetSucc() {
							// Records the like time, raises countZan by one ("" becomes "1", "4"
							// becomes "5") and marks isLaud. Then it redraws and saves the row by
							// id.
							target.lastZanTime = System.currentTimeMillis();
							if (StringUtil.isBlank(target.countZan)) {
								target.countZan = "1";
							} else {
								int count = Integer.parseInt(target.countZan);
								target.countZan = (count + 1) + "";
							}
							target.setIsLaud("1");
							mAdp.notifyDataSetChanged();
							App.app.getDB().update(target,
									" id=\"" + target.id + "\"");
						}

						@Override
						public void onGetFaild() {
						}

						@Override
						public void onGetError() {
						}

						@Override
						public void onComplete() {
							mList.stopLoadMore();
							mList.stopRefresh();
							mList.setRefreshTime(DateUtil.parseDate(new Date()));
							showLoadingDone();
							isDoning = false;
						}
					});
		}

	}

	/**
	 * Binds data rows to my_contacts_enterprise_item and routes the four row buttons to this
	 * page's onClick.
	 */
	class Adapter extends BaseAdapter {
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is just the position; rows are told apart by the tags set below, not by this
			// id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Holder h;
			if (convertView == null) {
				h = new Holder();
				convertView = View.inflate(mCxt,
						R.layout.my_contacts_enterprise_item, null);
				h.mBtnGZ = convertView.findViewById(R.id.mBtnGZ);
				h.img = (ImageView) convertView.findViewById(R.id.mImg);
				h.mBtnZanImg = (ImageView) convertView.findViewById(R.id.mBtnZanImg);
				h.mTxtName = (TextView) convertView.findViewById(R.id.mTxtName);
				h.mTxtContent = (TextView) convertView
						.findViewById(R.id.mTxtContent);
				h.mBtnSCTxt = (TextView) convertView
						.findViewById(R.id.mBtnSCTxt);
				h.mBtnZanTxt = (TextView) convertView
						.findViewById(R.id.mBtnZanTxt);
				h.mBtnSC = convertView.findViewById(R.id.mBtnSC);
				h.mBtnZan = convertView.findViewById(R.id.mBtnZan);
				h.mBtnLX = convertView.findViewById(R.id.mBtnLX);
				h.mView = convertView.findViewById(R.id.mView);
				convertView.setTag(h);
			} else {
				h = (Holder) convertView.getTag();
			}
			ModelContactsEnterprise m = data.get(position);
			fb.display(h.img, m.imgUrl);
			h.mTxtName.setText(m.name);
			h.mTxtContent.setText(m.content);
			h.mBtnSCTxt.setText(m.countSC);
			h.mBtnZanTxt.setText(m.countZan);
			// The 30-minute check runs first and the isLaud check after it, so the isLaud result
			// decides the final colour and selection.
			if (System.currentTimeMillis() - m.lastZanTime < 1000 * 60 * 30) {
				h.mBtnZanTxt.setTextColor(mCxt.getResources().getColor(R.color.zan_wenzi2));
				h.mBtnZanImg.setSelected(true);
			} else {
				h.mBtnZanTxt.setTextColor(mCxt.getResources().getColor(R.color.zan_wenzi1));
				h.mBtnZanImg.setSelected(false);
			}
			if ("1".equals(m.isLaud)) {
				h.mBtnZanTxt.setTextColor(mCxt.getResources().getColor(R.color.zan_wenzi2));
				h.mBtnZanImg.setSelected(true);
			} else {
				h.mBtnZanTxt.setTextColor(mCxt.getResources().getColor(R.color.zan_wenzi1));
				h.mBtnZanImg.setSelected(false);
			}
			// Re-tagged on every bind, because a reused row view may carry another position's tag.
			h.mBtnSC.setTag(position);
			h.mBtnZan.setTag(position);
			h.mBtnGZ.setTag(position);
			h.mBtnLX.setTag(position);
			h.mBtnSC.setOnClickListener(ContactsQY.this);
			h.mBtnZan.setOnClickListener(ContactsQY.this);
			h.mBtnGZ.setOnClickListener(ContactsQY.this);
			h.mBtnLX.setOnClickListener(ContactsQY.this);
			// mView is hidden only on the last row.
			if (position == data.size() - 1) {
				h.mView.setVisibility(View.GONE);
			} else {
				h.mView.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	}

	public void hidEditBtn(boolean isAnim) {

	}

	private void showEditBtn() {
		if (isEditFull)
			return;
	}

	@Override
	public void onGetOut() {
		Utils.hideSoftInput(mCxt, mEdit);
		// Leaving the page hides the keyboard and runs hidEditBtn when the search box has text or
		// isEditFull is set.
		if (!StringUtil.isBlank(mEdit.getText().toString()) || isEditFull) {
			hidEditBtn(true);
		}
		super.onGetOut();
	}

	@Override
	public boolean onKeyDown(KeyEvent event) {
		// Back is consumed, returning true, only when the search box has text or isEditFull is
		// set; any other key, or back in any other state, goes to the page's default handling.
		if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& (!StringUtil.isBlank(mEdit.getText().toString()) || isEditFull)) {
			hidEditBtn(true);
		} else {
			return super.onKeyDown(event);
		}
		return true;
	}

}
