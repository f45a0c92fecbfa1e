/*
 * Shows a three-column grid of management tiles for one group and opens the matching screen or web
 * page when a tile is tapped. The group id and follower id arrive as fragment arguments.
 * requestData loads the group's profile from the local store and rebuilds the tile list from its
 * auth fields, and onItemClick reads URLs and flags from the same profile. A feature with no URL
 * either gets no tile or shows a "not enabled" dialog through checkAndShowDialog.
 */
package com.teldetor.businesscard.group.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.article.ui.ActivityArticleList;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.utils.ActivityUtil;
import com.teldetor.businesscard.group.main.bean.GroupAppsBean;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.provider.GroupDao;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.group.main.ui.adapter.GroupAppsAdapter;
import com.teldetor.businesscard.group.member.ui.GroupMemberActivity;
import com.teldetor.businesscard.group.ui.CircleActivity;
import com.teldetor.businesscard.group.ui.CircleCardActivity;
import com.teldetor.businesscard.live.rules.ui.GroupRelay;
import com.teldetor.businesscard.live.ui.PushLiveList;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.library.recycler.widget.GridItemDecoration;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

public class GroupAppsFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Backing list handed to the adapter. requestData clears and refills it in place, so the
     * adapter keeps the same list instance.
     */
    private List<GroupAppsBean> mData = new ArrayList<>();
    private GroupAppsAdapter mAdapter;
    private String mId;
    private String mFollowerId;
    private GroupProfileBean mProfile;
    private GroupDao mGroupDao;

    /**
     * Stores both ids in the arguments, which parseArguments reads back in onCreate.
     */
    public static GroupAppsFragment newInstance(String id, String followerId) {
        Bundle b = new Bundle();
        b.putString("extra_id", id);
        b.putString("extra_follower", followerId);

        GroupAppsFragment fragment = new GroupAppsFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGroupDao = new GroupDaoImpl();
        parseArguments();
    }

    private void parseArguments() {
        mId = getArguments().getString("extra_id");
        mFollowerId = getArguments().getString("extra_follower");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        // The view is built in code with no layout file: a full-size RecyclerView with a 3-column
        // grid and a border of 8 passed to GridItemDecoration.
        RecyclerView view = new RecyclerView(getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setLayoutManager(new GridLayoutManager(getContext(), 3));
        view.addItemDecoration(new GridItemDecoration(getContext()).setBorder(8));
        // The adapter is created here, so until onCreateView runs mAdapter is null and requestData
        // returns early.
        view.setAdapter(mAdapter = new GroupAppsAdapter(mData));
        mAdapter.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load waits until the view and adapter exist.
        requestData();
    }

    @Override
    public void requestData() {
        super.requestData();
        // Skips the reload when there is no adapter yet or the host activity is finishing. A
        // missing profile also returns early and leaves the current tiles as they are.
        if (mAdapter == null || ActivityUtil.isFinishing(getActivity())) return;
        mProfile = mGroupDao.findGroupById(mId);
        if (mProfile == null) return;
        // List order is grid order: four fixed tiles, some optional ones, then vote and events
        // unconditionally, then more optional ones. For example, a profile with only mallUrl set
        // and every flag zero gives 4 fixed tiles, plus store, vote and events, for 7 tiles laid
        // out 3, 3 and 1.
        mData.clear();
        mData.add(new GroupAppsBean(R.drawable.icon_live_account, getString(R.string.manager_profile)));
        mData.add(new GroupAppsBean(R.drawable.icon_member_manager, getString(R.string.manmaer_members)));
        mData.add(new GroupAppsBean(R.drawable.icon_bang_normal, getString(R.string.ranking_list)));
        mData.add(new GroupAppsBean(R.drawable.icon_live_manager, getString(R.string.group_live)));
        if (StringUtil.isNotBlank(mProfile.auth.mallUrl))
            mData.add(new GroupAppsBean(R.drawable.icon_shop_default, getString(R.string.store)));
        if (StringUtil.isNotBlank(mProfile.auth.vipUrl))
            mData.add(new GroupAppsBean(R.drawable.icon_vip_manager_default, getString(R.string.membership)));

        // These two tiles exclude each other: a non-empty magicUrl shows the magic tile and hides
        // the commission tile even when sfUrl is set.
        if (StringUtil.isNotEmpty(mProfile.auth.magicUrl))
            mData.add(new GroupAppsBean(R.drawable.icon_manager_magic, getString(R.string.magic_ke_ya)));
        else
        if (StringUtil.isNotBlank(mProfile.auth.sfUrl))
            mData.add(new GroupAppsBean(R.drawable.icon_diftrib_manager_default, getString(R.string.promote_with_commission)));

        if (StringUtil.isNotBlank(mProfile.auth.leaveMessageUrl))
            mData.add(new GroupAppsBean(R.drawable.icon_leave_message_default, getString(R.string.live_accounts_leave_words)));
        // Only the lowest bit is tested here and for relayAuth, so a value of 3 shows the tile and
        // a value of 2 does not.
        if ((mProfile.auth.unionAuth & 1) == 1)
            mData.add(new GroupAppsBean(R.drawable.icon_union_default, getString(R.string.alliance)));
        if ((mProfile.auth.relayAuth & 1) == 1)
            mData.add(new GroupAppsBean(R.drawable.icon_shift_default, getString(R.string.relay)));

        mData.add(new GroupAppsBean(R.drawable.icon_manager_vote, getString(R.string.vote)));
        mData.add(new GroupAppsBean(R.drawable.icon_manager_activity, getString(R.string.events)));

        if (StringUtil.isNotBlank(mProfile.auth.lotteryUrl))
            mData.add(new GroupAppsBean(R.drawable.icon_lottery_default, getString(R.string.lottery)));
        // Shown when either article flag equals exactly 1.
        if ((mProfile .auth.articleAuth == 1 || mProfile.auth.articlePcAuth == 1))
            mData.add(new GroupAppsBean(R.drawable.icon_message_default, getString(R.string.group_information)));
        if (mProfile.auth.isBill == 1)
            mData.add(new GroupAppsBean(R.drawable.icon_group_wallet, getString(R.string.accounts)));
        if (StringUtil.isNotBlank(mProfile.auth.grouponUrl))
            mData.add(new GroupAppsBean(R.drawable.icon_group_booking_default, getString(R.string.group_booking)));

        // A full refresh, because the whole list was rebuilt.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (ActivityUtil.isFinishing(getActivity())) return;
        // The cases compare the clicked view's id with the drawable ids that requestData uses as
        // tile icons. mProfile is read throughout; requestData sets it before it fills the list.
        switch (view.getId()){
            // The ranking tile is always listed, so a blank rankingUrl reaches the dialog branch
            // instead of opening the page.
            case R.drawable.icon_bang_normal:
                // 排行榜
                if (checkAndShowDialog(mProfile.auth.rankingUrl, getString(R.string.ranking_list)))
                    startActivity(new Intent(getActivity().getApplicationContext(), OutWeb.class).putExtra("extra_url", mProfile.auth.rankingUrl));
                break;
            // Opens sfUrl without a check; this tile is listed only when sfUrl is non-blank and
            // magicUrl is empty.
            case R.drawable.icon_diftrib_manager_default:
                // 带佣赚钱
                startActivity(new Intent(getActivity().getApplicationContext(),
                        OutWeb.class).putExtra("extra_url", mProfile.auth.sfUrl).putExtra("isshowshare",true));
                break;
            // buildUrl is applied to the groupon, leave-message, vote and store URLs, but not to
            // the others.
            case R.drawable.icon_group_booking_default:
                // 团购
                OutWeb.start(getContext(), buildUrl(mProfile.auth.grouponUrl));
                break;
            // The tile is listed by the isBill flag, but billUrl is checked again here; a blank
            // one shows a toast instead of the dialog.
            case R.drawable.icon_group_wallet:
                // 账目
                if (StringUtil.isNotBlank(mProfile.auth.billUrl))
                    startActivity(new Intent(getActivity().getApplicationContext(), OutWeb.class).putExtra("extra_url", mProfile.auth.billUrl).putExtra("isshowshare",false));
                else
                    ToastUtil.showMessage("你还未授权群账目权限");
                break;
            case R.drawable.icon_leave_message_default:
                //  留言
                OutWeb.start(getContext(), buildUrl(mProfile.auth.leaveMessageUrl));
                break;
            case R.drawable.icon_live_account:
                //  掌门号资料
                CircleCardActivity.start(getContext(), mProfile.auth.id,true);
                break;
            // Access depends on liveAuth being positive, not on a URL.
            case R.drawable.icon_live_manager:
                //  直播管理
                if (mProfile.auth.liveAuth > 0) {
                    PushLiveList.startPushLiveListForResult(getActivity(), mProfile.auth.id, mFollowerId, 109, true);
                } else {
                    // Passing null makes checkAndShowDialog always show the "not enabled" dialog
                    // and return false.
                    checkAndShowDialog(null, getString(R.string.group_live));
                }
                break;
            case R.drawable.icon_lottery_default:
                // 抽奖
                if (
                        checkAndShowDialog(mProfile.auth.lotteryUrl, getString(R.string.lottery)))

                    startActivity(new Intent(getActivity().getApplicationContext(),
                            OutWeb.class).putExtra("isshowshare",true)
                            .putExtra("extra_url", mProfile.auth.lotteryUrl));
                break;
            case R.drawable.icon_manager_activity:
                // 活动
                startActivity(new Intent(getActivity().getApplicationContext(),
                        CircleActivity.class).putExtra("id", mId));
                break;
            // Opened without a URL check; the tile is listed only when magicUrl is non-empty.
            case R.drawable.icon_manager_magic:
                Intent intent = new Intent(getActivity(), OutWeb.class);
                intent.putExtra("extra_url",mProfile.auth.magicUrl);
                intent.putExtra("isshowshare",false);
                startActivity(intent);
                break;
            // A blank voteUrl shows the dialog and does not open the page.
            case R.drawable.icon_manager_vote:
                if (
                        checkAndShowDialog(mProfile.auth.voteUrl, getString(R.string.vote)))

                    startActivity(new Intent(getActivity().getApplicationContext(),
                                  OutWeb.class).putExtra("extra_url", buildUrl(mProfile.auth.voteUrl)));
                break;
            case R.drawable.icon_member_manager:
                GroupMemberActivity.start(getContext(), mProfile.auth.id);
                break;
            case R.drawable.icon_message_default:
                //  群信息
                ActivityArticleList.startActivity(getActivity(), mProfile.auth.id, mFollowerId,
                        false);
                break;
            case R.drawable.icon_shift_default:
                //  接力
                GroupRelay.start(getContext(), mProfile.auth.id, true);
                break;
            // The store tile is listed only for a non-blank mallUrl, so the dialog branch needs
            // mallUrl to be blank at click time.
            case R.drawable.icon_shop_default:
                if (checkAndShowDialog(mProfile.auth.mallUrl, getString(R.string.store)))
                startActivity(new Intent(getActivity().getApplicationContext(),
                        OutWeb.class).putExtra("extra_url", buildUrl(mProfile.auth.mallUrl)).putExtra("isshowshare",true));
                break;
            case R.drawable.icon_union_default:
                //  联盟
                startActivity(new Intent(getContext(), OutWeb.class).putExtra("extra_url", mProfile.auth.unionUrl).putExtra("isshowshare",false));
                break;
            case R.drawable.icon_vip_manager_default:
                //  vip充值
                JSONObject object = new JSONObject();
                // The group's id is passed as JSON text in the pay-value extra, alongside pay type
                // 12.
                object.put("extra_circle_id", mProfile.id);
                startActivity(new Intent(getActivity().getApplicationContext(),
                        OutWeb.class).
                        putExtra("extra_url",mProfile.auth.vipUrl)
                        .putExtra("isshowshare",true)
                        .putExtra("extras_pay_type", 12)
                        .putExtra("extras_pay_value", object.toJSONString()));
                break;
        }
    }

    private String buildUrl(String url) {
        // Adds styleBox=1 as a parameter through StringUtil.appendParams.
        return StringUtil.appendParams(url, "styleBox=1");
    }


    /**
     * Returns true for a non-blank url so the caller may go on. Otherwise it shows a single-button
     * dialog whose title includes messageTitle and returns false.
     */
    private boolean checkAndShowDialog(String url, String messageTitle) {
        if (StringUtil.isBlank(url)) {
            new ConfirmDialog(getActivity())
                    .setTitle("暂未开通" + messageTitle + "功能")
                    .setSingleButtonListener(null)
                    .show();
            return false;
        }
        return true;
    }
}
