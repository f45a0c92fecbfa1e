/*
 * Builds a two-level category tree from the "results" array of a response. Each element becomes a
 * TypeBean that addToResult files into the public parents list (parentId 0) or into its parent's
 * datas list. reorder then moves type 2 entries first and type 3 entries last at both levels, and
 * checkDataValidate reports fewer than two parents to Bugly with the raw response. parents is
 * rebuilt on every parse call.
 */
package com.teldetor.businesscard.zmeyes.converter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.third.bugly.BuglyUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveTypesConverter extends BaseConverterFunction<List<TypeBean>> {
	
	/** 最终的一级列表 */
	public List<TypeBean> parents;
	
	@Override
	protected List<TypeBean> parse(JSONObject json) {
		JSONArray jsonArray = json.getJSONArray("results");
		parents = new ArrayList<TypeBean>();
		TypeBean bean;
		if(jsonArray != null && jsonArray.size() > 0) {
			JSONObject obj;
			for(int i = 0; i < jsonArray.size(); i++) {
				obj = jsonArray.getJSONObject(i);
				bean = new TypeBean();
				bean.id = obj.getLong("id");
				bean.name = obj.getString("name");
				bean.order = obj.getInteger("order");
				bean.rank = obj.getInteger("rank");
				bean.parentId = obj.getLong("pId");
				bean.type = obj.getInteger("type");
				bean.contentCount = obj.getInteger("contentCount");
				addToResult(bean);
			}
			reorder();
			checkDataValidate(json.toString());
		}
		return parents;
	}
	
	private void addToResult(TypeBean bean) {
		//顶级栏目
		if (bean.parentId == 0l) {
			// A top-level entry replaces any earlier entry with the same id and keeps that entry's
			// children, so it takes over a placeholder made for children that arrived first.
			for (int j = 0; j < parents.size(); j++) {
				if (parents.get(j).id == bean.id) {// 去重 datas
					bean.datas = parents.get(j).datas;
					parents.remove(j);
				}
			}
			parents.add(bean);
		} else {
			//非顶级栏目
			boolean flag = false;
			TypeBean temp = null;
			for (int j = 0; j < parents.size(); j++) {
				temp = parents.get(j);
				if (bean.parentId == temp.id) {
					if (temp.datas == null) {
						temp.datas = new ArrayList<TypeBean>();
					}
					temp.datas.add(bean);
					flag = true;
				}
			}
			
			// Parent not seen yet: a placeholder holding only the id and this child is added, to
			// be replaced when the parent itself arrives.
			if (!flag) {
				TypeBean bBean = new TypeBean();
				bBean.id = bean.parentId;
				bBean.datas = new ArrayList<TypeBean>();
				bBean.datas.add(bean);
				parents.add(bBean);
			}
		}
	}
	
	/**
	 * 把 type 为 2 的分组放在最前面，type 为 3 的分组放在最后面。
	 */
	private void reorder() {
		int index1, index2;
		index1 = index2 = -1;
		TypeBean temp;
		for (int j = 0; j < parents.size(); j++) {
			temp = parents.get(j);
			// Only the last entry of each type is remembered, so with several type 2 entries only
			// the last one moves.
			if (temp.type == 2) {
				index1 = j;
			}else if (temp.type == 3) {
				index2 = j;
			}else {
				List<TypeBean> datas = temp.datas;
				if(ListUtil.isNotEmpty(datas)){
					int tmp1 = -1;
					int tmp2 = -1;
					for(int i = 0; i < datas.size(); i++) {
						TypeBean item = datas.get(i);
						if(item.type == 2) {
							tmp1 = i;
						} else if (item.type == 3) {
							tmp2 = i;
						}
					}
					if(tmp1 >= 0) {
						TypeBean tmpItem = datas.remove(tmp1);
						datas.add(0, tmpItem);
					}
					
					if(tmp2 >= 0){
						if(tmp1 < tmp2) {
							datas.add(datas.remove(tmp2));
						} else {
							datas.add(datas.remove(tmp2 + 1));
						}
					}
				}
			}
		}
		
		if(index1 >= 0) {
			TypeBean tmpItem = parents.remove(index1);
			parents.add(0, tmpItem);
		}
		
		if(index2 >= 0){
			// Moving the type 2 entry to the front shifts everything before it by one. Example:
			// [A, B(type 3), C(type 2)] gives index1 2 and index2 1; after the move the list is
			// [C, A, B], so B sits at index2 + 1.
			if(index1 < index2) {
				parents.add(parents.remove(index2));
			} else {
				parents.add(parents.remove(index2 + 1));
			}
		}
	}
	
	private void checkDataValidate(String json) {
		if(parents.size() < 2) {
			Throwable e = new Throwable("parents.size() is "+parents.size()+", response json: " + json);
			BuglyUtils.postCatchedException(e);
		}
	}
}
