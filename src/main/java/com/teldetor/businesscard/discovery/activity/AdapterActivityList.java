/*
 * Binds a list of ModelActivity entries to list rows, where each row shows an optional cover image
 * loaded through FinalBitmap, a title with optional icons, place, time, sign-up count and a
 * sign-up area. Tapping that area either opens ActivityDetail directly or first runs check, which
 * queries the server's circle/auth/ endpoint for the current user and then opens one of two web
 * pages. The hosting SimpleActivity is used for inflation, resources, the wait dialog and
 * navigation, and the same data list is indexed by position in getView and the click handler.
 */
package com.teldetor.businesscard.discovery.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.SimpleActivity;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.businesscard.zmactivity.ui.ActivityDetail;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;

public class AdapterActivityList extends BaseAdapter {

	/**
	 * Indexed by position in getCount, getItem, getView and the click handler, so its size and
	 * order decide what every row shows.
	 */
	private List<ModelActivity> data;
	SimpleActivity cxt;
	FinalBitmap fb;

	public AdapterActivityList(List<ModelActivity> data, SimpleActivity cxt) {
		this.data = data;
		this.cxt = cxt;
		// One loader per adapter, caching under Constant.path_cache; the same default drawable
		// shows while an image loads and when loading fails.
		fb = FinalBitmap.create(cxt, Constant.path_cache);
		fb.configLoadfailImage(R.drawable.activity_def);
		fb.configLoadingImage(R.drawable.activity_def);
		
	}

