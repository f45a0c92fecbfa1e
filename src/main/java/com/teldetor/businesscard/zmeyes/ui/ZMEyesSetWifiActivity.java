/*
 * Collects a Wi-Fi name and password for a ZMEye device and then either sends them straight to the
 * device or hands them on to a preparation screen. The two start overloads pack the navigation
 * extras into an Intent, and onCreate reads them back. onCreate then prefills the fields from the
 * extras or from the phone's current Wi-Fi connection, hooks text watchers that recolor the save
 * button, and locks fields depending on network state, mode and choice. A save click validates the
 * input and asks for confirmation. With a device URL it calls ZMEyeUtils.setWifiParam and moves to
 * ZMEyesConfirmActivity on success; otherwise, outside manage mode, it opens
 * SecPrepareEyesActivity.
 */
package com.teldetor.businesscard.zmeyes.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.widget.BorderView;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.businesscard.zmeyes.utils.ZMEyeUtils;
import com.teldetor.mobilecard.R;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;

/**
 * 设置zmeye连接的wifi参数
 */
public class ZMEyesSetWifiActivity extends BaseActivity {

    /**
     * Save button: changeColor sets its background, and its click is routed through onViewClicked.
     */
    @BindView(R.id.border_save)
    BorderView borderSave;
    @BindView(R.id.edit_ssid)
    EditText editSsid;
    @BindView(R.id.edit_password)
    EditText editPassWord;
    @BindView(R.id.image_see_mark)
    ImageView imageSeeMark;

    /**
     * Whether the password is shown as plain text; it starts false, so the first tap on the eye
     * icon reveals it.
     */
    private boolean pwdSeeMark = false;
    /**
     * zmeye连接url
     */
    private String zmeEyeConnectUrl;

    /**
     * Group and follower ids are not used here; they are only forwarded unchanged to the next
     * screen.
     */
    private String mGroupId;
    private String mFollowerId;
    /**
     * Holds either the passed-in SSID or the raw SSID of the current connection; it is only used
     * to prefill the field.
     */
    private String wifiSsid;
    private String wifiPassword;
    /**
     * In manage mode the SSID field stays editable, and confirming without a device URL does not
     * open the prepare screen.
     */
    private boolean mManageModel;
    /**
     * Forwarded to later screens; the value "zme_choose_three" locks the SSID field when not in
     * manage mode.
     */
    private String zmeChoose;

    /**
     * Variant without Wi-Fi extras, so onCreate takes the SSID from the phone's current connection
     * and leaves the password empty.
     */
    public static void start(Activity activity, String zmeEyeConnectUrl, String groupId, String followerId, boolean manageModel, String zme_choose) {
        Intent intent = new Intent(activity, ZMEyesSetWifiActivity.class);
        intent.putExtra("extra_zmeye_url", zmeEyeConnectUrl);
        intent.putExtra("extra_circle_id", groupId);
        intent.putExtra("extra_follower", followerId);
        intent.putExtra("extra_model", manageModel);
        intent.putExtra("extra_zmeye_choose", zme_choose);
        activity.startActivity(intent);
    }

    /**
     * Variant that carries a known SSID and password to prefill both fields; every extra key here
     * must match one read in onCreate.
     */
    public static void start(Activity activity, String zmeEyeConnectUrl, String groupId, String followerId, String wifiSsid, String wifiPassword, boolean manageModel, String zme_choose) {
        Intent intent = new Intent(activity, ZMEyesSetWifiActivity.class);
        intent.putExtra("extra_zmeye_url", zmeEyeConnectUrl);
        intent.putExtra("extra_circle_id", groupId);
        intent.putExtra("extra_follower", followerId);
        intent.putExtra("extra_zmeye_wifi_ssid", wifiSsid);
        intent.putExtra("extra_zmeye_wifi_pwd", wifiPassword);
        intent.putExtra("extra_model", manageModel);
        intent.putExtra("extra_zmeye_choose", zme_choose);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zmeyes_setwifi);

        // A missing string extra leaves its field null, and a missing mode flag defaults to false.
        Intent intent = getIntent();
        if (intent != null) {
            // zmeeye连接地址，如果已经连接是连接zmeye的url(如: http://192.168.4.1), 如果未连接此参数为空
            zmeEyeConnectUrl = intent.getStringExtra("extra_zmeye_url");
            mGroupId = intent.getStringExtra("extra_circle_id");
            mFollowerId = intent.getStringExtra("extra_follower");
            wifiSsid = intent.getStringExtra("extra_zmeye_wifi_ssid");
            wifiPassword = intent.getStringExtra("extra_zmeye_wifi_pwd");
            mManageModel = intent.getBooleanExtra("extra_model", false);
            zmeChoose = intent.getStringExtra("extra_zmeye_choose");
        }

        //重置设置中、传递了wifi参数  显示原wifi密码
        if (StringUtil.isNotEmpty(wifiPassword)) {
            editPassWord.setText(wifiPassword);
        }
        if (StringUtil.isNotEmpty(wifiSsid)) {
            // Android reports named networks wrapped in double quotes, so a reported "Home" is
            // shown as Home.
            editSsid.setText(wifiSsid.replace("\"", ""));
        } else {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // 获取当前wifi名称
            WifiInfo info = wifiManager.getConnectionInfo();
            editSsid.setText(info.getSSID().replace("\"", ""));
            // The stored value keeps its quotes; only the text shown in the field has them
            // stripped.
            wifiSsid = info.getSSID();
        }

