/*
 * A full-width overlay that reads a LiveAuthBean and either hides itself or shows one of seven
 * prompt panels: member, pay, password, VIP, VIP-or-pay, mobile check and update. Callers set the
 * click listeners and the bean, then call show() or refresh(); show() picks a branch from the
 * liveAuth code. Every panel is shown through setVisible, which collapses the other panels and
 * fires OnVisualListener.onShown, while hide() collapses all of them and fires onHide. canWatch()
 * applies the same access rules as a plain boolean without touching any views, and it also lets
 * managers and the creator through.
 */
package com.teldetor.businesscard.group.ui.player;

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
import com.teldetor.businesscard.common.utils.ViewUtil;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.player_v2.bean.LiveAuthBean;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：直播授权的视图
 */

public class PlayerAuthView extends LinearLayout {
    /**
     * 状态码 1需要VIP权限，2：VIP权限不匹配，3：VIP权限下拥有，即可访问。
     */
    private static final int VIP_INFO_NEED_VIP = 1;//  VIP权限直播，非VIP用户不能观看
    private static final int VIP_INFO_NOT_MATCH = 2;//  VIP权限直播，VIP不匹配不能观看
    private static final int VIP_INFO_MACTH_SUCC = 3;//  VIP权限直播，VIP匹配可以观看
    /**
     * Most of these listeners are only read when a panel is shown, and the password one when the
     * field's text changes, so a listener set later takes effect on the next show or edit.
     */
    private OnClickListener mPayListener;
    private OnClickListener mVipListener;
    private OnClickListener mPwdListener;
    private OnClickListener mCheckMobileListener;
    private OnClickListener mUpdateListener;
    private OnVisualListener mOnVisualListener;
    /**
     * While this is null, show() does nothing and canWatch() returns true.
     */
    private LiveAuthBean mLiveAuthBean;
    /**
     * Live ids whose mobile check has passed. The list is created on first add, may hold
     * duplicates and is never cleared in this class.
     */
    private List<Integer> mCheckedIds;
    //直播权限显示的标志View
    private RelativeLayout mLayoutPromptMember;
    private RelativeLayout mLayoutPromptPay;
    private RelativeLayout mLayoutPromptPwd;
    private RelativeLayout mLayoutPromptVip;
    private RelativeLayout mLayoutPromptVipAndPay;
    private RelativeLayout mLayoutPromptMobile;
    private RelativeLayout mLayoutPromptUpdate;
    private TextView mTvCheckMobile;
    private TextView mTvUpdate;

    private TextView mTextPayTips;
    private TextView mBtnGoPay;
    private TextView mTextGoPayVip;

    private EditText mEtPwd;
    /**
     * Created once by setViewPwd and kept so that later password prompts do not stack extra
     * watchers on the field.
     */
    private TextWatcher mPwdWatcher;
    private TextView mBtnOk;
    private TextView mTextVipTip;

    private TextView mTvMultiAuthGoPay;
    private TextView mTvMultiAuthGoVip;

    public PlayerAuthView(Context context) {
        this(context, null);
    }

