/*
 * Page with three entries for the user's own activities (published, applied and collected), each
 * row opening its list screen. The constructor registers this page as the click listener of the
 * three rows. onClick dispatches on the view id inside NBS click-tracing enter and exit calls.
 */
package com.teldetor.businesscard.discovery.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.teldetor.businesscard.PageItem;
import com.teldetor.businesscard.zmactivity.ui.adapter.MyApplyedActivity;
import com.teldetor.businesscard.zmactivity.ui.adapter.MyCollectedActivity;
import com.teldetor.businesscard.zmactivity.ui.adapter.MyPublishedActivity;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

@SuppressLint("ViewConstructor")
public class ActivityMine extends PageItem implements View.OnClickListener {

	public ActivityMine(Activity cxt) {
		super(cxt, R.layout.activity_mine);
		findViewById(R.id.ll_publish).setOnClickListener(this);
		findViewById(R.id.ll_join).setOnClickListener(this);
		findViewById(R.id.ll_star).setOnClickListener(this);
	}

	public void clear() {
	}

	public void onClick(View view) {
    NBSEventTraceEngine.onClickEventEnter(view, this);
		// Ids other than the three rows fall through and start nothing, but the trace exit still
		// runs.
		switch (view.getId()) {
		case R.id.ll_publish:
			mCxt.startActivity(new Intent(mCxt.getApplicationContext(),
					MyPublishedActivity.class));
			break;
		case R.id.ll_join:
			mCxt.startActivity(new Intent(mCxt.getApplicationContext(),
              MyApplyedActivity.class));
			break;
		case R.id.ll_star:
			mCxt.startActivity(new Intent(mCxt.getApplicationContext(),
					MyCollectedActivity.class));
			break;
		}
    NBSEventTraceEngine.onClickEventExit();
	}
}
