/*
 * Loads contact data from the server and the local database and prepares it for an indexed list.
 * getGroups and getContactsBG send GET requests answered through the given callbacks.
 * getContactsBG skips background requests within an hour of the stored query time, which
 * forceRefresh clears. filterTeamData reads stored web contacts, sorts them, inserts a header
 * before each new key and fills keyMap; initIndexPos then maps sidebar letters onto those headers.
 */
package com.teldetor.businesscard.contacts.provider;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.util.PinYinHelper;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.widget.SideBar;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.contacts.bean.ContactsWebBean;
import com.teldetor.businesscard.contacts.bean.TeamBean;
import com.teldetor.businesscard.contacts.provider.req.ReqContacts;
import com.teldetor.businesscard.contacts.provider.req.ReqGroups;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/****
 * 已为岗位或姓名的第一个字母排序，有序
 * 索引A-Z
 * <p/>
 * 联系人岗位
 */
public class EnginContactsWeb {
    private static boolean isloading;

    /***
     * 获取分组列表
     * @param mCallback
     * @param reqGroups
     * @param isNotBg   是否在后台获取
     */
    public static void getGroups(NetCallback mCallback, ReqGroups reqGroups, boolean isNotBg) {

        Map<String, String> params = new HashMap<>();
        params.put("userId", Constant.getUid());
        // lastQueryTime is DBUtil's stored time for TeamBean rows.
        params.put("lastQueryTime", DBUtil.getLastQueryTime(TeamBean.class,null));
        NetAsynTask.connectByGet(Constant.url_base_api + "contact/group", params, mCallback, reqGroups);
    }

