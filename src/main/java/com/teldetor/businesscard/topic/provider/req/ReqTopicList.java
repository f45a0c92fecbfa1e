/*
 * Parses a page of topics for a cached request into totalPages and a list of TopicBean, picture
 * thumbnail and large URLs included. parse turns the reply text into beans and returns SUCCESS or
 * FAILURE. hasData reports true only when the last parse left a non-empty list, so an empty page
 * counts as no data.
 */
package com.teldetor.businesscard.topic.provider.req;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.provider.req.CacheRequest;
import com.teldetor.businesscard.util.image.BitmapUrls;
import com.teldetor.businesscard.topic.bean.TopicBean;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqTopicList extends CacheRequest<TopicBean> {
    public int             totalPages;
    public List<TopicBean> data;

    @Override
    public boolean hasData() {
        return data != null && !data.isEmpty();
    }

    @Override
    protected int parseSelfInfo(InputStream is, int checkcode) {
        return 0;
    }

    @Override
    public int parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // A missing or null result returns FAILURE before totalPages or data change.
            if(object.isNull("result")) return FAILURE;
            JSONObject result = new JSONObject(object.getString("result"));
            // A missing totalPages reads as 0.
            totalPages=result.optInt("totalPages");
            JSONArray topicArry=result.getJSONArray("topicArr");
            // data is replaced on every parse, so nothing from an earlier page is kept.
            data = new ArrayList<TopicBean>();
            for(int i=0;i<topicArry.length();i++){
                TopicBean bean=new TopicBean();
                bean.id=topicArry.getJSONObject(i).optString("id");
                String topicContent=topicArry.getJSONObject(i).optString("topicContent");
                // A blank topicContent keeps TopicBean's own default.
                if (StringUtil.isNotBlank(topicContent)){
                    bean.topicContent=topicContent;
                }
                bean.userId=topicArry.getJSONObject(i).optString("userId");
                bean.staticUrl=topicArry.getJSONObject(i).optString("staticUrl");
                bean.commentNum=topicArry.getJSONObject(i).optInt("commentNum");
                // isLauded uses getInt, so a topic without it throws. The parse then returns
                // FAILURE with data holding the topics added so far.
                bean.isLauded=(1 == topicArry.getJSONObject(i).getInt("isLauded"));
                
                bean.shareUrl=topicArry.getJSONObject(i).optString("shareUrl");
                bean.topicTitle = topicArry.getJSONObject(i).optString("topicTitle");
                bean.pictureNum=topicArry.getJSONObject(i).optInt("pictureNum");
                bean.shareNum=topicArry.getJSONObject(i).optInt("shareNum");
                bean.laudNum=topicArry.getJSONObject(i).optInt("laudNum");
                bean.creator=topicArry.getJSONObject(i).optString("creator");
                // Unlike the detail reply, createTime is kept as the raw string, empty when
                // missing.
                bean.createTime=topicArry.getJSONObject(i).optString("createTime");
                bean.attentionNum=topicArry.getJSONObject(i).optString("attentionNum");  
                
                JSONObject attachmentObj = topicArry.getJSONObject(i).optJSONObject("attachment");
                // An empty attachment object is skipped as well as a missing one, so picUrl and
                // picLargeUrl stay at their defaults.
                if(attachmentObj!=null&&attachmentObj.length()>0){
                    JSONArray pics = attachmentObj.optJSONArray("pics");
                    if(pics!=null&&pics.length()>0){
                        bean.picUrl = new String[pics.length()];
                        bean.picLargeUrl = new String[pics.length()];
                        for (int j=0;j<pics.length();j++){
                            String maxUrl = pics.optJSONObject(j).optString("max");
                            // With one picture, index 0 gets getChangeUrl(maxUrl, 1, 1); with
                            // several, each index gets addSuffix(maxUrl, 60). For example, three
                            // pics fill picUrl[0..2] with suffixed URLs and picLargeUrl[0..2] with
                            // processed ones.
                            if(pics.length()==1){
                                bean.picUrl[0] = BitmapUrls.getChangeUrl(maxUrl, 1, 1);
                            } else {
                                bean.picUrl[j] = BitmapUrls.addSuffix(maxUrl, 60);
                            }
                            bean.picLargeUrl[j] = BitmapUrls.getUrlByProcessed(maxUrl);
                        }
                    }
                }
                data.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Here a JSONException returns FAILURE rather than the success value.
            return FAILURE;
        }
        return SUCCESS;
    }
}
