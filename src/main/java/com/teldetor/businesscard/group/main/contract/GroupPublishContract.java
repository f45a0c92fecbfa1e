/*
 * Contract for the publish panel: the view asks the presenter for the current group, its cached
 * profile and the publish options that profile allows, then asks it to check the group before
 * publishing. Cache and check results come back through the view callbacks, while the isShow
 * methods and getPublishItems answer synchronously.
 */
package com.teldetor.businesscard.group.main.contract;

import android.support.annotation.StringRes;

import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.ui.GroupPublishFragment;
import com.teldetor.contract.BaseContract;
import com.teldetor.contract.DialogContract;

import java.util.List;

public interface GroupPublishContract {
    interface View extends DialogContract.View {

        void onNoMoreGroup();

        void onCacheLoaded(GroupProfileBean profile);

        void onCacheExpired(String groupId);

        void onNoCache(String groupId);

        /**
         * Carries a string resource id chosen by the presenter, not text.
         */
        void onCheckFailure(@StringRes int messageRes);

        void onCheckSuccess(int type);
    }

    interface Presenter extends BaseContract.Presenter<View> {

        void saveLastCheckedGroup(String groupId);

        String getLastOrDefault();

        void hasMoreGroup();

        void loadProfileCache(String groupId);

        List<GroupPublishFragment.PublishItem> getPublishItems(GroupProfileBean profile);

        boolean isShowDocVideo(GroupProfileBean profile);

        boolean isShowMiniVideo(GroupProfileBean profile);

        boolean isShowVideo(GroupProfileBean profile);

        boolean isShowAudio(GroupProfileBean profile);

        boolean isShowSignIn(GroupProfileBean profile);

        boolean isShowMonitor(GroupProfileBean profile);

        boolean isShowArticle(GroupProfileBean profile);

        boolean isShowZmEyes(GroupProfileBean profile);

        boolean isShowQuiz(GroupProfileBean profile);

        boolean isShowTopic(GroupProfileBean profile);

        int getTopicNameRes(GroupProfileBean profile);

        /**
         * Answers through onCheckFailure or onCheckSuccess, and on success the given type is
         * passed back unchanged.
         */
        void checkGroup(String groupId, int role, int type);
    }
}
