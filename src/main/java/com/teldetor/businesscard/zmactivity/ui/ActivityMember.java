/*
 * Shows a titled list of sign-up entries passed in through the intent's "data" parcelable list,
 * binding each entry's name, phone and time into a row. The back button closes the screen.
 */
package com.teldetor.businesscard.zmactivity.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetor.base.widget.listview.CommonAdapter;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.mobilecard.R;

import java.util.List;

/**
 * 报名信息
 * 
 *
 */
public class ActivityMember extends SimpleActivity{
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_member);
		 findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		 List list = getIntent().getParcelableArrayListExtra("data");
		 // A missing or empty extra returns early, so the title and list keep their layout
		 // defaults and only the back button is wired.
		 if (list == null || list.isEmpty()) {
			return;
		 }
		 
		 ((TextView)findViewById(R.id.tv_title)).setText("报名信息"+"（"+list.size()+"）");
		 ListView mListView = (ListView) findViewById(R.id.lv_listview);
	        // The key array and the view id array pair up by position: name goes to tv_name, phone
	        // to tv_phone and time to tv_time.
	        CommonAdapter mAdapter = new CommonAdapter(getApplicationContext(), list, R.layout.activity_member_item,
	                new String[]{"name", "phone", "time"},
	                new int[]{R.id.tv_name, R.id.tv_phone,R.id.tv_time});
	        mListView.setAdapter(mAdapter);
	 }
	 
	 
}
