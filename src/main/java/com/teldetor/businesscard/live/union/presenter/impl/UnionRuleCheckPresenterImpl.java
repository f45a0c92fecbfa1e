/*
 * Asks the provider for a circle's union rule list and reports to UnionRuleView whether a rule
 * exists, acting as its own network callback. isSetRule stores a new request on each call, and
 * onSuccess reads the threshold from that stored request, so a result is paired with the latest
 * call's request.
 */
package com.teldetor.businesscard.live.union.presenter.impl;

import com.teldetor.base.net.Callback;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.live.rules.provider.req.RuleListReq;
import com.teldetor.businesscard.live.union.bean.UnionRuleBean;
import com.teldetor.businesscard.live.union.presenter.UnionRuleCheckPresenter;
import com.teldetor.businesscard.live.union.provider.UnionRuleProvider;
import com.teldetor.businesscard.live.union.provider.impl.UnionRuleProviderImpl;
import com.teldetor.businesscard.live.union.view.UnionRuleView;

import java.util.List;

public class UnionRuleCheckPresenterImpl extends BasePresenterImpl<UnionRuleView> implements UnionRuleCheckPresenter, Callback<List<UnionRuleBean>> {
    private UnionRuleProvider mUnionProvider;
    private UnionRuleBean mUnionRule;
    private RuleListReq mReq;

    @Override
    public void isSetRule(UnionRuleBean unionRule) {
        mUnionRule = unionRule;
        // The provider is created once, on first use, and reused for later checks.
        if (mUnionProvider == null) {
            mUnionProvider = new UnionRuleProviderImpl();
        }

        mView.showProgress();
        mReq = new RuleListReq(unionRule.getCircleId());
        mUnionProvider.getRuleDetail(unionRule.getCircleId(),mReq, this);
    }

    @Override
    public void onSuccess(List<UnionRuleBean> list) {
        mView.hideProgress();
        // Only the first list element is passed on as the circle's rule; a null or empty list
        // means no rule is set.
        if (list!=null&&list.size()>0){
            mView.isSetRule(list.get(0),mReq.mThresholdDate);
            mView.getSonGroup();

        }else {
            mView.isSetRule(null,mReq.mThresholdDate);
            //未设置规则，弹出设置框
            mView.showSetRuleDialog();
        }
    }



    @Override
    public void onError(int code, String message) {
        mView.hideProgress();
        mView.onFailed();
    }
}
