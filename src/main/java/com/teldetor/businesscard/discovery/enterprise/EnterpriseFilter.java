/*
 * Lets the user pick an industry and then opens the company list filtered by it. onCreate seeds
 * the selection from preferences, and the pick handler sends it to FilterByIndustry.
 * onActivityResult takes the returned choice into the same fields and refreshes the label. The
 * confirm handler passes only the two ids on and closes this screen.
 */
package com.teldetor.businesscard.discovery.enterprise;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.SimpleActivity;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.contacts.ui.FilterByIndustry;
import com.teldetor.mobilecard.R;

/**
 * 筛选企业机构: shows the industry chosen last (kept in preferences by the industry picker), lets
 * the industry be picked again (request code 0) and opens the companies of that industry.
 * Close leaves without filtering.
 */
public class EnterpriseFilter extends SimpleActivity {
    /**
     * Kept for the static click handlers, which build their intents from it.
     */
    Activity mCon;
    /**
     * Names drive the label, ids are what the list screen receives, and the positions are only
     * handed back to the picker.
     */
    String mParentName, mChildName, mParentId, mChildId;
    int mParentIndex, mChildIndex;
    TextView mTxtIndustry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enterprise_filter);
        mCon = this;
        // Preferences are read only here and not written by this class, so reopening the screen
        // shows whatever the preferences then hold.
        mParentName = PreferencesUtils.getString(this, "mParentName", "全部");
        mChildName = PreferencesUtils.getString(this, "mChildName", "");
        mParentId = PreferencesUtils.getString(this, "mParentId", "");
        mChildId = PreferencesUtils.getString(this, "mChildId", "");
        mParentIndex = PreferencesUtils.getInt(this, "mParentIndex", 0);
        mChildIndex = PreferencesUtils.getInt(this, "mChildIndex", -1);
        mTxtIndustry = (TextView) findViewById(R.id.tv_industry);
        showIndustry();
        findViewById(R.id.btn_close).setOnClickListener(new CloseClick(this));
        findViewById(R.id.layout_industry).setOnClickListener(new PickIndustryClick(this));
        findViewById(R.id.btn_confirm).setOnClickListener(new ConfirmClick(this));
    }

    private void showIndustry() {
        // A blank parent name falls back to 全部, and a child name is appended after a space, so
        // parent "A" with child "B" shows "A B".
        String name = StringUtil.isBlank(mParentName) ? "全部" : mParentName;
        if (StringUtil.isNotBlank(mChildName)) {
            name = name + " " + mChildName;
        }
        mTxtIndustry.setText(name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick with data updates the fields; cancelling keeps the earlier
        // selection and label.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            mParentName = data.getStringExtra("mParentName");
            mChildName = data.getStringExtra("mChildName");
            mParentId = data.getStringExtra("mParentId");
            mChildId = data.getStringExtra("mChildId");
            mParentIndex = data.getIntExtra("mParentIndex", 0);
            // Missing positions fall back to the same defaults onCreate uses.
            mChildIndex = data.getIntExtra("mChildIndex", -1);
            showIndustry();
        }
    }

    /**
     * Opens the filtered list for the chosen parent and child ids. The filter screen is finished so it
     * is not left behind in the back stack.
     */
    private static class ConfirmClick implements View.OnClickListener {
        final EnterpriseFilter enterpriseFilter;

        ConfirmClick(EnterpriseFilter enterpriseFilter) {
            this.enterpriseFilter = enterpriseFilter;
        }

        @Override
        public void onClick(View v) {
            // The handler's work sits between the enter and exit trace calls, as in each click
            // handler here.
            NBSEventTraceEngine.onClickEventEnter(v, this);

            Intent intent = new Intent(this.enterpriseFilter.mCon, EnterpriseFilteredList.class);
            // Names and positions are not sent; the list screen gets only the ids, which are empty
            // when the preferences held no choice.
            intent.putExtra("mParentId", enterpriseFilter.mParentId);
            intent.putExtra("mChildId", enterpriseFilter.mChildId);
            enterpriseFilter.startActivity(intent);
            this.enterpriseFilter.finish();

            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * Closes the filter screen without opening anything or passing on a selection.
     */
    private static class CloseClick implements View.OnClickListener {
        final EnterpriseFilter enterpriseFilter;

        CloseClick(EnterpriseFilter enterpriseFilter) {
            this.enterpriseFilter = enterpriseFilter;
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);

            this.enterpriseFilter.finish();

            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * Opens the industry picker with the current names, ids and positions so it can show the present
     * choice. Request code 0 returns its answer to the filter screen.
     */
    private static class PickIndustryClick implements View.OnClickListener {
        final EnterpriseFilter enterpriseFilter;

        PickIndustryClick(EnterpriseFilter enterpriseFilter) {
            this.enterpriseFilter = enterpriseFilter;
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);

            Intent intent = new Intent(this.enterpriseFilter.mCon, FilterByIndustry.class);
            intent.putExtra("mParentName", enterpriseFilter.mParentName);
            intent.putExtra("mChildName", enterpriseFilter.mChildName);
            intent.putExtra("mParentId", enterpriseFilter.mParentId);
            intent.putExtra("mChildId", enterpriseFilter.mChildId);
            intent.putExtra("mParentIndex", enterpriseFilter.mParentIndex);
            intent.putExtra("mChildIndex", enterpriseFilter.mChildIndex);
            enterpriseFilter.startActivityForResult(intent, 0);

            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
