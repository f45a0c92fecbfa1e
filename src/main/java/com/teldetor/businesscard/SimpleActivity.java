/*
 * Base activity for the app's screens: it handles share-panel callbacks, ties analytics page and
 * duration tracking to resume and pause, and drives the inherited mWarnView as a loading and
 * warning overlay. The $-prefixed helpers look up views and can register this activity as their
 * click listener. Every launch made through it is dropped while UpdateForce.hasIn is true.
 */
package com.teldetor.businesscard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.teldetor.businesscard.account.ui.BindPhoneNumberActivity;
import com.teldetor.businesscard.boss.ui.BossShare;
import com.teldetor.businesscard.common.PageName;
import com.teldetor.businesscard.common.User;
import com.teldetor.businesscard.home.ui.UpdateForce;
import com.teldetor.businesscard.im.ui.ChatMember;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterMPEdit;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.mobilecard.R;
import com.teldetor.support.umeng.ModelShare;
import com.teldetor.support.umeng.ShareNewUIUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class SimpleActivity extends com.teldetor.base.framework.fragment.SimpleActivity implements ShareNewUIUtil.OnShareToZhangMenListener {

	/**
	 * Read in onCreate, so a subclass must set it to true in its initializer or constructor to
	 * keep its own theme instead of the light no-action-bar one.
	 */
	public Boolean isTransparent=false;
	/**
	 * Created in onCreate; anything posted to it is removed in onDestroy, so delayed work does not
	 * run on a destroyed activity.
	 */
	public Handler mHandler;
	@Override
	public void getTag(int tag,ModelShare modelLocal,Activity ac) {
		       
		 // Tag 99 opens the chat member screen, tag 24 starts the in-app share, and any other tag
		 // does nothing here.
		 if(tag==99){
		    	ChatMember.intoChatMember(ac, modelLocal);
		    }else if (tag==24) {
				// Sharing needs both a verified phone and a completed profile. Neither opens phone
				// binding with extra_type 7, phone only shows the complete-your-profile dialog,
				// and profile only opens phone binding with extra_type 6.
				if (!User.checkPhone() && !User.checkInfo()) {
					Intent intent = new Intent(this, BindPhoneNumberActivity.class);
					intent.putExtra("extra_type",7);
					startActivity(intent);
				}else if (User.checkPhone() && !User.checkInfo()) {
		        	ConfirmDialog dialog = new ConfirmDialog(this);
		        	dialog.setTitle("完善姓名、公司、职位信息后才可以分享到BOSS圈");
		        	dialog.setTwoButtonListener("取消", null, "去完善", new ConfirmDialog.OnConfirmDialogClickListener() {
		        		@Override
		        		public void onClick(ConfirmDialog dialog, View v) {
		        			dialog.dismiss();
		        			Intent intent = new Intent(SimpleActivity.this,MyCenterMPEdit.class);
		        			SimpleActivity.this.startActivity(intent);
		        		}
		        	});
		        	dialog.show();
		        } else if(!User.checkPhone() && User.checkInfo()) {//验证手机
				Intent intent = new Intent(this, BindPhoneNumberActivity.class);
				intent.putExtra("extra_type",6);
				startActivity(intent);
				}else{
				
					// Each extra is passed in its string form, or as null when absent, and
					// shareUrl falls back to modelLocal.webUrl; for example, extras {id: 42} gives
					// id "42" and shareTitle null.
					Map<String, Object> extras=modelLocal.extras;
					
					Intent shareIntent =
				   			new Intent(getApplicationContext(), BossShare.class)
				   					.putExtra("id", extras.get("id") == null?null:(extras.get("id")+""))
									.putExtra("shareImg", modelLocal.imgUrl)
				   					.putExtra("shareTitle",extras.get("title") == null?null:(extras.get("title")+""))
									.putExtra("shareDesc", extras.get("desc") == null?null:(extras.get("desc")+""))
									.putExtra("shareUrl",extras.get("shareUrl") == null?modelLocal.webUrl:(extras.get("shareUrl")+""))
									.putExtra("shareExtType",extras.get("shareExtType") == null?null:(extras.get("shareExtType")+""))
									.putExtra("shareCircleId",extras.get("shareCircleId") == null?null:(extras.get("shareCircleId")+""))
									.putExtra("extra_follower",extras.get("extra_follower") == null?null:(extras.get("extra_follower")+""))
									.putExtra("shareVideo", modelLocal.mediaUrl);
					// type goes through its string form to an int, so 3 or "3" both give 3, while
					// a non-numeric value throws NumberFormatException.
					if (extras.get("type") != null) {
						shareIntent.putExtra("type", Integer.parseInt(extras.get("type")+""));
					}
					startActivity(shareIntent);
				}
			}
		 
		 }
	@SuppressLint("InlinedApi") 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHandler = new Handler();
		if (!isTransparent) {
			setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
		}
	}
	
	protected <T extends View> T $(int id) {
		return (T)this.findViewById(id);
	}
	
	protected <T extends View> T $(View v, int id) {
		return (T)v.findViewById(id);
	}
	
	/**准备给按钮设置点击事件 */
	protected void $c(int... id) {
		// Each id must exist in the current layout, because a missing view comes back null and
		// setOnClickListener then throws NullPointerException.
		for (int i : id) {
			$(i).setOnClickListener(this);
		}
	}
	
	/**准备给按钮设置点击事件 */
	protected void $c(View v, int... id) {
		for (int i : id) {
			$(v, i).setOnClickListener(this);
		}
	}
	/** 准备按钮事件，并返回视图对象 */
	protected <T extends View> T $r(int id) {
		// Same lookup as $, but it also routes the view's clicks to this activity's onClick, so
		// callers keep the reference and still handle taps in one place.
		T view = $(id);
		view.setOnClickListener(this);
		return view;
	}
	
	/** 准备按钮事件，并返回视图对象 */
	protected <T extends View> T $r(View v , int id) {
		T view = $(v, id);
		view.setOnClickListener(this);
		return view;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The listener is set again on every resume and only calls onClicknRefresh while the
		// overlay is VISIBLE, so taps after showLoadingDone are ignored.
		if (mWarnView != null ) {
			mWarnView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					NBSEventTraceEngine.onClickEventEnter(view, this);
					if (mWarnView.getVisibility() == View.VISIBLE) {
						onClicknRefresh();
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}
        MobclickAgent.onPageStart(getPageName()); //统计页面
        MobclickAgent.onResume(this);          //统计时长
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	    MobclickAgent.onPageEnd(getPageName()); //保证 onPageEnd 在onPause 之前调用
	    MobclickAgent.onPause(this); 
	}
	
	/**获取界面标识(UMENG统计用) */
	protected String getPageName() {
		// Keyed by the runtime subclass, so each screen reports under its own name.
		String pageName = PageName.getName(getClass());
		return pageName;
	}
	
	@Override
	public void showLoading() {
		if (mWarnView != null) {
			mWarnView.setVisibility(View.VISIBLE);
			mWarnView.clearAnimation();
			// Raised above sibling views so the overlay covers the page; in loading mode the
			// progress and image show and the text is hidden.
			mWarnView.bringToFront();
			mWarnView.setVisibility(View.VISIBLE);
			mWarnView.findViewById(R.id.mTxt).setVisibility(View.GONE);
			mWarnView.findViewById(R.id.mImg).setVisibility(View.VISIBLE);
			mWarnView.findViewById(R.id.mProgress).setVisibility(View.VISIBLE);
			mWarnView.requestFocus();
		}
	}
	
	@Override
	public void showLoadingDone() {
		if (mWarnView != null) {
			// INVISIBLE rather than GONE keeps the overlay's layout space, and the resume listener
			// then ignores its clicks.
			mWarnView.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void showWarn() {
		if (mWarnView != null) {
			mWarnView.setVisibility(View.VISIBLE);
			mWarnView.findViewById(R.id.mTxt).setVisibility(View.VISIBLE);
			mWarnView.findViewById(R.id.mImg).setVisibility(View.VISIBLE);
			mWarnView.findViewById(R.id.mProgress).setVisibility(View.GONE);
		}
	}
	
	@Override
	public void showWarn(String message) {
		if (mWarnView != null) {
			mWarnView.setVisibility(View.VISIBLE);
			mWarnView.findViewById(R.id.mTxt).setVisibility(View.VISIBLE);
			// Message mode hides the image and progress; a null or empty message falls back to the
			// default tap-to-refresh text.
			mWarnView.findViewById(R.id.mImg).setVisibility(View.GONE);
			mWarnView.findViewById(R.id.mProgress).setVisibility(View.GONE);
			((TextView)mWarnView.findViewById(R.id.mTxt)).setText(TextUtils.isEmpty(message) ? "点击刷新" : message);
		}
	}
	
	@Override
	public void onDestroy() {
		if (mHandler != null) {
			// Passing null removes every pending callback and message, and doing it before
			// super.onDestroy means none fire during or after teardown.
			mHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
		App.app.mRefWatcher.watch(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void startActivity(Intent intent) {
		// While hasIn is set, launches from this activity are silently dropped; the two overloads
		// below apply the same guard.
		if (!UpdateForce.hasIn) {
			super.startActivity(intent);
		}
	}

	@Override
	public void startActivity(Intent intent, Bundle options) {
		if (!UpdateForce.hasIn) {
			super.startActivity(intent, options);
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		if (!UpdateForce.hasIn) {
			super.startActivityForResult(intent, requestCode);
		}
	}

}
