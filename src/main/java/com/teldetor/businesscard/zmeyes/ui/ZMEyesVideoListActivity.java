/*
 * Shows the video list of one LiveBean by hosting ZMEyesVideoListFragment under an action bar.
 * start passes the bean as a Parcelable along with the follower id. onCreate sets the layout and
 * looks up the action bar before initData reads the extras. initData then adds the fragment and
 * sets the title. Back on the action bar always closes the screen.
 */
package com.teldetor.businesscard.zmeyes.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.zmeyes.ui.fragment.ZMEyesVideoListFragment;
import com.teldetor.mobilecard.R;

public class ZMEyesVideoListActivity extends BaseActivity{

    private String mFollowerId;
    private LiveBean mLiveBean;

    private CommonActionBar mActionBar;

    public static void start(Activity activity, LiveBean liveBean, String followId) {
        Intent intent = new Intent(activity, ZMEyesVideoListActivity.class);
        intent.putExtra("LiveBean", liveBean);
        intent.putExtra("extra_follower", followId);
        activity.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zmeyes_video_list);

        initView();
        initData();
    }

    private void initView() {
        // The action bar id comes from the base module's R class, not this app's.
        mActionBar = (CommonActionBar) findViewById(com.teldetor.base.R.id.action_bar);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mLiveBean = intent.getParcelableExtra("LiveBean");
            mFollowerId = intent.getStringExtra("extra_follower");
            // Without a bean, neither the fragment nor the title is set, and the screen shows only
            // the action bar.
            if (mLiveBean != null) {
                // After recreation the fragment manager restores the earlier fragment, so this
                // check keeps a second copy from being stacked.
                if (getSupportFragmentManager().findFragmentById(R.id.fragment_content) == null) {
                    // Commits synchronously and goes ahead even if the state has already been
                    // saved, so the fragment exists before the title is set.
                    getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, ZMEyesVideoListFragment.newInstance(mLiveBean, mFollowerId)).commitNowAllowingStateLoss();
                }
                mActionBar.setTitle(mLiveBean.title);
            }
        }
        // Installed outside the null checks, so the screen can be closed even when the intent or
        // the bean is missing.
        mActionBar.setOnClickListener(R.id.left_button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZMEyesVideoListActivity.this.finish();
            }
        });
    }
}
