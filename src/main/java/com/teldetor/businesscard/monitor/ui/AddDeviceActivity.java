/*
 * Lets the user add a monitor device by scanning a QR code. onCreate binds an
 * AddDevicePresenterImpl to this activity, reads the circle id from the intent and attaches the
 * scanner fragment. The presenter parses each scan result and, if it is usable, the result is sent
 * to addDevice. The presenter answers through the AddDeviceView callbacks, which open the result
 * screen or just close this one; the right button switches to manual entry instead.
 */
package com.teldetor.businesscard.monitor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.monitor.presenter.AddDevicePresenter;
import com.teldetor.businesscard.monitor.presenter.impl.AddDevicePresenterImpl;
import com.teldetor.businesscard.monitor.ui.view.AddDeviceView;
import com.teldetor.businesscard.monitor.utils.MonitorUtil;
import com.teldetor.mobilecard.R;
import com.teldetor.qrcode.QrCodeFragment;
import com.teldetor.qrcode.listener.OnQrCodeListener;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZProbeDeviceInfo;

public class AddDeviceActivity extends BaseActivity implements View.OnClickListener, AddDeviceView {

    private String mGroupId;
    private AddDevicePresenter mAddDevicePresenter;
    private EZOpenSDK mEzOpenSDK;
    private EZProbeDeviceInfo mEzProbeDeviceInfo;

    /**
     * Holds the last parsed scan result; the listener reads three elements from it.
     */
    private String[] mArr;

    public static void start(Context context, String groupId) {
        context.startActivity(new Intent(context, AddDeviceActivity.class)
                .putExtra("extra_circle_id", groupId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.monitor_acitivity_add_device);
        mEzOpenSDK = EZOpenSDK.getInstance();
        mAddDevicePresenter = new AddDevicePresenterImpl();
        // The presenter is bound before initQrCode installs the scan listener, which calls into
        // it.
        mAddDevicePresenter.bindView(this);
        parseIntent();
        initViews();
        initQrCode();
    }

    private void parseIntent() {
        mGroupId = getIntent().getStringExtra("extra_circle_id");
    }

    private void initViews() {
        findViewById(R.id.left_button).setOnClickListener(this);
        findViewById(R.id.right_button).setOnClickListener(this);
    }

    private void initQrCode() {
        QrCodeFragment qrCodeFragment = (QrCodeFragment) getSupportFragmentManager().findFragmentById(R.id.layout_scan);
        // After recreation the fragment manager already holds the scanner, so it is reused instead
        // of adding a second one; commitAllowingStateLoss keeps the add from throwing if state was
        // already saved.
        if (qrCodeFragment == null) {
            qrCodeFragment = QrCodeFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.layout_scan, qrCodeFragment, null).commitAllowingStateLoss();
        }
        // The listener is set whether the fragment was found or newly added, so a reused fragment
        // reports to this activity instance.
        qrCodeFragment.setOnQrCodeListener(new OnQrCodeListener() {
            @Override
            public void onHandleResult(String text) {
                mArr = mAddDevicePresenter.parseSerial(text);
                if (mArr == null) {
                    return;
                }
                // parseSerial must return at least three elements. With a non-blank third element
                // the add uses true, but only when MonitorUtil.isPrepared() is true; otherwise the
                // scan is dropped. A blank third element adds with false at once.
                if (StringUtil.isNotBlank(mArr[2])) {
                    if (MonitorUtil.isPrepared()) {
                        mAddDevicePresenter.addDevice(mGroupId, mArr[0], mArr[1], true);
                    }
                } else {
                    mAddDevicePresenter.addDevice(mGroupId, mArr[0], mArr[1], false);
                }
            }
        });
    }

    /**
     * Returns 0 when the SDK gives probe info, 1 when it gives null, and the SDK's errorCode when
     * it throws BaseException; the info is stored in mEzProbeDeviceInfo.
     */
    private int probeDeviceInfo(String deviceSerial) {
        try {
            mEzProbeDeviceInfo = mEzOpenSDK.probeDeviceInfo(deviceSerial);
            if (mEzProbeDeviceInfo != null) {
                return 0;
            } else {
                return 1;
            }
        } catch (BaseException e) {
            e.printStackTrace();
            return e.getObject().errorCode;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_button:
                finish();
                break;
            case R.id.right_button:
                AddDeviceManualActivity.start(this, mGroupId);
                finish();
                break;
        }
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

    /**
     * Closes without opening the result screen.
     */
    @Override
    public void onBoundBySelf() {
        finish();
    }

}
