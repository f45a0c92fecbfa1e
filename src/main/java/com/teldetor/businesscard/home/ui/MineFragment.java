/*
 * Shows the signed-in user's personal-center page: each time it becomes visible (onResume while
 * not hidden, or onHiddenChanged to shown) it redraws the user header, the preference-driven menu
 * rows and the agent badge. Which agent and promoter rows appear, with their labels and target
 * URLs, is read from stored preferences. A broadcast with ACTION_REFRESH_AGENT rebinds just the
 * agent rows. Taps on bound rows all arrive at onClick, which opens a screen, opens a web page
 * through startUrl, or for verification first queries the server. The host activity supplies the
 * audio-bar state and scroll callbacks, and the receiver lives from onActivityCreated to
 * onDestroy.
 */
package com.teldetor.businesscard.home.ui;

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

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.businesscard.account.pcenter.provider.req.RequestVerfity;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterMPEdit;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterSetting;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterVerInstruction;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterVerifyStatus;
import com.teldetor.businesscard.account.pcenter.ui.PrivacyEdit;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.ViewUtil;
import com.teldetor.businesscard.util.image.BitmapUrls;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;
import com.teldetor.businesscard.contacts.ui.PeopleCollection;
import com.teldetor.businesscard.home.ui.listener.HomeScrollListener;
import com.teldetor.businesscard.home.ui.listener.OnHomeEventListener;
import com.teldetor.businesscard.home.ui.listener.OnHomeFragmentListener;
import com.teldetor.businesscard.home.utils.ListScrollUtil;
import com.teldetor.businesscard.third.bugly.BuglyUtils;
import com.teldetor.businesscard.third.qiyu.CustomerServiceHelper;
import com.teldetor.businesscard.topic.utils.Choose;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.businesscard.widget.item.CommonLinearItem;
import com.teldetor.mobilecard.R;

import java.util.HashMap;

/**
 * 我的
 */


public class MineFragment extends BaseFragment implements OnHomeFragmentListener {


    /**
     * Broadcast action that makes a visible instance re-read the agent and promoter preferences;
     * the receiver for it is registered in onActivityCreated.
     */
    public static final String ACTION_REFRESH_AGENT = "com.teldetor.agent.refresh";

    @BindView(R.id.image_avatar)
    GYImageView imageAvatar;
    @BindView(R.id.text_name)
    TextView textName;
    @BindView(R.id.image_verify)
    ImageView imageVerify;
    @BindView(R.id.text_position)
    TextView textPosition;

    /**
     * Content container whose bottom padding showAudioPlayer changes so the last rows stay clear
     * of the audio bar.
     */
    @BindView(R.id.layout_content)
    View layoutContent;
    /**
     * Bound to the self-assist row: a tap opens the assistant service, its visibility follows the
     * agent-owner preference, and badge position 1 targets it.
     */
    @BindView(R.id.layout_self_assist)
    CommonLinearItem layoutAgentService;
    @BindView(R.id.layout_customer_service)
    CommonLinearItem layoutCustomerService;
    @BindView(R.id.layout_wallet)
    CommonLinearItem layoutWallet;
    @BindView(R.id.layout_user_point)
    CommonLinearItem layoutUserPoint;
    @BindView(R.id.layout_agent)
    CommonLinearItem layoutAgent;
    /**
     * Wraps both agent rows and is shown while at least one of them is visible.
     */
    @BindView(R.id.layout_container_agent)
    View layoutContainerAgent;
    @BindView(R.id.layout_promoter)
    CommonLinearItem layoutPromoter;
    /**
     * Wraps the promoter row and is shown or hidden as a whole.
     */
    @BindView(R.id.container_promoter)
    View vPromoter;
    @BindView(R.id.layout_setting)
    CommonLinearItem layoutSetting;
    @BindView(R.id.scroll_view)
    NestedScrollView mNestedScrollView;

    /**
     * 默认的底部内边距
     */
    private final int mDefaultPaddingBottom;

