/*
 * Sorts contact entries in place by the first character of their pinyin index, after first filling
 * any blank index from the entry's nick, so the comparator meets only non-blank indexes on this
 * path.
 */
package com.teldetor.businesscard.im.ait.bean;

import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.PinYinHelper;
import com.teldetor.base.util.StringUtil;

import java.util.Collections;
import java.util.List;

public class AitContactsBeanHelper {



    public static List<AitContactsBean> sort(List<AitContactsBean> stringList) {
        // Returns null when the list is empty; otherwise it returns the same list instance, sorted
        // in place.
        if (ListUtil.isEmpty(stringList)) {
            return null;
        }
        checkPinyinIndex(stringList);
        Collections.sort(stringList, new PinyinComparator());
        return stringList;
    }

    /**
     * 校验Pinyin
     */
    private static void checkPinyinIndex(List<AitContactsBean> itemImpls) {
        for (AitContactsBean item : itemImpls) {
            if (StringUtil.isBlank(item.getPinyinIndex())) {
                char firstChar = PinYinHelper.getFirstPinYinChar(item.getNick());
                // An index that is already set is kept. A letter or digit becomes the index as is,
                // with its case kept, and any other character becomes "#".
                if (('A' <= firstChar && firstChar <= 'Z') || ('a' <= firstChar && firstChar <= 'z')) {
                    item.setPinyinIndex("" + firstChar);
                } else if ('0' <= firstChar && firstChar <= '9') {
                    item.setPinyinIndex("" + firstChar);
                } else {
                    item.setPinyinIndex("#");
                }
            }
        }
    }
}
