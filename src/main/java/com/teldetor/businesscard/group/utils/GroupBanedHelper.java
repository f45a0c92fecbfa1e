/*
 * Keeps the set of muted participant names in memory and mirrors it to shared preferences as one
 * comma-joined string under a fixed key. The first get() creates the singleton and loads the set
 * from preferences; add() and remove() write the whole set back only when membership actually
 * changes, and isBaned() reads the in-memory copy. clear() drops both the instance and the set
 * without touching preferences, so the next get() reloads the saved names.
 */
package com.teldetor.businesscard.group.utils;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.common.AppConfig;
import com.teldetor.library.logger.Logger;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 群禁言 配置缓存
 */
public class GroupBanedHelper {

    /**
     * volatile so the double-checked locking in get() sees a fully built instance.
     */
    private static volatile GroupBanedHelper helper;
    /**
     * Static rather than per instance; null means nothing was saved, which isBaned() treats as an
     * empty set.
     */
    private static Set<String> banedSet;


    public static GroupBanedHelper get() {
        if (helper == null) {
            synchronized (GroupBanedHelper.class) {
                if (helper == null) {
                    helper = new GroupBanedHelper();
                    // Loaded inside the lock and only when a new instance is made; a call that
                    // finds the instance already built does not reload.
                    banedSet = getFromPreferences();
                }
            }
        }
        return helper;
    }

    /**
     * 添加禁言的参与者到缓存
     * @param name
     */
    public void add(String name) {
        if (banedSet == null) {
            banedSet = new HashSet<>();
        }
        // A duplicate name leaves the set unchanged and skips the preference write.
        if (!banedSet.contains(name)) {
            banedSet.add(name);
            saveToPreferences(banedSet);
        }
        Logger.d("add " + name + ", current: " + banedSet.toString());
    }

    /**
     * 将禁言参与者移除缓存
     * @param name
     */
    public void remove(String name) {
        // With no set loaded there is nothing to remove, so it returns without writing or logging.
        if (banedSet == null) return;
        if (banedSet.contains(name)) {
            banedSet.remove(name);
            saveToPreferences(banedSet);
        }
        Logger.d("remove " + name + ", current: " + banedSet.toString());
    }

    /**
     * 参与者是否被禁言
     * @param name
     * @return
     */
    public boolean isBaned(String name) {
        Logger.d("isBaned " + name + ": " + (banedSet != null && banedSet.contains(name)));
        return banedSet != null && banedSet.contains(name);
    }

    /**
     * 清理缓存
     */
    public void clear() {
        banedSet = null;
        helper = null;
    }

    // ***************************** Preferences **********************************

    private static Set<String> getFromPreferences() {
        String value = PreferencesUtils.getString("zm_config", AppConfig.getContext(), createKey(), null);
        // A missing or blank value yields null rather than an empty set; a stored "a,b" gives the
        // set {a, b}.
        if (StringUtil.isBlank(value)) return null;
        String [] values = value.split(",");
        return new HashSet<>(Arrays.asList(values));
    }

    private void saveToPreferences(Set<String> value) {
        String values = StringUtil.join(value, ",");
        PreferencesUtils.putString("zm_config", AppConfig.getContext(), createKey(), values);
    }

    private static String createKey() {
        return "group_baned";
    }

}
