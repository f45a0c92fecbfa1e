/*
 * Lets the user pick labels for a group from the full list and save the choice. It receives the
 * group id and the current selection as extras and asks the presenter for every label. When
 * getAllLabel arrives, it gives the selection to SelectLabelAdapter. The select button turns the
 * adapter's selection into a JSON array of parent and tag id pairs for the presenter. After a
 * successful save, saveSelectLabel returns selectedList as "extra_list" with RESULT_OK and closes.
 */
package com.teldetor.businesscard.label.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldetor.mobilecard.R;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.label.bean.LabelBean;
import com.teldetor.businesscard.label.presenter.impl.SelectLabelPresenterImpl;
import com.teldetor.businesscard.label.ui.adapter.SelectLabelAdapter;
import com.teldetor.businesscard.widget.CommonActionBar;

import java.util.ArrayList;
import java.util.List;

public class SelectLabelActivity extends BaseActivity implements SelectLabelView{
    private SelectLabelPresenterImpl mPresenter;
    @BindView(com.teldetor.base.R.id.action_bar)
    CommonActionBar mActionBar;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.tv_select)
    TextView mTvSelect;//选择

    private SelectLabelAdapter mAdapter;
    private List<LabelBean> mLabelBeanList;
    private String mGroupId;
    /**
     * Preselection from the caller. It goes to the adapter and is sent back as the result in
     * saveSelectLabel.
     */
    private List<LabelBean> selectedList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        mGroupId = getIntent().getStringExtra("extra_id");
        selectedList=getIntent().getParcelableArrayListExtra("extra_list");
        mPresenter = new SelectLabelPresenterImpl();
        mPresenter.bindView(this);
        mPresenter.getAllLabel(mGroupId);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerview.setLayoutManager(layoutManager);

        // The adapter is built on this list instance, and getAllLabel refills that same instance
        // before notifying it.
        mLabelBeanList = new ArrayList<>();
        mAdapter = new SelectLabelAdapter(this, mLabelBeanList);
        mRecyclerview.setAdapter(mAdapter);

    }

    @OnClick({R.id.left_button, R.id.tv_select})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_button:
                onBackPressed();
                break;
            case R.id.tv_select:
                // When the adapter has no selection list, nothing is sent.
                if (mAdapter.selectedList == null) {
                    return;
                }
                List<LabelBean> list = mAdapter.selectedList;
                // Each selected label becomes an object with parentTagId and tagId. For example,
                // parentId "1" and childId "5" give one such object in the array.
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < list.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("parentTagId", list.get(i).parentId);
                    jsonObject.put("tagId", list.get(i).childId);
                    jsonArray.add(i, jsonObject);
                }
                mPresenter.saveSelectLabel(mGroupId, jsonArray.toString());
                break;
        }
    }

    /**
     * Opens the picker for a result under the given request code. beanList becomes the
     * "extra_list" preselection read in onCreate.
     */
    public static void start(Activity context , String id, ArrayList<LabelBean> beanList, int code){
        context.startActivityForResult(new Intent(context, SelectLabelActivity.class).putExtra("extra_id", id)
        .putParcelableArrayListExtra("extra_list",beanList),code);
    }

    @Override
    public void getAllLabel(List<LabelBean> beanList) {
        // Replaces the rows rather than appending. The preselection is set on the adapter before
        // the notify, so the redraw shows it.
        mLabelBeanList.clear();
        mLabelBeanList.addAll(beanList);
        mAdapter.setSelectedData(selectedList);
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void saveSelectLabel() {
        // The cast holds because selectedList came from getParcelableArrayListExtra, which returns
        // an ArrayList.
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("extra_list", (ArrayList<LabelBean>) selectedList));
        onBackPressed();
    }
}
