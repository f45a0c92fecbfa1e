/*
 * Screen that sends Wi-Fi credentials to a camera through the EZOpenSDK and later asks the
 * presenter for the device's state. The button handler restarts the SDK's Wi-Fi configuration with
 * the typed SSID and password and arms a 30-second timer. SDK status callbacks are shown as toasts
 * on the UI thread, and configuration stops once the device reports it has joined Wi-Fi. When the
 * timer fires, the presenter is asked for device info using the group id and serial from the
 * intent, and onDestroy cancels a pending timer.
 */
package com.teldetor.businesscard.monitor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.util.Log;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.monitor.presenter.impl.ConfigWifiPresenterImpl;
import com.teldetor.businesscard.monitor.ui.view.ConfigWifiView;
import com.teldetor.mobilecard.R;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZOpenSDKListener;

import java.util.Timer;
import java.util.TimerTask;

public class ConfigWifiActivity extends BaseActivity implements ConfigWifiView {
  @BindView(R.id.ed_wifi_name)
  EditText mEdWifiName;
  @BindView(R.id.ed_wifi_psw)
  EditText mEdWifiPsw;
  @BindView(R.id.btn_content)
  Button mBtnContent;
  private ConfigWifiPresenterImpl mPresenter;
  private String mSerialNo;
  private String mGroupId;
  private EZOpenSDK mEzOpenSDK;
  private Timer mOvertimeTimer;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_config_wifi);
    mPresenter = new ConfigWifiPresenterImpl();
    mPresenter.bindView(this);
    //初始化配网
    mEzOpenSDK = EZOpenSDK.getInstance();
    // Both extras are written by start; if the screen is launched another way, they are null and
    // are passed on as null.
    mSerialNo = getIntent().getStringExtra("serialNo");
    mGroupId = getIntent().getStringExtra("extra_circle_id");
  }

  @OnClick(R.id.btn_content)
  public void onViewClicked() {
    // Field contents go straight to the SDK, and empty fields are sent as empty strings because
    // nothing checks them first.
    configWifi(mSerialNo, mEdWifiName.getText().toString(), mEdWifiPsw.getText().toString());
    //定时获取在线状态
    startOvertimeTimer(30 * 1000);
  }

  private void configWifi(String deviceSerial, String ssid, String password) {
    // Stops any configuration begun by an earlier press before starting the new one, so repeated
    // presses do not run two configurations at once.
    mEzOpenSDK.stopConfigWiFi();
    mEzOpenSDK.startConfigWifi(this, deviceSerial, ssid, password,
        new EZOpenSDKListener.EZStartConfigWifiCallback() {
          @Override
          public void onStartConfigWifiCallback(final EZConstants.EZWifiConfigStatus status) {
            Log.e("status:", String.valueOf(status));
            // The status callback is handled through runOnUiThread so that the toasts and the stop
            // call run on the main thread.
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                // Status values other than these three show nothing. Only DEVICE_WIFI_CONNECTED
                // stops configuration; platform registration is just reported.
                if (status == EZConstants.EZWifiConfigStatus.DEVICE_WIFI_CONNECTING) {
                  ToastUtil.showMessage("设备正在连接WiFi");
                } else if (status == EZConstants.EZWifiConfigStatus.DEVICE_WIFI_CONNECTED) {
                  ToastUtil.showMessage("设备连接WiFi成功");
                  mEzOpenSDK.stopConfigWiFi();
                } else if (status == EZConstants.EZWifiConfigStatus.DEVICE_PLATFORM_REGISTED) {
                  ToastUtil.showMessage("设备注册平台成功");
                }
              }
            });
          }
        });
  }

  private void startOvertimeTimer(long ms) {
    // Cancelling the earlier timer pushes the check back to 30 seconds after the latest press. For
    // example, presses at 0 s and 10 s give a single check at 40 s.
    if (mOvertimeTimer != null) {
      mOvertimeTimer.cancel();
    }
    mOvertimeTimer = new Timer();
    // This is a one-shot schedule: the task runs once, ms milliseconds later, on the Timer's own
    // thread rather than the UI thread.
    mOvertimeTimer.schedule(new TimerTask() {
      @Override
      public void run() {
        //获取配网信息
        mPresenter.deviceInfo(mGroupId, mSerialNo);
      }
    }, ms);
  }

  @Override
  public void onDestroy() {
    // Cancelling here stops a still-pending check from running after the screen is destroyed.
    if (mOvertimeTimer != null) {
      mOvertimeTimer.cancel();
      mOvertimeTimer = null;
    }
    super.onDestroy();
  }

  @Override
  public void getDeviceInfo(int channelStatus) {
  }

  /**
   * Supplies the serial and group id under the same keys that onCreate reads.
   */
  public static final void start(Context context, String serial, String groupId) {
    context.startActivity(new Intent(context, ConfigWifiActivity.class)
        .putExtra("serialNo", serial)
        .putExtra("extra_circle_id", groupId));
  }
}
