/*
 * Orders contacts by subtracting the first chars of their pinyin indexes, so "#" (35) sorts before
 * digits, digits before uppercase letters, and uppercase before lowercase ("A" minus "b" gives
 * -33).
 */
package com.teldetor.businesscard.im.ait.bean;

import com.teldetor.base.util.StringUtil;

import java.util.Comparator;

class PinyinComparator implements Comparator<AitContactsBean> {
    public int compare(AitContactsBean o1, AitContactsBean o2) {
        String py1 = o1.getPinyinIndex();
        String py2 = o2.getPinyinIndex();
        if (StringUtil.isNotBlank(py1) && StringUtil.isNotBlank(py2)) {
            return py1.toCharArray()[0] - py2.toCharArray()[0];
        } else {
            // If either index is blank, the pair counts as equal.
            return 0;
        }
    }
}
