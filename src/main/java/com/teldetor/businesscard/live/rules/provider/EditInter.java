/*
 * Provider contract that fetches one rule's detail asynchronously and returns it, typed as T,
 * through a Callback.
 */
package com.teldetor.businesscard.live.rules.provider;

import com.teldetor.base.net.Callback;
import com.teldetor.businesscard.base.provider.BaseProvider;
import com.teldetor.businesscard.live.rules.bean.RelayRuleBean;

public interface EditInter<T> extends BaseProvider {
    void getRuleDetail(RelayRuleBean rule, Callback<T> callback);
}
