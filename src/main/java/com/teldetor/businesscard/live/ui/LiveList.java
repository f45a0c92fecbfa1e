/*
 * Lists the live broadcasts of one circle, either inside the circle page (GROUP_LIVE, the only
 * mode newInstance sets) or as a standalone management screen (LIVE_LIST) with an action bar and a
 * type filter popup. Normal loading has two steps: requestAllLiveIds fetches the first page
 * together with every live id, and each later page is requested by sending the next 15 of those
 * ids through requestPushLiveList. Delete and combine modes instead page by page number on a
 * second endpoint. mData is the one row list shared by the adapter, the long-click listener and
 * the event receiver. isLoading guards requestPushLiveList, requestCombineLives and
 * requestDeleteLives: while a request started by one of them is in flight, calls to any of them
 * return at once. Broadcasts, RxBus events and activity results feed back into reloads or in-place
 * edits of mData.
 */
package com.teldetor.businesscard.live.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.base.net.HttpClient;
import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.Urls;
import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.common.utils.CacheDataUtil;
import com.teldetor.businesscard.common.utils.PopupWindowUtil;
import com.teldetor.businesscard.common.utils.ShareUtil;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.presenter.GroupProfilePresenter;
import com.teldetor.businesscard.group.main.presenter.impl.GroupProfilePresenterImpl;
import com.teldetor.businesscard.group.main.provider.GroupDao;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.group.main.ui.view.GroupProfileView;
import com.teldetor.businesscard.group.ui.BaseGroupFragment;
import com.teldetor.businesscard.group.ui.GroupDetail;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.group.widget.PopMultistageMenu;
import com.teldetor.businesscard.im.utils.HelperChatMsg;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.main.ui.LiveDetailActivity;
import com.teldetor.businesscard.live.main.ui.listener.OnLiveLongClickListener;
import com.teldetor.businesscard.live.main.utils.LiveEventReceiver;
import com.teldetor.businesscard.live.provider.req.ReqLiveList;
import com.teldetor.businesscard.live.provider.req.ReqLiveListAndIds;
import com.teldetor.businesscard.live.type.provider.req.ReqLiveTypes;
import com.teldetor.businesscard.live.type.ui.AddType;
import com.teldetor.businesscard.live.type.ui.LiveTypeSelectFragment;
import com.teldetor.businesscard.live.type.ui.LiveTypeSet;
import com.teldetor.businesscard.live.ui.adapter.PushLiveAdapter;
import com.teldetor.businesscard.live.utils.LiveManager;
import com.teldetor.businesscard.live.utils.LiveNetHelper;
import com.teldetor.businesscard.live.widget.OnLiveClickListener;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.businesscard.widget.SelectDialog;
import com.teldetor.mobilecard.R;

import io.reactivex.functions.Consumer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/*
 * 我的直播列表，关注的直播列表
 */
public class LiveList extends BaseGroupFragment implements GroupProfileView
{
    /**
     * Host activity, captured in onCreateView; used for dialogs, broadcasts and finishing the
     * screen.
     */
    private Activity mCon;
    private XListView mListView;
    /**
     * Rows drawn by mAdapter. This one list object is handed to the adapter, the long-click
     * listener and LiveEventReceiver, so it is cleared and refilled in place and never replaced.
     */
    private List<LiveBean> mData;
    private PushLiveAdapter mAdapter;
    private MyReceiver mMyReceiver;
    /**
     * Tag given to the list, type, combine and delete requests so that onDestroy can cancel them
     * all with HttpClient.cancelByTag.
     */
    private final static String HTTP_TAG = "LiveList"; //网络请求标识
    private View mBottom;
    private LinearLayout mLayoutManageLive;
    private PopupWindow mPopWindow;

    /**
     * Role of the current user in the circle, -1 until read from the arguments and replaced by the
     * circle's role once the profile is found; roles 0 and 1 unlock the manage and delete actions.
     */
    public int mUserType = -1;
    private String mGroupId;
    private int mLiveAuthority;
    /**
     * Values of mLiveType, read from the dataType argument; getResultEmptyTips compares against
     * the literal 1, which equals GROUP_LIVE.
     */
    public static int LIVE_LIST = 2; //直播管理列表
    public static int GROUP_LIVE = 1; //圈子里面的直播列表   默认
    private int mLiveType = 1;
    /**
     * oper values for requestPushLiveList: 0 pages through the cached id lists, 1 and 2 page by
     * number on the combine/delete endpoint.
     */
    public int ALL_LIVES = 0; //获取到全部直播id   默认
    private int COMBINE_LIVES = 1; //合并直播列表
    private int DELETE_LIVES = 2; //删除直播列表

    /**
     * dataType values sent with combine and delete requests; ALL_LIVE_DATATYPE is passed along
     * with ALL_LIVES, but the oper 0 path never sends it.
     */
    private int ALL_LIVE_DATATYPE = 7; //全部直播列表
    private int COMBINE_LIVE_DATATYPE = 4; //合并直播
    private int DELETE_LIVE_DATATYPE = 6; //删除直播

    /**
     * Selection mode, mirrored from the adapter by showCheckBox(boolean); while true, a tap
     * toggles a row instead of opening the live, and mOnPreClickListener reports it to the
     * long-click listener.
     */
    private boolean showCheckBox = false; //直播进入合并模式
    /**
     * The show/hide helpers keep at most one of these two true; onRefresh and onLoadMore read them
     * to choose combine, delete or normal paging.
     */
    private boolean showBottomCombine = false; //显示底部合并
    private boolean showBottomDelete = false;//显示底部删除
    private TextView mBottomCombine; //底部 合并
    private TextView mBottomDelete; //底部 删除
    private View mBottomSet; //底部 合并 删除 全选
    /**
     * Set by selectSum and read by selectAll to choose between selecting every row and clearing
     * every row.
     */
    private boolean isSelectedAll = false;
    private CommonActionBar mActionBar;

    private TextView mBottomCheckBox;//底部全选

    /**
     * Time of the last successful id load, shown as the pull-refresh time.
     */
    private long mLastRefreshTime = System.currentTimeMillis();
    private LoadingDialog reqLivesListDialog = null; //回放刷新进度条
    /**
     * Combine mode; while true the adapter is told so and taps on non-editable rows are ignored.
     */
    private boolean isCombine = false;//是否开启了合并
    public int mLiveTypeAuth = 0;

    public final static String ACTION_REFRESH_LIST = "action_refresh_list"; //刷新列表的广播
    public static final String ACTION_LONG_CLICK_DELETE_LIVE = "action_long_click_delete_live";
    private Handler mHandler = new Handler();

    /**
     * Reused across calls, so its data and ids always hold the last response or the last parsed
     * cache.
     */
    private ReqLiveListAndIds mReqLiveListAndIds;//请求直播列表的返回实体,用于缓存
    /**
     * mListIds holds every id for the unfiltered list (mCurrentTypeId 0) and mCurrentIds those of
     * the selected type; getIdsByPageNo cuts the matching one into pages of 15.
     */
    private List<Integer> mListIds = new ArrayList<>();
    private List<Integer> mCurrentIds = new ArrayList<>();

    /**
     * 设置底部选择分类
     */
    private TextView mTextTypeTitle;
    /**
     * Type tree as received; mMenuList is a serialized deep copy of it, so check marks set on menu
     * entries never touch mTypes, which is passed on to the type-management and type-select
     * screens.
     */
    public List<TypeBean> mTypes;
    public List<TypeBean> mMenuList;

    private PopMultistageMenu menu;
    private LinearLayout layout;
    private View v;

    // 直播的分类
    private RelativeLayout mTopSet;

    /**
     * 是否是圈子直播(true 圈子直播, false 专辑直播)
     */
    private Boolean isCircleLive;

    /**
     * Set once tips were shown, so showTips shows them at most once per fragment instance.
     */
    private boolean mHasShowTips;

    /**
     * 用户点击三个点的回调
     */
    public OnLiveClickListener.OnConferenceLeaveListener mConferenceLeaveListener;

    /**
     * Request codes handled in onActivityResult.
     */
    public static final int BUILD_TYPE_DATA = 10013;
    public static final int ADD_TYPE_DATA = 10014;
    public static final int GROUP_TYPE_DATA = 10015;
    private GroupDao mGroupDao;
    private GroupProfilePresenter mGroupProfilePresenter;
    private GroupProfileBean mCircle;

