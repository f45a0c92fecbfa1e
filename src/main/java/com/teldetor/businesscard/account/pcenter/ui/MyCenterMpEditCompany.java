/*
 * Edits a company name and returns the trimmed text to the caller with RESULT_OK under the
 * "content" extra. The save button and back() both validate the text. When UserUtil reports an
 * auth state of 1 or 3, they go through a confirmation dialog whose save choice also sets the auth
 * state to 1. Back with unchanged text closes without a result, while changed text asks whether to
 * save. The static dialog helpers act on the Activity passed in rather than on this screen.
 */
package com.teldetor.businesscard.account.pcenter.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.mobilecard.R;

public class MyCenterMpEditCompany extends SimpleActivity {

	private EditText mEtCompany;
	private String oldName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_center_bjcompany);
		// getExtras() is dereferenced, so the intent must carry extras; a missing "oldName" just
		// leaves the field empty.
		oldName = getIntent().getExtras().getString("oldName");
		mEtCompany = (EditText) findViewById(R.id.mEtCompany);
		if (StringUtil.isNotBlank(oldName)) {
			mEtCompany.setText(oldName.trim());
			// Puts the cursor at the end; the min covers oldName being longer than the trimmed
			// text, e.g. " Acme " has length 6 but the field holds 4 characters, so the cursor
			// goes to 4.
			mEtCompany.setSelection(Math.min(mEtCompany.getText().length(),
					oldName.length()));
		}
		findViewById(R.id.mBtnLeft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		findViewById(R.id.mBtnRight).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (StringUtil.isBlank(mEtCompany.getText().toString())) {
					Utils.hideSoftInputAlways(MyCenterMpEditCompany.this, v);
					ToastUtil.showMessage("请填写公司");
					return;
				}
				// 最多20个汉字
				if (StringUtil.isNotBlank(mEtCompany.getText().toString()
						.trim())
						&& Utils.getWordCount(mEtCompany.getText().toString()
								.trim()) > 40) {
					ToastUtil.showMessage("名称长度不能超过20个汉字");
					return;
				}
				// With auth state 1 or 3 the name is returned only after the warning dialog's save
				// choice; otherwise it is returned at once.
				if (isShowAuthDialog()) {
					showAuthDialog(mCon, mEtCompany.getText().toString().trim());
				} else {
					Intent in = new Intent();
					in.putExtra("content", mEtCompany.getText().toString()
							.trim());
					setResult(Activity.RESULT_OK, in);
					finish();
				}
			}
		});

		final ImageView mImgClearTitle = (ImageView) findViewById(R.id.mImgClear);
		// The clear icon is shown at start when the field was pre-filled, and the watcher then
		// keeps it in step with the text, hiding it as INVISIBLE so it keeps its space.
		if (mEtCompany.getText().toString().length() > 0) {
			mImgClearTitle.setVisibility(View.VISIBLE);
		}
		mEtCompany.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					mImgClearTitle.setVisibility(View.VISIBLE);
				} else {
					mImgClearTitle.setVisibility(View.INVISIBLE);
				}
			}
		});
		mImgClearTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mEtCompany.setText("");
			}

		});

	}

	/**
	 * 是否显示 更改公司认证窗口
	 * 
	 * @return 授权用户且已认证、正在认证中 需要
	 */
	public static boolean isShowAuthDialog() {
		// True only when a user exists and authState is 1 or 3; any other state, or no user, skips
		// the auth warning.
		return UserUtil.getUser() != null
				&& (UserUtil.getUser().authState == 1
						|| UserUtil.getUser().authState == 3);
	}

	/**
	 * 编辑名片时，显示更改编辑弹出框
	 * 
	 * @param activity
	 * @param content
	 *            修改后最新的公司名称
	 */
	public static void showEditDialog(Activity activity, String content) {
		// Passes a null message, so the dialog's save choice leaves the auth state unchanged.
		showDialog(activity, null, content);
	}

	/**
	 * 编辑时，显示更改公司信息弹出框(关于授权用户由于公司名称更改后的编辑规则)
	 * 
	 * @param activity
	 * @param content
	 *            修改后最新的公司名称
	 */
	public static void showAuthDialog(Activity activity, String content) {
		// UserUtil.getUser() must not be null here; authState 1 gets the under-review message, and
		// any other state, such as 3, gets the certification-will-be-cancelled message.
		String dialogMsg = UserUtil.getUser().authState == 1 ? "你的认证正在审核中，修改信息将重新审核"
				: "你的名片已认证，修改信息认证将被取消";
		Utils.hideSoftInput(activity, activity.getWindow().getDecorView());
		showDialog(activity, dialogMsg, content);
	}

	/**
	 * Cancel finishes the activity without setting a result; save returns content with RESULT_OK
	 * and, only when a message was given, sets the auth state to 1 after finishing.
	 */
	private static void showDialog(final Activity activity,
			final String dialogMsg, final String content) {
		new ConfirmDialog(activity).setTitle(
				activity.getString(R.string.warn_cancel_edit)).setMessage(
				dialogMsg).setTwoButtonListener(
				activity.getString(R.string.edit_cancle),
				new ConfirmDialog.OnConfirmDialogClickListener() {
					@Override
					public void onClick(ConfirmDialog dialog, View view) {
						activity.finish();
						dialog.dismiss();
					}
				}, activity.getString(R.string.edit_save),
				new ConfirmDialog.OnConfirmDialogClickListener() {

					@Override
					public void onClick(ConfirmDialog dialog, View view) {
						dialog.dismiss();
						Intent in = new Intent();
						in.putExtra("content", content);
						activity.setResult(Activity.RESULT_OK, in);
						activity.finish();
						if (StringUtil.isNotBlank(dialogMsg))
							UserUtil.setAuthState(1);
					}
				}).show();
	}

	/**
	 * Asks whether to discard the edit: confirming finishes mCxt, cancelling only closes the
	 * dialog.
	 */
	public static void showBack(final Activity mCxt) {
		Utils.hideSoftInput(mCxt, mCxt.getWindow().getDecorView());
		final Dialog dg = new Dialog(mCxt);
		dg.setBackgroud2(0);
		View view = View.inflate(mCxt, R.layout.dialog_exit, null);
		TextView txt = (TextView) view.findViewById(R.id.txt);
		txt.setText("确定要放弃此次编辑？");
		Button btnQD = (Button) view.findViewById(R.id.btnQD);
		Button btnQX = (Button) view.findViewById(R.id.btnQX);
		btnQD.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCxt.finish();
				dg.dismiss();

			}
		});
		btnQX.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dg.dismiss();
			}
		});
		dg.setView(view);
		dg.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Only the first back key event goes to back(); repeats from a held key fall through
			// to the default handling.
			if (event.getRepeatCount() == 0) {
				back();
				return true;
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void back() {
		// Clearing a name that existed is refused with a toast, and the screen stays open.
		if (StringUtil.isNotBlank(oldName)
				&& StringUtil.isBlank(mEtCompany.getText().toString())) {
			Utils.hideSoftInputAlways(MyCenterMpEditCompany.this, mEtCompany);
			ToastUtil.showMessage("请填写公司");
			return;
		}
		// Compares the trimmed text with the trimmed oldName, since the field was filled with the
		// trimmed name.
		if (StringUtil.equals(oldName == null ? null : oldName.trim(),
				mEtCompany.getText().toString().trim()))
			finish();
		else {
			// Changed text is length-checked again here and then always confirmed through a
			// dialog, whereas the save button returns directly when no auth warning applies.
			String content = mEtCompany.getText().toString().trim();
			// 最多20个汉字
			if (StringUtil.isNotBlank(content)
					&& Utils.getWordCount(content) > 40) {
				ToastUtil.showMessage("名称长度不能超过20个汉字");
				return;
			}
			if (isShowAuthDialog()) {
				showAuthDialog(mCon, content);
			} else {
				showEditDialog(mCon, content);
			}
		}
	}

}
