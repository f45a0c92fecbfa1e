/*
 * Row for one saved draft, keyed by an int id and found by type plus fid, holding the text and the
 * JSON of mentioned members. Only content has a getter; the other fields are read directly.
 */
package com.teldetor.businesscard.common.bean;

import com.teldetor.businesscard.base.bean.BaseBean;

import net.tsz.afinal.annotation.sqlite.Id;

/**
 * 草稿：按类型和关联id保存的输入内容
 */
public class DraftBean extends BaseBean {

    @Id
    public int id;
    /**
     * 草稿类型
     */
    public String type;
    /**
     * 草稿关联的id，如会话id
     */
    public String fid;
    public String content;
    /**
     * 草稿中@成员的json
     */
    public String aitJson;

    public String getContent() {
        return content;
    }
}
