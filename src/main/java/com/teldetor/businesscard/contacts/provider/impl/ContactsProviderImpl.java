/*
 * Serves contact and group data from three sources: a remote HTTP service, the local FinalDb
 * tables and the Android system contacts. Remote contact lists are parsed by
 * ContactsBriefConverter and saved through ContactsDaoImpl before they reach subscribers, and
 * getContactsMap reuses that same stream to key the beans by userid. Group lists come from the
 * network until dealDb has stored a last-query time, and from the local table after that. The
 * collect, uncollect and card exchange calls delegate to NetHelper and turn its NetCallback events
 * into calls on the caller's callback.
 */
package com.teldetor.businesscard.contacts.provider.impl;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v4.util.ArrayMap;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.callback.CallbackAdapter;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.http.Requester;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.contacts.bean.ContactGroupDetailBean;
import com.teldetor.businesscard.contacts.bean.ContactsBeanHelper;
import com.teldetor.businesscard.contacts.bean.GroupBean;
import com.teldetor.businesscard.contacts.bean.PhoneContactBean;
import com.teldetor.businesscard.contacts.provider.ContactsDao;
import com.teldetor.businesscard.contacts.provider.ContactsProvider;
import com.teldetor.businesscard.contacts.provider.converter.ContactsBriefConverter;
import com.teldetor.businesscard.contacts.provider.req.ReqGroup;
import com.teldetor.businesscard.contacts.provider.service.ContactsService;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

public class ContactsProviderImpl implements ContactsProvider {
    //请求所有名片的ID值
    public static final int CONTACTS_ALL = -1;

    /**
     * Created lazily by getContactsDao, so code should go through that method instead of reading
     * this field.
     */
    private ContactsDaoImpl mContactsDao;
    private ContactsService mContactsService;

    {
        // Runs for each new instance, so every provider holds its own service object from
        // Requester.
        mContactsService = Requester.get().create(ContactsService.class);
    }

    /**
     * Joins the ids into one request parameter and converts the reply with ContactsBriefConverter.
     * Before passing the same Result on unchanged, it saves each returned bean through the DAO
     * inside DBUtil.batchBlock. Nothing is saved when data is null or empty, and the saving
     * happens only when the stream is subscribed.
     */
    @Override
    public ObservableWrapper<Result<List<UserBean>>> getContacts(String[] userIds) {
        //加载
        final Observable<Result<List<UserBean>>> observable = mContactsService.getContacts(StringUtil.join(userIds)).map(new ContactsBriefConverter()).map(new Function<Result<List<UserBean>>, Result<List<UserBean>>>() {
            @Override
            public Result<List<UserBean>> apply(final Result<List<UserBean>> listResult) throws Exception {
                if(ListUtil.isNotEmpty(listResult.data)){
                    DBUtil.batchBlock(new Callback<Void>() {
                        @Override
                        public void execute(Void nil) {
                            for(UserBean bean : listResult.data){
                                getContactsDao().save(bean);
                            }
                        }
                    });
                }
                return listResult;
            }
        });
        return new ObservableWrapper<Result<List<UserBean>>>(observable);
    }

    @Override
    public ObservableWrapper<Result<Map<String, UserBean>>> getContactsMap(String[] userIds) {
        // Builds on getContacts, so the beans are already saved to the database when this map step
        // runs.
        Observable<Result<Map<String, UserBean>>> observable = getContacts(userIds).getActual().map(new Function<Result<List<UserBean>>, Result<Map<String, UserBean>>>() {
            @Override
            public Result<Map<String, UserBean>> apply(Result<List<UserBean>> listResult) throws Exception {
                Result<Map<String, UserBean>> result = new Result<>();
                // copy is called before the empty check, so the early return still passes on
                // whatever copy sets on result; data itself stays unset here for an empty list.
                listResult.copy(result);
                if(ListUtil.isEmpty(listResult.data)){
                    return result;
                }
                Map<String, UserBean> map = new ArrayMap<>(listResult.data.size());
                for (UserBean userbean : listResult.data) {
                    // Keyed by userid; when two beans share a userid, the later one in the list
                    // replaces the earlier.
                    map.put(userbean.userid, userbean);
                }
                result.data = map;
                return result;
            }
        });
        return new ObservableWrapper<Result<Map<String, UserBean>>>(observable);
    }

    /**
     * Creates the DAO on first use and reuses it for every later save.
     */
    private ContactsDao getContactsDao() {
        if (mContactsDao == null) {
            mContactsDao = new ContactsDaoImpl();
        }
        return mContactsDao;
    }

