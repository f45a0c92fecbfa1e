/*
 * Shows a paged list of circle system messages. Entering the page with an empty list, or pulling
 * to refresh, loads page 1; load-more asks for the page after currNum. Each request is a GET to
 * circle/system-message whose parsed rows replace or extend systemMeglist. The inherited isLoading
 * flag allows one request at a time and is cleared in onComplete, which also stops the list's
 * refresh and load-more animations.
 */
package com.teldetor.businesscard.discovery.circle.systemmessage;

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
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.PageItem;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 圈子系统消息list
 */
public class SystemMsgItem extends PageItem implements View.OnClickListener {

	/**
	 * Rows shown by the adapter; every change below is followed by notifyDataSetChanged.
	 */
	public List<ModelSysMsg> systemMeglist =new ArrayList<ModelSysMsg>();
	private XListView xlv_systemmsg;
	private SystemMsgAdapter systemMsgAdapter;
	private Context mcontext;
	/**
	 * When true, load-more does nothing; it is set only when a refresh returns no rows and reset
	 * when a refresh returns rows.
	 */
	boolean isHaseMore = false;
	private TextView tv_listnull;//listview为空显示;

	/**
	 * Last page loaded; it moves only on a successful load, so a failed load-more of page 3 leaves
	 * it at 2 and the next try asks for page 3 again.
	 */
	private int currNum =1;
	/**
	 * Sent as pageSize; a page with fewer rows, for example 7 of 15, is taken as the last one and
	 * turns load-more off.
	 */
	private int pageSize =15;

	public SystemMsgItem(Activity cxt) {
		super(cxt, R.layout.circle_sysmsg_listview);
		mcontext = cxt ;
		initview();

	}

	private void initview() {
		showLoading();
		tv_listnull = (TextView) findViewById(R.id.tv_listnull);
		xlv_systemmsg = (XListView) findViewById(R.id.xlv_circlesystemmessage);
		systemMsgAdapter = new SystemMsgAdapter(systemMeglist, mcontext);
		xlv_systemmsg.setPullRefreshEnable(true);
		xlv_systemmsg.setPullLoadEnable(true);
		xlv_systemmsg.setAdapter(systemMsgAdapter);
		xlv_systemmsg.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				getSystemMsg(false,1);
			}

			@Override
			public void onLoadMore() {
				// Each load-more asks for the page after currNum; currNum advances once that page
				// has loaded.
				if (!isHaseMore) {
					getSystemMsg(true,currNum + 1);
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
		// Only an empty list triggers a fetch, so returning to the page keeps the rows already
		// loaded.
		if(systemMeglist.size() < 1){
			getSystemMsg(false,1);
		}
		super.onGetIn();
	}



	public void getSystemMsg(final boolean isMore,final int pageNo){
		// A call made while a request is running is dropped, not queued, so a pull-to-refresh
		// during a load-more is ignored.
		if(isLoading)
			return ;
		isLoading = true;

		Map<String, String> map = new HashMap<String, String>();
		NetHelper.parseParam(map);
		map.put("userId", Constant.getUid());
		map.put("type", "0");
		map.put("pageNo", pageNo + "");
		map.put("pageSize", pageSize + "");

		// A refresh empties the list before the request, so the list stays empty if the request
		// fails.
		if (!isMore) {
			systemMeglist.clear();
			systemMsgAdapter.notifyDataSetChanged();
		}
		xlv_systemmsg.setRefreshTime(DateUtil.parseDate(new Date()));

		final ReqSystemMsg reqSystemMsg = new ReqSystemMsg();
		NetAsynTask.connectByGet(Constant.url_base_api + "circle/system-message",map, new NetCallback() {

			@Override
			public void onGetSucc() {
				Log.e("onGetSucc");
				if(reqSystemMsg.data != null && reqSystemMsg.data.size()>0){
					tv_listnull.setVisibility(View.GONE);
					xlv_systemmsg.setVisibility(View.VISIBLE);
					if (isMore) {
						systemMeglist.addAll(reqSystemMsg.data);
						currNum = pageNo;
					} else {
						systemMeglist.clear();
						systemMeglist.addAll(reqSystemMsg.data);
						currNum =1;
						isHaseMore = false;
					}
					if(reqSystemMsg.data.size() < pageSize){
						xlv_systemmsg.setPullLoadEnable(false, true);
					}else{
						xlv_systemmsg.setPullLoadEnable(true);
					}
					systemMsgAdapter.notifyDataSetChanged();
				}else{
					xlv_systemmsg.setPullLoadEnable(false, true);
					// With rows already shown, an empty page means the end was reached; with none,
					// the empty-list text replaces the list.
					if(systemMeglist != null && systemMeglist.size() >= 1){
						ToastUtil.showMessage("没有更多了");
					}else{
						tv_listnull.setVisibility(View.VISIBLE);
						xlv_systemmsg.setVisibility(View.GONE);
					}
					if (!isMore) {
						isHaseMore = true;
					}
				}

			}

			@Override
			public void onGetFaild() {
				Log.e("onGetFaild");
				// Load-more failures keep the rows and show a toast; refresh failures go to
				// showWarn.
				if (isMore) {
					ToastUtil.showMessage("加载失败，请稍后..");
				} else {
					showWarn("加载失败，请检查您的网络设置..");
				}

			}

			@Override
			public void onGetError() {
				Log.e("onGetError");
				Log.e("onGetError");
				if (isMore) {
					ToastUtil.showMessage("加载失败，请检查您的网络设置..");
				} else {
					showWarn("加载失败，请检查您的网络设置..");
				}

			}

			@Override
			public void onComplete() {
				Log.e("onComplete");
				showLoadingDone();
				isLoading = false;
				xlv_systemmsg.stopLoadMore();
				xlv_systemmsg.stopRefresh();
			}
		}, reqSystemMsg);

	}

	@Override
	public void onClick(View v) {
		// Clicks are only reported to the trace engine; no other action is taken.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	public void clear() {
		if(systemMeglist == null || systemMsgAdapter == null) {
			return;
		}
		// Empties the rows, turns load-more off and shows the empty-list text instead of the list.
		systemMeglist.clear();
		systemMsgAdapter.notifyDataSetChanged();
		xlv_systemmsg.setPullLoadEnable(false,true);
		if(systemMeglist == null || systemMeglist.size() < 1){
			tv_listnull.setVisibility(View.VISIBLE);
			xlv_systemmsg.setVisibility(View.GONE);
		}
	}
}
