/*
 * Generic keyword-search screen for a list of T. A subclass supplies the DataFactory that loads
 * data and the adapter, and the activity hosts a SearchFragment, a ListFragment that asks the
 * activity for its adapter, HTTP parameters and data factory through a Callback. Automatic loading
 * is turned off, so nothing is fetched until the search view reports a keyword. At that point the
 * old rows are cleared, the keyword is stored in the factory's parameters and the fragment
 * requests data.
 */
package com.teldetor.businesscard.search.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.BaseAdapter;

import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.datafactory.DataFactory;
import com.teldetor.businesscard.common.ui.ListFragment;
import com.teldetor.businesscard.search.widget.SearchView;
import com.teldetor.mobilecard.R;

import java.util.List;

public abstract class CommonSearchActivity<T> extends SimpleActivity
{
    private SearchFragment<T> mFragment;
    private ListFragment.HttpParams mHttpParams;
    private DataFactory<List<T>> mDataFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_search);

        initViews();
        mHttpParams = getHttpParams();
        // Both flags are turned off before the fragment is created, so the list stays empty until
        // the first search.
        mHttpParams.autoLoad = false;
        mHttpParams.showLoadingWhenCreated = false;

        mDataFactory = getDataFactory();

        initListFragment();
    }

    private void initViews()
    {
        SearchView view = (SearchView) $(R.id.view_search);
        view.setHint(getHints());
        view.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Utils.hideSoftInput(mCon);
                finish();
            }
        });
        view.setOnSearchListener(new SearchView.OnSearchListener() {
            @Override
            public void onClear()
            {
            }

            @Override
            public void onSearch(String keyword)
            {
                // Old results are cleared and redrawn first; then the keyword goes into the
                // factory's parameters under getSearchKeywordName before requestData sends it.
                mFragment.getData().clear();
                mFragment.getAdapter().notifyDataSetChanged();
                mDataFactory.getParams().put(getSearchKeywordName(), keyword);
                mFragment.requestData();
            }
        });
    }

    protected void initListFragment()
    {
        // The class name serves as the tag, so after recreation the fragment restored by the
        // manager is reused instead of a second one being added.
        String tag = getClass().getSimpleName();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            mFragment = new SearchFragment<T>();
            getSupportFragmentManager().beginTransaction().add(R.id.content, mFragment, tag).commitAllowingStateLoss();
        } else {
            mFragment = (SearchFragment<T>) fragment;
        }
        // The callback is a plain field that is not restored with the fragment, so it is set on
        // both a new and a reused fragment. A committed transaction runs later on the main thread,
        // so this call happens before the new fragment's own lifecycle starts.
        mFragment.setCallback(new Callback<T>() {
            @Override
            public ListFragment.HttpParams getHttpParams()
            {
                return mHttpParams;
            }

            @Override
            public BaseAdapter getAdapter(List<T> datas)
            {
                return CommonSearchActivity.this.getAdapter(datas);
            }

            @Override
            public DataFactory<List<T>> getDataFactory()
            {
                return mDataFactory;
            }
        });
        mFragment.setEmptyView(0, "无搜索结果");
    }

    protected ListFragment getFragment()
    {
        return mFragment;
    }

    protected String getHints()
    {
        return "请输入搜索关键字";
    }

    protected ListFragment.HttpParams getHttpParams()
    {
        return new ListFragment.HttpParams();
    }

    protected abstract DataFactory<List<T>> getDataFactory();

    protected abstract BaseAdapter getAdapter(List<T> datas);

    /**
     * Parameter name under which onSearch stores the keyword; subclasses can override it.
     */
    protected String getSearchKeywordName()
    {
        return "keywords";
    }

    /**
     * @param <T> 数据类泛型
     */
    public static interface Callback<T>
    {
        ListFragment.HttpParams getHttpParams();
        BaseAdapter getAdapter(List<T> datas);
        DataFactory<List<T>> getDataFactory();
    }

    public static class SearchFragment<T> extends ListFragment<T>
    {
        private Callback<T> mCallback;

        public void setCallback(Callback<T> callback)
        {
            this.mCallback = callback;
        }

        @Override
        protected BaseAdapter getAdapter(List<T> datas)
        {
            // Returns null until setCallback has been called, as do the other two overrides.
            if (mCallback != null) {
                return mCallback.getAdapter(datas);
            }
            return null;
        }

        @Override
        protected HttpParams getHttpParams()
        {
            if (mCallback != null) {
                return mCallback.getHttpParams();
            }
            return null;
        }

        @Override
        protected DataFactory<List<T>> getDataFactory()
        {
            if (mCallback != null) {
                return mCallback.getDataFactory();
            }
            return null;
        }
    }
}
