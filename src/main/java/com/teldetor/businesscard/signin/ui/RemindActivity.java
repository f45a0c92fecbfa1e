/*
 * Screen for turning a sign-in reminder on or off for one plan and choosing its time of day. On
 * create it reads the plan id from the launching intent, connects a presenter to a provider and
 * asks for the current reminder. The presenter answers through remindResult, which fills the
 * toggle, the time row and the fields needRemind and remindT. The toggle and the time picker then
 * change those fields, and save sends them back through the presenter; its setRemindTime callback
 * closes the screen only on success. Back and the left button open a warning dialog whose buttons
 * either discard or save.
 */
package com.teldetor.businesscard.signin.ui;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.util.DateUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.signin.bean.RemindBean;
import com.teldetor.businesscard.signin.presenter.RemindPresenter;
import com.teldetor.businesscard.signin.presenter.impl.RemindPresenterImpl;
import com.teldetor.businesscard.signin.provider.impl.RemindProviderImpl;
import com.teldetor.businesscard.signin.view.RemindView;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.ToggleButton;
import com.teldetor.businesscard.widget.item.CommonLinearItem;
import com.teldetor.businesscard.widget.linearlist.LinearDividerLayout;
import com.teldetor.mobilecard.R;

import java.util.Calendar;

public class RemindActivity extends BaseActivity implements RemindView {

    /**
     * Starts the screen for one plan; the "planId" extra key must match the one read in onCreate.
     */
    public static void goRemaind(Context ctx, String planId) {
        Intent intent = new Intent(ctx, RemindActivity.class);
        intent.putExtra("planId", planId);
        ctx.startActivity(intent);
    }

    @BindView(com.zhihu.matisse.R.id.title)
    CommonActionBar title;
    @BindView(R.id.toggle_button)
    ToggleButton toggleButton;
    @BindView(R.id.top_lay)
    RelativeLayout topLay;
    @BindView(R.id.layout_remaind)
    CommonLinearItem layoutRemaind;
    @BindView(R.id.lay1)
    LinearDividerLayout lay1;

    int needRemind;//是否需要签到提醒（1：需要提醒，0：不需要提醒）
    String planId;

    RemindPresenter remindPresenter;
    long remindT;//提醒时间（毫秒）
    String remindTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remaind);
        planId = getIntent().getStringExtra("planId");
        RemindProviderImpl provider = new RemindProviderImpl();
        remindPresenter = new RemindPresenterImpl(provider);
        remindPresenter.bindView(this);
        // The answer arrives later through remindResult, so needRemind and remindT stay 0 until
        // then.
        remindPresenter.getRemindTime(planId);

        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only the flag and the row's visibility change here. The stored time is kept, so
                // turning the toggle off and on again still saves the earlier time.
                if (b) {
                    needRemind = 1;
                    layoutRemaind.setVisibility(View.VISIBLE);
                } else {
                    needRemind = 0;
                    layoutRemaind.setVisibility(View.GONE);
                }


            }
        });
    }

    //签到提醒时间    //点击时间选择控件

    private void showTimePicker() {
        // The dialog opens on the current time of day, and the final false argument selects
        // 12-hour display.
        Calendar ca = Calendar.getInstance();
        int mHour = ca.get(Calendar.HOUR_OF_DAY);
        int mMinute = ca.get(Calendar.MINUTE);
        TimePickerDialog timeDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Stores milliseconds since midnight: 8:05 gives ((8*60)+5)*60*1000 = 29,100,000.
                // The int product stays below 86,400,000, so it fits before widening to long.
                remindT = (((hourOfDay * 60) + minute) * 60 * 1000);
                // Pads hour and minute to two digits, so 8 and 5 display as 08:05.
                String hour = hourOfDay >= 10 ? hourOfDay + "" : "0" + hourOfDay;
                String min = minute >= 10 ? minute + "" : "0" + minute;
                remindTime = hour + ":" + min;
                layoutRemaind.setDesc(remindTime);
            }
        }, mHour, mMinute, false);
        timeDialog.show();
    }

    @OnClick({R.id.right_button, R.id.left_button, R.id.layout_remaind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.right_button://保存
                save();
                break;
            case R.id.left_button:
                onBackPressed();
                break;
            case R.id.layout_remaind:
                showTimePicker();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; the dialog's buttons lead to onCancleClicked or
        // onSureClicked.
        showWarnDialog();
    }

    /**
     * @description 保存
     */
    private void save() {
        // remindT is set from the loaded reminder or the time picker and holds 0 until then.
        remindPresenter.setRemindTime(needRemind, planId, remindT);
    }

    @Override
    public void onCancleClicked() {
        super.onCancleClicked();
        // Cancel discards any edits by closing without saving.
        finish();
    }

    @Override
    public void onSureClicked() {
        super.onSureClicked();
        // Confirm saves, and the screen then closes only if setRemindTime reports success.
        save();
    }

    @Override
    public void remindResult(RemindBean response) {
        //设置提醒控件显隐并显示提醒时间
        if (response != null) {
            needRemind = response.getNeedRemind();
            // Any value other than 1 is treated as off.
            toggleButton.setChecked(needRemind == 1);
            if (toggleButton.isChecked()) {
                layoutRemaind.setVisibility(View.VISIBLE);
            } else {
                layoutRemaind.setVisibility(View.GONE);
            }
            layoutRemaind.setDesc(DateUtil.parseHourMinute(response.getRemindTime()));
            remindTime = response.getRemindTime() + "";
            // remindT takes the loaded value, so saving without opening the picker sends the same
            // time back.
            remindT = response.getRemindTime();
        }
    }

    @Override
    public void setRemindTime(boolean response) {
        // On failure the screen stays open, so the user can try saving again.
        if (response) {//保存成功
            finish();
        }
    }
}
