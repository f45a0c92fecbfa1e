package com.teldetor.businesscard.common.utils.checkmodify;

/**
 * 自定义控件提供用于比较的值，供 {@link CheckModifyUtil} 判断是否被修改
 */
public interface ModifyCheckable {

    Object getCheckValue();
}
