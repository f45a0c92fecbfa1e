/*
 * Template entry for CIRCLE_TOP_ANSWER. It shows when the base check passes and onlineAnswer is
 * exactly 1, it returns false from enableShare, and a tap starts QuizListActivity.
 */
package com.teldetor.businesscard.templates.items;

import android.content.Context;

import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.quiz.ui.QuizListActivity;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;

public class GroupTopAnswerItem extends TemplateItem.Impl {

    @Override
    public boolean match(String item_code) {
        return "CIRCLE_TOP_ANSWER".equals(item_code);
    }

    @Override
    public boolean hasAuth(GroupProfileBean group, int role) {
        // The && short-circuits, so onlineAnswer is read only after the base check succeeds. Any
        // value other than 1, such as 2, hides the entry.
        return super.hasAuth(group, role) && group.auth.onlineAnswer == 1;
    }

    @Override
    protected boolean enableShare() {
        return false;
    }

    @Override
    void onStartNative(Context context, GroupProfileBean group, ModuleItemEntity item) {
        // The group id and a fixed 0 are passed as the second and third arguments.
        QuizListActivity.start(context, group.id, 0);
    }

}
