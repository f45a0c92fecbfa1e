/*
 * Connects the search-history view to a database DAO that it creates itself. Loading reads up to
 * MAX newest entries and reports through one of two view callbacks; saving, deleting and trimming
 * go straight to the DAO.
 */
package com.teldetor.businesscard.search.contract.presenter;

import android.arch.lifecycle.LifecycleOwner;

import com.teldetor.businesscard.search.contract.SearchHistoryContract;
import com.teldetor.businesscard.search.entity.SearchHistoryEntity;
import com.teldetor.businesscard.search.provider.dao.SearchHistoryDao;
import com.teldetor.businesscard.search.provider.dao.impl.SearchHistoryDaoImpl;
import com.teldetor.contract.presenter.BasePresenter;
import com.teldetor.utils.basic.ListUtil;

import java.util.List;

/**
 * 搜索历史
 **/
public class SearchHistoryPresenter extends BasePresenter<SearchHistoryContract.View> implements SearchHistoryContract.Presenter {

    /**
     * The number of entries loaded, and the page argument used when trimming.
     */
    private static final int MAX = 8;

    private SearchHistoryDao mHistoryDao;

    public SearchHistoryPresenter(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
        mHistoryDao = new SearchHistoryDaoImpl();
    }

    @Override
    public void clearOlder() {
        // Requests page MAX with size 1 of the newest-first history, then deletes every entry
        // whose searchTime is strictly earlier than that row's. The fetched row survives, and if
        // nothing comes back no rows are removed.
        List<SearchHistoryEntity> list = mHistoryDao.findHistory(MAX, 1);
        if(ListUtil.isNotEmpty(list)) {
            mHistoryDao.clearByTime(list.get(0).searchTime);
        }
    }

    @Override
    public void loadHistory() {
        List<SearchHistoryEntity> list = mHistoryDao.findHistory(0, MAX);
        // An empty result goes to onNoHistory, so onLoadedHistory only receives a non-empty list.
        if(ListUtil.isEmpty(list)) {
            getView().onNoHistory();
        } else {
            getView().onLoadedHistory(list);
        }
    }

    @Override
    public void saveHistory(String keywords) {
        mHistoryDao.saveHistory(keywords);
    }

    @Override
    public void deleteHistory(String keywords) {
        mHistoryDao.deleteHistory(keywords);
    }

}
