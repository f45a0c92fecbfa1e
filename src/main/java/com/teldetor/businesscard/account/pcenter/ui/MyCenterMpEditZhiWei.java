/*
 * Edits one position string, prefilled from the trimmed oldName extra, with a MaxLengthWatcher set
 * to 30. The right button and back() both hand on trimmed text: when
 * MyCenterMpEditCompany.isShowAuthDialog is true it goes to that class's auth dialog, otherwise
 * the right button returns it as "content". back() closes silently only when the trimmed text
 * equals the trimmed oldName.
 */
package com.teldetor.businesscard.account.pcenter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.widget.MaxLengthWatcher;
import com.teldetor.mobilecard.R;

public class MyCenterMpEditZhiWei extends SimpleActivity {

	private EditText mEtZhiWei;
	private String oldName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_center_bjzhiwei);
		oldName = getIntent().getExtras().getString("oldName");
		mEtZhiWei = (EditText) findViewById(R.id.mEtZhiWei);
		if (StringUtil.isNotBlank(oldName)) {
			mEtZhiWei.setText(oldName.trim());
			// Math.min keeps the cursor inside the text the field actually holds after any input
			// filters.
			mEtZhiWei.setSelection(Math.min(mEtZhiWei.getText().length(),
					oldName.trim().length()));
		}
		mEtZhiWei.addTextChangedListener(new MaxLengthWatcher(30, mEtZhiWei,
				null));
		findViewById(R.id.mBtnLeft).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						back();
					}
				});
		findViewById(R.id.mBtnRight).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Blank text is refused with a toast after the keyboard is hidden.
						if (StringUtil.isBlank(mEtZhiWei.getText().toString())) {
							Utils.hideSoftInputAlways(MyCenterMpEditZhiWei.this, v);
							ToastUtil.showMessage("请填写职位");
							return;
						}
						if (MyCenterMpEditCompany.isShowAuthDialog()) {
							MyCenterMpEditCompany.showAuthDialog(mCon,
									mEtZhiWei.getText().toString().trim());
						} else {
							Intent intent = new Intent();
							intent.putExtra("content", mEtZhiWei.getText()
									.toString().trim());
							setResult(RESULT_OK, intent);
							finish();
						}
					}
				});

		final ImageView mImgClearTitle = (ImageView) this
				.findViewById(R.id.mImgClear);
		// Sets the starting visibility by hand because the watcher is attached after the prefill.
		if (mEtZhiWei.getText().toString().length() > 0) {
			mImgClearTitle.setVisibility(View.VISIBLE);
		}
		mEtZhiWei.addTextChangedListener(new TextWatcher() {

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
			public void onClick(View v) {
				mEtZhiWei.setText("");
			}

		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// The hardware back key takes the same path as the title-bar button.
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void back(){
		// A position that was already filled cannot be cleared to blank on the way back.
		if (StringUtil.isNotBlank(oldName)
				&& StringUtil.isBlank(mEtZhiWei.getText().toString())) {
			Utils.hideSoftInputAlways(MyCenterMpEditZhiWei.this, mEtZhiWei);
			ToastUtil.showMessage("请填写职位");
			return;
		}
		// This compares trimmed text with the trimmed oldName, since the field was prefilled
		// trimmed. The dialogs here get trimmed text.
		if (StringUtil.equals(oldName == null ? null : oldName.trim(),
				mEtZhiWei.getText().toString().trim())) {
			finish();
		} else {
			if (MyCenterMpEditCompany.isShowAuthDialog()) {
				MyCenterMpEditCompany.showAuthDialog(mCon, mEtZhiWei.getText()
						.toString().trim());
			} else {
				MyCenterMpEditCompany.showEditDialog(mCon, mEtZhiWei.getText()
						.toString().trim());
			}
		}
	}
}
