/*
 * Receives JSON commands from page JavaScript through one bridge method and parses each into a
 * JSFieldBean. It then switches on the bean's action to a handler, which reads the params JSON
 * text and forwards the values to the JSBridgeListener supplied at construction. The title, share
 * and menu configuration handlers and openBrowser reply to the page by calling invokeJS with the
 * method built from the bean's callback name. The share handlers instead pass the callback name on
 * to the listener. The card-detail action skips the listener and starts the activity with the
 * stored Context. Any exception thrown while parsing or handling is caught and printed in invoke,
 * so it never reaches the page.
 */
package com.teldetor.businesscard.browser.js;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldetor.businesscard.browser.bean.JSFieldBean;
import com.teldetor.businesscard.browser.bean.MenuItem;
import com.teldetor.businesscard.browser.consts.JSConsts;
import com.teldetor.businesscard.browser.listener.JSBridgeListener;
import com.teldetor.businesscard.browser.utils.JSShareUtil;
import com.teldetor.businesscard.browser.utils.JSUtil;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;

public class ZMJSAndroid{

    public static final String METHOD_NAME = "zmJSBridgeAndroid";

    /**
     * Read only by startUserDetail, which launches the card detail screen without going through
     * the listener.
     */
    private Context mContext;

    /**
     * May be null; invoke then drops every command before parsing it.
     */
    private JSBridgeListener mJSBridgeListener;

    public ZMJSAndroid(Context context , JSBridgeListener listener){
        mContext = context;
        mJSBridgeListener = listener;
    }

