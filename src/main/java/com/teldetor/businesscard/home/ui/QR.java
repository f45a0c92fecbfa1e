/*
 * Hosts a QR-scanning fragment and routes each scan result. A null result shows a toast, and a URL
 * opens in OutWeb and closes this screen. Any other text goes to a dialog whose copy button puts
 * it on the clipboard. initQrCode reuses a fragment already in R.id.content before adding a new
 * one, then sets the listener on whichever fragment it ends up with.
 */
package com.teldetor.businesscard.home.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.mobilecard.R;
import com.teldetor.qrcode.QrCodeFragment;
import com.teldetor.qrcode.listener.OnQrCodeListener;

public class QR extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_qr);
        findViewById(R.id.mBtnLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initQrCode();
    }

    private void initQrCode() {
        // A fragment may already be attached to the container, for example after the activity is
        // recreated, so it is looked up first to avoid adding a second one.
        QrCodeFragment fragment = (QrCodeFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment == null) {
            fragment = QrCodeFragment.newInstance();
            // commitAllowingStateLoss lets the add go through even after state has been saved, at
            // the cost of that change not being kept in saved state.
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragment, null).commitAllowingStateLoss();
        }
        // Set on both new and reused fragments so that results reach this activity instance.
        fragment.setOnQrCodeListener(new OnQrCodeListener() {
            @Override
            public void onHandleResult(String result) {
                if (result == null) {
                    ToastUtil.showMessage("扫描结果为空");
                    return;
                }
                // StringUtil.isUrl decides whether the text opens in a browser page or is shown as
                // plain text.
                if (StringUtil.isUrl(result)) {
                    OutWeb.start(QR.this, result);
                    QR.this.finish();
                } else {
                    showQrContentDialog(QR.this, result);
                }
            }
        });
    }

    /**
     * Static so any Activity can show scanned text; the cancel button has no listener, and the
     * copy button copies the text, confirms with a toast and closes the dialog.
     */
    public static void showQrContentDialog(Activity activity, final String result) {
        new ConfirmDialog(activity)
                .setTitle("二维码内容")
                .setMessage(result)
                .setTwoButtonListener("取消", null, "复制", new ConfirmDialog.OnConfirmDialogClickListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog, View button) {
                        Utils.setClipBoard(result);
                        ToastUtil.showMessage("已复制");
                        dialog.dismiss();
                    }
                }).show();
    }
}
