/*
 * Restricts a price EditText as the user types. A TextWatcher rewrites the text after each change
 * so that it keeps at most two decimal places and at most maxNumber digits before the point. It
 * also turns a lone "." into "0." and drops anything after a leading zero other than ".". Each
 * rewrite calls setText, which fires onTextChanged again, and then moves the cursor to the end.
 */
package com.teldetor.businesscard.group.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class PayEidtUtil {

	public static void setPricePoint(final EditText editText,final int maxNumber) {
		editText.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String temp = s.toString();
				// 如果包含有"."，则只允许保留两位小数
				if (temp.contains(".")) {
					// 已经开始录入小数了
					//判断小数位数，超过两位就截掉
					if (temp.length()-1-temp.toString().indexOf(".") > 2) {
						// Keeps the text up to two places after the point. For example, "12.345"
						// has its point at index 2, so it is cut to index 5 and becomes "12.34".
						temp = temp.toString().subSequence(0, temp.toString().indexOf(".") + 3).toString();
						editText.setText(temp);
						temp = editText.getText().toString();
						editText.setSelection(temp.length());
					}
					if (temp.toString().indexOf(".")>maxNumber) {
						// Removes the one character at the edit position, which takes out the last
						// typed digit when a single character was inserted. For example, with
						// maxNumber 4, typing into "1234.5" to make "12345.5" puts the point at
						// index 5, which is greater than 4, so the new digit is removed.
						temp=temp.subSequence(0, start).toString() + temp.subSequence(start+1, temp.length()).toString();
						editText.setText(temp);
						temp = editText.getText().toString();
						editText.setSelection(temp.length());
					}
				}else {
					//还没有记录小数，判断是否超过maxNumber位
					if (temp.length()>maxNumber) {
						temp=temp.subSequence(0, start).toString() + temp.subSequence(start+1, temp.length()).toString();
						editText.setText(temp);
						temp = editText.getText().toString();
						editText.setSelection(temp.length());
					}
				}
				// 如果第一位是.则前面加上0
				if (temp.trim().substring(0).equals(".")) {
					temp = "0" + temp;
					editText.setText(temp);
					editText.setSelection(2);
				}
				// 如果第一位是0则后面只能输入.
				if (temp.startsWith("0")
						&& temp.trim().length() > 1
						&& !temp.substring(1, 2).equals(".")) {
					editText.setText(temp.subSequence(0, 1));
					editText.setSelection(1);
					return;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}
}
