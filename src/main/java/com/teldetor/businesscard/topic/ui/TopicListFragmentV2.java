/*
 * Shows one group's topic feed. Pages of topics are fetched 15 at a time, their creators' profiles
 * are looked up, and the result is merged with locally stored topics in state 1 or 2 before the
 * adapter redraws. getSystemMsg drives loading, parseModelTopicUsers fills usersMap, and
 * addUnfinishedData writes into the shared list that the adapter reads directly. Like, unlike and
 * delete update the list at once and call the server, and revertLaud undoes a failed like change.
 * Broadcasts, the detail screen's result and the handler feed changes back into that list and
 * trigger a redraw.
 */
package com.teldetor.businesscard.topic.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.net.HttpClient;
import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.common.utils.ShareUtil;
import com.teldetor.businesscard.common.utils.TwitterHandyFilter;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;
import com.teldetor.businesscard.contacts.utils.ContactsBriefHelper;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.provider.GroupDao;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.group.utils.MemberMuteHelper;
import com.teldetor.businesscard.im.utils.HelperChatMsg;
import com.teldetor.businesscard.topic.bean.TopicBean;
import com.teldetor.businesscard.topic.provider.req.ReqTopicList;
import com.teldetor.businesscard.topic.utils.Choose;
import com.teldetor.businesscard.topic.utils.UploadTopicService;
import com.teldetor.businesscard.topic.widget.ImageDisplayNumers;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.LoadingView;
import com.teldetor.businesscard.widget.TipsView;
import com.teldetor.businesscard.widget.ToastDialog;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.library.recycler.widget.DividerItemDecoration;
import com.teldetor.library.recycler.widget.RefreshLayout;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名片圈动态列表
 */

public class TopicListFragmentV2 extends BaseFragment implements View.OnClickListener {

    /**
     * Tag on the getSystemMsg, deletemessage and putmessage requests, so onDestroy can cancel them
     * together.
     */
    private static final String HTTP_TAG = TopicListFragmentV2.class.getSimpleName();

    /**
     * Broadcast actions handled by circleReceiver: insert a new topic, reload the first page, and
     * remove one topic.
     */
    public static final String INTENT_FILTER_TOPIC = "intent_filter_topic";
    public static final String INTENT_FILTER_DELETE = "intent_filter_delete";
    public static final String INTENT_FILTER_UPDATE = "intent_filter_update";

    /**
     * Set in onActivityCreated; the adapter, dialogs and receiver unregistration all depend on it.
     */
    private Activity context;
    /**
     * Re-publish gate: cleared by setProcessFlag when a retry starts and set back by TimeThread
     * two seconds later, so retries are spaced at least that far apart.
     */
    private boolean processFlag = true;

    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private TopicListAdapter adp;
    private LoadingView mLoadingView;
    private View mBottom;

    private String mGroupId;
    private GroupProfileBean mGroup;
    private GroupDao mGroupDao;
    private ContactsBriefHelper mContactsHelper;

    /**
     * The same instance is handed to TopicListAdapter, so it is only ever mutated, never
     * reassigned; a new list would not reach the adapter.
     */
    private List<TopicBean> list;
    TopicBean model_topic;
    /**
     * Local topics of this group in state 1 or 2, loaded on each first-page refresh.
     */
    List<TopicBean> db_topic;

    /**
     * Creator id to profile. The adapter reads names and avatars from here, and
     * parseModelTopicUsers merges each lookup in. Seeded with the current user in
     * onActivityCreated.
     */
    private Map<String, UserBean> usersMap = new HashMap<>();
    private ReqTopicList reqTopiclist;
    private Animation animation;

