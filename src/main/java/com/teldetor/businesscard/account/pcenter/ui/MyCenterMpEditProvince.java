/*
 * Edits a city value given as the "oldName" extra, which is pre-filled trimmed with the cursor at
 * its end. The right button returns the field text as the "content" extra with RESULT_OK. The left
 * button finishes directly when the text equals oldName and otherwise calls
 * MyCenterMpEditCompany.showBack.
 */
package com.teldetor.businesscard.account.pcenter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.mobilecard.R;

/**
 * 所在城市
 */
public class MyCenterMpEditProvince extends SimpleActivity{
	private String oldName;
	private EditText mEtProvince;
	@Override
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		setContentView(R.layout.my_center_bjprovince);
		oldName = getIntent().getExtras().getString("oldName");
		mEtProvince = (EditText) findViewById(R.id.mEtProvince);
		if(StringUtil.isNotBlank(oldName))
		{
			mEtProvince.setText(oldName.trim());
			mEtProvince.setSelection(oldName.trim().length());
		}
		findViewById(R.id.mBtnLeft).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(StringUtil.equals(oldName, mEtProvince.getText().toString()))
					finish();
				else
					MyCenterMpEditCompany.showBack(mCon);
			}
		});
		findViewById(R.id.mBtnRight).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				// No trimming or check happens here, so surrounding spaces are kept and an empty
				// field comes back as an empty string.
				intent.putExtra("content", mEtProvince.getText().toString());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
	

}
