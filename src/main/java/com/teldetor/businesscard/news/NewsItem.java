/*
 * Builds one channel's pull-to-refresh news list, with a pager of ad images as the list header.
 * Rows and ads are first read from the local database by LoadCachedChannelTask, which then asks
 * the server for page 1 through checkNewDataFromServer. Pull-down repeats that request, and
 * scrolling near the end fetches further 15-row pages through getTypeData. Both server paths
 * replace the ad header when a reply carries ads, and ignore rows tagged with another channel. The
 * static idGetting list is shared by every instance and holds channels with a getTypeData request
 * in flight. Tapping a row or an ad goes through toNewsDetail.
 */
package com.teldetor.businesscard.news;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.base.widget.horizontalscrollview.HorizontalScrollViewModel;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.PageItem;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsItem extends PageItem {
	/**
	 * Ads shown as pages of the header pager; replaced by cached ads or by ads in a server reply,
	 * and read by the pager adapter, the dots and ad taps.
	 */
	List<ModelNews> advs = new ArrayList<ModelNews>();
	/**
	 * Number of the last page merged into data; onLoadMore asks for currNum + 1, and only a
	 * non-empty reply advances it, e.g. from 1 to 2.
	 */
	int currNum = 1;
	/**
	 * Channel id sent as the request id and used as the type key of cached rows.
	 */
	String currType;
	List<ModelNews> data;
	/**
	 * While true, getTypeData keeps the shown rows instead of clearing them before its request;
	 * set by the refresh paths and reset in each onComplete.
	 */
	boolean isFromRefresh = false;
	XListView mList;
	NewsListAdapter mAdp;
	boolean hasDataFromLoc = false;// 本地缓存数据
	boolean hasMore = true;// 服务器数据是否有更多的判定
	/**
	 * Set while a getTypeData request runs; it blocks new getTypeData calls and the
	 * scroll-triggered load-more until onComplete.
	 */
	boolean isLoading = false;
	/**
	 * Last scroll state, read by the delayed runnable that resumes image loading.
	 */
	int scroll;
	private View header;
	private TextView tv_content;
	private LinearLayout ll_array;
	private Date mDate;//xlistview上拉下来的时间
	// 第一条数据id标记
	String firstId;
	// 服务器第一条数据查询时间
	private long mFirstQueryTime;
	
	/**
	 * Set only by the three-argument constructor; toNewsDetail reads its dataType, and first-page
	 * getTypeData completion calls its refHorView.
	 */
	NewsListLive mItem;
	/**
	 * Static, so shared by all instances: channel ids with a getTypeData request in flight. The
	 * first constructor call creates it, a channel may appear more than once, and each completion
	 * removes one entry.
	 */
	public static List<String> idGetting;
	
	public NewsItem(Activity context,String currType,NewsListLive listLive) {
		this(context,currType);
		this.mItem = listLive;
	}
	
	public NewsItem(Activity context,String currType) {
		super(context, R.layout.news_item);
		this.currType = currType;
		if(idGetting==null){
			idGetting = new ArrayList<String>();
		}
		mWarnView.setVisibility(View.GONE);
		init();
	}
	/**
	 * Manual refresh: shows the pull header and reloads page 1 through checkNewDataFromServer,
	 * keeping the current rows until the reply arrives.
	 */
	@Override
	public void onClicknRefresh() {
		mList.startRefresh();
		mDate = new Date();
		isFromRefresh = true;
		this.currNum = 1;
		checkNewDataFromServer();
	}
	private void init() {
		data = new ArrayList<ModelNews>();
		mAdp = new NewsListAdapter(data, mCxt);
		mList = (XListView) findViewById(R.id.list);
		
		header = LayoutInflater.from(mCxt).inflate(R.layout.newslist_header, null);
		mList.setPullRefreshEnable(true);
		// Load-more stays off until a server reply brings a full page of 15 rows.
		mList.setPullLoadEnable(false, true);
		
		mList.setAdapter(mAdp);
		mList.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				mDate = new Date();
				isFromRefresh = true;
				currNum = 1;
				checkNewDataFromServer();
			}
			@Override
			public void onLoadMore() {
				getTypeData(true, currNum + 1);
			}
			@Override
			public void onPullRefreshTime() {
				mList.setRefreshTime(DateUtil.parseDate(mDate));
			}
		});
		mList.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Single shared task: it resumes image loading only if the list is idle when it fires.
			Runnable run = new Runnable() {
				@Override
				public void run() {
					if (scroll == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						mAdp.isStopLoadImg(false);
					}
				}
			};
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				scroll = scrollState;
				// Any non-idle state pauses image loading at once.
				if (scroll != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					mAdp.isStopLoadImg(true);
				}
				// The pending resume is cancelled before a new one is posted, so images reload
				// only 300 ms after the last state change, and only if that state is idle.
				if (run != null) {
					mHandler.removeCallbacks(run);
				}
				mHandler.postDelayed(run, 300);
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Starts load-more when the last visible row is within one of the end, e.g. first
				// 5 plus 11 visible plus 1 reaches 17 rows. Requiring firstVisibleItem > 0 stops a
				// list resting at the top from triggering it.
				if (firstVisibleItem > 0
						&& firstVisibleItem + visibleItemCount + 1 >= totalItemCount
						&& !isLoading && hasMore) {
					mList.startLoadMore();
				}
			}
		});
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, final View arg1, int arg2, long arg3) {
				NBSEventTraceEngine.onItemClickEnter(arg1, arg2, this);
				// Maps the row to a data index past the header views, e.g. one header makes
				// position 3 index 2; a header view gives no row.
				arg2 = arg2 - mList.getHeaderViewsCount();
				ModelNews model = ListUtil.get(data, arg2);
				if (model != null) {
					toNewsDetail(model);
				}
				NBSEventTraceEngine.onItemClickExit();
			}
		});
		getTypeDataFromLoc();
	}
	@Override
	public void onGetIn() {
		// With more than one 15-row page in memory the list is only redrawn; otherwise the channel
		// is reloaded from the cache, which then asks the server.
		if (data != null && data.size() > 0 && data.size() > 15) {
			mAdp.notifyDataSetChanged();
		} else {
			mDate = new Date();
			isFromRefresh = false;
			getTypeDataFromLoc();
		}
	}
	private void getTypeDataFromLoc() {
		LoadCachedChannelTask task = new LoadCachedChannelTask(this);
		Void[] params = new Void[0];
		if (!(task instanceof AsyncTask)) {
			task.execute(params);
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
		}
	}
	private void getTypeData(final boolean isMore, final int num) {
		getTypeData(isMore, num, false);
	}
	/**
	 * isMore asks for page num to be appended, otherwise the reply replaces the rows; isSelf marks
	 * the single delayed retry so it skips the wait.
	 */
	private void getTypeData(final boolean isMore, final int num, boolean isSelf) {
		if (isLoading) {
			return;
		}
		// A first-page request made while any channel is loading waits 1 s and retries once with
		// isSelf set, which skips this wait; load-more requests never wait.
		if (idGetting.size() > 0 && !isSelf && !isMore) {
			postDelayed(new Runnable() {
				@Override
				public void run() {
					getTypeData(isMore, num, true);
				}
			}, 1000);
		} else {
			isLoading = true;
			Map<String, String> map = new HashMap<String, String>();
			// Registered before the request; onComplete removes one matching entry.
			idGetting.add(currType);
			NetHelper.parseParam(map);
			map.put("id", NewsItem.this.currType);
			map.put("userId", Constant.getUid());
			map.put("pageNo", num + "");
			map.put("pageSize", "15");
			// mFirstQueryTime comes from the last successful checkNewDataFromServer and is 0 until
			// then.
			map.put("firstQueryTime", mFirstQueryTime + "");
			if (data != null && data.size() < 0) {
			}
			// A plain first-page load empties the list before the request; refreshes and load-more
			// keep the rows shown until the reply arrives.
			if (!isMore && !isFromRefresh) {
				data.clear();
			}
			mDate = new Date();
			mList.setRefreshTime(DateUtil.parseDate(mDate));
			final ReqNewsList mReq = new ReqNewsList(currType, num);
			NetAsynTask.connectByGet(Constant.url_base_api + "news/list", map,
					new NetCallback() {
						@Override
						public void onGetSucc() {
							// Ads in the reply replace the current ones and rebuild the header; a
							// reply with no ads leaves the header as it is.
							if (mReq.advs != null && mReq.advs.size() > 0) {
								advs.clear();
								advs.addAll(mReq.advs);
								addPics();
							}
							// Rows are applied unless the reply is tagged with a different
							// non-null channel than this page's.
							if (mReq.currType == null || currType == null || mReq.currType.equals(currType) ) {
								if (mReq.data != null && mReq.data.size() > 0) {
									// A short page, e.g. 9 of 15 rows, means the end was reached,
									// so load-more is disabled; a full page turns it on.
									if (mReq.data.size() < 15) {
										mList.setPullLoadEnable(false, true);
									} else {
										mList.setPullLoadEnable(true, false);
									}
									hasMore = true;
									// Load-more appends and moves currNum to the page just read; a
									// first-page load replaces the rows and resets currNum to 1.
									if (isMore) {
										currNum++;
										data.addAll(mReq.data);
									} else {
										data.clear();
										data.addAll(mReq.data);
										currNum = 1;
									}
									mAdp.notifyDataSet(data);
								} else {
									// An empty reply ends paging: load-more is disabled, and
									// hasMore stops the scroll trigger.
									mList.setPullLoadEnable(false, true);
									hasMore = false;
								}
							}
						}
						@Override
						public void onGetFaild() {
							// Toasts appear only while the page is shown; load-more is turned off
							// only when no rows are held.
							if (isShow) {
								ToastUtil.showMessage("加载失败，请稍候..");
							}
							if (data == null || data.size() <= 0) {
								mList.setPullLoadEnable(false, true);
							}
						}

						@Override
						public void onGetError() {
							if (isShow) {
								ToastUtil.showMessage("加载失败，请检查您的网络设置..");
							}
							if (data == null || data.size() <= 0) {
								mList.setPullLoadEnable(false, true);
							}
						}

						@Override
						public void onComplete() {
							// Only the first matching entry is removed, so a duplicate added by
							// another request stays until that request completes.
							for(int i=0;i<idGetting.size();i++){
								if(idGetting.get(i).equals(currType)){
									idGetting.remove(i);
									break;
								}
							}
							// Reset here so the next request is not blocked by isLoading.
							isFromRefresh = false;
							isLoading = false;
							mList.stopLoadMore();
							mList.stopRefresh();
							showLoadingDone();
							// Only first-page loads call mItem.refHorView.
							if(!isMore){
								mItem.refHorView();
							}
						}
					}, mReq);
		}

	}
	/**
	 * Reloads page 1 with special=1 and records firstQueryTime for later page requests. It does
	 * not set or clear isLoading and does not add to idGetting.
	 */
	public void checkNewDataFromServer() {
		Map<String, String> map = new HashMap<String, String>();
		NetHelper.parseParam(map);
		map.put("id", currType);
		map.put("userId", Constant.getUid());
		map.put("pageNo", 1+"");
		map.put("pageSize", "15");
		map.put("special", 1+"");
		mDate = new Date();
		mList.setRefreshTime(DateUtil.parseDate(mDate));
		final ReqNewsList mReq = new ReqNewsList(currType, 1);
		NetAsynTask.connectByGet(Constant.url_base_api + "news/list", map,new NetCallback() {
			@Override
			public void onGetSucc() {
				// Stored before the channel check, so later getTypeData pages send this time even
				// if this reply's rows are ignored.
				mFirstQueryTime = mReq.firstQueryTime;
				if (mReq.advs != null && mReq.advs.size() > 0) {
					advs.clear();
					advs.addAll(mReq.advs);
					addPics();
				}
				if (mReq.currType == null || currType == null || mReq.currType.equals(currType)) {
					if (mReq.data != null && mReq.data.size() > 0) {
						data.clear();
						data.addAll(mReq.data);
						// firstId is taken from the server only when no cached row has already set
						// it.
						if (StringUtil.isBlank(firstId) && !hasDataFromLoc) {
							firstId = mReq.data.get(0).id;
						}
						mAdp.notifyDataSet(data);
						hasMore = true;
						if (mReq.data.size() < 15) {
							mList.setPullLoadEnable(false, true);
						} else {
							mList.setPullLoadEnable(true, false);
						}
					} else {
						mList.setPullLoadEnable(false, true);
					}
				} 
				
			}
			@Override
			public void onGetFaild() {
				if (isShow) {
					ToastUtil.showMessage("加载失败，请稍候..");
				}
			}
			@Override
			public void onGetError() {
				if (isShow) {
					ToastUtil.showMessage("加载失败，请检查您的网络设置..");
				}
			}
			@Override
			public void onComplete() {
				// Clearing isFromRefresh lets a later plain first-page load clear the rows before
				// requesting.
				isFromRefresh = false;
				mList.stopLoadMore();
				mList.stopRefresh();
				showLoadingDone();
			}
		}, mReq);
	}

	@Override
	public void clear() {
		if (mAdp != null) {
			mAdp.clear();
		}
	}

	/**
	 * 轮播图片指示点
	 */
	private void addarray() {
		// Zero or one ad hides the dot row, but the dots are still rebuilt, one per ad in order,
		// with the first marked and its title shown.
		if (advs != null && advs.size() <= 1) {
			ll_array.setVisibility(View.GONE);
		} else {
			ll_array.setVisibility(View.VISIBLE);
		}
		ll_array.removeAllViews();
		for (int i = 0; i < advs.size(); i++) {
			ImageView iv_array = new ImageView(mCxt);
			if (i == 0) {
				tv_content.setText(advs.get(0).title);
				iv_array.setImageResource(R.drawable.newlist_checked);
			} else {
				iv_array.setImageResource(R.drawable.newlist_uncheck);
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(10, 0, 10, 0);
			iv_array.setLayoutParams(lp);
			ll_array.addView(iv_array);
		}
	}

	final void addPics() {
		// The pager height is half the screen width, e.g. 1080 px wide gives 540 px tall.
		ViewPager viewPager = (ViewPager) header.findViewById(R.id.mViewPager);
		// 设置ViewPager大小
		viewPager.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, Utils.getScreenWidth(mCxt) / 2));

		ll_array = (LinearLayout) header.findViewById(R.id.ll_array);
		tv_content = (TextView) header.findViewById(R.id.tv_content);

		// Removing first keeps the header from being added twice when ads arrive again.
		mList.removeHeaderView(header);
		mList.addHeaderView(header);
		// A new adapter on each call rebuilds the dots from the current advs through its
		// constructor.
		viewPager.setAdapter(new MyPageAdapter());
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private class MyPageAdapter extends PagerAdapter {

		public MyPageAdapter() {
			super();
			addarray();
		}

		@Override
		public int getCount() {
			return advs == null ? 0 : advs.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			GYImageView imgV = new GYImageView(mCxt);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			imgV.setLayoutParams(params);
			
			// A placeholder that fails for lack of memory is logged, and the ad image still loads.
			try {
				imgV.getHierarchy().setPlaceholderImage(R.drawable.def_logo_focus);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			imgV.setImage(advs.get(position).image);
			((ViewPager) container).addView(imgV);
			
			imgV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					NBSEventTraceEngine.onClickEventEnter(arg0, this);
					// The ad is looked up by position at tap time, and a null result ignores the
					// tap.
					ModelNews modelNews = ListUtil.get(advs, position);
					if(modelNews!=null){
						toNewsDetail(modelNews);
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			return imgV;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the view itself as the page key, so an identity check
			// matches it.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int index) {
			NBSEventTraceEngine.onPageSelectedEnter(index, this);
			// Dot i stands for advs[i], since addarray builds one dot per ad in order; only the
			// selected dot is marked, and its ad's title is shown.
			for (int i = 0; i < ll_array.getChildCount(); i++) {
				if (index == i) {
					((ImageView) ll_array.getChildAt(i)).setImageResource(R.drawable.newlist_checked);
					tv_content.setText(advs.get(i).title);
				} else {
					((ImageView) ll_array.getChildAt(i)).setImageResource(R.drawable.newlist_uncheck);
				}
			}
			NBSEventTraceEngine.onPageSelectedExit();
		}
	}
	
	/**
	 * newsType "2" opens a special list keyed by newsId. Any other type first marks the row read
	 * in memory and in the database, then opens the detail screen with url, id, share fields and
	 * titles.
	 */
	private void toNewsDetail(ModelNews model){
		if(model.newsType.equals("2")){
			Intent intent = new Intent(mCxt, com.teldetor.businesscard.news.ui.NewsListSpecial.class);
			intent.putExtra("id", model.newsId);
			mCxt.startActivity(intent);
		}else{
			Intent intent = new Intent(mCxt, com.teldetor.businesscard.news.ui.NewsDetail.class);
			intent.putExtra("extra_url", model.url);
			intent.putExtra("id", model.id);
			// The title extra is the name of the first checked channel type, or an empty string
			// when none is checked; it is left out when dataType is null.
			if(mItem.dataType != null){
				String msg = "";
				for(int i = 0; i < mItem.dataType.size(); i++){
					if(mItem.dataType.get(i).isCheck){
						msg = mItem.dataType.get(i).name;
						break;
					}
				}
				intent.putExtra("title", msg);
			}
			model.isRead=true;
			// The row is matched by id, with the id escaped by quoteSqlText.
			App.app.getDB().update(model, " id=\""+quoteSqlText(model.id)+"\"");
			mAdp.notifyDataSetChanged();
			
			intent.putExtra("shareTitle", model.title);
			intent.putExtra("shareDetail", model.content);
			intent.putExtra("shareImg", model.image);
			intent.putExtra("shareUrl", model.shareUrl);
			intent.putExtra("clickUrl", model.url);
			intent.putExtra("rawUrl", model.rawUrl);
			// typeName is "独家" for sourceType "4", otherwise the name of the stored channel row
			// whose id is currType; with no such row typeName is left out.
			List<HorizontalScrollViewModel> type = App.app.getDB().findAllByWhere(HorizontalScrollViewModel.class, " id=\""+quoteSqlText(currType)+"\"");
			if(type.size()>0){
				if(model.sourceType.equals("4"))
					intent.putExtra("typeName","独家");
				else
					intent.putExtra("typeName",type.get(0).name);
			}
			mCxt.startActivity(intent);
		}
		
	}

	/**
	 * Doubles each double quote so the value fits inside a double-quoted SQL literal, e.g. a"b
	 * becomes a""b; a null value becomes the text null.
	 */
	private static String quoteSqlText(String value) {
		return String.valueOf(value).replace("\"", "\"\"");
	}
	
	/**
	 * NewsItem's load of the cached channel: shows loading, posts ShowCachedRows (the cached rows and
	 * ads into the list) to the page's handler, then asks the server for newer rows, closing the
	 * loading view first when the cache had rows.
	 */
	private static class LoadCachedChannelTask extends AsyncTask<Void, Void, Void> {
		final NewsItem newsItem;

		LoadCachedChannelTask(NewsItem newsItem) {
			this.newsItem = newsItem;
		}

		@Override
		protected void onPreExecute() {
			newsItem.showLoading();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Only posts the cached read to the page's handler, so the database queries and view
			// changes run on that handler's thread, not this background one.
			newsItem.mHandler.post(new ShowCachedRows(this));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The loading view closes here only when the cache had rows; otherwise it stays until
			// the server request completes.
			if (newsItem.hasDataFromLoc) {
				newsItem.showLoadingDone();
			}
			newsItem.checkNewDataFromServer();
		}

		private static class ShowCachedRows implements Runnable {
			final LoadCachedChannelTask task;

			ShowCachedRows(LoadCachedChannelTask task) {
				this.task = task;
			}

			public void run() {
				List<ModelNews> list = App.app.getDB().findAllByWhere(ModelNews.class, " type=\""+quoteSqlText(task.newsItem.currType)+"\"");
				// Ads are cached under the channel id written twice, e.g. channel 7 reads ads of
				// type 77, and they replace advs only when some exist.
				List<ModelNews> advs = App.app.getDB().findAllByWhere(ModelNews.class, " type=\""+quoteSqlText(task.newsItem.currType+task.newsItem.currType)+"\"");
				if (advs != null && advs.size() > 0) {
					task.newsItem.advs = advs;
					task.newsItem.addPics();
				}
				if (list != null && list.size() > 0) {
					// The first cached row sets firstId, and hasDataFromLoc keeps
					// checkNewDataFromServer from replacing it.
					task.newsItem.firstId = list.get(0).id;
					task.newsItem.data.clear();
					task.newsItem.data.addAll(list);
					task.newsItem.mAdp.notifyDataSetChanged();
					task.newsItem.hasDataFromLoc = true;
					task.newsItem.showLoadingDone();
				}
			}
		}
	}
}
