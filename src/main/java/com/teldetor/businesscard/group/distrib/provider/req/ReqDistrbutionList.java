/*
 * Parses one page of commission settlement templates. It reads page number, maximum ratio and
 * level, and converts each "ruleList" entry into a CommissionShopBean added to shopModleList.
 */
package com.teldetor.businesscard.group.distrib.provider.req;

import android.support.annotation.NonNull;

import com.teldetor.businesscard.common.provider.req.ReqCommon;
import com.teldetor.businesscard.group.distrib.bean.CommissionShopBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *    功能描述：佣金设置--佣金结算方式列表
 */
public class ReqDistrbutionList extends ReqCommon {

    public List<CommissionShopBean> shopModleList;
    public int pageNo;
    /**
     * Read with optDouble, so it is NaN when "maxRatio" is missing.
     */
    public double maxRatio;
    public int sfLevel;

    /**
     * The raw "ruleList" array is kept alongside the parsed beans; it is null when the key is
     * absent.
     */
    public JSONArray ruleList;

    @Override
    protected void parseResult(@NonNull JSONObject optJSONObject) throws Exception {
        JSONObject result = optJSONObject.optJSONObject("result");
        pageNo = result.optInt("pageNo");
        // Recreated on each parse, so a missing "ruleList" leaves an empty list.
        shopModleList = new ArrayList<>();
        ruleList = result.optJSONArray("ruleList");
        maxRatio = result.optDouble("maxRatio");
        sfLevel = result.optInt("sfLevel");
        if( null != ruleList ){
            for (int i=0;i<ruleList.length(); i++){
            JSONObject ruleListJsonObject = ruleList.optJSONObject(i);
            CommissionShopBean bean = new CommissionShopBean();
            bean.id = ruleListJsonObject.optString("id");
            bean.name = ruleListJsonObject.optString("name");
            bean.type = ruleListJsonObject.optInt("type");
            bean.state = ruleListJsonObject.optBoolean("state");
            bean.firstScale = ruleListJsonObject.optString("firstScale");
            bean.secondScale = ruleListJsonObject.optString("secondScale");
            bean.thirdScale = ruleListJsonObject.optString("thirdScale");
            bean.isDefault = ruleListJsonObject.optBoolean("isDefault");
            // picUrl, productCount and description are copied, but numName is never set here and
            // stays null.
            bean.picUrl = ruleListJsonObject.optString("picUrl");
            bean.productCount = ruleListJsonObject.optInt("productCount");
            bean.description = ruleListJsonObject.optString("description");
            shopModleList.add(bean);
            }
        }
    }
}
