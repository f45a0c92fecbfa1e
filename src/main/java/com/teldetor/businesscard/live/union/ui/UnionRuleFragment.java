/*
 * Shows a union rule held in a UnionRuleBean and, when the bean is not ready to display, fetches
 * its detail through a presenter. newInstance stores the bean in the fragment's arguments,
 * onCreate reads it back and keeps its QR url, and onActivityCreated passes it to upDateView.
 * upDateView either fills the views or asks UnionRuleDetailPresenterImpl for the detail. The
 * answer comes back through getUnionRuleDetail or onFailed, and both do nothing once the fragment
 * has no view. Taps open the rule explanation page, the QR url page or the rule editor.
 */
package com.teldetor.businesscard.live.union.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.util.NumberUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.live.union.bean.UnionRuleBean;
import com.teldetor.businesscard.live.union.presenter.UnionRuleDetailPresenter;
import com.teldetor.businesscard.live.union.presenter.impl.UnionRuleDetailPresenterImpl;
import com.teldetor.businesscard.live.union.view.UnionRuleDetailView;
import com.teldetor.businesscard.widget.LoadingView;
import com.teldetor.businesscard.widget.ShowMoreTextViewLayout;
import com.teldetor.businesscard.widget.item.LabelTextItem;
import com.teldetor.mobilecard.R;

public class UnionRuleFragment extends BaseFragment implements UnionRuleDetailView{
    @BindView(R.id.tv_rule_name) TextView tvRuleName;

    @BindView(R.id.stv_rule_desc)
    ShowMoreTextViewLayout stvRuleDesc;

    @BindView(R.id.pt_set_money)
    LabelTextItem ptSetMoney;

    @BindView(R.id.pt_set_time) LabelTextItem ptSetTime;

    @BindView(R.id.pt_set_scale) LabelTextItem ptSetScale;

    @BindView(R.id.tv_rule_detail) TextView tvRuleDetail;
    @BindView(R.id.activity_union_rule_detail)
    LinearLayout activityUnionRuleDetail;
    /**
     * Created on the first fetch and then reused for every retry.
     */
    UnionRuleDetailPresenter mUnionRulePresenter;

    @BindView(R.id.layout_union_relieve)
    LabelTextItem mLayoutUnionRelieve;

    @BindView(R.id.tv_edit_rule) TextView tvEditRule;
    @BindView(R.id.tv_show_rule_detail) TextView tvShowRuleDetail;
    @BindView(R.id.loading)
    LoadingView mLoading;


    /**
     * Set only in onCreate, and left null when the argument's url is blank; beans passed to
     * upDateView later do not change it.
     */
    String qrUrl;
    UnionRuleBean mUnionRule;