    /**
     * Reacts to the three actions registered in onActivityCreated; each path ends in a redraw or a
     * first-page reload.
     */
    private BroadcastReceiver circleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent i) {
            if (INTENT_FILTER_TOPIC.equals(i.getAction())) {
                mLoadingView.hide();
                model_topic = (TopicBean) i.getSerializableExtra("model_topic");
                if (model_topic != null) {
                    // A topic from the broadcast goes to the head of the list, with no server
                    // round trip.
                    list.add(0, model_topic);
                }
                adp.notifyDataSetChanged();
            } else if (INTENT_FILTER_UPDATE.equals(i.getAction())) {
                getSystemMsg(false, mGroupId);
            } else if (INTENT_FILTER_DELETE.equals(i.getAction())) {
                model_topic = (TopicBean) i.getSerializableExtra("model_topic");
                if (model_topic != null) {
                    // Matches by id rather than by object, because the broadcast carries a
                    // deserialized copy. The return stops at the first match, so only one entry is
                    // removed.
                    for (int k = 0; k < list.size(); k++) {
                        TopicBean model2 = list.get(k);
                        if (model2.id.equals(model_topic.id)) {
                            list.remove(model2);
                            adp.notifyDataSetChanged();
                            // The local row is deleted too, or the next refresh would merge it
                            // back in from the database.
                            App.getAppLike().getDB().deleteById(TopicBean.class, model2.id);
                            getSystemMsg(false, mGroupId);
                            return;
                        }
                    }
                }

            }

        }
    };

    /**
     * what -1 reloads the first page and -2 does nothing. Any other value is an adapter position,
     * whose like button (tagged with that position in convert) plays the like animation. Positions
     * are never negative, so they cannot clash with -1 or -2.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            if (msg.what == -1) {
                getSystemMsg(false, mGroupId);
            } else if (msg.what == -2) {
                return;
            } else {
                mRecyclerView.findViewWithTag(msg.what).startAnimation(animation);
            }

        }

    };

    /**
     * Stores the given string under "id"; onActivityCreated reads it back as the group id.
     */
    public static TopicListFragmentV2 newInstance(String cardid) {
        TopicListFragmentV2 fragment = new TopicListFragmentV2();
        Bundle bundle = new Bundle();
        bundle.putString("id", cardid);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Creates the group DAO early, because onActivityCreated queries it before the first request.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGroupDao = new GroupDaoImpl();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.topic_fragment_list, container, false);
        // The refresh, recycler and loading views use ids from the library's resource class, not
        // the app's.
        mRefreshLayout = (RefreshLayout) view.findViewById(com.teldetor.library.zm.R.id.layout_refresh);
        mRecyclerView = (RecyclerView) view.findViewById(com.teldetor.library.zm.R.id.layout_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext());
        // Items are separated by a 5 dp solid divider; dp2px converts that to pixels for the
        // current density.
        itemDecoration.setColor(0xfff6f6f6);
        itemDecoration.setDividerSize(DensityUtil.dp2px(5));
        mRecyclerView.addItemDecoration(itemDecoration);
        mLoadingView = (LoadingView) view.findViewById(com.teldetor.library.zm.R.id.layout_loading);
        mBottom = view.findViewById(R.id.tv_publish);
        mBottom.setOnClickListener(this);
        // Pull-to-refresh reloads page 1 through requestData, which also updates the publish
        // button. Load-more asks for the next page.
        mRefreshLayout.setRefreshListener(new RefreshLayout.RefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getSystemMsg(true, mGroupId);
            }

        });
        // The list must exist before the adapter, whose constructor passes it to CommonAdapter.
        list = new ArrayList<>();
        adp = new TopicListAdapter();
        TipsView tipsView = new TipsView(getContext());
        tipsView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tipsView.setImage(R.drawable.circle_no_topic);
        tipsView.setText("暂无动态");
        // The adapter shows this tips view while the list is empty.
        adp.setEmptyView(tipsView);
        mRecyclerView.setAdapter(adp);
        return view;
    }

    /**
     * Does the setup that needs the activity, then starts the first load. The group, user map and
     * request object must all be ready before requestData runs.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(INTENT_FILTER_TOPIC);
        intentFilter.addAction(INTENT_FILTER_DELETE);
        intentFilter.addAction(INTENT_FILTER_UPDATE);
        // Only this app's broadcasts reach the receiver: not exported from API 33, and below it
        // the app's signature permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(circleReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(circleReceiver, intentFilter, Constant.Broadcast_PERMISSION, null);
        }
        // The group id comes from the arguments bundle set in newInstance.
        mGroupId = getArguments().getString("id");
        animation = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.dianzan_anim);
        // May be null when the group is not stored locally; requestData and the delete-visibility
        // check allow for that.
        mGroup = mGroupDao.findGroupById(mGroupId);
        mContactsHelper = new ContactsBriefHelper(this);

        UserBean userBean = UserUtil.getUser();
        if (userBean != null) {
            // Puts the current user into the map, so their own topics show a name before any
            // profile lookup returns.
            usersMap.put(userBean.userid, userBean);
        }

        // The request object doubles as the parser whose data getSystemMsg reads, so it must be
        // created before requestData.
        reqTopiclist = new ReqTopicList();
        requestData();
    }

    /**
     * 设置是否显示底部"发表动态"按钮
     */
    public void displayBottomBtns(boolean isShow) {
        // GONE also frees the button's space in the layout, which INVISIBLE would not.
        mBottom.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Built on first use and kept in mNoPermissionDialog, so later calls reuse one dialog. The
     * confirm button only dismisses it.
     */
    protected void showNoPermissionDialog() {
        if (mNoPermissionDialog == null) {
            mNoPermissionDialog = new ConfirmDialog(getActivity())
                    .setTitle("加入社群才能进行操作，现在加入？")
                    .setTwoButtonListener("暂不", null, "确定", new ConfirmDialog.OnConfirmDialogClickListener() {
                        @Override
                        public void onClick(ConfirmDialog dialog, View view) {
                            dialog.dismiss();
                        }
                    });
        }
        mNoPermissionDialog.show();
    }

    /**
     * Lazily created by showNoPermissionDialog.
     */
    protected ConfirmDialog mNoPermissionDialog;

    /**
     * Result of the detail screen, stored by onActivityResult and applied to row pos in the next
     * convert.
     */
    boolean isZan;
    int commentCount;
    int shareCount;

    /**
     * Opens the detail screen with the topic at position, the group's id and name, and the current
     * comment and share counts. The result comes back to onActivityResult under the same request
     * code.
     */
    private void startTopicDetail(int position, TopicBean bean) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("mTopicBean", list.get(position));
        intent.putExtra("isshowkeyboard", true);
        intent.putExtra("isshowcircle", false);
        intent.putExtra("circle_id", mGroup.id);
        intent.putExtra("circle_name", mGroup.basic.name);
        intent.putExtra("pos", position);
        intent.putExtra("commentCount", bean.commentNum);
        intent.putExtra("shareCount", bean.shareNum);
        startActivityForResult(intent, 3838);
    }

    /**
     * Deleting a topic uses tag 0, so on success deletemessage removes it from the list and the
     * database and reloads page 1.
     */
    private void deletetopic(TopicBean bean) {
        Map<String, String> map = new HashMap<>();
        map.put("id", bean.id);
        map.put("circleId", mGroupId);
        deletemessage(map, mReq, Constant.url_base_api_w + "circle/topic/", 0, bean);
    }

    /**
     * Builds one like request for the topic. true sends a PUT with the circle id added; false
     * sends a DELETE with tag 1. The caller has already updated the count; isLauded is toggled
     * after this call returns.
     */
    private void combinemap(TopicBean topicbean, boolean type) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("targetId", topicbean.id);//动态点赞
        map.put("type", "2");
        map.put("bType", "21");
        map.put("author", topicbean.creator);
        if (type)
            map.put("circleId", mGroupId);
        if (type) {
            putmessage(map, topicbean, Constant.url_base_api_w
                    + "laud/");
        } else {
            deletemessage(map, mReq, Constant.url_base_api_w
                    + "laud/", 1, topicbean);
        }

    }

    /**
     * Undoes an optimistic like toggle. It flips isLauded and moves the count the same way.
     * Example: after a failed like, isLauded is true and laudNum 5; this gives false and 4. It
     * also clears isclicklaud so no animation plays.
     */
    private void revertLaud(TopicBean topicbean) {
        topicbean.isLauded = !topicbean.isLauded;
        topicbean.laudNum = topicbean.isLauded ? topicbean.laudNum + 1 : topicbean.laudNum - 1;
        topicbean.isclicklaud = false;
        adp.notifyDataSetChanged();
    }

    /**
     * Parser shared by the delete and like calls. It reports SUCCESS only when the JSON has code
     * 0. A missing code defaults to 1, and blank or malformed text also yields ERROR.
     */
    final BaseRequest<Object> mReq = new BaseRequest<Object>() {
        @Override
        public int parseJson(String json) throws JSONException {
            if (StringUtil.isNotBlank(json)) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.optInt("code", 1);
                    if (code != 0) return ERROR;
                    return SUCCESS;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            return ERROR;
        }
    };

    /**
     * Sends a DELETE with the shared parser. tag picks the follow-up: 0 is a topic deletion, 1 is
     * an unlike, whose failure is undone by revertLaud.
     */
    private void deletemessage(Map<String, String> map, Object obj, String url, final int tag, final TopicBean topicbean) {
        NetAsynTask.connectByDelete(url, map, new NetCallback() {

            @Override
            public void onGetSucc() {
                if (tag == 0) {
                    // Removal is by object, so it also works if the topic moved while the request
                    // was in flight.
                    list.remove(topicbean);
                    adp.notifyDataSetChanged();
                    App.getAppLike().getDB().deleteById(TopicBean.class, topicbean.id);

                    // Reloads page 1 so paging restarts after the list shrank.
                    getSystemMsg(false, mGroupId);
                } else if (tag == 1) {
                    adp.notifyDataSetChanged();
                }
            }

            @Override
            public void onGetFaild() {
                ToastUtil.showMessage("连接服务器失败，请稍候再试..");
                if (tag == 1) revertLaud(topicbean);
            }

            @Override
            public void onGetError() {
                ToastUtil.showMessage(TopicListFragmentV2.this.getString(R.string.now_error_network));
                if (tag == 1) revertLaud(topicbean);
            }

            @Override
            public void onComplete() {

            }
        }, mReq, HTTP_TAG);
    }

    /**
     * Sends a like as a PUT. Success only redraws, since the count and flag were already changed.
     * Either failure reverts them via revertLaud.
     */
    private void putmessage(Map<String, String> map, final Object obj, String url) {
        NetAsynTask.connectByPut(url, map, new NetCallback() {

            @Override
            public void onGetSucc() {
                adp.notifyDataSetChanged();
            }

            @Override
            public void onGetFaild() {
                ToastUtil.showMessage(TopicListFragmentV2.this.getString(R.string.now_error_network));
                revertLaud((TopicBean) obj);
            }

            @Override
            public void onGetError() {
                ToastUtil.showMessage(TopicListFragmentV2.this.getString(R.string.now_error_network));
                revertLaud((TopicBean) obj);
            }

            @Override
            public void onComplete() {

            }
        }, mReq, HTTP_TAG);
    }

    /**
     * Asks for confirmation; only the confirm button goes on to deletetopic.
     */
    private void showdialog(String str, final TopicBean topicbean) {
        new ConfirmDialog(context).setTitle(str).
                setTwoButtonListener("取消", null, "确定", new ConfirmDialog.OnConfirmDialogClickListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog, View view) {
                        dialog.dismiss();
                        deletetopic(topicbean);
                    }
                }).show();
    }

    /**
     * Adapter position that the detail result applies to; -1 means nothing is pending.
     */
    int pos = -1;

    /**
     * Only results carrying data under the detail request code are used. Missing counts default to
     * -1, which the adapter shows as the label text. The redraw makes convert apply them to row
     * pos.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null && requestCode == 3838) {
            pos = data.getIntExtra("pos", -1);
            isZan = data.getBooleanExtra("isZan", false);
            commentCount = data.getIntExtra("commentCount", -1);
            shareCount = data.getIntExtra("shareCount", -1);
            adp.notifyDataSetChanged();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Last page loaded. It starts at 1 and only advances when a load-more page comes back
     * non-empty.
     */
    private int currNum = 1;

    /**
     * Guard so that only one list request runs at a time; onComplete clears it.
     */
    private boolean isLoading = false;

    /**
     * Loads page 1 for refresh, or currNum + 1 for load-more, with 15 topics per page. A call made
     * while another is running is dropped, not queued. Non-empty results go through
     * parseModelTopicUsers; an empty refresh still runs addUnfinishedData, so local topics are
     * shown.
     */
    public void getSystemMsg(boolean isLoadMore, String circledId) {
        if (isLoading) {
            return;
        } else {
            isLoading = true;
        }
        // Example: after two pages currNum is 2, so load-more asks for page 3, and a refresh asks
        // for page 1.
        int pageNo = isLoadMore ? currNum + 1 : 1;
        Map<String, String> map = new HashMap<>();
        map.put("circleId", circledId);
        map.put("pageNo", pageNo + "");
        map.put("pageSize", "15");
        NetAsynTask.connectByGet("https://m.topic-service.example/api/zm/circle/topic/list", map, new NetCallback() {

            @Override
            public void onGetSucc() {
                // The parsed page is read from reqTopiclist, the request object passed to
                // connectByGet.
                if (reqTopiclist.data != null && reqTopiclist.data.size() > 0) {
                    if (isLoadMore) currNum++;
                    else currNum = 1;
                    // A short page means the server has no more. Example: 15 results keep
                    // load-more on; 7 turn it off.
                    if (reqTopiclist.data.size() < 15) {
                        mRefreshLayout.setEnableLoadMore(false);
                    } else {
                        mRefreshLayout.setEnableLoadMore(true);
                    }
                    parseModelTopicUsers(reqTopiclist.data, isLoadMore);
                } else {
                    if (!isLoadMore) {  // 刷新无数据
                        mRefreshLayout.setEnableLoadMore(false);
                        addUnfinishedData(null, isLoadMore);
                    } else { // 加载无数据
                        mRefreshLayout.setEnableLoadMore(false);
                        ToastUtil.showMessage("没有更多动态了。");
                    }
                }
                // Only first-page results are cached for this group, and this runs on empty
                // results too.
                if (!isLoadMore) {
                    reqTopiclist.cacheData(mGroupId);
                }
            }

            @Override
            public void onGetFaild() {
                // On failure only the indicator that is running is stopped. The full-screen error
                // appears only when nothing is listed yet.
                if (isLoadMore) {
                    mRefreshLayout.finishLoadmore();
                    ToastUtil.showMessage("请求服务器失败，请稍候重试..");
                } else {
                    mRefreshLayout.finishRefresh();
                    if (ListUtil.isEmpty(list))
                        mLoadingView.show("请求服务器失败，请稍候重试..");
                }
            }

            @Override
            public void onGetError() {
                if (isLoadMore) {
                    mRefreshLayout.finishLoadmore();
                    ToastUtil.showMessage(Constant.NETWORK_ERROR_MSG);
                } else {
                    mRefreshLayout.finishRefresh();
                    if (ListUtil.isEmpty(list))
                        mLoadingView.show("请求服务器失败，请稍候重试..");
                }
            }

            @Override
            public void onComplete() {
                // Runs after success or failure, so a failed request does not block later loads.
                isLoading = false;
            }
        }, reqTopiclist, HTTP_TAG);
    }

    /**
     * Joins the creators' ids into one comma-separated string for a single profile lookup.
     * Example: creators "a", blank, "b" build ",a,b", and removing the first character gives
     * "a,b". Repeated ids are not removed. When no topic has a creator, the lookup is skipped.
     */
    private void parseModelTopicUsers(final List<TopicBean> tmp, final boolean isLoadMore) {
        if (tmp == null || tmp.isEmpty()) return;
        //获取用户id
        StringBuilder sbuilder = new StringBuilder();
        for (TopicBean model : tmp) {
            if (StringUtil.isNotBlank(model.creator)) {
                sbuilder.append("," + model.creator);
            }
        }
        if (sbuilder.length() > 0) {
            sbuilder.deleteCharAt(0);
            // The page is added only after the lookup, so rows render with names. If the lookup
            // fails, the page is dropped and only the indicators are stopped.
            mContactsHelper.requestBrief(sbuilder.toString(), new ResponseObserver<Result<Map<String, UserBean>>>() {
                @Override
                public void onSuccess(Result<Map<String, UserBean>> result) {
                    if (result.data != null && !result.data.isEmpty()) {
                        usersMap.putAll(result.data);
                    }
                    addUnfinishedData(tmp, isLoadMore);
                }

                @Override
                public void onFailure(int code, String msg) {
                    // The error goes to the full-screen view if the list is empty, otherwise to a
                    // toast.
                    if (isLoadMore) mRefreshLayout.finishLoadmore();
                    else mRefreshLayout.finishRefresh();
                    if (ListUtil.isEmpty(list))
                        mLoadingView.show(msg);
                    else ToastUtil.showMessage(msg);
                }
            });
        } else {
            addUnfinishedData(tmp, isLoadMore);
        }
    }

    /**
     * Load-more appends the page. Refresh replaces the list with the page, then appends this
     * group's local topics in state 1 or 2 and re-sorts everything. Either way it stops the
     * matching indicator, hides the loading view and redraws.
     */
    private void addUnfinishedData(List<TopicBean> topicList, boolean isLoadMore) {
        if (isLoadMore) {
            if (ListUtil.isNotEmpty(topicList))
                list.addAll(topicList);
        } else {
            // Clearing first keeps a refresh from stacking a second copy of the page or the local
            // topics.
            list.clear();
            if (ListUtil.isNotEmpty(topicList))
                list.addAll(topicList);
            // quotes in the id are escaped for the SQL literal
            db_topic = App.getAppLike().getDB().findAllByWhere(TopicBean.class, "circleid='" +
                    (mGroupId == null ? null : mGroupId.replace("'", "''")) + "' and (state=1 or state=2)");
            if (db_topic != null && !db_topic.isEmpty()) {
                list.addAll(db_topic);
                // Sorts by descending createTime, compared as strings, so local topics are placed
                // among the server ones by time.
                Collections.sort(list, new Comparator<TopicBean>() {
                    @Override
                    public int compare(TopicBean lhs, TopicBean rhs) {
                        return rhs.createTime.compareTo(lhs.createTime);
                    }
                });
            }
        }
        if (!isLoadMore)
            mRefreshLayout.finishRefresh();
        else mRefreshLayout.finishLoadmore();
        mLoadingView.hide();
        adp.notifyDataSetChanged();
    }

    @Override
    public void requestData() {
        // The publish button is shown only to members. With no local group record its visibility
        // is left as is.
        if (mGroup != null)
            displayBottomBtns(GroupManager.isMember(mGroup.basic.role));
        getSystemMsg(false, mGroupId);
    }

    /**
     * Binds list rows. Each click listener holds on to the row's position and its bean. Rows in
     * state 1 or 2 get do-nothing listeners; recycled views would otherwise keep the handlers of a
     * previous row.
     */
    private class TopicListAdapter extends CommonAdapter<TopicBean> {

        TopicListAdapter() {
            super(R.layout.topic_fragment_list_item, list);
        }

        @Override
        protected void convert(ViewHolder holder, final TopicBean topicBean) {
            // Captured for the listeners below, which read list.get(position) when clicked. That
            // position is only accurate until the list changes and is redrawn.
            final int position = holder.getLayoutPosition();
            GYImageView iv_head = holder.getView(R.id.iv_head);
            TextView mTvDynState = holder.getView(R.id.tv_content);
            TextView tv_title = holder.getView(R.id.tv_title);
            TextView tv_support = holder.getView(R.id.tv_support);
            TextView btn_support = holder.getView(R.id.btn_support);
            View btn_comment = holder.getView(R.id.btn_comment);
            View tv_delete = holder.getView(R.id.tv_delete);
            View state = holder.getView(R.id.state);
            View mProgressLeft = holder.getView(R.id.mProgressLeft);
            View mStateCChongXin = holder.getView(R.id.state_chongxin);
            View mStateChongXinDelete = holder.getView(R.id.state_chongxin_delete);
            ImageDisplayNumers imageDisplayNumers = holder.getView(R.id.imageDisplayNumers);
            // The handler uses this tag to find the button to animate.
            btn_support.setTag(position);
            // Applies a pending detail result once, then clears pos. Example: a row liked with 5
            // comes back with isZan false, so laudNum drops to 4. The comment and share counts are
            // overwritten as returned.
            if (position == pos) {
                pos = -1;
                if (list.get(position).isLauded && !isZan) {
                    list.get(position).laudNum--;
                } else if (!list.get(position).isLauded && isZan) {
                    list.get(position).laudNum++;
                }
                list.get(position).commentNum = commentCount;
                list.get(position).shareNum = shareCount;
                list.get(position).isLauded = isZan;
            }
            //内容
            if (StringUtil.isNotBlank(topicBean.topicContent)) {
                mTvDynState.setVisibility(View.VISIBLE);
                mTvDynState.setMaxLines(4);
                // Carriage returns become newlines before smiley parsing, and at most four lines
                // are shown.
                mTvDynState.setText(TwitterHandyFilter.parseSmiley(topicBean.topicContent.replace("\r", "\n")));
            } else {
                mTvDynState.setVisibility(View.GONE);
            }

            // createTime must hold a numeric string; it is parsed as a long for the time label.
            holder.setText(R.id.tv_time, HelperChatMsg.parseTimeList(Long.parseLong(topicBean.createTime)));

            // Rows whose creator is not yet in usersMap keep whatever name and avatar the recycled
            // view had.
            UserBean userBean = usersMap.get(topicBean.creator);
            if (userBean != null) {
                tv_title.setText(userBean.getName());
                // Stores the name on the bean; the share handler refuses to share while it is
                // blank.
                topicBean.creatorName = userBean.getName();
                iv_head.setImage(30, userBean.headimg);
                holder.setGone(R.id.iv_verify, userBean.authState == 3);
            }
            // Zero or negative counts show the label text instead of a number.
            if (topicBean.laudNum <= 0) {
                tv_support.setText("赞");
            } else
                tv_support.setText(topicBean.laudNum + "");
            if (topicBean.commentNum <= 0) {
                holder.setText(R.id.tv_comment, "评论");
            } else
                holder.setText(R.id.tv_comment, topicBean.commentNum + "");
            if (topicBean.shareNum <= 0) {
                holder.setText(R.id.tv_share, R.string.share);
            } else
                holder.setText(R.id.tv_share, topicBean.shareNum + "");

            //图片
            imageDisplayNumers.removeAllViews();
            if (topicBean.picUrl != null && topicBean.picUrl.length > 0) {
                imageDisplayNumers.setImages(topicBean.picUrl, topicBean.picLargeUrl);
                imageDisplayNumers.setVisibility(View.VISIBLE);
            } else {
                imageDisplayNumers.setVisibility(View.GONE);
            }

            // The delete button shows for the topic's creator or for group role 0, but not for
            // topics in state 1 or 2.
            if (Constant.getUid().equals(topicBean.creator) || (mGroup != null && mGroup.basic.role == 0)) {
                if (topicBean.state == 1 || topicBean.state == 2) {
                    tv_delete.setVisibility(View.GONE);
                } else
                    tv_delete.setVisibility(View.VISIBLE);
            } else {
                tv_delete.setVisibility(View.GONE);
            }
            //调整发布状态
            if (topicBean.state == 1) {
                state.setVisibility(View.VISIBLE);
                mProgressLeft.setVisibility(View.VISIBLE); // 发布中的三个点点
                tv_delete.setVisibility(View.GONE); // 删除按钮
                mStateChongXinDelete.setVisibility(View.GONE);
                mStateCChongXin.setVisibility(View.GONE);
            } else if (topicBean.state == 2) {
                mProgressLeft.setVisibility(View.GONE);
                state.setVisibility(View.GONE);
                tv_delete.setVisibility(View.GONE);
                mStateCChongXin.setVisibility(View.VISIBLE);
                mStateChongXinDelete.setVisibility(View.VISIBLE);
            } else {
                state.setVisibility(View.GONE);
                holder.setGone(R.id.state_one, false);
                mProgressLeft.setVisibility(View.GONE);
                holder.setGone(R.id.mProgressRight, false);
                mStateCChongXin.setVisibility(View.GONE);
                mStateChongXinDelete.setVisibility(View.GONE);
            }
            //点赞动画
            if (topicBean.isclicklaud && topicBean.isLauded) {
                handler.sendEmptyMessage(position);
                list.get(position).isclicklaud = false;
            }
            if (topicBean.isLauded) {
                btn_support.setBackgroundResource(R.drawable.top_support_red);
                tv_support.setTextColor(context.getResources().getColor(R.color.laud_yes));
            } else {
                btn_support.setBackgroundResource(R.drawable.top_support_grey);
                tv_support.setTextColor(context.getResources().getColor(R.color.laud_no));
            }
            if (topicBean.state == 1 || topicBean.state == 2) {
                iv_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                btn_support.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                holder.itemView.findViewById(R.id.ll_support).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                mTvDynState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                btn_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                holder.itemView.findViewById(R.id.ll_comment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                holder.itemView.findViewById(R.id.ll_share).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                tv_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {
                iv_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 跳转到简要名片
                        CardDetailsActivity.intoCardDetail(context, topicBean.creator, mGroup.id);
                    }
                });
                // Role 3 gets the join prompt. Otherwise the count moves first, and a negative
                // count becomes 1 on a like (for example -1 becomes 1). Then combinemap sends the
                // request and the flags are toggled; a failed request runs revertLaud.
                btn_support.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mGroup.basic.role == 3) {
                            showNoPermissionDialog();
                        } else {
                            if (topicBean.isLauded) {
                                list.get(position).laudNum -= 1;
                                combinemap(list.get(position), false);

                            } else {
                                list.get(position).laudNum = list.get(position).laudNum < 0 ? 1 : list.get(position).laudNum + 1;
                                combinemap(list.get(position), true);
                            }
                            list.get(position).isLauded = !list.get(position).isLauded;
                            list.get(position).isclicklaud = true;
                        }
                    }
                });
                // Same toggle as the like button, but reading topicBean for the current state. It
                // also redraws right away, so the count and color change without waiting for the
                // server.
                holder.itemView.findViewById(R.id.ll_support).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mGroup.basic.role == 3) {
                            showNoPermissionDialog();
                        } else {
                            if (topicBean.isLauded) {
                                list.get(position).laudNum = topicBean.laudNum - 1;
                                combinemap(topicBean, false);
                            } else {
                                list.get(position).laudNum = topicBean.laudNum < 0 ? 1 : topicBean.laudNum + 1;
                                combinemap(topicBean, true);
                            }
                            list.get(position).isLauded = !topicBean.isLauded;
                            list.get(position).isclicklaud = true;

                            adp.notifyDataSetChanged();
                        }
                    }
                });
                //点击进入详情
                mTvDynState.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        startTopicDetail(position, topicBean);
                    }
                });
                btn_comment.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if (mGroup.basic.role == 3) {
                            showNoPermissionDialog();
                        } else {
                            startTopicDetail(position, topicBean);
                        }
                    }
                });
                holder.itemView.findViewById(R.id.ll_comment).setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if (mGroup.basic.role == 3) {
                            showNoPermissionDialog();
                        } else {
                            startTopicDetail(position, topicBean);
                        }
                    }
                });
                holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        startTopicDetail(position, topicBean);
                    }
                });
                //分享
                holder.itemView.findViewById(R.id.ll_share).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TopicBean model = list.get(position);
                        model.circleName = mGroup.basic.name;
                        model.circleid = mGroup.id;
                        if (StringUtil.isBlank(model.creatorName)) return;

                        ShareUtil.shareTopic(context, model, new NetHelper.shareCallBack() {
                            @Override
                            public void onSuccess(Boolean bool) {
                                if (bool) {
                                    list.get(position).shareNum = (list.get(position).shareNum > 0) ? list.get(position).shareNum + 1 : 1;
                                    adp.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                });
                //删除
                tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the topic from the list at click time, then confirms before
                        // deleting.
                        showdialog("确认删除此动态？", list.get(position));
                    }
                });
                //点击姓名
                tv_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TopicBean model = list.get(position);
                        CardDetailsActivity.intoCardDetail(context, model.creator, model.circleid);
                    }
                });
            }
            //重新发布
            if (topicBean.state == 2) {
                mStateCChongXin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (processFlag) {
                            // A topic whose code is 1005 is not re-sent; a toast is shown instead.
                            if (topicBean.code == 1005)
                                ToastUtil.showMessage("内容中含有敏感词，不能发布");
                            else {
                                setProcessFlag();
                                // The row switches to state 1 and redraws before
                                // UploadTopicService is started with the topic id. TimeThread then
                                // reopens the gate two seconds later.
                                topicBean.state = 1;
                                adp.notifyDataSetChanged();
                                Intent intent = new Intent(context, UploadTopicService.class);
                                intent.putExtra("id", topicBean.id);
                                context.startService(intent);
                                new TimeThread().start();
                            }
                        }
                    }
                });

                mStateChongXinDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes a state-2 topic from local storage and from the list without any
                        // server call.
                        App.getAppLike().getDB().deleteById(TopicBean.class, topicBean.id);
                        list.remove(position);
                        adp.notifyDataSetChanged();
                    }
                });
            }
        }

    }

    /**
     * Closes the re-publish gate; only TimeThread reopens it.
     */
    private synchronized void setProcessFlag() {
        processFlag = false;

    }

    /**
     * Sleeps 2000 ms off the main thread, then reopens the gate.
     */
    private class TimeThread extends Thread {
        public void run() {
            try {
                sleep(2000);
                processFlag = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancels this screen's pending requests, stops the broadcasts and drops queued animation or
     * reload messages. After that no callback can touch the destroyed views through these paths.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        HttpClient.cancelByTag(HTTP_TAG);
        if (circleReceiver != null) {
            context.unregisterReceiver(circleReceiver);
        }

        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View view) {
        // Muted members get a warning and cannot start a new topic; others go straight to the
        // publish flow for this group.
        if (view.getId() == R.id.tv_publish) {
            if (MemberMuteHelper.get().isMute(mGroupId)) {
                new ToastDialog(getActivity()).showWarn(getString(R.string.toast_group_slience));
                return;
            }
            Choose.start(getActivity(), mGroupId);
        }
    }

    /**
     * Forwards a click only if more than 1800 ms have passed since the last forwarded one on the
     * same listener. Example: taps at 1000, 2500 and 3000 ms forward the first and third. The gap
     * of 1500 is not over the limit, while 2000 is. lastClickTime starts at 0, so the first tap
     * always goes through.
     */
    public abstract class NoDoubleClickListener implements View.OnClickListener {
        static final int MIN_CLICK_DELAY_TIME = 1800;
        long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onNoDoubleClick(v);
            }
        }

        public abstract void onNoDoubleClick(View view);
    }
}
