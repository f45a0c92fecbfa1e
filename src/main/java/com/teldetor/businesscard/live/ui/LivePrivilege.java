/*
 * Lets the user choose who may watch a live broadcast (everyone, group members, payers, VIP
 * members, payers plus VIPs, password holders or listed mobile numbers) and returns that choice to
 * the calling screen. Starting values come from the launching intent in initIntent. getPageType
 * then derives one of four layouts from the VIP and charge permissions, and initView shows the
 * matching rows and marks the stored option. Clicks in onClick and the two toggle listeners keep
 * the checked field, the check marks and the trial, price, VIP-type, relay and mobile rows in
 * step. doSave validates the chosen option's details and finishes with them in a result intent,
 * while back navigation asks first when mUtil reports edits.
 */
package com.teldetor.businesscard.live.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.checkmodify.CheckModify;
import com.teldetor.businesscard.common.utils.checkmodify.CheckModifyUtil;
import com.teldetor.businesscard.group.consts.LiveAccountTipsUtil;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.provider.GroupDao;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.group.ui.CircleAuthStateActivity;
import com.teldetor.businesscard.group.ui.GroupPaySet;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.bean.TrialTimeRuleBean;
import com.teldetor.businesscard.live.utils.LiveAuthUtil;
import com.teldetor.businesscard.live.utils.TrialHelper;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.SelectDialog;
import com.teldetor.businesscard.widget.item.PlaneCheckableItem;
import com.teldetor.businesscard.widget.item.PlaneEditItem;
import com.teldetor.businesscard.widget.item.PlaneTextItem;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Screen state lives in fields: checked holds the current option code, and the other fields hold
 * the caller's permissions and the option's details until doSave copies them into the result.
 * Option codes are powers of two except CHECKED_VIP_PAY, which is 20 = CHECKED_VIP 16 +
 * CHECKED_PAY 4 and is set when both toggles are on.
 */
public class LivePrivilege extends SimpleActivity {

    /** 查看权限：所有人可查看 */
    private static final int CHECKED_ALL = 1;
    /** 查看权限：仅群会员可查看 */
    private static final int CHECKED_MEMBER = 2;
    /** 查看权限：支付后可查看 */
    private static final int CHECKED_PAY = 4;
    /** 查看权限：密码可查看 */
    private static final int CHECKED_PWD = 8;
    /** 查看权限：仅vip会员可查看 */
    private static final int CHECKED_VIP = 16;
    /** 查看权限：支付+vip */
    private static final int CHECKED_VIP_PAY = 20;
    /** 查看权限：手机专享 */
    private static final int CHECKED_MOBILE = 32;

    /**
     * Request code for the VIP-type picker launched from the layout_vip_type click;
     * onActivityResult matches it to read back mlistVipData.
     */
    public static final int REQUEST_CODE_SET_PRIVILEGE = 10006;
    private RelativeLayout mLayoutPermissionMobile, mLayoutPermissionPay;
    private RelativeLayout mLayoutVipOnly;
    private PlaneTextItem mLayoutSetMobileNum;
    private PlaneCheckableItem mLayoutPermissionVip, mLayoutSingleCharge;
    private PlaneCheckableItem mLayoutTrial;// 试看
    private PlaneTextItem mLayoutTrialTime;// 试听时间设置
    private PlaneTextItem mLayoutVipType;
    private PlaneEditItem mLayoutSingleChargePrice, mLayoutRelay;
    private EditText mEtPrice;
    private EditText mEtPwd;// 密码
    private TextView mTvPay;
    private LinearLayout mLayoutPay;
    private ImageView mIvCheckedAll;
    private ImageView mIvCheckedPay;
    private ImageView mIvCheckedVip;
    private ImageView mIvCheckedMember;
    private ImageView mIvCheckedPwd;
    private ImageView mIvCheckedMobile;
    private ScrollView mScrollView;// 整个界面存放对象
    /**
     * Selected VIP member types, filled by initVipType from comma-separated text or by the picker
     * result; doSave refuses a VIP option while this is empty.
     */
    private ArrayList<String> mlistVipData;
    private String mBizId;
    private GroupBean mGroupBean;
    private GroupDao mGroupDao;
    /**
     * Any non-zero value counts as VIP permission in hasVipAuth.
     */
    private int liveVip;
    private int mVideoCharge;
    private int mAudioCharge;
    private int mMobileLiveAuth;
    private String mCode;
    private String mSingleChargePrice;
    /**
     * Read only in getPageType, together with userType; defaults to 2 when the extra is absent.
     */
    private int mSalesType;
    /**
     * 查看权限, 默认所有人
     */
    @CheckModify
    private int checked = CHECKED_ALL;
    /**
     * userType 0 gets first-person messages and the path to start group certification, while other
     * values are told to contact the group owner. The field default is replaced by the intent
     * value, which itself defaults to 3.
     */
    private int userType = 1;// 身份
    private int mLiveType, mLiveSource;
    /**
     * 1 = VIP and charge both available (or the early return in getPageType), 2 = VIP only, 3 =
     * charge only, 4 = neither; decides which rows appear and which edit box holds the price.
     */
    private int mPageType;// 界面类型
    /**
     * Bit 0 of mRelayAuth grants relay pricing, and all three values feed shouldShowRelayPrice;
     * mUnionRelay equal to 1 also blocks the password option.
     */
    private int mRelayAuth, mUnionRelay, mOpenRelay;// 转播权限
    private SelectDialog mTrialDialog;// 试看时间弹窗
    /**
     * 试听状态
     * 0 不试听
     * 1 试听（默认）
     */
    @CheckModify
    private int mTrialState = 1;
    /**
     * 单位：毫秒 默认时长3分钟
     */
    @CheckModify
    private long mTrialTime = 3 * 60 * 1000L;
    /**
     * mAuthData's meaning depends on checked: the password for CHECKED_PWD, the price for
     * CHECKED_PAY, the comma-separated VIP type list for CHECKED_VIP and CHECKED_VIP_PAY, and the
     * mobile numbers for CHECKED_MOBILE.
     */
    @CheckModify
    private String mAuthData, mNumStr, mRelayPrice;
    /**
     * Values 2 and 4 suppress the relay price row in shouldShowRelayPrice.
     */
    private int relay;
    /**
     * Stays null until getTrialTimeRules receives a non-empty list; showTrialDialog uses fixed
     * options while it is null or empty.
     */
    private List<TrialTimeRuleBean> mRules;
    private CheckModifyUtil mUtil;
    private LiveBean mLiveBean;
    /**
     * When true, showTrial and hideTrial return at once and never change the trial rows.
     */
    private boolean mTrialDisable;// 试听是否可用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_privilege);

