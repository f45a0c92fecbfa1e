/*
 * Lets the user add a monitor device by typing its serial number and verify code. The presenter is
 * bound in onCreate, and the search button validates both inputs through it before calling
 * addDevice with false. The AddDeviceView callbacks either open the success or failure result
 * screen with the circle id and serial, or simply close.
 */
package com.teldetor.businesscard.monitor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.monitor.presenter.AddDevicePresenter;
import com.teldetor.businesscard.monitor.presenter.impl.AddDevicePresenterImpl;
import com.teldetor.businesscard.monitor.ui.view.AddDeviceView;
import com.teldetor.mobilecard.R;

/**
 * <p>Description : 添加设备</p>
 */
public class AddDeviceManualActivity extends BaseActivity implements AddDeviceView {
    @BindView(R.id.et_serial)
    EditText etSerial;
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;

    private String mGroupId;
    private AddDevicePresenter mAddDevicePresenter;

    public static void start(Context context, String groupId) {
        context.startActivity(new Intent(context, AddDeviceManualActivity.class)
                .putExtra("extra_circle_id", groupId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.monitor_activity_add_device_manual);
        mAddDevicePresenter = new AddDevicePresenterImpl();
        mAddDevicePresenter.bindView(this);
        parseIntent();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        // The circle id is only forwarded to addDevice and to the result screen; a missing extra
        // leaves it null.
        mGroupId = intent.getStringExtra("extra_circle_id");
    }

    @Override
    public void onAddSuccess(String serialNo) {
        AddDeviceResultActivity.startSuccess(this, mGroupId, serialNo);
        finish();
    }

    @Override
    public void onAddFailure(int errorCode, String serialNo, String message) {
        AddDeviceResultActivity.startFailure(this, mGroupId, serialNo);
        finish();
    }

    @Override
    public void onBoundBySelf() {
        finish();
    }

    @OnClick({R.id.left_button, R.id.layout_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_button:
                finish();
                break;
            case R.id.layout_search:
                String serialNo = etSerial.getText().toString();
                String verifyCode = etVerifyCode.getText().toString();
                // The && short-circuits, so the verify code is checked only when the serial
                // passes; nothing is sent if either check fails.
                if (mAddDevicePresenter.checkSerialNo(serialNo) && mAddDevicePresenter.checkVerifyCode(verifyCode)) {
                    // false is passed here, as the scan screen does for codes whose third part is
                    // blank.
                    mAddDevicePresenter.addDevice(mGroupId, serialNo, verifyCode, false);
                }
                break;
        }
    }

}
