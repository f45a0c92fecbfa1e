package com.teldetor.businesscard.discovery.enterprise;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.SimpleActivity;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.mobilecard.R;

/**
 * 筛选企业机构: shows the industry chosen last (kept in preferences by the industry picker), lets
 * the industry be picked again (request code 0) and opens the companies of that industry.
 * Close leaves without filtering.
 */
public class EnterpriseFilter extends SimpleActivity {
    Activity mCon;
    String mParentName, mChildName, mParentId, mChildId;
    int mParentIndex, mChildIndex;
    TextView mTxtIndustry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enterprise_filter);
        mCon = this;
        mParentName = PreferencesUtils.getString(this, "mParentName", "全部");
        mChildName = PreferencesUtils.getString(this, "mChildName", "");
        mParentId = PreferencesUtils.getString(this, "mParentId", "");
        mChildId = PreferencesUtils.getString(this, "mChildId", "");
        mParentIndex = PreferencesUtils.getInt(this, "mParentIndex", 0);
        mChildIndex = PreferencesUtils.getInt(this, "mChildIndex", -1);
        mTxtIndustry = (TextView) findViewById(R.id.tv_industry);
        showIndustry();
        findViewById(R.id.btn_close).setOnClickListener(new EnterpriseFilter$2(this));
        findViewById(R.id.layout_industry).setOnClickListener(new EnterpriseFilter$3(this));
        findViewById(R.id.btn_confirm).setOnClickListener(new EnterpriseFilter$1(this));
    }

    private void showIndustry() {
        String name = StringUtil.isBlank(mParentName) ? "全部" : mParentName;
        if (StringUtil.isNotBlank(mChildName)) {
            name = name + " " + mChildName;
        }
        mTxtIndustry.setText(name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            mParentName = data.getStringExtra("mParentName");
            mChildName = data.getStringExtra("mChildName");
            mParentId = data.getStringExtra("mParentId");
            mChildId = data.getStringExtra("mChildId");
            mParentIndex = data.getIntExtra("mParentIndex", 0);
            mChildIndex = data.getIntExtra("mChildIndex", -1);
            showIndustry();
        }
    }
}
