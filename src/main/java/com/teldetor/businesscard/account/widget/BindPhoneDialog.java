/*
 * A ConfirmDialog preset for asking the user to bind a phone number. The constructor sets the
 * title, the message and two buttons in a single chain. Cancel has a null listener. The bind
 * button opens BindPhoneNumberActivity from the given activity and then closes the dialog.
 */
package com.teldetor.businesscard.account.widget;

import android.app.Activity;
import android.view.View;

import com.teldetor.businesscard.account.ui.BindPhoneNumberActivity;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.mobilecard.R;

/**
 * @script 绑定手机对话框
 * 
 */
public class BindPhoneDialog extends ConfirmDialog {

    public BindPhoneDialog(final Activity context) {
        super(context);
        setTitle(R.string.bind_phone_dialog_title)
                .setMessage(R.string.bind_phone_dialog_message)
                .setTwoButtonListener(R.string.cancel, null, R.string.bind_phone_dialog_btn_bind,
                        new OnConfirmDialogClickListener() {
                            @Override
                            public void onClick(ConfirmDialog dialog, View view) {
                                // The constructor's Activity is captured here, which is why the
                                // parameter is final. The screen is started before the dialog is
                                // dismissed.
                                BindPhoneNumberActivity.start(context);
                                dialog.dismiss();
                            }
                        });
    }


}
