/*
 * Sends document reorder or delete requests through a DocumentService that the shared Requester
 * builds once per instance, and hands back the call wrapped in an ObservableWrapper without
 * parsing the reply.
 */
package com.teldetor.businesscard.live.doc.provider.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.common.http.Requester;
import com.teldetor.businesscard.live.doc.provider.DocEditProvider;
import com.teldetor.businesscard.live.doc.service.DocumentService;

/**
 * @className DocEditProviderImpl
 */

public class DocEditProviderImpl implements DocEditProvider {
    private DocumentService mService;

    public DocEditProviderImpl() {
        mService = Requester.get().create(DocumentService.class);
    }

    @Override
    public ObservableWrapper<Result> getDocEdit(String groupId, String liveId, String docIds, String type) {
        // The arguments reach the service in the same order they arrive.
        return new ObservableWrapper<>(mService.getDocSortOrDdelete(groupId, liveId, docIds, type));
    }
}
