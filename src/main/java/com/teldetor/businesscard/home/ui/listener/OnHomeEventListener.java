/*
 * Callbacks a home page uses to ask its host to show tips, publish live, show menus, and set or
 * clear tab badges.
 */
package com.teldetor.businesscard.home.ui.listener;

import android.view.View;

public interface OnHomeEventListener {

    void showTips(int type);

    void publishLive();

    void showMenu(View v);

    boolean isAudioBarEnabled();

    //for badge
    void showBadge(int tag);
    void showBadge(int tag, int number);
    void hideBadge(int tag);
}
