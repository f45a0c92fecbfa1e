/*
 * Shows a screen for editing the commission ratios of up to three distribution levels, and
 * optionally a rule name. onCreate reads the starting values from the Intent and initView fills
 * the fields and attaches input limiters. The right button, or "save" in the back dialog, runs
 * changeData, which checks the summed ratio against mMaxRatio and posts the rule to the server. On
 * success the entered values go back through setResult and the screen finishes. The
 * editFir/editSec/editThr/editName fields are snapshots that buildData must refresh before
 * changeData or getServerData reads them.
 */
package com.teldetor.businesscard.group.distrib.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.NumberUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.group.distrib_v2.consts.DistribConsts;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.mobilecard.R;

import java.util.HashMap;
import java.util.Map;

public class SettingProportion extends SimpleActivity {

	private String titleName;
	private String firstScale;
	private String secondScale;
	private String thirdScale;
	private EditText mEditName;
	private EditText mEditFir;
	private EditText mEditSec;
	private EditText mEditThr;
	private String editFir;
	private String editSec;
	private String editThr;
	/**
	 * Decides whether the name row is shown, and whether the name comes from the field or stays
	 * the original titleName.
	 */
	private boolean isEditable;
	/**
	 * Not used for editing; it is only handed back unchanged as "extra_id" in the result, and is
	 * -1 when the extra is absent.
	 */
	private int itemId;
	private String editName;
	private String ruleId;
	private String mBizId;
	private int editNumber;
	private double mMaxRatio;// 最大佣金比例
	private int mSfLevel;// 分销等级
	private View mLayoutFir;
	private View mLayoutSec;
	private View mLayoutThr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_proportion);
		mBizId = getIntent().getStringExtra("extra_string");
		titleName = getIntent().getStringExtra("name");
		firstScale = getIntent().getStringExtra("firstScale");
		secondScale = getIntent().getStringExtra("secondScale");
		thirdScale = getIntent().getStringExtra("thirdScale");
		isEditable = getIntent().getBooleanExtra("extra_boolean", false);
		itemId = getIntent().getIntExtra("extra_id", -1);
		ruleId = getIntent().getStringExtra("ruleId");
		// Defaults to 0.0, in which case any positive ratio sum fails the check in changeData.
		mMaxRatio = getIntent().getDoubleExtra("maxRatio", 0.0);
		// Defaults to 2. It picks the visible rows in setSfLevel and which values changeData adds
		// up.
		mSfLevel = getIntent().getIntExtra("sfLevel", 2);
		initView();
		// Runs after initView because it needs firstScale and mSfLevel already read.
		showTips();
	}

	private void initView() {
		CommonActionBar actionBar = (CommonActionBar) $r(com.teldetor.base.R.id.action_bar);
		actionBar.setOnClickListener(R.id.left_button, this);
		actionBar.setOnClickListener(R.id.right_button, this);
		mLayoutFir = $(R.id.lly_fir);
		mLayoutSec = $(R.id.lly_sec);
		mLayoutThr = $(R.id.lly_thr);
		((TextView) $(R.id.tv_tips)).setText("佣金比例总和不超过" + mMaxRatio
				+ "%");
		setSfLevel();
		mEditName = (EditText) $(R.id.tv_setting_name);
		mEditFir = (EditText) $r(R.id.et_fir);
		mEditSec = (EditText) $r(R.id.et_sec);
		mEditThr = (EditText) $r(R.id.et_thr);
		// Only a non-empty, nonzero value is prefilled, so "0" or "0.0" shows an empty field with
		// its hint cleared.
		if (!StringUtil.isEmpty(firstScale)
				&& NumberUtil.parseDouble(firstScale, 0.0) != 0) {
			mEditFir.setText(firstScale);
		} else {
			mEditFir.setHint("");
		}
		if (!StringUtil.isEmpty(secondScale)
				&& NumberUtil.parseDouble(secondScale, 0.0) != 0) {
			mEditSec.setText(secondScale);
		} else {
			mEditSec.setHint("");
		}
		if (!StringUtil.isEmpty(thirdScale)
				&& NumberUtil.parseDouble(thirdScale, 0.0) != 0) {
			mEditThr.setText(thirdScale);
		} else {
			mEditThr.setHint("");
		}
		// Each field is limited to 3 integer digits and 1 decimal digit.
		setPricePoint(mEditFir, 3);
		setPricePoint(mEditSec, 3);
		setPricePoint(mEditThr, 3);

		// The type argument does not change the check: any of 1, 2 or 3 gets the same range
		// warning.
		editTextChangedListener(mEditFir, 1);
		editTextChangedListener(mEditSec, 2);
		editTextChangedListener(mEditThr, 3);

		LinearLayout titleNameLLy = (LinearLayout) $(R.id.lly_title_name);
		if (!isEditable) {
			titleNameLLy.setVisibility(View.GONE);
		} else {
			titleNameLLy.setVisibility(View.VISIBLE);
			if (StringUtil.isNotEmpty(titleName)) {
				mEditName.setText(titleName);
				// Puts the cursor after the prefilled name.
				mEditName.setSelection(mEditName.getText().toString().length());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			onBackPressed();
			break;
		case R.id.right_button:
			// buildData must run first, since changeData reads the strings it captures.
			buildData();
			changeData();
			break;
		}
	}

	/**
	 * Captures the current field text. When the name is not editable, the original titleName is
	 * kept, so it never counts as changed.
	 */
	private void buildData() {
		editFir = mEditFir.getText().toString();
		editSec = mEditSec.getText().toString();
		editThr = mEditThr.getText().toString();
		if (!isEditable) {
			editName = titleName;
		} else {
			editName = mEditName.getText().toString();
		}
	}

	private void changeData() {
		double fir = NumberUtil.parseDouble(editFir, 0.0);
		double sec = NumberUtil.parseDouble(editSec, 0.0);
		double thr = NumberUtil.parseDouble(editThr, 0.0);

		// For example, at level 2 with 10 and 5 the sum is 15, which passes against a maximum of
		// 20. Level 1 checks only the first value, and any level other than 1 or 2 sums all three.
		// Values in hidden rows are still sent to the server.
		switch (mSfLevel) {
		case 1:
			// 一级
			break;
		case 2:
			// 二级
			fir = fir + sec;
			break;
		default:
			// 三级
			fir = fir + sec + thr;
			break;
		}
		// The name check comes before the ratio check, so a missing name is reported first.
		if (StringUtil.isEmpty(editName) && isEditable) {
			ToastUtil.showMessage("请设置佣金规则名称");
		} else if (fir > mMaxRatio) {
			ToastUtil.showMessage("佣金比例相加不能大于" + mMaxRatio + "%");
		} else {
			getServerData();
		}
	}

	private void getServerData() {
		final LoadingDialog dialog = new LoadingDialog(mCon);
		dialog.show("请稍后...");
		ReqResult req = new ReqResult();
		Map<String, String> param = new HashMap<String, String>();
		// The rule fields are put after parseParam, so on a key clash they overwrite what it
		// added.
		NetHelper.parseParam(param);

		// The raw strings are sent, so an empty field goes as an empty string. Only the result
		// Intent replaces blanks with "0".
		param.put("id", ruleId);
		param.put("firstScale", editFir);
		param.put("secondScale", editSec);
		param.put("thirdScale", editThr);
		param.put("name", editName);
		// The endpoint path is a string resource formatted with the business id.
		String url = String.format(mCon.getResources().getString(
				R.string.distrbution_proportion_change), mBizId);
		NetAsynTask.connectByPost(Constant.url_base + url, param,
				new NetCallbackWrapper(req) {
					@Override
					public void onGetSucc() {
						super.onGetSucc();
						Intent intent = new Intent();
						// Only code 0 returns a result and finishes. Otherwise the screen stays
						// open and onComplete still closes the dialog.
						if (req.code == 0) {
							intent.putExtra("et_fir",
									StringUtil.isBlank(editFir) ? "0"
											: editFir);
							intent.putExtra("et_sec",
									StringUtil.isBlank(editSec) ? "0"
											: editSec);
							intent.putExtra("et_thr",
									StringUtil.isBlank(editThr) ? "0"
											: editThr);
							if (isEditable) {
								intent.putExtra(
										"extra_string",
										StringUtil.isBlank(editName) ? titleName
												: editName);
							}
							intent.putExtra("extra_id", itemId);
							SettingProportion.this.mCon.setResult(DistribConsts.RESULT_CODE_SET_PROPORTION,
									intent);
							SettingProportion.this.finish();
						}
					}

					@Override
					public void onComplete() {
						super.onComplete();
						// Dismisses the loading dialog once the request completes.
						dialog.dismiss();
					}
				}, req);
	}

	private void editTextChangedListener(final EditText mEditText,
			final int type) {
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Warns when the value exceeds mMaxRatio or is negative. The text itself is not
				// changed here.
				String number = mEditText.getText().toString();
				if (((type == 2 || type == 3) || type == 1)
						&& (NumberUtil.parseDouble(number, 0.0) > mMaxRatio)
						|| (NumberUtil.parseDouble(number) < 0)) {
					ToastUtil.showMessage("支持输入范围为0.0~" + mMaxRatio);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Calling setText inside onTextChanged re-enters this same watcher, so each correction is
	 * checked again on the new text.
	 */
	public static void setPricePoint(final EditText editText,
			final int maxNumber) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().contains(".")) {
					// Keeps one decimal digit, e.g. "12.34" becomes "12.3".
					if (s.length() - 1 - s.toString().indexOf(".") > 1) {
						s = s.toString().subSequence(0,
								s.toString().indexOf(".") + 2);
						editText.setText(s);
						editText.setSelection(s.length());
					}
					// Too many digits before the dot removes the character just typed: typing "4"
					// at position 3 of "123.5" gives "1234.5", which goes back to "123.5".
					if (s.toString().indexOf(".") > maxNumber) {
						s = s.subSequence(0, start).toString()
								+ s.subSequence(start + 1, s.length())
										.toString();
						editText.setText(s);
						editText.setSelection(s.length());
					}
				} else {
					// Without a dot, a fourth digit is dropped the same way: typing into "123" at
					// position 3 yields "123" again.
					if (s.length() > maxNumber) {
						s = s.subSequence(0, start).toString()
								+ s.subSequence(start + 1, s.length())
										.toString();
						editText.setText(s);
						editText.setSelection(s.length());
					}
				}
				// A lone "." becomes "0." with the cursor after the dot.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					editText.setText(s);
					editText.setSelection(2);
				}
				// A leading zero may only be followed by a dot: "05" is cut back to "0", while
				// "0.5" stays.
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						editText.setText(s.subSequence(0, 1));
						editText.setSelection(1);
						return;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onBackPressed() {
		// A field differs from its starting value only if it is non-empty and unequal, so clearing
		// a ratio field does not prompt. A changed name always prompts.
		buildData();
		if ((!StringUtil.equals(firstScale, editFir) && !StringUtil.equals("",
				editFir))
				|| (!StringUtil.equals(secondScale, editSec) && !StringUtil
						.equals("", editSec))
				|| (!StringUtil.equals(thirdScale, editThr) && !StringUtil
						.equals("", editThr))
				|| !StringUtil.equals(titleName, editName)) {
			// "Cancel" discards the edits and finishes. "Save" runs changeData, so the screen only
			// closes if validation and the request succeed, and a failed check leaves the user on
			// the screen.
			new ConfirmDialog(this)
					.setTitle(getString(R.string.warn_cancel_edit))
					.setTwoButtonListener(getString(R.string.edit_cancle),
							new ConfirmDialog.OnConfirmDialogClickListener() {

								@Override
								public void onClick(ConfirmDialog dia, View v) {
									dia.dismiss();
									finish();
								}
							}, getString(R.string.edit_save),
							new ConfirmDialog.OnConfirmDialogClickListener() {
								@Override
								public void onClick(ConfirmDialog dia, View v) {
									changeData();
									dia.dismiss();
								}
							}).show();
		} else {
			finish();
		}
	}

	/**
	 * A level outside 1–3 leaves row visibility as the layout defines it.
	 */
	private void setSfLevel() {
		switch (mSfLevel) {
		case 1:
			// 一级
			mLayoutFir.setVisibility(View.VISIBLE);
			mLayoutSec.setVisibility(View.GONE);
			mLayoutThr.setVisibility(View.GONE);
			break;
		case 2:
			// 二级
			mLayoutFir.setVisibility(View.VISIBLE);
			mLayoutSec.setVisibility(View.VISIBLE);
			mLayoutThr.setVisibility(View.GONE);
			break;
		case 3:
			// 三级
			mLayoutFir.setVisibility(View.VISIBLE);
			mLayoutSec.setVisibility(View.VISIBLE);
			mLayoutThr.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void showTips() {
		// The stored level defaults to 3. When an existing rule (positive first ratio) is opened
		// under a different level, the new level is stored and a non-cancelable notice is shown.
		// The notice then does not repeat until the level changes again.
		int sfLevel = PreferencesUtils.getInt(mCon, "sfLevel", 3);
		if (NumberUtil.parseDouble(firstScale, 0.0) > 0 && sfLevel != mSfLevel) {
			PreferencesUtils.putInt(mCon, "sfLevel", mSfLevel);
			new ConfirmDialog(mCon)
					.setTitle("根据国家相应政策规定，现推客获取奖励级别调整为" + mSfLevel + "级")
					.setCancelable(false)
					.setSingleButtonListener("我知道了", new ConfirmDialog.OnConfirmDialogClickListener() {

						@Override
						public void onClick(ConfirmDialog dia, View v) {
							dia.dismiss();
						}
					}).show();
		}
	}
}
