/*
 * Fetches template or application modules for a circle and hands them to a view through
 * ObjectDataPresenter. The network calls go through TemplateService with lifecycle auto-disposal.
 * A list the caller already holds can be delivered through the overloaded getTemplate without any
 * request.
 */
package com.teldetor.businesscard.templates.contract.presenter;

import android.arch.lifecycle.LifecycleOwner;

import com.teldetor.businesscard.templates.contract.TemplateContract;
import com.teldetor.businesscard.templates.entity.ModuleEntity;
import com.teldetor.businesscard.templates.provider.TemplateService;
import com.teldetor.contract.presenter.ObjectDataPresenter;
import com.teldetor.http.Requester;
import com.teldetor.utils.basic.ListUtil;

import java.util.List;

public class TemplatePresenter extends ObjectDataPresenter<List<ModuleEntity>, TemplateContract.View>
        implements TemplateContract.Presenter {

    private TemplateService mTemplateService;

    public TemplatePresenter(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
        mTemplateService = Requester.get().create(TemplateService.class);
    }

    @Override
    public void getTemplate(String circleId, String userCircleTypeId) {
        // Uses the default ObjectDataObserver, so the result is handled entirely by
        // ObjectDataPresenter.
        mTemplateService.getTemplate(circleId, userCircleTypeId)
                .as(autoDispose())
                .subscribe(new ObjectDataObserver());
    }

    @Override
    public void getTemplate(List<ModuleEntity> moduleEntities) {
        // An empty input yields onNotExisted. onFinish follows in both branches, matching the end
        // of a network load.
        if (ListUtil.isEmpty(moduleEntities)) {
            getView().onNotExisted();
        } else {
            getView().onSuccess(moduleEntities);
        }
        getView().onFinish();
    }

    @Override
    public void getApplication(String circleId) {
        mTemplateService.getApplication(circleId)
                .as(autoDispose())
                .subscribe(new ObjectDataObserver() {
                    @Override
                    protected void handleSuccess(List<ModuleEntity> moduleEntities) {
                        // Every returned entity is rewritten to role 1 and the same module code
                        // before the default handling sees it. Any code or role sent by the server
                        // is discarded.
                        for (ModuleEntity module : moduleEntities) {
                            module.setRole(1);
                            module.setCode("APP_MODULE_APPLICATION");
                        }
                        super.handleSuccess(moduleEntities);
                    }
                });
    }

}
