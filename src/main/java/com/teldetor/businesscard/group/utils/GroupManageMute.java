/*
 * Keeps a mute flag for each team in a map and also stores it as database rows tagged type=1. init
 * fills both stores, either from the database or, if the table is empty, from the team data cache.
 * isMuteTeam reads the map once init has run and fetches unknown ids from GroupService, storing
 * each answer in both the map and the database. muteTeam only works after init: it writes the new
 * state to both stores first, then sends the request and restores the old state if the result is
 * not 200. clear wipes both stores and drops the shared instance.
 */
package com.teldetor.businesscard.group.utils;

import android.content.Intent;
import android.support.v4.util.ArrayMap;

import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.common.bean.MuteBean;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.im.service.GroupService;
import com.teldetor.library.logger.Logger;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;

/**
 * 圈禁言管理类，包括初始化，清理，禁言/解禁操作
 */
public class GroupManageMute {
    /**
     * Created on first use by getInstance and set back to null by clear, so the next getInstance
     * call builds a new instance that has not been initialized.
     */
    private static GroupManageMute groupMute;
    /**
     * Either branch of init sets this to true. While true, init returns at once, isMuteTeam reads
     * from the map, and muteTeam is allowed to run.
     */
    private boolean mInitialized = false;
    /**
     * Maps a team id to its mute flag; a missing key means unknown, not unmuted, and isMuteTeam
     * fetches it on demand.
     */
    private ArrayMap<String, Boolean> mMutes = new ArrayMap<>();

    public static GroupManageMute getInstance() {
        if (groupMute == null) {
            groupMute = new GroupManageMute();
        }
        return groupMute;
    }

    /**
     * 初始化圈禁言数据
     */
    public void init() {
        if (mInitialized) {
            Logger.d("initialize complete, return");
            return;
        }
        // Emptied before loading so entries from an earlier load cannot survive next to the new
        // ones.
        mMutes.clear();
        // type=1 marks team mute rows; clear and saveOrUpdateMute use the same filter, so all
        // three work on the same set of rows.
        List<MuteBean> allData = App.getAppLike().getDB().findAllByWhere(MuteBean.class, "type=1");
        if (ListUtil.isNotEmpty(allData)) {
            Logger.d("init mute data from db, size is " + allData.size());
            for (MuteBean item : allData) {
                mMutes.put(item.tid, item.mute);
            }
            mInitialized = true;
        } else {
            // When the table has no rows, the team data cache seeds the map at once, and the
            // database copy is written through DBUtil.batch.
            final List<Team> teams = TeamDataCache.getInstance().getAllTeams();
            for (Team team : teams) {
                mMutes.put(team.getId(), team.mute());
            }
            Logger.d("init mute data from nim, size is " + teams.size());
            DBUtil.batch(new Callback<Object>() {
                @Override
                public void execute(Object o) {
                    // 清空后重新插入数据库
                    App.getAppLike().getDB().deleteByWhere(MuteBean.class, "type=1");
                    for (Team team : teams) {
                        saveMute(team.getId(), team.mute());
                    }
                }
            });
            // This is set even when the cache holds zero teams; the map then stays empty and
            // isMuteTeam fills it one id at a time.
            mInitialized = true;
        }
    }

    /**
     * 保存圈禁言信息到db
     */
    private void saveMute(String tid, boolean mute) {
        MuteBean bean = new MuteBean();
        bean.type = 1;
        bean.tid = tid;
        bean.mute = mute;
        App.getAppLike().getDB().save(bean);
    }

    /**
     * Upsert on the (type=1, tid) row: inserts through saveMute when no row is found, otherwise
     * changes the found row and updates it.
     */
    private void saveOrUpdateMute(String tid, boolean mute) {
        // 转义单引号，避免拼接进查询条件时被注入
        String safeTid = tid == null ? null : tid.replace("'", "''");
        // For example, a tid of a'b becomes a''b inside the quoted literal; a null tid is joined
        // as the text null.
        MuteBean muteBean = DBUtil.findByWhere(MuteBean.class, "type=1 AND tid='" + safeTid + "'");
        if (muteBean == null) {
            saveMute(tid, mute);
        } else {
            muteBean.tid = tid;
            muteBean.mute = mute;
            App.getAppLike().getDB().update(muteBean);
        }
    }

