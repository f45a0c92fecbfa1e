/*
 * Builds the personal-center screen of the home view: each time the fragment becomes visible it
 * reads the current user and a set of stored preference flags, then shows or hides menu rows, sets
 * their labels and toggles their badges. Every row click goes through the single switch in
 * onClick, which opens a web page, starts an activity or starts a customer-service session. A
 * receiver registered in onActivityCreated and removed in onDestroy reruns only the agent and
 * promoter row binding when the refresh action arrives while the fragment is shown. When the host
 * activity implements HomeScrollListener, scroll-direction changes of the nested scroll view are
 * forwarded to it. Badge counts pushed in through showBadge go to the self-assist row or the
 * customer-service row.
 */
package com.teldetor.businesscard.home_v2.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterSetting;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.utils.PermissionUtil;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.ViewUtil;
import com.teldetor.businesscard.util.image.BitmapUrls;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;
import com.teldetor.businesscard.contacts.ui.PeopleCollection;
import com.teldetor.businesscard.home.ui.MyContactsActivity;
import com.teldetor.businesscard.home.ui.QR;
import com.teldetor.businesscard.home.ui.listener.HomeScrollListener;
import com.teldetor.businesscard.home.utils.ListScrollUtil;
import com.teldetor.businesscard.third.bugly.BuglyUtils;
import com.teldetor.businesscard.third.qiyu.CustomerServiceHelper;
import com.teldetor.businesscard.topic.utils.Choose;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.item.CommonLinearItem;
import com.teldetor.businesscard.widget.linearlist.LinearDividerLayout;
import com.teldetor.mobilecard.R;

/**
 * showBadge is the entry point other components use through HomeInteraction.Mine; everything else
 * is driven by the fragment lifecycle and clicks.
 */
