/*
 * Confirmation step in the setup flow that always leads on to SecPrepareEyesActivity. start packs
 * a group id, a follower id, a manage-mode flag and the product choice code into the intent.
 * onCreate reads them back and adjusts the button label and restart text to match. The restart
 * button, the left button and any call to finish each start SecPrepareEyesActivity with the same
 * four values.
 */
package com.teldetor.businesscard.zmeyes.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.widget.BorderView;
import com.teldetor.mobilecard.R;

public class ZMEyesConfirmActivity extends BaseActivity {

    @BindView(R.id.border_zme_restar)
    BorderView borderZmeRestar;
    @BindView(R.id.text_wifi)
    TextView textWifi;
    @BindView(R.id.text_restart)
    TextView textRestart;
    private String mGroupId;
    private String mFollowerId;
    /**
     * Stays false unless the intent carries extra_model set to true.
     */
    private boolean mManageModel = false;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_notice)
    TextView textNotice;
    private String zmeChoose;

    public static void start(Activity ctx, String groupId, String followerId, boolean manageModel, String zmeChoose) {
        Intent intent = new Intent(ctx, ZMEyesConfirmActivity.class);
        // The group id travels under extra_circle_id here, while ZMEyeProductChooseActivity uses
        // extra_id. onCreate has to read the same key that is written here.
        intent.putExtra("extra_circle_id", groupId);
        intent.putExtra("extra_follower", followerId);
        intent.putExtra("extra_model", manageModel);
        intent.putExtra("extra_zmeye_choose", zmeChoose);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zmeyes_confirm);
        Intent intent = getIntent();
        if (intent != null) {
            mGroupId = intent.getStringExtra("extra_circle_id");
            mFollowerId = intent.getStringExtra("extra_follower");
            mManageModel = intent.getBooleanExtra("extra_model", false);
            zmeChoose = intent.getStringExtra("extra_zmeye_choose");
        }
        // In manage mode only, the main button gets a different label. Otherwise the layout's own
        // text stays.
        if(mManageModel) {
            borderZmeRestar.setText("完成重启,去验证");
        }

        // Only the third product choice changes the restart instructions. Any other code, or null,
        // keeps the layout's default text.
        if (StringUtil.isNotEmpty(zmeChoose) && "zme_choose_three".equals(zmeChoose)) {
            textRestart.setText(getResources().getString(R.string.zme_restar_no_set_three));
        }
    }

    @OnClick({R.id.border_zme_restar, R.id.left_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.border_zme_restar:
                // Starts the next screen first, then closes this one without a transition
                // animation.
                SecPrepareEyesActivity.start(this, mGroupId, mFollowerId, mManageModel, zmeChoose);
                finishNoAnim();
                break;
            case R.id.left_button:
                SecPrepareEyesActivity.start(this, mGroupId, mFollowerId, mManageModel, zmeChoose);
                finishNoAnim();
                break;
        }
    }

    @Override
    public void finish() {
        // Any call to finish launches SecPrepareEyesActivity with the current field values before
        // the activity closes.
        SecPrepareEyesActivity.start(this, mGroupId, mFollowerId, mManageModel, zmeChoose);
        super.finish();
    }
}
