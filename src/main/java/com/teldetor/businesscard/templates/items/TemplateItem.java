/*
 * Declares the contract for clickable template entries inside a group page. A caller matches an
 * entry by its flag, checks hasAuth against the group profile, and routes clicks through onClick.
 * Impl supplies the defaults: a null-safe role check, redirect dispatch on the entry's redirect
 * type, sharing on, no bound data, type 0 and not certificated. Subclasses only need match and
 * onStartNative.
 */
package com.teldetor.businesscard.templates.items;

import android.content.Context;

import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;
import com.teldetor.businesscard.templates.utils.TemplatesManager;

public interface TemplateItem {

    boolean match(String flag);

    boolean hasAuth(GroupProfileBean groupProfileBean,int role);

    void onClick(Context context, GroupProfileBean group, ModuleItemEntity mItem);

    Object bindData(GroupProfileBean group, ModuleItemEntity mItem);

    boolean certificated();

    int type();

    abstract class Impl implements TemplateItem{

        @Override
        public boolean hasAuth(GroupProfileBean groupProfile,int role) {
            // A null profile or null basic section means no permission, so callers need no null
            // checks of their own.
            if(groupProfile == null || groupProfile.basic == null){
                return false;
            }
            // Compares the member's role in the group with the role the caller requires; the
            // comparison rule lives in TemplatesManager.
            return TemplatesManager.checkRole(groupProfile.basic.role,role);
        }

        @Override
        public void onClick(Context context, GroupProfileBean group, ModuleItemEntity mItem) {
            // "H5" opens the redirect value as a web page, with sharing set by enableShare().
            // "NATURAL" hands off to the subclass. Any other redirect type, including null, does
            // nothing.
            if("H5".equals(mItem.getRedirectType())){
                OutWeb.start(context,mItem.getRedirectValue(),enableShare());
            }else if("NATURAL".equals(mItem.getRedirectType())){
                onStartNative(context,group,mItem);
            }
        }

        protected boolean enableShare(){
            return true;
        }

        @Override
        public Object bindData(GroupProfileBean group, ModuleItemEntity mItem) {
            return null;
        }

        /**
         * Package-private, so only classes in this package can implement the native redirect.
         */
        abstract void onStartNative(Context context,GroupProfileBean group, ModuleItemEntity item);

        @Override
        public int type() {
            return 0;
        }

        @Override
        public boolean certificated() {
            return false;
        }
    }

}
