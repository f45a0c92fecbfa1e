/*
 * Screen for creating or editing a relay rule. The rule arrives as a serialized RelayRuleBean
 * extra, and a clone taken at start is the baseline that isEdit compares against to detect
 * changes. Each of the four setting rows opens a sub-screen that receives the current rule and
 * returns an updated copy through onActivityResult, after which the row labels are refreshed.
 * Saving checks the name, the description and the required settings, then hands the rule to a
 * presenter, which calls back into saveRule. On success the screen broadcasts the change and
 * finishes.
 */
package com.teldetor.businesscard.live.rules.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.live.rules.bean.CommonResultBean;
import com.teldetor.businesscard.live.rules.bean.RelayRuleBean;
import com.teldetor.businesscard.live.rules.bean.RuleAddOkEntityBean;
import com.teldetor.businesscard.live.rules.presenter.impl.SaveRulePresenterImp;
import com.teldetor.businesscard.live.rules.provider.impl.SaveRuleInterImp;
import com.teldetor.businesscard.live.rules.view.SaveView;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.businesscard.widget.item.PlaneTextItem;
import com.teldetor.mobilecard.R;

import java.io.UnsupportedEncodingException;

public class AddEditRuleActivity extends BaseActivity implements SaveView {
	public static final int AUTH_CODE = 1;
	public static final int PERMISSION_CODE = 2;
	public static final int PROFIT_CODE = 3;
	public static final int BASE_PERMISSION_CODE = 4;
	/**
	 * Value of the "editrule" extra that selects updateRule over saveRule and the update broadcast
	 * over the add broadcast.
	 */
	public static final int UPDATE_CODE = 0;
	private static final String TAG = AddEditRuleActivity.class.getSimpleName();
	/**
	 * Static, so all instances share it; startToAddRule overwrites it with the caller's request
	 * code.
	 */
	static int REQUESTCODE = 4096;
	LoadingDialog loadingDialog;
	/**
	 * Snapshot of the rule as it was when the screen opened, compared against the working rule by
	 * isEdit.
	 */
	RelayRuleBean mModelRule;
	@BindView(R.id.title)
	CommonActionBar title;
	@BindView(R.id.et_rule_name)
	EditText etRuleName;
	@BindView(R.id.et_intro)
	EditText etIntro;
	@BindView(R.id.lay_intro)
	LinearLayout layIntro;
	@BindView(R.id.tv_rule_detail)
	TextView tvRuleDetail;
	@BindView(R.id.lay_set_auth)
	PlaneTextItem laySetAuth;
	@BindView(R.id.lay_set_permission)
	PlaneTextItem laySetPermission;
	@BindView(R.id.lay_set_profit)
	PlaneTextItem laySetProfit;
	@BindView(R.id.lay_set_base)
	PlaneTextItem laySetBase;
	@BindView(R.id.tv_warn_info_base_per)
	TextView tvWarnInfoBasePer;
	@BindView(R.id.activity_add_edit_rule)
	RelativeLayout activityAddEditRule;
	/**
	 * Working copy edited by this screen and replaced wholesale by each sub-screen result.
	 */
	RelayRuleBean rule;
	/**
	 * Any value other than UPDATE_CODE, including the default -1, makes save create a new rule.
	 */
	int isEditMode = -1;//从编辑界面进入的编辑值为0


