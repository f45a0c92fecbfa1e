/*
 * Fills each row of the activity list and handles its actions. convert sets the label, colours,
 * time line and visible buttons from the item's state. Rows that have not started show delete and
 * edit buttons, and all other rows show a results link. Detail and results open OutWeb with the
 * item's address. Delete, after confirmation, and edit go through the presenter. The presenter
 * answers through the MagicAdapterView callbacks, which broadcast the outcome so that other
 * components can react.
 */
package com.teldetor.businesscard.group.magic.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.group.magic.bean.MagicBean;
import com.teldetor.businesscard.group.magic.presenter.impl.MagicAdapterPresenterImpl;
import com.teldetor.businesscard.group.magic.view.MagicAdapterView;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.LabelTextView;
import com.teldetor.businesscard.widget.adapter.CommonViewAdapter;
import com.teldetor.businesscard.widget.adapter.ViewHolder;
import com.teldetor.library.logger.Logger;
import com.teldetor.mobilecard.R;

import java.util.List;

public class MagicListAdapter extends CommonViewAdapter<MagicBean> implements MagicAdapterView{
	/**
	 * The presenter receives this adapter as its view and reports back through deleteMagic and
	 * editMagic.
	 */
	private MagicAdapterPresenterImpl mPresenter = new MagicAdapterPresenterImpl(this);
	
	private String mGroupId;
	/**
	 * Holds only the latest id sent for deletion, so a second delete before the first one answers
	 * overwrites it.
	 */
	private String mDelActId;
	/**
	 * Set by setActivity and used for the confirm dialog, so it must be set before any delete
	 * click.
	 */
	private Activity mAct;
	public MagicListAdapter(Context context, List<MagicBean> data, int layoutId) {
		super(context, data, layoutId);
		mData = data;
	}
	
	public void setActivity(Activity activity, String groupId) {
		mAct = activity;
		mGroupId = groupId;
	}

	@Override
	protected void convert(int position, ViewHolder holder,
			final MagicBean model) {
		View layoutItem = holder.get(R.id.layout_item);
		TextView stateTv = (TextView) holder.get(R.id.tv_state);
		TextView titleTv = (TextView) holder.get(R.id.tv_title);
		TextView contentTv = (TextView) holder.get(R.id.tv_content);
		LabelTextView saleTv = (LabelTextView) holder.get(R.id.tv_sale_count);
		LabelTextView timeTv = (LabelTextView) holder.get(R.id.tv_time);
		TextView totalUrlTv = (TextView) holder.get(R.id.tv_total_url);
		TextView deleteTv = (TextView) holder.get(R.id.tv_delete);
		TextView editTv = (TextView) holder.get(R.id.tv_edit);
		
		View totalUrlLayout = holder.get(R.id.layout_total_url);
		View deleteLayout = holder.get(R.id.layout_delete);
		View editLayout = holder.get(R.id.layout_edit);
		
		// State 3 is drawn in the theme colour with a blue border, and states 2 and 1 in gray. Any
		// other state keeps whatever text the reused row held before.
		if (model.state == 3) {
			stateTv.setText("进行中");
			stateTv.setTextColor(mContext.getResources().getColor(com.teldetor.library.zm.R.color.theme_color));
			stateTv.setBackgroundResource(R.drawable.bg_circle_border_blue);
		} else {
			if (model.state == 2) {
				stateTv.setText("未开始");
			} else if (model.state == 1) {
				stateTv.setText("已结束");
			}
			stateTv.setTextColor(mContext.getResources().getColor(R.color.gray_light));
			stateTv.setBackgroundResource(R.drawable.bg_circle_border_gray);
		}
		titleTv.setText(model.name);
		contentTv.setText(model.desc);
		saleTv.setText(model.saleCount + "");

		// A row that has not started (state 2) shows its start time, and every other state shows
		// its end time.
		if (model.state == 2) {
			timeTv.setPrefix("开始时间：");
			timeTv.setText(DateUtil.formatLongToDate(model.startTime));
		} else {
			timeTv.setPrefix("结束时间：");
			timeTv.setText(DateUtil.formatLongToDate(model.endTime));
		}
		
		// Only a row that has not started can be deleted or edited, and only the other rows offer
		// the results link.
		if (model.state == 2) {
			totalUrlLayout.setVisibility(View.GONE);
			deleteLayout.setVisibility(View.VISIBLE);
			editLayout.setVisibility(View.VISIBLE);
		} else {
			deleteLayout.setVisibility(View.GONE);
			editLayout.setVisibility(View.GONE);
			totalUrlLayout.setVisibility(View.VISIBLE);
		}

		layoutItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Logger.e("活动详情------------");
				// Blank detail addresses are ignored, so tapping such a row does nothing.
				if (StringUtil.isNotBlank(model.detailUrl)) {
					Intent intent = new Intent(mContext, OutWeb.class);
					intent.putExtra("extra_url", model.detailUrl);
					intent.putExtra("isshowshare", false);
					mContext.startActivity(intent);
				} 
			}
		});
		
		totalUrlLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Logger.e("活动结果-------------");
				if (StringUtil.isNotBlank(model.totalUrl)) {
					Intent intent = new Intent(mContext, OutWeb.class);
					intent.putExtra("extra_url", model.totalUrl);
					intent.putExtra("isshowshare", false);
					mContext.startActivity(intent);
				} 
			}
		});
		
		deleteLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Logger.e("删除活动");
				ConfirmDialog dialog = new ConfirmDialog(mAct);
				dialog.setTitle("删除后无法恢复，是否确认删除");
				dialog.setTwoButtonListener(new ConfirmDialog.OnConfirmDialogClickListener() {
					
					@Override
					public void onClick(ConfirmDialog dialog, View v) {
						dialog.dismiss();
					}
				}, new ConfirmDialog.OnConfirmDialogClickListener() {
					
					@Override
					public void onClick(ConfirmDialog dialog, View v) {
						// Sends the delete with the current user's id, then remembers the activity
						// id so that deleteMagic can broadcast it.
						mPresenter.reqDelectMagic(mGroupId, UserUtil.getId(), model.actId);
						mDelActId = model.actId;
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
		
		editLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Logger.e("点击编辑活动");
				// The presenter answers through editMagic with the item that is to be edited.
				mPresenter.editMagic(mGroupId, model.actId);
			}
		});
	}

	@Override
	public void deleteMagic() {
		Intent intent = new Intent();
		intent.setAction("action_delete_magic");
	    intent.putExtra("extra_id", mDelActId);
	    mContext.sendBroadcast(intent); //发送广播
	    ToastUtil.showMessage("删除成功");
	}

	@Override
	public void editMagic(MagicBean magicBean) {
	    Logger.e("编辑更新UI，跳转到编辑活动界面");
		Intent intent = new Intent();
		intent.setAction("action_edit_magic");
	    intent.putExtra("extra_model", magicBean);
	    mContext.sendBroadcast(intent); //发送广播
	}

	@Override
	public void showProgress() {
		Logger.e("showProgress");
		super.showProgress();
	}

	@Override
	public void hideProgress() {
		Logger.e("hideProgress");
		super.hideProgress();
	}

	@Override
	public void showMsg(String msg) {
		super.showMsg(msg);
	}

}
