/*
 * Form screen that creates a new magic activity for a circle, or edits one when a MagicBean
 * arrives as "extra_model". The title and introduction are edited in TextInputFragment dialogs,
 * and the VIP type is chosen in SingleSelectionVipActivity, which returns its choice through
 * onActivityResult. Start and end times come from a shared TimePicker, and each is checked against
 * the other. Publishing validates the fields held in the m-fields and hands a new bean to
 * MagicPresenterImpl. The MagicView callbacks show a loading dialog, and onRequestComplete returns
 * RESULT_OK to the caller.
 */
package com.teldetor.businesscard.group.magic.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.common.ui.TextInputFragment;
import com.teldetor.businesscard.group.magic.bean.MagicBean;
import com.teldetor.businesscard.group.magic.presenter.impl.MagicPresenterImpl;
import com.teldetor.businesscard.group.magic.view.MagicView;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.businesscard.widget.dialog.TimePicker;
import com.teldetor.businesscard.widget.item.PlaneEditItem;
import com.teldetor.businesscard.widget.item.PlaneTextItem;
import com.teldetor.mobilecard.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 *  发布魔法活动
 */
public class CreateMagicActionActivity extends BaseActivity implements MagicView {
    /**
     * Request code used when the VIP picker is started from onClick.
     */
    public static final int REQUEST_CHECK_VIP = 10030;
    @BindView(R.id.layout_action_name) PlaneEditItem mLayoutActionName;
    @BindView(R.id.layout_action_intro) PlaneEditItem mLayoutActionIntro;
    @BindView(R.id.layout_action_vip) PlaneTextItem mLayoutActionVip;
    @BindView(R.id.layout_start_time) PlaneTextItem mLayoutStartTime;
    @BindView(R.id.layout_end_time) PlaneTextItem mLayoutEndTime;
    private String mCircleId;
    private MagicPresenterImpl magicPresenter;
    private String mIntro = "";
    private String mName = "";
    private String mVipName;
    private String mProductId;
    /**
     * Null when creating an activity. When editing, it is copied from the incoming bean and sent
     * back unchanged on publish.
     */
    private String mActId;
    /**
     * mStartTime and mEndTime use 0 to mean "not set yet". Publish rejects 0, and setTime treats a
     * 0 opposite bound as no limit.
     */
    private long mStartTime;
    private long mEndTime;
    private LoadingDialog mLoadingDialog;
    private TextInputFragment mIntroFragment;
    private TextInputFragment mNameFragment;

