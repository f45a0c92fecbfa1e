/*
 * Turns a server response into a list of ModuleEntity objects. parseJson reads the result object
 * and walks its module array, copying each module's fields, its admin-only flag and its optional
 * redirect, then parses the module's nested item array through parseItems. The three protected key
 * getters choose which JSON keys hold the modules, the items and the display name. A subclass can
 * change those keys and reuse the same walk for a differently keyed payload.
 */
package com.teldetor.businesscard.templates.provider.converter;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldetor.businesscard.templates.entity.ModuleEntity;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;
import com.teldetor.utils.basic.ListUtil;
import com.teldetor.zm.http.converter.ResultDataConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 将模块详情转换为{@link com.teldetor.businesscard.templates.entity.ModuleEntity}对象。
 */
public class TemplateConverter extends ResultDataConverter<List<ModuleEntity>> {

    @Override
    protected List<ModuleEntity> parseJson(@NonNull JSONObject json) throws Exception {
        JSONObject result = json.getJSONObject("result");
        // A missing result object yields null rather than an empty list.
        if (result == null) {
            return null;
        }
        // moduleList
        JSONArray moduleArray = result.getJSONArray(getModuleKey());
        // An empty module array likewise returns null instead of an empty list.
        if (ListUtil.isEmpty(moduleArray)) {
            return null;
        }
        List<ModuleEntity> modules = new ArrayList<>(moduleArray.size());
        for (int i = 0; i < moduleArray.size(); i++) {
            ModuleEntity entity = new ModuleEntity();
            JSONObject json_entity = moduleArray.getJSONObject(i);
            // code
            entity.setCode(json_entity.getString("code"));
            // displayName
            entity.setName(json_entity.getString(getNameKey()));
            // logo
            entity.setIcon(json_entity.getString("logo"));
            // authorityCode
            entity.setAuthCode(json_entity.getString("authorityCode"));
            // dataLimit
            entity.setDataLimit(json_entity.getIntValue("dataLimit"));
            // role
            entity.setRole(parseRole(json_entity));
            // The redirect object is optional; without it the entity's redirect type and value are
            // never set.
            JSONObject redirect = json_entity.getJSONObject("redirect");
            if (redirect != null) {
                entity.setRedirectType(redirect.getString("appRedirectType"));
                entity.setRedirectValue(redirect.getString("appRedirectValue"));
            }
            // termList
            JSONArray list = json_entity.getJSONArray(getItemsKey());
            // Items are attached only when the array has entries, so a module without items keeps
            // its entity's default items value.
            if (ListUtil.isNotEmpty(list)) {
                List<ModuleItemEntity> items = new ArrayList<>(list.size());
                for (int j = 0; j < list.size(); j++) {
                    // Items are parsed in array order, so the item list keeps the server ordering.
                    ModuleItemEntity item = parseItems(list.getJSONObject(j));
                    items.add(item);
                }
                entity.setItems(items);
            }

            // Every module is added in array order, whether or not it had items.
            modules.add(entity);
        }
        return modules;
    }

    /**
     * 将moduleList中的termList数据转换为{@link ModuleItemEntity}对象。
     */
    private ModuleItemEntity parseItems(JSONObject json) {
        // Reads the same code, name, icon, authority and redirect fields as a module, plus
        // moduleCode and authorityLogo, but no dataLimit.
        ModuleItemEntity item = new ModuleItemEntity();
        item.setCode(json.getString("code"));
        item.setModuleCode(json.getString("moduleCode"));
        item.setName(json.getString(getNameKey()));
        item.setAuthCode(json.getString("authorityCode"));
        item.setAuthIcon(json.getString("authorityLogo"));
        item.setIcon(json.getString("logo"));
        item.setRole(parseRole(json));
        JSONObject redirect = json.getJSONObject("redirect");
        if (redirect != null) {
            item.setRedirectType(redirect.getString("appRedirectType"));
            item.setRedirectValue(redirect.getString("appRedirectValue"));
        }
        return item;
    }

    /**
     * 解析TERM的角色配置（目前只有管理员），主要决定TERM是否仅管理员可见。
     * @return 返回1表示仅管理员可见，否则返回0
     */
    private int parseRole(JSONObject json) {
        // fastjson's getIntValue gives 0 for a missing key, so only an explicit 1 marks the entry
        // admin-only; a value such as 2 also maps to 0.
        boolean isAdminShow = json.getIntValue("isAdminShow") == 1;
        return isAdminShow ? 1 : 0;
    }

    /**
     * Key of the module array read in parseJson; ApplicationConverter replaces it with
     * categoryList.
     */
    protected String getModuleKey() {
        return "moduleList";
    }

    /**
     * Key of each module's item array; ApplicationConverter replaces it with applicationList.
     */
    protected String getItemsKey() {
        return "termList";
    }

    /**
     * Key of the display name, used for both modules and items.
     */
    protected String getNameKey() {
        return "displayName";
    }

}
