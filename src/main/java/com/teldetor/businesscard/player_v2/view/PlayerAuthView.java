/*
 * Shows a viewing-permission prompt over a live player, choosing from one of seven inflated panels
 * or hiding itself, based on a LiveAuthBean. show() and refresh() read the bean's liveAuth value
 * and ownership flags, then call a showXxxView method or hide(). Every panel goes through
 * setVisible, which makes this container visible, notifies OnVisualListener.onShown and leaves
 * exactly the chosen panel shown. Click listeners passed to the setters are only stored; they are
 * attached to buttons when the matching panel is shown, so they must be set before show() to take
 * effect. The mobile check is skipped for live ids recorded with addCheckedLiveId.
 */
package com.teldetor.businesscard.player_v2.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.player_v2.bean.LiveAuthBean;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * player权限提示view
 */
public class PlayerAuthView extends LinearLayout{
    /**
     * Result codes of isVipTypeMatch. Every path there sets one of these three, so checkVip's
     * switch covers each possible result.
     */
    private static final int VIP_INFO_NEED_VIP = 1;//需要成为vip
    private static final int VIP_INFO_NOT_MATCH = 2;//成为该vip的类型不匹配
    private static final int VIP_INFO_MACTH_SUCC = 3;//成为该vip的类型匹配,可以进入直播

    private RelativeLayout mLayoutPromptMember;//加入该圈子提示
    private RelativeLayout mLayoutPromptPay;//付费提示
    private RelativeLayout mLayoutPromptPwd;//密码提示
    private RelativeLayout mLayoutPromptVip;//vip提示
    private RelativeLayout mLayoutPromptUpdate;//版本更新
    private RelativeLayout mLayoutPromptVipAndPay;//混合VIP
    private RelativeLayout mLayoutPromptMobile;//认证手机弹出框
    private TextView mTvJoin;//加入
    private TextView mTextPayTips;
    private OnVisualListener mOnVisualListener;
    private LiveAuthBean mLiveAuthBean;
    private TextView mBtnGoPay;
    private EditText mEtPwd;
    private TextView mBtnOk;
    private TextView mTextVipTip;
    private TextView mTextGoPayVip;
    private View.OnClickListener mPayListener;
    private View.OnClickListener mVipListener;
    private View.OnClickListener mPwdListener;
    private View.OnClickListener mJoinListener;
    private TextView mTvCheckMobile;
    private View.OnClickListener mCheckMobileListener;
    /**
     * Live ids whose mobile check is already done. It is created on first add, and duplicates are
     * kept.
     */
    private List<Integer> mCheckedIds;
    private TextView mTvMultiAuthGoPay;//多种提示 付费
    private TextView mTvMultiAuthGoVip;//多种提示 VIP
    private TextView mTvUpdate;
    private View.OnClickListener mUpdateListener;
    /**
     * Kept so that setViewPwd can remove the previous watcher before adding a new one. Without
     * that, each showPwdView call would stack another watcher on the same EditText.
     */
    private TextWatcher mPwdWatcher;


    /**
     * The shorter constructors chain with null attrs and a defStyleAttr of 0, so every path ends
     * in initView.
     */
    public PlayerAuthView(Context context) {
        this(context,null);
    }

    public PlayerAuthView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PlayerAuthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Only callable on API 21 and higher, where the four-argument LinearLayout constructor exists.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PlayerAuthView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * The layout is inflated with this view as root, so its children are attached here. The
     * lookups run once, so every panel field is set before any show call.
     */
    private void initView(Context context) {
        inflate(context, R.layout.liveactivity_prompt,this);
        mLayoutPromptMember= (RelativeLayout) findViewById(R.id.layout_prompt_mumber);
        mTvJoin= (TextView) findViewById(R.id.btn_join);

        mLayoutPromptPay= (RelativeLayout) findViewById(R.id.layout_prompt_pay);
        mLayoutPromptPwd= (RelativeLayout) findViewById(R.id.layout_prompt_pwd);
        mLayoutPromptVip= (RelativeLayout) findViewById(R.id.layout_prompt_vip);
        mLayoutPromptVipAndPay= (RelativeLayout) findViewById(R.id.layout_prompt_vip_and_pay);
        mLayoutPromptMobile= (RelativeLayout) findViewById(R.id.layout_prompt_mobile);
        mLayoutPromptUpdate= (RelativeLayout) findViewById(R.id.layout_prompt_update);
        mTvCheckMobile= (TextView) findViewById(R.id.tv_check_mobile);
        mTvUpdate= (TextView) findViewById(R.id.tv_update);
        mTextPayTips= (TextView) findViewById(R.id.tv_pay);
        mBtnGoPay= (TextView) findViewById(R.id.btn_gopay);
        mEtPwd= (EditText) findViewById(R.id.et_pwd);
        mBtnOk= (TextView) findViewById(R.id.btn_ok);
        mTextVipTip= (TextView) findViewById(R.id.tv_vip_tip);
        mTextGoPayVip= (TextView) findViewById(R.id.btn_goPayVip);
        mTvMultiAuthGoPay= (TextView) findViewById(R.id.tv_go_pay);
        mTvMultiAuthGoVip= (TextView) findViewById(R.id.tv_go_vip);
    }