    /**
     * 创建ListFragment
     * <p/>
     * 向fragment传递参数使用Fragment.setArguments(Bundle)方法
     */
    public static LiveList newInstance(int index, String circleId, int userType, int liveAuthority, int liveVip, String followerId)
    {
        // dataType is always GROUP_LIVE here, and isCircleLive and extra_boolean are not put, so
        // onCreateView reads both of those as false.
        LiveList f = new LiveList();
        Bundle args = new Bundle();
        args.putString("circleId", circleId);
        args.putInt("index", index);
        args.putInt("userType", userType);//用户身份
        args.putInt("dataType", GROUP_LIVE);//设置是圈子直播列表(GROUP_LIVE) or 直播专辑列表(LIVE_LIST)
        args.putInt("liveAuthority", liveAuthority);//当前登录用户是否具有直播权限
        args.putInt("liveVip", liveVip);//当前登陆用户是否是直播商户
        args.putString("extra_follower", followerId);
        f.setArguments(args);
        return f;
    }

    public void setOnConferenceLeaveListener(OnLiveClickListener.OnConferenceLeaveListener conferenceLeaveListener)
    {
        this.mConferenceLeaveListener = conferenceLeaveListener;
    }

    private boolean mFromMore;//是否从更多过来，如果是则不显示管理


    /**
     * Selected type id, 0 meaning all types; it picks mListIds or mCurrentIds for paging, adds
     * typeId to requests and is copied into each long-click listener when it is created.
     */
    private long mCurrentTypeId = 0;

