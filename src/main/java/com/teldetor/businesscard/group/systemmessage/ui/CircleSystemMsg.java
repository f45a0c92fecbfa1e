package com.teldetor.businesscard.group.systemmessage.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.consts.GroupEvent;
import com.teldetor.businesscard.im.utils.IMBuilder;
import com.teldetor.businesscard.widget.PageItem;
import com.teldetor.mobilecard.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleSystemMsg extends SimpleActivity {
	
	private ImageView iv_scroll;
	private ViewPager vp_content;
	
	private SystemContactReceiver mReceiver;

	private TextView mSysTishi;
	private TextView tv_check_tishi;
	
	private int currIndex = 0;
	private int bmpW;// 下划线宽度
	public static int pageItemPosition;
	private MsgViewpagerAdapter pageAdapter;
	private boolean isCallServer = false;
	
	private int mClearType;
	private int systemUnread;//系统消息未读数
	private int checkUnread;//验证消息未读数
	private static String SYSTEM_UNREAD = "extra_system";
	private static String CHECK_UNREAD = "extra_check";
	
	public static void startCircleSystemMsg(Context context, int systemUnread, int checkUnread) {
		Intent intent = new Intent(context, CircleSystemMsg.class);
		intent.putExtra(SYSTEM_UNREAD, systemUnread);
		intent.putExtra(CHECK_UNREAD, checkUnread);
		context.startActivity(intent);
	}

	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_systemmsg);
		//注册接收系统消息通知
		mReceiver = new SystemContactReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(IMBuilder.SYSTEM_NOTIFY);//系统消息
		registerReceiver(mReceiver, filter);
		
		initview();
		
		pageItemPosition = 0;
	}
	
	private void initview() {
		mSysTishi = (TextView) findViewById(R.id.mSysTishi);
		tv_check_tishi = (TextView) findViewById(R.id.tv_check_tishi);
		LinearLayout ll_systemmsg = (LinearLayout) findViewById(R.id.ll_systemmsg);
		LinearLayout ll_check = (LinearLayout) findViewById(R.id.ll_check);
		ll_systemmsg.setOnClickListener(this);
		ll_check.setOnClickListener(this);
		
		findViewById(R.id.mBtnLeft).setOnClickListener(this);
		findViewById(R.id.tv_empty).setOnClickListener(this);
		
		//设置下划线
		iv_scroll = (ImageView) findViewById(R.id.iv_scroll);
		bmpW = Mobile.SCREEN_WIDTH / 2;
		iv_scroll.getLayoutParams().width = bmpW;
		iv_scroll.getLayoutParams().height = 5;
		
		// 设置内容
		vp_content = (ViewPager) findViewById(R.id.vp_content);
		pageAdapter=new MsgViewpagerAdapter();
		vp_content.setAdapter(pageAdapter);
		vp_content.addOnPageChangeListener(new MyOnPageChangeListener());

		//初始化未读消息
		initUnread();
		//标记当前页需清除通知的消息类型
		tabCheck(currIndex);
	}
	
	/**
	 *初始化未读消息
	 */
	private void initUnread() {
		Intent intent = getIntent();
		if(intent != null){
			systemUnread = intent.getIntExtra(SYSTEM_UNREAD, 0);
			checkUnread = intent.getIntExtra(CHECK_UNREAD, 0);
		}
		showTishi();
	}
	
	/**
	 * 滚动下划线
	 * @param currIndex
	 */
	private void scrollunderline(int currIndex){
		// 移动下划线
		switch (currIndex) {
			case 0:
				iv_scroll.animate().translationX(0).start();
				break;
			case 1:
				iv_scroll.animate().translationX(bmpW).start();
				break;
		}
		lastPosition(this.currIndex);
		this.currIndex = currIndex;
		tabCheck(this.currIndex);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.ll_systemmsg:
			vp_content.setCurrentItem(1);
			break;

		case R.id.ll_check:
			vp_content.setCurrentItem(0);
			break;
			
		case R.id.mBtnLeft:
			finish();
			break;
		case R.id.tv_empty:
			showdialog("确定清空社群消息？\n清空后消息将不再显示。");
			break;
		default:
			break;
		}
	}
	
	private void showdialog(String msg) {
		final Dialog dg = new Dialog(CircleSystemMsg.this);
	
		dg.setBackgroud2(0);
		View views = View.inflate(CircleSystemMsg.this,
				R.layout.dialog_exit3, null);
		((TextView)views.findViewById(R.id.txt)).setText(msg);
		Button btnQx = (Button) views.findViewById(R.id.btnQX);
		Button btnQd = (Button) views.findViewById(R.id.btnQD);
		btnQx.setText("取消");
		btnQd.setText("确定");
		btnQd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dg.dismiss();
				//清除所有消息
				emptyAllMessage();
			}
		});
		btnQx.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dg.dismiss();
			}
		});
		dg.setView(views);
		dg.show();
	}
	
	private void tabCheck(int currIndex2) {
		switch (currIndex2) {
		case 0:
			setClearType(2);
			break;
			
		case 1:
			setClearType(1);
			break;
		}
	}
	
	/*
	 * 通知module，清除指定消息列表（0x01系统消息，0x02审核消息）
	 */
	private void setClearType(int msgType) {
		mClearType = mClearType | msgType;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		//清除未读消息
		if(mClearType > 0){
			GroupEvent.ClearNotify notify = new GroupEvent.ClearNotify();
			notify.value = mClearType;
			RxBus.getDefault().post(notify);
		}
	}
	
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mReceiver != null){
			unregisterReceiver(mReceiver);
		}
	}
	
	private class SystemContactReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (IMBuilder.SYSTEM_NOTIFY.equals(action)) {//系统消息
				int type = intent.getIntExtra("extra_type", 0); //接收系统消息
				String json = intent.getStringExtra("extra_json");
				if(type == 0 || StringUtil.isBlank(json))
					return;
				try {
					JSONObject object = new JSONObject(json);
					long time = object.optLong("time");
					//解决广播重发问题
					if(mLastReceiveType == type && mLastReceiveTime == time)
						return;
					mLastReceiveType = type;
					mLastReceiveTime = time;
					//处理系统消息
					if (type == 1203) { //未读数统计
						systemUnread += object.optInt("systemNum");
						checkUnread += object.optInt("verifyNum");
					}
					//显示未读消息
					showTishi();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private int mLastReceiveType = -1; //解决重复
	private long mLastReceiveTime = -1;//解决重复
	//====================================viewPage==========================================================================
	/**
	 * 清除所有消息
	 */
	private void emptyAllMessage() {
		if(isCallServer){
			return;
		}
		isCallServer = true;
		Map<String, String> params = new HashMap<String, String>();
		params.put("otherUserId", "6e14081461d352f27-8000");
		BaseRequest reqEmpty = new BaseRequest<Object>() {
			
			@Override
			public int parseJson(String json) throws JSONException {
				if(StringUtil.isNotBlank(json)){
					Log.e(json);
					try {
						JSONObject obj = new JSONObject(json);
						int code = obj.optInt("code", 1);
						// SUCCESS 成功，ERROR 失败
						if (code == 0) {
							return SUCCESS;
						} else {
							return ERROR;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return ERROR;
			}
		};
		NetAsynTask.connectByDelete(Constant.url_base_api_w + "chat/conversation", params, new NetCallbackAdapter(){
			@Override
			public void onGetSucc() {
				if (pageAdapter.pageItems != null) {
					if(pageAdapter.pageItems[0] != null){
						pageAdapter.pageItems[0].clear();
					}
					if(pageAdapter.pageItems[1] != null){
						pageAdapter.pageItems[1].clear();
					}
				}
				cleanUnread();
			}
			
			@Override
			public void onComplete() {
				isCallServer = false;
			};
			
		}, reqEmpty);
	}
	
	/**
	 * 清空未读消息
	 */
	private void cleanUnread() {
		systemUnread = 0;
		checkUnread = 0;
		showTishi();
	}
	
	/**
	 * 返回之前的pageItem未读消息为0
	 * @param currIndex
	 */
	private void lastPosition(int currIndex){
		switch (currIndex) {
		case 0:
			checkUnread = 0;
			break;
		case 1:
			systemUnread = 0;
			break;
		default:
			break;
		}
		showTishi();
	}
	
	private void showTishi(){
		if(systemUnread > 0){
			mSysTishi.setVisibility(View.VISIBLE);
			mSysTishi.setText(""+systemUnread);
		}else{
			mSysTishi.setVisibility(View.INVISIBLE);
		}
		if(checkUnread > 0){
			tv_check_tishi.setVisibility(View.VISIBLE);
			tv_check_tishi.setText(""+checkUnread);
		}else{
			tv_check_tishi.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * pagerviewlistener
	 *
	 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * 当前页面滑动时调用
		 *
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			pageItemPosition = position;
			scrollunderline(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	/**
	 * pagerviewadapter
	 *
	 */
	private class MsgViewpagerAdapter extends PagerAdapter{

		private PageItem[] pageItems = new PageItem[2];
		@Override
		public int getCount() {
			return pageItems == null ? 0 : pageItems.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			switch (position) {
				case 0:
					if (pageItems[position] == null){
						pageItems[position] = new CheckMsgItem(CircleSystemMsg.this);
						pageItems[position].onGetIn();
					}
					break;
				case 1:
					if (pageItems[position] == null){
						pageItems[position] = new SystemMsgItem(CircleSystemMsg.this);
						pageItems[position].onGetIn();
					}
					break;
			}
			PageItem item = pageItems[position];
			container.addView(item);
			return item;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((PageItem) object); 
		}
	}
}
