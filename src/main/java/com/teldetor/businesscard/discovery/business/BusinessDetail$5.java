package com.teldetor.businesscard.discovery.business;

import android.os.AsyncTask;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.NetCallbackAdapter;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;

class BusinessDetail$5 extends NetCallbackAdapter {
    final BusinessDetail businessDetail;
    final ReqBusinessDetail req;

    BusinessDetail$5(BusinessDetail businessDetail, ReqBusinessDetail reqBusinessDetail) {
        super();
        this.businessDetail = businessDetail;
        this.req = reqBusinessDetail;
    }

    /**
     * Only real data replaces mModel. An empty response leaves any page already shown untouched.
     */
    public void onGetSucc() {
        if (this.req.hasData()) {
            this.businessDetail.mModel = (ModelBusiness) this.req.getData();
            this.businessDetail.fillData(false);
            // The enterprise lookup is skipped when creator is blank or is the "demo_operator"
            // account.
            if (StringUtil.isNotBlank(this.businessDetail.mModel.creator) && !this.businessDetail.mModel.creator.equals("demo_operator")) {
                this.businessDetail.getEnterpriseDetail();
            }
            AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                // getHtmlText runs off the main thread, and the returned string is not used here.
                protected String doInBackground(Void... params) {
                    return businessDetail.getHtmlText();
                }
            };
            NBSAsyncTaskInstrumentation.execute(task, new Void[0]);
        }
    }

    public void onGetError() {
        // Warnings appear only when nothing has loaded yet, so a failed refresh keeps the existing
        // content.
        if (this.businessDetail.mModel == null) {
            this.businessDetail.showWarn("您当前的网络环境不稳定，请稍候重试..");
        }
    }

    public void onGetFaild() {
        if (this.businessDetail.mModel == null) {
            this.businessDetail.showWarn("请求服务器失败，请稍候重试..");
        }
    }

    /**
     * Runs after success and failure alike, so the loading state always clears.
     */
    public void onComplete() {
        this.businessDetail.showLoadingDone();
    }
}
