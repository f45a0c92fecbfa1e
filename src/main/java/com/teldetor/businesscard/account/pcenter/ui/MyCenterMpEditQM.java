/*
 * Edits a signature passed in as "oldName" and hands the result back. The field starts with the
 * trimmed old value and shows a clear icon while it holds text. save, reached from the right
 * button and from onSureClicked, caps the length and returns the trimmed text as "content" with
 * RESULT_OK. Leaving with the left button or the back key finishes directly only when the text
 * still equals oldName.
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
import com.teldetor.mobilecard.R;

public class MyCenterMpEditQM extends SimpleActivity{
	private String oldName;
	private EditText mEtQM;
	@Override
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		setContentView(R.layout.my_center_bjqm);
		oldName = getIntent().getExtras().getString("oldName");
		mEtQM = (EditText) findViewById(R.id.mEtQM);
		
		if(StringUtil.isNotBlank(oldName))
		{
			mEtQM.setText(oldName.trim());
			// Puts the cursor at the end. The min keeps the index within the text the field really
			// holds if it took fewer characters than the trimmed oldName.
			mEtQM.setSelection(Math.min(mEtQM.getText().length(),oldName.trim().length()));
		}
		findViewById(R.id.mBtnLeft).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(StringUtil.equals(oldName, mEtQM.getText().toString()))
					finish();
				else
					showWarnDialog();
			}
		});
		findViewById(R.id.mBtnRight).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				save();
			}
		});
		
		
		final ImageView mImgClearTitle = (ImageView) findViewById(R.id.mImgClear);
		// Sets the icon's starting state, since the watcher below fires only on later changes.
		if (mEtQM.getText().toString().length()>0) {
			mImgClearTitle.setVisibility(View.VISIBLE);
		}
		mEtQM.addTextChangedListener(new TextWatcher() {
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
				if (s.length()>0) {
					mImgClearTitle.setVisibility(View.VISIBLE);
				}else{
					mImgClearTitle.setVisibility(View.INVISIBLE);
				}
			}
		});
		mImgClearTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mEtQM.setText("");

			}
		});
		
	}
	private void save(){
		// Only a non-blank signature is length-checked. Blank input skips the check and is still
		// returned, as an empty string, so the signature can be cleared.
		if(StringUtil.isNotBlank(mEtQM.getText().toString().trim())){
			// A getWordCount result above 30 is rejected, and the message presents that limit as
			// 15 Chinese characters. The screen stays open.
			if(Utils.getWordCount(mEtQM.getText().toString().trim())>30){
				ToastUtil.showMessage("签名长度不能超过15个汉字");
				return;
			}
		}
		Intent intent = new Intent();
		intent.putExtra("content", mEtQM.getText().toString().trim());
		setResult(RESULT_OK, intent);
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(StringUtil.equals(oldName, mEtQM.getText().toString()))
				finish();
			else
				MyCenterMpEditCompany.showBack(mCon);
			return true;// 拦截事件传递,从而屏蔽back键
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onCancleClicked()
	{
		super.onCancleClicked();
		finish();
	}
	@Override
	public void onSureClicked()
	{
		super.onSureClicked();
		save();
	}
}
