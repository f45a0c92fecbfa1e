/*
 * Tab entry for CIRCLE_HOME_NAV_ARTICLE. bindData returns a group article fragment instead of an
 * activity being started. type() reports 1, and hasAuth returns true.
 */
package com.teldetor.businesscard.templates.items;

import android.content.Context;

import com.teldetor.businesscard.article.ui.ArticleRecyclerFragment;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;

public class GroupTabArticleItem extends TemplateItem.Impl {

    @Override
    public boolean match(String item_code) {
        return "CIRCLE_HOME_NAV_ARTICLE".equals(item_code);
    }

    @Override
    public boolean hasAuth(GroupProfileBean group, int role) {
        // This bypasses the base permission check, so no role or auth flag can hide this tab.
        return true;
    }

    @Override
    public int type() {
        return 1;
    }

    @Override
    public Object bindData(GroupProfileBean group, ModuleItemEntity item) {
        // A new fragment is built on every call from group.id, with null as the second argument,
        // so group must be non-null.
        return ArticleRecyclerFragment.newGroupArticle(group.id, null);
    }

    @Override
    void onStartNative(Context context, GroupProfileBean group, ModuleItemEntity item) {

    }

}
