/*
 * Orders user beans by the char code difference between the first characters of their pinyin
 * indexes. If either index is blank, the pair is reported as equal, so blank entries keep no fixed
 * place.
 */
package com.teldetor.businesscard.contacts.bean;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.account.bean.UserBean;

import java.util.Comparator;

class PinyinComparator implements Comparator {
	
	@Override
	public int compare(Object arg0, Object arg1) {
		UserBean user0 = (UserBean) arg0;
		UserBean user1 = (UserBean) arg1;
		String py0 = user0.getPinyinIndex();
		String py1 = user1.getPinyinIndex();
		if (StringUtil.isNotBlank(py0) && StringUtil.isNotBlank(py1)) {
			return py0.toCharArray()[0] - py1.toCharArray()[0];
		} else {
			return 0;
		}
	}
	
}
