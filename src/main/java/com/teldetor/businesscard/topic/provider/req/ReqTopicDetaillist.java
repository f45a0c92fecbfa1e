/*
 * Parses one topic's detail reply into mTopicBean plus the list of users who lauded it in data.
 * read records code and message first, fails unless code is 0, then builds the laud list and the
 * TopicBean with small and large picture URLs from the attachment. It returns SUCCESS or FAILURE;
 * hasData always reports true.
 */
package com.teldetor.businesscard.topic.provider.req;

import com.teldetor.base.common.ErrorMsg;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.util.image.BitmapUrls;
import com.teldetor.businesscard.topic.bean.LaudBean;
import com.teldetor.businesscard.topic.bean.TopicBean;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqTopicDetaillist extends BaseRequest<TopicBean> {
    public  int               totalCount;
    public  List<LaudBean> data;

    public  int    code;
    public  String msg;
    public TopicBean mTopicBean;

    @Override
    protected int parseSelfInfo(InputStream is, int checkcode) {
        return 0;
    }

    @Override
    public int read(String json, int checkcode, boolean isCache) throws ErrorMsg {
        if (StringUtil.isBlank(json)) {
            return FAILURE;
        }
        try {
            JSONObject object = new JSONObject(json);
            // A missing code defaults to -1 and so fails the check below; code and msg are set
            // before any return, so callers can read them after FAILURE too.
            code = object.optInt("code", -1);
            msg = object.optString("message", "");
            if(code != 0){
                return FAILURE;
            }
            // result and topic are read as text and parsed again, so each may arrive as an object
            // or as a string holding JSON.
            JSONObject result=new JSONObject(object.getString("result"));
            JSONObject topicObject=new JSONObject(result.getString("topic"));
            JSONArray lauds=result.getJSONArray("laudIdArr");//点赞用户集合
            // data is replaced before the topic is parsed, while mTopicBean is assigned only at
            // the end, so a JSONException inside the laud loop leaves data partly filled and
            // mTopicBean at its previous value.
            data = new ArrayList<LaudBean>();
            for(int i=0;i<lauds.length();i++){
                LaudBean bean0=new LaudBean();
                bean0.id=lauds.getJSONObject(i).optString("id");
                bean0.name=lauds.getJSONObject(i).optString("name");
                data.add(bean0);               
            }
            TopicBean bean=new TopicBean();
            bean.id=topicObject.optString("id");
            String topicContent=topicObject.optString("topicContent");
            // A blank topicContent is skipped, leaving TopicBean's own default.
            if (StringUtil.isNotBlank(topicContent)){
                bean.topicContent=topicContent;
            }
            bean.userId=topicObject.optString("userId");
            bean.staticUrl=topicObject.optString("staticUrl");
            bean.commentNum=topicObject.optInt("commentNum");
            // Only the value 1 marks the topic as lauded; a missing key reads as 0.
            bean.isLauded=(1 == topicObject.optInt("isLauded"));

            bean.shareUrl=topicObject.optString("shareUrl");
            bean.topicTitle = topicObject.optString("topicTitle");
            bean.authState=topicObject.optInt("authState");
            bean.pictureNum=topicObject.optInt("pictureNum");
            bean.shareNum=topicObject.optInt("shareNum");
            bean.laudNum=topicObject.optInt("laudNum");
            bean.creator=topicObject.optString("creator");
            // createTime is read as a number and turned into text, so a missing value becomes "0".
            bean.createTime=""+topicObject.optLong("createTime");
            bean.attentionNum=topicObject.optString("attentionNum");
            bean.circleid=topicObject.optString("relId");

            JSONObject attachmentObj = topicObject.optJSONObject("attachment");
            if(attachmentObj!=null){
                JSONArray pics = attachmentObj.optJSONArray("pics");
                if(pics!=null&&pics.length()>0){
                    bean.picUrl = new String[pics.length()];
                    bean.picLargeUrl = new String[pics.length()];
                    for (int i=0;i<pics.length();i++){
                        String maxUrl = pics.optJSONObject(i).optString("max");
                        // A single picture gets its thumbnail through getChangeUrl with 1, 1 at
                        // index 0; several pictures each get addSuffix with 60. Every picture's
                        // large URL comes from getUrlByProcessed.
                        if(pics.length()==1){
                            bean.picUrl[0] = BitmapUrls.getChangeUrl(maxUrl, 1, 1);
                        } else {
                            bean.picUrl[i] = BitmapUrls.addSuffix(maxUrl, 60);
                        }
                        bean.picLargeUrl[i] = BitmapUrls.getUrlByProcessed(maxUrl);
                    }
                }
            }
            mTopicBean=bean;
        } catch (JSONException e) {
            e.printStackTrace();
            return FAILURE;
        }

        // Reached only when the whole response parsed.
        return SUCCESS;
    }

    @Override
    public boolean hasData() {
        return true;
    }
}
