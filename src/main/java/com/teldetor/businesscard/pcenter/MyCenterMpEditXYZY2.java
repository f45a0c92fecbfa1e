/*
 * Activity for editing one text value. It prefills the field from the "oldName" intent extra; the
 * left button closes without a result, and the right button returns the field's current text as
 * the "content" extra with RESULT_OK.
 */
package com.teldetor.businesscard.pcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.SimpleActivity;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class MyCenterMpEditXYZY2 extends SimpleActivity {
	private EditText mEtXYZY;
	private String oldName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_center_bjxyzy);
		
		// getExtras() is used directly, so the starting intent must carry extras.
		oldName =getIntent().getExtras().getString("oldName");
		mEtXYZY = (EditText) findViewById(R.id.mEtXYZY);
		// A blank value leaves the field empty; otherwise the trimmed text is shown with the
		// cursor at its end, e.g. " abc " shows as abc with the cursor at 3.
		if(StringUtil.isNotBlank(oldName)){
			mEtXYZY.setText(oldName.trim());
			mEtXYZY.setSelection(mEtXYZY.getText().length());
		}
		
		findViewById(R.id.mBtnLeft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Finishing without setResult leaves the caller with the default canceled result.
				finish();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		findViewById(R.id.mBtnRight).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				Intent in = new Intent();
				// The text is sent untrimmed, as typed.
				in.putExtra("content", mEtXYZY.getText().toString());
				setResult(Activity.RESULT_OK, in);
				finish();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}
}
