/*
 * Shows the current phone and WeChat binding state and routes taps to the matching flow. onStart
 * refreshes both labels from UserUtil every time the screen becomes visible, so changes made on
 * other screens appear on return. A phone counts as bound when either the stored phone or the
 * username passes ValidateUtil.isPhoneValid. WeChat counts as bound when a nickname is stored.
 */
package com.teldetor.businesscard.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.account.utils.WXLoginAuthUtil;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.ValidateUtil;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.mobilecard.R;

public class BindAccount extends SimpleActivity {

    private TextView mPhoneNumTV;
    private TextView mWeChatTV;
    private ImageView mIvWeChat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_account);
        initView();
    }

    private void initView() {
        CommonActionBar mCabMy = (CommonActionBar) $(R.id.action_bar_bind_account);
        mCabMy.setTitle(getString(R.string.binding_account));
        mCabMy.setOnClickListener(R.id.left_button, this);

        RelativeLayout mRlPhoneNumber = (RelativeLayout) $(R.id.rl_phone_number);
        mRlPhoneNumber.setOnClickListener(this);

        RelativeLayout mRlWeChat = (RelativeLayout) $(R.id.rl_we_chat);
        mRlWeChat.setOnClickListener(this);

        mPhoneNumTV = (TextView) $(R.id.tv_phone_number);
        mWeChatTV = (TextView) $(R.id.tv_we_chat);
        mIvWeChat = (ImageView) $(R.id.iv_we_chat);

    }

    /**
     * The labels are set before super.onStart(), and because this runs on each start the text
     * updates after returning from AlterPhoneNumber or the bind screen.
     */
    @Override
    protected void onStart() {
        // The phone field is tried first and the username second; gray text (0xff999999) marks a
        // bound value and blue (0xff3C8CFA) marks the "tap to bind" prompt.
        if (ValidateUtil.isPhoneValid(UserUtil.getUser().phone)) {
            mPhoneNumTV.setText(UserUtil.getUser().phone);
            mPhoneNumTV.setTextColor(0xff999999);
        } else {
            if (ValidateUtil.isPhoneValid(UserUtil.getUser().username)) {
                mPhoneNumTV.setText(UserUtil.getUser().username);
                mPhoneNumTV.setTextColor(0xff999999);
            } else {
                mPhoneNumTV.setText("点击绑定");
                mPhoneNumTV.setTextColor(0xff3C8CFA);
            }
        }

        // Any non-blank nickname is treated as a bound WeChat account and hides the WeChat icon.
        if (StringUtil.isNotBlank(UserUtil.getUser().nickname)) {
            mWeChatTV.setText(UserUtil.getUser().nickname);
            mWeChatTV.setTextColor(0xff999999);
            mIvWeChat.setVisibility(View.GONE);
        } else {
            mWeChatTV.setText("点击绑定");
            mWeChatTV.setTextColor(0xff3C8CFA);
        }

        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_button:
                finish();
                break;

            case R.id.rl_phone_number:
                // This uses the same test as onStart: an existing valid number opens
                // AlterPhoneNumber, otherwise the bind-phone screen is started.
                if (ValidateUtil.isPhoneValid(UserUtil.getUser().phone)
                        || ValidateUtil.isPhoneValid(UserUtil.getUser().username)) {
                    Intent i = new Intent(getApplicationContext(), AlterPhoneNumber.class);
                    startActivity(i);
                } else {
                    BindPhoneNumberActivity.start(this,9);
                }
                break;
            case R.id.rl_we_chat:
                // A new WXLoginAuthUtil is created on each tap to open the WeChat authorization.
                WXLoginAuthUtil wxLoginAuthUtil = new WXLoginAuthUtil(this);
                wxLoginAuthUtil.openAuthLogin();
                break;

            default:
                break;
        }
    }
}
