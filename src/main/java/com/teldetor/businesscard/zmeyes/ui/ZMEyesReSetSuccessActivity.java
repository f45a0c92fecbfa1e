/*
 * Screen shown after a device reset that leads the user back to choosing a product. It keeps the
 * group and follower ids it was started with and passes them to ZMEyeProductChooseActivity when
 * the discover button is tapped. start packs both ids under the extras keys that onCreate reads.
 */
package com.teldetor.businesscard.zmeyes.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.teldetor.base.R;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.widget.BorderView;
import com.teldetor.businesscard.widget.CommonActionBar;

public class ZMEyesReSetSuccessActivity extends BaseActivity {

    private String mGroupId, mFollowerId;
    @BindView(com.teldetor.mobilecard.R.id.tv_start_discover)
    BorderView borderDiscover;
    @BindView(R.id.action_bar)
    CommonActionBar actionBar;

    public static void start(Context context, String groupId, String follower) {
        context.startActivity(new Intent(context, ZMEyesReSetSuccessActivity.class).putExtra("extra_id", groupId).putExtra("extra_follower", follower));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.teldetor.mobilecard.R.layout.activity_zmeyes_reset_success);

        Intent intent = getIntent();
        mGroupId = intent.getStringExtra("extra_id");
        mFollowerId = intent.getStringExtra("extra_follower");

        // Relies on actionBar and borderDiscover being bound by this point; both are annotated
        // fields and are not looked up here.
        actionBar.setOnClickListener(com.teldetor.mobilecard.R.id.left_button, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        borderDiscover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZMEyeProductChooseActivity.start(ZMEyesReSetSuccessActivity.this, mGroupId, mFollowerId);
                // Finishing after starting the chooser takes this screen off the back stack, so
                // going back from the chooser does not return here.
                finish();
            }
        });
    }

}
