/*
 * Adds nothing to TagBean and only forwards the constructor arguments, so both types carry the
 * same data.
 */
package com.teldetor.businesscard.common.model;

import com.teldetor.businesscard.common.bean.TagBean;

/**
 * 标签（旧版请求使用）
 */
public class ModelTag extends TagBean {

    public ModelTag(int type, int id, String name) {
        super(type, id, name);
    }
}
