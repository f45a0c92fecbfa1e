/*
 * Edits two numeric time values for one group condition and returns them to the screen that
 * started it. startForResult packs the group id, the condition id and the current values into the
 * intent, and onCreate reads them back. onCreate also binds the presenter to an inner DialogView
 * and loads each value into the EditText inside its row. Save hands both texts to the presenter,
 * which calls saveTimeSuccess on success; that sets the result from the fields and closes the
 * screen.
 */
package com.teldetor.businesscard.group.distrib_v2.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.group.distrib_v2.consts.DistribConsts;
import com.teldetor.businesscard.group.distrib_v2.contract.DistribSettingTimeContract;
import com.teldetor.businesscard.group.distrib_v2.contract.presenter.DistribSettingTimePresenter;
import com.teldetor.businesscard.widget.LinearItemLayout;
import com.teldetor.contract.view.DialogView;
import com.teldetor.mobilecard.R;

public class DistribSettingTimeActivity extends BaseActivity {
  private DistribSettingTimePresenter mDistribSettingTimePresenter;

  /**
   * These are read once from the intent extras. The two ids are only passed on to the presenter,
   * and the two times only seed the input fields.
   */
  private String mGroupId;
  private String mConditionId;
  private String mAgentTime;
  private String mTime;

  @BindView(R.id.layout_twitter)
  com.teldetor.businesscard.widget.LinearItemLayout mLayoutTwitter;
  @BindView(R.id.layout_agent)
  com.teldetor.businesscard.widget.LinearItemLayout mLayoutAgent;

  private EditText mEdTwitterTime;
  private EditText mEdAgentTime;

  /**
   * The caller's onActivityResult should match DistribConsts.REQUEST_CODE_SET_TIME with
   * RESULT_CODE_SET_TIME and then read the "agentTime" and "time" extras.
   */
  public static void startForResult(Activity activity, String groupId, String conditionId, String agentTime, String time) {
    activity.startActivityForResult(new Intent(activity, DistribSettingTimeActivity.class)
      .putExtra("groupId", groupId)
      .putExtra("conditionId", conditionId)
      .putExtra("agentTime", agentTime)
      .putExtra("time", time), DistribConsts.REQUEST_CODE_SET_TIME);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.distrib_setting_time_activity);
    mGroupId = getIntent().getStringExtra("groupId");
    mConditionId = getIntent().getStringExtra("conditionId");
    mAgentTime = getIntent().getStringExtra("agentTime");
    mTime = getIntent().getStringExtra("time");
    // The presenter gets its view before any click can reach saveTime.
    mDistribSettingTimePresenter = new DistribSettingTimePresenter(this);
    mDistribSettingTimePresenter.bindView(new DistribSettingTimeView(this));
    initViews();
  }

  private void initViews(){
    // mTime fills the twitter row and mAgentTime fills the agent row. The same keys carry the two
    // values back in saveTimeSuccess.
    mEdTwitterTime = setEdInputtype(mLayoutTwitter,mTime);
    mEdAgentTime = setEdInputtype(mLayoutAgent,mAgentTime);
  }

  private EditText setEdInputtype(LinearItemLayout layoutItem,String time){//设置EditText属性
    // The cast requires the row's center child to be an EditText; any other view throws
    // ClassCastException.
    EditText editText = (EditText) layoutItem.getCenterChild();//获取内容输入view

    editText.setText(time);//设置文本内容
    // The number input type only picks the keyboard, so an empty string can still reach saveTime.
    editText.setInputType(InputType.TYPE_CLASS_NUMBER);//设置输入类型
    editText.setSelection(editText.getText().length());//设置光标位置

    return editText;
  }

  @OnClick({R.id.tv_save, R.id.left_button})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.tv_save:
        // The agent time is passed before the twitter time, which is the reverse of the order the
        // rows are filled in initViews.
        mDistribSettingTimePresenter.saveTime(mGroupId,mConditionId,mEdAgentTime.getText().toString(),mEdTwitterTime.getText().toString());
        break;
      case R.id.left_button:
        onBackPressed();
        break;
    }
  }

  @Override
  public void onBackPressed() {
    // Finishing without a result of our own gives the caller RESULT_CANCELED, unless
    // saveTimeSuccess has already called setResult.
    finish();
  }

  /**
   * This is an inner, non-static class so it can read the activity's EditTexts and set the
   * activity's result.
   */
  private class DistribSettingTimeView extends DialogView implements DistribSettingTimeContract.View {

    DistribSettingTimeView(Activity activity) {
      super(activity);
    }

    @Override
    public void saveTimeSuccess() {
      // 保存成功
      ToastUtil.showMessage("保存成功");
      Intent intent = new Intent();
      // The field text is read again here, so the result matches what was saved only if the fields
      // did not change while the request ran.
      intent.putExtra("agentTime", mEdAgentTime.getText().toString());
      intent.putExtra("time", mEdTwitterTime.getText().toString());
      // setResult must come before finish, or the result is not delivered to the caller.
      DistribSettingTimeActivity.this.setResult(DistribConsts.RESULT_CODE_SET_TIME, intent);
      DistribSettingTimeActivity.this.onBackPressed();
    }
  }
}
