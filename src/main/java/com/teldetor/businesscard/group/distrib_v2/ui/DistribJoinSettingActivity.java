/*
 * Lets the user pick one of four join states with radio buttons and saves the choice through
 * DistribService. onCreate checks the button for the state passed in. save sends the checked
 * position as "1" to "4", and on success it converts that into the on/off value the caller expects
 * before finishing with the result. The caller must start this screen through startForResult to
 * get that value back.
 */
package com.teldetor.businesscard.group.distrib_v2.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RadioGroup;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.group.distrib_v2.consts.DistribConsts;
import com.teldetor.businesscard.group.distrib_v2.provider.DistribService;
import com.teldetor.contract.view.DialogView;
import com.teldetor.http.Requester;
import com.teldetor.http.observer.DialogObserver;
import com.teldetor.http.result.Result;
import com.teldetor.mobilecard.R;

/**
 * 入会条件设置: which followers become members of the group by themselves (1: no join condition,
 * 2: first-level followers, 3: any commission, 4: second-level followers). A save returns the
 * chosen state to DistribSettingActivity with result code 2005 under "joinState".
 */
public class DistribJoinSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The order fixes the numbering: index i is state i + 1, both when the state is read in and
     * when it is saved.
     */
    private static final int[] STATE_IDS = {R.id.rb_join_none, R.id.rb_join_first, R.id.rb_join_any, R.id.rb_join_second};

    /**
     * Source of the initially checked button, through parseState in onCreate.
     */
    private String mConditionStatus;
    /**
     * Overwritten only on a successful save, with the on/off value returned to the caller.
     */
    private String mJoinStatus;
    /**
     * Passed unchanged to saveDistribJoinSetting together with the group id.
     */
    private String mConditionId;
    private String mGroupId;
    private RadioGroup mRadioGroup;
    private DialogView mDialogView;

    /**
     * Request code 1005 pairs with result code 2005.
     */
    public static void startForResult(Activity activity, String conditionStatus, String joinStatus, String conditionId, String groupId) {
        activity.startActivityForResult(new Intent(activity, DistribJoinSettingActivity.class)
                .putExtra("conditionStatus", conditionStatus)
                .putExtra("joinStatus", joinStatus)
                .putExtra("conditionId", conditionId)
                .putExtra("groupId", groupId), DistribConsts.REQUEST_CODE_SET_JOIN);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.distrib_join_setting_activity);
        mConditionStatus = getIntent().getStringExtra("conditionStatus");
        mJoinStatus = getIntent().getStringExtra("joinStatus");
        mConditionId = getIntent().getStringExtra("conditionId");
        mGroupId = getIntent().getStringExtra("groupId");
        mDialogView = new DialogView(this);
        mRadioGroup = (RadioGroup) findViewById(R.id.radio_join_state);
        int state = parseState(mConditionStatus);
        // parseState never returns a value outside 1 to 4, so the index stays within 0 to 3: "3"
        // checks rb_join_any, while null or "7" checks rb_join_none.
        mRadioGroup.check(STATE_IDS[state - 1]);
        findViewById(R.id.left_button).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
    }

    /** 1 … 4; anything else counts as 1 (no join condition). */
    private int parseState(String state) {
        // A null extra also ends in the catch, because Integer.parseInt throws
        // NumberFormatException for null.
        try {
            int value = Integer.parseInt(state);
            return value >= 1 && value <= STATE_IDS.length ? value : 1;
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private String checkedState() {
        // If no button is checked, the id is -1, it matches nothing, and the save falls back to
        // "1".
        int checked = mRadioGroup.getCheckedRadioButtonId();
        for (int i = 0; i < STATE_IDS.length; i++) {
            if (STATE_IDS[i] == checked) {
                return String.valueOf(i + 1);
            }
        }
        return "1";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_button:
                onBackPressed();
                break;
            case R.id.tv_save:
                save();
                break;
            default:
        }
    }

    private void save() {
        // Read before the request and captured as final, so the result reports what was sent even
        // if the selection changes while waiting.
        final String joinState = checkedState();
        Requester.get().create(DistribService.class)
                .saveDistribJoinSetting(mGroupId, mConditionId, joinState)
                .subscribe(new DialogObserver<Result>(mDialogView, "请稍后...") {
                    @Override
                    public void onSuccess(Result result) {
                        super.onSuccess(result);
                        ToastUtil.showMessage("保存成功");
                        // DistribSettingActivity shows "开启" for "1" only: any join condition
                        // other than none is on.
                        mJoinStatus = StringUtil.equals("1", joinState) ? "0" : "1";
                        // Example: a saved state of "3" returns joinState "1", and a saved "1"
                        // returns "0".
                        Intent intent = new Intent();
                        intent.putExtra("joinState", mJoinStatus);
                        // Only a successful save sets a result; leaving by back returns the
                        // default RESULT_CANCELED, and the caller keeps its value.
                        setResult(DistribConsts.RESULT_CODE_SET_JOIN, intent);
                        finish();
                    }
                });
    }
}
