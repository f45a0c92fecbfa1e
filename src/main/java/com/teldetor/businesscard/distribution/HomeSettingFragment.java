/*
 * Shows whether the distribution condition and the commission rule are set, and opens the screens
 * that edit them. onCreateView copies the newInstance arguments into fields and sets both status
 * labels; onClick passes those fields on as extras to the edit screens. onActivityResult takes
 * back the new condition and rule states, updates the fields and labels, and then passes each
 * result, whatever its codes, on to the hosting DistributionMasterHome. The rule counts as set
 * when itemState or typeState is true.
 */
package com.teldetor.businesscard.distribution;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.businesscard.common.BaseFragment;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class HomeSettingFragment extends BaseFragment {
    private int mVip;
    private boolean mCondition;
    private boolean mRule;
    private String mCircleId;
    private View mView;
    private RelativeLayout mLayoutRule;
    private RelativeLayout mLayoutCondition;
    private TextView mTextRuleStatus;
    private TextView mTextConditionStatus;
    /**
     * Request and result codes come in pairs; onActivityResult updates state only when both codes
     * of a pair match.
     */
    public final static int REQUEST_CODE_SET_CONDITION = 5001;
    public final static int RESULT_CODE_SET_CONDITION = 5002;
    public final static int REQUEST_CODE_SET_PROPORTION = 20001;
    public final static int RESULT_CODE_SET_SINGLE = 20002;
    private String mCode;
    private boolean itemState;
    private boolean typeState;

    /**
     * All seven values go into the arguments bundle and are read back in onCreateView.
     */
    public static HomeSettingFragment newInstance(int vip, String circleId, boolean condition, boolean rule, String code, boolean itemState, boolean typeState){
        Bundle bundle = new Bundle();
        bundle.putInt("vip", vip);
        bundle.putString("circleId",circleId);
        bundle.putBoolean("rule",rule);
        bundle.putBoolean("condition", condition);
        bundle.putString("code", code);
        bundle.putBoolean("itemState", itemState);
        bundle.putBoolean("typeState", typeState);
        HomeSettingFragment fragment = new HomeSettingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.distribution_home_setting_fragment, container, false);
        Bundle arguments = getArguments();
        mVip = arguments.getInt("vip");
        mCircleId = arguments.getString("circleId");
        mRule = arguments.getBoolean("rule");
        mCondition = arguments.getBoolean("condition");
        mCode = arguments.getString("code");
        itemState = arguments.getBoolean("itemState");
        typeState = arguments.getBoolean("typeState");
        initViews();
        return mView;
    }

    /**
     * The labels start from the condition and rule flags given at creation; later results replace
     * them.
     */
    private void initViews() {
        mLayoutCondition = $r(mView, R.id.layout_condition);
        mLayoutRule = $r(mView, R.id.layout_rule);
        mTextConditionStatus =$(mView, R.id.text_condition_status);
        mTextRuleStatus =$(mView, R.id.text_rule_status);
        if(mCondition){
            mTextConditionStatus.setText("已设置");
        }else{
            mTextConditionStatus.setText("未设置");
        }

        if(mRule){
            mTextRuleStatus.setText("已设置");
        }else{
            mTextRuleStatus.setText("未设置");
        }
    }

    /**
     * The condition row forwards vip, circle id, code and both rule states; the rule row forwards
     * the circle id under "extra_string" plus both rule states.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()){
            case R.id.layout_condition:
                Bundle bundle = new Bundle();
                bundle.putInt("vip", mVip);
                bundle.putString("circleId",mCircleId);
                bundle.putString("code", mCode);
                bundle.putBoolean("itemState", itemState);
                bundle.putBoolean("typeState", typeState);
                startActivityForResult(new Intent(getActivity(), DistributioncConditionSetting.class).putExtras(bundle), REQUEST_CODE_SET_CONDITION);
                break;
            case R.id.layout_rule:
                startActivityForResult(new Intent(getActivity(), SettingCommission.class).putExtra("extra_string", mCircleId).putExtra("itemState",itemState).putExtra("typeState",typeState), REQUEST_CODE_SET_PROPORTION);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A condition result reads the condition flag, false when the extra is missing, and also
        // carries the rule states back, since both were sent to that screen.
        if (requestCode == REQUEST_CODE_SET_CONDITION && resultCode == RESULT_CODE_SET_CONDITION){
            mCondition = data.getBooleanExtra("condition", false);
            if(mCondition){
                mTextConditionStatus.setText("已设置");
            }else{
                mTextConditionStatus.setText("未设置");
            }
//            界面显示切换规则状态
            typeState = data.getExtras().getBoolean("typeState");
            itemState = data.getExtras().getBoolean("itemState");
            // Set when either state is true: typeState false with itemState true shows set; only
            // both false shows not set.
            if (!typeState && !itemState) {
                mTextRuleStatus.setText("未设置");
            }else{
                mTextRuleStatus.setText("已设置");
            }
        }else if (requestCode == REQUEST_CODE_SET_PROPORTION && resultCode == RESULT_CODE_SET_SINGLE) {
            // A proportion result carries only the two rule states; the condition label is left as
            // it was.
            typeState = data.getExtras().getBoolean("typeState");
            itemState = data.getExtras().getBoolean("itemState");
            if (!typeState && !itemState) {
                mTextRuleStatus.setText("未设置");
            }else{
                mTextRuleStatus.setText("已设置");
            }
        }

        ((DistributionMasterHome) getActivity()).getFragmentResult(data,resultCode);
    }

}
