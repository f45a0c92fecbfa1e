/*
 * Hosts an ActivityMine page inside this screen's content frame and handles the two title-bar
 * buttons: the left one closes the screen and the right one opens the publish screen.
 */
package com.teldetor.businesscard.zmactivity.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.mobilecard.R;

/**
 * 发现
 *
 */
public class ActivityFind extends SimpleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find);
        FrameLayout vContent = (FrameLayout) $(R.id.content);
        $c(new int[]{R.id.left_button, R.id.right_button});
        ActivityMine mMine = new ActivityMine(mCon);
        // Clearing the frame first leaves the new page as its only child.
        vContent.removeAllViews();
        vContent.addView(mMine);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_button:
                finish();
                break;

            case R.id.right_button:
                // Passes false and an empty string to ActivityPublish's entry method, which
                // decides what they mean.
                ActivityPublish.intoActivityPublish(mCon, false, "");
                break;
        }
    }

}
