package com.teldetor.businesscard.common.utils.checkmodify;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记需要检查是否被修改的字段，由 {@link CheckModifyUtil} 读取
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CheckModify {
}
