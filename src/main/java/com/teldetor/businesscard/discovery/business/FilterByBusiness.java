package com.teldetor.businesscard.discovery.business;

import android.os.Bundle;

import com.teldetor.businesscard.contacts.ui.FilterByIndustry;
import com.teldetor.mobilecard.R;

/**
 * 项目筛选 - 选择行业: the industry picker (projects are filed under the same industries), whose
 * choice comes back as mParentId / mChildId / mParentName / mChildName; back closes it.
 */
public class FilterByBusiness extends FilterByIndustry {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.mBtnLeft).setOnClickListener(new FilterByBusinessClickListener(this));
    }
}
