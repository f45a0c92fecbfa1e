package com.teldetor.businesscard.group.systemmessage.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.group.systemmessage.bean.SysMsgBean;
import com.teldetor.businesscard.group.systemmessage.provider.req.ReqSystemMsg;
import com.teldetor.businesscard.group.systemmessage.ui.adapter.SystemMsgAdapter;
import com.teldetor.businesscard.widget.PageItem;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckMsgItem extends PageItem implements View.OnClickListener{

	private XListView xlv_systemmsg;
	
	//datas
	public List<SysMsgBean> checkmsglist = new ArrayList<SysMsgBean>();
	private SystemMsgAdapter systemMsgAdapter;
	boolean isHaseMore=false;
	private int currNum = 1;
	private int pageSize = 15;
	private TextView tv_listnull;
	
	private Context context;
	public CheckMsgItem(Activity context) {
		super(context, R.layout.circle_sysmsg_listview);
		this.context = context;
		init();
	}
	
	private void init() {

		showLoading();
		
		tv_listnull = (TextView) findViewById(R.id.tv_listnull);
		tv_listnull.setText("暂无审核消息");
		
		
		xlv_systemmsg = (XListView) findViewById(R.id.xlv_circlesystemmessage);
		systemMsgAdapter = new SystemMsgAdapter(checkmsglist,context);
		xlv_systemmsg.setPullRefreshEnable(true);
		xlv_systemmsg.setPullLoadEnable(true);
		xlv_systemmsg.setAdapter(systemMsgAdapter);
		
		xlv_systemmsg.setXListViewListener(new XListView.IXListViewListener() {
			
			public void onRefresh() {
				getSystemMsg(false,1);
			}

			public void onLoadMore() {
				if(!isHaseMore)
					getSystemMsg(true,currNum+1);
			}

			public void onPullRefreshTime() {
				xlv_systemmsg.setRefreshTime(DateUtil.parseDate(new Date()));
			}
		});
	}

	
	@Override
	public void onGetIn() {
		if(checkmsglist.size()<1)
			getSystemMsg(false, 1);
		super.onGetIn();
	}
	
	/**
	 * 获取消息
	 */
	public void getSystemMsg(final boolean isMore,int pageno) {
		if(isLoading){
			return;
		}
		
		isLoading = true;
		Map<String, String> params = new HashMap<String, String>();
		NetHelper.parseParam(params);
		params.put("userId",Constant.getUid());
		params.put("type","2");
		params.put("pageNo",""+pageno);
		params.put("pageSize",""+pageSize);
		
		
		if(!isMore){
			checkmsglist.clear();
			systemMsgAdapter.notifyDataSetChanged();
		}
		
		xlv_systemmsg.setRefreshTime(DateUtil.parseDate(new Date()));
		
		final ReqSystemMsg reqSystemMsg = new ReqSystemMsg();
		NetAsynTask.connectByGet(Constant.url_base_api + "circle/system-message", params, new NetCallback() {

			@Override
			public void onGetSucc() {
				Log.e("onGetSucc");
				if (reqSystemMsg.data != null && reqSystemMsg.data.size() > 0) {//系统消息
					if(isMore){
						currNum++;
						checkmsglist.addAll(reqSystemMsg.data);
					}else{
						checkmsglist.clear();
						checkmsglist.addAll(reqSystemMsg.data);
						currNum=1;
					}
					
					if(reqSystemMsg.data.size()<pageSize){//小于15个，
						xlv_systemmsg.setPullLoadEnable(false, true);
					}else{
						xlv_systemmsg.setPullLoadEnable(true);
					}
					systemMsgAdapter.notifyDataSetChanged();
					isHaseMore=false;
					tv_listnull.setVisibility(View.GONE);
					xlv_systemmsg.setVisibility(View.VISIBLE);
				} else {//为空
					xlv_systemmsg.setPullLoadEnable(false, true);
					if(checkmsglist!=null&&checkmsglist.size()>=1){
						ToastUtil.showMessage("没有更多了");
					}else{
						tv_listnull.setVisibility(View.VISIBLE);
						xlv_systemmsg.setVisibility(View.GONE);;
					}
					if(!isMore){
						isHaseMore=true;
					}
				}
			}

			@Override
			public void onGetFaild() {
				Log.e("onGetFaild");
				if (isMore){
					ToastUtil.showMessage("加载失败，请稍后..");
				}else{
					showWarn("加载失败，请检查您的网络设置..");
				}
			}

			@Override
			public void onGetError() {
				Log.e("onGetError");
				Log.e("onGetError");
				if (isMore)
					ToastUtil.showMessage("加载失败，请检查您的网络设置..");
				else {
					showWarn(getContext().getString(R.string.now_error_network_set));
				}
			}

			@Override
			public void onComplete() {
				Log.e("onComplete");
				isLoading = false;
				xlv_systemmsg.stopLoadMore();
				xlv_systemmsg.stopRefresh();
				showLoadingDone();
			}
		}, reqSystemMsg);
	}

	@Override
	public void clear() {
		
		if(checkmsglist!=null&&systemMsgAdapter!=null){
			checkmsglist.clear();
        	systemMsgAdapter.notifyDataSetChanged();
        	xlv_systemmsg.setPullLoadEnable(false, true);
        	if(checkmsglist==null||checkmsglist.size()<1){
				tv_listnull.setVisibility(View.VISIBLE);
				xlv_systemmsg.setVisibility(View.GONE);;
			}
		}
	}

	@Override
	public void onClick(View v) {
	}

	
}