    @Override
    public void getGroups(final CallbackAdapter<List<ContactGroupDetailBean>> callback) {
        // A blank time means no group list has been stored locally yet, so the network path is
        // taken.
        String lastUpdate = DBUtil.getLastQueryTime(ContactGroupDetailBean.class, "contact_groups");
        if (StringUtil.isBlank(lastUpdate)) {
            //走网络请求
            final ReqGroup reqGroup = new ReqGroup();
            final Map<String, String> encParams = new HashMap<String, String>();
            NetAsynTask.connectByGet(Constant.url_base_api + "contact/group", encParams, new NetCallbackAdapter() {
                @Override
                public void onGetSucc() {
                    super.onGetSucc();
                    // The caller is handed the adds list before dealDb is called, and the same
                    // GroupBean then replaces the local group table.
                    callback.onSuccess(reqGroup.getData().getResult().getAdds());
                    //处理数据库
                    dealDb(reqGroup.getData());
                }

            }, reqGroup);
        } else {
            //查询数据库
            List<ContactGroupDetailBean> contactGroupDetailBeanList = findInDb();
            // When the groups table is empty, the callback gets an empty list.
            if (ListUtil.isNotEmpty(contactGroupDetailBeanList)) {
                callback.onSuccess(contactGroupDetailBeanList);
            } else {
                callback.onSuccess(new ArrayList<ContactGroupDetailBean>());
            }
        }
    }

    /**
     * groupId must not be null because equals is called on it. The value "-1" (CONTACTS_ALL as a
     * string) loads every UserBean. Any other value loads the users whose groupId matches, with
     * single quotes doubled so the value stays inside the SQL string. Either list then goes
     * through ContactsBeanHelper.getAddPinYinData.
     */
    @Override
    public List<UserBean> getGroupContacts(String groupId) {
        List<UserBean> userList = new ArrayList<>();
        if (groupId.equals(CONTACTS_ALL + "")) {
            List<UserBean> usersList = App.getAppLike().getDB().findAll(UserBean
                    .class);
            userList.addAll(usersList);
        } else {
            userList.addAll(DBUtil.getDb().findAllByWhere(UserBean.class,
                    "groupId='" +groupId.replace("'", "''") + "'"));
        }
        return ContactsBeanHelper.getAddPinYinData(userList);
    }

    /**
     * 查找用户
     *
     * @param user
     */
    @Override
    public List<UserBean> searchUsers(String user) {
        FinalDb instance = DBUtil.getDb();
        //转义单引号，避免拼接SQL出错
        String keyword = user == null ? null : user.replace("'", "''");
        // e.g. "O'Neil" becomes name like '%O''Neil%', matching any name that contains it
        // anywhere.
        return instance.findAllByWhere(UserBean.class, "name like '%" + keyword + "%'");
    }

    /**
     * Returns the stored PhoneContactBean rows when there are any. Otherwise it reads the system
     * contacts in sort_key order and builds one bean per contact. These beans are not written to
     * the table here, so each call made while the table is empty queries the system again.
     */
    @Override
    public List<PhoneContactBean> getPhoneContacts() {
        FinalDb instance = DBUtil.getDb();
        List<PhoneContactBean> contactsByPhone = instance.findAll(PhoneContactBean.class);
        if (ListUtil.isNotEmpty(contactsByPhone)) {
            return contactsByPhone;
        }

        //1.获取内容解析者
        ContentResolver resolver = App.getAppLike().getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(ContactsContract
                    .Contacts.CONTENT_URI, null, null, null, "sort_key asc");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the query threw or returned null, the loop is skipped and the list from findAll is
        // returned as is.
        while (cursor != null && cursor.moveToNext()) {
            PhoneContactBean phoneContactBean = new PhoneContactBean();
            int hasPhone = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
            if (hasPhone > 0) {//联系人拥有电话号码
                // Phone numbers are fetched per contact by its _ID, which costs one extra query
                // for each contact that has a number.
                Cursor phone = resolver.query(ContactsContract.CommonDataKinds.Phone
                                .CONTENT_URI, null, ContactsContract.CommonDataKinds
                                .Phone.CONTACT_ID + " = " + cursor.getInt(cursor.getColumnIndex
                                (ContactsContract.Contacts._ID)), null,
                        null);
                int i = 0;
                while (phone != null && phone.moveToNext()) {
                    String number = phone.getString(phone.getColumnIndex(ContactsContract
                            .CommonDataKinds.Phone.NUMBER));
                    //取前三个号码中第一个非空的号码
                    switch (i) {
                        // e.g. numbers "", "555", "777", "888" give "555": index 0 sets "", index
                        // 1 replaces the blank, index 2 keeps it, and index 3 has no case.
                        case 0:
                            phoneContactBean.setPhone(number);
                            break;
                        case 1:
                        case 2:
                            if (StringUtil.isBlank(phoneContactBean.getPhone())) {
                                phoneContactBean.setPhone(number);
                            }

                            break;
                    }
                    i++;
                }
                if (phone != null) {
                    // Each phone cursor is closed before the next contact is read, so at most one
                    // is open at a time.
                    phone.close();
                }
            }
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts
                    .DISPLAY_NAME));
            phoneContactBean.setUserName(name);

