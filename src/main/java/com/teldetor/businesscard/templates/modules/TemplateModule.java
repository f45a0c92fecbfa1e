/*
 * Declares the contract for page modules. A module matches a flag, checks visibility, builds its
 * view part and optionally a data loader. Impl defaults to a null-safe role check, no UI build
 * from a profile, type 0 and no loader. Subclasses override whichever of these they need.
 */
package com.teldetor.businesscard.templates.modules;

import android.arch.lifecycle.LifecycleOwner;

import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.templates.modules.loader.DataLoader;
import com.teldetor.businesscard.templates.utils.TemplatesManager;

public interface TemplateModule {

    boolean match(String flag);

    boolean hasAuth(GroupProfileBean groupProfile,int role);

    Object build(Object... params);

    Object build(LifecycleOwner owner,GroupProfileBean group);

    int type();

    DataLoader buildLoader(LifecycleOwner owner);

    abstract class Impl implements TemplateModule{

        @Override
        public boolean hasAuth(GroupProfileBean groupProfile,int role) {
            // A null profile or basic section hides the module before the role comparison runs.
            if(groupProfile == null || groupProfile.basic == null){
                return false;
            }
            return TemplatesManager.checkRole(groupProfile.basic.role,role);
        }

        @Override
        public Object build(LifecycleOwner owner,GroupProfileBean group) {
            return null;
        }

        @Override
        public int type() {
            return 0;
        }

        @Override
        public DataLoader buildLoader(LifecycleOwner owner) {
            // Null means the module has no loader, so callers must check the result before using
            // it.
            return null;
        }
    }

}
