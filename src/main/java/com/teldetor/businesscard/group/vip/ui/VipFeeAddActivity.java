/*
 * Lets the user enter a membership fee's price, an optional original price and a validity period
 * chosen from a list of time rules, then returns them to the caller as an activity result. The
 * time rules are read from a cache keyed by the VIP time-rule URL, or fetched over the network
 * when that cache is blank. View setup and reading of the launching intent run only once rules are
 * available. A non-blank "price" extra puts the screen in edit mode, otherwise create mode, and
 * the two modes reply with different result codes.
 */
package com.teldetor.businesscard.group.vip.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Urls;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.utils.CacheDataUtil;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.common.utils.checkmodify.CheckModify;
import com.teldetor.businesscard.common.utils.checkmodify.CheckModifyUtil;
import com.teldetor.businesscard.group.ui.GroupPaySet;
import com.teldetor.businesscard.group.utils.VipManager;
import com.teldetor.businesscard.group.vip.bean.TimeRuleBean;
import com.teldetor.businesscard.group.vip.provider.req.ReqTimeRule;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.businesscard.widget.SelectDialog;
import com.teldetor.mobilecard.R;

import java.util.List;

public class VipFeeAddActivity extends SimpleActivity {
    /**
     * Serves both as the network request and as the parser that turns the cached response into
     * rules.
     */
    private ReqTimeRule mTimeReq;
    /**
     * Stays null until a parse succeeds; indexed by the select dialog's item ids.
     */
    private List<TimeRuleBean> rules;
    private int mId;
    private String mPrice;
    private String mDepict;
    /**
     * Original price from the launching intent, used only to prefill the field; the typed value
     * goes to mOriginalPrice instead.
     */
    private String originalPrice;
    /**
     * Day count, taken from the "day" extra or from the chosen rule, and returned under "date".
     */
    private int mDate;
    private String mIcon;
    @CheckModify
    private TextView mTextTimeChoose;
    private EditText mEditOriginalPrice;
    @CheckModify
    private EditText mEditPrice;
    /**
     * Create mode replies with this code; edit mode uses the next one and also returns "position".
     */
    private static final int RESULT_CODE_CHOOSE_FEE = 2001;
    private static final int RESULT_CODE_MODIFY_FEE = 2002;
    private boolean isCreate;
    private CheckModifyUtil mUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_fee_add);
        mUtil = new CheckModifyUtil();
        initVipTimeRule();
        // Registered after initVipTimeRule, so on the network path the views may still be unset at
        // this point.
        mUtil.add(this);
    }

    private void initVipTimeRule() {
        mTimeReq = new ReqTimeRule();
        // Cache first, so a populated cache skips the request and the loading dialog entirely.
        String cacheData = CacheDataUtil.getCacheData(Urls.Vip.VIP_TIME_RULE);
        if (StringUtil.isNotBlank(cacheData)) {
            mTimeReq.parse(cacheData);
            rules = mTimeReq.getTimeRules();
            init();
        } else {
            final LoadingDialog dialog = new LoadingDialog(this);
            dialog.setMessage("请稍后...");
            dialog.show();
            NetHelper.getVipTimeRule(mTimeReq, new NetCallbackAdapter() {
                @Override
                public void onComplete() {
                    // Runs whether or not the request succeeds, so the loading dialog never stays
                    // open.
                    dialog.dismiss();
                }

                @Override
                public void onGetSucc() {
                    // Success re-reads the cache rather than a response body; if it is still
                    // blank, init never runs and the fields stay null, which is why onBackPressed
                    // checks mEditPrice.
                    String cacheData = CacheDataUtil.getCacheData(Urls.Vip.VIP_TIME_RULE);
                    if (StringUtil.isNotBlank(cacheData)) {
                        mTimeReq.parse(cacheData);
                        rules = mTimeReq.getTimeRules();
                        init();
                    }
                }
            });
        }
    }


    private void init() {
        CommonActionBar bar = (CommonActionBar) $(R.id.action_bar_fee_add);
        bar.setTitle("添加会员类型");

        mTextTimeChoose = (TextView) $(R.id.text_time_choose);

        $c(new int[]{
                R.id.left_button,
                R.id.right_button
        });

        RelativeLayout layout = (RelativeLayout) $r(R.id.layout_time);

        mEditPrice = (EditText) $r(R.id.edit_price);
        mEditOriginalPrice = (EditText) $r(R.id.edit_original_price);

        // 原价添加中划线
        TextView textOriginal = (TextView) $(R.id.text_original_price);
        TextPaint tp = textOriginal.getPaint();
        // setFlags replaces the paint's existing flags with strike-through alone rather than
        // adding to them.
        tp.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        GroupPaySet.setPricePoint(mEditPrice);
        GroupPaySet.setPricePoint(mEditOriginalPrice);
        // Must follow rule loading, because initData passes rules to VipManager.transformDay.
        initData();
    }


    private void initData() {
        // Missing extras fall back to 0 for id and day and -1 for position.
        mId = getIntent().getIntExtra("id", 0);
        mPosition = getIntent().getIntExtra("position", -1);
        mPrice = getIntent().getStringExtra("price");
        originalPrice = getIntent().getStringExtra("originalPrice");
        mDate = getIntent().getIntExtra("day", 0);
        mIcon = getIntent().getStringExtra("icon");
        mDepict = getIntent().getStringExtra("depict");

        // Example: price "30" with day 30 fills both price fields and shows the label transformDay
        // returns for 30 days.
        if (StringUtil.isNotBlank(mPrice)) {
            mEditPrice.setText(mPrice);
            mEditOriginalPrice.setText(originalPrice);
            mEditPrice.setSelection(mEditPrice.length());
            String dayStr = VipManager.transformDay(rules, mDate);
            mTextTimeChoose.setText(dayStr);
            isCreate = false;
        } else {
            isCreate = true;
        }
    }

    private SelectDialog dialog;
    private int mPosition;
    private String mOriginalPrice;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_button:
                onBackPressed();
                break;
            case R.id.right_button:
                setFinishData();
                Utils.hideSoftInput(this, mEditPrice);
                break;
            case R.id.layout_time:
                buildSelectDialog();
                break;
        }
    }

    private void setFinishData() {
        mPrice = mEditPrice.getText().toString();
        mOriginalPrice = mEditOriginalPrice.getText().toString();
        // Checks run in order: empty price, zero amounts, no period chosen, then price above
        // original price. An empty original price skips both of its checks.
        if (StringUtil.isEmpty(mPrice)) {
            ToastUtil.showMessage("请输入价格");
        } else if (Double.parseDouble(mPrice) == 0 || (StringUtil.isNotEmpty(mOriginalPrice) && Double.parseDouble(mOriginalPrice) == 0)) {
            ToastUtil.showMessage("会员费用必须大于0");
        } else {
            String time = mTextTimeChoose.getText().toString();
            // The label still matching the select dialog's title means no period has been picked
            // yet. In edit mode it is prefilled, so this passes.
            if (StringUtil.isBlank(time) || StringUtil.equals(time, "选择会员有效期")) {
                ToastUtil.showMessage("请选择时间");
            } else {
                // Example: price "50" with original "40" gives 50 > 40 and is refused. Equal
                // values pass.
                if (StringUtil.isNotEmpty(mOriginalPrice) && Double.parseDouble(mPrice) > Double.parseDouble(mOriginalPrice)) {
                    ToastUtil.showMessage("原价不可低于现价");
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("date", mDate);
                    bundle.putString("price", mPrice);
                    bundle.putString("mOriginalPrice", mOriginalPrice);
                    bundle.putString("icon", mIcon);
                    bundle.putInt("id", mId);
                    bundle.putString("depict", mDepict);
                    intent.putExtras(bundle);
                    if (isCreate) {
                        setResult(RESULT_CODE_CHOOSE_FEE, intent);
                    } else {
                        bundle.putInt("position", mPosition);
                        intent.putExtras(bundle);
                        setResult(RESULT_CODE_MODIFY_FEE, intent);
                    }
                    finish();
                }
            }
        }
    }

    private void buildSelectDialog() {
        // Built only once. Each item's id is its index, so v.getId() in the listener maps straight
        // back into rules.
        if (dialog == null) {
            dialog = new SelectDialog(this);
            dialog.setTitle("选择会员有效期");
            for (int i = 0; i < rules.size(); i++) {
                String depict = rules.get(i).depict;
                dialog.addItem(i, depict, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies date, depict and icon from the chosen rule, so the result carries
                        // whichever rule was picked last.
                        mDate = rules.get(v.getId()).date;
                        mDepict = rules.get(v.getId()).depict;
                        mIcon = rules.get(v.getId()).icon;
                        mTextTimeChoose.setText(rules.get(v.getId()).depict);
                        dialog.dismiss();
                    }
                });
            }
        }
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        if (mEditPrice != null) {
            Utils.hideSoftInput(this, mEditPrice);
        }
        // When check returns false, a save prompt is shown instead of closing the screen.
        if (!mUtil.check()) {
            showWarnDialog("是否保存此次编辑", null, getString(R.string.no), getString(R.string.yes));
        } else {
            finish();
        }
    }
    
    @Override
    public void onCancleClicked() {
        super.onCancleClicked();
        // Declining the prompt closes the screen without setting a result.
        finish();
    }

    @Override
    public void onSureClicked() {
        super.onSureClicked();
        // Accepting runs the same validation as the right button, so invalid input keeps the
        // screen open with a toast.
        setFinishData();
    }
}
