/*
 * Applies a group sync response to the local TeamBean table and then exposes the full stored list.
 * parseJson reads "adds", "modifys" and "removes" under "result" into separate lists, then saves
 * the adds, updates the modifys and deletes the removed ids. Groups whose state is 0 are then
 * removed, and mGroups is reloaded from the table.
 */
package com.teldetor.businesscard.contacts.provider.req;

import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.contacts.bean.TeamBean;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取联系人分组的信息
 */
@Deprecated
public class ReqGroups extends BaseRequest<Object> {

    /**
     * Filled from the whole table after the writes, so it holds every stored group, not only those
     * in this response.
     */
    public List<TeamBean> mGroups;
    private List<TeamBean> dataM;
    private List<String> dataD;
    /**
     * 最后一次查询服务器的时间
     */
    public String lastQueryTime = "";
    public ReqGroups() {
    }

    public ReqGroups(boolean isZengLiang) {
    }

    /**
     * Returns 0xFF224B for blank text, a missing "result" or a JSONException, and 0xFF2244 after
     * the database has been refreshed.
     */
    @Override
    public int parseJson(String jsonText) throws JSONException {
        List<TeamBean> groups  = new ArrayList<>();
        mGroups = new ArrayList<>();
        // Cleared on each call so ids from an earlier parse are not updated or deleted again.
        dataM = null;
        dataD = null;

        if (StringUtil.isBlank(jsonText)) return 0xFF224B;
        try {
            JSONObject jso = new JSONObject(jsonText);
            // getString throws when the key is missing, so a response without lastQueryTime ends
            // in the catch and returns 0xFF224B.
            lastQueryTime = jso.getString("lastQueryTime");

            JSONObject result = jso.optJSONObject("result");
            if (result == null) return 0xFF224B;
            if (!(result.isNull("adds"))) {
                JSONArray affiliates = result.optJSONArray("adds");
                for (int i = 0; i < affiliates.length(); i++) {
                    TeamBean group = new TeamBean();
                    JSONObject e = affiliates.getJSONObject(i);
                    group.id = e.optString("id");
                    group.name = e.optString("name");
                    group.createTime = e.optString("createTime");
                    group.creator = e.optString("creator");
                    group.memberCount = e.optInt("memberCount");
                    group.state = e.optInt("state");
                    groups.add(group);
                }
            }
            if (!(result.isNull("modifys"))) {
                if (dataM == null) {
                    dataM = new ArrayList<>();
                }
                JSONArray affiliates = result.optJSONArray("modifys");
                for (int i = 0; i < affiliates.length(); i++) {
                    TeamBean group = new TeamBean();
                    JSONObject e = affiliates.getJSONObject(i);
                    group.id = e.optString("id");
                    group.name = e.optString("name");
                    group.createTime = e.optString("createTime");
                    group.creator = e.optString("creator");
                    group.memberCount = e.optInt("memberCount");
                    group.state = e.optInt("state");
                    dataM.add(group);
                }
            }

            if (!(result.isNull("removes"))) {
                dataD = new ArrayList<>();
                JSONArray affiliates = result.optJSONArray("removes");
                for (int i = 0; i < affiliates.length(); i++) {
                    dataD.add(affiliates.getString(i));
                }
            }
            for (int i = 0; i < groups.size(); i++) {
                try {
                    // If saving a group fails, for example because a row with that id already
                    // exists, it is written with update instead.
                    App.getAppLike().getDB().save(groups.get(i));
                } catch (Exception e) {
                    App.getAppLike().getDB().update(groups.get(i));
                }
            }
            for (int i = 0; dataM != null && i < dataM.size(); i++) {
                App.getAppLike().getDB().update(dataM.get(i));
            }
            for (int i = 0; dataD != null && i < dataD.size(); i++) {
                // Single quotes in the id are doubled so it fits inside the quoted SQL literal.
                App.getAppLike().getDB().deleteByWhere(TeamBean.class, "id='" + dataD.get(i).replace("'", "''") + "'");
            }
            //删除状态为0的分组
            App.getAppLike().getDB().deleteByWhere(TeamBean.class, "state='0'");

            // If findAll returns null, mGroups stays the empty list created at the start.
            List<TeamBean> list = App.getAppLike().getDB().findAll(TeamBean.class);
            if (list != null) {
                mGroups = list;
            }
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
