/*
 * Shows one group's distribution figures and rule list, and sends each tap to a page. onResume
 * asks DistribHomePresenter for the data each time the screen comes back. The inner
 * DistribHomeView receives the answer and hands it to bindData, which fills the text views and
 * refreshes the rule list. The detail rows open web pages through openWeb, using addresses from
 * the last bound entity, so they do nothing until the first answer arrives. The two invitation
 * buttons fetch their addresses on the first tap, and mPendingInvite carries which button was
 * tapped until the answer comes back.
 */
package com.teldetor.businesscard.group.distrib_v2.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.group.distrib_v2.contract.DistribHomeContract;
import com.teldetor.businesscard.group.distrib_v2.contract.presenter.DistribHomePresenter;
import com.teldetor.businesscard.group.distrib_v2.entity.DistrbRuleEntity;
import com.teldetor.businesscard.group.distrib_v2.entity.DistribEntity;
import com.teldetor.businesscard.group.distrib_v2.ui.adapter.HomeRulesAdapter;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.contract.view.DialogView;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分销中心: the group's commission figures (sales, commission, customers, followers, orders, each
 * opening its detail page), the commission rules, and the ways in (rule and condition settings,
 * agent and packaged-distribution invitations, takeout).
 */
public class DistribHomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The id the whole screen works on; every request and both setting pages receive it.
     */
    private String mGroupId;
    private DistribHomePresenter mPresenter;
    /**
     * Last figures bound; null until the first onSuccess, and each detail-row tap checks it before
     * opening anything.
     */
    private DistribEntity mEntity;
    /**
     * Separate entity from getInvitationUrl, holding the rule state and the two invitation
     * addresses; it is never cleared, so later taps reuse it without a new request.
     */
    private DistribEntity mInvitation;
    /**
     * The list mRulesAdapter reads directly: bindData fills it in place and notifies the adapter,
     * and never replaces it, or the adapter would keep showing the old list.
     */
    private final List<DistrbRuleEntity> mRules = new ArrayList<>();
    private HomeRulesAdapter mRulesAdapter;

    private GYImageView mImageGroupLogo;
    private TextView mTvGroupName;
    private TextView mTvSaleroom;
    private TextView mTvBrokerage;
    private TextView mTvCustomerNum;
    private TextView mTvFollowerNum;
    private TextView mTvOrderNum;

    public static void start(Context context, String circleId) {
        context.startActivity(new Intent(context, DistribHomeActivity.class)
                .putExtra("extra_circle_id", circleId));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.distrib_home_activity);
        mGroupId = getIntent().getStringExtra("extra_circle_id");
        initViews();
        // The presenter is created and bound here but first asked for data in onResume, which runs
        // after onCreate, so the first load happens there.
        mPresenter = new DistribHomePresenter(this);
        mPresenter.bindView(new DistribHomeView(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Figures and rules change in the setting pages, so they are read again on return.
        mPresenter.requestData(mGroupId);
    }

    private void initViews() {
        mImageGroupLogo = (GYImageView) findViewById(R.id.image_group_logo);
        mTvGroupName = (TextView) findViewById(R.id.tv_group_name);
        mTvSaleroom = (TextView) findViewById(R.id.tv_saleroom);
        mTvBrokerage = (TextView) findViewById(R.id.tv_brokerage);
        mTvCustomerNum = (TextView) findViewById(R.id.tv_customer_num);
        mTvFollowerNum = (TextView) findViewById(R.id.tv_follower_num);
        mTvOrderNum = (TextView) findViewById(R.id.tv_order_num);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_rules);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off so the rule list does not take scroll gestures for itself.
        recyclerView.setNestedScrollingEnabled(false);
        mRulesAdapter = new HomeRulesAdapter(mRules);
        recyclerView.setAdapter(mRulesAdapter);
        // Every id here is routed to onClick below; an id added here needs a case there, and an id
        // missing from here never reaches onClick.
        int[] clickIds = {R.id.left_button, R.id.layout_customer, R.id.layout_follower, R.id.layout_order,
                R.id.tv_rule_setting, R.id.tv_condition_setting, R.id.tv_agent_invite, R.id.tv_tweet_invite,
                R.id.tv_takeout};
        for (int id : clickIds) {
            findViewById(id).setOnClickListener(this);
        }
    }

    private void bindData(DistribEntity entity) {
        // A null answer leaves the screen as it was, mEntity included.
        if (entity == null) {
            return;
        }
        mEntity = entity;
        mImageGroupLogo.setImage(entity.getGroupLogo());
        mTvGroupName.setText(entity.getGroupName());
        // Two decimals in the default locale: a saleroom of 12.5 shows as "12.50".
        mTvSaleroom.setText(String.format("%.2f", entity.getSaleroom()));
        mTvBrokerage.setText(String.format("%.2f", entity.getBrokerage()));
        mTvCustomerNum.setText(String.valueOf(entity.getCustomerNum()));
        mTvFollowerNum.setText(String.valueOf(entity.getFollowerCount()));
        mTvOrderNum.setText(String.valueOf(entity.getOrderCount()));
        // Cleared first so each onResume replaces the rules instead of appending to them.
        mRules.clear();
        if (entity.getRuleEntities() != null) {
            // the rule rows read two ranks each
            for (DistrbRuleEntity rule : entity.getRuleEntities()) {
                // Example: a rule with one rank, or with a null rank list, is dropped; one with
                // three ranks is kept.
                if (rule.getRankEntities() != null && rule.getRankEntities().size() >= 2) {
                    mRules.add(rule);
                }
            }
        }
        mRulesAdapter.notifyDataSetChanged();
        // The takeout button is shown only when the entity carries a non-blank takeout address;
        // its click still goes through openWeb, which ignores a blank one anyway.
        findViewById(R.id.tv_takeout).setVisibility(StringUtil.isBlank(entity.getTakeoutUrl()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Opens OutWeb on the address with sharing turned on; a blank address does nothing, so a row
     * without a link stays inert.
     */
    private void openWeb(String url) {
        if (StringUtil.isBlank(url)) {
            return;
        }
        startActivity(new Intent(this, OutWeb.class).putExtra("extra_url", url).putExtra("isshowshare", true));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_button:
                onBackPressed();
                break;
            case R.id.layout_customer:
                // Before the first answer is bound, these row taps do nothing.
                if (mEntity != null) openWeb(mEntity.getCustomerUrl());
                break;
            case R.id.layout_follower:
                if (mEntity != null) openWeb(mEntity.getFollowerUrl());
                break;
            case R.id.layout_order:
                if (mEntity != null) openWeb(mEntity.getOrderUrl());
                break;
            case R.id.tv_takeout:
                if (mEntity != null) openWeb(mEntity.getTakeoutUrl());
                break;
            case R.id.tv_rule_setting:
                DistribRuleSettingActivity.start(this, mGroupId);
                break;
            case R.id.tv_condition_setting:
                DistribSettingActivity.start(this, mGroupId);
                break;
            case R.id.tv_agent_invite:
            case R.id.tv_tweet_invite:
                if (mInvitation == null) {
                    // the invitation pages are asked for on first use
                    mPresenter.getInvitationUrl(mGroupId);
                    // Remembers which button started the request; a second tap before the answer
                    // replaces this id and sends another request.
                    mPendingInvite = v.getId();
                } else {
                    openInvitation(v.getId());
                }
                break;
            default:
        }
    }

    /**
     * 0 means no invitation is waiting; any other value is the view id of the tapped invitation
     * button.
     */
    private int mPendingInvite;

    private void openInvitation(int id) {
        // With the rules turned off, a message asks the user to turn them on, and no page opens.
        if (!mInvitation.isRuleState()) {
            ToastUtil.showMessage("请先开启分销规则");
            return;
        }
        // Any id other than the agent button opens the tweet invitation address.
        openWeb(id == R.id.tv_agent_invite ? mInvitation.getAgentUrl() : mInvitation.getTweetUrl());
    }

    /**
     * Presenter callbacks land here and reach the activity's fields through the outer instance; it
     * is a DialogView built on this activity.
     */
    private class DistribHomeView extends DialogView implements DistribHomeContract.View {

        DistribHomeView(Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(DistribEntity entity) {
            bindData(entity);
        }

        @Override
        public void getInvitationUrlSuccess(DistribEntity entity) {
            // A null answer keeps both mInvitation and the pending id as they were, so the next
            // tap asks again.
            if (entity == null) {
                return;
            }
            mInvitation = entity;
            // Opens the page the user asked for once the addresses arrive, then clears the mark so
            // that a later answer opens nothing by itself.
            if (mPendingInvite != 0) {
                openInvitation(mPendingInvite);
                mPendingInvite = 0;
            }
        }
    }
}
