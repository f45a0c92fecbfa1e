/*
 * Shows and manages one ZMEyes device record passed in through the intent. initData fills the
 * name, MAC, IP and Wi-Fi rows, and it picks the start or unbind button from the record's status
 * code. onViewClicked sends each click to one of these actions: start a live session, rename the
 * device through a text input fragment, open Wi-Fi setup, open the running live's detail, unbind,
 * or factory-reset. Unbinding calls the live provider's control request with code 32. On success
 * it marks the record status 3 and posts a live-control event on RxBus, then resets the camera if
 * a reset was requested. zmEyesBean is the shared state that these handlers read and update.
 */
package com.teldetor.businesscard.zmeyes.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.http.observer.DialogObserver;
import com.teldetor.businesscard.common.ui.TextInputFragment;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.live.main.ui.LiveDetailActivity;
import com.teldetor.businesscard.live.provider.impl.LiveProviderImpl;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.LinearItemLayout;
import com.teldetor.businesscard.zmeyes.bean.ZMEyesBean;
import com.teldetor.businesscard.zmeyes.utils.ZMEyeUtils;
import com.teldetor.mobilecard.R;

public class ZMEyesManageActivity extends BaseActivity {

    @BindView(R.id.image_wifi)
    ImageView imageWifi;
    @BindView(R.id.border_zme_unbind)
    Button borderUnbind;
    @BindView(R.id.border_zme_start)
    Button borderStart;
    @BindView(R.id.linear_zme_name)
    LinearItemLayout linearName;
    @BindView(R.id.linear_zme_mac)
    LinearItemLayout linearMac;
    @BindView(R.id.linear_item_setwifi)
    LinearItemLayout linearSetWifi;
    @BindView(R.id.linear_set)
    LinearLayout linearSet;
    @BindView(R.id.text_live_name)
    TextView textLiveName;
    @BindView(R.id.linear_zme_state)
    LinearLayout linearZmeState;
    @BindView(R.id.image_head)
    ImageView imageHead;
    @BindView(R.id.linear_wifi_info)
    LinearLayout linearIpInfo;
    @BindView(R.id.text_wifi_name)
    TextView textWfiName;

    /**
     * These four fields are filled from intent extras in initData and passed on to the screens
     * this activity opens.
     */
    private ZMEyesBean zmEyesBean;
    private String mGroupId;
    private boolean mManageMdoel;
    private String zmeChoose;

