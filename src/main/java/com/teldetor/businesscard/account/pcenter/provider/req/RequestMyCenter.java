/*
 * Parses the current user's centre data from the first "results" element into a ModelMyCenter
 * stored through setT. It also builds a one-line share summary from the name, position, company
 * and resource texts. Only code 0 counts as success. Any exception while parsing gives FAILURE.
 */
package com.teldetor.businesscard.account.pcenter.provider.req;

import com.teldetor.base.request.ARequest;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.account.pcenter.bean.ModelMyCenter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestMyCenter extends BaseRequest<ModelMyCenter> {

    @Override
    public int parseJson(String json) throws JSONException {
        try {
            JSONObject js = new JSONObject(json);
            // optInt defaults to -1, so a response with no code is treated as failure rather than
            // as 0.
            if (js.optInt("code", -1) == 0) {
                // getJSONArray throws when "results" is absent; the broad catch below turns that
                // into FAILURE.
                JSONArray array = js.getJSONArray("results");
                // An empty results array still returns SUCCESS, but T is not set.
                if (array != null && array.length() > 0) {
                    JSONObject js_ = array.optJSONObject(0);
                    ModelMyCenter m = new ModelMyCenter();
                    m.id = js_.optString("id");
                    m.phoneNum = js_.optString("mobile");
                    m.sign = js_.optString("insSign");
                    m.name = js_.optString("name");
                    m.company = js_.optString("company");
                    m.zhiWu = js_.optString("position");
                    m.imgUrl = js_.optString("logo");
                    m.skin = js_.optString("skin");
                    m.sup = js_.optString("supplyInfo");
                    m.supply = js_.optString("customSupplyInfo");
                    m.dems = js_.optString("demandInfo");
                    m.demand = js_.optString("customDemandInfo");
                    m.urlQR = js_.optString("cardQr");
                    m.shareUrl = js_.optString("shareUrl");
                    m.authState = js_.optInt("authState");
                    m.province = js_.optString("province");
                    m.city = js_.optString("city");
                    // 分享摘要：姓名、职位、公司及供需资源
                    StringBuilder builder = new StringBuilder();
                    // Blank parts are skipped, and custom resource text wins over the standard
                    // text. For name "N", blank position, company "C", blank customSupplyInfo,
                    // supplyInfo "S" and customDemandInfo "D", the summary is "N C
                    // 我提供的资源：S；我需要的资源：D；".
                    if (StringUtil.isNotBlank(m.name)) {
                        builder.append(m.name + " ");
                    }
                    if (StringUtil.isNotBlank(m.zhiWu)) {
                        builder.append(m.zhiWu + " ");
                    }
                    if (StringUtil.isNotBlank(m.company)) {
                        builder.append(m.company + " ");
                    }
                    if (StringUtil.isNotBlank(m.supply)) {
                        builder.append("我提供的资源：" + m.supply + "；");
                    } else if (StringUtil.isNotBlank(m.sup)) {
                        builder.append("我提供的资源：" + m.sup + "；");
                    }
                    if (StringUtil.isNotBlank(m.demand)) {
                        builder.append("我需要的资源：" + m.demand + "；");
                    } else if (StringUtil.isNotBlank(m.dems)) {
                        builder.append("我需要的资源：" + m.dems + "；");
                    }
                    m.shareSummary = builder.toString();
                    // T is set only here, after the summary, so a caller never sees a model
                    // without its shareSummary.
                    setT(m);

                }
                return ARequest.SUCCESS;
            }
            return ARequest.FAILURE;
        } catch (Exception e) {
            // Any exception, not only JSON errors, is printed and falls through to FAILURE.
            e.printStackTrace();
        }
        return ARequest.FAILURE;
    }

}