	/**
	 * Starts in add mode: no "editrule" extra is sent, so isEditMode stays -1, and the empty bean
	 * carries only the circle id the new rule belongs to.
	 */
	public static void startToAddRule(Activity activity, String circleId, int requestCode) {
		Intent intent = new Intent(activity, AddEditRuleActivity.class);
		RelayRuleBean ruleBean = new RelayRuleBean();
		ruleBean.setCircleId(circleId);
		intent.putExtra("ModelRelayRules", ruleBean);
		AddEditRuleActivity.REQUESTCODE = requestCode;
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_edit_rule);
		// Intent data must be read before initView, which fills the fields from rule.
		getIntentData();
		initView();
	}

	private void initView() {
		if (rule != null) {
			etRuleName.setText(rule.getName());
			etIntro.setText(rule.getDesc());
			// Puts the cursor after the pre-filled text.
			etRuleName.setSelection(etRuleName.getText().toString().length());
			etIntro.setSelection(etIntro.getText().toString().length());
			viewSetUpdate();
			// When the rule may not be fully edited, the three restricted rows are greyed out and
			// a warning is shown; onClick also refuses to open them.
			if (!rule.isEditAll()) {
				//disable 标识
				laySetPermission.setBackgroundResource(R.drawable.white_gray);
				laySetProfit.setBackgroundResource(R.drawable.white_gray);
				laySetBase.setBackgroundResource(R.drawable.white_gray);
				tvWarnInfoBasePer.setVisibility(View.VISIBLE);
			}
		}

	}

	private void getIntentData() {
		isEditMode = getIntent().getIntExtra("editrule", -1);
		rule = (RelayRuleBean) getIntent().getSerializableExtra("ModelRelayRules");
		// A missing extra falls back to an empty rule, so the rest of the screen can use rule
		// without null checks.
		if (rule == null) {
			rule = new RelayRuleBean();
		}
		// Baseline for isEdit, taken before any edit reaches rule.
		mModelRule = (RelayRuleBean) rule.clone();
	}

	@OnClick({R.id.left_button, R.id.right_button, R.id.tv_rule_detail, R.id.lay_set_auth, R.id.lay_set_permission, R.id.lay_set_profit, R.id.lay_set_base})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_button:
				onBackPressed();
				break;
			case R.id.right_button:
				save();
				break;
			case R.id.tv_rule_detail:
				goToDetail();
				break;
			case R.id.lay_set_auth:
				startToActivity(SetAuthActivity.class);
				break;
			case R.id.lay_set_permission:
				// The permission, profit and base rows open only when the rule allows full
				// editing; otherwise the click is ignored.
				if (rule.isEditAll()) {
					startToActivity(SetPermissionActivity.class);
				}
				break;
			case R.id.lay_set_profit:
				if (rule.isEditAll()) {
					startToActivity(SetProfitActivity.class);
				}
				break;
			case R.id.lay_set_base:
				if (rule.isEditAll()) {
					startToActivity(SetBasePermissionActivity.class);
				}
				break;
		}

	}

	/**
	 * Sends the current rule to a setting sub-screen with request code 0; the edited rule comes
	 * back through onActivityResult.
	 */
	private void startToActivity(Class clazz) {
		Intent intent = new Intent(this, clazz);
		rule = rule != null ? rule : new RelayRuleBean();
		intent.putExtra("ModelRelayRules", rule);
		startActivityForResult(intent, 0);
	}

	private void goToDetail() {
		Intent intent = new Intent(this, OutWeb.class);
		intent.putExtra("extra_url", "https://m.card-app.example/html/relay/zhuanboRule.html");
		intent.putExtra("isshowshare", false);
		startActivity(intent);
	}

	private void save() {
		// An unchanged rule that already has a name needs no save, so the screen just closes;
		// isEdit has first copied any non-blank field text into rule.
		if (!isEdit()) {
			if (StringUtil.isNotBlank(rule.getName())) {
				finish();
				return;
			}
		}
		String name = etRuleName.getText().toString();
		if (StringUtil.isBlank(name)) {
			showToast("请填写规则名称");
			return;
		} else {
			try {
				// Length is counted in GBK bytes, where a Chinese character takes two bytes and an
				// ASCII character one, so the 100-byte limit allows 50 Chinese characters or 100
				// Latin letters.
				if (name.getBytes("GBK").length > 100) {
					showToast("名称最多50个汉字,100个字符");
					return;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			rule.setName(name);
		}

		String desc = etIntro.getText().toString();
		// A blank description is not written, so any description already in rule stays.
		if (StringUtil.isNotBlank(desc)) {
			try {
				// Same GBK byte count: 1000 bytes is, for example, 500 Chinese characters.
				if (desc.getBytes("GBK").length > 1000) {
					showToast("介绍最多500个汉字,1000个字符");
					return;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			rule.setDesc(desc);
		}
		// Authorization, viewing permission and base permission must each be set; the profit
		// setting is not checked here.
		if (!rule.isSetAuth()) {
			showToast("请设置转播授权方式");
			return;
		}
		if (!rule.isSetPermission()) {
			showToast("请设置接收群观看权限");
			return;
		}
		if (!rule.isSetBasePermission()) {
			showToast("请设置转播内容编辑权限");
			return;
		}
		// When isCanUse is false nothing is sent and no message is shown.
		if (rule.isCanUse()) {
			SaveRulePresenterImp rulePresenterImp = new SaveRulePresenterImp(new SaveRuleInterImp());
			// This activity is bound as the SaveView that receives the presenter's callbacks.
			rulePresenterImp.bindView(this);
			if (isEditMode == UPDATE_CODE) {
				rulePresenterImp.updateRule(rule);
			} else {
				rulePresenterImp.saveRule(rule);
			}
		}

	}

	private void showToast(String str) {
		ToastUtil.showMessage(str);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results with code 0 and non-null data are taken, and the returned bean replaces the
		// working rule.
		if (resultCode == 0 && data != null) {
			rule = (RelayRuleBean) data.getSerializableExtra("ModelRelayRules");
			if (rule != null) {
				viewSetUpdate();
			}
		}
	}

	/**
	 * Labels only the rows whose setting is made: authMode 2 shows "收费" and any other value "免费";
	 * viewAuth 2 shows "接收群可设置" and otherwise "同发起群"; a scale of 30 shows "30%".
	 */
	private void viewSetUpdate() {
		if (rule.isSetAuth()) {
			laySetAuth.setText(rule.getAuthMode() == 2 ? "收费" : "免费");
		}
		if (rule.isSetPermission()) {
			laySetPermission.setText(rule.getViewAuth() == 2 ? "接收群可设置" : "同发起群");
		}
		if (rule.isSetProfit()) {
			laySetProfit.setText(rule.getScale() + "%");
		}
		if (rule.isSetBasePermission()) {
			laySetBase.setText("已设置");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void showMsg(String msg) {

	}

	@Override
	public void saveRule(CommonResultBean resultBean) {
		// Code 0 means success; a null result or any other code leaves the screen open without a
		// message.
		if (resultBean != null && resultBean.getCode() == 0) {
			// In update mode only the broadcast tells listeners to refresh; no activity result is
			// set.
			if (isEditMode == UPDATE_CODE) {
				Intent intent = new Intent();
				intent.setAction(ReplayRuleFragment.INTERFILTER_ACTION_UPDATE);
				sendBroadcast(intent);
				finish();
			} else {
				Intent intent = new Intent();
				intent.setAction(ReplayRuleFragment.INTERFILTER_ACTION_UPDATE_ADD);

				// In add mode the rule id from the response is copied into the rule, so the
				// broadcast and the result both carry the saved rule.
				RuleAddOkEntityBean addOkEntityBean = (RuleAddOkEntityBean) resultBean.getT();
				if (addOkEntityBean != null) {
					rule.setId(addOkEntityBean.getResult().getRuleId() + "");
				}
				intent.putExtra("ModelRelayRules", rule);
				sendBroadcast(intent);
				// The same intent serves as the broadcast and as the activity result for the
				// caller of startToAddRule.
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	@Override
	public void showProgress() {
		// Created on first use and reused on later saves.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.show();
	}

	@Override
	public void hideProgress() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onBackPressed() {
		// Unsaved changes bring up a dialog: "no" discards them and closes, "yes" runs save, which
		// keeps the screen open if a check fails.
		if (isEdit()) {
			new ConfirmDialog(this)
					.setTitle("是否保存此次编辑？")
					.setTwoButtonListener(getString(R.string.no), new ConfirmDialog.OnConfirmDialogClickListener() {
						@Override
						public void onClick(ConfirmDialog confirmDialog, View v) {
							confirmDialog.dismiss();
							finish();
						}
					},getString(R.string.yes), new ConfirmDialog.OnConfirmDialogClickListener() {
						@Override
						public void onClick(ConfirmDialog confirmDialog, View v) {
							confirmDialog.dismiss();
							save();
						}
					})
					.show();
		} else {
			finish();
		}

	}

	/**
	 * Has a side effect: non-blank text in the two fields is written into rule before rule is
	 * compared with the opening snapshot via equals, and blank fields leave the rule's old values
	 * in place.
	 */
	boolean isEdit() {
		if (StringUtil.isNotBlank(etRuleName.getText().toString())) {
			rule.setName(etRuleName.getText().toString());
		}
		if (StringUtil.isNotBlank(etIntro.getText().toString())) {
			rule.setDesc(etIntro.getText().toString());
		}
		return !rule.equals(mModelRule);
	}

}
