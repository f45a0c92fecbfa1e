/*
 * Turns the JSON body of the circle system-message request into a list of ModelSysMsg for the list
 * pages that create it. read does all the parsing: it takes the "results" array, builds one model
 * per element and stores them in the package-visible data field. The pages' success callbacks then
 * read that field. parseSelfInfo does no parsing, and hasData returns true unconditionally.
 */
package com.teldetor.businesscard.discovery.circle.systemmessage;

import com.teldetor.base.common.ErrorMsg;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子消息——消息列表
 *
 */
public class ReqSystemMsg extends BaseRequest<ModelSysMsg> {
    //消息列表集合
    List<ModelSysMsg> data;

    @Override
    protected int parseSelfInfo(InputStream result, int what) {
        // Returns 0 without reading the stream; the JSON handling is in read.
        return 0;
    }

    /**
     * Fills data from the "results" array. A blank result or a null "results" returns ERROR and
     * leaves data unchanged; anything else returns SUCCESS.
     */
    @Override
    public int read(String result, int what, boolean isFromCache) throws ErrorMsg {
        // The whole response body is logged at error level before parsing.
        Log.e(result);
        // 请求的返回码
        int reValue = ERROR;
        if (!StringUtil.isBlank(result)) {
            JSONObject jsonObject;
            try {
                jsonObject = NBSJSONObjectInstrumentation.init(result);
                // isNull is true both when "results" is absent and when it holds JSON null, so
                // either case ends the parse early.
                if (jsonObject.isNull("results")) {
                    return reValue;
                }
                JSONArray data_array = jsonObject.getJSONArray("results");

                // data is replaced, not appended to, on each parse. An empty array gives an empty
                // list and still SUCCESS, which onGetSucc treats like no results.
                data = new ArrayList<ModelSysMsg>();
                for (int j = 0; j < data_array.length(); j++) {
                    // Each element becomes one model whose fields are copied with optString, so a
                    // missing key gives an empty string rather than an exception; createTime is
                    // read from the "updateTime" key.
                    ModelSysMsg dataSysMsgNetBean = new ModelSysMsg();
                    dataSysMsgNetBean.applyId = data_array.getJSONObject(j).optString("applyId");
                    dataSysMsgNetBean.chatMsgId = data_array.getJSONObject(j).optString("chatMsgId");
                    dataSysMsgNetBean.circleId = data_array.getJSONObject(j).optString("circleId");
                    dataSysMsgNetBean.content = data_array.getJSONObject(j).optString("content");
                    dataSysMsgNetBean.createTime = data_array.getJSONObject(j).optString("updateTime");
                    dataSysMsgNetBean.id = data_array.getJSONObject(j).optString("id");
                    dataSysMsgNetBean.inviteId = data_array.getJSONObject(j).optString("inviteId");
                    dataSysMsgNetBean.lastTime = data_array.getJSONObject(j).optString("lastTime");
                    dataSysMsgNetBean.operStatus = data_array.getJSONObject(j).optString("operStatus");
                    dataSysMsgNetBean.reviewId = data_array.getJSONObject(j).optString("reviewId");
                    dataSysMsgNetBean.showId = data_array.getJSONObject(j).optString("showId");
                    dataSysMsgNetBean.showLogo = data_array.getJSONObject(j).optString("showLogo");
                    dataSysMsgNetBean.showName = data_array.getJSONObject(j).optString("showName");
                    dataSysMsgNetBean.source = data_array.getJSONObject(j).optString("source");
                    dataSysMsgNetBean.state = data_array.getJSONObject(j).optString("state");
                    dataSysMsgNetBean.type = data_array.getJSONObject(j).optString("type");
                    // 		我的申请内容
                    dataSysMsgNetBean.applyContent = data_array.getJSONObject(j).optString("applyContent");
                    // 	拒绝理由
                    dataSysMsgNetBean.refusalContent = data_array.getJSONObject(j).optString("refusalContent");

                    data.add(dataSysMsgNetBean);
                }
            } catch (JSONException e) {
                // A JSONException stops the loop. Items added before it stay in data, and the
                // method still returns SUCCESS.
                e.printStackTrace();
            }
            // 解析完成
            reValue = SUCCESS;
        }
        // CheckMsgItem and InviteMsgItem create a new ReqSystemMsg per request. If parsing stops
        // before data is assigned, data stays null, and onGetSucc treats a null data as an empty
        // page.
        return reValue;
    }

    /**
     * Reports data as present for every response, whatever read returned.
     */
    @Override
    public boolean hasData() {
        return true;
    }

}