public class HomeMineFragment extends BaseFragment implements HomeInteraction.Mine {
    /**
     * An empty Bundle is attached so that getArguments() returns a non-null object, even though
     * nothing is stored in it.
     */
    public static HomeMineFragment newInstance() {
        Bundle args = new Bundle();
        HomeMineFragment fragment = new HomeMineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Broadcast action that MineReceiver accepts; a sender must use exactly this string to make
     * the agent and promoter rows re-read their preference flags.
     */
    public static final String ACTION_REFRESH_AGENT = "com.teldetor.agent.refresh";

    @BindView(R.id.image_avatar) GYImageView imageAvatar;
    @BindView(R.id.image_verify) ImageView imageVerify;
    @BindView(R.id.text_name) TextView textName;
    @BindView(R.id.text_position) TextView textPosition;
    @BindView(R.id.layout_content) View layoutContent;
    @BindView(R.id.layout_self_assist) CommonLinearItem layoutAgentService;
    @BindView(R.id.layout_customer_service) CommonLinearItem layoutCustomerService;
    @BindView(R.id.layout_wallet) CommonLinearItem layoutWallet;
    @BindView(R.id.layout_user_point) CommonLinearItem layoutUserPoint;
    @BindView(R.id.layout_agent) CommonLinearItem layoutAgent;
    @BindView(R.id.layout_container_agent) LinearDividerLayout layoutContainerAgent;
    @BindView(R.id.layout_promoter) CommonLinearItem layoutPromoter;
    @BindView(R.id.container_promoter) View vPromoter;
    @BindView(R.id.layout_setting) CommonLinearItem layoutSetting;
    @BindView(R.id.scroll_view) NestedScrollView mNestedScrollView;

    /**
     * Created and registered in onActivityCreated, then unregistered and set to null in onDestroy;
     * the null check there keeps a second onDestroy from unregistering twice.
     */
    private MineReceiver mReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment_mine;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mReceiver = new MineReceiver();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(ACTION_REFRESH_AGENT);
        // The receiver is registered on the host activity rather than on the fragment, so it stays
        // active while the fragment is hidden; onReceive therefore checks isHidden itself.
        getActivity().registerReceiver(mReceiver, mIntentFilter);

        // The listener is attached only when the host implements HomeScrollListener, which is what
        // makes the casts in both callbacks below match the host's type.
        if (getActivity() != null && getActivity() instanceof HomeScrollListener) {
            ListScrollUtil.setOnScrollListener(mNestedScrollView, new ListScrollUtil.OnScrollListener() {
                @Override
                public void onScrollUp() {
                    super.onScrollUp();
                    ((HomeScrollListener) getActivity()).onScrollUp();
                }

                @Override
                public void onScrollDown() {
                    super.onScrollDown();
                    ((HomeScrollListener) getActivity()).onScrollDown();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume also runs while this fragment is hidden behind a sibling tab, so binding is
        // skipped then; onHiddenChanged(false) does the binding once the tab is actually shown.
        if (!isHidden()) {
            bindViews();
        }
    }

    /**
     * Order: user header, then row visibility and labels, then the agent badge. All values are
     * re-read from UserUtil and the preferences on every call, so nothing is cached in the
     * fragment.
     */
    private void bindViews() {
        initUserInfo();
        initItems();
        initBadge();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            bindViews();
        }
    }

    private void initUserInfo() {
        // The avatar URL is built from the user's headimg and requested at 150 by 150.
        imageAvatar.setImage(BitmapUrls.getAvatarUrl(UserUtil.getUser().headimg), 150, 150);
        textName.setText(UserUtil.getUser().name);
        String position = UserUtil.getUser().zhiwei;
        // A blank position hides the whole text view instead of leaving an empty line under the
        // name.
        if (StringUtil.isNotBlank(position)) {
            textPosition.setText(position);
            textPosition.setVisibility(View.VISIBLE);
        } else {
            textPosition.setVisibility(View.GONE);
        }
        // authState 3 means the user is verified
        imageVerify.setVisibility(UserUtil.getUser().authState == 3 ? View.VISIBLE : View.GONE);
    }

    /**
     * The settings row shows a badge whenever BuglyUtils.hasVersion() returns true and has it
     * cleared otherwise, so the badge follows that check on each bind.
     */
    private void initItems() {
        setItemVisible("mycenter_wallet", layoutWallet);
        bindAgentItems();
        if (BuglyUtils.hasVersion()) {
            layoutSetting.showBadge();
        } else {
            layoutSetting.hideBadge();
        }
    }

    private void bindAgentItems() {
        // Both agent rows depend on the same flag, so they are always shown or hidden together;
        // only layoutAgent also takes its label from a preference.
        setItemVisibleAndLabel("my_center_is_agent_owner", "my_center_agent_owner_name", layoutAgent);
        setItemVisible("my_center_is_agent_owner", layoutAgentService);
        // The container is hidden when neither agent row is visible, so an empty divider block is
        // never left on screen.
        if (ViewUtil.isVisible(layoutAgent) || ViewUtil.isVisible(layoutAgentService)) {
            layoutContainerAgent.setVisibility(View.VISIBLE);
        } else {
            layoutContainerAgent.setVisibility(View.GONE);
        }
        // Visibility is applied to the container vPromoter, while the label goes on the row inside
        // it.
        if (PreferencesUtils.getBoolean(getContext(), "my_center_is_promoter", false)) {
            vPromoter.setVisibility(View.VISIBLE);
            layoutPromoter.setLabel(PreferencesUtils.getString(getContext(), "my_center_agent_promoter_name"));
        } else {
            vPromoter.setVisibility(View.GONE);
        }
    }

    private void initBadge() {
        boolean showBadge = PreferencesUtils.getBoolean(getActivity(), "MYCENTER_AGENT_SHOW_BADGE");
        layoutAgent.showBadge(showBadge);
    }

    @Override
    public void showBadge(int type, int count) {
        // Type 1 routes the count to the self-assist row; any other value goes to the
        // customer-service row. The null checks skip the update once the view fields have been
        // cleared after the view is unbound.
        if (type == 1) {
            if (layoutAgentService != null) {
                layoutAgentService.showBadge(count);
            }
        } else {
            if (layoutCustomerService != null) {
                layoutCustomerService.showBadge(count);
            }
        }
    }

    @OnClick({R.id.layout_user, R.id.layout_order, R.id.layout_group, R.id.layout_contacts,
            R.id.layout_boss, R.id.layout_feedback, R.id.layout_setting, R.id.layout_user_point,
            R.id.layout_purchase_record, R.id.layout_play_record, R.id.layout_promoter,
            R.id.layout_wallet, R.id.layout_scan, R.id.layout_agent, R.id.layout_self_assist,
            R.id.layout_mine_group, R.id.layout_customer_service})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_customer_service:
                // Both service entries start the same helper with 0L; the self-assist row differs
                // only in passing ASSIST_ID where the plain entry passes null.
                CustomerServiceHelper.startCustomerService(getContext(), 0L, null);
                break;
            case R.id.layout_self_assist:
                CustomerServiceHelper.startCustomerService(getContext(), 0L, CustomerServiceHelper.ASSIST_ID);
                break;
            case R.id.layout_promoter:
                startUrl(PreferencesUtils.getString(getActivity(), "my_center_agent_promoter_url"));
                break;
            case R.id.layout_wallet:
                startUrl(PreferencesUtils.getString(getActivity(), "mycenter_wallet_url"));
                break;
            case R.id.layout_user_point:
                startUrl(PreferencesUtils.getString(getActivity(), "mycenter_score_url"));
                break;
            case R.id.layout_agent:
                // The flag is cleared and initBadge is rerun before the page opens, so the badge
                // disappears at once and stays hidden on later binds until something sets the flag
                // to true again.
                PreferencesUtils.putBoolean(getActivity(), "MYCENTER_AGENT_SHOW_BADGE", false);
                initBadge();
                startUrl(PreferencesUtils.getString(getActivity(), "my_center_agent_owner_url"));
                break;
            case R.id.layout_user:
                CardDetailsActivity.intoCardDetail(getActivity(), UserUtil.getId(), null);
                break;
            case R.id.layout_order:
                startUrl(PreferencesUtils.getString(getActivity(), "my_center_order_url"));
                break;
            case R.id.layout_group:
                MyContactsActivity.start(getContext(), 1);
                break;
            case R.id.layout_contacts:
                startActivity(new Intent(getActivity(), PeopleCollection.class).putExtra("extra_type", 0));
                break;
            case R.id.layout_boss: //我的老板
                // OutWeb is started directly with type 4 and the current user's id instead of
                // through startUrl.
                startActivity(new Intent(getActivity(), OutWeb.class).putExtra("type", 4).putExtra("userId", UserUtil.getId()));
                break;
            case R.id.layout_feedback:
                Choose.startFeedback(getActivity());//意见反馈
                break;
            case R.id.layout_purchase_record:
                startUrl("https://m.mycard.example/spa/my-center/#/MyPaidRecord");
                break;
            case R.id.layout_play_record:
                startUrl("https://m.mycard.example/spa/my-center/#/MyViewRecord");
                break;
            case R.id.layout_scan:
                // The QR screen is opened only when PermissionUtil.check returns true for the
                // camera permission; 1 is passed along with the check.
                if (PermissionUtil.check(getActivity(), "android.permission.CAMERA", 1)) {
                    startActivity(new Intent(getActivity(), QR.class));
                }
                break;
            case R.id.layout_mine_group:
                if (getActivity() != null) {
                    MyContactsActivity.start(getActivity(), 1);
                }
                break;
            case R.id.layout_setting:
                startActivity(new Intent(getActivity(), MyCenterSetting.class));
                break;
        }
    }

    /**
     * A missing flag reads as false, so rows controlled this way stay hidden until a preference
     * explicitly enables them.
     */
    private void setItemVisible(String key, View view) {
        if (PreferencesUtils.getBoolean(getContext(), key, false)) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The label preference is read only when the row is shown, so a hidden row keeps whatever
     * label it had before.
     */
    private void setItemVisibleAndLabel(String sKey, String labelKey, CommonLinearItem item) {
        if (PreferencesUtils.getBoolean(getContext(), sKey, false)) {
            item.setVisibility(View.VISIBLE);
            item.setLabel(PreferencesUtils.getString(getContext(), labelKey));
        } else {
            item.setVisibility(View.GONE);
        }
    }

    /**
     * Every preference-driven and fixed address goes through here to OutWeb with false as the
     * third argument.
     */
    private void startUrl(String url) {
        OutWeb.start(getContext(), url, false);
    }

    @Override
    public void onDestroy() {
        if (mReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        super.onDestroy();
    }

    private class MineReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast received while the fragment is hidden is ignored, but the next
            // onHiddenChanged(false) calls bindViews, which includes bindAgentItems, so the change
            // still shows up.
            if (ACTION_REFRESH_AGENT.equals(intent.getAction())) {
                if (!isHidden()) {
                    bindAgentItems();
                }
            }
        }
    }
}
