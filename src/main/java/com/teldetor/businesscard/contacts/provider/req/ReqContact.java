/*
 * Parses a contacts sync reply and applies it to the local UserBean table. Adds and modifys are
 * converted and saved, removes are deleted by contactId, and cancelAttenMes entries have their
 * attention reset to 0. Parsing happens only when code is 0. The converted beans then pass through
 * ContactsBeanHelper.getAddPinYinData and become the request's result through setT.
 */
package com.teldetor.businesscard.contacts.provider.req;

import android.support.annotation.NonNull;

import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.PinYinHelper;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.provider.req.ReqCacheCommon;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.contacts.bean.ContactsBeanHelper;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqContact extends ReqCacheCommon<List<UserBean>> {
    @Override
    protected void parseResult(@NonNull JSONObject json) {
        List<UserBean> userBeanList = new ArrayList<UserBean>();
        if (json.optInt("code") == 0) {
            JSONObject jsonObject = json.optJSONObject("result");
            // jsonObject and contactsObject are used without null checks, so a code-0 reply must
            // contain result.contacts.
            JSONObject contactsObject = jsonObject.optJSONObject
                    ("contacts");
            JSONArray resultsAdds=contactsObject.optJSONArray("adds");
            JSONArray resultsModifys=contactsObject.optJSONArray("modifys");
            JSONArray resultsRemoves=contactsObject.optJSONArray("removes");
            final JSONArray resultsCancelAtten=contactsObject.optJSONArray("cancelAttenMes");
            if (resultsAdds != null && resultsAdds.length() > 0) {
                for (int i = 0; i < resultsAdds.length(); i++) {
                    JSONObject userObj = null;
                    try {
                        userObj = resultsAdds.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    dealJsonData(userBeanList, userObj);
                }
                // The adds are saved right after they are collected, keyed by userid.
                saveOrUpdateDb(userBeanList);
            }
            if (resultsModifys !=null && resultsModifys.length() > 0) {
                for (int i = 0; i < resultsModifys.length(); i++) {
                    JSONObject userObj = null;
                    try {
                        userObj = resultsModifys.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    dealJsonData(userBeanList, userObj);
                }
                // userBeanList still holds the adds, so this call saves them again together with
                // the modified entries, and the final list holds both.
                saveOrUpdateDb(userBeanList);
            }
            if (resultsRemoves != null && resultsRemoves.length() > 0) {
                //根据删除的id删除数据库表的数据
                deleteInDb(resultsRemoves);
            }
            if(resultsCancelAtten!=null&&resultsCancelAtten.length()>0){
                cancleInDb(resultsRemoves,resultsCancelAtten);
            }
            // setT runs only in the code-0 branch, so any other code leaves the result unset here.
            setT(ContactsBeanHelper.getAddPinYinData(userBeanList));
        }
    }

    /**
     * For each id in cancelAttenMes, loads the first row with that contactId, sets its attention
     * to 0 and writes it back to every row with the same contactId. Quotes in the id are doubled
     * for the SQL string. An exception on one id is printed and the loop moves on to the next.
     */
    private void cancleInDb(final JSONArray resultsRemoves, final JSONArray resultsCancelAtten) {
        DBUtil.batch(new Callback<Object>() {
            @Override
            public void execute(Object object) {
                for (int i = 0; i < resultsCancelAtten.length(); i++) {
                    try {
                        FinalDb instance = DBUtil.getDb();
                        String  id= String.valueOf(resultsCancelAtten.get(i)).replace("'", "''");
                        List<UserBean> userList = instance.findAllByWhere(UserBean.class, "contactId='" + id + "'");
                        if (ListUtil.isNotEmpty(userList)) {
                            UserBean userBean = userList.get(0);
                            userBean.setAttention(0);
                            DBUtil.getDb().update(userBean, "contactId='"+id+"'");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Deletes every UserBean row whose contactId equals a removed id, inside one DBUtil.batch; a
     * failing id is printed and skipped.
     */
    private void deleteInDb(final JSONArray resultsRemoves) {
        DBUtil.batch(new Callback<Object>() {
            @Override
            public void execute(Object object) {
                for (int i = 0; i < resultsRemoves.length(); i++) {
                    try {
                        FinalDb instance = DBUtil.getDb();
                        String id= String.valueOf(resultsRemoves.get(i)).replace("'", "''");
                        instance.deleteByWhere(UserBean.class, "contactId='" + id + "'");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Keyed by userid, which dealJsonData takes from the cardId field.
     */
    private void saveOrUpdateDb(List<UserBean> userBeanList) {
        for (UserBean userBean : userBeanList) {
            DBUtil.saveOrUpdate(userBean.getUserid(),userBean);
        }
    }

    /**
     * Maps one reply object onto a new UserBean and appends it to the list; optString gives "" and
     * optInt gives 0 for missing fields.
     */
    private void dealJsonData(List<UserBean> userBeanList, JSONObject userObj) {
        UserBean userBean = new UserBean();
        userBean.setUserid(userObj.optString("cardId"));
        userBean.setHeadimg(userObj.optString("logo"));
        userBean.setName(userObj.optString("name"));
        userBean.setCompany(userObj.optString("company"));
        userBean.setZhiwei(userObj.optString("position"));
        userBean.setPhone(userObj.optString("mobile"));
        userBean.setPinyinIndex(userObj.optString("pinyinIndex"));
        userBean.setAuthState(userObj.optInt("authState"));
        userBean.setContactId(userObj.optString("contactId"));
        userBean.setGroupId(userObj.optString("groupId"));
        userBean.setAttention(userObj.optInt("atten"));
        // atten values 0 and 1 both become 1; any other value is kept as sent.
        if(userBean.getAttention()==1||userBean.getAttention()==0){
            userBean.setAttention(1);
        }
        // When the reply has no pinyinIndex, it is derived from the name. A name whose first
        // character yields a pinyin letter gets that letter, and a name for which
        // getFirstPinYinChar returns '\0' gets "#". A blank name leaves the index as the "" from
        // optString.
        if (StringUtil.isBlank(userBean.getPinyinIndex()) && StringUtil.isNotBlank(userBean.getName())) {
            char firstPinYinChar = PinYinHelper.getFirstPinYinChar(userBean
                    .getName());
            if (firstPinYinChar!='\0') {
                userBean.setPinyinIndex(firstPinYinChar+"");
            }else{
                userBean.setPinyinIndex("#");
            }
        }
        userBeanList.add(userBean);
    }
}