    /**
     * Used only to show the prefilled times in edit mode. Times picked later are shown using the
     * string that the picker supplies.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    private TimePicker mTimePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_magic_action);
        initView();
    }

    private void initView(){
        // The launching intent must carry extras. If "circleId" is absent, mCircleId is null and
        // is passed on as null.
        mCircleId = getIntent().getExtras().getString("circleId");
        // MagicListActivity puts this extra only when it opens an existing activity for editing,
        // so null means create mode.
        MagicBean bean = (MagicBean) getIntent().getSerializableExtra("extra_model");

        magicPresenter = new MagicPresenterImpl(this);
        mTimePicker = new TimePicker(this);
        // The form fields and their displayed text are both seeded from the bean. This lets
        // publish succeed without the user touching every field.
        if (bean != null) {
            mName = bean.name;
            mIntro = bean.desc;
            mVipName = bean.productName;
            mProductId = bean.productId;
            mStartTime = bean.startTime;
            mEndTime = bean.endTime;
            mActId = bean.actId;

            mLayoutActionName.setText(bean.name);
            mLayoutActionIntro.setText(bean.desc);
            mLayoutActionVip.setText(bean.productName);
            // The stored values are treated as epoch milliseconds by Date. An edited bean with a
            // time of 0 would display the epoch.
            mLayoutStartTime.setText(mDateFormat.format(new Date(bean.startTime)));
            mLayoutEndTime.setText(mDateFormat.format(new Date(bean.endTime)));
        }
        mLayoutActionName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextInputFragment.Config config = new TextInputFragment.Config();
                config.type = 2;
                config.title = "活动标题";
                config.hint = "请输入活动标题";
                // Seeding the dialog with mName makes reopening it show the current title rather
                // than a blank field.
                config.text = mName;
                config.maxLength = 50;
                mNameFragment = TextInputFragment.newInstance(config);
                mNameFragment.setOnEventListener(new TextInputFragment.OnEventListener() {

                    @Override
                    public void onSave(String text) {
                        // An empty save returns before dismiss, so the dialog stays open and mName
                        // keeps its previous value.
                        if (StringUtil.isEmpty(text)) {
                            ToastUtil.showMessage("请输入活动标题");
                            return;
                        }
                        mName = text;
                        mLayoutActionName.setText(text);
                        mNameFragment.dismissAllowingStateLoss();;
                    }
                });
                mNameFragment.showAllowingStateLoss(getSupportFragmentManager(), "CreateMagicActionName");
            }
        });

        mLayoutActionIntro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextInputFragment.Config config = new TextInputFragment.Config();
                config.type = 2;
                config.title = "活动介绍";
                config.hint = "请简要输入活动介绍";
                config.text = mIntro;
                // The introduction allows up to 5000 characters, against 50 for the title.
                config.maxLength = 5000;
                mIntroFragment = TextInputFragment.newInstance(config);
                mIntroFragment.setOnEventListener(new TextInputFragment.OnEventListener() {

                    @Override
                    public void onSave(String text) {
                        if (StringUtil.isEmpty(text)) {
                            ToastUtil.showMessage("请简要输入活动介绍");
                            return;
                        }
                        mIntro = text;
                        mLayoutActionIntro.setText(text);
                        mIntroFragment.dismissAllowingStateLoss();;
                    }
                });
                mIntroFragment.showAllowingStateLoss(getSupportFragmentManager(), "CreateMagicActionIntro");
            }
        });
    }

    /**
     * Clicks reach this method through the view binding. The title and introduction rows are not
     * listed here because initView gives them their own listeners.
     */
    @OnClick({R.id.layout_action_vip, R.id.layout_start_time, R.id.layout_end_time, R.id.left_button, R.id.text_publish_action})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_action_vip://活动推广VIP类型
                Intent intent = new Intent(this, SingleSelectionVipActivity.class);
                intent.putExtra("circleId", mCircleId);
                // The current choice is forwarded only once a product has been picked or
                // prefilled.
                if (StringUtil.isNotEmpty(mProductId)) {
                    intent.putExtra("productId", mProductId);
                    intent.putExtra("name", mVipName);
                }
                startActivityForResult(intent, REQUEST_CHECK_VIP);
                break;
            case R.id.layout_start_time:// 起始时间
                // Each time field passes the other field's value as its bound, plus a type flag: 1
                // for start, 2 for end.
                setTime(mLayoutStartTime, mEndTime, 1);
                break;
            case R.id.layout_end_time:// 结束时间
                setTime(mLayoutEndTime, mStartTime, 2);
                break;
            case R.id.left_button://返回
                onBackPressed();
                break;
            case R.id.text_publish_action://发布
                // The checks run in form order, and only the first failing one is reported. The
                // order of the two times was already enforced in setTime.
                if(StringUtil.isEmpty(mName)){
                    ToastUtil.showMessage("请填写活动标题");
                    return;
                }
                if(StringUtil.isEmpty(mIntro)){
                    ToastUtil.showMessage("请填写活动介绍");
                    return;
                }
                if(StringUtil.isEmpty(mProductId)){
                    ToastUtil.showMessage("请选择会员类型");
                    return;
                }
                if(mStartTime == 0){
                    ToastUtil.showMessage("请设置活动开始时间");
                    return;
                }
                if(mEndTime == 0){
                    ToastUtil.showMessage("请设置活动结束时间");
                    return;
                }
                // A fresh bean carries only the form fields. For example, state and saleCount stay
                // at their defaults.
                MagicBean bean = new MagicBean();
                bean.name = mName;
                bean.desc = mIntro;
                bean.productId = mProductId;
                bean.startTime = mStartTime;
                bean.endTime = mEndTime;
                bean.actId = mActId;
                magicPresenter.requestData(mCircleId, bean);
                break;
        }
    }

    /**
     * The single TimePicker gets a new listener on each call. The field that opened the picker
     * most recently therefore receives the pick. The bound `time` is captured when the picker
     * opens.
     */
    private void setTime(final PlaneTextItem textView, final long time, final int timeType) {
        mTimePicker.setOnPickListener(new TimePicker.OnPickListener() {
            @Override
            public void onPick(long value, String time_str, int errCode) {
                // Any errCode other than 1 is reported as a time earlier than now, and nothing is
                // stored.
                if (errCode != 1) {
                    if (timeType == 1) {
                        ToastUtil.showMessage("开始时间不能早于当前时间");
                    } else {
                        ToastUtil.showMessage("结束时间不能早于当前时间");
                    }
                } else {
                    if (timeType == 1) {
                        // Equal values are rejected in both directions, so the start must be
                        // strictly before the end. For example, with end = 5000, picking a start
                        // of 5000 is refused and 4999 is accepted.
                        if(time != 0 && value >= time){
                            ToastUtil.showMessage("开始时间不能晚于结束时间");
                        } else {
                            mStartTime = value;
                            textView.setText(time_str);
                        }
                    } else {
                        // If the start is still 0, any accepted end time is stored.
                        if(time != 0 && value <= time){
                            ToastUtil.showMessage("结束时间不能早于开始时间");
                        } else {
                            mEndTime = value;
                            textView.setText(time_str);
                        }
                    }
                }
            }
        });
        mTimePicker.showDatePicker();
    }

    @Override
    public void onBackPressed() {
        // Finishing without setResult leaves the result as RESULT_CANCELED, so MagicListActivity
        // does not refresh.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked. The VIP type is read back under "vipName", while the
        // name was sent to the picker under "name".
        if (resultCode == Activity.RESULT_OK && data != null) {
            mProductId = data.getExtras().getString("productId");
            mVipName = data.getExtras().getString("vipName");
            mLayoutActionVip.setText(mVipName);
        }
    }

    @Override
    public void showProgress() {
        // The dialog is built once with its message and then reused on each later call.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this).show("提交中。。。");
        }
        mLoadingDialog.show();
    }

    @Override
    public void hideProgress() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showMsg(String msg) {
    }

    @Override
    public void onRequestComplete() {
        // MagicListActivity refreshes its list on RESULT_OK for both create and edit launches.
        setResult(Activity.RESULT_OK, new  Intent().putExtra("created", true));
        ToastUtil.showMessage("发布成功");
        finish();
    }
}
