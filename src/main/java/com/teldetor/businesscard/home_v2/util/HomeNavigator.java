/*
 * Opens the home screen: the HomeActivity in the home package when KindergartenManager reports
 * kindergarten mode, otherwise the home_v2 HomeActivity.
 */
package com.teldetor.businesscard.home_v2.util;

import android.content.Context;

import com.teldetor.businesscard.home.kindergarten.utils.KindergartenManager;
import com.teldetor.businesscard.home.ui.HomeActivity;

/**
 * 主页路由
 */

public class HomeNavigator {
    public static void startHome(Context context){
        if (KindergartenManager.isKindergarten()) {
            HomeActivity.start(context);
        } else {
            com.teldetor.businesscard.home_v2.ui.HomeActivity.start(context);
        }
    }
}
