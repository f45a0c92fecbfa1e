/*
 * Screen that shows one camera channel's name and lets the user rename it. start packs the group
 * id, serial, channel number and name into the intent, and onCreate reads them back, binds a
 * presenter to the inner DeviceManage view and fills the name row. Tapping the name row opens a
 * ChannelNameInputFragment seeded with the current text. Its save callback sends the new name to
 * the presenter, and the presenter's success callback updates the row and closes the fragment.
 */
package com.teldetor.businesscard.monitor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.base.view.BaseViewImpl;
import com.teldetor.businesscard.common.ui.TextInputFragment;
import com.teldetor.businesscard.monitor.presenter.ChannelManagePresenter;
import com.teldetor.businesscard.monitor.presenter.impl.ChannelManagePresenterImpl;
import com.teldetor.businesscard.monitor.ui.view.ChannelManageView;
import com.teldetor.businesscard.widget.LinearItemLayout;
import com.teldetor.mobilecard.R;

public class ChannelManageActivity extends BaseActivity {
  @BindView(R.id.layout_name)
  LinearItemLayout layoutName;
  private ChannelManagePresenter mChannelManagePresenter;
  private String mGroupId;
  private String mSerialNo;
  private String mChannelNo;
  private String mChannelName;
  private TextView mTvName;
  private ChannelNameInputFragment mNameInputFragment;

  /**
   * The extra keys here must match the ones parseIntent reads; a missing extra reads back as null
   * and is passed on to the presenter as null.
   */
  public static void start(Context context, String groupId, String serialNumber,
                           String channelNo, String channelName) {
    Intent intent = new Intent(context, ChannelManageActivity.class);
    intent.putExtra("extra_circle_id", groupId);
    intent.putExtra("serialNo", serialNumber);
    intent.putExtra("channelNo", channelNo);
    intent.putExtra("extra_name", channelName);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.monitor_acitivity_channel_manage);
    parseIntent();
    mChannelManagePresenter = new ChannelManagePresenterImpl();
    // The presenter gets the inner DeviceManage wrapper rather than the activity, so a successful
    // rename lands in DeviceManage.onModifyNameSuccess.
    mChannelManagePresenter.bindView(new DeviceManage(this));
    initViews();
  }

  private void parseIntent() {
    mGroupId = getIntent().getStringExtra("extra_circle_id");
    mSerialNo = getIntent().getStringExtra("serialNo");
    mChannelNo = getIntent().getStringExtra("channelNo");
    mChannelName = getIntent().getStringExtra("extra_name");
  }

  private void initViews() {
    // The cast requires the name row's centre child to be a TextView; any other view type throws
    // ClassCastException here.
    mTvName = (TextView) layoutName.getCenterChild();
    mTvName.setText(mChannelName);
  }

  @OnClick({R.id.left_button, R.id.layout_name})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.left_button:
        finish();
        break;
      case R.id.layout_name:
        showDeviceNameInput();
        break;
    }
  }

  private void showDeviceNameInput() {
    // Seeds the dialog from the row's current text. After a successful rename this is the new
    // name, not the original intent extra.
    mNameInputFragment = ChannelNameInputFragment.newInstance(mTvName.getText().toString());
    mNameInputFragment.setOnEventListener(
        new TextInputFragment.OnEventListener() {
          @Override
          public void onSave(String newName) {
            // The dialog is not dismissed here; it closes only when onModifyNameSuccess runs, so
            // without a success it stays open with the typed text.
            mChannelManagePresenter.modifyChannelName(
                    mGroupId, mSerialNo, mChannelNo, newName);
          }
        });
    // The state-loss variant lets the dialog be shown even after the activity has saved its
    // instance state.
    mNameInputFragment.showAllowingStateLoss(getSupportFragmentManager(), null);
  }

  /**
   * Adapter between the presenter and this activity. BaseViewImpl receives the activity, and the
   * override writes straight into the outer class's fields.
   */
  private class DeviceManage extends BaseViewImpl implements ChannelManageView {
    DeviceManage(Activity activity) {
      super(activity);
    }

    @Override
    public void onModifyNameSuccess(String serialNumber, String channelNo, String newName) {
      // Keeps mChannelName in step with the displayed text. The null check covers a success
      // callback arriving when no dialog was ever opened.
      mChannelName = newName;
      mTvName.setText(newName);
      if (mNameInputFragment != null) {
        mNameInputFragment.dismissAllowingStateLoss();
      }
    }
  }
}
