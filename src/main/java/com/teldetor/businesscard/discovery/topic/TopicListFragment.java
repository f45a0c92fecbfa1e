/*
 * Shows a paged feed of topics for one group, merged with topics stored locally that are still
 * uploading or failed to upload, and handles liking, deleting, sharing and posting them. On
 * creation a receiver is registered and the group id is read. getServerData shows the cached first
 * page, then calls getSystemMsg. That fetches a page into reqTopiclist, resolves creator profiles
 * into usersMap through parseModelTopicUsers, and merges the rows into list through
 * afterBuildUserData. The adapter renders list. Detail-screen results pass through pos, isZan,
 * commentCount and shareCount, and getView applies them once.
 */
package com.teldetor.businesscard.discovery.topic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.teldetor.base.net.ModelUpload;
import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.common.NetCallbackAdapter;
import com.teldetor.businesscard.common.Urls;
import com.teldetor.businesscard.topic.ui.TopicDetailActivity;
import com.teldetor.businesscard.topic.utils.Choose;
import com.teldetor.businesscard.contacts.circle.fahuati.UploadTopicService;
import com.teldetor.businesscard.group.BaseGroupFragment;
import com.teldetor.businesscard.group.GroupDetail;
import com.teldetor.businesscard.handinfo.detail.HelperChatMsg;
import com.teldetor.businesscard.account.pcenter.ui.OtherCenter;
import com.teldetor.businesscard.util.CacheDataUtil;
import com.teldetor.businesscard.util.ChatInfoUtil;
import com.teldetor.businesscard.common.utils.GCSBitmap;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.businesscard.util.ShareUtil;
import com.teldetor.businesscard.util.TwitterHandyFilter;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.ToastDialog;
import com.teldetor.businesscard.xmpp.ModelChatInfo;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群动态列表
 *
 */
public class TopicListFragment extends BaseGroupFragment implements View.OnClickListener {

	/**
	 * Created in onCreateView; it reads list, usersMap and the detail-result fields directly, so
	 * any change to them only shows after notifyDataSetChanged.
	 */
	private TopicListAdapter adp;
	public XListView listView;
	/**
	 * A single holder shared by all rows; every getView call overwrites it with the holder of the
	 * row being bound.
	 */
	private TopicListAdapter.ViewHolder holder = null; 
	private Animation animation;
	/**
	 * Gate for the retry button: cleared by setProcessFlag when a retry starts and set back to
	 * true by TimeThread about 2000 ms later, so repeated taps in that window are ignored.
	 */
	private boolean processFlag = true;
	private ChatInfoUtil chatInfoUtil;
	private GroupDetail context;
	private View mBottom;
	private ReqTopiclist reqTopiclist;
	Button mbt;
	View mLayoutGuide;
	ProgressBar mProgressBar;
	String errmsg;
	String liveJson;
	int scroll;

	public static final String INTENT_FILTER_TOPIC = "intent_filter_topic";
	public static final String INTENT_FILTER_DELETE = "intent_filter_delete";
	public static final String INTENT_FILTER_UPDATE = "intent_filter_update";
	public static final String START_LIVE_URL = "zm/live";

	/**
	 * Holds the picArr value built by getDataFromServer; it is emptied and rebuilt only when the
	 * topic has one or more pictures.
	 */
	StringBuffer jsondata = new StringBuffer();
	TopicModel model_topic;
	/**
	 * Computed once when the fragment object is created, so every upload from this instance uses
	 * the same zip file name.
	 */
	String path = "/sdcard/teldetor/mobilecard/"+System.currentTimeMillis()+".zip";
	/**
	 * The rows the adapter shows: server pages, plus local topics in state 1 or 2 after a
	 * first-page refresh.
	 */
	List<TopicModel> list;
	/**
	 * Filled by the parser in upload from the response's "urls" array and read by
	 * getDataFromServer to build picArr.
	 */
	List<String> listpath;
	List<TopicModel> db_topic;
	/**
	 * Creator profiles keyed by creator id; entries are only ever added, so profiles from earlier
	 * pages stay available to later rows.
	 */
	private Map<String, ModelChatInfo> usersMap = new HashMap<String, ModelChatInfo>();

