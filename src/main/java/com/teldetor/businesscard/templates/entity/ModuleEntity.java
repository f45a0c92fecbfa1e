package com.teldetor.businesscard.templates.entity;

import java.util.List;

/**
 * One module of a template page (moduleList entry), with its items (termList).
 */
public class ModuleEntity extends BaseModuleEntity {
    // 加载条数 dataLimit
    private int dataLimit;
    // 条目 termList
    private List<ModuleItemEntity> items;

    public int getDataLimit() {
        return dataLimit;
    }

    public void setDataLimit(int dataLimit) {
        this.dataLimit = dataLimit;
    }

    public List<ModuleItemEntity> getItems() {
        return items;
    }

    public void setItems(List<ModuleItemEntity> items) {
        this.items = items;
    }
}