    /**
     * 清理数据库和内存数据
     */
    public void clear() {
        Logger.d("clear all group mute data");
        App.getAppLike().getDB().deleteByWhere(MuteBean.class, "type=1");
        mMutes.clear();
        mInitialized = false;
        // Dropping the static reference makes getInstance build a new object instead of reusing
        // this cleared one.
        groupMute = null;
    }

    public boolean isMuteTeam(int tid) {
        return isMuteTeam(tid + "");
    }

    public boolean isMuteTeam(String tid) {
        if (!mInitialized) {
            // Before init, the answer comes from GroupService alone and is neither cached nor
            // saved.
            boolean mute = GroupService.isMute(tid);
            Logger.d("[isMuteTeam()] has not initialized, get mute from nim, tid: " + tid + ", mute: " + mute);
            return mute;
        }
        Boolean b = mMutes.get(tid);
        if (b == null) {
            // On a cache miss the fetched value goes into both the map and the database, so the
            // next call for this tid is a map hit.
            b = GroupService.isMute(tid);
            mMutes.put(tid, b);
            saveOrUpdateMute(tid, b);
            Logger.d("[isMuteTeam()] not in cache, get from nim, tid: " + tid + ", mute: " + b);
        }
        Logger.d("[isMuteTeam()] get mute from cache, tid: " + tid + ", mute: " + b);
        return b;
    }

    public void muteTeam(int tid, boolean mute) {
        muteTeam(tid + "", mute);
    }

    public void muteTeam(String tid, boolean mute) {
        muteTeam(tid, mute, null);
    }

    public void muteTeam(final String key, final boolean mute, final Callback<Boolean> callback) {
        if (!mInitialized) {
            Logger.d("[muteTeam()] has not initialized, return");
            return;
        }
        // 先更新内存和数据库缓存， 最后根据回调结果更新ui和TeamDataCache缓存
        final boolean before = isMuteTeam(key);
        final boolean now = mute;
        mMutes.put(key, now);
        saveOrUpdateMute(key, now);
        Logger.d("[muteTeam()] save to cache and db, tid: " + key + ", mute: " + now);
        // true sends the Mute notify type, false sends All.
        NIMClient.getService(TeamService.class).muteTeam(key, mute ? TeamMessageNotifyTypeEnum.Mute : TeamMessageNotifyTypeEnum.All)
                .setCallback(new RequestCallbackWrapper<Void>() {
                    @Override
                    public void onResult(int i, Void aVoid, Throwable throwable) {
                        // Only 200 counts as success. Any other code logs and restores the previous state.
                        if (i != 200) {
                            Logger.d("muteTeam failed, code is " + i + ", key is " + key + ", set mute to " + now);
                            // Rollback writes the earlier value to both the map and the database,
                            // which keeps the two stores in step.
                            mMutes.put(key, before);
                            saveOrUpdateMute(key, before);
                        } else {
                            // 成功，更新ui，更新TeamDataCache缓存
                            Team team = NIMClient.getService(TeamService.class).queryTeamBlock(key);
                            TeamDataCache.getInstance().addOrUpdateTeam(team);
                            // Receivers listening for com.teldetor.session.refresh get the team id in
                            // extra_id.
                            App.app.sendBroadcast(new Intent("com.teldetor.session.refresh").putExtra("extra_id", key));
                            // A mismatch is only logged; the map and the database keep the
                            // requested value.
                            if (now != team.mute()) {
                                Logger.d("muteTeam error, key is " + key + ", set mute to " + now + ", now it is " + team.mute());
                            } else {
                                Logger.d("muteTeam success, update cache an ui, Team[id: " + team.getId() + ", mute: " + team.mute() + "]");
                            }
                        }
                        if (callback != null) {
                            // Reports the value from isMuteTeam, which is the requested state on
                            // success and the previous state on failure, not the server result code.
                            callback.execute(isMuteTeam(key));
                        }
                    }
                });
    }

}
