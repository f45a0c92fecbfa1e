/*
 * Declares the search-history view and presenter pair: the presenter loads, saves, deletes and
 * trims stored keywords, and answers the view either with no history or with the loaded list.
 */
package com.teldetor.businesscard.search.contract;

import com.teldetor.businesscard.search.entity.SearchHistoryEntity;
import com.teldetor.contract.BaseContract;

import java.util.List;

public interface SearchHistoryContract {


    interface View extends BaseContract.View {
        void onNoHistory();

        void onLoadedHistory(List<SearchHistoryEntity> list);
    }


    interface Presenter extends BaseContract.Presenter<View> {
        void loadHistory();

        void saveHistory(String keywords);

        void deleteHistory(String keywords);

        void clearOlder();
    }

}
