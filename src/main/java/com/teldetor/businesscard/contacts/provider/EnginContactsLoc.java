/*
 * Static helpers for an alphabetical list where header entries, marked isType, precede their
 * section's contacts. They map list positions to and from headers and sidebar letters in
 * SideBar.b, and hasInit reports whether phone contacts are stored locally.
 */
package com.teldetor.businesscard.contacts.provider;

import com.teldetor.base.widget.SideBar;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.contacts.bean.ContactsWebBean;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据获取类型
 */
public class EnginContactsLoc {

    /**
     * 设置索引位置
     *
     * @param mData
     * @return
     */
    public static Map<String, Integer> initIndexPos(List<ContactsWebBean> mData) // 已为岗位或姓名的第一个字母排序，有序，const
    {
        Map<String, Integer> indexPos = new LinkedHashMap<String, Integer>();
        if (mData == null) {
            return indexPos;
        }

        // ibn advances through SideBar.b alongside the headers; once it passes the end nothing
        // more is added.
        int ibn = 0;
        final int ibnLen = SideBar.b.length;

        for (int i = 0; i < mData.size(); ++i) {
            if (mData.get(i).isType && ibn < ibnLen) {
                if (mData.get(i).name.equals(SideBar.b[ibn])) {
                    indexPos.put(mData.get(i).name, i);
                } else {
                    indexPos.put(SideBar.b[ibn], i);
                    --i;
                }

                ++ibn;
            }
        }

        return indexPos;
    }


    /**
     * 得到指定位置联系人的组
     * 得到section相对应的位置
     *
     * @param position
     * @param mData
     * @return
     */
    public static int getSectionForPosition(int position, List<ContactsWebBean> mData) {
        if (mData == null) {
            return 0;
        }

        if (mData.size() <= position) {
            return 0;
        }

        // Walks back to the nearest header and returns its list index; a negative position or no
        // header above gives 0.
        for (int i = position ; i < mData.size()&&0<=i; i--) {
            if (mData.get(i).isType) {
                return i;
            }
        }

        return 0;
    }

    /**
     * 得到sectionIndex对应的首次出现位置
     *
     * @param sectionIndex
     * @param mData
     * @return
     */
    public static int getPositionForSection(int sectionIndex, List<ContactsWebBean> mData) {
        if (mData == null) {
            return 0;
        }

        if (mData.size() <= sectionIndex) {
            return 0;
        }

        // sectionIndex is used as a list position: the first header at or after it is returned,
        // else 0.
        for (int i = sectionIndex; i < mData.size() ; i++) {
            if (mData.get(i).isType) {
                return i;
            }
        }

        return 0;
    }


    public static boolean hasInit() {
        List<ContactsWebBean> contactsPhoneBeanList = App.getAppLike().getDB().findAllByWhere(ContactsWebBean.class, "isPhone='1'");
        if (contactsPhoneBeanList != null && contactsPhoneBeanList.size() > 0) {
            return true;
        }
        return false;
    }


}
