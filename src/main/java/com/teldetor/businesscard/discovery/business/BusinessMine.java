/*
 * A page with two tappable entries, each opening its own screen. The constructor inflates
 * business_mine through PageItem and registers this object as the click listener for ll_apply and
 * ll_star. onClick then routes by view id: ll_apply starts MyCenterBNApplyItem and ll_star starts
 * MyCenterBNCollectItem.
 */
package com.teldetor.businesscard.discovery.business;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.teldetor.businesscard.PageItem;
import com.teldetor.businesscard.pcenter.MyCenterBNApplyItem;
import com.teldetor.businesscard.pcenter.MyCenterBNCollectItem;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

@SuppressLint("ViewConstructor")
public class BusinessMine extends PageItem implements View.OnClickListener {
    
    public BusinessMine(Activity cxt) {
        super(cxt, R.layout.business_mine);
        
        findViewById(R.id.ll_apply).setOnClickListener(this);
        findViewById(R.id.ll_star).setOnClickListener(this);
    } 
    
    @Override
    public void onClick(View v) {
        // The trace enter and exit calls bracket the whole switch, so each click is reported as
        // one event. Ids other than the two registered ones fall through and do nothing.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
        case R.id.ll_star:
            mCxt.startActivity(new Intent(mCxt.getApplicationContext(), MyCenterBNCollectItem.class));
            break;
        case R.id.ll_apply:
            mCxt.startActivity(new Intent(mCxt.getApplicationContext(), MyCenterBNApplyItem.class));
            break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    
    @Override
    public void clear() {
    }
}
