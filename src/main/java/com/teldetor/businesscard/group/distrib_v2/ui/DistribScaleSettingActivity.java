/*
 * Edits the four scale values of one distribution rule and saves them. The rule comes in as a
 * parcelable extra, together with the group id. initViews takes the first two rank entries and
 * fills four number fields, each limited to two digits. Saving copies the field text back into
 * those rank objects, turns every rank into a JSON array string and passes it to the presenter. On
 * success it posts the refresh event that DistribRuleSettingActivity listens for, then closes.
 */
package com.teldetor.businesscard.group.distrib_v2.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.distrib_v2.contract.DistribScaleSettingContract;
import com.teldetor.businesscard.group.distrib_v2.contract.presenter.DistribScaleSettingPresenter;
import com.teldetor.businesscard.group.distrib_v2.entity.DistrbRuleEntity;
import com.teldetor.businesscard.group.distrib_v2.entity.RankEntity;
import com.teldetor.businesscard.widget.LinearItemLayout;
import com.teldetor.contract.view.DialogView;
import com.teldetor.mobilecard.R;
import com.teldetor.utils.basic.NumberUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 等级比例设置页
 */
public class DistribScaleSettingActivity extends BaseActivity {

    @BindView(R.id.layout_twitter_first)
    LinearItemLayout mLayoutTwitterFirst;
    @BindView(R.id.layout_twitter_second)
    LinearItemLayout mLayoutTwitterSecond;
    @BindView(R.id.layout_agent_first)
    LinearItemLayout mLayoutAgentFirst;
    @BindView(R.id.layout_agent_second)
    LinearItemLayout mLayoutAgentSecond;

    /**
     * Each field is the centre child of the matching bound LinearItemLayout row, captured once in
     * initViews.
     */
    private EditText mEdTwitterFirst;
    private EditText mEdTwitterSecond;
    private EditText mEdAgentFirs;
    private EditText mEdAgentSecond;
    private DistrbRuleEntity mRuleEntity;
    private DistribScaleSettingPresenter mDistribScaleSettingPresenter;
    private String mGroupId;
    private RankEntity mTwitterRankEntity;
    private RankEntity mAgentRankEntity;

    public static void start(Context context, DistrbRuleEntity distrbRuleEntity, String groupId) {
        context.startActivity(new Intent(context,
                DistribScaleSettingActivity.class)
                .putExtra("extra_bean", distrbRuleEntity)
                .putExtra("extra_circle_id", groupId));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.distrib_scale_setting_acticity);
        // The rule extra must be present, because initViews uses it right away.
        mRuleEntity = (DistrbRuleEntity)getIntent().getParcelableExtra("extra_bean");
        mGroupId = getIntent().getStringExtra("extra_circle_id");
        mDistribScaleSettingPresenter = new DistribScaleSettingPresenter(this);
        mDistribScaleSettingPresenter.bindView(new DistribScaleSettingView(this));
        initViews();
    }

    private void initViews() {
        // Needs at least two rank entries: index 0 feeds the twitter rows and index 1 the agent
        // rows. These same objects are changed on save, so the edits reach the JSON loop.
        mTwitterRankEntity = mRuleEntity.getRankEntities().get(0);
        mAgentRankEntity = mRuleEntity.getRankEntities().get(1);
        mEdTwitterFirst = setEdInputtypeAndLength(mLayoutTwitterFirst, mTwitterRankEntity.getFirstScale());
        mEdTwitterSecond = setEdInputtypeAndLength(mLayoutTwitterSecond, mTwitterRankEntity.getSecondScale());
        mEdAgentFirs = setEdInputtypeAndLength(mLayoutAgentFirst, mAgentRankEntity.getFirstScale());
        mEdAgentSecond = setEdInputtypeAndLength(mLayoutAgentSecond, mAgentRankEntity.getSecondScale());
    }

    /**
     * The row's centre child must be an EditText. The stored value is shown only when it parses
     * above zero, so "15" appears and "0" leaves the field empty. The number input type and the
     * length filter of 2 mean a user who types 1, 0, 0 ends up with "10".
     */
    private EditText setEdInputtypeAndLength(LinearItemLayout itemLayout, String firstScale) {
        EditText edTwitterSecond = (EditText) itemLayout.getCenterChild();
        if (NumberUtil.parseDouble(firstScale) > 0) {
            edTwitterSecond.setText(firstScale);
        }
        edTwitterSecond.setInputType(InputType.TYPE_CLASS_NUMBER);
        edTwitterSecond.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        return edTwitterSecond;
    }

    private String getScale(EditText editText) {

        // Returns the raw text, which can be an empty string; nothing here checks it before
        // saving.
        return editText.getText().toString();
    }


    @OnClick({R.id.left_button, R.id.right_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_button:
                onBackPressed();
                break;
            case R.id.right_button:
                saveRuleScale();
                break;
            default:
        }
    }

    // Sends all ranks as a JSON array of {id, gradeName, firstScale, secondScale}
    private void saveRuleScale() {
        // The text is written back first because the loop below reads the rank entities, not the
        // fields.
        mTwitterRankEntity.setFirstScale(getScale(mEdTwitterFirst));
        mTwitterRankEntity.setSecondScale(getScale(mEdTwitterSecond));
        mAgentRankEntity.setFirstScale(getScale(mEdAgentFirs));
        mAgentRankEntity.setSecondScale(getScale(mEdAgentSecond));

		JSONArray jsonArray = new JSONArray();
		// Goes over every rank of the rule, not only the first two, so any further ranks are sent
		// with their values unchanged. The result looks like
		// [{"id":…,"gradeName":…,"firstScale":"15","secondScale":"5"},…].
		for (int i= 0; i < mRuleEntity.getRankEntities().size(); i++) {
			JSONObject obj = new JSONObject();
			RankEntity rankEntity = mRuleEntity.getRankEntities().get(i);
			try {
				obj.put("id", rankEntity.getId());
				obj.put("gradeName", rankEntity.getGradeName());
				obj.put("firstScale", rankEntity.getFirstScale());
				obj.put("secondScale", rankEntity.getSecondScale());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonArray.put(obj);
		}
		// Only the group id and the rank array are sent; the ranks are identified by their own
		// ids.
		mDistribScaleSettingPresenter.saveDistribRule(mGroupId, jsonArray.toString());

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private class DistribScaleSettingView extends DialogView implements DistribScaleSettingContract.View {

        DistribScaleSettingView(Activity activity) {
            super(activity);
        }

        @Override
        public void saveRuleSuccess() {
            // The event code must match the string DistribRuleSettingActivity compares against
            // exactly, and its data must be true for that screen to reload.
            RxBus.getDefault().post(new Event<>(
                    "com.teldetor.businesscard.group.distrib_v2.ui.distribrulesettingactivity.refresh", true));
            DistribScaleSettingActivity.this.onBackPressed();
        }
    }
}
