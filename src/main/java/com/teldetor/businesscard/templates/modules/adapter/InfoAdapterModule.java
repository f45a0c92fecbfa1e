/*
 * Fills the group header card from the group set on the module: the logo, the code with an "ID:"
 * prefix, the intro, the product name, a verification badge and edit controls shown only to the
 * creator. Nothing is bound while the group is null. The click handlers call getGroup() when
 * tapped, not when bound, so they act on whatever group is set at that moment. The update label
 * and the product name both open the same apply page through startOutWeb. The edit icon opens
 * EditGroupDataActivity, and the badge opens either a certification page or
 * CircleAuthStateActivity.
 */
package com.teldetor.businesscard.templates.modules.adapter;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.Urls;
import com.teldetor.businesscard.group.ui.CircleAuthStateActivity;
import com.teldetor.businesscard.group.ui.EditGroupDataActivity;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.templates.entity.ModuleEntity;
import com.teldetor.businesscard.widget.BorderView;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

public class InfoAdapterModule extends TemplateAdapterModule {

    /**
     * Taken from the card's root view on each bind. startOutWeb and the edit click use it later.
     */
    private Context mContext;

    public InfoAdapterModule(LifecycleOwner lifecycleOwner, CommonAdapter adapter) {
        super(lifecycleOwner, adapter);
    }

    @Override
    protected void bindData(ViewHolder holder, ModuleEntity module) {
        mContext = holder.getView(R.id.layout_info).getContext();

        GYImageView imgGroup = holder.getView(R.id.img_logo);
        TextView tvGroupCode = holder.getView(R.id.tv_account_code);
        TextView tvGroupInfo = holder.getView(R.id.tv_account_info);
        ImageView imgVerify = holder.getView(R.id.img_account_verify);
        ImageView imgEdit = holder.getView(R.id.img_account_edit);
        TextView tvGroupType = holder.getView(R.id.tv_account_type);
        BorderView tvGroupUpdate = holder.getView(R.id.tv_account_update);

        if (getGroup() != null) {
            imgGroup.setImage(getGroup().basic.logo, imgGroup.getContext());
            tvGroupCode.setText("ID:" + getGroup().getCode());
            tvGroupInfo.setText(getGroup().basic.intro);
            tvGroupType.setText(getGroup().productName);
            // Non-creators get INVISIBLE rather than GONE, so the update label and the edit icon
            // keep their space and the card layout does not shift.
            if (GroupManager.isCreator(getGroup().basic.role)) {
                tvGroupUpdate.setVisibility(View.VISIBLE);
                imgEdit.setVisibility(View.VISIBLE);
            } else {
                tvGroupUpdate.setVisibility(View.INVISIBLE);
                imgEdit.setVisibility(View.INVISIBLE);
            }
            // Only accState 2 picks the verified drawable; every other value shows the unverified
            // one.
            if (getGroup().basic.accState == 2) {
                imgVerify.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.template_module_verified));
            } else {
                imgVerify.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.template_module_unverified));
            }

            tvGroupUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startOutWeb();
                }
            });

            // This listener is set for every role, so the product name opens the apply page even
            // when the update label is hidden.
            tvGroupType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startOutWeb();
                }
            });

            imgEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditGroupDataActivity.start(mContext, getGroup().id);
                }
            });

            imgVerify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //0未认证，2已认证
                    if (getGroup().basic.accState == 0) {
                        // Only accState 0 goes to the certification web page. Any other value,
                        // including 1 and 2, opens the auth-state screen.
                        OutWeb.start(v.getContext(), Constant.url_base + "html/certificate/renzhengSM.html?circleId=" + getGroup().id);
                    } else {
                        CircleAuthStateActivity.start(v.getContext(), getGroup().id);
                    }
                }
            });
        }
    }

    private void startOutWeb() {
        // The group id and the code are passed in that order as the arguments for the %1$s and
        // %2$s placeholders.
        String url = Urls.parse("https://ma.cardapp.example/apply/?source=2&circleId=%1$s&circleCode=%2$s", getGroup().id, getGroup().getCode());
        // Builds the intent directly rather than calling OutWeb.start, so that it can also carry
        // isshowshare set to false.
        mContext.startActivity(new Intent(mContext, OutWeb.class).
                putExtra("extra_url", url).
                putExtra("isshowshare", false));
    }

    @Override
    public int getLayoutId() {
        return R.layout.account_info_module;
    }
}
