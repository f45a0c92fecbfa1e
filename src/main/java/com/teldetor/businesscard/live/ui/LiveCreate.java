/*
 * Fragment that holds the form for starting a live stream now, scheduling a preview live, or
 * editing an existing live, and submits it to the server. onActivityCreated reads the arguments,
 * which are either a group id, name and type or a parcelled LiveBean, and fills the form. It works
 * out which relay toggles to show from the host LiveSetting's relay and union auth bits and the
 * cached group profile. Title, intro, watch mode, time, categories and relay rules are edited
 * through a TextInputFragment, date and time dialogs, and screens started on the host activity
 * whose results come back through onActivityResult. On submit it checks the time and relay rules
 * and uploads a local cover when needed, then sends the form by POST for an edit or PUT for a new
 * live, and on success opens the next screen and finishes the host.
 */
package com.teldetor.businesscard.live.ui;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.article.ui.ActivityCreateArticle;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.ui.TextInputFragment;
import com.teldetor.businesscard.common.utils.ModelImages;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.checkmodify.CheckModify;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.bean.WatermarkBean;
import com.teldetor.businesscard.group.main.provider.GroupDao;
import com.teldetor.businesscard.group.main.provider.WatermarkDao;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.group.main.provider.impl.WatermarkDaoImpl;
import com.teldetor.businesscard.group.provider.GroupProvider;
import com.teldetor.businesscard.group.provider.impl.GroupProviderImpl;
import com.teldetor.businesscard.group.ui.CircleAuthStateActivity;
import com.teldetor.businesscard.group.ui.GroupDetail;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.provider.req.ReqLive;
import com.teldetor.businesscard.live.rules.ui.RelayRules;
import com.teldetor.businesscard.live_v2.utils.StreamingUtils;
import com.teldetor.businesscard.live_v2.view.StreamingDetailActivity;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.businesscard.widget.item.CheckableItem;
import com.teldetor.businesscard.widget.item.PlaneCheckableItem;
import com.teldetor.businesscard.widget.linearlist.CheckedItemAdapter;
import com.teldetor.mobilecard.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 创建/编辑视频
 *
 */

public class LiveCreate extends BaseFragment implements CheckedItemAdapter.OnCheckedChangeListener {

    /**
     * Request code for opening the relay-rule picker when a live is being edited or started now; a
     * result with resultCode -1 (Activity.RESULT_OK) carries the chosen rule ids under "ruleIds".
     */
    public static final int REQUEST_CODE_SET_LIVE_DATA = 10021;
    /**
     * Same as above but used when a new preview live is being created; onActivityResult treats
     * both codes the same way.
     */
    public static final int REQUEST_CODE_SET_PREVIEW_DATA = 10022;
    /**
     * Request codes for the intro editor, picked by the same edit/playing versus preview rule; the
     * result carries the HTML text under "htmlContent".
     */
    public static final int REQUEST_CODE_EDIT_LIVE_INTRO = 10031;
    public static final int REQUEST_CODE_EDIT_PREVIEW_INTRO = 10032;
    public static final int RESULT_CODE_FRIST_ADD_TYPEDATA = 10020;
    /**
     * Result code the privilege screen must return with request code 1001 or 1002 before
     * onActivityResult reads any watch-mode extras.
     */
    public static final int RESULT_CODE_SET_PRIVILEGE = 10007;
    private String mBizName;
    private String mFollowerId;
    private LiveSetting mParent;
    @CheckModify
    private TextView mEditTitle, mEditIntro;
    private ReqLive mReqLive;
    /**
     * Watch-mode code, read from the model or the privilege screen. setCheckedName maps 1 free, 2
     * group members, 4 pay per view, 8 password, 16 VIP, 20 pay for watch and 32 mobile; the
     * default is 1.
     */
    @CheckModify
    private int checked = 1;
    /**
     * Chosen start time in epoch milliseconds; 0 means none picked, and a preview cannot be
     * submitted while it is 0 or less.
     */
    @CheckModify
    private long mLiveTime;
    private View mLayoutTime;
    private TextView mEditTime, mWatchPrivilege, mTvLiveTime;
    /**
     * Values sent as liveTitle and liveDesc; mIntro holds the HTML returned by the intro editor,
     * not the text shown in mEditIntro.
     */
    private String mTitle = "", mIntro = "";
    /**
     * Format for the start-time label, e.g. a time of 20:30 on the 5th of a month shows as
     * "yyyy-MM-05 20:30" in the default locale.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    private Calendar mCalendar;
    private TextView mTextLiveIntro;
    private LoadingDialog mLoadingDialog;
    private GroupProfileBean mCircleBean;
    private TextView mLiveTitle;
    private TextView mTextCreate;
    /**
     * When editing, onActivityCreated replaces this with the model's liveState, so the preview and
     * playing checks below follow the existing live rather than the argument.
     */
    private int mType;// 0 编辑预告直播，1 发布 2 新建预告直播
    private LiveBean mModel;
    private RelativeLayout mLayoutSort;
    private TextView mTexttvPrivilege, mTexttvSort;
    /**
     * Taken from the arguments or the model, but onActivityCreated then overwrites it with the
     * host's mGroupId, and that value is what gets submitted.
     */
    public String mBizId;

    /**
     * 活动类型id集合
     */
    @CheckModify
    public String checkedIds = "";
    public List<Long> liveTypeIds;
    private TextView mTvSortTitle;

