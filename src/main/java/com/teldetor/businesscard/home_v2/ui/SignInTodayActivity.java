/*
 * Screen listing today's sign-in plans in a refreshable, paged recycler. The presenter loads the
 * data and feeds a ListDataView-based view, which drives the loading view and the adapter.
 * Pull-to-refresh requests with refresh set to true, and load-more with false. A Signed event from
 * the app-wide RxBus passes the signed group id to the presenter, and onSigned is the view
 * callback that replaces one row in place.
 */
package com.teldetor.businesscard.home_v2.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.home_v2.bean.TimelineBean;
import com.teldetor.businesscard.home_v2.contract.SignInTodayContract;
import com.teldetor.businesscard.home_v2.contract.presenter.SignInTodayPresenter;
import com.teldetor.businesscard.home_v2.ui.adapter.SignInTodayAdapter;
import com.teldetor.businesscard.signin.bean.SignInPlanBean;
import com.teldetor.businesscard.signin.constant.SignInEvent;
import com.teldetor.component.BaseActivity;
import com.teldetor.contract.view.ListDataView;
import com.teldetor.library.recycler.widget.RefreshLayout;
import com.teldetor.library.recycler.widget.RefreshRecyclerView;
import com.teldetor.lifecycle.LifecycleUtil;
import com.teldetor.mobilecard.R;
import com.teldetor.widget.LoadingView;
import com.teldetor.zm.widget.CommonActionBar;

import io.reactivex.functions.Consumer;

public class SignInTodayActivity extends BaseActivity implements View.OnClickListener {

    private SignInTodayPresenter mSignInTodayPresenter;
    private LoadingView mLayoutLoading;
    private RefreshRecyclerView mLayoutRefreshRecycler;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SignInTodayActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before the view wrapper is built, because the wrapper takes the
        // loading and recycler views found there.
        setContentView(R.layout.home_activity_signin);
        initViews();
        mSignInTodayPresenter = new SignInTodayPresenter(this);
        mSignInTodayPresenter.bindView(new SignInTodayView(this, mLayoutLoading, mLayoutRefreshRecycler));
        // The first load counts as a refresh.
        requestData(true);
        registerEvent();
    }

    private void initViews() {
        findViewById(CommonActionBar.NAVIGATION_ID).setOnClickListener(this);
        mLayoutLoading = findViewById(com.teldetor.library.zm.R.id.layout_loading);
        mLayoutRefreshRecycler = findViewById(com.teldetor.library.zm.R.id.layout_refresh_recycler);
        // These callbacks use the presenter, which is created after the listener is set. They fire
        // only on user action, after onCreate has finished.
        mLayoutRefreshRecycler.setRefreshListener(new RefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refresh) {
                requestData(true);
            }

            @Override
            public void onLoadMore(RefreshLayout refresh) {
               requestData(false);
            }
        });
        // The list starts empty, and the list view fills it from presenter results.
        mLayoutRefreshRecycler.setAdapter(new SignInTodayAdapter(null));
    }

    private void requestData(boolean refresh) {
        mSignInTodayPresenter.requestData(refresh);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == CommonActionBar.NAVIGATION_ID) {
            finish();
        }
    }

    private void registerEvent() {
        RxBus.getDefault().event()
                .as(LifecycleUtil.create(this))
                .subscribe(new Consumer<Event>() {
                    @Override
                    public void accept(Event event) throws Exception {
                        // Other event types on the bus are ignored, and only the group id is
                        // passed on.
                        if (event instanceof SignInEvent.Signed) {
                            SignInEvent.Signed e = (SignInEvent.Signed) event;
                            mSignInTodayPresenter.signed(e.groupId);
                        }
                    }
                });
    }

    /**
     * The class is static, so it holds no implicit reference to the activity beyond the one given
     * to its superclass.
     */
    private static class SignInTodayView extends ListDataView<TimelineBean<SignInPlanBean>> implements SignInTodayContract.View {

        SignInTodayView(Activity activity, LoadingView layoutLoading, RefreshRecyclerView layoutRefreshRecycler) {
            super(activity, layoutLoading, layoutRefreshRecycler);
        }

        @Override
        public void onSigned(int position, TimelineBean<SignInPlanBean> timelineBean) {
            // This replaces a single row in place instead of reloading the list, so position must
            // be a valid adapter index.
            getAdapter().setData(position, timelineBean);
        }
    }
}
