/*
 * Shows the signed-in user's published activities as list rows and handles the per-row actions:
 * edit, view new sign-ups, open details, set or cancel a recommendation, and delete. getView binds
 * each ModelMyActivity to a recycled row and attaches click listeners; the "more" button records
 * the row in currentIndex and opens showDialog. That dialog either posts a recommend request
 * straight away through doRecommand or routes through showSureDialog. Both network calls share
 * mReq as the response parser, and their success callbacks edit the shared data list in place
 * before refreshing the list.
 */
package com.teldetor.businesscard.pcenter.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.common.NetCallbackAdapter;
import com.teldetor.businesscard.common.req.CacheRequest;
import com.teldetor.businesscard.zmactivity.ui.ActivityDetail;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.ToastDialog;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import com.teldetor.businesscard.zmactivity.ui.adapter.MyActictyDynamic;
import com.teldetor.businesscard.zmactivity.ui.adapter.MyActictyEdit;

public class MyPublishedActivityAdapter extends BaseAdapter{

	private List<ModelMyActivity> data;
	Activity mCon;
	/**
	 * Endpoint for POST requests whose "type" parameter is "1" to set a recommendation and "2" to
	 * cancel one.
	 */
	public final static String URL_RECOMMAND = Constant.url_base_api_w+"activity/user-activity-push/";
	/**
	 * Endpoint for the DELETE request sent from showSureDialog.
	 */
	public final static String URL_Delete = Constant.url_base_api_w+"activity/";
	FinalBitmap fb;
	/**
	 * Public and not loaded here, so the owner sets its starting value. When true, choosing "set
	 * as recommended" first asks to replace the existing pick. It is set true after a successful
	 * recommend and false after a successful cancel.
	 */
	public boolean mHasRecommand;
	
