/*
 * Turns a member list response into UserCircleRelBean objects. parse first fills nine id lists
 * from arrays in the "result" object, then builds one bean per entry of "adds". Each bean's type
 * and flags come from whether its id appears in those lists. The lists are instance fields
 * refilled on each parse, so parseAuth depends on parse having loaded them first, and two parses
 * running at once on one instance would share them.
 */
package com.teldetor.businesscard.group.member.provider.converter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.util.image.BitmapUrls;
import com.teldetor.businesscard.group.bean.UserCircleRelBean;

import java.util.ArrayList;
import java.util.List;

public class MemberListConverter extends BaseConverterFunction<List<UserCircleRelBean>> {
    /**
     * Every bean's circleId comes from this field, not from the JSON entry.
     */
    private String mGroupId;

    /**
     * One list of user ids per flag, each cleared and refilled by parseUserId on every parse.
     */
    private List<String> authStates = new ArrayList<>();
    private List<String> userTypes = new ArrayList<>();
    private List<String> gags = new ArrayList<>();
    private List<String> liveAuths = new ArrayList<>();
    private List<String> audioLiveAuths = new ArrayList<>();
    private List<String> docVideoAuths = new ArrayList<>();
    private List<String> miniVideoAuths = new ArrayList<>();
    private List<String> vips = new ArrayList<>();
    private List<String> billAuths = new ArrayList<>();

    public MemberListConverter(String circleId) {
        mGroupId = circleId;
    }

    @Override
    protected List<UserCircleRelBean> parse(JSONObject jsonObject) {
        List<UserCircleRelBean> memberList = new ArrayList<>();
        // A missing result object yields an empty list rather than null.
        JSONObject result = jsonObject.getJSONObject("result");
        if (result != null) {
            parseUserId(authStates, result.getJSONArray("authStates"));
            parseUserId(userTypes, result.getJSONArray("userTypes"));
            parseUserId(gags, result.getJSONArray("gags"));
            parseUserId(liveAuths, result.getJSONArray("liveAuths"));
            parseUserId(audioLiveAuths, result.getJSONArray("audioLiveAuths"));
            parseUserId(miniVideoAuths, result.getJSONArray("miniVideoAuths"));
            // The imgLiveAuths array feeds docVideoAuths, which later sets docVideoAuth.
            parseUserId(docVideoAuths, result.getJSONArray("imgLiveAuths"));
            parseUserId(vips, result.getJSONArray("vips"));
            parseUserId(billAuths, result.getJSONArray("billAuths"));

            // Members are built only after all id lists are loaded, because parseAuth reads them.
            JSONArray adds = result.getJSONArray("adds");
            if (adds != null && adds.size() > 0) {
                for (int i = 0; i < adds.size(); i++) {
                    memberList.add(parseUserAndAuth(adds.getJSONObject(i)));
                }
            }
        }
        return memberList;
    }

    private void parseUserId(List<String> idList, JSONArray array) {
        // Clearing first keeps ids from an earlier response out of this one; a missing or empty
        // array then leaves the list empty.
        if (ListUtil.isNotEmpty(idList)) {
            idList.clear();
        }
        if (array == null || array.size() == 0) {
            return;
        }
        for (int i = 0; i < array.size(); i++) {
            // Entries are read as strings so they can be compared with the userId that parseUser
            // reads with getString.
            idList.add(array.getString(i));
        }
    }

    private UserCircleRelBean parseUser(JSONObject json) {
        UserCircleRelBean relBean = new UserCircleRelBean();
        relBean.userId = json.getString("id");
        relBean.circleId = mGroupId;
        // Type 2 is the default for members absent from userTypes; parseAuth replaces it with 0 or
        // 1 when the id is found.
        relBean.userType = 2;
        relBean.image = BitmapUrls.getAvatarUrl(json.getString("logo"));
        relBean.name = json.getString("name");
        relBean.mobile = json.getString("mobile");
        relBean.position = json.getString("position");
        relBean.enterprise = json.getString("company");

        return relBean;
    }

    private UserCircleRelBean parseUserAndAuth(JSONObject json) {
        UserCircleRelBean relBean = parseUser(json);
        parseAuth(relBean);
        return relBean;
    }

    /**
     * Example: with userTypes ["7", "9"], user 7 gets type 0, user 9 gets type 1 and user 5 keeps
     * type 2. Flags are only ever set, never cleared, so an absent id keeps the bean's defaults.
     */
    private void parseAuth(UserCircleRelBean relBean) {
        // the first entry of userTypes gets type 0, any later entry type 1
        for (int i = 0; i < userTypes.size(); i++) {
            if (userTypes.get(i).equals(relBean.userId)) {
                if (i == 0) {
                    relBean.userType = 0;
                } else {
                    relBean.userType = 1;
                }
                // Stopping at the first match means a duplicated id takes the position of its
                // first occurrence.
                break;
            }
        }
        if (liveAuths.contains(relBean.userId)) {
            relBean.liveAuth = 1;
        }
        if (audioLiveAuths.contains(relBean.userId)) {
            relBean.audioLiveAuth = 1;
        }
        // Being listed in authStates sets authState to 3, and being listed in gags sets state to
        // 2; the other lists set their flag to 1.
        if (authStates.contains(relBean.userId)) {
            relBean.authState = 3;
        }
        if (gags.contains(relBean.userId)) {
            relBean.state = 2;
        }
        if (vips.contains(relBean.userId)) {
            relBean.vip = 1;
        }
        if (billAuths.contains(relBean.userId)) {
            relBean.walletAuth = 1;
        }

        if (miniVideoAuths.contains(relBean.userId)) {
            relBean.miniVideoAuth = 1;
        }
        if (docVideoAuths.contains(relBean.userId)) {
            relBean.docVideoAuth = 1;
        }
    }
}
