/*
 * Enables a button only when every given EditText holds non-blank text after trimming; null
 * entries are skipped. Register the same watcher on each EditText so that any edit rechecks all of
 * them. With no EditTexts, the button state is left unchanged.
 */
package com.teldetor.businesscard.common.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.teldetor.base.util.StringUtil;

public class EditButtonTextWathcer implements TextWatcher {
	private EditText[] editTexts;
	private Button button;

	public EditButtonTextWathcer(Button button, EditText... editTexts) {
		this.editTexts = editTexts;
		this.button = button;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		if (editTexts != null && editTexts.length > 0) {
			boolean done = true;
			for (EditText editText : editTexts) {
				if (editText == null) {
					continue;
				}
				String text = editText.getText().toString().trim();
				if (StringUtil.isBlank(text)) {
					done = false;
					break;
				}
			}
			if (done) {
				button.setEnabled(true);
			} else {
				button.setEnabled(false);
			}
		}
	}

}