            // Contacts without a phone number are still added, with only the name set.
            contactsByPhone.add(phoneContactBean);
        }
        if (cursor != null) {
            cursor.close();
        }
        return contactsByPhone;
    }

    @Override
    public void cancleCollect(UserBean contact, final NetCallback callback) {
        // Every NetCallback event is forwarded to the caller unchanged; only the third argument,
        // "2", differs from collect.
        NetHelper.doShouCang(contact.getUserid(), "1", "2", new NetCallback() {
            @Override
            public void onGetSucc() {
                callback.onGetSucc();
            }

            @Override
            public void onGetFaild() {
                callback.onGetFaild();
            }

            @Override
            public void onGetError() {
                callback.onGetError();
            }

            @Override
            public void onComplete() {
                callback.onComplete();
            }
        });
    }

    @Override
    public void collect(UserBean contact, final CallbackAdapter<Boolean> callbackAdapter) {
        // result is handed to doShouCang, and its bool and code fields are read when the callbacks
        // fire.
        final NetHelper.NetHelperResult result = new NetHelper.NetHelperResult();
        NetHelper.doShouCang(contact.getUserid(), "1", "1", new NetCallback() {
            @Override
            public void onGetSucc() {
                callbackAdapter.onSuccess(result.bool);
            }

            @Override
            public void onGetFaild() {
                // Failure and error both report result.code with the same message.
                callbackAdapter.onError(result.code, "收藏失败");
            }

            @Override
            public void onGetError() {
                callbackAdapter.onError(result.code, "收藏失败");
            }

            // onComplete reports nothing to the caller.
            @Override
            public void onComplete() {
            }
        }, result);
    }

    @Override
    public void changeCard(UserBean contact, final CallbackAdapter<Boolean> callbackAdapter) {
        // Success maps to true, and both failure paths report code -1 with the same message; in
        // each case the adapter's own super handling runs first.
        NetHelper.doMingPianJiaoHuan(contact.getUserid(), new NetCallbackAdapter() {
            @Override

            public void onGetSucc() {
                super.onGetSucc();
                callbackAdapter.onSuccess(true);
            }

            @Override
            public void onGetError() {
                super.onGetError();
                callbackAdapter.onError(-1, "请求失败");
            }

            @Override
            public void onGetFaild() {
                super.onGetFaild();
                callbackAdapter.onError(-1, "请求失败");
            }
        });
    }

    /**
     * A null GroupBean leaves the table untouched. Otherwise every stored group is deleted first
     * and the adds list is saved in one batch, keyed by each group id. The current time is stored
     * last, so getGroups reads the local table from then on.
     */
    protected void dealDb(final GroupBean groupBean) {
        if (groupBean != null) {
            // The delete is issued before DBUtil.batch is called, not inside it.
            App.getAppLike().getDB().deleteAll(ContactGroupDetailBean.class);
            DBUtil.batch(new Callback<Object>() {
                @Override
                public void execute(Object object) {
                    List<ContactGroupDetailBean> contactGroupDetailBeanList = groupBean.getResult().getAdds();
                    for (ContactGroupDetailBean groupDetailBean : contactGroupDetailBeanList) {
                        DBUtil.saveOrUpdate(groupDetailBean.getId() + "", groupDetailBean);
                    }
                    // Stored as a millisecond string; getGroups only checks that it is not blank.
                    long time = System.currentTimeMillis();
                    DBUtil.saveOrUpdateLastQueryTime(ContactGroupDetailBean.class, "contact_groups", time + "");
                }
            });
        }
    }

    /**
     * Reads every stored group, in whatever order the database returns them.
     */
    private List<ContactGroupDetailBean> findInDb() {
        FinalDb db = App.getAppLike().getDB();
        return db.findAll(ContactGroupDetailBean.class);
    }

}