    public PlayerAuthView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerAuthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView runs after super so that inflating into this layout and the findViewById
        // lookups work on a built view.
        initView(context);
    }

    /**
     * The four-argument LinearLayout constructor exists only from API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PlayerAuthView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * 初始化View
     */
    private void initView(Context context) {
        // Passing this as the root attaches the inflated layout as children, which is what lets
        // the findViewById calls below find the panels.
        inflate(context, R.layout.liveactivity_prompt, this);

        //防止点击后直接点击到播放暂停按钮
        setOnClickListener(null);

        //下面是授权的View设置
        mLayoutPromptMember = (RelativeLayout) findViewById(R.id.layout_prompt_mumber);
        mLayoutPromptPay = (RelativeLayout) findViewById(R.id.layout_prompt_pay);
        mLayoutPromptPwd = (RelativeLayout) findViewById(R.id.layout_prompt_pwd);
        mLayoutPromptVip = (RelativeLayout) findViewById(R.id.layout_prompt_vip);
        mLayoutPromptVipAndPay = (RelativeLayout) findViewById(R.id.layout_prompt_vip_and_pay);
        mLayoutPromptMobile = (RelativeLayout) findViewById(R.id.layout_prompt_mobile);
        mLayoutPromptUpdate = (RelativeLayout) findViewById(R.id.layout_prompt_update);

        mTvCheckMobile = (TextView) findViewById(R.id.tv_check_mobile);
        mTvUpdate = (TextView) findViewById(R.id.tv_update);
        mTextPayTips = (TextView) findViewById(R.id.tv_pay);
        mBtnGoPay = (TextView) findViewById(R.id.btn_gopay);
        mEtPwd = (EditText) findViewById(R.id.et_pwd);
        mBtnOk = (TextView) findViewById(R.id.btn_ok);

        mTextVipTip = (TextView) findViewById(R.id.tv_vip_tip);
        mTextGoPayVip = (TextView) findViewById(R.id.btn_goPayVip);

        mTvMultiAuthGoPay = (TextView) findViewById(R.id.tv_go_pay);
        mTvMultiAuthGoVip = (TextView) findViewById(R.id.tv_go_vip);
    }

    public void setPayListener(OnClickListener l) {
        this.mPayListener = l;
    }

    public void setVipListener(OnClickListener l) {
        this.mVipListener = l;
    }

    public void setPwdListener(OnClickListener l) {
        this.mPwdListener = l;
    }

    public void setCheckMobileListener(OnClickListener l) {
        this.mCheckMobileListener = l;
    }

    public void setUpdateListener(OnClickListener l) {
        this.mUpdateListener = l;
    }

    /**
     * Only stores the bean and does not redraw; call show() or refresh() afterwards.
     */
    public void setPlayerAuthBean(LiveAuthBean playerAuthBean) {
        this.mLiveAuthBean = playerAuthBean;
    }

    public void setOnVisualListener(OnVisualListener listener) {
        this.mOnVisualListener = listener;
    }

    /**
     * 初始化权限显示
     */
    public void show() {
        if (mLiveAuthBean == null) {
            return;
        }
        //如果是白名单，那么就不需要设置权限，直接就能播放
        if (UserUtil.isWhiteList()) {
            hide();
            return;
        }
        //1 公开，2 普通会员授权，4 付费授权，8 密码授权，16 VIP授权，20 VIP和付费授权，32 手机号验证
        switch (mLiveAuthBean.liveAuth) {
            case 1: // 公开直播，不校验授权，都可以访问
                hide();
                break;
            case 2: // 视频只有普通会员可以访问
                if (mLiveAuthBean.userType == 2) // 我是普通会员，我能够访问该数据
                {
                    hide();
                } else {
                    showMemberView();
                }
                break;
            case 4: // 需要付费才能访问
                if (mLiveAuthBean.hasPay == 1) { // 已经付过费可以访问
                    hide();
                } else {
                    showPayView();
                }
                break;

            case 8: // 需要输入密码才能访问
                // The password prompt is shown unconditionally; whether the entered password is
                // right is left to mPwdListener.
                showPwdView();
                break;

            case 16: // 仅允许VIP会员可以查看
                // checkVip picks between the "need VIP" and "wrong VIP" texts, or hides the view
                // on a match.
                checkVip();
                break;
            case 20://20 vip和付费授权
                checkVipAndPay();
                break;
            case 32: // 需要验证手机号，已验证过的直播不再提示
                // For example, after addCheckedLiveId(7), a bean with liveId 7 hides the view and
                // any other id shows the mobile prompt.
                if (shouldShowMobile()) {
                    showMobileView();
                } else {
                    hide();
                }
                break;
            default:
                //只有当权限不为0的情况下才提示
                if (mLiveAuthBean.liveAuth != 0)
                    showUpdataView();
                break;
        }
    }

    /**
     * canWatch方法中做了白名单判断
     */
    public boolean canWatch() {
        if (mLiveAuthBean == null) {
            return true;
        }
        //如果是发起人或者小组主持人或者白名单那么就直接能播放了
        if (GroupManager.isManager(mLiveAuthBean.userType)
                || UserUtil.getId().equals(mLiveAuthBean.creatorUserId)
                || UserUtil.isWhiteList()) {
            return true;
        }
        // Codes 8 (password) and 32 (mobile check), along with unknown codes, fall to default and
        // return false, so those streams are never reported as watchable here.
        switch (mLiveAuthBean.liveAuth) {
            case 1: // 公开直播，不校验授权，都可以访问
                return true;
            case 2: // 视频只有普通会员可以访问
                return mLiveAuthBean.userType == 2;
            case 4: // 需要付费才能访问
                return mLiveAuthBean.hasPay == 1;
            case 16: // 仅允许VIP会员可以查看
                return isVipTypeMatch() == VIP_INFO_MACTH_SUCC;
            case 20://20 vip和付费授权：已付费或VIP匹配即可观看
                // Example: hasPay 0, vipNeed ["a"] and vipOwn ["a","b"] gives a match, so the
                // result is true; with vipOwn empty and hasPay 0 it is false.
                return mLiveAuthBean.hasPay == 1 || isVipTypeMatch() == VIP_INFO_MACTH_SUCC;
            default:
                return false;
        }
    }

    /**
     * 检查当前用户是否为VIP
     */
    private void checkVip() {
        // isVipTypeMatch always returns one of the three constants, so one of these cases is
        // always taken.
        switch (isVipTypeMatch()) {
            case VIP_INFO_NEED_VIP://  VIP权限直播，非VIP用户不能观看

                showVipView(true);

                break;
            case VIP_INFO_NOT_MATCH://  VIP权限直播，VIP不匹配不能观看

                showVipView(false);
                break;
            case VIP_INFO_MACTH_SUCC://VIP权限直播，
                //只有在显示的时候才会去隐藏，其他时候不做处理
                if (getVisibility() == VISIBLE) {
                    hide();
                }
                break;
        }
    }

    /**
     * VIP与付费授权：VIP不匹配且未付费时提示付费或开通VIP，否则隐藏
     */
    private void checkVipAndPay() {
        // Both conditions must fail to block viewing: paying or owning a matching VIP type is
        // enough, which mirrors case 20 in canWatch.
        if (isVipTypeMatch() != VIP_INFO_MACTH_SUCC && mLiveAuthBean.hasPay != 1) {
            showVipAndPay();
            // The label is the currency sign followed by chargePrice and the localized "buy" text;
            // the VIP label below is built the same way from vipPrice.
            mTvMultiAuthGoPay.setText("￥" + mLiveAuthBean.chargePrice + getResources().getString(R.string.buy));
            mTvMultiAuthGoPay.setOnClickListener(mPayListener);

            mTvMultiAuthGoVip.setText("￥" + mLiveAuthBean.vipPrice + getResources().getString(R.string.join_vip));
            mTvMultiAuthGoVip.setOnClickListener(mVipListener);
        } else {
            hide();
        }
    }

    /**
     * 隐藏该View
     */
    public void hide() {
        // The container is hidden first; onHide fires on every call, even when the view was
        // already gone.
        setVisibility(GONE);
        //只有当View显示的时候才需要执行隐藏操作
        if (ViewUtil.isVisible(mLayoutPromptMember))
            mLayoutPromptMember.setVisibility(GONE);
        if (ViewUtil.isVisible(mLayoutPromptPay))
            mLayoutPromptPay.setVisibility(GONE);
        if (ViewUtil.isVisible(mLayoutPromptPwd))
            mLayoutPromptPwd.setVisibility(GONE);
        if (ViewUtil.isVisible(mLayoutPromptVip))
            mLayoutPromptVip.setVisibility(GONE);
        if (ViewUtil.isVisible(mLayoutPromptVipAndPay))
            mLayoutPromptVipAndPay.setVisibility(GONE);
        if (ViewUtil.isVisible(mLayoutPromptMobile))
            mLayoutPromptMobile.setVisibility(GONE);
        if (ViewUtil.isVisible(mLayoutPromptUpdate))
            mLayoutPromptUpdate.setVisibility(GONE);
        if (mOnVisualListener != null) {
            mOnVisualListener.onHide();
        }
    }

    /**
     * 刷新该View
     *
     * @param playerAuthBean
     */
    public void refresh(LiveAuthBean playerAuthBean) {
        // Replaces the bean and reruns every check, so a panel can switch, for example from pay to
        // hidden once hasPay becomes 1.
        this.mLiveAuthBean = playerAuthBean;
        show();
    }

    /**
     * 获取用户输入的密码
     *
     * @return 密码
     */
    public String getPassword() {
        // Returns the field's current text, which may be empty; setVisible clears it each time the
        // password panel is shown.
        return mEtPwd.getText().toString();
    }

    public void showPayView() {
        setVisible(mLayoutPromptPay);
        mTextPayTips.setText(getContext().getString(R.string.pay_per_view_info));
        // authData is placed between the "pay" and "pay_info" strings as the amount shown on the
        // button.
        mBtnGoPay.setText(
                getContext().getString(R.string.pay) + mLiveAuthBean.authData+ getContext().getString(R.string.pay_info));

        mBtnGoPay.setOnClickListener(mPayListener);
    }

    public void showVipAndPay() {
        setVisible(mLayoutPromptVipAndPay);
    }

    public void showMemberView() {
        setVisible(mLayoutPromptMember);

    }

    public void showMobileView() {
        setVisible(mLayoutPromptMobile);
        // A null listener leaves whatever click handler the text view already had.
        if (mCheckMobileListener != null) {
            mTvCheckMobile.setOnClickListener(mCheckMobileListener);
        }
    }

    public void showUpdataView() {
        setVisible(mLayoutPromptUpdate);
        if (mUpdateListener != null) {
            mTvUpdate.setOnClickListener(mUpdateListener);
        }
    }

    /**
     * @param needVip 直播需要 VIP 专属
     */
    public void showVipView(boolean needVip) {
        // Both variants share one panel and one button; only the texts differ, and the same
        // mVipListener handles the click.
        setVisible(mLayoutPromptVip);

        if (needVip) {
            //当前需要VIP专属
            mTextVipTip.setText(R.string.only_for_vip);
            mTextGoPayVip.setText(R.string.join_vip);
        } else {
            //当前VIP不适用
            mTextVipTip.setText(getContext().getString(R.string.no_parivaty));
            mTextGoPayVip.setText(R.string.join_other_vip);
        }

        mTextGoPayVip.setOnClickListener(mVipListener);

    }

    public void showPwdView() {
        // setVisible clears the field before setViewPwd runs. On later calls the watcher that is
        // already attached sees the empty text and resets the OK button to gray with no click
        // handler.
        setVisible(mLayoutPromptPwd);
        // The watcher is attached to the field once and reused on later calls.
        setViewPwd();
    }

    /**
     * vip是不是可以观看直播
     *
     * @return 1 没有VIP，2 VIP不匹配，3 VIP匹配
     */
    private int isVipTypeMatch() {
        // An empty or missing vipOwn always means "need VIP", even when vipNeed is empty.
        if (ListUtil.isEmpty(mLiveAuthBean.vipOwn)) {
            return VIP_INFO_NEED_VIP;//需要vip权限
        }

        // One shared type is enough: with vipNeed ["gold","silver"] and vipOwn ["silver"], the
        // loop returns a match at "silver". An empty vipNeed with a non-empty vipOwn returns "not
        // match".
        if (ListUtil.isNotEmpty(mLiveAuthBean.vipNeed) && ListUtil.isNotEmpty(mLiveAuthBean.vipOwn)) {
            for (String needVipType : mLiveAuthBean.vipNeed) {
                if (mLiveAuthBean.vipOwn.contains(needVipType)) {
                    return VIP_INFO_MACTH_SUCC; //已拥有某个VIP权限
                }
            }
            return VIP_INFO_NOT_MATCH;
        }
        return VIP_INFO_NOT_MATCH; // 权限等级比所需权限等级低
    }

    private void setViewPwd() {
        // This guard keeps repeated password prompts from attaching more than one watcher to
        // mEtPwd.
        if (mPwdWatcher != null) {
            return;
        }
        mPwdWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The OK button is blue and clickable only while the field has at least one
                // character; clearing the field turns it gray and detaches the click handler.
                if (editable.length() > 0) {
                    mBtnOk.setBackgroundResource(R.drawable.bg_pwd_blue);
                    mBtnOk.setOnClickListener(mPwdListener);
                } else {
                    mBtnOk.setBackgroundResource(R.drawable.bg_pwd_gray);
                    if (mBtnOk.hasOnClickListeners()) {
                        mBtnOk.setOnClickListener(null);
                    }
                }
            }
        };
        mEtPwd.addTextChangedListener(mPwdWatcher);


    }

    /**
     * Call this after the mobile check passes so that show() stops prompting for that live id.
     */
    public void addCheckedLiveId(int liveId) {
        if (mCheckedIds == null) {
            mCheckedIds = new ArrayList<>();
        }
        mCheckedIds.add(liveId);
    }

    private boolean shouldShowMobile() {
        // A list that is null or empty means nothing has been verified yet, so the prompt shows.
        if (ListUtil.isEmpty(mCheckedIds)) {
            return true;
        }
        int liveId = mLiveAuthBean.liveId;
        // The int liveId is boxed to an Integer, so contains compares ids by value rather than
        // treating the number as an index.
        return !mCheckedIds.contains(liveId);
    }

    private void setVisible(View view) {
        // onShown fires before the panels are switched and on every call, even when the view was
        // already visible.
        setVisibility(VISIBLE);
        if (mOnVisualListener != null) {
            mOnVisualListener.onShown();
        }
        mLayoutPromptMember.setVisibility(GONE);
        mLayoutPromptPay.setVisibility(GONE);
        mLayoutPromptPwd.setVisibility(GONE);
        mLayoutPromptVip.setVisibility(GONE);
        mLayoutPromptVipAndPay.setVisibility(GONE);
        mLayoutPromptMobile.setVisibility(GONE);
        mLayoutPromptUpdate.setVisibility(GONE);
        // 如果showPwd,重置一下密码
        if (view == mLayoutPromptPwd) {
            mEtPwd.setText("");
        }
        // A null argument leaves the container visible with every panel hidden.
        if (view != null) {
            view.setVisibility(VISIBLE);
        }
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    /**
     * onHide is fired from every hide() call and onShown from every setVisible call, so callers
     * may get repeated events.
     */
    public interface OnVisualListener {
        void onHide();

        void onShown();
    }
}