    /**
     * Each setter only stores the listener. If a panel is already on screen, it keeps its old
     * listener until that panel is shown again.
     */
    public void setPayListener(OnClickListener payListener) {
        this.mPayListener = payListener;
    }
    public void setVipListener(OnClickListener vipListener) {
        this.mVipListener = vipListener;
    }
    public void setPwdListener(OnClickListener pwdListener) {
        this.mPwdListener = pwdListener;
    }
    public void setCheckMobileListener(OnClickListener checkMobileListener) {
        this.mCheckMobileListener = checkMobileListener;
    }
    public void setUpdateListener(OnClickListener updateListener) {
        this.mUpdateListener = updateListener;
    }
    public void setJoinListener(OnClickListener joinListener) {
        this.mJoinListener = joinListener;
    }
    /**
     * Stores the bean without changing what is displayed. refresh both stores it and re-evaluates.
     */
    public void setPlayerAuthBean(LiveAuthBean liveAuthBean) {
        this.mLiveAuthBean = liveAuthBean;
    }
    public LiveAuthBean getLiveAuthBean(){
        return mLiveAuthBean;
    }

    public void setOnVisualListener(OnVisualListener onVisualListener){
        this.mOnVisualListener = onVisualListener;
    }

    /**
     * 显示
     */
    public boolean show() {

        // Returns true only when a prompt panel is now displayed, and false when playback may go
        // ahead. A null bean returns false and leaves the current visibility alone.
        if (mLiveAuthBean == null) {
            return false;
        }
        //如果是白名单的直接进入播放
        if (UserUtil.isWhiteList() || GroupManager.isManager(mLiveAuthBean.userType) || mLiveAuthBean.canWatch) {
            // Whitelisted users, group managers and beans marked canWatch skip every liveAuth
            // rule, and any prompt left from before is hidden.
            hide();
            return false;
        }
        // Cases are exact matches and not bit tests. 20 is the combined pay-and-VIP mode, while a
        // value such as 12 is not listed, goes to default and shows the update panel.
        switch (mLiveAuthBean.liveAuth) {
            case 1://公开
                hide();
                break;
            case 2://圈子成员
                if (GroupManager.isMember(mLiveAuthBean.userType)) {
                    hide();
                } else {
                    showMemberView();
                    return true;
                }
                break;
            case 4://付费
                // Only hasPay == 1 counts as paid. Any other value, such as 0 or 2, shows the pay
                // panel.
                if (mLiveAuthBean.hasPay != 1) {
                    showPayView();
                    return true;
                }else {
                    hide();
                }
                break;
            case 16://vip
                return checkVip();
            case 20://付费和vip
                return checkVipAndPay();
            case 8://密码
                if (!mLiveAuthBean.passwordChecksum) {
                    showPwdView();
                    return true;
                }else {
                    hide();
                }
                break;
            case 32://手机认证
                // The mobile panel appears unless this bean's liveId was recorded through
                // addCheckedLiveId.
                if (shouldShowMobile()) {
                    showMobileView();
                    return true;
                }else {
                    hide();
                }
                break;

            default:
                // Any unknown non-zero mode shows the update panel. For 0 nothing is hidden or
                // shown, and show() returns false.
                if (mLiveAuthBean.liveAuth!=0) {
                    showUpdataView();
                    return true;
                }
        }
        return false;
    }