    private LinearLayout mLayoutRelayAll;
    /**
     * 1 when union relay is on, 0 when off; sent as unionRelay on every submit.
     */
    @CheckModify
    private int mUnionRelay;
    private PlaneCheckableItem mLayoutUnionRelay;
    /**
     * 1 when public relay is on, 0 when off; while it is 1 a submit needs a non-blank
     * checkRelayIds, and the rule ids are sent with it.
     */
    @CheckModify
    private int mOpenRelay;
    private PlaneCheckableItem mLayoutOpenRelay;
    private RelativeLayout mLayoutRelayRule;
    private TextView mTextLiveRelay;
    /**
     * Set only at the end of initRelayDisplay; until then onCheckedChanged ignores adapter events
     * so setting up the form does not change the relay flags.
     */
    private boolean mRelayViewInited;
    /**
     * Bound to the main looper so scrollToEnd runs on the UI thread after the current callback
     * returns.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private ScrollView mScrollView;

    /**
     * Per-view price used only with watch mode 20; sent as singleChargeMoney and passed back to
     * the privilege screen.
     */
    private String mSingleChargePrice;
    /**
     * Data for the current watch mode: price for 4, password for 8, VIP data for 16 and 20, mobile
     * numbers for 32. Modes 1 and 2 neither set nor send it.
     */
    private String authData;
    /**
     * Relay price; createLive overwrites it from the watch mode ("0" for 1, "-2" for 2, authData
     * for 4, "-1" for 8) and keeps the privilege screen's value for 16 and 32.
     */
    private String mRelayPrice;
    private int mLiveType;
    private TextInputFragment mIntroFragment;
    private TextInputFragment mTitleFragment;

    private GroupDao mGroupDao;

    /**
     * 0:无设置   1：金币可转发  2:联盟可转发  3:都可转发
     */
    private int mRelayAuthType;

    private WatermarkDao mWatermarkDao;
    private GroupProvider mGroupProvider;
    /**
     * Trial length in milliseconds, 3 * 60 * 1000 = 180000 by default. With mTrialState it is sent
     * as seeTime and seeState only for watch modes 2, 4, 16 and 20.
     */
    private long mTrialTime = 3 * 60 * 1000;
    private int mTrialState = 1;

    /**
     * Arguments for a new live: type goes under "extra_number" and becomes mType (1 start now, 2
     * new preview), and liveType is sent as liveType on create.
     */
    public static LiveCreate newInstance(int type, String groupId, String groupName, int liveType, String follower) {
        LiveCreate fragment = new LiveCreate();
        Bundle args = new Bundle();
        args.putString("extra_id", groupId);
        args.putString("extra_string", groupName);
        args.putInt("extra_number", type);
        args.putInt("liveType", liveType);
        args.putString("extra_follower", follower);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Arguments for editing: there is no "extra_id" or "extra_number", so mType and the group id
     * come from the model and the host activity.
     */
    public static LiveCreate newInstance(LiveBean liveVideo, String follower, ArrayList<String> checkeds) {
        LiveCreate fragment = new LiveCreate();
        Bundle args = new Bundle();
        args.putParcelable("extra_model", liveVideo);
        args.putStringArrayList("extra_list", checkeds);
        args.putString("extra_follower", follower);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        return inflater.inflate(R.layout.live_create, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle saveInstanceState) {
        super.onViewCreated(view, saveInstanceState);
        mScrollView = (ScrollView) $(view, R.id.scrollView_liveCreat);
        mEditTitle = (TextView) $(view, R.id.edit_title);
        mLayoutTime = $r(view, R.id.layout_time);
        mEditTime = (TextView) $(view, R.id.edit_time);
        mEditIntro = (TextView) $(view, R.id.edit_intro);
        mTextLiveIntro = (TextView) $(view, R.id.tv_live_intro);
        mLiveTitle = (TextView) $(view, R.id.tv_live_title);
        mLayoutSort = (RelativeLayout) $r(view, R.id.layout_live_sort);
        mTexttvPrivilege = (TextView) $(view, R.id.tv_live_privilege);
        mTexttvSort = (TextView) $(view, R.id.tv_live_sort);
        mTvSortTitle = (TextView) $(view, R.id.tv_sort_title);
        mWatchPrivilege = (TextView) $(view, R.id.tv_watch_privilege);
        mTvLiveTime = (TextView) $(view, R.id.tv_live_time);
        // The host must be a LiveSetting. Its group id, auth bits, cover path and finish helpers
        // are read throughout this fragment.
        mParent = (LiveSetting) getActivity();

        initRelayView(view);

        mTextCreate = (TextView) $r(view, R.id.text_create);
        $c(view,
                R.id.layout_live_privilege, R.id.layout_live_title, R.id.layout_live_intro);
    }

    /**
     * Wires the two relay toggles. Each toggle is reverted when turned on for an uncertified
     * group, and union relay is also reverted when the watch mode is password (8).
     */
    private void initRelayView(View view) {
        mLayoutUnionRelay = (PlaneCheckableItem) $(view, R.id.layout_union_relay);
        mLayoutOpenRelay = (PlaneCheckableItem) $(view, R.id.layout_open_relay);
        mLayoutRelayRule = (RelativeLayout) $r(view, R.id.layout_relay_rule);
        mLayoutRelayAll = (LinearLayout) $(view, R.id.layout_relay_all);
        mTextLiveRelay = (TextView) $(view, R.id.tv_live_relay);

        mLayoutUnionRelay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // shouldShowApproveTips shows its dialog and returns true when the group is not
                // certified. setChecked(false) calls this listener again with isChecked false,
                // which reaches the last branch and stores mUnionRelay = 0.
                if (isChecked && LiveCreate.this.shouldShowApproveTips()) {
                    buttonView.setChecked(false);
                } else {
                    // Password viewing cannot be combined with union relay, so the switch is
                    // turned back off and a dialog offers to change the watch mode instead.
                    if (checked == 8 && isChecked){
                        buttonView.setChecked(false);
                        showPrivilegeConflict();
                    }
                    else {
                        mUnionRelay = isChecked?1:0;
                    }
                }
            }
        });