    /***
     * 通讯录--联系人（所有联系人）
     * 后台获取联系人，非强制刷新时一小时内不重复获取
     */
    public static void getContactsBG(NetCallback mCallback, ReqContacts reqContacts, boolean isResetData, boolean isNotBg) {
        // Stored per user under lastQueryTime_ plus the uid and read as milliseconds; an empty
        // value skips the throttle.
        final String mLastQueryTime = App.app.getSharedPreferences("BusinessCard", 32768).getString("lastQueryTime_" + Constant.getUid(), "");
        if (StringUtil.isNotBlank(mLastQueryTime)) {
            try {
                long last = Long.parseLong(mLastQueryTime);
                // 1000 * 60 * 60 is 3,600,000 ms; only background calls (isNotBg false) are
                // throttled, and then mCallback is never called. E.g. last 1,000,000, now
                // 2,000,000: the gap of 1,000,000 is under an hour, so it returns.
                if (!isNotBg && System.currentTimeMillis() - last < 1000 * 60 * 60) {
                    return;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        Map<String, String> params = new HashMap<>();
        params.put("userId", Constant.getUid());
        params.put("groupId", "");
        params.put("keywords", "");
        NetAsynTask.connectByGet(Constant.url_base_api + "contact/list", params, mCallback, reqContacts);
    }

    public interface DoJHEnd {
        void doJHEnd(boolean ok);
    }

    /**
     * 设置索引位置
     *
     * @param mData
     * @return
     */
    public static Map<String, Integer> initIndexPos(List<ContactsWebBean> mData) // 已为岗位或姓名的第一个字母排序，有序，const
    {
        // Same algorithm as EnginContactsLoc.initIndexPos: headers must follow SideBar.b order,
        // and a letter without a header takes the next header's position.
        Map<String, Integer> indexPos = new LinkedHashMap<String, Integer>();
        if (mData == null) {
            return indexPos;
        }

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
     * 过滤岗位或联系人
     * 查找数据，并构造section，放入列表，并排序。
     *
     * @return
     */
    public static List<ContactsWebBean> filterTeamData(String groupId, Map<String, String> keyMap) {
        List<ContactsWebBean> data = new ArrayList<>();

        final String word;
        // A blank groupId selects every non-phone contact; otherwise rows must also match the
        // group id.
        if (StringUtil.isBlank(groupId)) {
            word = "isPhone='0'";
        } else {
            // 转义双引号，防止拼接SQL注入
            word = "groupId=\"" + groupId.replace("\"", "\"\"") + "\" and " + "isPhone='0'";
        }

        List<ContactsWebBean> list = App.getAppLike().getDB().findAllByWhere(ContactsWebBean.class, word);

        for (int i = 0; i < list.size(); i++) {
            // py is filled before sorting, from the upper-cased pinyin head characters of the
            // trimmed name.
            list.get(i).py = PinYinHelper.getPinYinHeadChar(list.get(i).name.trim()).toUpperCase(Locale.CHINESE).toCharArray();
        }

        sort(list);

        // keyMap is an out parameter: it is cleared here and ends up holding each section key
        // mapped to "1".
        keyMap.clear();

        String key;
        for (int i = 0; i < list.size(); i++) {
            key = "" + list.get(i).namePY;
            key = key.toUpperCase(Locale.CHINA);
            // Keys whose first character lies outside 'A' (65) to 'Z' (90) fall into '#'; e.g.
            // namePY "b" becomes "B" (66) and is kept, while "1" (49) becomes "#".
            if (StringUtil.isBlank(key) || key.toCharArray()[0] < 65 || key.toCharArray()[0] > 90) {
                key = "#";
            }

            // A header is added only the first time a key appears, so it sits right before that
            // key's first contact in sorted order.
            if (!keyMap.containsKey(key)) {
                ContactsWebBean bean = new ContactsWebBean();
                bean.name = key;
                bean.isType = true;
                data.add(bean);
                keyMap.put(bean.name, "1");
            }

            data.add(list.get(i));
        }

        return data;
    }

    /**
     * 查找数据，并构造section，放入列表，并排序。
     *
     * @param unionId
     * @return
     */
    public static List<ContactsWebBean> filterTeamData(String unionId, Map<String, String> keyMap, String conditionID) {
        List<ContactsWebBean> data = new ArrayList<>();

        final String word;
        if (StringUtil.isBlank(unionId)) {
            word = "isPhone='0'";
        } else {
            // 转义双引号，防止拼接SQL注入
            word = "groupId=\"" + unionId.replace("\"", "\"\"") + "\" and " + "isPhone='0'";
        }

        String mWord;
        if (!StringUtil.isBlank(conditionID)) {
            // A non-blank conditionID is joined as a further AND condition; everything else
            // matches the two-argument filterTeamData.
            mWord = word + " and " + conditionID;
        } else {
            mWord = word;
        }
        List<ContactsWebBean> list = App.getAppLike().getDB().findAllByWhere(ContactsWebBean.class, mWord);

        for (int i = 0; i < list.size(); i++) {
            list.get(i).py = PinYinHelper.getPinYinHeadChar(list.get(i).name.trim()).toUpperCase(Locale.CHINESE).toCharArray();
        }

        sort(list);

        keyMap.clear();

        String key;
        for (int i = 0; i < list.size(); i++) {
            key = "" + list.get(i).namePY;
            key = key.toUpperCase(Locale.CHINA);
            if (StringUtil.isBlank(key) || key.toCharArray()[0] < 65 || key.toCharArray()[0] > 90) {
                key = "#";
            }

            if (!keyMap.containsKey(key)) {
                ContactsWebBean bean = new ContactsWebBean();
                bean.name = key;
                bean.isType = true;
                data.add(bean);
                keyMap.put(bean.name, "1");
            }

            data.add(list.get(i));
        }

        return data;
    }

    /**
     * Returns every stored TeamBean row, unfiltered.
     */
    public static List<TeamBean> getTeamData() {
        return App.getAppLike().getDB().findAll(TeamBean.class);
    }

    /**
     * An exception from the comparison is printed and swallowed, and callers continue with the
     * list in whatever order it was left.
     */
    private static void sort(List<ContactsWebBean> list) {
        try {
            Collections.sort(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removing the stored time lets the next getContactsBG call go out even in the background.
     */
    public static void forceRefresh() {
        App.app.getSharedPreferences("BusinessCard", 32768).edit().remove("lastQueryTime_" + Constant.getUid()).commit();
    }
}
