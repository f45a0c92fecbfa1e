package com.teldetor.businesscard.label.provider;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.label.bean.LabelBean;

import java.util.List;

/**
 * label相关数据提供接口
 *
 */
public interface LabelProvider {

    /**
     * 获取我的标签
     */
    ObservableWrapper<Result<List<LabelBean>>> getMyLabel(String cardId);

    /**
     * 获取所有的标签
     */
    ObservableWrapper<Result<List<LabelBean>>> getAllLabel(String cardId);

    /**
     * 保存选择的标签
     */
    ObservableWrapper<Result<Void>> saveSelectLabel(String labelId, String parentLabelId);

    /**
     * 删除标签
     */
    ObservableWrapper<Result<Void>> deleteLabelData(String labelId, String parentLabelId);
}
