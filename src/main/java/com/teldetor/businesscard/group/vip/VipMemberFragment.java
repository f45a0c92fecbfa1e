/*
 * Shows a circle's VIP members in a paged pull-to-refresh list that can be filtered by membership
 * product or by expiry state. In the unfiltered mode, each page of up to 15 user ids is read from
 * the local FinalDb table, and the server is asked for those users' VIP details. In a filtered
 * mode, the server returns a page of matching user ids and details, and the local rows for those
 * ids are read. Both paths merge the details into the local rows through buildRels before
 * appending them to mMembers. mFilterType, mPageNo, req and the two loading flags are shared by
 * both loaders and by the list's refresh and load-more callbacks. A long press offers two actions,
 * removing the member from the circle or cancelling VIP, and each needs a confirmation dialog.
 */
package com.teldetor.businesscard.group.vip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.common.BaseFragment;
import com.teldetor.businesscard.common.Callback;
import com.teldetor.businesscard.common.NetCallbackAdapter;
import com.teldetor.businesscard.common.NetCallbackWrapper;
import com.teldetor.businesscard.common.req.ReqResult;
import com.teldetor.businesscard.discovery.circle.ModelUserCircleRel;
import com.teldetor.businesscard.discovery.member.ReqGroupMemberManage;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.handinfo.detail.HelperChatMsg;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.util.NetHelper;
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
import com.teldetor.businesscard.group.vip.ui.VipSearch;

/**
 * Built through newInstance so that the circle id arrives in the arguments, which onCreateView
 * reads before anything else uses mCircleId.
 */
public class VipMemberFragment extends BaseFragment {
    private View mContentView;
    private Activity mContext;
    private LayoutInflater mInflater;
    //类型筛选
    private RelativeLayout mLayoutSearch, mLayoutTypeFilter, mLayoutStateFilter, mLayoutNoResult;
    private TextView mTextTypeFilter, mTextStateFilter, mTextNoResultHint;
    private ImageView mImageTypeArrow, mImageStateArrow;
    /**
     * Anchor view that every filter popup drops down from in buildPop.
     */
    private View mViewLine;  // 筛选点的中心线
    private LinearLayout mLayoutFilter;
    //数据展示
    private XListView mListMember;
    /**
     * Replaced on every fetch; the success callbacks and setApproachText read whichever request
     * object is stored here at that moment.
     */
    private ReqVipMembers req;
    /**
     * Backing list shared with mMemberAdapter, so every change must be followed by
     * notifyDataSetChanged; list positions must subtract the header count to index it.
     */
    private List<ModelUserCircleRel> mMembers = new ArrayList<ModelUserCircleRel>();
    private CommonAdapter<ModelUserCircleRel> mMemberAdapter;

    private String mCircleId;
    /**
     * Built once in onCreateView by formatting the circle id into a URL template resource and
     * prefixing the base URL.
     */
    private String mQueryIdsUrl;
    private FinalDb mFinalDb;
    private PopupWindow popupWindow;
    //pop
    private List<String> popListType = new ArrayList<String>();
    /**
     * The order matters: each index equals the dateType value sent to the server, with 0 meaning
     * no state filter.
     */
    private List<String> popListState = new ArrayList<String>();
    private List<ModelVip> mModelVips;//会员类型列表
    private VipPopAdapter popAdapter;
    /**
     * Selected rows of the two popups; setPopTittle resets one to 0 whenever the other is chosen,
     * so at most one is non-zero.
     */
    private int checkTypePos, checkStatePos; // 会员类型或会员状态默认是0
    /**
     * Decides which loader the pull-to-refresh and load-more callbacks call, and lets a late
     * unfiltered response be dropped once a filter is active.
     */
    private int mFilterType; // 0:默认显示所有社群会员  1:按产品筛选  2:根据会员状态筛选
    private String mProductId;
    /**
     * Expiry-state index saved when mode 2 is chosen, so refresh and load-more can repeat the same
     * filter.
     */
    private int mState;

