/*
 * Parses an incremental user-to-circle relation sync into three lists of added, modified and
 * removed ModelUserCircleRel entries, plus the lastQueryTime the response returns. read appends to
 * the lists and never empties them, so a caller reusing one instance must call clear between reads
 * or entries pile up. hasData is true when any of the three lists holds an entry.
 */
package com.teldetor.businesscard.discovery.circle;

import com.teldetor.base.common.ErrorMsg;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @descrip 用户-圈关联关系
 */
public class ReqUserCircleRel extends BaseRequest<ModelUserCircleRel> {
    public int code = -1;
    public List<ModelUserCircleRel> adds = new ArrayList<>();
    public List<ModelUserCircleRel> modifys = new ArrayList<>();
    public List<ModelUserCircleRel> removes = new ArrayList<>();
    /**
     * Assigned only on success; optString gives "" when the key is absent.
     */
    public String lastQueryTime; // 本次拉取起始时间戳

    @Override
    public int read(String result, int requestCode, boolean fromCache) throws ErrorMsg {
        int rt = FAILURE;
        if (!StringUtil.isBlank(result)) {
            try {
                JSONObject jb = NBSJSONObjectInstrumentation.init(result);
                // optInt without a default gives 0 for a missing code, so a body without "code"
                // passes the check below.
                code = jb.optInt("code");
                if (code == 0) {
                    // getJSONArray throws when any of the three arrays is missing. rt then stays
                    // FAILURE, but entries parsed before the throw remain in their lists.
                    parseRelJson(adds, jb.getJSONArray("adds"));
                    parseRelJson(modifys, jb.getJSONArray("modifys"));
                    parseRelJson(removes, jb.getJSONArray("removes"));
                    lastQueryTime = jb.optString("lastQueryTime");
                    rt = SUCCESS;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rt;
    }

    /**
     * Appends one entry per array element; a null or empty array adds nothing. A non-object
     * element makes getJSONObject throw, and read catches the exception.
     */
    private void parseRelJson(List<ModelUserCircleRel> data, JSONArray json) throws Exception {
        if (json != null && json.length() > 0) {
            JSONObject obj;
            ModelUserCircleRel rel;
            for (int i = 0; i < json.length(); i++) {
                obj = json.getJSONObject(i);
                rel = new ModelUserCircleRel();
                rel.userId = obj.optString("userId");
                rel.circleId = obj.optString("circleId");
                rel.addTime = obj.optLong("addTime");
                rel.updateTime = obj.optLong("updateTime");
                rel.userType = obj.optInt("userType");
                // 0-申请中 1-正常 2-注销
                rel.state = obj.optInt("state");
                data.add(rel);
            }
        }
    }

    @Override
    public boolean hasData() {
        return !adds.isEmpty() || !modifys.isEmpty() || !removes.isEmpty();
    }

    @Override
    protected int parseSelfInfo(InputStream result, int requestCode) {
        return 0;
    }

    /**
     * Empties the lists in place rather than replacing them, so any code holding these list
     * objects sees them emptied too.
     */
    public void clear() {
        if (adds != null)
            adds.clear();
        if (modifys != null)
            modifys.clear();
        if (removes != null)
            removes.clear();
    }
}
