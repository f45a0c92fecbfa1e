/*
 * Builds the four label requests from a LabelService created through Requester. Each observable is
 * wrapped in ObservableWrapper so presenters can bind it to a view before subscribing. The two
 * list requests are mapped through a converter, MyLabelConverter for a card's own labels and
 * LabelConverter for all labels. Save and delete return the service result unchanged.
 */
package com.teldetor.businesscard.label.provider.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.common.http.Requester;
import com.teldetor.businesscard.label.bean.LabelBean;
import com.teldetor.businesscard.label.converter.LabelConverter;
import com.teldetor.businesscard.label.converter.MyLabelConverter;
import com.teldetor.businesscard.label.provider.LabelProvider;
import com.teldetor.businesscard.label.provider.service.LabelService;

import java.util.List;

/**
 * label相关数据提供实现类
 *
 */

public class LabelProviderImpl implements LabelProvider {

    /**
     * The service is created once per provider instance, when the instance is constructed.
     */
    private final LabelService mLabelService = Requester.get().create(LabelService.class);

    @Override
    public ObservableWrapper<Result<List<LabelBean>>> getMyLabel(String cardId) {
        // Each call uses a new converter instance inside map.
        return new ObservableWrapper<>(mLabelService.getMyLabel(cardId).map(new MyLabelConverter()));
    }

    @Override
    public ObservableWrapper<Result<List<LabelBean>>> getAllLabel(String cardId) {
        return new ObservableWrapper<>(mLabelService.getAllLabel(cardId).map(new LabelConverter()));
    }

    @Override
    public ObservableWrapper<Result<Void>> saveSelectLabel(String labelId, String parentLabelId) {
        // This request is not mapped, because Result<Void> has no payload to parse.
        return new ObservableWrapper<>(mLabelService.saveSelectLabel(labelId, parentLabelId));
    }

    @Override
    public ObservableWrapper<Result<Void>> deleteLabelData(String labelId, String parentLabelId) {
        return new ObservableWrapper<>(mLabelService.deleteLabelData(labelId, parentLabelId));
    }
}
