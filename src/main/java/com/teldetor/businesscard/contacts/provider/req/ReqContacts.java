/*
 * Applies a server-side contact sync response to the local card table and rebuilds the public
 * contact list from it. parseJson first finds the highest stored pid so new rows can get numbers
 * above it, and saves the response's lastQueryTime. It then sorts "adds" and "modifys" entries
 * into data (rows to insert) or dataM (rows to update), and collects "removes" and
 * "cancelAttenMes" ids into dataD and dataC. Only after every array is parsed does it write to the
 * database in a fixed order: optional full wipe, inserts, updates, deletes, attention resets. The
 * isZengLiang flag decides whether entries already stored are updated in place or the table is
 * cleared and refilled.
 */
package com.teldetor.businesscard.contacts.provider.req;

import android.content.Context;
import android.database.Cursor;

import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.PinYinHelper;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.contacts.bean.ContactsWebBean;
import com.teldetor.businesscard.contacts.bean.TeamBean;
import com.teldetor.businesscard.contacts.provider.EnginContactsWeb;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.utils.ClassUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class ReqContacts extends BaseRequest<Object> {
    /**
     * Passed to EnginContactsWeb.filterTeamData at the end of parseJson, so callers read or fill
     * it through that call.
     */
    public Map<String, String> map = new HashMap<>();
    /**
     * Holds the rows to insert while parsing; after the database writes it is replaced by the
     * filterTeamData result.
     */
    public List<ContactsWebBean> data;
    /**
     * Rows that already exist locally and are to be updated; only filled when isZengLiang is true.
     */
    List<ContactsWebBean> dataM;
    List<TeamBean> groups;
    List<String> dataD;
    List<String> dataC;
    boolean isZengLiang;
    /**
     * Running pid counter, seeded from max(pid) so each newly parsed contact gets a number above
     * every stored one.
     */
    int index = 0;

    public ReqContacts() {
    }

    /**
     * When true, contacts already in the table are updated and the table is kept; when false,
     * non-phone rows are wiped and everything is inserted again.
     */
    public ReqContacts(boolean isZengLiang) {
        this.isZengLiang = isZengLiang;
    }

    public void setIsZL(boolean paraB) {
        this.isZengLiang = paraB;
    }

    /**
     * Returns 0xFF224B for blank input, a missing "result" or "contacts" object, or a
     * JSONException, and 0xFF2244 once every database step has run.
     */
    @Override
    public int parseJson(String encryStr) throws JSONException {
        try {
            groups = new ArrayList<>();
            data = new ArrayList<>();

            try {
                //从数据库查找最大的序号pid
                Cursor cursor = App.getAppLike().getDB().getSQLiteOpenHelper().rawQuery("select max(pid) from " + ClassUtils.getTableName(ContactsWebBean.class), new String[]{});
                // An empty table yields a null max, which getInt reads as 0, so this case and "no
                // row" both end up with index 0.
                if (cursor != null && cursor.moveToFirst()) {
                    index = cursor.getInt(0);
                } else {
                    index = 0;
                }
                if (cursor != null) {
                    cursor.close();
                }
                // With no stored numbering, pids restart at 1 and every row except those with pid
                // -10 is removed first.
                if (index == 0) {//为零说明数据库里没有数据
                    index = 1;
                    //删除其他用户的名片数据
                    App.getAppLike().getDB().deleteByWhere(ContactsWebBean.class, "pid<>-10");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The pid lookup above has already run, so even a blank response can clear the table
            // when it was at 0.
            if (StringUtil.isBlank(encryStr)) return 0xFF224B;
            //存储时间
            JSONObject obj = new JSONObject(encryStr);

            // The query time is stored per user id before "result" is checked, so it is saved even
            // when the method then returns 0xFF224B; a missing key stores "".
            App.app.getSharedPreferences("BusinessCard",
                    Context.MODE_APPEND).edit()
                    .putString("lastQueryTime_" + Constant.getUid(), obj.optString("lastQueryTime"))
                    .commit();
            JSONObject object = obj.optJSONObject("result");
            if (object == null)
                return 0xFF224B;
            JSONObject contactsJson = object.optJSONObject("contacts");
            if (contactsJson == null)
                return 0xFF224B;
            //解析其他兄弟节点:adds添加、modifys修改、removes删除、cancelAttenMes取消关注
            if (!(contactsJson.isNull("adds"))) {
                ContactsWebBean contacts;
                JSONArray calen = contactsJson.optJSONArray("adds");
                for (int i = 0; i < calen.length(); i++) {
                    ++index;
                    contacts = new ContactsWebBean();
                    JSONObject eventBe = calen.optJSONObject(i);
                    // This provisional pid is overwritten by the lookup below, either with the
                    // stored pid or with a newly incremented one.
                    contacts.pid = index;
                    contacts.id = eventBe.optString("cardId");
                    contacts.rmId = eventBe.optString("id");
                    contacts.name = eventBe.optString("name").trim();
                    // optInt gives 0 for a missing key, so isAttention is always a digit string
                    // and never null here.
                    contacts.isAttention = eventBe.optInt("atten") + "";
                    contacts.setPhoneNum(eventBe.optString("mobile"));
                    contacts.imgUrl = eventBe.optString("logo");
                    contacts.gongsi = eventBe.optString("company");
                    contacts.zhiWu = eventBe.optString("position");

                    contacts.authState = eventBe.optInt("cardChangeState");
                    contacts.isShowPhone = eventBe.optInt("showMobile")==1;
                    //加""作用：转String
                    String cardChangeState = eventBe.optInt("cardChangeState") + "";
                    // Attention "1" is kept; any other value becomes "2" when cardChangeState is
                    // 1, otherwise "0". Example: atten 0 and cardChangeState 1 give "2".
                    if (contacts.isAttention != null && !contacts.isAttention.equals("1")) {
                            if (cardChangeState.equals("1")) {
                                contacts.isAttention = "2";
                        } else {
                            contacts.isAttention = "0";
                        }
                    }
                    contacts.groupId = eventBe.optString("groupId");
                    try {
                        // Any failure, such as an empty name leaving py empty so py[0] throws,
                        // leaves namePY as "".
                        contacts.py = PinYinHelper.getPinYinHeadChar(contacts.name).toCharArray();
                        contacts.namePY = contacts.py[0] + "";
                    } catch (Exception e) {
                        contacts.namePY = "";
                    }
                    App.getAppLike().getDB().checkTableExist(ContactsWebBean.class);
                    Cursor cursor = null;
                    boolean isExists = false;
                    try {
                        // Matching is on card id among rows with isphone '0'; a hit keeps the
                        // stored pid so the update targets that row.
                        cursor = App.getAppLike().getDB().getSQLiteOpenHelper().rawQuery("select pid from " + ClassUtils.getTableName(ContactsWebBean.class) + " where id=? and isphone='0'", new String[]{contacts.id});
                        if (cursor != null && cursor.moveToFirst()) {
                            contacts.pid = cursor.getInt(0);
                            isExists = true;
                        } else {
                            ++index;
                            contacts.pid = index;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    // Existing cards are updated only in incremental mode; in a full sync the
                    // table is wiped later, so they are inserted again.
                    if (isExists && isZengLiang) {
                        if (dataM == null) {
                            dataM = new ArrayList<>();
                        }
                        dataM.add(contacts);
                    } else {
                        data.add(contacts);
                    }
                }
            }
            if (!contactsJson.isNull("modifys")) {
                if (dataM == null) {
                    dataM = new ArrayList<>();
                }
                JSONArray calen = contactsJson.optJSONArray("modifys");
                for (int i = 0; i < calen.length(); i++) {
                    boolean isNotAdd = true;
                    ContactsWebBean contacts = new ContactsWebBean();
                    JSONObject eventBe = calen.optJSONObject(i);
                    contacts.id = eventBe.optString("cardId");
                    App.getAppLike().getDB().checkTableExist(ContactsWebBean.class);
                    // Same id lookup as for adds, but a failing query here is not caught locally;
                    // a JSONException still reaches the outer handler, other exceptions propagate.
                    Cursor cursor = App.getAppLike().getDB().getSQLiteOpenHelper().rawQuery("select pid from " + ClassUtils.getTableName(ContactsWebBean.class) + " where id=? and isphone='0'", new String[]{contacts.id});
                    if (cursor != null && cursor.moveToFirst()) {
                        contacts.pid = cursor.getInt(0);
                        isNotAdd = false;
                    } else {
                        isNotAdd = true;
                        ++index;
                        contacts.pid = index;
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    contacts.rmId = eventBe.optString("id");
                    contacts.name = eventBe.optString("name").trim();
                    contacts.isAttention = eventBe.optInt("atten") + "";
                    contacts.setPhoneNum(eventBe.optString("mobile"));
                    contacts.imgUrl = eventBe.optString("logo");
                    contacts.gongsi = eventBe.optString("company");
                    contacts.zhiWu = eventBe.optString("position");
                    contacts.isShowPhone = eventBe.optInt("showMobile")==1;
                    //加""作用：转String
                    String cardChangeState = eventBe.optInt("cardChangeState") + "";
                    if (contacts.isAttention != null && !contacts.isAttention.equals("1")) {
                            if (cardChangeState.equals("1")) {
                                contacts.isAttention = "2";
                            } else {
                                contacts.isAttention = "0";
                            }
                    }
                    contacts.groupId = eventBe.optString("groupId");
                    try {
                        contacts.py = PinYinHelper.getPinYinHeadChar(contacts.name).toCharArray();
                        contacts.namePY = contacts.py[0] + "";
                    } catch (Exception e) {
                        contacts.namePY = "";
                    }
                    // A modified card that is not stored yet, or any card in a full sync, is
                    // inserted instead of updated.
                    if (isNotAdd || !isZengLiang) data.add(contacts);
                    else dataM.add(contacts);
                }
            }
            if (!contactsJson.isNull("removes")) {
                dataD = new ArrayList<>();
                JSONArray affiliates = contactsJson.optJSONArray("removes");
                for (int i = 0; i < affiliates.length(); i++) {
                    dataD.add(affiliates.getString(i));
                }
            }
            if (!contactsJson.isNull("cancelAttenMes")) {//已经取消我的关注
                dataC = new ArrayList<>();
                JSONArray affiliates = contactsJson.optJSONArray("cancelAttenMes");
                for (int i = 0; i < affiliates.length(); i++) {
                    dataC.add(affiliates.getString(i));
                }
            }
            // This runs after all parsing and before the inserts, so a full sync replaces every
            // non-phone row except pid -10.
            if (!isZengLiang) {
                //删除其他用户的名片数据
                App.getAppLike().getDB().deleteByWhere(ContactsWebBean.class, "pid<>-10 and isPhone='0'");
            }
            for (int i = 0; i < data.size(); i++) {
                App.getAppLike().getDB().save(data.get(i));
            }

            // Updates run after the inserts; the null check in the loop condition covers responses
            // with no adds or modifys.
            for (int i = 0; dataM != null && i < dataM.size(); i++) {
                App.getAppLike().getDB().update(dataM.get(i));
            }
            for (int i = 0; dataD != null && i < dataD.size(); i++) {
                // Removes match rmId, the entry's "id" field, not the card id; single quotes are
                // doubled to keep the SQL literal intact.
                App.getAppLike().getDB().deleteByWhere(ContactsWebBean.class, "rmId='" + dataD.get(i).replace("'", "''") + "'");
            }
            for (int i = 0; dataC != null && i < dataC.size(); i++) {
                // Every stored row with this card id has its attention reset to "0".
                List<ContactsWebBean> list = App.getAppLike().getDB().findAllByWhere(ContactsWebBean.class, "id='" + dataC.get(i).replace("'", "''") + "'");
                for (int j = 0; j < list.size(); j++) {
                    list.get(j).isAttention = "0";
                    App.getAppLike().getDB().update(list.get(j));
                }
            }
            // The list returned to callers is rebuilt from the stored data through filterTeamData,
            // not taken from what was parsed.
            data = EnginContactsWeb.filterTeamData("", map);
            return 0xFF2244;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0xFF224B;
    }

    @Override
    protected int parseSelfInfo(InputStream paramInputStream, int paramInt) {
        return 0;
    }

    @Override
    public boolean hasData() {
        return false;
    }
}