    /**
     * The bean travels in the arguments, which stay with the fragment when it is recreated, so
     * onCreate can always read it back.
     */
    public static UnionRuleFragment newInstance(UnionRuleBean unionRuleBean){
        UnionRuleFragment fragment = new UnionRuleFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(UnionRuleBean.UNION_RULE,unionRuleBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnionRule = (UnionRuleBean) getArguments().getSerializable(UnionRuleBean.UNION_RULE);
        if(mUnionRule==null){
            // A missing bean stops here at once, because every later step reads mUnionRule.
            throw new NullPointerException("mUnionRule can not be null");
        }
        if(StringUtil.isNotBlank(mUnionRule.getUnionQrUrl())){
            qrUrl = mUnionRule.getUnionQrUrl();
        }


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here and not in onCreate because upDateView touches the views, which exist only
        // after onCreateView, and that runs before this callback.
        upDateView(mUnionRule);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_union_rule;
    }

    public void upDateView(UnionRuleBean unionRuleBean){
        // The bean is assigned before the null check, so a null argument clears the stored bean
        // and leaves the views unchanged.
        mUnionRule = unionRuleBean;
        if(mUnionRule==null){
            return;
        }
        // The bean is shown directly only when it has an id, its rule is set and its price is not
        // being edited; this is the only path that calls hide on the loading view.
        if(StringUtil.isNotBlank(mUnionRule.getId()) && mUnionRule.isUinonRuleSet() && !mUnionRule.isPriceEdit()){
            mLoading.hide();
            tvRuleName.setText(mUnionRule.getName());
            stvRuleDesc.setContentText(mUnionRule.getDesc());

            ptSetMoney.setText("￥"+ NumberUtil.stripZeros(mUnionRule.getPrice()));
            ptSetTime.setText(mUnionRule.getTimeDesc());
            ptSetScale.setText(NumberUtil.stripZeros(mUnionRule.getScale())+"%");
            // Only a dismiss value of exactly 1 is shown as allowed; 0 or any other number is
            // shown as not allowed.
            mLayoutUnionRelieve.setText(mUnionRule.getDismiss()==1 ? "可以":"不可以");
        }else{
            // With a blank id neither branch acts, so no request is made and the loading view is
            // left as it was.
            if (StringUtil.isNotBlank(mUnionRule.getId())) {
                getUnionData();
            }
        }

    }

    private void getUnionData() {
        if(mUnionRulePresenter==null){
            mUnionRulePresenter = new UnionRuleDetailPresenterImpl();
            // The presenter is bound once, right after it is created, so it can call back into
            // this view.
            mUnionRulePresenter.bindView(this);
        }
        mUnionRulePresenter.getRuleDetail(mUnionRule);
    }

    @Override
    @OnClick({R.id.tv_edit_rule,R.id.tv_rule_detail,R.id.tv_show_rule_detail})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_rule_detail:
                //规则说明页
                goToInfo();
                break;
            case R.id.tv_edit_rule:
                //编辑规则
                Intent intent = new Intent(getActivity(), UnionSetRuleActivity.class);
                intent.putExtra(UnionRuleBean.UNION_RULE,mUnionRule);
                // Started from the host activity, so the result is delivered to the activity's
                // onActivityResult and not to this fragment's.
                getActivity().startActivityForResult(intent,4098);
                break;
            case R.id.tv_show_rule_detail:
                //打开url
                goToRuleDetail();
                break;
            default:
                break;
        }

    }

    private void goToRuleDetail(){
        Intent urlInten = new Intent(getActivity(), OutWeb.class);
        // Passes qrUrl as it was read in onCreate, which may be null.
        urlInten.putExtra("extra_url", qrUrl);
        urlInten.putExtra("isshowshare",false);
        startActivity(urlInten);
    }

    private void goToInfo(){
        Intent i = new Intent(getActivity(), OutWeb.class);
        i.putExtra("extra_url", "https://m.union.example//html/union/unionExplain.html");
        i.putExtra("isshowshare",false);
        startActivity(i);
    }

    /**
     * Returns the bean held at this moment, which upDateView replaces and which a null callback
     * clears.
     */
    public UnionRuleBean getmUnionRule() {
        return mUnionRule;
    }

    @Override
    public void getUnionRuleDetail(UnionRuleBean unionRuleBean) {
        // The answer can arrive after the view has been destroyed, and in that case nothing is
        // touched.
        if(getView()==null){
            return;
        }
        // A loaded bean that would still need fetching is shown as a failed load instead of
        // being requested again.
        if(unionRuleBean!=null && StringUtil.isNotBlank(unionRuleBean.getId())
                && (!unionRuleBean.isUinonRuleSet() || unionRuleBean.isPriceEdit())){
            onFailed();
            return;
        }
        // A null bean goes on to upDateView, which clears mUnionRule.
        upDateView(unionRuleBean);
    }

    @Override
    public void onFailed() {
        if(getView()==null){
            return;
        }
        //显示错误页面
        mLoading.showLoadFailed();
        // Each failure puts a listener on the loading view that runs the fetch again with the
        // current bean.
        mLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUnionData();
            }
        });
    }
}