        // Both watchers call changeColor after every edit, so the button color tracks whether both
        // fields are filled.
        editSsid.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeColor();
            }
        });
        editPassWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeColor();
            }
        });
        // Needed because the prefilling setText calls ran before the watchers were added, so no
        // watcher fired for them.
        changeColor();

        // With no connection, or a connection that is not Wi-Fi, both fields are disabled and a
        // hint asks the user to join Wi-Fi.
        if (!NetworkUtil.getNetworkConnectionStatus(this) || !NetworkUtil.isWifi(this)) {
            editSsid.setHint("请确保手机连接wifi");
            editSsid.setEnabled(false);
            editPassWord.setEnabled(false);
        }

        // Runs after the network check, so manage mode re-enables the SSID field even without
        // Wi-Fi, while the password field keeps whatever state that check left.
        if (mManageModel) {
            editSsid.setEnabled(true);
        } else {
            if (zmeChoose.equals("zme_choose_three") && !mManageModel) {
                editSsid.setEnabled(false);
            }
        }
    }

    /**
     * Trims both fields and only signals readiness by color; it does not block the save click,
     * which validates on its own.
     */
    private void changeColor() {
        String ssId = editSsid.getText().toString().trim();
        String password = editPassWord.getText().toString().trim();
        if (StringUtil.isNotEmpty(ssId) && StringUtil.isNotEmpty(password)) {
            borderSave.setBackgroundColor(getResources().getColor(R.color.theme_color_red));
        } else {
            borderSave.setBackgroundColor(getResources().getColor(R.color.pink_red));
        }
    }

    /**
     * Single handler for the back button, the eye icon and the save button, dispatched by view id.
     */
    @OnClick({R.id.left_button, R.id.border_save, R.id.image_see_mark})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_button:
                this.finishNoAnim();
                break;
            case R.id.image_see_mark:
                // Switches between plain text and masked input and swaps the icon to match; the
                // typed text itself is left unchanged.
                pwdSeeMark = !pwdSeeMark;
                if (pwdSeeMark) {
                    editPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    imageSeeMark.setImageResource(R.drawable.icon_see_pwd);
                } else {
                    editPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    imageSeeMark.setImageResource(R.drawable.icon_unsee_pwd);
                }
                break;
            case R.id.border_save:
                // Only the SSID is trimmed; the password is sent exactly as typed.
                final String ssId = editSsid.getText().toString().trim();
                final String password = editPassWord.getText().toString();
                // The SSID is checked first, so when both fields are empty only the Wi-Fi name
                // message is shown.
                if (StringUtil.isEmpty(ssId)) {
                    ToastUtil.showMessage("请输入wifi名称!");
                    return;
                }
                if (StringUtil.isEmpty(password)) {
                    ToastUtil.showMessage("请输入wifi密码!");
                    return;
                }

                // Shows the exact values before anything is sent; the "修改" button only closes the
                // dialog and keeps the fields for editing.
                ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.setTitle("请核对wifi名和密码是否正确?");
                dialog.setMessage("wifi:" + ssId + "\n密码:" + password);
                dialog.setTwoButtonListener("修改", new ConfirmDialog.OnConfirmDialogClickListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog, View view) {
                        dialog.dismiss();
                    }
                }, "正确", new ConfirmDialog.OnConfirmDialogClickListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog, View view) {
                        dialog.dismiss();

                        //如果已经通过wifi连接到zmeye，则调用服务直接发送wifi参数
                        if (StringUtil.isNotEmpty(zmeEyeConnectUrl)) {
                            final LoadingDialog loadingDialog = new LoadingDialog(ZMEyesSetWifiActivity.this);
                            loadingDialog.setMessage("设置中，请稍后...");

                            // The callback receives true on success; the loading dialog is
                            // dismissed before branching, whatever the result.
                            ZMEyeUtils.getInstance().setWifiParam(zmeEyeConnectUrl, ssId, password, new Callback<Boolean>() {
                                @Override
                                public void execute(Boolean stringZMEyeResponseEntity) {
                                    loadingDialog.dismiss();
                                    if (stringZMEyeResponseEntity) {
                                        // On success the flow moves to the confirmation screen
                                        // with the group, follower, mode and choice, and finish
                                        // removes this screen from the back stack.
                                        ZMEyesConfirmActivity.start(ZMEyesSetWifiActivity.this, mGroupId, mFollowerId, mManageModel, zmeChoose);
                                        finish();
                                    } else {
                                        ToastUtil.showMessage("设置失败");
                                    }
                                }
                            });
                            loadingDialog.show();
                        } else {
                            if (!mManageModel) {
                                // The typed SSID and password travel as extras to the prepare
                                // screen, and this screen is not finished, so back returns here.
                                SecPrepareEyesActivity.start(ZMEyesSetWifiActivity.this, mGroupId, mFollowerId, mManageModel, ssId, password, zmeChoose);
                            }
                        }
                    }
                });
                dialog.show();
                break;
        }
    }
}
