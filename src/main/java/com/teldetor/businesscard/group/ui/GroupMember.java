/*
 * Shows one group's members as a paged list. getServerData first fills the list from the cached
 * first page, then getData fetches page 1, and further pages of 15 as the user scrolls, reading
 * each result back through mReq. Rows change in place from three sources: the long-press
 * MemberAuth dialog, broadcasts for mute, update and delete, and an RxBus event that reloads
 * everything. The group model comes from the parent fragment when there is one, otherwise from the
 * local database. onCreateView must run before onActivityCreated, because the receiver and the
 * loaders use the data, adapter and listView created there.
 */
package com.teldetor.businesscard.group.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.teldetor.base.net.HttpClient;
import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.utils.CacheDataUtil;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;
import com.teldetor.businesscard.group.bean.CircleBean;
import com.teldetor.businesscard.group.bean.UserCircleRelBean;
import com.teldetor.businesscard.group.provider.req.ReqGroupMemberManage;
import com.teldetor.businesscard.group.ui.adapter.GroupMemberAdapter;
import com.teldetor.businesscard.group.utils.MemberAuth;
import com.teldetor.businesscard.live.streaming.StreamingUtils;
import com.teldetor.mobilecard.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 群成员列表
 */
public class GroupMember extends BaseGroupFragment {

    /**
     * These are the actions the receiver below listens for; the mute and delete actions carry the
     * affected user ids as a string array list extra named "ids".
     */
    public static final String INTENT_FILTER_UPDATESILENCE_MEMBER = "intent_filter_updatesilence_member";//更新禁言状态
    public static final String INTENT_FILTER_BLACK_LIST_MEMBER = "intent_filter_black_list_member";
    public static final String INTENT_FILTER_UPDATE_MEMBER = "com.teldetor.group.member.update";
    public static final String INTENT_FILTER_DELETE_MEMBER = "intent_filter_delete_member";
    /**
     * The member-list requests carry this tag so onDestroy can cancel them in one call.
     */
    private static final String HTTP_TAG = "GroupMember";

    private XListView listView;
    private GroupMemberAdapter adapter;
    private List<UserCircleRelBean> data;
    private String mGroupId;   //群id（服务端）
    private ReqGroupMemberManage mReq;
    private CircleBean mModel;//群（服务端）
    /**
     * Holds the last page loaded successfully, 0 before any; load-more asks for pageNo + 1.
     */
    private int pageNo = 0;
    /**
     * Stays true while a request is in flight and blocks overlapping load-more calls.
     */
    private boolean isLoading = false;

