/*
 * Keeps the IM ids of muted group members in a process-wide set backed by SharedPreferences, under
 * a key tied to the logged-in user. get() lazily creates the singleton and loads the set; add and
 * remove write it back as one comma-joined string, but only when it changes. clear drops both, so
 * the next get() reloads for whichever user is then logged in.
 */
package com.teldetor.businesscard.group.utils;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.library.logger.Logger;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 群成员禁言帮助类
 */

public class MemberMuteHelper {

    /**
     * Null until something is loaded or added; every reader treats null as empty.
     */
    private static Set<String> mutedSet;//被禁言的人的imId集合
    private static volatile MemberMuteHelper memberMuteHelper;
    private static final String SP_MEMBER_MUTE = "zm_member_mute";

    /**
     * Loading happens once, inside the lock, right after the instance is created.
     */
    public static MemberMuteHelper get() {
        if (memberMuteHelper == null) {
            synchronized (MemberMuteHelper.class) {
                if (memberMuteHelper == null) {
                    memberMuteHelper = new MemberMuteHelper();
                    mutedSet = getFromPreferences();
                }
            }
        }
        return memberMuteHelper;
    }

    /**
     * Writes only when the id is new; adding a duplicate leaves preferences untouched.
     */
    public void add(String imId) {
        if (mutedSet == null) {
            mutedSet = new HashSet<>();
        }
        if (!mutedSet.contains(imId)) {
            mutedSet.add(imId);
            saveToPreferences(mutedSet);
        }
        Logger.d("add " + imId + ", current: " + mutedSet.toString());
    }

    public void remove(String imId) {
        if (mutedSet == null) {
            return;
        }
        if (mutedSet.contains(imId)) {
            mutedSet.remove(imId);
            saveToPreferences(mutedSet);
        }
        Logger.d("remove " + imId + ", current: " + mutedSet.toString());
    }

    public boolean isMute(String imId) {
        Logger.d("isMute " + imId + ": " + (mutedSet != null && mutedSet.contains(imId)));
        return mutedSet != null && mutedSet.contains(imId);
    }

    /**
     * Stored data is kept, so the next get() reads it back.
     */
    public void clear() {
        mutedSet = null;
        memberMuteHelper = null;
    }

    /**
     * 从SP获取被禁言的人集合
     *
     * @return
     */
    private static Set<String> getFromPreferences() {
        // A blank or missing value yields null rather than an empty set.
        String s = PreferencesUtils.getString(SP_MEMBER_MUTE, App.app, createMuteKey(), null);
        if (StringUtil.isBlank(s)) {
            return null;
        }
        // Reverses saveToPreferences: "a,b" becomes {a, b}.
        String[] array = s.split(",");
        return new HashSet<>(Arrays.asList(array));
    }

    /**
     * 设置被禁言的人的集合
     *
     * @param mutedSet
     */
    private void saveToPreferences(Set<String> mutedSet) {
        String mutes = StringUtil.join(mutedSet, ",");
        PreferencesUtils.putString(SP_MEMBER_MUTE, App.app, createMuteKey(), mutes);
    }

    /**
     * The key includes the current user's id, so each account keeps its own list in the same
     * preferences file.
     */
    private static String createMuteKey() {
        return UserUtil.getId() + "_muted";
    }
}
