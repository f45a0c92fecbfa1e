/*
 * Hosts the user's own sign-in view for a circle. It embeds SignInActListFragment in
 * sign_container and shows a header with total and consecutive sign-in days. The header is driven
 * only by RxBus events with code UPDATE_DATA that carry an UpdateTotalAndConDayEvent. Those values
 * fill the two text views, and the header is hidden when the payload is missing or the total is
 * blank or "0".
 */
package com.teldetor.businesscard.signin.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.signin.event.UpdateTotalAndConDayEvent;
import com.teldetor.mobilecard.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class MineSingInFragment extends BaseFragment {


    @BindView(R.id.tv_total_day)
    TextView tvTotalDay;
    @BindView(R.id.tv_con_day)
    TextView tvConDay;
    @BindView(R.id.top_lay)
    LinearLayout topLay;
    @BindView(R.id.sign_container)
    FrameLayout signContainer;
    Unbinder unbinder;
    String circleId;
    /**
     * Event code for header updates. Senders must put an UpdateTotalAndConDayEvent in event.data,
     * because the handler casts it unchecked.
     */
    public final static String UPDATE_DATA = "update_total_con_day";

    /**
     * circleId is passed through the arguments and read back in onActivityCreated.
     */
    public static MineSingInFragment newInstance(String circleId) {

        Bundle args = new Bundle();
        args.putString("circleId", circleId);
        MineSingInFragment fragment = new MineSingInFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_signin;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        circleId = getArguments().getString("circleId");

        // The child list is added only for a non-blank circle id; otherwise the container stays
        // empty. commitAllowingStateLoss lets the commit go through even after the state has been
        // saved.
        if (StringUtil.isNotBlank(circleId)) {
            getChildFragmentManager().beginTransaction().add(R.id.sign_container, SignInActListFragment.newInstance(4097, circleId, null)).commitAllowingStateLoss();
        }

        update();

    }

    private void update() {
        // Bound to the fragment lifecycle and observed on the main thread, since the handler
        // changes views.
        RxBus.getDefault().toEvent().bindLifecycle(this).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Event>() {
            @Override
            public void accept(Event event) throws Exception {

                if (event != null) {
                    if (event.code.equals(UPDATE_DATA)) {

                        // A payload of any other type throws ClassCastException inside the
                        // consumer.
                        UpdateTotalAndConDayEvent data = (UpdateTotalAndConDayEvent) event.data;
                        // Null data hides the header. A later update with a positive total makes
                        // topLay visible again.
                        if (data != null) {
                            // Both texts are set before the visibility checks, so even a hidden
                            // header holds the latest values.
                            tvTotalDay.setText(String.format(getString(R.string.total_sign), data.getTotalDay()));
                            tvConDay.setText(String.format(getString(R.string.con_sign), data.getConDay()));
                            // Visible by default. For example, a total of "12" stays visible,
                            // while a blank total or "0" hides the header again below.
                            topLay.setVisibility(View.VISIBLE);
                            if (StringUtil.isBlank(data.getTotalDay())) {
                                topLay.setVisibility(View.GONE);
                            }
                            if (StringUtil.isNotBlank(data.getTotalDay())&&"0".equals(data.getTotalDay())) {
                                topLay.setVisibility(View.GONE);
                            }
                        } else {
                            topLay.setVisibility(View.GONE);
                        }


                    }
                }

            }
        });
    }


}
