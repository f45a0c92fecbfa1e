/*
 * Marks the "CIRCLE_HOME_NAVIGATION" module as type 1 and visible to everyone. Both build methods
 * return null.
 */
package com.teldetor.businesscard.templates.modules;

import com.teldetor.businesscard.group.main.bean.GroupProfileBean;

/**
 * Description：tab bar
 */
public class TabsModule extends TemplateModule.Impl{

    @Override
    public boolean match(String flag) {
        return "CIRCLE_HOME_NAVIGATION".equals(flag);
    }

    @Override
    public Object build(Object... params) {
        return null;
    }

    @Override
    public boolean hasAuth(GroupProfileBean group,int role) {
        return true;
    }

    @Override
    public int type() {
        return 1;
    }

}
