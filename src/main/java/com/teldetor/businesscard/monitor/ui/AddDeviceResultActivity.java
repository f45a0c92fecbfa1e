/*
 * Shows the outcome of adding a device and, on success, lets the user name it. The start helpers
 * pass a success flag, circle id and serial as extras. onCreate binds a DeviceManagePresenterImpl,
 * reads the extras and shows either the success layout with the serial prefilled as the name, or
 * the failure layout. The next button sends the typed name through modifyDeviceName, and a
 * successful rename closes the screen.
 */
package com.teldetor.businesscard.monitor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.R;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.monitor.presenter.DeviceManagePresenter;
import com.teldetor.businesscard.monitor.presenter.impl.DeviceManagePresenterImpl;
import com.teldetor.businesscard.monitor.ui.view.DeviceManageView;
import com.teldetor.businesscard.widget.CommonActionBar;

public class AddDeviceResultActivity extends BaseActivity implements DeviceManageView {
    /**
     * This id comes from the imported com.teldetor.base.R. The other ids use com.teldetor.mobilecard.R
     * explicitly.
     */
    @BindView(R.id.action_bar)
    CommonActionBar actionBar;
    @BindView(com.teldetor.mobilecard.R.id.layout_success)
    LinearLayout layoutSuccess;
    @BindView(com.teldetor.mobilecard.R.id.layout_failure)
    LinearLayout layoutFailure;
    @BindView(com.teldetor.mobilecard.R.id.et_name)
    EditText etName;

    private DeviceManagePresenter mDeviceManagePresenter;
    private boolean mSuccess;
    private String mGroupId;
    private String mSerialNo;

    /**
     * startSuccess and startFailure differ only in the boolean extra.
     */
    public static void startSuccess(Context context, String groupId, String serialNo) {
        context.startActivity(new Intent(context, AddDeviceResultActivity.class)
                .putExtra("extra_boolean", true)
                .putExtra("extra_circle_id", groupId)
                .putExtra("extra_string", serialNo));
    }

    public static void startFailure(Context context, String groupId, String serialNo) {
        context.startActivity(new Intent(context, AddDeviceResultActivity.class)
                .putExtra("extra_boolean", false)
                .putExtra("extra_circle_id", groupId)
                .putExtra("extra_string", serialNo));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.teldetor.mobilecard.R.layout.monitor_activity_add_device_result);
        mDeviceManagePresenter = new DeviceManagePresenterImpl();
        // Bound before any click can reach modifyDeviceName.
        mDeviceManagePresenter.bindView(this);
        parseIntent();
        initViews();
    }

    private void parseIntent() {
        // A missing flag defaults to false, so the failure layout is shown.
        mSuccess = getIntent().getBooleanExtra("extra_boolean", false);
        mGroupId = getIntent().getStringExtra("extra_circle_id");
        mSerialNo = getIntent().getStringExtra("extra_string");
    }

    private void initViews() {
        if (mSuccess) {
            actionBar.setTitle(getString(com.teldetor.mobilecard.R.string.monitor_add_result_title_success));
            layoutSuccess.setVisibility(View.VISIBLE);
            layoutFailure.setVisibility(View.GONE);
            // The serial is the default name; the cursor is placed after it, for example at
            // position 9 for a nine-character serial, so typing appends.
            etName.setText(mSerialNo);
            etName.setSelection(etName.getText().length());
        } else {
            actionBar.setTitle(getString(com.teldetor.mobilecard.R.string.monitor_add_result_title_failure));
            layoutSuccess.setVisibility(View.GONE);
            layoutFailure.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onModifyNameSuccess(String serialNo, String deviceName) {
        finish();
    }

    @Override
    public void onRemoved(String serialNo) {

    }

    @OnClick({com.teldetor.mobilecard.R.id.left_button, com.teldetor.mobilecard.R.id.layout_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Back closes without sending a rename request.
            case com.teldetor.mobilecard.R.id.left_button:
                finish();
                break;
            case com.teldetor.mobilecard.R.id.layout_next:
                // The current text is sent as is; only onModifyNameSuccess closes the screen here,
                // so on failure the user stays on it.
                mDeviceManagePresenter.modifyDeviceName(mGroupId, mSerialNo, etName.getText().toString());
                break;
        }
    }

}
