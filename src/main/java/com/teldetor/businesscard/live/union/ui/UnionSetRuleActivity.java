/*
 * Lets the user edit one union rule and submit it through a presenter. onCreate reads the rule
 * from the launching intent, or uses an empty bean if there is none, then fills the rows and
 * builds the presenter. Tapping a row opens an editor screen for result, and onActivityResult
 * swaps in the returned rule and redraws. The duration row fetches its choices through
 * GetEffectiveTimePresenterImp and shows them in a SelectDialog. Save and back go to the
 * presenter, which answers through the UnionSetRuleView callbacks (onSaveResule,
 * showPriceInfoDialog, showMsg, finishActivity).
 */
package com.teldetor.businesscard.live.union.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.NumberUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.live.rules.bean.EffectiveTimeBean;
import com.teldetor.businesscard.live.rules.bean.RelayRuleBean;
import com.teldetor.businesscard.live.rules.presenter.impl.GetEffectiveTimePresenterImp;
import com.teldetor.businesscard.live.rules.provider.impl.EffectiveTimeInterImp;
import com.teldetor.businesscard.live.rules.view.EffectiveTimeView;
import com.teldetor.businesscard.live.union.bean.UnionRuleBean;
import com.teldetor.businesscard.live.union.presenter.UnionSetRulePresenter;
import com.teldetor.businesscard.live.union.presenter.impl.UnionSetRulePresenterImpl;
import com.teldetor.businesscard.live.union.view.UnionSetRuleView;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.SelectDialog;
import com.teldetor.businesscard.widget.item.PlaneEditItem;
import com.teldetor.businesscard.widget.item.PlaneTextItem;
import com.teldetor.mobilecard.R;

import java.util.Date;
import java.util.List;

public class UnionSetRuleActivity extends BaseActivity implements EffectiveTimeView, UnionSetRuleView {
    private static final String TAG = "UnionSetRuleActivity";
    @BindView(R.id.title)
    CommonActionBar title;
    @BindView(R.id.pe_rule_name)
    PlaneEditItem peRuleName;
    @BindView(R.id.pe_rule_desc)
    PlaneEditItem peRuleDesc;
    @BindView(R.id.pt_set_money)
    PlaneTextItem ptSetMoney;
    @BindView(R.id.pt_set_time)
    PlaneTextItem ptSetTime;
    @BindView(R.id.pt_set_scale)
    PlaneTextItem ptSetScale;
    @BindView(R.id.layout_relieve)
    PlaneTextItem mLayoutRelieve;
    @BindView(R.id.activity_union_rule_set)
    RelativeLayout activityUnionRuleSet;
    @BindView(R.id.tv_rule_detail)
    TextView tvRuleDetail;

    /**
     * Working rule that collects all edits; onActivityResult replaces it whole, and save, back and
     * the price confirm pass it to the presenter.
     */
    UnionRuleBean mUnionRule;