    /**
     * Maps the match code to a panel. The matched case hides the view and returns false, because
     * false is result's starting value.
     */
    private boolean checkVip() {
        boolean result = false;
        int code = isVipTypeMatch();
        switch (code) {
            case VIP_INFO_NEED_VIP://需要成为vip
                showVipView(true);
                result = true;
                break;
            case VIP_INFO_NOT_MATCH://不匹配的vip
                showVipView(false);
                result = true;
                break;
            case VIP_INFO_MACTH_SUCC://匹配成功
                if (getVisibility() == VISIBLE) hide();
                break;
        }
        return result;
    }

    private boolean checkVipAndPay() {
        boolean result = false;
        int code = isVipTypeMatch();
        // The combined panel appears only when the VIP types don't match and hasPay isn't 1;
        // either one alone is enough to hide it. For example, a matching VIP with hasPay 0 gives
        // code 3, so the view is hidden.
        if ((code != VIP_INFO_MACTH_SUCC) && (mLiveAuthBean.hasPay != 1)) {
            showVipAndPay();
            // The price labels and listeners are rebuilt each time from chargePrice and vipPrice,
            // so a refreshed bean's prices show up.
            mTvMultiAuthGoPay.setText("￥"+mLiveAuthBean.chargePrice+getResources().getString(R.string.buy));
            mTvMultiAuthGoPay.setOnClickListener(mPayListener);
            mTvMultiAuthGoVip.setText("￥"+mLiveAuthBean.vipPrice+getResources().getString(R.string.join_vip));
            mTvMultiAuthGoVip.setOnClickListener(mVipListener);
            result = true;
        } else {
            hide();
        }
        return result;
    }

