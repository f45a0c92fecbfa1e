/*
 * Filters template item entities down to those the current group may see, looking up each code
 * through ModuleFactory.
 */
package com.teldetor.businesscard.templates.utils;

import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.templates.ModuleFactory;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;
import com.teldetor.businesscard.templates.items.FallbackAppItem;
import com.teldetor.businesscard.templates.items.TemplateItem;
import com.teldetor.utils.basic.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class TemplatesUtil {

    private TemplatesUtil() {
    }

    public static List<ModuleItemEntity> filter(GroupProfileBean group, List<ModuleItemEntity> items) {
        return filter(group, items, true);
    }

    /**
     * Null or empty input comes back as the same reference. Items whose code has no TemplateItem
     * are dropped even when isCheckRole is false, which only skips the access check.
     */
    public static List<ModuleItemEntity> filter(GroupProfileBean group, List<ModuleItemEntity> items, boolean isCheckRole) {
        if (ListUtil.isEmpty(items)) {
            return items;
        }

        List<ModuleItemEntity> result = new ArrayList<>(items.size());
        for (ModuleItemEntity item : items) {
            TemplateItem tm = ModuleFactory.getModuleItem(item.getCode());
            if (tm == null) {
                continue;
            }

            if (!isCheckRole ||
                    tm.hasAuth(group, item.getRole())) {
                result.add(item);
            }
        }
        return result;
    }

    public static List<ModuleItemEntity> filterApps(GroupProfileBean group, List<ModuleItemEntity> items) {
        if (ListUtil.isEmpty(items)) {
            return items;
        }

        List<ModuleItemEntity> result = new ArrayList<>(items.size());
        for (ModuleItemEntity item : items) {
            TemplateItem tm = ModuleFactory.getModuleItem(item.getCode());
            if (tm == null) {
                // Unknown codes don't drop the item here; they are checked against the fallback
                // app item instead.
                tm = FallbackAppItem.instance();
            }

            // An item that fails the check is still kept when the group's own role is creator;
            // this reads group.basic.role, so group must be non-null once a check fails.
            if (tm.hasAuth(group, item.getRole())) {
                result.add(item);
            } else if (GroupManager.isCreator(group.basic.role)) {
                //创建者不能被限制
                result.add(item);
            }
        }
        return result;
    }
}
