/*
 * Drives the union rule edit screen. It validates a rule, asks the view for a price confirmation
 * when needed, then creates or updates the rule on the server through the save provider. The
 * constructor's bean is kept as the snapshot that goBack compares against to detect edits. A
 * non-blank id selects update mode.
 */
package com.teldetor.businesscard.live.union.presenter.impl;

import com.teldetor.base.net.Callback;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.live.rules.bean.CommonResultBean;
import com.teldetor.businesscard.live.rules.bean.RuleAddOkEntityBean;
import com.teldetor.businesscard.live.rules.provider.SaveRuleInster;
import com.teldetor.businesscard.live.rules.provider.impl.SaveRuleInterImp;
import com.teldetor.businesscard.live.union.bean.UnionRuleBean;
import com.teldetor.businesscard.live.union.presenter.UnionSetRulePresenter;
import com.teldetor.businesscard.live.union.view.UnionSetRuleView;

public class UnionSetRulePresenterImpl extends BasePresenterImpl<UnionSetRuleView> implements UnionSetRulePresenter{


    /**
     * Snapshot of the rule when the screen opened; since it is compared with equals, only fields
     * used in UnionRuleBean.equals count as edits.
     */
    UnionRuleBean mOldRelayBean;

    SaveRuleInster<CommonResultBean> saveRuleProvider;

    public UnionSetRulePresenterImpl(UnionRuleBean relayRuleBean ) {
        mOldRelayBean=relayRuleBean;

        if (saveRuleProvider == null) {
            saveRuleProvider = new SaveRuleInterImp();
        }


    }



    @Override
    public boolean isEdit(UnionRuleBean relayRuleBean,UnionRuleBean unionRuleBean){

        if (relayRuleBean.equals(unionRuleBean)){
            return false;
        }else {
            return true;
        }
    }

    public boolean isAllMustEdit(UnionRuleBean relayRuleBean){
        return relayRuleBean.isUinonRuleSet();
    }

    @Override
    public void saveRule(UnionRuleBean relayRuleBean) {
        if (isAllMustEdit(relayRuleBean) ){
            //价格已修改且有阀值时间时，先提示
            if (relayRuleBean.isPriceEdit() && relayRuleBean.getThresholdDate()>0){

                mView.showPriceInfoDialog();

            }else {
               doServerSave(relayRuleBean);
            }

        }else {
            mView.showMsg(getShowMsg(relayRuleBean));

        }

    }


    @Override
    public void doServerSave(final UnionRuleBean relayRuleBean) {
        //判断是创建还是编辑

        if (isEditMode(relayRuleBean)){
            //编辑模式
           saveEditRule(relayRuleBean);
        }else {
            //创建模式

            mView.showProgress();
            saveRuleProvider.saveRule(relayRuleBean, new Callback<CommonResultBean>() {
                @Override
                public void onSuccess(CommonResultBean commonResultBean) {
                    mView.hideProgress();
                    if (commonResultBean!=null){
                        // Only a result code of 0 counts as success; any other code just leaves
                        // the progress indicator hidden.
                        RuleAddOkEntityBean ruleAddOkEntityBean=(RuleAddOkEntityBean) commonResultBean.getT();
                        if (ruleAddOkEntityBean.getCode()==0){


                              // Storing the new rule id makes isEditMode true for this bean, so a
                              // later save of it goes through updateRule.
                              relayRuleBean.setId(ruleAddOkEntityBean.getResult().getRuleId()+"");
                              mView.onSaveResule(relayRuleBean);
                              mView.finishActivity(false);

                        }

                    }

                }

                @Override
                public void onError(int code, String msg) {
                    mView.hideProgress();

                }
            });

        }

    }


    /**
     * Checks run in the order name, desc, price, time, scale, unlike isUinonRuleSet, and the first
     * missing field decides the text. For example, a missing desc and scale yield the rule
     * introduction prompt. The empty string is returned only when all are set.
     */
    private String getShowMsg(UnionRuleBean relayRuleBean){
       if (!relayRuleBean.isSetName()){
           return "请填写规则名称";

        }

        if (!relayRuleBean.isSetDesc()){
            return "请填写规则介绍";

        }

        if (!relayRuleBean.isSetPrice()){
            return "请填写联盟授权金额";

        }

        if (!relayRuleBean.isSetTime()) {
            return "请选择联盟时长";

        }

        if (!relayRuleBean.isSetScale()){
            return "请设置子群会员、直播获得分成比例";

        }





        return "";
    }

    @Override
    public void saveEditRule(final UnionRuleBean relayRuleBean) {
        mView.showProgress();
        saveRuleProvider.updateRule(relayRuleBean, new Callback<CommonResultBean>() {
            @Override
            public void onSuccess(CommonResultBean bean) {
                mView.hideProgress();
                // Unlike create, a successful update reports the saved bean but does not close the
                // screen.
                if (bean!=null){
                    mView.onSaveResule(relayRuleBean);
                }
            }

            @Override
            public void onError(int code, String msg) {
                mView.hideProgress();

            }
        });

    }


    @Override
    public boolean isEditMode(UnionRuleBean relayRuleBean) {
        return relayRuleBean != null && StringUtil.isNotBlank(relayRuleBean.getId());
    }




    /**
     * In both modes, a bean that differs from the snapshot shows the edit dialog. An unchanged
     * rule closes the screen with false in edit mode and with true in create mode.
     */
    @Override
    public void goBack(UnionRuleBean relayRuleBean) {

        /**
         * id != 空  为编辑模式
         *    判断是否编辑过
         *         true dialog提示
         *         false finishActivity(false)
         * id == 空 为创建模式
         *    判断是否编辑过
         *         true dialog提示
         *         false finishActivity(true)
         */

        if (isEditMode(relayRuleBean)){
            //编辑模式下
            if (isEdit(mOldRelayBean,relayRuleBean)){
                //修改数据
                //弹出dialog
                mView.showEditDialog();
            }else {
                //无修改
                //返回false
                mView.finishActivity(false);


            }
        }else {
            //创建模式下
            //如果等于旧对象说明没有编辑过
            if (isEdit(mOldRelayBean,relayRuleBean) ){

                mView.showEditDialog();
            }else {


                mView.finishActivity(true);
            }

        }

    }

    @Override
    public void onCancle() {
        // The mode is taken from the opening snapshot rather than the bean being edited.
        if (isEditMode(mOldRelayBean)){

            mView.finishActivity(false);
        }else {
            mView.finishActivity(true);
        }
    }

    @Override
    public void onSure(UnionRuleBean relayRuleBean) {

        // Confirming reruns the full saveRule path, including the required-field and price checks.
        saveRule(relayRuleBean);

    }
}