        mLayoutOpenRelay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning public relay on shows the rule row and scrolls down to it; turning it
                // off hides the row but keeps checkRelayIds.
                if (isChecked && LiveCreate.this.shouldShowApproveTips()) {
                    buttonView.setChecked(false);
                } else {
                    mOpenRelay = isChecked ? 1 : 0;
                    mLayoutRelayRule.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    if (isChecked) {
                        LiveCreate.this.scrollToEnd();
                    }
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here and not in the constructor; shouldShowApproveTips uses it too, so the
        // toggles must not fire before this point.
        mGroupDao = new GroupDaoImpl();

        mBizName = getArguments().getString("extra_string");
        mType = getArguments().getInt("extra_number");
        mLiveType = getArguments().getInt("liveType");
        mModel = getArguments().getParcelable("extra_model");
        mFollowerId = getArguments().getString("extra_follower");
        mBizId = getArguments().getString("extra_id");

        // Copies the watch-mode state from the edited live. authData is picked from the model
        // field that matches liveAuth, and mode 20 keeps its VIP data in authData and its price in
        // mSingleChargePrice.
        if (mModel != null) {
            mLiveType = mModel.liveType;
            mRelayPrice = mModel.relayPrice;
            checked = mModel.liveAuth;
            if (checked == 20){
                mSingleChargePrice = mModel.livePrice;
            }
            mTrialTime = mModel.trialTime;
            mTrialState = mModel.trialState;
            switch (checked) {
                case 1:
                case 2:
                    break;
                case 8: {
                    authData = mModel.livePassword;
                }
                break;
                case 4: {
                    authData = mModel.livePrice;
                }
                break;
                case 16:
                case 20:
                    authData = mModel.liveVip;
                    break;
                case 32:
                    authData = mModel.mobile;
                    break;
            }

        }

        if (mModel != null) {
            if (StringUtil.isNotBlank(mModel.title)) {
                mTitle = mModel.title;
            }
            if (StringUtil.isNotBlank(mModel.intro)) {
                mIntro = mModel.intro;
            }
        } else {
            // A new live gets a default title made of the group name and a fixed suffix; the title
            // row can change it later.
            mTitle = mBizName + "的星光直播";
        }

        mEditTitle.setText(mTitle);
        if (mModel != null) {
            // From here mType is the live's own state, so a live that is already playing is
            // treated as not a preview even if it was once scheduled.
            mType = mModel.liveState;
            mBizId = mModel.bizId;
            mEditTitle.setText(mModel.title);

            checked = mModel.liveAuth;
            // The stored time is shown only for a preview with a positive time, and the label is
            // dimmed unless the model's relay is 2.
            if (LiveBean.isPreview(mType) && mModel.time > 0) {
                mLiveTime = mModel.time;
                if (mModel != null && mModel.relay != 2) {
                    mEditTime.setTextColor(ContextCompat.getColor(mParent, R.color.gray_light));
                }
                mEditTime.setText(mDateFormat.format(new Date(mModel.time)));
            }
            // Only a set/unset label is shown; the intro text itself stays in mIntro for the
            // editor.
            mEditIntro.setText(StringUtil.isNotBlank(mModel.intro) ? "已设置" : "未设置");

            if (StringUtil.isNotEmpty(mModel.liveTypeIds)) {
                mTexttvSort.setText("已设置   ");
            }
        }

        // The time row is only meaningful for previews and is hidden for lives that start now or
        // are already playing.
        if (!LiveBean.isPreview(mType)) {
            mLayoutTime.setVisibility(View.GONE);
        }


        //设置直播观看方式
        if (mModel != null) {
            checked = mModel.liveAuth;
        }
        setCheckedName(checked);

        // Holds the server response for createLive: the new id, the live JSON, and the failure
        // message and code.
        mReqLive = new ReqLive(mType);

        mBizId = mParent.mGroupId;

        // The cached group profile supplies the flags used below and at submit time, such as
        // liveTypeAuth, liveAccountState, the charge flags and multiLiveNum.
        mCircleBean = mGroupDao.findGroupById(mBizId);

        // Must run before initRelayDisplay, which chooses the visible toggles from mRelayAuthType.
        caculateRelayAuthType();
        initRelayDisplay();

        // The category row is shown only when the group's liveTypeAuth is 1.
        if (mCircleBean.auth.liveTypeAuth == 1) {
            mLayoutSort.setVisibility(View.VISIBLE);
        } else {
            mLayoutSort.setVisibility(View.GONE);
        }

        // Starts with the model's category string for edits and "" otherwise; the category dialog
        // replaces it.
        liveTypeIds=new ArrayList<>();
        if (mModel != null) {
            checkedIds=mModel.liveTypeIds;
            mTextCreate.setText("确认修改");
        } else if(mType == 1) {
            mTextCreate.setText(getString(R.string.live_now));
        }else if(mType == 2) {
            mTextCreate.setText(getString(R.string.create_immediately));
        }
        ((LiveSetting)getActivity()).mUtil.add(this);
    }

    /**
     * Adapter callback. Position 0 turns union relay on and position 1 turns open relay on;
     * unchecking never clears a flag here, and returning false leaves the adapter's own handling
     * in place.
     */
    @Override
    public boolean onCheckedChanged(int position, CheckableItem item, boolean checkedState) {
        if (!mRelayViewInited)
            return false;
        if (checkedState) {
            setRelayCheckType(position);
        }
        return false;
    }

    /**
     * Posting defers the scroll until the current callback ends, giving the newly visible rule row
     * a layout pass before fullScroll moves to the bottom.
     */
    private void scrollToEnd() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * Only sets flags to 1, for indexes 0 and 1; any other index is ignored.
     */
    private void setRelayCheckType(int index) {
        if (index == 0) {
            mUnionRelay = 1;
        } else if (index == 1) {
            mOpenRelay = 1;
        }
    }

    /**
     * 计算当前权限时候有联盟和金币转发的权限
     */
    private void caculateRelayAuthType() {
        // Only bit 0 of each host flag counts. Examples: relay 1 and union 0 give diff 1, so type
        // 1; relay 0 and union 1 give diff -1, so type 2; both 1 give type 3; neither gives 0. A
        // relay value of 2 has bit 0 clear and counts as off.
        int diff = (mParent.mRelayAuth & 1) - (mParent.mUnionAuth & 1);
        if (diff < 0) {
            mRelayAuthType = 2;
        }else if (diff > 0) {
            mRelayAuthType = 1;
        }else if ((mParent.mRelayAuth & 1) == 1){
            mRelayAuthType = 3;
        }else {
            mRelayAuthType = 0;
        }
    }

