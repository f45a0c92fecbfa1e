package com.teldetor.businesscard.label.presenter;

/**
 * MyLabel逻辑接口
 */
public interface MyLabelPresenter {

    /**
     * 获取我得标签
     */
    void getMyLabelData(String cardId);

    /**
     * 删除标签
     */
    void deleteLabelData(String labelId, String parentLabelId);
}
