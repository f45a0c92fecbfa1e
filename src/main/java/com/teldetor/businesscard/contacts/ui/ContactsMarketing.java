/*
 * Shows a contact count passed in the "contactsNum" intent extra, which defaults to 0, both as
 * plain text and inside the title. The left button closes the screen.
 */
package com.teldetor.businesscard.contacts.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.mobilecard.R;

public class ContactsMarketing extends SimpleActivity {
	TextView mLayoutKey,mTxtTitle;
	int contactsNum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts_marketing);
		findViewById(R.id.mBtnLeft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		contactsNum = getIntent().getIntExtra("contactsNum",0);
		mLayoutKey = (TextView) findViewById(R.id.mLayoutKey);
		mTxtTitle = (TextView) findViewById(R.id.mTxtTitle);
		mLayoutKey.setText(""+contactsNum);
		// A count of 15 gives the title 他的人脉(15).
		mTxtTitle.setText("他的人脉("+contactsNum+")");
	}
}
