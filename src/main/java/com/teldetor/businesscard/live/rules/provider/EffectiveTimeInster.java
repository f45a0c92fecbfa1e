/*
 * Provider contract that fetches effective-time data asynchronously, delivering it as T through a
 * Callback.
 */
package com.teldetor.businesscard.live.rules.provider;

import com.teldetor.base.net.Callback;
import com.teldetor.businesscard.base.provider.BaseProvider;

public interface EffectiveTimeInster<T> extends BaseProvider {
    void getEffectiveTime(Callback<T> callback);
}
