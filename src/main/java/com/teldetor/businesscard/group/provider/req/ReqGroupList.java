/*
 * Parses a group list response into GroupBean objects held in the field t, and in incremental mode
 * also syncs the local database. Entries come from results, or from channelResults when results is
 * missing. In incremental mode each entry is sorted into a deleted, quit or kept list; a DBUtil
 * batch saves kept groups, sets role 3 on quit ones, deletes deleted ones and records
 * lastQueryTime, and t is then replaced with the groups read back from MyGroupDao. The no-argument
 * constructor builds no DAOs, so it only fills t.
 */
package com.teldetor.businesscard.group.provider.req;

import android.support.annotation.NonNull;

import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.provider.req.ReqCacheCommon;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.provider.GroupDao;
import com.teldetor.businesscard.group.main.provider.MyGroupDao;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.group.main.provider.impl.MyGroupDaoImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReqGroupList extends ReqCacheCommon<List<GroupBean>> {

    /**
     * Taken from the response in incremental mode, defaulting to 0, and saved as a string inside
     * the batch.
     */
    public long lastQueryTime;
    private boolean mIncremental = false;
    private List<GroupBean> mQuit;
    private List<GroupBean> mDeleted;
    private MyGroupDao mMyGroupDao;
    private GroupDao mGroupDao;

    public ReqGroupList(boolean incremental) {
        mIncremental = incremental;
        // The DAOs are created only in incremental mode, and the non-incremental path never
        // reaches the code that uses them.
        if (mIncremental) {
            mMyGroupDao = new MyGroupDaoImpl();
            mGroupDao = new GroupDaoImpl();
        }
    }

    public ReqGroupList() {
    }

    @Override
    protected void parseResult(@NonNull JSONObject jsonObject) throws Exception {
        JSONArray jsonArray = jsonObject.optJSONArray("results");

        if (jsonArray == null) {
            jsonArray = jsonObject.optJSONArray("channelResults");
        }

        // An empty or missing array leaves t as it was and runs no database batch, though
        // incremental mode still reloads from MyGroupDao below.
        if (jsonArray != null && jsonArray.length() > 0) {
            t = new ArrayList<>();
            GroupBean bean;
            JSONObject object;
            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONObject throws for a non-object entry, which ends parsing with that
                // exception.
                object = jsonArray.getJSONObject(i);
                bean = new GroupBean();
                bean.id = object.optString("id");
                bean.logo = object.optString("logo");
                bean.intro = object.optString("introduce");
                bean.memberCount = object.optInt("memberCount");
                bean.name = object.optString("name");
                int state = object.optInt("state");
                // A missing userType counts as 3, so in incremental mode such an entry goes to the
                // quit list.
                bean.role = object.optInt("userType", 3); //1 - 建主 2 - 管理 3 - 成员
                bean.tid = object.optInt("tId");
                bean.liveAuthority = object.optInt("liveAuthority");
                bean.accState = object.optInt("accState");
                bean.follower = object.optInt("isFollower");
                bean.liveTypeAuth = object.optInt("liveTypeAuth");//1,认证会员0,未认证会员

                bean.salesType = object.optInt("salesType");
                bean.subSalesType = object.optInt("subSalesType");
                bean.zmAccountType = object.optInt("subType");

                if (mIncremental) {
                    // State is checked before role: an entry with state 1 and role 3 is deleted,
                    // not quit.
                    if (state == 1) {
                        if (mDeleted == null) mDeleted = new ArrayList<>();
                        mDeleted.add(bean);
                    } else if (bean.role == 3) {
                        if (mQuit == null) mQuit = new ArrayList<>();
                        mQuit.add(bean);
                    } else {
                        t.add(bean);
                    }
                } else {
                    t.add(bean);
                }
            }
            if (mIncremental) {
                lastQueryTime = jsonObject.optLong("lastQueryTime", 0);
                DBUtil.batchBlock(new Callback<Object>() {
                    @Override
                    public void execute(Object datas) {
                        for (GroupBean bean : t) {
                            DBUtil.saveOrUpdate(bean.id, bean);
                        }
                        if (mQuit != null) {
                            for (GroupBean bean : mQuit) {
                                // Only groups already stored locally are changed; a quit group
                                // with no local record is skipped.
                                GroupBean bean1 = mGroupDao.findBasicById(bean.id);
                                if (bean1 != null) {
                                    bean1.role = 3;
                                    mGroupDao.updateBasic(bean1);
                                }
                            }
                        }
                        if (mDeleted != null) {
                            for (GroupBean bean : mDeleted) {
                                mGroupDao.deleteById(bean.id);
                            }
                        }
                        DBUtil.saveOrUpdateLastQueryTime(GroupBean.class, null, "" + lastQueryTime);
                    }
                });
            }
        }
        // When the local query returns groups, they replace t's contents inside the same list
        // object, and an empty query result keeps the parsed list.
        if (mIncremental) {
            List<GroupBean> list = mMyGroupDao.findMyGroups();
            if (ListUtil.isNotEmpty(list)) {
                if (t == null) t = list;
                else {
                    t.clear();
                    t.addAll(list);
                }
            }
        }
    }
}