    /**
     * The extra keys here must match those read in initData; the bean is read back with
     * getParcelableExtra.
     */
    public static void start(Context c, String groupId, ZMEyesBean bean,
                             boolean mManageModel, String zmeChoose) {
        c.startActivity(new Intent(c, ZMEyesManageActivity.class)
                .putExtra("extra_circle_id", groupId).putExtra("ZMEyesBean",
                        bean).putExtra("extra_model",
                        mManageModel).putExtra("extra_zmeye_choose", zmeChoose));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData works on the layout's views, so it must run after setContentView.
        setContentView(R.layout.activity_zme_manage);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // With no intent, the fields stay null or false; with a null bean, everything below is
        // skipped except hiding the Wi-Fi row.
        if (intent != null) {
            mGroupId = intent.getStringExtra("extra_circle_id");
            zmeChoose = intent.getStringExtra("extra_zmeye_choose");
            zmEyesBean = intent.getParcelableExtra("ZMEyesBean");
            mManageMdoel = intent.getBooleanExtra("extra_model", false);
        }
        // The Wi-Fi row is hidden by default and shown again only for devices that support Wi-Fi.
        linearSetWifi.setVisibility(View.GONE);
        if (zmEyesBean != null) {
            if (zmEyesBean.isSupportWifi()) {
                // 是否支持wifi
                if (zmEyesBean.isWifiEnable()) {
                    imageWifi.setVisibility(View.VISIBLE);
                }
                // The SSID is shown only when both SSID and password are non-empty; for example,
                // an SSID with an empty password still shows the not-set label.
                if (StringUtil.isNotEmpty(zmEyesBean.getWifiSsid()) && StringUtil.isNotEmpty(zmEyesBean.getWifiPassword())) {
                    linearSetWifi.setRightText(zmEyesBean.getWifiSsid());
                }else {
                    linearSetWifi.setRightText("未设置");
                }
                linearSetWifi.setVisibility(View.VISIBLE);
            }else{
                // Without Wi-Fi support, the whole settings block is hidden, and the name row's
                // second right child is hidden and the row made non-clickable.
                linearSet.setVisibility(View.GONE);
                linearName.getRightChild2nd().setVisibility(View.GONE);
                linearName.setClickable(false);
            }
            if (StringUtil.isNotEmpty(zmEyesBean.getMacAddress())) {
                linearMac.setRightText(zmEyesBean.getMacAddress());
            }
            if (StringUtil.isNotEmpty(zmEyesBean.getIp())){
                linearIpInfo.setVisibility(View.VISIBLE);
                textWfiName.setText(zmEyesBean.getIp());
            }
            if (StringUtil.isNotEmpty(zmEyesBean.getName())) {
                linearName.setRightText(zmEyesBean.getName());
            }
            // Status 0 or 3 shows the start button, and 1 or 2 shows the unbind button; any other
            // value leaves both buttons as the layout set them.
            if (zmEyesBean.getStatus() != 3) {
                if (zmEyesBean.getStatus() == 0) {
                    borderStart.setVisibility(View.VISIBLE);
                    borderUnbind.setVisibility(View.GONE);
                } else if (zmEyesBean.getStatus() == 1 || zmEyesBean.getStatus() == 2) {
                    borderUnbind.setVisibility(View.VISIBLE);
                    borderStart.setVisibility(View.GONE);
                }
                // The monitoring row appears only for status 1 or 2 with a non-empty title, shown
                // after the "监控中:" prefix.
                if (StringUtil.isNotEmpty(zmEyesBean.getTitle()) &&
                        (zmEyesBean.getStatus() == 1 || zmEyesBean.getStatus() == 2)) {
                    textLiveName.setText("监控中:" + zmEyesBean.getTitle());
                    linearZmeState.setVisibility(View.VISIBLE);
                }
            } else {
                borderUnbind.setVisibility(View.GONE);
                borderStart.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick({R.id.left_button, R.id.border_zme_unbind, R.id.border_zme_start,
            R.id.linear_zme_reset, R.id.linear_zme_name, R.id.linear_zme_state, R.id.linear_item_setwifi})
    public void onViewClicked(View view) {
        // Every id listed in the annotation reaches this switch; ids without a case do nothing.
        switch (view.getId()) {
            case R.id.left_button:
                finishNoAnim();
                break;
            case R.id.linear_zme_reset:
                //重置摄像机
                resetCamera();
                break;
            case R.id.border_zme_start:
                //开启摄像
                ZMEyesLiveCreateActivity.start(this, mGroupId, zmEyesBean.getConnectUrl(), "");
                finish();
                break;
            case R.id.linear_zme_name:
                initNameFragment(zmEyesBean.getName());
                break;
            case R.id.border_zme_unbind:
                //解绑设备
                new ConfirmDialog(this).setTitle("是否解绑这台掌门眼设备？").setMessage("解绑后，其它人可以使用该掌门眼设备。").setTwoButtonListener("不解绑", new ConfirmDialog.OnConfirmDialogClickListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog, View view) {
                        dialog.dismiss();
                    }
                }, "解绑", new ConfirmDialog.OnConfirmDialogClickListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog, View view) {
                        dialog.dismiss();
                        unboundZmEyes(false);
                    }
                }).show();
                break;
            case R.id.linear_zme_state:
                //运行中的直播详情
                LiveDetailActivity.start(this, mGroupId, zmEyesBean.getLiveId(), "", null);
                break;
            case R.id.linear_item_setwifi:
                //设置WIFI
                ZMEyesSetWifiActivity.start(this, zmEyesBean.getConnectUrl(), mGroupId, "", zmEyesBean.getWifiSsid(), zmEyesBean.getWifiPassword(), mManageMdoel, zmeChoose);
                finish();
                break;
        }
    }

    /**
     * Asks for confirmation before resetting. A device with status 1 or 2 is unbound first with
     * isNeedReset true, so the reset runs only after the unbind succeeds; other statuses reset
     * directly.
     */
    private void resetCamera() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle("确定要恢复出厂设置？");
        dialog.setMessage("以下数据会被初始化:\n1.设备名称恢复成默认 2.设备WIFI清除为空 3.设备IP恢复成默认");
        dialog.setTwoButtonListener("取消", new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog dialog, View view) {
                dialog.dismiss();
            }
        }, "确定  ", new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog dialog, View view) {
                dialog.dismiss();
                if (zmEyesBean.getStatus() == 1 || zmEyesBean.getStatus() == 2) {
                    unboundZmEyes(true);
                } else {
                    // The Handler is created in a click callback, so results are handled on the
                    // main thread. what 1 opens the success screen and finishes, what 0 shows a
                    // failure toast, and other values are ignored.
                    ZMEyeUtils.getInstance().resetCamera(zmEyesBean.getConnectUrl(), new Handler() {
                        @Override
                        public void handleMessage(android.os.Message msg) {
                            super.handleMessage(msg);
                            if (msg.what == 1) {
                                // 重置成功
                                ZMEyesReSetSuccessActivity.start(ZMEyesManageActivity.this, mGroupId, "");
                                finish();
                            } else if (msg.what == 0) {
                                ToastUtil.showMessage("重置失败");
                            }
                        }
                    }, ZMEyesManageActivity.this);
                }
            }
        });
        dialog.show();
    }

    /**
     * 设备名称输入
     */
    private void initNameFragment(String mName) {
        // Type 2 with a 10-character limit; onSave checks the same limit again on the trimmed
        // text.
        final TextInputFragment.Config config = new TextInputFragment.Config();
        config.type = 2;
        config.title = "设备名称";
        config.hint = "请输入设备名称";
        config.text = mName;
        config.maxLength = 10;

        final TextInputFragment mTitleFragment = TextInputFragment.newInstance(config);
        mTitleFragment.setOnEventListener(new TextInputFragment.OnEventListener() {
            @Override
            public void onSave(final String text) {
                // Validates the trimmed text. Blank input or more than 10 characters shows a toast
                // and returns with the fragment still open; for example, "  abc  " is saved as
                // "abc".
                if (StringUtil.isBlank(text.trim())) {
                    ToastUtil.showMessage("请输入设备名称");
                    return;
                }
                if (text.trim().length() > 10) {
                    ToastUtil.showMessage("设备名称不能超过10个字");
                    return;
                }
                // The new name goes to the device at its connect URL. On success, both the row and
                // the bean are updated so the next edit starts from it; the fragment closes on
                // success or failure.
                ZMEyeUtils.getInstance().setZMEyeName(zmEyesBean.getConnectUrl(), text.trim(), new Callback<Boolean>() {
                    @Override
                    public void execute(Boolean success) {
                        if (success) {
                            //名称修改成功后更新显示
                            linearName.setRightText(text.trim());
                            zmEyesBean.setName(text.trim());
                        } else {
                            ToastUtil.showMessage("名称设置失败");
                        }
                        mTitleFragment.dismissAllowingStateLoss();
                    }
                });
            }
        });
        mTitleFragment.showAllowingStateLoss(getSupportFragmentManager(), "LiveCreateTitle");
    }

    /**
     * 解绑掌门眼
     *
     * @param isNeedReset 解绑后是否重置设备
     */
    private void unboundZmEyes(final boolean isNeedReset) {
        // Sends live-control code 32 for the bean's live id. mContext must implement BaseView for
        // the DialogObserver cast, and only the success path is handled here.
        new LiveProviderImpl().liveControl(mGroupId, zmEyesBean.getLiveId(), 32).bind(mContext).subscribe(new DialogObserver<Result<String>>((BaseView) mContext) {
            @Override
            public void onSuccess(Result<String> resultResult) {
                // Switches the screen to the not-in-use state and sets status 3, matching the
                // status 3 branch in initData.
                borderUnbind.setVisibility(View.GONE);
                linearZmeState.setVisibility(View.GONE);
                borderStart.setVisibility(View.VISIBLE);
                textLiveName.setText("");
                textLiveName.setVisibility(View.GONE);
                zmEyesBean.setStatus(3);
                // Tells other RxBus subscribers that this live id changed, with state 5.
                Event event = new Event<>("com.teldetor.businesscard.live.control");
                event.put("key_live_id", zmEyesBean.getLiveId());
                event.put("key_state", 5);
                RxBus.getDefault().post(event);
                // Resets the device only when the unbind came from the reset dialog; the result
                // handling is the same as in resetCamera.
                if (isNeedReset) {
                    ZMEyeUtils.getInstance().resetCamera(zmEyesBean.getConnectUrl(), new Handler() {
                        @Override
                        public void handleMessage(android.os.Message msg) {
                            super.handleMessage(msg);
                            if (msg.what == 1) {
                                // 重置成功
                                ZMEyesReSetSuccessActivity.start(ZMEyesManageActivity.this, mGroupId, "");
                                finish();
                            } else if (msg.what == 0) {
                                ToastUtil.showMessage("重置失败");
                            }
                        }
                    }, ZMEyesManageActivity.this);
                } else {
                    ToastUtil.showMessage("解绑成功");
                }
            }
        });
    }
}
