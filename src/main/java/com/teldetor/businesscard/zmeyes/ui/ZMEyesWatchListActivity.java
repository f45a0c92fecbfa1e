/*
 * Hosts the watch-list fragment for one circle. start passes the circle and follower ids, and
 * initData reads them and adds ZMEyesWatchListFragment once, only when the circle id is non-empty.
 * The back button is bound through ButterKnife and closes the screen without an animation.
 */
package com.teldetor.businesscard.zmeyes.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.zmeyes.ui.fragment.ZMEyesWatchListFragment;
import com.teldetor.mobilecard.R;

public class ZMEyesWatchListActivity extends BaseActivity {

    public static void start(Activity activity, String circleId, String followerId) {
        Intent intent = new Intent(activity, ZMEyesWatchListActivity.class);
        intent.putExtra("extra_circle_id", circleId);
        intent.putExtra("extra_follower", followerId);
        activity.startActivity(intent);
    }

    private String groupId;
    private String followerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zmeyes_watch_list);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            groupId = intent.getStringExtra("extra_circle_id");
            followerId = intent.getStringExtra("extra_follower");
        }

        // The findFragmentById check keeps a recreated activity from adding a second fragment on
        // top of the one the manager restored. The commit runs immediately and does not throw if
        // state has already been saved.
        if (StringUtil.isNotEmpty(groupId)
                && getSupportFragmentManager().findFragmentById(R.id.fragment_content) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_content, ZMEyesWatchListFragment.newInstance(groupId, followerId))
                    .commitNowAllowingStateLoss();
        }
    }

    @OnClick(R.id.left_button)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_button:
                finishNoAnim();
                break;
        }
    }
}
