/*
 * Lets the user fill in a sign-in plan and submit it through CreateSignPlanPresenter. The plan has
 * a name, a description, an end date or cycle, and a reminder time. It creates a new plan, or,
 * when the incoming SignInPlanBean carries a plan id, loads and saves that plan. Form choices live
 * in fields: endDate holds epoch milliseconds as text and remindT holds milliseconds after
 * midnight. The presenter answers through onCreateResult and onEditResult, which copy the form
 * into mSignInPlanBean, post RxBus refresh events, then build a QR-code share poster or finish.
 * initEvent must run before initView because initView may call the presenter.
 */
package com.teldetor.businesscard.signin.ui;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.common.ui.TextInputFragment;
import com.teldetor.businesscard.common.utils.ShareUtil;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.provider.GroupDao;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.signin.bean.SignInPlanBean;
import com.teldetor.businesscard.signin.constant.SignCycleConstant;
import com.teldetor.businesscard.signin.presenter.CreateSignPlanPresenter;
import com.teldetor.businesscard.signin.presenter.impl.CreateSignPlanPresenterImpl;
import com.teldetor.businesscard.signin.provider.impl.CreateSignPlanProviderImpl;
import com.teldetor.businesscard.signin.view.CreateSignPlanView;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.SelectDialog;
import com.teldetor.businesscard.widget.item.CommonLinearItem;
import com.teldetor.mobilecard.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CreateSignInActivity extends BaseActivity implements CreateSignPlanView {
    private static final String TAG = "CreateSignInActivity";

    @BindView(R.id.title)
    CommonActionBar title;
    @BindView(R.id.layout_title)
    CommonLinearItem layoutTitle;
    @BindView(R.id.text_lab)
    TextView layoutDesc;
    @BindView(R.id.layout_start_date)
    CommonLinearItem layoutStartDate;
    @BindView(R.id.layout_end_date)
    CommonLinearItem layoutEndDate;
    @BindView(R.id.layout_cycle)
    CommonLinearItem layoutCycle;
    @BindView(R.id.layout_set_time)
    CommonLinearItem layoutSetTime;
    /**
     * Created and bound to this view in initEvent; null until then.
     */
    CreateSignPlanPresenter createSignPlanPresenter;
    @BindView(R.id.tv_create)
    TextView tvCreate;
    /**
     * Today's year, zero-based month and day, taken in initView and used as the end-date picker's
     * initial selection.
     */
    int cYear, cMonth, cDate;
    /**
     * Set when the instance is constructed; it is the earliest pickable end date and the cycle
     * start for a new plan.
     */
    long cTime = System.currentTimeMillis();
    /**
     * Reminder as milliseconds after midnight; stays 0 until a time is picked or an existing plan
     * is loaded.
     */
    long remindT;
    /**
     * After a date pick or cycle choice, endDate holds epoch milliseconds as text, which the
     * result handlers read with Long.parseLong; remindTime is the HH:mm label and is checked to
     * decide whether a reminder was set.
     */
    String startDate, endDate, remindTime;
    String planName, planDesc;
    /**
     * Set by form changes; makes back navigation show a warning instead of finishing.
     */
    boolean isEdit;
    String circleId;
    Calendar mCalendar;
    private SelectDialog mSelectDialog;
    SignInPlanBean mSignInPlanBean;
    /**
     * A non-blank value marks edit mode and decides which branch onCreateResult takes.
     */
    String planId;

    /**
     * The bean travels as a Serializable extra under the key that initView reads back.
     */
    public static void goToCreateSiginActivity(Context context, SignInPlanBean mSignInPlanBean) {
        Intent intent = new Intent(context, CreateSignInActivity.class);
        intent.putExtra("Sign_in_bean", mSignInPlanBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_sign_in);
        initEvent();
        initView();
    }

    private void initView() {
        // A missing extra yields a new empty bean, so later code can call its getters without null
        // checks.
        mSignInPlanBean = (SignInPlanBean) getIntent().getSerializableExtra("Sign_in_bean");
        if (mSignInPlanBean == null) {
            mSignInPlanBean = new SignInPlanBean();

        } else {
            planId = mSignInPlanBean.getPlanId();
            if (StringUtil.isNotBlank(planId)) {
                // Asks the presenter to load the plan; the answer arrives in onCreateResult, which
                // fills the form because planId is now set.
                createSignPlanPresenter.getSignPlan(planId);
                title.setTitle(getString(R.string.edit_plan));
                tvCreate.setText(getString(R.string.save));
            }
        }

        circleId = mSignInPlanBean.getCircleId();
        mCalendar = Calendar.getInstance();
        cYear = mCalendar.get(Calendar.YEAR);
        cMonth = mCalendar.get(Calendar.MONTH);
        cDate = mCalendar.get(Calendar.DATE);
        // The start date label always shows today, formatted from the calendar.
        startDate = getTextDate(cYear, cMonth, cDate);
        layoutStartDate.setDesc(startDate);
        layoutStartDate.hideArrow();
    }

    /**
     * Formats a date as yyyy-MM-dd; month is zero-based.
     */
    @NonNull
    private String getTextDate(int year, int month, int dayOfMonth) {
        // month arrives zero-based as from Calendar and DatePicker, so month 0 and day 5 become
        // "01" and "05".
        int mmm = (month + 1);
        String mm = mmm >= 10 ? mmm + "" : "0" + mmm;
        String dd = dayOfMonth >= 10 ? dayOfMonth + "" : "0" + dayOfMonth;
        return year + "-" + mm + "-" + dd;
    }

    private void initEvent() {
        // Must run before initView, which can call the presenter straight away.
        CreateSignPlanProviderImpl createSignPlanProvider = new CreateSignPlanProviderImpl();
        createSignPlanPresenter = new CreateSignPlanPresenterImpl(createSignPlanProvider);
        createSignPlanPresenter.bindView(this);
    }

    /**
     * Title, description, end date and reminder mark the form edited at once; the cycle only does
     * so after an option is chosen in its dialog.
     */
    @OnClick({R.id.left_button, R.id.layout_title, R.id.text_lab, R.id.layout_end_date, R.id.layout_cycle, R.id.layout_set_time, R.id.tv_create})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_button:
                onBackPressed();
                break;

            case R.id.layout_title:
                isEdit = true;
                setSignTitle();
                break;

            case R.id.text_lab:
                isEdit = true;
                setSignDesc();
                break;

            case R.id.layout_end_date:
                isEdit = true;
                showDatePicker();
                break;

            case R.id.layout_cycle:
                showSignInDialog();
                break;

            case R.id.layout_set_time:
                isEdit = true;
                showTimePicker();
                break;

            case R.id.tv_create:
                save();
                break;
        }
    }


    @Override
    public void onBackPressed() {
        if (isEdit) {
            showWarnDialog();
        } else {
            finish();
        }
    }

    /**
     * Checks name, description and end date in that order and toasts the first one missing;
     * choosing a cycle also satisfies the end-date check because it sets endDate.
     */
    private void save() {
        if (StringUtil.isBlank(planName)) {
            ToastUtil.showMessage("计划名称不能为空");
            return;
        }
        if (StringUtil.isBlank(planDesc)) {
            ToastUtil.showMessage("计划简介不能为空");
            return;
        }
        if (StringUtil.isBlank(endDate)) {
            ToastUtil.showMessage("结束日期不能为空");
            return;
        }
        showProgress();
        // Start date is sent as null and an unset reminder as "0"; planId stays null for a new
        // plan.
        createSignPlanPresenter.createSignPlan(circleId, null, endDate, planDesc, planName, remindT + "", planId);
    }

    @Override
    public void onSureClicked() {
        super.onSureClicked();
        save();
    }

    @Override
    public void onCancleClicked() {
        super.onCancleClicked();
        finish();
    }

    private void showDatePicker() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // endDate first holds yyyy-MM-dd text for the label, then is replaced with the
                // millisecond value DateUtil.getMinOfDate gives for that date, the form the result
                // handlers parse.
                endDate = getTextDate(year, month, dayOfMonth);
                layoutEndDate.setDesc(endDate);
                Date date = DateUtil.getMinOfDate(DateUtil.parseDate(endDate));
                endDate = date.getTime() + "";
            }
        }, cYear, cMonth, cDate);
        // Dates before the moment the screen was created cannot be picked.
        datePickerDialog.getDatePicker().setMinDate(cTime);
        datePickerDialog.show();
    }

    private void showSignInDialog() {
        mSelectDialog = new SelectDialog(this);
        mSelectDialog.setTitle("打卡周期");
        // Each cycle key is passed as the item id, and mSelectDialogClick reads it back from the
        // clicked view's id.
        for (int i : SignCycleConstant.mapSignText.keySet()) {
            mSelectDialog.addItem(i, SignCycleConstant.mapSignText.get(i), mSelectDialogClick);
        }
        mSelectDialog.show();
    }

    View.OnClickListener mSelectDialogClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mSelectDialog != null && mSelectDialog.isShowing()) {
                mSelectDialog.dismiss();
            }
            isEdit = true;
            getSignInCycle(v.getId());
        }
    };

    private void getSignInCycle(int type) {
        // A new plan counts its cycle from the screen's creation time; an existing plan counts
        // from its stored start date.
        long start = cTime;
        if (StringUtil.isNotBlank(mSignInPlanBean.getPlanId())) {
            start = mSignInPlanBean.getStartDate();
        }
        // The start is formatted with a time, then parsed back with a date-only pattern before the
        // cycle length is added.
        String startDate = DateUtil.formatLongToDate2(start, "yyyy-MM-dd HH:mm:ss");
        long startT = DateUtil.stringToLong(startDate, "yyyy-MM-dd");
        // End is start plus the cycle's duration from mapSignTime minus 1000 ms, one second short
        // of the full span; this overwrites a date picked earlier, and a later date pick
        // overwrites it in turn.
        endDate = (startT + SignCycleConstant.mapSignTime.get(type) - 1000) + "";
        layoutCycle.setDesc(SignCycleConstant.mapSignText.get(type));
        Log.i(TAG, "getSignInCycle: startTime = " + start + ", 日期 = " + DateUtil.formatLongToDate2(start, "yyyy-MM-dd HH:mm:ss"));
        Log.i(TAG, "getSignInCycle: endDate = " + endDate + ", 日期 = " + DateUtil.formatLongToDate2(startT + SignCycleConstant.mapSignTime.get(type) - 1000, "yyyy-MM-dd HH:mm:ss"));
    }

    private void showTimePicker() {
        TimePickerDialog dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                // Converted to milliseconds after midnight: 08:30 gives 510 minutes and 30,600,000
                // ms; the largest value, 23:59, is 86,340,000 and still fits an int.
                int time = hour * 60 + minute;
                remindT = time * 60 * 1000;

                // Zero-pads both parts, so 8:05 shows as 08:05.
                String hourStr = hour >= 10 ? hour + "" : "0" + hour;
                String minuteStr = minute >= 10 ? minute + "" : "0" + minute;
                remindTime = hourStr + ":" + minuteStr;
                layoutSetTime.setDesc(remindTime);
            }
        }, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), false);
        dialog.show();
    }


    private void setSignDesc() {
        TextInputFragment.Config config = new TextInputFragment.Config();
        config.hint = getString(R.string.input_signin_desc_info);
        config.type = 2;
        // The description allows up to 500 characters and opens with the current text so it can be
        // edited.
        config.maxLength = 500;
        config.showClear = true;
        config.title = getResources().getString(R.string.signin_info);
        config.text = planDesc;
        TextInputFragment descFragment = TextInputFragment.newInstance(config);
        descFragment.setOnEventListener(new TextInputFragment.OnEventListener() {
            @Override
            public void onSave(String text) {
                planDesc = text;
                layoutDesc.setText(planDesc);
                descFragment.dismissAllowingStateLoss();
            }
        });
        descFragment.setOnDismissListener(new TextInputFragment.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        descFragment.showAllowingStateLoss(getSupportFragmentManager(), "SignInDescFragment");
    }

    private void setSignTitle() {
        TextInputFragment.Config config = new TextInputFragment.Config();
        config.hint = getString(R.string.input_signin_title_info);
        config.type = 2;
        // Plan names are limited to 10 characters.
        config.maxLength = 10;
        config.showClear = true;
        config.title = getResources().getString(R.string.sign_title);
        config.text = planName;
        TextInputFragment titleFragment = TextInputFragment.newInstance(config);
        titleFragment.setOnEventListener(new TextInputFragment.OnEventListener() {
            @Override
            public void onSave(String text) {
                planName = text;
                layoutTitle.setDesc(planName);
                titleFragment.dismissAllowingStateLoss();
            }
        });
        titleFragment.setOnDismissListener(new TextInputFragment.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        titleFragment.showAllowingStateLoss(getSupportFragmentManager(), "SignInTitleFragment");
    }

    @Override
    public void onCreateResult(SignInPlanBean planBean) {
        hideProgress();
        if (planBean == null) return;
        Log.i(TAG, "onCreateResult: planId = " + planId);
        if (StringUtil.isNotBlank(planId)) {
            Log.i(TAG, "onCreateResult: planId ！= null");
            planName = planBean.getPlanName();
            layoutTitle.setDesc(planName);

            planDesc = planBean.getPlanDesc();
            layoutDesc.setText(planDesc);

            layoutStartDate.setDesc(DateUtil.formatLongToDate2(planBean.getStartDate(), "yyyy-MM-dd"));
            // endDate keeps the stored millisecond value, so saving without touching the date
            // resends it.
            endDate = planBean.getEndDate() + "";
            layoutEndDate.setDesc(DateUtil.formatLongToDate2(planBean.getEndDate(), "yyyy-MM-dd HH:mm:ss"));

            // The day difference plus one picks the cycle label, so a difference of 6 looks up key
            // 7; a count with no key yields a null label.
            int day = DateUtil.returnCalculateDays(DateUtil.formatLongToDate2(planBean.getStartDate(), "yyyy-MM-dd"),
                    DateUtil.formatLongToDate2(planBean.getEndDate(), "yyyy-MM-dd"));
            layoutCycle.setDesc(SignCycleConstant.mapSignText.get(day + 1));

            remindT = planBean.getRemindTime();
            // A reminder of 0 or less is shown as unset.
            if (remindT > 0) {
                layoutSetTime.setDesc(DateUtil.parseHourMinute(remindT));
            } else {
                layoutSetTime.setDesc(getString(R.string.unset));
            }

            mSignInPlanBean.setNeedQrCode(planBean.getNeedQrCode());
        } else {
            Log.i(TAG, "onCreateResult: planId == null");
            // The created plan's id and picture come from the result; the other fields are copied
            // from the form, with the start set to the beginning of today.
            mSignInPlanBean.setPlanId(planBean.getPlanId());

            if (StringUtil.isNotBlank(endDate)) {
                mSignInPlanBean.setEndDate(Long.parseLong(endDate));
            }
            mSignInPlanBean.setStartDate(DateUtil.getBeginOfToday());
            mSignInPlanBean.setPlanDesc(planDesc);
            mSignInPlanBean.setPlanName(planName);
            if (StringUtil.isNotBlank(remindTime)) {
                mSignInPlanBean.setRemindTime(remindT);
            }
            if (StringUtil.isNotBlank(planBean.getPlanPic())) {
                mSignInPlanBean.setPlanPic(planBean.getPlanPic());
            }

            // Posts two refresh events over RxBus before leaving.
            RxBus.getDefault().post(new Event<>(SignInInfoFragment.DATA_UPDATE));
            RxBus.getDefault().post(new Event<>("com.teldetor.businesscard.signin.ui.ManageSignInFragment"));

            // needQrCode comes from the incoming bean for a new plan, or from the loaded plan when
            // editing; 1 leads to a share poster before closing.
            if (mSignInPlanBean.getNeedQrCode() == 1) {
                getQrCode();
            } else  finish();
        }
    }

    private GroupDao mGroupDao;

    /**
     * Builds the plan's share link from the group's locally stored profile, hands it to the poster
     * builder, then closes the screen.
     */
    private void getQrCode() {
        if (mGroupDao == null) {
            mGroupDao = new GroupDaoImpl();
        }
        GroupProfileBean profileBean = mGroupDao.findProfileById(circleId);
        // A missing profile or basic group is replaced by empty beans so getShareUrl can be
        // called.
        if (profileBean == null) {
            profileBean = new GroupProfileBean();
        }
        if (profileBean.basic == null) {
            profileBean.basic = new GroupBean();
        }
        String url = profileBean.getShareUrl();
        Log.i(TAG, "getQrCode: url = " + url);
        // Adds the current user as sharer, the circle, and the group follower id as query
        // parameters.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sharerId", UserUtil.getId());
        paramMap.put("circleId", circleId);
        paramMap.put("followerId", GroupManager.getFollowerId(circleId, null));
        url = StringUtil.appendParams(url, paramMap);
        Log.i(TAG, "加参数后的getQrCode: url = " + url);
        if (mSignInPlanBean != null) {
            mSignInPlanBean.setQrCodeUrl(url);
        } else {
            mSignInPlanBean = new SignInPlanBean();
        }
        ShareUtil.shareSignInPlan(this, profileBean, mSignInPlanBean).createPoster();
        finish();

    }

    @Override
    public void onEditResult(int flag) {
        hideProgress();
        if (flag == 0) {
            onEditSetSignIn();

            RxBus.getDefault().post(new Event<>(SignInInfoFragment.DATA_UPDATE));
            RxBus.getDefault().post(new Event<>("com.teldetor.businesscard.signin.ui.ManageSignInFragment"));

            if (mSignInPlanBean.getNeedQrCode() == 1) {
                getQrCode();
            } else finish();
        }
    }


    private void onEditSetSignIn() {
        // Mirrors the create branch of onCreateResult, except that the plan id and picture keep
        // their current values.
        if (StringUtil.isNotBlank(endDate)) {
            mSignInPlanBean.setEndDate(Long.parseLong(endDate));
        }
        mSignInPlanBean.setStartDate(DateUtil.getBeginOfToday());
        mSignInPlanBean.setPlanDesc(planDesc);
        mSignInPlanBean.setPlanName(planName);
        if (StringUtil.isNotBlank(remindTime)) {
            mSignInPlanBean.setRemindTime(remindT);
        }
    }
}
