/*
 * Plain text editor: it prefills the field with the trimmed oldName extra; the left button closes
 * without a result, and the right button returns the current text, untrimmed, as "content" with
 * RESULT_OK.
 */
package com.teldetor.businesscard.account.pcenter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.mobilecard.R;

public class MyCenterMpEditXYZY2 extends SimpleActivity {
	
	private EditText mEtXYZY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_center_bjxyzy);
		String oldName = getIntent().getExtras().getString("oldName");
		mEtXYZY = (EditText) findViewById(R.id.mEtXYZY);
		if(StringUtil.isNotBlank(oldName)){
			mEtXYZY.setText(oldName.trim());
			// Puts the cursor at the end of the prefilled text, since the inserted text is exactly
			// the trimmed oldName.
			mEtXYZY.setSelection(oldName.trim().length());
		}
		findViewById(R.id.mBtnLeft).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.mBtnRight).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("content", mEtXYZY.getText().toString());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
