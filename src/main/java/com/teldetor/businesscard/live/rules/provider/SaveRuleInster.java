/*
 * Provider contract for creating, updating and deleting a relay rule asynchronously, each
 * reporting its result of type T through the supplied Callback.
 */
package com.teldetor.businesscard.live.rules.provider;

import com.teldetor.base.net.Callback;
import com.teldetor.businesscard.base.provider.BaseProvider;
import com.teldetor.businesscard.live.rules.bean.RelayRuleBean;

public interface SaveRuleInster<T> extends BaseProvider {
    void saveRule(RelayRuleBean rule,Callback<T> callback);
    void updateRule(RelayRuleBean rule,Callback<T> callback);
    void deleteRule(RelayRuleBean rule, Callback<T> callback);
}