        mUtil = new CheckModifyUtil();
        mGroupDao = new GroupDaoImpl();

        // initIntent must run first, because getPageType and every init step below read the fields
        // it fills.
        initIntent();
        mPageType = getPageType();
        initView();
        // Registered only after initIntent and initView have set the annotated fields, so their
        // starting values are the intent's; onBackPressed relies on mUtil.check() to detect later
        // edits.
        mUtil.add(this);

        // Fetched asynchronously; the trial picker uses fixed options until the response arrives.
        getTrialTimeRules();
    }

    private void initIntent() {
        mBizId = getIntent().getStringExtra("mBizId");
        // Looked up by the id from the intent; showApproveTips does its own fresh lookup instead
        // of reading this.
        mGroupBean = mGroupDao.findBasicById(mBizId);
        mCode = getIntent().getStringExtra("code");
        mSalesType = getIntent().getIntExtra("salesType", 2);
        userType = getIntent().getIntExtra("userType", 3);
        liveVip = getIntent().getIntExtra("liveVip", 0);// 是否有vip权限
        mVideoCharge = getIntent().getIntExtra("videoCharge", 0);// 单视频是否有付费权限
        mAudioCharge = getIntent().getIntExtra("audioCharge", 0);// 单语音是否有付费权限
        mMobileLiveAuth = getIntent().getIntExtra("mobileLiveAuth", 0);// 是否有手机专享权限
        // Defaults to 0, not CHECKED_ALL, when the extra is absent. 0 matches no case in
        // initChecked and is outside initTrial's set, so no option is marked and the trial rows
        // are hidden.
        checked = getIntent().getIntExtra("checked", 0);// 查看权限
        mRelayAuth = getIntent().getIntExtra("relayAuth", 0);   // 是否有转播权限
        mUnionRelay = getIntent().getIntExtra("unionRelay", 0);   // 是否选择公益||仅平台转播 ,0未选择、1公益||仅平台转播
        mOpenRelay = getIntent().getIntExtra("openRelay", 0);// 是否开启转播项 1开启、0未开启
        mAuthData = getIntent().getStringExtra("authData");  //  查看权限详情信息
        mLiveType = getIntent().getIntExtra("liveType", 0);
        mRelayPrice = getIntent().getStringExtra("mRelayPrice");// 转播费用
        mLiveSource = getIntent().getIntExtra("liveSource", 0);
        mNumStr = getIntent().getStringExtra("mobiles");
        // Only the VIP-plus-pay option carries a separate price extra, because its authData holds
        // the VIP type list; for plain pay the price travels in authData.
        if (checked == CHECKED_VIP_PAY)
            mSingleChargePrice = getIntent().getStringExtra("singleChargePrice");//查看权限详情信息 支付费用
        relay = getIntent().getIntExtra("relay", 0);
        mTrialState = getIntent().getIntExtra("trialState", 1);// 试看状态 0关闭 1有效
        // Milliseconds: 180000 is 3 minutes, matching the field default. formatTrialTime treats -1
        // as the whole broadcast.
        mTrialTime = getIntent().getLongExtra("trialTime", 180000L);//试看时长
        if (mTrialTime == 0 && mTrialState == 0) mTrialTime = 180000L; // 防止试听状态为关闭状态但是时长却为0
        // When present, its livePassword and livePrice take precedence over authData in
        // initChecked and initVipOrSingleCharge, while initVipType prefers authData over its
        // liveVip.
        mLiveBean = getIntent().getParcelableExtra("extra_model");
        mTrialDisable = getIntent().getBooleanExtra("trialDisable", false);
    }

    private int getPageType() {
        int pageType = 1;
        // A userType of 0 with any sales type other than 2 gets the full layout without checking
        // permissions.
        if (userType == 0 &&
                !(mSalesType == 2))
            return pageType;

        // Example: liveVip 1 on a liveType 2 broadcast with audioCharge 0 has VIP but no charge,
        // so pageType is 2; liveVip 0 with videoCharge 1 on liveType 1 gives 3.
        if (hasVipAuth())
            if (hasChargeAuth())
                pageType = 1;
            else
                pageType = 2;
        else if (hasChargeAuth())
            pageType = 3;
        else
            pageType = 4;
        return pageType;
    }

    private void initView() {
        CommonActionBar bar = (CommonActionBar) $r(com.teldetor.base.R.id.action_bar);
        bar.setOnClickListener(R.id.left_button, this);
        bar.setOnClickListener(R.id.right_button, this);
        // 查看权限相关
        $c(new int[]{R.id.layout_permission_all,// 查看权限-所有人
                R.id.layout_permission_mumber,// 查看权限-仅群会员可以查看
                R.id.layout_permission_pwd});// 查看权限-密码可见
        mScrollView = (ScrollView) $(R.id.scroll_view);

        mEtPrice = (EditText) $(R.id.et_price);

        mLayoutVipOnly = (RelativeLayout) $r(R.id.layout_vip_only);// 仅VIP可见
        mLayoutPermissionPay = (RelativeLayout) $r(R.id.layout_permission_pay);// 支付查看
        mLayoutPermissionMobile = (RelativeLayout) $r(R.id.layout_permission_mobile);// 移动专享
        // Hidden without mobile permission; initChecked shows it again when the stored option is
        // already CHECKED_MOBILE.
        mLayoutPermissionMobile.setVisibility(hasMobileLiveAuth()
                ? View.VISIBLE : View.GONE);
        mLayoutSetMobileNum = (PlaneTextItem) $r(R.id.layout_mobile_num);// 移动专享
        mTvPay = (TextView) $(R.id.tv_pay2watch);
        mLayoutVipType = (PlaneTextItem) $r(R.id.layout_vip_type);// VIP会员选择
        mLayoutPay = (LinearLayout) $(R.id.layout_pay);
        mLayoutRelay = (PlaneEditItem) $(R.id.layout_relay);
        // initViewByUserType, called below, hides this row; this step only pre-fills its text for
        // when a VIP selection reveals it.
        if (shouldShowRelayPrice() && checked == CHECKED_VIP) {
            mLayoutRelay.setText(mRelayPrice);
        }

        // 选中标记
        mIvCheckedAll = (ImageView) $(R.id.iv_checked_all);
        mIvCheckedMember = (ImageView) $(R.id.iv_checked_mumber);
        mIvCheckedPay = (ImageView) $(R.id.iv_checked_pay);
        mIvCheckedPwd = (ImageView) $(R.id.iv_checked_pwd);
        mIvCheckedVip = (ImageView) $(R.id.iv_checked_vip);
        mIvCheckedMobile = (ImageView) $(R.id.iv_checked_mobile);

        mLayoutSingleCharge = (PlaneCheckableItem) $(R.id.layout_single_charge);
        mLayoutSingleChargePrice = (PlaneEditItem) $(R.id.layout_single_charge_price);
        // 密码
        mEtPwd = (EditText) $r(R.id.et_pwd);
        mLayoutPermissionVip = (PlaneCheckableItem) $(R.id.layout_permission_vip);
        // 试看
        mLayoutTrial = (PlaneCheckableItem) $(R.id.layout_trial);
        mLayoutTrialTime = (PlaneTextItem) $r(R.id.layout_set_trial_time);

        GroupPaySet.setPricePoint(mLayoutRelay.getEditText());
        // 根据用户身份初始化界面
        initViewByUserType();
        // 响应checkbox的选中事件
        initToggleBtnListeners();
        // 初始化选中状态
        initChecked();
        GroupPaySet.setPricePoint(mLayoutSingleChargePrice.getEditText());

        initTrial();
    }

    /** 根据用户身份初始化界面 */
    private void initViewByUserType() {
        // Both rows start hidden for every page type; VIP and pay selections reveal them later.
        mLayoutVipType.setVisibility(View.GONE);
        mLayoutRelay.setVisibility(View.GONE);
        if (mPageType == 1) {
            initViewAsCreator();
        } else if (mPageType == 2) {
            mLayoutPermissionPay.setVisibility(View.GONE);// 查看权限-支付查看隐藏掉
            mLayoutVipOnly.setVisibility(View.VISIBLE);// vip查看选项显示出来
            mLayoutPay.setVisibility(View.GONE);// 支付说明
        } else if (mPageType == 3) {
            mLayoutPermissionPay.setVisibility(View.VISIBLE);// 查看权限-支付查看显示出来
            mLayoutVipOnly.setVisibility(View.GONE);// vip查看选项隐藏掉
            mLayoutPay.setVisibility(View.GONE);// 支付说明
        } else if (mPageType == 4) {
            mLayoutPermissionPay.setVisibility(View.GONE);// 查看权限-支付查看隐藏掉
            mLayoutPay.setVisibility(View.GONE);// 支付说明
            mLayoutVipOnly.setVisibility(View.GONE);// vip查看选项隐藏掉
        }
    }

    /** 同时有vip和付费权限时的界面 */
    public void initViewAsCreator() {
        mLayoutPermissionPay.setVisibility(View.VISIBLE);// 查看权限-支付查看显示出来
        // On page 1 the price is entered in the single-charge item instead, so this box stays out
        // of view; showChecked also keeps it invisible on pages other than 3.
        mEtPrice.setVisibility(View.INVISIBLE);// 价格编辑框隐藏掉
        mLayoutVipOnly.setVisibility(View.GONE);// vip查看选项隐藏掉
        mLayoutPay.setVisibility(View.VISIBLE);// 支付说明显示出来
        mTvPay.setText(R.string.pay_for_watch);// 设置支付说明文本
    }

    /** 注册toggleBtn点击事件 */
    private void initToggleBtnListeners() {

        CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Turning on charging without permission for this broadcast type is undone.
                // setChecked(false) on the CompoundButton calls this listener again with false, so
                // the unchecked branch below still recomputes checked and hides the price row.
                if (isChecked && !hasChargeAuth()) {
                    buttonView.setChecked(false);
                    if (buttonView != null) {
                        // Codes 15 and 14 select the tip page for video and audio charging; other
                        // live types get no tip.
                        if (mLiveType == 1) {// 单视频
                            if (mLiveSource == 9) {// 圈直播
                                showNoAuthDialog("15");
                            } else {// 项目直播单视频付费权限
                                showNoAuthDialog("15");
                            }
                        } else if (mLiveType == 2) {// 单语音
                            showNoAuthDialog("14");
                        }
                    }
                    return;
                }
                mLayoutSingleChargePrice.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                // configVipOrChargeChecked turns the two toggle states into an option code;
                // onVipOrChargeChecked then updates the dependent rows.
                configVipOrChargeChecked(isChecked, 0);
                onVipOrChargeChecked(isChecked, 0);
            }
        };
        mLayoutSingleCharge.setOnCheckedChangeListener(checkedChangeListener);

        CompoundButton.OnCheckedChangeListener vip_changeListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Same undo-and-tip pattern as charging, with tip code 6 for VIP.
                if (isChecked && !hasVipAuth()) {
                    buttonView.setChecked(false);
                    showNoAuthDialog("6");
                    return;
                }
                configVipOrChargeChecked(isChecked, 1);
                onVipOrChargeChecked(isChecked, 1);
            }
        };
        mLayoutPermissionVip.setOnCheckedChangeListener(vip_changeListener);

        mLayoutTrial.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only mTrialState changes here; mTrialTime keeps its last value, and doSave sends
                // it either way.
                if (isChecked) {
                    mTrialState = 1;
                    mLayoutTrialTime.setVisibility(View.VISIBLE);
                    // Posted so the scroll runs after the newly shown time row has been laid out,
                    // which brings that row into view at the bottom.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mScrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                } else {
                    mTrialState = 0;
                    mLayoutTrialTime.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showNoAuthDialog(String type) {
        // Opens a web tip page for the group rather than a dialog, passing the type code chosen by
        // the caller.
        LiveAccountTipsUtil.startOutWeb(this,mBizId, type);
    }

    /**
     * 是否显示转播费
     */
    private boolean shouldShowRelayPrice() {
        // && binds tighter than ||, so the last clause reads mOpenRelay == 1 or both relay flags
        // 0. Example: mRelayAuth 3, relay 0, mOpenRelay 0, mUnionRelay 0 gives true; mRelayAuth 2
        // fails the bit-0 test and gives false.
        return (mRelayAuth & 1 << 0) == 1 << 0
                && (relay != 2 && relay != 4)
                && (mOpenRelay == 1 || mUnionRelay == 0 && mOpenRelay == 0);
    }

    /** 初始化选中状态 */
    private void initChecked() {
        // Marks the option read from the intent and restores its details.
        switch (checked) {
            case CHECKED_ALL:
                showChecked(mIvCheckedAll);
                break;
            case CHECKED_MEMBER:
                showChecked(mIvCheckedMember);
                break;
            case CHECKED_PWD:
                showChecked(mIvCheckedPwd);
                // Must follow showChecked, which hides the password box.
                setEditEnabled(mEtPwd);// 显示编辑框并可以输入
                if (mLiveBean != null){
                    mEtPwd.setText(mLiveBean.livePassword);
                } else {
                    mEtPwd.setText(mAuthData);
                }
                break;
            case CHECKED_VIP_PAY:
            case CHECKED_PAY:
            case CHECKED_VIP:
                // The pay, VIP and combined codes share one path, because which rows they use
                // depends on mPageType.
                initVipOrSingleCharge(checked);
                break;
            case CHECKED_MOBILE:
                showChecked(mIvCheckedMobile);
                // Forced visible even when hasMobileLiveAuth hid it, so an already stored mobile
                // option stays shown.
                mLayoutPermissionMobile.setVisibility(View.VISIBLE);
                showOrHideMobileNum(true);
                // A non-blank authData replaces the numbers from the mobiles extra.
                if (StringUtil.isNotBlank(mAuthData)) {
                    mNumStr = mAuthData;
                    mLayoutSetMobileNum.setText(getString(R.string.set));
                } else {
                    mLayoutSetMobileNum.setText(getString(R.string.unset));
                }
                break;
        }
    }

    private void configVipOrChargeChecked(boolean isChecked, int type /* 0 charge 1 vip */) {
        // Result table: charge on with VIP off gives CHECKED_PAY (4); both on gives
        // CHECKED_VIP_PAY (20); VIP on with charge off gives CHECKED_VIP (16). Turning one off
        // keeps the other's single code. Both off leaves -1, which matches no option, and doSave
        // then asks for a pay type while the pay mark is shown.
        int target = -1;
        if (isChecked) {
            if (type == 0) {
                if (!mLayoutPermissionVip.isChecked()) {
                    target = CHECKED_PAY;
                } else {
                    target = CHECKED_VIP_PAY;
                }
            } else {
                if (!mLayoutSingleCharge.isChecked()) {
                    target = CHECKED_VIP;
                } else {
                    target = CHECKED_VIP_PAY;
                }
            }
        } else {
            if (type != 0) {
                if (mLayoutSingleCharge.isChecked()) {
                    target = CHECKED_PAY;
                }
            } else {
                if (mLayoutPermissionVip.isChecked()) {
                    target = CHECKED_VIP;
                }
            }
        }
        checked = target;
    }

    private void onVipOrChargeChecked(boolean isChecked, int type /* 0 charge 1 vip */) {
        // Rows follow the pair of toggles: the price row tracks charging, the VIP type row tracks
        // VIP, the relay row appears only for VIP without charging, and the trial rows hide only
        // once both are off.
        if (type == 0) {
            if (isChecked) {
                mLayoutSingleChargePrice.setVisibility(View.VISIBLE);
                showTrial();
                if (mLayoutPermissionVip.isChecked()) {
                    mLayoutRelay.setVisibility(View.GONE);
                }
            } else {
                mLayoutSingleChargePrice.setVisibility(View.GONE);
                if (mLayoutPermissionVip.isChecked()) {
                    if (shouldShowRelayPrice())
                        mLayoutRelay.setVisibility(View.VISIBLE);
                } else {
                    hideTrial();
                }
            }
        } else {
            if (isChecked) {
                mLayoutVipType.setVisibility(View.VISIBLE);
                showTrial();
                if (shouldShowRelayPrice() && !mLayoutSingleCharge.isChecked()) {
                    mLayoutRelay.setVisibility(View.VISIBLE);
                } else {
                    mLayoutRelay.setVisibility(View.GONE);
                }
            } else {
                if (!mLayoutSingleCharge.isChecked()) {
                    hideTrial();
                }
                mLayoutVipType.setVisibility(View.GONE);
                mLayoutRelay.setVisibility(View.GONE);
            }
        }
    }

    /** 初始化vip或者单收费 */
    public void initVipOrSingleCharge(int checkedType) {
        // On page 1 the pay mark stands for all three codes, and the two toggles show which parts
        // are active. Page 4 marks nothing for these codes.
        if (mPageType == 1) {
            showChecked(mIvCheckedPay);
            mLayoutSingleCharge.setVisibility(View.VISIBLE);
            mLayoutPermissionVip.setVisibility(View.VISIBLE);
            mLayoutSingleCharge.setChecked(LiveAuthUtil.isPayCanSee(checkedType));
            mLayoutPermissionVip.setChecked(LiveAuthUtil.isVipCanSee(checkedType));
            mLayoutSingleChargePrice.setVisibility(!LiveAuthUtil.isPayCanSee(checkedType) ? View.GONE : View.VISIBLE);

            // 显示原价格
            if (checked == CHECKED_VIP_PAY || checked == CHECKED_PAY) {
                if (mLiveBean != null){
                    mLayoutSingleChargePrice.setText(mLiveBean.livePrice);
                } else {
                    mLayoutSingleChargePrice.setText(
                            checked == CHECKED_VIP_PAY ? mSingleChargePrice : mAuthData);
                }
            }
            // 显示会员类型
            if (LiveAuthUtil.isVipCanSee(checkedType))
                initVipType();
        } else if (mPageType == 2) {
            // Page 2 has no pay row, so only a code that includes VIP is marked; a pay-only code
            // shows no mark there.
            if (LiveAuthUtil.isVipCanSee(checkedType)) {
                showChecked(mIvCheckedVip);
                initVipType();
            }
        } else if (mPageType == 3) {
            // Page 3 has no toggles; the price goes into the inline box, which showChecked has
            // just made visible.
            if (LiveAuthUtil.isPayCanSee(checkedType)) {
                showChecked(mIvCheckedPay);
                if (mLiveBean != null){
                    mEtPrice.setText(mLiveBean.livePrice);
                } else {
                    mEtPrice.setText(mAuthData);
                }
            }
        }
    }

    /**
     * 初始化会员类型
     */
    private void initVipType() {
        mLayoutVipType.setVisibility(View.VISIBLE);
        mLayoutVipType.setText(getString(R.string.set));
        mlistVipData = new ArrayList<>();
        // Example: authData "2,5" gives ["2", "5"]. authData takes precedence over the model's
        // liveVip.
        if (StringUtil.isNotEmpty(mAuthData)) {
            String[] vip = mAuthData.split(",");
            Collections.addAll(mlistVipData, vip);
        } else if (mLiveBean != null && StringUtil.isNotEmpty(mLiveBean.liveVip)){
            String[] vip = mLiveBean.liveVip.split(",");
            Collections.addAll(mlistVipData, vip);
        }
    }

    public boolean hasVipAuth() {
        return liveVip != 0;
    }

    public boolean hasChargeAuth() {
        // liveType 1 checks videoCharge and 2 checks audioCharge; any other type, such as 0 when
        // the extra is missing, never has charge permission.
        return mLiveType == 1 ? mVideoCharge == 1 : (mLiveType == 2 ? mAudioCharge == 1 : false);
    }

    public boolean hasMobileLiveAuth() {
        return mMobileLiveAuth == 1;
    }

    private void getTrialTimeRules() {
        TrialHelper.getInstance().getTrialTimeRules(this, new ResponseObserver<Result<List<TrialTimeRuleBean>>>() {
            @Override
            public void onSuccess(Result<List<TrialTimeRuleBean>> result) {
                super.onSuccess(result);

                // An empty or missing list leaves mRules as it was, so the dialog keeps its fixed
                // options.
                if (result != null && ListUtil.isNotEmpty(result.data))
                    mRules = result.data;

            }
        });
    }

    private String formatTrialTime(long time) {
        if (time == -1) {
            return "试看全部";
        }
        // Whole minutes, truncated: 180000 gives 3分钟 and 90000 gives 1分钟.
        return ((int) (time / (60 * 1000L))) + "分钟";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // REQUEST_CODE_SET_PRIVILEGE returns the VIP type list from LiveListMember. Request 145
        // returns mobile numbers from MobileNumAddActivity, which answers with its own result code
        // rather than RESULT_OK.
        if (requestCode == REQUEST_CODE_SET_PRIVILEGE && resultCode == RESULT_OK) {
            // Replaces the whole list, so an empty result clears earlier choices and doSave will
            // then reject a VIP option.
            mlistVipData = data.getExtras().getStringArrayList("mlistVipData");
            if (ListUtil.isNotEmpty(mlistVipData)) {
                mLayoutVipType.setText(R.string.vip_type_selected);
            } else {
                mLayoutVipType.setText(getString(R.string.unselected));
            }
        } else if (requestCode == 145 && resultCode == MobileNumAddActivity.RESULT_CODE_MOBILE_NUM) {
            mNumStr = data.getStringExtra("numStr");
            if (StringUtil.isNotBlank(mNumStr))
                mLayoutSetMobileNum.setText(getString(R.string.set));
            else
                mLayoutSetMobileNum.setText(getString(R.string.unset));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_button:
                onBackPressed();
                break;
            case R.id.right_button:
                doSave();
                break;
            // Each option click sets the mark, checked and the rows that option needs. The toggles
            // keep their checked state while hidden, so going back to pay restores them.
            case R.id.layout_permission_all:// 所有人可查看
                showChecked(mIvCheckedAll);
                checked = CHECKED_ALL;
                Utils.hideSoftInputAlways(this, mEtPwd);
                hideTrial();
                hidePayLayout();
                showOrHideMobileNum(false);
                break;
            case R.id.layout_permission_mobile:// 移动专项
                showChecked(mIvCheckedMobile);
                showOrHideMobileNum(true);
                hideTrial();
                hidePayLayout();
                checked = CHECKED_MOBILE;
                break;
            case R.id.layout_permission_mumber:// 仅群会员可查看
                showChecked(mIvCheckedMember);
                checked = CHECKED_MEMBER;
                Utils.hideSoftInputAlways(this, mEtPwd);
                showTrial();
                showOrHideMobileNum(false);
                hidePayLayout();
                break;
            case R.id.layout_permission_pay://支付后可查看
                // Pay and VIP-only need a certified group; without one a dialog appears and
                // nothing else changes.
                if (!showApproveTips()) return;
                showChecked(mIvCheckedPay);
                showOrHideMobileNum(false);
                // Page 1 reveals both toggles and derives checked from whatever they already hold.
                // With both off, checked keeps its previous value, so doSave rejects the save
                // until one of them is turned on.
                if (mPageType == 1) {
                    mLayoutSingleCharge.setVisibility(View.VISIBLE);
                    // Applied after showOrHideMobileNum above, which always resets this margin to
                    // 0.
                    showMobileItemMargin(true);
                    if (mLayoutSingleCharge.isChecked()) {
                        configVipOrChargeChecked(true, 0);
                        mLayoutSingleChargePrice.setVisibility(View.VISIBLE);
                        showTrial();
                    } else {
                        mLayoutSingleChargePrice.setVisibility(View.GONE);
                        if (!mLayoutPermissionVip.isChecked()) hideTrial();
                    }

                    mLayoutPermissionVip.setVisibility(View.VISIBLE);
                    showOrHideVipLayout(mLayoutPermissionVip.isChecked());
                    if (mLayoutPermissionVip.isChecked()) {
                        // When both toggles are on this yields CHECKED_VIP_PAY again, agreeing
                        // with the charge call above.
                        configVipOrChargeChecked(true, 1);
                        showTrial();
                    } else {
                        if (!mLayoutSingleCharge.isChecked()) hideTrial();
                    }

                    // 激活edittext
                    setEditEnabled(mLayoutSingleChargePrice.getEditText());

                    Utils.showSoftInput(this, mEtPwd);
                } else if (mPageType == 3) {
                    showTrial();
                    // Page 3 has no toggles, so pay is the only possible code.
                    checked = CHECKED_PAY;
                    mLayoutSingleCharge.setVisibility(View.GONE);
                    mLayoutPermissionVip.setVisibility(View.GONE);
                    showOrHideVipLayout(false);
                }
                break;
            case R.id.layout_vip_only:// 仅VIP可见
                if (!showApproveTips()) return;
                showChecked(mIvCheckedVip);
                showTrial();
                showOrHideMobileNum(false);
                checked = CHECKED_VIP;
                Utils.hideSoftInputAlways(this, mEtPwd);
                mLayoutVipType.setVisibility(View.VISIBLE);
                // No toggles are involved here, so the relay row depends only on
                // shouldShowRelayPrice.
                mLayoutRelay.setVisibility(shouldShowRelayPrice() ? View.VISIBLE : View.GONE);
                break;
            case R.id.layout_permission_pwd://密码可见
                // Password viewing is refused once union relay has been chosen; only the dialog
                // wording depends on userType.
                if (mUnionRelay == 1) {
                    if (userType == 0) {
                        new ConfirmDialog(this)
                                .setTitle("你已经选择了联盟转播，不能设置为：密码观看")
                                .setSingleButtonListener(getString(R.string.i_see), null)
                                .show();
                    } else {
                        new ConfirmDialog(this)
                                .setTitle("该内容之前选择了联盟转播，不能设置为：密码观看")
                                .setSingleButtonListener(getString(R.string.i_see), null)
                                .show();
                    }
                } else {
                    showChecked(mIvCheckedPwd);
                    setEditEnabled(mEtPwd);
                    checked = CHECKED_PWD;
                    hideTrial();
                    showOrHideMobileNum(false);
                    hidePayLayout();
                    Utils.showSoftInput(this, mEtPwd);
                }
                break;
            case R.id.layout_vip_type:// vip类型选择
                // Passes the relay price text and the current list; the new list comes back
                // through onActivityResult under REQUEST_CODE_SET_PRIVILEGE.
                LiveListMember.startActivityForResult(REQUEST_CODE_SET_PRIVILEGE, this,
                        mBizId, userType,
                        mLayoutRelay.getText(), mlistVipData);
                break;
            case R.id.layout_mobile_num:
                // Request code 145 is the one onActivityResult checks for the mobile number
                // result.
                Intent intent = new Intent(this, MobileNumAddActivity.class);
                intent.putExtra("numStr", mNumStr);
                startActivityForResult(intent, 145);
                break;
            case R.id.layout_set_trial_time:
                showTrialDialog();
                break;
        }
    }

    private void showOrHideVipLayout(boolean b) {
        mLayoutVipType.setVisibility(b ? View.VISIBLE : View.GONE);
        if (b) {
            // Relay price shows only for VIP without single charging, and only when
            // shouldShowRelayPrice allows it.
            mLayoutRelay.setVisibility(mLayoutSingleCharge.isChecked() ? View.GONE : shouldShowRelayPrice() ? View.VISIBLE : View.GONE);
        } else {
            mLayoutRelay.setVisibility(View.GONE);
        }
    }

    private void showOrHideMobileNum(boolean isShow) {
        if (isShow) {
            mLayoutSetMobileNum.setVisibility(View.VISIBLE);
            mLayoutSetMobileNum.setText(getString(StringUtil.isNotBlank(mNumStr) ? R.string.set : R.string.unset));
        } else {
            mLayoutSetMobileNum.setVisibility(View.GONE);
        }
        // Always clears the extra top margin, whichever way the row goes.
        showMobileItemMargin(false);
    }

    private void showMobileItemMargin(boolean b) {
        // Changes the existing LayoutParams object in place; DensityUtil converts the 10dp to
        // pixels.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLayoutPermissionMobile.getLayoutParams();
        if (b) {
            layoutParams.topMargin = DensityUtil.dp2px(10);
        } else {
            layoutParams.topMargin = 0;
        }
    }

    /** 弹出试看时间选择器 */
    public void showTrialDialog() {
        // The dialog is created once and reused; a call while it is already showing does nothing.
        if (mTrialDialog == null) mTrialDialog = new SelectDialog(this);
        else if (mTrialDialog.isShowing()) return;
        // Each server rule supplies its own label, and its time is stored straight into
        // mTrialTime.
        if (ListUtil.isNotEmpty(mRules)) { // 使用接口返回的试看规则
            for (final TrialTimeRuleBean rule : mRules) {
                mTrialDialog.addItem(rule.id, rule.name, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLayoutTrialTime.setText(rule.name);
                        mTrialTime = rule.time;
                        mTrialDialog.dismiss();
                    }
                });
            }
        } else { // 未获取到规则时使用默认选项
            // Fallback options are 3, 5 and 10 minutes, that is 180000, 300000 and 600000 ms.
            mTrialDialog.addItem("3分钟", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTrialTimeSelected(0, mTrialDialog);
                    mTrialTime = 3 * 60 * 1000L;
                }
            });
            mTrialDialog.addItem("5分钟", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onTrialTimeSelected(1, mTrialDialog);
                    mTrialTime = 5 * 60 * 1000L;
                }
            });
            mTrialDialog.addItem("10分钟", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onTrialTimeSelected(2, mTrialDialog);
                    mTrialTime = 10 * 60 * 1000L;
                }
            });
        }
        mTrialDialog.show();
    }

    private void onTrialTimeSelected(int pos, SelectDialog mTrialDialog) {
        // Sets the label for the chosen position and closes the dialog; the caller sets mTrialTime
        // after this returns.
        switch (pos) {
            case 0:
                mLayoutTrialTime.setText("3分钟");
                break;
            case 1:
                mLayoutTrialTime.setText("5分钟");
                break;
            case 2:
                mLayoutTrialTime.setText("10分钟");
                break;
            case 3:
                mLayoutTrialTime.setText("全部");
                break;
            default:
                mLayoutTrialTime.setText("");
                break;
        }
        mTrialDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        // A false check means edits were made. The dialog then lets the user discard or save
        // through onCancleClicked and onSureClicked.
        if (!mUtil.check()) {// 数据被修改过
            showWarnDialog(getString(R.string.save_the_edit), null, getString(R.string.no),
                    getString(R.string.yes));
        } else {
            finish();
        }
    }

    @Override
    public void onCancleClicked() {
        super.onCancleClicked();
        // Leaves without setting a result, discarding the edits.
        finish();
    }

    @Override
    public void onSureClicked() {
        super.onSureClicked();
        // If validation fails, doSave shows a toast and the screen stays open.
        doSave();
    }

    private void doSave() {
        // Validates in order: pay type, price, VIP types, password, mobile numbers. The first
        // failure shows a toast and returns without setting a result.
        Intent intent = new Intent();
        // 检查是否选择了付费类型
        if (mPageType == 1 && mIvCheckedPay.getVisibility() == View.VISIBLE && checked != CHECKED_VIP && checked != CHECKED_PAY && checked != CHECKED_VIP_PAY) {
            ToastUtil.showMessage("请选择付费类型");
            return;
        }
        intent.putExtra("checked", checked);
        if (LiveAuthUtil.isPayCanSee(checked)) {
            // Page 1 prices live in the single-charge item; other pages use the inline box.
            String afterPoint = mPageType == 1 ? mLayoutSingleChargePrice.getText()
                    : mEtPrice.getText().toString();
            afterPoint = afterPoint.trim();
            // Blank or non-numeric text is rejected, as judged by StringUtil.isNum.
            if (StringUtil.equals(afterPoint, "")
                    || !StringUtil.isNum(afterPoint)) {
                ToastUtil.showMessage(getString(R.string.not_set_money));
                return;
            }
            double d = Double.parseDouble(afterPoint);
            if (d == 0) {
                ToastUtil.showMessage(getString(R.string.set_money));
                return;
            }
            // The upper limit is inclusive: 10000 passes and 10000.5 fails.
            if (d > 10000) {
                ToastUtil.showMessage("收费金额最多为10000元哦");
                return;
            }
            // Sent as the parsed double's text, so "12" becomes "12.0".
            intent.putExtra("price", String.valueOf(d));
        }
        if (LiveAuthUtil.isVipCanSee(checked)) {
            if (ListUtil.isEmpty(mlistVipData)) {
                ToastUtil.showMessage(getString(R.string.select_types_of_membership));
                return;
            }
            // Also kept in mAuthData, joining for example ["2", "5"] into "2,5".
            mAuthData = StringUtil.join(mlistVipData, ",");
            intent.putExtra("authDataVip", mAuthData);
            // The relay price is sent only for pure VIP, which matches when its row can be
            // visible.
            if (checked == CHECKED_VIP)
                intent.putExtra("relayPrice", mLayoutRelay.getText());
        }
        if (checked == CHECKED_PWD) {
            if (StringUtil.isEmpty(mEtPwd.getText().toString())) {
                ToastUtil.showMessage(getString(R.string.no_password));
                return;
            }
            intent.putExtra("password", mEtPwd.getText().toString());
        }
        // Trial applies only to the member, pay and VIP codes; every other option sends 0.
        if (checked == CHECKED_PAY || checked == CHECKED_MEMBER || checked == CHECKED_VIP || checked == CHECKED_VIP_PAY) {
            intent.putExtra("trialState", mTrialState);// 试听
        } else {
            intent.putExtra("trialState", 0);// 试听关闭
        }
        if (checked == CHECKED_MOBILE) {
            if (StringUtil.isBlank(mNumStr)) {
                ToastUtil.showMessage(getString(R.string.enter_phone_num));
                return;
            }
            intent.putExtra("numStr", mNumStr);
        }
        // Sent for every option, including those whose trial state is 0.
        intent.putExtra("trialTime", mTrialTime); // 试听时长
        // The caller receives LiveCreate's result code, not RESULT_OK.
        setResult(LiveCreate.RESULT_CODE_SET_PRIVILEGE, intent);
        Utils.hideSoftInputAlways(this, mEtPwd);
        finish();
    }

    private void showChecked(ImageView iv) {
        // Clears every mark and both edit boxes first, so a caller that needs the password box
        // must enable it after this call.
        mIvCheckedAll.setVisibility(View.INVISIBLE);
        mIvCheckedMember.setVisibility(View.INVISIBLE);
        mIvCheckedPay.setVisibility(View.INVISIBLE);
        mIvCheckedPwd.setVisibility(View.INVISIBLE);
        mIvCheckedVip.setVisibility(View.INVISIBLE);
        mIvCheckedMobile.setVisibility(View.INVISIBLE);
        mEtPwd.setVisibility(View.INVISIBLE);
        mEtPrice.setVisibility(View.INVISIBLE);
        iv.setVisibility(View.VISIBLE);
        if (iv == mIvCheckedPay) {
            // Only page 3 enters the price inline; page 1 uses the single-charge item.
            mEtPrice.setVisibility(mPageType == 3 ? View.VISIBLE : View.INVISIBLE);
            if (mPageType == 3) {
                setEditEnabled(mEtPrice);
                Utils.showSoftInput(this, mEtPwd);
            }
        }
    }

    private void setEditEnabled(EditText et) {
        // Makes the box visible and focused; callers show the soft keyboard separately when they
        // need it.
        et.setVisibility(View.VISIBLE);
        et.setFocusable(true);
        et.requestFocus();
    }

    private void initTrial() {
        // The toggle state is applied before visibility, and showTrial then uses mTrialState to
        // decide whether the time row appears.
        mLayoutTrialTime.setText(formatTrialTime(mTrialTime));
        if (mTrialState == 1)
            mLayoutTrial.setChecked(true);
        else
            mLayoutTrial.setChecked(false);

        // Same option set that doSave uses when deciding whether to send mTrialState.
        if (checked == CHECKED_MEMBER || checked == CHECKED_PAY || checked == CHECKED_VIP || checked == CHECKED_VIP_PAY)
            showTrial();
        else
            hideTrial();
    }

    private void showTrial() {
        if (mTrialDisable) return;
        mLayoutTrial.setVisibility(View.VISIBLE);
        // The time row follows mTrialState, so showing the trial option again brings back the time
        // row exactly as the toggle left it.
        if (mTrialState == 1)
            mLayoutTrialTime.setVisibility(View.VISIBLE);
        else
            mLayoutTrialTime.setVisibility(View.GONE);
    }

    private void hideTrial() {
        if (mTrialDisable) return;
        mLayoutTrial.setVisibility(View.GONE);
        mLayoutTrialTime.setVisibility(View.GONE);
    }

    private void hidePayLayout() {
        // Hides the toggles without unchecking them, so their state survives a switch to another
        // option.
        mLayoutSingleCharge.setVisibility(View.GONE);
        mLayoutSingleChargePrice.setVisibility(View.GONE);
        mLayoutPermissionVip.setVisibility(View.GONE);
        showOrHideVipLayout(false);
    }

    /**
     * 是否经过群认证
     *
     * @return 已认证返回true，否则弹出提示并返回false
     */
    public boolean showApproveTips() {
        // Reads the group again on each call rather than using the copy from initIntent; accState
        // 2 is the only state that passes.
        GroupBean bean = mGroupDao.findBasicById(mBizId);
        if (bean != null && bean.accState == 2) return true;
        if (userType == 0) {
            new ConfirmDialog(this)
                    .setTitle("此功能需群认证后才能开启，是否进行认证?")
                    .setTwoButtonListener(
                            null,
                            new ConfirmDialog.OnConfirmDialogClickListener() {

                                @Override
                                public void onClick(ConfirmDialog dialog,
                                                    View view) {
                                    // accState 1 opens the certification status screen; any other
                                    // state, or a missing group, opens the certification web page
                                    // for this group.
                                    if (bean != null && bean.accState == 1) {
                                        CircleAuthStateActivity.start(LivePrivilege.this, mBizId);
                                    } else {
                                        OutWeb.start(LivePrivilege.this, Constant.url_base
                                                + "html/certificate/renzhengSM.html?circleId="
                                                + mBizId);
                                    }
                                    dialog.dismiss();
                                }
                            })
                    .show();
        } else {
            new ConfirmDialog(this)
                    .setTitle("此功能需群认证后才能开启，请联系群主进行认证")
                    .setSingleButtonListener(null)
                    .show();
        }
        // Returns false after any dialog, so the caller's click handler stops without changing the
        // selection.
        return false;
    }
}