    /**
     * Updated only when a refresh starts, never on load-more; onPullRefreshTime formats it for the
     * pull header.
     */
    private long mLastRefreshTime = System.currentTimeMillis();
    private boolean isLoadingMembersData = false;//判断是否正在加载更多或刷新数据
    private boolean isLoadingTypeOrState = false;//根据会员类型或者会员筛选的时候，判断是否在加载数据
    /**
     * Last page loaded in the current mode; load-more asks for mPageNo + 1 and only advances this
     * after a response that has data.
     */
    private int mPageNo = 1;//根据会员类型或者会员筛选的时候动态维护的页码
    /**
     * Local rows of the page in flight; the success callback merges server details into exactly
     * these objects.
     */
    private List<ModelUserCircleRel> mTempRels = new ArrayList<ModelUserCircleRel>(15);//维护数据展示的临时变量
    /**
     * True from onActivityCreated until onDestroy; the first load and every filter request check
     * it first.
     */
    private boolean isContinue;

    public static VipMemberFragment newInstance(String circleId) {
        VipMemberFragment fragment = new VipMemberFragment();
        Bundle bundle = new Bundle();
        bundle.putString("circleId", circleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The local database handle is taken once here and reused by every page query and update.
        mFinalDb = App.app.getDB();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.vip_member_filter, null);
        mContext = getActivity();
        mCircleId = getArguments().getString("circleId");
        mInflater = LayoutInflater.from(mContext);
        // The URL template is read from resources, so mContext must be set first.
        mQueryIdsUrl = Constant.url_base + String.format(mContext.getResources().getString(R.string.vip_member_query), mCircleId);
        initPopData();
        initView();
        // initAdapter must follow initView because it attaches the adapter to mListMember, which
        // initView looks up.
        initAdapter();
        return mContentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isContinue = true;
        // Refreshes the circle's member relations through GroupManager first, so the local table
        // the first page is read from is populated; the first page loads only on success and only
        // if the fragment has not been destroyed.
        GroupManager.getGroupMemberRels(mCircleId, new ReqGroupMemberManage(mCircleId, null), new NetCallbackAdapter() {
            @Override
            public void onGetSucc() {
                super.onGetSucc();
                if (isContinue) {
                    getMembersData(false);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending member-relation callback or filter request from loading data after the
        // fragment is gone.
        isContinue = false;
    }

    /**
     * 获取会员列表管理的数据
     *
     * @param isLoadMore true ：加载更多数据，false ：刷新数据
     */
    private void getMembersData(final boolean isLoadMore) {
        // The busy flag drops a second refresh or load-more while one is running; it is cleared on
        // an empty local page or in onComplete.
        if (!isLoadingMembersData) {
            isLoadingMembersData = true;//避免重复刷新
            // Example: with mPageNo at 2, load-more asks for page 3.
            int page = isLoadMore ? mPageNo + 1 : 1;//加载更多动态变更页码
            // LIMIT offset, count: page 3 gives offset (3 - 1) * 15 = 30, so rows 31 to 45 in
            // userId order. The circle id has its quotes doubled before it goes into the SQL.
            mTempRels = mFinalDb.findAllByWhere(ModelUserCircleRel.class, "vip=1 AND state != 1 AND circleId='" + escapeSqlValue(mCircleId) + "' ORDER BY userId ASC LIMIT " + (page - 1) * 15 + ", " + 15);
            // No server call is made here, so the flag has to be cleared in this branch. A refresh
            // hides the filter bar and shows the empty view, while load-more only turns paging
            // off.
            if (ListUtil.isEmpty(mTempRels)) {//没有改向会员的数据
                isLoadingMembersData = false;
                if (!isLoadMore) {//刷新
                    mLayoutFilter.setVisibility(View.GONE);
                    mLayoutNoResult.setVisibility(View.VISIBLE);
                    mListMember.stopRefresh();
                } else {//加载更多
                    mListMember.setPullLoadEnable(false, true);
                    mListMember.stopLoadMore();
                }
            } else {
                // Joins the ids with a leading comma and then removes it: ids 7 and 9 give ",7,9"
                // and then "7,9". The list is known to be non-empty here, so deleteCharAt(0) has a
                // character to remove.
                StringBuilder stringBuilder = new StringBuilder();
                for (ModelUserCircleRel rel : mTempRels) {
                    stringBuilder.append(",");
                    stringBuilder.append(rel.userId);
                }
                stringBuilder.deleteCharAt(0);
                Map<String, String> map = new HashMap<String, String>();
                NetHelper.parseParam(map);
                map.put("userIds", stringBuilder.toString());
                req = new ReqVipMembers();
                if (!isLoadMore) { // 只维护是否是刷新的最后刷新时间
                    mLastRefreshTime = System.currentTimeMillis();
                }
                NetAsynTask.connectByGet(mQueryIdsUrl, map, new NetCallbackAdapter() {
                    @Override
                    public void onGetSucc() {
                        super.onGetSucc();
                        // If a filter was chosen while this request was running, the response is
                        // ignored so unfiltered rows are not mixed into filtered results;
                        // onComplete still clears the busy flag.
                        if (mFilterType != 0) {
                            return;
                        }
                        if (req.hasData()) {
                            // A page smaller than the page size of 15 means the last page was
                            // reached, so load-more is turned off.
                            if (req.result.size() < 15) {
                                mListMember.setPullLoadEnable(false, true);
                            } else {
                                mListMember.setPullLoadEnable(true, false);
                            }
                            // A refresh replaces the list and resets the page to 1, and it brings
                            // back the filter bar that an empty result had hidden. Load-more
                            // appends and advances the page.
                            if (!isLoadMore) {
                                mMembers.clear();
                                mPageNo = 1;
                                mLayoutNoResult.setVisibility(View.GONE);
                                mLayoutFilter.setVisibility(View.VISIBLE);
                            } else {
                                mPageNo++;
                            }
                            // All local rows of the page are appended, including any the server
                            // returned no details for.
                            buildRels(req, mTempRels);
                            mMemberAdapter.notifyDataSetChanged();
                        } else {
                            // Without data, load-more is turned off and the current list is left
                            // as it is.
                            mListMember.setPullLoadEnable(false, true);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Clears the busy flag and stops whichever spinner this call started, so
                        // the next pull can run.
                        super.onComplete();
                        isLoadingMembersData = false;
                        if (isLoadMore) {
                            mListMember.stopLoadMore();
                        } else {
                            mListMember.stopRefresh();
                        }
                    }
                }, req);
            }
        }
    }

    /**
     * 根据类型或者会员筛选会员<br/>
     * 两个参数只有一个有效<br/>
     *
     * @param productId   产品id
     * @param isLoadMore  true ：加载更多数据，false ：刷新数据
     * @param memberState 会员状态 0,全部,1,未过期,2,即将过期,3,已过期
     */
    private void selectByTypeOrState(String productId, final boolean isLoadMore, int memberState) {
        // Uses its own busy flag, separate from the unfiltered loader's, so switching modes is not
        // blocked by a request of the other kind.
        if (!isLoadingTypeOrState) {
            isLoadingTypeOrState = true;
            int page = isLoadMore ? mPageNo + 1 : 1;//加载更多动态变更页码
            Map<String, String> map = new HashMap<String, String>();
            NetHelper.parseParam(map);
            // State 0 sends no dateType, so the server applies no expiry filter.
            if (memberState != 0) {
                map.put("dateType", "" + memberState);
            }
            map.put("pageId", "" + page);
            map.put("pageSize", "15");
            // Nothing is sent once the fragment has been destroyed.
            if (isContinue) {
                if (!isLoadMore) { // 只维护是否是刷新的最后刷新时间
                    mLastRefreshTime = System.currentTimeMillis();
                }
                // A blank product id, which the state filter always passes, is sent as "all", so
                // only one of the two filters is ever applied.
                String url = Constant.url_base + String.format(mContext.getResources().getString(R.string.member_list_by_type), mCircleId, !StringUtil.isNotBlank(productId) ? "all" : productId);
                req = new ReqVipMembers();
                NetAsynTask.connectByGet(url, map, new NetCallbackAdapter() {
                    @Override
                    public void onGetSucc() {
                        super.onGetSucc();
                        if (req.hasData()) {
                            if (req.result.size() < 15) {
                                mListMember.setPullLoadEnable(false, true);
                            } else {
                                mListMember.setPullLoadEnable(true, false);
                            }
                            if (!isLoadMore) {
                                mMembers.clear();
                                mPageNo = 1;
                                mLayoutNoResult.setVisibility(View.GONE);
                            } else {
                                mPageNo++;
                            }
                            // Builds the inside of a quoted IN list: ids a and b, each escaped,
                            // give a','b, which the query wraps as ('a','b').
                            StringBuilder userIds = new StringBuilder();
                            if (req.userIds != null) {
                                boolean first = true;
                                for (Object userId : req.userIds) {
                                    if (!first) {
                                        userIds.append("','");
                                    }
                                    first = false;
                                    userIds.append(escapeSqlValue(String.valueOf(userId)));
                                }
                            }
                            // Reads the local rows for the returned ids in this circle; ids with
                            // no local row produce no list entry.
                            mTempRels = mFinalDb.findAllByWhere(ModelUserCircleRel.class, "circleId='" + escapeSqlValue(mCircleId) + "' AND userId in ('" + userIds.toString() + "')");//这里最好一次性拿出来，代码简洁
                            buildRels(req, mTempRels);
                            mMemberAdapter.notifyDataSetChanged();
                        } else {
                            // An empty refresh clears the list and shows the no-result hint; an
                            // empty load-more only turns paging off.
                            if (!isLoadMore) {
                                mLayoutNoResult.setVisibility(View.VISIBLE);
                                mTextNoResultHint.setText("抱歉，没有筛选出符合条件的会员");
                                mMembers.clear();
                                mMemberAdapter.notifyDataSetChanged();
                            }
                            mListMember.setPullLoadEnable(false, true);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        isLoadingTypeOrState = false;
                        if (isLoadMore) {
                            mListMember.stopLoadMore();
                        } else {
                            mListMember.stopRefresh();
                        }
                    }
                }, req);
            }
        }
    }

    /**
     * 关于长按移出群组的操作
     */
    private void doRemoveMember(final int position) {
        // position is the raw ListView position, headers included; it is turned into a list index
        // only when the user confirms.
        ConfirmDialog dialog = new ConfirmDialog(mContext);
        dialog.setTitle("移出群");
        dialog.setMessage("确定要将该用户从本社群中移除？");
        dialog.setTwoButtonListener("取消", new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog dialog, View v) {
                dialog.dismiss();
            }
        }, "确定", new ConfirmDialog.OnConfirmDialogClickListener() {

            @Override
            public void onClick(ConfirmDialog dialog, View v) {
                dialog.dismiss();
                final String userId = mMembers.get(position - mListMember.getHeaderViewsCount()).userId;
                // The local row is deleted only after the server removal succeeds, so later local
                // page queries skip this user, and it is then removed from the visible list.
                GroupManager.removeMember(mContext, mCircleId, userId, new Callback<Object>() {
                    @Override
                    public void execute(Object obj) {
                        App.app.getDB().deleteByWhere(ModelUserCircleRel.class, "circleId='" + escapeSqlValue(mCircleId) + "' AND userId='" + escapeSqlValue(userId) + "'");
                        mMembers.remove(position - mListMember.getHeaderViewsCount());
                        mMemberAdapter.notifyDataSetChanged();
                        ToastUtil.showMessage("删除成功");
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * 关于长按取消的会员<br/>
     */
    private void doAbolishVip(final int position) {
        ConfirmDialog dialog = new ConfirmDialog(mContext);
        dialog.setTitle("取消会员");
        dialog.setMessage("确定要取消会员？");
        dialog.setTwoButtonListener("取消", new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog dialog, View v) {
                dialog.dismiss();
            }
        }, "确定", new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog dialog, View v) {
                dialog.dismiss();
                // The loading dialog is passed to NetCallbackWrapper together with the request.
                LoadingDialog loadingDialog = new LoadingDialog(mContext).show("请稍后...");
                Map<String, String> map = new HashMap<String, String>();
                map.put("circleId", mCircleId);
                NetHelper.parseParam(map);
                ReqResult req = new ReqResult();
                // The member's user id goes into the URL path, and the circle id is sent as a
                // parameter.
                String url = Constant.url_base + String.format(mContext.getResources().getString(R.string.abolish_member_vip), mMembers.get(position - mListMember.getHeaderViewsCount()).userId);
                NetAsynTask.connectByDelete(url, map, new NetCallbackWrapper(loadingDialog, req) {
                    @Override
                    public void onGetSucc() {
                        super.onGetSucc();
                        // A non-zero code is a refusal, which super has shown; the member stays.
                        if (req.code == 0) {
                            ToastUtil.showMessage("取消成功");
                            ModelUserCircleRel rel = mMembers.remove(position - mListMember.getHeaderViewsCount());
                            // The local row drops its VIP flag too, so later local page queries
                            // stop returning this member.
                            rel.vip = 0;
                            mFinalDb.update(rel);
                            mMemberAdapter.notifyDataSetChanged();
                        }
                    }
                }, req);
            }
        });

        dialog.show();
    }

    /**
     * String.valueOf turns null into the text "null"; single quotes are doubled so the value stays
     * inside its SQL literal, e.g. O'Neil becomes O''Neil.
     */
    private static String escapeSqlValue(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * 组装数据，old和new的整理
     */
    private void buildRels(ReqVipMembers req, List<ModelUserCircleRel> rels) {
        for (ModelUserCircleRel rel : rels) {
            ModelUserCircleRel model = req.result.get(rel.userId);
            if (model != null) {
                rel.vipId = model.vipId;
                rel.vipCreateTime = model.vipCreateTime;
                rel.vipExpireTime = model.vipExpireTime;
                rel.description = model.description;
                rel.url = model.url;
            }
        }
        mMembers.addAll(rels);
    }

    /**
     * Writes a countdown only when the expiry is within req.dateThreshold days. Example: a 7-day
     * threshold with 2.5 days left gives day = 2 and "2天后到期", and 10 hours left gives day = 0,
     * which is shown as 1 day.
     */
    private void setApproachText(ModelUserCircleRel model, TextView textView) {
        long currentTime = System.currentTimeMillis();
        long expireTime = model.vipExpireTime;
        // One day is 86,400,000 ms; the threshold in days is multiplied by this.
        long dayTimeMills = 24 * 60 * 60 * 1000;
        long dateThresholdMills = req.dateThreshold * dayTimeMills;
        long leftTimeMills = expireTime - currentTime;
        // The -1 test must stay ahead of the negative check, because -1 also makes the remaining
        // time negative and would otherwise read as expired.
        if (expireTime == -1) {
            textView.setText("");
        } else if (leftTimeMills < 0) {
            textView.setTextColor(mContext.getResources().getColor(R.color.boss_text_default));
            textView.setText("已到期");
        } else if (leftTimeMills > dateThresholdMills) {
            textView.setText("");
        } else {
            textView.setTextColor(mContext.getResources().getColor(R.color.color_red_ccfa3c55));
            long day = leftTimeMills / (dayTimeMills);
            textView.setText(day == 0 ? "1天后到期" : day + "天后到期");
        }
    }

    /**
     * 时间格式化
     */
    private String formatTime(long start, long end) {
        String result = "";
        if (start == 0 || end == 0) {
            result = "";
        } else if (end == -1) {
            result = "永久会员";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            Date startDate = new Date(start);
            Date endDate = new Date(end);
            result = "有效期 :" + sdf.format(startDate) + "-" + sdf.format(endDate);
        }
        return result;
    }

    private void initView() {
        mLayoutSearch = (RelativeLayout) $r(mContentView, R.id.mLayoutSearch);
        mLayoutTypeFilter = (RelativeLayout) $r(mContentView, R.id.layout_type_filter);
        mLayoutNoResult = (RelativeLayout) $(mContentView, R.id.layout_no_result);
        mTextNoResultHint = (TextView) $(mContentView, R.id.text_no_result_hint);
        mViewLine = $(mContentView, R.id.view_line);
        mLayoutFilter = (LinearLayout) $(mContentView, R.id.layout_filter_title);
        // Setting a click listener makes the empty-state overlay clickable, so taps on it are
        // consumed instead of reaching the list beneath.
        mLayoutNoResult.setOnClickListener(null);
        mLayoutStateFilter = (RelativeLayout) $r(mContentView, R.id.layout_state_filter);
        mImageTypeArrow = (ImageView) $(mContentView, R.id.image_type_arrow);
        mImageStateArrow = (ImageView) $(mContentView, R.id.image_state_arrow);
        mTextTypeFilter = (TextView) $(mContentView, R.id.text_type_filter);
        mTextStateFilter = (TextView) $(mContentView, R.id.text_state_filter);
        mListMember = (XListView) $(mContentView, R.id.listView_member);
        mListMember.setPullRefreshEnable(true);
        // Load-more stays off until a first page shows that more data may exist.
        mListMember.setPullLoadEnable(false, true);
        mListMember.setHeaderDividersEnabled(true);
        mListMember.setFooterDividersEnabled(true);
        mListMember.setDividerHeight(1);
        // Both callbacks dispatch on mFilterType so that paging continues in whichever mode is
        // active with the saved product or state.
        mListMember.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                if (mFilterType == 0) {
                    getMembersData(false);
                } else if (mFilterType == 1) {
                    selectByTypeOrState(mProductId, false, 0);
                } else if (mFilterType == 2) {
                    selectByTypeOrState(null, false, mState);
                }
            }

            @Override
            public void onLoadMore() {
                if (mFilterType == 0) {
                    getMembersData(true);
                } else if (mFilterType == 1) {
                    selectByTypeOrState(mProductId, true, 0);
                } else if (mFilterType == 2) {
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
                // The header count is subtracted to get the list index, and a null result is
                // ignored.
                ModelUserCircleRel model = ListUtil.get(mMembers, position - mListMember.getHeaderViewsCount());
                if (model != null) {
                    startActivity(new Intent(mContext, OutWeb.class).putExtra("extra_url", model.url).putExtra("isshowshare", false));
                }
            }
        });
        mListMember.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                final SelectDialog dialog = new SelectDialog(mContext);
                dialog.addItem("移出群", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        doRemoveMember(position);
                    }
                });
                dialog.addItem("取消会员", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        doAbolishVip(position);
                    }
                });
                dialog.show();
                return true;
            }
        });
    }

    private void initAdapter() {
        // Each row shows the image, name and description, and the description is one of the fields
        // buildRels copies from the server.
        mMemberAdapter = new CommonAdapter<ModelUserCircleRel>(getActivity(), mMembers, R.layout.item_vip_member_list) {
            @Override
            protected void convert(ViewHolder holder, ModelUserCircleRel model) {
                holder.setImage(R.id.image_member_icon, model.image);
                holder.setText(R.id.text_name, model.name);
                holder.setText(R.id.text_time, model.description);
            }
        };
        mListMember.setAdapter(mMemberAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mLayoutSearch:
                startActivity(new Intent(getActivity(), VipSearch.class).putExtra("circleId", mCircleId));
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
     * 设置会员类型
     *
     * @param modelVips 会员类型集合
     */
    protected void setPopList(List<ModelVip> modelVips) {
        this.mModelVips = modelVips;
        for (int i = 0; i < modelVips.size(); i++) {
            popListType.add(modelVips.get(i).name);
        }
        popListType.add(0, "全部会员");
    }

    /**
     * 初始化会员状态
     */
    private void initPopData() {
        // Added in dateType order: all, not expired, expiring soon, expired.
        popListState.add("全部状态");
        popListState.add("未过期");
        popListState.add("即将过期");
        popListState.add("已过期");
    }

    /**
     * pos 1 opens the product filter and pos 2 the state filter. A new popup is built on every
     * open and starts with the row that was last checked.
     */
    private void buildPop(final int pos) {
        View contentView = mInflater.inflate(R.layout.boss_select_popflist, null, false);
        final ListView popList = (ListView) $(contentView, com.teldetor.base.R.id.listView);
        View bg = $(contentView, R.id.v_bg);
        popList.setVerticalScrollBarEnabled(false);
        popList.setBackgroundResource(R.drawable.def_list_item);
        popAdapter = new VipPopAdapter(mContext, pos == 1 ? popListType : popListState, pos == 1 ? checkTypePos : checkStatePos);
        popList.setAdapter(popAdapter);
        popList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setPopTittle(pos, position);
                popAdapter.setChecked(position);
                if (pos == 1) {
                    // Choosing a product resets the state filter to 0, while the all entry at
                    // index 0 returns to the unfiltered local listing.
                    if (position > 0) {
                        mFilterType = 1;
                        mProductId = mModelVips.get(position - 1).productId;
                        selectByTypeOrState(mProductId, false, 0);
                    } else {//所有类型
                        mFilterType = 0;
                        getMembersData(false);
                    }
                } else {
                    if (position > 0) {
                        mFilterType = 2;
                        // The row index is stored directly as the state, because the popup list
                        // order matches the server's dateType values.
                        mState = position;
                        selectByTypeOrState(null, false, position);
                    } else {//全部状态
                        mFilterType = 0;
                        getMembersData(false);
                    }
                }
                popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());  //设置背景缺省不可，要不点后面的区域无法dismiss
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        // The popup opens below the filter bar's line. The final setArrow call then highlights the
        // arrow for the open popup, and the dismiss listener resets it afterwards.
        popupWindow.showAsDropDown(mViewLine);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setArrow(pos);
            }
        });
        setArrow(pos);
    }

    /**
     * 点击筛选后 箭头的改变
     */
    private void setArrow(int pos) {
        mImageTypeArrow.setImageResource(R.drawable.icon_arrow_down_small);
        mImageStateArrow.setImageResource(R.drawable.icon_arrow_down_small);
        if (pos == 1) {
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
     * 当点击筛选项的时候 筛选标题的改变
     */
    private void setPopTittle(int pos, int position) {
        final int white = mContext.getResources().getColor(R.color.boss_text_default);
        final int color = mContext.getResources().getColor(R.color.boss_text_selected);
        if (pos == 1) {
            checkTypePos = position;
            checkStatePos = 0;
            mTextTypeFilter.setTextColor(position == 0 ? white : color);
            mTextTypeFilter.setText(popListType.get(position));
            mTextStateFilter.setText(popListState.get(0));
            mTextStateFilter.setTextColor(white);
        } else {
            checkStatePos = position;
            checkTypePos = 0;
            mTextStateFilter.setTextColor(position == 0 ? white : color);
            mTextStateFilter.setText(popListState.get(position));
            // popListType stays empty until setPopList has been called, so it is checked before
            // index 0 is read.
            mTextTypeFilter.setText(popListType.size() > 0 ? popListType.get(0) : "");
            mTextTypeFilter.setTextColor(white);
        }
    }
}