	/**-1 刷新列表，其余为点赞动画对应的位置*/
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == -1){
				getSystemMsg(false, mGroupId);
			} else if(msg.what != -2) {
				// The int is boxed to an Integer, which equals the boxed position stored as the
				// button tag in getView.
				View view = listView.findViewWithTag(msg.what);
				view.startAnimation(animation);
			}
		}
	};

	/**
	 * Null until onActivityCreated reads it from the arguments; getSystemMsg and the local-draft
	 * query both depend on it.
	 */
	private String mGroupId;
	/**
	 * Packs the group id and index into the arguments bundle, so they are restored with the
	 * fragment.
	 */
	public static TopicListFragment newInstance(int index, String id) {
		TopicListFragment f = new TopicListFragment();
		Bundle args = new Bundle();
		args.putString("id", id);
		args.putInt("index", index);
		f.setArguments(args);
		return f;
	}

	@Override
	protected ListView getListView() {
		return listView;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.topic_list_fragment, container, false);
		mbt = (Button) v.findViewById(R.id.mBtnRight);
		listView = (XListView) v.findViewById(R.id.list);
		mBottom = v.findViewById(com.teldetor.base.R.id.bottom);
		mBottom.setOnClickListener(this);
		// Load-more stays off until a response returns a full page of 15 rows.
		listView.setPullLoadEnable(false, true);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {}
			@Override
			public void onPullRefreshTime() {}
			// Loads the next page; if a request is already running, the isLoading guard in
			// getSystemMsg drops this call.
			@Override
			public void onLoadMore() {
				getSystemMsg(true, mGroupId);
			}
		});
		list = new ArrayList<TopicModel>();
		// The adapter constructor calls getActivity(), so it has to be built while the fragment is
		// attached, as it is here.
		adp = new TopicListAdapter();
		listView.setAdapter(adp);

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The host must be a GroupDetail; otherwise this cast throws ClassCastException.
		context = (GroupDetail) this.getActivity();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(INTENT_FILTER_TOPIC);
		intentFilter.addAction(INTENT_FILTER_DELETE);
		intentFilter.addAction(INTENT_FILTER_UPDATE);
		// Registered on the host activity and unregistered in onDestroy; the receiver keeps the
		// feed in sync with topics posted, updated or deleted elsewhere.
		context.registerReceiver(circleReceiver, intentFilter);

		// Must be set before getServerData below, which uses it for the cache key and the request.
		mGroupId = this.getArguments().getString("id");
		animation = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.dianzan_anim);

		chatInfoUtil = new ChatInfoUtil(context.getApplicationContext());
		// Created before getServerData, because the cached JSON is parsed into this same object.
		reqTopiclist = new ReqTopiclist();
		getServerData();
	}
	/**
	 * 覆盖上拉加载更多的滚动监听
	 */
	@Override
	protected AbsListView.OnScrollListener getOnScrollListener(){
		// Replaces the base load-more listener. When the list has scrolled past its first row and
		// the last visible row is within one row of the end, load-more starts. Example: first=5,
		// visible=9, total=15 gives 5+9+1=15>=15, so it triggers.
		return new StickyScrollListener(){
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// A list that still shows its first row never auto-loads, so a short first page
				// does not immediately ask for page 2.
				if(firstVisibleItem > 0){
					if(firstVisibleItem + visibleItemCount + 1  >= totalItemCount){//ListView触发加载
						if (!isLoading) {
							listView.startLoadMore();
						}
					}
				}
				super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		};
	}
	boolean isFirstCreated;
	/**是否显示底部按钮
	 * @param visibility
	 */
	public void displayBottomBtns(boolean visibility){
		// Members see the bottom post button; getServerData calls this with
		// mParent.isGroupMember().
		mBottom.setVisibility(visibility ? View.VISIBLE : View.GONE);
	}

	/**
	 * Sends a DELETE for the topic in this group. Tag 0 tells deletemessage to remove the row on
	 * success.
	 */
	private void deletetopic(TopicModel topicModel){
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", Constant.getUid());
		map.put("id", topicModel.id);
		map.put("circleId", mGroupId);
		NetHelper.parseParam(map);
		deletemessage(map, mReq, Constant.url_base_api_w + "circle/topic/",0,topicModel);
	}

	/**
	 * Toggles a like. With islaud true it PUTs to laud/ and includes circleId; with false it
	 * DELETEs the same target without circleId, and tag 1 only refreshes on success.
	 */
	private void combinemap(TopicModel topicModel,boolean islaud){
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", Constant.getUid());
		map.put("targetId", topicModel.id);
		map.put("type", "2");
		map.put("bType", "21");
		map.put("author", topicModel.creator);
		if(islaud){
			map.put("circleId", mGroupId);
		}
		NetHelper.parseParam(map);
		if(islaud){
			putmessage(map, mReq, Constant.url_base_api_w +"laud/");
		}else{
			deletemessage(map, mReq, Constant.url_base_api_w +"laud/",1,topicModel);
		}
	}

	/**
	 * Shared response parser for the like and delete calls; success depends only on the code
	 * field.
	 */
	final BaseRequest<Object> mReq = new BaseRequest<Object>() {

		// A blank body, invalid JSON, or a code other than 0 all return ERROR. A missing "code"
		// defaults to 1, so it also counts as failure.
		@Override
		public int parseJson(String paramString) throws JSONException {
			if (StringUtil.isNotBlank(paramString))
				try {
					JSONObject userJson = NBSJSONObjectInstrumentation.init(paramString);
					int code = userJson.optInt("code", 1);
					if (code == 0) {
						return SUCCESS;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			return ERROR;
		}
	};

	/**
	 * Tag 0 is a topic delete. On success it removes the row, lowers the group topic count,
	 * deletes the local copy and reloads the first page; an empty list then shows the empty state.
	 * Tag 1 is a like removal, and the caller has already changed the model.
	 */
	private void deletemessage(Map<String, String> map, Object obj, String url,final int tag,final TopicModel topicModel) {

		NetAsynTask.connectByDelete(url, map, new NetCallback() {

			@Override
			public void onGetSucc() {
				if(tag == 0){
					list.remove(topicModel);
					adp.notifyDataSetChanged();
					// The count is floored at zero: a topicNum of 0 stays 0 instead of becoming
					// -1.
					mParent.model.topicNum = mParent.model.topicNum - 1 < 0 ? 0: mParent.model.topicNum - 1;
					App.app.getDB().deleteById(TopicModel.class, topicModel.id);
					// The reload resets currNum to 1, so paging restarts from the top after a
					// delete.
					getSystemMsg(false, mGroupId);
					if (list.isEmpty()) {
						listView.setPullLoadEnable(false, true);
						listView.setPullRefreshEnable(false);
						showResultEmpty();
					}
				}else if(tag ==1){
					adp.notifyDataSetChanged();
				}
			}

			// Failures only show a toast; the list and any count already changed by the caller
			// stay as they are.
			public void onGetFaild() {
				ToastUtil.showMessage("连接服务器失败，请稍候再试..");
			}

			public void onGetError() {
				ToastUtil.showMessage("您当前的网络环境不稳定，请稍候重试..");
			}

			public void onComplete() {}

		}, mReq);

	}

	/**
	 * Used for adding a like; the caller has already changed laudNum and isLauded, so success only
	 * redraws.
	 */
	private void putmessage(Map<String, String> map, Object obj,String url) {

		NetAsynTask.connectByPutNew(url, map, new NetCallback() {

			@Override
			public void onGetSucc() {
				adp.notifyDataSetChanged();
			}

			public void onGetFaild() {
				ToastUtil.showMessage("您当前的网络环境不稳定，请稍候重试..");
			}

			public void onGetError() {
				ToastUtil.showMessage("您当前的网络环境不稳定，请稍候重试..");
			}
			@Override
			public void onComplete() {}
		}, mReq);

	}
	/**
	 * Asks for confirmation and calls deletetopic only on the confirm button; cancel has no
	 * listener.
	 */
	private void showdialog(String msg,final TopicModel topicModel) {
		ConfirmDialog dialog = new ConfirmDialog(context);
		dialog.setTitle(msg);
		dialog.setTwoButtonListener("取消", null,"确定",new ConfirmDialog.OnConfirmDialogClickListener() {

			@Override
			public void onClick(ConfirmDialog dialog, View v) {
				dialog.dismiss();
				deletetopic(topicModel);
			}
		}).show();
	}

	/**
	 * Number of the last page loaded successfully, counting from 1; a refresh resets it to 1.
	 */
	private int currNum = 1;
	private boolean isLoading = false;
	/**
	 * Fetches page 1, or page currNum+1 when isMore is set, with 15 rows per page. The isLoading
	 * flag allows only one request at a time. Example: with currNum=2, load-more asks for page 3.
	 * Fifteen rows set currNum to 3 and keep load-more on; seven rows also set it to 3 but turn
	 * load-more off.
	 */
	public void getSystemMsg(final boolean isMore, String circleId) {
		if (!isLoading) {
			isLoading = true;
			int num = 1;
			if (isMore) {
				num = currNum + 1;
			}
			Map<String, String> map = new HashMap<String, String>();

			NetHelper.parseParam(map);
			map.put("userId", Constant.getUid());
			map.put("circleId", circleId);
			map.put("pageNo", num + "");
			map.put("pageSize", "15");

			// Stamps the current time as the list's refresh time each time a request starts.
			listView.setRefreshTime(DateUtil.parseDate(new Date()));
			NetAsynTask.connectByGet(Urls.Topic.LIST, map, new NetCallback() {

				@Override
				public void onGetSucc() {

					// By the time onGetSucc runs, reqTopiclist has parsed the response, so data
					// holds only this page.
					if(reqTopiclist.data != null && reqTopiclist.data.size() > 0) {

						if (isMore) {
							currNum++;
						} else {
							currNum = 1;
						}

						// A page shorter than 15 rows is taken as the last page and turns
						// load-more off.
						if (reqTopiclist.data.size() < 15) {
							listView.setPullLoadEnable(false, true);
						} else {
							listView.setPullLoadEnable(true, false);
						}

						parseModelTopicUsers(reqTopiclist.data, isMore);
					} else {//list is empty
						// An empty first page shows the empty state. An empty later page only
						// disables load-more and leaves currNum unchanged.
						if (!isMore) {
							listView.setPullLoadEnable(false, true);
							showResultEmpty();
						} else {
							listView.setPullLoadEnable(false, true);
							ToastUtil.showMessage("没有更多动态了。");
						}
					}

					// Only first-page responses are cached, under the list URL and group id;
					// getServerData reads this entry back on the next start.
					if(!isMore){
						reqTopiclist.cacheData(mGroupId);
					}
				}

				@Override
				public void onGetFaild() {
					// A failed load-more stops the footer and shows a toast. A failed refresh
					// shows the error view only when nothing is displayed, so cached rows stay
					// visible.
					if (isMore) {
						listView.stopLoadMore();
						ToastUtil.showMessage("请求服务器失败，请稍候重试..");
					} else {
						if (ListUtil.isEmpty(list)) {
							showError("请求服务器失败，请稍候重试..");
						}
					}
				}

				@Override
				public void onGetError() {
					if (isMore) {
						listView.stopLoadMore();
						ToastUtil.showMessage("您当前的网络环境不稳定，请稍候重试..");
					} else {
						if (ListUtil.isEmpty(list)) {
							showError("请求服务器失败，请稍候重试..");
						}
					}
				}

				@Override
				public void onComplete() {
					// Runs after every outcome and reopens getSystemMsg for the next request.
					isLoading = false;
				}
			}, reqTopiclist);
		}
	}

	/**
	 * Collects creator ids into one comma list and skips blank ones. Example: creators a, blank, b
	 * give ",a,b"; deleting the first char gives "a,b". Duplicates are sent as they are. If there
	 * are no ids, rows are merged at once. If the lookup fails, this page is not merged.
	 */
	private void parseModelTopicUsers(final List<TopicModel> l, final boolean isLoadMore) {

		if(l != null && !l.isEmpty()) {
			StringBuilder ids = new StringBuilder();

			for (TopicModel model : l) {
				if (StringUtil.isNotBlank(model.creator)) {
					ids.append("," + model.creator);
				}
			}

			if (ids.length() > 0) {
				ids.deleteCharAt(0);
				chatInfoUtil.getByIds(ids.toString(), new ChatInfoUtil.OnGetUserInfoSuccessAdapter() {

					@Override
					public void onSuccess(Map<String, ModelChatInfo> map, boolean isFromDB) {

						if (map != null && !map.isEmpty()) {
							// Merged into usersMap so getView can show the name, avatar and badge
							// for each creator.
							usersMap.putAll(map);
						}

						afterBuildUserData(l, isLoadMore);
					}

					@Override
					public void onFaild() {
						if (ListUtil.isEmpty(list)) {
							showError("请求服务器失败，请稍候重试..");
						} else {
							ToastUtil.showMessage("请求服务器失败，请稍候重试..");
						}
					}

					@Override
					public void onError() {
						if (ListUtil.isEmpty(list)) {
							showError("您当前的网络环境不稳定，请稍候重试..");
						} else {
							ToastUtil.showMessage("您当前的网络环境不稳定，请稍候重试..");
						}
					}
				});
			} else {
				afterBuildUserData(l, isLoadMore);
			}
		}
	}

	/**
	 * Load-more appends the page. A refresh replaces the list, adds this group's local topics in
	 * state 1 or 2, and sorts by createTime, newest first. createTime is a String, so compareTo is
	 * lexical; for equal-length millisecond strings this matches numeric order.
	 */
	private void afterBuildUserData(List<TopicModel> l, boolean isMore) {

		if(isMore){
			list.addAll(l);
		}else{
			list.clear();
			list.addAll(l);

			// 单引号转义，防止拼接进查询条件
			String groupId = mGroupId == null ? null : mGroupId.replace("'", "''");
			// State 1 rows are drawn as uploading and state 2 rows as failed with retry and
			// discard, so both are kept visible above or among the server rows.
			db_topic = App.app.getDB().findAllByWhere(TopicModel.class, "circleid='"+groupId+"' and (state=1 or state=2)");
			if(db_topic != null && !db_topic.isEmpty()){
				list.addAll(db_topic);
				Collections.sort(list, new Comparator<TopicModel>() {

					@Override
					public int compare(TopicModel arg0, TopicModel arg1) {
						return arg1.createTime.compareTo(arg0.createTime);
					}
				});
			}
		}

		// Both indicators are stopped here, because the request callback does not stop them on
		// success.
		listView.stopLoadMore();
		listView.stopRefresh();

		showLoadingProgressDone();
		adp.notifyDataSetChanged();
	}

	/**
	 * Row index returned by the detail screen, or -1 for none. getView applies the returned counts
	 * to that row once and then resets it.
	 */
	int pos = -1;

	@Override
	protected void getServerData() {

		displayBottomBtns(mParent.isGroupMember());

		if(mParent.model.userType == 3 && "1".equals(mParent.model.permissionView)){
			showNoPermission();
			list.clear();
			adp.notifyDataSetChanged();
		} else {
			String json = CacheDataUtil.getCacheData(Urls.Topic.LIST, mGroupId);
			if(StringUtil.isNotBlank(json)){
				// parse fills reqTopiclist.data, so hasData below reports whether the cache had
				// rows.
				reqTopiclist.parse(json);
			}

			if(reqTopiclist.hasData()){
				list.clear();
				list.addAll(reqTopiclist.data);
				adp.notifyDataSetChanged();
				showLoadingProgressDone();
			} else {
				showLoadingProgress();
			}

			// With a blank group id no request is sent; only cached rows, if any, are shown.
			if(StringUtil.isNotBlank(mGroupId)){
				getSystemMsg(false, mGroupId);
			}
		}
	}

	@Override
	public void onActivityResult(int req, int res, Intent data) {
		if (data != null) {
			if (req == 3838) {
				pos = data.getIntExtra("pos", -1);
				isZan = data.getBooleanExtra("isZan", false);
				commentCount = data.getIntExtra("commentCount", -1);
				shareCount = data.getIntExtra("shareCount", -1);
				adp.notifyDataSetChanged();
			}
		}
		super.onActivityResult(req, res, data);
	}
	int code;
	int commentCount;// 评论
	boolean isZan;
	int shareCount;// 分享
	/**
	 * A new topic is put at the top without a reload. An update reloads page 1. A delete removes
	 * the first row with the same id, deletes its local copy and reloads page 1.
	 */
	private BroadcastReceiver circleReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (INTENT_FILTER_TOPIC.equals(intent.getAction())) {
				showLoadingProgressDone();
				model_topic = (TopicModel) intent.getSerializableExtra("model_topic");
				if(model_topic != null){
					list.add(0, model_topic);
				}
				adp.notifyDataSetChanged();
			} else if (INTENT_FILTER_UPDATE.equals(intent.getAction())) {
				getSystemMsg(false, mGroupId);
			} else if(INTENT_FILTER_DELETE.equals(intent.getAction())){
				model_topic = (TopicModel) intent.getSerializableExtra("model_topic");
				if(model_topic != null){
					for (int i = 0; i < list.size(); i++) {
						TopicModel oldModel = list.get(i);
						// Existing rows must have a non-null id, because equals is called on the
						// row's id.
						if (oldModel.id.equals(model_topic.id)) {
							list.remove(oldModel);
							adp.notifyDataSetChanged();
							App.app.getDB().deleteById(TopicModel.class, oldModel.id);
							getSystemMsg(false, mGroupId);
							// Returns right after the removal, so the loop never goes on over the
							// shifted indices.
							return;
						}
					}
				}
			}
		}
	};


	String str;
	/**
	 * Uploads the zip at path as the multipart part "file" with type "huati". The zip must already
	 * exist, and ZipFiles can build it. The parser saves the returned URLs in listpath, and
	 * success then posts the topic through getDataFromServer.
	 */
	public void upload(TopicModel model){

		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "huati");
		NetHelper.parseParam(map);

		List<ModelUpload> data = new ArrayList<ModelUpload>();

		ModelUpload m = new ModelUpload();
		m.path = path;
		m.type = 1;
		m.contentType = "application/zip";
		m.name="file";
		data.add(m);

		BaseRequest<String> mReq = new BaseRequest<String>(){

			@Override
			public int parseJson(String paramString) throws JSONException {
				// Stays FAILURE unless code is 0; a missing code defaults to 1, so it also fails.
				int result = FAILURE;
				if(!StringUtil.isBlank(paramString)){
					JSONObject json = NBSJSONObjectInstrumentation.init(paramString);
					int code = json.optInt("code", 1);
					if (code == 0) {
						JSONArray jsonArray = json.optJSONArray("urls");
						listpath = new ArrayList<String>();
						for (int i = 0; i < jsonArray.length(); i++) {
							listpath.add(jsonArray.getString(i));
						}
						result = super.parseJson(paramString);
					}
				}
				return result;
			}
		};
		NetAsynTask.upload(Constant.url_base_api_w + "images/zip-upload", map, new NetCallbackAdapter(){
			@Override
			public void onGetSucc() {
				getDataFromServer(model);

			}
		}, mReq,data);
	}

	/**
	 * Builds picArr from the uploaded URLs. Each URL becomes "u#u_r72x72", and the entries are
	 * joined by commas. Example: [a, b] gives "a#a_r72x72,b#b_r72x72". The topic is then PUT with
	 * its content, group id and picture count. picCount is taken from model.picUrl, not from
	 * listpath.
	 */
	private void getDataFromServer(final TopicModel model){

		if(model.picUrl.length > 1 && jsondata != null){

			jsondata.delete(0, jsondata.length());

			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < listpath.size(); i++) {
				sb.append(listpath.get(i)+"#"+listpath.get(i)+"_r72x72,");
			}
			// Drops the trailing comma left by the loop.
			jsondata.append(sb.substring(0, sb.length() - 1));
		}else if(model.picUrl.length == 1){
			jsondata.delete(0, jsondata.length());
			str = listpath.get(0);
			jsondata.append(str+"#"+str+"_r72x72");
		}

		Map<String, String> map = new HashMap<String, String>();
		try {
			// Content is URL-encoded as UTF-8; if encoding throws, the content key is left out of
			// the request.
			map.put("content", URLEncoder.encode(model.topicContent, "utf-8"));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		map.put("userId", Constant.getUid());
		map.put("circleId", model.circleid);
		map.put("picArr", jsondata+"");
		map.put("picCount", model.picUrl.length+"");

		NetHelper.parseParam(map);

		final BaseRequest<Object> mReq = new BaseRequest<Object>() {

			@Override
			public int parseJson(String paramString) throws JSONException {
				if (StringUtil.isNotBlank(paramString))
					try {
						JSONObject userJson = NBSJSONObjectInstrumentation.init(paramString);
						int code = userJson.optInt("code", 1);
						if (code == 0) {
							return SUCCESS;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				return ERROR;
			}
		};

		// On success the local draft is deleted by id and page 1 reloaded, so the server's copy
		// takes the draft's place.
		NetAsynTask.connectByPutNew(Constant.url_base_api_w + "circle/topic", map, new NetCallbackAdapter(){

			@Override
			public void onGetSucc() {
				ToastUtil.showMessage("发布成功");
				App.app.getDB().deleteById(TopicModel.class, model.id);
				getSystemMsg(false, mGroupId);
			}
		}, mReq);
	}

	/**
	 * Binds list rows to topic_list_item views. Server topics, which have a shareUrl, get working
	 * handlers; local drafts get no-op handlers.
	 */
	class TopicListAdapter extends BaseAdapter {

		private FinalBitmap fbHead;
		GCSBitmap mGCSBitmap;

		public TopicListAdapter(){

			// Avatar loader that shows the default avatar while loading and on failure, without
			// fade animation.
			fbHead = FinalBitmap.create(getActivity().getApplicationContext(), Constant.path_cache);
			fbHead.configLoadfailImage(R.drawable.def_touxiang);
			fbHead.configLoadingImage(R.drawable.def_touxiang);
			fbHead.configIsUseAnim(false);

			mGCSBitmap = new GCSBitmap();
		}

		/**
		 * Redraws only when loading is resumed (false); stopping does nothing.
		 */
		public void isStopLoadImg(boolean isStopLoad){
			if (fbHead != null && !isStopLoad) {
				notifyDataSetChanged();
			}
		}
		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final int indext = position;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.topic_list_item, null);
				holder = new ViewHolder();

				holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
				holder.iv_verify = (ImageView) convertView.findViewById(R.id.iv_verify);
				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);

				holder.line = convertView.findViewById(R.id.line);

				holder.tv_title = (TextView) convertView.findViewById(com.teldetor.base.R.id.tv_title);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_share = (TextView) convertView.findViewById(R.id.tv_share);
				holder.tv_support = (TextView) convertView.findViewById(R.id.tv_support);
				holder.btn_comment = (Button) convertView.findViewById(R.id.btn_comment);
				holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
				holder.btn_support = (Button) convertView.findViewById(R.id.btn_support);
				holder.tv_detete = (TextView) convertView.findViewById(R.id.tv_delete);
				holder.state = (TextView) convertView.findViewById(R.id.state);
				holder.mProgressBar=(ProgressBar) convertView.findViewById(R.id.mProgressLeft);
				holder.statechongxin = (TextView) convertView.findViewById(R.id.state_chongxin);
				holder.state_chongxin_delete = (TextView) convertView.findViewById(R.id.state_chongxin_delete);
				holder.state_one=(TextView) convertView.findViewById(R.id.state_one);
				holder.mprogressBarRight=(ProgressBar) convertView.findViewById(R.id.mProgressRight);
				holder.imageDisplayNumers = (ImageDisplayNumers) convertView.findViewById(R.id.imageDisplayNumers);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The divider is hidden for the first row only.
			if (position == 0) {
				holder.line.setVisibility(View.GONE);
			} else {
				holder.line.setVisibility(View.VISIBLE);
			}

			holder.btn_support.setTag(position);

			// Applies a detail-screen result once. Example: the row was liked with laudNum 5 and
			// the detail returned isZan false, so laudNum becomes 4 and isLauded false. Comment
			// and share counts are copied as they came back.
			if (position == pos) {
				pos = -1;
				// 详情页点赞状态变化时，点赞数加减 1
				if (list.get(position).isLauded && !isZan) {
					list.get(position).laudNum -= 1;
				} else if (!list.get(position).isLauded && isZan) {
					list.get(position).laudNum += 1;
				}
				list.get(position).commentNum = commentCount;
				list.get(position).shareNum = shareCount;
				list.get(position).isLauded = isZan;
			}

			final TopicModel topicModel = list.get(indext);

            if(StringUtil.isNotBlank(topicModel.topicContent)){
            	holder.tv_content.setVisibility(View.VISIBLE);
            	holder.tv_content.setMaxLines(4);
            	// Carriage returns become newlines before smiley parsing; the text is capped at
            	// four lines.
            	holder.tv_content.setText(TwitterHandyFilter.parseSmiley(topicModel.topicContent.replace("\r", "\n")));
            	
            }else{
            	holder.tv_content.setVisibility(View.GONE);
            }
			// createTime must parse as a long, or Long.parseLong throws NumberFormatException.
			holder.tv_time.setText(HelperChatMsg.parseTimeList(Long.parseLong(topicModel.createTime)));

			final ModelChatInfo modelChatInfo = usersMap.get(topicModel.creator);

			// The name, avatar and verified badge are set only when the creator's profile is in
			// usersMap; authState 3 shows the badge. The name is also stored on the model, and
			// sharing needs it.
			if (modelChatInfo != null) {
				holder.tv_title.setText(modelChatInfo.getName());
				topicModel.creatorName = modelChatInfo.getName();
				fbHead.display(holder.iv_head, modelChatInfo.headimg);

				if(modelChatInfo.authState == 3) {
					holder.iv_verify.setVisibility(View.VISIBLE);
				} else {
					holder.iv_verify.setVisibility(View.GONE);
				}

			}

			//点赞、评论、分享数
			if (topicModel.laudNum <= 0) {
				holder.tv_support.setText("赞");
			} else {
				holder.tv_support.setText(topicModel.laudNum + "");
			}

			if (topicModel.commentNum <= 0) {
				holder.tv_comment.setText("评论");
			} else {
				holder.tv_comment.setText(topicModel.commentNum + "");
			}
			if (topicModel.shareNum <= 0) {
				holder.tv_share.setText("分享");
			} else {
				holder.tv_share.setText(topicModel.shareNum + "");
			}


			// Clears images left from a recycled row before any pictures of this topic are added.
			holder.imageDisplayNumers.removeAllViews();
			if(topicModel.picUrl != null && topicModel.picUrl.length > 0) {
				holder.imageDisplayNumers.setImages(topicModel.picUrl,topicModel.picLargeUrl,mGCSBitmap);
			}
			// The creator or a userType 0 member can delete, but not rows in state 1 or 2, which
			// have their own controls.
			if (Constant.getUid().equals(topicModel.creator) || mParent.model.userType == 0) {
				if(topicModel.state==1 || topicModel.state == 2){
					holder.tv_detete.setVisibility(View.GONE);
				}else{
					holder.tv_detete.setVisibility(View.VISIBLE);
				}
			} else {
				holder.tv_detete.setVisibility(View.GONE);
			}

			// State 1 shows the uploading text and spinner. State 2 shows retry and discard. Both
			// hide delete.
			if (topicModel.state == 1) {
				holder.state.setVisibility(View.VISIBLE);
				holder.mProgressBar.setVisibility(View.VISIBLE);
				holder.tv_detete.setVisibility(View.GONE);
				holder.state_chongxin_delete.setVisibility(View.GONE);
				holder.statechongxin.setVisibility(View.GONE);
			} else if (topicModel.state == 2) {
				holder.mProgressBar.setVisibility(View.GONE);
				holder.state.setVisibility(View.GONE);
				holder.tv_detete.setVisibility(View.GONE);
				holder.statechongxin.setVisibility(View.VISIBLE);
				holder.state_chongxin_delete.setVisibility(View.VISIBLE);
			}

			// A non-null shareUrl marks a published topic, so every draft status view is hidden.
			if (topicModel.shareUrl != null) {
				holder.state.setVisibility(View.GONE);
				holder.state_one.setVisibility(View.GONE);
				holder.mProgressBar.setVisibility(View.GONE);
				holder.mprogressBarRight.setVisibility(View.GONE);
				holder.statechongxin.setVisibility(View.GONE);
				holder.state_chongxin_delete.setVisibility(View.GONE);
			}

			//刚点过赞时播放点赞动画
			if(topicModel.isclicklaud && topicModel.isLauded){
				handler.sendEmptyMessage(position);
				list.get(indext).isclicklaud=false;
			}

			if (topicModel.isLauded) {
				holder.btn_support.setBackgroundResource(R.drawable.top_support_red);
				holder.tv_support.setTextColor(context.getResources().getColor(R.color.laud_yes));

			} else {
				holder.btn_support.setBackgroundResource(R.drawable.top_support_grey);
				holder.tv_support.setTextColor(context.getResources().getColor(R.color.laud_no));
			}

			// Only published topics react to taps. The else branch installs empty listeners so a
			// recycled view does not keep another row's handlers.
			if (topicModel.shareUrl != null) {

				//点击头像
				holder.iv_head.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						OtherCenter.intoOtherCenter(context, topicModel.creator, 
								modelChatInfo == null ? null : modelChatInfo.name);
					}
				});

				// userType 3 gets the permission dialog. Otherwise the count is changed first,
				// then the request sent, then the flag flipped. Example: liking with laudNum -1
				// sets it to 1. This handler does not redraw; the redraw comes from the request's
				// success callback.
				holder.btn_support.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mParent.model.userType == 3) {
							showNoPermissionDialog();
						} else {
							if (topicModel.isLauded) {
								list.get(indext).laudNum = list.get(indext).laudNum - 1;
								combinemap(list.get(indext), false);
							} else {
								list.get(indext).laudNum = list.get(indext).laudNum < 0 ? 1 : list.get(indext).laudNum + 1;
								combinemap(list.get(indext), true);
							}
							list.get(indext).isLauded = !list.get(indext).isLauded;
							list.get(indext).isclicklaud = true;
						}
					}
				});
				// Same toggle for the wider like area, but this one redraws at once, so the new
				// count shows before the server answers.
				convertView.findViewById(R.id.ll_support).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mParent.model.userType == 3) {
							showNoPermissionDialog();
						} else {
							if (topicModel.isLauded) {
								list.get(indext).laudNum = topicModel.laudNum - 1;
								combinemap(topicModel, false);
							} else {
								list.get(indext).laudNum = topicModel.laudNum < 0 ? 1 : topicModel.laudNum + 1;
								combinemap(topicModel, true);
							}
							list.get(indext).isLauded = !topicModel.isLauded;
							list.get(indext).isclicklaud = true;
							notifyDataSetChanged(); 
						}
					}
				});
				// Opens the detail screen without the keyboard. The host activity starts it with
				// request code 3838, and the result comes back through onActivityResult.
				holder.tv_content.setOnClickListener(new NoDoubleClickListener() {

					@Override
					public void onNoDoubleClick(View v) {
						Intent intent = new Intent(context, TopicDetailActivity.class);
						intent.putExtra("topicModel", list.get(position));
						intent.putExtra("isshowkeyboard", false);
						intent.putExtra("isshowcircle", false);
						intent.putExtra("circle_id", mParent.model.id);
						intent.putExtra("circle_name", mParent.model.name);
						intent.putExtra("pos", position);
						intent.putExtra("commentCount", topicModel.commentNum);
						intent.putExtra("ciclemodel", mParent.model);
						intent.putExtra("shareCount", topicModel.shareNum);
						TopicListFragment.this.context.startActivityForResult(intent, 3838);

					}
				});

				// Opens the detail screen with the keyboard shown for commenting; userType 3 gets
				// the permission dialog instead.
				holder.btn_comment.setOnClickListener(new NoDoubleClickListener() {

					@Override
					public void onNoDoubleClick(View v) {
						if (mParent.model.userType == 3) {
							showNoPermissionDialog();
						} else {
							Intent intent = new Intent(context, TopicDetailActivity.class);
							intent.putExtra("topicModel", list.get(position));
							intent.putExtra("isshowkeyboard", true);
							intent.putExtra("isshowcircle", false);
							intent.putExtra("circle_id", mParent.model.id);
							intent.putExtra("circle_name", mParent.model.name);
							intent.putExtra("pos", position);

							intent.putExtra("commentCount", topicModel.commentNum);
							intent.putExtra("shareCount", topicModel.shareNum);
							intent.putExtra("ciclemodel", mParent.model);
							TopicListFragment.this.context.startActivityForResult(intent, 3838);

						}
					}
				});
				convertView.findViewById(R.id.ll_comment).setOnClickListener(new NoDoubleClickListener() {

					@Override
					public void onNoDoubleClick(View v) {
						if (mParent.model.userType == 3) {
							showNoPermissionDialog();
						} else {
							Intent intent = new Intent(context, TopicDetailActivity.class);
							intent.putExtra("topicModel", list.get(position));
							intent.putExtra("isshowkeyboard", true);
							intent.putExtra("isshowcircle", false);
							intent.putExtra("circle_id", mParent.model.id);
							intent.putExtra("circle_name", mParent.model.name);
							intent.putExtra("pos", position);
							intent.putExtra("commentCount", topicModel.commentNum);
							intent.putExtra("shareCount", topicModel.shareNum);
							intent.putExtra("ciclemodel", mParent.model);
							TopicListFragment.this.context.startActivityForResult(intent, 3838);
						}
					}

				});

				// Tapping anywhere on the row opens the detail screen with the keyboard, without
				// the permission check the comment buttons make.
				convertView.setOnClickListener(new NoDoubleClickListener() {

					@Override
					public void onNoDoubleClick(View v) {
						Intent intent = new Intent(context, TopicDetailActivity.class);
						intent.putExtra("topicModel", list.get(position));
						intent.putExtra("isshowkeyboard", true);
						intent.putExtra("isshowcircle", false);
						intent.putExtra("circle_id", mParent.model.id);
						intent.putExtra("circle_name", mParent.model.name);
						intent.putExtra("pos", position);
						intent.putExtra("commentCount", topicModel.commentNum);
						intent.putExtra("shareCount", topicModel.shareNum);
						intent.putExtra("ciclemodel", mParent.model);
						TopicListFragment.this.context.startActivityForResult(intent, 3838);

					}
				});

				// Sharing needs creatorName, which getView only sets once the profile is known;
				// without it the tap does nothing. A successful share adds one to shareNum, and 0
				// or less becomes 1.
				convertView.findViewById(R.id.ll_share).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						TopicModel topicModel = list.get(indext);
						topicModel.circleName = mParent.model.name;
						topicModel.circleid = mParent.model.id;
						if (StringUtil.isBlank(topicModel.creatorName)) {
							return;
						}
						ShareUtil.shareTopic(context, topicModel, new NetHelper.shareCallBack() {

							@Override
							public void onSuccess(Boolean isSuccess) {
								if(isSuccess) {
									list.get(indext).shareNum = (list.get(indext).shareNum <= 0 ? 1 : (list.get(indext).shareNum + 1));
									adp.notifyDataSetChanged();
								}
							}
						});
					}
				});

				holder.tv_detete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Reads the row again by index, so the dialog deletes whatever is at that
						// index when tapped.
						showdialog("确认删除此动态？",list.get(indext));
					}
				});

				holder.tv_title.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						TopicModel topicModel = list.get(indext);
						// Opens the creator's profile page with an empty display name.
						OtherCenter.intoOtherCenter(context, topicModel.creator, "");
					}
				});
			}else{
				holder.iv_head.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});

				holder.btn_support.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});
				convertView.findViewById(R.id.ll_support).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {


					}
				});
				holder.tv_content.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});

				holder.btn_comment.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});
				convertView.findViewById(R.id.ll_comment).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {


					}

				});

				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {


					}
				});

				convertView.findViewById(R.id.ll_share).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {


					}
				});

				holder.tv_detete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});

				holder.tv_title.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});

			}

			// Retry and discard are wired only for failed uploads. Retry marks the row as
			// uploading, starts UploadTopicService with the topic id, and blocks further retries
			// for about 2000 ms.
			if(topicModel.state ==2){
				holder.statechongxin.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (processFlag) {
							setProcessFlag();
							topicModel.state = 1;
							adp.notifyDataSetChanged();
							Intent service = new Intent(context, UploadTopicService.class);
							service.putExtra("id", topicModel.id);
							context.startService(service);
							TimeThread aa = new TimeThread();
							aa.start();
						}
					}
				});

				holder.state_chongxin_delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Discard removes the local draft and reloads page 1, where the draft no
						// longer appears.
						App.app.getDB().deleteById(TopicModel.class, topicModel.id);
						getSystemMsg(false, mGroupId);
					}
				});
			}

			return convertView;
		}

		/**
		 * Caches the row's child views so a recycled row skips findViewById.
		 */
		class ViewHolder {
			ImageView iv_head, iv_verify;
			TextView tv_content, tv_title, tv_time,tv_comment, tv_share, tv_support,state,statechongxin;
			View line;
			Button btn_comment, btn_support;
			ImageDisplayNumers imageDisplayNumers;
			TextView tv_detete,state_chongxin_delete,state_one;
			ProgressBar mProgressBar;
			ProgressBar mprogressBarRight;
		}
	}

	/**
	 * Clears the retry gate; TimeThread sets it back.
	 */
	private synchronized void setProcessFlag(){
		processFlag = false;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the registerReceiver call made in onActivityCreated on the same host activity.
		if (circleReceiver != null) {
			context.unregisterReceiver(circleReceiver);
		}
	}

	/**
	 * 两秒后恢复可重新发送的状态
	 */
	private class TimeThread extends Thread {
		@Override
		public void run() {
			try {
				Thread.sleep(2000);
				processFlag = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected String getNoPermissionTips() {
		// Text the base class shows to users who may not view this group's topics.
		return "加入社群后可以查看群动态";
	}
	
	@Override
	protected Object[] getResultEmptyTips() {
		// Drawable and text the base class uses for the empty state.
		return new Object[]{R.drawable.circle_no_topic, "暂无动态"};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.teldetor.base.R.id.bottom:
			if(mParent.model.memberState == 2){
				new ToastDialog(getActivity()).showWarn(getString(R.string.toast_group_slience));
				return;
			}
			Intent intent = new Intent(this.getActivity().getApplicationContext(), Choose.class);
			intent.putExtra("circleId", mGroupId);
			startActivityForResult(intent, 101);
			break;
		}
	}

	@Override
	protected int getPlaceholderHeaderIndex() {
		// Tells the base class where its placeholder header sits in the list.
		return 1;
	}
	/**
	 * Passes a click on only if more than 1800 ms have passed since the last accepted click on the
	 * same listener instance. Example: after a click accepted at t=1000, a click at 2500 is
	 * ignored (1500 ms) and one at 2900 is accepted (1900 ms).
	 */
	public abstract class NoDoubleClickListener implements View.OnClickListener {

		public static final int MIN_CLICK_DELAY_TIME = 1800;
		public long lastClickTime = 0;

		@Override
		public void onClick(View v) {
			long currentTime = Calendar.getInstance().getTimeInMillis();
			if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
				lastClickTime = currentTime;
				onNoDoubleClick(v);
			}
		}

		public abstract void onNoDoubleClick(View v);
	}

	/**
	 * Writes each source file into the zip as a flat entry named after the file, using a 1 KB copy
	 * buffer. The first IOException is printed and ends the run, and finally closes any stream
	 * still open. Two files with the same name make ZipOutputStream throw ZipException, which is
	 * caught here.
	 */
	public static void ZipFiles(File[] srcfile, File zipfile) {
		byte[] buf = new byte[1024];
		ZipOutputStream out = null;
		FileInputStream in = null;
		try {
			out = new ZipOutputStream(new FileOutputStream(zipfile));
			for (int i = 0; i < srcfile.length; i++) {
				in = new FileInputStream(srcfile[i]);
				out.putNextEntry(new ZipEntry(srcfile[i].getName()));
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				out.closeEntry();
				// Nulled after closing so the finally block does not close the same stream again.
				in.close();
				in = null;
			}
			out.close();
			System.out.println("压缩完成.");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	/**
	 * Closes a stream that may be null and prints any IOException instead of passing it on.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
