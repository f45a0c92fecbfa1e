/*
 * Hosts two swipeable pages, an EnterpriseList page and a ContactsQY page, on top of TabsActivity,
 * with a drop-down menu behind the right title button. The menu is built on the first click and
 * reused. Its two items open the filter screen or a company promotion page whose URL carries the
 * current uid. A receiver for UPDATE_ENTERPRIESE_BROADCAST is registered on the first start and
 * removed on destroy; each broadcast re-enters the second page. The lifecycle overrides report
 * start, stop, post-create and post-resume to the tracing agent before calling super.
 */
package com.teldetor.businesscard.discovery.enterprise;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.PageItem;
import com.teldetor.businesscard.common.PageItemAdapter;
import com.teldetor.businesscard.contacts.ContactsQY;
import com.teldetor.businesscard.discovery.TabsActivity;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterCompany;
import com.teldetor.businesscard.widget.MenuDialog;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class Enterprise extends TabsActivity implements TraceFieldInterface {
	/**
	 * Action string: any broadcast with this action makes the activity refresh its second page
	 * through EnterpriseReciver.
	 */
	public final static String UPDATE_ENTERPRIESE_BROADCAST = "update_enterprise_broadcast";
	private MenuDialog mMenu;
	/**
	 * Stays null until the first onStart registers it, which stops later starts from registering
	 * again and tells onDestroy whether there is anything to unregister.
	 */
	private EnterpriseReciver reciver;
	public NBSTraceUnit _nbs_trace;

	@Override
	public void _nbs_setTrace(NBSTraceUnit nbsTraceUnit) {
		this._nbs_trace = nbsTraceUnit;
	}

	@Override
	protected Class<?>[] getPagerClass() {
		return null;
	}

	@Override
	protected PageItem[] getPageItems() {
		// Order matters: index 0 is the list and index 1 is ContactsQY, which onRefresh addresses
		// by position, and the two titles from getPagerTitle follow the same order.
		PageItem[] pageItem = {new EnterpriseList(mCon), new ContactsQY(mCon)};
		return pageItem;
	}

	@Override
	protected Boolean rightButtonIsText() {
		return false;
	}

	@Override
	protected String[] getPagerTitle() {
		return new String[]{"找企业机构", "我的收藏"};
	}

	@Override
	protected void onRightButtonClick(View v) {
		showMenu(v);
	}

	/**
	 * The dialog and its two items are created only on the first call, so items are never added
	 * twice; later calls just show the existing dialog anchored below the clicked view.
	 */
	private void showMenu(View v) {
		if (mMenu == null) {
			mMenu = new MenuDialog(getApplicationContext());
			mMenu.addItem("筛选企业机构", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					startActivity(new Intent(mCon, EnterpriseFilter.class));
					mMenu.dismiss();
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			mMenu.addItem("企业机构推广管理", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					Intent intent = new Intent(getApplicationContext(), MyCenterCompany.class);
					// The page URL is url_base plus the company_market string resource, with the
					// current uid as the userId query parameter; the same uid also goes separately
					// into extra_userId.
					intent.putExtra("extra_url", Constant.url_base + getString(R.string.company_market) + "?userId=" + Constant.getUid());
					intent.putExtra("extra_userId", Constant.getUid());
					startActivity(intent);
					mMenu.dismiss();
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}
		mMenu.showAsDropDown(v);
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
		// register only once; it is unregistered in onDestroy
		if (reciver == null) {
			reciver = new EnterpriseReciver();
			IntentFilter filter = new IntentFilter(Enterprise.UPDATE_ENTERPRIESE_BROADCAST);
			registerReceiver(reciver, filter);
		}
		super.onStart();
	}

	@Override
	public void onDestroy() {
		if (reciver != null) {
			unregisterReceiver(reciver);
		}
		super.onDestroy();
	}

	class EnterpriseReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The receiver is registered without a handler, so this runs on the main thread, where
			// the pager can be touched directly.
			onRefresh();
		}
	}

	/**
	 * Only the page at index 1 is re-entered. The chained checks skip the call when the pager, the
	 * adapter's item array or that item is not there yet, so an early broadcast does nothing.
	 */
	protected void onRefresh() {
		if (mPager != null && ((PageItemAdapter) mPager.getAdapter()).mPageItems != null && ((PageItemAdapter) mPager.getAdapter()).mPageItems[1] != null) {
			((PageItemAdapter) mPager.getAdapter()).mPageItems[1].onGetIn();
		}
	}
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		NBSEventTraceEngine.onPostCreateEvent(this.getClass().getSimpleName());
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onPostResume() {
		NBSEventTraceEngine.onPostResumeEvent(this.getClass().getSimpleName());
		super.onPostResume();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
		super.onStop();
	}
}
