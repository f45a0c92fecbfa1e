/*
 * Binds a list of ActivityBean records into list rows, each with an optional cover image loaded
 * through FinalBitmap, a title, a location, times and an apply count. getView reuses row views
 * through a Holder stored in the view tag, and gives each row a tap target that opens
 * ActivityDetail directly or, when the record has a belongTagrgetId and its authStatus is not "0",
 * calls check. check sends a GET to circle/auth/ with the user and circle ids and shows a wait
 * dialog until onComplete. On success it opens the record's staticUrl in OutWeb, and on failure it
 * opens a fallback activity page. isStopLoadImg lets the host pause or resume image loading.
 */
package com.teldetor.businesscard.zmactivity.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.zmactivity.bean.ActivityBean;
import com.teldetor.businesscard.zmactivity.ui.ActivityDetail;
import com.teldetor.mobilecard.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterActivityList extends BaseAdapter {
	 /**
	  * Backing list held by reference from the caller; getCount, getItem, getView and the click
	  * handlers all index into it, so changes to it must be followed by notifyDataSetChanged.
	  */
	 private List<ActivityBean> data;
	 SimpleActivity cxt;
	 FinalBitmap fb;
	  public AdapterActivityList(List<ActivityBean> data,
	    SimpleActivity cxt) { this.data = data;
		 this.cxt = cxt;
		 // One FinalBitmap per adapter, caching under Constant.path_cache; activity_def is shown
		 // both while an image loads and when the load fails.
		 fb = FinalBitmap.create(cxt, Constant.path_cache);
		 fb.configLoadfailImage(R.drawable.activity_def);
		 fb.configLoadingImage(R.drawable.activity_def);
	 }
	 
	 /**
	  * true pauses the loader's work and false resumes it; nothing happens while fb is null.
	  */
	 public void isStopLoadImg(boolean isStop){
	 	 if(fb!=null){
	 		 if (isStop) {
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
		 // The position doubles as the id, so ids are not stable across data changes.
		 return position;
	 } 
	 @SuppressLint("CutPasteId")
	 @Override 	
	 public View getView(final int position, View convertView, ViewGroup parent) {
		 final Holder holder;
	 // A row is inflated only when no recycled view is passed in; its children are looked up once
	 // and kept in a Holder set as the view tag, so recycled rows skip findViewById.
	 if (convertView == null) {
		 holder = new Holder();
		 
		 // Inflated without a parent, so the root's layout_ attributes are not resolved against
		 // the list.
		 convertView = LayoutInflater.from(cxt).inflate(R.layout.discovery_activity_list_item, null);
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
		 }else{
			 holder = (Holder) convertView.getTag();
		 }
		 ActivityBean model = data.get(position);
		 
		 // Every field sets its visibility in both branches because a recycled row keeps whatever
		 // state the record it last showed left behind.
		 if(StringUtil.isBlank(model.imgUrl)){
			 holder.mImg.setVisibility(View.GONE);
		 }else{
			 holder.mImg.setVisibility(View.VISIBLE);
			 fb.display(holder.mImg, model.imgUrl);
		 }
		
		 holder.mTxtLoc.setText(model.loc);
		 holder.mTxtTime.setText(model.time);
		 holder.mTxtToTime.setText(model.toTime);
		 // For either of the two fixed status texts, mTxtToTime is hidden and the status text
		 // overwrites the time set above and also fills mTxtToTime2; otherwise mTxtToTime is shown
		 // and mTxtToTime2 gets the fixed suffix.
		 if(StringUtil.isNotBlank(model.toTime) &&
				 (model.toTime.equals("长期有效")
				 ||model.toTime.equals("已过期"))){
			
			 holder.mTxtToTime.setVisibility(View.GONE);
			 holder.mTxtTime.setText(model.toTime);
			 holder.mTxtToTime2.setText(model.toTime);
		 }else{
			
			 holder.mTxtToTime.setVisibility(View.VISIBLE);
			 holder.mTxtToTime2.setText("后开始");
		 }
		 
		 if(StringUtil.isBlank(model.loc)){
			 holder.mTxtLoc.setVisibility(View.GONE);
			 holder.mImgLoc.setVisibility(View.GONE);
		 }else{
			 holder.mTxtLoc.setVisibility(View.VISIBLE);
			 holder.mImgLoc.setVisibility(View.VISIBLE);
		 }
		 holder.mTxtCount.setText((model.applyCount==0?"0":model.applyCount)+"人报名");
		 
	

		 // The tap target shows only when the record has an invitationFormId; its tag holds the
		 // position so the listener can read the record back.
		 holder.mLayoutBM.setVisibility(StringUtil.isBlank(model.invitationFormId)?View.GONE:View.VISIBLE);
		 holder.mLayoutBM.setTag(position);
		 holder.mLayoutBM.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 
				String belongTagrgetId = data.get((Integer) v.getTag()).belongTagrgetId;
				String authStatus = data.get((Integer) v.getTag()).authStatus;
				// A blank circle id, or an authStatus of exactly "0", opens the in-app detail with
				// id and invitationFormId; every other record goes through the circle/auth/ check.
				if (StringUtil.isBlank(belongTagrgetId)
						|| (StringUtil.isNotBlank(authStatus) && authStatus
								.equals("0"))) {
					cxt.startActivity(new Intent(cxt, ActivityDetail.class)
							.putExtra("id", data.get(position).id)
							.putExtra("invitationFormId",
									data.get(position).invitationFormId));
				}else{
		  			   check(Constant.getUid(),data.get((Integer) v.getTag()));
		  		}
			 }  
		 });

		 //置顶的活动在标题后追加热门和推荐图标
		 SpannableString ss = null;
		 // For topNum above zero, six spaces are appended and two of them become image spans. For
		 // example, a 10-character title gives length 16, so icon_hot covers index 12 and
		 // icon_tuijian index 14, with plain spaces at 10, 11, 13 and 15.
		 if(model.topNum>0){
			 ss=new SpannableString(model.title+"      ");
			 Drawable d=cxt.getResources().getDrawable(R.drawable.icon_hot);
			 // The icon height is forced to the title's line height so it fits the text row, while
			 // the width keeps the drawable's intrinsic size.
			 d.setBounds(0, 0, d.getIntrinsicWidth(), holder.mTxtTitle.getLineHeight()); //设置边界  
			 ImageSpan span = new ImageSpan(d); //默认底部对齐 
			 ss.setSpan(span,ss.length()-4,ss.length()-3,Spannable.SPAN_INCLUSIVE_EXCLUSIVE); 

			 Drawable d2=cxt.getResources().getDrawable(R.drawable.icon_tuijian);
			 d2.setBounds(0, 0, d2.getIntrinsicWidth(), holder.mTxtTitle.getLineHeight()); //设置边界  
			 ImageSpan span2 = new ImageSpan(d2); //默认底部对齐 
			 ss.setSpan(span2,ss.length()-2,ss.length()-1,Spannable.SPAN_INCLUSIVE_EXCLUSIVE); 
		 }else{
			 ss=new SpannableString(model.title);
		 }
		 holder.mTxtTitle.setText(ss);
		 return convertView;
	}

	/**
	 * Views found once per inflated row and reused through the row's tag.
	 */
	private final class Holder {
		ImageView mImg,mImgLoc;
		TextView mTxtTitle;
		TextView mTxtLoc;
		TextView mTxtTime;
		TextView mTxtToTime;
		TextView mTxtToTime2;
		TextView mTxtCount;
		View mLayoutBM;
	 }
	 
	  /**
	   * Adds userId and circleId to the common params from NetHelper.parseParam; the BaseRequest
	   * below turns the response body into the state code used for this request.
	   */
	  public void check(String uid,final ActivityBean model) {
		  Map<String, String> params = new HashMap<String, String>();
	  		NetHelper.parseParam(params);
	  		params.put("userId", uid);
	  		params.put("circleId",model.belongTagrgetId);
	  		
		  final SimpleActivity mActivity=cxt;

		// Dismissed again in onComplete.
		mActivity.showWaitDialog("请稍候..");

		BaseRequest request = new BaseRequest() {
			// A blank body or unparsable JSON returns ERROR; a "code" of 0 returns SUCCESS, and
			// any other code returns FAILURE, including a missing one, which defaults to 1.
			public int parseJson(String rStr) throws JSONException {
				if (StringUtil.isNotBlank(rStr)) {
					int stateCode = SUCCESS;
					int code = 1;
					try {
						JSONObject json = new JSONObject(rStr);
						code = json.optInt("code", 1);
					} catch (JSONException e) {
						e.printStackTrace();
						stateCode = ERROR;
						return stateCode;
					}
					if (code != 0) {
						stateCode = FAILURE;
					}
					return stateCode;
				}
				return ERROR;
			}
	  		};
	  		
       NetAsynTask.connectByGet(Constant.url_base_api+"circle/auth/", params, new NetCallback() {
			
			@Override
			public void onGetSucc() {
				OutWeb.start(cxt, model.staticUrl);
				
			}
			
			@Override
			public void onGetFaild() {
				ToastUtil.showMessage("你还未加入该社群");
				// Shows a notice, then opens the activity's web page built from url_base and the
				// record id, with fromType=list.
				OutWeb.start(cxt, Constant.url_base+"/zhangmen/activities/"+model.id+"?fromType=list");
			}
			
			@Override
			public void onGetError() {
				ToastUtil.showMessage("您的网络环境不稳定，请稍候再试..");
			}
		
			@Override
			public void onComplete() {
				mActivity.dismisWaitDialog();
				
			}
		}, request);

	  }
 
}
