/*
 * Shows the signed-in user's "mine" page on the home screen and routes each tap on it to another
 * screen or web page. Whenever the fragment is resumed while visible, or is shown again, bindViews
 * re-reads the profile from UserUtil and the item flags from PreferencesUtils, so changes made
 * elsewhere appear on return. The hosting activity can drive it through the OnHomeFragmentListener
 * methods, which adjust bottom padding and item badges. Scroll direction is passed on to the
 * activity when it implements HomeScrollListener. Tapping the credit entry runs a GET request
 * whose result picks the verification screen to open.
 */
package com.teldetor.businesscard.home.kindergarten.ui;

import android.content.Context;
import android.content.Intent;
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
import com.teldetor.businesscard.home.ui.listener.HomeScrollListener;
import com.teldetor.businesscard.home.ui.listener.OnHomeEventListener;
import com.teldetor.businesscard.home.ui.listener.OnHomeFragmentListener;
import com.teldetor.businesscard.home.utils.ListScrollUtil;
import com.teldetor.businesscard.third.bugly.BuglyUtils;
import com.teldetor.businesscard.third.qiyu.CustomerServiceHelper;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.businesscard.widget.item.CommonLinearItem;
import com.teldetor.mobilecard.R;

import java.util.HashMap;

/**
 * The host calls showAudioPlayer and showFragmentBadge on this fragment through
 * OnHomeFragmentListener; the bound views must already exist when it does.
 */
public class ChildMineFragment extends BaseFragment implements OnHomeFragmentListener {

    @BindView(R.id.layout_content)
    View layoutContent;

    @BindView(R.id.image_avatar)
    GYImageView imageAvatar;

    @BindView(R.id.text_name)
    TextView textName;

    @BindView(R.id.image_verify)
    ImageView imageVerify;

    @BindView(R.id.text_position)
    TextView textPosition;

    @BindView(R.id.layout_customer_service)
    CommonLinearItem layoutCustomerService;

    @BindView(R.id.layout_setting)
    CommonLinearItem layoutSetting;

    @BindView(R.id.layout_container_agent)
    View layoutContainerAgent;

    @BindView(R.id.layout_self_assist)
    CommonLinearItem layoutAgentService;

    @BindView(R.id.layout_agent)
    CommonLinearItem layoutAgent;

    @BindView(R.id.scroll_view)
    NestedScrollView mNestedScrollView;

    /**
     * Set only while attached to a context that implements OnHomeEventListener, and cleared in
     * onDetach, so it is null outside that window.
     */
    private OnHomeEventListener mOnHomeEventListener;

