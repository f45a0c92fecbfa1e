/*
 * Hosts a RelayFragment list of relay rules for one circle and hands the checked rule ids back to
 * the caller. onCreate reads the circle id and the caller's preselected ids from the intent and
 * gives both to the fragment. The right button returns the fragment's checked ids at once. The add
 * row opens AddEditRuleActivity, and a returned rule is inserted at the top of the fragment's
 * adapter. Back compares the checked ids with the caller's list and either finishes or asks
 * whether to save; the answer decides which list goes back under "ruleIds".
 */
package com.teldetor.businesscard.live.rules.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.R;
import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.common.utils.TaskUtil;
import com.teldetor.businesscard.live.rules.bean.RelayRuleBean;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class RelayRules extends BaseActivity {

    @BindView(R.id.action_bar)
    CommonActionBar mActionBar;
    @BindView(com.teldetor.mobilecard.R.id.content)
    FrameLayout mLayotCon;
    @BindView(com.teldetor.mobilecard.R.id.activity_relay_rules)
    RelativeLayout mActivityRelayRules;
    @BindView(com.teldetor.mobilecard.R.id.lly_add_rule)
    LinearLayout mLlyAddRule;


    /**
     * Created in onCreate; the click, result and back paths all read it, so it must exist before
     * any of them run.
     */
    private RelayFragment mRelayFragment;

    private String mCircleId;

    /**
     * The caller's preselected ids, or null when the extra is absent. Back uses it as the baseline
     * for change detection, and the "no" button returns it unchanged.
     */
    private List<String> mListRelayIds;
    /**
     * Rebuilt as a fresh ArrayList from the fragment's checked ids on every confirm or back press.
     */
    private List<String> mRuleIds;
    /**
     * Passed to AddEditRuleActivity and matched again in onActivityResult.
     */
    public static final int REQUEST_ADD_RELAY_RULES = 10024;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.teldetor.mobilecard.R.layout.activity_relay_rules);
        // Null when the extra is missing; the value is forwarded as is to the fragment and to the
        // add-rule screen.
        mCircleId = getIntent().getStringExtra("extra_string");
        mListRelayIds = getIntent().getStringArrayListExtra("mListRelayIds");
        initListFragment();
    }

    private void initListFragment() {
        mRelayFragment = RelayFragment.newInstance(mCircleId, mListRelayIds);
        TaskUtil.addFragment(getSupportFragmentManager(), mRelayFragment, com.teldetor.mobilecard.R.id.content);
    }

    @OnClick({com.teldetor.mobilecard.R.id.left_button, com.teldetor.mobilecard.R.id.right_button, com.teldetor.mobilecard.R.id.lly_add_rule})
    @Override
    public void onClick(View v) {
        // Only these three ids reach this method through the binding, so other ids fall through
        // silently.
        switch (v.getId()) {
            case com.teldetor.mobilecard.R.id.left_button:
                onBackPressed();
                break;
            case com.teldetor.mobilecard.R.id.right_button:
                getCheckData();
                break;
            case com.teldetor.mobilecard.R.id.lly_add_rule:
                AddEditRuleActivity.startToAddRule(this, mCircleId, REQUEST_ADD_RELAY_RULES);
                break;
        }
    }

    /**
     * Always sets RESULT_OK; when nothing is checked the result holds an empty list, not null.
     */
    private void getCheckData() {
        List<String> checkData = mRelayFragment.getCheckData();
        mRuleIds = new ArrayList<>();
        if (ListUtil.isNotEmpty(checkData)) {
            mRuleIds.clear();
            mRuleIds.addAll(checkData);
        }
        // The cast holds because mRuleIds was just created as an ArrayList above.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("ruleIds", (ArrayList<String>) mRuleIds));
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored.
        if (resultCode == RESULT_OK && null != data) {
            switch (requestCode) {
                case REQUEST_ADD_RELAY_RULES:
                    // Index 0 puts the new rule first in the list the fragment shows.
                    RelayRuleBean relayRules = (RelayRuleBean) data.getSerializableExtra("ModelRelayRules");
                    mRelayFragment.mCheckAdapter.getData().add(0, relayRules);
                    if (mRelayFragment != null) {
                        mRelayFragment.notifyDataSetChanged();//结果回来刷新适配器
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Same copy as getCheckData, so the comparison below sees the current checks.
        List<String> checkData = mRelayFragment.getCheckData();
        mRuleIds = new ArrayList<>();
        if (ListUtil.isNotEmpty(checkData)) {
            mRuleIds.clear();
            mRuleIds.addAll(checkData);
        }
        // mRuleIds was assigned a new list just above, so at this point the test passes when the
        // caller supplied a list, or when none was supplied and at least one rule is checked.
        if (mListRelayIds != null && mRuleIds != null || mListRelayIds != null && mRuleIds == null || mListRelayIds == null && mRuleIds.size() > 0) {//如果是中继规则变动，来做提示
            // Equal size plus containsAll counts as unchanged: caller [a, b] with checked [b, a]
            // gives sizes 2 and 2 and a match, so it finishes with no result; checked [a] shows
            // the dialog.
            if (mListRelayIds != null && mRuleIds != null && mListRelayIds.size() == mRuleIds.size() && mListRelayIds.containsAll(mRuleIds)) {
                finish();
            } else {
                new ConfirmDialog(this)
                        .setTitle("是否保存此次编辑？")
                        .setTwoButtonListener(getString(com.teldetor.mobilecard.R.string.no), new ConfirmDialog.OnConfirmDialogClickListener() {
                            @Override
                            public void onClick(ConfirmDialog dlg, View v) {
                                dlg.dismiss();
                                // "No" returns the caller's original list, still as RESULT_OK;
                                // when the caller passed none, this extra is null.
                                setResult(RESULT_OK, new Intent().putStringArrayListExtra("ruleIds", (ArrayList<String>) mListRelayIds));
                                finish();
                            }
                        }, getString(com.teldetor.mobilecard.R.string.yes), new ConfirmDialog.OnConfirmDialogClickListener() {
                            @Override
                            public void onClick(ConfirmDialog dlg, View v) {
                                dlg.dismiss();
                                // "Yes" returns the current checked ids.
                                setResult(RESULT_OK, new Intent().putStringArrayListExtra("ruleIds", (ArrayList<String>) mRuleIds));
                                finish();
                            }
                        })
                        .show();
            }
        } else if (mListRelayIds == null && mRuleIds.size() == 0) {
            finish();
        }


    }
}
