/*
 * Handles the "CIRCLE_ARTICLE" code and opens the group's article list on a native start. Access
 * needs both the base role check and GroupManager's article-list check on the profile's auth
 * block, and sharing is turned off.
 */
package com.teldetor.businesscard.templates.items;

import android.content.Context;

import com.teldetor.businesscard.article.ui.ActivityArticleList;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;

public class GroupArticleItem extends TemplateItem.Impl {

    @Override
    public boolean match(String code) {
        return "CIRCLE_ARTICLE".equals(code);
    }

    @Override
    public boolean hasAuth(GroupProfileBean groupProfile, int userRole) {
        // Reads groupProfile.auth, so a profile without an auth block cannot pass this check.
        return super.hasAuth(groupProfile, userRole)
                && GroupManager.hasArticleListAuth(groupProfile.auth);
    }

    @Override
    public void onStartNative(Context context, GroupProfileBean groupProfile, ModuleItemEntity moduleItemEntity) {
        // Passes null and false for the two extra arguments of ActivityArticleList.startActivity.
        ActivityArticleList.startActivity(context, groupProfile.id, null, false);
    }

    @Override
    protected boolean enableShare() {
        return false;
    }
}
