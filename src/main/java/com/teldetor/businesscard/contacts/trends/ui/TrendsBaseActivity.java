/*
 * Base activity for trend screens that bookmarks or un-bookmarks an item through NetHelper and,
 * after a bookmark, may offer a business-card exchange. The isSc flag allows one request at a
 * time: showDelSC, attentionUser and cancelAtten each show a toast and return while it is set, and
 * each request's onComplete clears it. On success the new attention value ("1" or "0") is written
 * to detail, if present, and passed to the subclass's myNotifyDataSetChanged so its list can
 * refresh. chengeSCBrackground maps the same value to the icon and label.
 */
package com.teldetor.businesscard.contacts.trends.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.net.NetCallback;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.contacts.trends.bean.ModelDetail;
import com.teldetor.mobilecard.R;

public abstract class TrendsBaseActivity extends SimpleActivity {
	/** 当前账号的用户id **/
	String userId = Constant.getUid();
	
	int pageSize = 10;
	Context mContext;
	/**
	 * isSc is true while a bookmark request is in flight; isAttention is set once a card-exchange
	 * request has succeeded.
	 */
	boolean isSc = false,isAttention = false;
	//动态的实体
	private ModelDetail detail;
	ImageView img_State;
	TextView tv_Sate;
	private String attention = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}

	/**
	 * 取消收藏弹出框
	 * 
	 * @param token
	 * @param data_id
	 *            用来标记数据的是list里的那个
	 */
	public void showDelSC(final String token, final int data_id) {
		if (isSc) {
			ToastUtil.showMessage("后台正在操作，请稍候..");
			return;
		}
		// The cast holds because onCreate sets mContext to this activity.
		final Dialog dg = new Dialog((Activity) mContext);
		dg.setBackgroud2(0);
		final View view = View.inflate(mContext, R.layout.dialog_exit, null);
		((TextView) view.findViewById(R.id.txt)).setText("确定取消收藏？");
		Button btnQD = (Button) view.findViewById(R.id.btnQD);
		btnQD.setText("确定");
		Button btnQX = (Button) view.findViewById(R.id.btnQX);
		btnQX.setText("取消");
		btnQD.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming calls cancelAtten, which checks isSc again, so a request started
				// while the dialog was open blocks the cancel.
				cancelAtten(token, data_id);
				dg.dismiss();
			}
		});
		btnQX.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dg.dismiss();
			}
		});
		dg.setView(view);
		dg.show();
	}

	/**
	 * 收藏这条数据
	 * 
	 * @param token
	 * @param data_id
	 * @param dodo
	 */
	public void attentionUser(final String token, final int data_id,final boolean dodo) {
		if (isSc) {
			ToastUtil.showMessage("后台正在操作，请稍候..");
			return;
		}
		// Set before the request so a second tap during it hits the guard above.
		isSc = true;
		// Reset on every bookmark, so showJH offers the exchange dialog again unless an exchange
		// succeeds in between.
		isAttention = false;//是否已请求交换名片
		// doShouCang fills result; its bool decides whether showJH runs after a successful
		// bookmark.
		final NetHelper.NetHelperResult result = new NetHelper.NetHelperResult();
		NetHelper.doShouCang(token, "1", "1", new NetCallback() {			
			@Override
			public void onGetSucc() {
				if (null != detail) {
					detail.setAttention("1");
				}
				attention = "1";
				myNotifyDataSetChanged(data_id,attention);
				//显示是否交换名片
				if(result.bool) showJH(token);
			}
			@Override public void onGetFaild() {}
			@Override public void onGetError() {
				ToastUtil.showMessage(getString(R.string.now_error_network));
			}
			// This is the only place where a bookmark clears isSc, so if it never runs, later
			// bookmark actions stay blocked.
			@Override public void onComplete() {
				((SimpleActivity)mContext).dismisWaitDialog();
				isSc = false;
			}
		}, result);
	}

	/** 取消收藏 */
	public void cancelAtten(String token, final int data_id) {
		if (isSc) {
			ToastUtil.showMessage("后台正在操作，请稍候..");
			return;
		}
		// As in attentionUser, the flag is raised before the call and cleared only in onComplete.
		isSc = true;
		NetHelper.doShouCang(token, "1", "2", new NetCallback() {
			@Override
			public void onGetSucc() {
				ToastUtil.showMessage("取消收藏成功");
				if (null != detail) detail.setAttention("0");
				attention = "0";
				myNotifyDataSetChanged(data_id,attention);
			}
			@Override public void onGetFaild() {}
			@Override public void onGetError() {
				ToastUtil.showMessage(getString(R.string.now_error_network));
			}
			@Override public void onComplete() {
				((SimpleActivity)mContext).dismisWaitDialog();
				isSc = false;
			}
		});
	}

	/**
	 * 当收藏和取消收藏后刷新adapter
	 * 
	 * @param data_id
	 */
	public abstract void myNotifyDataSetChanged(int data_id,String attention);

	/**
	 * 改变收藏的状态和背景图片
	 * 
	 * @param atten
	 */
	public void chengeSCBrackground(final String atten) {
		Log.e("img_State == "+img_State);
		if (null != img_State && null != tv_Sate) {
			Log.e("attention == "+atten);
			// Any value other than "1", including "0" or an empty string, shows the un-bookmarked
			// icon and the bookmark label.
			if (atten.equals("1")) {
				img_State.setImageDrawable(getResources().getDrawable(R.drawable.btn_contants_shoucang_shixin));
				tv_Sate.setText("取消收藏");
			} else {
				img_State.setImageDrawable(getResources().getDrawable(R.drawable.btn_contants_shoucang_shixin1));
				tv_Sate.setText("收藏");
			}
		}
	}

	/** 显示交换名片问题 */
	private void showJH(final String token) {
		// Once an exchange request has succeeded, a plain success toast replaces the exchange
		// dialog.
		if (isAttention) {
			ToastUtil.showMessage("收藏成功，你可以在通讯录中查看管理");
			return;
		}
		final Dialog dg = new Dialog(TrendsBaseActivity.this);
		dg.setBackgroud2(0);
		final View view = View.inflate(TrendsBaseActivity.this, R.layout.dialog_exit2, null);
		TextView title = (TextView) view.findViewById(R.id.txt);
		TextView content = (TextView) view.findViewById(R.id.mTxt2);
		Button btnQD = (Button) view.findViewById(R.id.btnQD);
		Button btnQX = (Button) view.findViewById(R.id.btnQX);
		title.setText("收藏成功！");
		content.setText("如希望TA也收藏你的名片，可以和他交换名片");
		btnQD.setText("交换名片");
		btnQD.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks the flag again so a request that succeeded while the dialog was open is
				// not sent twice.
				if(!isAttention)doJiaoHuanMP(token);
				dg.dismiss();
			}
		});
		btnQX.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { dg.dismiss(); }
		});
		dg.setView(view);
		dg.show();
	}

	/** 交换名片 */
	private void doJiaoHuanMP(String token) {
		// The wait dialog opened here is closed in onComplete.
		showWaitDialog("请求交换名片...");
		NetHelper.doMingPianJiaoHuan(token, new NetCallback() {
			@Override
			public void onGetSucc() {
				// Sets the flag that showJH and its button check, until the next attentionUser
				// call resets it.
				isAttention = true;
				ToastUtil.showMessage("已请求交换");
			}

			@Override
			public void onGetFaild() {
				ToastUtil.showMessage("获取失败");
			}

			@Override
			public void onGetError() {
				ToastUtil.showMessage("您的网络环境不太稳定");
			}

			@Override
			public void onComplete() {
				dismisWaitDialog();
			}
		});
	}
}