    /**
     * 隐藏
     */
    public void hide() {
        // Acts only when the view is currently VISIBLE, so onHide fires once per visible-to-gone
        // change. An INVISIBLE view is left alone and sends no callback.
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            if (null != mOnVisualListener) mOnVisualListener.onHide();
        }
    }

    /**
     * Replaces the bean and runs show() again. show()'s boolean result is not passed on to the
     * caller.
     */
    public void refresh(LiveAuthBean liveAuthBean) {
        this.mLiveAuthBean = liveAuthBean;
        show();
    }
    /**
     * Reads the field's text as it is now. setVisible empties the field each time the password
     * panel is shown.
     */
    public String getPassword() {
        return mEtPwd.getText().toString();
    }


    /**
     * 显示支付提示view
     */
    public void showPayView() {
        setVisible(mLayoutPromptPay);
        mTextPayTips.setText(getContext().getString(R.string.pay_per_view_info));
        // The button label joins authData between two string resources.
        mBtnGoPay.setText(getContext().getString(R.string.pay) + mLiveAuthBean.authData + getContext().getString
                (R.string.pay_info));
        mBtnGoPay.setOnClickListener(mPayListener);
    }

    /**
     * 显示支付和VIP提示view
     */
    public void showVipAndPay(){
        setVisible(mLayoutPromptVipAndPay);
    }

    /**
     * 显示加入该圈子view
     */
    public void showMemberView() {
        mTvJoin.setText(R.string.join_group);
        mTvJoin.setOnClickListener(mJoinListener);
        setVisible(mLayoutPromptMember);
    }

    /**
     * 显示认证手机view
     */
    public void showMobileView(){
        setVisible(mLayoutPromptMobile);
        // The listener is attached only when one was set. Otherwise any listener the TextView
        // already has stays in place, and the same holds for the update panel below.
        if (null != mCheckMobileListener) {
            mTvCheckMobile.setOnClickListener(mCheckMobileListener);
        }
    }

    /**
     * 显示更新view
     */
    public void showUpdataView(){
        setVisible(mLayoutPromptUpdate);
        if (null != mUpdateListener) {
            mTvUpdate.setOnClickListener(mUpdateListener);
        }
    }

    /**
     * 显示VIP提示view
     */
    public void showVipView(boolean vip) {
        // vip true means the user owns no VIP type at all. false means the user owns some, but
        // none of the required ones.
        setVisible(mLayoutPromptVip);
        if(vip){
            mTextVipTip.setText(R.string.only_for_vip);
            mTextGoPayVip.setText(R.string.join_vip);
        }else{
            mTextVipTip.setText(getContext().getString(R.string.no_parivaty));
            mTextGoPayVip.setText(R.string.join_other_vip);
        }
        mTextGoPayVip.setOnClickListener(mVipListener);
    }

    /**
     * 显示密码提示view
     */
    public void showPwdView() {
        setVisible(mLayoutPromptPwd);
        setViewPwd();
    }

    private int isVipTypeMatch() {
        //从未成为过vip
        int code = 0;
        // Trace: empty vipOwn gives NEED_VIP. When both lists have items, the result is MATCH if
        // any needed type is owned, else NOT_MATCH. For example, need [a,b] and own [b] gives
        // MATCH. When vipOwn has items but vipNeed is empty, the result is NOT_MATCH.
        if (ListUtil.isEmpty(mLiveAuthBean.vipOwn)){
            code = VIP_INFO_NEED_VIP;//需要成为vip
         }else if(ListUtil.isNotEmpty(mLiveAuthBean.vipNeed)
                && ListUtil.isNotEmpty(mLiveAuthBean.vipOwn)){//有vip类型
            code = VIP_INFO_NOT_MATCH;
            for(String need: mLiveAuthBean.vipNeed){
                if(mLiveAuthBean.vipOwn.contains(need)){//包含
                    code = VIP_INFO_MACTH_SUCC;//匹配该vip,可以进入播放
                    break;
                }
            }
        }else {
             code = VIP_INFO_NOT_MATCH;//该vip类型不匹配
         }
        return code;
    }

    private void setViewPwd() {
        // Removing the old watcher first keeps exactly one watcher on the field. The new watcher
        // reacts only to edits made after this point; the clearing done earlier in setVisible
        // happens before it is added.
        mEtPwd.removeTextChangedListener(mPwdWatcher);
        mPwdWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The OK button turns blue and gets mPwdListener only while text is present. When
                // the field becomes empty it turns gray and loses its listener.
                if (s.length() > 0) {
                    mBtnOk.setBackgroundResource(R.drawable.bg_pwd_blue);
                    mBtnOk.setOnClickListener(mPwdListener);
                } else {
                    mBtnOk.setBackgroundResource(R.drawable.bg_pwd_gray);
                    // The listener is cleared only when one is attached.
                    if (mBtnOk.hasOnClickListeners()) {
                        mBtnOk.setOnClickListener(null);
                    }
                }
            }
        };
        mEtPwd.addTextChangedListener(mPwdWatcher);
    }

    /**
     * 添加已经检测手机的id
     * @param liveId 直播id
     */
    public void addCheckedLiveId(int liveId) {
        // Created lazily, so shouldShowMobile treats a list that was never created the same as an
        // empty one.
        if (null == mCheckedIds) {
            mCheckedIds = new ArrayList<>();
        }
        mCheckedIds.add(liveId);
    }

    private boolean shouldShowMobile() {
        // With nothing recorded, the mobile prompt is always shown. contains receives the int
        // liveId boxed to Integer and compares by value.
        if (ListUtil.isEmpty(mCheckedIds)) {
            return true;
        } else {
            int liveId = mLiveAuthBean.liveId;
            return !mCheckedIds.contains(liveId);
        }
    }

    /**
     * 设置提示导航显示控件
     * @param view 要显示的提示控件
     */
    private void setVisible(View view) {
        // onShown fires on every call, even when the view is already visible, unlike hide, which
        // reports only a real change. All seven panels are then hidden before the chosen one is
        // shown. A null view leaves the container visible with no panel.
        setVisibility(VISIBLE);
        if (null != mOnVisualListener){
            mOnVisualListener.onShown();
        }
        mLayoutPromptMember.setVisibility(GONE);
        mLayoutPromptPay.setVisibility(GONE);
        mLayoutPromptPwd.setVisibility(GONE);
        mLayoutPromptVip.setVisibility(GONE);
        mLayoutPromptVipAndPay.setVisibility(GONE);
        mLayoutPromptMobile.setVisibility(GONE);
        mLayoutPromptUpdate.setVisibility(GONE);
        // The password is cleared each time its panel is shown, so a stale entry never carries
        // over.
        if (view == mLayoutPromptPwd) mEtPwd.setText("");
        if (view != null) view.setVisibility(VISIBLE);
    }

    /**
     * Reports only this container's own visibility flag, not whether a parent is shown.
     */
    public boolean isVisible() {
        return getVisibility() ==  VISIBLE;
    }

    /*******************************************************************************************************************************
     * Interface
     *******************************************************************************************************************************/

    public interface OnVisualListener {

        /**
         * Called by hide only when the view goes from VISIBLE to GONE.
         */
        void onHide();

        /**
         * Called by setVisible each time a panel is shown, including repeat calls while the view
         * is already visible.
         */
        void onShown();
    }
}
