/*
 * Feeds a list view with the activities the user published, drawing each row from a MyActivityBean
 * and wiring its edit, count, detail and "more" taps. The "more" tap stores the row in
 * currentIndex and opens a menu. Its cancel-recommend and delete choices always go through a
 * confirmation dialog, and so does recommend while one is already held; otherwise recommend calls
 * doRecommand directly. Recommend requests post to URL_RECOMMAND and deletes go to URL_Delete,
 * both passing the shared mReq; their success callbacks edit the data list in place and refresh
 * the view. mHasRecommand tracks whether a recommendation is held, and a stored preference
 * remembers whether one was ever made.
 */
package com.teldetor.businesscard.zmactivity.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.provider.req.CacheRequest;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.ToastDialog;
import com.teldetor.businesscard.zmactivity.bean.MyActivityBean;
import com.teldetor.businesscard.zmactivity.ui.ActivityDetail;
import com.teldetor.mobilecard.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPublishedActivityAdapter extends BaseAdapter {
	/**
	 * Holds the caller's list reference, not a copy, so the push changes, sort and removals done
	 * here also change the caller's list.
	 */
	private List<MyActivityBean> data;
	Activity mCon;
	FinalBitmap fb;

	public MyPublishedActivityAdapter(List<MyActivityBean> list, Activity con) {
		this.data = list;
		this.mCon = con;
		// Image loader caching under Constant.path_cache, with activity_def shown both while a
		// picture loads and when it fails.
		fb = FinalBitmap.create(con,Constant.path_cache);
		fb.configLoadfailImage(R.drawable.activity_def);
		fb.configLoadingImage(R.drawable.activity_def);
		fb.configIsUseAnim(false);
		// Read once here; doRecommand uses it to choose between the one-time explanatory dialog
		// and a short success toast.
		mHasRecommdEver = PreferencesUtils.getBoolean(mCon, "has__recommand_activity_ever", false);
	}

	/**
	 * true pauses image loading and false resumes it; nothing happens while fb is null.
	 */
	public void isStopLoadImg(boolean flag) {
		if (fb != null) {
			if (flag) {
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
	public Object getItem(int arg0) {
		return data.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so an id moves with its row after a removal or the sort
		// in doRecommand.
		return arg0;
	}

	/**
	 * Swaps in the new list reference and redraws; later recommend and delete callbacks act on
	 * this list.
	 */
	public void notifyDataSet(List<MyActivityBean> list) {
		this.data = list;
		super.notifyDataSetChanged();
	}

	@SuppressLint("CutPasteId")
	@Override
	public View getView(final int position, View convertView,
			ViewGroup arg2) {
		Holder holder;
		// Rows are recycled, so the child views are looked up once and kept in a Holder tag for
		// later binds.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mCon).inflate(R.layout.my_published_activity_list_item, null);
			holder.mImg = (ImageView) convertView.findViewById(R.id.mImg);
			holder.mTxtTitle = (TextView) convertView.findViewById(R.id.mTxtTitle);
			holder.mTxtLoc = (TextView) convertView.findViewById(R.id.mTxtLoc);
			holder.mImgLoc = (ImageView) convertView.findViewById(R.id.mImgLoc);
			holder.mTxtTime = (TextView) convertView.findViewById(R.id.mTxtTime);
			holder.mLayoutToMore = convertView.findViewById(R.id.mLayoutToMore);
			holder.mLayoutToEdit = convertView.findViewById(R.id.mLayoutEdit);
			holder.mLayoutToCount = convertView.findViewById(R.id.mLayoutCount);
			holder.mTxtCount = (TextView) convertView.findViewById(R.id.mTxtCount);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final MyActivityBean bean = data.get(position);
		// Visibility is set in both branches because a recycled row may still carry the state of a
		// previous bean.
		if(StringUtil.isBlank(bean.focusPic)){
			holder.mImg.setVisibility(View.GONE);
		}else{
			holder.mImg.setVisibility(View.VISIBLE);
			fb.display(holder.mImg, bean.focusPic);
		}
		holder.mTxtLoc.setText(bean.address);
		holder.mTxtTime.setText(bean.time);
		
		if(StringUtil.isBlank(bean.address)){
			holder.mTxtLoc.setVisibility(View.GONE);
			holder.mImgLoc.setVisibility(View.GONE);
		}else{
			holder.mTxtLoc.setVisibility(View.VISIBLE);
			holder.mImgLoc.setVisibility(View.VISIBLE);
		}
		
		// Six trailing spaces leave room for the badge, which replaces the second-to-last space;
		// for subject "Run" the text is 9 chars long and the span covers index 7 to 8.
		SpannableString tempTitle = new SpannableString(bean.subject+"      ");
		if(bean.push == 1){
			Drawable d = mCon.getResources().getDrawable(R.drawable.recommend_active);
			
			// The height is set to the title's line height so the badge fits one text line.
			d.setBounds(0, 0,  d.getIntrinsicWidth(), holder.mTxtTitle.getLineHeight());
			ImageSpan span = new ImageSpan(d);
			tempTitle.setSpan(span, tempTitle.length()-2, tempTitle.length()-1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}else{
			// Without push == 1 the padding is dropped and the title is the plain subject.
			tempTitle = new SpannableString(bean.subject);
		}
		holder.mTxtTitle.setText(tempTitle);
		

		// Type 2 activities get no edit action; the listener is cleared so a recycled row cannot
		// keep the handler of an earlier bean.
		if (bean.type != 2) {
			holder.mLayoutToEdit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MyActictyEdit.intoActivityPublishEditForResult(mCon, 1012, position, bean.id, bean.type);
				}
			});
		} else {
			holder.mLayoutToEdit.setOnClickListener(null);
		}
		
		holder.mLayoutToMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// currentIndex is shared adapter state. The later recommend callback acts on the
				// row whose "more" was tapped last; delete keeps the row it was confirmed for.
				currentIndex = position;
				showDialog(bean.push, bean.type, bean.id);
			}
		});

		// Captured as a final copy so the click handler sends the count seen at bind time, or 0
		// when no badge shows.
		final int count;
		if (bean.newCount > 0) {
			count = bean.newCount;
			holder.mTxtCount.setVisibility(View.VISIBLE);
			holder.mTxtCount.setText(bean.newCount + "");
		} else {
			count = 0;
			holder.mTxtCount.setVisibility(View.GONE);
		}
		
		holder.mLayoutToCount.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mCon.startActivity(new Intent(mCon, MyActictyDynamic.class).putExtra("Count", count).putExtra("actId", bean.id).putExtra("position", position));
			}
		});
		
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mCon.startActivity(new Intent(mCon.getApplicationContext(), ActivityDetail.class).putExtra("id", bean.id));
			}
		});
		return convertView;
	}
	
	
	/**
	 * Reuses a generic menu layout: the phone, SMS and two separator views are hidden and the two
	 * remaining entries are relabelled for recommend and delete.
	 */
	private void showDialog(final int push,int type ,final String acId){
		final Dialog dialog = new Dialog(mCon);
		dialog.setBackgroud2(0);
		View view=View.inflate(mCon, R.layout.dialog_discovery_enterprise_list_item, null);
		TextView txt=(TextView) view.findViewById(R.id.txt);
		txt.setText("更多");
		TextView tvRecommendActivity=(TextView) view.findViewById(R.id.mMP_tv);
		TextView tvDel=(TextView) view.findViewById(R.id.mSend_ZhangXin_tv);
		
		
		View view1=view.findViewById(R.id.mPhone_tv);
		view1.setVisibility(View.GONE);
		View view2=view.findViewById(R.id.lianXin_line3);
		view2.setVisibility(View.GONE);
		
		
		View view3=view.findViewById(R.id.lianXin_line2);
		view3.setVisibility(View.GONE);
		View view4=view.findViewById(R.id.mSMS_tv);
		view4.setVisibility(View.GONE);
		
		// push 0 offers recommending; if another recommendation is already held the user must
		// confirm the swap, otherwise the request goes out at once.
		if(push == 0){
			tvRecommendActivity.setText("设为推荐");
			tvRecommendActivity.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(mHasRecommand){
						showSureDialog("你已推荐一个活动，确定将已推荐的活动更换为该活动？", acId);
					}else{
						doRecommand(acId, "1");
					}
					dialog.dismiss();
				}
			});
		}else{
			tvRecommendActivity.setText("取消推荐");
			tvRecommendActivity.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					showSureDialog("确定取消推荐？\n取消后将不在你分享的资讯中显示 ", acId);
					dialog.dismiss();
				}
			});
		}
		tvDel.setText("删除");
		// Type 2 activities cannot be deleted, matching the missing edit action in getView.
		if(type == 2){
			tvDel.setVisibility(View.GONE);
		}else{
			tvDel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					showSureDialog("确定删除此活动？\n删除后活动报名信息也一起删除", acId);
					dialog.dismiss();
				}
			});
		}
		
		dialog.setView(view);
		dialog.show();
	}
	/**
	 * Set true after a recommend succeeds and false after a cancel succeeds; showDialog reads it
	 * to decide whether a swap needs confirming.
	 */
	public boolean mHasRecommand;
	private boolean mHasRecommdEver;
	int currentIndex;
	/**
	 * The second argument is sent as the "type" field: "1" recommends and "2" cancels, and the
	 * same value picks the wait text and the success branch.
	 */
	private void doRecommand(String acId, final String userId) {
		final ToastDialog d = new ToastDialog(mCon);
		if("1".equals(userId)){
			d.showWaitMessage("推荐中...");
		}else{
			d.showWaitMessage("取消中...");
		}
		Map<String, String> param = new HashMap<String, String>();
		NetHelper.parseParam(param);
		param.put("userId", Constant.getUid());
		param.put("actId", acId);
		param.put("type", userId);
		NetAsynTask.connectByPost(URL_RECOMMAND, param,
				new NetCallbackAdapter() {

					@Override
					public void onGetSucc() {// 推荐或取消推荐成功
						if("1".equals(userId)){
							mHasRecommand = true;
							if(!mHasRecommdEver){
								new ConfirmDialog(mCon).setTitle("推荐成功，该活动将在你分享的资讯中显示").show();
								PreferencesUtils.putBoolean(mCon, "has__recommand_activity_ever", true);
								mHasRecommdEver = true;
							}else{
								new ToastDialog(mCon).showSuccess("推荐成功");
							}
							// The first row is treated as the one recommended until now; its flag
							// is cleared, the tapped row is flagged, and the list is re-sorted.
							data.get(0).push = 0;
							data.get(currentIndex).push = 1;
							Collections.sort(data);
						}else{
							// Cancelling clears only the first row's flag, so this relies on the
							// recommended activity sitting at index 0.
							data.get(0).push = 0;
							mHasRecommand = false;
							new ToastDialog(mCon).showSuccess("取消成功");
						}
						notifyDataSetChanged();
					}

					@Override
					public void onComplete() {
						// Closes the wait message whatever the outcome.
						d.disWaitMessage();
					}
				}, mReq);

	}

	/**
	 * Both endpoints hang off Constant.url_base_api_w; recommend is a POST and delete a DELETE
	 * with userId and actId.
	 */
	public static final String URL_RECOMMAND = Constant.url_base_api_w
			+ "activity/user-activity-push/";
	public static final String URL_Delete = Constant.url_base_api_w
			+ "activity/";// 活动删除 params{userId, actId}

	/**
	 * The prompt text itself selects the action on confirm: the startsWith checks below must match
	 * the wording passed by callers, and any other text deletes.
	 */
	private void showSureDialog(final String msg , final String acId) {// 显示确认对话框
		final Dialog dialog = new Dialog(mCon);
		dialog.setBackgroud2(0);
		final View view = View.inflate(mCon, R.layout.dialog_hand_chat_biaoji,
				null);
		TextView tv = (TextView) view.findViewById(R.id.txt);
		tv.setText(msg);
		// 确定
		Button btn_QD = (Button) view.findViewById(R.id.btnQD);
		btn_QD.setText("确定");
		btn_QD.setTextColor(0xff7dbdff);
		// 取消
		Button btn_QX = (Button) view.findViewById(R.id.btnQX);
		btn_QX.setText("取消");
		btn_QX.setTextColor(0xff7dbdff);

		btn_QD.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {// 点击确定，按提示内容执行推荐、取消推荐或删除
				if(msg.startsWith("你已推荐一个活动")){
					doRecommand(acId, "1");
				}else if(msg.startsWith("确定取消推荐")){
					doRecommand(acId, "2");
				}else{
					final int index = currentIndex;
					final ToastDialog d = new ToastDialog(mCon);
					d.showWaitMessage("删除中...");
					Map<String, String> param = new HashMap<String, String>();
					NetHelper.parseParam(param);
					param.put("userId", Constant.getUid());
					param.put("actId", acId);
					NetAsynTask.connectByDelete(URL_Delete, param,
							new NetCallbackAdapter() {
								@Override
								public void onGetSucc() {
									new ToastDialog(mCon).showSuccess("已删除");
									// This removes the row the delete was confirmed for, even if
									// "more" was tapped on another row meanwhile.
									data.remove(index);
									notifyDataSetChanged();
								}

								@Override
								public void onGetError() {
										new ToastDialog(mCon).showWarn("删除失败");
								}
			
								@Override
								public void onComplete() {
									d.disWaitMessage();
								}
							}, mReq);
				}
				// The confirmation closes at once while a started request keeps running and
				// reports through its callbacks.
				dialog.dismiss();
			}
		});
		// 点击取消，直接取消对话框
		btn_QX.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setView(view);
		dialog.show();
	}

	/**
	 * Shared by the recommend and delete requests; parse reduces the server reply to SUCCESS or
	 * FAILURE.
	 */
	final CacheRequest<List<MyActivityBean>> mReq = new CacheRequest<List<MyActivityBean>>() {

		// 返回 code 为 0 时视为成功，其余或解析失败视为错误
		@Override
		public int parse(String json) {
			int code;
			JSONObject jobj;
			try {
				jobj = new JSONObject(json);
				// A missing "code" defaults to 1 and so counts as failure; {"code":0} gives
				// SUCCESS, and unparseable text gives FAILURE through the catch.
				code = jobj.optInt("code", 1);
			} catch (JSONException e) {
				e.printStackTrace();
				code = FAILURE;
			}
			if (code != 0) {
				code = FAILURE;
			} else {
				code = SUCCESS;
			}

			return code;
		}
	};

	/**
	 * View cache stored in each row's tag so getView skips repeated findViewById calls.
	 */
	private class Holder {
		ImageView mImg, mImgLoc;
		TextView mTxtTitle, mTxtLoc, mTxtTime, mTxtCount;
		View mLayoutToMore, mLayoutToEdit, mLayoutToCount;
	}
}
