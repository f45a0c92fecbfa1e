/*
 * Binds each SearchHistoryEntity row to its keyword and wires its delete icon to remove the row
 * from the list and then ask the presenter to delete that keyword; setSearchHistoryPresenter must
 * be called before any delete tap, since the handler calls the presenter without a null check.
 */
package com.teldetor.businesscard.search.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.teldetor.businesscard.search.contract.SearchHistoryContract;
import com.teldetor.businesscard.search.entity.SearchHistoryEntity;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

import java.util.List;

public class SearchHistoryAdapter extends CommonAdapter<SearchHistoryEntity>{

    private SearchHistoryContract.Presenter mHistoryPresenter;

    public SearchHistoryAdapter(@Nullable List<SearchHistoryEntity> data) {
        super(R.layout.search_history_item, data);
    }

    public void setSearchHistoryPresenter(SearchHistoryContract.Presenter presenter){
        mHistoryPresenter = presenter;
    }

    @Override
    protected void convert(final ViewHolder helper,final SearchHistoryEntity item) {
        helper.setText(R.id.tv_keyword, item.keyword);
        helper.getView(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, and the keyword comes from the captured
                // item, so it is still known after the row is removed.
                remove(helper.getLayoutPosition());
                mHistoryPresenter.deleteHistory(item.keyword);
            }
        });
    }
}