    @JavascriptInterface
    public void invoke(String fieldJson){
        try {
            if(mJSBridgeListener == null) return ;
            JSFieldBean fieldBean = JSFieldBean.create(fieldJson);
            if(fieldBean == null) return ;
            switch (fieldBean.action){
                case JSConsts.Action.CONFIG_TITLE:
                    configTitle(fieldBean);
                    break;
                case JSConsts.Action.CONFIG_SHARE:
                    configShare(fieldBean);
                    break;
                case JSConsts.Action.CONFIG_MENU:
                    configMenu(fieldBean);
                    break;
                case JSConsts.Action.SHARE_ALERT:
                    showShareDialog(fieldBean);
                    break;
                case JSConsts.Action.SHARE_IMG:
                    shareImg(fieldBean);
                    break;
                case JSConsts.Action.SHARE_TO:
                    shareTo(fieldBean);
                    break;
                case JSConsts.Action.SHARE_WE_CHAT_MINI_PROGRAM:
                    shareWeChatMiniProgram(fieldBean);
                    break;
                case JSConsts.Action.OPEN_BROWSER:
                    openBrowser(fieldBean);
                    break;
                case JSConsts.Action.USER_DETAIL:
                    startUserDetail(fieldBean);
                    break;
                case JSConsts.Action.GO_BACK:
                    goBack(fieldBean);
                    break;
                case JSConsts.Action.FINISH:
                    finish(fieldBean);
                    break;
                // Unknown actions are ignored, and no callback is sent to the page.
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blank params restore the default title. Otherwise the "title" key is used, which is null
     * when the key is missing. The callback fires in both cases.
     */
    private void configTitle(JSFieldBean fieldBean)throws Exception{
        if(JSUtil.isNotBlank(fieldBean.params)){
            JSONObject o = JSONObject.parseObject(fieldBean.params);
            String title = o.getString("title");
            mJSBridgeListener.configTitle(title);
        }else{
            mJSBridgeListener.resetTitle();
        }
        // A null JSResponse means the page is notified but no reply is read back.
        mJSBridgeListener.invokeJS(JSUtil.buildMethod(fieldBean.callback), null);
    }

    private void configShare(JSFieldBean fieldBean)throws Exception{
        if(JSUtil.isNotBlank(fieldBean.params)){
            JSONObject o = JSONObject.parseObject(fieldBean.params);
            // getBooleanValue yields false for a missing key, so an absent isHide shows the share
            // button. The value is inverted because the listener takes isShow: {"isHide":true}
            // becomes configShare(false).
            boolean isHide = o.getBooleanValue("isHide");
            mJSBridgeListener.configShare(!isHide);
        }else{
            mJSBridgeListener.resetMenu();
        }
        mJSBridgeListener.invokeJS(JSUtil.buildMethod(fieldBean.callback), null);
    }

    private void configMenu(JSFieldBean fieldBean)throws Exception{
        // Blank params and a null or empty array both restore the default menu.
        boolean reset = false;
        if(JSUtil.isNotBlank(fieldBean.params)){
            JSONArray array = JSONArray.parseArray(fieldBean.params);
            if(array != null && !array.isEmpty()){
                // Each element maps "text" to name and "method" to method;
                // [{"text":"Save","method":"onSave"}] gives one MenuItem.
                MenuItem[] items = new MenuItem[array.size()];
                JSONObject o ;
                for(int i = 0; i < array.size(); i ++){
                    o = array.getJSONObject(i);
                    items[i] = new MenuItem();
                    items[i].name = o.getString("text");
                    items[i].method = o.getString("method");
                }
                mJSBridgeListener.configMenu(items);
            }else{
                reset = true;
            }
        }else{
            reset = true;
        }
        if(reset){
            mJSBridgeListener.resetMenu();
        }
        mJSBridgeListener.invokeJS(JSUtil.buildMethod(fieldBean.callback), null);
    }

    private void showShareDialog(JSFieldBean fieldBean)throws Exception{
        // Blank params return without any reply to the page.
        if(JSUtil.isBlank(fieldBean.params)) return ;
        JSONArray array = JSONArray.parseArray(fieldBean.params);
        if(array != null && !array.isEmpty()){
            MenuItem[] items = new MenuItem[array.size()];
            JSONObject o ;
            for(int i = 0; i < array.size(); i ++){
                o = array.getJSONObject(i);
                items[i] = new MenuItem();
                items[i].code = o.getString("code");
                items[i].name = o.getString("text");
                items[i].method = o.getString("method");
                items[i].type = o.getString("type");
                // A missing "show" key gives false.
                items[i].isShow = o.getBooleanValue("show");
            }
            // No invokeJS here; the callback name is handed to the listener with the items.
            mJSBridgeListener.showShareDialog(items, fieldBean.callback);
        }
    }

    private void shareImg(JSFieldBean fieldBean){
        if(JSUtil.isBlank(fieldBean.params)) return ;
        JSONObject o = JSONObject.parseObject(fieldBean.params);
        String code = o.getString("code");
        String base64 = o.getString("base64");
        // parseMenuCode turns the code string into the int platform that shareImg takes; base64 is
        // passed on as received.
        mJSBridgeListener.shareImg(JSShareUtil.parseMenuCode(code), base64, fieldBean.callback);
    }

    private void shareWeChatMiniProgram(JSFieldBean fieldBean){
        if(JSUtil.isBlank(fieldBean.params)) return ;
        JSONObject o = JSONObject.parseObject(fieldBean.params);
        String bizId = o.getString("bizId");
        String appId = o.getString("appId");
        String path = o.getString("path");
        String desc = o.getString("desc");
        String pic = o.getString("pic");
        String shareUrl = o.getString("shareUrl");
        String templateParams = o.getString("templateParams");
        // Missing keys are passed on as null.
        mJSBridgeListener.shareMiniProgram(bizId, appId, path, desc, pic, shareUrl, templateParams, fieldBean.callback);
    }

    private void shareTo(JSFieldBean fieldBean){
        if(JSUtil.isBlank(fieldBean.params)) return ;
        JSONObject o = JSONObject.parseObject(fieldBean.params);
        String code = o.getString("code");
        mJSBridgeListener.shareTo(code, fieldBean.callback);
    }

    private void openBrowser(JSFieldBean fieldBean){
        if(JSUtil.isBlank(fieldBean.params)) return ;
        JSONObject o = JSONObject.parseObject(fieldBean.params);
        // Only the exact, case-sensitive value "newwindow" sets true; any other or missing
        // openmode gives false.
        boolean isNewWindow = "newwindow".equals(o.getString("openmode"));
        mJSBridgeListener.openBrowser(o.getString("url"), isNewWindow);
        mJSBridgeListener.invokeJS(JSUtil.buildMethod(fieldBean.callback), null);
    }

    /**
     * goBack and finish ignore params and callback.
     */
    private void goBack(JSFieldBean fieldBean){
        mJSBridgeListener.goBack();
    }

    private void finish(JSFieldBean fieldBean){
        mJSBridgeListener.finish();
    }

    private void startUserDetail(JSFieldBean fieldBean){
        if(JSUtil.isBlank(fieldBean.params)) return ;
        JSONObject o = JSONObject.parseObject(fieldBean.params);
        String userId = o.getString("userId");
        String circleId = o.getString("circleId");
        // A missing userId or circleId is passed on as null.
        CardDetailsActivity.intoCardDetail(mContext , userId , circleId);
    }
}
