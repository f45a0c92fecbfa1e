/*
 * Shows a sign-in plan's description for one circle and date, both read from the arguments that
 * newInstance stores. onActivityCreated binds a presenter to this view, subscribes to the event
 * bus, then requests the plan through refreshData. The presenter answers through refreshInfoView,
 * which fills the text and rebroadcasts the plan as an INFO_UPDATE event. Posting a DATA_UPDATE
 * event reloads the plan using the stored circle id and date.
 */
package com.teldetor.businesscard.signin.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.signin.bean.SignInPlanBean;
import com.teldetor.businesscard.signin.presenter.InfoPresenter;
import com.teldetor.businesscard.signin.presenter.impl.InfoPresenterImpl;
import com.teldetor.businesscard.signin.provider.impl.InfoProviderImpl;
import com.teldetor.businesscard.signin.view.InfoView;
import com.teldetor.mobilecard.R;

import io.reactivex.functions.Consumer;

public class SignInInfoFragment extends BaseFragment implements InfoView {
    public static final String CIRCLE_ID = "circleId";
    public static final String DATE = "date";
    /**
     * Each event code is the class's simple name plus a suffix, so this one is
     * SignInInfoFragmentupdateTitle.
     */
    public static final String INFO_UPDATE = SignInInfoFragment.class.getSimpleName() + "updateTitle";
    public static final String DATA_UPDATE = SignInInfoFragment.class.getSimpleName() + "updateData";
    @BindView(R.id.tv_info)
    TextView tvInfo;
    private InfoPresenter infoPresenter;
    String mCircleId;
    String mDate;

    public static SignInInfoFragment newInstance(String circleId, String date) {
        Bundle args = new Bundle();
        args.putString(CIRCLE_ID, circleId);
        args.putString(DATE, date);
        SignInInfoFragment fragment = new SignInInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // An existing presenter is reused, but it is bound to this view again every time this
        // runs.
        if (infoPresenter == null) {
            InfoProviderImpl infoProvider = new InfoProviderImpl();
            infoPresenter = new InfoPresenterImpl(infoProvider);
        }
        infoPresenter.bindView(this);
        // The subscription starts before mCircleId and mDate are assigned, and the handler reads
        // those fields when an event arrives, not when it subscribes.
        upDate();
        mCircleId = args.getString(CIRCLE_ID);
        mDate = args.getString(DATE);
        refreshData(mCircleId, mDate);
    }

    private void upDate() {
        RxBus.getDefault().toEvent().bind(this).subscribe(new Consumer<Event>() {
            @Override
            public void accept(Event event) throws Exception {
                if (event != null) {
                    // Any event whose code is DATA_UPDATE triggers a reload. Events with other
                    // codes, including this fragment's own INFO_UPDATE, are ignored.
                    if (event.code.equals(DATA_UPDATE)) {
                        refreshData(mCircleId, mDate);
                    }
                }

            }
        });
    }

    public void refreshData(String circleId, String date) {
        showProgress();
        // Progress is shown first, but the request is sent only when a presenter exists and both
        // the circle id and the date are non-blank.
        if (infoPresenter != null && StringUtil.isNotBlank(circleId) && StringUtil.isNotBlank(date)) {
            infoPresenter.getInfo(circleId, date);
        }
    }

    @Override
    public void refreshInfoView(SignInPlanBean bean) {
        hideProgress();
        // The event is posted even when bean is null, so INFO_UPDATE subscribers can receive a
        // null payload.
        RxBus.getDefault().post(new Event<>(INFO_UPDATE, bean));
        if (bean != null) {
            tvInfo.setText(bean.getPlanDesc());
        } else {
            tvInfo.setText("");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_signin_info;
    }
}