	/**
	 * One parser shared by the recommend and delete requests; it only decides success or failure
	 * and builds no result object.
	 */
	final CacheRequest<List<ModelMyActivity>> mReq = new CacheRequest<List<ModelMyActivity>>(){

		@Override
		public int parse(String json) {
			// SUCCESS marks success, FAILURE failure
			int result = FAILURE;
			try {
				// A body without "code" falls back to 1 and so counts as failure; only an explicit
				// code 0 is success.
				if (NBSJSONObjectInstrumentation.init(json).optInt("code", 1) == 0) {
					result = SUCCESS;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
		
	};

	/**
	 * Kept across app runs in preferences, so the explanatory dialog after a first successful
	 * recommend is shown once per install.
	 */
	private boolean mHasRecommdEver;
	
	public MyPublishedActivityAdapter(List<ModelMyActivity> data,Activity cxt){
		this.data = data;
		mCon = cxt;
		// The same placeholder image is used while loading and on failure; animation is off so
		// recycled rows do not flash.
		fb = FinalBitmap.create(mCon, com.teldetor.businesscard.Constant.path_cache);
		fb.configLoadfailImage(R.drawable.activity_def);
		fb.configLoadingImage(R.drawable.activity_def);
		fb.configIsUseAnim(false);
		mHasRecommdEver = PreferencesUtils.getBoolean(mCon, "has__recommand_activity_ever", false);
	}
	/**
	 * Pauses or resumes the bitmap loader, for example while the list is flinging; it does nothing
	 * if the loader is missing.
	 */
	public void isStopLoadImg(boolean isStopLoad){
		if(fb!=null){
			if(isStopLoad){
				fb.pauseWork(true);
			}else{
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
		return position;
	}

	/**
	 * Replaces the list reference rather than copying it, so later edits made by the callbacks
	 * change the caller's list.
	 */
	public void notifyDataSet(List<ModelMyActivity> blogs){
		this.data = blogs;
		super.notifyDataSetChanged();
	}
	
	@SuppressLint("CutPasteId")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		Holder holder = null;
		// View-holder pattern: lookups run once per inflated row, and recycled rows reuse the
		// tagged Holder.
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(mCon).inflate(R.layout.my_published_activity_list_item, null);
			holder.mImg = (ImageView) convertView.findViewById(R.id.mImg);
			holder.mTxtTitle = (TextView) convertView.findViewById(R.id.mTxtTitle);
			holder.mTxtLoc = (TextView) convertView.findViewById(R.id.mTxtLoc);
			holder.mImgLoc = (ImageView)convertView.findViewById(R.id. mImgLoc);
			holder.mTxtTime = (TextView) convertView.findViewById(R.id.mTxtTime);
			holder.mLayoutToMore = convertView.findViewById(R.id.mLayoutToMore);
			holder.mLayoutToEdit = convertView.findViewById(R.id.mLayoutEdit);
			holder.mLayoutToCount = convertView.findViewById(R.id.mLayoutCount);
			holder.mTxtCount = (TextView) convertView.findViewById(R.id.mTxtCount);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		final ModelMyActivity m = data.get(position);
		// Rows whose image URL is blank hide the image view instead of showing the placeholder.
		if(StringUtil.isBlank(m.focusPic)){
			holder.mImg.setVisibility(View.GONE);
		}else{
			holder.mImg.setVisibility(View.VISIBLE);
			fb.display(holder.mImg, m.focusPic);
		}
		holder.mTxtLoc.setText(m.address);
		holder.mTxtTime.setText(m.time);
		if(StringUtil.isBlank(m.address)){
			holder.mTxtLoc.setVisibility(View.GONE);
			holder.mImgLoc.setVisibility(View.GONE);
		}else{
			holder.mTxtLoc.setVisibility(View.VISIBLE);
			holder.mImgLoc.setVisibility(View.VISIBLE);
		}
		
		// Six trailing spaces leave room for the recommend badge. For subject "Hi" the text has 8
		// chars and the span covers index 6 to 7, so the second-to-last space is drawn as the
		// badge, scaled to the title's line height.
		SpannableString string =  new SpannableString(m.subject +"      ");
		if (m.push == 1) {
			Drawable drawable= mCon.getResources().getDrawable(R.drawable.recommend_active);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), holder.mTxtTitle.getLineHeight());
			ImageSpan imgspSpan=new ImageSpan(drawable);
			string.setSpan(imgspSpan, string.length()-2, string.length()-1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		} else {
			// Non-recommended rows drop the padding so the title has no trailing blanks.
			string= new SpannableString(m.subject);
		}
		holder.mTxtTitle.setText(string);
		
		// Type 2 activities cannot be edited. The listener is cleared explicitly because a
		// recycled row may still hold an edit listener from an earlier position.
		if(m.type!=2){
			holder.mLayoutToEdit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					MyActictyEdit.intoActivityPublishEditForResult(mCon, 1012, position,m.id,m.type);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}else{
			holder.mLayoutToEdit.setOnClickListener(null);
		}
		holder.mLayoutToMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Stored before opening the dialog because doRecommand and the delete callback
				// read the row from this field, not from a parameter.
				currentIndex = position;
				showDialog(m.push,m.type,m.id);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		// Count stays 0 when there are no new sign-ups, and that 0 is still passed to the dynamic
		// screen.
		int Count = 0;
		if(m.newCount>0){
			Count = m.newCount;
			holder.mTxtCount.setVisibility(View.VISIBLE);
			holder.mTxtCount.setText(m.newCount+"");
		}else{
			holder.mTxtCount.setVisibility(View.GONE);
		}
		final int i = Count;
		holder.mLayoutToCount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				NBSEventTraceEngine.onClickEventEnter(arg0, this);
				mCon.startActivity(new Intent(mCon,MyActictyDynamic.class).putExtra("Count", i).putExtra("actId", m.id).putExtra("position", position));
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		// A tap anywhere else on the row opens the activity detail screen by id.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				mCon.startActivity(new Intent(mCon.getApplicationContext(), ActivityDetail.class).putExtra("id", m.id));
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		return convertView;
	}
	
	private class Holder{
		ImageView mImg,mImgLoc;
		TextView mTxtTitle,mTxtCount;
		TextView mTxtTime,mTxtLoc;
		View mLayoutToMore,mLayoutToCount,mLayoutToEdit;
	}
	
	/**
	 * Index of the row whose "more" menu was last opened; it is shared by every later recommend or
	 * delete action.
	 */
	int currentIndex;
	/**
	 * Builds the "more" menu from a shared dialog layout by hiding the unused entries and
	 * relabelling two of them. Push 0 offers "set recommended" and push 1 offers "cancel". The
	 * delete entry is hidden for type 2.
	 */
	private void showDialog(int push,int type,final String acId) {
	
		Dialog dg = new Dialog(mCon);
		dg.setBackgroud2(0);
		View mView = View.inflate(mCon, R.layout.dialog_discovery_enterprise_list_item, null);
		
		((TextView) mView.findViewById(R.id.txt)).setText("更多");
		final TextView mtxt1 = (TextView) mView.findViewById(R.id.mMP_tv);
		final TextView mtxt2 = (TextView) mView.findViewById(R.id.mSend_ZhangXin_tv);
		mView.findViewById(R.id.mPhone_tv).setVisibility(View.GONE);
		mView.findViewById(R.id.lianXin_line3).setVisibility(View.GONE);
		mView.findViewById(R.id.lianXin_line2).setVisibility(View.GONE);
		mView.findViewById(R.id.mSMS_tv).setVisibility(View.GONE); 
		
		if(push==0){//0未推荐1已推荐
			mtxt1.setText("设为推荐");
			mtxt1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					if(mHasRecommand){
						showSureDialog("你已推荐一个活动，确定将已推荐的活动更换为该活动？",acId);
					}else{
						doRecommand(acId,"1");
					}
					// The menu closes right after the choice, whether the request runs at once or
					// a confirm dialog opens.
					dg.dismiss();
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}else{
			mtxt1.setText("取消推荐");
			mtxt1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					showSureDialog("确定取消推荐？\n取消后将不在你分享的资讯中显示 ",acId);
					dg.dismiss();
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}
		
		mtxt2.setText("删除");
		if(type==2){
			mtxt2.setVisibility(View.GONE);
		}else{
			mtxt2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					showSureDialog("确定删除此活动？\n删除后活动报名信息也一起删除",acId);
					dg.dismiss();
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}
		dg.setView(mView);
		dg.show();
	}
	/**
	 * Sends the recommend toggle; type "1" sets and anything else is treated as a cancel in the UI
	 * text and success handling.
	 */
	private void doRecommand(String acId,final String type) {
		//推荐活动
		final ToastDialog waitDialog = new ToastDialog(mCon);
		if("1".equals(type))
			waitDialog.showWaitMessage("推荐中...");
		else
			waitDialog.showWaitMessage("取消中...");
		Map<String, String> map = new HashMap<String, String>();
		// Common request parameters are filled first, then the user, activity and action are
		// added.
		NetHelper.parseParam(map);
		map.put("userId", Constant.getUid());
		map.put("actId", acId);
		map.put("type", type);
		NetAsynTask.connectByPost(URL_RECOMMAND, map,new NetCallbackAdapter() {
			
			@Override
			public void onGetSucc() {
				if("1".equals(type)){
					mHasRecommand = true;
					if(!mHasRecommdEver){
						new ConfirmDialog(mCon).setTitle("推荐成功，该活动将在你分享的资讯中显示").show();
						PreferencesUtils.putBoolean(mCon, "has__recommand_activity_ever", true);
						mHasRecommdEver = true;
					}else{
						new ToastDialog(mCon).showSuccess("推荐成功");
					}
					//将选澤的置顶，然后其他的全部取消
					data.get(0).push = 0;
					data.get(currentIndex).push = 1;
					//排序
					Collections.sort(data);
				}else{
					// On cancel only the first row is cleared, with no re-sort.
					data.get(0).push = 0;
					mHasRecommand = false;
					new ToastDialog(mCon).showSuccess("取消成功");
				}
				notifyDataSetChanged();
			}
			@Override
			public void onComplete() {
				// The wait dialog is closed here rather than in onGetSucc.
				waitDialog.disWaitMessage();
			}
		}, mReq);
	}
	/**
	 * Shows a confirm or cancel dialog. The confirm button picks its action from the message text,
	 * so editing these messages or the ones passed in showDialog changes which request runs.
	 */
	private void showSureDialog(final String msg,final String acId) {
		
		Dialog dg = new Dialog(mCon);
		dg.setBackgroud2(0);
		View mView = View.inflate(mCon, R.layout.dialog_hand_chat_biaoji, null);
		
		TextView txt = (TextView) mView.findViewById(R.id.txt);
		txt.setText(msg);
		Button btnQD = (Button) mView.findViewById(R.id.btnQD);
		btnQD.setText("确定");
		btnQD.setTextColor(0xFF7DBDFF);
		Button btnQX = (Button) mView.findViewById(R.id.btnQX);
		btnQX.setText("取消");
		btnQX.setTextColor(0xFF7DBDFF);
		
		btnQD.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// "Replace recommendation" prefix sends a set, "cancel recommendation" prefix
				// sends a cancel, and any other message is taken as a delete.
				if(msg.startsWith("你已推荐一个活动")){
					doRecommand(acId, "1");
				}else if(msg.startsWith("确定取消推荐")){
					//取消推荐
					doRecommand(acId, "2");
				}else{
					// Copied to a final local so the callback can use it; a later tap on another
					// row's menu changes currentIndex but not this copy.
					final int index = currentIndex;
					final ToastDialog waitDialog = new ToastDialog(mCon);
					waitDialog.showWaitMessage("删除中...");
					Map<String, String> map = new HashMap<String, String>();
					NetHelper.parseParam(map);
					map.put("userId", Constant.getUid());
					map.put("actId",acId);
					// Uses the shared parser, so only code 0 reaches onGetSucc and any other
					// result shows the failure warning.
					NetAsynTask.connectByDelete(URL_Delete, map,new NetCallbackAdapter() {
						
						@Override
						public void onGetSucc() {
							new ToastDialog(mCon).showSuccess("已删除");
							// Removes the row by the index recorded when the delete was confirmed.
							data.remove(index);
							notifyDataSetChanged();
						}
						@Override
						public void onGetError() {
							new ToastDialog(mCon).showWarn("删除失败");
						}
						@Override
						public void onComplete() {
							waitDialog.disWaitMessage();
						}
					}, mReq);
				}
				dg.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		// Cancel only closes the dialog; no request is sent.
		btnQX.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				dg.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		dg.setView(mView);
		dg.show();
	}
}