    /**
     * 获取直播数据,网络、缓存
     */
    @Override
    protected void getServerData()
    {
        //我的直播
        if (mLiveType == GROUP_LIVE)
        {
            // The permission check below reads the parent's group model; until that model exists
            // nothing is requested here.
            if (mParent == null || mParent.model == null)
            {
                return;
            }

            // Viewing is allowed for whitelisted users, for any userType other than 3, or when
            // permissionView is not "1"; otherwise the rows are emptied, the no-permission view is
            // shown and the publish button hidden.
            if (UserUtil.isWhiteList() || mParent.model.userType != 3 || !"1".equals(mParent.model.permissionView))
            {
                showPublishButtons();
                //读取缓存，显示本地信息
                String cacheData = CacheDataUtil.getCacheData("https://m.cardapp.example/api/zm/live/circle/live/list/", mGroupId);
                if (StringUtil.isNotBlank(cacheData))
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(cacheData);
                        mReqLiveListAndIds.parseResult(jsonObject);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                if (mReqLiveListAndIds.hasData())
                {
                    mData.clear();
                    mData.addAll(mReqLiveListAndIds.data);
                    // mListIds is appended to without clearing; the requestAllLiveIds call below
                    // clears and refills it on success.
                    mListIds.addAll(mReqLiveListAndIds.ids);
                    mAdapter.notifyDataSetChanged();
                    showLoadingProgressDone();
                }
                // With ALL_LIVES and no load-more, this call goes straight on to
                // requestAllLiveIds.
                requestPushLiveList(false, ALL_LIVES, ALL_LIVE_DATATYPE, mCurrentTypeId);
            } else
            {
                mData.clear();
                mAdapter.notifyDataSetChanged();
                showNoPermission();
                mBottom.setVisibility(View.GONE);
            }
        } else
        {
            requestPushLiveList(false, ALL_LIVES, ALL_LIVE_DATATYPE, mCurrentTypeId);
            // Types are fetched only while mTypes is null, i.e. until the first type request has
            // succeeded.
            if (mTypes == null)
            {
                // 分类选择功能需要请求网络
                ReqLiveTypes req = new ReqLiveTypes();
                LiveManager.getLiveTypes(mGroupId, new NetCallbackWrapper(req)
                {
                    @Override
                    public void onGetSucc()
                    {
                        mTypes = new ArrayList<>();
                        mTypes.addAll(req.parents);
                        mMenuList = new ArrayList<>();
                        try
                        {
                            // deepCopy serializes the list, so it throws if a type bean cannot be
                            // serialized; that failure leaves mMenuList empty, but checkTopShow
                            // still runs.
                            mMenuList.addAll(deepCopy(mTypes));
                            setDefCheck();
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        checkTopShow();
                    }

                }, req, HTTP_TAG);
            }
        }
    }

    @Override
    public void onGroupDataLoaded()
    {
        super.onGroupDataLoaded();

        showPublishButtons();
    }

    /**
     * The publish button is shown for userType 0 or when LiveManager.hasLiveAuth accepts the
     * user's liveAuthority, and hidden otherwise; with no group model it is left untouched.
     */
    private void showPublishButtons()
    {
        if (mParent == null || mParent.model == null)
        {
            return;
        }

        if (mParent.model.userType != 0 && !LiveManager.hasLiveAuth(mParent.model.liveAuthority))
        {
            mBottom.setVisibility(View.GONE);
        } else
        {
            mBottom.setVisibility(View.VISIBLE);
        }
    }

    private void setDefCheck()
    {
        // Index 0 is the entry checked whenever mCurrentTypeId is 0, so this marks the unfiltered
        // choice.
        if (ListUtil.isNotEmpty(mMenuList))
        {
            mMenuList.get(0).isCheck = true;
        }
    }

    /**
     * 设置最后一个状态
     */
    public void setLastCheck()
    {
        // Restores the check mark after types were edited elsewhere. With no type selected, index
        // 0 is checked; if GroupDetail.hasCheckExist no longer finds the selected id, the
        // selection falls back to index 0, mCurrentTypeId becomes 0 and the unfiltered list
        // reloads. When the id still exists nothing changes here.
        if (ListUtil.isNotEmpty(mMenuList))
        {
            if (mCurrentTypeId == 0L)
            {
                mMenuList.get(0).isCheck = true;
                return;
            }
            boolean exist = GroupDetail.hasCheckExist(mMenuList, mCurrentTypeId);
            // 如果这个选择的 id 已经不存在，需要选择全部
            if (!exist)
            {
                mMenuList.get(0).isCheck = true;
                mCurrentTypeId = 0;
                requestPushLiveList(false, ALL_LIVES, ALL_LIVE_DATATYPE, mCurrentTypeId);
                mTextTypeTitle.setText("全部");
            }
        }
    }

    /**
     * ListView滑动监听（用户滑到底部自动加载）
     */
    @Override
    protected AbsListView.OnScrollListener getOnScrollListener()
    {
        return new StickyScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                // firstVisibleItem > 0 keeps a list that fits on one screen from loading more by
                // itself. The +1 reaches the footer row: with firstVisibleItem 10,
                // visibleItemCount 8 and totalItemCount 19, 10 + 8 + 1 = 19 >= 19 counts as the
                // bottom.
                if (firstVisibleItem > 0)
                {
                    int lastVisbleItem = firstVisibleItem + visibleItemCount;
                    boolean isBottom = (lastVisbleItem + 1 >= totalItemCount);//最后一个
                    if (isBottom && !isLoading)
                    {
                        mListView.startLoadMore();
                    }
                }
                // The base StickyScrollListener still receives every scroll after the load-more
                // check.
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The DAO is created here because onCreateView calls mGroupDao before returning the view.
        mGroupDao = new GroupDaoImpl();
        mGroupProfilePresenter = new GroupProfilePresenterImpl();
        // Registers this fragment as the presenter's GroupProfileView, whose methods receive the
        // profile requested in initCircleDetail.
        mGroupProfilePresenter.bindView(this);
    }

    /**
     * 创建Fragment时布局属性设置
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        mCon = getActivity();
        View view = inflater.inflate(R.layout.pushlive_mycircle_list, container, false);
        // Arguments must be set; from newInstance, dataType is always GROUP_LIVE.
        mLiveType = getArguments().getInt("dataType");
        mUserType = getArguments().getInt("userType", -1);
        mGroupId = getArguments().getString("circleId");
        mLiveAuthority = getArguments().getInt("liveAuthority");
        int liveVip = getArguments().getInt("liveVip");

        // getBoolean yields false for an absent key.
        isCircleLive = getArguments().getBoolean("isCircleLive");
        mFollowerId = getArguments().getString("extra_follower");

        // Created before getServerData, which parses the cache into it.
        mReqLiveListAndIds = new ReqLiveListAndIds();

        mFromMore = getArguments().getBoolean("extra_boolean");
        // liveTypeAuth comes from the locally stored group; with no stored group it stays 0, which
        // hides the type-management item in showLiveManage.
        if (StringUtil.isNotBlank(mGroupId))
        {
            GroupBean groupBean = mGroupDao.findBasicById(mGroupId);
            if (groupBean != null)
            {
                mLiveTypeAuth = groupBean.liveTypeAuth;
            }
        }

        // initView must run first: it creates mData and mAdapter and finds mTopSet, mActionBar and
        // mTvZmEyes, which the next two calls use.
        initView(view);
        initCircleDetail();
        initTopViews();

        return view;
    }

    private void initView(View view)
    {
        mActionBar = (CommonActionBar) $(view, com.teldetor.base.R.id.action_bar);
        mTopSet = (RelativeLayout) $r(view, R.id.top_set);
        mBottomSet = $(view, R.id.bottom_set);
        TextView bottom_select_all = (TextView) $r(view, R.id.bottom_select_all);
        mBottomDelete = (TextView) $r(view, R.id.bottom_delete);
        mBottomCombine = (TextView) $r(view, R.id.bottom_combine);
        mListView = (XListView) $(view, R.id.listview);
        mListView.setFocusable(true);
        mListView.setFocusableInTouchMode(true);
        mBottom = $r(view, com.teldetor.base.R.id.bottom);
        mTextTypeTitle = (TextView) $(view, R.id.live_type);//直播分类标题
        mBottomCheckBox = (TextView) $r(view, R.id.bottom_select_off);//取消
        mLayoutManageLive = (LinearLayout) $r(view, R.id.layout_live_manage);//长按显示删除 合并
        // The returned view is not kept; tv_live_manage is still one of the ids onClick handles.
        $r(view, R.id.tv_live_manage);
        mTvZmEyes = (TextView) $r(view, R.id.tv_zm_eyes);
        // The manage entry needs a circle live, not opened from "more", and role 0 or 1.
        if (!mFromMore && isCircleLive && (mUserType == 0 || mUserType == 1))
        {
            mLayoutManageLive.setVisibility(View.VISIBLE);
        }

        view.findViewById(R.id.right_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Sharing needs the circle profile, which may still be unknown.
                if (mCircle != null)
                {
                    // 分享直播的页面
                    ShareUtil.shareLiveList(mCon, mCircle.id, mCircle.basic.name, mCircle.basic.logo);
                }
            }
        });

        view.findViewById(R.id.left_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mCon.finish();
            }
        });

        //不设置下拉刷新与上拉加载
        mListView.setPullRefreshEnable(false);
        // (false, true) is the pair used whenever no further page exists; the requests switch to
        // (true, false) when more pages remain.
        mListView.setPullLoadEnable(false, true);
        mListView.setXListViewListener(new XListView.IXListViewListener()
        {
            @Override
            public void onRefresh()
            {
                // A refresh restarts at page 1 and picks its request from the current mode flags;
                // in combine mode the count label is set back to 0.
                pageNo = 1;
                //底部按钮选中删除或合并
                if (showBottomCombine)
                {
                    requestPushLiveList(false, COMBINE_LIVES, COMBINE_LIVE_DATATYPE, mCurrentTypeId);
                    selectSum(0);
                } else if (showBottomDelete)
                {
                    requestPushLiveList(false, DELETE_LIVES, DELETE_LIVE_DATATYPE, mCurrentTypeId);
                } else
                {
                    requestPushLiveList(false, ALL_LIVES, ALL_LIVE_DATATYPE, mCurrentTypeId);
                }
            }

            @Override
            public void onLoadMore()
            {
                //加载更多
                if (showBottomCombine)
                {
                    requestPushLiveList(true, COMBINE_LIVES, COMBINE_LIVE_DATATYPE, mCurrentTypeId);
                } else if (showBottomDelete)
                {
                    requestPushLiveList(true, DELETE_LIVES, DELETE_LIVE_DATATYPE, mCurrentTypeId);
                } else
                {
                    requestPushLiveList(true, ALL_LIVES, ALL_LIVE_DATATYPE, mCurrentTypeId);
                }
            }

            @Override
            public void onPullRefreshTime()
            {
                // Shows how long ago the last successful id load happened.
                mListView.setRefreshTime(HelperChatMsg.parseTime(mLastRefreshTime));
            }
        });

        // Set directly on the list view, with the same bottom rule as getOnScrollListener, and
        // only while no request is loading.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                //判断是否第一次加载
                if (!isLoading && firstVisibleItem > 0)
                {
                    //获取索引包括加载更多尾部索引,最后一条索引+1
                    //滑动到底部
                    boolean isBottom = (firstVisibleItem + visibleItemCount + 1 >= totalItemCount);//最后一条
                    if (isBottom)
                    {
                        //加载更多
                        mListView.startLoadMore();
                    }
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // Positions include header views, so those are subtracted; a null row, as checked
                // below, ends the click.
                LiveBean liveBean = ListUtil.get(mData, i - mListView.getHeaderViewsCount());
                if (liveBean == null)
                {
                    return;
                }
                if (showCheckBox)
                {
                    //如果是合并模式 当前点击的item是不可编辑的状态,直接return
                    if (isCombine && !LiveBean.isEditable(liveBean.liveSource))
                    {
                        return;
                    }
                    // The checkbox view is toggled directly so the tapped row updates without
                    // redrawing the list.
                    ImageView checkBox = (ImageView) view.findViewById(R.id.checkbox_round_btn);
                    if (liveBean.isSelected)
                    {
                        checkBox.setSelected(false);
                    } else
                    {
                        checkBox.setSelected(true);
                    }
                    liveBean.isSelected = !liveBean.isSelected;

                    // The count is recomputed over every row on each tap rather than kept as a
                    // counter, so it also reflects selectAll and reloads.
                    int selectSum = 0;
                    for (LiveBean tempLive : mData)
                    {
                        if (tempLive.isSelected)
                        {
                            selectSum++;
                        }
                    }
                    selectSum(selectSum);
                } else
                {
                    // 跳转到直播详情页
                    if (LiveBean.isPreview(liveBean.liveState))
                    {
                        LivePreviewDetail.start(getContext(), liveBean.bizId, liveBean.id, null);
                    } else
                    {
                        LiveDetailActivity.start(getContext(), liveBean.bizId, liveBean.id, null, liveBean.videoSize);
                    }
                }
            }
        });

        //初始化直播列表适配器
        mData = new ArrayList<>();
        // The listeners above read mData only when events fire, so creating it after them is fine.
        mAdapter = new PushLiveAdapter(mCon, mData, mUserType);
        mListView.setAdapter(mAdapter);

        if (mLiveType == GROUP_LIVE)
        {
            // The host activity's liveId extra, 0 when absent, marks the selected live in the
            // adapter.
            int liveId = getActivity().getIntent().getIntExtra("liveId", 0);
            mAdapter.setLiveId(liveId);
        }
    }

    /**
     * 直播调整顺序
     */
    private void doLiveSort(final LiveBean model, final int oper)
    {

        // Sends one sort change: on response code 0, oper 1 sets liveSort to 1 and any other oper
        // sets it to 0. The list is redrawn either way and the dialog closes in onComplete.
        final LoadingDialog dialog = new LoadingDialog(mCon);
        dialog.show("请稍后...");
        ReqResult req = new ReqResult();
        LiveNetHelper.doLiveOrder(model.id, model.bizId, oper, mCurrentTypeId, new NetCallbackAdapter(null)
        {
            @Override
            public void onGetSucc()
            {
                if (req.code == 0)
                { //成功

                    if (oper == 1)
                    {

                        model.liveSort = 1;
                    } else
                    {
                        model.liveSort = 0;
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            public void onComplete()
            {
                dialog.dismiss();
            }
        }, req);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        //注册广播 == 主要用来更新当前列表
        mMyReceiver = new MyReceiver();
        // Three actions are handled by MyReceiver: list refresh, live start and long-click delete.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_REFRESH_LIST);
        intentFilter.addAction("com.teldetor.live.start");
        intentFilter.addAction(ACTION_LONG_CLICK_DELETE_LIVE);
        // From API 33 a receiver registered at runtime must state whether it is exported; not
        // exported means only broadcasts from this app reach it. Below 33 the app's signature
        // permission does the same.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            getActivity().registerReceiver(mMyReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else
        {
            getActivity().registerReceiver(mMyReceiver, intentFilter, Constant.Broadcast_PERMISSION, null);
        }
        // Loads the list and then subscribes to RxBus events; both reload through
        // requestPushLiveList.
        getServerData();//加载列表网络请求
        registerEvent();
    }


    @Override
    public void onDestroy()
    {
        // mMyReceiver is only assigned in onActivityCreated.
        if (mMyReceiver != null)
        {
            getActivity().unregisterReceiver(mMyReceiver);
        }
        //禁用标识请求
        HttpClient.cancelByTag(HTTP_TAG);
        super.onDestroy();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        // Results without data or not RESULT_OK skip the switch and go only to super.
        if (data != null && resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                case 107:
                    // 107 reloads the circle details in the parent.
                    mParent.getCircleDetailData();
                    break;

                case 108:

                    // 108 carries the id of a deleted live; -1 means the extra is missing, and the
                    // return then also skips the super call.
                    int liveId = data.getIntExtra("liveId", -1);
                    if (liveId == -1)
                    {
                        return;
                    }
                    LiveBean live = null;
                    // Only the first row with that id is removed, and only if it is among the
                    // loaded pages.
                    for (LiveBean liveBean : mData)
                    {
                        //判断删除对象是否存在当前页面
                        if (liveId == liveBean.id)
                        {
                            live = liveBean;
                            break;
                        }
                    }
                    //若存在当前页面，把数据从列表中移除
                    if (live != null)
                    {
                        mData.remove(live);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case BUILD_TYPE_DATA:
                    // 重新建立集合
                    updateLiveTypes(data);
                    setDefCheck();
                    // 清除默认选中的为全部
                    mCurrentTypeId = 0;
                    requestPushLiveList(false, ALL_LIVES, ALL_LIVE_DATATYPE, mCurrentTypeId);
                    mTextTypeTitle.setText("全部");
                    break;

                case ADD_TYPE_DATA:
                    // 增加传递回来的集合
                    ArrayList<TypeBean> typeBeanList = data.getExtras().getParcelableArrayList("extra_list");
                    // New types go in before the last existing entry, so at least two entries are
                    // required and the extras must not be null. Example: [a, b, c] plus [x] gives
                    // [a, b, x, c].
                    if (ListUtil.isNotEmpty(typeBeanList) && mTypes.size() >= 2)
                    {
                        // 增加到 mTypes 的 size - 1 位置
                        mTypes.addAll(mTypes.size() - 1, typeBeanList);
                        try
                        {
                            mMenuList.clear();
                            mMenuList.addAll(deepCopy(mTypes));
                            setDefCheck();
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        checkTopShow();
                        // 清除默认选中的为全部
                        mCurrentTypeId = 0;
                        requestPushLiveList(false, ALL_LIVES, ALL_LIVE_DATATYPE, mCurrentTypeId);
                        mTextTypeTitle.setText("全部");
                    }
                    break;

                case GROUP_TYPE_DATA:

                    // In LIVE_LIST the types are replaced and the selection kept if it still
                    // exists; in GROUP_LIVE the host activity must be a GroupDetail, which handles
                    // the result itself.
                    if (mLiveType == LIVE_LIST)
                    {
                        updateLiveTypes(data);
                        setLastCheck();
                    } else if (mLiveType == GROUP_LIVE)
                    {
                        ((GroupDetail) getActivity()).onActivityResult(requestCode, resultCode, data);
                    }

                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 完成分类的编辑后更新当前关注的列表
     *
     * @param data
     */
    private void updateLiveTypes(Intent data)
    {
        // A null list changes nothing. An empty list clears mTypes and mMenuList, and checkTopShow
        // then hides the type bar. mMenuList is rebuilt from a deep copy so menu check marks stay
        // off mTypes.
        ArrayList<TypeBean> typeBeans = data.getExtras().getParcelableArrayList("mTypes");
        if (typeBeans != null)
        {
            if (mTypes == null)
            {
                mTypes = new ArrayList<>();
            }
            mTypes.clear();
            if (!typeBeans.isEmpty())
            {
                mTypes.addAll(typeBeans);
            }
            if (mMenuList == null)
            {
                mMenuList = new ArrayList<>();
            }
            mMenuList.clear();
            try
            {
                if (!typeBeans.isEmpty())
                {
                    mMenuList.addAll(deepCopy(typeBeans));
                }

            } catch (Exception e)
            {
                e.printStackTrace();
            }
            checkTopShow();
        }
    }

    /**
     * Page count of the id list last passed to getIdsByPageNo; requestPushLiveList reads it to
     * decide whether load-more stays on.
     */
    private int totalPageSize = 0;

    /**
     * Loading dialog opened by requestAllLiveIds, only in LIVE_LIST.
     */
    private LoadingDialog dialog;

    /**
     * Fetches the first page together with every live id of the circle, filtered by typeId when
     * currentTypeId is not 0. oper -1 is sent as 1 without firstPageSize; any other value is sent
     * as given with firstPageSize 15. On success mData is replaced by the first page and load-more
     * is enabled only for more than 15 ids; for example 31 ids enable it and 15 do not.
     */
    public void requestAllLiveIds(int oper, long currentTypeId)
    {
        Map<String, String> params = new HashMap<>();
        params.put("circleId", mGroupId);

        if (oper == -1)
        {
            params.put("oper", "1");
        } else
        {
            params.put("oper", oper + "");
            params.put("firstPageSize", "15");
        }
        if (currentTypeId != 0)
        {
            params.put("typeId", currentTypeId + "");
        }
        // The response holds page 1, so pageNo is reset before sending.
        pageNo = 1;

        if (mLiveType == LIVE_LIST)
        {
            dialog = new LoadingDialog(mCon);
            dialog.show("请稍后...");
        }
        //请求回放id集合
        NetAsynTask.connectByGet("https://m.cardapp.example/api/zm/live/circle/live/list/", params, new NetCallbackWrapper(mReqLiveListAndIds)
        {
            @Override
            public void onGetSucc()
            {
                super.onGetSucc();

                mData.clear();
                if (ListUtil.isNotEmpty(mReqLiveListAndIds.data))
                {
                    mData.addAll(mReqLiveListAndIds.data);
                } else
                {
                    // An empty first page shows the empty view, and its tips come from
                    // getResultEmptyTips.
                    showResultEmpty();
                }
                mAdapter.notifyDataSetChanged();
                if (mReqLiveListAndIds.ids.size() > 15)
                {
                    mListView.setPullLoadEnable(true, false);
                } else
                {
                    mListView.setPullLoadEnable(false, true);
                }
                // Whether the answer is filtered is read from this request's params, not from
                // mCurrentTypeId, so a type change while it runs still files the ids under the
                // filter they were asked for.
                if (params.containsKey("typeId"))
                {
                    mCurrentIds.clear();
                    mCurrentIds.addAll(mReqLiveListAndIds.ids);
                } else
                {
                    mListIds.clear();
                    mListIds.addAll(mReqLiveListAndIds.ids);
                    // Only the unfiltered answer is cached, under the group id; getServerData
                    // reads a cache for this group on the next open in GROUP_LIVE.
                    mReqLiveListAndIds.cacheData(mGroupId);
                }
                mLastRefreshTime = System.currentTimeMillis();
                showTips();
            }

            @Override
            public void onComplete()
            {
                super.onComplete();
                // Closes both dialogs: this method's own in LIVE_LIST, and reqLivesListDialog,
                // which requestPushLiveList may have opened before handing over here.
                showLoadingProgressDone();
                if (mLiveType == LIVE_LIST)
                {
                    if (dialog != null)
                    {
                        dialog.dismiss();
                    }
                }
                if (reqLivesListDialog != null)
                {
                    reqLivesListDialog.dismiss();
                }
            }
        }, mReqLiveListAndIds, HTTP_TAG);
    }

    private String getIdsByPageNo(List<Integer> lis, int pageNo)
    {
        if (ListUtil.isNotEmpty(lis))
        {
            // Pages hold 15 ids and are numbered from 1. This also stores totalPageSize, which the
            // load-more check in requestPushLiveList reads. Example: 31 ids give (31 + 14) / 15 = 3
            // pages; page 2 joins indices 15 to 29, page 3 only index 30. A page past the last
            // one, or an empty list, gives "".
            totalPageSize = (lis.size() + 14) / 15;
            StringBuilder idString = new StringBuilder();
            if (pageNo <= totalPageSize)
            {
                // Each id is appended with a leading comma, so the first character is dropped
                // before returning.
                int count = Math.min(pageNo * 15, lis.size());
                for (int i = (pageNo - 1) * 15; i < count; i++)
                {
                    idString.append("," + String.valueOf(lis.get(i)));
                }
                return StringUtil.isNotBlank(idString.toString()) ? idString.deleteCharAt(0).toString() : "";
            } else
            {
                return "";
            }
        } else
        {
            return "";
        }
    }

    private int pageNo = 1; //请求列表(默认第一页)
    private boolean isLoading = false;
    private ReqLiveList mReqLive = new ReqLiveList();

    /**
     * Loads the list for one mode. For oper 0 a fresh load hands over to requestAllLiveIds, and
     * load-more sends the ids of page pageNo + 1 from mListIds or mCurrentIds. For oper 1 or 2 it
     * sends oper, dataType, pageSize 15 and a page number to the second endpoint. pageNo holds the
     * last page loaded and advances only on success.
     */
    public void requestPushLiveList(final boolean isLoadMore, int oper, int dataType, long currentTypeId)
    {
        // Any call while a request is in flight returns here, refreshes from broadcasts and events
        // included.
        if (isLoading)
        {
            return;
        }
        //没有上次请求结果时进度条显示
        if (!mReqLive.hasData())
        {
            // A loading dialog is opened only in LIVE_LIST and only before any result exists;
            // GROUP_LIVE opens none.
            if (mLiveType != GROUP_LIVE)
            {
                //网络请求重新显示加载界面
                showLoadingProgressDone();
                reqLivesListDialog = new LoadingDialog(mCon);
                reqLivesListDialog.show("请稍候...");
            }
        } else
        {
            showLoadingProgressDone();
        }
        Map<String, String> params = new HashMap<>();

        params.put("circleId", mGroupId);
        String url = "https://m.cardapp.example/api/zm/live/circle/live/list/detail/";
        //oper = 0 返回所有直播id，然后分页抓取
        if (oper == 0)
        {
            if (currentTypeId != 0)
            {
                params.put("typeId", currentTypeId + "");
            }
            //不是加载更多时重新获取id集合
            if (!isLoadMore)
            {
                // Typed reloads use oper 2 and unfiltered ones oper 1; returning here leaves
                // isLoading false.
                requestAllLiveIds(currentTypeId != 0 ? 2 : 1, currentTypeId);
                return;
            }
            if (currentTypeId == 0)
            {
                // Example: with pageNo 1 and 31 ids, page 2 sends the ids at indices 15 to 29 as
                // "a,b,...".
                params.put("liveIds", getIdsByPageNo(mListIds, pageNo + 1));
            } else
            {
                params.put("liveIds", getIdsByPageNo(mCurrentIds, pageNo + 1));
            }
        } else
        {//删除，合并的接口
            params.put("oper", oper + "");
            params.put("dataType", dataType + "");
            params.put("pageSize", "15");
            url = "https://m.cardapp.example/api/zm/v2/live/list/";
            if (isLoadMore)
            {
                // Load-more asks for the page after pageNo; a fresh load asks for page 1.
                params.put("pageNo", (pageNo + 1) + "");
            } else
            {
                params.put("pageNo", "1");
            }
        }

        // Set only just before sending, and cleared in onComplete.
        isLoading = true;
        NetAsynTask.connectByGet(url, params, new NetCallbackWrapper(mReqLive)
        {
            @Override
            public void onGetSucc()
            {
                super.onGetSucc();
                // A load-more answer for a type that is no longer selected is dropped, with pageNo
                // left unchanged, so pages of two filters never mix.
                if (isLoadMore && currentTypeId != mCurrentTypeId)
                {
                    return;
                }
                if (!isLoadMore)
                {
                    mData.clear();
                }
                if (!isLoadMore)
                {
                    pageNo = 1;
                } else
                {
                    pageNo += 1;
                }
                if (ListUtil.isNotEmpty(mReqLive.data))
                {
                    mData.addAll(mReqLive.data);
                } else if (!isLoadMore)
                {
                    showResultEmpty();
                }
                // && binds before ||, so load-more stays on when more id pages remain in oper 0,
                // or when this page came back with 15 or more items in any mode. Example: 31 ids,
                // after page 2 totalPageSize 3 > 2 keeps it on; page 3 brings 1 item and turns it
                // off.
                if (oper == 0 && totalPageSize > pageNo || mReqLive.data.size() >= 15)
                {
                    mListView.setPullLoadEnable(true, false);
                } else
                {
                    mListView.setPullLoadEnable(false, true);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onComplete()
            {
                // Cleared after success and failure alike, so one failed request does not block
                // later ones.
                isLoading = false;
                if (mLiveType == GROUP_LIVE)
                {
                    showLoadingProgressDone();
                } else
                {
                    if (reqLivesListDialog != null)
                    {
                        reqLivesListDialog.dismiss();
                    }
                }
                if (!isLoadMore)
                {
                    // Only a fresh load ends the pull-refresh state.
                    mListView.stopRefresh();
                }
            }
        }, mReqLive, HTTP_TAG);
    }

    /**
     * Runs after each successful id load, in GROUP_LIVE only, until tips were shown once. Managers
     * get the group tips, with hasLive telling whether rows exist and the user holds live
     * authority; other users get the live-manage tips only when hasLive is true, so for them the
     * check repeats on later loads. mParent.model must be loaded.
     */
    private void showTips()
    {
        if (mLiveType == GROUP_LIVE && !mHasShowTips)
        {
            boolean hasLive = mData.size() > 0 && LiveManager.hasLiveAuth(mParent.model.liveAuthority);
            if (GroupManager.isManager(mParent.model.userType))
            {
                mParent.showGroupTips(hasLive);
                mHasShowTips = true;
            } else if (hasLive)
            {
                mParent.showLiveManageTips();
                mHasShowTips = true;
            }
        }
    }

    /**
     * 合并内容处理
     */
    private void requestCombineLives(String businessIds)
    {
        // Shares isLoading with list loading, so a combine confirmed while a page loads does
        // nothing.
        if (isLoading)
        {
            return;
        }

        final LoadingDialog dialog = new LoadingDialog(mCon);
        dialog.show("请稍候...");
        isLoading = true;
        Map<String, String> params = new HashMap<>();
        params.put("ids", businessIds);//内容Id列表
        ReqResult req = new ReqResult();
        // ids is the comma-joined selection built in onClick, sent with PUT; on success combine
        // mode is left and a reload of the current type is requested.
        NetAsynTask.connectByPut("https://m.cardapp.example/api/zm/w/live/concat/", params, new NetCallbackWrapper(req)
        {
            @Override
            public void onGetSucc()
            {
                super.onGetSucc();
                onClickBottomCombine();
                requestPushLiveList(false, ALL_LIVES, ALL_LIVE_DATATYPE, mCurrentTypeId);
            }

            @Override
            public void onComplete()
            {
                isLoading = false;
                dialog.dismiss();

            }
        }, req, HTTP_TAG);
    }

    private void requestDeleteLives(String ids, String circleId)
    {
        // Same isLoading guard as the combine request.
        if (isLoading)
        {
            return;
        }

        final LoadingDialog dialog = new LoadingDialog(mCon);
        dialog.show("请稍候...");
        isLoading = true;
        Map<String, String> params = new HashMap<>();
        params.put("ids", ids);
        params.put("circleId", circleId);
        ReqResult req = new ReqResult();
        // Sent with DELETE; on success delete mode is left and ACTION_REFRESH_LIST is broadcast,
        // which MyReceiver answers with a reload.
        NetAsynTask.connectByDelete("https://m.cardapp.example/api/zm/w/live/", params, new NetCallbackWrapper(req)
        {
            @Override
            public void onGetSucc()
            {
                super.onGetSucc();
                onClickBottomDelete();
                mCon.sendBroadcast(new Intent(ACTION_REFRESH_LIST));

            }

            @Override
            public void onComplete()
            {
                isLoading = false;
                dialog.dismiss();

            }
        }, req, HTTP_TAG);
    }

    private TextView mTvZmEyes;

    private void initCircleDetail()
    {
        // In LIVE_LIST the circle comes from the local store, or else from the presenter, whose
        // answer arrives in onRequestGroupSuccess; either way the circle's role replaces mUserType
        // and the long-click listener is installed.
        if (mLiveType == LIVE_LIST && StringUtil.isNotBlank(mGroupId))
        {
            mCircle = mGroupDao.findGroupById(mGroupId);
            if (mCircle == null)
            {
                mGroupProfilePresenter.requestRemoteData(mGroupId);
            } else
            {
                mUserType = mCircle.basic.role;
                initListItemClick();
            }
        }

        // 是否能看监控
        if (mCircle != null && GroupManager.isCreator(mCircle.basic.role) && (mCircle.auth.liveAuth & 0x20) == 32)
        {
            // The monitor entry needs the creator role and bit 0x20 of liveAuth; it is evaluated
            // only here, with the circle as found in the local store.
            mTvZmEyes.setVisibility(View.VISIBLE);
        }
    }

    private String mFollowerId;

    private void initListItemClick()
    {
        // The listener copies mCurrentTypeId when created, so setAdapterCurrentType creates a new
        // one after the type changes; mData is shared, so reloads need no new listener.
        OnLiveLongClickListener itemLongClickListener = new OnLiveLongClickListener(getActivity(), mCircle, mData, mCurrentTypeId, mFollowerId);
        itemLongClickListener.setOnPreClickListener(mOnPreClickListener);
        mListView.setOnItemLongClickListener(itemLongClickListener);
    }

    @Override
    public void onRequestGroupSuccess(GroupProfileBean group, boolean isFromNet)
    {
        // A null group is ignored, as are failures in onRequestGroupFailure.
        if (group != null)
        {
            mCircle = group;
            mUserType = mCircle.basic.role;
            initListItemClick();
        }
    }

    @Override
    public void onRequestGroupFailure(int code, String msg, GroupProfileBean group)
    {
    }

    private void initTopViews()
    {
        // Only LIVE_LIST shows the action bar; GROUP_LIVE also hides the type bar, which
        // checkTopShow can show again.
        if (mLiveType == LIVE_LIST)
        {
            mActionBar.setTitle(getString(R.string.group_live));
            mActionBar.setVisibility(View.VISIBLE);
        } else
        {
            mTopSet.setVisibility(View.GONE);
            mActionBar.setVisibility(View.GONE);

        }
    }

    /**
     * 显示合并或删除的提示框
     *
     * @param str
     * @param type 1/合并 2/删除
     */
    private void showDialog(String str, final int type, final String ids)
    {
        // Combine shows the warning title, delete a plain confirm title; confirming routes ids to
        // the matching request, and the cancel button gets no listener.
        ConfirmDialog dialog = new ConfirmDialog(mCon);
        if (type == 1)
        {
            dialog.setTitle("合并后无法拆分，相关直播观看权限将清空，有可能会对已付费用户造成影响，是否确认合并？");
        } else if (type == 2)
        {
            dialog.setTitle("确定删除？");
        }
        dialog.setMessage(str);
        dialog.setTwoButtonListener(null, new ConfirmDialog.OnConfirmDialogClickListener()
        {
            @Override
            public void onClick(ConfirmDialog dialog, View view)
            {
                dialog.dismiss();
                if (type == 1)
                {
                    requestCombineLives(ids);
                } else if (type == 2)
                {
                    requestDeleteLives(ids, mGroupId);
                }
            }
        });
        dialog.show();
    }

    /**
     * 更新直播视频选中的个数
     *
     * @param selectSum
     */
    private void selectSum(int selectSum)
    {
        // Relabels the active mode's button with the count, e.g. 3 gives "合并(3)". isSelectedAll
        // becomes true only for a nonzero count equal to the row count, e.g. 5 of 5; an empty list
        // never counts as all selected.
        if (showBottomCombine)
        {
            if (selectSum == 0)
            {
                mBottomCombine.setText("合并");
            } else
            {
                mBottomCombine.setText("合并(" + selectSum + ")");
            }
        } else if (showBottomDelete)
        {
            if (selectSum == 0)
            {
                mBottomDelete.setText("删除");
            } else
            {
                mBottomDelete.setText("删除(" + selectSum + ")");
            }
        }
        isSelectedAll = mData != null && selectSum != 0 && selectSum == mData.size();
    }

    /**
     * 全选
     */
    private void selectAll()
    {
        // Works from isSelectedAll: if every row is selected all are cleared, otherwise all are
        // selected, and selectSum then relabels and updates the flag. With no rows nothing
        // happens.
        if (mData != null && mData.size() > 0)
        {
            for (LiveBean tempLive : mData)
            {
                tempLive.isSelected = !isSelectedAll;
            }
            mAdapter.notifyDataSetChanged();
            if (isSelectedAll)
            {
                selectSum(0);
            } else
            {
                selectSum(mData.size());
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        // ids collects selected live ids as ",id" pieces and the leading comma is removed before
        // use; e.g. 4, 7 and 9 give ",4,7,9" and then "4,7,9".
        StringBuilder ids = new StringBuilder();
        int selectSum = 0;
        switch (view.getId())
        {
            case com.teldetor.base.R.id.bottom:
                if (mParent == null)
                {
                    return;
                }
                // Publishing stops when the adapter reports that the multi-live limit in the group
                // model is reached.
                if (mParent.model != null && mAdapter != null && mAdapter.checkOverMax(mParent.model.multiLiveMax))
                {
                    return;
                }
                mParent.showLiveSelectFragment();
                break;

            //底部删除
            case R.id.bottom_delete:
                for (LiveBean tempLive : mData)
                {
                    if (tempLive.isSelected)
                    {
                        ids.append("," + tempLive.id);
                    }
                }
                // Deleting needs at least one selected row.
                if (ids.length() > 0)
                {
                    ids.deleteCharAt(0);
                    showDialog("", 2, ids.toString());
                } else
                {
                    ToastUtil.showMessage("请选择删除的内容");
                }
                break;
            case R.id.bottom_select_all:
                selectAll();
                break;
            //底部合并
            case R.id.bottom_combine:
                for (LiveBean tempLive : mData)
                {
                    if (tempLive.isSelected)
                    {
                        selectSum++;
                        ids.append("," + tempLive.id);
                    }
                }
                //最少选择两个及以上的id才能执行合并动作
                if (ids.length() > 0 && selectSum > 1)
                {
                    //删除字符串的第一位元素“，”
                    ids.deleteCharAt(0);
                    showDialog("如需重新设置观看权限，可在直播列表中重新设置。", 1, ids.toString());
                } else
                {

                    ConfirmDialog dialog = new ConfirmDialog(mCon);
                    dialog.setSingleButtonListener("知道了", null)
                            .setTitle("至少选择2条回放内容,才可以合并")
                            .show();
                }
                break;
            //取消编辑,恢复全部直播列表
            case R.id.bottom_select_off:
                // Rows are cleared first so the old selection is not drawn while onClickCancle
                // reloads the list.
                mLayoutManageLive.setVisibility(View.VISIBLE);
                mData.clear();
                mAdapter.notifyDataSetChanged();
                //删除列表恢复原先的状态
                onClickCancle();

                break;
            case R.id.top_set:
                // 直播分类选择列表
                buildPop();
                break;

            case R.id.tv_live_manage:
                // 管理直播
                showLiveManage();
                break;
            case R.id.tv_zm_eyes:
                if (mCircle != null)
                {
                    // The monitor page gets the circle id and the current user's id filled into
                    // the URL pattern.
                    OutWeb.start(getActivity(), Urls.parse("https://m.cardapp.example/spa/zm-h5-custom/#/monitor/%1$s/%2$s", mCircle.id, UserUtil.getId()), false);
                }
                break;
            default:
                break;
        }
    }

    private void showLiveManage()
    {
        // Items are added by permission: type management needs mLiveTypeAuth 1 and more than one
        // type, delete needs role 0 or 1. With neither, the dialog is shown with no items.
        SelectDialog dialog = new SelectDialog(getActivity());

        if (mLiveTypeAuth == 1 && mTypes != null && mTypes.size() > 1)
        {
            dialog.addItem("管理直播分类", new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                    // 跳转到管理直播分类页面
                    Intent intent = new Intent(getActivity(), LiveTypeSet.class);
                    intent.putExtra("circleId", mGroupId);
                    intent.putExtra("extra_boolean", false);
                    intent.putExtra("extra_string", "管理分类");
                    // The type tree goes out as extra_list; the edited types come back under
                    // BUILD_TYPE_DATA.
                    intent.putParcelableArrayListExtra("extra_list", (ArrayList) mTypes);
                    startActivityForResult(intent, BUILD_TYPE_DATA);
                }
            });
        }

        if (mUserType == 0 || mUserType == 1)
        {
            dialog.addItem("删除", new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                    // The manage entry is hidden and rows cleared before onClickDelete loads the
                    // delete-mode list.
                    mLayoutManageLive.setVisibility(View.GONE);
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                    onClickDelete();
                }
            });
        }

        dialog.show();
    }

    private void onClickCombine()
    {
        // Enters combine mode. The mode flags are set right after the request is sent, so later
        // refresh and load-more calls page in combine mode.
        requestPushLiveList(false, COMBINE_LIVES, COMBINE_LIVE_DATATYPE, mCurrentTypeId);
        showCheckBox(true);
        showBottomCombine();
        showBottomSet();
        hideBottomDelete();
        selectSum(0);
        isCombine = true;
        mAdapter.setCombine(isCombine);
        //隐藏topView
        mTopSet.setVisibility(View.GONE);
    }

    private void onClickDelete()
    {
        // Enters delete mode the same way: the delete list is requested, delete becomes the only
        // active mode and the selection count starts at 0.
        requestPushLiveList(false, DELETE_LIVES, DELETE_LIVE_DATATYPE, mCurrentTypeId);
        showCheckBox(true);
        hideBottomCombine();
        showBottomDelete();
        showBottomSet();
        selectSum(0);
        //隐藏topView
        mTopSet.setVisibility(View.GONE);

    }

    private void onClickCancle()
    {
        // Leaves either mode; hideBottomSet clears both mode flags, so refresh and load-more
        // return to id paging.
        requestPushLiveList(false, ALL_LIVES, ALL_LIVE_DATATYPE, mCurrentTypeId);
        showCheckBox(false);
        hideBottomSet();
        isCombine = false;
        mAdapter.setCombine(isCombine);

        checkTopShow();

    }

    private void onClickBottomCombine()
    {
        // Runs after a successful combine; the manage entry comes back only in LIVE_LIST.
        showCheckBox(false);
        hideBottomSet();
        isCombine = false;
        mAdapter.setCombine(isCombine);
        if (mLiveType == LIVE_LIST)
        {
            mLayoutManageLive.setVisibility(View.VISIBLE);
        } else
        {
            mLayoutManageLive.setVisibility(View.GONE);
        }

        checkTopShow();
    }

    private void onClickBottomDelete()
    {
        // Runs after a successful delete; the manage entry comes back in LIVE_LIST unless opened
        // from "more", and the reload comes from the ACTION_REFRESH_LIST broadcast.
        showCheckBox(false);
        hideBottomSet();
        if (mLiveType == LIVE_LIST && mFromMore == false)
        {
            mLayoutManageLive.setVisibility(View.VISIBLE);
        } else
        {
            mLayoutManageLive.setVisibility(View.GONE);
        }
        checkTopShow();
    }

    /**
     * 进入编辑状态,显示列表的选择框
     *
     * @param show true代表编辑状态
     */
    private void showCheckBox(boolean show)
    {

        // The flag changes only together with the adapter, so taps and the long-click check agree
        // with what is drawn.
        if (mAdapter != null)
        {
            mAdapter.showCheckBox(show);
            showCheckBox = show;
        }
    }

    /**
     * 隐藏底部编辑状态的
     */
    private void hideBottomSet()
    {
        if (mBottomSet != null)
        {
            // Hiding the bar also clears showBottomCombine and showBottomDelete through the two
            // hide helpers.
            mBottomSet.setVisibility(View.GONE);

            hideBottomCombine();
            hideBottomDelete();
        }
    }

    private void hideBottomCombine()
    {
        if (mBottomCombine != null)
        {
            mBottomCombine.setVisibility(View.GONE);
            showBottomCombine = false;
        }
    }

    private void hideBottomDelete()
    {
        if (mBottomDelete != null)
        {
            mBottomDelete.setVisibility(View.GONE);
            showBottomDelete = false;
        }
    }

    private void showBottomSet()
    {
        if (mBottomSet != null)
        {
            mBottomSet.setVisibility(View.VISIBLE);
        }
    }

    private void showBottomCombine()
    {
        if (mBottomCombine != null)
        {
            mBottomCombine.setVisibility(View.VISIBLE);
            showBottomCombine = true;
        }
    }

    private void showBottomDelete()
    {
        if (mBottomDelete != null)
        {
            mBottomDelete.setVisibility(View.VISIBLE);
            showBottomDelete = true;
        }
    }

    private class MyReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            //刷新列表
            if (ACTION_REFRESH_LIST.equals(intent.getAction()))
            {
                // The reload keeps the current type filter and is dropped if a request is running.
                requestPushLiveList(false, ALL_LIVES, ALL_LIVE_DATATYPE, mCurrentTypeId);
            } else if ("com.teldetor.live.start".equals(intent.getAction()))
            {
                // In LIVE_LIST a started live closes the screen; in GROUP_LIVE the started live is
                // moved within the list.
                if (mLiveType == LIVE_LIST)
                {
                    getActivity().finish();

                } else if (mLiveType == GROUP_LIVE)
                {
                    LiveBean live = intent.getParcelableExtra("extra_model");
                    if (live != null)
                    {
                        // Removing an existing copy first keeps the live from appearing twice.
                        for (int i = 0; i < mData.size(); i++)
                        {
                            if (mData.get(i).id == live.id)
                            {
                                mData.remove(i);
                                break;
                            }
                        }
                        live.liveState = 1;
                        // 插到第一个不在直播中的位置
                        int index = 0;
                        for (int i = 0; i < mData.size(); i++)
                        {
                            if (!LiveBean.isPlaying(mData.get(i).liveState))
                            {
                                index = i;
                                break;
                            }
                        }
                        ListUtil.add(mData, index, live);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            } else if (ACTION_LONG_CLICK_DELETE_LIVE.equals(intent.getAction()))
            {
                if (!isResumed())
                {//当前页面不可见时禁止删除
                    return;
                }
                // A missing liveId reads as 0 and is ignored.
                int liveId = intent.getIntExtra("liveId", 0);
                String circleId = intent.getStringExtra("circleId");
                if (liveId != 0)
                {
                    requestDeleteLives(liveId + "", circleId);
                }
            }
        }
    }

    /**
     * 设置列表的 ListView对象
     *
     * @return
     */
    @Override
    protected ListView getListView()
    {
        return mListView;
    }

    /**
     * 获取空视图的提示文字
     *
     * @return
     */
    @Override
    protected Object[] getResultEmptyTips()
    {
        // In GROUP_LIVE (1) with live authority and no type filter, the tip is a single empty
        // string; otherwise it is the video icon with the empty-list text.
        return mLiveType == 1 && hasLiveAuth() && mCurrentTypeId == 0 ? new Object[]{""} : new Object[]{R.drawable.icon_group_video, getString(R.string.live_list_empty)};
    }

    /**
     * 是否具有直播权限
     * true为具有权限
     */
    private boolean hasLiveAuth()
    {
        // Role 0 always counts as authorized; mParent.model must be loaded.
        return (mParent.model.userType == 0) || LiveManager.hasLiveAuth(mParent.model.liveAuthority);
    }

    @Override
    protected String getNoPermissionTips()
    {
        return "加入社群后才可以查看群直播";
    }

    @Override
    protected int getPlaceholderHeaderIndex()
    {
        return 1;
    }

    /**
     * 选择直播
     *
     * @param liveId
     */
    public void notifySelectedChanged(int liveId)
    {
        if (mAdapter != null)
        {
            mAdapter.setLiveId(liveId);
        }
    }

    /**
     * 直播开始 关闭状态改变通知
     *
     * @param liveId    直播id
     * @param liveState 直播状态
     */
    public void changeLiveState(int liveId, int liveState)
    {
        // Only the first row with the id is updated; an empty list or an unknown id changes
        // nothing.
        if (ListUtil.isEmpty(mData))
        {
            return;
        }
        for (int i = 0; i < mData.size(); i++)
        {
            if (mData.get(i).id == liveId)
            {
                mData.get(i).liveState = liveState;
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private void checkTopShow()
    {
        // The type bar appears only with more than two types; with two or fewer, including none,
        // it is hidden and the title reset.
        if (ListUtil.getSize(mTypes) <= 2)
        {
            mTopSet.setVisibility(View.GONE);
            mTextTypeTitle.setText("全部");
        } else
        {
            mTopSet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新分类选择
     *
     * @param id
     */
    public void setAdapterCurrentType(long id)
    {
        // Only stores the id and rebuilds the long-click listener; callers reload the list
        // themselves.
        mCurrentTypeId = id;
        if (mCircle != null)
        {
            initListItemClick();
        }
    }

    /**
     * 弹出选择菜单
     */
    private void buildPop()
    {
        // The layout, menu, backdrop and popup are built once and reused; each opening sets only
        // fresh menu data and the select listener.
        if (layout == null)
        {
            layout = new LinearLayout(mCon);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(params);
        }

        if (menu == null)
        {

            menu = new PopMultistageMenu(mCon);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            params.weight = 1;
            menu.setLayoutParams(params);
            // One choice at a time; the menu and the backdrop each have height 0 and weight 1, so
            // they split the popup height equally.
            menu.setMaxChecked(1);
            layout.addView(menu);

        }
        // formatTypes edits mMenuList itself on every opening.
        menu.setData(formatTypes(mMenuList), new PopMultistageMenu.OnMenuSelectListener()
        {
            @Override
            public void onMenuSelect(TypeBean type)
            {
                // Picking the type already selected only closes the popup; an entry with id 0
                // always reloads.
                if (mCurrentTypeId != 0 && type.id == mCurrentTypeId)
                {
                    mPopWindow.dismiss();
                    return;
                }
                if (type.parentId != 0)
                {
                    // 子分类，标题带上父分类名
                    for (TypeBean bean : mMenuList)
                    {
                        if (type.parentId == bean.id)
                        {
                            // A child of type 2 shows only its parent's name; other children show
                            // parent·child, e.g. parent A with child B gives "A·B".
                            if (type.type == 2)
                            {
                                mTextTypeTitle.setText(bean.name);
                            } else
                            {
                                mTextTypeTitle.setText(bean.name + "·" + type.name);
                            }
                            break;
                        }
                    }

                } else
                {
                    mTextTypeTitle.setText(type.name);
                }
                // 刷新列表
                mCurrentTypeId = type.id;
                setAdapterCurrentType(mCurrentTypeId);
                // Ids are fetched directly with oper 2, bypassing requestPushLiveList and its
                // isLoading check.
                requestAllLiveIds(2, mCurrentTypeId);
                mPopWindow.dismiss();
            }
        });

        if (v == null)
        {
            v = new View(mCon);
            v.setBackgroundColor(0x2F000000);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            params.weight = 1;
            v.setLayoutParams(params);
            // Tapping the backdrop closes the popup.
            v.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (mPopWindow != null && mPopWindow.isShowing())
                    {
                        mPopWindow.dismiss();
                    }
                }
            });
            layout.addView(v);
        }

        if (mPopWindow == null)
        {
            mPopWindow = new PopupWindow(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mPopWindow.setFocusable(true);
            mPopWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopWindow.setOutsideTouchable(true);
            mPopWindow.setTouchable(true);
            mPopWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        }
        mPopWindow.setContentView(layout);
        // The popup drops down below the type bar.
        PopupWindowUtil.showAsDropDown(mPopWindow, mTopSet);
    }

    /**
     * 显示选择 Fragment 对象
     */
    public void showSelectFragment(List<Long> ids, String titleText, String conditionText, Callback<Pair<Integer, Object>> callback)
    {
        // The dialog receives mTypes itself, not the menu copy, together with the given ids and
        // texts; its results go to callback.
        typeSelectFragment = new LiveTypeSelectFragment();
        typeSelectFragment.setData(mTypes, ids, titleText, conditionText, callback, mUserType);
        typeSelectFragment.show(getActivity().getSupportFragmentManager(), null);
    }

    public LiveTypeSelectFragment typeSelectFragment;

    public void goAddType(Activity activity)
    {
        // Started from the given activity, so the ADD_TYPE_DATA result is delivered to that
        // activity's onActivityResult.
        Intent intent = new Intent(activity, AddType.class);
        intent.putExtra("extra_boolean", true);
        intent.putExtra("isChildType", false);
        intent.putExtra("circleId", mGroupId);
        intent.putExtra("extra_string", "添加分类");
        activity.startActivityForResult(intent, ADD_TYPE_DATA);
    }


    /**
     * 格式化类别
     *
     * @param menuList
     * @return
     */
    public static List<TypeBean> formatTypes(List<TypeBean> menuList)
    {
        // Edits and returns the same list. At top level only the last type-3 entry with
        // contentCount 0 is removed, since deleteIndex is overwritten and removal waits until
        // after the loop; inside each type-1 entry at most the first such child is removed.
        // Example: empty type-3 entries at 2 and 5 remove only the one at 5.
        int deleteIndex = -1;
        for (int i = 0; i < menuList.size(); i++)
        {
            // 类型为3且不包含任何内容的分类被移除，类型为1的分类检查其子分类
            TypeBean bean = menuList.get(i);
            if (bean.type == 3 && bean.contentCount == 0)
            {
                deleteIndex = i;
            } else if (bean.type == 1)
            {
                if (ListUtil.isNotEmpty(bean.datas))
                {
                    List<TypeBean> sondatas = bean.datas;
                    for (int j = 0; j < sondatas.size(); j++)
                    {
                        bean = sondatas.get(j);
                        if (bean.type == 3 && bean.contentCount == 0)
                        {
                            // remove sondatas[j]
                            sondatas.remove(j);
                            // Breaking right after the removal keeps the shifted indices from
                            // being read.
                            break;
                        }
                    }
                }
            }
        }

        if (deleteIndex >= 0)
        {
            menuList.remove(deleteIndex);
        }

        return menuList;
    }


    /**
     * 深复制
     *
     * @param src
     * @param <T>
     * @return
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public static <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException
    {
        // Copies by writing the list to a byte array with Java serialization and reading it back,
        // so every element must be Serializable or an exception is thrown; the copy shares no
        // objects with src.
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);

        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        @SuppressWarnings("unchecked")
        List<T> dest = (List<T>) in.readObject();
        return dest;
    }


    private LiveEventReceiver mLiveEventReceiver;

    private void registerEvent()
    {
        // Each bus event goes first to onReceiveRefresh; when that asks for a refresh the list
        // reloads with the current type, otherwise the event is passed to onReceive. The receiver
        // is created on the first event and works on the same mData and mAdapter.
        RxBus.getDefault().toEvent().bindLifecycle(this).subscribe(new Consumer<Event>()
        {
            @Override
            public void accept(Event event) throws Exception
            {
                if (mLiveEventReceiver == null)
                {
                    mLiveEventReceiver = new LiveEventReceiver(mGroupId, mData, mAdapter);
                }
                if (mLiveEventReceiver.onReceiveRefresh(event))
                {
                    requestPushLiveList(false, ALL_LIVES, ALL_LIVE_DATATYPE, mCurrentTypeId);
                } else
                {
                    mLiveEventReceiver.onReceive(event);
                }
            }
        });
    }

    /**
     * Lets the long-click listener see whether selection mode is on.
     */
    private OnLiveLongClickListener.OnPreClickListener mOnPreClickListener = new OnLiveLongClickListener.OnPreClickListener()
    {
        @Override
        public boolean onPreClick()
        {
            return showCheckBox;
        }
    };
}
