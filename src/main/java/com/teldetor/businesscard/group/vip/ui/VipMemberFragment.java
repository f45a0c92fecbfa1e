/*
 * Shows a circle's VIP members in a paged pull-to-refresh list, filtered either by membership
 * product or by expiry state, and lets a long press remove a member from the circle or cancel
 * their VIP. Each load goes through selectByTypeOrState. A GET fills the shared req with relations
 * and user ids, ChatInfoUtil then looks up names and avatars for those ids, and UserBriefCallback
 * merges both into mMembers, which backs mMemberAdapter. The two filters are exclusive: picking
 * one in the dropdown resets the other, and mFilterType records which is active so refresh and
 * load-more repeat the same query. An in-flight flag keeps queries from overlapping, and the page
 * counter advances only once user info for a load-more page has arrived.
 */
package com.teldetor.businesscard.group.vip.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.common.utils.ChatInfoUtil;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.common.utils.PopupWindowUtil;
import com.teldetor.businesscard.group.bean.UserCircleRelBean;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.group.vip.bean.VipBean;
import com.teldetor.businesscard.group.vip.provider.req.ReqVipMembers;
import com.teldetor.businesscard.group.vip.ui.adapter.VipPopAdapter;
import com.teldetor.businesscard.im.utils.HelperChatMsg;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.businesscard.widget.SelectDialog;
import com.teldetor.businesscard.widget.adapter.CommonAdapter;
import com.teldetor.businesscard.widget.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

public class VipMemberFragment extends BaseFragment {
    private View mContentView;
    private LayoutInflater mInflater;
    private Activity mContext;

    //筛选布局
    private LinearLayout mLayoutFilter;
    private TextView mTextTypeFilter;
    private ImageView mImageTypeArrow;
    private TextView mTextStateFilter;
    private ImageView mImageStateArrow;
    private View mViewLine;
    private RelativeLayout mLayoutNoResult;
    private TextView mTextNoResultHint;//无结果的提示

    private XListView mListMember;
    private CommonAdapter mMemberAdapter;

    /**
     * Selected rows of the type and state dropdowns, passed to VipPopAdapter so a rebuilt popup
     * shows the current choice; setPopTittle sets one and zeroes the other.
     */
    private int checkTypePos;
    private int checkStatePos;
    /**
     * Type labels: index 0 is the all-members entry that setPopList inserts, so index k
     * corresponds to mVipBeen.get(k - 1).
     */
    private List<String> popListType = new ArrayList<>();
    private List<String> popListState = new ArrayList<>();
    private PopupWindow popupWindow;
    private VipPopAdapter popAdapter;
    private String mCircleId, mProductId;
    private List<UserCircleRelBean> mMembers = new ArrayList<>();

    /**
     * Time of the last full refresh, not load-more, shown in the pull header; it starts at
     * construction so the header has a value before any load.
     */
    private long mLastRefreshTime = System.currentTimeMillis();
    /**
     * True while a member query is in flight and cleared in the network onComplete. Needed because
     * req is one shared object that each query fills and the callbacks then read.
     */
    private boolean isLoadingTypeOrState = false;

    /**
     * Reused for every query: the GET fills it, and onGetSucc, transformRels, setApproachText and
     * UserBriefCallback read userIds, result or dateThreshold from it.
     */
    private ReqVipMembers req;
    private List<UserCircleRelBean> mTempRels;
    /**
     * Set in onActivityCreated and cleared in onDestroy; queries requested outside that window are
     * not sent.
     */
    private boolean isContinue;
    private ChatInfoUtil mUtil;
    private FinalDb mFinalDb;
    /**
     * Which filter refresh and load-more repeat: 0 none, 1 product (mProductId), 2 expiry state
     * (mState).
     */
    private int mFilterType;
    private String mQueryIdsUrl;
    /**
     * Last page shown; load-more asks for mPageNo + 1, and only UserBriefCallback advances or
     * resets it.
     */
    private int mPageNo = 1;
    private List<VipBean> mVipBeen;
    /**
     * Index of the chosen state row, sent as dateType while mFilterType is 2.
     */
    private int mState;

    /**
     * The circle id travels in the arguments and is read back in onCreateView, which expects those
     * arguments to be present.
     */
    public static VipMemberFragment newInstance(String id) {
        VipMemberFragment vipMemberFragment = new VipMemberFragment();
        Bundle bundle = new Bundle();
        bundle.putString("circleId", id);
        vipMemberFragment.setArguments(bundle);
        return vipMemberFragment;
    }

