/*
 * Turns a group member response into UserCircleRelBean entries, each with its permission flags
 * set, for the group id given at construction. Which part of the response is read depends on the
 * flags: search mode reads the "result" array, blacklist mode reads "results" and "totalCount",
 * and the default mode reads the "result" object. In the default mode the object holds
 * per-permission id lists and an "adds" member array. Those id lists are kept in fields, and
 * parseAuth checks each bean against them. The id lists have to be filled before the members are
 * built.
 */
package com.teldetor.businesscard.group.provider.req;

import android.support.annotation.NonNull;

import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.common.provider.req.ReqCacheCommon;
import com.teldetor.businesscard.util.image.BitmapUrls;
import com.teldetor.businesscard.group.bean.UserCircleRelBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReqGroupMemberManage extends ReqCacheCommon<List<UserCircleRelBean>> {

    /**
     * Each list below holds user ids from the matching array in the default response, and a user's
     * flag is set when their id is in the list.
     */
    private List<String> authStates = new ArrayList<>();
    private List<String> userTypes = new ArrayList<>();
    private List<String> gags = new ArrayList<>();
    private List<String> liveAuths = new ArrayList<>();
    private List<String> audioLiveAuths = new ArrayList<>();//语音直播权限
    private List<String> docVideoAuths = new ArrayList<>();//视频录播权限
    private List<String> miniVideoAuths = new ArrayList<>();//微视频权限
    private List<String> vips = new ArrayList<>();
    private List<String> billAuths = new ArrayList<>();
    private List<UserCircleRelBean> adds = new ArrayList<>();


    private String mGroupId;
    private String totalCnt;

    public ReqGroupMemberManage(String groupId) {
        super();
        mGroupId = groupId;
    }

    @Override
    public boolean hasData() {
        return ListUtil.isNotEmpty(adds);
    }

    @Override
    public List<UserCircleRelBean> getData() {
        return adds;
    }

    @Override
    protected void parseResult(@NonNull JSONObject jsonObject) throws Exception {
        try {
            // A search response has no id lists, so userTypes is kept from the last full load and
            // searched members can still get their role; the other permission lists are emptied.
            adds.clear();
            authStates.clear();
            if (!isSearch) {
                userTypes.clear();
            }
            gags.clear();
            liveAuths.clear();
            audioLiveAuths.clear();
            docVideoAuths.clear();
            miniVideoAuths.clear();

            // Search is checked first, so it wins when both the search and blacklist flags are
            // set.
            if (isSearch) {
                JSONArray jsonArray = jsonObject.optJSONArray("result");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        UserCircleRelBean bean = parseUserAndAuth(jsonArray.optJSONObject(i));
                        adds.add(bean);
                    }
                }
            } else if (isBlack) {
                JSONArray jsonArray = jsonObject.optJSONArray("results");
                totalCnt = jsonObject.optString("totalCount");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        UserCircleRelBean bean = parseUserAndAuth(jsonArray.optJSONObject(i));
                        adds.add(bean);
                    }
                }
            } else {
                // The id lists are read before the "adds" loop because parseAuthfor each bean
                // reads them.
                JSONObject info = jsonObject.optJSONObject("result");
                if (info != null) {
                    parseUserId(authStates, info.optJSONArray("authStates"));
                    parseUserId(userTypes, info.optJSONArray("userTypes"));
                    parseUserId(gags, info.optJSONArray("gags"));
                    parseUserId(liveAuths, info.optJSONArray("liveAuths"));
                    parseUserId(audioLiveAuths, info.optJSONArray("audioLiveAuths"));
                    parseUserId(miniVideoAuths, info.optJSONArray("miniVideoAuths"));
                    // docVideoAuths is filled from the "imgLiveAuths" key.
                    parseUserId(docVideoAuths, info.optJSONArray("imgLiveAuths"));
                    parseUserId(vips, info.optJSONArray("vips"));
                    parseUserId(billAuths, info.optJSONArray("billAuths"));

                    JSONArray jsonArray = info.optJSONArray("adds");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jo = jsonArray.optJSONObject(i);
                            UserCircleRelBean bean = parseUserAndAuth(jo);
                            adds.add(bean);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a bean from one member object with userType 2 by default; the logo is turned into an
     * avatar URL, and the circle id comes from the constructor, not the JSON.
     */
    private UserCircleRelBean parseUser(JSONObject object) {
        UserCircleRelBean bean = new UserCircleRelBean();
        bean.userId = object.optString("id");
        bean.circleId = mGroupId;
        bean.userType = 2;
        bean.image = BitmapUrls.getAvatarUrl(object.optString("logo"));
        bean.name = object.optString("name");
        bean.mobile = object.optString("mobile");
        bean.position = object.optString("position");
        bean.enterprise = object.optString("company");
        return bean;
    }

    /**
     * Every bean built here goes through parseAuth with isData false, so every permission list is
     * checked.
     */
    private UserCircleRelBean parseUserAndAuth(JSONObject jo) {
        UserCircleRelBean bean = parseUser(jo);
        parseAuth(bean, false);
        return bean;
    }

    /**
     * 标识是否是搜索
     */
    private boolean isSearch;

    public boolean isSearch() {
        return isSearch;
    }

    /**
     * 是否是搜索操作
     */
    public void setSearch(boolean search) {
        isSearch = search;
    }

    /**
     * 解析用户id
     */
    private void parseUserId(List<String> list, JSONArray jsonArray) {
        // The list is cleared first, so a missing or empty array leaves it empty rather than
        // keeping the last response's ids.
        if (ListUtil.isNotEmpty(list))
            list.clear();
        if (jsonArray == null || jsonArray.length() == 0)
            return;
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(jsonArray.optString(i));
        }
    }

    /**
     * 解析用户权限
     *
     * @param isData 为true时只解析群主、管理者和直播权限
     */
    private void parseAuth(UserCircleRelBean ucr, boolean isData) {
        // The first userTypes entry gives userType 0 and any later match gives 1. For userTypes
        // ["a","b"], user "b" gets 1, and a user in neither keeps the 2 set by parseUser.
        for (int i = 0; i < userTypes.size(); i++) {
            if (userTypes.get(i).equals(ucr.userId)) {
                if (i == 0)
                    ucr.userType = 0;
                else
                    ucr.userType = 1;
                break;
            }
        }
        if (liveAuths.contains(ucr.userId))
            ucr.liveAuth = 1;
        if (audioLiveAuths.contains(ucr.userId))
            ucr.audioLiveAuth = 1;
        // When isData is false, each flag is set only when the id is found; a flag whose id is
        // missing is left at its current value.
        if (!isData) {
            if (authStates.contains(ucr.userId))
                ucr.authState = 3;
            if (gags.contains(ucr.userId))
                ucr.state = 2;
            if (vips.contains(ucr.userId))
                ucr.vip = 1;
            if (billAuths.contains(ucr.userId))
                ucr.walletAuth = 1;
            if (miniVideoAuths.contains(ucr.userId)) {
                ucr.miniVideoAuth = 1;
            }
            if (docVideoAuths.contains(ucr.userId))
                ucr.docVideoAuth = 1;
        }
    }

    private boolean isBlack;

    public void setBlack(boolean black) {
        isBlack = black;
    }

    public String getTotalCnt() {
        return totalCnt;
    }

    public void setTotalCnt(String totalCnt) {
        this.totalCnt = totalCnt;
    }

    /**
     * 获取群管理员列表
     * 获取管理员id
     */
    public List<String> getAdmins() {
        // This returns the field list itself, so its contents change when the next non-search
        // response is parsed.
        return userTypes;
    }
}
