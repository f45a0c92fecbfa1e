/*
 * Declares a single delete request whose parameters travel as a string map and whose Result is
 * untyped.
 */
package com.teldetor.businesscard.group.provider;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;

import java.util.Map;

public interface TopicProvider {
    ObservableWrapper<Result> reqDelete(Map<String, String> params);

}