    public VipMemberFragment() {
        mTempRels = new ArrayList<UserCircleRelBean>(15);
        req = new ReqVipMembers();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFinalDb = App.getAppLike().getDB();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.vip_member_filter, null);
        mContext = getActivity();
        mCircleId = getArguments().getString("circleId");
        mInflater = LayoutInflater.from(mContext);
        // Order matters: the state labels must exist before any filter title is set, and initView
        // must find mListMember before initAdapter attaches the adapter to it.
        initPopData();
        initView();
        initAdapter();
        return mContentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isContinue = true;
        // mUtil must exist before the first query's success handler uses it, so it is created
        // before the initial unfiltered load of page 1.
        mUtil = new ChatInfoUtil(mContext);
        selectByTypeOrState(null, false, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isContinue = false;
    }

    /**
     * Loads one page of members for the given product, where null or blank puts "all" in the URL,
     * and for a dateType, where 0 leaves the parameter out. A refresh asks for page 1; load-more
     * asks for mPageNo + 1, e.g. with mPageNo 2 it sends pageId=3 and pageSize=15. A call while
     * another is running returns at once, so a filter chosen then is not fetched.
     */
    private void selectByTypeOrState(String productId, final boolean isLoadMore, int type) {
        if (isLoadingTypeOrState) {
            return;
        }
        isLoadingTypeOrState = true;
        int pageId = isLoadMore ? mPageNo + 1 : 1;
        Map<String, String> m = new HashMap<String, String>();
        NetHelper.parseParam(m);
        if (type != 0) {
            m.put("dateType", type + "");
        }
        m.put("pageId", pageId + "");
        m.put("pageSize", 15 + "");
        if (!isContinue) {
            return;
        }
        // Only a refresh updates the time shown in the pull header.
        if (!isLoadMore) {
            mLastRefreshTime = System.currentTimeMillis();
        }
        // The response fills req; the URL puts the circle id and the product id, or "all", into
        // the member_list_by_type pattern.
        NetAsynTask.connectByGet(Constant.url_base + String.format(mContext.getResources().getString(R.string.member_list_by_type), mCircleId, StringUtil.isNotBlank(productId) ? productId : "all"), m, new NetCallbackAdapter() {
            @Override
            public void onGetSucc() {
                super.onGetSucc();
                // With data, names and avatars for the returned ids are fetched before anything is
                // shown; UserBriefCallback gets this callback so it can forward errors and
                // completion to it.
                if (req.hasData()) {
                    mUtil.getByIds(StringUtil.join(req.userIds, ","), new UserBriefCallback(this,isLoadMore));
                } else {
                    // An empty refresh clears the list and shows the no-result overlay; an empty
                    // load-more keeps what is shown and only turns paging off.
                    if (!isLoadMore) {
                        mLayoutNoResult.setVisibility(View.VISIBLE);
                        mTextNoResultHint.setText("抱歉，没有筛选出符合条件的会员");
                        mMembers.clear();
                        mMemberAdapter.notifyDataSetChanged();
                    }
                    mListMember.setPullLoadEnable(false,true);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Clearing the flag here lets the next query run; the list's refresh or load-more
                // indicator is stopped to match the kind of request.
                isLoadingTypeOrState = false;
                if (isLoadMore){
                    mListMember.stopLoadMore();
                }else{
                    mListMember.stopRefresh();
                }
            }
        }, req);
    }

    /**
     * Asks for confirmation, then removes the member at list position pos from the circle through
     * GroupManager. pos counts the XListView header views, so the header count is subtracted to
     * index mMembers; with one header, position 1 is mMembers[0].
     */
    private void doRemoveMember(final int pos) {
        ConfirmDialog confirmDialog = new ConfirmDialog(mContext);
        confirmDialog.setTitle("移出群");
        confirmDialog.setMessage("确定要将该用户从本社群中移除？");
        confirmDialog.setTwoButtonListener("取消", new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog dialog, View btn) {
                dialog.dismiss();
            }
        }, "确定", new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog dialog, View btn) {
                dialog.dismiss();
                final String userId = mMembers.get(pos - mListMember.getHeaderViewsCount()).userId;
                GroupManager.removeMember(mContext, mCircleId, userId, new Callback<Integer>() {
                    @Override
                    public void execute(Integer i) {
                        // A result of 0 is treated as success: the matching row is deleted from
                        // the local UserCircleRelBean table and the entry leaves the list. Any
                        // other result changes nothing here.
                        if (i == 0) {
                            // 单引号转义，避免拼接的条件被破坏
                            App.getAppLike().getDB().deleteByWhere(UserCircleRelBean.class, "circleId='" + String.valueOf(mCircleId).replace("'", "''") + "' AND userId='" + String.valueOf(userId).replace("'", "''") + "'");
                            mMembers.remove(pos - mListMember.getHeaderViewsCount());
                            mMemberAdapter.notifyDataSetChanged();
                            ToastUtil.showMessage("删除成功");
                        }
                    }
                });
            }
        });
        confirmDialog.show();
        
    }

    /**
     * Confirms, then sends a DELETE that cancels the VIP of the member at the given list position
     * for this circle, showing a loading dialog that NetCallbackWrapper receives along with
     * result.
     */
    private void doAbolishVip(int position) {
        ConfirmDialog confirmDialog = new ConfirmDialog(mContext);
        confirmDialog.setTitle("取消会员");
        confirmDialog.setMessage("确定要取消会员？");
        confirmDialog.setTwoButtonListener("取消", new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog dialog, View btn) {
                dialog.dismiss();
            }
        }, "确定", new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog dialog, View btn) {
                dialog.dismiss();
                LoadingDialog loadingDialog = new LoadingDialog(mContext).show("请稍后...");
                Map<String, String> m = new HashMap<String, String>();
                m.put("circleId", mCircleId);
                NetHelper.parseParam(m);
                ReqResult result = new ReqResult();
                // The member is looked up by header-adjusted position when the request is built,
                // and removed by the same index once the response arrives.
                NetAsynTask.connectByDelete(Constant.url_base + String.format(mContext.getResources().getString(R.string.abolish_member_vip), mMembers.get(position - mListMember.getHeaderViewsCount()).userId), m, new NetCallbackWrapper(loadingDialog, result) {
                    @Override
                    public void onGetSucc() {
                        super.onGetSucc();
                        // A non-zero code is a refusal, which super has shown; the member stays.
                        if (result.code == 0) {
                            ToastUtil.showMessage("取消成功");
                            mMembers.remove(position - mListMember.getHeaderViewsCount());
                            mMemberAdapter.notifyDataSetChanged();
                        }
                    }
                }, result);
            }
        });
        confirmDialog.show();

    }

    /**
     * 需要两部分，一部分是  关系   1 , 另一部分是用户信息
     */
    private void buildRels(ReqVipMembers req, List<UserCircleRelBean> membersTemp) {
        // Copies the VIP id, start and expiry times, description and url from the relation in
        // req.result onto each entry with the same user id. Entries without a relation stay as
        // they are, and all entries are then appended to mMembers.
        for (UserCircleRelBean temp : membersTemp) {
            UserCircleRelBean rel = req.result.get(temp.userId);
            if (rel != null) {
                temp.vipId =rel.vipId;
                temp.vipCreateTime=rel.vipCreateTime;
                temp.vipExpireTime=rel.vipExpireTime;
                temp.description=rel.description;
                temp.url=rel.url;

            }
        }
        mMembers.addAll(membersTemp);
    }

    /**
     * Walks req.userIds in order and keeps only ids that have both a relation in req.result and a
     * user in usersMap, filling name, avatar and circle id on the relation itself before appending
     * it to mMembers. The list thus follows the server's id order; e.g. ids [a, b, c] with no user
     * info for b adds a and c.
     */
    private void transformRels(Map<String, UserBean> usersMap, ReqVipMembers req) {
        List<UserCircleRelBean> result = new ArrayList<>(usersMap.size());
        List<String> userIds = req.userIds;
        String userId;
        UserCircleRelBean rel;
        UserBean bean;
        for (int i = 0; i < userIds.size(); i++) {
            userId = userIds.get(i);
            rel = req.result.get(userId);
            bean = usersMap.get(userId);
            if (bean != null && rel != null) {
                rel.name = bean.name;
                rel.circleId = mCircleId;
                rel.image = bean.headimg;
                result.add(rel);
            }
        }
        mMembers.addAll(result);
    }

    /**
     * Writes the expiry hint for a relation: blank for -1, "已到期" once past, blank while more than
     * req.dateThreshold days remain, otherwise a red day count. The count is whole days left,
     * rounded down, with 0 shown as 1: with a threshold of 7, 2.5 days left shows 2天后到期 and 10
     * hours left shows 1天后到期.
     */
    private void setApproachText(UserCircleRelBean rel, TextView textTime) {
        long now = System.currentTimeMillis();
        long deadline = rel.vipExpireTime;
        // The window is req.dateThreshold days in milliseconds; 24L keeps the multiplication in
        // long so it cannot overflow int.
        long oneWeek = req.dateThreshold * 24L * 60 * 60 * 1000;
        long temp = deadline - now;
        // The -1 check must come first: -1 minus now is negative and would otherwise read as
        // expired.
        if (deadline == -1) {
            // 永久会员
            textTime.setText("");
        } else {
            // 已经过期
            if (temp < 0) {
                textTime.setTextColor(mContext.getResources().getColor(R.color.boss_text_default));
                textTime.setText("已到期");
                return;
            }

            if (temp > oneWeek) {
                textTime.setText("");
                return;
            }

            textTime.setTextColor(mContext.getResources().getColor(R.color.color_red_ccfa3c55));
            long day = temp / (24L * 60 * 60 * 1000);
            if (day == 0) {
                textTime.setText("1天后到期");
            } else {
                textTime.setText(day + "天后到期");
            }
        }
    }

    /**
     * Builds the validity range text. A zero start or end gives "", and an end of -1 gives the
     * permanent label; both are checked before formatting so neither is printed as a date.
     * Otherwise both times are shown as yyyy.MM.dd joined by a dash.
     */
    private String formatTime(long start, long end) {
        if (start == 0 || end == 0) {
            return "";
        }
        if (end == -1) {
            return "永久会员";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        Date startDate = new Date(start);
        Date endDate = new Date(end);
        return "有效期 :" + format.format(startDate) + "-" + format.format(endDate);
    }

    private void initView() {
        RelativeLayout searchLayout = (RelativeLayout) $r(mContentView, R.id.mLayoutSearch);
        RelativeLayout typeLayout = (RelativeLayout) $r(mContentView, R.id.layout_type_filter);
        mLayoutNoResult = (RelativeLayout) $(mContentView, R.id.layout_no_result);
        mTextNoResultHint = (TextView) $(mContentView, R.id.text_no_result_hint);

        mViewLine = $(mContentView, R.id.view_line);

        mLayoutFilter = (LinearLayout) $(mContentView, R.id.layout_filter_title);

        // A null listener still makes the overlay clickable, so taps on it are consumed instead of
        // reaching the list underneath.
        mLayoutNoResult.setOnClickListener(null);

        RelativeLayout stateLayout = (RelativeLayout) $r(mContentView, R.id.layout_state_filter);
        mImageTypeArrow = (ImageView) $(mContentView, R.id.image_type_arrow);
        mImageStateArrow = (ImageView) $(mContentView, R.id.image_state_arrow);
        mTextTypeFilter = (TextView) $(mContentView, R.id.text_type_filter);
        mTextStateFilter = (TextView) $(mContentView, R.id.text_state_filter);

        mListMember = (XListView) $(mContentView, R.id.listView_member);
        //下拉刷新是必须的。
        mListMember.setPullRefreshEnable(true);
        //上拉加载不一定需要开启。
        mListMember.setPullLoadEnable(false,true);
        mListMember.setHeaderDividersEnabled(true);
        mListMember.setFooterDividersEnabled(true);
        mListMember.setDividerHeight(1);

        // Refresh and load-more replay the filter recorded in mFilterType, so paging continues the
        // query the user last chose.
        mListMember.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                if (mFilterType == 0) {
                    selectByTypeOrState(null, false, 0);
                }
                if (mFilterType == 1) {
                    selectByTypeOrState(mProductId, false, 0);
                }
                if (mFilterType == 2) {
                    selectByTypeOrState(null, false, mState);
                }
            }

            @Override
            public void onLoadMore() {
                if (mFilterType == 0) {
                    selectByTypeOrState(null, true, 0);
                }
                if (mFilterType == 1) {
                    selectByTypeOrState(mProductId, true, 0);
                }
                if (mFilterType == 2) {
                    selectByTypeOrState(null, true, mState);
                }
            }

            @Override
            public void onPullRefreshTime() {
                mListMember.setRefreshTime(HelperChatMsg.parseTime(mLastRefreshTime));
            }
        });

        mListMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicking a member opens its url in OutWeb with sharing hidden; a null lookup for
                // the header-adjusted position opens nothing.
                UserCircleRelBean rel = ListUtil.get(mMembers, position - mListMember.getHeaderViewsCount());
                if (rel != null) {
                    startActivity(new Intent(mContext, OutWeb.class).putExtra("extra_url", rel.url).putExtra("isshowshare", false));
                }
            }
        });
        // Both actions receive the raw list position and subtract the header count themselves.
        // Returning true consumes the long press so the item click does not fire too.
        mListMember.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                final SelectDialog selectDialog = new SelectDialog(mContext);
                selectDialog.addItem("移出群", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDialog.dismiss();
                        doRemoveMember(position);
                    }
                });
                selectDialog.addItem("取消会员", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDialog.dismiss();
                        doAbolishVip(position);
                    }
                });
                selectDialog.show();
                return true;
            }
        });
    }

    private void initAdapter() {
        // The adapter holds mMembers itself, so later changes to that list only need
        // notifyDataSetChanged; each row shows avatar, name and the relation's description.
        mMemberAdapter = new CommonAdapter<UserCircleRelBean>(getActivity(), mMembers, R.layout.item_vip_member_list) {
            @Override
            protected void convert(int position, ViewHolder holder, UserCircleRelBean rel) {
                holder.setImage(R.id.image_member_icon, rel.image);
                holder.setText(R.id.text_name, rel.name);
                holder.setText(R.id.text_time, rel.description);
            }
        };
        mListMember.setAdapter(mMemberAdapter);
    }

    /**
     * Handles the search, type and state header layouts; the filter layouts open the dropdown with
     * 1 for product and 2 for state.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mLayoutSearch:
                Intent intent = new Intent(getActivity(), VipSearch.class);
                intent.putExtra("circleId", mCircleId);
                startActivity(intent);
                break;
            case R.id.layout_type_filter:
                buildPop(1);
                break;
            case R.id.layout_state_filter:
                buildPop(2);
                break;
        }
    }

    /**
     * Fills the type labels from the given VIP products and keeps the list in mVipBeen. The
     * all-members entry is inserted at index 0 even for null input, so row k > 0 maps to
     * mVipBeen.get(k - 1).
     */
    protected void setPopList(List<VipBean> vipBeen) {
        mVipBeen = vipBeen;
        if (vipBeen != null) {
            for (int i = 0; i < vipBeen.size(); i++) {
                popListType.add(vipBeen.get(i).name);
            }
        }
        popListType.add(0, "全部会员");
    }


    private void initPopData() {
        // The index of each state label is sent as dateType when chosen, e.g. 已过期 at index 3 sends
        // dateType=3; index 0 sends none.
        popListState.add("全部状态");
        popListState.add("未过期");
        popListState.add("即将过期");
        popListState.add("已过期");
    }

    /**
     * Builds a fresh dropdown under mViewLine for the type list (1) or the state list (2), with
     * the row last chosen for it checked. Choosing a row updates the header titles, records the
     * filter in mFilterType and reloads page 1; row 0 clears both filters.
     */
    private void buildPop(final int type) {
        View conentView = mInflater.inflate(R.layout.boss_select_popflist, null, false);
        ListView listview = (ListView) $(conentView, com.teldetor.base.R.id.listView);
        View v_bg = $(conentView, R.id.v_bg);
        listview.setVerticalScrollBarEnabled(false);
        listview.setBackgroundResource(R.drawable.def_list_item);
        popAdapter = new VipPopAdapter(mContext, type == 1 ? popListType : popListState, type == 1 ? checkTypePos : checkStatePos);
        listview.setAdapter(popAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setPopTittle(type, position);
                popAdapter.setChecked(position);
                if (type == 1) {
                    if (position > 0) {
                        mFilterType = 1;
                        // Row 0 is the all entry, so product rows are offset by one into mVipBeen.
                        mProductId = mVipBeen.get(position - 1).productId;
                        selectByTypeOrState(mProductId, false, 0);
                    } else {
                        mFilterType = 0;
                        selectByTypeOrState(null, false, 0);
                    }
                } else {
                    if (position > 0) {
                        mFilterType = 2;
                        // The chosen row index is also the dateType sent, and is kept in mState
                        // for refresh and load-more.
                        mState = position;
                        selectByTypeOrState(null, false, position);
                    } else {
                        mFilterType = 0;
                        selectByTypeOrState(null, false, 0);
                    }
                }
                popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(conentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // A non-null background together with setOutsideTouchable lets a touch outside close the
        // popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        // v_bg is part of the popup's own layout, so tapping it closes the popup as well.
        v_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        PopupWindowUtil.showAsDropDown(popupWindow, mViewLine);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setArrow(type);
            }
        });
        // Called after showing so the open list's arrow is highlighted; the dismiss listener calls
        // it again, and with the popup no longer showing both arrows go back to normal.
        setArrow(type);
    }

    /**
     * Resets both arrows, then highlights the one for type only while the popup is showing.
     */
    private void setArrow(int type) {
        mImageTypeArrow.setImageResource(R.drawable.icon_arrow_down_small);
        mImageStateArrow.setImageResource(R.drawable.icon_arrow_down_small);
        if (type == 1) {
            if (popupWindow != null && popupWindow.isShowing()) {
                mImageTypeArrow.setImageResource(R.drawable.icon_arrow_down_small_selected);
            }
        } else {
            if (popupWindow != null && popupWindow.isShowing()) {
                mImageStateArrow.setImageResource(R.drawable.icon_arrow_down_small_selected);
            }
        }
    }

    /**
     * Keeps the two filters exclusive. The chosen list's title shows label m, coloured as selected
     * unless m is 0. The other list's title goes back to its first label in the default colour,
     * and its checked row resets to 0.
     */
    private void setPopTittle(int type, int m) {
        int defTextColor = mContext.getResources().getColor(R.color.boss_text_default);
        int selectTextColor = mContext.getResources().getColor(R.color.boss_text_selected);
        if (type == 1) {
            checkTypePos = m;
            checkStatePos = 0;
            mTextTypeFilter.setTextColor(m == 0 ? defTextColor : selectTextColor);
            mTextTypeFilter.setText(popListType.get(m));
            mTextStateFilter.setText(popListState.get(0));
            mTextStateFilter.setTextColor(defTextColor);
        } else {
            checkStatePos = m;
            checkTypePos = 0;
            mTextStateFilter.setTextColor(m == 0 ? defTextColor : selectTextColor);
            mTextStateFilter.setText(popListState.get(m));
            // The size check leaves the type title blank while the type list is empty.
            mTextTypeFilter.setText(popListType.size() > 0 ? popListType.get(0) : "");
            mTextTypeFilter.setTextColor(defTextColor);
        }
    }

    /**
     * Receives the user info looked up for one page and finishes that page. It holds the page's
     * network callback so errors, failures and completion from the lookup reach it, whose
     * onComplete clears the loading flag and stops the list indicator.
     */
    private class UserBriefCallback implements ChatInfoUtil.OnGetUserInfoSuccess {
        NetCallback netCallback;
        boolean mIsLoadMore;
            public UserBriefCallback(NetCallback netCallback, boolean isLoadMore) {
                this.netCallback = netCallback;
                this.mIsLoadMore = isLoadMore;
            }
            @Override
            public void onSuccess(Map<String, UserBean> userBriefs, boolean fromNet) {
                // A refresh replaces the list, sets the page back to 1 and hides the overlay; a
                // load-more keeps the list and counts one more page, so mPageNo advances only once
                // a page is shown.
                if (!mIsLoadMore) {
                    mMembers.clear();
                    mPageNo = 1;
                    mLayoutNoResult.setVisibility(View.GONE);
                } else {
                    mPageNo++;
                }
                //特殊处理这个要给的。
                transformRels(userBriefs, req);
                mMemberAdapter.notifyDataSetChanged();
                //设置是否能够上拉
                if (req.result.size() < 15) {
                    mListMember.setPullLoadEnable(false,true);
                } else {
                    mListMember.setPullLoadEnable(true,false);
                }
            }

            @Override
            public void onError() {
                netCallback.onGetError();
            }

            @Override
            public void onFaild() {
                netCallback.onGetFaild();
            }

            @Override
            public void onComplete() {
                netCallback.onComplete();
            }
        }

}
