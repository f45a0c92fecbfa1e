/*
 * Declares the view and presenter pair for a template screen. The view receives a list of module
 * entities, and the presenter produces that list from a circle id and user-circle-type id, from a
 * list the caller supplies, or from a circle's applications.
 */
package com.teldetor.businesscard.templates.contract;

import com.teldetor.businesscard.templates.entity.ModuleEntity;
import com.teldetor.contract.BaseContract;
import com.teldetor.contract.ObjectDataContract;

import java.util.List;

public interface TemplateContract {

    interface View extends ObjectDataContract.View<List<ModuleEntity>> {

    }

    interface Presenter extends BaseContract.Presenter<View> {

        void getTemplate(String circleId, String userCircleTypeId);

        void getTemplate(List<ModuleEntity> application);

        void getApplication(String circleId);

    }
}