	/**
	 * Pauses (true) or resumes (false) the loader's image work, and does nothing when no loader
	 * exists.
	 */
	public void isStopLoadImg(boolean isStopLoad) {
		if (fb != null) {
			if (isStopLoad) {
				fb.pauseWork(true);
			} else {
				fb.pauseWork(false);
			}
		}
	}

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
		// The row position doubles as the id, so ids change whenever entries are inserted or
		// removed.
		return position;
	}

	@SuppressLint("CutPasteId")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Child views are looked up only for a newly inflated row; a recycled row reuses the
		// Holder stored in its tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(cxt).inflate(R.layout.discovery_activity_list_item,null);
			holder.mImg = (ImageView) convertView.findViewById(R.id.mImg);
			holder.mImgLoc = (ImageView) convertView.findViewById(R.id.mImgLoc);
			holder.mTxtTitle = (TextView) convertView.findViewById(R.id.mTxtTitle);
			holder.mTxtLoc = (TextView) convertView.findViewById(R.id.mTxtLoc);
			holder.mTxtTime = (TextView) convertView.findViewById(R.id.mTxtTime);
			holder.mTxtToTime = (TextView) convertView.findViewById(R.id.mTxtToTime);
			holder.mTxtToTime2 = (TextView) convertView.findViewById(R.id.mTxtToTime2);
			holder.mTxtCount = (TextView) convertView.findViewById(R.id.mTxtCount);
			holder.mLayoutBM = convertView.findViewById(R.id.mLayoutBM);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		ModelActivity m = data.get(position);
		// Rows without an image URL hide the image view entirely instead of showing the default
		// drawable.
		if (StringUtil.isBlank(m.imgUrl)) {
			holder.mImg.setVisibility(View.GONE);
		} else {
			holder.mImg.setVisibility(View.VISIBLE);
			fb.display(holder.mImg, m.imgUrl);
		}

		holder.mTxtLoc.setText(m.loc);
		holder.mTxtTime.setText(m.time);
		holder.mTxtToTime.setText(m.toTime);

		// When toTime is one of the two fixed status strings, that text replaces the start time
		// and fills the second label while the countdown field is hidden; otherwise the second
		// label gets a fixed suffix after the visible countdown.
		if (StringUtil.isNotBlank(m.toTime)
				&& (m.toTime.equals("长期有效") || m.toTime.equals("已过期"))) {
			holder.mTxtToTime.setVisibility(View.GONE);

			holder.mTxtTime.setText(m.toTime);
			holder.mTxtToTime2.setText(m.toTime);
		} else {
			holder.mTxtToTime.setVisibility(View.VISIBLE);

			holder.mTxtToTime2.setText("后开始");
		}

		if (StringUtil.isBlank(m.loc)) {
			holder.mTxtLoc.setVisibility(View.GONE);
			holder.mImgLoc.setVisibility(View.GONE);
		} else {
			holder.mTxtLoc.setVisibility(View.VISIBLE);
			holder.mImgLoc.setVisibility(View.VISIBLE);
		}


		holder.mTxtCount.setText((m.applyCount == 0 ? "0" : m.applyCount)
				+ "人报名");

		// The sign-up area shows only when the entry has an invitationFormId; its tag carries the
		// row position for the click handler, and the listener is set again on every bind because
		// rows are recycled.
		holder.mLayoutBM.setVisibility(StringUtil
				.isBlank(m.invitationFormId) ? View.GONE : View.VISIBLE);
		holder.mLayoutBM.setTag(position);
		holder.mLayoutBM.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				String belongTagrgetId = data.get((Integer)v.getTag()).belongTagrgetId;
				String authStatus = data.get((Integer)v.getTag()).authStatus;
				// Entries with no belongTagrgetId, or whose authStatus is exactly "0", open the
				// native detail screen with id and invitationFormId; every other entry goes
				// through the server check.
				if(StringUtil.isBlank(belongTagrgetId)||(StringUtil.isNotBlank(authStatus)&&authStatus.equals("0"))){
					cxt.startActivity(new Intent(cxt, ActivityDetail.class)
							.putExtra("id", data.get(position).id).putExtra(
									"invitationFormId",
									data.get(position).invitationFormId));
				
				}else{
					check(Constant.getUid(), data.get((Integer)v.getTag()));
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		// Six trailing spaces leave room for two icons: with title "Run" the text has length 9, so
		// the hot icon covers index 5 and the recommend icon index 7, with a space between them;
		// both are sized to the title's line height.
		SpannableString string = new SpannableString(m.title + "      ");

		if (m.topNum > 0) {
			Drawable d = cxt.getResources().getDrawable(R.drawable.icon_hot);
			d.setBounds(0, 0, d.getIntrinsicWidth(),
					holder.mTxtTitle.getLineHeight());
			ImageSpan span = new ImageSpan(d);
			string.setSpan(span, string.length() - 4, string.length() - 3,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			Drawable d2 = cxt.getResources().getDrawable(
					R.drawable.icon_tuijian);
			d2.setBounds(0, 0, d2.getIntrinsicWidth(),
					holder.mTxtTitle.getLineHeight());
			ImageSpan span2 = new ImageSpan(d2);
			string.setSpan(span2, string.length() - 2, string.length() - 1,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		} else {
			// Entries with topNum of zero or less get the plain title with no padding.
			string = new SpannableString(m.title);
		}

		holder.mTxtTitle.setText(string);

		return convertView;
	}

	private final class Holder {
		ImageView mImg, mImgLoc;
		TextView mTxtTitle, mTxtLoc, mTxtTime, mTxtToTime, mTxtToTime2,
				mTxtCount;
		View mLayoutBM;
	}

	/**
	 * Sends userId and circleId, plus the common parameters added by NetHelper, as a GET to
	 * circle/auth/ while a wait dialog is shown; onComplete dismisses it.
	 */
	public void check(String userId, final ModelActivity model) {
		Map<String, String> map = new HashMap<String, String>();
		NetHelper.parseParam(map);
		map.put("userId", userId);
		map.put("circleId", model.belongTagrgetId);
		cxt.showWaitDialog("请稍候..");
		BaseRequest<Object> mReq = new BaseRequest<Object>() {
			@Override
			public int parseJson(String paramString) throws JSONException {
				// A reply whose code field is 0 counts as SUCCESS, any other code or a missing one
				// (default 1) as FAILURE, and a blank or unparseable body as ERROR.
				if (StringUtil.isNotBlank(paramString)) {
					try {
						int status = NBSJSONObjectInstrumentation.init(paramString).optInt("code", 1);
						return status != 0 ? FAILURE : SUCCESS;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return ERROR;
			}
		};
		NetAsynTask.connectByGet(Constant.url_base_api + "circle/auth/", map,
				new NetCallback() {

					@Override
					public void onGetSucc() {
						// Opens the entry's staticUrl in the web view.
						App.startWebView(cxt, model.staticUrl);
					}

					@Override
					public void onGetFaild() {
						// Shows a not-yet-joined message, then opens the activity's web page built
						// from model.id with fromType=list.
						ToastUtil.showMessage("你还未加入该社群");
						App.startWebView(cxt, Constant.url_base+"/zhangmen/activities/" + model.id
								+ "?fromType=list");
					}

					@Override
					public void onGetError() {
						// Only shows a retry message; no page is opened.
						ToastUtil.showMessage("您的网络环境不稳定，请稍候再试..");

					}

					@Override
					public void onComplete() {
						cxt.dismisWaitDialog();
					}
				}, mReq);
	}
	
}
