/*
 * Builds the list of template sections for a multi-item adapter. Each ModuleEntity is mapped by
 * its code to a TemplateModule and kept only if that module exists and grants access for the
 * current group and the entity's role; it is then bound through a per-code TemplateAdapterModule.
 * replaceData rebuilds the code-to-module and code-to-view-type maps on each call and reuses
 * modules already held for the same code. getViewType and convert read those maps and fall back to
 * the shared default module. Call setGroup before replaceData, since the group feeds both the
 * access check and each module.
 */
package com.teldetor.businesscard.templates.ui.adapter;

import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.templates.ModuleFactory;
import com.teldetor.businesscard.templates.entity.ModuleEntity;
import com.teldetor.businesscard.templates.modules.TemplateModule;
import com.teldetor.businesscard.templates.modules.adapter.TemplateAdapterModule;
import com.teldetor.businesscard.templates.modules.loader.DataLoader;
import com.teldetor.library.recycler.adapter.AdapterModule;
import com.teldetor.library.recycler.adapter.MultiItemAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.library.recycler.adapter.module.DefaultAdapterModule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TemplateAdapter extends MultiItemAdapter<ModuleEntity> {
    /**
     * View type for entities with no assigned module; assigned types start at 1, so -1 cannot
     * clash with them.
     */
    private static final int DEFAULT_TYPE = -1;

    /**
     * items展示格式容器
     */
    private ArrayMap<String, TemplateAdapterModule> mModules = new ArrayMap<>();
    /**
     * items视图类型容器
     */
    private ArrayMap<String, Integer> mViewTypes = new ArrayMap<>();

    private LifecycleOwner mLifecycleOwner;
    private AdapterModule mDefaultModule;

    private GroupProfileBean mGroup;

    /**
     * Registers the default type's layout up front so the fallback branch in convert has a layout
     * to inflate.
     */
    public TemplateAdapter(LifecycleOwner lifecycleOwner) {
        super(null);

        mLifecycleOwner = lifecycleOwner;
        mDefaultModule = DefaultAdapterModule.instance();
        addViewType(DEFAULT_TYPE, mDefaultModule.getLayoutId());
    }

    public void setGroup(GroupProfileBean group) {
        mGroup = group;
    }

    @Override
    public void replaceData(@NonNull Collection<? extends ModuleEntity> data) {
        List<ModuleEntity> abandonedList = new ArrayList<>(data.size());
        // Old modules are copied before the maps are cleared, so a code that was already shown
        // reuses its module (with its loader and state) and only gets notifyDataChanged.
        ArrayMap<String, TemplateAdapterModule> temps = new ArrayMap<>(mModules);
        mModules.clear();
        mViewTypes.clear();
        for (ModuleEntity itemDto : data) {
            TemplateModule module = ModuleFactory.getModule(itemDto.getCode());
            if (module != null && module.hasAuth(mGroup, itemDto.getRole())) {
                boolean isRecycle = false;
                if (!temps.isEmpty()) {
                    TemplateAdapterModule oModule = temps.get(itemDto.getCode());
                    if (null != oModule) {
                        isRecycle = true;
                        addAdapterModule(abandonedList, itemDto, oModule);
                        oModule.notifyDataChanged();
                    }
                }
                if (!isRecycle) {
                    // build may return other types; such entities are dropped, as are those with
                    // no module or no access.
                    Object o = module.build(mLifecycleOwner, this);
                    if (o instanceof TemplateAdapterModule) {
                        TemplateAdapterModule templateModule = (TemplateAdapterModule) o;
                        addAdapterModule(abandonedList, itemDto, templateModule);
                        DataLoader loader = module.buildLoader(mLifecycleOwner);
                        if (null != loader) {
                            templateModule.setDataLoader(loader);
                        }
                    }
                }
            }
        }
        temps.clear();
        // Only entities that got a module reach the base adapter, in input order.
        super.replaceData(abandonedList);
    }

    private void addAdapterModule(List<ModuleEntity> abandonedList, ModuleEntity entity, TemplateAdapterModule module) {
        module.setGroup(mGroup);
        mModules.put(entity.getCode(), module);
        // The type is the map size after the put, so distinct codes A, B, C get 1, 2, 3; a
        // repeated code replaces its entry without growing the map and takes the current count.
        int viewType = mModules.size();
        mViewTypes.put(entity.getCode(), viewType);
        addViewType(viewType, module.getLayoutId());
        abandonedList.add(entity);
    }

    @Override
    protected int getViewType(ModuleEntity entity) {
        Integer type = mViewTypes.get(entity.getCode());
        // Unknown codes, or any non-positive value, map to DEFAULT_TYPE.
        return type != null && type > 0 ? type : DEFAULT_TYPE;
    }

    @Override
    protected void convert(ViewHolder holder, ModuleEntity entity) {
        if (holder.getItemViewType() == DEFAULT_TYPE) {
            mDefaultModule.convert(holder, entity);
        } else {
            mModules.get(entity.getCode()).convert(holder, entity);
        }
    }
}
