/*
 * Adapts ContactsRM's shared dataLoc list for a ListView, with two row kinds: a heading row when
 * an item's isType is true and a contact row otherwise. A contact row shows the name, the first
 * non-blank of three phone fields, and one of two buttons chosen by the item's status string. The
 * invite button opens an SMS draft to the shown number. The collect button takes status "1"
 * through doShouCang and status "2" through a confirm dialog into delSC. Each network callback
 * writes the new status into dataLoc, updates App.app.getDB(), and redraws through
 * notifyDataSetChanged.
 */
package com.teldetor.businesscard.contacts;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.teldetor.base.net.NetCallback;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class LocAdapter extends BaseAdapter {
	/**
	 * Owner of dataLoc and mCxt. The adapter reads and mutates its list but never replaces it, so
	 * row positions stay indices into instance.dataLoc.
	 */
	ContactsRM	instance;
	
	public LocAdapter(ContactsRM ins) {
		super();
		this.instance = ins;
	}

	@Override
	public int getCount() {
		return instance.dataLoc.size();
	}

	/**
	 * Returns the position itself, not the model, so callers that want the item must index dataLoc
	 * themselves.
	 */
	@Override
    public Object getItem(int position) {
	    return position;
    }

	@Override
    public long getItemId(int position) {
	    return position;
    }

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		// Picks the row kind per item. That is why each builder below checks the recycled view's
		// holder type before reusing it.
		return instance.dataLoc.get(position).isType ? getBumenView( position,  convertView,  parent) : getLinkmanView( position,  convertView,  parent);
    }
	
	public View getLinkmanView(int position, View convertView, ViewGroup parent) {
		WebHolder1 holder;
		// The instanceof test stops a recycled heading row, which carries a WebHolder2, from being
		// bound as a contact row.
		if (convertView != null && convertView.getTag() instanceof WebHolder1) {
			holder = (WebHolder1) convertView.getTag();
		} else {
			convertView = View.inflate(instance.mCxt, R.layout.my_contacts_loc_item, null);
			holder = new WebHolder1();
			holder.mTxtName = (TextView) convertView.findViewById(R.id.mTxtName);
			holder.mTxtPhone = (TextView) convertView.findViewById(R.id.mTxtPhone);
			holder.mBtnYaoQing = (TextView) convertView.findViewById(R.id.mBtnYaoQing);
			holder.mBtnJiaoHuan = (TextView) convertView.findViewById(R.id.mBtnJiaoHuan);
		}
		ModelContactsWeb m = instance.dataLoc.get(position);
		holder.mTxtName.setText(m.name);
		// The phone fallback runs getPhoneNum(), then phoneNum2, then phoneNum3, then the
		// placeholder. For example, a blank first number with phoneNum2 = "138..." shows
		// phoneNum2.
		if (StringUtil.isNotBlank(m.getPhoneNum())) {
			holder.mTxtPhone.setText(m.getPhoneNum());
		} else if (StringUtil.isNotBlank(m.phoneNum2)) {
			holder.mTxtPhone.setText(m.phoneNum2);
		} else if (StringUtil.isNotBlank(m.phoneNum3)) {
			holder.mTxtPhone.setText(m.phoneNum3);
		} else {
			holder.mTxtPhone.setText("暂无");
		}
		// The tag holds the displayed text, so it can be the placeholder. The invite handler
		// checks for that value before composing an SMS.
		holder.mBtnYaoQing.setTag(holder.mTxtPhone.getText().toString());// 邀请按钮tag（用来分享）
		// Status must be non-null here. "0" shows only invite; "1" shows collect unselected; any
		// other value shows it selected.
		if (m.status.equals("0")) {
			holder.mBtnYaoQing.setVisibility(View.VISIBLE);
			holder.mBtnJiaoHuan.setVisibility(View.INVISIBLE);
		} else if (m.status.equals("1")) {
			holder.mBtnYaoQing.setVisibility(View.INVISIBLE);
			holder.mBtnJiaoHuan.setVisibility(View.VISIBLE);
			holder.mBtnJiaoHuan.setSelected(false);
		} else {
			holder.mBtnYaoQing.setVisibility(View.INVISIBLE);
			holder.mBtnJiaoHuan.setVisibility(View.VISIBLE);
			holder.mBtnJiaoHuan.setSelected(true);
		}
		holder.mBtnYaoQing.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				String num = (String) v.getTag();
				// A blank or placeholder number ends the click without opening the SMS app.
				if (StringUtil.isBlank(num) || num.equals("暂无")) {
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				Uri uri = Uri.parse("smsto:" + num);
				Intent it = new Intent(Intent.ACTION_SENDTO, uri);
				it.putExtra("sms_body", "和很多朋友通话都能看到他们的名片，可惜没有您的哦。\n创建一张通话时可以显示的名片，让通话有面有身份!\n点击连接创建名片：http://mobilecard.example/create");
				instance.mCxt.startActivity(it);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		// The position goes in the tag so that the one handler looks up dataLoc at click time
		// rather than keeping the model from when the row was bound.
		holder.mBtnJiaoHuan.setTag(position);
		holder.mBtnJiaoHuan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				ModelContactsWeb m = instance.dataLoc.get((Integer) v.getTag());
				// Only "1" and "2" act. Any other status leaves the visible button doing nothing.
				if(m.status.equals("1")){
					doShouCang((Integer) v.getTag());
				}
				else if(m.status.equals("2")){
					showDelSC((Integer) v.getTag());
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return convertView;
	}

	public View getBumenView(int position, View convertView, ViewGroup parent) {
		WebHolder2 holder;
		if (convertView != null && convertView.getTag() instanceof WebHolder2) {
			holder = (WebHolder2) convertView.getTag();
		} else {
			convertView = View.inflate(instance.mCxt, R.layout.my_contacts_item_py, null);
			holder = new WebHolder2();
			holder.mTxt = (TextView) convertView.findViewById(R.id.mTxt);
		}
		holder.mTxt.setText(instance.dataLoc.get(position).name);
		return convertView;
	}
	
	private static final class WebHolder1 {
		TextView mTxtName;
		TextView mTxtPhone;
		TextView mBtnYaoQing;
		TextView mBtnJiaoHuan;
	}
	
	private static final class WebHolder2 {// 部门
		TextView mTxt;
	}
	
//	---------------------------------------------------------------------------------------收藏开始---------------------------------------------------------------------------------
	public void doShouCang(final int pos) {
		ToastUtil.showMessage("正在收藏..");
		// With a blank uid the method returns after the "collecting" toast, with no request and no
		// status change.
		String uid = Constant.getUid();
		if (StringUtil.isBlank(uid)) return;
		// The third argument is "1" here and "2" in delSC; in the shown code it is all that
		// separates collecting from uncollecting.
		NetHelper.doShouCang(instance.dataLoc.get(pos).id, "1", "1", new NetCallback() {
			
			@Override
			public void onGetSucc() {
				ToastUtil.showMessage("收藏成功！");
				// After success, the refresh runs and the row is marked "2" and written to the DB
				// before the redraw, so the row re-renders with the selected collect button.
				instance.refreshAllWebData();
				instance.dataLoc.get(pos).status = "2";
				App.app.getDB().update(instance.dataLoc.get(pos));
				LocAdapter.this.notifyDataSetChanged();
			}
			
			@Override
			public void onGetFaild() {
				ToastUtil.showMessage("收藏失败！");
			}
			
			@Override
			public void onGetError() {
				ToastUtil.showMessage("收藏失败！");
			}
			
			@Override
			public void onComplete() {
				
			}	
		});	
	}
	/**
	 * Shows a confirm dialog built from dialog_exit. Confirm calls delSC and then dismisses;
	 * cancel only dismisses.
	 */
	private void showDelSC(final int pos) {
		final Dialog dg = new Dialog(instance.mCxt);
		dg.setBackgroud2(0);
		View mView = View.inflate(instance.mCxt, R.layout.dialog_exit, null);
		TextView txt = (TextView) mView.findViewById(R.id.txt);
		txt.setText("确定取消收藏？");
		Button btnQD = (Button) mView.findViewById(R.id.btnQD);
		btnQD.setText("确定");
		Button btnQX = (Button) mView.findViewById(R.id.btnQX);
		btnQX.setText("取消");
		btnQD.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					delSC(pos);
					dg.dismiss();
					NBSEventTraceEngine.onClickEventExit();
				}
			});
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
	private void delSC(final int pos) {
		ToastUtil.showMessage("正在取消收藏，请稍候..");
		NetHelper.doShouCang(instance.dataLoc.get(pos).id, "1", "2", new NetCallback() {
	
			@Override
			public void onGetSucc() {
				// Status drops back to "1" before the DB calls and the redraw, so the row shows
				// the unselected collect button again.
				instance.dataLoc.get(pos).status = "1";
				// 转义单引号，避免拼接的where语句被破坏
				App.app.getDB().deleteByWhere(ModelContactsWeb.class,"id='" + String.valueOf(instance.dataLoc.get(pos).id).replace("'", "''")+"' and isPhone='0'");
				App.app.getDB().update(instance.dataLoc.get(pos));
				LocAdapter.this.notifyDataSetChanged();
				ToastUtil.showMessage("收藏已取消");
			}
			
			@Override
			public void onGetFaild() {
				ToastUtil.showMessage("取消失败");
			}
			
			@Override
			public void onGetError() {
				ToastUtil.showMessage("取消失败");
			}
			
			@Override
			public void onComplete() {
				
			}	
		});
	}
	
//	---------------------------------------------------------------------------------------收藏结束---------------------------------------------------------------------------------
}
