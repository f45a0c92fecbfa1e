/*
 * View contract for paged lists. It has callbacks for loaded data with a refresh flag, for
 * failures, for empty or exhausted data, for a single item removed or changed at a position, and
 * for request completion.
 */
package com.teldetor.contract;

import java.util.List;

public interface ListDataContract {

    interface View<T> extends DialogContract.View {

        void onSuccess(List<T> list, boolean refresh);

        void onFailure(String message);

        void showFailureMessage(String message);

        void onDataEmpty();

        void onDataRemoved(int position, T data);

        void onDataChanged(int position, T data);

        void onNoMoreData();

        void onFinish();

        void notifyDataSetChanged();
    }
}
