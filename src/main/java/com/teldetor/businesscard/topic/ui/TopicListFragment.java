/*
 * Shows a circle's topics as a paged list that merges server pages with locally stored topics in
 * state 1 or 2, and lets users laud, comment, share, delete and retry. getServerData first paints
 * any cached first page, then getSystemMsg fetches a page into reqTopiclist. On success
 * parseModelTopicUsers loads creator profiles into usersMap, and addUnfinishedData merges the page
 * into list and redraws. isLoading allows one page request at a time, and currNum counts the pages
 * loaded. A receiver registered in onActivityCreated and unregistered in onDestroy inserts,
 * reloads or removes topics announced by broadcast, and the adapter reads list, usersMap and the
 * onActivityResult fields on every redraw.
 */
package com.teldetor.businesscard.topic.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.net.HttpClient;
import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.CacheDataUtil;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.common.utils.ShareUtil;
import com.teldetor.businesscard.common.utils.TwitterHandyFilter;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;
import com.teldetor.businesscard.contacts.utils.ContactsBriefHelper;
import com.teldetor.businesscard.group.ui.BaseGroupFragment;
import com.teldetor.businesscard.group.ui.GroupDetail;
import com.teldetor.businesscard.im.utils.HelperChatMsg;
import com.teldetor.businesscard.live.streaming.StreamingUtils;
import com.teldetor.businesscard.topic.bean.TopicBean;
import com.teldetor.businesscard.topic.provider.req.ReqTopicList;
import com.teldetor.businesscard.topic.utils.Choose;
import com.teldetor.businesscard.topic.utils.UploadTopicService;
import com.teldetor.businesscard.topic.widget.ImageDisplayNumers;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.ToastDialog;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicListFragment extends BaseGroupFragment implements View.OnClickListener
{
	/**
	 * Broadcast actions handled by circleReceiver: TOPIC inserts the model_topic extra at the top,
	 * UPDATE reloads page 1, and DELETE removes the row with the same id from the list and the
	 * local database.
	 */
	public static final String INTENT_FILTER_TOPIC="intent_filter_topic";
	public static final String INTENT_FILTER_UPDATE="intent_filter_update";
	public static final String INTENT_FILTER_DELETE="intent_filter_delete";
	private static final String HTTP_TAG = "TopicListFragment";
	public XListView listView;
	private TopicListAdapter adp;
	/**
	 * Rows the adapter shows, in display order; a page-1 load rebuilds it and later pages are
	 * appended to it.
	 */
	List<TopicBean> list;
	private ReqTopicList reqTopiclist;	
	Button mbt;
	TopicBean model_topic;
	/**
	 * Local topics of this circle in state 1 or 2, as last read by addUnfinishedData.
	 */
	List<TopicBean> db_topic;
	private GroupDetail context;
	private View mBottom;
	private ContactsBriefHelper mContactsHelper;
	private String mGroupId;
	/**
	 * Cleared by setProcessFlag when a retry starts and set again by TimeThread 2000 ms later;
	 * retry clicks made while it is false are ignored.
	 */
	private boolean processFlag = true;// 是否允许重新发送

	/**
	 * Stores the circle id under the "id" argument, which onActivityCreated reads back into
	 * mGroupId, and the position under "index".
	 */
	public static TopicListFragment newInstance(int index, String circleId)
	{
		TopicListFragment f = new TopicListFragment();
		Bundle mArgs = new Bundle();
		mArgs.putString("id", circleId);
		mArgs.putInt("index", index);
		f.setArguments(mArgs);
		return f;
	}

	@Override
	protected ListView getListView()
	{
		return this.listView;
	}

	/**
	 * Creator profiles keyed by user id, seeded with the signed-in user and filled by each brief
	 * lookup; getView shows a blank name and no avatar for creators not found here.
	 */
	private Map<String, UserBean> usersMap = new HashMap<String, UserBean>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.topic_list_fragment, container, false);
		mbt = (Button) view.findViewById(R.id.mBtnRight);
		listView = (XListView) view.findViewById(R.id.list);
		mBottom = view.findViewById(com.teldetor.base.R.id.bottom);
		mBottom.setOnClickListener(this);
		// Load-more and pull-refresh start disabled; getSystemMsg turns load-more on only after a
		// full page of 15 arrives.
		listView.setPullLoadEnable(false, true);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(new XListView.IXListViewListener()
		{
			@Override
			public void onRefresh()
			{
			}
			@Override
			public void onPullRefreshTime()
			{
			}
			@Override
			public void onLoadMore()
			{
				// Load-more passes next = true, so the request asks for page 1 + currNum.
				getSystemMsg(true,TopicListFragment.this.mGroupId);
			}
		});
		list = new ArrayList<TopicBean>();
		adp = new TopicListAdapter();
		listView.setAdapter(adp);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// The host activity must be a GroupDetail or this cast throws; the receiver is registered
		// on it and onDestroy unregisters it from the same object.
		this.context = (GroupDetail) getActivity();
		IntentFilter filter = new IntentFilter();
		filter.addAction(INTENT_FILTER_TOPIC);
		filter.addAction(INTENT_FILTER_DELETE);
		filter.addAction(INTENT_FILTER_UPDATE);
		context.registerReceiver(circleReceiver, filter);
		// mGroupId has to be set before getServerData runs, because the cache lookup and the first
		// request both use it.
		mGroupId=getArguments().getString("id");
		animation = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.dianzan_anim);
		mContactsHelper = new ContactsBriefHelper(this);
		// Putting the signed-in user in usersMap lets that user's own posts show a name before any
		// brief lookup answers.
		UserBean selfUser = UserUtil.getUser();
		if (selfUser!=null)
			usersMap.put(selfUser.userid, selfUser);
		reqTopiclist=new ReqTopicList();
		getServerData();
	}

	private Animation animation;
	/**
	 * Message codes: -1 reloads page 1, -2 does nothing, and any other value is a row position
	 * whose laud button plays the laud animation; getView sends that position after a fresh laud.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==-1){
				getSystemMsg(false,mGroupId);
			}else if(msg.what==-2){

			}else{
				// Finds the button because getView tags each btn_support with its position as an
				// Integer, and msg.what autoboxes to an equal Integer.
				View v=listView.findViewWithTag(msg.what);
				v.startAnimation(animation);
			}
		}
	};
	/**
	 * Shared parser for the delete and laud calls. A blank body, a body that is not JSON, or a
	 * code other than 0 gives ERROR; otherwise it gives SUCCESS.
	 */
	final BaseRequest<Object> mReq = new BaseRequest<Object>()
	{
		@Override
		public int parseJson(String json) throws JSONException
		{
			if (StringUtil.isBlank(json))
				return ERROR;
			JSONObject jsonObj;
			try
			{
				jsonObj = new JSONObject(json);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				return ERROR;
			}
			// A missing code defaults to 1, so an answer without one counts as a failure.
			int code=jsonObj.optInt("code", 1);
			if(code!=0){
				return ERROR;
			}
			return SUCCESS;
		}
	};
	// 是否正在加载数据
	private boolean isLoading = false;
	/**
	 * Pages loaded so far. Page 1 resets it to 1 and each non-empty later page adds 1; after page
	 * 1, load-more asks for page 2, and after that page succeeds currNum is 2 and the next request
	 * is page 3.
	 */
	private int currNum = 1;

	private BroadcastReceiver circleReceiver=new BroadcastReceiver()
	{				
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if(INTENT_FILTER_TOPIC.equals(intent.getAction())){
				// Ends the loading state before the new topic is inserted, since the list now has
				// at least that row to show.
				showLoadingProgressDone();
				model_topic = (TopicBean) intent.getSerializableExtra("model_topic");
				if(model_topic!=null) list.add(0, model_topic);
				adp.notifyDataSetChanged();
			}else if(INTENT_FILTER_UPDATE.equals(intent.getAction())){
				getSystemMsg(false,mGroupId);
			}else if(INTENT_FILTER_DELETE.equals(intent.getAction())){		
				model_topic = (TopicBean) intent.getSerializableExtra("model_topic");
				if(model_topic!=null){
					// len is read before removal, so the loop breaks right after removing the
					// first match and never indexes the shorter list.
					int len=list.size();
					for(int i=0;i<len;i++){
						TopicBean temp=list.get(i);
						if(temp.id.equals(model_topic.id)){
							list.remove(temp);
							adp.notifyDataSetChanged();
							FinalDb db = App.getAppLike().getDB();
							db.deleteById(TopicBean.class, temp.id);
							// Reloads page 1 so the list matches the server after the local
							// removal.
							getSystemMsg(false,mGroupId);
							break;
						}
					}
				}
			}
		}
	};

	/**
	 * The bottom bar opens the publish screen through onClick; getServerData shows it only to
	 * group members.
	 */
	public void displayBottomBtns(boolean display)
	{
		mBottom.setVisibility(display ? View.VISIBLE : View.GONE);
	}

	/**
	 * Reached only after the user confirms in showdialog; tag 0 makes deletemessage remove the row
	 * only on server success.
	 */
	private void deletetopic(TopicBean model){//删除动态
		Map<String, String> map = new HashMap<String, String>();
		map.put("id",model.id);
		map.put("circleId",mGroupId);
		deletemessage(map, mReq, Constant.url_base_api_w + "circle/topic/",0,model);
	}

	/**
	 * With bl true the laud is added by PUT and carries circleId. With bl false it is removed by
	 * DELETE with tag 1, which redraws on success and restores the laud on failure.
	 */
	private void combinemap(TopicBean topictBean,boolean bl){//赞或取消赞动态
		Map<String,String> map=new HashMap<String,String>();
		map.put("targetId",topictBean.id);
		map.put("type","2");
		map.put("bType","21");
		map.put("author",topictBean.creator);
		if(bl){map.put("circleId",mGroupId);}
		if(bl)
		putmessage(map, topictBean, Constant.url_base_api_w + "laud/");
		else
		deletemessage(map, mReq, Constant.url_base_api_w + "laud/",1,topictBean);
	}

	/**
	 * Undoes an optimistic laud toggle. If a laud raised 4 to 5 and set isLauded to true, a
	 * failure sets isLauded back to false and laudNum back to 4. isclicklaud is cleared so getView
	 * does not replay the animation.
	 */
	private void revertLaud(TopicBean topictBean){
		topictBean.isLauded = !topictBean.isLauded;
		topictBean.laudNum = topictBean.isLauded ? topictBean.laudNum + 1 : topictBean.laudNum - 1;
		topictBean.isclicklaud = false;
		adp.notifyDataSetChanged();
	}

	/**
	 * tag 0 deletes a topic, and the local list, the local database and the count are touched only
	 * after the server succeeds. tag 1 redraws on success and restores the laud on failure.
	 */
	private void deletemessage(Map<String, String> map, Object req, String url, final int tag, final TopicBean topictBean)
	{
		NetAsynTask.connectByDelete(url, map, new NetCallback()
		{
			@Override
			public void onGetSucc()
			{
				if(tag==0){//删除动态
					list.remove(topictBean);
					adp.notifyDataSetChanged();
					// Lowers topicNum on the parent's circle model by one, but never below 0.
					mParent.model.topicNum = mParent.model.topicNum - 1 < 0 ? 0 : mParent.model.topicNum - 1;
					FinalDb db = App.getAppLike().getDB();
					db.deleteById(TopicBean.class, topictBean.id);
					/*******刷新列表********/
					 getSystemMsg(false,mGroupId);
					// The emptiness check reflects the local removal only, since the reload just
					// started has not answered yet.
					if(list.isEmpty()){
						listView.setPullLoadEnable(false, true);
						listView.setPullRefreshEnable(false);
						showResultEmpty();
					}
				}else if(tag==1){//取消赞
					adp.notifyDataSetChanged();
				}
			}

			@Override
			public void onGetFaild()
			{
				ToastUtil.showMessage("连接服务器失败，请稍候再试..");
				if(tag==1) revertLaud(topictBean);
			}

			@Override
			public void onGetError()
			{
				ToastUtil.showMessage(getString(R.string.now_error_network));
				if(tag==1) revertLaud(topictBean);
			}

			@Override
			public void onComplete()
			{
			}
		}, mReq, HTTP_TAG);
	}


	/**
	 * req is the TopicBean that combinemap passes, so on failure revertLaud can undo the toggle
	 * made before the request.
	 */
	private void putmessage(Map<String, String> map, final Object req, String url)
	{
		//点赞动态
		NetAsynTask.connectByPut(url, map, new NetCallback()
		{
			@Override
			public void onGetSucc()
			{
				adp.notifyDataSetChanged();
			}
			@Override
			public void onGetFaild()
			{
				ToastUtil.showMessage(getString(R.string.now_error_network));
				if(req instanceof TopicBean) revertLaud((TopicBean) req);
			}
			@Override
			public void onGetError()
			{
				ToastUtil.showMessage(getString(R.string.now_error_network));
				if(req instanceof TopicBean) revertLaud((TopicBean) req);
			}
			@Override
			public void onComplete()
			{
			}
		}, mReq, HTTP_TAG);
	}

	/**
	 * The negative button only closes the dialog; the positive one dismisses it and then starts
	 * the server delete.
	 */
	private void showdialog(String title,final TopicBean model){
		new ConfirmDialog(context)
		.setTitle(title)
		.setTwoButtonListener("取消", null, "确定", new ConfirmDialog.OnConfirmDialogClickListener()
		{
			@Override
			public void onClick(ConfirmDialog dialog, View v)
			{
				dialog.dismiss();
				deletetopic(model);
			}
		}).show();
	}

	// 获取讨论数据
	public void getSystemMsg(boolean next, final String groupId)
	{

		// 如果正在加载数据
		if (isLoading)
		{
			return;
		}
		// isLoading is cleared only in onComplete, so a request that never completes blocks every
		// later page load and refresh.
		isLoading = true;
		// page is 1 for a refresh and 1 + currNum for load-more; with currNum at 2, load-more asks
		// for page 3.
		int page = 1;
		if (next)
		{
			page += currNum;
		}
		Map<String,String> map = new HashMap<String, String>();
		map.put("circleId", groupId);
		map.put("pageNo",""+ page);
		// The page size of 15 must match the size check in onGetSucc, which decides whether more
		// pages exist.
		map.put("pageSize","15");
		listView.setRefreshTime(DateUtil.parseDate(new Date()));
		// A final copy of page lets the callbacks tell a page-1 load from a load-more.
		final int tempPage = page;
		NetAsynTask.connectByGet("https://m.zm518.cn/api/zm/circle/topic/list", map, new NetCallback()
		{
			@Override
			public void onGetSucc()
			{
				// Reads the page from reqTopiclist, the request object passed to connectByGet.
				if (reqTopiclist.data != null
						&& reqTopiclist.data.size() > 0)
				{
					if (tempPage > 1)
						currNum++;
					else
					{
						currNum = 1;
					}
					// A page with fewer than 15 rows is treated as the last one, so load-more is
					// turned off.
					if (reqTopiclist.data.size() < 15)
						listView.setPullLoadEnable(false, true);
					else
					{
						listView.setPullLoadEnable(true, false);
					}
					parseModelTopicUsers(reqTopiclist.data,tempPage>1?true:false);
				}else{
					// An empty page 1 still calls addUnfinishedData with null, which leaves only
					// the local topics in state 1 or 2; the empty view shows only if there are
					// none.
					if(tempPage==1){
						listView.setPullLoadEnable(false, true);
						addUnfinishedData(null,tempPage>1?true:false);
						if(ListUtil.isEmpty(list)){
							showResultEmpty();
						}
					}else{
						// An empty later page leaves currNum unchanged, turns off load-more and
						// shows a toast.
						listView.setPullLoadEnable(false, true);
						ToastUtil.showMessage("没有更多动态了。");
					}
				}
				// Only page 1 is cached, keyed by the circle id.
				if(tempPage==1) reqTopiclist.cacheData(mGroupId);
			}

			@Override
			public void onGetFaild()
			{
				// A failed later page only stops the footer. A failed page 1 shows the error view
				// only when nothing is on screen, so cached rows stay visible.
				if(tempPage>1){
					listView.stopLoadMore();
					ToastUtil.showMessage("请求服务器失败，请稍候重试..");
				}else{
					if(ListUtil.isEmpty(list)){
						showError("请求服务器失败，请稍候重试..");
					}
				}

			}

			@Override
			public void onGetError()
			{
				if(tempPage>1){
					listView.stopLoadMore();
					ToastUtil.showMessage(Constant.NETWORK_ERROR_MSG);
				}else{
					if(ListUtil.isEmpty(list)){
						showError("请求服务器失败，请稍候重试..");
					}
				}

			}

			@Override
			public void onComplete()
			{
				TopicListFragment.this.isLoading = false;
			}
		}, reqTopiclist, HTTP_TAG);
	}

	/**
	 * Joins the creator ids with commas, so creators a, b, a give "a,b,a" (repeats are kept). It
	 * then asks the contacts helper for their briefs, merges the answer into usersMap and passes
	 * the page to addUnfinishedData.
	 */
	private void parseModelTopicUsers(final List<TopicBean> tempList, final boolean next){
		if(tempList==null||tempList.isEmpty()) return ;
		StringBuilder uids = new StringBuilder();
		for (TopicBean topicBean : tempList)
		{
			if(StringUtil.isNotBlank(topicBean.creator)){
				uids.append(","+topicBean.creator);
			}
		}
		if(uids.length()>0){
			// Drops the comma that was added before the first id.
			uids.deleteCharAt(0);
			mContactsHelper.requestBrief(uids.toString(), new ResponseObserver<Result<Map<String, UserBean>>>()
			{
				@Override
				public void onSuccess(Result<Map<String, UserBean>> result)
				{
					// An empty or null brief map still lets the page through; those rows just show
					// no name.
					if(result.data!=null&&!result.data.isEmpty()){
						usersMap.putAll(result.data);
					}
					addUnfinishedData(tempList, next);
				}

				@Override
				public void onFailure(int code, String error)
				{
					// The page is not added on failure, so a load-more takes back the currNum
					// increment made in onGetSucc and the next request asks for the same page
					// again.
					if(next) currNum--;
					if(ListUtil.isEmpty(list)){
						showError(error);
					}else{
						ToastUtil.showMessage(error);//为了提示服务器连接异常
					}
				}
			});
		}else{
			// With no creator ids, the page is added without a lookup.
			addUnfinishedData(tempList, next);
		}
	}

	/**
	 * next appends the page. Otherwise list is rebuilt from the page plus this circle's local
	 * topics in state 1 or 2, and it is sorted newest first by createTime only when local rows
	 * were added.
	 */
	private void addUnfinishedData(List<TopicBean> tempList, boolean next){
		if (next)
		{
			if(ListUtil.isNotEmpty(tempList)){
				list.addAll(tempList);
			}
		}
		else
		{
			list.clear();
			if(ListUtil.isNotEmpty(tempList)) list.addAll(tempList);
			FinalDb db = App.getAppLike().getDB();
			// 转义单引号，避免拼接到查询条件中出错
			String groupId = mGroupId == null ? null : mGroupId.replace("'", "''");
			db_topic = db.findAllByWhere(TopicBean.class, "circleid='"+groupId+"' and (state=1 or state=2)");
			if(db_topic!=null&&!db_topic.isEmpty()) {
				list.addAll(db_topic);
				Collections.sort(list, new Comparator<TopicBean>()
				{
					@Override
					public int compare(TopicBean o1, TopicBean o2)
					{
						// Compares the createTime strings with o2 first, which gives descending
						// order.
						return o2.createTime.compareTo(o1.createTime);
					}
				});
			}			
		}
		// Every path ends here: the footers and the loading state stop and the adapter redraws.
		listView.stopLoadMore();
		listView.stopRefresh();
		showLoadingProgressDone();
		adp.notifyDataSetChanged();
	}

	/**
	 * Returns until mParent is set. Members see the publish bar. A non-whitelisted user with
	 * userType 3 in a circle whose permissionView is "1" gets the no-permission view and an empty
	 * list. Otherwise cached data is painted first, and page 1 is requested when a circle id
	 * exists.
	 */
	@Override
	protected void getServerData()
	{
		if(mParent==null) return;
		displayBottomBtns(mParent.isGroupMember());
		if(!UserUtil.isWhiteList()&&mParent.model.userType == 3&&"1".equals(mParent.model.permissionView)){
			showNoPermission();
			list.clear();
			adp.notifyDataSetChanged();
			return;
		}
		String cacheStr=CacheDataUtil.getCacheData("https://m.zm518.cn/api/zm/circle/topic/list", mGroupId);
		if(StringUtil.isNotBlank(cacheStr)){
			// Parsing the cache into reqTopiclist lets hasData decide between showing cached rows
			// and showing the loading spinner.
			reqTopiclist.parse(cacheStr);
		}
		if(reqTopiclist.hasData()){
			list.clear();
			list.addAll(reqTopiclist.data);
			adp.notifyDataSetChanged();
			showLoadingProgressDone();
		}else{
			showLoadingProgress();
		}
		if(StringUtil.isNotBlank(mGroupId)) getSystemMsg(false,mGroupId);
	}

	/**
	 * Results from the detail screen. pos is the row getView patches on its next bind, or -1 for
	 * none, and isZan, commentCount and shareCount are the values copied into that row.
	 */
	int pos = -1;
	boolean isZan;
	int commentCount;
	int shareCount;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (null != data)
		{
			switch(requestCode)
			{
				// Matches the request code that every TopicDetailActivity launch in the adapter
				// uses.
				case 3838:
					pos = data.getIntExtra("pos", -1);
					isZan = data.getBooleanExtra("isZan", false);
					// commentCount and shareCount default to -1 when absent, and the adapter shows
					// values of 0 or less as the plain labels.
					commentCount = data.getIntExtra("commentCount", -1);
					shareCount = data.getIntExtra("shareCount",-1);
					adp.notifyDataSetChanged();
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 加载数据监听器，和加载时的滚动监听器
	@Override
	protected AbsListView.OnScrollListener getOnScrollListener()
	{
		return new StickyScrollListener()
		{
			// firstVisibleItem代表第一个出现在listview的item
			// visibleItemCount代表“部分或者全部”出现在listview的item的总数
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
			                     int visibleItemCount, int totalItemCount)
			{
				// Starts load-more when the end is close. With first item 10, 5 visible and 16 in
				// total, 10 + 5 + 1 = 16 >= 16 triggers it. firstVisibleItem > 0 keeps it from
				// firing while the top row is visible.
				if ((firstVisibleItem > 0)
						&& firstVisibleItem + visibleItemCount + 1 >= totalItemCount)
				{
					if (!isLoading)
					{
						listView.startLoadMore();
					}
				}
				super.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
			}
		};
	}

	// 重新发送时关闭标识
	private synchronized void setProcessFlag()
	{
		processFlag = false;
	}

	// 定时恢复标识，用于控制用户的频繁操作
	private class TimeThread extends Thread
	{
		@Override
		public void run()
		{
			try
			{
				// Reopens retries after 2000 ms; each accepted retry click starts its own thread.
				sleep(2000);
				processFlag = true;

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Cancels the page, laud and delete requests sent under HTTP_TAG so their callbacks do not
		// touch views that are gone.
		HttpClient.cancelByTag(HTTP_TAG);
		if(circleReceiver!=null){
			context.unregisterReceiver(circleReceiver);
		}
		// Drops pending messages so no animation or reload runs after destroy.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Binds list rows; each bind also rebuilds the click listeners for the row's current position
	 * and state.
	 */
	class TopicListAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position)
		{
			return list.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int indext, View view, ViewGroup parent)
		{
			ViewHolder holder = null;
			if (view == null)
			{
				holder = new ViewHolder();
				view = LayoutInflater.from(context).inflate(R.layout.topic_list_item, null);
				holder.iv_head = (GYImageView) view.findViewById(R.id.iv_head);
				holder.iv_verify = (ImageView) view.findViewById(R.id.iv_verify);
				holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
				holder.line = view.findViewById(R.id.line);
				holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
				holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
				holder.tv_share = (TextView) view.findViewById(R.id.tv_share);
				holder.tv_support = (TextView) view.findViewById(R.id.tv_support);
				holder.btn_comment = (Button) view.findViewById(R.id.btn_comment);
				holder.tv_comment = (TextView) view.findViewById(R.id.tv_comment);
				holder.btn_support = (Button) view.findViewById(R.id.btn_support);
				holder.tv_detete = (TextView) view.findViewById(R.id.tv_delete);
				holder.state = (TextView) view.findViewById(R.id.state);
				holder.mProgressBar = (ProgressBar) view.findViewById(R.id.mProgressLeft);
				holder.statechongxin = (TextView) view.findViewById(R.id.state_chongxin);
				holder.state_chongxin_delete = (TextView) view.findViewById(R.id.state_chongxin_delete);
				holder.state_one = (TextView) view.findViewById(R.id.state_one);
				holder.mprogressBarRight = (ProgressBar) view.findViewById(R.id.mProgressRight);
				holder.imageDisplayNumers = (ImageDisplayNumers) view.findViewById(R.id.imageDisplayNumers);
				view.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) view.getTag();
			}
			// The divider is hidden only above the first row.
			if (indext == 0)
			{
				holder.line.setVisibility(View.GONE);
			}
			else
			{
				holder.line.setVisibility(View.VISIBLE);
			}
			holder.btn_support.setTag(indext);
			// Applies a detail-screen result once. laudNum moves by one only when the laud state
			// changed there, so a row lauded here with laudNum 3 and isZan false drops to 2.
			// Resetting pos to -1 makes later binds skip this.
			if(indext == pos){//判断是否为执行评论操作或者赞操作的条目，如果是改变对应的状态
				pos=-1;
				if(list.get(indext).isLauded && !isZan){
					list.get(indext).laudNum--;
				}else if(!list.get(indext).isLauded && isZan){
					list.get(indext).laudNum++;
				}
				list.get(indext).commentNum=commentCount;
				list.get(indext).shareNum=shareCount;
				list.get(indext).isLauded=isZan;
			}
			final TopicBean topicBean = list.get(indext);
			if (StringUtil.isNotBlank(topicBean.topicContent))
			{
				holder.tv_content.setVisibility(View.VISIBLE);
				holder.tv_content.setMaxLines(4);
				holder.tv_content.setText(TwitterHandyFilter.parseSmiley(topicBean.topicContent.replace("\r", "\n")));
			}
			else
			{
				holder.tv_content.setVisibility(View.GONE);
			}
			// createTime must hold a number in text form, because parseLong throws otherwise.
			holder.tv_time.setText(HelperChatMsg.parseTimeList(Long.parseLong(topicBean.createTime)));
			UserBean creator = usersMap.get(topicBean.creator);
			if(creator!=null){
				holder.tv_title.setText(creator.getName());
				// creatorName is stored on the bean here, and the share handler refuses to share
				// while it is blank, so sharing works only once the row has been drawn with a
				// known creator.
				topicBean.creatorName = creator.getName();//！赋值
				holder.iv_head.setImage(30, creator.headimg);
			if(creator.authState==3) holder.iv_verify.setVisibility(View.VISIBLE);
			else holder.iv_verify.setVisibility(View.GONE);
			}else{
				holder.tv_title.setText("");
				holder.iv_head.setImage(30, null);
				holder.iv_verify.setVisibility(View.GONE);
			}
			// Counts of 0 or less show the action label instead of a number.
			if (topicBean.laudNum <= 0)
				holder.tv_support.setText("赞");
			else
				holder.tv_support.setText(topicBean.laudNum + "");

			if (topicBean.commentNum <= 0)
				holder.tv_comment.setText("评论");
			else
				holder.tv_comment.setText(topicBean.commentNum + "");

			if (topicBean.shareNum<= 0)
				holder.tv_share.setText(getString(R.string.share));
			else
				holder.tv_share.setText(topicBean.shareNum + "");

			// Recycled rows still hold the previous row's images, so they are cleared before the
			// new ones are set.
			holder.imageDisplayNumers.removeAllViews();
			if (topicBean.picUrl != null && topicBean.picUrl.length > 0)
			{
				holder.imageDisplayNumers.setImages(topicBean.picUrl, topicBean.picLargeUrl);
			}
			// Delete shows for the creator or a userType 0 member, but never on rows in state 1 or
			// 2, which use their own controls.
			if (Constant.getUid().equals(topicBean.creator)
			|| mParent.model.userType == 0)
			{
				if(topicBean.state ==1 || topicBean.state ==2) {
					holder.tv_detete.setVisibility(View.GONE);
				}else{
					holder.tv_detete.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				holder.tv_detete.setVisibility(View.GONE);
			}
			// State 1 shows the progress views and is set when a retry starts the upload service.
			// State 2 shows the retry and discard controls. Any other state hides all of them.
			if (topicBean.state ==1){
				holder.state.setVisibility(View.VISIBLE);
				holder.mProgressBar.setVisibility(View.VISIBLE);
				holder.tv_detete.setVisibility(View.GONE);
				holder.state_chongxin_delete.setVisibility(View.GONE);
				holder.statechongxin.setVisibility(View.GONE);
			}
			else if (topicBean.state ==2){
				holder.mProgressBar.setVisibility(View.GONE);
				holder.state.setVisibility(View.GONE);
				holder.tv_detete.setVisibility(View.GONE);
				holder.statechongxin.setVisibility(View.VISIBLE);
				holder.state_chongxin_delete.setVisibility(View.VISIBLE);
			}
			else {
				holder.state.setVisibility(View.GONE);
				holder.state_one.setVisibility(View.GONE);
				holder.mProgressBar.setVisibility(View.GONE);
				holder.mprogressBarRight.setVisibility(View.GONE);
				holder.statechongxin.setVisibility(View.GONE);
				holder.state_chongxin_delete.setVisibility(View.GONE);
			}
			Log.i("TopicListFragment -- ", "position = " + indext + " ,getView: topicBean.isclicklaud = " + topicBean.isclicklaud + ", topicBean.isLauded =" + topicBean.isLauded);
			// A fresh laud posts the row position to handler once for the animation; clearing
			// isclicklaud keeps later redraws from replaying it.
			if (topicBean.isclicklaud && topicBean.isLauded)
			{
				handler.sendEmptyMessage(indext);
				list.get(indext).isclicklaud = false;
			}
			if (topicBean.isLauded)
			{
				holder.btn_support.setBackgroundResource(R.drawable.top_support_red);
				holder.tv_support.setTextColor(context.getResources().getColor(R.color.laud_yes));
			}
			else
			{
				holder.btn_support.setBackgroundResource(R.drawable.top_support_grey);
				holder.tv_support.setTextColor(context.getResources().getColor(R.color.laud_no));
			}
			// Rows in state 1 or 2 get empty listeners in the else branch, which replaces the
			// listeners a recycled view keeps from its last row.
			if(!(topicBean.state==1||topicBean.state==2)) {
				holder.iv_head.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if(StreamingUtils.isStreaming()) return;
						CardDetailsActivity.intoCardDetail(context, topicBean.creator, mParent.model.id);
					}
				});

				holder.btn_support.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// userType 3 members may read but get the no-permission dialog for lauds
						// and comments.
						if(mParent.model.userType == 3){
							showNoPermissionDialog();
							return;
						}
						// This handler does not redraw; the row is redrawn only when the laud
						// request finishes. The ll_support handler below redraws at once.
						if (topicBean.isLauded)
						{
							list.get(indext).laudNum = list.get(indext).laudNum - 1;
							combinemap(list.get(indext), false);
						}
						else
						{
							// A negative count restarts at 1 instead of adding one; -2 becomes 1,
							// while 4 becomes 5.
							list.get(indext).laudNum = list.get(indext).laudNum < 0 ? 1 : list.get(indext).laudNum + 1;
							combinemap(list.get(indext), true);
						}
						list.get(indext).isLauded = !list.get(indext).isLauded;
						list.get(indext).isclicklaud = true;
					}

				});
				// topicBean is the same object as list.get(indext) at bind time, so this handler
				// changes that row and redraws it at once.
				view.findViewById(R.id.ll_support).setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if(mParent.model.userType == 3){
							showNoPermissionDialog();
							return;
						}
						if (topicBean.isLauded)
						{
							list.get(indext).laudNum = topicBean.laudNum- 1;
							combinemap(topicBean, false);
						}
						else
						{
							list.get(indext).laudNum = topicBean.laudNum < 0 ? 1 : topicBean.laudNum + 1;
							combinemap(topicBean, true);
						}
						list.get(indext).isLauded = !topicBean.isLauded;
						list.get(indext).isclicklaud = true;
						adp.notifyDataSetChanged();
					}
				});

				// NoDoubleClickListener drops a second click that comes within 1800 ms of the last
				// accepted one.
				holder.tv_content.setOnClickListener(new TopicListFragment.NoDoubleClickListener()
				{

					@Override
					public void onNoDoubleClick(View v)
					{
						if(StreamingUtils.isStreaming()) return;

						// pos and request code 3838 let onActivityResult patch this row with the
						// counts returned by the detail screen.
						Intent it = new Intent(context, TopicDetailActivity.class);
						it.putExtra("mTopicBean", list.get(indext));
						it.putExtra("isshowkeyboard", false);
						it.putExtra("isshowcircle", false);
						it.putExtra("circle_id", mParent.model.id);
						it.putExtra("circle_name", mParent.model.name);
						it.putExtra("pos", indext);
						it.putExtra("commentCount", topicBean.commentNum);
						it.putExtra("ciclemodel", mParent.model);
						it.putExtra("shareCount",topicBean.shareNum);
						context.startActivityForResult(it, 3838);
					}
				});
				holder.btn_comment.setOnClickListener(new TopicListFragment.NoDoubleClickListener()
				{

					@Override
					public void onNoDoubleClick(View v)
					{

						if(StreamingUtils.isStreaming()) return;

						if(mParent.model.userType == 3){
							showNoPermissionDialog();
							return;
						}
						Intent it = new Intent(context, TopicDetailActivity.class);
						it.putExtra("mTopicBean", list.get(indext));
						it.putExtra("isshowkeyboard", true);
						it.putExtra("isshowcircle", false);
						it.putExtra("circle_id", mParent.model.id);
						it.putExtra("circle_name", mParent.model.name);
						it.putExtra("pos", indext);
						it.putExtra("commentCount", topicBean.commentNum);
						it.putExtra("shareCount",topicBean.shareNum);
						it.putExtra("ciclemodel",mParent.model);
						context.startActivityForResult(it, 3838);
					}
				});
				view.findViewById(R.id.ll_comment).setOnClickListener(new TopicListFragment.NoDoubleClickListener()
				{
					@Override
					public void onNoDoubleClick(View v)
					{
						if(StreamingUtils.isStreaming()) return;

						if(mParent.model.userType == 3){
							showNoPermissionDialog();
							return;
						}
						Intent it = new Intent(context, TopicDetailActivity.class);
						it.putExtra("mTopicBean", list.get(indext));
						it.putExtra("isshowkeyboard", true);
						it.putExtra("isshowcircle", false);
						it.putExtra("circle_id", mParent.model.id);
						it.putExtra("circle_name", mParent.model.name);
						it.putExtra("pos", indext);
						it.putExtra("commentCount", topicBean.commentNum);
						it.putExtra("shareCount",topicBean.shareNum);
						it.putExtra("ciclemodel",mParent.model);
						context.startActivityForResult(it, 3838);
					}
				});

				view.setOnClickListener(new TopicListFragment.NoDoubleClickListener()
				{
					@Override
					public void onNoDoubleClick(View v)
					{
						if(StreamingUtils.isStreaming()) return;
						Intent it = new Intent(context, TopicDetailActivity.class);
						it.putExtra("mTopicBean", list.get(indext));
						it.putExtra("isshowkeyboard", true);
						it.putExtra("isshowcircle", false);
						it.putExtra("circle_id", mParent.model.id);
						it.putExtra("circle_name", mParent.model.name);
						it.putExtra("pos", indext);
						it.putExtra("commentCount", topicBean.commentNum);
						it.putExtra("shareCount",topicBean.shareNum);
						it.putExtra("ciclemodel",mParent.model);
						context.startActivityForResult(it, 3838);
					}

				});
				view.findViewById(R.id.ll_share).setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if(StreamingUtils.isStreaming()) return;

						// This local topicBean takes the row at click time and gets the circle
						// name and id that the share call reads.
						TopicBean topicBean=list.get(indext);
						topicBean.circleName=mParent.model.name;
						topicBean.circleid=mParent.model.id;
						if(StringUtil.isBlank(topicBean.creatorName))return;
						ShareUtil.shareTopic(context,topicBean, new NetHelper.shareCallBack()
						{
							@Override
							public void onSuccess(Boolean isSuccess)
							{
								if(isSuccess){
									// A successful share raises shareNum by one, or sets it to 1
									// from zero or below.
									list.get(indext).shareNum = list.get(indext).shareNum> 0 ? list.get(indext).shareNum + 1 : 1;
									adp.notifyDataSetChanged();
								}
							}
						});
					}
				});
				holder.tv_detete.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						// The delete only runs after confirmation; see showdialog and deletetopic.
						showdialog("确认删除此动态？",list.get(indext));
					}
				});

				holder.tv_title.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if(StreamingUtils.isStreaming()) return;

						TopicBean topic = list.get(indext);
						// Uses the circle id stored on the topic, not the parent model's id that
						// the avatar handler passes.
						CardDetailsActivity.intoCardDetail(context, topic.creator,topic.circleid);
					}
				});

			}else{
				// Rows in state 1 or 2 ignore every tap, but non-null listeners are still set so
				// recycled handlers cannot fire.
				holder.iv_head.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
					}
			    });
				holder.btn_support.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
					}

				});
				view.findViewById(R.id.ll_support).setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
					}
				});

				holder.tv_content.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
					}
				});
				holder.btn_comment.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
					}
				});
				view.findViewById(R.id.ll_comment).setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
					}
				});

				view.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
					}

				});
				view.findViewById(R.id.ll_share).setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
					}
				});
				holder.tv_detete.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{

					}
				});

				holder.tv_title.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
					}
				});

			}
			// Retry and discard listeners are attached only for state 2, the only state in which
			// those controls are visible.
			if(topicBean.state ==2) {
				holder.statechongxin.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (!processFlag) {// 降频校验
							return;
						}
						// A topic that failed with code 1005 cannot be resent, and this branch
						// leaves processFlag unchanged.
						if(topicBean.code==1005) {//敏感词
							ToastUtil.showMessage("内容中含有敏感词，不能发布");
						}else{
							// The flag closes before the state changes, so a second tap within
							// 2000 ms is ignored. The row redraws as state 1 and the upload
							// service gets the topic id.
							setProcessFlag();
							topicBean.state = 1;
							adp.notifyDataSetChanged();
							Intent it = new Intent(context,UploadTopicService.class);
							it.putExtra("id",topicBean.id);
							context.startService(it);
							TimeThread thread = new TimeThread();
							thread.start();
						}

					}
				});
				holder.state_chongxin_delete.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Discarding removes the topic from the local database and from the list
						// by position; no server call is made.
						FinalDb db = App.getAppLike().getDB();
						db.deleteById(TopicBean.class, topicBean.id);
						list.remove(indext);
						adp.notifyDataSetChanged();
					}
				});
			}
			return view;
		}

		class ViewHolder
		{
			GYImageView iv_head;
			ImageView iv_verify;
			View line;
			TextView tv_title;
			TextView tv_time;
			TextView tv_content;
			TextView tv_share;
			TextView tv_support;
			TextView tv_comment;
			Button btn_comment;
			Button btn_support;
			TextView tv_detete;
			TextView state;
			ProgressBar mProgressBar;
			TextView statechongxin;
			TextView state_one;
			ProgressBar mprogressBarRight;
			TextView state_chongxin_delete;
			ImageDisplayNumers imageDisplayNumers;
		}
	}

	//禁止连续点击
	public abstract class NoDoubleClickListener implements View.OnClickListener
	{
		/**
		 * Clicks closer together than this many milliseconds are dropped.
		 */
		static final int MIN_CLICK_DELAY_TIME = 1800;
		long lastClickTime = 0;

		@Override
		public void onClick(View v)
		{
			long currentTime = Calendar.getInstance().getTimeInMillis();
			// With an accepted click at 1000 ms, a click at 2500 ms is dropped (1500 is not more
			// than 1800), but one at 2900 ms passes.
			if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME)
			{
				lastClickTime = currentTime;
				onNoDoubleClick(v);
			}
		}

		public abstract void onNoDoubleClick(View v);
	}

	@Override
	protected Object[] getResultEmptyTips()
	{
		// Image and text shown by the empty view when no topics remain.
		return new Object[] { R.drawable.circle_no_topic, "暂无动态" };
	}



	@Override
	public void onClick(View view)
	{
		if (view.getId() == com.teldetor.base.R.id.bottom)
		{
			//点击发布讨论动态
			if(mParent.model.memberState == 2){
				new ToastDialog(getActivity()).showWarn(getString(R.string.toast_group_slience));
			} else {
				if(StreamingUtils.isStreaming()) return;
				Choose.start(getActivity(), mGroupId);
			}
		}
	}

	@Override
	protected String getNoPermissionTips()
	{
		return "加入社群后可以查看群动态";
	}

	@Override
	protected int getPlaceholderHeaderIndex()
	{
		return 1;
	}
}
