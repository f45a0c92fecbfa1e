/*
 * Base activity for the trends screens. It sets up a FinalBitmap loader that shows rounded-corner
 * headers, and it runs the favourite and unfavourite requests through NetHelper.doShouCang. isSc
 * acts as a busy flag so only one such request runs at a time. After each success the subclass's
 * myNotifyDataSetChanged gets the item id and the new state, "1" or "0". A successful favourite
 * can open a dialog offering a card exchange.
 */
package com.teldetor.businesscard.trends;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.net.NetCallback;
import com.teldetor.base.util.ImageUtil;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.SimpleActivity;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public abstract class TrendsBaseActivity extends SimpleActivity {
	Context mContext;
	FinalBitmap fb;

	// 用户ID
	String userId = Constant.getUid();
	private String attention = "";
	int pageSize = 10;
	ImageView img_State;
	TextView tv_Sate;
	private ModelDetail detail;
	boolean isSc = false;
	boolean isAttention = false;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		fb = FinalBitmap.create(this, Constant.path_cache);
		fb.configLoadfailImage(R.drawable.def_img_header_fang);
		fb.configLoadingImage(R.drawable.def_img_header_fang);
		// Decoded bitmaps are capped at the def_touxiang size in both directions before the
		// rounding filter runs.
		fb.configBitmapMaxHeight(mContext.getResources().getDimensionPixelSize(R.dimen.def_touxiang));
		fb.configBitmapMaxWidth(mContext.getResources().getDimensionPixelSize(R.dimen.def_touxiang));
		fb.configBitmapFilter(new BitmapDisplayConfig.OnFilterBitmap()
		{
			@Override public Bitmap onFilter(Bitmap bmp)
			{
				// Rounds corners with radius 5; a null bitmap passes through as null.
				return bmp != null ? ImageUtil.getRoundedCornerBitmap(bmp, 5.0f) : null;
			}
		});
	}

	/**
	 * 删除弹窗
	 */
	public void showDelSC(final String id, final int data_id)
	{
		// Refuses to open the dialog while a request is running; cancelAtten checks the flag
		// again, since it can change while the dialog is open.
		if (isSc)
		{
			ToastUtil.showMessage("后台正在操作，请稍候..");
			return;
		}
		// The cast holds because onCreate sets mContext to this activity, so this must not be
		// called before onCreate.
		final Dialog dg = new Dialog((Activity) mContext);
		dg.setBackgroud2(0);
		View mView = View.inflate(mContext, R.layout.dialog_exit, null);
		TextView txt = (android.widget.TextView) mView.findViewById(R.id.txt);
		txt.setText("确定取消收藏？");
		Button btnQD = (Button) mView.findViewById(R.id.btnQD);
		btnQD.setText("确定");
		Button btnQX = (Button) mView.findViewById(R.id.btnQX);
		btnQX.setText("取消");
		btnQD.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				NBSEventTraceEngine.onClickEventEnter(v, this);
				cancelAtten(id, data_id);
				dg.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		btnQX.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				NBSEventTraceEngine.onClickEventEnter(v, this);
				dg.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		dg.setView(mView);
		dg.show();
	}

	/**
	 * 加关注
	 */
	public void attentionUser(final String id, final int data_id, boolean hasAtt)
	{
		if (isSc)
		{
			ToastUtil.showMessage("后台正在操作，请稍候..");
			return;
		}
		isSc = true;
		// isAttention is cleared at the start of each favourite request and is set only when a
		// card exchange succeeds.
		isAttention = false;
		final NetHelper.NetHelperResult result = new NetHelper.NetHelperResult();
		NetHelper.doShouCang(id, "1", "1", new NetCallback()
		{
			@Override public void onGetSucc()
			{
				if (detail != null)
				{
					detail.setAttention("1");
				}
				attention = "1";
				myNotifyDataSetChanged(data_id, attention);
				// result is passed to doShouCang, and its bool decides whether the exchange dialog
				// follows.
				if (result.bool)
				{
					showJH(id);
				}
			}

			@Override public void onGetFaild()
			{
			}

			@Override public void onGetError()
			{
				ToastUtil.showMessage("您当前的网络环境不稳定，请稍候重试..");
			}

			// isSc is cleared only here, so the busy flag lifts only when onComplete is called.
			@Override public void onComplete()
			{
				((SimpleActivity) mContext).dismisWaitDialog();
				isSc = false;
			}
		}, result);
		//请求收藏1加关注 2取消关注
	}

	/**
	 * 取消关注
	 *
	 * @param id      被关注人的id
	 */
	public void cancelAtten(String id, final int data_id)
	{
		if (isSc)
		{
			ToastUtil.showMessage("后台正在操作，请稍候..");
			return;
		}
		isSc = true;
		// Uses the same request as attentionUser, with "2" as the third argument instead of "1".
		NetHelper.doShouCang(id, "1", "2", new NetCallback()
		{
			@Override public void onGetSucc()
			{
				ToastUtil.showMessage("取消收藏成功");
				if (detail != null)
				{
					detail.setAttention("0");
				}
				attention = "0";
				myNotifyDataSetChanged(data_id, attention);
			}

			@Override public void onGetFaild()
			{
			}

			@Override public void onGetError()
			{
				ToastUtil.showMessage("您当前的网络环境不稳定，请稍候重试..");
			}

			@Override public void onComplete()
			{
				((SimpleActivity) mContext).dismisWaitDialog();
				isSc = false;
			}
		});
	}

	/**
	 * Subclasses update the item with this id to the new state, "1" for favourited and "0" for
	 * not.
	 */
	public abstract void myNotifyDataSetChanged(int detailId, String model);

	public void chengeSCBrackground(String model)
	{
		Log.e("img_State == " + img_State);
		// Returns quietly when the subclass has not bound the state icon and label.
		if (img_State == null || tv_Sate == null)
			return;
		Log.e("attention == " + model);
		// "1" shows the filled icon with the cancel label; any other value shows the add state.
		if (model.equals("1"))
		{
			img_State.setImageDrawable(getResources().getDrawable(R.drawable.btn_contants_shoucang_shixin));
			tv_Sate.setText("取消收藏");
		} else
		{
			img_State.setImageDrawable(getResources().getDrawable(R.drawable.btn_contants_shoucang_shixin1));
			tv_Sate.setText("收藏");
		}
	}

	/**
	 * 交换弹窗
	 */
	private void showJH(final String id)
	{
		// When an exchange has already succeeded, only a toast is shown and no dialog.
		if (isAttention)
		{
			ToastUtil.showMessage("收藏成功，你可以在通讯录中查看管理");
			return;
		}
		final Dialog dg = new Dialog(this);
		dg.setBackgroud2(0);
		View mView = View.inflate(this, R.layout.dialog_exit2, null);
		TextView txt = (TextView) mView.findViewById(R.id.txt);
		TextView txt2 = (TextView) mView.findViewById(R.id.mTxt2);
		Button btnQD = (Button) mView.findViewById(R.id.btnQD);
		Button btnQX = (Button) mView.findViewById(R.id.btnQX);
		txt.setText("收藏成功！");
		txt2.setText("如希望TA也收藏你的名片，可以和他交换名片");
		btnQD.setText("交换名片");
		btnQD.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Checked again at click time, in case an exchange succeeded while the dialog was
				// open.
				if (!isAttention)
				{
					doJiaoHuanMP(id);
				}
				dg.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		btnQX.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				NBSEventTraceEngine.onClickEventEnter(v, this);
				dg.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		dg.setView(mView);
		dg.show();
	}

	/**
	 * 名片交换
	 */
	private void doJiaoHuanMP(String id)
	{
		// The wait dialog shown here is dismissed in onComplete.
		showWaitDialog("请求交换名片...");
		NetHelper.doMingPianJiaoHuan(id, new NetCallback()
		{
			@Override public void onGetSucc()
			{
				isAttention = true;
				ToastUtil.showMessage("已请求交换");
			}

			@Override public void onGetFaild()
			{
				ToastUtil.showMessage("获取失败");
			}

			@Override public void onGetError()
			{
				ToastUtil.showMessage("您的网络环境不太稳定");
			}

			@Override public void onComplete()
			{
				dismisWaitDialog();
			}
		});
	}

}
