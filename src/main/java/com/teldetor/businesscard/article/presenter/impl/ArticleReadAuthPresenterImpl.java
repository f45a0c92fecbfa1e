/*
 * Carries out the three unlock paths for a restricted article. The password path calls the
 * provider, copies unlocked content into the bean and tells the view whether the password matched.
 * The membership path opens a purchase page in OutWeb. The single-article path hands an order
 * request to Pay. Each path relies on the context given to the constructor, which must be an
 * Activity for the single-article purchase.
 */
package com.teldetor.businesscard.article.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.bean.JsonResult;
import com.teldetor.base.http.observer.ToastObserver;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.article.bean.ArticleBean;
import com.teldetor.businesscard.article.presenter.ArticleReadAuthPresenter;
import com.teldetor.businesscard.article.provider.impl.ArticleReadAuthProviderImpl;
import com.teldetor.businesscard.article.view.ArticleRedAuthView;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Urls;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.pay.utils.Pay;

import java.util.HashMap;
import java.util.Map;

public class ArticleReadAuthPresenterImpl extends BasePresenterImpl<ArticleRedAuthView> implements ArticleReadAuthPresenter {
    /**
     * Used to start OutWeb, and cast to Activity for Pay, so it must be an Activity when
     * getSingleArticleRead is called.
     */
    private Context mContext;
    private ArticleReadAuthProviderImpl mArticleRedAuthProvider;

    public ArticleReadAuthPresenterImpl(Context context) {
        mContext = context;
        mArticleRedAuthProvider = new ArticleReadAuthProviderImpl();
    }
    @Override
    public void getPasswordRead(ArticleBean article, String newsId, String pswd, String id, String authorCtUserId) {
        // Sends newsId, the password, id and the logged-in user's id, and handles the reply on the
        // view through ToastObserver.
        mArticleRedAuthProvider.getPassword(newsId, pswd, id, UserUtil.getId()).bind(getView()).subscribe(new ToastObserver<JsonResult>() {
           @Override
           public void onSuccess(JsonResult result) {
               super.onSuccess(result);
               JSONObject json = result.data;
               if (json != null) {
                   // The unlock data may sit under "results" or "result". Both keys are tried in
                   // that order, and nothing happens if neither is an object.
                   JSONObject jsonResult = json.getJSONObject("results");
                   if (jsonResult == null) {
                       jsonResult = json.getJSONObject("result");
                   }
                   if (jsonResult != null) {
                       String perContent = jsonResult.getString("content");
                       boolean flag = jsonResult.getBooleanValue("newsPasd");
                       // Content is replaced only when newsPasd is true and the returned content
                       // is not blank, so a wrong password keeps the existing content.
                       if (flag && StringUtil.isNotBlank(perContent)) {
                           article.setContent(perContent);
                       }
                       // isPower is set to "1" whatever the flag, and the view gets the flag to
                       // decide what to show.
                       article.setIsPower("1");
                       getView().checkPassword(article,flag);
                   }
               }
           }
       });
    }

    @Override
    public void getVipRead(String id, String newsId, String authorCtUserId) {
        // The URL template is filled with id and the user id. newsId is then appended with "&",
        // which assumes the template already has a query part.
        String url = String.format(Urls.Vip.VIP_BUY_URL, id, UserUtil.getId()) + "&newsId=" + newsId;
        Intent intent = new Intent(mContext, OutWeb.class);
        intent.putExtra("extra_url", url);
        intent.putExtra("isshowshare",true);
        intent.putExtra("extras_pay_type", 16); //区分阅读支付订单参数
        mContext.startActivity(intent);
    }

    /**
     * 单篇购买阅读
     * /api/news/w/view/cost/order/
     * 单篇购买： paramsMap >>> circleId= 团队id  followerId= 团队会员id  newsId=文章id   userId=当前用户id
     */
    @Override
    public void getSingleArticleRead(String circleId, String newsId, String title, String followerId) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("circleId", circleId);
        paramsMap.put("followerId", followerId);
        paramsMap.put("fromType", "0");
        // The "" + concatenation stores the text "null" instead of a null value when newsId or
        // title is null.
        paramsMap.put("newsId", ""+ newsId);
        paramsMap.put("title", ""+ title);
        paramsMap.put("userId", UserUtil.getId());

        Pay.PayParams payParams = new Pay.PayParams();
        payParams.url               = "https://m.example/api/news/w/view/cost/order/";
        payParams.paramsMap         = paramsMap;
        // Uses the same pay type 16 as the membership path, which marks this as a reading order.
        payParams.payType           = 16;
        // Throws ClassCastException if the constructor was given a non-Activity context.
        payParams.activity          = (Activity) mContext;
        Pay.goPay(payParams);
    }
}
