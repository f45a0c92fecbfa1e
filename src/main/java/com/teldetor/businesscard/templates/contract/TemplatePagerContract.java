/*
 * Declares the view and presenter pair for a paged template screen. The presenter loads modules
 * for a group profile and a user-circle-type id, and the view receives the result as two module
 * lists plus one navigation module.
 */
package com.teldetor.businesscard.templates.contract;

import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.templates.entity.ModuleEntity;
import com.teldetor.contract.BaseContract;
import com.teldetor.contract.ObjectDataContract;

import java.util.List;

public interface TemplatePagerContract {

    interface View extends ObjectDataContract.View<List<ModuleEntity>> {

        void onSuccess(List<ModuleEntity> functions, ModuleEntity navigation, List<ModuleEntity> contentList);

    }

    interface Presenter extends BaseContract.Presenter<View> {

        void getTemplate(GroupProfileBean bean, String userCircleTypeId);

    }
}
