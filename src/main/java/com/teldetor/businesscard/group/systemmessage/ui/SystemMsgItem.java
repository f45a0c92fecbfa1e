/*
 * Shows a paged list of system messages in a pull-to-refresh list, fetched by GET from the
 * circle/system-message endpoint. The constructor inflates the layout and wires the list listener.
 * onGetIn, pull-refresh and load-more all go through getSystemMsg, which fills systemMeglist, a
 * list shared with the adapter. isLoading keeps requests from overlapping, and currNum records the
 * last page appended.
 */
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

/***
 * 圈子中的消息
 * 
 * 
 */
public class SystemMsgItem extends PageItem implements View.OnClickListener {
	
	private Context mcontext;
	private TextView tv_listnull;
	private XListView xlv_systemmsg;
	private SystemMsgAdapter systemMsgAdapter;
	/**
	 * Handed to the adapter, so every change here is followed by notifyDataSetChanged before the
	 * list view shows it.
	 */
	public List<SysMsgBean> systemMeglist = new ArrayList<SysMsgBean>();
	/**
	 * Set true only when a refresh returns no rows; onLoadMore then does nothing until a refresh
	 * that returns data resets it.
	 */
	boolean isHaseMore = false;
	private int currNum = 1;
	/**
	 * Page size sent to the server; a page shorter than this is treated as the last one.
	 */
	private int pageSize = 15;
	
	public SystemMsgItem(Activity context) {
		super(context, R.layout.circle_sysmsg_listview);
		this.mcontext = context;
		
		this.initview();
	}

	private void initview() {
		//加载
		this.showLoading();
		
		tv_listnull = (TextView) findViewById(R.id.tv_listnull);
		xlv_systemmsg = (XListView) findViewById(R.id.xlv_circlesystemmessage);
		
		
		//设置适配器
		systemMsgAdapter = new SystemMsgAdapter(systemMeglist, mcontext);
		xlv_systemmsg.setPullRefreshEnable(true);
		xlv_systemmsg.setPullLoadEnable(true);
		xlv_systemmsg.setAdapter(systemMsgAdapter);
		xlv_systemmsg.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// A refresh always restarts at page 1 and replaces the whole list.
				getSystemMsg(false, 1);
			}

			@Override
			public void onLoadMore() {
				if(!isHaseMore){
					// Asks for the page after currNum; currNum advances once that page has loaded,
					// and a successful refresh resets it to 1.
					getSystemMsg(true, currNum + 1);
				}
			}

			@Override
			public void onPullRefreshTime() {
				xlv_systemmsg.setRefreshTime(DateUtil.parseDate(new Date()));
			}
		});
	}
	
	@Override
	public void onGetIn() {
		//如果从来没有加载
		if(systemMeglist.size() < 1){
			// Loads only when nothing is held yet, so coming back to this page keeps the rows
			// already shown.
			getSystemMsg(false, 1);
		}
		
		super.onGetIn();
	}


	public void getSystemMsg(final boolean isMore,final int pageNum) {
		// Drops a call while another request is in flight; isLoading is cleared only in
		// onComplete.
		if(isLoading){
			return;
		}
		isLoading = true;
		final Map<String, String> map = new HashMap<String, String>();
		NetHelper.parseParam(map);
		map.put("userId", Constant.getUid());
		map.put("type", "0");
		map.put("pageNo", pageNum+"");
		map.put("pageSize", pageSize+"");
		// A refresh empties the list before sending, so stale rows vanish at once, while load-more
		// keeps them and appends.
		if(!isMore){
			systemMeglist.clear();
			systemMsgAdapter.notifyDataSetChanged();
		}
		xlv_systemmsg.setRefreshTime(DateUtil.parseDate(new Date()));
		// The callbacks read reqSystemMsg.data, which is passed to connectByGet as the last
		// argument.
		final ReqSystemMsg reqSystemMsg = new ReqSystemMsg();
		NetAsynTask.connectByGet(Constant.url_base_api+"circle/system-message", 
				map, new NetCallback() {
					@Override
					public void onGetSucc() {
						Log.e("onGetSucc");
						if(reqSystemMsg.data!=null&&reqSystemMsg.data.size()>0){
							tv_listnull.setVisibility(View.GONE);
							xlv_systemmsg.setVisibility(View.VISIBLE);
							if(isMore){
								systemMeglist.addAll(reqSystemMsg.data);
								currNum=pageNum;
							}else{
								systemMeglist.clear();
								systemMeglist.addAll(reqSystemMsg.data);
								currNum=1;
								isHaseMore=false;
							}
							//分页加载
							if(reqSystemMsg.data.size()<pageSize){
								xlv_systemmsg.setPullLoadEnable(false,true);
							}else{
								xlv_systemmsg.setPullLoadEnable(true);
							}
							
							systemMsgAdapter.notifyDataSetChanged();
							
						}else{
							// With no rows, load-more is turned off. An empty list shows the empty
							// view, and otherwise a "no more" toast appears.
							xlv_systemmsg.setPullLoadEnable(false,true);
							if(systemMeglist==null||systemMeglist.size()<1){
								tv_listnull.setVisibility(View.VISIBLE);
								xlv_systemmsg.setVisibility(View.GONE);
							}else{
								ToastUtil.showMessage("没有更多了");
							}
							if(!isMore){
								isHaseMore=true;
							}
						}
					}

					@Override
					public void onGetFaild() {
						Log.e("onGetFaild");
						// A failed load-more only shows a toast, so the rows already loaded stay
						// visible, while a failed refresh goes to showWarn.
						if(isMore){
							ToastUtil.showMessage("加载失败，请稍后..");
						}else{
							showWarn("加载失败，请检查您的网络设置..");
						}
					}

					@Override
					public void onGetError() {
						Log.e("onGetError");
						Log.e("onGetError");
						if(isMore){
							ToastUtil.showMessage("加载失败，请检查您的网络设置..");
						}else{
							showWarn("加载失败，请检查您的网络设置..");
						}
					}

					@Override
					public void onComplete() {
						Log.e("onComplete");
						// Runs at the end of each request. It hides the loading state, releases
						// isLoading so the next request can start, and stops both refresh and
						// load-more animations.
						SystemMsgItem.this.showLoadingDone();
						
						isLoading = false;
						xlv_systemmsg.stopLoadMore();
						xlv_systemmsg.stopRefresh();
					}
				}, reqSystemMsg);
	}

	@Override
	public void clear() {
		// Empties the list, turns off load-more and shows the empty view in place of the list.
		if(systemMeglist!=null&&systemMsgAdapter!=null){
			systemMeglist.clear();
			systemMsgAdapter.notifyDataSetChanged();
			
			xlv_systemmsg.setPullLoadEnable(false,true);
			
			if(systemMeglist==null||systemMeglist.size()<1){
				tv_listnull.setVisibility(View.VISIBLE);
				xlv_systemmsg.setVisibility(View.GONE);
			}
		}
	}
	
	
	@Override
	public void onClick(View v) {
	}
}
