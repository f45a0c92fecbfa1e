/*
 * Handles the "CIRCLE_AUTH" code with sharing turned off. A native start branches on the circle's
 * acc state: it opens either a web certification page or the native auth-state screen.
 */
package com.teldetor.businesscard.templates.items;

import android.content.Context;

import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.ui.CircleAuthStateActivity;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;

public class GroupAuthItem extends TemplateItem.Impl {

    @Override
    public boolean match(String code) {
        return "CIRCLE_AUTH".equals(code);
    }

    @Override
    public boolean hasAuth(GroupProfileBean groupProfile, int userRole) {
        // Only delegates to the base check, so access is identical to TemplateItem.Impl.
        return super.hasAuth(groupProfile, userRole);
    }

    @Override
    protected boolean enableShare() {
        return false;
    }

    @Override
    void onStartNative(Context context, GroupProfileBean groupProfile, ModuleItemEntity moduleItemEntity) {
        // Only accState 0 goes to the web page, for example circle "42" opens Constant.url_base +
        // "html/certificate/renzhengSM.html?circleId=42". Any other state opens
        // CircleAuthStateActivity.
        if (groupProfile.basic.accState == 0) {
            OutWeb.start(context, Constant.url_base + "html/certificate/renzhengSM.html?circleId=" + groupProfile.id);
        } else {
            CircleAuthStateActivity.start(context, groupProfile.id);
        }
    }
}
