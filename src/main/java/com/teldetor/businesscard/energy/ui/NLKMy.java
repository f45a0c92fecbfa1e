/*
 * Shows a grid of card images from a local database and a server list, and lets the user either
 * pick one card or delete several at once. On start, rows with statu=4 are read from the database
 * on a background thread and shown right away. A GET to energycard/list then replaces both the
 * rows and the grid. The selected state of mBtnEdit is the edit-mode flag: in edit mode, taps
 * toggle each bean's isCheck and the bottom bar counts them. A confirmed delete sends the checked
 * ids and then removes them from the database and the list. Outside edit mode, a tap hands the
 * bean to NLKMain.ins.model and finishes with RESULT_OK.
 */
package com.teldetor.businesscard.energy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.energy.bean.NLKBean;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NLKMy extends SimpleActivity{
	
	GridView mGridView;
	GridAdapter mAdapter;
	Button mBtnEdit;
	View mLayoutDel;
	TextView mTxtDel;
	
	/**
	 * Backing list for GridAdapter. It is replaced wholesale by cached rows and by each successful
	 * list response, and each bean's isCheck field is its selection state in edit mode.
	 */
	List<NLKBean> data;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nlk_my);
		
		// Created empty before the adapter is attached, so getCount can run before any load
		// finishes.
		data = new ArrayList<>();
		
		mGridView=(GridView) findViewById(R.id.mGridView);
		mLayoutDel=findViewById(R.id.mLayoutDel);//删除
		mBtnEdit=(Button) findViewById(R.id.mBtnEdit);//编辑
		mBtnEdit.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v){
				// With no items, edit mode is forced off, so the isSelected test below always
				// takes the reset branch and edit mode cannot be entered.
				if(data==null||data.size()<=0){
					mBtnEdit.setSelected(false);
					if(mBtnEdit.isSelected()){
						mBtnEdit.setText("取消");
					}else{
						initDelTxt();
						mBtnEdit.setText("编辑");
					}
				}else{
					mBtnEdit.setSelected(!mBtnEdit.isSelected());
					mAdapter.notifyDataSetChanged();
					// Leaving edit mode clears every isCheck, so the next edit session starts with
					// nothing selected and the overlays disappear on redraw.
					if(!mBtnEdit.isSelected()){
						for(int n=0;n<data.size();n++){
							data.get(n).isCheck=false;
						}
					}
					domLayoutDel(mBtnEdit.isSelected());
					if(mBtnEdit.isSelected()){
						mBtnEdit.setText("取消");
					}else{
						initDelTxt();
						mBtnEdit.setText("编辑");
					}
				}
			}
		});
		
		mAdapter=new GridAdapter();
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> adapterView, View view,int position, long id) {
				// Skips clicks whose position is past the current list, for example after the list
				// was swapped for a shorter one.
				if(position>=data.size())return;
				if(mBtnEdit.isSelected()){
					data.get(position).isCheck=!data.get(position).isCheck;
					mAdapter.notifyDataSetChanged();
					initDelTxt();
				}else{
					Intent intent = new Intent();
					// The chosen bean goes back through the static NLKMain.ins field, so the
					// result intent carries no extras.
					NLKMain.ins.model = data.get(position);
					setResult(RESULT_OK, intent);
					finish();
					overridePendingTransition(com.teldetor.base.R.anim.page_in, com.teldetor.base.R.anim.page_out);
				}
			}
		});
		
		// The loading state stays up until cached rows or the network response arrive;
		// tryUseOldData always goes on to start the network load.
		showLoading();
		tryUseOldData();
		
		mTxtDel=(TextView) findViewById(R.id.mTxtDel);//删除
		findViewById(R.id.mLayoutDel2).setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				int size=0;
				for(int i=0;i<data.size();i++){
					size+=data.get(i).isCheck?1:0;
				}
				// The limit of 50 blocks the request here, while initDelTxt only warns about it.
				if(size>50){
					ToastUtil.showMessage("一次最多只能删除50个");
					return;
				}
				// Checked ids are joined with commas, so ids 7 and 9 give "7,9". If nothing is
				// checked, ids stays null and the blank check stops the request.
				String ids=null;
				for(int i=0;i<data.size();i++){
					if(data.get(i).isCheck){
						if(ids==null){
							ids=data.get(i).id;
						}else{
							ids+=","+data.get(i).id;
						}
					}
				}
				if(StringUtil.isBlank(ids)){
					ToastUtil.showMessage("请选择您要删除的内容");
					return;
				}
				showDelDialog(ids);
			}
		});
		
		
		findViewById(R.id.mBtnLeft).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	/**
	 * Counts the checked beans for the bottom label: zero shows the bare label, and 3 shows the
	 * label followed by "(3)".
	 */
	private void initDelTxt(){
		int size=0;
		for(int i=0;i<data.size();i++){
			size+=data.get(i).isCheck?1:0;
		}
		if(size<=0){
			mTxtDel.setText("删除");
		}else{
			mTxtDel.setText("删除("+size+")");
		}
		if(size>50){
			ToastUtil.showMessage("一次最多只能删除50个");
		}
	}
	
	public void showDelDialog(final String ids){
		final Dialog dialog=new Dialog(this);
		dialog.setBackgroud2(0);
		
		View view=View.inflate(this, R.layout.dialog_exit, null);
		((TextView)view.findViewById(R.id.txt)).setText("确定删除？");
		
		Button mBtnQD=((Button)view.findViewById(R.id.btnQD));
		mBtnQD.setText("确定");
		Button mBtnQX=((Button)view.findViewById(R.id.btnQX));
		mBtnQX.setText("取消");
		
		mBtnQD.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// del runs before the dialog closes and opens its own wait dialog.
				del(ids);
				dialog.dismiss();
			}
		});
		mBtnQX.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.setView(view);
		dialog.show();
	}
	
	/** 尝试使用旧数据**/
	public void tryUseOldData(){
		// The database query runs off the main thread. Its result is posted through mHandler so
		// the views are touched on the UI thread, and the network refresh starts whether or not
		// the cache had rows.
		new Thread(){
			public void run() {
				final List<NLKBean> nlks=App.getAppLike().getDB().findAllByWhere(NLKBean.class,"statu=4");
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (nlks != null && nlks.size() > 0){
							data=nlks;
							mAdapter.notifyDataSetChanged();
							showLoadingDone();
						}
						initContents(false);
					}
				});
			};
		}.start();
	}
	
	/**
	 * Stops overlapping list requests; only onComplete sets it back to false.
	 */
	boolean isLoading=false;
	int pageNum = 1;
	public void initContents(final boolean isMore) {
		if(isLoading)return;
		isLoading=true;
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", UserUtil.getId());
		params.put("targetUserId", UserUtil.getId());
		
		// Parsed into a separate list that replaces the field only in onGetSucc, so a failed or
		// partial parse never reaches the grid.
		final List<NLKBean> data=new ArrayList<>();
		
		BaseRequest listRequest=new BaseRequest<Object>() {
			@Override
			public int parseJson(String json) throws JSONException {
				if(StringUtil.isNotBlank(json)){
					JSONObject dataJson=null;
					try {
						dataJson = new JSONObject(json);
						// A missing code defaults to 1 and counts as failure. The cards sit in a
						// "results" array inside a "results" object.
						if(dataJson!=null && dataJson.optInt("code", 1)==0){
							dataJson=dataJson.optJSONObject("results");
							if(dataJson!=null){
								JSONArray arr=dataJson.optJSONArray("results");
								// Old statu=4 rows are deleted before the new ones are saved, so
								// the cache mirrors the latest response. A null array leaves the
								// cache empty.
								App.getAppLike().getDB().deleteByWhere(NLKBean.class, "statu=4");
								for(int i=0;(arr!=null && i<arr.length());i++){
									NLKBean nlk=new NLKBean();
									nlk.imgId=arr.getJSONObject(i).optString("id");
									nlk.id=nlk.imgId;
									nlk.imgUrl = arr.getJSONObject(i).optString("pic");
									nlk.content = arr.getJSONObject(i).optString("content");
									nlk.title = arr.getJSONObject(i).optString("nickName");
									nlk.statu=4;
									data.add(nlk);
									// A failed save is only printed; the bean is still added to
									// the displayed list.
									try{
										App.getAppLike().getDB().save(nlk);
									}catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
							return SUCCESS;
						}else{
							return ERROR;
						}
					}catch (JSONException e) {
						e.printStackTrace();
						return ERROR;
					}
				}else{
					return ERROR;
				}
			}
		};
		NetAsynTask.connectByGet(Constant.url_base_api + "energycard/list", params, new NetCallback() {
			
			@Override
			public void onGetSucc() {
				// The new beans start with isCheck false, so any selection made during the request
				// is dropped and the label recount shows that.
				NLKMy.this.data=data;
				mAdapter.notifyDataSetChanged();
				initDelTxt();
				if(NLKMy.this.data!=null && NLKMy.this.data.size()>0){
					showLoadingDone();
				}else{
					showWarn("您还没有自己的能量卡");
				}
			}
			
			@Override
			public void onGetFaild() {
				if(isMore){
					pageNum--;
				}
				// Failure warnings appear only when nothing is displayed, so a cached grid stays
				// visible after a network error.
				if(NLKMy.this.data==null || NLKMy.this.data.size()<=0){
					showWarn("请求错误，请稍候重试..");
				}
			}
			
			@Override
			public void onGetError() {
				if(isMore){
					pageNum--;
				}
				if(NLKMy.this.data==null || NLKMy.this.data.size()<=0){
					showWarn(getString(R.string.now_error_network));
				}
			}
			
			@Override
			public void onComplete() {
				isLoading=false;
			}
		}, listRequest);
	}
	
	
	boolean isDel=false;
	public void del(final String ids){
		// Ignores repeat taps while a delete is in flight; onComplete clears the flag and closes
		// the wait dialog.
		if(isDel)return;
		isDel=true;
		showWaitDialog("正在删除，请稍候..");
		Map<String, String> params = new HashMap<String, String>();
		params.put("ids", ids);
		BaseRequest delRequest=new BaseRequest<Object>() {
			@Override
			public int parseJson(String json) throws JSONException {
				if(StringUtil.isNotBlank(json)){
					JSONObject dataJson=null;
					try {
						dataJson = new JSONObject(json);
						if(dataJson!=null && dataJson.optInt("code", 1)==0){
							// Removes from the database only the beans still checked when the
							// response is parsed.
							for(int i=0;i<data.size();i++){
								if(!data.get(i).isCheck)continue;
								try{
									App.getAppLike().getDB().delete(data.get(i));
								}catch (Exception e) {
									e.printStackTrace();
								}
							}
							return SUCCESS;
						}else{
							return ERROR;
						}
					}catch (JSONException e) {
						e.printStackTrace();
						return ERROR;
					}
				}else{
					return ERROR;
				}
			}
		};
		NetAsynTask.connectByDelete(Constant.url_base_api + "energycard", params, new NetCallback() {
			
			@Override
			public void onGetSucc() {
				// Stepping i back after each removal re-tests the element that shifted into that
				// slot. For example, with checked items at 0 and 1, both are removed.
				for(int i=0;i<NLKMy.this.data.size();i++){
					if(NLKMy.this.data.get(i).isCheck){
						NLKMy.this.data.remove(i);
						i--;
					}
				}
				mAdapter.notifyDataSetChanged();
				ToastUtil.showMessage("删除成功");
				initDelTxt();
				if(NLKMy.this.data==null || NLKMy.this.data.size()<=0){
					showWarn("您还没有自己的能量卡");
					// When the last card is gone, edit mode is switched off and the bar is hidden.
					// The inner test is then always false, so the label resets to its plain text.
					if(mBtnEdit.isSelected()){
						mBtnEdit.setSelected(false);
						domLayoutDel(mBtnEdit.isSelected());
						if(mBtnEdit.isSelected()){
							mBtnEdit.setText("取消");
						}else{
							initDelTxt();
							mBtnEdit.setText("编辑");
						}
					}
				}
			}
			
			@Override
			public void onGetFaild() {
				ToastUtil.showMessage("删除失败");
			}
			
			@Override
			public void onGetError() {
				ToastUtil.showMessage("您的网络不稳定,删除失败");
			}
			
			@Override
			public void onComplete() {
				dismisWaitDialog();
				isDel=false;
			}
		}, delRequest);
	}
	
	
	
	/**显示/隐藏底部删除按钮
	 * @param dom
	 */
	void domLayoutDel(boolean dom){
		// Shows the bar and slides it up from one full own-height below into place over 200 ms.
		if(dom){
			mLayoutDel.clearAnimation();
			mLayoutDel.setVisibility(View.VISIBLE);
			Animation translateAnimation  = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			translateAnimation.setDuration(200);
			mLayoutDel.startAnimation(translateAnimation);
		}else{
			// Slides the bar down by its own height; it becomes INVISIBLE, keeping its layout
			// space, only when the animation ends.
			Animation translateAnimation  = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
			translateAnimation.setDuration(200);
			translateAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationEnd(Animation animation) {
					mLayoutDel.clearAnimation();
					mLayoutDel.setVisibility(View.INVISIBLE);
				}
			});
			// Cancels a show animation that may still be running before the hide animation starts.
			mLayoutDel.clearAnimation();
			mLayoutDel.startAnimation(translateAnimation);
		}
	}
	
	/**
	 * Cached child views of one grid cell, stored in the cell's tag so recycled cells skip
	 * findViewById.
	 */
	private final class Holder
	{
		GYImageView mImg1;//图片
		ImageView mImg2;//选中
		View mView;
	}
	
	private class GridAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return data.size();
		}

		/**
		 * getItem returns null and getItemId returns 0; the click listener reads data by position
		 * instead.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		public View getView(int position, View convertView, ViewGroup paramViewGroup)
		{
			Holder holder;
			// Reuses a recycled cell only when it carries a Holder; otherwise a new cell is
			// inflated and tagged.
			if ((convertView != null) && (convertView.getTag() != null))
			{
				holder = (Holder)convertView.getTag();
			}else{
				convertView = getLayoutInflater().inflate(R.layout.nlk_my_item, null);
				holder = new Holder();
				holder.mImg1 = (GYImageView)convertView.findViewById(R.id.mImg1);
				holder.mImg2 = (ImageView)convertView.findViewById(R.id.mImg2);
				holder.mView=convertView.findViewById(R.id.mView);
				convertView.setTag(holder);
			}
			
			// The check mark shows only in edit mode, while the mView overlay follows isCheck
			// alone.
			if(mBtnEdit.isSelected()){
				holder.mImg2.setVisibility(View.VISIBLE);
			}else{
				holder.mImg2.setVisibility(View.INVISIBLE);
			}
			holder.mImg2.setSelected(data.get(position).isCheck);
			
			
			if(data.get(position).isCheck){
				holder.mView.setVisibility(View.VISIBLE);
			}else{
				holder.mView.setVisibility(View.INVISIBLE);
			}
			
			
			holder.mImg1.setImage(data.get(position).imgUrl);
			
			return convertView;
		}
	}
	
	
}
