/*
 * Screen for managing one camera device, where the user can rename it or remove it. The activity
 * serves as its own presenter view. A rename goes from a DeviceNameInputFragment to the presenter
 * and comes back through onModifyNameSuccess, which updates the name row and closes the dialog. A
 * removal goes through a confirmation dialog to the presenter and comes back through onRemoved,
 * which closes the screen. The group id, serial and name arrive as intent extras written by start.
 */
package com.teldetor.businesscard.monitor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.common.ui.TextInputFragment;
import com.teldetor.businesscard.monitor.presenter.DeviceManagePresenter;
import com.teldetor.businesscard.monitor.presenter.impl.DeviceManagePresenterImpl;
import com.teldetor.businesscard.monitor.ui.view.DeviceManageView;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.LinearItemLayout;
import com.teldetor.mobilecard.R;

public class DeviceManageActivity extends BaseActivity implements DeviceManageView {
  @BindView(R.id.layout_name)
  LinearItemLayout layoutName;

  private DeviceManagePresenter mDeviceManagePresenter;
  private String mGroupId;
  private String mSerialNo;
  private String mDeviceName;
  private TextView mTvName;
  private DeviceNameInputFragment mNameInputFragment;

  public static void start(Context context, String groupId, String serialNumber, String deviceName) {
    Intent intent = new Intent(context, DeviceManageActivity.class);
    intent.putExtra("extra_circle_id", groupId);
    // The serial is stored under the generic string key, unlike the serialNo key that
    // ChannelManageActivity uses; parseIntent reads this same key.
    intent.putExtra("extra_string", serialNumber);
    intent.putExtra("extra_name", deviceName);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.monitor_acitivity_device_manage);
    parseIntent();
    mDeviceManagePresenter = new DeviceManagePresenterImpl();
    // Binding the activity itself routes the presenter's callbacks to onModifyNameSuccess and
    // onRemoved below.
    mDeviceManagePresenter.bindView(this);
    initViews();
  }

  private void parseIntent() {
    mGroupId = getIntent().getStringExtra("extra_circle_id");
    mSerialNo = getIntent().getStringExtra("extra_string");
    mDeviceName = getIntent().getStringExtra("extra_name");
  }

  private void initViews() {
    // The cast requires the name row's centre child to be a TextView, or it throws
    // ClassCastException.
    mTvName = (TextView) layoutName.getCenterChild();
    mTvName.setText(mDeviceName);
  }

  @Override
  public void onModifyNameSuccess(String serialNumber, String newName) {
    // Keeps mDeviceName and the row in step. The null check covers a success callback arriving
    // when no dialog was ever opened.
    mDeviceName = newName;
    mTvName.setText(newName);
    if (mNameInputFragment != null) {
      mNameInputFragment.dismissAllowingStateLoss();
    }
  }

  @Override
  public void onRemoved(String serialNumber) {
    // Closes the screen once removal is reported; the confirm dialog was already dismissed when
    // the request was sent.
    finish();
  }

  @OnClick({R.id.left_button, R.id.layout_name, R.id.tv_remove})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.left_button:
        finish();
        break;
      case R.id.layout_name:
        showDeviceNameInput();
        break;
      case R.id.tv_remove:
        showRemoveDialog();
        break;
    }
  }

  private void showDeviceNameInput() {
    // Seeds the dialog from the row's current text, which after a rename is the new name rather
    // than the intent extra.
    mNameInputFragment = DeviceNameInputFragment.newInstance(mTvName.getText().toString());
    mNameInputFragment.setOnEventListener(
        new TextInputFragment.OnEventListener() {
          @Override
          public void onSave(String newName) {
            // The dialog is not closed here; only onModifyNameSuccess dismisses it.
            mDeviceManagePresenter.modifyDeviceName(mGroupId, mSerialNo, newName);
          }
        });
    mNameInputFragment.showAllowingStateLoss(getSupportFragmentManager(), null);
  }

  private void showRemoveDialog() {
    new ConfirmDialog(this)
        .setTitle(R.string.monitor_device_manage_dialog_remove_title)
        .setTwoButtonListener(null,
            new ConfirmDialog.OnConfirmDialogClickListener() {
              @Override
              public void onClick(ConfirmDialog dialog, View btn) {
                mDeviceManagePresenter.remove(mGroupId, mSerialNo);
                dialog.dismiss();
              }
            })
        .show();
  }
}
