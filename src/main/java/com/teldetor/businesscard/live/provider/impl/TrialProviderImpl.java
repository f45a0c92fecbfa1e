/*
 * Fetches the trial-time rules from the network. The constructor builds a TrialService through the
 * shared Requester. getTrialTimeRule then passes each response the service emits through
 * TrialRulesConverter, producing a Result that wraps a list of TrialTimeRuleBean.
 */
package com.teldetor.businesscard.live.provider.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.businesscard.common.http.Requester;
import com.teldetor.businesscard.live.bean.TrialTimeRuleBean;
import com.teldetor.businesscard.live.provider.TrialProvider;
import com.teldetor.businesscard.live.provider.converter.TrialRulesConverter;
import com.teldetor.businesscard.live.provider.service.TrialService;

import io.reactivex.Observable;

import java.util.List;

public class TrialProviderImpl implements TrialProvider {

    private TrialService mTrialService;

    public TrialProviderImpl() {
        mTrialService = Requester.get().create(TrialService.class);
    }

    @Override
    public Observable<Result<List<TrialTimeRuleBean>>> getTrialTimeRule() {
        // map applies the converter to every item the service Observable emits, so callers only
        // ever receive converted results.
        return mTrialService.getTrialTimeRule()
                .map(new TrialRulesConverter());
    }

}
