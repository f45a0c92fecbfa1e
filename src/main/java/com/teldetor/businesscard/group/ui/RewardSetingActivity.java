/*
 * Lets a group owner edit per-item reward amounts: onCreate asks RewardSetPresenterImpl for the
 * group's rewards, the getTipData callback fills the shared mBeanList behind RewardSetAdapter, and
 * saving copies the visible EditText values back into the beans. saveTip validates each entered
 * amount, builds a JSON array and hands it to the presenter; the saveTipData callback confirms and
 * leaves the screen.
 */
package com.teldetor.businesscard.group.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.group.bean.RewardBean;
import com.teldetor.businesscard.group.presenter.impl.RewardSetPresenterImpl;
import com.teldetor.businesscard.group.ui.adapter.RewardSetAdapter;
import com.teldetor.businesscard.group.view.RewardSetView;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬赏模式设置
 */

public class RewardSetingActivity extends BaseActivity implements RewardSetView {
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    private RewardSetPresenterImpl mPresenter;
    private String mGroupId;
    private RewardSetAdapter mSetAdapter;
    /**
     * Owned by the activity and shared with the adapter, so getTipData refills it in place rather
     * than replacing it.
     */
    private List<RewardBean> mBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_seting);
        mGroupId = getIntent().getStringExtra("extra_id");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerview.setLayoutManager(manager);
        mBeanList = new ArrayList<>();
        mSetAdapter = new RewardSetAdapter(this, mBeanList);
        mRecyclerview.setAdapter(mSetAdapter);
        mPresenter = new RewardSetPresenterImpl();
        mPresenter.bindView(this);
        // The presenter must be bound to this view before the request, because its results come
        // back through getTipData.
        mPresenter.getRewarData(mGroupId);
    }

    @Override
    @OnClick({R.id.left_button, R.id.tv_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_button:
                onBackPressed();
                break;
            case R.id.tv_save:
                saveTip();
                break;
        }
    }


    private void saveTip() {
        // Bean tips are refreshed from the on-screen fields first, so the saved values are what
        // the user typed.
        List<RewardBean> data = getData(mBeanList);
        JSONArray array = new JSONArray();
        for (int i = 0; i < data.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("defaultTip", data.get(i).defaultTip);
            if (StringUtil.isNotBlank(data.get(i).tip)) {
                // Non-blank tips must lie in 1 to 10000 inclusive; "0.5" or "20000" shows a toast
                // and aborts the whole save, while "50" is kept as the original string. A blank
                // tip leaves the object with only defaultTip.
                if (Double.parseDouble(data.get(i).tip) > 10000 || Double.parseDouble(data.get(i).tip) < 1) {
                    ToastUtil.showMessage("打赏金额请设置1~10000");
                    return;
                } else {
                    jsonObject.put("tip", data.get(i).tip);
                }
            }
            // Index i always equals the array's current size here, so this appends in row order.
            array.add(i, jsonObject);
        }
        mPresenter.saveTipData(mGroupId, array.toString());
    }

    @Override
    public void getTipData(List<RewardBean> data) {
        mBeanList.clear();
        mBeanList.addAll(data);
        mSetAdapter.notifyDataSetChanged();
    }

    @Override
    public void saveTipData() {
        ToastUtil.showMessage("保存成功");
        onBackPressed();
    }

    /**
     * Prices live in the EditTexts, so the text of each attached child row is copied into
     * the bean at that row's adapter position before saving.
     */
    public List<RewardBean> getData(List<RewardBean> beanList) {
        for (int i = 0; i < mRecyclerview.getChildCount(); i++) {
            View viewByPosition = mRecyclerview.getChildAt(i);
            int position = mRecyclerview.getChildAdapterPosition(viewByPosition);
            // Children whose adapter position is unknown (negative) or outside the data list are
            // skipped.
            if (position < 0 || position >= beanList.size()) {
                continue;
            }
            EditText priceEdt = (EditText) viewByPosition.findViewById(R.id.tv_price);
            beanList.get(position).tip = priceEdt.getText().toString();
        }
        return beanList;
    }

    public static void start(Context context, String groupId) {
        context.startActivity(new Intent(context, RewardSetingActivity.class)
                .putExtra("extra_id", groupId));
    }
}
