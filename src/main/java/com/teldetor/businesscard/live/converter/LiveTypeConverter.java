/*
 * Builds a two-level industry category tree from the flat "results" array of a server response.
 * Each row becomes a TypeBean. Rows with pId 0 go straight into parents, and other rows are
 * attached to the datas list of the matching parent; if the child arrives first, a placeholder
 * parent is created for it. After building, reorder moves type-2 entries to the front and type-3
 * entries to the back, at both levels. checkDataValidate then reports to Bugly when there are
 * fewer than two top-level entries.
 */
package com.teldetor.businesscard.live.converter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.third.bugly.BuglyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 行业直播-直播类型转换器
 */
public class LiveTypeConverter extends BaseConverterFunction<List<TypeBean>>{

    /**
     * Replaced by a new list on every parse call and returned by it, so it always reflects the
     * latest parse.
     */
    public List<TypeBean> parents;//父级Bean集合

    @Override
    protected List<TypeBean> parse(JSONObject jsonObject) {
        JSONArray jsonArray = jsonObject.getJSONArray("results");
        parents = new ArrayList<>();
        // With a missing or empty array, parents stays empty and checkDataValidate is skipped, so
        // nothing is reported.
        if(jsonArray != null && jsonArray.size() > 0){
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                TypeBean typeBean = new TypeBean();
                // getLongValue and getIntValue return 0 for absent fields, so a row without pId is
                // treated as top level.
                typeBean.id = json.getLongValue("id");
                typeBean.name = json.getString("name");
                typeBean.order = json.getIntValue("order");
                typeBean.rank = json.getIntValue("rank");
                typeBean.parentId = json.getLongValue("pId");
                typeBean.type = json.getIntValue("type");
                typeBean.contentCount = json.getIntValue("contentCount");
                //根据parentId设置typeBean应该放到哪个childBean中去，如果typeBean属于二级菜单那么依次往parents里面加一级菜单的Bean
                addToResult(typeBean);
            }
            //兼容服务端Json数据
            reorder();
            //校验接口数据正常性
            checkDataValidate(jsonObject.toString());
        }
        return parents;
    }

    private void addToResult(TypeBean typeBean) {
        if(typeBean.parentId == 0){//parentId为0，则直接作为parents中的Bean
            //parents中可能存在和当前typeBean指向同一内存的ChildBean，因为之前在处理二级typeBean的时候手动添加了，当时设置id为typeBean的parentId
            //所以这里要从parents中移除（但要持有它的data值、子菜单），然后以typeBean的id、datas为基础new新的一级菜单
            for (int i = 0; i < parents.size(); i++) {
                TypeBean parentBean = parents.get(i);
                //之前手动创建的typeBean和当前parentID为0的typeBean的id是相等的，两者为同一个对象
                if(parentBean.id == typeBean.id){
                    typeBean.datas = parents.get(i).datas;
                    parents.remove(i);
                }
            }
            parents.add(typeBean);
        }else{
            //是否与一级Bean关联
            boolean hasLinked = false;
            for (int i = 0; i < parents.size(); i++) {
                TypeBean parentBean = parents.get(i);
                //typeBean.parentId 跟 已添加到parents中的parentBean.id，判断typeBean应该在哪个child中
                if(typeBean.parentId == parentBean.id){//如果相等，则表示是同一个一级菜单
                    // datas is created lazily, so a top-level bean with no children keeps datas as
                    // null.
                    if(parentBean.datas == null){
                        parentBean.datas = new ArrayList<>();
                    }
                    parentBean.datas.add(typeBean);
                    hasLinked = true;
                }
            }
            // Example: rows [id 5 with pId 1, then id 1 with pId 0]. The first row creates a
            // placeholder {id 1, datas [5]}, and the second row replaces it with the real bean 1,
            // which keeps datas [5].
            if(!hasLinked){//说明当前typeBean所属的一级菜单还没创建
                //先创建一级菜单，然后把当前的typeBean设置到这个一级菜单下
                TypeBean typeBean1 = new TypeBean();
                // The placeholder only has id and datas set; its name, order and type stay at
                // their defaults unless the parent row arrives later.
                typeBean1.id = typeBean.parentId;
                typeBean1.datas = new ArrayList<>();
                typeBean1.datas.add(typeBean);
                //将当前typeBean所属的一级菜单，添加到parents集合中
                parents.add(typeBean1);
            }
        }
    }

    /**
     * 行业列表排序：推荐行业排在首位，关注行业排在末位
     */
    private void reorder() {
        // -1 means "not found". If several beans share a type, only the last index is kept.
        int recommendIndex = -1;
        int attentionIndex = -1;
        for (int i = 0; i < parents.size(); i++) {
            TypeBean bean = parents.get(i);

            if (bean.type == 2){
                recommendIndex = i;
            } else if (bean.type == 3){
                attentionIndex = i;
            } else {
                // Children are reordered only under parents whose type is neither 2 nor 3.
                List<TypeBean> childDatas = bean.datas;
                if (ListUtil.isNotEmpty(childDatas)) {
                    int recommendIndex2 = -1;
                    int attentionIndex2 = -1;
                    for (int j = 0; j < childDatas.size(); j++) {
                        TypeBean data = childDatas.get(j);

                        if (data.type == 2){
                            recommendIndex2 = j;
                        } else if (data.type == 3){
                            attentionIndex2 = j;
                        }
                    }

                    if (recommendIndex2 >= 0){//Recommend 移到首位
                        TypeBean remove = childDatas.remove(recommendIndex2);
                        childDatas.add(0, remove);
                    }

                    if (attentionIndex2 >= 0){//Attention 移到末位
                        // Moving the recommend entry to index 0 shifts everything before its old
                        // slot right by one. Example: [A, att, B, rec] with att=1 and rec=3
                        // becomes [rec, A, att, B], so att is now at 2 = 1+1, and the list ends as
                        // [rec, A, B, att]. When rec < att, or there is no rec (-1), the index is
                        // unchanged.
                        if (recommendIndex2 < attentionIndex2){
                            TypeBean remove = childDatas.remove(attentionIndex2);
                            childDatas.add(remove);
                        } else {
                            TypeBean remove = childDatas.remove(attentionIndex2 + 1);
                            childDatas.add(remove);
                        }
                    }
                }
            }
        }

        if (recommendIndex >= 0){//Recommend 移到首位
            TypeBean remove = parents.remove(recommendIndex);
            parents.add(0, remove);
        }

        if (attentionIndex >= 0){//Attention 移到末位
            // Uses the same index correction as the child lists: attentionIndex + 1 when the
            // recommend entry originally came after it.
            if (recommendIndex < attentionIndex){
                TypeBean remove = parents.remove(attentionIndex);
                parents.add(remove);
            } else {
                TypeBean remove = parents.remove(attentionIndex + 1);
                parents.add(remove);
            }
        }
    }

    /**
     * 预防接口返回空行业
     */
    private void checkDataValidate(String jsonString) {
        // Fewer than two top-level entries is only reported, together with the full response text;
        // parse still returns the list.
        if(parents.size() < 2) {
            Throwable throwable = new Throwable("parents.size() is " + parents.size() + ", response json: " + jsonString);
            BuglyUtils.postCatchedException(throwable);
        }
    }
}
