/*
 * Shows today's sign-in circles from AttentionSignInPresenter in a list inside a parent layout,
 * with a label, a divider and an optional "all" link that opens SignInTodayActivity. The views are
 * looked up the first time data arrives, and until then onDataEmpty does nothing. An RxBus
 * subscription made in onCreate forwards signed events to the presenter by group id.
 */
package com.teldetor.businesscard.home_v2.ui;

import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.home_v2.bean.TimelineBean;
import com.teldetor.businesscard.home_v2.contract.AttentionSignInContract;
import com.teldetor.businesscard.home_v2.contract.presenter.AttentionSignInPresenter;
import com.teldetor.businesscard.home_v2.ui.adapter.SignInTodayAdapter;
import com.teldetor.businesscard.signin.bean.SignInPlanBean;
import com.teldetor.businesscard.signin.constant.SignInEvent;
import com.teldetor.library.recycler.widget.RecyclerListView;
import com.teldetor.mobilecard.R;
import com.teldetor.utils.ViewUtil;
import com.teldetor.zm.component.UiModule;

import io.reactivex.functions.Consumer;

import java.util.List;

public class AttentionSignInModule extends UiModule implements AttentionSignInContract.View {

	private AttentionSignInContract.Presenter mPresenter;

	private ViewGroup mParent;

	private RecyclerListView mLayoutSignIn;
	private TextView mTvLabel;
	private TextView mTvAll;
	private View mViewDivider;

	private SignInTodayAdapter mSignInAdapter;

	public AttentionSignInModule(LifecycleOwner owner, ViewGroup parent) {
		super(owner);
		mParent = parent;
	}

	@Override
	public void onCreate(@NonNull LifecycleOwner owner) {
		super.onCreate(owner);
		// The presenter and the subscription are made here, so requestData must come after
		// onCreate.
		mPresenter = new AttentionSignInPresenter(owner);
		mPresenter.bindView(this);
		registerEvent();
	}

	@Override
	public void requestData() {
		super.requestData();
		mPresenter.requestData();
	}

	@Override
	public void onSuccess(List<TimelineBean<SignInPlanBean>> list, boolean showAll) {
		if (mLayoutSignIn == null) {
			createSignIn();
		}
		// The list, label and divider are shown again on every load, undoing an earlier
		// onDataEmpty, while the "all" link follows showAll each time.
		ViewUtil.show(mLayoutSignIn, mTvLabel, mViewDivider);
		ViewUtil.show(showAll, mTvAll);
		mSignInAdapter.replaceData(list);
	}

	private void createSignIn() {
		mLayoutSignIn = (RecyclerListView) mParent.findViewById(R.id.layout_signin);
		// The adapter starts with no data; replaceData in onSuccess fills it.
		mSignInAdapter = new SignInTodayAdapter(null);
		mLayoutSignIn.setNestedScrollingEnabled(false);
		mLayoutSignIn.setAdapter(mSignInAdapter);

		mTvLabel = (TextView) mParent.findViewById(R.id.tv_signin_label);
		mTvAll = (TextView) mParent.findViewById(R.id.tv_signin_all);
		mTvAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SignInTodayActivity.start(getContext());
			}
		});

		mViewDivider = mParent.findViewById(R.id.view_divider_signin);
		ViewUtil.show(mLayoutSignIn, mTvLabel, mViewDivider);
	}

	@Override
	public void onDataEmpty() {
		// Before any successful load the views were never looked up, so there is nothing to hide.
		if (mLayoutSignIn == null) {
			return;
		}
		// mTvAll is hidden too, and the next success decides its visibility again from showAll.
		ViewUtil.hide(mLayoutSignIn, mTvLabel, mTvAll, mViewDivider);
	}

	private void registerEvent() {
		RxBus.getDefault().event().as(autoDispose()).subscribe(new Consumer<Event>() {
			@Override
			public void accept(Event event) throws Exception {
				// Only events matching SignInEvent.Signed are handled: their groupId goes to the
				// presenter, and no reload is triggered here.
				if (event.equals(SignInEvent.Signed.class)) {
					mPresenter.signed(((SignInEvent.Signed) event).groupId);
				}
			}
		});
	}
}
