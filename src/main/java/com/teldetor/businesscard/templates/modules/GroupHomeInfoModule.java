/*
 * Maps "CIRCLE_HOME_INFORMATION" to a UI module built from the lifecycle owner and the group
 * profile, not to an adapter module. It is visible to every viewer.
 */
package com.teldetor.businesscard.templates.modules;

import android.arch.lifecycle.LifecycleOwner;

import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.templates.modules.ui.GroupHomeInfoUiModule;

/**
 * Description：圈子信息
 */
public class GroupHomeInfoModule extends TemplateModule.Impl{

    @Override
    public boolean match(String flag) {
        return "CIRCLE_HOME_INFORMATION".equals(flag);
    }

    @Override
    public Object build(Object... params) {
        // The varargs form returns null; callers must use build(owner, group) for this module.
        return null;
    }

    @Override
    public Object build(LifecycleOwner owner,GroupProfileBean group) {
        return new GroupHomeInfoUiModule(owner,group);
    }

    @Override
    public boolean hasAuth(GroupProfileBean group,int role) {
        return true;
    }
}
