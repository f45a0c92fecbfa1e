/*
 * Turns a customer-service response into a CustomerServiceBean, reading each field from the nested
 * "result" object.
 */
package com.teldetor.businesscard.group.provider.converter;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.businesscard.group.bean.CustomerServiceBean;

public class CustomerServiceCoverter extends BaseConverterFunction<CustomerServiceBean> {
    @Override
    protected CustomerServiceBean parse(JSONObject json) {
        // The bean is created before the lookup, so a response without a result object still
        // yields an empty bean, never null.
        CustomerServiceBean customerServiceBean = new CustomerServiceBean();
        JSONObject jsonObject = json.getJSONObject("result");
        if (jsonObject != null) {
            // Response keys differ from field names in places: qrcodeImg, wechart and name fill
            // qrCodeImg, weChart and userName.
            customerServiceBean.phone = jsonObject.getString("phone");
            customerServiceBean.qrCodeImg = jsonObject.getString("qrcodeImg");
            customerServiceBean.weChart = jsonObject.getString("wechart");
            customerServiceBean.userId = jsonObject.getString("userId");
            customerServiceBean.userName = jsonObject.getString("name");
            customerServiceBean.invitations = jsonObject.getString("invitations");
        }
        return customerServiceBean;
    }

}
