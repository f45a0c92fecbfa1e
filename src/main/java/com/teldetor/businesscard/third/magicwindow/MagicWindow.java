/*
 * Static wrapper around the Magic Window SDK. One method sets up the SDK with logging on or off,
 * one turns on automatic session tracking for the application, and the rest forward route
 * registration, URI routing and the YYB check to an MLink API object.
 */
package com.teldetor.businesscard.third.magicwindow;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import cn.magicwindow.MLinkAPIFactory;
import cn.magicwindow.MWConfiguration;
import cn.magicwindow.MagicWindowSDK;
import cn.magicwindow.Session;
import cn.magicwindow.mlink.MLinkCallback;
import cn.magicwindow.mlink.YYBCallback;

public class MagicWindow
{

    public static void onCreate(Context context, boolean debug)
    {
        MWConfiguration config = new MWConfiguration(context);
        config.setLogEnable(debug);//设置debug模式，打印调试sdk日志信息
        MagicWindowSDK.initSDK(config);
    }

    public static void initSession(Application application)
    {
        Session.setAutoSession(application);
    }

    public static void registerDefault(Context context, MLinkCallback callback)
    {
        // Each call asks MLinkAPIFactory for the API with the given context instead of keeping one
        // in a field.
        MLinkAPIFactory.createAPI(context).registerDefault(callback);
    }

    public static void register(Context context, String route, MLinkCallback callback)
    {
        MLinkAPIFactory.createAPI(context).register(route, callback);
    }

    public static void router(Context context, Uri uri)
    {
        MLinkAPIFactory.createAPI(context).router(context, uri);
    }

    public static void checkYingyongbao(Context context, YYBCallback callback)
    {
        MLinkAPIFactory.createAPI(context).checkYYB(context, callback);
    }
}
