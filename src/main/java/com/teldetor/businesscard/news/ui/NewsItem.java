/*
 * Shows one news category as a pull-to-refresh list. It first fills the list from the FinalDb
 * cache, using rows whose type is the category and banner rows whose type is the category id
 * written twice. It then asks the "news/list" endpoint for page one with special=1 and stores the
 * returned firstQueryTime. Later pages come from getTypeData, which sends that time and appends
 * the results. The static idGetting list holds back plain first-page requests by one second while
 * other requests are running. Banner items feed a ViewPager header with dot indicators, and a tap
 * on a row or a banner opens a detail screen.
 */
package com.teldetor.businesscard.news.ui;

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
import com.teldetor.base.widget.horizontalscrollview.HorizontalScrollViewModel;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.news.bean.NewsBean;
import com.teldetor.businesscard.news.provider.req.ReqNewsList;
import com.teldetor.businesscard.news.ui.adapter.NewsListAdapterOld;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.PageItem;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

public class NewsItem extends PageItem{
	String firstId;
	XListView mList;
	List<NewsBean> data;
	NewsListAdapterOld mAdp;
	List<NewsBean> advs=new ArrayList<NewsBean>();
	private LinearLayout ll_array;
	private TextView tv_content;
	private View header;

	/**
	 * Page number of the last page shown: refreshes reset it to 1, and a successful load-more
	 * increments it.
	 */
	int currNum=1;
	/**
	 * When true, getTypeData keeps the current rows instead of clearing them before the request;
	 * onComplete of either request resets it.
	 */
	boolean isFromRefresh=false;
	boolean hasDataFromLoc=false;
	boolean hasMore=true;
	/**
	 * Set and cleared only by getTypeData; it blocks re-entry there and stops onScroll from
	 * starting another load-more.
	 */
	boolean isLoading=false;
	String currType;
	int scroll;
	private Date mDate;
	/**
	 * Static, so it is shared by every NewsItem; it holds the category ids of getTypeData requests
	 * in progress, one entry per request.
	 */
	public static List<String> idGetting;
	/**
	 * Zero until checkNewDataFromServer succeeds; it is sent with every getTypeData request.
	 */
	private long mFirstQueryTime;
	/**
	 * Set only by the three-argument constructor; used for refHorView after a non-paging load and
	 * for the checked category name in toNewsDetail.
	 */
	NewsListLive mItem;
	public NewsItem(Activity cxt,String type) {
		super(cxt, R.layout.news_item);
		this.currType=type;
		if(idGetting==null){
			idGetting=new ArrayList<String>();
		}
		// init runs last because it needs currType and starts the cache load.
		mWarnView.setVisibility(View.GONE);
		init();
	}
	@Override
	public void onClicknRefresh() {
		// Same steps as the pull-to-refresh listener below.
		mList.startRefresh();
		mDate=new Date();
		isFromRefresh=true;
    	currNum=1;
		checkNewDataFromServer();
	}
	public NewsItem(Activity cxt,String type,NewsListLive l) {
		this(cxt,type);
		this.mItem=l;
	}
	private void init(){
		data=new ArrayList<NewsBean>();
		mAdp=new NewsListAdapterOld(data,mCxt);
		mList=(XListView) findViewById(R.id.list);
		header = LayoutInflater.from(mCxt).inflate(R.layout.newslist_header,
				null);
		mList.setPullRefreshEnable(true);
		// Load-more stays off until a response returns a full page of 15 rows.
		mList.setPullLoadEnable(false, true);
		mList.setAdapter(mAdp);
		mList.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				   mDate=new Date();
		    	   isFromRefresh=true;
		    	   currNum=1;
		    	   checkNewDataFromServer();
			}
			
			@Override
			public void onLoadMore() {
				// Requests the page after currNum; with currNum 2 it asks for page 3.
				getTypeData(true, currNum+1);
			}