    /**
     * Explains why union relay was refused. The second button closes the dialog and opens the
     * privilege screen so the password mode can be changed.
     */
    private void showPrivilegeConflict() {
        new ConfirmDialog(mParent)
                .setTitle("您设置的直播观看方式为："+getString(R.string.with_password)+"，不能选择联盟转播。")
                .setTwoButtonListener(getString(R.string.i_see), null, "修改观看方式",
                        new ConfirmDialog.OnConfirmDialogClickListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog, View view) {
                        dialog.dismiss();
                        goCheckPrivilege();
                    }
                })
                .show();
    }

    /**
     * Shows the toggles allowed by mRelayAuthType (0 none, 1 open only, 2 union only, 3 both) and
     * sets each shown toggle from the current flag. The rule row can appear only in cases 1 and 3,
     * and only when open relay is on.
     */
    private void setRelayVisible(int auth) {
        switch (auth){
            case 0:
                mLayoutOpenRelay.setVisibility(View.GONE);
                mLayoutUnionRelay.setVisibility(View.GONE);
                setRelayRuleVisible(false);
                break;
            case 1:
                mLayoutUnionRelay.setVisibility(View.GONE);
                mLayoutOpenRelay.setVisibility(View.VISIBLE);
                mLayoutOpenRelay.setChecked(mOpenRelay == 1);
                mLayoutRelayAll.setVisibility(View.VISIBLE);
                setRelayRuleVisible(mOpenRelay == 1);
                break;
            case 2:
                mLayoutUnionRelay.setVisibility(View.VISIBLE);
                mLayoutUnionRelay.setChecked(mUnionRelay == 1);
                mLayoutOpenRelay.setVisibility(View.GONE);
                mLayoutRelayAll.setVisibility(View.VISIBLE);
                setRelayRuleVisible(false);
                break;
            case 3:
                mLayoutOpenRelay.setVisibility(View.VISIBLE);
                mLayoutOpenRelay.setChecked(mOpenRelay == 1);
                mLayoutUnionRelay.setVisibility(View.VISIBLE);
                mLayoutUnionRelay.setChecked(mUnionRelay == 1);
                mLayoutRelayAll.setVisibility(View.VISIBLE);
                setRelayRuleVisible(mOpenRelay == 1);
                break;
        }
    }

    /**
     * Even when asked to show it, the rule row appears only if the model's openRelay is 1. The
     * label beside it is set from checkRelayIds whatever the visibility.
     */
    public void setRelayRuleVisible(boolean visible) {
        if (visible) {
            mLayoutRelayRule.setVisibility(mModel.openRelay == 1 ? View.VISIBLE : View.GONE);
        } else {
            mLayoutRelayRule.setVisibility(View.GONE);
        }
        mTextLiveRelay.setText(StringUtil.isNotBlank(checkRelayIds) ? "已设置   " : "未设置   ");
    }


    /**
     * A new live starts with both relay flags at 0. An edit takes the flags and rule ids from the
     * model, and the relay section is shown only when hasRelayCondition holds and the model's
     * relay is neither 2 nor 4.
     */
    private void initRelayDisplay() {
        if (mModel == null) {
            mOpenRelay = 0;
            mUnionRelay = 0;
            if (hasRelayCondition()){
                setRelayVisible(mRelayAuthType);
            }else {
                mLayoutRelayAll.setVisibility(View.GONE);
            }
        } else {
            mOpenRelay = mModel.openRelay;
            mUnionRelay = mModel.unionRelay;

            checkRelayIds = mModel.openRelayRuleIds;
            if (hasRelayCondition() && (mModel.relay != 2 && mModel.relay != 4)) {
                setRelayVisible(mRelayAuthType);
            }else {
                mLayoutRelayAll.setVisibility(View.GONE);
            }
            // Splits the stored rule ids so the picker can preselect them, e.g. "3,7" gives the
            // list ["3", "7"].
            if (StringUtil.isNotEmpty(mModel.openRelayRuleIds)) {
                mListRelayIds = new ArrayList<>();
                String[] ruleids = mModel.openRelayRuleIds.split(",");
                Collections.addAll(mListRelayIds, ruleids);
            }

            // For relay values 2 and 4 the title, time and watch-mode labels are dimmed, and 4
            // also dims the category title. onClick and the host's permission checks do the actual
            // blocking.
            if (mModel.relay == 2 || mModel.relay == 4) {
                setItemDisable(mLiveTitle, mEditTitle, mTvLiveTime, mWatchPrivilege, mTvLiveTime);
                if (mModel.relay == 4){
                    setItemDisable(mTvSortTitle);
                }
            }
        }
        mRelayViewInited = true;
    }

    /**
     * All four must hold: the host's user type is 0, some relay auth exists, the group profile was
     * found, and its liveAccountState is 1.
     */
    private boolean hasRelayCondition() {
        return mParent.getUserType() == 0 && mRelayAuthType > 0 && mCircleBean != null && mCircleBean.auth.liveAccountState == 1;
    }

    /**
     * Changes only the text colour; taps on these rows are still handled by onClick.
     */
    private void setItemDisable(TextView... textViews) {
        int dimmed = ContextCompat.getColor(mParent, R.color.gray_light);
        for (TextView textView : textViews) {
            textView.setTextColor(dimmed);
        }
    }

    /**
     * Every request here is started on the host activity, so results reach this fragment only when
     * the activity passes them on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled screens that return no Intent are ignored, so the current values stay.
        if (data == null) {
            return;
        }
        // Replaces the rule list and its comma-joined form, which is what is submitted as
        // openRelayRuleIds.
        if ((requestCode == REQUEST_CODE_SET_LIVE_DATA || requestCode == REQUEST_CODE_SET_PREVIEW_DATA)
                && resultCode == -1) {
            mListRelayIds = data.getStringArrayListExtra("ruleIds");

            checkRelayIds = StringUtil.join(mListRelayIds,",");

            mTextLiveRelay.setText(ListUtil.isNotEmpty(mListRelayIds) ? getString(R.string.set) + "   " : getString(R.string.unset) + "   ");
        } else if ((requestCode == REQUEST_CODE_EDIT_LIVE_INTRO || requestCode == REQUEST_CODE_EDIT_PREVIEW_INTRO)
                && resultCode == -1) {
            // The returned HTML becomes the submitted liveDesc; a blank value shows "unset".
            mIntro = data.getStringExtra("htmlContent");
            mEditIntro.setText(StringUtil.isNotBlank(mIntro) ? getString(R.string.set) : getString(R.string.unset));

        } else if ((requestCode == 1001 || requestCode == 1002) &&
                resultCode == RESULT_CODE_SET_PRIVILEGE) {
            // Reads the new watch mode and its data from the extras. Trial state and time fall
            // back to 1 and 180000 ms when missing, so an older trial setting is reset rather than
            // kept.
            Bundle extras = data.getExtras();
            checked = extras.getInt("checked");
            if (checked == 4) {
                authData = extras.getString("price");
            } else if (checked == 8) {
                authData = extras.getString("password");
            } else if (checked == 16) {
                authData = extras.getString("authDataVip");
                mRelayPrice = extras.getString("relayPrice");
            } else if (checked == 20){
                authData = extras.getString("authDataVip");
                mSingleChargePrice = extras.getString("price");
            } else if (checked == 32) {
                authData = extras.getString("numStr");
            }
            mTrialState = extras.getInt("trialState", 1);
            mTrialTime = extras.getLong("trialTime", 3 * 60 * 1000);

            setCheckedName(checked);
        }
    }

    /**
     * Sets the watch-mode label; any code not listed leaves the previous label in place.
     */
    private void setCheckedName(int checked) {
        switch (checked) {
            case 1:
                mTexttvPrivilege.setText(R.string.free);
                break;
            case 2:
                mTexttvPrivilege.setText(R.string.for_group_members);
                break;
            case 8:
                mTexttvPrivilege.setText(R.string.watch_with_password);
                break;
            case 4:
                mTexttvPrivilege.setText(R.string.pay_per_view);
                break;
            case 16:
                mTexttvPrivilege.setText(R.string.for_vip_members);
                break;
            case 20:
                mTexttvPrivilege.setText(R.string.pay_for_watch);
                break;
            case 32:
                mTexttvPrivilege.setText(R.string.watch_type_mobile);
                break;
            default:
                break;

        }
    }


    /**
     * Edits to the watch mode and the time are refused for lives whose relay is 2 or 4. The title,
     * intro and category rows rely on the host's permission checks instead.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.layout_live_intro:
                if (mParent.showNoEditPermission()) {
                    ToastUtil.showMessage("该内容为转播内容，您无修改权限");
                } else {
                    goEditIntro();
                }

                break;
            case R.id.layout_live_privilege:
                if (mModel != null) {
                    if (mModel.relay == 2 || mModel.relay == 4) {
                        ToastUtil.showMessage("该内容为转播内容，您无修改权限");
                        return;
                    }
                }
                goCheckPrivilege();
                break;
            case R.id.layout_live_sort:
                if (mParent.showNoEditSortPermission()) {
                    ToastUtil.showMessage("该内容为转播内容，您无修改权限");
                }
                else {
                    // Only a result whose first value is 2 is applied. A non-empty id string
                    // replaces checkedIds, and an empty one clears it to "".
                    mParent.showLiveTypesDialog(new Callback<Pair<Integer, Object>>() {
                        @Override
                        public void execute(Pair<Integer, Object> it) {
                            if (it.first == 2) {
                                if (StringUtil.isNotEmpty((String) it.second)) {
                                    checkedIds = (String) it.second;
                                    mTexttvSort.setText("已设置   ");
                                }
                                else {
                                    checkedIds = "";
                                    mTexttvSort.setText("未设置   ");
                                }
                            }
                        }
                    });
                }
                break;
            case R.id.layout_live_title:
                if (mParent.showNoEditPermission()) {
                    ToastUtil.showMessage("该内容为转播内容，您无修改权限");
                } else {
                    // The dialog stays open when input is blank or longer than 50 characters. Only
                    // a valid title is stored in mTitle, shown, and closes the dialog.
                    TextInputFragment.Config config = new TextInputFragment.Config();
                    config.type = 2;
                    config.title = getString(R.string.live_title);
                    config.hint = "请输入一个易传播的直播标题";
                    config.text = mTitle;
                    config.maxLength = 50;

                    mTitleFragment = TextInputFragment.newInstance(config);
                    mTitleFragment.setOnEventListener(new TextInputFragment.OnEventListener() {
                        @Override
                        public void onSave(String text) {
                            if (StringUtil.isBlank(text)) {
                                ToastUtil.showMessage("请输入直播标题");
                            } else if (text.length() > 50) {
                                ToastUtil.showMessage("标题不能超过50个字");
                            } else {
                                mTitle = text;
                                mEditTitle.setText(text);
                                mTitleFragment.dismissAllowingStateLoss();
                            }
                        }
                    });
                    mTitleFragment.showAllowingStateLoss(getActivity().getSupportFragmentManager(), "LiveCreateTitle");
                }

                break;
            case R.id.layout_relay_rule:
                // Passes the current rule ids so the picker can preselect them. No picker opens
                // when the live is neither edited, playing nor a preview.
                Intent intentRule = new Intent(mParent, RelayRules.class);
                intentRule.putStringArrayListExtra("mListRelayIds", (ArrayList<String>) mListRelayIds).putExtra("extra_string", mBizId);
                int requestCode;
                if (mModel != null || LiveBean.isPlaying(mType)) {
                    requestCode = REQUEST_CODE_SET_LIVE_DATA;
                } else if (LiveBean.isPreview(mType)) {
                    requestCode = REQUEST_CODE_SET_PREVIEW_DATA;
                } else {
                    return;
                }
                mParent.startActivityForResult(intentRule, requestCode);
                break;
            case R.id.layout_time:
                if (mModel != null) {
                    if (mModel.relay == 2 || mModel.relay == 4) {
                        ToastUtil.showMessage("该内容为转播内容，您无修改权限");
                        return;
                    }
                }
                showDatePicker();
                break;
            case R.id.text_create:
                uploadAndCreateLive();
                break;
        }
    }

    /**
     * Chooses the request code by the same rule as the relay picker and passes the current HTML,
     * the follower id and the group role to the article editor.
     */
    private void goEditIntro() {
        int requestCode;
        if (mModel != null || LiveBean.isPlaying(mType)) {
            requestCode = REQUEST_CODE_EDIT_LIVE_INTRO;
        } else if (LiveBean.isPreview(mType)) {
            requestCode = REQUEST_CODE_EDIT_PREVIEW_INTRO;
        } else {
            return;
        }
        ActivityCreateArticle.startActivityForResult(getActivity(), requestCode,
                mBizId, mIntro, getString(R.string.live_introduction),
                getString(R.string.finish),
                getString(R.string.please_enter_a_introduction), mFollowerId, mCircleBean.basic.role);
    }

    /**
     * Sends the host's permission flags, the current relay and trial state and the group's charge
     * flags so the privilege screen can limit the choices. It returns its result to
     * onActivityResult under request code 1001 (edit or playing) or 1002 (preview).
     */
    private void goCheckPrivilege() {
        Intent intent = new Intent(mParent, LivePrivilege.class);
        intent.putExtra("mBizId", mBizId);
        intent.putExtra("code",mParent.mCode);
        intent.putExtra("salesType",mParent.mSalesType);
        intent.putExtra("userType", mParent.getUserType());
        intent.putExtra("liveVip", mParent.liveVip);
        intent.putExtra("relayAuth", mParent.mRelayAuth);
        intent.putExtra("unionRelay", mUnionRelay);
        intent.putExtra("openRelay", mOpenRelay);
        intent.putExtra("extra_number", mType);
        intent.putExtra("checked", checked);
        intent.putExtra("unionAuth", mParent.mUnionAuth);
        intent.putExtra("trialTime", mTrialTime);
        intent.putExtra("trialState", mTrialState);
        intent.putExtra("videoCharge", mCircleBean.auth.videoCharge);
        intent.putExtra("audioCharge", mCircleBean.auth.audioCharge);
        intent.putExtra("mobileLiveAuth", mCircleBean.auth.mobileLiveAuth);
        intent.putExtra("liveType",mLiveType);
        intent.putExtra("liveSource", mParent.mLiveSource);
        if (mModel != null ) {
            intent.putExtra("relay", mModel.relay);
            intent.putExtra("mobiles", mModel.mobile);
        }

        // When no mode data is stored yet, the model is passed instead; for a new live that model
        // is null.
        if (StringUtil.isNotEmpty(authData)) {
            intent.putExtra("authData", authData);
        } else {
            intent.putExtra("extra_model", mModel);
        }

        // The per-view price is passed back only in mode 20, the only mode that uses it.
        if (checked==20 && StringUtil.isNotEmpty(mSingleChargePrice)){
            intent.putExtra("singleChargePrice",mSingleChargePrice);
        }

        if (StringUtil.isNotEmpty(mRelayPrice)) {
            intent.putExtra("mRelayPrice", mRelayPrice);
        }


        int requestCode;
        if (mModel != null ||LiveBean.isPlaying(mType)) {
            requestCode = 1001;
        } else if (LiveBean.isPreview(mType)) {
            requestCode = 1002;
        } else {
            return;
        }
        mParent.startActivityForResult(intent, requestCode);
    }

    /**
     * 上次弹出时间选择的时间，用于防止重复弹出
     */
    private long currentTime = System.currentTimeMillis();

    /**
     * Opens at today's date. mCalendar is a fresh instance that the time picker later sets and
     * reads.
     */
    private void showDatePicker() {
        mCalendar = Calendar.getInstance();
        new DatePickerDialog(mParent, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, final int year, final int month, final int dayOfMonth) {
                if (System.currentTimeMillis() - currentTime > 500) {
                    showTimePicker(year, month, dayOfMonth);
                    currentTime = System.currentTimeMillis();
                }
            }
        }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Uses the 12-hour clock. Calendar.set leaves seconds and milliseconds from the moment
     * mCalendar was created, so picking 20:30 at 19:10:42 stores 20:30:42 plus those milliseconds.
     */
    private void showTimePicker(final int year, final int month, final int dayOfMonth) {
        new TimePickerDialog(mParent, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                mCalendar.set(year, month, dayOfMonth, hourOfDay, minute);

                // compareTo below 1 means the chosen moment is not after now. Such a time is
                // rejected and mLiveTime keeps its old value.
                if (mCalendar.compareTo(Calendar.getInstance()) < 1) {
                    ToastUtil.showMessage("请选择正确的直播时间");
                } else {
                    mLiveTime = mCalendar.getTimeInMillis();
                    // Opaque dark grey replaces the dimmed colour that an existing preview time
                    // may have been shown in.
                    mEditTime.setTextColor(0xff333333);
                    mEditTime.setText(mDateFormat.format(mCalendar.getTime()));
                }
            }
        }, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), false).show();
    }


    /**
     * 提交新创建直播，如果主播端有修改封面图片，先上传，再提交新创建直播
     */
    public void uploadImage() {
        // A blank path or one already on http needs no upload and goes straight to createLive.
        // Otherwise the cover is uploaded with id 0, and the first returned URL becomes the host's
        // path before submitting.
        if (StringUtil.isBlank(mParent.getPath()) || StringUtil.isHttp(mParent.getPath())) {
            createLive();
            return;
        }
        mLoadingDialog = new LoadingDialog(mParent);
        mLoadingDialog.show("图片上传中");

        uploadImage(0, new NetHelper.picUrlsCallBack() {
            @Override
            public void onSuccess(List<ModelImages> results) {
                // The upload may finish after the host has closed; in that case nothing is
                // submitted and the loading dialog is left as is.
                if (mParent != null && !mParent.isFinishing()) {
                    if (ListUtil.isNotEmpty(results))
                        mParent.setPath(results.get(0).url);
                    createLive();
                }

            }

            @Override
            public void onFail(String errorMsg) {
                if(StringUtil.isBlank(errorMsg)){
                    ToastUtil.showMessage("请求服务器失败，请稍候重试..");
                }else{
                    ToastUtil.showMessage(errorMsg);
                }
                // On failure the form stays open with the local cover path unchanged, so a second
                // tap on submit uploads again.
                mLoadingDialog.dismiss();
            }
        });
    }
    /**
     * Checks that a preview has a time and that public relay has rules, then chooses the path. A
     * new live that starts now is submitted at once and its cover is uploaded later against the
     * new id in startStreaming; previews and edits upload first.
     */
    public void uploadAndCreateLive() {
        if (LiveBean.isPreview(mType) && mLiveTime <= 0) {
            ToastUtil.showMessage(getString(R.string.choose_live_time));
            return;
        }
        if (mOpenRelay == 1 && StringUtil.isBlank(checkRelayIds)) {
            ToastUtil.showMessage(getString(R.string.select_rules_for_public_relay));
            return;
        }
        if (LiveBean.isPreview(mType)) {
            uploadImage();
        } else if (LiveBean.isPlaying(mType) && mModel == null) {
            createLive();
        } else {
            uploadImage();
        }
    }

    private List<String> mListRelayIds;
    public String checkRelayIds = "";

    /**
     * 创建或修改直播
     */
    private void createLive() {
        // Reuses the dialog created by uploadImage when there was one, so a single dialog covers
        // upload and submit and is dismissed in onComplete.
        Utils.hideSoftInput(mParent, mEditTitle);
        if (mLoadingDialog == null)
            mLoadingDialog = new LoadingDialog(mParent);
        mLoadingDialog.show("提交中");
        Map<String, String> values = new HashMap<>();
        // liveId is sent only for edits. type, liveType and liveState are sent only on create, so
        // an edit cannot change them.
        if (mModel != null) {
            values.put("liveId", "" + mModel.id);
        }
        values.put("liveSource", "" + mParent.mLiveSource);
        values.put("bizId", mBizId);
        if (mModel == null) {
            values.put("type", "1");
            values.put("liveType", "" + mLiveType);
            values.put("liveState", String.valueOf(mType));
        }
        values.put("liveTitle", mTitle);
        values.put("liveDesc", mIntro);

        // A preview sends mLiveTime ("0" if unset); an edit of a non-preview resends the stored
        // time; a new live that starts now sends no startTime.
        if (LiveBean.isPreview(mType)) {
            values.put("startTime", mLiveTime > 0 ? "" + mLiveTime : "0");
        } else if (mModel != null && mModel.time > 0) {
            values.put("startTime", "" + mModel.time);
        }
        // Only uploaded http URLs are sent. A local cover path for a new live that starts now is
        // left out here and uploaded after creation.
        if (StringUtil.isHttp(mParent.getPath())) {
            values.put("livePic", mParent.getPath());
        }
        if (StringUtil.isHttp(mParent.getmVerticalImgPath())) {
            values.put("verticalImg", mParent.getmVerticalImgPath());
        }

        values.put("liveAuth", "" + checked);
        // Sets the relay price from the watch mode and adds the mode data. Modes 1 and 2 send no
        // authData, and mode 20 also sends singleChargeMoney.
        if (checked == 1) {
            mRelayPrice = "0";
        } else if (checked == 2) {
            mRelayPrice = "-2";
        } else if (checked == 4) {
            mRelayPrice = authData;
            values.put("authData", authData);
        } else if (checked == 8) {
            mRelayPrice = "-1";
            values.put("authData", authData);
        } else if (checked == 16) {
            values.put("authData", authData);
        } else if (checked == 20) {
            values.put("authData", authData);
            values.put("singleChargeMoney",mSingleChargePrice);
        } else if (checked == 32) {
            values.put("authData", authData);
        }
        // relayPrice is sent when the host's relay bit 0 is set, or when the edited live's relay
        // is 1 or 5, except in mode 20. Example: relay auth 3 with mode 8 sends relayPrice "-1".
        if ((((mParent.mRelayAuth & 1) == 1) || (mModel != null && (mModel.relay == 1 || mModel.relay == 5)))
                && checked!=20) {
            values.put("relayPrice", mRelayPrice);
        }

        values.put("liveTypeIds", checkedIds);

        values.put("openRelay", mOpenRelay + "");
        if (mOpenRelay == 1) {
            values.put("openRelayRuleIds", checkRelayIds);
        }
        values.put("unionRelay", mUnionRelay + "");
        // Trial fields apply only to modes 2, 4, 16 and 20.
        if (checked == 4 || checked == 16 ||
                checked == 20 || checked == 2) {
            values.put("seeTime", mTrialTime + "");
            values.put("seeState", mTrialState + "");
        }

        // The success branch mirrors uploadAndCreateLive: preview, new live that starts now, or
        // edit. The isAdded check drops the result if the fragment was removed during the request.
        NetCallbackAdapter callback = new NetCallbackAdapter() {
            @Override
            public void onGetSucc() {
                if (!isAdded()) {
                    return;
                }

                if (LiveBean.isPreview(mType)) {
                    onSavePreviewSuccess();
                } else if (LiveBean.isPlaying(mType) && mModel == null) {
                    onCreateSuccessV2();
                } else {
                    onEditLiveSuccess();
                }
            }

            @Override
            public void onGetFaild() {
                if (StringUtil.isNotBlank(mReqLive.getMessage())) {

                    // Response code 16261 shows a dialog built from the over-limit text and the
                    // group's multiLiveNum; any other message is shown as a toast.
                    if (mReqLive.getCode() == 16261) {
                        new ConfirmDialog(mParent)
                                .setTitle(getString(R.string.dialog_live_over_limit, mCircleBean.auth.multiLiveNum))
                                .setSingleButtonListener(null)
                                .show();
                    } else {
                        ToastUtil.showMessage(mReqLive.getMessage());
                    }
                } else {
                    // Without a server message the adapter's default failure handling runs.
                    super.onGetFaild();
                }
            }

            @Override
            public void onComplete() {
                // Runs after success or failure so the loading dialog is always closed.
                mLoadingDialog.dismiss();
            }
        };
        // The same endpoint is used with POST to update an existing live and PUT to create one;
        // mReqLive receives the parsed response and the host's HTTP_TAG is attached to the
        // request.
        if (mModel != null) {
            NetAsynTask.connectByPost("https://m.liveapp.example/api/app/w/live/",
                    values, callback, mReqLive, LiveSetting.HTTP_TAG);
        } else {
            NetAsynTask.connectByPut("https://m.liveapp.example/api/app/w/live/",
                    values, callback, mReqLive, LiveSetting.HTTP_TAG);
        }
    }

    /**
     * Builds the model with state 2 and the new id, opens the preview detail, posts an edit event
     * with action 3 for the live and group, then lets the host pass its data on and close without
     * animation.
     */
    private void onSavePreviewSuccess() {
        setModel(2);
        LivePreviewDetail.startCreated(getContext(), mModel.bizId, mModel.id, null);
        Event event = new Event<>("com.teldetor.businesscard.live.edit");
        event.put("key_action", 3);
        event.put("key_live_id", mModel.id);
        event.put("key_group_id", mBizId);
        RxBus.getDefault().post(event);
        mParent.transmitData();
        mParent.finishNoAnim();
    }


    /**
     * Opens the group detail screen with the new live's model and JSON, using the extra_type 1
     * when mLiveType is 1 and 2 otherwise. It then uploads the cover against the new id and closes
     * the host.
     */
    private void onCreateSuccess() {
        setModel(1);
        mModel.time = System.currentTimeMillis();
        mModel.pic = mParent.getPath();
        mModel.liveSource = mParent.mLiveSource;
        Intent intent = new Intent();
        intent.putExtra("groupId", mBizId)
                .putExtra("extra_model", mModel)
                .putExtra("extra_string", mReqLive.getLiveJson())
                .putExtra("userType", mParent.getUserType())
                .putExtra("extra_follower", mFollowerId)
                .putExtra("rtcAuth",mCircleBean.auth.rtcAuth)
                .setClass(mParent.getApplicationContext(), GroupDetail.class)
                .setFlags(android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP | android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (mLiveType == 1) {
            intent.putExtra("extra_type", 1);
        } else {
            intent.putExtra("extra_type", 2);
        }
        startActivity(intent);
        mParent.transmitData();
        uploadImage(mReqLive.getId(), null);
        mParent.finishNoAnim();
    }

    /**
     * Sets time to the moment of creation, overriding the mLiveTime that setModel copied, and
     * records the cover path and live source before fetching the watermark.
     */
    private void onCreateSuccessV2() {
        setModel(1);
        mModel.time = System.currentTimeMillis();
        mModel.pic = mParent.getPath();
        mModel.liveSource = mParent.mLiveSource;
        getWatermarkAndStart();
    }

    /**
     * DAO and provider are created lazily and kept for later calls; the callback receives the
     * WatermarkBean whose type picks the watermark image.
     */
    private void getWatermarkAndStart() {
        if (mWatermarkDao == null) {
            mWatermarkDao = new WatermarkDaoImpl();
        }
        if (mGroupProvider == null) {
            mGroupProvider = new GroupProviderImpl();
        }
        StreamingUtils.getWatermarkOrUpdate(mWatermarkDao, mGroupProvider, this, mBizId, new Callback<WatermarkBean>() {
            @Override
            public void execute(WatermarkBean it) {
                startStreaming(it.type);
            }
        });
    }

    private void startStreaming(int type) {
        // Writes the watermark image for the group's name and code, then starts the streaming
        // screen with the live JSON and model. The cover upload runs with no callback before the
        // host closes.
        String waterAbsPath = StreamingUtils.saveWatermark(getResources(), type, mCircleBean.basic.name, mCircleBean.code);
        StreamingDetailActivity.start(getActivity(), mBizId, mReqLive.getLiveJson(),
                mFollowerId, waterAbsPath, mModel, 1);
        mParent.transmitData();
        uploadImage(mReqLive.getId(), null);
        mParent.finishNoAnim();
    }

    /**
     * Posts an edit event with action 4 so other screens can refresh, then finishes the host with
     * the normal animation, unlike the create paths.
     */
    private void onEditLiveSuccess() {
        mParent.transmitData();
        Event event = new Event<>("com.teldetor.businesscard.live.edit");
        event.put("key_action", 4);
        event.put("key_live_id", mModel.id);
        event.put("key_group_id", mBizId);
        RxBus.getDefault().post(event);
        ToastUtil.showMessage("保存成功");
        mParent.finish();
    }

    /**
     * 上传直播封面
     */
    private void uploadImage(int id, NetHelper.picUrlsCallBack callBack) {
        // The upload runs through LiveSetting with the host's group id and its current cover path;
        // a null callback means the result is not handled.
        LiveSetting.uploadImage(mParent.mGroupId, id, mParent.getPath(), callBack);
    }


    /**
     * A new model gets its id from mReqLive plus group, state, type and watch mode. An existing
     * model keeps those fields, liveAuth included, and only title, time, intro and cover are
     * refreshed. The title is read from the label, which matches mTitle after each save.
     */
    private void setModel(int state) {

        if (this.mModel == null) {
            this.mModel = new LiveBean();
            this.mModel.id = mReqLive.getId();

            this.mModel.bizType = 1;
            this.mModel.creator = UserUtil.getId();
            this.mModel.bizId = mBizId;
            this.mModel.bizName = mBizName;

            this.mModel.liveState = state;
            this.mModel.liveType = mLiveType;
            this.mModel.liveAuth = checked;

        }
        this.mModel.title = mEditTitle.getText().toString();
        this.mModel.time = mLiveTime;
        this.mModel.intro = mIntro;
        this.mModel.pic = mParent.getPath();
    }


    /**
     * Falls back to the argument type when mType is 0, for example when an edited live's liveState
     * is 0.
     */
    public int getType() {
        return mType == 0 ? getArguments().getInt("extra_number") : mType;
    }

    /**
     * Returns false only when the cached group's accState is 2. Otherwise it shows a dialog and
     * returns true, so callers revert the toggle. User type 0 is offered the certification-state
     * screen when accState is 1 and otherwise a web page under Constant.url_base for this group;
     * other users are told to contact the group owner.
     */
    public boolean shouldShowApproveTips() {
        final GroupBean group = mGroupDao.findBasicById(mBizId);
        if (group != null && group.accState == 2)
            return false;

        if (mParent.getUserType() == 0) {
            new ConfirmDialog(getActivity())
                    .setTitle("此功能需群认证后才能开启，是否进行认证?")
                    .setTwoButtonListener(null, new ConfirmDialog.OnConfirmDialogClickListener() {
                        @Override
                        public void onClick(ConfirmDialog dialog, View view) {
                            if (group != null && group.accState == 1) {
                                CircleAuthStateActivity.start(getActivity(), mBizId);
                            } else {
                                OutWeb.start(getActivity(), Constant.url_base + "html/certificate/renzhengSM.html?circleId=" + mBizId);
                            }
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            new ConfirmDialog(getActivity())
                    .setTitle("此功能需群认证后才能开启，请联系群主进行认证")
                    .setSingleButtonListener(null)
                    .show();

        }
        return true;
    }

}
