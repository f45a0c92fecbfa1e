/*
 * Orders user beans by the first character of their pinyin index and can interleave header beans
 * that carry only that index. getAddPinYinData calls sort, and sort runs checkPinyinIndex before
 * Collections.sort so that beans with a blank index get one before the comparator reads it. The
 * caller's list is sorted in place and returned, so callers share it.
 */
package com.teldetor.businesscard.contacts.bean;

import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.PinYinHelper;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.account.bean.UserBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactsBeanHelper {
	
	public static List<UserBean> sort(List<UserBean> sourceList) {
		if (ListUtil.isEmpty(sourceList)) {
			// A null or empty input gives null, not an empty list, so callers must check for null.
			return null;
		}
		checkPinyinIndex(sourceList);
		Collections.sort(sourceList, new PinyinComparator());
		return sourceList;
	}
	
	private static void checkPinyinIndex(List<UserBean> list) {
		for (UserBean bean : list) {
			if (StringUtil.isBlank(bean.getPinyinIndex())) {
				final char firstPinYinChar = PinYinHelper.getFirstPinYinChar(bean.getName());
				// Lowercase letters are kept as they are, and the comparator uses char codes, so
				// an index "a" sorts after "Z".
				if (('A' <= firstPinYinChar && firstPinYinChar <= 'Z') || ('a' <= firstPinYinChar && firstPinYinChar <= 'z')) {
					bean.setPinyinIndex(firstPinYinChar + "");
				} else if ('0' <= firstPinYinChar && firstPinYinChar <= '9') {
					bean.setPinyinIndex(firstPinYinChar + "");
				} else {
					// Any returned char that is not an ASCII letter or digit is grouped under "#".
					bean.setPinyinIndex("#");
				}
			}
		}
	}
	
	/**
	 * 
	 * @Description:添加拼音索引，返回的列表中只设置了拼音索引的UserBean为索引项
	 */
	public static List<UserBean> getAddPinYinData(List<UserBean> sourceList) {
		if (ListUtil.isEmpty(sourceList)) {
			return null;
		}
		List<UserBean> resultList = sort(sourceList);
		List<UserBean> addPinYinList = new ArrayList();
		// This starts as "@" so that the first bean with a non-blank index gets a header. For
		// example, indexes A, A, B give header A, bean, bean, header B, bean.
		String tmpZm = "@";
		for (UserBean bean : resultList) {
			// Beans with a blank index get no header and are added right after the previous group.
			if (StringUtil.isNotBlank(bean.getPinyinIndex()) && !bean.getPinyinIndex().equals(tmpZm)) {
				UserBean bean0 = new UserBean();
				bean0.setPinyinIndex(bean.getPinyinIndex());
				tmpZm = bean.getPinyinIndex();
				addPinYinList.add(bean0);
			}
			addPinYinList.add(bean);
		}
		return addPinYinList;
	}
	
}
