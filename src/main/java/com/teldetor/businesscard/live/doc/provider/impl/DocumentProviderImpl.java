/*
 * Fetches a live session's document pictures: the DocumentService call is mapped through a
 * DocumentConverter built from the same ids, then composed with ThreadTransformer, and the
 * Observable is returned without being subscribed.
 */
package com.teldetor.businesscard.live.doc.provider.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.transformer.ThreadTransformer;
import com.teldetor.businesscard.common.http.Requester;
import com.teldetor.businesscard.live.bean.DocumentBean;
import com.teldetor.businesscard.live.doc.provider.DocumentProvider;
import com.teldetor.businesscard.live.doc.provider.converter.DocumentConverter;
import com.teldetor.businesscard.live.doc.service.DocumentService;

import io.reactivex.Observable;

import java.util.List;

/**
 * @className DocumentProviderImpl
 */

public class DocumentProviderImpl implements DocumentProvider {
    private DocumentService mService;

    public DocumentProviderImpl() {
        mService = Requester.get().create(DocumentService.class);
    }

    @Override
    public Observable<Result<List<DocumentBean>>> getDocUrls(String id, String liveId) {
        // A new converter is created for each call so that it carries the liveId of this request,
        // which becomes the bizId of every parsed image.
        return mService.getDocUrls(id, liveId)
                .map(new DocumentConverter(id, liveId))
                .compose(new ThreadTransformer<List<DocumentBean>>());
    }
}
