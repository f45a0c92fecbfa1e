/*
 * Tab screen with two pages, the project list and the user's own projects. Both pages are built as
 * PageItem views rather than pager classes, which is why getPagerClass returns null. Its
 * text-style right button opens the screening screen. Each lifecycle hook reports the class name
 * to the NBS trace engine or state monitor before calling the superclass.
 */
package com.teldetor.businesscard.discovery.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.teldetor.businesscard.PageItem;
import com.teldetor.businesscard.discovery.TabsActivity;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class Business extends TabsActivity implements TraceFieldInterface {

	@Override
	protected Class<?>[] getPagerClass() {
		return null;
	}

	@Override
	protected PageItem[] getPageItems() {
		// The order must match getPagerTitle: the first title labels BusinessList and the second
		// labels BusinessMine.
		PageItem[] pageItem = { new BusinessList(mCon) ,new BusinessMine(mCon)};
		return pageItem;
	}

	@Override
	protected String[] getPagerTitle() {
		 return new String[] { "找项目","我的项目" };
	}

	@Override
	protected Boolean rightButtonIsText() {
		 return true;
	}

	@Override
	protected void onRightButtonClick(View v) {
		// Opens screening with the money extra set to "全部", the same label the list page stores as
		// its default parent filter name.
		startActivity(new Intent(getApplicationContext(),BusinessScreening.class).putExtra("money", "全部"));
	}
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onPostResume() {
		NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());
		super.onPostResume();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
		super.onStart();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
		super.onStop();
	}
}