    /**
     * Built once in initEvent from a clone of the rule as it was when the screen opened; later
     * calls hand it the current mUnionRule as an argument.
     */
    UnionSetRulePresenter mUnionSetRulePresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_set_rule);
        // Must run before initView and initEvent, which both dereference mUnionRule; it guarantees
        // the field is non-null.
        getIntentData();//获取数据
        initView(mUnionRule);
        initEvent();

    }

    /**
     * Each optional row is written only when its isSet flag is true, so unset rows keep their
     * layout text; the dismiss row is written on every call.
     */
    private void initView(UnionRuleBean mUnionRule) {
        if (mUnionRule.isSetName()) {
            peRuleName.setText(mUnionRule.getName());
        }
        if (mUnionRule.isSetDesc()) {
            peRuleDesc.setText(mUnionRule.getDesc());
        }
        if (mUnionRule.isSetPrice()) {
            // The price is shown as a currency sign followed by NumberUtil.stripZeros of the
            // value, and the scale below gets a trailing percent sign.
            ptSetMoney.setText("￥" + NumberUtil.stripZeros(mUnionRule.getPrice()));
        }
        if (mUnionRule.isSetTime()) {
            ptSetTime.setText(mUnionRule.getTimeDesc());
        }
        if (mUnionRule.isSetScale()) {
            ptSetScale.setText(NumberUtil.stripZeros(mUnionRule.getScale()) + "%");
        }
        // Only a dismiss value of exactly 1 picks the first label; 0 or any other value picks the
        // second.
        mLayoutRelieve.setText(mUnionRule.getDismiss() == 1 ? "可以" : "不可以");
    }

    /**
     * Action-bar buttons: left acts as back, right submits the rule.
     */
    @OnClick({R.id.left_button, R.id.right_button})
    public void onClicked(View v) {
        switch (v.getId()) {
            case R.id.left_button:
                // Goes through the overridden onBackPressed, so the presenter decides whether and
                // how the screen closes.
                onBackPressed();
                break;
            case R.id.right_button:
                saveRule();
                break;
        }
    }

    private void saveRule() {
        mUnionSetRulePresenter.saveRule(mUnionRule);
    }


    private void initEvent() {
        if (mUnionSetRulePresenter == null) {
            // The null check keeps one presenter per activity instance; it gets the clone, not the
            // live mUnionRule.
            mUnionSetRulePresenter = new UnionSetRulePresenterImpl((UnionRuleBean) mUnionRule.clone());
            mUnionSetRulePresenter.bindView(this);
        }

        // Name and description rows are not in the onClick binding list, so they get their own
        // listeners here.
        peRuleName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startToActivity(SetNameActivity.class);
            }
        });
        peRuleDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startToActivity(SetDescActivity.class);
            }
        });

    }

    private void getIntentData() {
        mUnionRule = (UnionRuleBean) getIntent().getSerializableExtra(UnionRuleBean.UNION_RULE);
        // A missing extra falls back to an empty bean, which is then edited as a new rule.
        if (mUnionRule == null) mUnionRule = new UnionRuleBean();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the screen closes only when the presenter calls finishActivity.
        mUnionSetRulePresenter.goBack(mUnionRule);
    }

    @Override
    @OnClick({R.id.pt_set_money, R.id.pt_set_time, R.id.pt_set_scale, R.id.layout_relieve, R.id.tv_rule_detail})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pt_set_money:
                // When the price cannot be modified, a confirm dialog with a single button is
                // shown instead of the editor.
                if (mUnionRule.isPriceCanModify()) {
                    startToActivity(SetMoneyActivity.class);
                } else {
                    showConfirmDialog("不能频繁修改联盟授权金额", null, getString(R.string.i_see));

                }
                break;
            case R.id.pt_set_time:
                // A new presenter is made on each tap; its data comes back asynchronously in
                // getEffectiveTimeData.
                GetEffectiveTimePresenterImp effectiveTimePresenter = new GetEffectiveTimePresenterImp(new EffectiveTimeInterImp(2));
                effectiveTimePresenter.bindView(this);
                effectiveTimePresenter.getEffectiveTime();
                break;
            case R.id.pt_set_scale:
                startToActivity(SetSonScaleActivity.class);
                break;
            case R.id.layout_relieve:
                startToActivity(UnionRelieveActivity.class);
                break;
            case R.id.tv_rule_detail:
                goToDetail();
                break;
        }
    }

    private void goToDetail() {
        Intent intent = new Intent(this, OutWeb.class);
        intent.putExtra("extra_url","https://m.union-app.example//html/union/unionExplain.html");
        intent.putExtra("isshowshare",false);
        startActivity(intent);
    }

    /**
     * Every editor gets the current rule under UNION_RULE and the same request code 4096;
     * onActivityResult does not check the code.
     */
    private void startToActivity(Class activity) {
        Intent intent = new Intent(this, activity);
        mUnionRule = mUnionRule == null ? new UnionRuleBean() : mUnionRule;
        intent.putExtra(UnionRuleBean.UNION_RULE, mUnionRule);
        startActivityForResult(intent, 4096);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned intent replaces the rule whatever the result code; an editor that returns
        // no data leaves the rule unchanged.
        if (data != null) {
            mUnionRule = (UnionRuleBean) data.getSerializableExtra(UnionRuleBean.UNION_RULE);
            initView(mUnionRule);

        }
    }

    /**
     * Built on the first non-empty result and reused afterwards, so later lists are ignored and
     * the first list's items are shown again.
     */
    private SelectDialog selectDialog;

    @Override
    public void getEffectiveTimeData(List<EffectiveTimeBean.EffectiveTimeEntity> effectiveTimes) {
        //选择时间
        if (effectiveTimes == null || effectiveTimes.size() <= 0) return;
        if (selectDialog == null) {
            selectDialog = new SelectDialog(this);
            selectDialog.setTitle("选择联盟时长");
            for (final EffectiveTimeBean.EffectiveTimeEntity modelEffectiveEntity : effectiveTimes) {
                selectDialog.addItem(modelEffectiveEntity.getId(), modelEffectiveEntity.getName(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDialog.dismiss();
                        ptSetTime.setText(modelEffectiveEntity.getName());
                        // The pick updates only the label and the expire time; other rule fields
                        // are untouched.
                        mUnionRule.setExpireTime(modelEffectiveEntity.getTime());
                    }
                });
            }

        }
        selectDialog.show();
    }

    /**
     * 保存规则完成回调
     *
     * @param relayRuleBean
     */
    @Override
    public void onSaveResule(RelayRuleBean relayRuleBean) {
        // Only a non-null bean with a non-blank id counts as saved; otherwise the screen stays
        // open.
        if (relayRuleBean != null && StringUtil.isNotBlank(relayRuleBean.getId())) {
            setResult(GroupUnionActivity.UPDATE_DATA, new Intent().putExtra(UnionRuleBean.UNION_RULE, relayRuleBean));
            finish();
        }
    }

    /**
     * 提示不能修改
     */
    @Override
    public void showEditDialog() {
        showWarnDialog();
    }

    /**
     * 服务器存储,提示用户开始后，价格就不能修改
     */
    @Override
    public void showPriceInfoDialog() {
        // The date in the title comes from DateUtil.addTime on the current date with arguments 10,
        // 0, 0, formatted as yyyy-MM-dd. Cancel only dismisses; confirm asks the presenter to save
        // the current rule on the server.
        new ConfirmDialog(this).setTitle("价格保存后不可修改，下次修改时间为：" + DateUtil.formatDate(DateUtil.addTime(new Date(), 10, 0, 0), "yyyy-MM-dd"))

                .setTwoButtonListener("取消", new ConfirmDialog.OnConfirmDialogClickListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog, View view) {
                        dialog.dismiss();
                    }
                }, "确定", new ConfirmDialog.OnConfirmDialogClickListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog, View view) {
                        mUnionSetRulePresenter.doServerSave(mUnionRule);
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onSureClicked() {
        super.onSureClicked();
        // super runs first, then the presenter gets the current rule.
        mUnionSetRulePresenter.onSure(mUnionRule);
    }

    @Override
    public void onCancleClicked() {
        super.onCancleClicked();
        mUnionSetRulePresenter.onCancle();
    }

    //显示提示修改信息
    @Override
    public void showMsg(String msg) {
        ToastUtil.showMessage(msg);
    }

    @Override
    public void finishActivity(boolean isSaved) {
        if (isSaved) {
            // Only a saved rule sets the FINISH result; otherwise the screen closes with whatever
            // result was set before.
            setResult(GroupUnionActivity.FINISH);
        }
        finish();

    }
}
