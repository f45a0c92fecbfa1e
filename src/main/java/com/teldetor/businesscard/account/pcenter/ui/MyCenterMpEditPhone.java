/*
 * Lets the user edit one phone number passed in as the "oldName" extra and returns it to the
 * caller. onCreate fills the field with the trimmed old value and wires the buttons. The right
 * button and onSureClicked both go through save, which checks the trimmed text and only then sets
 * RESULT_OK with a "content" extra and finishes. The left button and the back key compare the
 * current text with oldName: they finish at once when the two match, and otherwise ask before
 * leaving.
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
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.utils.ValidateUtil;
import com.teldetor.mobilecard.R;

/**
 * 电话号码
 */
public class MyCenterMpEditPhone extends SimpleActivity{
	private String oldName;
	private EditText mEtPhone;
	
	@Override
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		setContentView(R.layout.my_center_bjphone);
		oldName = getIntent().getExtras().getString("oldName");
		mEtPhone = (EditText) findViewById(R.id.mEtPhone);
		
		if(StringUtil.isNotBlank(oldName))
		{
			mEtPhone.setText(oldName.trim());
			// Moves the cursor to the end of the text. The min keeps the index within what the
			// field actually holds if it accepted fewer characters than the trimmed oldName has.
			mEtPhone.setSelection(Math.min(mEtPhone.getText().length(), oldName.trim().length()));
		}
		findViewById(R.id.mBtnLeft).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(StringUtil.equals(oldName, mEtPhone.getText().toString()))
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
		// The clear icon's first state is set here because the watcher below only reacts to later
		// edits.
		if (mEtPhone.getText().toString().length()>0) {
			mImgClearTitle.setVisibility(View.VISIBLE);
		}
		mEtPhone.addTextChangedListener(new TextWatcher() {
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
				mEtPhone.setText("");

			}
		});
		
	}
	private void save(){
		// Blank or whitespace-only input shows a toast and leaves the screen open. Otherwise the
		// trimmed text must pass ValidateUtil.isPhoneValid before it is returned.
		if(!StringUtil.isBlank(mEtPhone.getText().toString().trim())){
			if(!ValidateUtil.isPhoneValid(mEtPhone.getText().toString().trim())){
				ToastUtil.showMessage("电话号码格式不正确");
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("content", mEtPhone.getText().toString().trim());
			setResult(RESULT_OK, intent);
			finish();
		}else{
			ToastUtil.showMessage("电话号码不能为空");
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled here; repeated key events from a held key go to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(StringUtil.equals(oldName, mEtPhone.getText().toString()))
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