    /**
     * Bottom padding kept under the content at all times; showAudioPlayer adds the audio bar
     * height on top of it.
     */
    private final int mDefaultPaddingBottom = DensityUtil.dp2px(10f);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves the listener null, and the audio-bar
        // check in onViewCreated is then skipped.
        if (context instanceof OnHomeEventListener) {
            mOnHomeEventListener = (OnHomeEventListener) context;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies the extra bottom padding straight away when the host already has the audio bar
        // on, so the last rows are not covered when the view first appears.
        if (mOnHomeEventListener != null && mOnHomeEventListener.isAudioBarEnabled()) {
            showAudioPlayer(true);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each callback casts getActivity() again at scroll time rather than caching it, and only
        // scroll-up and scroll-down events are forwarded.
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
    protected int getLayoutId() {
        return R.layout.home_child_mine;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while hidden; a hidden fragment is refreshed instead in onHiddenChanged when it
        // becomes visible.
        if (!isHidden()) {
            bindViews();
        }
    }

    /**
     * Order is fixed: initItems sets layoutAgent's visibility and label before initBadge sets that
     * item's badge.
     */
    private void bindViews() {
        initUserInfo();
        initItems();
        initBadge();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments switched with show/hide are not resumed again, so this is the refresh path
        // when the tab is selected.
        if (!hidden) {
            bindViews();
        }
    }

    private void initUserInfo() {
        imageAvatar.setImage(BitmapUrls.getAvatarUrl(UserUtil.getUser().headimg), 150, 150);
        textName.setText(UserUtil.getUser().name);
        textPosition.setText(UserUtil.getUser().zhiwei);
        // The verified icon appears only when authState equals 3; every other value hides it.
        imageVerify.setVisibility(UserUtil.getUser().authState == 3 ? View.VISIBLE : View.GONE);
    }

    private void initItems() {
        bindAgentItems();
        // Turns the settings badge on or off according to BuglyUtils.hasVersion().
        if (BuglyUtils.hasVersion()) {
            layoutSetting.showBadge();
        } else {
            layoutSetting.hideBadge();
        }
    }


    private void bindAgentItems() {
        // Both agent items read the same "my_center_is_agent_owner" flag, so they are shown or
        // hidden together; only layoutAgent also takes a label from preferences.
        setItemVisibleAndLabel("my_center_is_agent_owner", "my_center_agent_owner_name", layoutAgent);
        setItemVisible("my_center_is_agent_owner", layoutAgentService);
        // The container is shown if either item is visible. For example, with the flag false or
        // absent both items are GONE, so the whole agent block collapses too.
        if (ViewUtil.isVisible(layoutAgent) || ViewUtil.isVisible(layoutAgentService)) {
            layoutContainerAgent.setVisibility(View.VISIBLE);
        } else {
            layoutContainerAgent.setVisibility(View.GONE);
        }
    }

    private void initBadge() {
        // Read fresh each time; clicking layout_agent writes false to this key and calls this
        // method again, so the badge clears at once.
        boolean isShowBadge = PreferencesUtils.getBoolean(getActivity(), "MYCENTER_AGENT_SHOW_BADGE");
        layoutAgent.showBadge(isShowBadge);
    }

    private void setItemVisible(String key, View view) {
        // A missing key counts as false, so the view stays GONE until the flag has been stored as
        // true.
        if (PreferencesUtils.getBoolean(getContext(), key, false)) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void setItemVisibleAndLabel(String keyOfVisible, String keyOfLabel, CommonLinearItem commonLinearItem) {
        // The label is read only when the item is shown; a hidden item keeps whatever label it had
        // before.
        if (PreferencesUtils.getBoolean(getContext(), keyOfVisible, false)) {
            commonLinearItem.setVisibility(View.VISIBLE);
            commonLinearItem.setLabel(PreferencesUtils.getString(getContext(), keyOfLabel));
        } else {
            commonLinearItem.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAudioPlayer(boolean isShow) {
        int height = getResources().getDimensionPixelSize(R.dimen.audio_player_bar_height);
        // With a bar height of 50px and 10dp equal to 30px, for example, the padding is 80px when
        // shown and 30px when hidden. Left, top and right padding are kept as they are.
        int paddingBottom = isShow ? height + mDefaultPaddingBottom : mDefaultPaddingBottom;
        layoutContent.setPadding(layoutContent.getPaddingLeft(), layoutContent.getPaddingTop(), layoutContent.getPaddingRight(), paddingBottom);
    }

    @Override
    public void showFragmentBadge(int badge) {

    }

    @Override
    public void showFragmentBadge(int type, int badge) {
        // Type 1 sets the badge on the self-assist item (field layoutAgentService); any other type
        // sets it on the customer-service item.
        if (type == 1) {
            layoutAgentService.showBadge(badge);
        } else {
            layoutCustomerService.showBadge(badge);
        }
    }

    @OnClick({R.id.layout_user, R.id.text_edit, R.id.text_credit, R.id.text_privacy, R.id.layout_wallet, R.id.layout_order, R.id.layout_customer_service, R.id.layout_setting, R.id.layout_purchase_record, R.id.layout_self_assist, R.id.layout_agent})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_agent:
                // The badge flag is cleared and redrawn before the web page opens, so it stays off
                // when the user comes back.
                PreferencesUtils.putBoolean(getActivity(), "MYCENTER_AGENT_SHOW_BADGE", false);
                initBadge();
                startUrl(PreferencesUtils.getString(getActivity(), "my_center_agent_owner_url"));
                break;
            case R.id.layout_customer_service:
                CustomerServiceHelper.startCustomerService(getContext(), 0, null);
                break;
            case R.id.layout_order:
                startUrl(PreferencesUtils.getString(getActivity(), "my_center_order_url"));
                break;
            case R.id.layout_purchase_record:
                // This entry opens a fixed address, unlike the wallet, order and agent entries,
                // whose URLs are read from preferences.
                startUrl("https://m.company.example/spa/my-center/#/MyPaidRecord");
                break;
            case R.id.layout_self_assist:
                CustomerServiceHelper.startCustomerService(getContext(), 0, CustomerServiceHelper.ASSIST_ID);
                break;
            case R.id.layout_setting:
                startActivity(new Intent(getActivity(), MyCenterSetting.class));
                break;
            case R.id.layout_user:
                CardDetailsActivity.intoCardDetail(getActivity(), UserUtil.getId(), null);
                break;
            case R.id.layout_wallet:
                startUrl(PreferencesUtils.getString(getActivity(), "mycenter_wallet_url"));
                break;
            case R.id.text_credit:
                checkVerfityStatus();
                break;
            case R.id.text_edit:
                // Passes the current user id as "id" and starts the editor for a result with
                // request code 1004.
                startActivityForResult(new Intent(getActivity(), MyCenterMPEdit.class).putExtra("id", UserUtil.getId()), 1004);
                break;
            case R.id.text_privacy:
                startActivity(new Intent(getActivity(), PrivacyEdit.class));
                break;
            default:
                break;
        }
    }

    private void startUrl(String url) {
        // Every web entry opens in OutWeb with sharing turned off through the "isshowshare" extra.
        startActivity(new Intent(getActivity(), OutWeb.class).putExtra("extra_url", url).putExtra("isshowshare", false));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so the fragment no longer points at the activity it has left.
        mOnHomeEventListener = null;
    }

    private void checkVerfityStatus() {
        final LoadingDialog dialog = new LoadingDialog(getActivity());
        dialog.show();
        final HashMap<String, String> map = new HashMap<>();
        final RequestVerfity request = new RequestVerfity();
        // The map is empty, so no query parameters are added; the same RequestVerfity object is
        // passed in and its model is read in onGetSucc.
        NetAsynTask.connectByGet(Constant.url_base_api + "card/auth", map, new NetCallback() {
            @Override
            public void onGetSucc() {
                // A non-null model stores its state in UserUtil first. State 0 opens the
                // instruction screen and any other state opens the status screen, both with
                // request code 1001. With no model, the instruction screen opens without a result
                // code.
                if (request.model != null) {
                    UserUtil.setAuthState(request.model.state);
                    if (request.model.state != 0) {
                        startActivityForResult(new Intent(getActivity(), MyCenterVerifyStatus.class), 1001);
                    } else {
                        startActivityForResult(new Intent(getActivity(), MyCenterVerInstruction.class), 1001);
                    }
                } else {
                    startActivity(new Intent(getActivity(), MyCenterVerInstruction.class));
                }
            }

            @Override
            public void onGetFaild() {

            }

            @Override
            public void onGetError() {

            }

            @Override
            public void onComplete() {
                // The loading dialog shown before the request is dismissed here, in onComplete,
                // not in the success callback.
                dialog.dismiss();
            }
        }, request);
    }
}
