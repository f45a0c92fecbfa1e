/*
 * First preparation step for starting a ZMEyes monitor. It keeps the circle and follower ids from
 * its intent, can open a fixed web page, and moves on to SecPrepareEyesActivity. It stays open
 * after that move and finishes itself when an RxBus event arrives with this package's name as code
 * and true as data.
 */
package com.teldetor.businesscard.zmeyes.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.mobilecard.R;

import io.reactivex.functions.Consumer;

public class FirPrepareEyesActivity extends BaseActivity {

    private String mGroupId, mFollowerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fir_prepare_eyes);
        mGroupId = getIntent().getStringExtra("extra_id");
        mFollowerId = getIntent().getStringExtra("extra_follower");
        // Subscribes once at creation, passing the event stream through bindLifecycle(mCon) before
        // subscribing.
        addEvent();
    }

    private void addEvent() {
        RxBus.getDefault().toEvent().bindLifecycle(mCon).subscribe(new Consumer<Event>() {
            @Override
            public void accept(Event eventD) throws Exception {
                // Only events whose code equals this package name are handled. Their data is cast
                // to Boolean, and only true finishes the screen; false leaves it open.
                if ("com.teldetor.businesscard.zmeyes.ui".equals(eventD.code)) {
                    if ((Boolean) eventD.data) {
                        finish();
                    }
                }
            }
        });
    }

    @OnClick({R.id.left_button, R.id.right_button, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_button:
                onBackPressed();
                break;
            case R.id.right_button:
                OutWeb.start(this, "https://m.app.example/spa/zm-h5-custom/#/monitor/course");
                break;
            case R.id.tv_next:
                // Passes false and an empty string as the last two arguments. This screen is not
                // finished here, so it stays beneath the next step until back is pressed or the
                // bus event closes it.
                SecPrepareEyesActivity.start(this, mGroupId, mFollowerId, false, "");

                break;
        }
    }

    /**
     * Uses the same extra keys as EyesActivity; onCreate reads them back.
     */
    public static void start(Context mActivity, String groupId, String followerId) {

        mActivity.startActivity(new Intent(mActivity, FirPrepareEyesActivity.class)
                .putExtra("extra_id", groupId)
                .putExtra("extra_follower", followerId)
        );
    }

}
