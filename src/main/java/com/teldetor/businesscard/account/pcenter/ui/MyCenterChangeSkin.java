/*
 * Shows a grid of skin images fetched from the server, marks the one that matches the user's
 * stored skin, and saves the skin the user taps. onCreate reads the stored skin URL from the local
 * profile, sizes cells to a third of the screen width and queues initData. initData fills skins
 * and, on success, attaches MyAdapter. A tap in getView calls saveSelectedSkin, which posts the
 * skin id, writes the URL into the local profile and returns it to the caller with result code
 * 1002 before finishing.
 */
package com.teldetor.businesscard.account.pcenter.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.ARequest;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.account.bean.UserProfileBean;
import com.teldetor.businesscard.account.pcenter.bean.ModelSkin;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.widget.RoundCornerImageView;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCenterChangeSkin extends SimpleActivity {
	GridView mLayoutGridView;
	/**
	 * Filled only by the list request's parseJson; getView and the click handler index into it by
	 * grid position.
	 */
	List<ModelSkin> skins;
	MyAdapter adapter;
	/**
	 * Cell edge in pixels, a third of the screen width after 40 dp is taken off; mHeigt is set
	 * equal to it, so cells are square.
	 */
	int mWidth, mHeigt;
	/**
	 * Skin URL stored in the local profile; it stays null when no profile row exists for the
	 * current uid, and then no cell is marked.
	 */
	String current_skin;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_center_change_skin);
		mLayoutGridView = (GridView) findViewById(R.id.mLayoutGridView);
		skins = new ArrayList<ModelSkin>();
		UserProfileBean bean = App.getAppLike().getDB().findById(Constant.getUid(), UserProfileBean.class);
		if (bean != null)
			current_skin = bean.skin;
		// initData is not called directly but posted through mHandler from a new thread, so the
		// request is started from mHandler's thread rather than inside this call.
		new Thread(new Runnable() {
			@Override
			public void run() {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						initData();
					}
				});
			}
		}).start();
		findViewById(R.id.mBtnLeft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 计算宽高
		DisplayMetrics dm = new DisplayMetrics();
		// 获取屏幕信息
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHight = dm.heightPixels;
		// Example: if the screen is 1080 px wide and 40 dp converts to 120 px, each cell is (1080
		// - 120) / 3 = 320 px; integer division drops any remainder.
		mWidth = (screenWidth - Utils.dp2px(MyCenterChangeSkin.this, 40)) / 3;
		mHeigt = mWidth;

	}

	/**
	 * 加载皮肤列表
	 */
	private void initData() {
		showLoading();
		Map<String, String> param = new HashMap<String, String>();
		NetHelper.parseParam(param);
		BaseRequest request = new BaseRequest() {
			@Override
			public int parseJson(String json) throws JSONException {
				if (StringUtil.isNotBlank(json)) {
					try {
						JSONObject jo = new JSONObject(json);
						// A missing code defaults to 1, so only an explicit code of 0 counts as
						// success; any other code returns ERROR before results are read.
						int code = jo.optInt("code", 1);
						if (code != 0) {
							return ARequest.ERROR;
						}
						JSONArray ja = jo.optJSONArray("results");
						// Each result becomes a ModelSkin holding only its url and id; entries are
						// appended, so the list keeps the server's order.
						for (int i = 0; i < ja.length(); i++) {
							JSONObject jsOb = (JSONObject) ja.get(i);
							ModelSkin info = new ModelSkin();
							info.setUrl(jsOb.optString("url"));
							info.setId(jsOb.optString("id"));
							skins.add(info);

						}

					} catch (JSONException e) {
						e.printStackTrace();
						return ARequest.ERROR;
					}
					return ARequest.SUCCESS;
				} else
					return ARequest.ERROR;
			}
		};
		NetAsynTask.connectByGet(Constant.url_base_api + "account/skin", param,
				new NetCallback() {

					@Override
					public void onGetSucc() {
						// An empty result leaves the grid without an adapter, showing nothing and
						// no message.
						if (skins.size() > 0) {
							skins.toString();
							adapter = new MyAdapter();
							mLayoutGridView.setAdapter(adapter);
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
						// Hides the loading indicator shown at the start of initData.
						showLoadingDone();
					}
				}, request);
	}

	/**
	 * 保存选择皮肤
	 * 
	 * @param id
	 */
	private void saveSelectedSkin(String id, final String skin) {
		Map<String, String> param = new HashMap<String, String>();
		NetHelper.parseParam(param);
		param.put("userId", Constant.getUid());
		param.put("skinId", id);
		BaseRequest request = new BaseRequest() {
			@Override
			public int parseJson(String json) throws JSONException {
				if (StringUtil.isNotBlank(json)) {
					int code;
					try {
						JSONObject jo = new JSONObject(json);
						code = jo.optInt("code", 1);
					} catch (JSONException e) {
						e.printStackTrace();
						return ARequest.ERROR;
					}
					// Success depends only on the response code being 0; the rest of the body is
					// ignored.
					return code == 0 ? ARequest.SUCCESS
							: ARequest.ERROR;
				} else
					return ARequest.ERROR;
			}
		};
		NetAsynTask.connectByPost(Constant.url_base_api_w + "account/skin", param,
				new NetCallback() {

					@Override
					public void onGetSucc() {
						// The local profile row is updated only if one exists for the current uid;
						// the caller still receives the URL under the "skin" extra with result
						// code 1002 either way.
						UserProfileBean bean = App.getAppLike().getDB().findById(Constant.getUid(), UserProfileBean.class);
						if (bean!=null) {
							bean.skin=skin;
							App.getAppLike().getDB().update(bean);
						}
						Intent in = new Intent();
						in.putExtra("skin", skin);
						setResult(1002, in);
						finish();
					}

					// Failure and error leave the activity open with no message, so another skin
					// can be tapped.
					@Override
					public void onGetFaild() {
					}

					@Override
					public void onGetError() {
					}

					@Override
					public void onComplete() {
					}
				}, request);
	}

	/**
	 * One square cell per skin; each cell loads its image through FinalBitmap, caching under
	 * Constant.path_cache, and shows nlk_def_4 while loading or when loading fails.
	 */
	class MyAdapter extends BaseAdapter {
		FinalBitmap fb;

		public MyAdapter() {
			fb = FinalBitmap.create(mCon, Constant.path_cache);
			fb.configIsUseAnim(false);
			fb.configLoadfailImage(R.drawable.nlk_def_4);
			fb.configLoadingImage(R.drawable.nlk_def_4);
			fb.configBitmapMaxHeight(mWidth);
			fb.configBitmapMaxWidth(mHeigt);
		}

		@Override
		public int getCount() {
			return skins.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the ModelSkin.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Recycled views reuse the ViewHolder from their tag; only new views are inflated,
			// sized to mWidth on both sides and given a corner radius of 15.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = View.inflate(mCon, R.layout.my_center_skin_item,
						null);
				holder.iv = (RoundCornerImageView) convertView
						.findViewById(R.id.mImage);
				ViewGroup.LayoutParams params = holder.iv.getLayoutParams();
				params.height = mWidth;
				params.width = mWidth;
				holder.iv.setLayoutParams(params);
				holder.iv.setCornerRadiusSize(15);
				holder.mLayout = (LinearLayout) convertView
						.findViewById(R.id.mLayout);
				convertView.setTag(holder);
			}
			// mLayout is shown only on the cell whose URL equals current_skin; when current_skin
			// is blank its visibility is not changed here.
			if (StringUtil.isNotBlank(current_skin)) {
				if (current_skin.equals(skins.get(position).getUrl()))
					holder.mLayout.setVisibility(View.VISIBLE);
				else
					holder.mLayout.setVisibility(View.GONE);
			}
			fb.display(holder.iv, skins.get(position).getUrl());

			// The listener is replaced on every bind, so it uses this call's position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					saveSelectedSkin(skins.get(position).getId(), skins
							.get(position).getUrl());
				}
			});
			return convertView;
		}
	}

	class ViewHolder {
		RoundCornerImageView iv;
		LinearLayout mLayout;
	}

}
