/*
 * Loads a circle's template modules and sorts them for a paged screen. getTemplate fetches the
 * modules through TemplateService, with auto-disposal tied to the lifecycle owner. parseData then
 * drops any module that ModuleFactory cannot resolve or whose TemplateModule denies access for the
 * profile and the module's role. It sorts the remaining modules by the TemplateModule type bits.
 * The view gets onNotExisted when no navigation module survives, and onSuccess otherwise.
 */
package com.teldetor.businesscard.templates.contract.presenter;

import android.arch.lifecycle.LifecycleOwner;

import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.templates.ModuleFactory;
import com.teldetor.businesscard.templates.contract.TemplatePagerContract;
import com.teldetor.businesscard.templates.entity.ModuleEntity;
import com.teldetor.businesscard.templates.modules.TemplateModule;
import com.teldetor.businesscard.templates.provider.TemplateService;
import com.teldetor.contract.presenter.ObjectDataPresenter;
import com.teldetor.http.Requester;

import java.util.ArrayList;
import java.util.List;

public class TemplatePagerPresenter extends ObjectDataPresenter<List<ModuleEntity>, TemplatePagerContract.View>
        implements TemplatePagerContract.Presenter {

    /**
     * Created once in the constructor and reused for every getTemplate call on this presenter.
     */
    private TemplateService mTemplateService;

    public TemplatePagerPresenter(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
        mTemplateService = Requester.get().create(TemplateService.class);
    }

    @Override
    public void getTemplate(final GroupProfileBean bean, String userCircleTypeId) {
        // Only bean.id goes to the request, but the whole bean is kept so that parseData can run
        // per-module access checks against it.
        mTemplateService.getTemplate(bean.id, userCircleTypeId)
                .as(autoDispose())
                .subscribe(new ObjectDataObserver() {
                    @Override
                    protected void handleSuccess(List<ModuleEntity> moduleEntities) {
                        Object[] data = parseData(bean, moduleEntities);
                        // Slot 1 holds the navigation module, and it alone decides the outcome:
                        // without it, onNotExisted is shown even when the other lists hold
                        // modules.
                        if (data[1] == null) {
                            getView().onNotExisted();
                        } else {
                            // Passes slots 0, 1 and 2 in order: the content list, the navigation
                            // module and the function list. Either list may be null when no module
                            // landed in it.
                            getView().onSuccess((List<ModuleEntity>) data[0], (ModuleEntity) data[1], (List<ModuleEntity>) data[2]);
                        }
                    }
                });
    }

    /**
     * Splits the modules the user may see into plain modules, the navigation module (type bit 1)
     * and the function modules (type bit 2).
     */
    private Object[] parseData(GroupProfileBean groupProfile, List<ModuleEntity> moduleEntities) {
        // The lists start as null and are created only when the first module of their kind
        // arrives, so callers must handle null rather than an empty list.
        List<ModuleEntity> moduleContentList = null;
        ModuleEntity moduleNavigation = null;
        List<ModuleEntity> moduleFunctionList = null;
        for (ModuleEntity module : moduleEntities) {
            TemplateModule templateModule = ModuleFactory.getModule(module.getCode());
            // An unknown code (null from ModuleFactory) and a failed access check are treated the
            // same: the module is skipped silently.
            if (templateModule == null || !templateModule.hasAuth(groupProfile, module.getRole())) {
                continue;
            }
            // Bit 1 is tested before bit 2, so a type of 3 counts as navigation. If several
            // navigation modules pass, the last one in server order wins.
            if ((templateModule.type() & 1) > 0) {
                moduleNavigation = module;
                continue;
            }
            if ((templateModule.type() & 2) > 0) {
                if (moduleFunctionList == null) {
                    moduleFunctionList = new ArrayList<>();
                }
                moduleFunctionList.add(module);
                continue;
            }
            // Reached only when neither bit is set, for example type 0 or 4.
            if (moduleContentList == null) {
                moduleContentList = new ArrayList<>();
            }
            moduleContentList.add(module);
        }
        // The order content, navigation, function is what the caller indexes with data[0], data[1]
        // and data[2].
        return new Object[]{moduleContentList, moduleNavigation, moduleFunctionList};
    }

}
