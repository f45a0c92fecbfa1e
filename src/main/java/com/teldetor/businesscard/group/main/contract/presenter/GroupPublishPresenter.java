/*
 * Supplies the publish panel with a current group, its cached profile and the list of publish
 * options that profile permits. The group list comes from groups with live authority and is kept
 * in mMyGroups by getLastOrDefault, and hasMoreGroup reuses it. Each option has its own permission
 * test on the profile's auth or basic data; getPublishItems combines those tests into an ordered
 * list, and checkGroup gates the chosen option on the group's ban state.
 */
package com.teldetor.businesscard.group.main.contract.presenter;

import android.arch.lifecycle.LifecycleOwner;

import com.teldetor.businesscard.common.cache.Cache;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.contract.GroupPublishContract;
import com.teldetor.businesscard.group.main.provider.MyGroupDao;
import com.teldetor.businesscard.group.main.provider.impl.MyGroupDaoImpl;
import com.teldetor.businesscard.group.main.ui.GroupPublishFragment;
import com.teldetor.businesscard.group.main.utils.GroupCache;
import com.teldetor.businesscard.group.utils.GroupBanedHelper;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.home.kindergarten.utils.KindergartenManager;
import com.teldetor.businesscard.live.utils.LiveManager;
import com.teldetor.common.AppConfig;
import com.teldetor.contract.presenter.BasePresenter;
import com.teldetor.mobilecard.R;
import com.teldetor.utils.basic.ListUtil;
import com.teldetor.utils.basic.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupPublishPresenter extends BasePresenter<GroupPublishContract.View> implements GroupPublishContract.Presenter {
    private static final String KEY_LAST_CHECKED_GROUP = "key_group_publish_last_checked";
    private MyGroupDao mMyGroupDao = new MyGroupDaoImpl();
    /**
     * Refreshed on every getLastOrDefault call; hasMoreGroup reloads it only while it is null or
     * empty.
     */
    private List<GroupBean> mMyGroups;

    public GroupPublishPresenter(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    @Override
    public void saveLastCheckedGroup(String groupId) {
        PreferencesUtils.putString(AppConfig.getContext(), KEY_LAST_CHECKED_GROUP, groupId);
    }

    @Override
    public String getLastOrDefault() {
        // Re-read on each call, so a saved id missing from the fresh list falls through to the
        // first group in it, which is then saved.
        mMyGroups = mMyGroupDao.findHasLiveAuth();
        String lastChecked = PreferencesUtils.getString(AppConfig.getContext(), KEY_LAST_CHECKED_GROUP);
        if (StringUtil.isNotBlank(lastChecked)) {
            for (GroupBean group : mMyGroups) {
                if (lastChecked.equals(group.id)) {
                    return lastChecked;
                }
            }
        }
        if (ListUtil.isNotEmpty(mMyGroups)) {
            lastChecked = mMyGroups.get(0).id;
            saveLastCheckedGroup(lastChecked);
        }
        return lastChecked;
    }

    @Override
    public void hasMoreGroup() {
        if (ListUtil.isEmpty(mMyGroups)) {
            mMyGroups = mMyGroupDao.findHasLiveAuth();
        }
        // Only zero or one group is reported; with two or more the view gets no call.
        if (ListUtil.getSize(mMyGroups) <= 1) {
            getView().onNoMoreGroup();
        }
    }

    @Override
    public void loadProfileCache(String groupId) {
        Cache<GroupProfileBean> cache = GroupCache.getInstance().getProfile(groupId);
        if (cache != null && cache.hasData()) {
            getView().onCacheLoaded(cache.getData());
            // An expired cache is still shown first, so the view receives onCacheLoaded and then
            // onCacheExpired for the same group.
            if (cache.isExpired()) {
                getView().onCacheExpired(groupId);
            }
        } else {
            // Covers both a missing cache and one without data.
            getView().onNoCache(groupId);
        }
    }

    @Override
    public List<GroupPublishFragment.PublishItem> getPublishItems(GroupProfileBean profile) {
        // The order of the checks below is the order of the items, and the first argument of
        // buildPublishItem is the code stored in item.type.
        List<GroupPublishFragment.PublishItem> list = new ArrayList<>();
        if (isShowAudio(profile)) list.add(buildPublishItem(2, R.string.live_podcast, R.drawable.group_publish_icon_audio));
        // Creators get the video item, and later the article item, whatever their live or article
        // authority.
        if (isCreator(profile) || isShowVideo(profile)) list.add(buildPublishItem(1, R.string.live_videocast, R.drawable.group_publish_icon_video));
        if (isShowMiniVideo(profile)) list.add(buildPublishItem(4, R.string.short_video, R.drawable.group_publish_icon_mini_video));
        if (isShowDocVideo(profile)) list.add(buildPublishItem(3, R.string.live_presentation, R.drawable.group_publish_icon_doc_video));
        if (isShowZmEyes(profile)) list.add(buildPublishItem(7, R.string.post_eye, R.drawable.group_publish_icon_zmeyes));
        if (isShowMonitor(profile)) list.add(buildPublishItem(10, R.string.group_publish_monitor, R.drawable.group_publish_icon_monitor));
        if (isCreator(profile) || isShowArticle(profile)) list.add(buildPublishItem(6, R.string.post_article, R.drawable.group_publish_icon_article));
        if (isShowSignIn(profile)) list.add(buildPublishItem(9, R.string.group_publish_sign_in, R.drawable.group_publish_icon_signin));
        // isShowTopic always returns true, so whether the topic item appears rests on
        // getTopicNameRes: salesType 1 gives the post label, 2 the picture label, and any other
        // value returns 0, which leaves the item out.
        if (isShowTopic(profile)) {
            int topicNameRes = getTopicNameRes(profile);
            if (topicNameRes != 0) {
                list.add(buildPublishItem(11, topicNameRes, R.drawable.group_publish_icon_topic));
            }
        }
        if (isShowQuiz(profile)) list.add(buildPublishItem(8, R.string.send_quiz, R.drawable.group_publish_icon_quiz));
        return list;
    }

    private GroupPublishFragment.PublishItem buildPublishItem(int type, int nameRes, int drawableRes) {
        GroupPublishFragment.PublishItem item = new GroupPublishFragment.PublishItem();
        item.type = type;
        item.nameRes = nameRes;
        item.drawableRes = drawableRes;
        return item;
    }

    /**
     * Reads profile.basic.role, so getPublishItems needs basic as well as auth to be non-null.
     */
    private boolean isCreator(GroupProfileBean profile) {
        return GroupManager.isCreator(profile.basic.role);
    }

    @Override
    public boolean isShowVideo(GroupProfileBean profile) {
        return LiveManager.hasVideoAuth(profile.auth.liveAuth);
    }

    @Override
    public boolean isShowDocVideo(GroupProfileBean profile) {
        return LiveManager.hasDocVideoAuth(profile.auth.liveAuth);
    }

    @Override
    public boolean isShowMiniVideo(GroupProfileBean profile) {
        return LiveManager.hasMiniVideoAuth(profile.auth.liveAuth);
    }

    @Override
    public boolean isShowAudio(GroupProfileBean profile) {
        return LiveManager.hasAudioAuth(profile.auth.liveAuth);
    }

    @Override
    public boolean isShowSignIn(GroupProfileBean profile) {
        return GroupManager.hasSignInAuth(profile.auth.signInAuth);
    }

    @Override
    public boolean isShowMonitor(GroupProfileBean profile) {
        // Unlike the other tests this reads the profile's basic data rather than its auth block.
        return KindergartenManager.isMonitorAccount(profile.basic);
    }

    @Override
    public boolean isShowArticle(GroupProfileBean profile) {
        return GroupManager.hasArticleAuth(profile.auth.articleAuth);
    }

    @Override
    public boolean isShowZmEyes(GroupProfileBean profile) {
        return LiveManager.hasEyesAuth(profile.auth.liveAuth);
    }

    @Override
    public boolean isShowQuiz(GroupProfileBean profile) {
        return GroupManager.hasQuizAuth(profile.auth.onlineAnswer);
    }

    @Override
    public boolean isShowTopic(GroupProfileBean profile) {
        return true;
    }

    @Override
    public int getTopicNameRes(GroupProfileBean profile) {
        int nameRes = 0;
        if (profile.auth.salesType == 1) {
            nameRes = R.string.post;
        } else if (profile.auth.salesType == 2) {
            nameRes = R.string.send_pic;
        }
        return nameRes;
    }

    @Override
    public void checkGroup(String groupId, int role, int type) {
        // The role matters only for a banned group, where creators get their own message;
        // otherwise the requested type goes straight back through onCheckSuccess.
        if (GroupBanedHelper.get().isBaned(groupId)) {
            if (GroupManager.isCreator(role)) {
                getView().onCheckFailure(R.string.group_publish_toast_group_baned_creator);
            } else {
                getView().onCheckFailure(R.string.group_publish_toast_group_baned);
            }
        } else {
            getView().onCheckSuccess(type);
        }
    }
}