    private BroadcastReceiver myBroadCast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Flips each listed member's state between 0 and 2; members in any other state are
            // left as they are. Example: with ids [a] and row a in state 0, a becomes 2, and a
            // second identical broadcast turns it back to 0.
            if (INTENT_FILTER_UPDATESILENCE_MEMBER.equals(intent.getAction())) {
                List<String> userIds = intent.getStringArrayListExtra("ids");
                if (userIds == null || userIds.isEmpty()) {
                    return;
                }
                if (data == null) {
                    return;
                }
                for (UserCircleRelBean bean : data) {
                    if (userIds.contains(bean.userId)) {
                        if (bean.state == 0) {
                            bean.state = 2;
                        } else if (bean.state == 2) {
                            bean.state = 0;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            } else if (INTENT_FILTER_BLACK_LIST_MEMBER.equals(intent.getAction())) {

            } else if (INTENT_FILTER_UPDATE_MEMBER.equals(intent.getAction())) {
                // A type of 0 (the default when the extra is missing) or a missing bean means
                // nothing is applied.
                int type = intent.getIntExtra("extra_type", 0);
                UserCircleRelBean bean = intent.getParcelableExtra("extra_bean");
                if (type > 0 && bean != null) {
                    onMemberAuth(type, bean);
                }
            } else if (INTENT_FILTER_DELETE_MEMBER.equals(intent.getAction())) {
                CircleBean model = getCircleBean();
                if (model == null) {
                    return;
                }

                List<String> delUserIds = intent.getStringArrayListExtra("ids");
                if (delUserIds == null || delUserIds.isEmpty()) {
                    return;
                }
                // Iterates over a copy so rows can be removed from data without a
                // ConcurrentModificationException.
                for (UserCircleRelBean bean : new ArrayList<>(data)) {
                    if (delUserIds.contains(bean.userId)) {
                        data.remove(bean);
                    }
                }
                adapter.notifyDataSetChanged();
                // The member count drops by the number of ids in the broadcast, e.g. 40 members
                // and 3 ids gives 37; that count is broadcast under "num" at the end.
                model.memberNum = model.memberNum - delUserIds.size();
                // Fewer than 15 rows is less than one full page, so load-more is switched off.
                if (data.size() < 15) {
                    listView.setPullLoadEnable(false, true);
                }
                getActivity().sendBroadcast(new Intent("intent_filter_leave_circle_change_num").putExtra("num", model.memberNum));
            }
        }
    };

    /**
     * onActivityCreated reads the id argument as mGroupId; title is stored as "index".
     */
    public static GroupMember newInstance(int title, String id) {
        GroupMember fragment = new GroupMember();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putInt("index", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.group_member, container, false);
        listView = (XListView) view.findViewById(R.id.list);
        // Load-more starts off and is enabled only once a fetched page comes back full;
        // pull-to-refresh stays disabled, so reloading goes through getServerData.
        listView.setPullLoadEnable(false, true);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Requests the next page; getData drops the call while another request is running.
                getData(true);
            }

            @Override
            public void onPullRefreshTime() {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Taps do nothing while a stream is running.
                if (StreamingUtils.isStreaming()) {
                    return;
                }
                // Subtracts the header rows to turn the list position into an index in data; if no
                // row is found there, the tap is ignored.
                UserCircleRelBean model = ListUtil.get(data, position - listView.getHeaderViewsCount());
                if (model == null) {
                    return;
                }
                CardDetailsActivity.intoCardDetail(getActivity(), model.userId, model.circleId);
            }
        });
        data = new ArrayList<>();
        // Without a parent fragment, the group is read from the local database by id, so
        // getCircleBean below has a model to build the adapter with.
        if (mParent == null && mModel == null) {
            mModel = App.getAppLike().getDB().findById(getArguments().getString("id"), CircleBean.class);
        }
        // The adapter receives the same data list, so each later change to data only needs
        // notifyDataSetChanged.
        adapter = new GroupMemberAdapter(getContext(), data, getCircleBean().tid + "");
        listView.setAdapter(adapter);

        setOnItemLongClickListener();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mGroupId = getArguments().getString("id");
        // Reloads the model from the database even if onCreateView already did, so the permission
        // check in getServerData sees the stored values.
        if (mParent == null) {
            mModel = App.getAppLike().getDB().findById(mGroupId, CircleBean.class);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(INTENT_FILTER_DELETE_MEMBER);
        intentFilter.addAction(INTENT_FILTER_BLACK_LIST_MEMBER);
        intentFilter.addAction(INTENT_FILTER_UPDATESILENCE_MEMBER);
        intentFilter.addAction(INTENT_FILTER_UPDATE_MEMBER);
        // The receiver is registered on the activity and removed again in onDestroy.
        getActivity().registerReceiver(myBroadCast, intentFilter);

        // mReq must exist before getServerData runs, because that method parses the cached page
        // into mReq and then fetches through it.
        mReq = new ReqGroupMemberManage(mGroupId);
        getServerData();
        update();
    }

    private void update() {
        // The subscription is bound to the fragment's lifecycle; the member-management event code
        // triggers a full reload from page 1.
        RxBus.getDefault().toEvent()
                .bindLifecycle(this)
                .subscribe(new Consumer<Event>() {
                    @Override
                    public void accept(Event event) throws Exception {
                        if (event == null) return;
                        if (event.code.equals("GroupMemberManagerActivity_update")) {
                            getServerData();
                        }
                    }
                });
    }

    @Override
    protected AbsListView.OnScrollListener getOnScrollListener() {
        AbsListView.OnScrollListener onScrollListener = new StickyScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Starts loading when the last visible row is within one of the end and the list
                // is not at its top. Example: 17 items, first visible 3, 13 visible gives 3 + 13 +
                // 1 = 17, which meets 17.
                if(firstVisibleItem > 0 && (firstVisibleItem + visibleItemCount + 1) >= totalItemCount) {
                    if (!isLoading) {
                        listView.startLoadMore();
                    }
                }
                // Passes the scroll on so the base sticky-header handling still runs.
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        };
        return onScrollListener;
    }

    private void getData(final boolean isLoadMore) {
        // Only a load-more is dropped while busy; a first-page reload still starts even if a
        // request is running.
        if (isLoading && isLoadMore) {
            return;
        }
        isLoading = true;
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("circleId", mGroupId);
        paramsMap.put("type", "1");
        if (isLoadMore) {
            // Load-more asks for the page after the last one loaded, e.g. pageNo 1 requests page
            // 2; a reload always asks for page 1.
            paramsMap.put("pageNo", (pageNo + 1) + "");
        } else {
            paramsMap.put("pageNo", "1");
        }
        paramsMap.put("pageSize", "15");
        NetAsynTask.connectByGet("https://m.example/api/app/v2/circle/member-list/", paramsMap, new NetCallbackAdapter() {

            @Override
            public void onGetSucc() {
                if (!isLoadMore) {//只有第一页则清除数据源数据
                    data.clear();
                }
                // pageNo advances only when the page returned rows, so an empty or failed
                // load-more is retried with the same number.
                if (ListUtil.isNotEmpty(mReq.getData())) {
                    if (!isLoadMore) {//点击刷新
                        pageNo = 1;
                    } else {
                        pageNo++;
                    }
                    data.addAll(mReq.getData());
                } else if (data.isEmpty()) {//空列表时显示空视图
                    showResultEmpty();
                }
                adapter.notifyDataSetChanged();
                // A full page of 15 means more may follow, so load-more is enabled; a shorter page
                // ends paging.
                if (mReq.getData().size() >= 15) {
                    listView.setPullLoadEnable(true, false);
                } else {
                    listView.setPullLoadEnable(false, true);
                }
                if (!isLoadMore) {//点击刷新（缓存第1页数据）
                    // Only page 1 is cached, keyed by group id; getServerData shows it on the next
                    // open before the network answers.
                    mReq.cacheData(mGroupId);
                }
            }

            @Override
            public void onGetFaild() {
                // With nothing on screen, the error view replaces the list; with rows already
                // shown, only a toast appears so the rows stay visible.
                if (data == null || data.isEmpty()) {
                    showError("请求服务器失败，请稍候重试..");
                } else {
                    ToastUtil.showMessage("请求服务器失败，请稍候重试..");
                }
            }

            @Override
            public void onGetError() {
                if (data == null || data.isEmpty()) {
                    showError(Constant.NETWORK_ERROR_MSG);
                } else {
                    ToastUtil.showMessage(Constant.NETWORK_ERROR_MSG);
                }
            }


            @Override
            public void onComplete() {
                showLoadingProgressDone();
                // Clearing the flag here lets the next load-more through.
                isLoading = false;
            }
        }, mReq, HTTP_TAG);
    }


    /**
     * Prefers the model held by the parent fragment and falls back to mModel when the fragment is
     * used alone. Returns null when neither has one, and the callers then return early.
     */
    private CircleBean getCircleBean() {
        CircleBean model;
        if (mParent != null) {
            model = mParent.model;
        } else {
            model = mModel;
        }
        return model;
    }

    private void setOnItemLongClickListener() {
        // A long press opens the member action dialog, filled with the caller's role in the group
        // and the target's current mute and permission flags.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                CircleBean model = getCircleBean();
                if (model == null) {
                    return false;
                }
                UserCircleRelBean bean = ListUtil.get(data, position - listView.getHeaderViewsCount());
                if (bean == null) {
                    return false;
                }
                MemberAuth.AuthParams params = new MemberAuth.AuthParams();
                params.targetUserId = bean.userId;//操作的用户id
                params.groupId = bean.circleId;
                params.groupLiveAuthority = model.liveAuthority;
                params.myUserType = model.userType;
                params.myAuthLive = model.authMember;
                // Wallet rights count only for userType 0 in a group with isBill 1: userType 0
                // with isBill 1 gives 1, and userType 1 gives 0.
                params.myAuthWallet = model.userType == 0 && model.isBill == 1 ? 1 : 0;
                params.targetUserType = bean.userType;
                params.targetMute = bean.state;
                params.targetLiveAuth = bean.liveAuth;
                params.targetAudioLiveAuth = bean.audioLiveAuth;
                params.targetWalletAuth = bean.walletAuth;
                params.targetMiniVideoAuth = bean.miniVideoAuth;
                params.targetDocVideoAuth = bean.docVideoAuth;
                MemberAuth ma = new MemberAuth(getActivity(), params);
                ma.setModelUserCircleRel(bean);
                //用户类型不是0或1且chatState为1时，关闭聊天操作
                if (model.getUserType() != 0
                        && model.getUserType() != 1
                        && model.chatState == 1) {
                    ma.setChatEnabled(false);
                }
                ma.setCallback(new Callback<MemberAuth.AuthResponse>() {
                    @Override
                    public void execute(MemberAuth.AuthResponse authResponse) {
                        // Only a response code of 0 changes the list.
                        if (authResponse.responseCode == 0) {
                            onMemberAuth(authResponse.type, (UserCircleRelBean) authResponse.obj);
                        }
                    }
                });
                ma.show();
                // Returning true consumes the long press, so no item click follows.
                return true;
            }
        });
    }

    /**
     * Finds the first row with the same userId; removal types drop that row, and any other type
     * swaps in the returned bean. If no row matches, nothing changes and the adapter is not
     * notified.
     */
    private void onMemberAuth(int type, UserCircleRelBean newUserCircleRelBean) {
        for (int i = 0; i < data.size(); i++) {
            UserCircleRelBean oldUserCircleRelBean = data.get(i);
            if (oldUserCircleRelBean.userId.equals(newUserCircleRelBean.userId)) {
                //类型9和13时从列表中移除该成员
                if (type == MemberAuth.REMOVE_MEMBER || type == MemberAuth.ADD_BACK_LIST) {
                    data.remove(i);
                } else {
                    data.set(i, newUserCircleRelBean);
                }

                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels outstanding member-list requests so their callbacks do not touch a destroyed
        // view, then unregisters the receiver added in onActivityCreated.
        HttpClient.cancelByTag(HTTP_TAG);
        if (myBroadCast != null) {
            getActivity().unregisterReceiver(myBroadCast);
        }
    }

    @Override
    protected ListView getListView() {
        return listView;
    }

    @Override
    protected void getServerData() {
        CircleBean model = getCircleBean();
        if (model == null) {
            return;
        }

        // A user who is not on the whitelist, has userType 3, and is in a group whose
        // permissionView is "1" gets the no-permission view and an empty list, and no request is
        // sent.
        if (!UserUtil.isWhiteList()
                && model.userType == 3
                && "1".equals(model.permissionView)) {
            showNoPermission();
            data.clear();
            adapter.notifyDataSetChanged();
            return;
        }

        // Shows the cached first page right away; a parse failure is only logged, and the screen
        // falls back to the loading progress.
        String sourceJson = CacheDataUtil.getCacheData("https://m.example/api/app/v2/circle/member-list/", mGroupId);
        if (StringUtil.isNotBlank(sourceJson)) {
            try {
                mReq.parseJson(sourceJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (mReq.hasData()) {
            data.clear();
            data.addAll(mReq.getData());
            adapter.notifyDataSetChanged();
            showLoadingProgressDone();
        } else {
            showLoadingProgress();
        }
        // The network fetch of page 1 runs whether or not the cache had data, and on success it
        // replaces the cached rows.
        getData(false);
    }

    @Override
    protected String getNoPermissionTips() {
        return "加入社群后可以查看群成员";
    }

    @Override
    protected int getPlaceholderHeaderIndex() {
        return 1;
    }
}
