/*
 * Shows the distribution rules of one circle in a list and keeps that list current. onCreate reads
 * the circle id from the intent and binds a presenter to the inner DialogView subclass. It then
 * builds the adapter over mEntities and asks the presenter for data. The presenter's callbacks
 * refill mEntities in place and tell the adapter to redraw. A footer row opens
 * DistribSingleActivity for the same id, and an RxBus refresh event carrying true reloads the
 * list; DistribScaleSettingActivity posts that event after a successful save.
 */
package com.teldetor.businesscard.group.distrib_v2.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.distrib_v2.contract.DistribRuleSettingContract;
import com.teldetor.businesscard.group.distrib_v2.contract.presenter.DistribRuleSettingPresenter;
import com.teldetor.businesscard.group.distrib_v2.entity.DistrbRuleEntity;
import com.teldetor.businesscard.group.distrib_v2.ui.adapter.DistribRuleSettingAdapter;
import com.teldetor.contract.view.DialogView;
import com.teldetor.library.recycler.widget.RecyclerListView;
import com.teldetor.mobilecard.R;
import com.teldetor.widget.toast.ToastUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 分销等级设置页
 */
public class DistribRuleSettingActivity extends BaseActivity {

    @BindView(R.id.recycler_listview)
    RecyclerListView mRecyclerListview;
    private DistribRuleSettingAdapter mAdapter;
    /**
     * Handed to the adapter when it is built. The callbacks below only clear and refill this list
     * and never assign a new one to the field.
     */
    private List<DistrbRuleEntity> mEntities = new ArrayList<>();
    public DistribRuleSettingPresenter mDistribRuleSettingPresenter;
    private String mGroupId;

    public static void start(Context context, String circleId) {
        context.startActivity(new Intent(context,
                DistribRuleSettingActivity.class)
                .putExtra("extra_circle_id", circleId));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.distrib_rule_setting_activity);
        mGroupId = getIntent().getStringExtra("extra_circle_id");
        // The presenter is created and bound before initViews and requestData, because requestData
        // calls it and its results come back through the bound view.
        mDistribRuleSettingPresenter = new DistribRuleSettingPresenter(this);
        mDistribRuleSettingPresenter.bindView(new DistribRuleSettingView((this)));
        // initViews must run before requestData, because onSuccess calls
        // mAdapter.notifyDataSetChanged and mAdapter is only assigned in initViews.
        initViews();
        requestData();
        addEvent();
    }

    private void initViews() {
        mAdapter = new DistribRuleSettingAdapter(this, mEntities, mGroupId);
        // Inflated with no parent and then added to the adapter as its footer, below the rule
        // rows. Tapping it opens DistribSingleActivity for the same group id.
        ViewGroup headView = (ViewGroup) ViewGroup.inflate(this, R.layout.distrib_rule_footer, null);
        mAdapter.addFooterView(headView);
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DistribSingleActivity.star(DistribRuleSettingActivity.this, mGroupId);
            }
        });
        mRecyclerListview.setNestedScrollingEnabled(false);
        mRecyclerListview.setAdapter(mAdapter);

    }


    /**
     * The left button goes back through onBackPressed, which only calls finish.
     */
    @OnClick({R.id.left_button, R.id.right_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_button:
                onBackPressed();
                break;
            case R.id.right_button:
                break;
            default:
        }
    }

    private void addEvent() {
        // bindLifecycle ties the subscription to this activity, so refresh events stop reaching it
        // once the activity is gone.
        RxBus.getDefault().toEvent()
                .bindLifecycle(this)
                .subscribe(new Consumer<Event>() {
                    @Override
                    public void accept(final Event event) throws Exception {
                        if ("com.teldetor.businesscard.group.distrib_v2.ui.distribrulesettingactivity.refresh".equals(event.code)) {
                            // The event data must be a Boolean for this code. Only true reloads
                            // the list; false leaves it as it is.
                            if ((Boolean) event.data) {
                                requestData();
                            }
                        }
                    }
                });
    }

    private void requestData() {
        // Always requests data for the current group id with 1 as the second argument.
        mDistribRuleSettingPresenter.requestData(mGroupId, 1);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private class DistribRuleSettingView extends DialogView implements DistribRuleSettingContract.View {

        public DistribRuleSettingView(Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(List<DistrbRuleEntity> entities) {
            // Replaces the whole content rather than appending, so a reload never shows a rule
            // twice.
            mEntities.clear();
            mEntities.addAll(entities);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void updateRuleStateSuccess(int posi, boolean state) {
            // posi indexes mEntities. The local state changes only after the presenter reports
            // success, and a confirmation toast is shown.
            mEntities.get(posi).setState(state);
            mAdapter.notifyDataSetChanged();
            ToastUtil.show("操作成功");
        }

        @Override
        public void updateRuleStateFail() {
            // The entities are left unchanged, so redrawing rebinds the rows from the stored
            // states.
            mAdapter.notifyDataSetChanged();
        }
    }
}
