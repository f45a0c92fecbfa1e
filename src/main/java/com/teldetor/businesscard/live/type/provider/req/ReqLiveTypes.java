/*
 * Parses the category list response into a two-level tree: top-level categories go in parents, and
 * each one's children go in its datas list. Every result entry is built into a TypeBean and placed
 * by addToResult. Then reorder moves the type 2 ("all") entry to the front and the type 3
 * ("other") entry to the end, at both levels, and checkDataValidate reports a result that is too
 * small. parents is recreated on every parse, so hasData is false when "results" is missing or
 * empty.
 */
package com.teldetor.businesscard.live.type.provider.req;

import android.support.annotation.NonNull;

import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.common.provider.req.ReqCommon;
import com.teldetor.businesscard.third.bugly.BuglyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReqLiveTypes extends ReqCommon {

	public List<TypeBean> parents;

	@Override
	protected void parseResult(@NonNull JSONObject json) throws Exception {
		JSONArray jsonArray = json.optJSONArray("results");
		parents = new ArrayList<>();
		if (jsonArray != null && jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject temp = jsonArray.optJSONObject(i);
				TypeBean model = new TypeBean();
				model.id = temp.optLong("id");
				model.name = temp.optString("name");
				model.order = temp.optInt("order");
				model.rank = temp.optInt("rank");
				model.parentId = temp.optLong("pId");
				model.type = temp.optInt("type");
				model.contentCount = temp.optInt("contentCount");
				addToResult(model);
			}
			reorder();
			checkDataValidate(json.toString());
		}
	}

	private void addToResult(TypeBean model) {
		// A parentId of 0 marks a top-level entry. A child may have arrived earlier and created a
		// placeholder with this id. In that case the real entry takes over the placeholder's
		// children and the placeholder is removed, so the id appears once among parents.
		if (model.parentId == 0) {
			//表示自身就是一个parent
			for (int i = 0; i < parents.size(); i++) {
				if (parents.get(i).id == model.id) {
					model.datas = parents.get(i).datas;//复用
					parents.remove(i);
				}
			}
			parents.add(model);
			return;
		}
		// 表示他不是parent，他有相应的parent
		boolean hasParents = false;
		for (int i = 0; i < parents.size(); i++) {
			TypeBean parent = parents.get(i);
			if (model.parentId == parent.id) {
				if (parent.datas == null) {
					parent.datas = new ArrayList<>();
				}
				parent.datas.add(model);
				hasParents = true;
			}
		}
		// A child whose parent has not been seen yet gets a placeholder parent holding only the id
		// and this child. The placeholder is replaced when the parent's own entry arrives.
		if (!hasParents) {
			TypeBean parent = new TypeBean();
			parent.id = model.parentId;
			parent.datas = new ArrayList<>();
			parent.datas.add(model);
			parents.add(parent);
		}
	}

	/**
	 * If a type occurs more than once, only the last index of it is kept. The children of the type
	 * 2 and type 3 parents are not reordered.
	 */
	private void reorder() {
		int parentsIndex = -1;
		int childOtherIndex = -1;
		for (int i = 0; i < parents.size(); i++) {
			TypeBean parent = parents.get(i);
			if (parent.type == 2) {
				parentsIndex = i;
			} else if (parent.type == 3) {
				childOtherIndex = i;
			} else {
				List<TypeBean> datas = parent.datas;
				if (ListUtil.isNotEmpty(datas)) {
					//子分类里面也只有一个所有、一个其他
					int allIndex = -1;
					int otherIndex = -1;
					for (int j = 0; j < datas.size(); j++) {
						TypeBean child = datas.get(j);
						if (child.type == 2) {
							allIndex = j;
						} else if (child.type == 3) {
							otherIndex = j;
						}
					}
					if (allIndex >= 0) {
						//把它调整到首位
						datas.add(0, datas.remove(allIndex));
					}
					// Moving the "all" entry to the front shifts every element before its old
					// index up by one. For example, [A, Other, B, All] gives allIndex 3 and
					// otherIndex 1. After the first move the list is [All, A, Other, B], so Other
					// sits at otherIndex + 1 = 2, and moving it gives [All, A, B, Other]. With no
					// "all" entry, allIndex is -1 and otherIndex is used unchanged.
					if (otherIndex >= 0) {
						if (allIndex < otherIndex) {
                            datas.add(datas.remove(otherIndex));
                        } else {
							// 首位插入后其他的位置后移了一位
							datas.add(datas.remove(otherIndex + 1));
						}
					}
				}
			}
		}
		if (parentsIndex >= 0) {
			parents.add(0, parents.remove(parentsIndex));//全部放在首位
		}
		// Applies the same index shift as for the children, here to the top-level list.
		if (childOtherIndex >= 0) {
			//其他放在最后位
			if (parentsIndex < childOtherIndex) {
                parents.add(parents.remove(childOtherIndex));
            } else {
				// 首位插入后其他的位置后移了一位
				parents.add(parents.remove(childOtherIndex + 1));
			}
		}
	}

	private void checkDataValidate(String json) {
		// This check runs only when "results" was non-empty. The report includes the whole
		// response, and the parsed list is kept as it is.
		if (parents.size() < 2) {//不足2个说明肯定有异常，大家都至少有一个所有一个其他
            BuglyUtils.postCatchedException(new Throwable("parents.size() is " + parents.size() + ", response json: " + json));
		}
	}

	@Override
	public boolean hasData() {
		return ListUtil.isNotEmpty(parents);
	}
}
