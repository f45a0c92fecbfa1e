/*
 * Application subclass that passes itself to AppConfig during onCreate, so the static context is
 * set early in startup.
 */
package com.teldetor.component;

import android.app.Application;

import com.teldetor.common.AppConfig;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.init(this);
    }
}
