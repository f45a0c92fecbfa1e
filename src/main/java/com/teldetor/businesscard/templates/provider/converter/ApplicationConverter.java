/*
 * Reuses the parent parsing for the application list, reading modules from categoryList, items
 * from applicationList and names from name.
 */
package com.teldetor.businesscard.templates.provider.converter;

/**
 * Describe: 将应用列表转换为{@link com.teldetor.businesscard.templates.entity.ModuleEntity}对象。
 */
public class ApplicationConverter extends TemplateConverter {

    @Override protected String getModuleKey() {
        return "categoryList";
    }

    @Override protected String getItemsKey() {
        return "applicationList";
    }

    @Override protected String getNameKey() {
        return "name";
    }
}
