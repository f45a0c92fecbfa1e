/*
 * A page built on PageItem from the activity_mine layout that offers three rows for the user's own
 * activities. The constructor wires all three rows to this one listener, so onClick needs a case
 * for each id. Each case starts the matching screen for published, joined or collected activities
 * through the hosting Activity.
 */
package com.teldetor.businesscard.zmactivity.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.teldetor.businesscard.widget.PageItem;
import com.teldetor.businesscard.zmactivity.ui.adapter.MyApplyedActivity;
import com.teldetor.businesscard.zmactivity.ui.adapter.MyCollectedActivity;
import com.teldetor.businesscard.zmactivity.ui.adapter.MyPublishedActivity;
import com.teldetor.mobilecard.R;

/**
 * 发现页面
 *
 */
@SuppressLint("ViewConstructor")
public class ActivityMine extends PageItem implements View.OnClickListener {

    public ActivityMine(Activity cxt) {
        super(cxt, R.layout.activity_mine);
        findViewById(R.id.ll_publish).setOnClickListener(this);
        findViewById(R.id.ll_join).setOnClickListener(this);
        findViewById(R.id.ll_star).setOnClickListener(this);
    }

    /**
     * The page keeps no state beyond its click listeners, so there is nothing to reset here.
     */
    @Override
    public void clear() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_publish://我发起的活动
                // The Intent is built from the application context but started through the host
                // Activity, so the new screen opens in the host's task.
                mCxt.startActivity(new Intent(mCxt.getApplicationContext(), MyPublishedActivity.class));
                break;
            case R.id.ll_join://我参与的活动
                mCxt.startActivity(new Intent(mCxt.getApplicationContext(), MyApplyedActivity.class));
                break;
            case R.id.ll_star://我收藏的活动
                mCxt.startActivity(new Intent(mCxt.getApplicationContext(), MyCollectedActivity.class));
                break;
        }
    }
}