			@Override
			public void onPullRefreshTime() {
				mList.setRefreshTime(DateUtil.parseDate(mDate));		
			}
		});
		// Image loading in the adapter is paused while the list moves. Each state change reposts
		// run 300 ms ahead, and run resumes loading only if the list is still idle then.
		mList.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
				scroll=scrollState;
				if (scroll != SCROLL_STATE_IDLE) {
					mAdp.isStopLoadImg(true);
				}
				
				if (run!=null) {
					mHandler.removeCallbacks(run);
				}
				mHandler.postDelayed(run, 300);
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Fires when the last visible row is within one of the end. For example, first 10,
				// visible 8, total 19 gives 10+8+1=19≥19; firstVisibleItem>0 keeps it from firing
				// on a short list at the top.
				if (firstVisibleItem>0&&firstVisibleItem + visibleItemCount + 1 >= totalItemCount
						&&!isLoading&&hasMore) {//加载更多
					mList.startLoadMore();
				}
			}
			Runnable run=new Runnable() {
				public void run() {
					if (scroll == SCROLL_STATE_IDLE) {
						mAdp.isStopLoadImg(false);
					}
				}
			};
		});
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// List positions count header views. For example, with one header, position 3 maps
				// to data index 2. A click on a header view is ignored.
				position=position-mList.getHeaderViewsCount();
				NewsBean newsBean = ListUtil.get(data, position);
				if(newsBean!=null){
					toNewsDetail(newsBean);
				}
			}
		});
		getTypeDataFromLoc();
	}
	@Override
	public void onGetIn() {
		// More than 15 rows means more than one page is loaded, so it only redraws; otherwise it
		// reloads from the cache and the server.
		if (data!=null&&data.size()>0) {
			if (data.size()>15) {
				mAdp.notifyDataSetChanged();
			}else {
				mDate=new Date();
				isFromRefresh=false;
				getTypeDataFromLoc();
			}
		}else {
			mDate=new Date();
			isFromRefresh=false;
			getTypeDataFromLoc();
		}
	}
	private void getTypeDataFromLoc(){
		new AsyncTask<Void, Void, Void>() {
			protected void onPreExecute() {
				showLoading();
			}
			@Override
			protected Void doInBackground(Void... params) {
				// The queries are posted to mHandler, so they run on that handler's thread and not
				// in doInBackground, which returns at once.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						List<NewsBean> newslist=App.getAppLike().getDB().findAllByWhere(NewsBean.class, " type="+quote(currType));
						//顶栏
						List<NewsBean> array=App.getAppLike().getDB().findAllByWhere(NewsBean.class, " type="+quote(currType+currType));								
						if (array!=null&&array.size()>0) {
							advs=array;
							addPics();
						}
						if (newslist!=null&&newslist.size()>0) {
							firstId=newslist.get(0).id;								
							data.clear();
							data.addAll(newslist);
							mAdp.notifyDataSetChanged();
							hasDataFromLoc=true;
							showLoadingDone();
						}
					}
				});

				return null;
			};
			protected void onPostExecute(Void result) {
				// Both branches query the server; the cached branch hides the loading view first.
				if (!hasDataFromLoc) {
					checkNewDataFromServer();
				}else {
					showLoadingDone();
					checkNewDataFromServer();
				}
			};
		}.execute();
	}
	
	private void getTypeData(final boolean isMore,final int num){
		getTypeData(isMore, num, false);
	}
	private void getTypeData(final boolean isMore,final int num,boolean isDelayed){
		if (isLoading) {
			return;
		}
		// Only first-page calls that are not yet delayed wait here. The retry after 1000 ms passes
		// isDelayed=true and skips this check, but it still returns if isLoading is set.
		if(idGetting.size()>0&&!isDelayed&&!isMore){
			postDelayed(new Runnable() {
				@Override
				public void run() {
					getTypeData(isMore, num, true);
				}
			}, 1000);
			return;
		}
		isLoading=true;
		Map<String, String> map=new HashMap<String, String>();
		// Added before the request; onComplete removes one matching entry.
		idGetting.add(currType);
		NetHelper.parseParam(map);
		map.put("id", currType);
		map.put("userId", Constant.getUid());
		map.put("pageNo", num+"");
		map.put("pageSize", 15+"");
		map.put("firstQueryTime", mFirstQueryTime+"");
		int qt=data!=null?data.size():0;
		// A plain first-page load empties the list at once, while a refresh keeps the old rows
		// until a success replaces them.
		if (data!=null&&!isMore&&!isFromRefresh) {
			data.clear();
			
		}
		mDate=new Date();
		mList.setRefreshTime(DateUtil.parseDate(mDate));
		final ReqNewsList mReq=new ReqNewsList(currType, num);
		NetAsynTask.connectByGet(Constant.url_base_api+"news/list", map, new NetCallback() {

			@Override
			public void onGetSucc() {
				// Banners are replaced before the category check, so they update even when the
				// rows are ignored.
				if(mReq.advs!=null&&mReq.advs.size()>0){
					advs.clear();
					advs.addAll(mReq.advs);
					addPics();
				}
				// A response tagged with a different category than this page's currType leaves the
				// list unchanged.
				if (mReq.currType!=null&&currType!=null&&!mReq.currType.equals(currType)) {
					return;
				}
				if (mReq.data!=null&&mReq.data.size()>0) {
					// Fewer than 15 rows marks the last page and turns load-more off.
					if(mReq.data.size()<15){//最后一次
						mList.setPullLoadEnable(false, true);
					}else {
						mList.setPullLoadEnable(true, false);
						hasMore=true;
					}
					// Paging appends and advances currNum; any other load replaces the rows and
					// resets currNum to 1.
					if (isMore) {
						currNum++;
						data.addAll(mReq.data);
					}else {
						data.clear();
						data.addAll(mReq.data);
						currNum=1;
					}
					mAdp.notifyDataSet(data);
				}else {
					// An empty page clears hasMore, which stops onScroll from starting more loads.
					mList.setPullLoadEnable(false, true);
					hasMore=false;
				}	
			}
			@Override
			public void onGetFaild() {
				// Toasts appear only while isShow is set.
				if (isShow) {
					ToastUtil.showMessage("加载失败，请稍候..");
				}
				// Load-more is turned off only when no rows are shown at all.
				if (data==null||data.size()<=0) {//没有缓存数据
					mList.setPullLoadEnable(false, true);
				}
			}
			@Override
			public void onGetError() {
				if (isShow) {
					ToastUtil.showMessage("加载失败，请检查您的网络设置..");
				}
				
				if (data==null||data.size()<=0) {//没有缓存数据
					mList.setPullLoadEnable(false, true);
				}
			}
			@Override
			public void onComplete(){
				// Removes just the first occurrence of this category, matching the one add per
				// request.
				for(int i=0;i<idGetting.size();i++){
					String str=idGetting.get(i);
					if(str.equals(currType)){
						idGetting.remove(i);
						break;
					}
				}
				isFromRefresh=false;
				isLoading=false;
				mList.stopLoadMore();
				mList.stopRefresh();
				showLoadingDone();
				// refHorView runs only after non-paging loads.
				if(!isMore){
					mItem.refHorView();
				}
			}
		},mReq);
	}
	/**
	 * Fetches page one with special=1 and saves firstQueryTime for later paging. It does not touch
	 * isLoading or idGetting, and a failure changes nothing but the stop calls in onComplete.
	 */
	public void checkNewDataFromServer(){			
		Map<String, String> map=new HashMap<String, String>();
		NetHelper.parseParam(map);
		map.put("id", currType);
		map.put("userId", Constant.getUid());
		map.put("pageNo", 1+"");
		map.put("pageSize", 15+"");
		map.put("special", "1");
		mDate=new Date();
		mList.setRefreshTime(DateUtil.parseDate(mDate));
		final ReqNewsList mReq=new ReqNewsList(currType, 1);
		NetAsynTask.connectByGet(Constant.url_base_api+"news/list", map, new NetCallback() {
			@Override
			public void onGetSucc() {
				mFirstQueryTime=mReq.firstQueryTime;
				if(mReq.advs!=null&&mReq.advs.size()>0){
					advs.clear();
					advs.addAll(mReq.advs);
					addPics();
				}
				if (mReq.currType!=null&&currType!=null&&!mReq.currType.equals(currType)) {
					return;
				}
				if (mReq.data!=null&&mReq.data.size()>0) {//有新更新
					data.clear();
					data.addAll(mReq.data);
					// firstId comes from the server only when nothing came from the cache and none
					// is set yet.
					if (StringUtil.isBlank(firstId)&&!hasDataFromLoc) {
						firstId=mReq.data.get(0).id;//记录第一个id
					}
					mAdp.notifyDataSet(data);
					if(mReq.data.size()<15){//最后一次
						mList.setPullLoadEnable(false, true);
					}else {
						mList.setPullLoadEnable(true, false);
						hasMore=true;
					}
				}else {
					mList.setPullLoadEnable(false, true);
				}	
			}
		
			
			@Override
			public void onGetFaild() {
				
			}
			
			@Override
			public void onGetError() {
				
			}	
			@Override
			public void onComplete() {
				isFromRefresh=false;
				mList.stopLoadMore();
				mList.stopRefresh();
				showLoadingDone();
			}
		},mReq);
	}
	@Override
	public void clear(){
		if(mAdp!=null){
			mAdp.clear();
		}
	}
	private void addarray() {
		// Dots are hidden for zero or one banner. One dot is added per banner, with the first dot
		// checked and its title shown.
		if (advs!=null&&advs.size()<=1) {
			ll_array.setVisibility(View.GONE);
		}else {
			ll_array.setVisibility(View.VISIBLE);
		}
		ll_array.removeAllViews();
		for (int i = 0; i < advs.size(); i++) {
			ImageView iv=new ImageView(mCxt);
			if(i==0){
				tv_content.setText(advs.get(0).title);
				iv.setImageResource(R.drawable.newlist_checked);
			}else{
				iv.setImageResource(R.drawable.newlist_uncheck);
			}
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(10, 0, 10, 0);
			iv.setLayoutParams(params);
			ll_array.addView(iv);			
		}
	}
	/**
	 * 顶部广告条(图片) 
	 */
	private void addPics() {
		// The pager height is half the screen width. The header is removed before it is added so
		// that repeated calls never attach it twice. A new adapter rebuilds the dots each time.
		ViewPager mViewPager = (ViewPager) header
				.findViewById(R.id.mViewPager);
		mViewPager.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, Mobile.SCREEN_WIDTH / 2));
		ll_array = (LinearLayout) header.findViewById(R.id.ll_array);//数组圆圈
		tv_content = (TextView) header.findViewById(R.id.tv_content);
		mList.removeHeaderView(header);	
		mList.addHeaderView(header);
		MyPageAdapter mPageRecommAdapter = new MyPageAdapter();
		mViewPager.setAdapter(mPageRecommAdapter);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());	
	}
	
	
	/**
	 * <页面切换监听器>
	 * 
	 */
	private class MyOnPageChangeListener implements
			ViewPager.OnPageChangeListener {
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageSelected(int position) {
			// Checks the dot at the selected index, unchecks the rest and shows that banner's
			// title.
			for (int i = 0; i < ll_array.getChildCount(); i++) {
				if(position==i){
					((ImageView) ll_array.getChildAt(i)).setImageResource(R.drawable.newlist_checked);
					tv_content.setText(advs.get(i).title);
				}else{
					((ImageView) ll_array.getChildAt(i)).setImageResource(R.drawable.newlist_uncheck);
				}
			}
		}
	}
	
	/**
	 * < 适配器 类>
	 * 
	 */
	private class MyPageAdapter extends PagerAdapter {
		
		public MyPageAdapter() {
			// Builds the dots before the pager asks for pages.
			addarray(); //数组方法
		}

		public int getCount() {
			return advs==null?0:advs.size();
		}
		
		@Override
		public Object instantiateItem(ViewGroup container,final int position) {			
			GYImageView itemView = new GYImageView(mCxt);
			itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			// If the placeholder runs out of memory, the banner image is still set.
			try {
				itemView.getHierarchy().setPlaceholderImage(R.drawable.def_logo_focus);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			itemView.setImage(advs.get(position).image);	
			container.addView(itemView);
			
			itemView.setOnClickListener(new View.OnClickListener() {					
				@Override
				public void onClick(View v) {
					NewsBean newsBean=ListUtil.get(advs, position);
					if(newsBean!=null){
						toNewsDetail(newsBean);
					}
				}
			});
			return itemView;
		}
		

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}	
		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}
		
	}

	private void toNewsDetail(NewsBean newsBean){
		// newsType "2" opens NewsListSpecial with newsId; any other type opens NewsDetail with the
		// url and id.
		if(newsBean.newsType.equals("2")){
			Intent intent=new Intent(mCxt,NewsListSpecial.class);
			intent.putExtra("id", newsBean.newsId);
			mCxt.startActivity(intent);
		}else{
			Intent intent=new Intent(mCxt,NewsDetail.class);
			intent.putExtra("extra_url", newsBean.url);
			intent.putExtra("id", newsBean.id);
			if(mItem.dataType!=null){
				String name =  "";
				// The title is the name of the first checked category, or "" if none is checked.
				for(int i=0;i<mItem.dataType.size();i++){
					if(mItem.dataType.get(i).isCheck){
						name=mItem.dataType.get(i).name;
						break;
					}
				}
				intent.putExtra("title", name);
			}
			// Marks the row read in memory and in the database, matched by id, then redraws so the
			// list shows it as read.
			newsBean.isRead=true;
			App.getAppLike().getDB().update(newsBean, " id="+quote(newsBean.id));		
			mAdp.notifyDataSetChanged();
			intent.putExtra("shareTitle", newsBean.title);
			intent.putExtra("shareDetail", newsBean.content);
			intent.putExtra("shareImg", newsBean.image);
			intent.putExtra("shareUrl", newsBean.shareUrl);
			intent.putExtra("clickUrl", newsBean.url);
			intent.putExtra("rawUrl", newsBean.rawUrl);
			List<HorizontalScrollViewModel> list = App.getAppLike().getDB().findAllByWhere(HorizontalScrollViewModel.class, " id="+quote(currType) );
			if(list.size()>0){
				// sourceType "4" gets the label "独家"; otherwise the label is the name of the
				// stored category with id currType. No label is sent when no category record
				// exists.
				if(newsBean.sourceType.equals("4")){
					intent.putExtra("typeName", "独家");
				}else{
					intent.putExtra("typeName", list.get(0).name);
				}
			}	
			mCxt.startActivity(intent);
		}
	}

	private static String quote(String value){
		// Wraps the value in double quotes and doubles any inner quotes, so a"b becomes "a""b". A
		// null value becomes the text "null".
		return "\""+String.valueOf(value).replace("\"", "\"\"")+"\"";
	}
}
