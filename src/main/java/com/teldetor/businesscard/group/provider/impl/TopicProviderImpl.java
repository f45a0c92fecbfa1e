/*
 * Sends a topic delete request: a TopicService is created through the shared Requester, its delete
 * call gets the caller's parameter map as given, and the resulting stream is returned inside an
 * ObservableWrapper with no mapping.
 */
package com.teldetor.businesscard.group.provider.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.common.http.Requester;
import com.teldetor.businesscard.group.provider.TopicProvider;
import com.teldetor.businesscard.topic.service.TopicService;

import java.util.Map;

public class TopicProviderImpl implements TopicProvider {

    @Override
    public ObservableWrapper<Result> reqDelete(Map<String, String> params) {
        TopicService service = Requester.get().create(TopicService.class);
        return new ObservableWrapper<>(service. delete(params));
    }
}
