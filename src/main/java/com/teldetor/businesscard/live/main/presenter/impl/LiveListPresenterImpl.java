/*
 * Loads a paged live list for a group, and the group's live types. In LIVE_ALL mode a refresh
 * fetches the first page plus the full id list from the result's extras, which is kept in
 * mLiveIds. Later pages are fetched by slicing that list into comma-joined ids. Other modes use
 * the news endpoint, with page numbers from mPageRecorder. In both paths PageRecorder.changeNo is
 * called only when a page returns items. Before any refresh mLiveIds is null, so a load-more gets
 * null ids.
 */
package com.teldetor.businesscard.live.main.presenter.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.common.utils.PageRecorder;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.main.presenter.LiveListPresenter;
import com.teldetor.businesscard.live.main.ui.view.LiveListView;
import com.teldetor.businesscard.live.provider.LiveProvider;
import com.teldetor.businesscard.live.provider.impl.LiveProviderImpl;

import java.util.List;

public class LiveListPresenterImpl extends BasePresenterImpl<LiveListView> implements LiveListPresenter {
	private LiveProvider mLiveProvider = new LiveProviderImpl();

	/**
	 * Values of the mode argument; only LIVE_ALL selects id-based paging, and every other value,
	 * LIVE_SEARCH included, goes to the news request.
	 */
	public static final int LIVE_ALL = 0;
	public static final int LIVE_NEW = 1;
	public static final int LIVE_SEARCH = 2;

	private PageRecorder mPageRecorder = new PageRecorder();

	/**
	 * Full id list from the last successful refresh; null before one, or when that result had no
	 * extras.
	 */
	private List<Integer> mLiveIds;

	@Override
	public void requestLiveList(String groupId, long type, int listType, String keyword, boolean isRefresh) {
		if (listType == LIVE_ALL) {
			requestLiveList(groupId, type, isRefresh);
		} else {
			// Page number and size both come from the shared mPageRecorder, which the id-based
			// path also uses.
			requestNewLiveList(groupId, isRefresh, mPageRecorder.request(isRefresh), mPageRecorder.pageSize());
		}
	}

	public void requestNewLiveList(String groupId, final boolean isRefresh, int pageNum, int pageSize) {
		mLiveProvider.getLiveNews(groupId, pageNum, pageSize).bind(getView()).subscribe(new ResponseObserver<Result<List<LiveBean>>>() {
			@Override
			public void onSuccess(Result<List<LiveBean>> lives) {
				if (ListUtil.isNotEmpty(lives.data)) mPageRecorder.changeNo(isRefresh);
				getView().onRequestLiveListSuccess(lives.data, isRefresh, false);
			}

			@Override
			public void onFailure(int code, String msg) {
				getView().onRequestLiveListFailure(isRefresh, code, msg);
			}
		});
	}

	@Override
	public void requestLiveList(final String groupId, final long type, final boolean isRefresh) {
		final int pageSize = mPageRecorder.pageSize();
		ObservableWrapper<Result<List<LiveBean>>> ob;
		if (isRefresh) {
			ob = mLiveProvider.getLiveListIds(groupId, type, pageSize);
		} else {
			// A refresh needs only pageSize, but a load-more asks the recorder for the next page
			// number and turns it into a slice of mLiveIds.
			int pageNum = mPageRecorder.request(false);
			String ids = getIdsByPageNo(mLiveIds, pageNum);
			ob = mLiveProvider.getLiveDetailByIds(groupId, type, ids);
		}
		ob.bind(getView()).subscribe(new ResponseObserver<Result<List<LiveBean>>>() {
			@Override
			public void onSuccess(Result<List<LiveBean>> result) {
				// Replaced only on refresh, so later pages slice the list captured at refresh
				// time.
				if (isRefresh) mLiveIds = (result.extras == null) ? null : (List<Integer>) (result.extras.get("liveIds"));
				if (ListUtil.isNotEmpty(result.data)) mPageRecorder.changeNo(isRefresh);
				getView().onRequestLiveListSuccess(result.data, isRefresh, false);
			}
			@Override
			public void onFailure(int code, String msg) {
				getView().onRequestLiveListFailure(isRefresh, code, msg);
			}
		});
	}

	/**
	 * Returns the comma-joined ids for the 1-based page pageNo at 15 ids per page, or null for an
	 * empty list or a page past the end. Example: 32 ids make 3 pages; page 3 covers indexes 30
	 * and 31, and page 4 returns null.
	 */
	private String getIdsByPageNo(List<Integer> liveIds, int pageNo) {
		if (ListUtil.isNotEmpty(liveIds)) {
			int pageSize = 15;
			int pageCount;
			if (liveIds.size() % pageSize == 0) {
				pageCount = liveIds.size() / pageSize;
			} else {
				pageCount = liveIds.size() / pageSize + 1;
			}
			StringBuilder ids = new StringBuilder();
			if (pageNo <= pageCount) {
				// The end index is capped at the list size, so the last page may be short.
				int size = (pageNo * pageSize) < liveIds.size() ? (pageNo * pageSize) : liveIds.size();
				for (int i = (pageNo - 1) * pageSize; i < size; i++) {
					// Each id is written with a leading comma and the first comma is removed
					// below, so ids 4, 7 and 9 become "4,7,9".
					ids.append("," + String.valueOf(liveIds.get(i)));
				}
				if (StringUtil.isNotBlank(ids.toString())) {
					ids.deleteCharAt(0);
					return ids.toString();
				}
			}
		}
		return null;
	}

	private void requestTypes(String groupId) {
		mLiveProvider.getLiveTypes(groupId).bind(getView()).subscribe(new ResponseObserver<Result<List<TypeBean>>>() {
			@Override
			public void onSuccess(Result<List<TypeBean>> response) {
				getView().onRequestLiveTypes(response.data);
			}
		});
	}

	@Override
	public void requestTypes(String groupId, boolean isUnion) {
		if (isUnion) {
			requestUnionTypes(groupId);
		} else {
			requestTypes(groupId);
		}
	}

	private void requestUnionTypes(String groupId) {
		mLiveProvider.getLiveUnionTypes(groupId).bind(getView()).subscribe(new ResponseObserver<Result<List<TypeBean>>>() {
			@Override
			public void onSuccess(Result<List<TypeBean>> response) {
				getView().onRequestLiveTypes(response.data);
			}
		});
	}
}
