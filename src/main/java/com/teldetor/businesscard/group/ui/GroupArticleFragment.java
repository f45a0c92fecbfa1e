/*
 * Group tab that hosts an ArticleListFragment as a child and shows a publish button to users who
 * may post. onViewCreated reads the newInstance arguments, reuses or creates the child list, and
 * hooks its callback so the header is added once the list view exists. Publish rights come from
 * mParent.model, which may be loaded later. For that reason the check runs both in onViewCreated
 * and again in onGroupDataLoaded. getServerData picks between the no-permission view and ending
 * the loading state.
 */
package com.teldetor.businesscard.group.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.teldetor.businesscard.article.ui.ArticleListFragment;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.mobilecard.R;

public class GroupArticleFragment extends BaseGroupFragment {

	private View mTvPublish;
	private String mGroupId;
	private int userType;
	private ArticleListFragment mFragment;
	private String mFollowerId;

	/**
	 * Keys here must match those read in onViewCreated.
	 */
	public static GroupArticleFragment newInstance(int index, String id, String follower_id, int userType) {
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		bundle.putString("extra_id", id);
		bundle.putString("extra_follower", follower_id);
		bundle.putInt("extra_user_type", userType);
		GroupArticleFragment grouparticleFragment = new GroupArticleFragment();
		grouparticleFragment.setArguments(bundle);
		return grouparticleFragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_group_article, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mGroupId = getArguments().getString("extra_id");
		mFollowerId = getArguments().getString("extra_follower");
		userType = getArguments().getInt("extra_user_type");

		// After recreation the child manager restores the earlier list. Reusing it avoids stacking
		// a second list in fragment_content.
		mFragment = (ArticleListFragment) getChildFragmentManager().findFragmentById(R.id.fragment_content);
		if (mFragment == null) {
			String emptyText;
			// A member who is also the creator gets no empty-list text, while everyone else sees a
			// "no articles yet" message.
			if (GroupManager.isMember(userType) && GroupManager.isCreator(userType)) {
				emptyText = "";
			} else {
				emptyText = "暂无文章内容";
			}
			mFragment = ArticleListFragment.newInstance(false, mGroupId, mFollowerId, userType, emptyText);
			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			transaction.replace(R.id.fragment_content, mFragment);
			// Allows the commit even after state has been saved, at the risk of the transaction
			// being lost on restore.
			transaction.commitAllowingStateLoss();
		}
		// Set on every pass, including a reused child, so the callback always refers to this
		// fragment instance.
		mFragment.setCallback(new Callback() {

			@Override
			public void onInitListView(@NonNull ListView listView) {
				addHeader();
			}
		});

		mTvPublish = view.findViewById(com.teldetor.base.R.id.bottom);
		mTvPublish.setOnClickListener(this);
		showPublishButton();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getServerData();
	}

	@Override
	public void onGroupDataLoaded() {
		super.onGroupDataLoaded();
		showPublishButton();
	}

	private void showPublishButton() {
		// Returns quietly until the parent's model is loaded; onGroupDataLoaded calls this again
		// once it is.
		if (mParent == null || mParent.model == null) {
			return;
		}

		// Creators always qualify, while admins also need article rights in programAuth. This only
		// ever shows the button and never hides it.
		if (GroupManager.isCreator(mParent.model.userType) || (GroupManager.isAdmin(mParent.model.userType) && GroupManager.hasArticleAuth(mParent.model.programAuth))) {
			mTvPublish.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == com.teldetor.base.R.id.bottom) {
			if (mParent == null) {
				return;
			}
			// Does nothing while the fragment has no parent.
			mParent.createLive(6);
		}
	}

	@Override
	protected String getNoPermissionTips() {
		return "加入社群后可以查看文章";
	}

	@Override
	protected ListView getListView() {
		return mFragment != null ? mFragment.getListView() : null;
	}

	@Override
	protected int getPlaceholderHeaderIndex() {
		return 1;
	}

	@Override
	protected void getServerData() {
		if (mParent == null || mParent.model == null) {
			return;
		} else if (!UserUtil.isWhiteList() && mParent.model.userType == 3 && "1".equals(mParent.model.permissionView)) {
			showNoPermission();
		} else {
			showLoadingProgressDone();
		}
	}

	@Override
	protected void onGroupInvalidate(int scrollHeight) {
		super.onGroupInvalidate(scrollHeight);
		if (mFragment != null) {
			View emptyView = mFragment.getEmptyView();
			if (emptyView != null) {
				// Only the top padding changes, to the scroll height; for example, 240 moves the
				// empty view's content down by 240 pixels while the other sides keep their
				// padding.
				emptyView.setPadding(emptyView.getPaddingLeft(), scrollHeight, emptyView.getPaddingRight(), emptyView.getPaddingBottom());
			}
		}
	}

	/**
	 * Lets the child list notify this fragment when its ListView is ready.
	 */
	public interface Callback {

		void onInitListView(@NonNull ListView listView);

	}

}
