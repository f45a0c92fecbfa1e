/*
 * Home-screen lifecycle helper. On creation it hands the launching intent to the customer-service
 * helper, registers a session-list listener, initialises RTC and clears the database; on destroy
 * it removes the listener and tears RTC down. On each start it may run an upgrade check for a
 * logged-in user, throttled by a timestamp held in the instance. Session updates become unread
 * badges on the mine fragment taken from the FragmentSwitcher, and on the owner's navigation tab
 * when the owner implements HomeInteraction.Container.
 */
package com.teldetor.businesscard.home_v2.ui;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.db.Database;
import com.teldetor.businesscard.common.ui.FragmentSwitcher;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.home_v2.widget.HomeNavigationBar;
import com.teldetor.businesscard.live_v2.utils.RtcUtils;
import com.teldetor.businesscard.third.bugly.BuglyUtils;
import com.teldetor.businesscard.third.qiyu.CustomerServiceHelper;
import com.teldetor.zm.component.UiModule;
import com.qiyukf.unicorn.api.pop.OnSessionListChangedListener;
import com.qiyukf.unicorn.api.pop.POPManager;
import com.qiyukf.unicorn.api.pop.Session;

import java.util.List;

public class InitializeModule extends UiModule {

    private FragmentSwitcher mSwitcher;
    private HomeInteraction.Container mHomeInteraction;
    /**
     * Zero means no check has run yet in this instance. The value is kept in memory only, so a new
     * module instance checks again on its first start.
     */
    private long mLastCheckUpdateTime;

    public InitializeModule(LifecycleOwner owner, FragmentSwitcher switcher) {
        super(owner);
        mSwitcher = switcher;
        if (owner instanceof HomeInteraction.Container) {
            // Otherwise this stays null, and the session listener then skips the tab badge update.
            mHomeInteraction = (HomeInteraction.Container) owner;
        }
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        super.onCreate(owner);
        // A null intent is passed here, and later intents arrive through onNewIntent. getContext()
        // must be an Activity for both casts.
        CustomerServiceHelper.customerServiceIntent((Activity) getContext(), null);
        POPManager.addOnSessionListChangedListener(mSessionListChangedListener, true);
        RtcUtils.rtcInit(getContext());
        Database.clear();
    }

    public boolean onNewIntent(Intent intent) {
        return CustomerServiceHelper.customerServiceIntent((Activity) getContext(), intent);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        super.onStart(owner);
        // check for upgrades at most once every 8 hours for a logged-in user
        if (!StringUtil.isNotBlank(UserUtil.getId()) || 0 != mLastCheckUpdateTime && (System.currentTimeMillis() - mLastCheckUpdateTime) <= 8 * 60 * 60 * 1000) {
            return;
        }
        mLastCheckUpdateTime = System.currentTimeMillis();
        BuglyUtils.checkUpgrade(false);
    }

    private OnSessionListChangedListener mSessionListChangedListener = new OnSessionListChangedListener() {
        @Override
        public void onSessionUpdate(List<Session> sessionList) {
            // The list is re-read from POPManager instead of taken from the callback argument. A
            // null list leaves count at 0, which clears the tab badge.
            List<Session> list = POPManager.getSessionList();
            int count = 0;
            // index 4 is the "mine" tab
            Fragment fragment = mSwitcher.getFragment(HomeNavigationBar.TAB_POSITION_MINE);
            // count is overwritten, not summed, so the tab shows the unread count of the last
            // matching session in list order. Example: sessions [assist 3, other 5] set slot 1 to
            // 3, slot 0 to 5 and the tab to 5. Sessions with LIVE_CODE_ID are ignored, and if the
            // fragment is not a HomeInteraction.Mine, count stays 0.
            for (int i = 0; list != null && i < list.size(); i++) {
                Session session = list.get(i);
                if (null != fragment && fragment instanceof HomeInteraction.Mine) {
                    if (CustomerServiceHelper.ASSIST_ID.equals(session.getContactId())) {
                        count = session.getUnreadCount();
                        ((HomeInteraction.Mine) fragment).showBadge(1, session.getUnreadCount());
                    } else if (!CustomerServiceHelper.LIVE_CODE_ID.equals(session.getContactId())) {
                        ((HomeInteraction.Mine) fragment).showBadge(0, session.getUnreadCount());
                        count = session.getUnreadCount();
                    }
                }
            }
            if (null != mHomeInteraction)
                mHomeInteraction.showBadge(HomeNavigationBar.TAB_POSITION_MINE, count);
        }

        @Override
        public void onSessionDelete(String contactId) {
        }
    };

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        super.onDestroy(owner);
        // Passing false pairs with the true registration in onCreate, so the listener goes away
        // with the module.
        POPManager.addOnSessionListChangedListener(mSessionListChangedListener, false);
        RtcUtils.destory();
    }
}
