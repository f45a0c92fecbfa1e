/*
 * Fetches the trial time rules. Unlike the other providers, it returns a plain RxJava Observable
 * instead of an ObservableWrapper.
 */
package com.teldetor.businesscard.live.provider;

import com.teldetor.base.http.bean.Result;
import com.teldetor.businesscard.live.bean.TrialTimeRuleBean;

import io.reactivex.Observable;

import java.util.List;

public interface TrialProvider {
    Observable<Result<List<TrialTimeRuleBean>>> getTrialTimeRule();
}
