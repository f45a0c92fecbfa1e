package com.teldetor.businesscard.label.presenter;

/**
 * 选择标签界面逻辑接口
 */
public interface SelectLabelPresenter {

    /**
     * 获取所有标签
     */
    void getAllLabel(String cardId);

    /**
     * 保存标签
     */
    void saveSelectLabel(String labelId, String parentLabelId);
}
