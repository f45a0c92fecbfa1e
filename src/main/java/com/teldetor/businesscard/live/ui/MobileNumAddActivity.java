/*
 * Edits a list of mobile numbers kept in mNums, the same list handed to PhoneNumAdapter, so adding
 * to mNums and notifying the adapter shows a new row. The incoming "numStr" is split on commas
 * with blank parts dropped. One empty row is added when nothing remains, so there is always a row
 * to type in. Saving skips blank rows, stops at the first invalid number, and otherwise joins the
 * rest with commas.
 */
package com.teldetor.businesscard.live.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.live.ui.adapter.PhoneNumAdapter;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 手机号专享：编辑可观看的手机号列表。传入 numStr（逗号分隔），保存时以结果码 146 把 numStr 带回
 */
public class MobileNumAddActivity extends SimpleActivity {

    public static final int RESULT_CODE_MOBILE_NUM = 146;
    /**
     * A valid number is 1 followed by exactly ten digits. For example, "12345678901" matches,
     * while "1234567890" (ten digits) and "+12345678901" do not.
     */
    private static final Pattern MOBILE_PATTERN = Pattern.compile("^1\\d{10}$");

    private List<String> mNums = new ArrayList<>();
    private PhoneNumAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_num_add);

        String numStr = getIntent().getStringExtra("numStr");
        if (StringUtil.isNotBlank(numStr)) {
            for (String num : numStr.split(",")) {
                if (StringUtil.isNotBlank(num)) {
                    mNums.add(num.trim());
                }
            }
        }
        if (mNums.isEmpty()) {
            mNums.add("");
        }

        ListView listView = (ListView) findViewById(R.id.list_mobile_num);
        mAdapter = new PhoneNumAdapter(mNums, this);
        listView.setAdapter(mAdapter);

        findViewById(R.id.left_button).setOnClickListener(this);
        findViewById(R.id.right_button).setOnClickListener(this);
        findViewById(R.id.tv_add_num).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_button:
                finish();
                break;
            case R.id.right_button:
                save();
                break;
            case R.id.tv_add_num:
                mNums.add("");
                mAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    private void save() {
        StringBuilder builder = new StringBuilder();
        for (String num : mNums) {
            if (StringUtil.isBlank(num)) {
                continue;
            }
            String mobile = num.trim();
            // One invalid number stops the save with a message naming it; no result is set and the
            // screen stays open.
            if (!MOBILE_PATTERN.matcher(mobile).matches()) {
                ToastUtil.showMessage(getString(R.string.mobile_num_invalid, mobile));
                return;
            }
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(mobile);
        }
        Intent data = new Intent();
        // Example: rows "12345678901", "" and " 19876543210 " give "12345678901,19876543210". When
        // all rows are blank the extra is an empty string, not absent.
        data.putExtra("numStr", builder.toString());
        // The result code is 146 rather than RESULT_OK, so the caller must compare against
        // RESULT_CODE_MOBILE_NUM.
        setResult(RESULT_CODE_MOBILE_NUM, data);
        finish();
    }
}
