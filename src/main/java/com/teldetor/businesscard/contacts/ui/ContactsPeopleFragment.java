/*
 * Shows the followed contacts as one unpaged list grouped by letter, with a floating section label
 * and a letter side bar for jumping. The ListFragment base drives loading. getDataFactory supplies
 * GroupContactsFactory, whose load reads rows with attention=1 from the local database and adds
 * pinyin data. onLoadComplete then hands the list to the click listeners and wires up the scroll
 * label. The host must pass in the label, side bar, floating letter view and presenter through the
 * setters, and an UpdateContactEvent on the RxBus reloads the list.
 */
package com.teldetor.businesscard.contacts.ui;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetor.base.http.utils.LifecycleUtil;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.widget.SideBar;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.common.datafactory.DataFactory;
import com.teldetor.businesscard.common.datafactory.IncrementalDataFactory;
import com.teldetor.businesscard.common.ui.ListFragment;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.contacts.bean.ContactsBeanHelper;
import com.teldetor.businesscard.contacts.event.UpdateContactEvent;
import com.teldetor.businesscard.contacts.presenter.MyContactsPresenter;
import com.teldetor.businesscard.contacts.provider.req.ReqContact;
import com.teldetor.businesscard.contacts.ui.adapter.ContactsPeopleAdapter;
import com.teldetor.businesscard.contacts.ui.listener.OnContactClickListener;
import com.teldetor.businesscard.contacts.ui.listener.OnContactLongClickListener;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.SelectDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsPeopleFragment extends ListFragment<UserBean> {

    private GroupContactsFactory dataFactory = new GroupContactsFactory();
    private HttpParams params = new HttpParams();
    private TextView tvLableShow;
    private SideBar sideBar;
    private TextView tvFloat;
    private String mShowLable;
    OnContactClickListener onContactClickListener;
    private SelectDialog dialog;
    private ConfirmDialog confirmDialog;
    OnContactLongClickListener onContactLongClickListener;
    private MyContactsPresenter presenter;

    public ContactsPeopleFragment() {
        // The subscription is made in the constructor, before any view exists; LifecycleUtil ties
        // its release to this fragment's lifecycle.
        initRefresh();
    }

    private void initRefresh() {
        RxBus.getDefault().toObservable(UpdateContactEvent.class)
                .compose(LifecycleUtil.create(this))//这里要在fragment进行释放
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UpdateContactEvent>() {

                    @Override
                    public void accept(@NonNull UpdateContactEvent e) throws Exception {
                        if (e != null) {
                            // Each event reloads the whole list, on the main thread because of
                            // observeOn above.
                            requestData();
                        }
                    }
                });
    }



    @Override
    protected void initListView(@NonNull ListView lv) {
        super.initListView(lv);

        onContactClickListener = new OnContactClickListener(getActivity());
        onContactClickListener.setRefreshListView(true);
        lv.setOnItemClickListener(onContactClickListener);

        onContactLongClickListener = new OnContactLongClickListener(getActivity());
        onContactLongClickListener.setRefreshListView(true);
        // The presenter is read at this point, so setPresenter has to run before the list view is
        // set up for the long-click listener to receive it.
        onContactLongClickListener.setPresenter(presenter);
        lv.setOnItemLongClickListener(onContactLongClickListener);
    }



    @Override
    protected BaseAdapter getAdapter(List<UserBean> data) {
        return new ContactsPeopleAdapter(getActivity(), data);
    }

    @Override
    protected DataFactory<List<UserBean>> getDataFactory() {
        // This local map shadows the params field and only carries the empty groupId and keywords
        // for the request.
        Map<String, String> params = new HashMap<>();
        params.put("groupId", "");
        params.put("keywords", "");
        // With a page size of Integer.MAX_VALUE the first page can hold every row, and
        // GroupContactsFactory.load ignores offset and pageSize anyway.
        dataFactory.setPageSize(Integer.MAX_VALUE);// 去掉分页限制
        dataFactory.setRequest("https://m.contacts.example/api/zm/contact/list", params, new ReqContact());
        dataFactory.setLastQueryTimeKey(UserBean.class, null);// 不需要增量加载
        return dataFactory;
    }

    @Override
    protected HttpParams getHttpParams() {
        params.refreshable = false;// 去掉刷新
        params.loadMore = false;// 去掉加载更多
        return params;
    }

    @Override
    protected List<UserBean> onLoadComplete(@Nullable List<UserBean> data) {
        // Both listeners are handed getData() again after every load.
        onContactClickListener.setmData(getData());
        onContactLongClickListener.setmData(getData());
        // The label and side bar only become visible after a non-empty load; an empty load leaves
        // them as they were.
        if (tvLableShow != null && sideBar != null) {
            if (ListUtil.isNotEmpty(data)) {
                tvLableShow.setVisibility(View.VISIBLE);
                sideBar.setVisibility(View.VISIBLE);
            }
        }
        // setOnScrollListener replaces any earlier listener, so each load installs a fresh one
        // instead of stacking them.
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (ListUtil.isEmpty(getData()))
                    return;
                if (tvLableShow != null) {
                    // Row 0 hides the label; any other first row takes its label from the item one
                    // position earlier, e.g. first visible row 5 shows the pinyin index of data
                    // item 4.
                    if (firstVisibleItem == 0) {
                        tvLableShow.setVisibility(View.INVISIBLE);
                    } else {
                        tvLableShow.setVisibility(View.VISIBLE);
                        mShowLable = getData().get(firstVisibleItem - 1).getPinyinIndex();
                        if (tvLableShow != null) {
                            tvLableShow.setText(mShowLable);
                        }
                    }
                }
            }
        });
        return super.onLoadComplete(data);
    }

    public void setTvLableShow(TextView tvLableShow) {
        this.tvLableShow = tvLableShow;
    }

    public void setSideBar(SideBar sideBar) {
        this.sideBar = sideBar;
        // The listener uses tvFloat without a null check, so setTvFloat must be called before the
        // first letter is touched.
        this.sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            public void onTouchingLetterChanged(final String s, int top) {
                tvFloat.setText(s);
                if (tvFloat.getVisibility() == View.GONE) {
                    tvFloat.setVisibility(View.VISIBLE);
                }

                // The first item with that letter wins. Each touch posts another 2-second hide,
                // and earlier ones are not cancelled.
                for (int i = 0; i < getData().size(); i++) {
                    if (s.equals(getData().get(i).getPinyinIndex())) {
                        // The data index i is used directly as the list position to jump to.
                        getListView().setSelection(i);
                        break;
                    }
                }
                tvFloat.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvFloat.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        });
    }

    public void setTvFloat(TextView tvFloat) {
        this.tvFloat = tvFloat;
    }

    /**
     * A null or empty list is ignored and the current rows stay; otherwise the rows are replaced
     * in place and the adapter is told to redraw.
     */
    public void refreshDataView(List<UserBean> data) {
        if (ListUtil.isNotEmpty(data)) {
            getData().clear();
            getData().addAll(data);
            notifyDataSetChanged();
        }
    }

    public void setPresenter(MyContactsPresenter presenter) {
        this.presenter = presenter;
    }

    private static class GroupContactsFactory extends IncrementalDataFactory<List<UserBean>> {
        @Override
        protected List<UserBean> load(int offset, int pageSize) {


            // Only rows with attention=1 are read, from the local database; the HTTP request given
            // in getDataFactory plays no part in this method.
            List<UserBean> contacts = App.getAppLike().getDB().findAllByWhere(UserBean.class, "attention=1");
            return ContactsBeanHelper.getAddPinYinData(contacts);
        }
    }

}
