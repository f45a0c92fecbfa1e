/*
 * Binds each group app item to its name, an icon chosen by access, and a click listener that
 * routes the user by the item's code. ModuleFactory.getModuleItem maps the code to a TemplateItem.
 * With no TemplateItem the item is a plain link. Otherwise its certificated and hasAuth checks
 * choose between the inherited module click, the group certification dialogs and a no-permission
 * web page. The group profile is shared state, set through setGroup and copied into each listener
 * when its row binds.
 */
package com.teldetor.businesscard.templates.modules.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.Urls;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.ui.CircleAuthStateActivity;
import com.teldetor.businesscard.templates.ModuleFactory;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;
import com.teldetor.businesscard.templates.items.TemplateItem;
import com.teldetor.businesscard.templates.listener.OnModuleClickListener;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

import java.util.List;

/**
 * 功能应用模块的item
 */

public class GroupAppsAdapterItem extends CommonAdapter<ModuleItemEntity> {

    /**
     * Group used for the access checks. It is null until setGroup is called.
     */
    private GroupProfileBean mProfile;

    public GroupAppsAdapterItem(@Nullable List<ModuleItemEntity> data) {
        super(R.layout.account_application_item, data);
    }

    public void setGroup(GroupProfileBean profile) {
        mProfile = profile;
    }

    @Override
    protected void convert(ViewHolder helper, ModuleItemEntity item) {
        LinearLayout ll_app = helper.getView(R.id.layout_application_item);
        helper.setText(R.id.tv_name, item.getName());
        GYImageView imageView = helper.getView(R.id.img_application);
        // The listener takes the profile as it is at this moment, so a later setGroup reaches a
        // row only when that row binds again.
        ll_app.setOnClickListener(new OnItemModuleClickListener(mProfile, item));

        TemplateItem moduleItem = ModuleFactory.getModuleItem(item.getCode());
        // Items without a TemplateItem always show the auth icon. Known items show it only when
        // hasAuth passes for the item's role, and show the plain icon otherwise.
        if (moduleItem == null) {
            imageView.setImage(item.getAuthIcon(), imageView.getContext());
        } else {
            if (moduleItem.hasAuth(mProfile, item.getRole())) {
                imageView.setImage(item.getAuthIcon(), imageView.getContext());
            } else {
                imageView.setImage(item.getIcon(), imageView.getContext());
            }
        }
    }

    /**
     * Returns true only when accState is 2. In every other case it shows a dialog and returns
     * false at once, so any action chosen in the dialog runs later and cannot change the result.
     * The context is cast to Activity, so callers must pass one. Role 0 gets a two-button prompt:
     * confirming opens the auth state page when accState is 1, and the certification web page
     * otherwise. Any other role gets a single-button notice.
     */
    public boolean getGroupAuthState(Context context, GroupProfileBean group) {
        if (group.basic.accState == 2) {//已认证
            return true;
        } else if (group.basic.role == 0) {
            new ConfirmDialog((Activity) context)
                    .setTitle("此功能需群认证后才能开启，是否进行认证?")
                    .setTwoButtonListener(null, new ConfirmDialog.OnConfirmDialogClickListener() {
                        @Override
                        public void onClick(ConfirmDialog confirmDialog, View v) {
                            if (group.basic.accState == 1) {//待审核
                                CircleAuthStateActivity.start(context, group.id);
                            } else {
                                startOutWeb(context, Constant.url_base + "html/certificate/renzhengSM.html?circleId=" + group.id);
                            }
                            confirmDialog.dismiss();
                        }
                    }).show();
        } else {
            new ConfirmDialog((Activity) context)
                    .setTitle("此功能需群认证后才能开启，请联系群主进行认证")
                    .setSingleButtonListener(null)
                    .show();
        }
        return false;
    }

    /**
     * Opens OutWeb on the given url, with sharing switched off through the isshowshare extra.
     */
    private void startOutWeb(Context context, String url) {
        Intent intent1 = new Intent(context, OutWeb.class);
        intent1.putExtra("extra_url", url);
        intent1.putExtra("isshowshare", false);
        context.startActivity(intent1);
    }

    private class OnItemModuleClickListener extends OnModuleClickListener {

        private ModuleItemEntity mItem;
        private GroupProfileBean mProfile;

        public OnItemModuleClickListener(GroupProfileBean group, ModuleItemEntity item) {
            super(group, item);
            mItem = item;
            mProfile = group;
        }

        /**
         * With no TemplateItem, only redirect type H5 does anything: it opens the redirect value
         * in OutWeb. A certificated item must first pass the group check above and then hasAuth.
         * Any other item needs only hasAuth. Passing hasAuth runs the inherited onClick. Failing
         * it opens the no-permission page, formatted with the user id, group id and item code.
         */
        @Override
        public void onClick(View view) {
            TemplateItem moduleItem = ModuleFactory.getModuleItem(mItem.getCode());
            if (moduleItem == null) {
                String redirectType = mItem.getRedirectType();
                //web网页跳转
                if ("H5".equals(redirectType)) {
                    OutWeb.start(view.getContext(), mItem.getRedirectValue());
                }
            } else if (moduleItem.certificated()) {
                if (getGroupAuthState(view.getContext(), mProfile)) {
                    if (moduleItem.hasAuth(mProfile, mItem.getRole())) {
                        super.onClick(view);
                    } else {//无权限访问
                        OutWeb.start(view.getContext(), Urls.parse("https://ma.example/spa/immd-open/index.html?userId=%1$s&circleId=%2$s&applicationCode=%3$s", UserUtil.getId(), mProfile.id, mItem.getCode()), false);
                    }
                }
            } else if (moduleItem.hasAuth(mProfile, mItem.getRole())) {
                super.onClick(view);
            } else {//无权限访问
                OutWeb.start(view.getContext(), Urls.parse("https://ma.example/spa/immd-open/index.html?userId=%1$s&circleId=%2$s&applicationCode=%3$s", UserUtil.getId(), mProfile.id, mItem.getCode()), false);
            }
        }
    }

}
