/*
 * Fetches information about the device's outward network address using two chained HTTP GETs. The
 * first URL is a string resource formatted with the current Unix time in seconds. A second URL is
 * cut from that response's body. The second response's body is stored in info and passed to the
 * registered CallBack. Any failure on the way reports one fixed failure message through the same
 * CallBack instead.
 */
package com.teldetor.businesscard.minivideo.utils;

import com.teldetor.base.net.HttpClient;
import com.teldetor.businesscard.App;
import com.teldetor.mobilecard.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 功能: 用于获取当前出口外网ip dns等信息
 */

public class DnsUtil {
    String info = "";
    CallBack callBack;

    public DnsUtil() {

    }

    public String getIpDnsInfo() {
        HttpClient.get(String.format(App.app.getResources().getString(R.string.ip_url),System.currentTimeMillis() / 1000 + ""), null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) {
                    callBack.resultInfo("外网信息获取失败");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
            try {
                String body = response.body().string();
                    // 从返回内容中截取出真正查询外网信息的地址
                    HttpClient.get(body.substring(body.indexOf("http"), body.indexOf(".com/")) + ".com/", null, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            if (callBack != null) {
                                callBack.resultInfo("外网信息获取失败");
                            }
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            info = response.body().string();
                            if (callBack != null) {
                                callBack.resultInfo(info);
                            }

                        }
                    }, "ip");

            } catch (Exception e) {
                if (callBack != null) {
                    callBack.resultInfo("外网信息获取失败");
                }
            }
            }
        }, "get_ip_dns");
        // Returns whatever info holds at this moment, which is empty until a second response has
        // been stored; the CallBack is the dependable way to get the result.
        return info;
    }
    /**
     * Results that arrive while no CallBack is set are dropped, because every report is guarded by
     * a null check.
     */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
    public interface CallBack{
        void resultInfo(String info);
    }
}
