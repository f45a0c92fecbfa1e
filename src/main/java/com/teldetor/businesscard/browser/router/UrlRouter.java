/*
 * Maps a web URL to a native screen. dispatch returns false when JSUtil.isOpenInZM accepts the URL
 * or UrlUtil.parseUri yields null. Otherwise it extracts the query parameters and offers the
 * formatted URI to an ordered list of dispatchers. The first dispatcher whose isMapping matches
 * calls redirect and true is returned; false means no dispatcher started a screen.
 */
package com.teldetor.businesscard.browser.router;

import android.content.Context;

import com.teldetor.base.util.UrlUtil;
import com.teldetor.businesscard.browser.router.dispatcher.GroupAuthStateUrlDispatcher;
import com.teldetor.businesscard.browser.router.dispatcher.GroupUrlDispatcher;
import com.teldetor.businesscard.browser.router.dispatcher.TopicUrlDispatcher;
import com.teldetor.businesscard.browser.router.dispatcher.UrlDispatcher;
import com.teldetor.businesscard.browser.router.dispatcher.UserUrlDispatcher;
import com.teldetor.businesscard.browser.utils.JSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * url路由
 */

public class UrlRouter {
    
    /**
     * Shared static list, filled once by the static block. Order matters because the first match
     * wins, so a URL matching two patterns goes to the earlier dispatcher.
     */
    private static List<UrlDispatcher> mDispatchers = new ArrayList<>(4);
    
    static {
        mDispatchers.add(new GroupUrlDispatcher());
        mDispatchers.add(new UserUrlDispatcher());
        mDispatchers.add(new TopicUrlDispatcher());
        mDispatchers.add(new GroupAuthStateUrlDispatcher());
    }
    
    public static boolean dispatch(Context context, String url){
        if (JSUtil.isOpenInZM(url)){
            return false;
        }
        String uri = UrlUtil.parseUri(url);
        if (uri == null){
            return false;
        }
        // Parameters come from the original url, while matching and redirect use the formatted
        // uri.
        Map<String, String> param = UrlUtil.parseParameter(url);
        return dispatchUrl(context, UrlUtil.formatUrl(uri), param);
    }
    
    private static boolean dispatchUrl(Context context, String url, Map<String, String> param){
        for (UrlDispatcher dispatcher : mDispatchers){
            if (dispatcher.isMapping(url)) {
                dispatcher.redirect(context, url, param);
                return true;
            }
        }
        return false;
    }
    
}