    /**
     * The host activity when it implements OnHomeEventListener, otherwise null; set in onAttach
     * and cleared in onDetach.
     */
    private OnHomeEventListener mOnHomeEventListener;

    public MineFragment() {
        super();
        // Converted to pixels once here; showAudioPlayer adds the bar height on top of this value.
        mDefaultPaddingBottom = DensityUtil.dp2px(10.0F);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.home_mine;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves the listener null, so the audio-bar
        // check in onViewCreated is skipped.
        if (context instanceof OnHomeEventListener) {
            mOnHomeEventListener = (OnHomeEventListener) context;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 设置底部状态
        if (mOnHomeEventListener != null && mOnHomeEventListener.isAudioBarEnabled()) {
            // Pads the content at once so nothing is hidden when the page first appears with the
            // bar already showing.
            showAudioPlayer(true);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered against the activity, so onDestroy must unregister from that same activity.
        mReceiver = new MineReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_REFRESH_AGENT);
        getActivity().registerReceiver(mReceiver, filter);
        // Scroll direction is forwarded only when the host implements HomeScrollListener; each
        // callback re-reads getActivity at the time of the event.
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
        // A hidden fragment still gets onResume when its activity resumes; rebinding for a hidden
        // page is left to onHiddenChanged.
        if (!isHidden()) {
            bindViews();
        }
    }

    /**
     * Rebinds everything from the current user and preferences, so changes made on other screens
     * show up whenever the page becomes visible.
     */
    private void bindViews() {
        initUserInfo();
        initItems();
        initBadge();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hide/show switch does not run onResume, so showing the page again has to refresh it
        // here.
        if (!hidden) {
            bindViews();
        }
    }

    private void initUserInfo() {
        // Reads the cached user for each field; the avatar is requested at 150 by 150.
        imageAvatar.setImage(BitmapUrls.getAvatarUrl(UserUtil.getUser().headimg), 150, 150);
        textName.setText(UserUtil.getUser().name);
        textPosition.setText(UserUtil.getUser().zhiwei);
        // The verified mark appears only when authState is exactly 3; every other value hides it.
        imageVerify.setVisibility(UserUtil.getUser().authState == 3 ? View.VISIBLE : View.GONE);
    }

    private void initItems() {

        // The wallet row shows only when its stored flag is true; a missing key counts as false.
        setItemVisible("mycenter_wallet", layoutWallet);
        bindAgentItems();

        //更新版本
        if (BuglyUtils.hasVersion()) {
            // The settings row carries a badge while an app update is available.
            layoutSetting.showBadge();
        } else {
            layoutSetting.hideBadge();
        }

    }

    /**
     * 绑定代理商的卡片
     */
    private void bindAgentItems() {
        // 代理商事业合伙人
        setItemVisibleAndLabel("my_center_is_agent_owner", "my_center_agent_owner_name", layoutAgent);
        // 代理商服务
        setItemVisible("my_center_is_agent_owner", layoutAgentService);
        // This check has to come after both rows are set, because it reads the visibility those
        // calls just applied.
        if (ViewUtil.isVisible(layoutAgent) || ViewUtil.isVisible(layoutAgentService)) {
            layoutContainerAgent.setVisibility(View.VISIBLE);
        } else {
            layoutContainerAgent.setVisibility(View.GONE);
        }

        // 服务商
        if (PreferencesUtils.getBoolean(getContext(), "my_center_is_promoter", false)) {
            // The promoter label is read and set only when the row is shown.
            vPromoter.setVisibility(View.VISIBLE);
            layoutPromoter.setLabel(PreferencesUtils.getString(getContext(), "my_center_agent_promoter_name"));
        } else {
            vPromoter.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定角标
     */
    private void initBadge() {
        // 代理商事业合伙人
        boolean showBadge = PreferencesUtils.getBoolean(getActivity(), "MYCENTER_AGENT_SHOW_BADGE");
        // The flag is cleared when the agent row is tapped, so the badge stays until the first
        // tap.
        layoutAgent.showBadge(showBadge);
    }


    @Override
    public void showAudioPlayer(boolean show) {
        // Example: if the default works out to 30 px and the bar is 150 px, the bottom padding
        // becomes 180 px with the bar and 30 px without it.
        int playerBarHeight = getResources().getDimensionPixelSize(R.dimen.audio_player_bar_height);
        int paddingBottom = show ? (mDefaultPaddingBottom + playerBarHeight) : mDefaultPaddingBottom;
        // Left, top and right padding are kept as they are; only the bottom changes.
        layoutContent.setPadding(layoutContent.getPaddingLeft(), layoutContent.getPaddingTop(), layoutContent.getPaddingRight(), paddingBottom);
    }

    /**
     * Position 1 puts the count on the self-assist row; every other position puts it on the
     * customer-service row. The null checks cover calls that arrive while the views are not bound.
     */
    @Override
    public void showFragmentBadge(int position, int count) {
        // 设置消息数量
        if (position == 1) {
            if (layoutAgentService != null) {
                layoutAgentService.showBadge(count);
            }
        } else {
            if (layoutCustomerService != null) {
                layoutCustomerService.showBadge(count);
            }
        }
    }

    /**
     * A badge without a count is ignored on this page.
     */
    @Override
    public void showFragmentBadge(int position) {
    }

    /**
     * One handler for every bound tap; the binding class routes each listed id here, and ids not
     * matched fall to the default branch.
     */
    @Override
    @OnClick({R.id.text_edit, R.id.text_credit, R.id.text_privacy, R.id.layout_order, R.id.layout_group, R.id.layout_contacts, R.id.layout_boss, R.id.layout_feedback, R.id.layout_user, R.id.layout_setting, R.id.layout_customer_service, R.id.layout_wallet, R.id.layout_user_point, R.id.layout_agent, R.id.layout_promoter, R.id.layout_self_assist, R.id.layout_purchase_record, R.id.layout_play_record})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_self_assist:
                // 智能助手
                CustomerServiceHelper.startCustomerService(getContext(), 0L, CustomerServiceHelper.ASSIST_ID);
                break;
            case R.id.layout_user:
                // 名片详情
                CardDetailsActivity.intoCardDetail(getActivity(), UserUtil.getId(), null);
                break;
            case R.id.layout_setting:
                // 系统设置
                startActivity(new Intent(getActivity(), MyCenterSetting.class));
                break;
            case R.id.layout_contacts:
                // 人脉
                startActivity(new Intent(getActivity(), PeopleCollection.class).putExtra("extra_type", 0));
                break;
            case R.id.text_edit:
                // 完善名片
                startActivityForResult(new Intent(getActivity(), MyCenterMPEdit.class).putExtra("id",UserUtil.getId()), 1004);
                break;
            case R.id.text_credit:
                // 实名认证
                checkVerfityStatus();
                break;
            case R.id.text_privacy:
                startActivity(new Intent(getActivity(), PrivacyEdit.class));
                break;
            case R.id.layout_boss:
                // 我的老板
                startActivity(new Intent(getActivity(), OutWeb.class)
                        .putExtra("type", 4)
                        .putExtra("userId", UserUtil.getId()));
                break;
            case R.id.layout_feedback:
                // 意见反馈
                Choose.startFeedback(getActivity());
                break;
            case R.id.layout_order:
                // 我的订单
                startUrl(PreferencesUtils.getString(getActivity(), "my_center_order_url"));
                break;
            case R.id.layout_customer_service:
                // 客服
                CustomerServiceHelper.startCustomerService(getContext(), 0L, null);
                break;
            case R.id.layout_wallet:
                // 我的钱包
                startUrl(PreferencesUtils.getString(getActivity(), "mycenter_wallet_url"));
                break;
            case R.id.layout_user_point:
                // 我的积分
                startUrl(PreferencesUtils.getString(getActivity(), "mycenter_score_url"));
                break;
            case R.id.layout_agent:
                // 代理商
                PreferencesUtils.putBoolean(getActivity(), "MYCENTER_AGENT_SHOW_BADGE", false);
                initBadge();
                startUrl(PreferencesUtils.getString(getActivity(), "my_center_agent_owner_url"));
                break;
            case R.id.layout_promoter:
                // 服务商
                startUrl(PreferencesUtils.getString(getActivity(), "my_center_agent_promoter_url"));
                break;
            case R.id.layout_group:
                // 行业社群
                MyContactsActivity.start(getContext(), 1);
                break;
            case R.id.layout_purchase_record:
                // 课程购买记录
                startUrl("https://m.cardapp.example/spa/my-center/#/MyPaidRecord");
                break;
            case R.id.layout_play_record:
                // 课程观看记录
                startUrl("https://m.cardapp.example/spa/my-center/#/MyViewRecord");
                break;
            default:
                break;
        }
    }

    /**
     * 设置item的可见性
     */
    private void setItemVisible(String preferencesKey, View view) {
        // A missing key defaults to false, which hides the view.
        if (PreferencesUtils.getBoolean(getContext(), preferencesKey, false)) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 设置文字
     */
    private void setItemVisibleAndLabel(String preferencesKey, String labelKey, CommonLinearItem view) {
        // The label is read only for a visible row, and a missing flag hides the row with its old
        // label left untouched.
        if (PreferencesUtils.getBoolean(getContext(), preferencesKey, false)) {
            view.setVisibility(View.VISIBLE);
            view.setLabel(PreferencesUtils.getString(getContext(), labelKey));
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the in-app web screen for the given address with sharing turned off.
     */
    private void startUrl(String url) {
        startActivity(new Intent(getActivity(), OutWeb.class).putExtra("extra_url", url).putExtra("isshowshare", false));
    }


    // ---------- 广播 ----------
    private class MineReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignored while hidden; onHiddenChanged rebinds everything when the page is shown
            // again.
            if (ACTION_REFRESH_AGENT.equals(intent.getAction()) && !isHidden()) {
                bindAgentItems();
            }
        }
    }

    /**
     * Non-null from onActivityCreated until onDestroy unregisters it.
     */
    private MineReceiver mReceiver;

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so a detached fragment keeps no reference to the activity.
        mOnHomeEventListener = null;
    }



    // ---------- 实名认证 ----------
    private void checkVerfityStatus() {
        // The loading dialog stays up until onComplete dismisses it, whatever the outcome.
        final LoadingDialog dialog = new LoadingDialog(getActivity());
        dialog.show();
        HashMap params = new HashMap();
        // Passed to the call so it can carry the parsed answer that onGetSucc reads from its
        // model.
        final RequestVerfity request = new RequestVerfity();
        NetAsynTask.connectByGet(Constant.url_base_api + "card/auth", params, new NetCallback() {

            @Override
            public void onGetSucc() {
                // A page left before the answer came has no activity to open a screen from.
                if (!isAdded()) {
                    return;
                }
                // A null model opens the instructions without asking for a result.
                if (request.model != null) {
                    UserUtil.setAuthState(request.model.state);
                    // The state is stored first so the header mark reflects it on the next rebind;
                    // state 0 opens the instructions and any other state opens the status screen,
                    // both with request code 1001.
                    if (request.model.state != 0) {
                        startActivityForResult(new Intent(getActivity(), MyCenterVerifyStatus.class), 1001);
                    } else {
                        startActivityForResult(new Intent(getActivity(), MyCenterVerInstruction.class), 1001);
                    }
                } else {
                    startActivity(new Intent(getActivity(), MyCenterVerInstruction.class));
                }

            }

            // Failure and error do nothing beyond the dialog dismissal in onComplete.
            @Override
            public void onGetFaild() {
            }

            @Override
            public void onGetError() {
            }

            @Override
            public void onComplete() {
                dialog.dismiss();
            }
        }, request);
    }


    @Override
    public void onDestroy() {
        // The receiver is nulled after unregistering, so a second pass skips it.
        if (mReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        super.onDestroy();
    }
}
