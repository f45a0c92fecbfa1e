/*
 * Click listener that closes the FilterByBusiness screen it was built with. Any click on a view it
 * is attached to calls finish() on that screen, wrapped in trace calls.
 */
package com.teldetor.businesscard.discovery.business;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class FilterByBusinessClickListener implements View.OnClickListener {
    final  FilterByBusiness filterByBusiness;
    FilterByBusinessClickListener(FilterByBusiness filterByBusiness) {
        this.filterByBusiness = filterByBusiness;
    }
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        filterByBusiness.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
