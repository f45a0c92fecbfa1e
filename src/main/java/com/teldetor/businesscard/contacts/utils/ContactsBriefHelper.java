/*
 * Resolves user brief records for a set of IDs, first from the local contacts DAO and then from
 * the provider for any IDs not found locally. requestBrief removes duplicate IDs and loads cached
 * rows. If every ID is cached, it runs the observer's callbacks synchronously. Otherwise it
 * subscribes the observer to a provider request for only the missing IDs, and the cached records
 * are merged into that result map.
 */
package com.teldetor.businesscard.contacts.utils;

import android.support.v4.util.ArrayMap;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.contacts.provider.impl.ContactsDaoImpl;
import com.teldetor.businesscard.contacts.provider.impl.ContactsProviderImpl;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContactsBriefHelper{

    /**
     * Kept only to bind the provider request in request.
     */
    private Object mComponent;
    private ContactsDaoImpl mContactsDao;
    private ContactsProviderImpl mContactsProvider;

    public ContactsBriefHelper(Object component) {
        mComponent = component;
        mContactsDao = new ContactsDaoImpl();
        mContactsProvider = new ContactsProviderImpl();
    }

    /**
     * IDs are split on commas, so "a,b,a" becomes three tokens, which the array overload reduces
     * to two.
     */
    public void requestBrief(String ids, ResponseObserver<Result<Map<String, UserBean>>> observer) {
        requestBrief(ids.split(","), observer);
    }

    public void requestBrief(String[] ids, ResponseObserver<Result<Map<String, UserBean>>> observer) {
        // Deduplicating first keeps the size comparison below and the array sizing in
        // filterExisted consistent with the number of distinct IDs.
        ids = removeDuplicate(ids);
        List<UserBean> exists = loadFromDB(ids);
        Map<String, UserBean> map = listToMap(exists);
        // This counts as a full cache hit only when the DAO returned one row per distinct ID.
        if(exists != null && exists.size() == ids.length) {
            Result<Map<String,UserBean>> result = new Result<>();
            result.code = 0;
            result.data = map;
            // These callbacks are called in the same order a network request would produce, so
            // observers behave the same on a cache hit.
            observer.onPrepare();
            observer.onPostRequest();
            observer.onSuccess(result);
            observer.onFinish();
            return;
        }
        // For example, ids [a,b,c] with cached [b] leaves [a,c] to request remotely.
        ids = filterExisted(exists, ids);
        request(ids, map, observer);
    }

    /**
     * Keeps the first occurrence of each ID in its original order, using a linear contains check
     * for each element.
     */
    private String[] removeDuplicate(String[] ids) {
        List<String> unique = new ArrayList<>(ids.length);
        for(String id : ids) {
            if(!unique.contains(id)) unique.add(id);
        }
        String[] dest = new String[unique.size()];
        for(int idx = 0; idx < unique.size(); idx++) {
            dest[idx] = unique.get(idx);
        }
        return dest;
    }

    private String[] filterExisted(List<UserBean> exists, String[] ids) {
        if(ListUtil.isEmpty(exists)) return ids;
        // The array is sized as IDs minus cached rows, so each cached user is expected to match
        // exactly one distinct ID.
        String[] requests = new String[ids.length - exists.size()];
        int rIdx = 0;
        for (String token : ids) {
            boolean contains = false;
            for (UserBean user : exists) {
                if (user.userid.equals(token)) {
                    contains = true;
                    break;
                }
            }
            if (!contains) {
                requests[rIdx++] = token;
            }
        }
        return requests;
    }

    private Map<String,UserBean> listToMap(List<UserBean> exists) {
        // Returns null when nothing is cached, which makes the merge in request skip.
        if(ListUtil.isEmpty(exists)) return null;
        Map<String,UserBean> beans = new ArrayMap<>(exists.size());
        for(UserBean bean : exists) {
            beans.put(bean.userid, bean);
        }
        return beans;
    }

    private List<UserBean> loadFromDB(String[] ids) {
        return mContactsDao.getContacts(ids);
    }

    private void request(String[] ids, final Map<String,UserBean> existed, ResponseObserver<Result<Map<String, UserBean>>> observer) {
        mContactsProvider.getContactsMap(ids)
                .bind(mComponent)
                .map(new Function<Result<Map<String, UserBean>>,Result<Map<String, UserBean>>>() {
                    @Override
                    public Result<Map<String, UserBean>> apply(
                            Result<Map<String, UserBean>> mapResult) throws Exception {
                        // Cached records are added to the server map only when both exist, so if
                        // the response data is null, the cached records are not included.
                        if(existed != null && mapResult.data != null) mapResult.data.putAll(existed);
                        return mapResult;
                    }
                })
                .subscribe(observer);
    }
}
