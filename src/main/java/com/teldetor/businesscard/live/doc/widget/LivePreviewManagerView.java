/*
 * Preview panel of buttons for a live: share, relay, document, create, and an advance-booking
 * button. setManagerAuth sets the first four from a PreviewManagerAuthBean, each by its own check.
 * setWatchAuth sets the booking button's visibility and label from a PreviewWatchAuthBean by the
 * first matching rule. The two setters touch separate beans and separate buttons, so they may be
 * called in either order. Clicks on all five buttons go through onViewClicked to the one listener
 * stored by setOnClickListener.
 */
package com.teldetor.businesscard.live.doc.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.live.bean.PreviewManagerAuthBean;
import com.teldetor.businesscard.live.bean.PreviewWatchAuthBean;
import com.teldetor.businesscard.live.utils.LiveManager;
import com.teldetor.mobilecard.R;

public class LivePreviewManagerView extends LinearLayout {


    private static final String TAG = "LivePreviewManagerView";
    private Context mCon;
    @BindView(R.id.btn_share)
    Button mBtnShare;
    @BindView(R.id.btn_relay)
    Button mBtnRelay;
    @BindView(R.id.btn_ppt)
    Button mBtnPpt;
    @BindView(R.id.btn_create)
    Button mBtnCreate;
    @BindView(R.id.btn_live_auth)
    Button mBtnLiveAuth;

    private OnClickListener mOnClickListener;

    /**
     * The bean must be non-null; the booking button is evaluated at once.
     */
    public void setWatchAuth(PreviewWatchAuthBean watchBean) {
        this.mWatchBean = watchBean;
        setBtnLiveAuth();
    }

    /**
     * The bean must be non-null; all four manager buttons are set at once.
     */
    public void setManagerAuth(PreviewManagerAuthBean managerBean) {
        this.mManagerBean = managerBean;
        setManagerView();
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        this.mOnClickListener = l;
    }

    public void hideBtnLiveAuth() {
        mBtnLiveAuth.setVisibility(GONE);
    }

    public LivePreviewManagerView(Context context) {
        this(context, null);
    }

    public LivePreviewManagerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivePreviewManagerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mCon = context;
        // Orientation and full-width, wrap-height params are set in code before the layout is
        // inflated into this view.
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        initView();
    }

    private void initView() {
        inflate(mCon, R.layout.live_preview_manager, this);
        ButterKnife.bind(this);
    }

    private PreviewManagerAuthBean mManagerBean;
    private PreviewWatchAuthBean mWatchBean;

    /**
     * 设置提前预约按钮的显示和文字
     */
    private void setBtnLiveAuth() {
        //用户类型是否是管理员
        boolean isManager = GroupManager.isManager(mWatchBean.userType);
        //用户类型是否是普通用户
        boolean isGeneral = GroupManager.isMember(mWatchBean.userType);
        //直播的创建者是否是自己
        boolean isCreator = LiveManager.isCreator(mWatchBean.creator);
        //直播的权限
        int liveAuth = mWatchBean.liveAuth;
        int hasPay = mWatchBean.hasPay;
        int vip = mWatchBean.vip;
        //当前登录用户是普通用户并且直播的创建者是本人时 或者 用户是管理用户不处理按钮
        if (isManager || (isGeneral && isCreator)) {
            // Managers and member-creators leave the button as it is, keeping whatever visibility
            // the layout or an earlier call gave it.
            return;
        }
        //非社员且直播权限为公开、社群或授权码时显示加入社群提前预约
        if (!isGeneral && (LiveManager.isAll(liveAuth) || LiveManager.isMember(liveAuth) || LiveManager.isPwd(liveAuth))) {
            // For example, a non-member viewing a public live gets the join-community booking
            // label here.
            mBtnLiveAuth.setVisibility(VISIBLE);
            mBtnLiveAuth.setText("加入社群提前预约");
        } else if (!LiveDocAuthView.isVipTypeMatch(mWatchBean) && LiveManager.isVip(liveAuth)) {
            // Reached only when the viewer is a member or the live is not public, member-only or
            // password-protected.
            mBtnLiveAuth.setVisibility(VISIBLE);
            mBtnLiveAuth.setText("开通会员提前预约");
        } else if (LiveManager.isPay(liveAuth) && !LiveManager.hasPaid(hasPay)) {
            mBtnLiveAuth.setVisibility(VISIBLE);
            // The label is authData followed by the price text; authData 9.9 gives "9.9元抢先购买".
            mBtnLiveAuth.setText(mWatchBean.authData + "元抢先购买");
        } else if (LiveManager.isPayAndVip(liveAuth) && !GroupManager.isVip(vip) && !LiveManager.hasPaid(hasPay)) {
            // A pay-and-VIP live shows this only to a viewer who is neither VIP nor has paid.
            mBtnLiveAuth.setVisibility(VISIBLE);
            mBtnLiveAuth.setText("付费提前预约直播");

        } else {
            // When no rule applies, the button is hidden.
            mBtnLiveAuth.setVisibility(GONE);
        }
    }


    /**
     * 布局显示
     */
    private void setManagerView() {
        // Share is shown only when flag is true, while create needs flag false, so at most one of
        // the two is ever visible.
        if (mManagerBean.flag) {
            mBtnShare.setVisibility(VISIBLE);
        } else {
            mBtnShare.setVisibility(GONE);
        }
        // Relay is shown if the relay value allows either relaying or union.
        if (LiveManager.enableRelay(mManagerBean.relay) || LiveManager.enableUnion(mManagerBean.relay)) {
            mBtnRelay.setVisibility(VISIBLE);
        } else {
            mBtnRelay.setVisibility(GONE);
        }
        if (LiveManager.hasDocAuth(false, mManagerBean.relay, mManagerBean.liveType, mManagerBean.appDocAuth, mManagerBean.userType, mManagerBean.creator)) {
            mBtnPpt.setVisibility(VISIBLE);
        } else {
            mBtnPpt.setVisibility(GONE);
        }
        //有直播权限且不是转播时显示创建按钮
        if (!mManagerBean.flag && LiveManager.haveLiveAuth(mManagerBean.userType, mManagerBean.creator, mManagerBean.liveAuthority) && !LiveManager.isRelay(mManagerBean.relay)) {
            // Creating also requires live authority and that this live is not a relay.
            mBtnCreate.setVisibility(VISIBLE);
        } else {
            mBtnCreate.setVisibility(GONE);
        }
    }


    /**
     * One handler serves all five button ids; the listener tells them apart by view id.
     */
    @OnClick({R.id.btn_share, R.id.btn_relay, R.id.btn_ppt, R.id.btn_create, R.id.btn_live_auth})
    public void onViewClicked(View view) {
        // Clicks are dropped when no listener is set.
        if (null == mOnClickListener) return;
        mOnClickListener.onClick(view);
    }


}
