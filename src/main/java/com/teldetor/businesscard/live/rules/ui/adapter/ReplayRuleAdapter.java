/*
 * Shows each relay rule as a list row with a title, a delete control and an edit control, and acts
 * as the view for its own delete and edit presenters. Tapping the title opens a rule detail web
 * page. Confirming a delete hands the rule to the delete presenter, whose result comes back
 * through deleteRule; on success deleteRule broadcasts the update-delete action. Tapping edit goes
 * through the edit presenter, whose result comes back through editRule, and editRule starts the
 * add/edit screen. setActivity must be called before any row is clicked, because dialogs, the
 * loading dialog and the web page launch all use that activity.
 */
package com.teldetor.businesscard.live.rules.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.live.rules.bean.CommonResultBean;
import com.teldetor.businesscard.live.rules.bean.RelayRuleBean;
import com.teldetor.businesscard.live.rules.presenter.impl.DeletePresenterImp;
import com.teldetor.businesscard.live.rules.presenter.impl.EditRulePresenterImp;
import com.teldetor.businesscard.live.rules.provider.impl.EditInterImp;
import com.teldetor.businesscard.live.rules.provider.impl.SaveRuleInterImp;
import com.teldetor.businesscard.live.rules.ui.AddEditRuleActivity;
import com.teldetor.businesscard.live.rules.ui.ReplayRuleFragment;
import com.teldetor.businesscard.live.rules.view.EditView;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.businesscard.widget.adapter.CommonViewAdapter;
import com.teldetor.businesscard.widget.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

import java.util.List;

public class ReplayRuleAdapter extends CommonViewAdapter<RelayRuleBean> implements EditView {


    /**
     * Required before user interaction: the detail page, both confirm dialogs and the loading
     * dialog are built from this activity, while editRule and the delete broadcast use the
     * adapter's context instead.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    Activity activity;

    public ReplayRuleAdapter(Context context, List<RelayRuleBean> mData, int layoutId) {
        super(context, mData, layoutId);

        // Both presenters are bound to this adapter, so their results and progress calls come back
        // to deleteRule, editRule, showProgress and hideProgress on this same instance.
        if (editRulePresenterImp == null) {
            editRulePresenterImp=new EditRulePresenterImp(new EditInterImp());
            editRulePresenterImp.bindView(this);
        }
        if (deletePresenterImp == null) {
            deletePresenterImp=new DeletePresenterImp(new SaveRuleInterImp());
            deletePresenterImp.bindView(this);
        }
    }
    EditRulePresenterImp editRulePresenterImp;
    DeletePresenterImp deletePresenterImp;
    @Override
    protected void convert(final int position, ViewHolder holder, final RelayRuleBean model) {
        TextView reRuleTitle = (TextView) holder.get(R.id.tv_rule_title);
        View layDete = holder.get(R.id.lay_delete);
        View layEdit = holder.get(R.id.lay_edit);

        // A null item leaves the row's title and click listeners as they were, since the views
        // above are only looked up.
        if (model == null) {
            return;
        }

        reRuleTitle.setText(model.getName());

        reRuleTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The query is built by plain concatenation without encoding, and t carries the
                // current time in milliseconds, so each tap produces a different URL;
                // String.concat throws NullPointerException if the user id, circle id or rule id
                // is null.
                String url = "https://m.app.example/html/relay/relayRuledetail.html?";

                url = url.concat("userId=")
                        .concat(UserUtil.getId())
                        .concat("&sourceCircleId=")
                        .concat(model.getCircleId())
                        .concat("&ruleId=")
                        .concat(model.getId())
                        .concat("&t=")
                        .concat(System.currentTimeMillis() + "")
                        .concat("&app=1");
                    // The URL goes to the in-app browser under extra_url, with sharing turned off
                    // through isshowshare.
                    Intent intent=new Intent(activity, OutWeb.class);
                intent.putExtra("extra_url",url);
                intent.putExtra("isshowshare",false);
                activity.startActivity(intent);

            }
        });

        layDete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击删除
                new ConfirmDialog(activity)
                        .setTitle("确定删除?")
                        .setTwoButtonListener("取消", new ConfirmDialog.OnConfirmDialogClickListener() {
                            @Override
                            public void onClick(ConfirmDialog dialog, View v) {
                                dialog.dismiss();
                            }
                        }, "确定", new ConfirmDialog.OnConfirmDialogClickListener() {
                            @Override
                            public void onClick(ConfirmDialog dialog, View v) {
                                // The rule reaches the delete presenter only after the confirm
                                // button, and the outcome is handled later in deleteRule; cancel
                                // just closes the dialog.
                                deletePresenterImp.delete(model);
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
        layEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击编辑
                editRulePresenterImp.editRule(model);
            }
        });
    }

    @Override
    public void deleteRule(CommonResultBean bean) {
        if (bean == null) {
            return;
        }
        // Code 0 counts as success and is broadcast with the returned rule attached when there is
        // one. Any other code shows the server message in a one-button dialog only if isShowMsg is
        // set; otherwise the failure is silent.
        if (bean.getCode()==0) {
            Intent intent=new Intent();
            RelayRuleBean modelRelayRules = (RelayRuleBean) bean.getT();
            if (modelRelayRules != null) {
                intent.putExtra("ModelRelayRules",modelRelayRules);
            }
            // Receivers registered for this action, such as the rule fragment, are expected to
            // remove the deleted rule from their list.
            intent.setAction(ReplayRuleFragment.INTERFILTER_ACTION_UPDATE_DELETE);
            mContext.sendBroadcast(intent);
        }else if (bean.isShowMsg()) {
            new ConfirmDialog(activity)
                    .setTitle(bean.getMsg())
                    .setSingleButtonListener("我知道了", new ConfirmDialog.OnConfirmDialogClickListener() {
                        @Override
                        public void onClick(ConfirmDialog dialog, View v) {
                            dialog.dismiss();
                        }
                    }).show();
            return;
        }
    }

    @Override
    public void editRule(RelayRuleBean modelRelayRules) {
        // A null rule from the presenter opens nothing; otherwise the rule travels under
        // ModelRelayRules with editrule set to 0.
        if (modelRelayRules!=null) {
                //跳转到编辑界面
            Intent intent=new Intent(mContext,AddEditRuleActivity.class);
            intent.putExtra("ModelRelayRules",modelRelayRules);
            intent.putExtra("editrule",0);
            mContext.startActivity(intent);
        }

    }

    /**
     * Created on the first showProgress and reused afterwards; hideProgress before any show is a
     * no-op.
     */
    LoadingDialog loadingDialog;
    @Override
    public void showProgress() {
        if (loadingDialog==null) {
            loadingDialog=new LoadingDialog(activity);
        }
        loadingDialog.show();

    }

    @Override
    public void hideProgress() {
        if (loadingDialog!=null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showMsg(String str) {

    }
}
