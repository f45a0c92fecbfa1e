/*
 * Fills a group list inside a parent layout with data from AttentionMyGroupPresenter and keeps it
 * in step with group events from RxBus. The list and divider views are looked up on the first
 * successful load. mHide records that the owner hid the section, which keeps the divider hidden
 * until the next requestData. Group add and removal events go first to an optional
 * OnGroupChangedListener. Only when it does not handle them does the module reload, or ask the
 * presenter to remove the group by id.
 */
package com.teldetor.businesscard.home_v2.ui;

import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.consts.GroupEvent;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.home_v2.contract.AttentionMyGroupContract;
import com.teldetor.businesscard.home_v2.contract.presenter.AttentionMyGroupPresenter;
import com.teldetor.businesscard.home_v2.ui.adapter.AttentionMyGroupAdapter;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.mobilecard.R;
import com.teldetor.utils.ViewUtil;
import com.teldetor.zm.component.UiModule;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class AttentionMyGroupModule extends UiModule implements AttentionMyGroupContract.View {


	/**
	 * The parent is only searched for the list and divider views; this module does not inflate
	 * them.
	 */
	private ViewGroup mParent;
	private AttentionMyGroupContract.Presenter mPresenter;

	private RecyclerView mLayoutMyGroup;
	private View mViewDivider;

	private CommonAdapter<GroupBean> mGroupAdapter;
	/**
	 * Set by hide() and cleared by requestData.
	 */
	private boolean mHide;
	private OnGroupChangedListener mOnGroupChangedListener;

	public AttentionMyGroupModule(LifecycleOwner owner, ViewGroup parent) {
		super(owner);
		mParent = parent;
	}

	@Override
	public void onCreate(@NonNull LifecycleOwner owner) {
		super.onCreate(owner);
		// The presenter and the event subscription are created here, so requestData must not run
		// before onCreate.
		mPresenter = new AttentionMyGroupPresenter(owner);
		mPresenter.bindView(this);
		registerEvent();
	}

	@Override
	public void requestData() {
		super.requestData();
		// A fresh request clears the hide flag, so the next success shows the divider again.
		mHide = false;
		mPresenter.requestData();
	}

	@Override
	public void onSuccess(List<GroupBean> list) {
		// The first successful load looks up the views and creates the adapter.
		if (mLayoutMyGroup == null) {
			createMyGroup();
		}
		mGroupAdapter.replaceData(list);
		// While hidden, a success makes the list visible again but leaves the divider hidden.
		if (!mHide) {
			ViewUtil.show(mLayoutMyGroup, mViewDivider);
		} else {
			ViewUtil.show(mLayoutMyGroup);
		}
	}

	/**
	 * Returns null until the first successful load has created the adapter.
	 */
	public List<GroupBean> getData() {
		return mGroupAdapter != null ? mGroupAdapter.getData() : null;
	}

	private void createMyGroup() {
		mLayoutMyGroup = (RecyclerView) mParent.findViewById(R.id.layout_group);
		mLayoutMyGroup.setNestedScrollingEnabled(false);
		mLayoutMyGroup.setAdapter(mGroupAdapter = new AttentionMyGroupAdapter(null));
		mViewDivider = mParent.findViewById(R.id.view_divider_group);
	}

	@Override
	public void onDataEmpty() {
		// The adapter is emptied rather than discarded, so getData returns an empty list after a
		// load that finds no groups.
		if (mGroupAdapter != null) {
			mGroupAdapter.replaceData(new ArrayList<GroupBean>(0));
		}
		ViewUtil.hide(mLayoutMyGroup, mViewDivider);
	}

	public void hide() {
		mHide = true;
		ViewUtil.hide(mLayoutMyGroup, mViewDivider);
	}

	public void setOnGroupChangedListener(OnGroupChangedListener onGroupChangedListener) {
		mOnGroupChangedListener = onGroupChangedListener;
	}

	/**
	 * index refers to the adapter's current data, and the adapter must already exist from an
	 * earlier success.
	 */
	@Override
	public void onRemoved(int index) {
		mGroupAdapter.remove(index);
	}

	private void registerEvent() {
		RxBus.getDefault().event().as(autoDispose()).subscribe(new Consumer<Event>() {
			@Override
			public void accept(Event event) throws Exception {
				if (GroupEvent.LIVE_ACCOUNT_CHANGE.equals(event.code)) {
					int type = event.getInt("key_type");
					switch (type) {
						case GroupEvent.LiveAccountChange.TYPE_ADD:
						case GroupEvent.LiveAccountChange.TYPE_CREATE:
							// A listener returning true means it handled the addition itself;
							// otherwise the whole list is reloaded, which also clears mHide.
							if (mOnGroupChangedListener == null || !mOnGroupChangedListener.onGroupAdd()) {
								requestData();
							}
							break;
						case GroupEvent.LiveAccountChange.TYPE_EXIT:
						case GroupEvent.LiveAccountChange.TYPE_ABOLISH:
							String groupId = event.getString("key_group_id");
							// Removal follows the same rule: with no listener, or when it returns
							// false, the presenter removes the group by its id.
							if (mOnGroupChangedListener == null || !mOnGroupChangedListener.onGroupRemoved(groupId)) {
								mPresenter.removeById(groupId);
							}
							break;
					}
				}
			}
		});
	}

	/**
	 * Each callback returns true to take the event over from the module's own handling.
	 */
	public interface OnGroupChangedListener {

		boolean onGroupAdd();

		boolean onGroupRemoved(String groupId);
	}

}
