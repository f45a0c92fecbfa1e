/*
 * Lets the user switch relaying on or off for a circle, choose relay rules, and hand both back to
 * the caller as a result. The opening state comes from the intent: openRelay 1 turns the toggle on
 * and shows the rule row, and a non-empty id list marks rules as chosen. Tapping the rule row
 * starts RelayRules for a result, and onActivityResult replaces the held id list with what comes
 * back. mSwitch mirrors the toggle, and together with the id list it decides in onBackPressed
 * whether the screen may close.
 */
package com.teldetor.businesscard.live.rules.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

public class RelayPublic extends BaseActivity {

    @BindView(R.id.layout_relay_statement)
    LinearLayout mLayoutRelayStatement;
    @BindView(R.id.tlb_switch)
    ToggleButton mTlbSwitch;
    @BindView(R.id.tv_relay_rule)
    TextView mTvRelayRule;
    @BindView(R.id.layout_check_rule)
    RelativeLayout mLayoutCheckRule;


    /**
     * Request code matched in onActivityResult to recognise the rule picker's reply.
     */
    public static final int REQUEST_GET_CHECK_DATA = 10022;
    private String mCircleId;
    private List<String> mListRelayIds;
    private int mOpenRelay;
    /**
     * 1 when relaying is on and 0 when it is off. It starts at 0 and is set from openRelay and on
     * each toggle tap.
     */
    private int mSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relay_public);
        mCircleId = getIntent().getStringExtra("circleId");
        mOpenRelay = getIntent().getIntExtra("openRelay", 0);
        mListRelayIds = getIntent().getStringArrayListExtra("mListRelayIds");
        initView();
    }

    private void initView() {
        // Any openRelay other than 1, including the default 0 when the extra is absent, leaves the
        // toggle and the rule row as the layout defines them.
        if (mOpenRelay == 1) {
            mSwitch = 1;
            mTlbSwitch.setChecked(true);
            mLayoutCheckRule.setVisibility(View.VISIBLE);
        }
        if(ListUtil.isNotEmpty(mListRelayIds)){
            mTvRelayRule.setText("已选择   ");
        }
    }

    @OnClick({R.id.layout_relay_statement, R.id.tlb_switch, R.id.layout_check_rule, R.id.left_button})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_relay_statement:
                String url = Constant.url_base + "html/relay/publicExplain.html";
                startActivity(new Intent(this, OutWeb.class)
                        .putExtra("extra_url", url)
                        .putExtra("isshowshare", false));
                break;
            case R.id.tlb_switch:
                // A ToggleButton has already flipped its checked state when the click arrives, so
                // isChecked gives the new value.
                if (mTlbSwitch.isChecked()) {
                    mSwitch = 1;
                    mLayoutCheckRule.setVisibility(View.VISIBLE);
                } else {
                    mSwitch = 0;
                    mLayoutCheckRule.setVisibility(View.GONE);
                }
                break;
            case R.id.layout_check_rule:
                startActivityForResult(new Intent(this, RelayRules.class)
                        .putExtra("extra_string", mCircleId)
                        .putStringArrayListExtra("mListRelayIds", (ArrayList<String>) mListRelayIds), REQUEST_GET_CHECK_DATA);
                break;
            case R.id.left_button:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK && data != null){
            switch (requestCode){
                case REQUEST_GET_CHECK_DATA:
                    Bundle extras = data.getExtras();
                    ArrayList<String> stringArrayList = extras.getStringArrayList("ruleIds");
                    if (ListUtil.isNotEmpty(stringArrayList)) {
                        // A null list is replaced first; then clear and addAll swap the contents
                        // in place.
                        if (ListUtil.isEmpty(mListRelayIds)) {
                            mListRelayIds = new ArrayList<>();
                        }
                        mListRelayIds.clear();
                        mListRelayIds.addAll(stringArrayList);
                        mTvRelayRule.setText("已选择   ");
                    } else {
                        // An empty reply clears the selection. With the switch on, that stops
                        // onBackPressed from closing the screen.
                        if (ListUtil.isNotEmpty(mListRelayIds)) {
                            mListRelayIds.clear();
                        }
                        mTvRelayRule.setText("未设置   ");
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving with relaying switched on requires at least one selected rule
        if ((mSwitch == 1 && ListUtil.isNotEmpty(mListRelayIds)) || mSwitch == 0) {
            setResult(RESULT_OK, new Intent()
                    .putStringArrayListExtra("ruleIds", (ArrayList<String>) mListRelayIds)
                    .putExtra("openRelay", mSwitch));
            finish();
        } else if (mSwitch == 1 && ListUtil.isEmpty(mListRelayIds)) {
            ToastUtil.showMessage("请选择转播规则");
        }
    }
}
