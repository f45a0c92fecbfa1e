/*
 * Hosts a Boss view as its whole content, forwarding activity results to it and calling its clear
 * method when the activity is destroyed.
 */
package com.teldetor.businesscard.boss.ui;

import android.content.Intent;
import android.os.Bundle;

import com.teldetor.businesscard.base.SimpleActivity;

public class BossActivity extends SimpleActivity {

	private Boss mBoss;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mBoss = new Boss(this);
		setContentView(mBoss);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The view exists only after onCreate, hence the null guard here and in onDestroy.
		if (mBoss != null)
			mBoss.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (mBoss != null)
			mBoss.clear();
	}
}
