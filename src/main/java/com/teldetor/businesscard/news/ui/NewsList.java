/*
 * Activity whose whole content is a NewsListLive view. It passes each onActivityResult to that
 * view before calling the superclass, and skips the view if it has not been created yet.
 */
package com.teldetor.businesscard.news.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import com.teldetor.businesscard.base.SimpleActivity;

public class NewsList extends SimpleActivity {
	NewsListLive listItem;
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listItem=new NewsListLive(this);
		setContentView(listItem);	
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (listItem!=null) {
			listItem.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
